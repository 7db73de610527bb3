/*
 * Builds a list row from an inflated layout with these parts: a left title with an optional icon
 * and an optional second line under it, an optional middle icon, right-hand text with optional
 * start and end drawables, an optional avatar image, and top and bottom divider images. The
 * constructor inflates the layout into this LinearLayout, finds the child views, then applies the
 * CommonTextItem styleable attributes once. After that, the setters and getters work directly on
 * the child views. Besides the context, the only state kept outside the views is the two drawable
 * ids for the right text. Each assignment to them is followed by tvRightSetDrawable, which
 * rebuilds both sides.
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
public class CommonTextItem extends LinearLayout {

    /**
     * Used by getDrawable and by the color lookups in obtainAttrs to reach resources.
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
     * Default passed to TypedArray.getResourceId, so each -1 comparison in obtainAttrs means the
     * attribute was not set.
     */
    private final int resDefVal = -1;


    /**
     * Resource ids for the right text's end and start drawables; null or -1 means that side gets
     * no drawable. They are stored so that changing one side can rebuild both.
     */
    private Integer tvEndDrawableSrc = -1;
    private Integer tvStartDrawableSrc = -1;

    public CommonTextItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Inflating with this as the root places the layout's views under this LinearLayout, so
        // the lookups below only work after this call.
        LayoutInflater.from(context).inflate(R.layout.item_custom_text_item, this);

        // 初始化视图控件
        ivLeftIcon = findViewById(R.id.iv_left_icon);
        // Every view must be found before obtainAttrs runs, because it writes into all of them.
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
     * Sets the bounds to the drawable's minimum size because setCompoundDrawables draws with
     * whatever bounds the drawable already has. With empty bounds nothing would appear.
     */
    private Drawable getDrawable(@DrawableRes Integer id) {
        Drawable drawable = context.getResources().getDrawable(id);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        return drawable;
    }

    /**
     * Reads attributes by index from the CommonTextItem styleable array. Unset resource attributes
     * come back as resDefVal and leave the layout's defaults in place, except that the left icon,
     * middle icon and bottom text views are hidden when unset.
     */
    private void obtainAttrs(Context context, AttributeSet attributeSet) {
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.CommonTextItem);
        int leftIcon = typedArray.getResourceId(5, resDefVal);
        String leftText = typedArray.getString(13);
        // Passed to setTypeface as the style int, so 1 gives bold and 2 italic; -1 keeps the
        // layout's typeface.
        int leftTextAttr = typedArray.getInt(17, -1);
        String leftHint = typedArray.getString(15);
        int leftTextColor = typedArray.getResourceId(14, resDefVal);
        int leftHintColor = typedArray.getResourceId(16, resDefVal);

        // 左边 bottom section 
        String ctiLeftBottomText = typedArray.getString(11);
        // A getColor default of -1 is the same int as opaque white (0xFFFFFFFF), so -1 cannot mean
        // unset here; the hasValue check further down decides instead.
        int ctiLeftBottomTextColor = typedArray.getColor(12, resDefVal);

        // 中间
        int midIconId = typedArray.getResourceId(6, resDefVal);

        // 最右边 section
        int rightTextColor = typedArray.getResourceId(20, resDefVal);
        int rightHintColor = typedArray.getResourceId(22, resDefVal);
        String rightText = typedArray.getString(19);
        // getDimension returns pixels already scaled, for example 14sp at a scale of 3 gives 42.0.
        // That is why a given size is applied with COMPLEX_UNIT_PX.
        float ctiRightTextSize = typedArray.getDimension(23, -1);
        String rightHint = typedArray.getString(21);

        // 上下分割线
        int dividerTop = typedArray.getResourceId(7, resDefVal);
        int dividerBottom = typedArray.getResourceId(4, resDefVal);

        tvEndDrawableSrc = typedArray.getResourceId(8, resDefVal);
        tvStartDrawableSrc = typedArray.getResourceId(10, resDefVal);
        // Up to 3 lines when the attribute is absent.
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
        // An absent attribute yields null here, which leaves the view with no text.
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

            // This must run before recycle at the end, while the TypedArray can still be read.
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
        // -1 is the getDimension default, so an absent size falls back to 16sp.
        if (ctiRightTextSize == -1) {
            tvRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        } else {
            tvRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, ctiRightTextSize);
        }
        tvRight.setHint(rightHint);
        tvRight.setMaxLines(tvRightMaxline);
        // setMaxLines on its own still lets the text wrap up to the limit; a value of 1 also turns
        // on single-line mode.
        if (tvRightMaxline == 1) {
            tvRight.setSingleLine(true);
        }
        // Runs after both drawable fields were filled from the attributes above, so those ids are
        // what it applies.
        tvRightSetDrawable();

        // 设置上下边线
        if (dividerTop != resDefVal) {
            // A divider left unset keeps the image the layout gives it.
            ivDividerTop.setImageResource(dividerTop);
        }
        if (dividerBottom != resDefVal) {
            ivDividerBottom.setImageResource(dividerBottom);
        }

        // Must stay last: the TypedArray may not be read after it is recycled.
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
     * TextUtils.isEmpty also covers a null hint, so callers get "" rather than a toString call on
     * null.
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

    public void setDividerBottomSrc(@DrawableRes int resId) {
        ivDividerBottom.setImageResource(resId);
    }

    /**
     * A null or empty URL hides the avatar view. Otherwise the view is shown and the URL is handed
     * to ImageLoader2.loadAvatarSmall. No other method here changes the avatar's visibility, so
     * the layout's setting holds until this is called.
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
     * Takes a boxed id so that null is accepted. Both null and -1 hide the middle icon, the same
     * way obtainAttrs treats an unset attribute.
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
     * Only the text changes; visibility does not. If the constructor hid this view because its
     * attribute was empty, text set here stays hidden. The two-argument overload also sets
     * visibility.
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

    public void setLeftText(CharSequence txt) {
        tvLeft.setText(txt);
    }

    /**
     * Clears all four compound drawables but keeps the stored ids. A later setTvStartDrawableSrc
     * or setTvEndDrawableSrc call therefore restores the other side too.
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
     * Stores the id, then rebuilds both sides; null or -1 removes the end drawable.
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
     * Builds each side from its stored id, skipping null and -1, and replaces all four compound
     * drawables in one call, so top and bottom end up empty. For example, start -1 with an end id
     * set leaves only the end drawable.
     */
    public void tvRightSetDrawable() {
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
     * A String argument picks this overload over the CharSequence one; both set the same text.
     */
    public void setRightText(String text) {
        tvRight.setText(text);
    }

    /**
     * visiable is a View visibility constant such as VISIBLE or GONE. It is applied whether or not
     * the text is empty.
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
