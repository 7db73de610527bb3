/*
 * Accepts an edit only when the text it would produce parses as an int inside [mMin, mMax], both
 * ends included. Otherwise it returns "" so the typed text is dropped.
 */
package com.telrera.manban.ui.common.inputfilter;

import android.text.InputFilter;
import android.text.Spanned;

import com.orhanobut.logger.Logger;

/**
 * 限制输入的整数值在 [min, max] 取值范围内
 * <ul>
 * <li> {@link EditText#setFilters(InputFilter[])}
 * <li> {@link ValueRangeInputFilter}
 * </ul>
 *
 */
public class ValueRangeInputFilter implements InputFilter {
    private final int mMax;
    private final int mMin;


    public ValueRangeInputFilter(int min, int max) {
        mMin = min;
        mMax = max;
    }

    private boolean isInRange(int result) {
        return mMin <= result && result <= mMax;
    }

    /**
     * Rebuilds the field text as it would be after the edit, using all of source and ignoring
     * start and end. For example, dest "15" with "0" at dstart = dend = 1 gives "105".
     */
    public static String originalResultOfInputFilter(String source, int start, int end, String dest, int dstart, int dend) {
        // 计算过滤前输入框中将得到的完整文本
        if (dstart == dest.length()) {
            return dest + source;
        } else {
            if (dstart == 0) {
                return source + dest.substring(dend);
            } else {
                return dest.substring(0, dstart) + source + dest.substring(dend);
            }
        }

    }


    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        try {

            final String result = originalResultOfInputFilter(source.toString(), start, end, dest.toString(), dstart, dend);

            if (isInRange(Integer.parseInt(result))) {
                // null tells the framework to keep the edit as typed.
                return null;
            }

        } catch (NumberFormatException nf) {
            Logger.e("numberFormatException, and e is: " + nf);
        }
        // Non-numeric or empty results end here. For a deletion, source is already empty, so
        // returning "" leaves the deletion in place.
        return "";
    }
}
