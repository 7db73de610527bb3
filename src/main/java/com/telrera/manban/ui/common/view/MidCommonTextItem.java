/*
 * Builds one settings-style row by inflating a layout of icons, texts and dividers, then
 * configuring it from the CommonTextItem attributes. obtainAttrs reads each attribute by its fixed
 * styleable index and uses -1 to mean "not set": icons that are not set are hidden, and colors and
 * sizes that are not set keep their defaults. The start and end drawables for the right tip are
 * stored in fields so that tvRightSetDrawable can reapply both sides whenever one of them changes.
 * The public setters and getters then change or read the child views directly.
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
import androidx.annotation.NonNull;

import com.telrera.manban.R;
import com.telrera.manban.ext.utils.image.ImageLoader2;

public class MidCommonTextItem extends LinearLayout {

    private ImageView ivLeftIcon;
    private ImageView ivMidIcon;
    private ImageView ivRight;
    private ImageView ivDividerTop;
    private ImageView ivDividerBottom;


    private TextView tvLeft;
    private TextView tvLeftBottom;
    private TextView tvRight;
    private TextView tvRightTip;


    /**
     * The forward reference to resDefVal compiles because it is a compile-time constant, so both
     * fields start at -1.
     */
    private Integer tvEndDrawableSrc = resDefVal;//content end drawable
    private Integer tvStartDrawableSrc = resDefVal;//content start drawable
    private final static int resDefVal = -1;
    private Context context;

    /**
     * The only constructor requires an AttributeSet, so this view is built from XML inflation.
     */
    public MidCommonTextItem(Context context, @NonNull AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // The children must be found before obtainAttrs, since every attribute is applied to one
        // of them.
        LayoutInflater.from(context).inflate(R.layout.item_left_custom_text_item, this);

        ivLeftIcon = findViewById(R.id.iv_left_icon);
        tvLeft = findViewById(R.id.tv_left_text);
        tvLeftBottom = findViewById(R.id.tv_left_bottom_text);
        tvRight = findViewById(R.id.tv_right_text);
        tvRightTip = findViewById(R.id.tv_right_tip);
        ivRight = findViewById(R.id.iv_right_tip);
        ivDividerTop = findViewById(R.id.iv_divider_top);
        ivDividerBottom = findViewById(R.id.iv_divider_bottom);
        ivMidIcon = findViewById(R.id.cti_iv_mid_icon);

        obtainAttrs(context, attrs);
    }

    /**
     * setCompoundDrawables uses the drawable's own bounds, so they are set to its minimum size
     * here; without bounds the drawable would draw at zero size.
     */
    private Drawable getDrawable(@DrawableRes Integer res) {
        Drawable drawable = context.getResources().getDrawable(res);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

        return drawable;
    }

    private void obtainAttrs(Context context, AttributeSet attrs) {
        // The numbers are positions within the CommonTextItem styleable, and each read uses -1 as
        // its sentinel.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonTextItem);
        int leftIcon = typedArray.getResourceId(5, resDefVal);
        String leftText = typedArray.getString(13);
        int leftTextStyle = typedArray.getInt(17, resDefVal);
        String leftHint = typedArray.getString(15);
        int leftTextColor = typedArray.getResourceId(14, resDefVal);
        int leftHintColor = typedArray.getResourceId(16, resDefVal);

        String leftBottomText = typedArray.getString(11);
        // This one is read as a color value, not a resource id; -1 is also opaque white, so
        // hasValue(12) below decides whether to apply it.
        int leftBottomTextColor = typedArray.getColor(12, resDefVal);

        int midIcon = typedArray.getResourceId(6, resDefVal);

        int rightTextColor = typedArray.getResourceId(20, resDefVal);
        int rightTextHintColor = typedArray.getResourceId(22, resDefVal);
        String rightText = typedArray.getString(19);
        // A size of -1 marks an absent attribute; the text then falls back to 16 sp, while a given
        // size is applied in pixels.
        float rightTextSize = typedArray.getDimension(23, -1);
        String rightHint = typedArray.getString(21);

        int topDividerSrc = typedArray.getResourceId(7, resDefVal);
        int bottomDividerSrc = typedArray.getResourceId(4, resDefVal);

        tvEndDrawableSrc = typedArray.getResourceId(8, resDefVal);
        tvStartDrawableSrc = typedArray.getResourceId(10, resDefVal);

        // If no line count is given, the right text is limited to 3 lines.
        int lines = typedArray.getInt(9, 3);

        // A missing left icon is hidden with GONE, so it takes up no space in the row.
        if (leftIcon == resDefVal) {
            ivLeftIcon.setVisibility(GONE);
        } else {
            ivLeftIcon.setImageResource(leftIcon);
            ivLeftIcon.setVisibility(VISIBLE);
        }

        // The int is passed to setTypeface as a style flag and applied to the current typeface.
        if (leftTextStyle != resDefVal) {
            tvLeft.setTypeface(null, leftTextStyle);
        }

        tvLeft.setText(leftText);
        tvLeft.setHint(leftHint);

        // Text and hint colors are resource ids here and are resolved to colors before they are
        // applied.
        if (leftTextColor != resDefVal) {
            tvLeft.setTextColor(context.getResources().getColor(leftTextColor));
        }
        if (leftHintColor != resDefVal) {
            tvLeft.setHintTextColor(context.getResources().getColor(leftHintColor));
        }

        if (TextUtils.isEmpty(leftBottomText)) {
            tvLeftBottom.setVisibility(GONE);
        } else {
            tvLeftBottom.setText(leftBottomText);
            tvLeftBottom.setVisibility(VISIBLE);
            if (typedArray.hasValue(12)) {
                tvLeftBottom.setTextColor(leftBottomTextColor);
            }
        }

        if (midIcon == resDefVal) {
            ivMidIcon.setVisibility(GONE);
        } else {
            ivMidIcon.setImageResource(midIcon);
            ivMidIcon.setVisibility(VISIBLE);
        }


        if (rightTextColor != resDefVal) {
            tvRight.setTextColor(context.getResources().getColor(rightTextColor));
        }
        if (rightTextHintColor != resDefVal) {
            tvRight.setHintTextColor(context.getResources().getColor(rightTextHintColor));
        }

        tvRight.setText(rightText);

        if (rightTextSize == -1) {
            tvRight.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
        } else {
            tvRight.setTextSize(TypedValue.COMPLEX_UNIT_PX,rightTextSize);
        }
        tvRight.setHint(rightHint);
        tvRight.setMaxLines(lines);
        // A count of 1 also turns on single-line mode, which stops the text from wrapping.
        if (lines == 1) {
            tvRight.setSingleLine(true);
        }

        this.tvRightSetDrawable();

        // If a divider attribute is absent, the divider keeps whatever image the layout gives it.
        if (topDividerSrc != resDefVal) {
            ivDividerTop.setImageResource(topDividerSrc);
        }

        if (bottomDividerSrc != resDefVal) {
            ivDividerBottom.setImageResource(bottomDividerSrc);
        }

        typedArray.recycle();
    }

    private void tvRightSetDrawable() {
        // Sets the drawables on tvRightTip, not tvRight; a null or -1 id clears that side.
        Drawable drawableEnd = (tvEndDrawableSrc != null && tvEndDrawableSrc != resDefVal) ? getDrawable(tvEndDrawableSrc) : null;
        Drawable drawableStart = (tvStartDrawableSrc != null && tvStartDrawableSrc != resDefVal) ? getDrawable(tvStartDrawableSrc) : null;
        tvRightTip.setCompoundDrawables(drawableStart, null, drawableEnd, null);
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

    public String getRightTextHint() {
        // Returns "" rather than null when no hint is set.
        return tvRight.getHint() == null ? "" : tvRight.getHint().toString();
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

    public void setBottomSrc(int bottomSrc) {
        ivDividerBottom.setImageResource(bottomSrc);
    }

    /**
     * An empty or null url hides the right image; otherwise the image is shown and the url goes to
     * ImageLoader2.loadAvatarSmall.
     */
    public void setImageUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
         ivRight.setVisibility(VISIBLE);
         ImageLoader2.loadAvatarSmall(ivRight,url);
        } else {
            ivRight.setVisibility(GONE);
        }
    }

    public void setIvMidIconSrc(Integer res) {
        // Accepts the same -1 sentinel as the attributes, as well as null, to hide the middle
        // icon.
        if (res == null || res == -1) {
            ivMidIcon.setVisibility(GONE);
        } else {
            ivMidIcon.setImageResource(res);
            ivMidIcon.setVisibility(VISIBLE);
        }
    }

    public void setLeftBottomText(CharSequence text) {
        // Unlike the two-argument overload, this one leaves the view's visibility unchanged.
        if (TextUtils.isEmpty(text)) {
            tvLeftBottom.setText(null);
        } else {
            tvLeftBottom.setText(text);
        }
    }

    public void setLeftBottomText(CharSequence text, int visible) {
        if (TextUtils.isEmpty(text)) {
            tvLeftBottom.setText(null);
        } else {
            tvLeftBottom.setText(text);
        }
        // visible takes a View visibility constant such as VISIBLE or GONE.
        tvLeftBottom.setVisibility(visible);
    }

    public void setLeftHint(CharSequence hint) {
        tvLeft.setHint(hint);
    }

    public void setLeftText(String leftText) {
        tvLeft.setText(leftText);
    }

    /**
     * Only the views are cleared; the stored ids stay, so a later setTvEndDrawableSrc or
     * setTvStartDrawableSrc brings both sides back.
     */
    public void setNoArrow() {
        tvRightTip.setCompoundDrawables(null, null, null, null);
    }

    public void setRightText(CharSequence text) {
        tvRight.setText(text);
    }

    public void setRightTextColor(@ColorInt int color){
        tvRight.setTextColor(color);
    }

    public void setRightTextHint(String text) {
        tvRight.setHint(text);
    }

    public void setTopSrc(int topSrc) {
        ivDividerTop.setImageResource(topSrc);
    }

    /**
     * Stores the id, then redraws both sides from the stored fields; passing null or -1 removes
     * the end drawable.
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
		 * A String argument picks this overload at compile time; it behaves the same as the
		 * CharSequence version.
		 */
		public void setRightText(String text) {
				tvRight.setText(text);
		}

}
