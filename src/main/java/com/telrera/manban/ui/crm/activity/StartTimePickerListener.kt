/*
 * Applies a picked start time. The LocalTime goes into the start-time item's tag, the text shows
 * as zero-padded HH:mm, and the activity's start calendar takes the hour and minute.
 */
package com.telrera.manban.ui.crm.activity

import com.telrera.manban.R
import com.telrera.manban.ui.common.view.CommonTextItem
import org.threeten.bp.LocalTime
import java.util.Calendar
import java.util.Locale

internal class StartTimePickerListener(private val activity: Create1v1TrialLessonActivity) :
    Function2<Int, Int, Unit> {
    override fun invoke(hour: Int, minute: Int) {
        activity.findViewById<CommonTextItem>(R.id.ctiLessonStartTime).tag =
            LocalTime.of(hour, minute)
        activity.findViewById<CommonTextItem>(R.id.ctiLessonStartTime)
            .setRightText(String.format(Locale.getDefault(), "%02d:%02d", hour, minute))
        activity.startCalendar[Calendar.HOUR_OF_DAY] = hour
        activity.startCalendar[Calendar.MINUTE] = minute
        // Seconds are reset so the start falls on a whole minute, and the date fields are
        // untouched.
        activity.startCalendar[Calendar.SECOND] = 0
    }
}
