/*
 * Shows a simpler labelled row as a LinearLayout: a title, right text, a second right-side
 * TextView that carries the start and end drawables, a right image, and top and bottom divider
 * images. The constructor finds the children, and obtainAttrs then reads the CommonTextItem
 * attributes this row uses, with -1 meaning "not set". Text, hint and color go to tvRight. The
 * drawable IDs held in two fields are applied to tvRightWithDrawable by tvRightSetDrawable
 * whenever either one changes, and setNoArrow clears the drawables on both TextViews.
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

public class CommonTextItemRightToLeft extends LinearLayout {


    /**
     * Default for the resource-ID and int reads and, as -1f, for the size read; a drawable field
     * equal to it means that side stays empty.
     */
    private final int resDefVal = -1;

    private TextView tvLeft;//左边标题
    private TextView tvRight;//右边文字
    private TextView tvRightWithDrawable;//有图片

    private ImageView ivRight;//右边图片，可空
    private ImageView ivDividerTop;//上边分割线
    private ImageView ivDividerBottom;//下边分割线

    /**
     * Boxed so a setter can pass null; null and -1 both mean no end drawable. Read by
     * tvRightSetDrawable.
     */
    private Integer tvEndDrawableSrc = resDefVal;
    private Integer tvStartDrawableSrc = resDefVal;


    /**
     * Kept for the resource lookup in getDrawable.
     */
    private Context context;


    public CommonTextItemRightToLeft(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Attaches the inflated views under this layout, which the lookups below need.
        LayoutInflater.from(context).inflate(R.layout.item_custom_text_item_right_text_to_left, this);
        tvLeft = findViewById(R.id.tv_left_text);
        tvRight = findViewById(R.id.tv_right_text);
        tvRightWithDrawable = findViewById(R.id.tv_right_with_drawable);
        ivRight = findViewById(R.id.iv_right_icon);
        ivDividerTop = findViewById(R.id.iv_divider_top);
        ivDividerBottom = findViewById(R.id.iv_divider_bottom);


        obtainAttrs(context, attrs);

    }

    /**
     * The array is recycled only after every read and every view update.
     */
    private void obtainAttrs(Context context, AttributeSet attrs) {

        // 下标为 R.styleable.CommonTextItem 中属性的位置
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CommonTextItem);
        String leftText = ta.getString(13);
        int leftStyle = ta.getInt(17, resDefVal);
        String leftHint = ta.getString(15);

        int leftTextColorId = ta.getResourceId(14, resDefVal);
        int leftTextHintColorId = ta.getResourceId(16, resDefVal);

        int textRightColorId = ta.getResourceId(20, resDefVal);
        int textRightHintColorId = ta.getResourceId(22, resDefVal);

        String textRight = ta.getString(19);
        // Pixels scaled for the screen, or -1f when absent; for example 12sp at a scale factor of
        // 3 becomes 36f and is applied below as 36 px.
        float textRightSize = ta.getDimension(23, resDefVal * 1.f);
        String textRightHint = ta.getString(21);
        int dividerTopSrc = ta.getResourceId(7, resDefVal);
        int dividerBottomSrc = ta.getResourceId(4, resDefVal);

        tvEndDrawableSrc = ta.getResourceId(8, resDefVal);
        tvStartDrawableSrc = ta.getResourceId(10, resDefVal);

        // The right text is capped at three lines unless the attribute sets another count.
        int maxlines = ta.getInt(9, 3);

        if (leftStyle != resDefVal) {
            // With a null typeface, the TextView uses its default family in this style.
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

        if (textRightColorId != resDefVal) {
            tvRight.setTextColor(context.getResources().getColor(textRightColorId));
        }
        if (textRightHintColorId != resDefVal) {
            tvRight.setHintTextColor(context.getResources().getColor(textRightHintColorId));
        }
        tvRight.setText(textRight);
        // -1f only comes back as the unchanged default, so an exact compare works; an unset size
        // becomes 16sp.
        if (textRightSize == (float) resDefVal) {
            tvRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        } else {
            tvRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, textRightSize);
        }
        tvRight.setHint(textRightHint);
        tvRight.setMaxLines(maxlines);
        // A one-line cap also puts the view in single-line mode.
        if (maxlines == 1) tvRight.setSingleLine(true);
        // Loads the IDs read just above, but applies them to tvRightWithDrawable rather than
        // tvRight.
        tvRightSetDrawable();

        // Replaces the divider images only when given; their visibility is left as the layout sets
        // it.
        if (dividerTopSrc != resDefVal) {
            ivDividerTop.setImageResource(dividerTopSrc);
        }
        if (dividerBottomSrc != resDefVal) {
            ivDividerBottom.setImageResource(dividerBottomSrc);
        }

        ta.recycle();
    }

    private Drawable getDrawable(@DrawableRes Integer ResourceSrc) {
        // setCompoundDrawables draws inside each drawable's own bounds, so the bounds set next
        // give it a size.
        Drawable drawable = context.getResources().getDrawable(ResourceSrc);
        // 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        return drawable;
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

    public TextView getTvRight() {
        return tvRight;
    }

    public void setBottomSrc(int resourceSrc) {
        this.ivDividerBottom.setImageResource(resourceSrc);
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

    public void setLeftHint(CharSequence text) {
        this.tvLeft.setHint(text);
    }

    public void setLeftText(String text) {
        this.tvLeft.setText(text);
    }

    /**
     * The stored IDs are kept, so either drawable setter later restores both sides on
     * tvRightWithDrawable only.
     */
    public void setNoArrow() {
        this.tvRight.setCompoundDrawables(null, null, null, null);
        this.tvRightWithDrawable.setCompoundDrawables(null, null, null, null);
    }

    /**
     * A String argument picks the String overload at the end, which does the same.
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
     * Rebuilding reloads both sides; null or -1 drops the end drawable.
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
     * Each side is loaded only when its ID is neither null nor -1, with the null test first so
     * unboxing cannot throw; the left and right slots are replaced and top and bottom stay empty.
     */
    private void tvRightSetDrawable() {
        Drawable drawableStart = (tvStartDrawableSrc == null || tvStartDrawableSrc == resDefVal) ? null : getDrawable(tvStartDrawableSrc);
        Drawable drawableEnd = (tvEndDrawableSrc == null || tvEndDrawableSrc == resDefVal) ? null : getDrawable(tvEndDrawableSrc);
        tvRightWithDrawable.setCompoundDrawables(drawableStart,null,drawableEnd,null);
    }

    public void setRightText(String text) {
        this.tvRight.setText(text);
    }


}
