// Stand-in for CalendarView 0.3.x by kizitonwose (com.github.kizitonwose:CalendarView, ThreeTenBP based), which no
// registry here serves: only the members this app calls.
package com.kizitonwose.calendarview.ui

import android.view.View

/** Holds the views of one day cell, month header or month footer. */
open class ViewContainer(val view: View)
