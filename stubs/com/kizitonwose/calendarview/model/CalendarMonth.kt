// Stand-in for CalendarView 0.3.x by kizitonwose (com.github.kizitonwose:CalendarView, ThreeTenBP based), which no
// registry here serves: only the members this app calls.
package com.kizitonwose.calendarview.model

import org.threeten.bp.YearMonth
import java.io.Serializable

/** One month as shown: its weeks of day cells. */
data class CalendarMonth(
    val yearMonth: YearMonth,
    val weekDays: List<List<CalendarDay>>,
    val indexInSameMonth: Int,
    val numberOfSameMonth: Int
) : Serializable {
    val year: Int get() = yearMonth.year

    /** The month of the year, 1..12. */
    val month: Int get() = yearMonth.monthValue
}
