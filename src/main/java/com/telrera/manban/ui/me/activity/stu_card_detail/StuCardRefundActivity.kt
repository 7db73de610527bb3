/*
 * Runs a refund form for a student card: it reads the card id, refundable lesson count and allowed
 * refund channels from the launching intent, checks the entered amount, reason and channel, then
 * posts a terminate-and-refund request and closes when it succeeds. Subclasses supply the lessons
 * or days to refund through getLessonCount and getDays, and may swap the request in getObservable.
 * The refund-method row is shown only while the entered amount is above zero. Its choices come
 * from the channel list that getDataFromLastContext fills before the lazy dialog is first built.
 */
package com.telrera.manban.ui.me.activity.stu_card_detail

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.View
import com.telrera.manban.R
import com.telrera.manban.api.CardApi
import com.telrera.manban.api.bean.base.EmptyResult
import com.telrera.manban.api.body.PostPack
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.KeyboardResizeHelper
import com.telrera.manban.ext.utils.ToastUtils3
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.base.BaseBackFragActivity2
import com.telrera.manban.ui.common.dialog.bottom_menu_dialog.BottomMenuDialogX
import com.telrera.manban.ui.common.text_watcher.PriceTextWatcher
import io.github.dalbeno.libprogresslayout.showLoadingLayout
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_stu_card_refund.*
import java.math.BigDecimal

abstract class StuCardRefundActivity : BaseBackFragActivity2() {

    companion object {

        /**
         * The extra keys must match the ones read in getDataFromLastContext, including the space
         * in "lesson count". The class is abstract, so cls should name a concrete subclass.
         */
        fun <T> start(context: Context, cls: Class<T>, refundCount: Float, stuCardId: Int,
                      pay_channel: java.util.ArrayList<String>?) {
            val intent = Intent(context, cls)
            intent.putExtra("lesson count", refundCount)
            intent.putExtra("student_card_id", stuCardId)
            intent.putExtra("pay_setting", pay_channel)
            context.startActivity(intent)
        }
    }

    /**
     * -1 marks a missing extra; a stuCardId of -1 blocks submission with "数据异常".
     */
    protected var refundCount = -1f // 可退课时
    protected var stuCardId = -1 //student_card_id
    private val pay_channel = ArrayList<String>()

    override fun getDataFromLastContext() {
        refundCount = intent.getFloatExtra("lesson count", -1f)
        stuCardId = intent.getIntExtra("student_card_id", -1)
        intent.getStringArrayListExtra("pay_setting")?.let { pay_channel.addAll(it) }
    }

    override fun initData() {

    }

    override fun getDataFromNet() {

    }


    override fun layoutId(): Int = R.layout.activity_stu_card_refund

    @SuppressLint("AutoDispose")
    override fun initTitleGroup() {
        super.initTitleGroup()
        tvTitle?.text = "办理退费"
        tvRight?.text = "确定"

        tvRight?.setOnClickListener { v: View ->
            DeviceUtils.hideSoftInput(v)
            val refundAmountStr = ceiRefundMoneyNum.rightText
            val reason = editText.text.toString()

            // Only the first failing check is reported, in this order; an empty message means all
            // three passed.
            val msg = if (stuCardId == -1) "数据异常"
            else if (refundAmountStr.isEmpty()) "退款金额必填"
            else if (reason.isEmpty()) "退款原因必填"
            else ""

            if (msg.isNotEmpty()) {
                ToastUtils3.showToast(msg)
                return@setOnClickListener
            }

            // 金额换算为分
            val refundAmount = refundAmountStr.toBigDecimalOrNull()?.multiply(BigDecimal(100))?.toLong()
            // The amount is truncated to whole cents, so "12.345" becomes 1234 and "12.34" becomes
            // 1234. Non-numeric text gives null and still requires a channel. An amount of exactly
            // 0 skips the channel and sends a null payType. A null rightText is not rejected and
            // is sent as null.
            var payType: String? = null
            if (refundAmount == null || refundAmount != 0L) {
                payType = ctiPayMethod.rightText
                if (payType != null && payType.isEmpty()) {
                    ToastUtils3.showToast("请选择退款方式")
                    return@setOnClickListener
                }
            }
            val refundByLesson = getLessonCount()
            val refundByDays = getDays()

            // A subclass must override at least one of these, or every submit ends here.
            if (refundByLesson == null && refundByDays == null) {
                ToastUtils3.showToast("错误")
                return@setOnClickListener
            }

            // The loading overlay is cleared on completion or by the error handler.
            progress_root.showLoadingLayout(R.id.view_divider_1dp_e5e5e5_match_horizental)
            addDisposable(
                    getObservable(stuCardId, refundAmount, refundByLesson, refundByDays, reason, payType)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    { x: EmptyResult? ->
                                        if (x?.toastError() != true) {
                                            finish()
                                        }
                                    },
                                    { error ->
                                        RequestUiUtils.handleRequestError(error, null, progressRoot)
                                    },
                                    {
                                        RequestUiUtils.stopRefreshing(null, progressRoot)
                                    }
                            ))
        }
    }

    open fun getLessonCount(): Float? {
        return null
    }

    open fun getDays(): Int? {
        return null
    }

    /**
     * The default request sends the amount in cents, lesson count, days, reason and channel
     * through cardApi. Overrides can target another endpoint with the same inputs.
     */
    open fun getObservable(student_card_id: Int?, refundAmount: Long?, lessonCount: Float?, days: Int?, reason: String?, method: String?): Observable<EmptyResult> {
        return cardApi.terminalAndRefund(PostPack.terminalAndRefund(stuCardId, refundAmount, lessonCount, days, reason, method))
    }

    override fun initOtherView() {
        KeyboardResizeHelper.assistView(progress_root)

        ceiRefundMoneyNum.etRight.apply {
            // The watcher passes the parsed amount. "0", an empty field or a null value hides the
            // row, while "5" shows it.
            this.addTextChangedListener(PriceTextWatcher(this) { bigDecimal ->
                ctiPayMethod.apply {
                    if (bigDecimal != null && bigDecimal > BigDecimal.ZERO)
                        visibility = View.VISIBLE
                    else
                        visibility = View.GONE
                }
            })
        }
        ctiPayMethod.setOnClickListener {
            DeviceUtils.hideSoftInput(it)
            // The isAdded guard keeps a quick second tap from showing the same dialog fragment
            // twice.
            if (!bottomMenuDialogX.isAdded)
                bottomMenuDialogX.show(supportFragmentManager, "退款方式")

        }

    }
    /**
     * The dialog is built on the first tap, after pay_channel has been filled from the intent.
     * Picking an entry writes its text into ctiPayMethod, which the submit check reads.
     */
    private val bottomMenuDialogX: BottomMenuDialogX by lazy {
        val bottomMenuDialog = BottomMenuDialogX()
        bottomMenuDialog.setArguments(pay_channel)
        bottomMenuDialog.setOnMenuCheckedListener { _, text1, _ -> ctiPayMethod.setRightText(text1) }

        bottomMenuDialog
    }

    /**
     * This is protected so that subclass getObservable overrides can reuse the same service, which
     * is created once per activity.
     */
    protected val cardApi: CardApi by lazy {
        retrofit.create(CardApi::class.java)
    }

}
