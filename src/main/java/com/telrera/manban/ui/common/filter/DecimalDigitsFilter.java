/*
 * Input filter that caps the digits after the first dot at decimalDigits. filter builds the text
 * the edit would produce, then either drops the inserted text or keeps the edit as typed.
 */
package com.telrera.manban.ui.common.filter;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Allows at most the given number of digits after the decimal point.
 */
public class DecimalDigitsFilter implements InputFilter {

    private final int decimalDigits;

    public DecimalDigitsFilter(int decimalDigits) {
        this.decimalDigits = decimalDigits;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // This is the full text after the edit. For example, dest "1.2" with "3" typed at the end
        // gives "1.23".
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
        int dot = result.indexOf('.');
        // Everything after the first '.' counts. For "1.23" with decimalDigits 1, 2 > 1, so ""
        // drops the typed text; returning null keeps the edit unchanged.
        if (dot >= 0 && result.length() - dot - 1 > decimalDigits) {
            return "";
        }
        return null;
    }
}
