/*
 * Collects a refund request for one order-rights record passed in by the caller and posts it to
 * the server. Refund payment options are fetched when the screen loads. The visible inputs, the
 * hint text and the input limits depend on the rights category: class hours, duration in days, or
 * stored value. Picking a payment method from a bottom menu fills three lookup maps keyed by the
 * method label. The confirm button reads those maps and the inputs, checks them, sends the
 * request, and on success returns RESULT_OK to the caller.
 */
package com.telrera.manban.ui.me.activity.report_card_order_detail

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.telrera.manban.R
import com.telrera.manban.api.OrderRightsApi
import com.telrera.manban.api.OrgApi
import com.telrera.manban.api.bean.base.CardType
import com.telrera.manban.api.bean.base.PayWay
import com.telrera.manban.api.bean.base.Rights
import com.telrera.manban.api.body.order_rights_refund
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.ToastUtils2
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.base.BaseBackFragActivity2
import com.telrera.manban.ui.common.dialog.bottom_menu_dialog.BottomMenuDialogX
import com.telrera.manban.ui.common.text_watcher.ClassHourTextWatcher
import com.telrera.manban.ui.common.text_watcher.PriceTextWatcher
import com.telrera.manban.ui.common.view.CommonEditItemKt
import com.telrera.manban.ui.common.view.CommonTextItem
import io.github.dalbeno.libprogresslayout.isLoadingVisible
import io.github.dalbeno.libprogresslayout.showLoadingLayout
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import org.parceler.Parcels
import java.math.BigDecimal
import java.math.RoundingMode

@SuppressLint("AutoDispose")
class RefundFormActivity : BaseBackFragActivity2() {
    companion object {
        /**
         * Wraps the rights with Parceler under the "rights" key, which getDataFromLastContext
         * unwraps, and starts the screen for a result so the caller learns whether a refund went
         * through.
         */
        fun start(activity: Activity, orderRights: Rights, requestCode: Int) {
            val intent = Intent(
                activity, RefundFormActivity::class.java
            )
            intent.putExtra("rights", Parcels.wrap(orderRights))
            activity.startActivityForResult(
                intent, requestCode
            )
        }
    }

    private val orgApi by lazy { retrofit.create(OrgApi::class.java) }
    private val orderRightsApi by lazy { retrofit.create(OrderRightsApi::class.java) }
    /**
     * Stays null only when the intent carried no rights, and then the screen finishes straight
     * away.
     */
    private var orderRights: Rights? = null
    /**
     * Refund payment options from the last fetch; showDialog turns them into menu labels.
     */
    private val payWayList = arrayListOf<PayWay>()
    private val items = arrayListOf<String>()
    /**
     * These three maps share the menu labels from items as keys, are rebuilt on every showDialog
     * call, and are read by the confirm button. If two options have the same label, the later
     * option's values win.
     */
    private val itemsOriginWayMap = mutableMapOf<String, Boolean?>()
    private val itemsChannelMap = mutableMapOf<String, String?>()
    private val itemsStudentWalletMap = mutableMapOf<String, Int?>()

    override fun layoutId(): Int {
        return R.layout.activity_refund_form

    }

    override fun initData() {

    }


    override fun getDataFromLastContext() {
        orderRights = Parcels.unwrap(intent.getParcelableExtra("rights"))
        // The screen cannot build a request without the rights, so it closes.
        if (orderRights == null) {
            finish()
        }
    }

    /**
     * onNext replaces the payment options. Only the completion callback clears the loading layout,
     * so the form stays blocked until the stream ends or fails.
     */
    override fun getDataFromNet() {
        addDisposable(orgApi.getOrderRightsRefundPaymentInfo(orderRights?.id).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe({
                payWayList.clear()
                it.refund_method_box?.let { methods -> payWayList.addAll(methods) }
            }, {
                RequestUiUtils.handleRequestError(it, null, progressRoot)
            }, {
                RequestUiUtils.stopRefreshing(null, progressRoot)

            })
        )
    }

    override fun initTitleGroup() {
        super.initTitleGroup()
        tvTitle?.text = "办理退费"
        tvRight?.text = "确定"
        tvRight?.setOnClickListener { view ->
            DeviceUtils.hideSoftInput(view)
            // While loading is shown, either the payment options are still being fetched or a
            // submit is in flight, so a tap here is refused.
            if (progressRoot.isLoadingVisible()) {
                ToastUtils2.showLoadingToast()
                return@setOnClickListener
            }

            var source: String? = null
            var origin: Boolean? = null
            var studentWalletId: Int? = null
            val way = findViewById<CommonTextItem>(R.id.ctiPayWay).rightText
            // The pay-way item shows the chosen label, which is the key into the maps. With no
            // choice made, source, origin and wallet id are all sent as null.
            if (way.isNotEmpty()) {
                source = itemsChannelMap[way]
                origin = itemsOriginWayMap[way]
                studentWalletId = itemsStudentWalletMap[way]
            }

            val rightsId = orderRights?.id ?: return@setOnClickListener
            // Converts yuan text to whole cents by cutting off the rest: "12.345" becomes 1234.5,
            // then 1234. Input that does not parse becomes null.
            val amount = findViewById<CommonEditItemKt>(R.id.ceiRefundMoney).rightText?.toBigDecimalOrNull()
                ?.multiply(BigDecimal(100))?.setScale(0, RoundingMode.DOWN)
            var refundDuration = findViewById<CommonEditItemKt>(R.id.ceiRefundClassHour).rightText?.toBigDecimalOrNull()
            // Each quantity is required only for its own category. For other categories an empty
            // or invalid field is simply sent as null.
            if (refundDuration == null) {
                if (orderRights?.category == CardType.CategoryDetail.CATEGORY_CLASS_HOUR.key) {
                    ToastUtils2.showToastMessage("课时数无效")
                    return@setOnClickListener
                }
            }

            var refundDays = findViewById<CommonEditItemKt>(R.id.ceiRefundDays).rightText?.toIntOrNull()
            if (refundDays == null) {
                if (orderRights?.category == CardType.CategoryDetail.CATEGORY_DURATION.key) {
                    ToastUtils2.showToastMessage("天数无效")
                    return@setOnClickListener
                }
            }

            val reason = findViewById<EditText>(R.id.etReason).text.toString()
            // A reason is required for every category.
            if (reason.isEmpty()) {
                ToastUtils2.showToastMessage("原因无效")
                return@setOnClickListener
            }

            var faceValue = findViewById<CommonEditItemKt>(R.id.ceiRefundFee).rightText?.toBigDecimalOrNull()
            if (faceValue == null) {
                if (orderRights?.category == CardType.CategoryDetail.CATEGORY_FEE.key) {
                    ToastUtils2.showToastMessage("储值金额无效")
                    return@setOnClickListener
                }
            }


            progressRoot.showLoadingLayout(R.id.fl_title_group)
            addDisposable(orderRightsApi.order_rights_refund(
                order_rights_refund(
                    rightsId, studentWalletId, amount, refundDuration, refundDays, reason, source, origin, faceValue
                )
            ).subscribeOn(Schedulers.io()).observeOn(
                AndroidSchedulers.mainThread()
            ).subscribe({
                // If the response reports an error through toastError, the user stays on the form
                // with the loading layout cleared so they can edit and try again. Otherwise the
                // caller gets RESULT_OK.
                if (it?.toastError() == true) {
                    RequestUiUtils.stopRefreshing(null, progressRoot)
                } else {
                    setResult(RESULT_OK)
                    finish()
                }
            }, {
                RequestUiUtils.handleRequestError(it, null, progressRoot)
            }))


        }
    }

    override fun initOtherView() {
        // Must run after getDataFromLastContext, because every limit and hint reads orderRights.
        initCategoryUi()
        val etRight = findViewById<CommonEditItemKt>(R.id.ceiRefundMoney).etRight
        // Caps the refund money at real_amount converted from cents to yuan, for example 5000
        // becomes 50. Without an amount the cap is effectively unlimited.
        etRight.addTextChangedListener(PriceTextWatcher(etRight,
            orderRights?.real_amount?.bigDecimal?.divide(BigDecimal(100))
                ?: BigDecimal.valueOf(Int.MAX_VALUE.toLong()),
            BigDecimal.ZERO,
            { price ->
                if (price == null || price.compareTo(BigDecimal.ZERO) == 0) {
                    findViewById<CommonTextItem>(R.id.ctiPayWay).setRightText(null)
                    findViewById<CommonTextItem>(R.id.ctiPayWay).visibility = View.GONE
                } else {
                    findViewById<CommonTextItem>(R.id.ctiPayWay).visibility = View.VISIBLE
                }
            },
            null,
            false,
            { _, _ -> },
            { _, _ -> }))
        findViewById<CommonTextItem>(R.id.ctiPayWay)?.setOnClickListener {
            DeviceUtils.hideSoftInput(it)
            showDialog(payWayList)
        }


    }

    /**
     * For a category other than these three, no quantity field is shown and no hint is set. The
     * stored-value field is only switched to visible here and is never hidden here.
     */
    private fun initCategoryUi() {

        val category = orderRights?.category
        if (category == CardType.CategoryDetail.CATEGORY_CLASS_HOUR.key) {
            findViewById<CommonEditItemKt>(R.id.ceiRefundClassHour).visibility = View.VISIBLE
            findViewById<CommonEditItemKt>(R.id.ceiRefundDays).visibility = View.GONE
            categoryClassHourLimit()
        } else if (category == CardType.CategoryDetail.CATEGORY_DURATION.key) {
            findViewById<CommonEditItemKt>(R.id.ceiRefundClassHour).visibility = View.GONE
            findViewById<CommonEditItemKt>(R.id.ceiRefundDays).visibility = View.VISIBLE
            categoryDurationLimit()
        } else if (category == CardType.CategoryDetail.CATEGORY_FEE.key) {
            findViewById<CommonEditItemKt>(R.id.ceiRefundFee).visibility = View.VISIBLE
            categoryFeeLimit()
        }
    }

    private fun categoryClassHourLimit() {
        val tip = StringBuilder()
        tip.append("剩余")
        // The hint joins the remaining count and the real amount. The separator is added only when
        // both parts are present, so a hint with a missing part still reads cleanly.
        orderRights?.remain_count?.let {
            tip.append(it.toClassHourFormatStr(true))
            tip.append("课时")
        }

        orderRights?.real_amount?.let {
            if (orderRights?.remain_count != null) {
                tip.append(",待课消费用 ")
            }
            tip.append(it.toPriceFormatStrFromCent2Yuan())
            tip.append("元")
        }

        findViewById<TextView>(R.id.tvRefundTip).text = tip
        val etRight = findViewById<CommonEditItemKt>(R.id.ceiRefundClassHour).etRight
        // Class hours are capped at the remaining count, or 9999.99 when it is unknown. The
        // minimum is zero.
        etRight.addTextChangedListener(PriceTextWatcher(etRight,
            orderRights?.remain_count?.bigDecimal ?: BigDecimal("9999.99"),
            BigDecimal.ZERO,
            null,
            null,
            false,
            { _, _ -> },
            { _, _ -> }
        ))
    }

    private fun categoryDurationLimit() {
        val tip = StringBuilder()
        tip.append("最多可退")
        orderRights?.remain_days?.let {
            tip.append(it.toString())
            tip.append("天")
        }
        orderRights?.real_amount?.let {
            if (orderRights?.remain_days != null) {
                tip.append(", ")
            }
            tip.append(it.toPriceFormatStrFromCent2Yuan())
            tip.append("元")
        }

        findViewById<TextView>(R.id.tvRefundTip).text = tip

        val etRight = findViewById<CommonEditItemKt>(R.id.ceiRefundDays).etRight
        // Days use ClassHourTextWatcher with a minimum of 1. The cap is remain_days, or 9999.9
        // when it is unknown.
        etRight.addTextChangedListener(
            ClassHourTextWatcher(
                etRight, orderRights?.remain_days?.toBigDecimal() ?: BigDecimal("9999.9"),
                BigDecimal(1), null, false, { _, _ -> }, { _, _ -> }
            )
        )
    }

    private fun categoryFeeLimit() {
        val tip = StringBuilder("最多可退")

        // remain_yuan is formatted from yuan, while real_amount below is formatted from cents.
        orderRights?.remain_yuan?.let {
            tip.append(it.toPriceFormatStrFromYuan2Yuan(true))
            tip.append("元储值")
        }

        orderRights?.real_amount?.let {
            if (orderRights?.remain_yuan != null) {
                tip.append(",退费")
            }
            tip.append(it.toPriceFormatStrFromCent2Yuan())
            tip.append("元")
        }
        findViewById<TextView>(R.id.tvRefundTip).text = tip

        val etRight = findViewById<CommonEditItemKt>(R.id.ceiRefundFee).etRight
        // The stored-value amount is capped at remain_yuan, or 9999.99 when it is unknown.
        etRight.addTextChangedListener(PriceTextWatcher(etRight,
            orderRights?.remain_yuan?.bigDecimal ?: BigDecimal("9999.99"),
            BigDecimal.ZERO,
            null,
            null,
            false,
            { _, _ -> },
            { _, _ -> }
        ))


    }

    private fun showDialog(refundMethodBox: ArrayList<PayWay>) {
        items.clear()
        itemsOriginWayMap.clear()
        itemsChannelMap.clear()
        itemsStudentWalletMap.clear()

        // Options without a method label are skipped. mapNotNull is only used to loop here, and
        // its result is thrown away.
        refundMethodBox.mapNotNull { payWay ->
            payWay.method?.let { method ->
                items.add(method)
                itemsOriginWayMap[method] = payWay.origin_way
                itemsChannelMap[method] = payWay.channel
                itemsStudentWalletMap[method] = payWay.student_wallet_id
            }
        }

        val dialog = BottomMenuDialogX()
        dialog.setArguments(items)
        // Only the chosen label is stored. The confirm button later turns it back into channel,
        // origin flag and wallet id through the maps.
        dialog.setOnMenuCheckedListener { itemOrderId, itemContent, positionClickIndex ->
            findViewById<CommonTextItem>(R.id.ctiPayWay).setRightText(itemContent)
        }
        dialog.show(supportFragmentManager, "bottomMenuDialog")
    }

}
