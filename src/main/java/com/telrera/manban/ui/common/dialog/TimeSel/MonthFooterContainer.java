/*
 * Wraps one calendar footer view for the calendar library and finds its divider view by id once,
 * in the constructor, for later binding code to use.
 */
package com.telrera.manban.ui.common.dialog.TimeSel;

import android.view.View;

import com.kizitonwose.calendarview.ui.ViewContainer;
import com.telrera.manban.R;

import org.jetbrains.annotations.NotNull;

public class MonthFooterContainer extends ViewContainer {


    View dividerView;

    public MonthFooterContainer(@NotNull View view) {
        super(view);
        dividerView = getView().findViewById(R.id.iv_time_sel_footer_divider);
    }
}
