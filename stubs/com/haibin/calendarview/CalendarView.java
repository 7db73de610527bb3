// Stand-in for CalendarView 3.7.x by huanghaibin (com.haibin:calendarview), which no registry here serves: only
// the members this app calls. A one-week calendar: the week bar over one row of days. The layout may name the
// classes with app:week_view and app:week_bar_view, the first day of the week with app:week_start (sun, mon, sat)
// and the row height with app:calendar_height. It keeps the selected day, marks the days the app gives schemes
// for, and reports selections (clicks or scrollToCalendar) and week changes to the listeners.
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalendarView extends LinearLayout {

    public interface OnCalendarSelectListener {
        /** A day outside the selectable range was picked. */
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnWeekChangeListener {
        /** The days of the week now shown, first to last. */
        void onWeekChange(List<Calendar> weekCalendars);
    }

    private final WeekBar weekBar;
    private final WeekView weekView;
    /** 1 Sunday, 2 Monday, 7 Saturday, as java.util.Calendar counts. */
    private int weekStart = 1;
    int calendarHeight;
    private Calendar selected;
    private Map<String, Calendar> schemes = new HashMap<>();
    private OnCalendarSelectListener selectListener;
    private OnWeekChangeListener weekChangeListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        calendarHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56, getResources().getDisplayMetrics());
        String weekViewClass = null;
        String weekBarClass = null;
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                String name = attrs.getAttributeName(i);
                String value = attrs.getAttributeValue(i);
                if ("week_view".equals(name)) weekViewClass = value;
                else if ("week_bar_view".equals(name)) weekBarClass = value;
                else if ("week_start".equals(name)) weekStart = parseWeekStart(value);
                else if ("calendar_height".equals(name)) calendarHeight = parseDimension(attrs, i, value, calendarHeight);
            }
        }
        WeekBar bar = instantiate(weekBarClass, WeekBar.class);
        if (bar == null) {
            bar = new WeekBar(context);
            bar.addDefaultLabels();
        }
        weekBar = bar;
        WeekView view = instantiate(weekViewClass, WeekView.class);
        weekView = view != null ? view : new WeekView.DefaultWeekView(context);
        weekView.calendarView = this;
        addView(weekBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(weekView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, calendarHeight));
        weekBar.onWeekStartChange(weekStart);
        java.util.Calendar now = java.util.Calendar.getInstance();
        showWeekOf(Calendar.of(now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH) + 1,
                now.get(java.util.Calendar.DAY_OF_MONTH)));
        weekBar.onDateSelected(selected, weekStart, false);
    }

    private static int parseWeekStart(String value) {
        if ("mon".equals(value)) return 2;
        if ("sat".equals(value)) return 7;
        if ("sun".equals(value)) return 1;
        try {
            int v = Integer.parseInt(value);
            return v == 2 || v == 7 ? v : 1;
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    private int parseDimension(AttributeSet attrs, int index, String value, int fallback) {
        int res = attrs.getAttributeResourceValue(index, 0);
        if (res != 0) return getResources().getDimensionPixelSize(res);
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("([0-9.]+)\\s*(dip|dp|sp|px)?").matcher(value == null ? "" : value);
        if (!m.matches()) return fallback;
        float number = Float.parseFloat(m.group(1));
        String unit = m.group(2);
        int type = "px".equals(unit) ? TypedValue.COMPLEX_UNIT_PX
                : "sp".equals(unit) ? TypedValue.COMPLEX_UNIT_SP : TypedValue.COMPLEX_UNIT_DIP;
        return (int) TypedValue.applyDimension(type, number, getResources().getDisplayMetrics());
    }

    private <T extends View> T instantiate(String className, Class<T> type) {
        if (className == null || className.isEmpty()) return null;
        try {
            return Class.forName(className).asSubclass(type).getConstructor(Context.class).newInstance(getContext());
        } catch (ReflectiveOperationException | RuntimeException e) {
            throw new IllegalStateException("can't create " + className, e);
        }
    }

    /** The selected day, with its scheme if it has one. */
    public Calendar getSelectedCalendar() {
        return selected;
    }

    /** The smallest number of days a range selection may span; this calendar selects single days (-1). */
    public int getMinSelectRange() {
        return -1;
    }

    /** The marks to show, keyed by Calendar.toString() (yyyyMMdd). */
    public void setSchemeDate(Map<String, Calendar> schemeDates) {
        schemes = schemeDates == null ? new HashMap<>() : new HashMap<>(schemeDates);
        for (Calendar day : weekView.mItems) day.mergeScheme(schemes.get(day.toString()));
        weekView.invalidate();
    }

    /** The colour of the selection and the default colour of the scheme marks. */
    public void setThemeColor(int selectedThemeColor, int schemeColor) {
        weekView.mSelectedPaint.setColor(selectedThemeColor);
        weekView.mSchemePaint.setColor(schemeColor);
        weekView.invalidate();
    }

    /** Takes the listener and tells it the day selected now, once the caller's set-up has run (posted, as the library does). */
    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        selectListener = listener;
        if (listener != null && selected != null) post(() -> {
            if (selectListener == listener && selected != null) listener.onCalendarSelect(selected, false);
        });
    }

    public void setOnWeekChangeListener(OnWeekChangeListener listener) {
        weekChangeListener = listener;
    }

    /** Selects the day (month 1..12), moving to its week. */
    public void scrollToCalendar(int year, int month, int day) {
        select(Calendar.of(year, month, day), false);
    }

    public void scrollToCalendar(int year, int month, int day, boolean smoothScroll) {
        scrollToCalendar(year, month, day);
    }

    /** Selects today. */
    public void scrollToCurrent() {
        java.util.Calendar now = java.util.Calendar.getInstance();
        scrollToCalendar(now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH) + 1,
                now.get(java.util.Calendar.DAY_OF_MONTH));
    }

    public void scrollToCurrent(boolean smoothScroll) {
        scrollToCurrent();
    }

    void onDayClick(Calendar day) {
        select(day, true);
    }

    private void select(Calendar day, boolean isClick) {
        boolean weekChanged = !weekView.mItems.contains(day);
        if (weekChanged) {
            showWeekOf(day);
            if (weekChangeListener != null) weekChangeListener.onWeekChange(new ArrayList<>(weekView.mItems));
        } else {
            selected = weekView.mItems.get(weekView.mItems.indexOf(day));
            weekView.invalidate();
        }
        weekBar.onDateSelected(selected, weekStart, isClick);
        if (selectListener != null) selectListener.onCalendarSelect(selected, isClick);
    }

    /** Fills the row with the week of the day and selects it. */
    private void showWeekOf(Calendar day) {
        java.util.Calendar date = java.util.Calendar.getInstance();
        date.clear();
        date.set(day.getYear(), day.getMonth() - 1, day.getDay());
        int offset = (date.get(java.util.Calendar.DAY_OF_WEEK) - weekStart + 7) % 7;
        date.add(java.util.Calendar.DAY_OF_MONTH, -offset);
        java.util.Calendar now = java.util.Calendar.getInstance();
        List<Calendar> week = new ArrayList<>(7);
        for (int i = 0; i < 7; i++) {
            Calendar item = Calendar.of(date.get(java.util.Calendar.YEAR), date.get(java.util.Calendar.MONTH) + 1,
                    date.get(java.util.Calendar.DAY_OF_MONTH));
            item.setCurrentDay(item.getYear() == now.get(java.util.Calendar.YEAR)
                    && item.getMonth() == now.get(java.util.Calendar.MONTH) + 1
                    && item.getDay() == now.get(java.util.Calendar.DAY_OF_MONTH));
            item.setCurrentMonth(item.getMonth() == day.getMonth());
            item.mergeScheme(schemes.get(item.toString()));
            week.add(item);
            date.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        weekView.mItems = week;
        selected = week.get(week.indexOf(day));
        weekView.invalidate();
    }

}
