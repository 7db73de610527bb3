/*
 * A row with a left label, a SwitchButton and divider images above and below, inflated from
 * item_custom_switch_item2. The constructor locates the child views, then applies the
 * CommonSwitchItem attributes for the label, any divider drawables and the starting checked state.
 * setSwitchBtnClick can take taps away from the switch and deliver them to a callback, after which
 * the caller sets the state through setCheck.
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

public class CommonSwitchItemSwichBtnNotSwich extends LinearLayout {
    private Context context;
    private TextView tvLeft;
    private SwitchButton switchButton;
    private ImageView ivDividerTop, ivDividerBottom;

    public CommonSwitchItemSwichBtnNotSwich(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.item_custom_switch_item2, this);
        tvLeft = findViewById(R.id.tv_left_text);
        switchButton = findViewById(R.id.switch_button);
        ivDividerTop = findViewById(R.id.iv_divider_top);
        ivDividerBottom = findViewById(R.id.iv_divider_bottom);

        // Runs after the view lookups because obtainAttrs writes into those views.
        obtainAttrs(context, attrs);

    }

    private void obtainAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonSwitchItem);
        // Each read depends on the attribute's index within the CommonSwitchItem styleable.
        String leftText = typedArray.getString(4);
        // A missing divider attribute gives -1 and leaves the layout image unchanged.
        int dividerTopResource = typedArray.getResourceId(2, -1);
        int dividerBottomResource = typedArray.getResourceId(1, -1);

        // false 或者 true
        boolean switchDef = typedArray.getBoolean(0, false);
        // Recycled once the values are held in locals, which are what the views get.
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
        // false installs a listener that eats touches, so the switch stays unchanged and the
        // callback runs on each ACTION_UP.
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
        // Programmatic state change, usable while taps are intercepted.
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
     * If disable is true, the listener is cleared and normal toggling returns. If not, all events
     * are consumed, so the switch never flips from touch, and the callback runs on ACTION_UP only.
     * A null callback means taps do nothing. A new call replaces the one stored listener.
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
     * Fired without data on an intercepted tap; the state is read with isChecked.
     */
    public interface DoSomething {
        void doSomething();
    }


}
