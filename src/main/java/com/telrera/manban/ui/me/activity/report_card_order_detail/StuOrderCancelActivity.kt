/*
 * Runs the refund screen for one student order, whose id arrives through the intent built by
 * start. getDataFromNet loads the order's payments and received sundry items into two lists, and
 * the two RecyclerView adapters read those same lists. The user picks a refund account for each
 * payment from a bottom menu, which writes the choice into that payment object. The user also sets
 * how many of each sundry item to return with plus and minus buttons. The confirm button checks
 * that a reason was entered, then submit builds the request from the edited lists and closes the
 * screen once the server answers.
 */
package com.telrera.manban.ui.me.activity.report_card_order_detail

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.telrera.manban.R
import com.telrera.manban.api.StudentApi
import com.telrera.manban.api.bean.PostRefundSundry
import com.telrera.manban.api.bean.Sundry
import com.telrera.manban.api.bean.base.PayWay
import com.telrera.manban.api.bean.base.Payment
import com.telrera.manban.api.bean.base.PaymentAndRefund
import com.telrera.manban.api.body.PostPack
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.KeyboardResizeHelper
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ext.utils.ToastUtils2
import com.telrera.manban.ext.utils.ToastUtils3
import com.telrera.manban.ext.utils.decoration.DividerDecorationFactory
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.dialog.bottom_menu_dialog.BottomMenuDialogX
import com.telrera.manban.ui.me.activity.report_card_order_detail.adapter.RefundSundryAdapter
import com.telrera.manban.ui.me.activity.report_card_order_detail.adapter.StuOrderCancelPaymentsAdapter
import io.github.dalbeno.libprogresslayout.showLoadingLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_stu_order_cancel.*

/**
 * <pre>
 *     desp       : 学员订单办理退款
 * </pre>
 */
@SuppressLint("AutoDispose")
class StuOrderCancelActivity : StuOrderCancelBaseActivity() {

    companion object {
        /**
         * The extra key must match the one read in getDataFromLastContext, or the screen falls
         * back to the -1 default.
         */
        fun start(context: Context, studentOrderId: Int) {
            val i = Intent(context, StuOrderCancelActivity::class.java)
            i.putExtra("student_order_id", studentOrderId)
            context.startActivity(i)
        }
    }

    private val stuApi: StudentApi by lazy {
        retrofit.create(StudentApi::class.java)
    }

    override fun layoutId(): Int = R.layout.activity_stu_order_cancel

    // Stays -1 when the intent has no id, and that value is then used as is by both the load and
    // the cancel requests.
    private var stuOrderId: Int = -1

    override fun getDataFromLastContext() {
        stuOrderId = intent.getIntExtra("student_order_id", -1)
    }

    // The payments adapter holds this same list instance, so getDataFromNet refreshes it in place
    // with clear, addAll and a notify call.
    private val paymentAndRefunds = arrayListOf<PaymentAndRefund>()
    private val paymentsAdapter: StuOrderCancelPaymentsAdapter by lazy {
        StuOrderCancelPaymentsAdapter(paymentAndRefunds).apply {
            // The position check drops taps that arrive after the list has changed under a row
            // that is still bound.
            setOnItemChildClickListener { adapter, view, position ->
                if (position < 0 || position >= paymentAndRefunds.size) return@setOnItemChildClickListener
                when (view.id) {
                    R.id.ctiRefundMothod -> {
                        // Only a null refund_method_box shows the toast. An empty list still opens
                        // the dialog, with no entries.
                        val payways = paymentAndRefunds[position].refund_method_box
                        when (payways) {
                            null -> ToastUtils3.showToast("暂无收款账户！")
                            else -> showDialog(payways, position)
                        }
                    }
                }
            }
        }
    }


    private val sundries: ArrayList<Sundry> = arrayListOf()
    private val sundriesAdapter by lazy {
        RefundSundryAdapter(sundries).apply {
            // Each tap changes pre_refund_count in the shared sundries list, and
            // getPostRefundSundries later reads it from there.
            setOnItemChildClickListener { adapter, view, position ->
                if (position < 0 || position >= sundries.size) return@setOnItemChildClickListener
                val sundry = sundries[position]
                // If either count is missing, the row is just rebound and nothing changes.
                val receivedCount = sundry.received_count?.toInt() ?: return@setOnItemChildClickListener notifyItemChanged(position)
                val preRefundCount = sundry.pre_refund_count?.toInt() ?: return@setOnItemChildClickListener notifyItemChanged(position)
                // Builds the label used in the toasts: unit, then title, then specs in parentheses
                // when they are present.
                val unit = "${sundry.unit}${sundry.title}${if (sundry.sundry_specs.isNullOrEmpty()) "" else "(${sundry.sundry_specs})"}"
                return@setOnItemChildClickListener when (view.id) {
                    R.id.ivReceivedSundryPlus -> {
                        // Upper bound is the received count. With received 3 and pre-refund 3,
                        // plus shows a toast and nothing changes; with pre-refund 2 it becomes 3.
                        if (preRefundCount + 1 > receivedCount) {
                            ToastUtils2.showToastMessage("最多可退领${receivedCount}${unit}")
                            return@setOnItemChildClickListener
                        }
                        sundry.pre_refund_count = sundry.pre_refund_count?.plus(1)
                        Unit
                    }

                    // Lower bound is zero. From 1, minus gives 0; from 0, it shows a toast
                    // instead.
                    R.id.ivReceivedSundrySubtract -> {
                        if (preRefundCount - 1 < 0) {
                            ToastUtils2.showToastMessage("最少可退领0$unit")
                            return@setOnItemChildClickListener
                        }
                        sundry.pre_refund_count = sundry.pre_refund_count?.minus(1)
                        Unit
                    }

                    else -> Unit
                }.also {
                    notifyItemChanged(position)
                }
            }
        }
    }

    // Adds one entry for every sundry whose pre_refund_count is not null, including zero counts.
    // Entries with a null count are left out.
    private fun getPostRefundSundries(): ArrayList<PostRefundSundry> {
        val arr = arrayListOf<PostRefundSundry>()
        for (item in sundries) {
            val preRefundCount = item.pre_refund_count ?: continue
            arr.add(PostRefundSundry(item.sundry_instance_id, preRefundCount.toInt()))
        }
        return arr
    }


    // Builds one Payment per row, in list order, from the fields the refund-account dialog may
    // have set. A row whose payment is null still adds a Payment with all fields null.
    private fun getSubmitPayments(): ArrayList<Payment> {

        return arrayListOf<Payment>().apply {
            paymentAndRefunds.forEachIndexed { index, paymentAndRefund ->
                add(Payment().apply {
                    id = paymentAndRefund.payment?.id
                    channel = paymentAndRefund.payment?.channel
                    origin_way = paymentAndRefund.payment?.pre_redund_origin_way
                    student_wallet_id = paymentAndRefund.payment?.student_wallet_id
                    way = paymentAndRefund.payment?.way
                })
            }
        }
    }

    // Each method name is a menu entry and also the key into three maps that hold the values to
    // apply. Methods without a name are skipped. If two methods share a name, both show in the
    // menu but the maps keep the last one's values.
    private fun showDialog(payways: ArrayList<PayWay>, position: Int) {
        val pairs = arrayListOf<String>()
        val payway = LinkedHashMap<String, Boolean?>()
        val channel = LinkedHashMap<String, String?>()
        val student_wallet_id = LinkedHashMap<String, Int?>()

        payways.forEachIndexed { index, method ->
            val name = method.method ?: return@forEachIndexed
            pairs.add(name)
            payway[name] = method.origin_way
            channel[name] = method.channel
            student_wallet_id[name] = method.student_wallet_id
        }

        BottomMenuDialogX().apply {
            setArguments(pairs)
            // The chosen entry's text is the lookup key. The position was captured when the dialog
            // opened, and the callback writes into the payment at that position before rebinding
            // the row.
            setOnMenuCheckedListener { _, itemContent, _ ->
                paymentAndRefunds[position]?.payment?.pre_redund_account = itemContent
                paymentAndRefunds[position]?.payment?.pre_redund_origin_way = payway[itemContent]
                paymentAndRefunds[position]?.payment?.channel = channel[itemContent]
                paymentAndRefunds[position]?.payment?.student_wallet_id = student_wallet_id[itemContent]
                paymentsAdapter.notifyItemChanged(position)
            }
        }.show(supportFragmentManager, "bottomMenuDialog")
    }

    // Success finishes the activity. On error or completion the loading layout is handled and the
    // confirm button is turned back on.
    private fun submit(refundReason: String) {
        val req = PostPack.cancelStuOrder(stuOrderId, getSubmitPayments(), refundReason, getPostRefundSundries())
        addDisposable(stuApi.cancelStuOrder(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    finish()
                }, {
                    RequestUiUtils.handleRequestError(it, null, progress_root)
                    tvRight?.isEnabled = true
                }, {
                    RequestUiUtils.stopRefreshing(null, progress_root)
                    tvRight?.isEnabled = true
                })
        )
    }

    override fun getDataFromNet() {
        progressRoot.showLoadingLayout(R.id.view_title_divider)
        addDisposable(stuApi.stuOrderPaymentAndRefundList(stuOrderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({

                    // The header's current text is used as the format pattern and filled with the
                    // number of payments. It is read back from the view, so the layout text must
                    // hold the placeholder when this runs.
                    tvHeader.text = String.format(this.tvHeader.text.toString(), it.paymentAndRefundList?.size)

                    // A null list leaves the earlier rows in place.
                    it.paymentAndRefundList?.let { g ->
                        paymentAndRefunds.clear()
                        paymentAndRefunds.addAll(g)
                        paymentsAdapter.notifyDataSetChanged()
                    }
                    //已领物品
                    when (it.sundry_items) {
                        // A null or empty sundry list hides the group but does not clear sundries,
                        // so items from an earlier load would still be sent on submit.
                        null -> llRefundSundryGroup.visibility = View.GONE
                        else -> {
                            if (it.sundry_items!!.isEmpty()) {
                                llRefundSundryGroup.visibility = View.GONE
                            } else {
                                llRefundSundryGroup.visibility = View.VISIBLE
                                sundries.clear()
                                sundries.addAll(it.sundry_items!!)
                                sundriesAdapter.notifyDataSetChanged()
                            }
                        }
                    }
                }, {
                    RequestUiUtils.handleRequestError(it, null, progress_root)
                }, {
                    RequestUiUtils.stopRefreshing(null, progress_root)
                }
                )
        )
    }

    override fun initData() {

    }

    override fun initOtherView() {
        KeyboardResizeHelper.assistView(progress_root)
        // Change animations are turned off so the frequent notifyItemChanged calls rebind rows
        // without a cross-fade. The cast assumes the default animator is still installed.
        LinearLayoutManager(this, RecyclerView.VERTICAL, false).apply {
            paymentsRecyclerView.layoutManager = this
            paymentsRecyclerView.adapter = paymentsAdapter
            (paymentsRecyclerView.itemAnimator as SimpleItemAnimator).apply { supportsChangeAnimations = false }
        }

        LinearLayoutManager(this, RecyclerView.VERTICAL, false).apply {
            // The divider orientation is taken from this layout manager, so both stay vertical
            // together.
            recyclerReceivedSundries.addItemDecoration(DividerDecorationFactory.createDivider(this@StuOrderCancelActivity, orientation, R.drawable.divider_hor_h05dp_e5e5e5_no_padding))
            recyclerReceivedSundries.layoutManager = this
            recyclerReceivedSundries.adapter = sundriesAdapter
            (recyclerReceivedSundries.itemAnimator as SimpleItemAnimator).apply { supportsChangeAnimations = false }
        }

    }

    override fun initStatusBar() {
        statusBarPlaceholder?.let {
            StatusBarUtils.setupStatusBar(this, StatusBarStyle.LIGHT, it, R.color.colorffffff, R.color.color2D000000)
        }
    }

    override fun initTitleGroup() {
        super.initTitleGroup()
        tvTitle?.text = "办理退款"
        tvRight?.text = "确定"
        // The button is disabled first to block double submits. It is turned back on when the
        // reason is empty or the request fails or completes, and success closes the screen.
        tvRight?.setOnClickListener {
            tvRight?.isEnabled = false
            val refundReason = this.etRefundReason.text?.toString()
            if (refundReason.isNullOrEmpty()) {
                ToastUtils3.showToast("原因必填")
                tvRight?.isEnabled = true
                return@setOnClickListener
            }
            DeviceUtils.hideSoftInput(it)
            // Covers the content with a loading layout while the cancel request is running.
            progress_root.showLoadingLayout(R.id.lib_progress_loading_for_assignment_content)
            submit(refundReason)
        }
    }
}
