/*
 * A row with a left label, a SwitchButton, and top and bottom divider images, inflated from
 * item_custom_switch_item. The constructor first looks up the child views and then applies the
 * CommonSwitchItem attributes to them. Callers read or set the checked state directly, and they
 * can use setSwitchBtnClick to route taps to a callback instead of letting the switch toggle
 * itself.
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

public class CommonSwitchItem extends LinearLayout {
    private Context context;
    private TextView tvLeft;
    private SwitchButton switchButton;
    private ImageView ivDividerTop, ivDividerBottom;

    public CommonSwitchItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.item_custom_switch_item, this);
        tvLeft = findViewById(R.id.tv_left_text);
        switchButton = findViewById(R.id.switch_button);
        ivDividerTop = findViewById(R.id.iv_divider_top);
        ivDividerBottom = findViewById(R.id.iv_divider_bottom);

        // Must run after the findViewById calls, because obtainAttrs writes straight into those
        // views.
        obtainAttrs(context, attrs);

    }

    private void obtainAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonSwitchItem);
        // The attributes are read by their position in the CommonSwitchItem styleable.
        String leftText = typedArray.getString(4);
        // -1 marks an absent attribute, in which case the layout's own divider image is kept.
        int dividerTopResource = typedArray.getResourceId(2, -1);
        int dividerBottomResource = typedArray.getResourceId(1, -1);

        // false 或者 true
        boolean switchDef = typedArray.getBoolean(0, false);
        // All values are copied into locals before recycling, so the views are set from those
        // locals.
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
        // Passing false installs the consuming listener, so the switch stops toggling itself and
        // each finger lift runs the callback; the caller then changes state through setCheck.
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
        // Changes the state in code and still works while touches are being swallowed.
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
     * true removes any listener so the switch handles touches itself again. false installs a
     * listener that returns true for every event, so the switch never receives touches, and the
     * callback runs once per gesture on ACTION_UP. A null callback swallows taps with no effect. A
     * view holds one touch listener, so each call replaces the last.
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
     * The callback takes no arguments; read the current state with isChecked.
     */
    public interface DoSomething {
        void doSomething();
    }


}
