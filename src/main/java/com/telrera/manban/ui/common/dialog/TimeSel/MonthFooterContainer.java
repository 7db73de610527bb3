package com.telrera.manban.ui.common.dialog.TimeSel;

import android.view.View;

import com.kizitonwose.calendarview.ui.ViewContainer;
import com.telrera.manban.R;

import o.c.a.e_2;

/**
 * Footer holder for a month; the divider is looked up once here so the binder can reuse it.
 */
public class MonthFooterContainer extends ViewContainer {


    View dividerView;

    public MonthFooterContainer(@e_2 View view) {
        super(view);
        dividerView = getView().findViewById(R.id.iv_time_sel_footer_divider);
    }
}
