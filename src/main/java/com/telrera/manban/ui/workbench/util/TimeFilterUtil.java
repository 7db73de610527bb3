package com.telrera.manban.ui.workbench.util;

import java.util.Calendar;
import java.util.Date;

/**
 * Bounds of the time ranges the filters offer (today, yesterday, this/last/next week, this/next
 * month), in the device's time zone. A begin is the range's first millisecond (00:00:00.000 of its
 * first day), an end its last one (23:59:59.999 of its last day). Weeks run Monday to Sunday.
 */
public class TimeFilterUtil {

    private static Calendar dayBegin(int dayOffset) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.DAY_OF_MONTH, dayOffset);
        return calendar;
    }

    private static Date lastMillisBefore(Calendar begin) {
        return new Date(begin.getTimeInMillis() - 1);
    }

    /** Monday 00:00 of the week weekOffset weeks from this one. */
    private static Calendar weekBegin(int weekOffset) {
        Calendar calendar = dayBegin(0);
        int daysFromMonday = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        calendar.add(Calendar.DAY_OF_MONTH, -daysFromMonday + 7 * weekOffset);
        return calendar;
    }

    /** The 1st, 00:00, of the month monthOffset months from this one. */
    private static Calendar monthBegin(int monthOffset) {
        Calendar calendar = dayBegin(0);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.MONTH, monthOffset);
        return calendar;
    }

    public static Date getDayBegin() {
        return dayBegin(0).getTime();
    }

    public static Date getDayEnd() {
        return lastMillisBefore(dayBegin(1));
    }

    public static Date getBeginDayOfYesterday() {
        return dayBegin(-1).getTime();
    }

    public static Date getBeginDayOfWeek() {
        return weekBegin(0).getTime();
    }

    public static Date getEndDayOfWeek() {
        return lastMillisBefore(weekBegin(1));
    }

    public static Date getBeginDayOfLastWeek() {
        return weekBegin(-1).getTime();
    }

    public static Date getEndDayOfLastWeek() {
        return lastMillisBefore(weekBegin(0));
    }

    public static Date getBeginDayOfNextWeek() {
        return weekBegin(1).getTime();
    }

    public static Date getEndDayOfNextWeek() {
        return lastMillisBefore(weekBegin(2));
    }

    public static Date getBeginDayOfMonth() {
        return monthBegin(0).getTime();
    }

    public static Date getEndDayOfMonth() {
        return lastMillisBefore(monthBegin(1));
    }

    public static Date getBeginDayOfNextMonth() {
        return monthBegin(1).getTime();
    }

    public static Date getEndDayOfNextMonth() {
        return lastMillisBefore(monthBegin(2));
    }
}
