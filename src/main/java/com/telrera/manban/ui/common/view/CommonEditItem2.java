/*
 * A form row with an optional left icon, a title and an optional subtitle, and a right EditText
 * with an optional trailing drawable, plus an optional right image and top and bottom divider
 * images; it is inflated from item_custom_edit_item. The constructor finds every view and sets the
 * field's touch handling, then applies the CommonEditItem2 attributes, where -1 means a resource
 * is absent. The watcherType attribute attaches one of three TextWatchers or sets one of three
 * input types. Later, setters and getters change or read texts, hints, images, dividers, the range
 * filter and the icon's click listener.
 */
package com.telrera.manban.ui.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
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
import androidx.appcompat.widget.AppCompatImageView;

import com.telrera.manban.R;
import com.telrera.manban.ext.utils.image.ImageLoader2;
import com.telrera.manban.ui.common.inputfilter.ValueRangeInputFilter;
import com.telrera.manban.ui.common.text_watcher.ClassHourTextWatcher;
import com.telrera.manban.ui.common.text_watcher.DayTextWatcher;
import com.telrera.manban.ui.common.text_watcher.PriceTextWatcher;

/**
 * 左边为标题 和 图片  ， 右边是常规edittext
 */

public class CommonEditItem2 extends LinearLayout {
    private final TextView tvLeft;
    private final TextView tvLeftBottom;
    private final EditText etRight;
    private final ImageView ivDividerTop;
    private final ImageView ivDividerBottom;
    private final ImageView ivRight;
    private final AppCompatImageView ivLeftIcon;
    /**
     * Default for absent resource IDs; the checks in obtainAttrs compare against a literal -1, so
     * the two values must match.
     */
    private final int resDefVal = -1;

    private Context context;

    public CommonEditItem2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        LayoutInflater.from(context).inflate(R.layout.item_custom_edit_item, this);

        ivLeftIcon = findViewById(R.id.iv_left_src);
        tvLeft = findViewById(R.id.tv_left_text);
        tvLeftBottom = findViewById(R.id.tv_left_bottom_text);
        etRight = findViewById(R.id.et_right);
        ivRight = findViewById(R.id.iv_right_src);

        ivDividerTop = findViewById(R.id.iv_divider_top);
        ivDividerBottom = findViewById(R.id.iv_divider_bottom);
        // While the field has focus, its parent is asked not to intercept touches, so an enclosing
        // scroll container does not take the gesture from the field. An ACTION_SCROLL event lifts
        // that request and is consumed. Every other event returns false, so the EditText still
        // handles it as usual.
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


        // Runs only after every view is found, because it writes attribute values straight into
        // those views.
        obtainAttrs(context, attrs);
    }

    private void obtainAttrs(Context context, AttributeSet attrs) {

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CommonEditItem2);

        // The numbers are positions in the CommonEditItem2 styleable array; CommonEditItem3 reads
        // the same positions.
        int left_src = ta.getResourceId(5, resDefVal);
        String leftText = ta.getString(13);
        String c_edit_item2_leftBottomText = ta.getString(10);
        // Default -1 is 0xFFFFFFFF, opaque white; it is applied only when a subtitle is given.
        int c_edit_item2_leftBottomText_color = ta.getColor(11, -1);
        String rightText = ta.getString(1);
        String rightHint = ta.getString(2);
        int top_divider_src = ta.getResourceId(7, resDefVal);
        int bottom_divider_src = ta.getResourceId(4, resDefVal);
        int bottom_right_img_src = ta.getResourceId(6, resDefVal);
        int bottom_right_edittext_drable = ta.getResourceId(8, resDefVal);
        // Defaults to 3 lines; a value of 1 also turns on single-line mode below.
        int edit_maxlines = ta.getInt(9, 3);
        int watcherType = ta.getInt(0, -1);
        ta.recycle();

        tvLeft.setText(leftText);
        if (TextUtils.isEmpty(c_edit_item2_leftBottomText)) {
            tvLeftBottom.setVisibility(View.GONE);
        } else {
            tvLeftBottom.setText(c_edit_item2_leftBottomText);
            tvLeftBottom.setVisibility(View.VISIBLE);

            tvLeftBottom.setTextColor(c_edit_item2_leftBottomText_color);
        }
        etRight.setText(rightText);
        etRight.setHint(rightHint);
        etRight.setMaxLines(edit_maxlines);
        if (edit_maxlines == 1) {
            etRight.setSingleLine(true);
        }
        // With no resource the compound drawables are cleared; otherwise the drawable gets bounds
        // of its minimum size first, because setCompoundDrawables draws with the bounds already
        // set on the drawable.
        if (bottom_right_edittext_drable == -1) {
            etRight.setCompoundDrawables(null, null, null, null);
        } else {
            Drawable mark = context.getResources().getDrawable(bottom_right_edittext_drable);
            mark.setBounds(0, 0, mark.getMinimumWidth(), mark.getMinimumHeight());
            etRight.setCompoundDrawables(null, null, mark, null);
        }

        // The icon and the right image are hidden when no resource is given; the dividers keep
        // their layout images.
        if (left_src != -1) {
            ivLeftIcon.setImageResource(left_src);
            ivLeftIcon.setVisibility(View.VISIBLE);
        } else {
            ivLeftIcon.setVisibility(View.GONE);
        }
        if (top_divider_src != -1) ivDividerTop.setImageResource(top_divider_src);
        if (bottom_divider_src != -1) ivDividerBottom.setImageResource(bottom_divider_src);
        if (bottom_right_img_src != -1) {
            ivRight.setImageResource(bottom_right_img_src);
            ivRight.setVisibility(View.VISIBLE);
        } else {
            ivRight.setVisibility(View.GONE);
        }

        // Values 1 to 3 add a TextWatcher, 4 to 6 only set an input type, and every other value,
        // including the default -1, leaves the field as the layout sets it.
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

    public AppCompatImageView getIvLeftIcon() {
        return ivLeftIcon;
    }

    public String getRightEdit() {
        return etRight.getText().toString();
    }

    public String getRightEditHint() {
        // Calls toString on the hint, so a hint has to be set first.
        return etRight.getHint().toString();
    }

    /**
     * Returns the same text as getRightEdit.
     */
    public String getRightText() {
        return etRight.getText().toString();
    }

    /** The getter that pairs with setLeftText, so Kotlin can write {@code leftText = ...}. */
    public String getLeftText() {
        return tvLeft.getText().toString();
    }

    public TextView getTvLeft() {
        return tvLeft;
    }

    public TextView getTvLeftBottom() {
        return tvLeftBottom;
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

    /**
     * A null or empty URL hides the right image; otherwise it is made visible before ImageLoader2
     * loads the URL into it.
     */
    public void setImageUrl(String imageUrl) {
        if (!TextUtils.isEmpty(imageUrl)) {
            ivRight.setVisibility(VISIBLE);
            ImageLoader2.loadAvatarSmall(ivRight, imageUrl);
        } else {
            ivRight.setVisibility(GONE);
        }
    }


    public void setIvDividerTopSrc(@DrawableRes int src) {
        ivDividerTop.setImageResource(src);
    }

    public void setIvLeftOnClick(@Nullable OnClickListener listener) {
        ivLeftIcon.setOnClickListener(listener);
    }

    public void setLeftText(String leftText) {
        tvLeft.setText(leftText);
    }

    /**
     * Removes the trailing drawable that attribute 8 may have placed on the field.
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
