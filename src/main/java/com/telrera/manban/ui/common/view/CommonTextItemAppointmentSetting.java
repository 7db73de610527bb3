/*
 * Builds the same kind of list row as CommonTextItem from the same CommonTextItem styleable
 * attributes, but inflates item_custom_text_item_appoint_setting. The parts are a left title with
 * an optional icon and bottom line, a middle icon, right text with start and end drawables, an
 * avatar and two dividers. The constructor inflates, finds the child views, then applies the
 * attributes once, and the setters work on the views after that. tvRightSetDrawable is private
 * here, so callers change the right text's drawables only through the two drawable setters. Each
 * of those setters rebuilds both sides from the stored ids.
 */
package com.telrera.manban.ui.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.telrera.manban.R;
import com.telrera.manban.ext.utils.image.ImageLoader2;

/**
 * <p>
 * <pre>
 * 通用的列表右侧这种条目
 *
 *  title--------------|right
 *  bottom title
 *
 * </pre>
 */
public class CommonTextItemAppointmentSetting extends LinearLayout {

    /**
     * Used by getDrawable and by obtainAttrs to look up resources.
     */
    private Context context;

    private TextView tvLeft;

    private ImageView ivLeftIcon;

    private TextView tvLeftBottom;

    private TextView tvRight;

    private ImageView ivRight;

    private ImageView ivDividerTop, ivDividerBottom;

    private ImageView ivMidIcon;

    /**
     * Default for getResourceId; in obtainAttrs, -1 means the attribute was not given.
     */
    private final int resDefVal = -1;


    /**
     * Stored drawable ids for the right text; null or -1 means no drawable on that side. Keeping
     * both lets one setter rebuild the two sides together.
     */
    private Integer tvEndDrawableSrc = -1;
    private Integer tvStartDrawableSrc = -1;

    public CommonTextItemAppointmentSetting(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The child lookups below depend on this inflate having attached the views to this layout.
        LayoutInflater.from(context).inflate(R.layout.item_custom_text_item_appoint_setting, this);

        // 初始化视图控件
        ivLeftIcon = findViewById(R.id.iv_left_icon);
        // All views must be found before obtainAttrs, which writes to each of them.
        tvLeft = findViewById(R.id.tv_left_text);
        tvLeftBottom = findViewById(R.id.tv_left_bottom_text);
        tvRight = findViewById(R.id.tv_right_text);
        ivRight = findViewById(R.id.iv_right_avatar);

        ivDividerTop = findViewById(R.id.iv_divider_top);
        ivDividerBottom = findViewById(R.id.iv_divider_bottom);
        ivMidIcon = findViewById(R.id.cti_iv_mid_icon);

        // 处理属性
        obtainAttrs(context, attrs);
    }

    /**
     * setCompoundDrawables uses the bounds already set on a drawable, so they are set here to the
     * minimum size; without bounds the drawable would not be drawn.
     */
    private Drawable getDrawable(@DrawableRes Integer id) {
        Drawable drawable = context.getResources().getDrawable(id);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        return drawable;
    }

    /**
     * Reads the styleable by index and applies each value. Resource attributes that are unset
     * return resDefVal and leave the layout defaults, while the left icon, middle icon and bottom
     * text are hidden when unset.
     */
    private void obtainAttrs(Context context, AttributeSet attributeSet) {
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.CommonTextItem);
        int leftIcon = typedArray.getResourceId(5, resDefVal);
        String leftText = typedArray.getString(13);
        // Used as the Typeface style, e.g. 1 for bold; -1 means leave the typeface alone.
        int leftTextAttr = typedArray.getInt(17, -1);
        String leftHint = typedArray.getString(15);
        int leftTextColor = typedArray.getResourceId(14, resDefVal);
        int leftHintColor = typedArray.getResourceId(16, resDefVal);

        // 左边 bottom section 
        String ctiLeftBottomText = typedArray.getString(11);
        // -1 is also opaque white as a color int, so whether to apply it is decided by hasValue,
        // not by comparing with -1.
        int ctiLeftBottomTextColor = typedArray.getColor(12, resDefVal);

        // 中间
        int midIconId = typedArray.getResourceId(6, resDefVal);

        // 最右边 section
        int rightTextColor = typedArray.getResourceId(20, resDefVal);
        int rightHintColor = typedArray.getResourceId(22, resDefVal);
        String rightText = typedArray.getString(19);
        // The value comes back in pixels, e.g. 16sp at a scale of 2 gives 32.0, hence
        // COMPLEX_UNIT_PX below.
        float ctiRightTextSize = typedArray.getDimension(23, -1);
        String rightHint = typedArray.getString(21);

        // 上下分割线
        int dividerTop = typedArray.getResourceId(7, resDefVal);
        int dividerBottom = typedArray.getResourceId(4, resDefVal);

        tvEndDrawableSrc = typedArray.getResourceId(8, resDefVal);
        tvStartDrawableSrc = typedArray.getResourceId(10, resDefVal);
        // 3 lines unless the attribute says otherwise.
        int tvRightMaxline = typedArray.getInt(9, 3);

        if (leftIcon != resDefVal) {
            ivLeftIcon.setImageResource(leftIcon);
            ivLeftIcon.setVisibility(VISIBLE);
        } else {
            ivLeftIcon.setVisibility(GONE);
        }
        if (leftTextAttr != -1) {
            tvLeft.setTypeface(null, leftTextAttr);
        }
        // null from an absent attribute leaves the text empty.
        tvLeft.setText(leftText);
        tvLeft.setHint(leftHint);
        if (leftTextColor != resDefVal) {
            tvLeft.setTextColor(context.getResources().getColor(leftTextColor));
        }
        if (leftHintColor != resDefVal) {
            tvLeft.setHintTextColor(context.getResources().getColor(leftHintColor));
        }

        if (TextUtils.isEmpty(ctiLeftBottomText)) {
            tvLeftBottom.setVisibility(GONE);    // 默认不显示
        } else {
            tvLeftBottom.setText(ctiLeftBottomText);   // 有字则显示
            tvLeftBottom.setVisibility(VISIBLE);

            // Must come before the recycle at the end of this method.
            if (typedArray.hasValue(12)) {
                tvLeftBottom.setTextColor(ctiLeftBottomTextColor);
            }
        }

        if (midIconId != resDefVal) {
            ivMidIcon.setImageResource(midIconId);
            ivMidIcon.setVisibility(VISIBLE);
        } else {
            ivMidIcon.setVisibility(GONE);
        }

        if (rightTextColor != resDefVal) {
            tvRight.setTextColor(context.getResources().getColor(rightTextColor));
        }
        if (rightHintColor != resDefVal) {
            tvRight.setHintTextColor(context.getResources().getColor(rightHintColor));
        }
        tvRight.setText(rightText);
        // An absent size (the -1 default) becomes 16sp.
        if (ctiRightTextSize == -1) {
            tvRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        } else {
            tvRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, ctiRightTextSize);
        }
        tvRight.setHint(rightHint);
        tvRight.setMaxLines(tvRightMaxline);
        // Only a limit of exactly 1 also switches to single-line mode; larger limits still wrap.
        if (tvRightMaxline == 1) {
            tvRight.setSingleLine(true);
        }
        // Called after both drawable ids were read above so that they take effect.
        tvRightSetDrawable();

        // 设置上下边线
        if (dividerTop != resDefVal) {
            // Unset dividers keep the layout's image.
            ivDividerTop.setImageResource(dividerTop);
        }
        if (dividerBottom != resDefVal) {
            ivDividerBottom.setImageResource(dividerBottom);
        }

        // Nothing may read the TypedArray after this.
        typedArray.recycle();
    }

    public ImageView getIvLeftIcon() {
        return ivLeftIcon;
    }

    public ImageView getIvMidIcon() {
        return ivMidIcon;
    }

    public CharSequence getLeftBottomText() {
        return tvLeftBottom.getText();
    }

    public CharSequence getLeftText() {
        return tvLeft.getText();
    }

    public String getRightText() {
        return tvRight.getText().toString();
    }

    /**
     * Returns "" for a null or empty hint instead of calling toString on null.
     */
    public String getRightTextHint() {
        if (TextUtils.isEmpty(tvRight.getHint())) {
            return "";
        }
        return tvRight.getHint().toString();
    }

    public TextView getTvLeft() {
        return tvLeft;
    }

    public TextView getTvLeftBottom() {
        return tvLeftBottom;
    }

    public TextView getTvRight() {
        return tvRight;
    }

    public void setBottomSrc(int resId) {
        ivDividerBottom.setImageResource(resId);
    }

    /**
     * Hides the avatar for a null or empty URL. Otherwise it shows the avatar and passes the view
     * and URL to ImageLoader2.loadAvatarSmall. Until this is first called, the avatar keeps its
     * visibility from the layout.
     */
    public void setImageUrl(String avatar) {
        // 不为空才展示

        if (!TextUtils.isEmpty(avatar)) {
            ivRight.setVisibility(VISIBLE);
            ImageLoader2.loadAvatarSmall(ivRight, avatar);
        } else {
            ivRight.setVisibility(GONE);
        }
    }

    /**
     * null and -1 both hide the middle icon, matching an unset attribute.
     */
    public void setIvMidIconSrc(Integer srcInt) {
        if (null != srcInt && srcInt != -1) {
            ivMidIcon.setImageResource(srcInt);
            ivMidIcon.setVisibility(VISIBLE);
        } else {
            ivMidIcon.setVisibility(GONE);
        }
    }

    /**
     * Does not touch visibility, so if the bottom line was hidden at construction it stays hidden.
     * Use the two-argument overload to show it.
     */
    public void setLeftBottomText(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            tvLeftBottom.setText(null);
        } else {
            tvLeftBottom.setText(text);
        }
    }

    public void setLeftHint(CharSequence txt) {
        tvLeft.setHint(txt);
    }

    public void setLeftText(String txt) {
        tvLeft.setText(txt);
    }

    /**
     * Removes every compound drawable but keeps the stored ids. Calling either drawable setter
     * afterwards brings both sides back.
     */
    public void setNoArrow() {
        // 设置无箭头
        tvRight.setCompoundDrawables(null, null, null, null);
    }

    public void setRightText(CharSequence text) {
        tvRight.setText(text);
    }

    public void setRightTextColor(@ColorInt int color) {
        tvRight.setTextColor(color);
    }

    public void setRightTextHint(String text) {
        tvRight.setHint(text);
    }

    public void setTopSrc(int resId) {
        ivDividerTop.setImageResource(resId);
    }

    /**
     * Saves the id and rebuilds both sides; null or -1 clears the end side.
     */
    public void setTvEndDrawableSrc(@DrawableRes Integer endDrawableSrc) {
        this.tvEndDrawableSrc = endDrawableSrc;
        tvRightSetDrawable();
    }

    public void setTvStartDrawableSrc(@DrawableRes Integer startDrawableSrc) {
        this.tvStartDrawableSrc = startDrawableSrc;
        tvRightSetDrawable();
    }

    /**
     * Skips null and -1 ids and replaces all four compound drawables at once, so top and bottom
     * are always cleared.
     */
    private void tvRightSetDrawable() {
        Drawable endDrawable = null;
        Drawable startDrawable = null;
        if (tvEndDrawableSrc != null && tvEndDrawableSrc != -1) {
            endDrawable = getDrawable(tvEndDrawableSrc);
        }
        if (tvStartDrawableSrc != null && tvStartDrawableSrc != -1) {
            startDrawable = getDrawable(tvStartDrawableSrc);
        }
        tvRight.setCompoundDrawables(startDrawable, null, endDrawable, null);
    }

    /**
     * Chosen over the CharSequence overload when the argument is typed as String; both do the
     * same.
     */
    public void setRightText(String text) {
        tvRight.setText(text);
    }

    /**
     * visiable takes a View constant such as GONE or VISIBLE and is set even when the text is
     * empty.
     */
    public void setLeftBottomText(CharSequence text, int visiable) {
        if (TextUtils.isEmpty(text)) {
            tvLeftBottom.setText(null);
        } else {
            tvLeftBottom.setText(text);
        }
        tvLeftBottom.setVisibility(visiable);
    }
}
