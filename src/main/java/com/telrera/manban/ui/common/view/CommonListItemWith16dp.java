/*
 * Builds a list row with the same fields, setters and divider rules as CommonListItem, inflated
 * from item_custom_list_with_16dp instead. Attributes are read into fields first; then the layout
 * is inflated, its views are found, and the stored text, hint and divider settings are applied.
 * The divider value picks the indented or the full-width bottom line, and a boolean shows the top
 * line. Later setters update both the fields and the right TextView.
 */
package com.telrera.manban.ui.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.telrera.manban.R;
import com.telrera.manban.ext.utils.image.ImageLoader2;

/**
 * 底部默认有 16dp的缩进
 * {@link CommonListItem}
 */
public class CommonListItemWith16dp extends LinearLayout {
    //分割线左侧缩进
    private static int MARGIN_LEFT = 0;
    //分割线通长
    private static int MATCH = 1;
    private Context context;
    private String leftText;
    private String rightText;
    private String rightTextHint;
    private final TextView tvLeft;
    private final TextView tvRight;
    private final ImageView ivRight;
    private final View dividerTop;
    private final View divider15dp;
    private final View dividerMatch;
    //分割线
    private int divider = MARGIN_LEFT;
    //顶部分割线
    private boolean dividerTopShow;

    public CommonListItemWith16dp(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Runs before inflation because it only fills plain fields; the views are looked up after
        // the layout exists.
        obtainAttrs(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.item_custom_list_with_16dp, this);

        tvLeft = findViewById(R.id.tv_left);
        tvRight = findViewById(R.id.tv_common_item_list_content);
        ivRight = findViewById(R.id.iv_right_src);
        dividerTop = findViewById(R.id.divider_top);
        divider15dp = findViewById(R.id.divider_15dp);
        dividerMatch = findViewById(R.id.divider_match);

        tvLeft.setText(leftText);
        // Empty attributes keep the layout's own hint and text.
        if (!TextUtils.isEmpty(rightTextHint)) {
            tvRight.setHint(rightTextHint);
        }
        if (!TextUtils.isEmpty(rightText)) {
            tvRight.setText(rightText);
        }
        // A divider value of 0 (the default) shows the indented line and hides the full-width one.
        // Any other value, for example 1, shows only the full-width line.
        if (divider == MARGIN_LEFT) {
            divider15dp.setVisibility(VISIBLE);
        } else {
            divider15dp.setVisibility(GONE);
        }
        //是否显示 顶部分割线
        dividerTop.setVisibility(dividerTopShow ? VISIBLE : GONE);
        //是否是默认线
        dividerMatch.setVisibility(divider == MARGIN_LEFT ? GONE : VISIBLE);
    }

    private void obtainAttrs(Context context, AttributeSet attrs) {
        // Reads by position from the CommonListItem styleable, so these indices must match its
        // attribute order.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonListItem);
        leftText = typedArray.getString(3);
        rightText = typedArray.getString(4);
        rightTextHint = typedArray.getString(5);
        divider = typedArray.getInteger(0, MARGIN_LEFT);
        dividerTopShow = typedArray.getBoolean(1, false);
        typedArray.recycle();
    }

    /**
     * 获取 右边内容
     */
    public String getText() {
        return tvRight.getText().toString();
    }

    /**
     * 设置left的内容
     */
    public void setLeftText(String text) {
        // Null or empty text is ignored, so this method cannot clear the label.
        if (!TextUtils.isEmpty(text)) {
            tvLeft.setText(text);
        }
    }

    public TextView getTvRight() {
        return tvRight;
    }

    public ImageView getIvRight() {
        return ivRight;
    }

    public String getTextHint() {
        return tvRight.getHint().toString();
    }

    /**
     * 获取left的内容
     */
    public String getLeftText() {
        return tvLeft.getText().toString();
    }

    /**
     * 隐藏箭头
     */
    public void setNoArrow() {
        tvRight.setCompoundDrawables(null, null, null, null);
    }

    /**
     * 设置right的hint
     */
    public void setRightTextHint(String hint) {
        this.rightTextHint = hint;
        // An empty hint is stored in the field, but the view keeps its current hint.
        if (!TextUtils.isEmpty(rightTextHint)) {
            tvRight.setHint(rightTextHint);
        }
    }

    /**
     * 设置right的hint
     */
    public void setRightTextHint(String hint, float size) {
        this.rightTextHint = hint;
        if (!TextUtils.isEmpty(rightTextHint)) {
            // setTextSize runs only for a non-empty hint, and it changes the size of the view's
            // text as well as its hint.
            tvRight.setHint(rightTextHint);
            tvRight.setTextSize(size);
        }
    }

    /**
     * 设置right的内容
     */
    public void setRightText(String text) {
        this.rightText = text;
        // Non-empty text also clears the hint. So after setRightText("x"), a later
        // setRightText("") leaves a blank field until a new hint is set.
        if (!TextUtils.isEmpty(rightText)) {
            tvRight.setText(rightText);
            tvRight.setHint("");
        } else {
            tvRight.setText("");
        }
    }

    /**
     * 设置right的内容 并且设置文字大小
     */
    public void setRightText(String text, float size) {
        this.rightText = text;
        // Empty text changes nothing on the view, although the field is still overwritten.
        if (!TextUtils.isEmpty(rightText)) {
            tvRight.setText(rightText);
            tvRight.setTextSize(size);
            tvRight.setHint("");
        }
    }

    public void setRightEmpty() {
        // Clears only the text; the hint stays visible.
        rightText = "";
        tvRight.setText("");
    }

    public void setImageUrl(String url) {
        // A null or empty URL hides the image with GONE. Otherwise the image is shown and loaded
        // through ImageLoader2.loadAvatarSmall.
        if (!TextUtils.isEmpty(url)) {
            ivRight.setVisibility(VISIBLE);
            ImageLoader2.loadAvatarSmall(ivRight, url);
        } else {
            ivRight.setVisibility(GONE);
        }
    }
}
