// Stand-in for WeekViewUtil of the fork of Android Week View (com.github.alamkanak:android-week-view) that this app
// was built with, which no registry here serves: only the day comparison this app calls.
package com.alamkanak.weekview;

import java.util.Calendar;

public final class WeekViewUtil {
    private WeekViewUtil() {
    }

    /** Whether the two calendars fall on the same calendar day (year and day of year). */
    public static boolean isSameDay(Calendar dayOne, Calendar dayTwo) {
        return dayOne.get(Calendar.YEAR) == dayTwo.get(Calendar.YEAR)
                && dayOne.get(Calendar.DAY_OF_YEAR) == dayTwo.get(Calendar.DAY_OF_YEAR);
    }

    /** Today, at midnight. */
    public static Calendar today() {
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        return today;
    }
}
