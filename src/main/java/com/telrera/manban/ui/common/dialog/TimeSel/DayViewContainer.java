/*
 * Holds the three text views of one calendar day cell and the CalendarDay it currently shows, so
 * the day binder can fill the cell and its click listener can tell which day was tapped.
 * SelPosition says where a cell sits in a selection, which picks its background and text colors.
 */
package com.telrera.manban.ui.common.dialog.TimeSel;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.kizitonwose.calendarview.model.CalendarDay;
import com.kizitonwose.calendarview.ui.ViewContainer;
import com.telrera.manban.R;

import org.jetbrains.annotations.NotNull;

public class DayViewContainer extends ViewContainer {
     TextView tvTop;
     TextView tvMid;
     /**放置bottom文字*/
     TextView tvBom;
     CalendarDay day;
     public DayViewContainer(@NotNull View view) {
        super(view);
        tvTop = view.findViewById(R.id.tv_top);
        tvMid = view.findViewById(R.id.tv_mid);
        tvBom = view.findViewById(R.id.tv_bottom);
    }

     public DayViewContainer setMidTypeFace(@NotNull Typeface typeface) {
        tvMid.setTypeface(typeface);
        return this;
    }


    public enum SelPosition{
        /**选中开始*/
        SelStart,
        /**选中中间*/
        SelMid,
        /**选中结束*/
        SelEnd,
        /**选中单个*/
        SelSingle,
        /**未选中*/
        Def

    }
}
