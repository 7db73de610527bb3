/*
 * Screen for submitting a partial refund against one student order. start() passes the order id
 * and a PaymentAndRefund payload as extras, and getDataFromLastContext() closes the screen if
 * either is missing. initOtherView() then sets up three things: an amount field capped at the
 * payment's refundable amount, a refund-method picker built from refund_method_box, and a
 * preselected first method. Pressing the title-bar button runs submit(), which checks the amount
 * and the reason and packs them with the payment's id, channel and origin_way. It then posts the
 * request off the main thread and finishes the screen on success.
 */
package com.telrera.manban.ui.me.activity.report_card_order_detail

import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.widget.EditText
import com.telrera.manban.R
import com.telrera.manban.api.StudentApi
import com.telrera.manban.api.bean.base.PayWay
import com.telrera.manban.api.bean.base.PaymentAndRefund
import com.telrera.manban.api.body.PostPack
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ext.utils.ToastUtils2
import com.telrera.manban.ext.utils.DecimalFormatUtils.formatDecimalFixed
import com.telrera.manban.ext.utils.hideSoftInput
import com.telrera.manban.progress.handleRequestError
import com.telrera.manban.ui.common.text_watcher.PriceTextWatcher
import com.telrera.manban.ui.common.view.CommonEditItemKt
import com.telrera.manban.ui.common.view.CommonTextItem
import io.github.dalbeno.libprogresslayout.hideLoading
import io.github.dalbeno.libprogresslayout.isLoadingVisible
import io.github.dalbeno.libprogresslayout.showLoadingLayout
import java.math.BigDecimal
import java.math.RoundingMode
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import org.parceler.Parcels

class StudentPaymentsRebates : StuOrderCancelBaseActivity() {

    override fun layoutId(): Int = R.layout.activity_student_payment_rebates

    private var paymentAndRefund: PaymentAndRefund? = null

    private val studentApi: StudentApi by lazy { retrofit.create(StudentApi::class.java) }

    private var stuOrderId: Int = -1

    /**
     * Keyed by each entry's method string. A duplicate method overwrites the earlier entry here.
     */
    private val refundWay: MutableMap<String, PayWay> = mutableMapOf()
    /**
     * Keeps method keys in box order for the picker. A duplicate method is appended again, so this
     * list can be longer than refundWay.
     */
    private val refundWayKeyAry: ArrayList<String> = arrayListOf()

    companion object {
        // The extra keys must match the ones read back in getDataFromLastContext().
        fun start(context: Context, stuOrderId: Int, paymentAndRefund: PaymentAndRefund) {
            context.startActivity(Intent(context, StudentPaymentsRebates::class.java).apply {
                putExtra("payment_and_refund", Parcels.wrap(paymentAndRefund))
                putExtra("student_order_id", stuOrderId)
            })
        }
    }

    override fun initStatusBar() {
        statusBarPlaceholder?.let { StatusBarUtils.setupStatusBar(this, StatusBarStyle.LIGHT, it, R.color.colorffffff, R.color.color2D000000) }
    }

    override fun getDataFromNet() {
    }

    /**
     * A missing payload unwraps to null and triggers finish(). A missing order id falls back to
     * -1, which fails the >= 0 check and also triggers finish().
     */
    override fun getDataFromLastContext() {
        run {
            paymentAndRefund = Parcels.unwrap(intent.getParcelableExtra<Parcelable>("payment_and_refund"))
            if (paymentAndRefund != null) {

            } else {
                finish()
            }
        }

        run {
            stuOrderId = intent.getIntExtra("student_order_id", -1)
            if (stuOrderId >= 0) {

            } else {
                finish()
            }
        }

    }

    override fun initData() {
    }

    override fun initTitleGroup() {
        super.initTitleGroup()
        tvTitle?.text = "部分退款"
        tvRight?.text = "确定"
        // The keyboard is hidden before submitting, so typed text is read as it stands.
        tvRight?.setOnClickListener {
            it.hideSoftInput()
            submit()
        }
    }

    override fun initOtherView() {

        findViewById<CommonEditItemKt>(R.id.ceiRefundAmount)
                .run {

                    // can_refund_amount is divided by 100 for display, so 12345 becomes 123.45.
                    // Division by 100 always terminates, so divide() cannot throw here. With no
                    // payment data the cap falls back to Int.MAX_VALUE.
                    val maxAmount = paymentAndRefund?.payment?.can_refund_amount?.divide(BigDecimal(100)) ?: BigDecimal(Int.MAX_VALUE)
                    rightEditHint = paymentAndRefund?.payment?.can_refund_amount?.divide(BigDecimal(100))?.let { "最多 ${formatDecimalFixed(2, it)} 元" }

                    val etRight = this.etRight
                    // The third argument is the minimum, 0.01, which is one hundredth of a unit.
                    etRight.addTextChangedListener(PriceTextWatcher(etRight, maxAmount, BigDecimal.ONE.divide(BigDecimal(100)),
                            moreMax = { _, maxVal ->
                                ToastUtils2.showToastMessage("最大金额 : ¥${formatDecimalFixed(2, maxVal)}")
                            },
                            lessMin = { _, minVal ->
                                ToastUtils2.showToastMessage("请输入大于 0 的退款金额")
                            }))

                }

        paymentAndRefund?.refund_method_box?.forEach {
            // Entries without a method are skipped, so the !! on the next line cannot fail.
            val method: String? = (it.method ?: return@forEach)
            refundWayKeyAry.add(method!!)
            refundWay[method] = it
        }

        paymentAndRefund?.refund_method_box?.let {
            // Preselects the first box entry, including one whose method is null.
            it.firstOrNull()?.let { stuOrderPayment -> refundWaySel(findViewById(R.id.ctiRefundWay), stuOrderPayment, paymentAndRefund?.payment) }
        }
        findViewById<CommonTextItem>(R.id.ctiRefundWay)
                .run {
                    this.setOnClickListener {
                        it.hideSoftInput()
                        getBottomMenuDialogX(this, paymentAndRefund?.payment, refundWay, refundWayKeyAry).show(supportFragmentManager, "部分退款")
                    }
                }
    }

    private fun submit() {
        // The entered amount is scaled by 100 and truncated, so "12.349" gives 1234. Text that is
        // empty or not a number yields null, which shows a toast and returns before any request.
        // The amount is checked before the reason.
        val studentOrdersRebates = PostPack.studentOrdersRebates(stuOrderId
                , paymentAndRefund?.payment?.id
                , findViewById<CommonEditItemKt>(R.id.ceiRefundAmount).rightText?.toBigDecimalOrNull()?.multiply(BigDecimal(100))?.setScale(0, RoundingMode.DOWN)
                        ?: run {
                            ToastUtils2.showToastMessage("请设置 : ${findViewById<CommonEditItemKt>(R.id.ceiRefundAmount).tvLeft.text}")
                            return
                        }
                , paymentAndRefund?.payment?.channel
                , paymentAndRefund?.payment?.origin_way
                , findViewById<EditText>(R.id.etRefundReason).text.toString().takeIf { it.isNotEmpty() }
                ?: run {
                    ToastUtils2.showToastMessage("退款原因(必填)")
                    return
                }
        )


        // Blocks a second submit while the loading layout is showing. This check runs after
        // validation, so validation toasts still appear.
        progressRoot.takeIf { isLoadingVisible(it) }?.let {
            ToastUtils2.showToastMessage("加载中")
            return@submit
        }
        showLoadingLayout(progressRoot, R.id.progressContent)

        // The subscription is registered with addDisposable. A response where toastError() is
        // false closes the screen; any other response only hides the loading layout. Request
        // failures go to handleRequestError together with progressRoot.
        studentApi.student_orders_rebates(studentOrdersRebates)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (!it.toastError()) {
                        ToastUtils2.showToastMessage("部分退款成功")
                        finish()
                    } else {
                        hideLoading(progressRoot)
                    }
                }, {
                    handleRequestError(it, null, progressRoot)
                })
                .also { this@StudentPaymentsRebates.addDisposable(it) }
    }

}
