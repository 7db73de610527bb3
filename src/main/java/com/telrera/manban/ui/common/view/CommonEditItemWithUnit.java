/*
 * Builds a form row from one inflated layout: an optional left icon, a left label with an optional
 * second line under it, an EditText on the right with a unit label beside it, and top and bottom
 * divider images. The constructor inflates the layout and finds every child view before it applies
 * the XML attributes, because obtainAttrs writes into those views. One attribute picks either a
 * TextWatcher or an input type for the EditText, and setEditRange can later add a numeric range
 * filter. Callers then read and change the row through getters and setters that act directly on
 * the child views.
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

import androidx.annotation.Nullable;
import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatImageView;

import com.telrera.manban.R;
import com.telrera.manban.ext.utils.DeviceUtils;
import com.telrera.manban.ext.utils.image.ImageLoader2;
import com.telrera.manban.ui.common.inputfilter.ValueRangeInputFilter;
import com.telrera.manban.ui.common.text_watcher.ClassHourTextWatcher;
import com.telrera.manban.ui.common.text_watcher.DayTextWatcher;
import com.telrera.manban.ui.common.text_watcher.PriceTextWatcher;

/**
 * 带EditText的条目
 */
public class CommonEditItemWithUnit extends LinearLayout {
    /**
     * Sentinel for "no resource given". Each resource lookup in obtainAttrs defaults to it, and
     * the matching view is then hidden, cleared or left as the layout made it.
     */
    private final int resDefVal = -1;
    private AppCompatImageView ivLeftIcon;
    private TextView tvLeft;
    private TextView tvLeftBottom;
    private EditText etRight;
    private ImageView ivRight;
    private ImageView ivDividerTop;
    private ImageView ivDividerBottom;
    private Context context;
    private TextView tvUnit;

    public CommonEditItemWithUnit(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.item_custom_edit_item_with_unit, this);
        ivLeftIcon = findViewById(R.id.iv_left_src);
        tvLeft = findViewById(R.id.tv_left_text);
        tvLeftBottom = findViewById(R.id.tv_left_bottom_text);
        etRight = findViewById(R.id.et_right);
        tvUnit = findViewById(R.id.tvUnit);
        ivRight = findViewById(R.id.iv_right_src);
        ivDividerTop = findViewById(R.id.iv_divider_top);
        ivDividerBottom = findViewById(R.id.iv_divider_bottom);

        // While the EditText has focus, each touch asks the parent not to intercept, so an
        // enclosing scrolling container does not take the gesture from the field. An ACTION_SCROLL
        // event hands interception back and is consumed. Returning false otherwise lets the
        // EditText handle the touch as usual.
        etRight.setOnTouchListener((v, event) -> {
            if (etRight.hasFocus()) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_SCROLL:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        return true;
                }
            }
            return false;
        });

        // Tapping the unit label moves focus into the EditText and puts the caret after the last
        // character. It then calls DeviceUtils.toggleSoftInput2 100 ms later, posted on the
        // label's handler so the call runs after the focus request.
        tvUnit.setOnClickListener(v -> {
            etRight.requestFocus();
            etRight.setSelection(etRight.getText().length());
            v.postDelayed(() -> DeviceUtils.toggleSoftInput2(context), 100);
        });


        // Must follow the findViewById calls above: obtainAttrs writes into these views and would
        // meet null fields if called earlier.
        obtainAttrs(context, attrs);
    }

    private void obtainAttrs(Context context, AttributeSet attrs) {
        // Values are read by position from the CommonEditItem2 styleable array, so these indices
        // must match the order of its attributes.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonEditItem2);
        int left_icon_src = typedArray.getResourceId(5, resDefVal);
        String left_text = typedArray.getString(13);
        String left_text_bottom = typedArray.getString(10);
        // Falls back to -1 when no color is set, and as an ARGB int that is opaque white.
        int ceLeftBottomTextColor = typedArray.getColor(11, resDefVal);
        String right_hint = typedArray.getString(2);
        String right_text = typedArray.getString(1);
        String tvUnitString = typedArray.getString(3);
        int ce_divider_top_src = typedArray.getResourceId(7, resDefVal);
        int ce_divider_bottom_src = typedArray.getResourceId(4, resDefVal);
        int ce_right_icon_src = typedArray.getResourceId(6, resDefVal);
        int ce_right_ic_arrow_src = typedArray.getResourceId(8, resDefVal);

        // Without the attribute, the EditText allows up to 3 lines.
        int ce_edit_maxLines = typedArray.getInt(9, 3);

        // Defaults to -1, which matches no case of the switch below, so the EditText keeps the
        // layout's own input handling.
        int ce_editText_type = typedArray.getInt(0, -1);
        // Recycled once every value has been copied out; the TypedArray must not be read after
        // this.
        typedArray.recycle();

        tvLeft.setText(left_text);

        // A missing or empty second line is hidden with GONE so it takes no space. Its color is
        // applied only when it is shown.
        if (TextUtils.isEmpty(left_text_bottom)) {
            tvLeftBottom.setVisibility(GONE);
        } else {
            tvLeftBottom.setText(left_text_bottom);
            tvLeftBottom.setVisibility(VISIBLE);
            tvLeftBottom.setTextColor(ceLeftBottomTextColor);
        }

        etRight.setText(right_text);
        etRight.setHint(right_hint);
        etRight.setMaxLines(ce_edit_maxLines);
        // A limit of 1 also turns on single-line mode, so the field does not wrap onto further
        // lines.
        if (ce_edit_maxLines == 1) {
            etRight.setSingleLine(true);
        }
        // Without the arrow resource, every compound drawable on the EditText is cleared.
        // Otherwise the drawable is placed at its end.
        if (ce_right_ic_arrow_src == resDefVal) {
            etRight.setCompoundDrawables(null, null, null, null);
        } else {
            Drawable drawable = context.getResources().getDrawable(ce_right_ic_arrow_src);
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // minimum size first; with empty bounds it would not be drawn.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            etRight.setCompoundDrawables(null, null, drawable, null);
        }

        // With no unit text, the label is INVISIBLE rather than GONE, so it still reserves its
        // width in the row.
        if (!TextUtils.isEmpty(tvUnitString)) {
            tvUnit.setVisibility(VISIBLE);
            tvUnit.setText(tvUnitString);
        } else {
            tvUnit.setVisibility(INVISIBLE);
        }

        // 动态设置 icon
        if (left_icon_src != -1) {
            ivLeftIcon.setImageResource(left_icon_src);
            ivLeftIcon.setVisibility(View.VISIBLE);
        } else {
            ivLeftIcon.setVisibility(View.GONE);
        }
        // Divider images are replaced only when a resource is given. Otherwise the layout's image
        // stays, and the visibility of the dividers is never changed here.
        if (ce_divider_top_src != -1) {
            ivDividerTop.setImageResource(ce_divider_top_src);
        }
        if (ce_divider_bottom_src != -1) {
            ivDividerBottom.setImageResource(ce_divider_bottom_src);
        }
        if (ce_right_icon_src != -1) {
            ivRight.setImageResource(ce_right_icon_src);
            ivRight.setVisibility(View.VISIBLE);
        } else {
            ivRight.setVisibility(View.GONE);
        }

        // Types 1 to 3 add a TextWatcher that acts on the EditText as its text changes, and types
        // 4 to 6 only set the keyboard input type. Any other value, including the default -1,
        // leaves the field unchanged.
        switch (ce_editText_type) {
            //时长
            case 1:
                etRight.addTextChangedListener(new ClassHourTextWatcher(etRight));
                break;
            //价格
            case 2:
                etRight.addTextChangedListener(new PriceTextWatcher(etRight));
                break;
            //天数
            case 3:
                etRight.addTextChangedListener(new DayTextWatcher(etRight));
                break;
            //邮箱
            case 4:
                etRight.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                break;
            //电话
            case 5:
                etRight.setInputType(InputType.TYPE_CLASS_PHONE);
                break;
            //数字
            case 6:
                etRight.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
        }
    }

    public EditText getEtRight() {
        return etRight;
    }

    public void setIvLeftOnClick(@Nullable OnClickListener listener) {
        ivLeftIcon.setOnClickListener(listener);
    }

    public void setEditRange(int minVal, int maxVal) {
        ValueRangeInputFilter valueRangeInputFilter = new ValueRangeInputFilter(minVal, maxVal);
        // setFilters replaces the whole filter array, so any filter set on the EditText earlier is
        // dropped in favour of this single range filter.
        etRight.setFilters(new InputFilter[]{valueRangeInputFilter});
    }

    /**
     * 获取 右边Edit
     */
    public String getRightEdit() {
        return etRight.getText().toString();
    }

    public String getRightEditHint() {
        // Returns "" instead of null when no hint is set, so callers need no null check.
        return etRight.getHint() == null ? "" : etRight.getHint().toString();
    }


    /**
     * 获取 右边Edit
     */
    public String getRightText() {
        // Gives the same result as getRightEdit: the current text of the EditText.
        return etRight.getText().toString();
    }


    /**
     * 设置left的内容
     */
    public void setLeftText(String text) {
        tvLeft.setText(text);
    }

    public TextView getTvLeft() {
        return tvLeft;
    }

    public TextView getTvLeftBottom() {
        return tvLeftBottom;
    }

    /**
     * 设置right的hint
     */
    public void setRightEditHint(String hint) {
        etRight.setHint(hint);
    }

    /**
     * 设置right的hint
     */
    public void setRightEditHint(CharSequence hint) {
        etRight.setHint(hint);
    }

    /**
     * 设置right的内容
     */
    public void setRightText(String text) {
        etRight.setText(text);
    }

    /**
     * 隐藏箭头
     */
    public void setNoArrow() {
        // Clears all four compound drawables of the EditText, so the arrow from the attributes
        // stays removed until another drawable is set.
        etRight.setCompoundDrawables(null, null, null, null);
    }

    public AppCompatImageView getIvLeftIcon() {
        return ivLeftIcon;
    }

    /**
     * 设置Bottom线显示 图片
     */
    public void setBottomSrc(@DrawableRes int id) {
        ivDividerBottom.setImageResource(id);
    }

    /**
     * 设置Top线显示 图片
     */
    public void setIvDividerTopSrc(@DrawableRes int id) {
        ivDividerTop.setImageResource(id);
    }

    public void setImageUrl(String url) {
        // A null or empty URL hides the right image with GONE. Otherwise the image is shown and
        // loaded through ImageLoader2.loadAvatarSmall, which overrides whatever visibility the
        // attributes gave it.
        if (!TextUtils.isEmpty(url)) {
            ivRight.setVisibility(VISIBLE);
            ImageLoader2.loadAvatarSmall(ivRight, url);
        } else {
            ivRight.setVisibility(GONE);
        }
    }
}
