/*
 * Adapts the picker view's option-selected callback. It keeps the day, month and year IntRef
 * boxes, the three option lists and a React Native Callback, and hands them with the chosen
 * indices to NativePublicModule.onWechatSendTimePicked. Because the IntRef boxes are shared
 * objects, values written by that handler are visible to whoever holds the same boxes.
 */
package com.telrera.manban.ui.reactnative.modules;

import android.view.View;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.facebook.react.bridge.Callback;

import java.util.List;

import kotlin.jvm.internal.Ref;

/**
 * 时间选择器的事件监听
 */
 
//类引用才能修改 引用传递
public final class PickerOptionsListener implements OnOptionsSelectListener {
    public final Ref.IntRef $onDayRef;
    public final Ref.IntRef $onMonthRef;
    public final Ref.IntRef $onYearRef;
    public final List $months;
    public final List $years;
    public final List $validDays;
    public final Callback $callback;

    public PickerOptionsListener(Ref.IntRef onDayRef, Ref.IntRef onMonthRef, Ref.IntRef onYearRef, List months, List years, List validDays, Callback callback) {
        this.$onDayRef = onDayRef;
        this.$onMonthRef = onMonthRef;
        this.$onYearRef = onYearRef;
        this.$months = months;
        this.$years = years;
        this.$validDays = validDays;
        this.$callback = callback;
    }

    @Override
    public final void onOptionsSelect(int options1, int options2, int options3, View view) {
        // options1 to options3 are the selected positions of the three wheels, passed through
        // unchanged.
        NativePublicModule.onWechatSendTimePicked(this.$onDayRef, this.$onMonthRef, this.$onYearRef, this.$months, this.$years, this.$validDays, this.$callback, options1, options2, options3, view);
    }
}
