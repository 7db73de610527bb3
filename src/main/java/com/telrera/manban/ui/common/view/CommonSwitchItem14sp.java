/*
 * A label-and-switch row with top and bottom divider images, inflated from
 * item_custom_switch_item14sp. The child views are found first, and then the CommonSwitchItem
 * attributes fill in the label, the divider images and the initial checked state. The checked
 * state can be read or set directly, and setSwitchBtnClick decides whether the switch toggles
 * itself or a callback takes over taps.
 */
package com.telrera.manban.ui.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.suke.widget.SwitchButton;
import com.telrera.manban.R;

public class CommonSwitchItem14sp extends LinearLayout {
    private Context context;
    private TextView tvLeft;
    private SwitchButton switchButton;
    private ImageView ivDividerTop, ivDividerBottom;

    public CommonSwitchItem14sp(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.item_custom_switch_item14sp, this);
        tvLeft = findViewById(R.id.tv_left_text);
        switchButton = findViewById(R.id.switch_button);
        ivDividerTop = findViewById(R.id.iv_divider_top);
        ivDividerBottom = findViewById(R.id.iv_divider_bottom);

        // Needs the view fields found above, because obtainAttrs sets the label, images and switch
        // directly.
        obtainAttrs(context, attrs);

    }

    private void obtainAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonSwitchItem);
        // Index-based reads follow the order of the CommonSwitchItem styleable declaration.
        String leftText = typedArray.getString(4);
        // With the -1 default, a missing attribute leaves the layout's image in place.
        int dividerTopResource = typedArray.getResourceId(2, -1);
        int dividerBottomResource = typedArray.getResourceId(1, -1);

        // false 或者 true
        boolean switchDef = typedArray.getBoolean(0, false);
        // Recycled after the last read; only the locals are used from here on.
        typedArray.recycle();

        tvLeft.setText(leftText);
        if (dividerTopResource != -1) ivDividerTop.setImageResource(dividerTopResource);
        if (dividerBottomResource != -1)
            ivDividerBottom.setImageResource(dividerBottomResource);

        switchButton.setChecked(switchDef);
    }

    /**
     * 使switch不可点击
     */
    public void disableSwitchBtnClick(DoSomething doSomething) {
        // false installs the touch-consuming listener: the switch no longer flips on a tap, and
        // each ACTION_UP calls the callback instead.
        setSwitchBtnClick(false, doSomething);
    }

    public SwitchButton getSwitchButton() {
        return switchButton;
    }

    public TextView getTvLeft() {
        return tvLeft;
    }

    public boolean isChecked(){
        return switchButton.isChecked();
    }

    public void setCheck(boolean checked){
        // Sets the state in code, which stays possible while touches are intercepted.
        switchButton.setChecked(checked);
    }
    /**
     * 下面分割线的图片
     */
    public void setDividerBottomSrc(@DrawableRes int resId) {
        ivDividerBottom.setImageResource(resId);
    }


    public void setLeftText(CharSequence text){
        tvLeft.setText(text);
    }

    /**
     * disable true drops the listener and restores the switch's own touch handling. Otherwise
     * every event is consumed by returning true, and only ACTION_UP invokes the callback, once per
     * tap. A null callback makes taps do nothing. Each call replaces the previous listener because
     * a view keeps only one.
     */
    public void setSwitchBtnClick(boolean disable, DoSomething doSomething) {
        if (switchButton == null) return;
        if (disable) switchButton.setOnTouchListener(null);
        else {
            switchButton.setOnTouchListener((v, event) -> {
                if (event.getActionMasked() == MotionEvent.ACTION_UP)
                    if (doSomething != null) {
                        doSomething.doSomething();
                    }
                return true;
            });
        }
    }

    /**
     * A no-argument tap callback; callers query isChecked for the state.
     */
    public interface DoSomething {
        void doSomething();
    }


}
