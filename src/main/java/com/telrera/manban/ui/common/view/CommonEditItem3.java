/*
 * A form row with a title on the left, an EditText on the right and top and bottom divider images,
 * inflated from item_custom_edit_item_et_to_left. It reads the CommonEditItem2 styleable, so XML
 * attributes written for that row work here as well. Of those attributes it applies the title,
 * text, hint, line limit, trailing drawable, dividers and watcherType. The constructor finds the
 * views and sets the touch handling before the attributes are applied. Later, setters and getters
 * change or read the texts, hints, dividers and range filter.
 */
package com.telrera.manban.ui.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.telrera.manban.R;
import com.telrera.manban.ui.common.inputfilter.ValueRangeInputFilter;
import com.telrera.manban.ui.common.text_watcher.ClassHourTextWatcher;
import com.telrera.manban.ui.common.text_watcher.DayTextWatcher;
import com.telrera.manban.ui.common.text_watcher.PriceTextWatcher;

/**
 * 左边为标题， 右边是常规edittext
 */

public class CommonEditItem3 extends LinearLayout {
    private final TextView tvLeft;
    private final EditText etRight;
    private final ImageView ivDividerTop;
    private final ImageView ivDividerBottom;
    /**
     * Default for absent resource IDs; the checks in obtainAttrs compare against a literal -1, so
     * the two values must match.
     */
    private final int resDefVal = -1;

    private Context context;

    public CommonEditItem3(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.item_custom_edit_item_et_to_left, this);
        tvLeft = findViewById(R.id.tv_left_text);
        etRight = findViewById(R.id.et_right);

        ivDividerTop = findViewById(R.id.iv_divider_top);
        ivDividerBottom = findViewById(R.id.iv_divider_bottom);
        // While the field has focus, its parent is asked not to intercept touches, so a scroll
        // container does not take the gesture from the field. ACTION_SCROLL lifts that request and
        // is consumed. Other events return false, so the EditText handles them as usual.
        etRight.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (etRight.hasFocus()) {
                    v.getParent()
                            .requestDisallowInterceptTouchEvent(true);
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_SCROLL:
                            v.getParent()
                                    .requestDisallowInterceptTouchEvent(
                                            false);
                            return true;
                    }
                }
                return false;
            }
        });


        // Runs only after every view is found, because it writes attribute values into those
        // views.
        obtainAttrs(context, attrs);
    }

    private void obtainAttrs(Context context, AttributeSet attrs) {

        // Uses the CommonEditItem2 styleable, so the numbers below mean the same attributes as in
        // that class.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CommonEditItem2);

        ta.getResourceId(5, resDefVal);
        String leftText = ta.getString(13);
        ta.getString(10);
        ta.getColor(11, -1);
        String rightText = ta.getString(1);
        String rightHint = ta.getString(2);
        int top_divider_src = ta.getResourceId(7, resDefVal);
        int bottom_divider_src = ta.getResourceId(4, resDefVal);
        ta.getResourceId(6, resDefVal);
        int bottom_right_edittext_drable = ta.getResourceId(8, resDefVal);
        // Defaults to 3 lines; a value of 1 also turns on single-line mode.
        int edit_maxlines = ta.getInt(9, 3);
        int watcherType = ta.getInt(0, -1);
        ta.recycle();

        tvLeft.setText(leftText);

        etRight.setText(rightText);
        etRight.setHint(rightHint);
        etRight.setMaxLines(edit_maxlines);
        if (edit_maxlines == 1) {
            etRight.setSingleLine(true);
        }
        // -1 clears the compound drawables; otherwise the drawable is given bounds of its minimum
        // size, because setCompoundDrawables draws with the bounds already set on the drawable.
        if (bottom_right_edittext_drable == -1) {
            etRight.setCompoundDrawables(null, null, null, null);
        } else {
            Drawable mark = context.getResources().getDrawable(bottom_right_edittext_drable);
            mark.setBounds(0, 0, mark.getMinimumWidth(), mark.getMinimumHeight());
            etRight.setCompoundDrawables(null, null, mark, null);
        }


        // When no resource is given, a divider keeps the image its layout sets.
        if (top_divider_src != -1) ivDividerTop.setImageResource(top_divider_src);
        if (bottom_divider_src != -1) ivDividerBottom.setImageResource(bottom_divider_src);

        // Values 1 to 3 attach a TextWatcher, 4 to 6 only set an input type, and every other
        // value, including the default -1, leaves the field as laid out.
        switch (watcherType) {
            case 1:
                etRight.addTextChangedListener(new ClassHourTextWatcher(etRight));
                break;
            case 2:
                etRight.addTextChangedListener(new PriceTextWatcher(etRight));
                break;
            case 3:
                etRight.addTextChangedListener(new DayTextWatcher(etRight));
                break;
            case 4:
                etRight.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                break;
            case 5:
                etRight.setInputType(InputType.TYPE_CLASS_PHONE);
                break;
            case 6: // 数字 输入类型。没有输入规则
                etRight.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            default:
                break;
        }
    }

    public EditText getEtRight() {
        return etRight;
    }

    public String getRightEdit() {
        return etRight.getText().toString();
    }

    /**
     * Calls toString on the hint, so a hint has to be set first.
     */
    public String getRightEditHint() {
        return etRight.getHint().toString();
    }

    /**
     * Returns the same text as getRightEdit.
     */
    public String getRightText() {
        return etRight.getText().toString();
    }

    public TextView getTvLeft() {
        return tvLeft;
    }

    public void setBottomSrc(@DrawableRes int bottomDividerRes) {
        ivDividerBottom.setImageResource(bottomDividerRes);
    }

    /**
     * Replaces every filter on the field with the one range filter.
     */
    public void setEditRange(int to, int end) {
        ValueRangeInputFilter mValueFilter = new ValueRangeInputFilter(to, end);
        etRight.setFilters(new InputFilter[]{mValueFilter});
    }



    public void setIvDividerTopSrc(@DrawableRes int src) {
        ivDividerTop.setImageResource(src);
    }


    public void setLeftText(String leftText) {
        tvLeft.setText(leftText);
    }

    /**
     * Removes the trailing drawable that attribute 8 may have placed.
     */
    public void setNoArrow() {
        etRight.setCompoundDrawables(null, null, null, null);
    }

    public void setRightEditHint(String hint) {
        etRight.setHint(hint);
    }

    public void setRightText(String rightText) {
        etRight.setText(rightText);
    }


    /**
     * This overload takes a CharSequence, so a styled hint keeps its spans.
     */
    public void setRightEditHint(CharSequence hint) {
        etRight.setHint(hint);
    }
}
