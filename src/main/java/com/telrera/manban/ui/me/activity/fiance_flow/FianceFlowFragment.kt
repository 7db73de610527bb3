/*
 * Shows an organization's finance flow as a paged list grouped under period headers, with a
 * floating bar that tracks the section being scrolled and a year-month picker that restarts the
 * list at a chosen month. Each server response is flattened into `list` as one header entry per
 * new period followed by that period's order rows, while headerMap and periodStrList record where
 * each header sits and in what order. getDataFromNet reloads from page 0 with enough rows to cover
 * every page already loaded, and the load-more listener appends the next page. Paging state lives
 * in curPN, curCPP and curTotalCount, where -1 marks a value not yet known.
 */
package com.telrera.manban.ui.me.activity.fiance_flow

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.collection.ArrayMap
import androidx.recyclerview.widget.RecyclerView
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.TimePickerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.telrera.manban.R
import com.telrera.manban.api.FinanceApi
import com.telrera.manban.ext.utils.CollectionUtils3
import com.telrera.manban.ext.utils.DateUtils
import com.telrera.manban.ext.utils.DecimalFormatUtils
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.decoration.DividerDecorationFactory
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.base.BaseRecyclerV4Fragment
import com.telrera.manban.ui.me.adapter.FinanceFlowAdapter
import com.telrera.manban.ui.me.sectionEntries.FinanceFlowEntry
import io.github.dalbeno.libprogresslayout.hideLoading
import io.github.dalbeno.libprogresslayout.showLoading
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import java.util.Locale

/**
 * The full reload and the page load flatten periods the same way, but the reload clears list and
 * both header indexes first while the page load only appends to them.
 */
@SuppressLint("AutoDispose")
class FianceFlowFragment : BaseRecyclerV4Fragment<FinanceFlowEntry>() {

    private var financeApi: FinanceApi? = null

    private var pvTime: TimePickerView? = null
    /**
     * curPN is the index of the last loaded page, curCPP the page size and curTotalCount the
     * server's count of order rows, headers excluded; picking a month resets all three to -1.
     */
    private var curPN = -1
    private var curCPP = -1
    private var curTotalCount = -1
    /**
     * Sent with every request as yyyy-MM; null until the picker sets it or a response supplies it.
     */
    private var month: String? = null
    /**
     * Transparent 50dp spacer added after the last row once everything is loaded.
     */
    private var footer: View? = null
    private var llTimeFilterGroup: LinearLayout? = null
    private var tvFilterTime: TextView? = null
    private var tvStatistics: TextView? = null

    /**
     * Maps a period string to the list index of its header entry; also stops a later page from
     * creating a second header for a period already shown.
     */
    private val headerMap = ArrayMap<String, Int>()
    /**
     * Period strings in header order, so the scroll listener can step from one period back to the
     * one before it.
     */
    private val periodStrList = ArrayList<String>()


    override fun layoutId(): Int {
        return R.layout.fragment_finance_flow
    }

    override fun initData() {
        financeApi = retrofit.create(FinanceApi::class.java)
    }

    override fun adapter(): BaseQuickAdapter<*, *> {
        return FinanceFlowAdapter(list)
    }

    override fun initOtherView(rootView: View) {
        super.initOtherView(rootView)
        llTimeFilterGroup = rootView.findViewById(R.id.ll_time_filter_group)
        tvFilterTime = rootView.findViewById(R.id.tv_filter_time)
        tvStatistics = rootView.findViewById(R.id.tv_statistics)
        tvFilterTime?.setOnClickListener { selTime() }
    }

    override fun initRecyclerView() {
        super.initRecyclerView()

        footer = DeviceUtils.createMatchWidthViewDp(context, 50, R.color.transparent)

        recyclerView?.let { rv ->
            rv.addItemDecoration(
                DividerDecorationFactory.create(
                    context,
                    layoutManager.orientation,
                    R.drawable.divider_hor_h05dp_e5e5e5_l20dp_r20dp_ffffff
                )
            )

            // Keeps llTimeFilterGroup showing the section at the top. When the row after the first
            // visible one is a header, the bar is pushed up by the overlap: with a 120px bar and
            // that header's top at 80, y becomes -40; once the top reaches 120 or more, y returns
            // to 0.
            rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)

                    // 获取位置
                    val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()

                    val nextPosition = firstVisibleItemPosition + 1

                    // The last row has nothing after it, so there is no header to push against.
                    if (nextPosition >= list.size) return

                    val nextItem = list[nextPosition]
                    val currentItem = list[nextPosition - 1]

                    if (nextItem != null && currentItem != null) {
                        val nextItemType = nextItem.itemType
                        val currentItemType = currentItem.itemType
                        if (nextItemType == R.layout.item_lv_trading_flow_header) {
                            val nextViewByPosition = layoutManager.findViewByPosition(nextPosition)
                            nextViewByPosition?.let {
                                val llHeight = llTimeFilterGroup?.height ?: 0
                                if (it.top <= llHeight) {
                                    llTimeFilterGroup?.y =
                                        (-(llHeight - it.top)).toFloat()
                                } else {
                                    llTimeFilterGroup?.y = 0f
                                }
                            }

                            // The incoming header belongs to the next period, so the bar shows the
                            // one before it; indexOf 0 (first header) or -1 (not found) makes
                            // realIndex negative and leaves the bar unchanged.
                            val indexOf = periodStrList.indexOf(nextItem.period_str)
                            val realIndex = indexOf - 1
                            if (realIndex >= 0 && realIndex < periodStrList.size) {
                                val realIndexItem = periodStrList[realIndex]

                                val ii = headerMap[realIndexItem]
                                ii?.let {
                                    val item = list[it]
                                    inflateFloatHeader(item)
                                }
                            }
                            // 吸附头部
                        } else if (currentItemType == R.layout.item_lv_trading_flow_header) {
                            // The first visible row is itself a header, so its values go straight
                            // into the bar and any push offset is cleared.
                            inflateFloatHeader(currentItem)

                            llTimeFilterGroup?.y = 0f
                        }
                    }

                }
            })
            // Registered here but kept off by isUseEmpty(false) until a reload finds the list
            // empty.
            adapter.setEmptyView(R.layout.layout_tip_empty_magnifier, rv)
        }

        adapter.setOnItemClickListener { _, _, position ->
            if (position < list.size) {
                itemClick(position)
            }
        }
        adapter.setOnItemChildClickListener { _, _, position ->
            if (position < list.size) {
                itemClick(position)
            }
        }
        adapter.isUseEmpty(false)
    }

    /**
     * Fills the floating bar from a header entry: period text, an income line, and an expense line
     * below it only when an expense is present; null and non-header entries change nothing. The
     * tag gets the month so selTime opens the picker there.
     */
    private fun inflateFloatHeader(curEntry: FinanceFlowEntry?) {
        if (curEntry != null && curEntry.itemType == R.layout.item_lv_trading_flow_header) {
            tvFilterTime?.text = curEntry.period_str
            var totalIncome = "收入￥"
            if (!TextUtils.isEmpty(curEntry.total_income)) {
                totalIncome += curEntry.total_income
            }
            if (!TextUtils.isEmpty(curEntry.total_expense)) {
                totalIncome += "\n支出￥" + curEntry.total_expense
                tvStatistics?.text = totalIncome
            } else {
                tvStatistics?.text = totalIncome
            }

            tvFilterTime?.tag = curEntry.month
        }
    }


    /**
     * Only order rows open the detail screen, passing their order id; header rows do nothing.
     */
    private fun itemClick(position: Int) {
        val item = list[position]
        item?.let {
            if (it.itemType == R.layout.item_lv_trading_flow) {
                FianceFlowDetailActivity.start(requireActivity(), list[position].stuOrder.id)
            }
        }
    }

    private fun selTime() {
        // The tag carries the yyyy-MM month last set by inflateFloatHeader or by the picker.
        val time = if (tvFilterTime?.tag == null) "" else tvFilterTime?.tag as String
        val pickerView = getPickerView(time)
        pickerView?.let {
            if (!it.isShowing) {
                it.show() //弹出时间选择器
            }
        }
    }

    /**
     * Builds the picker once and reuses it; every call moves its selection to time.
     */
    private fun getPickerView(time: String): TimePickerView? {
        if (pvTime == null) { //避免重复加载耗时
            //控制时间范围
            val calendar = Calendar.getInstance(Locale.getDefault())
            val startDate = calendar.clone() as Calendar
            // Kotlin's indexed assignment calls Calendar.set(1900, 0, 1), so the range starts on 1
            // January 1900.
            startDate[1900, 0] = 1
            // Same instance as the current time, so the range ends now.
            val endDate = calendar
            pvTime = TimePickerBuilder(
                context
            ) { date, v ->
                month = DateUtils.formatMillis(date.time, "yyyy-MM")
                // With the sentinels back at -1, getDataFromNet asks for the default 20 rows and
                // takes pn, cpp, count and month from the response instead of reloading the
                // previous depth.
                curPN = -1
                curCPP = -1
                curTotalCount = -1

                tvFilterTime?.text = month

                tvFilterTime?.tag = month

                // Cleared until the new month's header reaches the floating bar.
                tvStatistics?.text = null

                refreshLayout?.isRefreshing = true

                getDataFromNet()

            }
                .setType(booleanArrayOf(true, true, false, false, false, false)) // 控制显示内容
                .isDialog(false)
                .setRangDate(startDate, endDate)
                .build()
        }

        // If the tag can't be parsed, the exception is printed and the picker keeps the date it
        // already had.
        try {
            val selDate = Calendar.getInstance(Locale.getDefault())
            selDate.timeInMillis = DateUtils.parseToMillis(time, "yyyy-MM")
            pvTime?.setDate(selDate)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return pvTime
    }

    /**
     * When enabled, registers a listener that requests page curPN + 1 at size curCPP and appends
     * the result; when disabled, it returns before touching the listener.
     */
    private fun setEnableLoadMore(adapter: BaseQuickAdapter<*, *>, enabled: Boolean) {
        adapter.setEnableLoadMore(enabled)
        if (!enabled) return
        adapter.setOnLoadMoreListener({
            addDisposable(financeApi?.financeFlow(
                orgId,
                month,
                curPN + 1,
                curCPP
            )?.subscribeOn(Schedulers.io())?.observeOn(
                AndroidSchedulers.mainThread()
            )?.subscribe(
                { financeFlow ->
                    if (null != financeFlow) {
                        // Taking the response's paging values makes the next load ask for the page
                        // after this one.
                        curPN = financeFlow.pn
                        curCPP = financeFlow.cpp
                        curTotalCount = financeFlow.total_count
                        month = financeFlow.month
                        // An empty page stops here; the completion callback still calls
                        // loadMoreComplete.
                        if (CollectionUtils3.isNullOrEmpty(
                                financeFlow.periods
                            )
                        ) return@subscribe
                        for (stuOrderPeriod in financeFlow.periods) {
                            // A period continued from an earlier page keeps its existing header
                            // and its rows follow the rows already in list.
                            if (!headerMap.keys.contains(stuOrderPeriod.period_str)) {
                                headerMap.put(stuOrderPeriod.period_str, list.size)
                                periodStrList.add(stuOrderPeriod.period_str)
                                list.add(FinanceFlowEntry(
                                    stuOrderPeriod.month,
                                    stuOrderPeriod.period_str,
                                    DecimalFormatUtils.formatCentsDecimalAsYuan(stuOrderPeriod.total_income),
                                    DecimalFormatUtils.formatCentsDecimalAsYuan(stuOrderPeriod.total_expense)
                                ))
                            }
                            for (stuOrderBody in stuOrderPeriod.list) {
                                list.add(FinanceFlowEntry(stuOrderBody))
                            }
                        }
                        adapter.notifyDataSetChanged()
                        // Counts order rows only: 45 entries with 3 headers gives 42, compared
                        // with curTotalCount, which excludes headers.
                        val size = list.size - headerMap.size
                        if (size >= curTotalCount) {
                            adapter.loadMoreEnd(true)
                            // Removing before adding keeps a single footer even if the end is
                            // reached again.
                            adapter.removeFooterView(footer)
                            adapter.addFooterView(footer)
                        }
                    }
                },
                { throwable ->
                    adapter.loadMoreFail()
                    RequestUiUtils.postErrorEvent(throwable)
                },
                { adapter.loadMoreComplete() }))
        }, recyclerView)
    }

    override fun getDataFromLastContext() {
        // The overlay stays until a reload delivers data or fails.
        showLoading(progressRoot)
    }

    override fun onRefresh() {
        getDataFromNet()
    }

    override fun onResume() {
        super.onResume()
        // Every resume reloads; once paging is known this reloads all pages seen so far, so the
        // loaded depth is kept.
        getDataFromNet()
    }

    override fun getDataFromNet() {
        var limit = 20
        // Once paging is known, one request from page 0 covers every loaded page: curPN 2 and
        // curCPP 20 give a limit of 60.
        if (-1 != curPN && -1 != curCPP && -1 != curTotalCount) limit = (curPN + 1) * curCPP

        addDisposable(financeApi?.financeFlow(orgId, month, 0, limit)?.subscribeOn(Schedulers.io())?.observeOn(
            AndroidSchedulers.mainThread()
        )
            ?.subscribe({ financeFlow ->
                if (null != financeFlow) {
                    // With paging known, the kept month and page size stay; only the count, and
                    // curPN when rows shrank, change.
                    if (-1 != curPN && -1 != curCPP && -1 != curTotalCount && null != month) {
                        // When fewer rows exist than requested, curPN becomes the last page index:
                        // total 45 with cpp 20 gives 2, minus 1 is 1, and the remainder 5 brings
                        // it back to 2; total 40 leaves it at 1.
                        if (financeFlow.total_count < limit) {
                            curPN = financeFlow.total_count / curCPP
                            curPN--
                            if (financeFlow.total_count % curCPP > 0) curPN++
                        }
                        curTotalCount = financeFlow.total_count
                    } else {
                        curPN = financeFlow.pn
                        curCPP = financeFlow.cpp
                        curTotalCount = financeFlow.total_count
                        month = financeFlow.month
                    }
                    // list and both header indexes are rebuilt together from index 0, since
                    // headerMap stores positions in list.
                    list.clear()

                    headerMap.clear()
                    periodStrList.clear()
                    if (!CollectionUtils3.isNullOrEmpty(financeFlow.periods)) {
                        for (stuOrderPeriod in financeFlow.periods) {
                            if (!headerMap.keys.contains(stuOrderPeriod.period_str)) {
                                headerMap.put(stuOrderPeriod.period_str, list.size)
                                periodStrList.add(stuOrderPeriod.period_str)
                                list.add(FinanceFlowEntry(
                                    stuOrderPeriod.month,
                                    stuOrderPeriod.period_str,
                                    DecimalFormatUtils.formatCentsDecimalAsYuan(stuOrderPeriod.total_income),
                                    DecimalFormatUtils.formatCentsDecimalAsYuan(stuOrderPeriod.total_expense)
                                ))
                            }
                            for (stuOrderBody in stuOrderPeriod.list) {
                                list.add(FinanceFlowEntry(stuOrderBody))
                            }
                        }
                    }
                    adapter.notifyDataSetChanged()
                    hideLoading(progressRoot)
                    val size = list.size - headerMap.size
                    // All rows are loaded, so load-more is switched off and the spacer footer
                    // shown; otherwise the listener is registered again for page curPN + 1.
                    if (size >= curTotalCount) { //加载完毕
                        setEnableLoadMore(adapter, false)
                        adapter.removeFooterView(footer)
                        adapter.addFooterView(footer)
                    } else {
                        setEnableLoadMore(adapter, true)
                    }
                    // The empty view shows only when the reload produced no entries.
                    adapter.isUseEmpty(CollectionUtils3.isNullOrEmpty(list))
                }
            },
                { throwable ->
                    adapter.loadMoreFail()
                    // The error path also hides the loading overlay, which otherwise only the
                    // success path hides.
                    refreshLayout?.isRefreshing = false
                    hideLoading(progressRoot)
                    RequestUiUtils.postErrorEvent(throwable)
                },
                {
                    // Both completion and error stop the pull-to-refresh spinner started by
                    // onRefresh or the picker.
                    adapter.loadMoreComplete()
                    refreshLayout?.isRefreshing = false
                }))

    }


}
