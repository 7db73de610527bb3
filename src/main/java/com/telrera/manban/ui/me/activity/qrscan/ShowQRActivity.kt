/*
 * Base screen for showing a payment QR code, where subclasses decide what paySuccess does. The
 * order id, pay amount and wallet amount come from the extras that starForResult puts in.
 * getDataFromNet asks for the pay URL, draws it as a 200 dp code and starts checking that payment.
 * loopCheckPayStatusResultHandle then acts on each status it receives.
 */
package com.telrera.manban.ui.me.activity.qrscan

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder
import com.telrera.manban.R
import com.telrera.manban.api.bean.base.Payment
import com.telrera.manban.api.body.CreateStuCardResult
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.progress.handleRequestError
import io.github.dalbeno.libprogresslayout.hideLoading
import io.github.dalbeno.libprogresslayout.showLoadingTipById
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_show_qr.*
import java.math.BigDecimal

/**
 * 二维码收款界面: shows the order's payment QR code for the customer to scan, and polls the
 * payment until it is paid.
 */
abstract class ShowQRActivity : QRActivity() {
    /**
     * Null when the caller passed no pay amount; the price text is then empty and the request gets
     * null.
     */
    private var payAmount: BigDecimal? = null
    private var willUseWalletAmount: BigDecimal? = null
    /**
     * Stays -1 when the extra is missing.
     */
    private var studentOrderID = -1

    override fun layoutId(): Int = R.layout.activity_show_qr

    override fun initStatusBar() {
        // The light status bar is set up only when the layout has the placeholder view.
        statusBarPlaceholder?.let {
            StatusBarUtils.setupStatusBar(this, StatusBarStyle.LIGHT, it, R.color.transparent, R.color.color2D000000)
        }
    }

    override fun initTitleGroup() {
        super.initTitleGroup()
        tvTitle?.text = "二维码收款"
    }

    override fun getDataFromLastContext() {
        studentOrderID = intent.getIntExtra("student_order_id", -1)
        // Missing extras read as null. The wallet amount uses the key willUserStudentWallet, which
        // is the key starForResult writes.
        payAmount = intent.getSerializableExtra("pay_amount") as BigDecimal?
        willUseWalletAmount = intent.getSerializableExtra("willUserStudentWallet") as BigDecimal?
    }

    override fun initOtherView() {
        // toPlainString avoids exponent notation, so a value such as 1E+3 shows as ¥1000.
        tv_price.text = payAmount?.let { "¥${it.toPlainString()}" } ?: ""
    }

    @SuppressLint("AutoDispose")
    override fun getDataFromNet() {
        // With no stuApi, nothing is requested and no loading tip is shown.
        val api = stuApi ?: return
        showLoadingTipById(progressRoot, R.id.clLoadingTip, R.id.tvTip, "正在获取收款二维码")
        addDisposable(
            api.getQrCodePay(studentOrderID, payAmount, willUseWalletAmount)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ url ->
                    hideLoading(progressRoot)
                    // The size is 200 dp converted to pixels. If the reply has no payment id, the
                    // code is still shown but no status check starts.
                    ivCode.setImageBitmap(QRCodeEncoder.syncEncodeQRCode(url.url, DeviceUtils.dpToPx(this, 200), Color.BLACK, null))
                    // 等待顾客扫码支付
                    url.payment?.id?.let { checkPayStatus(it) }
                }, { e ->
                    e.handleRequestError(null, progressRoot)
                })
        )
    }

    /**
     * 轮询是否已支付
     */
    override fun loopCheckPayStatusResultHandle(disposable: Disposable?, createStuCardResult: CreateStuCardResult?) {
        // A reply without a payment is ignored and the polling is left running.
        val payment = createStuCardResult?.payment ?: return
        when (payment.status) {
            Payment.Status.PAID.key -> {
                // The polling is disposed first so no later reply runs this branch again; then the
                // caller is told to finish and paySuccess runs.
                disposable?.dispose()
                finishAndNotifyFinish()
                paySuccess(createStuCardResult)
            }
            // 未支付: keep polling
            Payment.Status.CREATED.key -> {
            }
            else -> {
                // Any status other than paid or created ends the polling and shows the payment's
                // status_msg.
                disposable?.dispose()
                showErrDialog(payment.status_msg)
            }
        }
    }

    companion object {
        fun <T> starForResult(activity: Activity, cls: Class<T>, stuOrderID: Int, payAmount: BigDecimal?, requestCode: Int) {
            // This overload sends no wallet amount.
            starForResult(activity, cls, stuOrderID, payAmount, null, requestCode)
        }

        fun <T> starForResult(
            activity: Activity,
            cls: Class<T>,
            stuOrderID: Int,
            payAmount: BigDecimal?,
            willUserStudentWallet: BigDecimal?,
            requestCode: Int
        ) {
            // Null amounts are left out of the intent, and the reader gets null for them again.
            activity.startActivityForResult(Intent(activity, cls).apply {
                putExtra("student_order_id", stuOrderID)
                payAmount?.let { putExtra("pay_amount", it) }
                willUserStudentWallet?.let { putExtra("willUserStudentWallet", it) }
            }, requestCode)
        }
    }
}
