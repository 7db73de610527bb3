package network.monitor;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 *
 * MD5 相关工具<p>
 *
 *
 */
public abstract class Md5Utils {

    /**
     * Used to build output as Hex
     */
    public static char[] HEX_DIGITS = { '0', '1', '2', '3', '4', '5', '6',
            '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

    /**
     * 将数据经过 Md5 算法之后转换为 Hex
     *
     * @param data data bytes
     * @return md5 hex
     */
    public static String md5Hex(byte[] data) {
        // Any failure, including the NullPointerException from null data, is printed and gives
        // null.
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(data);
            byte[] digest = messageDigest.digest();
            int len = digest.length;
            // Two hex characters per byte: a 16-byte MD5 digest gives 32 characters.
            char[] out = new char[len << 1];

            // two characters form the hex value.
            for (int i = 0, j = 0; i < len; i++) {
                // Masking before the shift keeps a negative byte in 0..15; e.g. byte 0xAB gives
                // 'a', then 'b'.
                out[j++] = HEX_DIGITS[(0xF0 & digest[i]) >>> 4];
                out[j++] = HEX_DIGITS[0x0F & digest[i]];
            }

            return new String(out);
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    /**
     * Bytes 转换为 MD5 digest
     *
     * @param data data bytes
     * @return md5 byte[]
     */
    public static byte[] md5Digest(byte[] data) {
        // Null data yields null without hashing; only a missing algorithm is caught here.
        if(data == null){
            return null;
        }
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(data);
            return messageDigest.digest();
        } catch (NoSuchAlgorithmException exception) {
            exception.printStackTrace();
            return null;
        }
    }


    /**
     * 转换为MD5 如果digest为空返回默认值
     *  0000000000000000
     *
     * @param data data bytes
     * @return md5 string
     */
    public static String md5HexOrDefault(byte[] data) {
        final String DEFAULT_VALUE = "0000000000000000";

        // Null data also takes the default path, because md5Digest returns null for it.
        byte[] digest = md5Digest(data);
        if (digest != null) {
            return bytesToHex(digest);
        }

        return DEFAULT_VALUE;
    }

    /**
     * bytes to hex
     *
     * @param bs bytes
     * @return hex
     */
    public static String bytesToHex(byte[] bs) {
        // A null array throws; an empty array gives an empty string.
        StringBuilder sb = new StringBuilder(bs.length * 2);
        for (int i = 0; i < bs.length; i++) {
            sb.append(HEX_DIGITS[(bs[i] & 0xf0) >>> 4]);
            sb.append(HEX_DIGITS[bs[i] & 0x0f]);
        }
        return sb.toString();
    }
}
