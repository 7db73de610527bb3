// Stand-in for CalendarView 0.3.x by kizitonwose (com.github.kizitonwose:CalendarView, ThreeTenBP based), which no
// registry here serves: only the members this app calls.
package com.kizitonwose.calendarview.model

/** Which month a day cell belongs to: the month shown, or the one before or after it. */
enum class DayOwner { PREVIOUS_MONTH, THIS_MONTH, NEXT_MONTH }
