/*
 * Builds a simpler labelled input row from its own layout: a left text, an edit box beside it, and
 * top and bottom dividers. The constructor finds these four views, installs focus-based touch
 * handling, then reads the XML attributes, which here also set the left text's left margin and
 * fixed width. Afterwards the public methods act directly on the same views, and the getters
 * expose them so callers can adjust them further.
 */
package com.telrera.manban.ui.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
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

public class CommonEditItemCustom extends LinearLayout {

    //布局AppCompatImageView、TextView  采用id  iv_***  、  tv_***
    private Context context;
    private TextView tvLeft;
    private ImageView ivDividerBottom;
    private ImageView ivDividerTop;
    private EditText etRight;
    /**
     * Sentinel returned by getResourceId for an absent attribute; obtainAttrs checks it before
     * applying a drawable or divider.
     */
    private final int resDefVal = -1;

    public CommonEditItemCustom(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.item_custom_edit_item_et_to_left_custom, this);
        tvLeft = findViewById(R.id.tv_left_text);
        etRight = findViewById(R.id.et_right);
        ivDividerTop = findViewById(R.id.iv_divider_top);
        ivDividerBottom = findViewById(R.id.iv_divider_bottom);
        // While the box has focus, the parent is asked not to intercept touches, so dragging
        // scrolls the box's own text instead of an outer container; ACTION_SCROLL lifts that
        // request and is consumed.
        etRight.setOnTouchListener((v,event)->{
                if (etRight.hasFocus()) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_SCROLL:
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            return true;
                    }
                }
                // False lets the edit box handle the touch itself, keeping cursor placement and
                // focus working.
                return false;
        });
        obtainAttrs(context, attrs);
    }

    private void obtainAttrs(Context context, AttributeSet attrs) {
        // The literal indices follow the attribute order of the styleable array, so reordering its
        // attributes changes which value each call reads.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CommonEditItem2);
        int iconSrc = a.getResourceId(5, resDefVal);
        String leftText = a.getString(13);
        String leftBottomText = a.getString(10);
        int leftBottomTextColor = a.getColor(11, -1);
        String rightText = a.getString(1);
        String rightHint = a.getString(2);
        int dividerSrc1 = a.getResourceId(7, resDefVal);
        int dividerSrc2 = a.getResourceId(4, resDefVal);
        int rightIconSrc = a.getResourceId(6, resDefVal);
        int rightDrawable = a.getResourceId(8, resDefVal);
        int rightEditMaxLines = a.getInt(9, 3);
        int rightEditWatcherType = a.getInt(0, -1);
        // getDimension converts set values to pixels, but the defaults 20 and 100 are taken as raw
        // pixels; with neither attribute set, the left text gets a 20px left margin and a 100px
        // width.
        float rightEditMariginLeft = a.getDimension(12, 20);
        float leftMaxLen = a.getDimension(14, 100);
        // The new params start from the left text's current ones; the width is then overwritten,
        // the margins become (left, 0, 0, 0), and the casts truncate, so 20.7px becomes 20.
        LayoutParams layoutParams = new LayoutParams(tvLeft.getLayoutParams());
        layoutParams.setMargins((int) rightEditMariginLeft, 0, 0, 0);
        layoutParams.width = (int) leftMaxLen;
        tvLeft.setLayoutParams(layoutParams);
        // Recycling comes only after every read, including the two dimensions above, since the
        // TypedArray must not be used after recycle().
        a.recycle();


        tvLeft.setText(leftText);
        etRight.setText(rightText);
        etRight.setHint(rightHint);
        etRight.setMaxLines(rightEditMaxLines);
        // Only exactly 1 turns on single-line mode; the default of 3 lets the text wrap over up to
        // three lines.
        if (rightEditMaxLines == 1) {
            etRight.setSingleLine(true);
        }

        // With no drawable given, any compound drawables from the layout are cleared.
        if (rightDrawable == resDefVal) {
            etRight.setCompoundDrawables(null, null, null, null);
        } else {
            Drawable drawable = context.getResources().getDrawable(rightDrawable);
            // setCompoundDrawables uses the drawable's existing bounds, so they are set to its
            // minimum size; with empty bounds it would not be drawn.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            etRight.setCompoundDrawables(null, null, drawable, null);
        }

        // Dividers change only when a resource is supplied; otherwise the layout's images stay.
        if (dividerSrc1 != resDefVal) {
            ivDividerTop.setImageResource(dividerSrc1);
        }

        if (dividerSrc2 != resDefVal) {
            ivDividerBottom.setImageResource(dividerSrc2);
        }

        // 1 课时, 2 价格, 3 天数, 4 邮箱, 5 电话, 6 数字
        switch (rightEditWatcherType){
            case 2:
                etRight.addTextChangedListener(new PriceTextWatcher(etRight));
                break;
            case 1:
                etRight.addTextChangedListener(new ClassHourTextWatcher(etRight));
                break;
            case 3:
                etRight.addTextChangedListener(new DayTextWatcher(etRight));
                break;
            case 4:
                etRight.setInputType(EditorInfo.TYPE_CLASS_TEXT | EditorInfo.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                break;
                case 5:
                    etRight.setInputType(EditorInfo.TYPE_CLASS_PHONE);
                    break;
                case 6:
                    etRight.setInputType(EditorInfo.TYPE_CLASS_NUMBER);
                    break;
        }

    }

    public void setRightText(String text) {
        etRight.setText(text);
    }

    public void setLeftText(String text) {
        tvLeft.setText(text);
    }


    public String getRightText() {
        return etRight.getText().toString();
    }


    /**
     * setFilters replaces the whole filter array, so this range filter drops any filter from the
     * layout and any range set earlier.
     */
    public void setEditRange(int min, int max) {
        ValueRangeInputFilter filter = new ValueRangeInputFilter(min, max);
        etRight.setFilters(new InputFilter[]{filter});
    }

    /**
     * 获取右边编辑框
     */
    public EditText getEtRight() {
        return etRight;
    }


    /**
     * 获得 左边TV
     */
    public TextView getTvLeft() {
        return tvLeft;
    }

    /**
     * 设置 无下箭头
     */
    public void setNoArrow() {
        // Clears all four compound drawables, including the right drawable set from the
        // attributes.
        etRight.setCompoundDrawables(null, null, null, null);
    }

    /**
     * 获取右边编辑框文字
     */
    public String getRightEdit() {
        // Returns the same value as getRightText.
        return etRight.getText().toString();
    }

    /**
     * 设置右边的提示文字
     *
     * @param hint 提示文字
     */
    public void setRightEditHint(String hint) {
        etRight.setHint(hint);
    }

    /**
     * 获取右边的提示文字
     */
    public String getRightEditHint() {
        return etRight.getHint().toString();
    }

    /**
     * 设置右边的提示文字
     *
     * @param cs 提示文字
     */
    public void setRightEditHint(CharSequence cs) {
        etRight.setHint(cs);
    }


    /**
     * Overrides the top divider image, including one set from the attributes.
     */
    public void setIvDividerTopSrc(@DrawableRes int id) {
        ivDividerTop.setImageResource(id);
    }

    public void setBottomSrc(@DrawableRes int id) {
        ivDividerBottom.setImageResource(id);
    }
}
