// Stand-in for CalendarView 3.7.x by huanghaibin (com.haibin:calendarview), which no registry here serves: only
// the members this app calls. The row of weekday labels above the days; subclasses may bring their own views.
package com.haibin.calendarview;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class WeekBar extends LinearLayout {
    private static final String[] WEEK_TEXT = {"日", "一", "二", "三", "四", "五", "六"};

    public WeekBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    /** Called when a day is selected: moves a highlight to its column, if the bar has one. */
    protected void onDateSelected(Calendar calendar, int weekStart, boolean isClick) {
    }

    /** Called when the first day of the week changes: relabels the columns. */
    protected void onWeekStartChange(int weekStart) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof TextView) {
                ((TextView) getChildAt(i)).setText(WEEK_TEXT[(i + weekStart - 1) % 7]);
            }
        }
    }

    /** The column, 0..6, of the day's weekday when weeks start on weekStart (1 Sunday, 2 Monday, 7 Saturday). */
    protected int getViewIndexByCalendar(Calendar calendar, int weekStart) {
        java.util.Calendar date = java.util.Calendar.getInstance();
        date.set(calendar.getYear(), calendar.getMonth() - 1, calendar.getDay());
        int week = date.get(java.util.Calendar.DAY_OF_WEEK); // 1 Sunday .. 7 Saturday
        return (week - weekStart + 7) % 7;
    }

    /** The plain bar: one centred label a column. */
    void addDefaultLabels() {
        for (int i = 0; i < 7; i++) {
            TextView label = new TextView(getContext());
            label.setGravity(Gravity.CENTER);
            label.setPadding(0, 8, 0, 8);
            addView(label, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
