/*
 * Plain bean for a weekly time slot, made parcelable by Parceler, holding a day-of-week number and
 * start and end time strings. It offers a weekday label lookup, a null-aware field equality, a
 * debug string and a field copy.
 */
package com.telrera.manban.api.bean.base;

import androidx.annotation.Nullable;

import java.util.Locale;

import org.parceler.Parcel;

@Parcel
public class AppointmentTime {

    public Integer day_of_week;
    public String start_time;
    public String end_time;

    public AppointmentTime() {
    }

    /**
     * Maps 1 through 7 to the Chinese labels for Monday through Sunday; null and any other number
     * give an empty string.
     */
    public static String getWeek(Integer day_of_week) {
        if (day_of_week == null) {
            return "";
        }
        switch (day_of_week) {
            case 1:
                return "周一";
            case 2:
                return "周二";
            case 3:
                return "周三";
            case 4:
                return "周四";
            case 5:
                return "周五";
            case 6:
                return "周六";
            case 7:
                return "周日";
            default:
                return "";
        }
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (!(obj instanceof AppointmentTime)) {
            return false;
        }
        AppointmentTime o = (AppointmentTime) obj;

        // Each field test treats two nulls as equal and a null against a value as different, so
        // (3, null, null) equals (3, null, null) but not (3, "09:00", null).
        if ((o.day_of_week != null || this.day_of_week != null) && (o.day_of_week == null || !o.day_of_week.equals(this.day_of_week))) {
            return false;
        }

        if ((o.start_time != null || this.start_time != null) && (o.start_time == null || !o.start_time.equals(this.start_time))) {
            return false;
        }

        if ((o.end_time != null || this.end_time != null) && (o.end_time == null || !o.end_time.equals(this.end_time))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // A null day_of_week prints as null; 2 with 09:00 and 10:00 gives 2 - 09:00 - 10:00.
        return String.format(Locale.getDefault(), "%d - %s - %s", day_of_week, start_time, end_time);
    }

    public AppointmentTime(int day_of_week) {
        this.day_of_week = day_of_week;
    }

    @Override
    public AppointmentTime clone() throws CloneNotSupportedException {
        // day_of_week is copied as is, so a null stays null. The time
        // strings are shared with the copy, not duplicated.
        AppointmentTime aT = new AppointmentTime();
        aT.day_of_week = this.day_of_week;
        aT.start_time = start_time;
        aT.end_time = end_time;
        return aT;
    }
}
