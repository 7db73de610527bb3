/*
 * Shows a labelled row as a LinearLayout by inflating item_custom_text_item_margin_0 and styling
 * its children: a left icon, a title with a line beneath it, a middle icon, right text with
 * optional start and end drawables, a right image, and two divider images. The constructor finds
 * each child and then hands off to obtainAttrs, which reads the CommonTextItem styled attributes
 * once and applies them, treating -1 as "not set". Public setters and getters then adjust single
 * children later on. The right text's drawable IDs are stored in two fields, and
 * tvRightSetDrawable rebuilds both drawables from them after either one changes.
 */
package com.telrera.manban.ui.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.telrera.manban.R;
import com.telrera.manban.ext.utils.image.ImageLoader2;

public class CommonTextItemMarginZero extends LinearLayout {


    /**
     * Marks "absent": it is the default for the resource-ID and int attribute reads, and, as -1f,
     * for the size read. A drawable field equal to it means no drawable on that side.
     */
    private final int resDefVal = -1;

    private ImageView ivLeftIcon;//左边图标
    private TextView tvLeft;//左边标题
    private TextView tvLeftBottom;// 标题下方的文字
    private ImageView ivMidIcon;//标题和右边图片之间的图标

    private TextView tvRight;//右边文字
    private ImageView ivRight;//右边图片，可空
    private ImageView ivDividerTop;//上边分割线
    private ImageView ivDividerBottom;//下边分割线

    /**
     * An Integer so that callers may pass null; null and -1 both leave the end side empty. Set by
     * obtainAttrs and read by tvRightSetDrawable on each rebuild.
     */
    private Integer tvEndDrawableSrc = resDefVal;
    private Integer tvStartDrawableSrc = resDefVal;


    /**
     * Held for the resource lookup in getDrawable.
     */
    private Context context;


    public CommonTextItemMarginZero(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Passing this view as root attaches the inflated views under it, which the lookups that
        // follow depend on.
        LayoutInflater.from(context).inflate(R.layout.item_custom_text_item_margin_0, this);

        ivLeftIcon = findViewById(R.id.iv_left_icon);
        tvLeft = findViewById(R.id.tv_left_text);
        tvLeftBottom = findViewById(R.id.tv_left_bottom_text);
        ivMidIcon = findViewById(R.id.cti_iv_mid_icon);
        tvRight = findViewById(R.id.tv_right_text);
        ivRight = findViewById(R.id.iv_right_icon);
        ivDividerTop = findViewById(R.id.iv_divider_top);
        ivDividerBottom = findViewById(R.id.iv_divider_bottom);


        // Runs last because it writes into the child views found above.
        obtainAttrs(context, attrs);

    }

    /**
     * Reads every attribute first and then applies them. The array is recycled only at the end,
     * because ta.hasValue is still called while the bottom text color is applied.
     */
    private void obtainAttrs(Context context, AttributeSet attrs) {

        // 下标为 R.styleable.CommonTextItem 中属性的位置
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CommonTextItem);
        int leftIcon = ta.getResourceId(5, resDefVal);
        String leftText = ta.getString(13);
        int leftStyle = ta.getInt(17, resDefVal);
        String leftHint = ta.getString(15);

        int leftTextColorId = ta.getResourceId(14, resDefVal);
        int leftTextHintColorId = ta.getResourceId(16, resDefVal);

        String leftTextBottom = ta.getString(11);
        // A default of -1 equals opaque white (0xFFFFFFFF), so the value cannot show whether the
        // attribute was set; hasValue is checked before it is used.
        int  leftTextBottomColor = ta.getColor(12, resDefVal);

        int midIconId = ta.getResourceId(6, resDefVal);

        int textRightColorId = ta.getResourceId(20, resDefVal);
        int textRightHintColorId = ta.getResourceId(22, resDefVal);

        String textRight = ta.getString(19);
        // The size arrives in pixels already scaled for the screen, or -1f when absent. For
        // example, 18sp at a scale factor of 2 gives 36f, applied below as 36 px.
        float textRightSize = ta.getDimension(23, resDefVal*1.f);
        String textRightHint = ta.getString(21);
        int dividerTopSrc = ta.getResourceId(7, resDefVal);
        int dividerBottomSrc = ta.getResourceId(4, resDefVal);

        tvEndDrawableSrc = ta.getResourceId(8, resDefVal);
        tvStartDrawableSrc = ta.getResourceId(10, resDefVal);

        // Without the attribute the right text is capped at three lines.
        int maxlines = ta.getInt(9, 3);

        // The left icon, like the middle icon further down, is GONE unless a resource was given,
        // so it takes no space when unused.
        if (leftIcon != resDefVal) {
            ivLeftIcon.setImageResource(leftIcon);
            ivLeftIcon.setVisibility(View.VISIBLE);
        } else {
            ivLeftIcon.setVisibility(View.GONE);
        }

        if (leftStyle != resDefVal) {
            // A null typeface plus this style makes the TextView use its default family in the
            // given style.
            tvLeft.setTypeface(null, leftStyle);

        }
        tvLeft.setText(leftText);
        tvLeft.setHint(leftHint);
        if (leftTextColorId != resDefVal) {
            tvLeft.setTextColor(context.getResources().getColor(leftTextColorId));
        }
        if (leftTextHintColorId != resDefVal) {
            tvLeft.setHintTextColor(context.getResources().getColor(leftTextHintColorId));
        }

        // 标题下方的文字
        if (TextUtils.isEmpty(leftTextBottom)) {
            // With no text the line is hidden and its color is skipped as well.
            tvLeftBottom.setVisibility(View.GONE);
        } else {
            tvLeftBottom.setText(leftTextBottom);
            tvLeftBottom.setVisibility(View.VISIBLE);
            // Lets an explicit white through while an unset color keeps the layout's color.
            if (ta.hasValue(12)) {
                tvLeftBottom.setTextColor(leftTextBottomColor);
            }
        }

        if (midIconId != resDefVal) {
            ivMidIcon.setImageResource(midIconId);
            ivMidIcon.setVisibility(View.VISIBLE);
        } else {
            ivMidIcon.setVisibility(View.GONE);
        }

        if (textRightColorId != resDefVal) {
            tvRight.setTextColor(context.getResources().getColor(textRightColorId));
        }
        if (textRightHintColorId != resDefVal) {
            tvRight.setHintTextColor(context.getResources().getColor(textRightHintColorId));
        }
        tvRight.setText(textRight);
        // -1f only appears as the untouched default, so the exact compare is reliable; an unset
        // size becomes 16sp.
        if (textRightSize == (float)resDefVal) {
            tvRight.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
        } else {
            tvRight.setTextSize(TypedValue.COMPLEX_UNIT_PX,textRightSize);
        }
        tvRight.setHint(textRightHint);
        tvRight.setMaxLines(maxlines);
        // A one-line cap also switches the view to single-line mode.
        if (maxlines == 1) tvRight.setSingleLine(true);
        // Must follow the two drawable-ID reads above, since it loads from those fields.
        tvRightSetDrawable();

        // Only the images are swapped; divider visibility stays as in the layout.
        if (dividerTopSrc != resDefVal) {
            ivDividerTop.setImageResource(dividerTopSrc);
        }
        if (dividerBottomSrc != resDefVal) {
            ivDividerBottom.setImageResource(dividerBottomSrc);
        }

        ta.recycle();
    }

    private Drawable getDrawable(@DrawableRes Integer ResourceSrc) {
        // setCompoundDrawables uses each drawable's own bounds, so the bounds set next fix its
        // drawn size.
        Drawable drawable = context.getResources().getDrawable(ResourceSrc);
        // 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        return drawable;
    }



    public ImageView getIvLeftIcon() {
        return ivLeftIcon;
    }

    public ImageView getIvMidIcon() {
        return ivMidIcon;
    }

    public CharSequence getLeftBottomText() {
        return this.tvLeftBottom.getText();
    }

    public CharSequence getLeftText() {
        return this.tvLeft.getText();
    }

    /** 获取右边文字 */
    public String getRightText() {
        return this.tvRight.getText().toString();
    }

    /** 获取右边提示文字 */
    public String getRightTextHint(){
        // With no hint set, getHint() is null and an empty string is returned.
        CharSequence hint = this.tvRight.getHint();
        return hint == null ? "" : hint.toString();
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

    /**
     * Same effect as setDividerBottomSrc.
     */
    public void setBottomSrc(int resourceSrc) {
        this.ivDividerBottom.setImageResource(resourceSrc);
    }

    public void setDividerBottomSrc(@DrawableRes int bottomSrc) {
        ivDividerBottom.setImageResource(bottomSrc);
    }

    /**
     * A null or empty URL hides the right image; otherwise the image is made visible and
     * ImageLoader2.loadAvatarSmall is called with it.
     */
    public void setImageUrl(String pic_url) {
        if (!TextUtils.isEmpty(pic_url)) {
            ivRight.setVisibility(View.VISIBLE);
            ImageLoader2.loadAvatarSmall(ivRight, pic_url);
        } else {
            ivRight.setVisibility(View.GONE);
        }
    }

    public void setIvMidIconSrc(Integer rId) {
        // The null test comes first so the -1 compare never unboxes null; either value hides the
        // middle icon.
        if (rId != null && rId != resDefVal) {
            ivMidIcon.setImageResource(rId);
            ivMidIcon.setVisibility(View.VISIBLE);
        } else {
            ivMidIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Visibility is not touched, so a row inflated without bottom text stays GONE; the
     * two-argument form further down also sets visibility.
     */
    public void setLeftBottomText(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            this.tvLeftBottom.setText(null);
        } else {
            this.tvLeftBottom.setText(text);
        }
    }

    public void setLeftHint(CharSequence text) {
        this.tvLeft.setHint(text);
    }

    public void setLeftText(String text) {
        this.tvLeft.setText(text);
    }

    /**
     * The stored IDs survive, so calling either drawable setter afterwards restores both sides.
     */
    public void setNoArrow() {
        this.tvRight.setCompoundDrawables(null, null, null, null);
    }

    /**
     * A String argument picks the String overload further down, which does the same thing.
     */
    public void setRightText(CharSequence text) {
        this.tvRight.setText(text);
    }

    public void setRightTextColor(@ColorInt int color) {
        this.tvRight.setTextColor(color);
    }

    /** 设置右边hint */
    public void setRightTextHint(String hint){
        tvRight.setHint(hint);
    }

    public void setTopSrc(int resourceSrc) {
        ivDividerTop.setImageResource(resourceSrc);
    }

    /**
     * Rebuilding reloads the start drawable as well as the new end one; null or -1 removes the end
     * side.
     */
    public void setTvEndDrawableSrc(@DrawableRes Integer tvEndDrawableSrc) {
        this.tvEndDrawableSrc = tvEndDrawableSrc;
        tvRightSetDrawable();
    }

    public void setTvStartDrawableSrc(@DrawableRes Integer tvStartDrawableSrc) {
        this.tvStartDrawableSrc = tvStartDrawableSrc;
        tvRightSetDrawable();
    }

    /**
     * Loads a side only when its ID is neither null nor -1, then sets the left and right slots
     * with top and bottom empty, replacing any earlier drawables.
     */
    public void tvRightSetDrawable() {
        Drawable drawableEnd = (tvEndDrawableSrc == null || tvEndDrawableSrc == resDefVal) ? null : getDrawable(tvEndDrawableSrc);
        Drawable drawableStart = (tvStartDrawableSrc == null || tvStartDrawableSrc == resDefVal) ? null : getDrawable(tvStartDrawableSrc);
        tvRight.setCompoundDrawables(drawableStart,null,drawableEnd,null);
    }

    public void setRightText(String text) {
        this.tvRight.setText(text);
    }

    /**
     * The int goes straight to setVisibility and is applied even when the text is empty, so it
     * should be one of the View visibility constants.
     */
    public void setLeftBottomText(CharSequence text, int gone) {


        if (TextUtils.isEmpty(text)) {
            this.tvLeftBottom.setText(null);
        } else {
            this.tvLeftBottom.setText(text);
        }
        this.tvLeftBottom.setVisibility(gone);
    }
}
