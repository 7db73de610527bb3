/*
 * Limits a price field to digits and one dot, with no leading dot, no digit typed after a lone 0,
 * at most POINTER_LENGTH decimals and a value no larger than Integer.MAX_VALUE. Returning "" drops
 * the typed text. Returning the replaced slice of dest leaves the field unchanged. Returning
 * source accepts the edit.
 */
package com.telrera.manban.ui.common.inputfilter;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 *  收银台 价格过滤器
 *
 */
public class CashierInputFilter implements InputFilter {
    Pattern mPattern;
    private static final int MAX_VALUE = Integer.MAX_VALUE;
    /**
     * Maximum number of digits allowed after the dot, set once by the constructor.
     */
    private int POINTER_LENGTH;
    private static final String POINTER = ".";
    private static final String ZERO = "0";

    public CashierInputFilter(int pointerLength) {
        this.POINTER_LENGTH = pointerLength;
        mPattern = Pattern.compile("([0-9]|\\.)*");
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String sourceText = source.toString();
        String destText = dest.toString();
        //验证删除等按键
        if (TextUtils.isEmpty(sourceText)) {
            return "";
        }
        // The whole typed chunk must consist of digits and dots, so pasted text is checked as
        // well.
        Matcher matcher = mPattern.matcher(source);
        //已经输入小数点的情况下，只能输入数字
        if (destText.contains(POINTER)) {
            if (!matcher.matches()) {
                return "";
            } else {
                if (POINTER.equals(source.toString())) {  //只能输入一个小数点
                    return "";
                }
            }
            //验证小数点精度，保证小数点后最多输入 POINTER_LENGTH 位
            int index = destText.indexOf(POINTER);
            // The gap is measured from the dot to the insertion end. With POINTER_LENGTH 2 and
            // dest "1.23", typing at the end gives 4 - 1 = 3 > 2, so the edit is rejected.
            // Inserting before the dot gives a negative gap and passes.
            if ((dend - index) > POINTER_LENGTH) {
                return dest.subSequence(dstart, dend);
            }
        } else {
            //没有输入小数点的情况下，只能输入小数点和数字，且首位不能输入小数点
            if (!matcher.matches()) {
                return "";
            } else {
                if (POINTER.equals(source.toString()) && TextUtils.isEmpty(destText)) { //首位不能输入小数点
                    return "";
                }

                if (!POINTER.equals(source.toString()) && ZERO.equals(destText) && dstart != 0) { //已输入 0 时，其后只能输入小数点
                    return "";
                }
            }
        }
        double sumText;
        try {
            // The value is checked with the typed text appended after dest, so "12" + "3" gives
            // 123.0. Text such as "1..2" fails to parse and is rejected.
            sumText = Double.parseDouble(destText + sourceText);
        } catch (NumberFormatException e) {
            return dest.subSequence(dstart, dend);
        }
        if (sumText > MAX_VALUE) {
            return dest.subSequence(dstart, dend);
        }
        // Returns just the typed text, which replaces any selected range.
        return sourceText;
    }
}
