/*
 * Applies a picked end time to the form. The time is stored as a LocalTime tag on the end-time
 * item, shown zero-padded, and written into the activity's end calendar.
 */
package com.telrera.manban.ui.crm.activity

import com.telrera.manban.R
import com.telrera.manban.ui.common.view.CommonTextItem
import org.threeten.bp.LocalTime
import java.util.Calendar
import java.util.Locale

internal class EndTimePickerListener(val activity: Create1v1TrialLessonActivity) :
    Function2<Int, Int, Unit> {
    override fun invoke(hour: Int, minute: Int) {
        activity.findViewById<CommonTextItem>(R.id.ctiLessonEndTime).tag =
            LocalTime.of(hour, minute)
        activity.findViewById<CommonTextItem>(R.id.ctiLessonEndTime).setRightText(
            String.format(
                Locale.getDefault(), "%02d:%02d", hour, minute
            )
        )
        activity.endCalendar[Calendar.HOUR_OF_DAY] = hour
        activity.endCalendar[Calendar.MINUTE] = minute
        // Seconds are zeroed so only hour and minute count, and the calendar's date is left
        // unchanged; for example, 9 and 5 show as 09:05.
        activity.endCalendar[Calendar.SECOND] = 0
    }
}
