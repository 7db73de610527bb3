// Stand-in for CalendarView 0.3.x by kizitonwose (com.github.kizitonwose:CalendarView, ThreeTenBP based), which no
// registry here serves: only the members this app calls.
package com.kizitonwose.calendarview.ui

import android.view.View
import com.kizitonwose.calendarview.model.CalendarMonth

interface MonthHeaderFooterBinder<T : ViewContainer> {
    fun create(view: View): T
    fun bind(container: T, month: CalendarMonth)
}
