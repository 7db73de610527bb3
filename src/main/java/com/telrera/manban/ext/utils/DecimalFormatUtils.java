package com.telrera.manban.ext.utils;

import androidx.annotation.NonNull;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;

public class DecimalFormatUtils {


    /**
     * 将 double 转为 BigDecimal
     */
    public static BigDecimal toBigDecimal(double num) {
        // Going through Double.toString keeps the short decimal form: 0.1 becomes 0.1, not the
        // exact binary value 0.1000000000000000055511151231257827...
        return new BigDecimal(Double.toString(num));
    }

    public static Double centsToYuanDouble(Integer cent) {
        if (cent == null) {
            return null;
        }
        // E.g. 1999 cents gives 19.99; null stays null.
        return ((double) cent) / 100d;
    }

    /**
     * 分转元  保留2位  无 符号
     */
    public static String formatCentsAsYuan(Integer cent) {
        Double yuan = centsToYuanDouble(cent);
        if (yuan == null) {
            return null;
        } else {
            // Truncated to two places with zeros kept: 1999 gives "19.99", and 500 gives "5.00".
            return DecimalFormatUtils.formatDoubleFixed(2, yuan);
        }
    }


    /**
     * 保留2位  无 符号
     */
    public static String formatCentsDecimalAsYuan(BigDecimal cent) {
        if (cent == null) {
            return null;
        } else {
            // Division by 100 always terminates, so divide without a MathContext cannot throw.
            return DecimalFormatUtils.formatDecimalFixed(2, cent.divide(new BigDecimal(100)));
        }
    }


    /**
     * 保留2位  带符号  正负不保留0  正为 零 则无符号
     */
    public static String formatCentsAsSignedYuan(Integer cent) {
        Double yuan = centsToYuanDouble(cent);
        if (yuan == null) {
            return null;
        } else {
            // E.g. 150 gives "+1.5", -5 gives "-0.05", and 0 gives "0".
            return DecimalFormatUtils.formatDoubleSignedStripped(2, yuan);

        }
    }

    /**
     * 保留2位  带符号  正负不保留0  正为 零 则无符号
     */
    public static String formatCentsDecimalAsSignedYuan(BigDecimal cent) {
        if (cent == null) {
            return null;
        } else {
            return DecimalFormatUtils.formatDecimalSigned(2, cent.divide(new BigDecimal(100)));

        }
    }


    /**
     * 格式化  保留一位小数    类似 30  或 30.0
     *
     * @return String
     */
    public static String formatDoubleOneDecimal(double pric) {
        // Only values above their int cast get decimals, e.g. 30.25 gives "30.3" and 30.0 gives
        // "30"; Locale.CHINA keeps "." as the separator.
        if ((int)pric < pric) {
            return String.format(Locale.CHINA, "%.1f", pric);  //保留一位小数    类似 30  或 30.0
        } else {
            return String.valueOf((int) pric);
        }
    }

    /**
     * 格式化  保留两位小数    类似 30  或 30.00
     *
     * @return String
     */
    public static String formatDoubleTwoDecimals(double pric) {
        if ((int)pric < pric) {
            return String.format(Locale.CHINA, "%.2f", pric);  //保留两位小数    类似 30  或 30.00
        } else {
            return String.valueOf((int) pric);
        }
    }

    /**
     * 格式化  保留一位小数    类似 30  或 30.0
     *
     * @return String
     */
    public static String formatFloatOneDecimal(float pric) {
        if ((int)pric < pric) {
            return String.format(Locale.CHINA, "%.1f", pric);  //保留一位小数    类似  输出 30 或 30.0
        } else {
            return String.valueOf((int) pric);
        }
    }

    /**
     * 格式化  保留两位小数    类似 3  或 3.00
     *
     * @return String
     */
    public static String formatFloatTwoDecimals(float pric) {
        if ((int)pric < pric) {
            return String.format(Locale.CHINA, "%.2f", pric);  //保留两位小数    类似 3  或 3.00
        } else {
            return String.valueOf((int) pric);
        }
    }


    /**
     * 四舍五入 指定小数    不带符号  相对安全的浮点数转换 四舍五入
     *
     * @param digit 小数位
     * @return String
     */
    public static String formatDoubleRoundedHalfUp(int digit, double doubl) {
        return formatDecimalRoundedHalfUp(digit, toBigDecimal(doubl));
    }

    /**
     * 四舍五入 指定小数    不带符号  相对安全的浮点数转换 四舍五入
     *
     * @param digit 小数位
     * @return String
     */
    public static String formatDecimalRoundedHalfUp(int digit, BigDecimal price) {
        // E.g. 2.345 with 2 places gives "2.35"; values that round to zero, like -0.004, give "0".
        price = price.setScale(digit, RoundingMode.HALF_UP);//四舍五入
        if (price.doubleValue() == 0D) {
            return "0";
        } else {
            // stripTrailingZeros turns 100.00 into 1E+2; toPlainString prints it as "100".
            return price.stripTrailingZeros().toPlainString();//去掉多余0  无符号
        }

    }







    /**
     * 截断 指定小数 带符号
     *
     * @param digit 小数位
     */
    public static String formatDoubleWithSign(int digit, double doubl) {
        return formatDecimalWithSign(digit, toBigDecimal(doubl));
    }

    /**
     * 截断 指定小数 带符号
     *
     * @param digit 小数位
     */
    public static String formatDecimalWithSign(int digit, @NonNull BigDecimal price) {

        // E.g. 1.999 with 2 places gives "+1.99", and 0.004 gives "+0.00".
        BigDecimal scaled = price.setScale(digit, RoundingMode.DOWN);
        String sign = "";
        // 符号取自截断前的值；负数自带 "-"
        switch (price.signum()) {
            case -1:
                break;
            case 0:
                break;
            case 1:
                sign = "+";
                break;
        }
        return sign + scaled.toPlainString();
    }

    /**
     * 截断 指定小数 带符号 正负 有0 保留 负数 0 不带符号 正0数 不显示 0
     *
     * @param digit 小数位 最多几位 多余的截断
     * @return String
     */
    public static String formatDoubleSignedStripped(int digit, double doubl) {
        BigDecimal bigDecimal = toBigDecimal(doubl);
        return formatDecimalSigned(digit, bigDecimal);
    }

    /**
     * 截断 指定小数 带符号 正负 有0 保留 负数 0 不带符号 正0数 不显示 0
     *
     * @param digit 小数位 最多几位 多余的截断
     * @return String
     */
    public static String formatFloatSigned(int digit, float vl) {
        // Going through Float.toString keeps the short decimal form, like the Double.toString path
        // used for doubles.
        BigDecimal bigDecimal = new BigDecimal(Float.toString(vl));
        return formatDecimalSigned(digit, bigDecimal);
    }

    /**
     * 截断 指定小数 带符号 正负 有0 保留 负数 0 不带符号 正0数 不显示 0
     *
     * @param digit 小数位 最多几位 多余的截断
     * @return String
     */
    public static String formatDecimalSigned(int digit, @NonNull BigDecimal price) {

        // Truncation, not rounding: 1.239 gives "+1.23"; -0.009 becomes zero and prints "0"
        // without a sign.
        price = price.setScale(digit, RoundingMode.DOWN);///这里要截断
        if (price.doubleValue() == 0D) {
            return "0";
        } else {
            String sign = "";
            switch (price.signum()) {
                case -1:
                    break;
                case 0:
                    break;
                case 1:
                    sign = "+";
                    break;
            }
            return sign + price.stripTrailingZeros().toPlainString();//去掉多余0
        }

    }


    /**
     * 指定小数  保留 0  无符号
     */
    public static String formatDoubleFixed(int digit, double vl) {

        BigDecimal biDecimal = toBigDecimal(vl);
        return formatDecimalFixed(digit, biDecimal);
    }


    public static String formatFloatObjectFixed(int digit, Float vl) {

        BigDecimal biDecimal = new BigDecimal(Float.toString(vl));
        return formatDecimalFixed(digit, biDecimal);
    }


    public static String formatStringFixed(int digit, @NonNull String vl) {
        // Only malformed text returns null; the string itself must not be null.
        try {
            BigDecimal biDecimal = new BigDecimal(vl);
            return formatDecimalFixed(digit, biDecimal);
        } catch (NumberFormatException e) {
            return null;
        }

    }

    /**
     * 指定小数  保留 0  无符号
     */
    public static String formatDecimalFixed(int digit, @NonNull BigDecimal price) {
        // Zeros are kept: 12.3 with 2 places gives "12.30", and 1.999 gives "1.99".
        price = price.setScale(digit, RoundingMode.DOWN);///这里要截断
        return price.toPlainString();
    }


    /**
     * 1 不带符号
     * 2 小数点后最多限制位数 多余去掉
     * 3 末尾 0 去掉
     * 4  0
     *
     * @param digit 保留几位
     * @param vl    值
     * @return String
     */
    public static String formatDoubleTrimmed(int digit, double vl) {

        BigDecimal biDecimal = new BigDecimal(Double.toString(vl));// 加 "" 比较安全
        return formatDecimalTrimmed(digit, biDecimal);
    }



    /**
     * 1 不带符号
     * 2 小数点后最多限制位数 多余去掉
     * 3 末尾 0 去掉
     * 4  0
     *
     * @param digit 保留几位
     * @param vl    值
     * @return String
     */
    public static String formatFloatTrimmed(int digit, float vl) {

        BigDecimal biDecimal = new BigDecimal(Float.toString(vl));// 加 "" 比较安全
        return formatDecimalTrimmed(digit, biDecimal);
    }

    /**
     * 1 不带符号
     * 2 小数点后最多限制位数 多余去掉
     * 3 末尾 0 去掉
     * 4  0
     *
     * @param digit 保留几位
     * @return String
     */
    public static String formatDecimalTrimmed(int digit, @NonNull BigDecimal price) {

        // E.g. 3.1400 with 3 places gives "3.14", and 0.0009 gives "0".
        price = price.setScale(digit, RoundingMode.DOWN);///这里要截断
        if (price.doubleValue() == 0D) {
            return "0";
        } else {
            return price.stripTrailingZeros().toPlainString();//去掉多余0  无符号
        }

    }

}
