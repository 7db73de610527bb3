/*
 * Weekday header row for the calendar library's week bar. The inflated layout supplies the column
 * views; selecting a date highlights its column, and a change of first weekday relabels the
 * columns from a string array.
 */
package com.telrera.manban.view.calendar;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.WeekBar;
import com.telrera.manban.R;

public class CustomWeekBar extends WeekBar {
    /**
     * Column currently highlighted; it starts at 0, so the first selection clears column 0 before
     * setting its own.
     */
    private int selectedIndex;

    public CustomWeekBar(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.layout_custom_week_bar, this, true);
    }

    // Moves the highlight to the weekday column of the selected date
    @Override
    protected void onDateSelected(Calendar calendar, int weekStart, boolean isClick) {
        getChildAt(selectedIndex).setSelected(false);
        int index = getViewIndexByCalendar(calendar, weekStart);
        getChildAt(index).setSelected(true);
        selectedIndex = index;
    }

    // Relabels the columns for the given first day of the week
    @Override
    protected void onWeekStartChange(int weekStart) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            TextView child = (TextView) getChildAt(i);
            child.setText(getWeekText(i, weekStart));
        }
    }

    private String getWeekText(int index, int weekStart) {
        String[] allWeekText = getContext().getResources().getStringArray(R.array.chinese_week_string_array);
        // Maps a column to an array entry by first weekday. A value of 1 uses the column as is. A
        // value of 2 shifts forward, so column 0 gives entry 1 and column 6 gives entry 0. Any
        // other value shifts back, so column 0 gives entry 6 and column 1 gives entry 0.
        if (weekStart == 1) {
            return allWeekText[index];
        } else if (weekStart == 2) {
            return allWeekText[(index == 6) ? 0 : ++index];
        } else {
            return allWeekText[(index == 0) ? 6 : --index];
        }
    }

}
