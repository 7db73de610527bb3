/*
 * Formats numeric text for display and fills or hides TextViews, and checks sets of values for
 * emptiness. Every number formatter goes through trimTrailingZeros, which parses with BigDecimal,
 * rounds to 15 significant digits, and drops trailing fractional zeros along with any bare decimal
 * point. The emptiness checks understand String, TextView and List values; they skip any other
 * type and null, so those count as non-empty.
 */
package com.telrera.manban.ext.utils;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.List;

public class ViewTextUtils {
    /**
     * 去除小数点后无用的0
     */
    public static String formatTrimmedNumber(String number) {
        // Null and "" both give "" without parsing.
        if (TextUtils.isEmpty(number)) {
            return "";
        }
        if ("0".equals(number)) {
            return number;
        }
        return trimTrailingZeros(number);
    }



    public static String formatDouble(Double mDouble) {
        // A null argument throws NullPointerException. Exponent forms such as "1.0E-5" parse and
        // are expanded by toPlainString.
        return trimTrailingZeros(mDouble.toString());

    }


    /**
     * Non-numeric input throws NumberFormatException. Example: "0.30000000000000004" rounds to
     * 0.300000000000000, and the trailing zeros are then trimmed to give "0.3".
     */
    public static String trimTrailingZeros(String number) {
        // 将字符串转换为十进制数，保留 double 可靠的 15 位有效数字（去掉求和留下的尾差）
        BigDecimal decimalValue = new BigDecimal(number.trim()).round(new MathContext(15));

        // 将十进制数转换回不带指数的字符串，至少带一位小数
        String floatString = decimalValue.setScale(Math.max(decimalValue.scale(), 1)).toPlainString();

        // 找到去掉末尾0后的结束位置
        int lastIndex = floatString.length() - 1;
        // Example: "3.00" stays "3.00" and "3" becomes "3.0"; the scan reaches '.' and the result
        // is "3". "1.25" ends in '5', so the index moves past it and the whole string is kept.
        while (lastIndex > 0 && floatString.charAt(lastIndex) != '.') {
            if (floatString.charAt(lastIndex) != '0') {
                // Steps past the last non-zero digit because substring's end index is exclusive.
                lastIndex++;
                break;
            }
            lastIndex--;
        }

        // 去掉不必要的零
        String trimmedString = floatString.substring(0, lastIndex);

        return trimmedString;
    }




    /**
     * 判断是否有任一值为空
     */
    public static boolean hasEmptyValue(Object... values) {
        // The loop does not stop early, but the result is the same as returning at the first empty
        // value.
        boolean hasEmpty = false;

        // Unlike allValuesNotEmpty, the literal text "null" is not treated as empty here, so the
        // two checks are not exact opposites.
        for (Object value : values) {
            if (value instanceof String) {
                if (TextUtils.isEmpty((String) value)) {
                   hasEmpty=true;
                }
            } else if (value instanceof TextView) {
                String text = ((TextView) value).getText().toString();
                if (TextUtils.isEmpty(text)) {
                    hasEmpty=true;
                }
            }
            else if (value instanceof List) {
                List<?> mList = ((List<?>) value);
                if (mList.isEmpty()) {
                    hasEmpty=true;
                }
            }
        }

        return hasEmpty;
    }


    /**
     * 判断所有的值是否都不为空
     */
    public static boolean allValuesNotEmpty(Object... values) {
        for (Object value : values) {
            if (value instanceof String) {
                if (TextUtils.isEmpty((String) value)) {
                    return false;
                }
                else if("null".equals((String) value)){
                    return false;
                }
            } else if (value instanceof TextView) {
                String text = ((TextView) value).getText().toString();
                if (TextUtils.isEmpty(text)) {
                    return false;
                }
            }
            else if (value instanceof List) {
                List<?> mList = ((List<?>) value);
                if (mList.isEmpty()) {
                    return false;
                }
            }
        }
        return true;
    }

    // 将 EditText 光标移到末尾
    public static void moveCursorToEnd(EditText... editTexts) {

        for (EditText editText : editTexts) {
            // Selecting at length() places the cursor after the last character.
            int position = editText.length();
            editText.setSelection(position);
        }
    }


    /**
     * 设置去除无用0后的数字文本，为空则设置空字符串
     */
    public static void setTextOrEmpty(TextView textView,String value) {
        // Non-numeric text throws, because it is parsed as a number.
        textView.setText(formatTrimmedNumber(value));
    }


    /**
     * 不为空则设置
     */
    public static void setTextIfNotEmpty(TextView textView,String value) {
        // Null or empty leaves the current text unchanged rather than clearing it.
        if(!TextUtils.isEmpty(value)){
            textView.setText(value);
        }
    }

    /**
     * 设置不为空，则设置并显示，否则隐藏
     */
    public static void setTextOrHide(TextView textView,String value) {
        if(!TextUtils.isEmpty(value)){
            textView.setText(value);
            textView.setVisibility(View.VISIBLE);
        }else{
            // GONE also removes the view's space from the layout.
            textView.setVisibility(View.GONE);
        }
    }



}
