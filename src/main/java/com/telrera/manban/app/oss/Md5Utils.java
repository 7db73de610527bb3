/*
 * Computes MD5 digests as lowercase hex strings, either of a file's contents or of a string's
 * UTF-8 bytes or a raw byte array. The string variant delegates to the byte-array one, which
 * formats through toHexString. On failure the file variant prints the error and returns null,
 * except that a permission-denied open gives a fixed message instead of a digest. The other
 * variants print the error and return an empty string.
 */
package com.telrera.manban.app.oss;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

    /**
     * 获取图片md5值
     */
    public static String getMD5(String fileName) {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(new File(fileName));
            StringBuilder sb = new StringBuilder();
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[1024];
            int length = -1;
            // The file is read in 1024-byte chunks, and only the bytes actually read are fed to
            // the digest, so a short last chunk adds nothing extra.
            while ((length = fis.read(buffer)) != -1) {
                md.update(buffer, 0, length);
            }
            byte[] bb = md.digest();
            for (byte b : bb) {
                // Adding 0x100 forces three hex digits so substring(1) keeps two with any leading
                // zero, e.g. byte 0x0A gives 0x10A, then "10a", then "0a".
                sb.append(Integer.toString((b & 0xff) + 0x100, 16).substring(1));
            }
            return sb.toString().toLowerCase();
        } catch (IOException | NoSuchAlgorithmException e) {
            // Only an IO error whose message holds this Android open-failure text gets the fixed
            // reply; any other IO error, or a missing algorithm, falls through to null.
            if (e instanceof IOException && e.getMessage().contains("open failed: EACCES (Permission denied)")) { //没有权限读取图片
                return "无权限读取图片";
            }
            e.printStackTrace();
            return null;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static String getMD5String(String s) {
        try {
            return getMD5String(s.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }

    private static String toHexString(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for(int i = 0; i < b.length; i++) {
            String s = Integer.toHexString(b[i] & 0xFF);
            // A single-digit value is padded, e.g. 0x0F gives "f" and then "0f", so every byte
            // adds exactly two characters.
            if(s.length() == 1) {
                sb.append("0").append(s);
            } else {
                sb.append(s);
            }
        }
        return sb.toString();
    }

    public static String getMD5String(byte[] source) {
        try {
            MessageDigest digest = MessageDigest.getInstance("md5");
            byte tmp[] = digest.digest(source);
            return toHexString(tmp);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }

}
