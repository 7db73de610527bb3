// Stand-in for CalendarView 0.3.x by kizitonwose (com.github.kizitonwose:CalendarView, ThreeTenBP based), which no
// registry here serves: only the members this app calls.
// Months are rows of a vertical RecyclerView; each shows the header, the weeks of day cells and the footer,
// inflated from the layouts named by app:cv_dayViewResource, app:cv_monthHeaderResource and
// app:cv_monthFooterResource (or the matching setters), and bound by the binders.
package com.kizitonwose.calendarview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.kizitonwose.calendarview.model.CalendarDay
import com.kizitonwose.calendarview.model.CalendarMonth
import com.kizitonwose.calendarview.model.DayOwner
import com.kizitonwose.calendarview.ui.DayBinder
import com.kizitonwose.calendarview.ui.MonthHeaderFooterBinder
import com.kizitonwose.calendarview.ui.ViewContainer
import org.threeten.bp.DayOfWeek
import org.threeten.bp.YearMonth

typealias MonthScrollListener = (CalendarMonth) -> Unit

open class CalendarView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    var dayBinder: DayBinder<*>? = null
        set(value) { field = value; notifyCalendarChanged() }
    var monthHeaderBinder: MonthHeaderFooterBinder<*>? = null
        set(value) { field = value; notifyCalendarChanged() }
    var monthFooterBinder: MonthHeaderFooterBinder<*>? = null
        set(value) { field = value; notifyCalendarChanged() }
    var monthScrollListener: MonthScrollListener? = null

    var dayViewResource: Int = 0
    var monthHeaderResource: Int = 0
    var monthFooterResource: Int = 0

    private var months: List<CalendarMonth> = emptyList()
    private var lastReported: CalendarMonth? = null

    init {
        // Only these three attributes are read. cv_orientation, cv_scrollMode, cv_inDateStyle and
        // cv_outDateStyle are ignored, so months always scroll vertically and freely, while the
        // library honours those attributes.
        if (attrs != null) {
            for (i in 0 until attrs.attributeCount) {
                when (attrs.getAttributeName(i)) {
                    "cv_dayViewResource" -> dayViewResource = attrs.getAttributeResourceValue(i, 0)
                    "cv_monthHeaderResource" -> monthHeaderResource = attrs.getAttributeResourceValue(i, 0)
                    "cv_monthFooterResource" -> monthFooterResource = attrs.getAttributeResourceValue(i, 0)
                }
            }
        }
        layoutManager = LinearLayoutManager(context, VERTICAL, false)
        adapter = MonthAdapter()
        addOnScrollListener(object : OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == SCROLL_STATE_IDLE) reportVisibleMonth()
            }
        })
    }

    /** Shows the months from startMonth to endMonth, with weeks starting on firstDayOfWeek. */
    fun setup(startMonth: YearMonth, endMonth: YearMonth, firstDayOfWeek: DayOfWeek) {
        val list = ArrayList<CalendarMonth>()
        var ym = startMonth
        while (!ym.isAfter(endMonth)) {
            list.add(buildMonth(ym, firstDayOfWeek))
            ym = ym.plusMonths(1)
        }
        months = list
        lastReported = null
        adapter?.notifyDataSetChanged()
        post { reportVisibleMonth() }
    }

    /** Brings the month to the top. */
    fun scrollToMonth(month: YearMonth) {
        val index = months.indexOfFirst { it.yearMonth == month }
        if (index < 0) return
        (layoutManager as LinearLayoutManager).scrollToPositionWithOffset(index, 0)
        post { reportVisibleMonth() }
    }

    /** Rebinds every day, header and footer. */
    fun notifyCalendarChanged() {
        adapter?.notifyDataSetChanged()
    }

    /** The first month on screen, or null before setup. */
    fun findFirstVisibleMonth(): CalendarMonth? {
        val position = (layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        return months.getOrNull(if (position == NO_POSITION) 0 else position)
    }

    private fun reportVisibleMonth() {
        val month = findFirstVisibleMonth() ?: return
        if (month != lastReported) {
            lastReported = month
            monthScrollListener?.invoke(month)
        }
    }

    private fun buildMonth(ym: YearMonth, firstDayOfWeek: DayOfWeek): CalendarMonth {
        val first = ym.atDay(1)
        val lead = (first.dayOfWeek.value - firstDayOfWeek.value + 7) % 7
        var date = first.minusDays(lead.toLong())
        val weeks = ArrayList<List<CalendarDay>>()
        while (weeks.isEmpty() || YearMonth.from(date) == ym) {
            val week = ArrayList<CalendarDay>(7)
            repeat(7) {
                val owner = when {
                    date.isBefore(first) -> DayOwner.PREVIOUS_MONTH
                    YearMonth.from(date) == ym -> DayOwner.THIS_MONTH
                    else -> DayOwner.NEXT_MONTH
                }
                week.add(CalendarDay(date, owner))
                date = date.plusDays(1)
            }
            weeks.add(week)
        }
        return CalendarMonth(ym, weeks, 0, 1)
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T : ViewContainer> containerOf(view: View, create: (View) -> T): T =
        (view.tag as? T) ?: create(view).also { view.tag = it }

    private inner class MonthHolder(val root: LinearLayout) : ViewHolder(root) {
        var header: View? = null
        var footer: View? = null
        val dayViews = ArrayList<View>()
    }

    private inner class MonthAdapter : Adapter<MonthHolder>() {
        override fun getItemCount(): Int = months.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MonthHolder {
            val root = LinearLayout(parent.context)
            root.orientation = LinearLayout.VERTICAL
            root.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            return MonthHolder(root)
        }

        override fun onBindViewHolder(holder: MonthHolder, position: Int) {
            val month = months[position]
            val inflater = LayoutInflater.from(context)
            val root = holder.root
            root.removeAllViews()
            holder.dayViews.clear()
            if (monthHeaderResource != 0) {
                val header = holder.header ?: inflater.inflate(monthHeaderResource, root, false)
                holder.header = header
                root.addView(header)
                (monthHeaderBinder as MonthHeaderFooterBinder<ViewContainer>?)?.let { binder ->
                    binder.bind(containerOf(header) { binder.create(it) }, month)
                }
            }
            check(dayViewResource != 0) { "No day view resource: set app:cv_dayViewResource or dayViewResource" }
            for (week in month.weekDays) {
                val row = LinearLayout(context)
                row.orientation = LinearLayout.HORIZONTAL
                for (day in week) {
                    // Day cells are inflated again on every bind, and the new views have no tag,
                    // so DayBinder.create runs for each day each time a month is bound. The
                    // library inflates the cells once per month holder and only rebinds them.
                    val cell = inflater.inflate(dayViewResource, row, false)
                    // Each cell gets an equal seventh of the row's width and the height its own
                    // layout declares, or wrap content. The library instead sizes day cells square
                    // by default, at the calendar's width divided by seven.
                    val lp = LinearLayout.LayoutParams(0, cell.layoutParams?.height ?: LayoutParams.WRAP_CONTENT, 1f)
                    row.addView(cell, lp)
                    holder.dayViews.add(cell)
                    (dayBinder as DayBinder<ViewContainer>?)?.let { binder ->
                        binder.bind(containerOf(cell) { binder.create(it) }, day)
                    }
                }
                root.addView(row, LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
            }
            if (monthFooterResource != 0) {
                val footer = holder.footer ?: inflater.inflate(monthFooterResource, root, false)
                holder.footer = footer
                root.addView(footer)
                (monthFooterBinder as MonthHeaderFooterBinder<ViewContainer>?)?.let { binder ->
                    binder.bind(containerOf(footer) { binder.create(it) }, month)
                }
            }
        }
    }
}
