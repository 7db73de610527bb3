// Stand-in for the fork of Android Week View (com.github.alamkanak:android-week-view) that this app was built with,
// which no registry here serves (the served 1.2.6 lacks the fork's members): only the members this app calls.
package com.alamkanak.weekview;

import java.util.Calendar;

/** Gives the header text of a day column and the label of an hour row. */
public interface DateTimeInterpreter {
    String interpretDate(Calendar date);

    String interpretTime(int hour);
}
