/*
 * Holds one calendar month-header view and looks up its text view by id once in the constructor,
 * so the code that binds each month can set the label through the field.
 */
package com.telrera.manban.ui.common.dialog.TimeSel;

import android.view.View;
import android.widget.TextView;

import com.kizitonwose.calendarview.ui.ViewContainer;
import com.telrera.manban.R;

import org.jetbrains.annotations.NotNull;

/**
 * 月的日历
 */
public class MonthViewContainer extends ViewContainer {
    TextView textView;

    public MonthViewContainer(@NotNull View view) {
        super(view);
        textView = getView().findViewById(R.id.exFourHeaderText);
    }
}
