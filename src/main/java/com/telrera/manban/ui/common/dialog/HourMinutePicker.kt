package com.telrera.manban.ui.common.dialog

import android.app.TimePickerDialog
import android.content.Context
import org.threeten.bp.LocalTime
import java.util.Calendar

/**
 * Hour and minute picker. The picked time goes to [onPicked] as hour and minute; [onDismiss], when
 * given, runs whenever the picker closes.
 */
class HourMinutePicker(
    private val context: Context,
    private val onPicked: (hour: Int, minute: Int) -> Unit,
    private val onDismiss: (() -> Unit)?
) {

    /** For callers that take the picked time as a LocalTime. */
    constructor(context: Context, onTimePicked: (time: LocalTime) -> Unit, onDismiss: (() -> Unit)?) :
            this(context, { hour: Int, minute: Int -> onTimePicked(LocalTime.of(hour, minute)) }, onDismiss)

    private var lastHour = -1
    private var lastMinute = -1

    /** Opens at the last picked time, or at the current time before any pick. */
    fun show() {
        if (lastHour < 0) showHourMinutePickerByNow() else showHourMinutePicker(lastHour, lastMinute)
    }

    fun showHourMinutePickerByNow() {
        val now = Calendar.getInstance()
        showHourMinutePicker(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE))
    }

    fun showHourMinutePicker(hour: Int, minute: Int) {
        val dialog = TimePickerDialog(context, { _, h, m ->
            lastHour = h
            lastMinute = m
            onPicked(h, m)
        }, hour, minute, true)
        dialog.setOnDismissListener { onDismiss?.invoke() }
        dialog.show()
    }
}
