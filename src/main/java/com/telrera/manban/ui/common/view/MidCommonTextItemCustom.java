/*
 * Builds a settings-style row from one inflated layout: a left icon, left text with an optional
 * caption beneath it, a middle icon, right text with a tip view that carries start and end
 * drawables, an image loaded from a URL, and top and bottom divider images. The constructor
 * inflates the layout, looks up every child view, and then obtainAttrs reads the XML attributes
 * and applies them. The two drawable ids are kept in fields, so tvRightSetDrawable can redraw both
 * sides whenever either setter changes one of them. The remaining public methods let callers read
 * or change single parts after inflation.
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
import androidx.constraintlayout.widget.ConstraintLayout;

import com.telrera.manban.R;
import com.telrera.manban.ext.utils.image.ImageLoader2;

public class MidCommonTextItemCustom extends LinearLayout {


    private ImageView ivLeftIcon;
    private TextView tvLeft;
    private TextView tvLeftBottom;
    private TextView tvRight;
    private TextView tvRightTip;
    private ImageView ivRight;
    private ImageView ivDividerTop;
    private ImageView ivDividerBottom;
    private ImageView ivMidIcon;

    private ConstraintLayout clContentGroup;

    private Context context;

    /**
     * Sentinel that means "not set". It is the default for TypedArray reads, and the drawable and
     * icon setters treat it the same as null.
     */
    private final int resDefVal = -1;

    // 字段右边小箭头
    private Integer tvEndDrawableSrc = resDefVal;

    /**
     * Boxed so that the setters can take null. Together with tvEndDrawableSrc, it is drawn onto
     * tvRightTip by tvRightSetDrawable.
     */
    private Integer tvStartDrawableSrc = resDefVal;

    public MidCommonTextItemCustom(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Inflates with this view as the parent, so the lookups below find the children. This must
        // run before those lookups and before obtainAttrs, which writes into the views.
        LayoutInflater.from(context).inflate(R.layout.item_left_custom_text_item_custom, this);
        ivLeftIcon = (ImageView) findViewById(R.id.iv_left_icon);
        tvLeft = (TextView) findViewById(R.id.tv_left_text);
        tvLeftBottom = (TextView) findViewById(R.id.tv_left_bottom_text);
        tvRight = (TextView) findViewById(R.id.tv_right_text);
        tvRightTip = (TextView) findViewById(R.id.tv_right_tip);
        ivRight = (ImageView) findViewById(R.id.iv_right);
        ivDividerTop = (ImageView) findViewById(R.id.iv_divider_top);
        ivDividerBottom = (ImageView) findViewById(R.id.iv_divider_bottom);
        ivMidIcon = (ImageView) findViewById(R.id.cti_iv_mid_icon);
        clContentGroup = findViewById(R.id.clContentGroup);

        obtainAttrs(context, attrs);
    }


    /**
     * Sets the bounds to the drawable's minimum size because setCompoundDrawables draws with
     * whatever bounds a drawable already has. Without bounds, the arrow would not appear.
     */
    private Drawable getDrawable(@DrawableRes Integer show) {
        Drawable d = context.getResources().getDrawable(show);
        // This call is required to be sure the image will display.
        d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
        return d;
    }


    /**
     * 获取属性值
     */
    private void obtainAttrs(Context context, AttributeSet attrs) {
        // The numbers passed to ta are positions in the CommonTextItem styleable array. Each read
        // returns the given fallback when the attribute is absent from the XML.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CommonTextItem);

        // 左边
        int leftIcon = ta.getResourceId(5, resDefVal);
        String leftText = ta.getString(13);
        int leftTypeface = ta.getInt(17, resDefVal);
        String leftHint = ta.getString(15);
        int leftTextColor = ta.getResourceId(14, resDefVal);
        int leftHintColor = ta.getResourceId(16, resDefVal);

        String leftTextBottom = ta.getString(11);
        // getColor returns a color value, not a resource id. The -1 fallback is never applied,
        // because the color is set only when hasValue confirms the attribute exists.
        int leftBottomColor = ta.getColor(12, resDefVal);

        //中间
        int midIcon = ta.getResourceId(6, resDefVal);

        // 右边
        int rightTextColor = ta.getResourceId(20, resDefVal);
        int rightHintColor = ta.getResourceId(22, resDefVal);
        String rightText = ta.getString(19);
        // getDimension returns pixels. The -1 fallback is the flag that the text-size branch
        // further down checks.
        float rightTextSize = ta.getDimension(23, resDefVal);
        String rightHint = ta.getString(21);


        // 顶部分隔线颜色
        int topMarginColor = ta.getResourceId(7, resDefVal);
        int bottomMarginColor = ta.getResourceId(4, resDefVal);

        // 右边文本末尾的小箭头
        tvEndDrawableSrc = ta.getResourceId(8, resDefVal);
        tvStartDrawableSrc = ta.getResourceId(10, resDefVal);

        // If the attribute is absent, the right text is limited to 3 lines.
        int maxLines = ta.getInt(9, 3);

        // Each margin falls back to 100 px. A row with none of these attributes therefore gets a
        // 100 px margin on all four sides of the content group.
        float widthLeft = ta.getDimension(2, 100);
        float widthRight = ta.getDimension(1, 100);
        float widthTop = ta.getDimension(3, 100);
        float widthBottom = ta.getDimension(0, 100);

        float tvLeftWidth = ta.getDimension(18, 100);
        // Copies the current params so that the height and other values are kept, then replaces
        // only the width. The copy is re-wrapped as LinearLayout.LayoutParams.
        LinearLayout.LayoutParams tvLeftLayoutParams = new LayoutParams(tvLeft.getLayoutParams());
        tvLeftLayoutParams.width = (int) tvLeftWidth;
        tvLeft.setLayoutParams(tvLeftLayoutParams);

        LinearLayout.LayoutParams layoutParams = new LayoutParams(clContentGroup.getLayoutParams());
        layoutParams.setMargins((int) widthLeft, (int) widthTop, (int) widthRight, (int) widthBottom);
        clContentGroup.setLayoutParams(layoutParams);

        // 左边
        if (leftIcon != resDefVal) {
            ivLeftIcon.setImageResource(leftIcon);
            ivLeftIcon.setVisibility(VISIBLE);
        } else {
            ivLeftIcon.setVisibility(GONE);
        }

        if (leftTypeface != resDefVal) {
            // A null typeface with a style int applies only the style, such as bold, to the
            // default font family.
            tvLeft.setTypeface(null, leftTypeface);
        }
        // Text and hint are set even when absent, so a missing attribute leaves them null.
        tvLeft.setText(leftText);
        tvLeft.setHint(leftHint);
        if (leftTextColor != resDefVal) {
            tvLeft.setTextColor(context.getResources().getColor(leftTextColor));
        }

        if (leftHintColor != resDefVal) {
            tvLeft.setHintTextColor(context.getResources().getColor(leftHintColor));
        }

        // The caption is hidden when its attribute is empty. setLeftBottomText(CharSequence) does
        // not reverse this, but the two-argument overload can.
        if (TextUtils.isEmpty(leftTextBottom)) {
            tvLeftBottom.setVisibility(GONE);
        } else {
            tvLeftBottom.setText(leftTextBottom);
            tvLeftBottom.setVisibility(VISIBLE);

            if (ta.hasValue(12)) {
                tvLeftBottom.setTextColor(leftBottomColor);
            }
        }

        // 中间部分
        if (midIcon != resDefVal) {
            ivMidIcon.setImageResource(midIcon);
            ivMidIcon.setVisibility(VISIBLE);
        } else {
            ivMidIcon.setVisibility(GONE);
        }

        // 右边部分颜色
        if (rightTextColor != resDefVal) {
            tvRight.setTextColor(context.getResources().getColor(rightTextColor));
        }
        if (rightHintColor != resDefVal) {
            tvRight.setHintTextColor(context.getResources().getColor(rightHintColor));
        }
        tvRight.setText(rightText);
        // Without the attribute, -1 comes back and 16sp is used. With it, the value is already in
        // pixels; for example, 14sp on a density scale of 3 reads as 42 and is set as 42 px.
        if (rightTextSize == resDefVal) {
            // 默认大小是 16sp
            tvRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
        } else {
            tvRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightTextSize);
        }
        tvRight.setHint(rightHint);
        tvRight.setMaxLines(maxLines);
        if (maxLines == 1) {
            // One line also switches the view to single-line mode instead of only capping the line
            // count.
            tvRight.setSingleLine(true);
        }

        // Uses the two ids that were just read into the fields.
        tvRightSetDrawable();

        if (topMarginColor != resDefVal) {
            ivDividerTop.setImageResource(topMarginColor);
        }

        if (bottomMarginColor != resDefVal) {
            ivDividerBottom.setImageResource(bottomMarginColor);
        }

        // Must stay after the last read from ta, including hasValue, because the array cannot be
        // used once recycled.
        ta.recycle();
    }

    /**
     * 字段右边设置箭头
     */
    private void tvRightSetDrawable() {

        Drawable endDrawable = null;
        Drawable startDrawable = null;
        // The null check comes first because comparing a null Integer with the int sentinel would
        // throw while unboxing. For example, setTvEndDrawableSrc(null) leaves the end side empty.
        if (tvEndDrawableSrc != null && tvEndDrawableSrc != resDefVal) {
            endDrawable = getDrawable(tvEndDrawableSrc);
        }
        if (tvStartDrawableSrc != null && tvStartDrawableSrc != resDefVal) {
            startDrawable = getDrawable(tvStartDrawableSrc);
        }

        // Replaces all four compound drawables at once, so the top and bottom are always cleared.
        tvRightTip.setCompoundDrawables(startDrawable, null, endDrawable, null);
    }

    public ImageView getIvLeftIcon() {
        return ivLeftIcon;
    }

    public ImageView getIvMidIcon() {
        return ivMidIcon;
    }

    /**
     * 获取左边底部小字
     */
    public CharSequence getLeftBottomText() {
        return tvLeftBottom.getText();
    }

    /**
     * 获取左边 textview text
     */
    public CharSequence getLeftText() {
        return tvLeft.getText();
    }

    public String getRightText() {
        // Converts the displayed text to a String; an empty view gives "".
        return tvRight.getText().toString();
    }

    public String getRightTextHint() {
        CharSequence hint = tvRight.getHint();
        // Returns "" instead of null when no hint is set.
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

    public void setBottomSrc(int resId) {
        ivDividerBottom.setImageResource(resId);
    }

    /**
     * An empty or null URL hides ivRight. Any other URL shows it and hands it to
     * ImageLoader2.loadAvatarSmall.
     */
    public void setImageUrl(String imgUrl) {
        if (!TextUtils.isEmpty(imgUrl)) {
            ivRight.setVisibility(VISIBLE);
            ImageLoader2.loadAvatarSmall(ivRight, imgUrl);
        } else {
            ivRight.setVisibility(GONE);
        }
    }

    /**
     * 中间图标设置，null = 隐藏图标
     */
    public void setIvMidIconSrc(Integer ivMidIconSrc) {
        // Null and -1 both hide the icon and leave its previous image in place.
        if (ivMidIconSrc == null || ivMidIconSrc == resDefVal) {
            ivMidIcon.setVisibility(GONE);
            return;
        }
        ivMidIcon.setImageResource(ivMidIconSrc);
        ivMidIcon.setVisibility(VISIBLE);
    }


    /**
     * Only the text changes; visibility is left as it was.
     */
    public void setLeftBottomText(CharSequence leftBottomText) {
        if (TextUtils.isEmpty(leftBottomText)) {
            tvLeftBottom.setText(null);
        } else {
            tvLeftBottom.setText(leftBottomText);
        }
    }

    public void setLeftBottomText(CharSequence leftBottomText, int visibility) {
        if (TextUtils.isEmpty(leftBottomText)) {
            tvLeftBottom.setText(null);
        } else {
            tvLeftBottom.setText(leftBottomText);
        }
        tvLeftBottom.setVisibility(visibility);
    }

    public void setLeftHint(CharSequence leftHint) {
        tvLeft.setHint(leftHint);
    }

    public void setLeftText(String text) {
        tvLeft.setText(text);
    }

    /**
     * 置空去除右边
     */
    public void setNoArrow() {
        // Clears only what is drawn. The stored ids stay, so a later setTvEndDrawableSrc or
        // setTvStartDrawableSrc call redraws both sides.
        tvRightTip.setCompoundDrawables(null, null, null, null);
    }

    public void setRightText(CharSequence text) {
        tvRight.setText(text);
    }

    public void setRightText(String text) {
        tvRight.setText(text);
    }


    public void setRightTextColor(@ColorInt int rightTextColor) {
        tvRight.setTextColor(rightTextColor);
    }

    public void setRightTextHint(String rightHint) {
        tvRight.setHint(rightHint);
    }

    public void setTopSrc(int resId) {
        ivDividerTop.setImageResource(resId);
    }

    /**
     * Stores the id, then redraws both sides from the fields. Passing null or -1 removes the end
     * drawable.
     */
    public void setTvEndDrawableSrc(@DrawableRes Integer tvDrawableSrc) {
        this.tvEndDrawableSrc = tvDrawableSrc;
        tvRightSetDrawable();
    }

    public void setTvStartDrawableSrc(@DrawableRes Integer tvStartDrawableSrc) {
        this.tvStartDrawableSrc = tvStartDrawableSrc;
        tvRightSetDrawable();
    }
}
