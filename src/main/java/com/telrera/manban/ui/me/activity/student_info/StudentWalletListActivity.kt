/*
 * Shows a student's wallet balance and a paged list of wallet records grouped under period
 * headers, and opens an order or payment detail screen when a record is tapped. Every resume or
 * pull-to-refresh runs getDataFromNet, which re-requests everything loaded so far as one page-0
 * request and rebuilds the list through refreshList. Load-more requests the next page and appends
 * through the same refreshList. curPN, curCPP, curTotalCount, list and timeSet are shared by both
 * paths. Because each distinct period adds exactly one header entry, list.size - timeSet.size is
 * the number of record entries.
 */
package com.telrera.manban.ui.me.activity.student_info

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.telrera.manban.R
import com.telrera.manban.api.StudentApi
import com.telrera.manban.api.bean.base.Student
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.base.BaseRecyclerRefreshFragActivity
import com.telrera.manban.ui.me.activity.fiance_flow.FianceFlowDetailActivity
import com.telrera.manban.ui.me.activity.report_card_order_detail.ReportCardOrderDetailActivity
import com.telrera.manban.ui.me.activity.student_info.bean.StudentWallet
import com.telrera.manban.ui.me.activity.student_info.bean.StudentWalletDetail
import com.telrera.manban.ui.me.activity.student_info.bean.StudentWalletRecordType
import io.github.dalbeno.libprogresslayout.LibPlRelativeLayout
import io.github.dalbeno.libprogresslayout.showLoadingLayout
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import org.parceler.Parcels

/**
 * Wallet screen for one student, with paging state kept in the fields below.
 */
@SuppressLint("AutoDispose")
class StudentWalletListActivity : BaseRecyclerRefreshFragActivity<StudentWalletRecordPeriodEntry>() {
    companion object {
        /**
         * The student is wrapped with Parceler under "student", the key getDataFromLastContext
         * unwraps.
         */
        fun start(context: Context, student: Student?) {
            context.startActivity(Intent(context, StudentWalletListActivity::class.java).apply {
                putExtra("student", Parcels.wrap(student))
            })
        }
    }

    private var student: Student? = null
    private var wallet: StudentWallet? = null
    private val studentApi by lazy { retrofit.create(StudentApi::class.java) }
    /**
     * -1 in curPN, curCPP and curTotalCount means no page has been loaded yet; curPN is the index
     * of the last loaded page.
     */
    private var curPN = -1
    private var curCPP = -1
    private var curTotalCount = -1
    /**
     * Period keys that already have a header entry in list, so its size equals the number of
     * header entries.
     */
    private var timeSet = mutableSetOf<String>()

    override fun layoutId() = R.layout.activity_student_wallet_list

    /**
     * getDataFromLastContext runs before the views are set up, so student is set before any click
     * or request needs it.
     */
    override fun initDefCallOrder() {
        initStatusBar()
        getDataFromLastContext()
        initTitleGroup()
        initRecyclerView()
        initOtherView()
        initData()
    }

    override fun getDataFromLastContext() {
        student = Parcels.unwrap<Student>(intent.getParcelableExtra<Parcelable>("student"))
    }

    /**
     * Loading happens in onResume instead, which also refreshes the balance after returning from
     * the pay or refund screens.
     */
    override fun initData() {

    }

    override fun initOtherView() {
        super.initOtherView()
        // wallet is only set after a response arrives, so taps before the first load do nothing.
        findViewById<TextView>(R.id.tvStudentWalletPay).setOnClickListener {
            val std = student ?: return@setOnClickListener
            val walletIns = wallet ?: return@setOnClickListener
            PayStudentWalletActivity.start(this@StudentWalletListActivity, walletIns, std)
        }
        findViewById<TextView>(R.id.tvStudentWalletRefund).setOnClickListener {
            val walletIns = wallet ?: return@setOnClickListener
            StudentWalletRefundActivity.start(this@StudentWalletListActivity, walletIns)
        }
    }

    override fun initStatusBar() {
        statusBarPlaceholder?.let {
            StatusBarUtils.setupStatusBar(
                this,
                StatusBarStyle.LIGHT,
                it,
                R.color.transparent,
                R.color.transparent
            )
        }
    }

    override fun initTitleGroup() {
        super.initTitleGroup()
        tvTitle?.text = "电子钱包"
    }

    override fun onRefresh() {
        getDataFromNet()
    }

    /**
     * Example: after loading pages 0–2 with curCPP 10, the reload asks for page 0 with size
     * (2+1)*10 = 30, so every loaded record comes back in one request; before any load it asks for
     * 20.
     */
    override fun getDataFromNet() {
        showLoadingLayout(progressRoot, R.id.fl_title_group)
        var totalCount = 20
        if (curPN != -1 && curCPP != -1 && curTotalCount != -1) {
            totalCount = (curPN + 1) * curCPP
        }
        addDisposable(
            studentApi.getStudentWalletDetail(student?.id, 0, totalCount).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({ data ->
                    if (curPN != -1 && curCPP != -1 && curTotalCount != -1) {
                        // If the server now holds fewer records than requested, curPN is
                        // recomputed as the last page index: total 25 with cpp 10 gives 25/10-1 =
                        // 1, plus 1 for the remainder 5, so 2. A total of 0 gives -1, which resets
                        // the no-page-loaded state.
                        if (data.total_count < totalCount) {
                            curPN = data.total_count / curCPP - 1
                            if (data.total_count % curCPP > 0) {
                                ++curPN
                            }
                        }
                        curTotalCount = data.total_count
                    } else {
                        // First load: the counters are taken straight from the response. Later
                        // reloads keep curPN, because their response describes the enlarged page
                        // 0.
                        curPN = data.pn
                        curCPP = data.cpp
                        curTotalCount = data.total_count
                    }


                    // list and timeSet are cleared together so that headers are added again;
                    // clearing only list would leave their keys in timeSet and drop the headers.
                    list.clear()
                    timeSet.clear()
                    refreshList(detail = data)
                    adapter.isUseEmpty(list.isEmpty())
                    Log.e("请求日志", "getDataFromNet:  listSize : ${list.size}   timeSetSize:  ${timeSet.size}")
                    // Load-more stays off once the loaded record entries, headers excluded, reach
                    // the server total.
                    if (list.size - timeSet.size >= curTotalCount) {
                        setEnableLoadMore(adapter, false)
                    } else {
                        setEnableLoadMore(adapter, true)
                        adapter.removeAllFooterView()
                    }
                    // With no records, any header entries are removed too, so the empty view is
                    // shown instead of bare headers.
                    if (list.size -timeSet.size <= 0) {
                        list.clear()
                        timeSet.clear()
                    }
                    // Checked again because the block above may have just emptied the list.
                    adapter.isUseEmpty(list.isEmpty())
                    adapter.notifyDataSetChanged()
                }, {
                    RequestUiUtils.handleRequestError(
                        it,
                        findViewById<SwipeRefreshLayout>(R.id.refresh_layout),
                        findViewById<LibPlRelativeLayout>(R.id.progress_root)
                    )
                }, {
                    RequestUiUtils.stopRefreshing(
                        findViewById<SwipeRefreshLayout>(R.id.refresh_layout),
                        findViewById<LibPlRelativeLayout>(R.id.progress_root)
                    )
                })
        )
    }

    override fun adapter(): BaseQuickAdapter<*, *> {
        // Empty view with the centred "no recharge records" tip and its drawables removed.
        return StudentWalletListAdapter(list).apply {
            val emptyView = DeviceUtils.inflateView(this@StudentWalletListActivity, R.layout.layout_tip_empty_magnifier).apply {
                findViewById<TextView>(R.id.tv_empty_tip).text = "暂无充值记录"
                findViewById<TextView>(R.id.tv_empty_tip).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                findViewById<TextView>(R.id.tv_empty_tip).height = DeviceUtils.dpToPx(this@StudentWalletListActivity, 280)
                findViewById<TextView>(R.id.tv_empty_tip).setTextColor(ContextCompat.getColor(this@StudentWalletListActivity, R.color.color222222))
                findViewById<TextView>(R.id.tv_empty_tip).gravity = Gravity.CENTER
            }
            setEmptyView(emptyView)
            setOnItemClickListener { _, _, pos ->
                if (pos < 0 || pos >= list.size) {
                    return@setOnItemClickListener
                }
                // Entries whose itemRecordStudentWallet is null are ignored.
                val walletRecord = list[pos]?.itemRecordStudentWallet ?: return@setOnItemClickListener
                // Recharge, the cancel types, rights refund and Order records open the report-card
                // order detail by student_order_id. Refund records open the finance flow detail by
                // payment_id. Any other type does nothing.
                val isStudentWalletRecordType = when (walletRecord.type) {
                    StudentWalletRecordType.Recharge.key,
                    StudentWalletRecordType.CancelRecharge.key,
                    StudentWalletRecordType.RightsRefund.key,
                    StudentWalletRecordType.CancelOrderPayment.key,
                    StudentWalletRecordType.CancelOrderWalletRecord.key,
                    StudentWalletRecordType.CancelRightsRefund.key -> true
                    StudentWalletRecordType.Order.key -> true
                    else -> false
                }
                if (isStudentWalletRecordType) {
                    walletRecord.student_order_id?.let {
                        ReportCardOrderDetailActivity.start(this@StudentWalletListActivity, it.toInt())
                    }
                } else {
                    when (walletRecord.type) {
                        StudentWalletRecordType.Refund.key -> {
                            walletRecord.payment_id?.let {
                                FianceFlowDetailActivity.start(this@StudentWalletListActivity, it.toInt())
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Disabling returns before any listener is set. Enabling registers the listener again on every
     * refresh.
     */
    private fun setEnableLoadMore(adapter: BaseQuickAdapter<*, *>, enable: Boolean) {
        adapter.setEnableLoadMore(enable)
        if (!enable) {
            return
        }
        // Requests page curPN+1 with the current page size. timeSet is not cleared here, so a
        // period that continues from the previous page gets no second header.
        adapter.setOnLoadMoreListener({
            addDisposable(
                studentApi.getStudentWalletDetail(student?.id, curPN + 1, curCPP).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        curPN = it.pn
                        curCPP = it.cpp
                        curTotalCount = it.total_count
                        refreshList(it)

                        // loadMoreEnd(true) ends paging once all record entries are loaded.
                        if (list.size - timeSet.size >= curTotalCount) {
                            adapter.loadMoreEnd(true)
                        }
                        this.adapter.notifyDataSetChanged()
                    }, {
                        adapter.loadMoreFail()
                        RequestUiUtils.handleRequestError(
                            it,
                            findViewById<SwipeRefreshLayout>(R.id.refresh_layout),
                            findViewById<LibPlRelativeLayout>(R.id.progress_root)
                        )
                    }, {
                        adapter.loadMoreComplete()
                    })
            )
        }, recyclerView)
    }

    /**
     * Runs on first display and on every return, so the balance and records stay current.
     */
    override fun onResume() {
        super.onResume()
        getDataFromNet()
    }

    private fun refreshList(detail: StudentWalletDetail) {
        // Stored for the pay and refund click handlers.
        wallet = detail.student_wallet// 余额
        wallet?.let {
            it.balance_amount?.let { balance ->
                val showStr = SpannableStringBuilder().apply {
                    // Two lines: the label at 12sp in translucent white, then the amount at 28sp
                    // in white.
                    var start = 0
                    append("总额(元)").append("\n")
                    setSpan(ForegroundColorSpan(ContextCompat.getColor(this@StudentWalletListActivity, R.color.color99FFFFFF)),
                        start, this.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                    setSpan(AbsoluteSizeSpan(12, true), start, this.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    // Moves the span start to the end of the label, so the amount spans cover only
                    // the amount.
                    start = this.length
                    append(balance.toPriceFormatStrFromCent2Yuan(true))
                    setSpan(ForegroundColorSpan(ContextCompat.getColor(this@StudentWalletListActivity, R.color.colorFFFFFF)),
                        start, this.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                    setSpan(AbsoluteSizeSpan(28, true), start, this.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                }
                findViewById<TextView>(R.id.tvStudentWalletAmount).text = showStr
            }
        }

        // Each response item is one period with its records. Items without period_str are skipped
        // whole.
        val responseList = detail.student_wallet_records ?: listOf()// 请求了的数据
        // 分组：
        for (periodSingle in responseList) {
            val key = periodSingle.period_str ?: continue

            // add returns true only for a key not seen since the last clear, so each period gets
            // one header across all pages.
            val isSingle = timeSet.add(key) // 是否是新的key

            if (isSingle) {
                list.add(StudentWalletRecordPeriodEntry(key))
            }

            // A period with a null record list still keeps its header.
            val valueList = periodSingle.list ?: continue //value

            for (value in valueList) {
                list.add(StudentWalletRecordPeriodEntry(value))
            }
        }

        // The server's menu list decides which action buttons are shown; without "pay" or "refund"
        // the matching button is hidden.
        findViewById<TextView>(R.id.tvStudentWalletPay).visibility =
            if (detail.menu?.contains("pay") == true) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tvStudentWalletRefund).visibility =
            if (detail.menu?.contains("refund") == true) View.VISIBLE else View.GONE
    }
}
