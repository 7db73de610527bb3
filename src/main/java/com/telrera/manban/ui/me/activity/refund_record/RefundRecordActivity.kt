/*
 * Shows a refreshable list of refund records for either a rights entry or a student order, and
 * lets the user cancel a refund from a popup on each item. The launch intent's extras are read
 * into two id fields, and getDataFromNet uses them to pick one of two list endpoints. Each result
 * replaces the shared list that the adapter renders. The list is reloaded on every resume and
 * every pull-to-refresh. Cancelling goes through a confirmation dialog, posts a cancel request,
 * and reloads the list unless the response reports an error.
 */
package com.telrera.manban.ui.me.activity.refund_record

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lxj.xpopup.XPopup
import com.telrera.manban.R
import com.telrera.manban.api.OrderRightsApi
import com.telrera.manban.api.bean.OrderRightsRefund
import com.telrera.manban.api.bean.OrderRightsRefundList
import com.telrera.manban.api.body.PostPack
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.decoration.SpaceItemDecoration2
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.base.BaseRecyclerRefreshFragActivity
import com.telrera.manban.ui.me.adapter.RefundRecordAdapter
import io.github.dalbeno.libprogresslayout.showLoadingLayout
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

@SuppressLint("AutoDispose")
class RefundRecordActivity : BaseRecyclerRefreshFragActivity<OrderRightsRefund>() {

    private val orderRightsApi: OrderRightsApi by lazy {
        retrofit.create(OrderRightsApi::class.java)
    }

    /**
     * Both ids stay -1 when their extra is absent, and only values above zero are treated as set.
     */
    private var rights_id: Int = -1
    private var student_order_id: Int = -1

    override fun layoutId(): Int {
        return R.layout.activity_base_refresh_with_statusbar_ivleft_tvright_no_title_divider
    }

    override fun initDefCallOrder() {
        initStatusBar()
        getDataFromLastContext()
        initTitleGroup()
        initRecyclerView()
        initOtherView()
        initData()
        // initData is empty here, so this sequence only shows the loading overlay; the first fetch
        // comes from onResume.
        showLoadingLayout(progressRoot, R.id.fl_title_group)
    }


    override fun getDataFromLastContext() {
        rights_id = intent.getIntExtra("rights_id", -1)
        student_order_id = intent.getIntExtra("student_order_id", -1)
        // Finishes only when neither id is positive; for example, rights_id=0 and
        // student_order_id=-1 closes the screen.
        if (rights_id < 1 && student_order_id < 1) finish()
    }

    override fun getDataFromNet() {
        val rights_id: Int? = if (this.rights_id > 0) this.rights_id else null
        val student_order_id: Int? = if (this.student_order_id > 0) this.student_order_id else null
        // rights_id takes precedence, so with rights_id=5 and student_order_id=9 only the rights
        // endpoint is queried.
        val disposable = when {
            rights_id != null -> orderRightsApi.order_rights_refund_list(rights_id)
            student_order_id != null -> orderRightsApi.student_orders_refund_list(student_order_id)
            else -> null
        }?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({ result: OrderRightsRefundList? ->
                list.clear()
                // A null result or a null inner list leaves the list empty after the clear, so the
                // empty view is shown.
                result?.let {
                    it.list?.let { list.addAll(it) }
                }

                // The empty view is switched on only after a response arrives, because adapter()
                // starts with it disabled.
                adapter.isUseEmpty(list.isEmpty())
                adapter.notifyDataSetChanged()
            }, {
                RequestUiUtils.handleRequestError(it, refreshLayout, progressRoot)
            }, {
                RequestUiUtils.stopRefreshing(refreshLayout, progressRoot)
            })
        addDisposable(disposable)
    }


    override fun adapter(): BaseQuickAdapter<*, *> {
        val adapter = RefundRecordAdapter(list)
        adapter.addHeaderView(DeviceUtils.createMatchWidthView(this, 1, R.color.transparent))
        adapter.addFooterView(DeviceUtils.createMatchWidthView(this, resources.getDimensionPixelSize(R.dimen.macro_footer_space_dp), R.color.transparent))
        val emptyView = DeviceUtils.inflateView(this, R.layout.layout_tip_empty_magnifier)
        val tv_empty_tip = emptyView.findViewById<TextView>(R.id.tv_empty_tip)
        tv_empty_tip.text = "暂无退款记录"

        adapter.setEmptyView(emptyView)
        adapter.setOnItemChildClickListener { adapter, view, position ->
            if (position < 0 || position >= list.size) return@setOnItemChildClickListener
            when (view.id) {
                R.id.ivBtnRefund -> {
                    XPopup.Builder(this)
                            .hasShadowBg(false)
                            .atView(view)
                            .asAttachList(arrayOf("取消退款"), intArrayOf()) { _, text ->
                                when (text) {
                                    "取消退款" -> confirmCancelRefund(list[position])
                                }
                            }
                            .show()
                }
            }
        }
        // Off until getDataFromNet finds the list empty, so the empty tip doesn't appear before
        // the first load.
        adapter.isUseEmpty(false)
        return adapter
    }


    override fun initRecyclerView() {
        super.initRecyclerView()
        recyclerView?.addItemDecoration(SpaceItemDecoration2(DeviceUtils.dpToPx(this, 12)))
    }

    override fun initTitleGroup() {
        super.initTitleGroup()
        tvTitle?.text = "退款记录"
    }

    override fun initData() {

    }

    override fun onRefresh() {
        getDataFromNet()
    }

    override fun onResume() {
        super.onResume()
        getDataFromNet()
    }

    /**
     * Asks before cancelling the record's refund; also reached from the bottom-menu pick
     * (RefundRecordMenuHandler).
     */
    fun confirmCancelRefund(refund: OrderRightsRefund) {
        AlertDialog.Builder(this@RefundRecordActivity)
                .setTitle("确认取消退款？")
                .setPositiveButton(R.string.ok) { dialog, which ->
                    val rights_refund_id = refund.rights_refund_id
                            ?: return@setPositiveButton
                    orderRightsRefund(rights_refund_id)
                }
                .setNegativeButton(R.string.cancel, null)
                .show()
    }

    private fun orderRightsRefund(rights_refund_id: Int) {
        // The overlay is anchored below the title divider instead of the title group used on the
        // first load.
        showLoadingLayout(progressRoot, R.id.view_title_divider)

        addDisposable(
                orderRightsApi.orderRightsRefundCancel(PostPack.orderRightsRefundCancel(rights_refund_id)).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            // Reloads unless toastError returns true; a null response also
                            // reloads, since null is not equal to true.
                            if (it?.toastError() != true) getDataFromNet()
                        }, {
                            // Passes null for the refresh layout, since this request isn't tied to
                            // pull-to-refresh.
                            RequestUiUtils.handleRequestError(it, null, progressRoot)
                        }, {
                            RequestUiUtils.stopRefreshing(null, progressRoot)
                        })
        )
    }

    companion object {
        fun start(context: Context, rightsId: Int? = null, studentOrderId: Int? = null) {
            val intent = Intent(context, RefundRecordActivity::class.java)
            // Only non-null ids are added, so an omitted id reads back as the -1 default in
            // getDataFromLastContext.
            rightsId?.let { intent.putExtra("rights_id", it) }
            studentOrderId?.let { intent.putExtra("student_order_id", it) }
            context.startActivity(intent)
        }
    }

}
