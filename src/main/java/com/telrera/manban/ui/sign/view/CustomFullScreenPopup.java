/*
 * Full-screen picker between a day view and a three-day view. The caller may preset curViewType
 * before the popup is created, and onCreate then marks that choice with its check icon. Tapping
 * either option stores the new type and updates the icons. Any tap on the option rows or the
 * background closes the popup, after which getCurViewType gives the result.
 */
package com.telrera.manban.ui.sign.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.impl.FullScreenPopupView;
import com.telrera.manban.R;

/**
 * 1、定义ViewType ：DayView ThreeDayView
 * 2、设置当前viewType
 * 3、点击事件监听回调
 */
public class CustomFullScreenPopup extends FullScreenPopupView implements View.OnClickListener {


    /**
     * popup 视图类型
     */
    public enum ViewType {
        DayView,//日视图
        ThreeDayView,//三日视图
    }

    /**
     * 当前视图
     */
    private volatile ViewType curViewType = null;

    public ViewType getCurViewType() {
        return curViewType;
    }

    public void setCurViewType(ViewType currentViewType) {
        this.curViewType = currentViewType;
    }

    FrameLayout flRoot;

    ImageView ivDaySelect;
    FrameLayout flDayView;

    ImageView ivThreeDaySelect;
    FrameLayout flThreeDayView;

    public CustomFullScreenPopup(@NonNull Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_custom_full_screen_popup;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        flRoot = findViewById(R.id.fl_root);

        ivDaySelect = findViewById(R.id.iv_day_select);
        flDayView = findViewById(R.id.fl_day_view);
        ivThreeDaySelect = findViewById(R.id.iv_three_day_select);
        flThreeDayView = findViewById(R.id.fl_three_day_view);
        flDayView.setOnClickListener(this);
        flThreeDayView.setOnClickListener(this);
        flRoot.setOnClickListener(this);

        // setFlag needs the icon views, so a type preset before creation can only be applied here.
        if (curViewType != null) {
            setFlag(curViewType);
        }

    }

    /**
     * 设置选中的图标
     */
    public boolean setFlag(ViewType type) {
        // After a call, exactly one of the two check icons is visible. The method always returns
        // true.
        switch (type) {
            case DayView:
                ivDaySelect.setVisibility(View.VISIBLE);
                ivThreeDaySelect.setVisibility(View.GONE);
                break;
            case ThreeDayView:
                ivDaySelect.setVisibility(View.GONE);
                ivThreeDaySelect.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_day_view:
                setCurViewType(ViewType.DayView);
                setFlag(ViewType.DayView);
                break;
            case R.id.fl_three_day_view:
                setCurViewType(ViewType.ThreeDayView);
                setFlag(ViewType.ThreeDayView);
                break;
        }
        // Every click dismisses, including a tap on the background, which leaves curViewType
        // unchanged.
        dismiss();
    }


}
