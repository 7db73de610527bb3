/*
 * Fetches an organization's finance chart payload through FinanceApi and draws it as a bar chart
 * of income per card and a line chart of income trend that can be switched between day, week and
 * month. getDataFromNet passes each coordinate list to initBarData or initLineData. These build
 * MPAndroidChart data, a value formatter holding the x labels and a marker view, and store them in
 * per-series fields. bindBarChartData and bindLineChartData then put those fields onto the charts,
 * and the radio group listener rebinds the line chart from the same fields. initData must run
 * before the request, because the safe-call chain on a null financeApi sends nothing.
 */
package com.telrera.manban.ui.me.activity.fiance_flow

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.jobs.MoveViewJob
import com.telrera.manban.R
import com.telrera.manban.api.FinanceApi
import com.telrera.manban.api.bean.SalesAchievement
import com.telrera.manban.api.bean.base.Coordinate
import com.telrera.manban.ext.utils.DecimalFormatUtils
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.image.ImageLoader2
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.base.BaseV4Fragment
import com.telrera.manban.ui.common.chart.ChartMarkView
import com.telrera.manban.ui.common.chart.MyValueFormatter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.ArrayList
import java.util.HashMap

class FianceFlowChartFragment : BaseV4Fragment() {

    /**
     * Created in initData from the base class's retrofit and stays null until then.
     */
    private var financeApi: FinanceApi? = null

    private var barChartIncomeDistribution: BarChart? = null
    private var lineChartIncomeTrend: LineChart? = null

    /**
     * The day series: chart data, the formatter holding its x labels, and its marker. initLineData
     * always sets or clears all three together, and a null ldByDay means no day points to show;
     * the week and month triplets below follow the same rule.
     */
    private var ldByDay: LineData? = null
    private var vfByDay: MyValueFormatter? = null
    private var mvByDay: MarkerView? = null

    private var ldByWeek: LineData? = null
    private var vfByWeek: MyValueFormatter? = null
    private var mvByWeek: MarkerView? = null

    private var ldByMonth: LineData? = null
    private var vfByMonth: MyValueFormatter? = null
    private var mvByMonth: MarkerView? = null

    /**
     * The bar series triplet, set or cleared together by initBarData and read by bindBarChartData.
     */
    private var barData: BarData? = null
    private var barVf: MyValueFormatter? = null
    private var barMv: MarkerView? = null

    private var rg_time_range: RadioGroup? = null
    private var rb_by_month: RadioButton? = null
    private var rb_by_week: RadioButton? = null
    private var rb_by_day: RadioButton? = null

    /**
     * Finds the views, styles both charts and wires the range buttons; no data exists yet, so the
     * charts show their loading text until getDataFromNet binds data.
     */
    override fun initOtherView(v: View?) {
        super.initOtherView(v)
        lineChartIncomeTrend = v?.findViewById(R.id.lineChartIncomeTrend)
        barChartIncomeDistribution = v?.findViewById(R.id.barChartIncomeDistribution)

        rg_time_range = v?.findViewById(R.id.rg_time_range)

        rb_by_month = v?.findViewById(R.id.rb_by_month)
        rb_by_week = v?.findViewById(R.id.rb_by_week)
        rb_by_day = v?.findViewById(R.id.rb_by_day)

        lineChartIncomeTrend?.let {
            lineChart(it)
        }
        barChartIncomeDistribution?.let { barChart(barChartIncomeDistribution!!) }

        // A selection whose series is null returns early, so the line chart keeps whichever series
        // was bound before.
        rg_time_range?.setOnCheckedChangeListener { radioGroup, i ->
            if (lineChartIncomeTrend == null)
                return@setOnCheckedChangeListener

            when (i) {
                R.id.rb_by_day -> {
                    if (ldByDay == null)
                        return@setOnCheckedChangeListener
                    bindLineChartData(ByX.byDay)
                }
                R.id.rb_by_week -> {
                    if (ldByWeek == null)
                        return@setOnCheckedChangeListener
                    bindLineChartData(ByX.byWeek)
                }
                R.id.rb_by_month -> {
                    if (ldByMonth == null)
                        return@setOnCheckedChangeListener
                    bindLineChartData(ByX.byMonth)
                }
            }
        }
    }

    override fun layoutId(): Int {
        return R.layout.fragment_finance_flow_chart
    }

    /**
     * Reads nothing; the only input used is orgId at request time.
     */
    override fun getDataFromLastContext() {

    }

    @SuppressLint("AutoDispose")
    override fun getDataFromNet() {
        // The request runs on the io scheduler and results are handled on the main thread, where
        // the charts can be touched.
        financeApi?.financeCharFlow(orgId)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({

                    //刷新卡片分布数据
                    it?.income_by_card?.let {
                        // An empty card list clears the bar fields, so the bind below shows the
                        // no-data text.
                        initBarData(it)
                    }

                    //趋势
                    it?.income_trend?.let { trend ->
                        trend.by_day?.let {
                            initLineData(it, ByX.byDay)
                        }
                        trend.by_week?.let {
                            initLineData(it, ByX.byWeek)
                        }
                        trend.by_month?.let {
                            initLineData(it, ByX.byMonth)
                        }
                    }

                    //业绩统计
                    it?.sales_achievement?.let { _ ->

                    }

                    // Runs after every initBarData call above, so a null barData here means the
                    // list was missing or empty.
                    bindBarChartData(barData)
                    // Checking the month button fires the radio group listener, which binds the
                    // month series to the line chart; when it is already checked, the series is
                    // bound here instead.
                    ldByMonth?.let {
                        if (rb_by_month?.isChecked == true) bindLineChartData(ByX.byMonth)
                        rb_by_month?.isChecked = true
                    }

                }, {
                    // Errors go to handleRequestError; stopRefreshing is called only in the
                    // completion callback.
                    RequestUiUtils.handleRequestError(it, refreshLayout, progressRoot)
                }, {
                    RequestUiUtils.stopRefreshing(refreshLayout, progressRoot)
                })
                .let { addDisposable(it) }
    }


    override fun initData() {
        financeApi = retrofit?.create(FinanceApi::class.java)
    }

    override fun onRefresh() {
        getDataFromNet()
    }

    /**
     * Turns coordinates into line entries. Each y is divided by 100 and truncated to two decimals,
     * e.g. 12345.678 becomes 123.45678 and then 123.45, then converted to a float. The untruncated
     * y is kept in xy, keyed by the entry object, for the marker to show.
     */
    private fun initLineData(coordinates: List<Coordinate>, byX: ByX) {
        val xy = HashMap<Entry, BigDecimal?>()
        val entries = ArrayList<Entry>()
        val xStrList = ArrayList<String>()

        // The entry x is the list index, so index i lines up with label xStrList[i] in the
        // formatter.
        coordinates.forEachIndexed { index, coordinate ->
            val yuan = BigDecimal(coordinate.y.toString()).divide(BigDecimal("100"), 2, RoundingMode.DOWN).toFloat()
            Entry(index.toFloat(), yuan)
                    .let { entry ->
                        xy[entry] = coordinate.y
                        entries.add(entry)
                    }
            xStrList.add(coordinate.x)
        }

        // An empty list clears the series, so the listener and bindLineChartData treat it as
        // having no data.
        if (entries.isEmpty()) {
            when (byX) {
                ByX.byDay -> {
                    ldByDay = null
                    vfByDay = null
                    mvByDay = null
                }
                ByX.byMonth -> {
                    ldByMonth = null
                    vfByMonth = null
                    mvByMonth = null
                }
                ByX.byWeek -> {
                    ldByWeek = null
                    vfByWeek = null
                    mvByWeek = null
                }
            }
            return
        }


        // The label is never drawn because lineChart disables the legend.
        val lineDataSet = LineDataSet(entries, "BarDataSet")
        //initLineDataSet
        lineDataSet.apply {
            disableDashedLine()
            val lineColorRes = ContextCompat.getColor(requireContext(), R.color.colorFF6600)
            lineDataSet.setColor(lineColorRes)
            lineDataSet.setCircleColor(lineColorRes)
            lineDataSet.setLineWidth(1f)
            lineDataSet.setDrawCircles(true)
            //画实心圆
            lineDataSet.setCircleRadius(3f)
            lineDataSet.setDrawCircleHole(false)
            lineDataSet.setDrawFilled(true)
            lineDataSet.setFillDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.shape_bg_ff6601_to_ffffff))
            lineDataSet.setDrawValues(false)
            lineDataSet.setHighlightEnabled(true)
            lineDataSet.disableDashedHighlightLine()
            // A transparent highlight colour hides the crosshair, so a tap shows only the marker.
            lineDataSet.setHighLightColor(ContextCompat.getColor(requireContext(), R.color.transparent))
        }
        val dataSets = ArrayList<ILineDataSet>()
        dataSets.add(lineDataSet) // add the data sets

        // create a data object with the data sets
        val data = LineData(dataSets)

        // The marker gets the formatter for its x label and a lambda that looks up the tapped
        // entry's untruncated y in xy.
        val vf = MyValueFormatter(xStrList)
        val markView = ChartMarkView(context, vf, R.layout.layout_custom_marker_view_333333_2dp) { e: Entry ->
            xy[e]
        }

        when (byX) {
            ByX.byDay -> {
                ldByDay = data
                vfByDay = vf
                mvByDay = markView
            }
            ByX.byMonth -> {
                ldByMonth = data
                vfByMonth = vf
                mvByMonth = markView
            }
            ByX.byWeek -> {
                ldByWeek = data
                vfByWeek = vf
                mvByWeek = markView
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Called on every pause with null arguments; nothing else in this class uses MoveViewJob.
        MoveViewJob.getInstance(null, 0f, 0f, null, null)
    }


    /**
     * Same conversion as initLineData: index as x, y divided by 100 and truncated to two decimals,
     * original y kept in xy for the marker. An empty list clears the bar fields.
     */
    private fun initBarData(coordinates: List<Coordinate>) {
        val xy = HashMap<BarEntry, BigDecimal?>()
        val entries = ArrayList<BarEntry>()
        val xStrList = ArrayList<String>()

        coordinates.forEachIndexed { index, coordinate ->
            val yuan = BigDecimal(coordinate.y.toString()).divide(BigDecimal("100"), 2, RoundingMode.DOWN).toFloat()
            BarEntry(index.toFloat(), yuan)
                    .let { entry ->
                        xy[entry] = coordinate.y
                        entries.add(entry)
                    }
            xStrList.add(coordinate.x)
        }

        if (entries.isEmpty()) {
            barVf = null
            barData = null
            barMv = null
            return
        }

        val barDataSet = BarDataSet(entries, "BarDataSet").apply {
            setColor(ContextCompat.getColor(requireContext(), R.color.color4789F1))
            setBarBorderWidth(1f)
            setBarBorderColor(ContextCompat.getColor(requireContext(), R.color.color4789F1))
            setDrawValues(false)
            setHighLightColor(ContextCompat.getColor(requireContext(), R.color.color4789F1))
        }

        // The formatter gets the x labels and an extra argument of 3, which is not used anywhere
        // else in this class.
        barVf = MyValueFormatter(xStrList, 3)
        // barVf was just assigned, so this block always runs; barData is assigned inside it
        // together with the value formatter.
        barMv = barVf?.let {
            barDataSet.setValueFormatter(it)
            barData = BarData(barDataSet)
            ChartMarkView(context, it, R.layout.layout_custom_marker_view_333333_2dp) { e: Entry ->
                xy[e]
            }
        }
    }

    /**
     * Styles the card chart once: scaling is allowed only along x, and the legend and right axis
     * are hidden.
     */
    private fun barChart(barChart: BarChart) {
        barChart.apply {
            description = null

            legend.setEnabled(false)


            setPinchZoom(false)
            setScaleEnabled(false)
            setScaleYEnabled(false)
            setScaleXEnabled(true)

            // This text shows until bindBarChartData replaces it with data or with the no-data
            // text.
            setNoDataText(getString(R.string.loading))
            setNoDataTextColor(ContextCompat.getColor(getContext(), R.color.color8b8b8b))


            xAxis.apply {
                //不划线
                position = XAxis.XAxisPosition.BOTTOM
                setDrawGridLines(false)
                setGranularity(1f)
                setAxisLineColor(ContextCompat.getColor(context, R.color.colorE5E5E5))
                setTextColor(ContextCompat.getColor(context, R.color.color8b8b8b))
            }

            //左y轴
            axisLeft.apply {
                setDrawGridLines(false)
                setGranularity(1f)
                // The left axis starts at zero, so bars always rise from a zero baseline.
                setAxisMinimum(0f)
                setAxisLineColor(ContextCompat.getColor(context, R.color.colorE5E5E5))
            }

            axisRight.setEnabled(false)
        }
    }

    /**
     * Same styling as barChart except that the left axis has no fixed minimum, so its range
     * follows the data.
     */
    private fun lineChart(lineChart: LineChart) {
        lineChart.apply {
            description = null
            legend.setEnabled(false)

            setPinchZoom(false)
            setScaleEnabled(false)
            setScaleYEnabled(false)
            setScaleXEnabled(true)

            setNoDataText(getString(R.string.loading))
            setNoDataTextColor(ContextCompat.getColor(context, R.color.color8b8b8b))

            xAxis.apply {
                //不划点
                position = XAxis.XAxisPosition.BOTTOM
                setDrawGridLines(false)
                setGranularity(1f)
                setAxisLineColor(ContextCompat.getColor(context, R.color.colorE5E5E5))
                setTextColor(ContextCompat.getColor(context, R.color.color8b8b8b))
            }

            //左y轴
            axisLeft.apply {
                setDrawGridLines(false)
                setGranularity(1f)
                setAxisLineColor(ContextCompat.getColor(context, R.color.colorE5E5E5))
            }

            axisRight.setEnabled(false)
        }
    }

    /**
     * Clears the chart, then attaches the chosen series' data, label formatter and marker. It
     * shows a window of about six points and scrolls to the end. For example, with 30 labels xMax
     * becomes 30 and moveViewToX(30) brings the newest points into view. If the series is null,
     * the no-data text is drawn and xMax stays 0.
     */
    private fun bindLineChartData(byX: ByX) {
        lineChartIncomeTrend?.let { lineChart ->
            lineChart.clear()
            var xMax = 0f

            when (byX) {
                ByX.byDay -> {
                    ldByDay?.let {
                        lineChart.data = it
                        lineChart.xAxis.setValueFormatter(vfByDay)
                        lineChart.marker = mvByDay
                        // The marker needs the chart reference to place itself.
                        mvByDay?.setChartView(lineChart)
                        vfByDay?.xAxis?.let { xAxis -> xMax = xAxis.size.toFloat() }
                    } ?: run {
                        lineChart.setNoDataText("暂无数据")
                        lineChart.invalidate()
                    }
                }
                ByX.byMonth -> {
                    ldByMonth?.let {
                        lineChart.data = it
                        lineChart.xAxis.setValueFormatter(vfByMonth)
                        lineChart.marker = mvByMonth
                        mvByMonth?.setChartView(lineChart)
                        vfByMonth?.xAxis?.let { xAxis -> xMax = xAxis.size.toFloat() }
                    } ?: run {
                        lineChart.setNoDataText("暂无数据")
                        lineChart.invalidate()
                    }
                }
                ByX.byWeek -> {
                    ldByWeek?.let {
                        lineChart.data = it
                        lineChart.xAxis.setValueFormatter(vfByWeek)
                        lineChart.marker = mvByWeek
                        mvByWeek?.setChartView(lineChart)
                        vfByWeek?.xAxis?.let { xAxis -> xMax = xAxis.size.toFloat() }
                    } ?: run {
                        lineChart.setNoDataText("暂无数据")
                        lineChart.invalidate()
                    }
                }
            }
            // setVisibleXRange works from the data's x span, so it runs only after the data is
            // assigned and the chart is notified.
            lineChart.notifyDataSetChanged()
            lineChart.setVisibleXRange(6f, 6.5f)
            lineChart.moveViewToX(xMax)
        }
    }

    /**
     * flag is set only when both bar data and a marker exist. Otherwise the no-data text is set,
     * which also covers a null chart view or null data.
     */
    private fun bindBarChartData(data: BarData?) {
        var flag = false

        barChartIncomeDistribution?.let { barChart ->
            data?.let { _ ->
                barChart.clear()
                barChart.data = data
                barChart.notifyDataSetChanged()
                // No moveViewToX follows, so the bar chart opens at its first bars.
                barChart.setVisibleXRange(6f, 6.5f)
                //labels
                barChart.xAxis.setValueFormatter(barVf)
                barMv?.let {
                    it.setChartView(barChart)
                    barChart.marker = it
                    flag = true
                }
            }
        }
        if (!flag) {
            barChartIncomeDistribution?.setNoDataText("暂无数据")
            barChartIncomeDistribution?.invalidate()
        }
    }


    /**
     * Shows one achievement row, or hides the layout when achievement is null. The bar width is
     * amount/maxValue rounded HALF_DOWN to two decimals, times maxPbWidth. For example, 750 of
     * 1000 with a width of 300 gives 0.75 × 300 = 225 px. maxValue must be non-zero when amount is
     * positive, or the divide throws.
     */
    private fun initAItem(achievement: SalesAchievement?, layout: LinearLayout, ivHeader: ImageView, tvName: TextView, tvMoney: TextView, bar: ProgressBar, maxValue: BigDecimal, maxPbWidth: Int) {
        val item = achievement ?: return run {
            layout.visibility = View.GONE
        }
        layout.visibility = View.VISIBLE
        // The name and avatar are set only when user is non-null; otherwise the views keep their
        // earlier content.
        item.user?.let {
            tvName.text = it.name
            item.user.avatar_uri?.let { uri ->
                ImageLoader2.loadPlainImage(ivHeader, uri, 40)
            } ?: let {
                ImageLoader2.loadResImageDefault(ivHeader, R.drawable.ic_def_teacher_header)
            }
        }

        // A zero or negative amount gives width 0, and a null amount also ends up as 0 below;
        // either way the bar is hidden.
        val iMaxValue = item.amount?.run {
            if (compareTo(BigDecimal.ZERO) <= 0) {
                return@run 0
            }

            val divide = divide(maxValue, 2, RoundingMode.HALF_DOWN)

            return@run (divide.toFloat() * maxPbWidth).toInt()
        }

        val i = iMaxValue ?: 0
        val params = LinearLayout.LayoutParams(i, DeviceUtils.dp2px(context, 5)).apply {
            this.setMargins(0, DeviceUtils.dp2px(context, 7), DeviceUtils.dp2px(context, 8), 0)
        }

        bar.layoutParams = params
        // The progress is always full, so the bar's layout width, not its progress, shows the
        // share.
        bar.progress = bar.max

        item.amount?.let {
            // The amount is divided by 100, formatted with two fixed decimals and given the 元
            // suffix.
            tvMoney.text = "${DecimalFormatUtils.formatDecimalFixed(2, it.divide(BigDecimal(100)))}元"
        }

        if (i == 0) {
            bar.visibility = View.GONE
        } else {
            bar.visibility = View.VISIBLE
        }
    }


    /**
     * Picks which of the three line-series triplets initLineData fills and bindLineChartData
     * reads.
     */
    enum class ByX {
        byDay, byWeek, byMonth
    }
}
