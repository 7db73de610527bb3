// Stand-in for CalendarView 0.3.x by kizitonwose (com.github.kizitonwose:CalendarView, ThreeTenBP based), which no
// registry here serves: only the members this app calls.
package com.kizitonwose.calendarview.model

import org.threeten.bp.LocalDate
import java.io.Serializable

/** One day cell of a month. */
data class CalendarDay(val date: LocalDate, val owner: DayOwner) : Serializable {
    /** The day of the month, 1..31. */
    val day: Int get() = date.dayOfMonth
}
