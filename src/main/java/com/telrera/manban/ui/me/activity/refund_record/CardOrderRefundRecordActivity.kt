/*
 * Shows the refund records of one student order in a pull-to-refresh list. start passes the order
 * id through the intent, and getDataFromLastContext reads it back. getDataFromNet, also run on
 * every refresh, fetches the order's refunds, replaces the list contents and shows or hides the
 * "print receipt" button according to the response's order_printable flag. A loading layout is
 * shown during setup; the success path finishes through stopRefreshing and failures go to
 * handleRequestError.
 */
package com.telrera.manban.ui.me.activity.refund_record

import android.content.Context
import android.content.Intent
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.telrera.manban.R
import com.telrera.manban.api.StudentApi
import com.telrera.manban.api.bean.base.Payment
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ext.utils.decoration.SpaceItemDecoration2
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.base.BaseRecyclerRefreshFragActivity
import com.telrera.manban.ui.me.adapter.CardOrderRefundRecordAdapter
import io.github.dalbeno.libprogresslayout.showLoadingLayout
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * 描述：退款记录
 */

class CardOrderRefundRecordActivity : BaseRecyclerRefreshFragActivity<Payment>() {

    private val stuApi by lazy { retrofit.create(StudentApi::class.java) }
    /**
     * Stays -1 when the intent carries no id, and that value is then sent to the API unchanged.
     */
    private var stuOrderId = -1

    override fun initTitleGroup() {
        super.initTitleGroup()

        tvTitle?.text = "退款记录"
        // The print button starts hidden and becomes visible only when a response marks the order
        // printable.
        tvRight?.apply {
            text = "打印小票"
            visibility = View.GONE
        }
    }

    override fun getDataFromLastContext() {
        stuOrderId = intent.getIntExtra("student_order_id", -1)
    }

    override fun getDataFromNet() {

        addDisposable(stuApi.stuOrderRefunds(stuOrderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Clearing first makes a refresh replace the rows rather than append them;
                    // when refunds is null the list stays empty.
                    list.clear()
                    it?.refunds?.let {
                        list += it
                    }

                    // A full notify is used because the whole list was replaced.
                    adapter.notifyDataSetChanged()

                    tvRight?.apply {
                        // Re-evaluated on every response, so a later non-printable result hides
                        // the button again.
                        visibility = if (it?.order_printable == true) View.VISIBLE else View.GONE
                    }

                }, {
                    RequestUiUtils.handleRequestError(it, refreshLayout, progressRoot)
                }, {
                    // Completion callback, so it runs only on the success path; errors are routed
                    // to the handler above, which also receives refreshLayout.
                    RequestUiUtils.stopRefreshing(refreshLayout, progressRoot)
                }))
    }

    override fun initRecyclerView() {
        super.initRecyclerView()

        recyclerView?.addItemDecoration(SpaceItemDecoration2(DeviceUtils.dpToPx(this, 12)))
    }

    override fun initStatusBar() {
        statusBarPlaceholder?.let {
            StatusBarUtils.setupStatusBar(this, StatusBarStyle.LIGHT, it, R.color.colorffffff, R.color.color2D000000)
        }
    }

    override fun adapter(): BaseQuickAdapter<*, *> {
        return CardOrderRefundRecordAdapter(list).apply {
            // Adds a 1px transparent header and a transparent footer whose height is the
            // macro_footer_space_dp dimension.
            addHeaderView(DeviceUtils.createMatchWidthView(this@CardOrderRefundRecordActivity, 1, R.color.transparent))
            addFooterView(DeviceUtils.createMatchWidthView(this@CardOrderRefundRecordActivity, resources.getDimensionPixelSize(R.dimen.macro_footer_space_dp), R.color.transparent))
        }
    }

    /**
     * Nothing to prepare here because the API is created lazily on its first use.
     */
    override fun initData() {
    }

    override fun onRefresh() {
        getDataFromNet()
    }

    override fun initDefCallOrder() {
    super.initDefCallOrder()

        // Runs after the base call order, showing the loading layout with the id of
        // view_title_divider.
        progressRoot.showLoadingLayout(R.id.view_title_divider)
    }


    override fun layoutId() = R.layout.activity_base_refresh_with_statusbar_ivleft_tvright

    companion object {

        /**
         * Puts the order id under the same "student_order_id" key that getDataFromLastContext
         * reads.
         */
        fun start(context: Context, stuOrderId: Int) {
            context.startActivity(Intent(context, CardOrderRefundRecordActivity::class.java).apply {
                putExtra("student_order_id", stuOrderId)
            })
        }
    }
}
