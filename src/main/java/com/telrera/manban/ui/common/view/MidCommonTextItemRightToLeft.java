/*
 * Builds a row with left text, right text, a separate text view that carries start and end
 * drawables, an image loaded from a URL, and top and bottom divider images. The constructor
 * inflates the layout, finds the children, and then obtainAttrs applies the attributes from the
 * same CommonTextItem array as MidCommonTextItemCustom. It uses a subset of those attributes and
 * no margins or icons. The two drawable ids are held in fields that tvRightSetDrawable reads every
 * time either setter changes one.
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
 * 右字段和箭头
 */
public class MidCommonTextItemRightToLeft extends LinearLayout {


    private TextView tvLeft;
    private TextView tvRight;
    private TextView tvRightWithDrawable;
    private ImageView ivRight;
    private ImageView ivDividerTop;
    private ImageView ivDividerBottom;

    private Context context;

    /**
     * Sentinel for "not set". It is used as the attribute fallback and as the value that turns off
     * a drawable side.
     */
    private final int resDefVal = -1;

    // 字段右边小箭头
    private Integer tvEndDrawableSrc = resDefVal;

    /**
     * Boxed so that setTvStartDrawableSrc can take null, which clears the start side just as -1
     * does.
     */
    private Integer tvStartDrawableSrc = resDefVal;

    public MidCommonTextItemRightToLeft(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Inflates into this view first, so the lookups below and obtainAttrs can find the
        // children.
        LayoutInflater.from(context).inflate(R.layout.item_mid_custom_text_item_right_text_to_left, this);

        tvLeft = (TextView) findViewById(R.id.tv_left_text);
        tvRight = (TextView) findViewById(R.id.tv_right_text);
        // 这个尾巴有个小箭头
        tvRightWithDrawable = (TextView) findViewById(R.id.tv_right_with_drawable);
        ivRight = (ImageView) findViewById(R.id.iv_right);
        ivDividerTop = (ImageView) findViewById(R.id.iv_divider_top);
        ivDividerBottom = (ImageView) findViewById(R.id.iv_divider_bottom);

        obtainAttrs(context, attrs);
    }


    /**
     * Gives the drawable its minimum size as bounds, because setCompoundDrawables does not size it
     * and an unsized drawable is not drawn.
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
        // The numbers are positions in the CommonTextItem styleable array. Each read falls back to
        // the second argument when the XML omits that attribute.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CommonTextItem);
        // 左边
        String leftText = ta.getString(13);
        int leftTypeface = ta.getInt(17, resDefVal);
        String leftHint = ta.getString(15);
        int leftTextColor = ta.getResourceId(14, resDefVal);
        int leftHintColor = ta.getResourceId(16, resDefVal);

        // 右边
        int rightTextColor = ta.getResourceId(20, resDefVal);
        int rightHintColor = ta.getResourceId(22, resDefVal);
        String rightText = ta.getString(19);
        // This is in pixels when present; -1 means absent, which selects the 16sp default below.
        float rightTextSize = ta.getDimension(23, resDefVal);
        String rightHint = ta.getString(21);


        // 顶部分隔线颜色
        int topMarginColor = ta.getResourceId(7, resDefVal);
        int bottomMarginColor = ta.getResourceId(4, resDefVal);

        // 右边文本末尾的小箭头
        tvEndDrawableSrc = ta.getResourceId(8, resDefVal);
        tvStartDrawableSrc = ta.getResourceId(10, resDefVal);

        // The right text allows 3 lines unless the attribute says otherwise; a value of 1 also
        // turns on single-line mode.
        int maxLines = ta.getInt(9, 3);

        // 左边
        if (leftTypeface != resDefVal) {
            tvLeft.setTypeface(null, leftTypeface);
        }
        tvLeft.setText(leftText);
        tvLeft.setHint(leftHint);
        if (leftTextColor != resDefVal) {
            tvLeft.setTextColor(context.getResources().getColor(leftTextColor));
        }
        if (leftHintColor != resDefVal) {
            tvLeft.setHintTextColor(context.getResources().getColor(leftHintColor));
        }

        // 右边部分颜色
        if (rightTextColor != resDefVal) {
            tvRight.setTextColor(context.getResources().getColor(rightTextColor));
        }
        if (rightHintColor != resDefVal) {
            tvRight.setHintTextColor(context.getResources().getColor(rightHintColor));
        }
        tvRight.setText(rightText);
        if (rightTextSize == resDefVal) {
            // 默认大小是 16sp
            tvRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
        } else {
            tvRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightTextSize);
        }
        tvRight.setHint(rightHint);
        tvRight.setMaxLines(maxLines);
        if (maxLines == 1) {
            tvRight.setSingleLine(true);
        }

        // The drawables go on tvRightWithDrawable, not on tvRight.
        tvRightSetDrawable();

        if (topMarginColor != resDefVal) {
            ivDividerTop.setImageResource(topMarginColor);
        }

        if (bottomMarginColor != resDefVal) {
            ivDividerBottom.setImageResource(bottomMarginColor);
        }

        // Last use of ta. Any read placed after recycle would be invalid.
        ta.recycle();
    }

    /**
     * 字段右边设置箭头
     */
    private void tvRightSetDrawable() {

        Drawable endDrawable = null;
        Drawable startDrawable = null;
        // Null is tested before the sentinel comparison to avoid an unboxing exception. Null and
        // -1 both leave that side empty.
        if (tvEndDrawableSrc != null && tvEndDrawableSrc != resDefVal) {
            endDrawable = getDrawable(tvEndDrawableSrc);
        }
        if (tvStartDrawableSrc != null && tvStartDrawableSrc != resDefVal) {
            startDrawable = getDrawable(tvStartDrawableSrc);
        }

        // Sets all four sides together, so the top and bottom drawables are always removed.
        tvRightWithDrawable.setCompoundDrawables(startDrawable, null, endDrawable, null);
    }


    /**
     * 获取左边 textview text
     */
    public CharSequence getLeftText() {
        return tvLeft.getText();
    }

    public String getRightText() {
        return tvRight.getText().toString();
    }

    public String getRightTextHint() {
        // Gives "" instead of null when there is no hint.
        CharSequence hint = tvRight.getHint();
        return hint == null ? "" : hint.toString();
    }

    public TextView getTvLeft() {
        return tvLeft;
    }

    public TextView getTvRight() {
        return tvRight;
    }

    public void setBottomSrc(int resId) {
        ivDividerBottom.setImageResource(resId);
    }

    /**
     * Shows ivRight and loads the URL through ImageLoader2.loadAvatarSmall only when the URL is
     * non-empty; otherwise it hides ivRight.
     */
    public void setImageUrl(String imgUrl) {
        if (!TextUtils.isEmpty(imgUrl)) {
            ivRight.setVisibility(VISIBLE);
            ImageLoader2.loadAvatarSmall(ivRight, imgUrl);
        } else {
            ivRight.setVisibility(GONE);
        }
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
        // Removes drawables from both text views. The stored ids are kept, so either drawable
        // setter brings back both sides on tvRightWithDrawable.
        tvRight.setCompoundDrawables(null, null, null, null);
        tvRightWithDrawable.setCompoundDrawables(null, null, null, null);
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
     * Saves the id and redraws from both fields, so the start drawable is redrawn as well.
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
