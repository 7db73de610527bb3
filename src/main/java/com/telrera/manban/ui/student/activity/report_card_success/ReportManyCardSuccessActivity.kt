/*
 * Shows the outcome of reporting an order of several cards, listing each card's allocation for the
 * order id passed in. The result is set to RESULT_OK as soon as the extras are read, so the caller
 * sees success however this screen is left. The list reloads on every onResume. The print button
 * opens the bill for the same order id, and 完成 just closes.
 */
package com.telrera.manban.ui.student.activity.report_card_success

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.telrera.manban.R
import com.telrera.manban.api.CardApi
import com.telrera.manban.api.bean.AllocateInfo
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ui.common.base.BaseRecyclerFragActivity
import com.telrera.manban.ui.me.activity.print_bill.BillActivity
import com.telrera.manban.ui.student.adapter.ReportManyCardSuccessAdapter

import com.telrera.manban.progress.RequestUiUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import io.github.dalbeno.libprogresslayout.showLoadingLayout

/**
 * The report success screen for an order of several cards: lists each card of the order with its
 * classes (and contract), loaded by the order id.
 */
class ReportManyCardSuccessActivity : BaseRecyclerFragActivity<AllocateInfo>() {

    /**
     * Stays -1 until read from the intent; a missing extra keeps it, and then nothing is loaded or
     * printed.
     */
    private var studentOrderId = -1
    /**
     * Set in initData; the ?. chain means no request is made while it is null.
     */
    private var cardApi: CardApi? = null

    companion object {
        fun start(context: Context, studentOrderId: Int) {
            val intent = Intent(context, ReportManyCardSuccessActivity::class.java)
            intent.putExtra("student_order_id", studentOrderId)
            context.startActivity(intent)
        }
    }

    override fun layoutId(): Int {
        return R.layout.activity_report_card_success
    }

    override fun adapter(): BaseQuickAdapter<*, *> {
        return ReportManyCardSuccessAdapter(list)
    }

    override fun getDataFromLastContext() {
        studentOrderId = intent.getIntExtra("student_order_id", -1)
        // Returns the launching intent itself as the result data.
        setResult(Activity.RESULT_OK, intent)
    }

    override fun getDataFromNet() {
        // An order id of zero or below means no order to load.
        if (studentOrderId > 0) {
            addDisposable(cardApi?.studentOrderAllocationInfo(studentOrderId)
                    ?.subscribeOn(Schedulers.io())
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe({ info ->
                        list.clear()
                        // A null info or a null list leaves the list empty after the clear, so
                        // stale rows never remain.
                        info?.allocate_infos?.let { list.addAll(it) }
                        adapter.notifyDataSetChanged()
                        RequestUiUtils.stopRefreshing(null, progressRoot)
                    }, {
                        RequestUiUtils.handleRequestError(it, null, progressRoot)
                    }))
        } else {
            // Still removes the loading layout shown in initTitleGroup, so an id of zero or below
            // ends on an empty list instead of a spinner.
            RequestUiUtils.stopRefreshing(null, progressRoot)
        }
    }

    override fun initData() {
        cardApi = retrofit.create(CardApi::class.java)
    }

    override fun initOtherView() {
        // The single-card rows of the shared layout stay hidden; the list shows every card.
        findViewById<View>(R.id.llContinueReportClass).visibility = View.GONE
        findViewById<View>(R.id.tvBtnContinueReportCard).visibility = View.GONE
        // Does nothing without a valid order id.
        findViewById<TextView>(R.id.tvPrintBill).setOnClickListener {
            if (studentOrderId > 0) {
                BillActivity.start(this, studentOrderId)
            }
        }
    }

    override fun initStatusBar() {
        statusBarPlaceholder?.let {
            // Applies the light style only when the layout has a placeholder.
            StatusBarUtils.setStyle(
                    this,
                    StatusBarStyle.LIGHT,
                    it, R.color.colorffffff, R.color.color2D000000)
        }
    }

    override fun initTitleGroup() {
        super.initTitleGroup()
        tvRight?.text = "完成"
        tvRight?.setOnClickListener { finish() }
        // The loading layout covers everything below the title group until the first load ends.
        showLoadingLayout(progressRoot, R.id.flTitleGroup)
    }

    override fun onResume() {
        super.onResume()
        // Reloads on each return to the screen, such as coming back from the bill.
        getDataFromNet()
    }
}
