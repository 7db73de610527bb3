/*
 * Builds a two-text row, a left label and right text, inflated from item_custom_text_item_for_fill
 * and configured once from the CommonTextItem styleable attributes. From those attributes the left
 * text gets its typeface, text, hint and colors, and the right text gets its colors, text, size,
 * hint and start and end drawables. The right text's drawable ids are kept in two fields, and
 * every change to them goes through tvRightSetDrawable.
 */
package com.telrera.manban.ui.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.telrera.manban.R;

public class CommonTextItemForFilllnRegistration extends LinearLayout {

    /**
     * Used by getDrawable and obtainAttrs to reach resources.
     */
    private Context context;

    private TextView tvLeft;

    private TextView tvRight;

    /**
     * Default for getResourceId; -1 means the attribute was absent.
     */
    private final int resDefVal = -1;


    /**
     * Right text drawable ids; null or -1 means no drawable on that side. Each setter rebuilds
     * both sides from these.
     */
    private Integer tvEndDrawableSrc = -1;
    private Integer tvStartDrawableSrc = -1;

    public CommonTextItemForFilllnRegistration(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // The views found below exist under this layout only after this inflate.
        LayoutInflater.from(context).inflate(R.layout.item_custom_text_item_for_fill, this);

        // 初始化视图控件
        tvLeft = findViewById(R.id.tv_left_text);
        // Both views must be found before obtainAttrs writes to them.
        tvRight = findViewById(R.id.tv_right_text);


        // 处理属性
        obtainAttrs(context, attrs);
    }

    /**
     * Sets the bounds to the minimum size because setCompoundDrawables keeps a drawable's existing
     * bounds; empty bounds would draw nothing.
     */
    private Drawable getDrawable(@DrawableRes Integer id) {
        Drawable drawable = context.getResources().getDrawable(id);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        return drawable;
    }

    /**
     * Reads the styleable by index. Resource attributes that are absent come back as resDefVal and
     * leave the layout's values in place. The TypedArray is recycled at the end.
     */
    private void obtainAttrs(Context context, AttributeSet attributeSet) {
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.CommonTextItem);
        int leftIcon = typedArray.getResourceId(5, resDefVal);
        String leftText = typedArray.getString(13);
        // Passed to setTypeface as a style, e.g. 1 for bold; -1 leaves the typeface.
        int leftTextAttr = typedArray.getInt(17,-1);
        String leftHint = typedArray.getString(15);
        int leftTextColor = typedArray.getResourceId(14, resDefVal);
        int leftHintColor = typedArray.getResourceId(16, resDefVal);

        // 左边 bottom section 
        String ctiLeftBottomText = typedArray.getString(11);
        int ctiLeftBottomTextColor = typedArray.getColor(12, resDefVal);

        // 中间
        int midIconId = typedArray.getResourceId(6, resDefVal);

        // 最右边 section
        int rightTextColor = typedArray.getResourceId(20, resDefVal);
        int rightHintColor = typedArray.getResourceId(22, resDefVal);
        String rightText = typedArray.getString(19);
        // Returned already in pixels, e.g. 15sp at a scale of 2 gives 30.0.
        float ctiRightTextSize = typedArray.getDimension(23, -1);
        String rightHint = typedArray.getString(21);

        // 上下分割线
        int dividerTop = typedArray.getResourceId(7, resDefVal);
        int dividerBottom= typedArray.getResourceId(4, resDefVal);

        // Set before tvRightSetDrawable below so that it applies these ids.
        tvEndDrawableSrc = typedArray.getResourceId(8, resDefVal);
        tvStartDrawableSrc = typedArray.getResourceId(10, resDefVal);

        if(leftTextAttr!=-1){
            tvLeft.setTypeface(null, leftTextAttr);
        }
        tvLeft.setText(leftText);
        tvLeft.setHint(leftHint);
        if (leftTextColor != resDefVal) {
            tvLeft.setTextColor(context.getResources().getColor(leftTextColor));
        }
        if (leftHintColor != resDefVal) {
            tvLeft.setHintTextColor(context.getResources().getColor(leftHintColor));
        }



        if (rightTextColor != resDefVal) {
            tvRight.setTextColor(context.getResources().getColor(rightTextColor));
        }
        if (rightHintColor != resDefVal) {
            tvRight.setHintTextColor(context.getResources().getColor(rightHintColor));
        }
        tvRight.setText(rightText);
        // The -1 default means no size was given, so 16sp is used; otherwise the pixel value is
        // applied as COMPLEX_UNIT_PX.
        if (ctiRightTextSize == -1) {
            tvRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        } else {
            tvRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, ctiRightTextSize);
        }
        tvRight.setHint(rightHint);

        tvRightSetDrawable();

        // Last step; the TypedArray cannot be read after recycling.
        typedArray.recycle();
    }

    public CharSequence getLeftText() {
        return tvLeft.getText();
    }

    public String getRightText() {
        return tvRight.getText().toString();
    }

    /**
     * Gives "" for a null or empty hint so toString is never called on null.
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

    public TextView getTvRight() {
        return tvRight;
    }

    public void setLeftHint(CharSequence txt) {
        tvLeft.setHint(txt);
    }

    public void setLeftText(String txt) {
        tvLeft.setText(txt);
    }

    /**
     * Clears all compound drawables but keeps the stored ids, so a later drawable setter restores
     * both sides.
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

    /**
     * Stores the id and rebuilds both sides; null or -1 removes the end drawable.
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
     * Skips null and -1 ids and sets the start and end drawables in one call, which always clears
     * top and bottom.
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
     * Picked over the CharSequence overload for a String argument; the effect is the same.
     */
    public void setRightText(String text) {
        tvRight.setText(text);
    }

}
