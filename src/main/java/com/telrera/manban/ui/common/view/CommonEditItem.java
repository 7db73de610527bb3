/*
 * A form row with a label on the left and an EditText on the right, inflated from
 * item_custom_edit. The constructor reads the CommonListItem attributes first, then inflates,
 * finds the views and applies the label, hint, divider choice and decimal-number input. Later,
 * callers read the text or hint, replace the field's input filters, change its input type, set its
 * text or hint, or move the cursor to the end.
 */
package com.telrera.manban.ui.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.telrera.manban.R;
import com.telrera.manban.ui.common.inputfilter.ValueRangeInputFilter;

/**
 * 左边为一级标题，右边是常规edittext
 */

@Deprecated
public class CommonEditItem extends LinearLayout {
    /**
     * The value for the full-width divider; the constructor only compares against MARGIN_LEFT, so
     * every value other than 0 shows the full-width divider.
     */
    private static int MATCH = 1; // 1, match
    /**
     * Divider value that shows the 15dp divider; it is also the default when the attribute is
     * absent.
     */
    private static int MARGIN_LEFT = 0;  // 0, 15dp
    private final TextView tvLeft;
    private final EditText etRight;
    private final View divider15dp;
    private final View dividerMatch;

    private Context context;

    private String leftText;
    private String rightText;
    private String rightTextHint;
    private int divider;
    private boolean isRightNum;

    public CommonEditItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Attributes go into fields first; the views they are applied to exist only after the
        // inflate below.
        obtainAttrs(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.item_custom_edit, this);
        tvLeft = findViewById(R.id.tv_left);
        etRight = findViewById(R.id.et_right);
        divider15dp = findViewById(R.id.divider_15dp);
        dividerMatch = findViewById(R.id.divider_match);

        tvLeft.setText(leftText);
        // A null or empty hint leaves whatever hint the layout gives.
        if (!TextUtils.isEmpty(rightTextHint)) etRight.setHint(rightTextHint);

        // The two lines below always show exactly one of the two dividers.
        divider15dp.setVisibility(divider == MARGIN_LEFT ? View.VISIBLE : View.GONE);
        dividerMatch.setVisibility(divider == MARGIN_LEFT ? View.GONE : View.VISIBLE);

        if (isRightNum) {
            // The decimal flag is combined with the number class, so the field accepts a decimal
            // point.
            etRight.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
        }
    }

    private void obtainAttrs(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CommonListItem);
        // The numbers are positions in the CommonListItem styleable array.
        leftText = ta.getString(3);
        rightTextHint = ta.getString(5);
        divider = ta.getInteger(0, MARGIN_LEFT);
        isRightNum = ta.getBoolean(2, false);
        ta.recycle();
    }

    public String getText() {
        return etRight.getText().toString();
    }

    public String getTextHint() {
        // Calls toString on the hint, so a hint has to be set first.
        return etRight.getHint().toString();
    }

    public void setEditRange(int to, int end) {
        ValueRangeInputFilter mValueFilter = new ValueRangeInputFilter(to, end);
        // Replaces every filter on the field, including ones given earlier through setFilters.
        etRight.setFilters(new InputFilter[]{mValueFilter});
    }

    /** Puts the cursor after the text shown, as the edit screens do for their fields. */
    public void initEditText() {
        etRight.setSelection(etRight.length());
    }

    public void setFilters(InputFilter[] filters) {
        etRight.setFilters(filters);
    }

    public void setInputType(int type) {
        etRight.setInputType(type);
    }

    public void setRightText(String text) {
        // rightText is stored even when empty, but the field changes only for non-empty text, so
        // this cannot clear it.
        rightText = text;

        if (!TextUtils.isEmpty(text)) {
            etRight.setText(rightText);
        }
    }

    public void setRightTextHint(String text) {
        rightTextHint = text;

        if (!TextUtils.isEmpty(text)) {
            etRight.setHint(rightTextHint);
        }
    }

    public void setSelection() {
        // Has the same effect as initEditText.
        etRight.setSelection(etRight.length());
    }

}
