/*
 * Runs a scan-to-collect-payment screen. A decoded code is sent to a scan-pay request together
 * with the order id and the amounts read from the launching intent. The payment status in the
 * response then decides what happens next: finish with success, hand off to the parent's status
 * check, open a retry dialog that queries the payment again, or show an error dialog. The stopScan
 * flag remembers whether scanning is paused, so onStart can restore that camera state. Both
 * request subscriptions are registered through addDisposable.
 */
package com.telrera.manban.ui.me.activity.qrscan

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.view.View
import androidx.core.content.ContextCompat
import cn.bingoogolapple.qrcode.core.QRCodeView
import com.telrera.manban.R
import com.telrera.manban.api.bean.base.Payment
import com.telrera.manban.api.body.CreateStuCardResult
import com.telrera.manban.api.body.PostPack
import com.telrera.manban.progress.handleRequestError
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ext.utils.ToastUtils3
import com.telrera.manban.ui.common.dialog.DoAndLoadingDialogFragment
import com.orhanobut.logger.Logger
import io.github.dalbeno.libprogresslayout.hideLoading
import io.github.dalbeno.libprogresslayout.showLoadingTipById
import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_scan_qr.*
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * 扫码收款界面
 * 继承了QRActivity
 */
abstract class ScanQRActivity : QRActivity(), QRCodeView.Delegate {
	/**
	 * Built on first use and then reused; later calls only replace its message.
	 */
	private var checkDialog: DoAndLoadingDialogFragment? = null
	/**
	 * True while a scan-pay request is running, so onStart does not restart the camera in the
	 * middle of a payment.
	 */
	private var stopScan = false
	private var payAmount: BigDecimal? = null
	private var willUseWalletAmount: BigDecimal? = null
	/**
	 * Stays -1 when the launching intent has no student_card_id extra.
	 */
	private var studentOrderID = -1

	/**
	 * 扫码支付校验异常情况dialog
	 */
	@SuppressLint("AutoDispose")
	private fun showCheckDialog(msg: String?, paymentID: Int?) {
		var dialogMsg = msg ?: "未知状态"
		if (checkDialog == null) {
			checkDialog = DoAndLoadingDialogFragment().setMsg(dialogMsg)
				.setCanceledOnTouchOutside(false)
				.setDefPositiveClick("检查支付结果") { dialog, _ ->

					showLoadingTipById(progressRoot, R.id.clLoadingTip, R.id.tvTip, "正在检查支付结果，请勿关闭该页面")
					//检查是否已收款
					paymentID?.let {
						var disposable: Disposable? = null
						// Declared before assignment so the result callback can pass its own
						// subscription to the handler, which disposes it once a final status
						// arrives.
						disposable = stuApi?.paymentDetail(it)?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())
							?.subscribe({ result ->
								loopCheckPayStatusResultHandle(disposable, result)
							}, { e ->
								e.handleRequestError(null, progressRoot)

							})
						addDisposable(disposable)
					}
				}.setDefNegativeClick("取消支付") { dialog, _ ->
					finish()
				}


		}
		checkDialog?.let {
			// An already shown dialog only gets new text, because showing an added fragment a
			// second time is rejected.
			if (!it.isAdded) {
				it.show(fragmentManager, "二维码扫描收款展示异常信息")
			} else {
				it.setMsg(dialogMsg)
			}
		}
	}

	/**
	 * 判断支付是否成功
	 */
	fun checkPayStatusResultHandle(
		disposable: Disposable?,
		createStuCardResult: CreateStuCardResult?
	) {
		createStuCardResult?.let {

			when {
				it.payment?.status == Payment.Status.PAID.key //已支付
				-> {
					finishAndNotifyFinish()
					paySuccess(createStuCardResult)
				}
				it.payment?.status == Payment.Status.CREATED.key -> {//创建

					// Only the CREATED case keeps waiting; it passes the payment id to the
					// parent's checkPayStatus.
					it.payment?.id?.toInt()?.let { id -> super.checkPayStatus(id) }
				}


				it.payment?.status == Payment.Status.PAY_ERROR.key -> {//支付异常

					it.payment?.let { payment ->
						showCheckDialog(payment.status_msg, payment.id)
					}
				}
				else -> {

					showErrDialog(it.payment?.status_msg)
					disposable?.dispose()
				}
			}
			Logger.e("${it.payment?.status}")
		}

	}


	override fun initOtherView() {
		zxingView.setDelegate(this)
	}

	override fun initStatusBar() {
		statusBarPlaceholder?.let {
			StatusBarUtils.setupStatusBar(
				this,
				StatusBarStyle.DARK,
				it,
				R.color.transparent,
				R.color.color2D000000
			)
		}

	}

	override fun getDataFromLastContext() {

		studentOrderID = intent.getIntExtra("student_card_id", -1)

		// Both amounts are optional. startForResult writes each one only when it is non-null, so a
		// missing amount reads back as null here.
		payAmount = intent.getSerializableExtra("pay_amount") as BigDecimal?
		willUseWalletAmount = intent.getSerializableExtra("willUserStudentWallet") as BigDecimal?
	}

	override fun initTitleGroup() {
		super.initTitleGroup()
		ivLeft?.setImageResource(R.drawable.ic_left_with_left_border_18dp_ffffff)
		tvTitle?.setTextColor(ContextCompat.getColor(this, R.color.colorffffff))
		tvTitle?.text = "扫码收款"
		ivRight?.run {
			setImageResource(R.drawable.ic_flashlight_close_ffffff_36dp)
			visibility = View.INVISIBLE
			tag = FLASH_LIGHT_CLOSE
			setOnClickListener {
				// The tag holds the flashlight state. The icon is tinted with the theme colour
				// while the light is on and white while it is off.
				when (tag) {
					FLASH_LIGHT_CLOSE -> {
						zxingView.openFlashlight()
						tag = FLASH_LIGHT_OPEN
						imageTintList =
							ColorStateList.valueOf(ContextCompat.getColor(this@ScanQRActivity, R.color.themeColor))
					}
					FLASH_LIGHT_OPEN -> {
						zxingView.closeFlashlight()
						tag = FLASH_LIGHT_CLOSE
						imageTintList =
							ColorStateList.valueOf(ContextCompat.getColor(this@ScanQRActivity, R.color.colorffffff))
					}
				}
			}
		}

	}

	override fun getDataFromNet() {

	}


	/**
	 * 轮询是否已支付
	 */
	override fun loopCheckPayStatusResultHandle(
		disposable: Disposable?,
		createStuCardResult: CreateStuCardResult?
	) {
		createStuCardResult?.let {

			// Unlike checkPayStatusResultHandle, CREATED does nothing here, which leaves the
			// subscription alive for later results; every other status disposes it.
			when {
				it.payment?.status == Payment.Status.PAID.key -> {
					disposable?.dispose()
					finishAndNotifyFinish()
					paySuccess(createStuCardResult)
				}
				it.payment?.status == Payment.Status.CREATED.key -> {//创建


				}


				it.payment?.status == Payment.Status.PAY_ERROR.key -> {//支付异常
					disposable?.dispose()
					it.payment?.let { payment ->
						showCheckDialog(payment.status_msg, payment.id)
					}
				}
				else -> {

					showErrDialog(it.payment?.status_msg)
					disposable?.dispose()
				}
			}
		}
	}


	override fun layoutId(): Int = R.layout.activity_scan_qr

	companion object {
		fun <T> startForResult(
			context: Activity,
			cls: Class<T>,
			stuCardID: Int,
			pay_amount: BigDecimal?,
			willUserStudentWallet: BigDecimal?,
			requestCode: Int
		) {
			context.startActivityForResult(
				Intent(context, cls).apply {
					putExtra("student_card_id", stuCardID)
					pay_amount?.let { putExtra("pay_amount", it) }
					willUserStudentWallet?.let { putExtra("willUserStudentWallet", it) }
				},
				requestCode
			)


		}
	}


	override fun onScanQRCodeOpenCameraError() {
		ToastUtils3.isEnabled("未知错误")
	}

	/**
	 * Stopping hides the scan box before releasing the camera; starting opens the camera before
	 * spotting resumes.
	 */
	fun zxingStop(stop: Boolean) {

		stopScan = stop
		if (stopScan) {
			zxingView.stopSpotAndHiddenRect()
			zxingView.stopCamera()
		} else {
			zxingView.startCamera()
			zxingView.startSpotAndShowRect()
		}
	}

	@SuppressLint("AutoDispose")
	override fun onScanQRCodeSuccess(result: String?) {

		stuApi?.run {
			// Scanning pauses first, so a second decoded code cannot start another payment while
			// this one is pending.
			zxingStop(true)
			showLoadingTipById(progressRoot, R.id.clLoadingTip, R.id.tvTip, "顾客支付中，请勿关闭该页面")
			// Example: payAmount 12.345 yuan becomes 1234.5 and is cut to 1234 fen by
			// RoundingMode.DOWN. willUseWalletAmount is passed without conversion.
			var disposable: Disposable? = null

			//payamount - 价格是元为单位，转换为分
			disposable = scanPay(
				PostPack.scanPay(
					studentOrderID,
					result,
					payAmount?.multiply(BigDecimal(100))?.setScale(0, RoundingMode.DOWN),
					willUseWalletAmount
				)
			)
				?.subscribeOn(Schedulers.io())
				?.observeOn(AndroidSchedulers.mainThread())
				?.subscribe(
					{ payStatus ->
						//判断支付状态
						checkPayStatusResultHandle(disposable, payStatus)
					}
					, { e ->
						e.handleRequestError(null, progressRoot)
						// After a failed request the camera and scan box come back, so the cashier
						// can scan again.
						zxingStop(false)
						Logger.e("zxingView.startSpotAndShowRect()")


					})
			addDisposable(disposable)
		}
	}

	/**
	 * Tag values for the flashlight button, compared as strings in the when branches.
	 */
	private val FLASH_LIGHT_OPEN = "OPEN"
	private val FLASH_LIGHT_CLOSE = "CLOSE"


	override fun onCameraAmbientBrightnessChanged(isDark: Boolean) {
		// While the light is off, the button shows only in the dark. Once it is on, the button
		// stays visible so the light can be switched off.
		when (ivRight?.tag) {
			FLASH_LIGHT_CLOSE -> {
				ivRight?.visibility = if (isDark) View.VISIBLE else View.INVISIBLE
			}
			FLASH_LIGHT_OPEN -> {
				ivRight?.visibility = View.VISIBLE
			}
		}
	}

	override fun onStart() {
		super.onStart()
		// Reapplies the stored flag, so a screen paused for payment stays paused after returning
		// from the background.
		zxingStop(stopScan)
	}

	override fun onStop() {
		// Releases the camera without touching stopScan, which onStart relies on.
		zxingView.stopCamera()
		super.onStop()
	}

	override fun onDestroy() {
		zxingView.onDestroy()
		super.onDestroy()
	}
}
