/*
 * Runs a form screen for refunding money from a student's electronic wallet. The wallet arrives
 * through the intent and sets both the top "max refundable" tip and the upper limit of the amount
 * field. getDataFromNet loads the refund accounts into accountNames and itemsIdMap. The bottom
 * dialog writes the chosen name into the pay-way row, and confirm maps that name back to an
 * account id. Confirm also converts the yuan input to cents, posts the refund, and finishes with
 * RESULT_OK when the response reports no error.
 */
package com.telrera.manban.ui.me.activity.student_info

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.view.View
import com.telrera.manban.R
import com.telrera.manban.api.OrderRightsApi
import com.telrera.manban.api.OrgApi
import com.telrera.manban.api.body.WalletRefund
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.ToastUtils2
import com.telrera.manban.ext.utils.ToastUtils3
import com.telrera.manban.progress.handleRequestError
import com.telrera.manban.progress.stopRefreshing
import com.telrera.manban.ui.common.base.BaseBackFragActivity2
import com.telrera.manban.ui.common.dialog.bottom_menu_dialog.BottomMenuDialogX
import com.telrera.manban.ui.common.text_watcher.PriceTextWatcher
import com.telrera.manban.ui.me.activity.student_info.bean.StudentWallet
import io.github.dalbeno.libprogresslayout.isLoadingVisible
import io.github.dalbeno.libprogresslayout.showLoadingLayout
import java.math.BigDecimal
import java.math.RoundingMode
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.activity_refund_student_wallet_form.*
import org.parceler.Parcels

/**
 * 电子钱包退款
 */
@SuppressLint("AutoDispose")
class StudentWalletRefundActivity : BaseBackFragActivity2() {

    companion object {
        /**
         * A null wallet is still wrapped and sent under "student_wallet", the key
         * getDataFromLastContext reads back.
         */
        fun start(activity: Activity, wallet: StudentWallet?) {
            Intent(activity, StudentWalletRefundActivity::class.java)
                .apply { putExtra("student_wallet", Parcels.wrap(wallet)) }
                .run { activity.startActivity(this) }
        }
    }

    private val orgApi by lazy { retrofit.create(OrgApi::class.java) }
    private val orderRightsApi by lazy { retrofit.create(OrderRightsApi::class.java) }

    /**
     * When null, the amount has no balance limit, no tip is shown, and confirm returns without
     * doing anything.
     */
    private var wallet: StudentWallet? = null //当前钱包信息

    /**
     * Holds account names in server order and feeds the dialog menu; itemsIdMap maps each
     * displayed name back to its id. With duplicate names, the list keeps both but the map keeps
     * the later id.
     */
    private val accountNames = ArrayList<String>()
    private val itemsIdMap = mutableMapOf<String, Int?>()

    /**
     * 设置退款顶部提示
     */
    private fun topRefundTip() {
        val sequences: CharSequence
        // Only a known balance_amount produces text, so a missing balance leaves the tip empty.
        val message = StringBuilder().apply {
            wallet?.balance_amount?.let {
                append("最多可退")
                append(it.toPriceFormatStrFromCent2Yuan())
                append("元")
            }
        }
        sequences = message
        tvRefundTip.text = if (sequences.isEmpty()) "" else sequences
    }


    private fun showDialog() {
        BottomMenuDialogX().apply {
            setArguments(accountNames)
            // The row text is the only link between the picked item and its id, because confirm
            // looks the id up by this text.
            setOnMenuCheckedListener { position, itemContent, dialog ->
                this@StudentWalletRefundActivity.ctiPayWay.setRightText(itemContent)
            }
        }.show(supportFragmentManager, "bottomMenuDialog")
    }

    override fun getDataFromLastContext() {
        wallet = Parcels.unwrap(intent.getParcelableExtra("student_wallet"))
    }

    override fun getDataFromNet() {
        progressRoot.showLoadingLayout(R.id.fl_title_group)
        // Both collections are cleared before refilling so a repeated load does not duplicate menu
        // entries. Errors go to handleRequestError, and completion ends the loading layout.
        orgApi.getAccountsList(1)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                accountNames.clear()
                itemsIdMap.clear()
                it.accounts?.forEach {
                    accountNames.add(it.name)
                    itemsIdMap[it.name] = it.id
                }
            }, {
                it.handleRequestError(null, progressRoot)
            }, {
                stopRefreshing(null, progressRoot)
            })
            .let { addDisposable(it) }
    }

    override fun initData() {}

    override fun initOtherView() {
        val etMoney = ceiRefundMoney.etRight
        // The balance is stored in cents and the limit is in yuan, so 12345 becomes 123.45; an
        // unknown balance falls back to Int.MAX_VALUE.
        val walletBalance = (wallet?.balance_amount?.bigDecimal?.divide(BigDecimal(100))
                ?: Int.MAX_VALUE.toBigDecimal())
        etMoney.addTextChangedListener(
            PriceTextWatcher(
                etMoney, walletBalance, BigDecimal.ZERO,
                doBeforeTextChanged = { price ->
                    if (price != null && price.compareTo(BigDecimal.ZERO) != 0) {
                        // compareTo ignores scale, so "0.00" counts as zero too. Clearing the row
                        // on zero means confirm then shows "退款账户必填".
                        ctiPayWay.visibility = View.VISIBLE
                    } else {
                        ctiPayWay.setRightText(null)
                        ctiPayWay.visibility = View.GONE
                    }
                },
                allowNegative = false,
                doWhenExceedingMaxValue = { _, maxVal ->
                    ToastUtils2.showToastMessage("最大输入: ¥${maxVal}")
                },
                doWhenExceedingMinValue = { _, minVal ->
                    ToastUtils2.showToastMessage("最小输入: ¥${minVal}")
                }
            )
        )
        ctiPayWay?.setOnClickListener {
            DeviceUtils.hideSoftInput(it)
            showDialog()
        }
        topRefundTip()
    }

    override fun initTitleGroup() {
        super.initTitleGroup()
        tvTitle?.text = "电子钱包退款"
        tvRight?.text = "确定"
        tvRight?.setOnClickListener {
            DeviceUtils.hideSoftInput(it)
            // Taps are ignored while the loading layout shows, which blocks duplicate submissions.
            if (progressRoot.isLoadingVisible()){
                ToastUtils2.showTip()
                return@setOnClickListener
            }
            if (ctiPayWay.rightText.isNotEmpty()) {
                // Yields null when the row text is not one of the loaded names.
                val accountId = itemsIdMap[ctiPayWay.rightText.toString().trim()]
                val walletId = wallet?.id ?: return@setOnClickListener
                // Converts yuan to cents and truncates, so "12.345" becomes 1234.5 and then 1234.
                // Non-numeric text leaves money null.
                val money = ceiRefundMoney.rightText?.toBigDecimalOrNull()
                    ?.multiply(BigDecimal(100))
                    ?.setScale(0, RoundingMode.DOWN)
                val reason = etReason.text.toString()
                if (reason.isEmpty()) {
                    ToastUtils2.showToastMessage("原因无效")
                    return@setOnClickListener
                }
                val body = WalletRefund(
                    walletId,
                    money,
                    accountId,
                    reason
                )
                progressRoot.showLoadingLayout(R.id.fl_title_group)
                orderRightsApi.studentWalletRefund(body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // When toastError returns true, the form stays open and loading stops.
                        // Otherwise the caller receives RESULT_OK.
                        if (it?.toastError() == true) {
                            stopRefreshing(null, progressRoot)
                            return@subscribe
                        } else {
                            setResult(Activity.RESULT_OK)
                            finish()
                        }
                    }, {
                        // Request failures also pass progressRoot, so the loading layout is
                        // handled there.
                        it.handleRequestError(null, progressRoot)
                    }).let { addDisposable(it) }
            } else {
                ToastUtils3.showToast("退款账户必填")
            }
        }
    }

    override fun layoutId(): Int {
        // The same layout backs the synthetic view references used above, such as ctiPayWay and
        // ceiRefundMoney.
        return R.layout.activity_refund_student_wallet_form
    }
}
