/*
 * Creates a form row from a single inflated layout, made of an optional icon and a label on the
 * left with an optional small caption beneath, an editable field on the right that may carry a
 * trailing drawable, an optional image at the far right, and dividers above and below. The child
 * views are looked up before anything else, touch handling is attached next, and the XML
 * attributes are applied last, because applying them writes into those looked-up views. Later
 * calls work on the same views, and the getters return the views so callers can customise them
 * directly.
 */
package com.telrera.manban.ui.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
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
 * icon 可选
 */

public class CommonEditItem5 extends LinearLayout{

    //布局AppCompatImageView、TextView  采用id  iv_***  、  tv_***
    private Context context;
    private TextView tvLeft;
    private AppCompatImageView ivLeftIcon;
    private ImageView ivDividerBottom;
    private ImageView ivDividerTop;
    private EditText etRight;
    private ImageView ivRight;
    private TextView tvLeftBottom;
    /**
     * Marker value meaning an attribute held no resource; getResourceId falls back to it and each
     * optional view is checked against it.
     */
    private final int resDefVal = -1;

    public CommonEditItem5(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.item_custom_edit_item5, this);
        ivLeftIcon = findViewById(R.id.iv_left_src);
        tvLeft = findViewById(R.id.tv_left_text);
        tvLeftBottom = findViewById(R.id.tv_left_bottom_text);
        etRight = findViewById(R.id.et_right);
        ivRight = findViewById(R.id.iv_right);
        ivDividerTop = findViewById(R.id.iv_divider_top);
        ivDividerBottom = findViewById(R.id.iv_divider_bottom);
        // Once the field is focused, the parent is told not to take over touch streams, so a drag
        // inside a multi-line field moves its own text rather than an outer scrolling container.
        etRight.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (etRight.hasFocus()) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        // An ACTION_SCROLL event restores normal parent interception and is marked
                        // as handled.
                        case MotionEvent.ACTION_SCROLL:
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            return true;
                    }
                }
                // False lets the field process the touch normally, keeping focus changes, cursor
                // moves and selection working.
                return false;
            }
        });
        obtainAttrs(context, attrs);
    }

    private void obtainAttrs(Context context, AttributeSet attrs) {
        // Each numeric index refers to a position in the styleable array, so changing the order or
        // set of attributes in it shifts what these calls return.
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
        // An absent line-count attribute yields 3, and an absent type attribute yields -1, a value
        // the switch below ignores.
        int rightEditMaxLines = a.getInt(9, 3);
        int rightEditWatcherType = a.getInt(0, -1);
        // All attribute values are read before this call, because a recycled TypedArray must not
        // be accessed again.
        a.recycle();


        tvLeft.setText(leftText);
        // A null or empty caption hides its view with GONE; otherwise the text and then its color
        // are applied and the view is shown.
        if (TextUtils.isEmpty(leftBottomText)) {
            tvLeftBottom.setVisibility(GONE);
        } else {
            tvLeftBottom.setText(leftBottomText);
            tvLeftBottom.setVisibility(VISIBLE);
            tvLeftBottom.setTextColor(leftBottomTextColor);
        }
        etRight.setText(rightText);
        etRight.setHint(rightHint);
        etRight.setMaxLines(rightEditMaxLines);
        // Single-line mode is set only for a value of 1; for example the default of 3 lets text
        // wrap over up to three lines.
        if (rightEditMaxLines == 1) {
            etRight.setSingleLine(true);
        }

        // An absent drawable attribute removes any compound drawables coming from the layout.
        if (rightDrawable == resDefVal) {
            etRight.setCompoundDrawables(null, null, null, null);
        } else {
            Drawable drawable = context.getResources().getDrawable(rightDrawable);
            // setCompoundDrawables relies on bounds the drawable already has, so its minimum width
            // and height are assigned first; left at zero size it would be invisible.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            etRight.setCompoundDrawables(null, null, drawable, null);
        }

        if (iconSrc != resDefVal) {
            ivLeftIcon.setImageResource(iconSrc);
            ivLeftIcon.setVisibility(View.VISIBLE);
        } else {
            ivLeftIcon.setVisibility(View.GONE);
        }

        // The divider images change only when a resource was supplied; otherwise the layout
        // defaults remain.
        if (dividerSrc1 != resDefVal) {
            ivDividerTop.setImageResource(dividerSrc1);
        }

        if (dividerSrc2 != resDefVal) {
            ivDividerBottom.setImageResource(dividerSrc2);
        }

        if (rightIconSrc != resDefVal) {

            ivRight.setImageResource(rightIconSrc);
            ivRight.setVisibility(View.VISIBLE);
        } else {
            ivRight.setVisibility(View.GONE);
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
     * setFilters swaps out the whole filter array, so this single range filter replaces any
     * filters from the layout as well as a range set by an earlier call.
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
     * 获取左边icon组件
     */
    public AppCompatImageView getIvLeftIcon() {
        return ivLeftIcon;
    }

    /**
     * 获得 左边TV
     */
    public TextView getTvLeft() {
        return tvLeft;
    }

    /**
     * 获取左边的小字
     */
    public TextView getTvLeftBottom() {
        return tvLeftBottom;
    }

    /**
     * 设置 无下箭头
     */
    public void setNoArrow() {
        // Removes every compound drawable of the field, the attribute-defined right one included.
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
        // getHint() is null when no hint is set, which gives "".
        return etRight.getHint() == null ? "" : etRight.getHint().toString();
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
     * A null argument clears a previously set listener.
     */
    public void setIvLeftOnClick(@Nullable OnClickListener onClickListener) {
        ivLeftIcon.setOnClickListener(onClickListener);
    }

    public void setImageUrl(String url) {
        // For a non-empty URL the right image becomes visible and ImageLoader2.loadAvatarSmall
        // fills it; for null or empty it is hidden without clearing its current image.
        if (!TextUtils.isEmpty(url)) {
            ivRight.setVisibility(VISIBLE);
            ImageLoader2.loadAvatarSmall(ivRight, url);
        } else {
            ivRight.setVisibility(GONE);
        }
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
