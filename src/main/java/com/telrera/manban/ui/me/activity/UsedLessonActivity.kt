/*
 * Shows a line chart of lesson consumption grouped by day, week or month. getDataFromNet fetches
 * all three series in one request. initLineData turns each coordinate list into a LineData, value
 * formatter and marker, and stores them in one of three parallel field sets. A range with no
 * points leaves its set null. Checking the month button afterwards lets the radio group listener
 * call bindLineChartData, which moves the chart onto the chosen set or shows a no-data text.
 * lineChart sets up the chart's styling once in initOtherView, before any data arrives.
 */
package com.telrera.manban.ui.me.activity

import android.content.Context
import android.content.Intent
import android.widget.RadioButton
import androidx.core.content.ContextCompat
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.telrera.manban.R
import com.telrera.manban.api.LessonApi
import com.telrera.manban.api.bean.base.Coordinate
import com.telrera.manban.api.bean.base.OneUsedLesson
import com.telrera.manban.ext.utils.DecimalFormatUtils
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.base.BaseBackFragActivity2
import com.telrera.manban.ui.common.chart.ChartMarkView
import com.telrera.manban.ui.common.chart.MyValueFormatter
import com.telrera.manban.ui.me.activity.fiance_flow.FianceFlowChartFragment.ByX
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.jobs.MoveViewJob
import io.github.dalbeno.libprogresslayout.showLoadingLayout
import java.math.BigDecimal
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.activity_used_lesson_flow_chart.*

class UsedLessonActivity : BaseBackFragActivity2() {

    // Lazy, so the service is built from the base class's retrofit on first use in getDataFromNet.
    private val lessonApi by lazy { retrofit.create(LessonApi::class.java) }

    companion object {
        fun start(context: Context) {
            // FLAG_ACTIVITY_NEW_TASK allows this to be launched from a Context that is not an
            // Activity.
            context.startActivity(Intent(context, UsedLessonActivity::class.java)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }

    override fun layoutId(): Int {
        return R.layout.activity_used_lesson_flow_chart
    }

    override fun initStatusBar() {
        // The status bar is styled only when the layout provides a placeholder view.
        statusBarPlaceholder?.let {
            StatusBarUtils.setupStatusBar(this, StatusBarStyle.LIGHT, it,
                    R.color.colorffffff, R.color.color2D000000)
        }
    }


    override fun initTitleGroup() {
        super.initTitleGroup()
        tvTitle?.text = "课时消耗统计"
    }

    override fun initOtherView() {
        // The loading layout stays until RequestUiUtils handles the error or the completion
        // callback in getDataFromNet.
        progress_root.showLoadingLayout(R.id.view_divider_1dp_e5e5e5_match_horizental)
        lineChartIncomeTrend?.apply {
            lineChart(this)
        }
        // This listener is the only caller of bindLineChartData. A checked id outside the three
        // range buttons does nothing.
        rg_time_range.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rb_by_day -> {
                    bindLineChartData(ByX.byDay)
                }
                R.id.rb_by_week -> {
                    bindLineChartData(ByX.byWeek)

                }
                R.id.rb_by_month -> {
                    bindLineChartData(ByX.byMonth)
                }
            }
        }
    }

    // Only horizontal scaling is allowed. Until data is bound, the chart shows the loading string
    // as its no-data text.
    private fun lineChart(lineChartIncomeTrend: LineChart) {
        lineChartIncomeTrend.apply<LineChart> {
            description = null
            legend.isEnabled = false
            setPinchZoom(false)
            setScaleEnabled(false)
            isScaleYEnabled = false
            setScaleXEnabled(true)
            setNoDataText(getString(R.string.loading))
            setNoDataTextColor(ContextCompat.getColor(this@UsedLessonActivity, R.color.color8b8b8b))

            //X轴
            xAxis.apply {
                position = XAxis.XAxisPosition.BOTTOM // 设置x轴数据在底部
                setDrawGridLines(false) //不绘制网格线

                // Whole-number steps keep labels on the integer x positions 0, 1, 2… that
                // initLineData assigns and MyValueFormatter maps back to label strings.
                granularity = 1f
                gridColor = ContextCompat.getColor(this@UsedLessonActivity, R.color.colorE5E5E5)
                textColor = ContextCompat.getColor(this@UsedLessonActivity, R.color.color8b8b8b)
            }

            //左侧
            axisLeft.apply {
                setDrawGridLines(false) //不绘制网格线
                // The left axis also steps in whole units, so consumption ticks are not
                // fractional.
                granularity = 1f
                gridColor = ContextCompat.getColor(this@UsedLessonActivity, R.color.colorE5E5E5)
            }

            //右侧
            axisRight.isEnabled = false //不绘制右侧数据轴
        }
    }


    override fun initData() {
    }

    override fun getDataFromLastContext() {
    }

    // A single request supplies every range. A range whose list is null keeps whatever set it held
    // before.
    override fun getDataFromNet() {
        addDisposable(lessonApi
                .getUsedLesson(orgId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ oneUsedLesson: OneUsedLesson ->
                    oneUsedLesson.used_lesson?.by_day?.used_lesson?.let { initLineData(it, byX = ByX.byDay) }
                    oneUsedLesson.used_lesson?.by_week?.used_lesson?.let { initLineData(it, byX = ByX.byWeek) }
                    oneUsedLesson.used_lesson?.by_month?.used_lesson?.let { initLineData(it, byX = ByX.byMonth) }
                    // Checking month only after all three sets are built makes the listener bind
                    // month data first. RadioGroup calls the listener only when the checked button
                    // changes, so it will not fire if month is already checked.
                    findViewById<RadioButton>(R.id.rb_by_month)?.isChecked = true
                }, { e: Throwable ->
                    RequestUiUtils.handleRequestError(e, null, progress_root)
                }, {
                    // Completion stops the refresh or loading state on progress_root.
                    RequestUiUtils.stopRefreshing(null, progress_root)
                }))
    }

    // Each range's data, formatter and marker are written together by initLineData and read
    // together by bindLineChartData. For a range they are either all null or all from the same
    // response.
    private var ldByDay: LineData? = null
    private var ldByWeek: LineData? = null
    private var ldByMonth: LineData? = null

    private var vfByDay: MyValueFormatter? = null
    private var vfByWeek: MyValueFormatter? = null
    private var vfByMonth: MyValueFormatter? = null

    private var mvByDay: MarkerView? = null
    private var mvByWeek: MarkerView? = null
    private var mvByMonth: MarkerView? = null

    // The x of each entry is its position in the list, and the label is kept separately in listX.
    // For example, [("A",3),("B",5)] gives entries (0,3),(1,5) and labels ["A","B"].
    private fun initLineData(dataList: List<Coordinate>, byX: ByX) {
        //y值列表
        val entries: MutableList<Entry> = ArrayList()
        val listX: MutableList<String> = ArrayList()
        var index = 0f
        // The end - 1 >= 0 check skips the loop for an empty list. The entries stay empty and the
        // branch below is taken.
        dataList.size.let { end ->
            if (end - 1 >= 0) {
                for (i in 0..end - 1) {
                    val coordinate = dataList[i]
                    entries.add(Entry(index++, coordinate.y.toFloat()))
                    listX.add(coordinate.x)
                }
            }
        }

        // Clearing all three fields for the range makes bindLineChartData show the no-data text
        // instead of a stale chart from an earlier response.
        if (entries.isEmpty()) {
            //entries 为空 则 置空对应的  lineData, valueFormat, markerView
            when (byX) {
                ByX.byDay -> {
                    ldByDay = null
                    vfByDay = null
                    mvByDay = null
                }
                ByX.byWeek -> {
                    ldByWeek = null
                    vfByWeek = null
                    mvByWeek = null
                }
                ByX.byMonth -> {
                    ldByMonth = null
                    vfByMonth = null
                    mvByMonth = null
                }
            }
            return
        }


        // The label is never shown, because the legend is disabled in lineChart.
        val barDataSet = LineDataSet(entries, "BarDataSet").apply {
            disableDashedLine()
            //点设置
            val colorFF6600 = ContextCompat.getColor(this@UsedLessonActivity, R.color.colorFF6600)
            color = colorFF6600     //拆线颜色
            setCircleColor(colorFF6600)    //原点颜色
            lineWidth = 1f    //线宽
            setDrawCircles(true)    //原点
            circleRadius = 3f  //原点半径
            setDrawCircleHole(false)    //原点空心
            setDrawFilled(true) //设置折线图填充
            val drawable = ContextCompat.getDrawable(this@UsedLessonActivity, R.drawable.shape_bg_ff6601_to_ffffff) //填充渐变颜色
            fillDrawable = drawable  //填充图像

            setDrawValues(false)
            isHighlightEnabled = true
            disableDashedHighlightLine()
            // Highlighting stays enabled so a tap selects a point and shows the marker. The
            // transparent colour hides the highlight line itself.
            highLightColor = ContextCompat.getColor(this@UsedLessonActivity, R.color.transparent) //高亮线的颜色
        }

        val dataSets: MutableList<ILineDataSet> = ArrayList()
        dataSets.add(barDataSet)
        val lineData = LineData(dataSets)

        //x坐标显示
        val valueFormat = MyValueFormatter(listX)
        // The marker text is the formatter's label for e.x plus y formatted with two fixed
        // decimals. For example, a tap at x=1, y=5 with labels ["A","B"] reads "B" then "课消:5.00".
        val markerView = ChartMarkView(this@UsedLessonActivity, valueFormat, R.layout.layout_custom_marker_view_333333_2dp, { tvContent, e, iAxisValueFormatter ->
            val info = String.format(
                    "%s\n课消:%s",
                    iAxisValueFormatter.getAxisLabel(e.x), DecimalFormatUtils.formatDecimalFixed(2, BigDecimal(e.y.toDouble())))
            tvContent.text = info
        })

        // The formatter and marker are stored with the data they were built from, so the label
        // indexes always match the entry x values.
        when (byX) {
            ByX.byDay -> {
                ldByDay = lineData
                vfByDay = valueFormat
                mvByDay = markerView
            }
            ByX.byWeek -> {
                ldByWeek = lineData
                vfByWeek = valueFormat
                mvByWeek = markerView
            }
            ByX.byMonth -> {
                ldByMonth = lineData
                vfByMonth = valueFormat
                mvByMonth = markerView
            }
        }
    }

    // Clearing first drops the previous range's data, so a null set falls through to the no-data
    // text.
    private fun bindLineChartData(byX: ByX) {
        lineChartIncomeTrend?.let {
            it.clear() //清理
            var xAxisSize = 0f
            when (byX) {
                ByX.byDay -> {
                    ldByDay?.let { lineData ->
                        // 数据绑定
                        it.data = lineData
                        // The formatter is swapped together with the data, so axis labels come
                        // from the list that produced these entries.
                        it.getXAxis().valueFormatter = vfByDay
                        it.marker = mvByDay
                        // The marker is given the chart it draws in, so it can position itself
                        // within this chart's bounds.
                        mvByDay?.chartView = it
                        // xAxisSize becomes the label count and is used below to scroll to the
                        // newest point. It stays 0 when there is no data.
                        vfByDay?.xAxis?.let { xAxis -> xAxisSize = xAxis.size.toFloat() }
                    } ?: run {
                        it.setNoDataText("暂无数据")
                        it.invalidate()
                    }
                }
                ByX.byWeek -> {
                    ldByWeek?.let { lineData ->
                        // 数据绑定
                        it.data = lineData
                        it.getXAxis().valueFormatter = vfByWeek
                        it.marker = mvByWeek
                        mvByWeek?.chartView = it
                        // The week range follows the same binding steps as the day range.
                        vfByWeek?.xAxis?.let { xAxis -> xAxisSize = xAxis.size.toFloat() }
                    } ?: run {
                        it.setNoDataText("暂无数据")
                        it.invalidate()
                    }
                }
                ByX.byMonth -> {
                    ldByMonth?.let { lineData ->
                        // 数据绑定
                        it.data = lineData
                        it.getXAxis().valueFormatter = vfByMonth
                        it.marker = mvByMonth
                        mvByMonth?.chartView = it
                        // The month range follows the same binding steps as the day range.
                        vfByMonth?.xAxis?.let { xAxis -> xAxisSize = xAxis.size.toFloat() }
                    } ?: run {
                        it.setNoDataText("暂无数据")
                        it.invalidate()
                    }
                }
            }

            // The chart must be told its data changed before the visible range and scroll position
            // are computed.
            it.notifyDataSetChanged()
            // 图标可见的最大最小缩放值
            // 设置此 要在 clearValues 和 setData后
            it.setVisibleXRange(6f, 6.5f)
            // 将图标滚动到最后
            it.moveViewToX(xAxisSize)
        }
    }

    override fun onPause() {
        super.onPause()
        MoveViewJob.getInstance(null, 0f, 0f, null, null)
    }
}
