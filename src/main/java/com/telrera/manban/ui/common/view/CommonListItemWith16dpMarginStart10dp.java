/*
 * A settings-style row that shows a left label, a right value text with an optional hint, an
 * optional right image, and a top divider plus one of two bottom dividers. The constructor reads
 * the XML attributes into fields, inflates the row layout, and then pushes those fields into the
 * views. After that, the public setters change the views directly, and the getters read text back
 * from the views rather than from the fields.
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

public class CommonListItemWith16dpMarginStart10dp extends LinearLayout {
    /**
     * MARGIN_LEFT is 0 and is also the default for the divider attribute; any other divider value
     * selects the full-width divider.
     */
    private static int MARGIN_LEFT = 0, MATCH = 1;
    private final TextView tvLeft;
    private final TextView tvRight;
    private final ImageView ivRight;
    private final View dividerTop, dividerMatch, divider15dp;
    private Context context;
    private String leftText;
    private String rightText, rightTextHint;
    private int divider;
    private boolean dividerTopShow;

    public CommonListItemWith16dpMarginStart10dp(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Attributes are read before inflating because only fields are filled here, and the lines
        // below copy those fields into the views.
        obtainAttrs(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.item_custom_list_with_16dp_margin_start_10dp, this);
        tvLeft = findViewById(R.id.tv_left_text);
        tvRight = findViewById(R.id.tv_right_text);
        ivRight = findViewById(R.id.iv_right);
        dividerTop = findViewById(R.id.divider_top);
        divider15dp = findViewById(R.id.divider_15dp);
        dividerMatch = findViewById(R.id.divider_match);
        tvLeft.setText(leftText);
        // Hint and text are applied only when non-empty, so a missing attribute keeps whatever the
        // layout itself defines.
        if (!TextUtils.isEmpty(rightTextHint)) tvRight.setHint(rightTextHint);
        if (!TextUtils.isEmpty(rightText)) tvRight.setText(rightText);
        // Exactly one bottom divider shows: divider 0 gives divider15dp VISIBLE and dividerMatch
        // GONE, while divider 1 gives the reverse.
        divider15dp.setVisibility(divider == MARGIN_LEFT ? VISIBLE : GONE);
        dividerTop.setVisibility(dividerTopShow ? VISIBLE : GONE);
        dividerMatch.setVisibility(divider == MARGIN_LEFT ? GONE : VISIBLE);
    }

    private void obtainAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonListItem);
        // The values are read by position within the CommonListItem styleable, so reordering that
        // declaration changes which value lands in which field.
        leftText = typedArray.getString(3);
        //右边文字
        rightText = typedArray.getString(4);
        //右边默认hint
        rightTextHint = typedArray.getString(5);
        //divider
        divider = typedArray.getInteger(0, MARGIN_LEFT);
        //顶部分割线
        dividerTopShow = typedArray.getBoolean(1, false);
        // The TypedArray is recycled only after every read; it must not be touched afterwards.
        typedArray.recycle();
    }

    public ImageView getIvRight() {
        return ivRight;
    }

    /**
     * Reads the view, not leftText, so the result reflects later setLeftText calls.
     */
    public String getLeftText() {
        return tvLeft.getText().toString();
    }

    public String getText() {
        return tvRight.getText().toString();
    }

    public String getTextHint() {
        return tvRight.getHint().toString();
    }

    public TextView getTvRight() {
        return tvRight;
    }


    /**
     * Hides both bottom dividers; no method here shows either one again.
     */
    public void setDividerMatchGone() {
        dividerMatch.setVisibility(GONE);
        divider15dp.setVisibility(GONE);
    }

    /**
     * 设置小头像
     */
    public void setImageUrl(String avatarImg) {
        // Null or empty hides the image; otherwise the image is made visible before the load
        // starts.
        if (!TextUtils.isEmpty(avatarImg)) {
            ivRight.setVisibility(VISIBLE);
            ImageLoader2.loadAvatarSmall(ivRight, avatarImg);
        } else {
            ivRight.setVisibility(GONE);
        }
    }

    /**
     * Null or empty input is ignored, so the previous label stays.
     */
    public void setLeftText(String rightText) {
        if (!TextUtils.isEmpty(rightText)) {
            tvLeft.setText(rightText);
        }
    }

    public void setNoArrow() {
        // Clears every compound drawable of the right text, not only the end one.
        tvRight.setCompoundDrawables(null, null, null, null);
    }

    public void setRightEmpty() {
        // The hint is left as it is, so it shows again once the text is empty.
        this.rightText = "";
        tvRight.setText("");

    }

    public void setRightText(String rightText) {
        this.rightText = rightText;
        // A non-empty value also clears the hint. For example, setRightText("a") followed by
        // setRightText("") leaves both the text and the hint blank until setRightTextHint is
        // called.
        if (!TextUtils.isEmpty(rightText)) {
            tvRight.setText(rightText);
            tvRight.setHint("");
        } else {
            tvRight.setText("");

        }
    }

    public void setRightTextHint(String rightTextHint) {
        this.rightTextHint = rightTextHint;
        // The field is stored even when empty, but the view keeps its old hint in that case.
        if (!TextUtils.isEmpty(rightTextHint)) {
            tvRight.setHint(rightTextHint);
        }
    }

    public void setRightTextHint(String rightTextHint, float size) {
        this.rightTextHint = rightTextHint;
        if (!TextUtils.isEmpty(rightTextHint)) {
            tvRight.setHint(rightTextHint);
            // setTextSize uses sp and resizes the whole TextView, so the value text changes size
            // as well as the hint.
            tvRight.setTextSize(size);
        }
    }

    public void setRightText(String rightText, float size) {
        this.rightText = rightText;
        // Empty input leaves the view untouched here, unlike the one-argument overload, which
        // blanks the text.
        if (!TextUtils.isEmpty(rightText)) {
            tvRight.setText(rightText);
            tvRight.setTextSize(size);
            tvRight.setHint("");
        }
    }
}
