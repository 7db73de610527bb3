/*
 * Collects payment for one student order. It reads the order id from the launching intent, loads
 * the order detail to work out the arrears in yuan, and then loads the organisation's pay
 * settings, which decide which collection channels and which student-wallet row are shown.
 * showPrice renders the amount due and also derives willPayAllDecimal in cents, which caps and
 * checks the wallet deduction. The submit button sends a self-pay request, opens a QR scan or QR
 * display screen (request codes 96 and 97), shares a payment image to WeChat or WeChat Work, or
 * syncs the order to a POS. After a QR screen returns, onResume polls the order status every two
 * seconds until a subclass's paySuccess takes over.
 */
package com.telrera.manban.ui.me.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.lxj.xpopup.XPopup
import com.tbruyelle.rxpermissions3.RxPermissions
import com.tencent.wework.api.WWAPIFactory
import com.tencent.wework.api.model.WWMediaImage
import com.telrera.manban.R
import com.telrera.manban.api.DownloadApi
import com.telrera.manban.api.OrgApi
import com.telrera.manban.api.StudentApi
import com.telrera.manban.api.bean.base.FormatBigDecimal
import com.telrera.manban.api.bean.base.Student
import com.telrera.manban.api.body.CreateStuCardResult
import com.telrera.manban.api.body.PosPayResult
import com.telrera.manban.api.body.PostPack
import com.telrera.manban.api.body.WechatPayResult
import com.telrera.manban.api.body.student_order.StudentOrder
import com.telrera.manban.app.exception.ErrorReport
import com.telrera.manban.ext.utils.BitmapUtils
import com.telrera.manban.ext.utils.DateUtils
import com.telrera.manban.ext.utils.DecimalFormatUtils
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.FileUtil
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ext.utils.ToastUtils3
import com.telrera.manban.ext.utils.image.ImageLoader2
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.base.BaseBackFragActivity2
import com.telrera.manban.ui.common.dialog.bottom_menu_dialog.BottomMenuDialogX
import com.telrera.manban.ui.common.text_watcher.PriceTextWatcher
import com.telrera.manban.ui.me.activity.qrscan.ScanQRActivityFinish
import com.telrera.manban.ui.me.activity.qrscan.ShowQRActivityFinish
import com.telrera.manban.ui.me.activity.report_card_order_detail.ReportCardOrderDetailActivity
import com.telrera.manban.ui.sign.view.ShareToWeChatOrWeWorkBottomPopup
import com.telrera.manban.ui.util.PermissionPageManagement
import com.telrera.manban.wxapi.WXEntryActivity

import com.orhanobut.logger.Logger

import io.github.dalbeno.libprogresslayout.hideLoading
import io.github.dalbeno.libprogresslayout.isLoadingVisible
import io.github.dalbeno.libprogresslayout.showLoading
import io.github.dalbeno.libprogresslayout.showLoadingLayout

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_sel_payment_way.*

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Subclasses are started through the companion startForResult, which stores the order id under
 * "student_order_id". They must implement paySuccess, and they may override selPayOnNext.
 */
@SuppressLint("AutoDispose")
abstract class SelPaymentWayActivity : BaseBackFragActivity2() {

    /**
     * Holds the custom collection accounts offered by BottomMenuDialogX. It is cleared and
     * refilled on each pay-settings load, so repeated loads never duplicate entries.
     */
    protected val selfPayWayList = arrayListOf<String>()
    /**
     * Holds the full order amount in yuan, which is the order's cents divided by 100. It becomes
     * the amount to collect when the order is not in arrears.
     */
    private var amountYuan: BigDecimal = BigDecimal.ZERO
    /**
     * Set by getDataFromNet. Every submit path reads stuOrder.order.id and silently does nothing
     * while it is null.
     */
    protected var stuOrder: StudentOrder? = null
    /**
     * Holds the amount still to collect, in yuan. For example, an amount of 50000 cents with 20000
     * paid and in_arrear true gives 300.
     */
    protected var allArrearsYuan: BigDecimal = BigDecimal.ZERO
    /**
     * Stays at -1 until the intent is read. getDataFromNet skips loading for any value below 1,
     * and ToPOS and wechatShareOnNext overwrite it with the server's order id.
     */
    protected var stuOrderId: Int = -1
    /**
     * Holds the partial amount in yuan entered through the tvFixPrice dialog. Null means no
     * partial amount was chosen, and the custom, QR and POS paths then pass null or a null-derived
     * price.
     */
    protected var payAmount: BigDecimal? = null
    /**
     * The dialog, its view and its input are built on the first tap and then reused, so the typed
     * text and its single PriceTextWatcher persist between openings.
     */
    private var dialog: AlertDialog? = null
    private var dialogView: View? = null
    private var dialogInput: EditText? = null
    /**
     * Set once a WeChat share succeeds. The next onResume opens the order detail screen instead of
     * polling.
     */
    private var isShareToWx = false
    /**
     * Set when a QR screen returns. Nothing shown here clears it, so each later onResume starts a
     * new polling stream.
     */
    private var checkPayStatusing = false
    /**
     * Held separately so that onPause, and the case where the order is still in arrears, can stop
     * the polling.
     */
    private var checkPayStatusDisposable: Disposable? = null

    /**
     * Created at field initialisation with this activity; it is used only for the camera request
     * before QR scanning.
     */
    protected val permissionUtils = RxPermissions(this)
    /**
     * Lazy, so the base class's retrofit is read only on first use.
     */
    protected val stuApi by lazy { retrofit.create(StudentApi::class.java) }
    protected val orgApi by lazy { retrofit.create(OrgApi::class.java) }

    //时间选择器
    private val timeSel by lazy {
        // Stores the picked time in the view's tag as whole epoch seconds (for example, 90500 ms
        // becomes 90). selfPay and payInAdvance read it back as Long?.
        TimePickerBuilder(this@SelPaymentWayActivity) { date, _ ->
            tvCustomPayTimeText.tag = date.time / 1000
            tvCustomPayTimeText.text = DateUtils.formatMillis(date.time, "yyyy-MM-dd HH:mm:ss")
        }
            .setType(booleanArrayOf(true, true, true, true, true, true))
            .isDialog(false)
            .build()
    }

    /**
     * Caps the wallet field at the current maximum. It is replaced on every initEtStudentWallet
     * call, and the old instance is removed first so that only one cap applies.
     */
    private var etWalletWillPayAmountMaxWatcher: PriceTextWatcher? = null

    //校验输入框
    private val etWalletWillPayAmountAfterTextWatcher by lazy {
        // Lazy, so there is a single instance; the remove-then-add in initEtStudentWallet
        // therefore never stacks copies of it.
        object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            /**
             * Runs after every change to the wallet field, including the programmatic setText
             * calls in checkStudentWalletTrue and in the wallet row click.
             */
            override fun afterTextChanged(s: Editable?) {
                //记录电子钱包抵扣金额(分)
                willUseWalletAmount = s?.toString()?.toBigDecimalOrNull()?.multiply(BigDecimal("100")) ?: BigDecimal.ZERO
                //电子钱包全额抵扣时隐藏其他收款方式
                if (willUseWalletAmount.signum() > 0 && willUseWalletAmount.compareTo(willPayAllDecimal) == 0) {
                    clPayWayTitleGroup.visibility = View.GONE
                    llSelfPayWays.visibility = View.GONE
                } else {
                    clPayWayTitleGroup.visibility = View.VISIBLE
                    llSelfPayWays.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * The wallet balance in cents. It stays zero until a pay-settings response carries a balance.
     */
    private var mStudentWalletBalanceAmount: FormatBigDecimal = FormatBigDecimal(BigDecimal.ZERO)

    @SuppressLint("SetTextI18n")
    private fun checkStudentWalletTrue() {
        llStudentWalletEditGroup.visibility = View.VISIBLE
        if (willPayAllDecimal > mStudentWalletBalanceAmount.bigDecimal) {
            etWalletWillPayAmount.setText(mStudentWalletBalanceAmount.bigDecimal.divide(BigDecimal("100")).toString())
            etWalletWillPayAmount.setSelection(etWalletWillPayAmount.text.length)
        } else {
            etWalletWillPayAmount.setText(willPayAllDecimal.divide(BigDecimal("100")).toString())
            etWalletWillPayAmount.setSelection(etWalletWillPayAmount.text.length)
        }
        etWalletWillPayAmount.requestFocus()
        DeviceUtils.toggleSoftInput2(this)
    }

    /**
     * Called only from getDataFromNet's success handler, so allArrearsYuan is already set when
     * showPrice runs at the end.
     */
    private fun getOrgPaySetting() {
        progressRoot.showLoadingLayout(R.id.view_title_divider)
        addDisposable(orgApi.getOrgPaySettings(stuOrderId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Compares with == true because the flag is nullable; a null value hides the
                // custom row.
                if (it.can_self_pay == true) {
                    rlCustomWay.visibility = View.VISIBLE
                    selfPayWayList.clear()
                    it.pay_setting?.pay_channel?.let { list -> selfPayWayList.addAll(list) }
                } else {
                    rlCustomWay.visibility = View.GONE
                }
                if (it.show_student_wallet == true) {
                    rlStudentWallet.visibility = View.VISIBLE
                    // If the balance is null, the previous balance and description are kept
                    // unchanged.
                    it.student_wallet_balance_amount?.let { mFormatBigDecimal ->
                        mStudentWalletBalanceAmount = mFormatBigDecimal
                        tvStudentWalletBalanceDesc.apply {
                            visibility = View.VISIBLE
                            text = "余额${mFormatBigDecimal.toPriceFormatStrFromCent2Yuan(false)}"
                        }
                        // A zero or negative balance disables both the row and its checkbox.
                        if (mFormatBigDecimal.bigDecimal > BigDecimal.ZERO) {
                            cbStudentWalletCheck.isEnabled = true
                            rlStudentWallet.isEnabled = true
                        } else {
                            cbStudentWalletCheck.isEnabled = false
                            rlStudentWallet.isEnabled = false
                        }
                    }
                } else {
                    rlStudentWallet.visibility = View.GONE
                }
                // Runs last, after the wallet row's visibility is decided, because showPrice calls
                // initEtStudentWallet only when that row is visible.
                showPrice(allArrearsYuan)
            }, {
                RequestUiUtils.handleRequestError(it, null, progressRoot)
            }, {
                RequestUiUtils.stopRefreshing(null, progressRoot)
            })
        )
    }

    /**
     * Re-caps the wallet input to min(balance, amount due), converted to yuan. For example, a
     * balance of 5000 cents against 8000 due gives a cap of 50.
     */
    private fun initEtStudentWallet() {
        if (etWalletWillPayAmountMaxWatcher != null) {
            etWalletWillPayAmount.removeTextChangedListener(etWalletWillPayAmountMaxWatcher)
        }
        // When the balance and the amount due are equal, the else branch takes the balance, which
        // is the same value.
        var maxInputValue1 = if (mStudentWalletBalanceAmount.bigDecimal > willPayAllDecimal) {
            //余额大扫码金额，取扫码
            willPayAllDecimal
        } else {
            //扫码金额大余额，取余额
            mStudentWalletBalanceAmount.bigDecimal
        }
        // The cap is passed in yuan because the field holds yuan.
        etWalletWillPayAmountMaxWatcher = PriceTextWatcher(etWalletWillPayAmount, maxInputValue1.divide(BigDecimal("100")), BigDecimal.ZERO, null, null, true, { _, _ -> }, { _, _ -> })
        etWalletWillPayAmount.addTextChangedListener(etWalletWillPayAmountMaxWatcher)

        // Removing before adding keeps exactly one after-text watcher through repeated showPrice
        // calls.
        etWalletWillPayAmount.removeTextChangedListener(etWalletWillPayAmountAfterTextWatcher)
        etWalletWillPayAmount.addTextChangedListener(etWalletWillPayAmountAfterTextWatcher)
        // If the wallet is already checked, the field is refilled for the new amount due.
        if (cbStudentWalletCheck.isChecked) {
            checkStudentWalletTrue()
        }
    }

    /**
     * Disabling also clears the text and the tag, so no earlier time reaches the selfPay body of a
     * non-custom channel.
     */
    private fun setCustomPayTimeEnabled(enabled: Boolean) {
        if (enabled) {
            tvCustomPayTimeBtn.visibility = View.VISIBLE
            tvCustomPayTimeBtn.isEnabled = true
        } else {
            tvCustomPayTimeBtn.visibility = View.GONE
            tvCustomPayTimeBtn.isEnabled = false
            tvCustomPayTimeText.text = null
            tvCustomPayTimeText.tag = null
        }
    }

    /**
     * 点击输入框以外的区域时，隐藏键盘
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            currentFocus?.apply {
                if (isShouldHideKeyboard(this, ev)) {
                    DeviceUtils.hideSoftInput(this)
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }


    protected companion object {
        /**
         * The extra key must match the one read in getDataFromLastContext.
         */
        fun <T> startForResult(activity: Activity, cls: Class<T>, stuOrderId: Int, requestCode: Int) {
            val intent = Intent(activity, cls)
            intent.putExtra("student_order_id", stuOrderId)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    /**
     * Sets RESULT_OK immediately, so the caller receives OK even if the user simply leaves this
     * screen.
     */
    final override fun getDataFromLastContext() {
        stuOrderId = intent.getIntExtra("student_order_id", -1)
        setResult(Activity.RESULT_OK)
    }

    @SuppressLint("SetTextI18n")
    override fun getDataFromNet() {
        // Without a valid id nothing is loaded, and the loading layout from initDefCallOrder stays
        // on screen.
        if (stuOrderId < 1) {
            return
        }
        progressRoot.showLoadingLayout(R.id.view_title_divider)
        addDisposable(stuApi.getStudentOrderDetail(stuOrderId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                stuOrder = it
                // Converts the order amount from cents to yuan. A null amount returns early,
                // before any arrears are computed or pay settings are requested.
                val amount = it.order?.amount?.bigDecimal?.divide(BigDecimal(100))
                amount ?: return@subscribe
                amountYuan = amount
                // If the order is in arrears but paid_amount is null, allArrearsYuan keeps its
                // previous value, which starts at zero.
                if (it.order?.in_arrear == true) {
                    it.order?.paid_amount?.let { paid ->
                        it.order?.amount?.subtract(paid)?.divide(BigDecimal(100))?.bigDecimal?.let { arrears ->
                            allArrearsYuan = arrears
                        }
                    }
                } else {
                    allArrearsYuan = amountYuan
                }

                // The partial-amount and pay-later buttons appear only when the server flags allow
                // them.
                findViewById<TextView>(R.id.tvFixPrice).visibility = if (it.can_partial_receivables == true) View.VISIBLE else View.GONE
                findViewById<TextView>(R.id.tvPayInAdvance).visibility = if (it.attend_class_before_order == true) View.VISIBLE else View.GONE
                // Chains the pay-settings request after the order detail so that the price shown
                // uses the arrears.
                getOrgPaySetting()
            }, {
                RequestUiUtils.handleRequestError(it, null, progressRoot)
            }, {
                RequestUiUtils.stopRefreshing(null, progressRoot)
            })
        )
    }

    override fun initDefCallOrder() {
        // Shows the loading layout before the base class runs its initialisation sequence.
        progressRoot.showLoadingLayout(R.id.view_title_divider)
        super.initDefCallOrder()
    }

    override fun initData() {

    }

    override fun initOtherView() {
        // Starts with the custom pay time hidden; it is enabled only when a custom account is
        // picked.
        setCustomPayTimeEnabled(false)

        // The custom channel is checked only after an account is picked in the menu. The other
        // four checkboxes are cleared so that only one channel is marked.
        rlCustomWay.setOnClickListener {
            tvSubmit.text = "立即收款"
            val dialog = BottomMenuDialogX()
            dialog.setArguments(selfPayWayList, "选择收款的账户")
            dialog.setOnMenuCheckedListener { _, text, _ ->
                tvCustomWayTip.text = text
                cbCustomCheck.isChecked = true
                cbScanQRCheck.isChecked = false
                cbShowQRCheck.isChecked = false
                cbShareWxCheck.isChecked = false
                cbPosCheck.isChecked = false
                setCustomPayTimeEnabled(true)
            }
            if (!dialog.isAdded) {
                dialog.show(supportFragmentManager, "选择自定义收款方式")
            }
        }

        rlScanQRWay.setOnClickListener {
            // The scan and show QR channels require merchant_open. Without it a toast is shown and
            // the selection is left unchanged.
            if (mSession?.curOrg?.merchant_open != true) {
                ToastUtils3.showToast("未开通收银功能，开通请联系客服。")
                return@setOnClickListener
            }
            tvSubmit.text = "立即收款"
            // Re-tapping an already selected channel changes nothing except the button text.
            if (!cbScanQRCheck.isChecked) {
                cbCustomCheck.isChecked = false
                cbScanQRCheck.isChecked = true
                cbShowQRCheck.isChecked = false
                cbShareWxCheck.isChecked = false
                cbPosCheck.isChecked = false
                setCustomPayTimeEnabled(false)
            }
        }

        rlShowQRWay.setOnClickListener {
            if (mSession?.curOrg?.merchant_open != true) {
                ToastUtils3.showToast("未开通收银功能，开通请联系客服。")
                return@setOnClickListener
            }
            tvSubmit.text = "立即收款"
            if (!cbShowQRCheck.isChecked) {
                cbCustomCheck.isChecked = false
                cbScanQRCheck.isChecked = false
                cbShowQRCheck.isChecked = true
                cbShareWxCheck.isChecked = false
                cbPosCheck.isChecked = false
                setCustomPayTimeEnabled(false)
            }
        }

        // Sharing needs wechat_pay_open, and the button label changes to describe the share
        // action.
        rlShareWxWay.setOnClickListener {
            if (mSession?.curOrg?.wechat_pay_open != true) {
                ToastUtils3.showToast("微信收款账户暂未开通,请联系你的专属客服开通")
                return@setOnClickListener
            }
            tvSubmit.text = "分享给微信好友付款"
            if (!cbShareWxCheck.isChecked) {
                cbCustomCheck.isChecked = false
                cbScanQRCheck.isChecked = false
                cbShowQRCheck.isChecked = false
                cbShareWxCheck.isChecked = true
                cbPosCheck.isChecked = false
                setCustomPayTimeEnabled(false)
            }
        }

        // The POS channel is gated by the session's pos_pay flag.
        rlPosWay.setOnClickListener {
            if (mSession?.curOrg?.pos_pay != true) {
                ToastUtils3.showToast("需从满班购买POS机，请联系专属客服购买")
                return@setOnClickListener
            }
            tvSubmit.text = "将订单同步到POS机收款"
            if (!cbPosCheck.isChecked) {
                cbCustomCheck.isChecked = false
                cbScanQRCheck.isChecked = false
                cbShowQRCheck.isChecked = false
                cbShareWxCheck.isChecked = false
                cbPosCheck.isChecked = true
                setCustomPayTimeEnabled(false)
            }
        }

        // Toggles the wallet deduction. The field is cleared first, which resets
        // willUseWalletAmount to 0 through the watcher. The branch tests the old checkbox state,
        // because the flip happens at the end.
        rlStudentWallet.setOnClickListener {
            if (mStudentWalletBalanceAmount.bigDecimal == BigDecimal.ZERO) {
                ToastUtils3.showToast("电子钱包余额不足，暂时无法使用")
                return@setOnClickListener
            }
            etWalletWillPayAmount.setText(null)
            if (cbStudentWalletCheck.isChecked) {
                // Unchecking hides the editor, clears the info text and restores the channel list
                // in case a full deduction had hidden it.
                llStudentWalletEditGroup.visibility = View.GONE
                tvPayUseStudentWalletBalanceInfo.text = null
                clPayWayTitleGroup.visibility = View.VISIBLE
                llSelfPayWays.visibility = View.VISIBLE
            } else {
                checkStudentWalletTrue()
            }
            cbStudentWalletCheck.isChecked = !cbStudentWalletCheck.isChecked
        }

        // Opens the partial-amount dialog. It is built once and reused on later taps.
        tvFixPrice.setOnClickListener {
            if (dialogView == null) {
                dialogView = DeviceUtils.inflateView(this, R.layout.layout_dialog_edittext)
            }
            if (dialogInput == null) {
                dialogInput = dialogView?.findViewById(R.id.etInput) as EditText
                // The input cap is the allArrearsYuan value at the time of the first tap.
                dialogInput?.addTextChangedListener(PriceTextWatcher(dialogInput!!, allArrearsYuan.toDouble()))
            }
            if (dialogView == null || dialogInput == null) return@setOnClickListener
            // On OK, an empty or zero entry resets to the full arrears. An entry below the arrears
            // is kept and shows the rest as owed; for example, arrears of 300 with 120 entered
            // shows 120 and 180 owed. An entry at or above the arrears resets to the full amount.
            if (dialog == null) {
                dialog = AlertDialog.Builder(this)
                    .setTitle("输入本次收款金额")
                    .setView(dialogView)
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.ok) { _, _ ->
                        //输入为空，或0
                        if (dialogInput?.text.isNullOrEmpty()) {
                            payAmount = null
                            tvArrears.visibility = View.GONE
                            showPrice(allArrearsYuan)
                            dialogInput?.text = null
                        } else {
                            // Parses the yuan text the watcher allowed.
                            payAmount = BigDecimal(dialogInput?.text.toString())
                            val pay = payAmount ?: return@setPositiveButton
                            if (pay.compareTo(BigDecimal.ZERO) == 0) {
                                payAmount = null
                                tvArrears.visibility = View.GONE
                                showPrice(allArrearsYuan)
                                dialogInput?.text = null
                                ToastUtils3.showToast("金额不能为 0 ")
                                return@setPositiveButton
                            }

                            // Only an amount strictly below the arrears counts as partial; an
                            // equal amount falls to the reset branch.
                            if (allArrearsYuan > pay) {//欠费
                                tvFixPrice.text = "修改金额"
                                tvArrears.text = "欠费￥" + DecimalFormatUtils.formatDecimalFixed(2, allArrearsYuan.subtract(pay))
                                tvArrears.visibility = View.VISIBLE
                                showPrice(pay)
                            } else {
                                dialogInput?.text = null
                                payAmount = null
                                tvFixPrice.text = "部分收款"
                                tvArrears.visibility = View.GONE
                                showPrice(allArrearsYuan)
                            }
                        }
                    }
                    .create()
            }
            // The keyboard is shown 300 ms after the dialog opens, once the input is attached.
            if (dialog != null && dialog?.isShowing == false) {
                dialog?.show()
                dialogInput?.postDelayed({
                    dialogInput?.let { DeviceUtils.showSoftInput2(it) }
                }, 300)
            }
        }

        tvPayInAdvance.setOnClickListener {
            // After confirmation this calls payInAdvance, which submits a zero-amount self-pay.
            val dialog = AlertDialog.Builder(this)
                .setTitle("确定本次不支付金额，先交付订单后付费？")
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.ok) { _, _ ->
                    payInAdvance()
                }
                .create()
            dialog.show()
        }

        tvCustomPayTimeBtn.setOnClickListener {
            // The isShowing check avoids opening the picker twice.
            if (!timeSel.isShowing()) {
                timeSel.show()
            }
        }

        // The cover views mirror the same session flags that the click handlers check, so a
        // disabled channel also looks disabled.
        if (mSession?.curOrg?.merchant_open != true) {
            rlScanQRWayCover.visibility = View.VISIBLE
            rlShowQRWayCover.visibility = View.VISIBLE
        } else {
            rlScanQRWayCover.visibility = View.GONE
            rlShowQRWayCover.visibility = View.GONE
        }

        if (mSession?.curOrg?.wechat_pay_open != true) {
            rlShareWxCover.visibility = View.VISIBLE
        } else {
            rlShareWxCover.visibility = View.GONE
        }

        if (mSession?.curOrg?.pos_pay != true) {
            rlPosCover.visibility = View.VISIBLE
        } else {
            rlPosCover.visibility = View.GONE
        }

        // Checks run in a fixed order: full wallet deduction, then custom, scan QR, show QR,
        // WeChat share, POS, and otherwise a prompt to choose a channel.
        tvSubmit.setOnClickListener {
            // The wallet covers the whole amount exactly when the after-text watcher has hidden
            // both channel groups.
            if (rlStudentWallet.visibility == View.VISIBLE
                && clPayWayTitleGroup.visibility == View.GONE
                && llSelfPayWays.visibility == View.GONE
            ) {
                // No method and a zero amount; selfPay adds the wallet cents itself while the
                // wallet is checked.
                selfPay(null, BigDecimal.ZERO)
            } else if (cbCustomCheck.isChecked) {
                val way = tvCustomWayTip.text.toString()
                // Converts yuan to whole cents, truncating: 12.345 becomes 1234. With no partial
                // amount, null is sent.
                selfPay(way, payAmount?.times(BigDecimal(100))?.setScale(0, RoundingMode.DOWN))
            } else if (cbScanQRCheck.isChecked) {
                stuOrder?.order?.id?.let { orderId ->
                    if (orderId == -1) return@let
                    // The scanner needs the camera. A denial shows a popup that leads to the
                    // permission settings.
                    permissionUtils.request(Manifest.permission.CAMERA).subscribe { granted ->
                        if (granted) {
                            // result holds the wallet cents only while the wallet is checked; the
                            // else branch below forces it back to null.
                            var result = if (cbStudentWalletCheck.isChecked) {
                                willUseWalletAmount
                            } else {
                                null
                            }
                            // Subtracts the wallet from the payment in cents and converts back:
                            // 120 yuan with 5000 cents of wallet gives 70. A null payAmount stays
                            // null.
                            val willPayAmount = if (willUseWalletAmount != null) {
                                //去除余额支付金额
                                payAmount?.multiply(BigDecimal(100))?.subtract(willUseWalletAmount)?.divide(BigDecimal(100)) ?: payAmount
                            } else {
                                //直接取实收金额
                                result = null
                                payAmount
                            }
                            // Request code 96 is handled in onActivityResult.
                            ScanQRActivityFinish.startForResult(this, orderId, willPayAmount, result, 96)
                        } else {
                            PermissionPageManagement.showPermissionDenyPopup(this, "camera")
                        }
                    }
                }
            } else if (cbShowQRCheck.isChecked) {
                stuOrder?.order?.id?.let {
                    if (it == -1) return@let
                    // Uses the same wallet and amount handling as the scan branch.
                    var result = if (cbStudentWalletCheck.isChecked) {
                        willUseWalletAmount
                    } else {
                        null
                    }
                    val willPayAmount = if (willUseWalletAmount != null) {
                        //去除余额支付金额
                        payAmount?.multiply(BigDecimal(100))?.subtract(willUseWalletAmount)?.divide(BigDecimal(100)) ?: payAmount
                    } else {
                        //直接取实收金额
                        result = null
                        payAmount
                    }
                    // Request code 97 is handled in onActivityResult.
                    ShowQRActivityFinish.startForResult(this, it, willPayAmount, result, 97)
                }
            } else if (cbShareWxCheck.isChecked) {
                toShareWechat()
            } else if (cbPosCheck.isChecked) {
                ToPOS()
            } else {
                ToastUtils3.showToast("请选择收款方式")
            }
        }
    }

    final override fun initStatusBar() {
        // The status bar is set up only when the layout includes a placeholder view.
        statusBarPlaceholder?.let {
            StatusBarUtils.setupStatusBar(
                this@SelPaymentWayActivity,
                StatusBarStyle.LIGHT,
                it,
                R.color.transparent,
                R.color.color2D000000
            )
        }
    }

    /**
     * 判断是否隐藏键盘
     */
    private fun isShouldHideKeyboard(v: View?, event: MotionEvent): Boolean {
        // Only an EditText can require hiding. A touch on the exact edge of its bounds counts as
        // outside, because the checks are strict inequalities.
        if ((v != null) && (v is EditText)) {
            val location = intArrayOf(0, 0)
            // Uses the view's window position so that its bounds can be compared with the touch
            // coordinates.
            v.getLocationInWindow(location)
            val left = location[0]
            val top = location[1]
            val bottom = top + v.height
            val right = left + v.width
            return !((event.x > left) && (event.x < right) && (event.y > top) && (event.y < bottom))
        }
        return false
    }

    final override fun layoutId() = R.layout.activity_sel_payment_way

    /**
     * finish并告知外部finish
     */
    protected fun finishAndNotifyFinish() {
        // The "operate" = "finish" extra is the same marker onActivityResult checks for codes 96
        // and 97, so nested payment screens close together.
        val intent = Intent().apply {
            putExtra("operate", "finish")
        }
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * 支付成功
     */
    abstract fun paySuccess(studentOrderId: Int, student: Student, studentCardId: Int, subject: String, requestCode: Int)

    /**
     * inSampleSize 2 halves each dimension, leaving a quarter of the pixels. The bitmap is
     * re-decoded from the bytes BitmapUtils produces.
     */
    private fun bitmapResize(bitmap: Bitmap): Bitmap {
        val opt = BitmapFactory.Options()
        opt.inSampleSize = 2
        val bytes = BitmapUtils.toByteArray(bitmap)
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.size, opt)
    }

    /**
     * Renders "￥" at 30 and the amount at 40, both bold. It then reads the amount back from the
     * text after "￥" and multiplies it by 100 to get willPayAllDecimal in cents; for example,
     * "300.00" gives 30000.00.
     */
    protected fun showPrice(value: BigDecimal) {
        val ssb = SpannableStringBuilder()
        ssb.append("￥")
        ssb.setSpan(AbsoluteSizeSpan(30, true), 0, ssb.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        val tip = ssb.length
        ssb.append(DecimalFormatUtils.formatDecimalFixed(2, value))
        ssb.setSpan(AbsoluteSizeSpan(40, true), tip, ssb.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        ssb.setSpan(StyleSpan(Typeface.BOLD), 0, ssb.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        tvPrice.text = ssb
        willPayAllDecimal = if (tvPrice.text.isNotEmpty()) {
            tvPrice.text.split("￥")[1].toBigDecimal().times(BigDecimal("100"))
        } else {
            BigDecimal.ZERO
        }
        // An unchecked wallet clears any wallet info text left on screen.
        if (!cbStudentWalletCheck.isChecked) {
            tvPayUseStudentWalletBalanceInfo.text = null
        }
        // The wallet cap follows the new amount only when the wallet row is visible.
        if (rlStudentWallet.visibility == View.VISIBLE) {
            initEtStudentWallet()
        }
    }

    /**
     * Submits a self-pay with no method and a zero amount, adding the picked time and the wallet
     * cents when they are set.
     */
    fun payInAdvance() {
        stuOrder?.order?.id?.let { order_id ->
            if (isLoadingVisible(progressRoot)) {
                ToastUtils3.showToast("加载中")
                return@let
            }
            progressRoot.showLoadingLayout(R.id.view_title_divider)
            // The tag is either null or the Long seconds set by the time picker.
            val selfPayBody = PostPack.selfPay(order_id, null, BigDecimal("0"), tvCustomPayTimeText.tag as Long?, if (cbStudentWalletCheck.isChecked) willUseWalletAmount else null)

            addDisposable(stuApi.selfPay(selfPayBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    selPayOnNext(it)
                }, {
                    RequestUiUtils.handleRequestError(it, null, progressRoot)
                }, {
                    RequestUiUtils.stopRefreshing(null, progressRoot)
                })
            )
        }
    }

    /**
     * Finishes and hands off to paySuccess with code 100 only when the returned status is unpaid,
     * cancelled or paid. A missing student, card id or subject returns after finishing, without
     * calling paySuccess.
     */
    open fun selPayOnNext(createStuCardResult: CreateStuCardResult) {
        createStuCardResult.student_order?.also { studentOrder ->
            val status = studentOrder.status
            if (status == StudentOrder.PayStatus.UNPAID.key
                || status == StudentOrder.PayStatus.CANCELLED.key
                || status == StudentOrder.PayStatus.PAID.key
            ) {
                // Calls super.finish(), so any subclass override of finish is bypassed here.
                super.finish()
                paySuccess(
                    stuOrderId,
                    studentOrder.student ?: return,
                    studentOrder.student_card_id ?: return,    //没有电子会员卡
                    studentOrder.subject ?: return,
                    100
                )
            }
        }
    }

    /**
     * Sends the chosen custom method with an amount in cents, or null for the full amount.
     */
    fun selfPay(payMethod: String?, payAmount: BigDecimal?) {
        stuOrder?.order?.id?.let { order_id ->
            if (isLoadingVisible(progressRoot)) {
                ToastUtils3.showToast("加载中")
                return@let
            }
            progressRoot.showLoadingLayout(R.id.view_title_divider)
            val selfPayBody = PostPack.selfPay(order_id, payMethod, payAmount, tvCustomPayTimeText.tag as Long?, if (cbStudentWalletCheck.isChecked) willUseWalletAmount else null)

            addDisposable(stuApi.selfPay(selfPayBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    selPayOnNext(it)
                }, {
                    RequestUiUtils.handleRequestError(it, null, progressRoot)
                }, {
                    RequestUiUtils.stopRefreshing(null, progressRoot)
                })
            )
        }
    }

    /**
     * An inflated template that is never attached. wechatShareOnNext fills it, lays it out and
     * captures it as the share image.
     */
    private val xmlUI by lazy { DeviceUtils.inflateLayout(this, R.layout.item_share_to_wx_pay) }
    /**
     * The amount shown in tvPrice, in cents. It is recomputed on every showPrice call.
     */
    private var willPayAllDecimal = BigDecimal.ZERO//支付完当次金额
    /**
     * The wallet deduction in cents, kept up to date by the wallet field's watcher.
     */
    private var willUseWalletAmount = BigDecimal.ZERO

    /**
     * Requests a WeChat pay share for the amount due minus the wallet cents. For example, 30000
     * due minus 5000 gives 25000; toLong drops any fraction.
     */
    fun toShareWechat() {
        stuOrder?.order?.id?.let { order_id ->
            if (isLoadingVisible(progressRoot)) {
                ToastUtils3.showToast("加载中")
                return@let
            }
            progressRoot.showLoadingLayout(R.id.view_title_divider)
            val price: BigDecimal? = if (cbStudentWalletCheck.isChecked) {
                willPayAllDecimal?.subtract(willUseWalletAmount)
            } else {
                willPayAllDecimal
            }
            addDisposable(stuApi.shareWechat(PostPack.shareWechatPay(order_id, price?.toLong(), if (cbStudentWalletCheck.isChecked) willUseWalletAmount else null))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    wechatShareOnNext(it, tvPrice.text)
                }, {
                    RequestUiUtils.handleRequestError(it, null, progressRoot)
                }, {
                    RequestUiUtils.stopRefreshing(null, progressRoot)
                })
            )
        }
    }

    /**
     * Sends the order to the POS. The price is the partial amount in truncated cents, minus the
     * wallet when it is checked, or null when no partial amount is set. The order id is stored in
     * stuOrderId for posPayOnNext.
     */
    fun ToPOS() {
        stuOrder?.order?.id?.let { order_id ->
            if (isLoadingVisible(progressRoot)) {
                ToastUtils3.showToast("加载中")
                return@let
            }
            progressRoot.showLoadingLayout(R.id.view_title_divider)
            val price: BigDecimal? = if (cbStudentWalletCheck.isChecked) {
                payAmount?.times(BigDecimal(100))?.setScale(0, RoundingMode.DOWN)?.subtract(willUseWalletAmount)
            } else {
                payAmount?.times(BigDecimal(100))?.setScale(0, RoundingMode.DOWN)
            }
            stuOrderId = order_id
            addDisposable(stuApi.posPay(PostPack.posPayPay(order_id, price, if (cbStudentWalletCheck.isChecked) willUseWalletAmount else null))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    posPayOnNext(it)
                }, {
                    RequestUiUtils.handleRequestError(it, null, progressRoot)
                }, {
                    RequestUiUtils.stopRefreshing(null, progressRoot)
                })
            )
        }
    }

    /**
     * Gives the off-screen view the screen width exactly and a very large maximum height. It is
     * then laid out at its measured size so that it can be captured.
     */
    private fun layoutView(view: View) {
        val width = DeviceUtils.getScreenWidth(this)
        val height = DeviceUtils.getScreenHeight(this)
        view.layout(0, 0, width, height)
        val measuredWidth = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
        val measuredHeight = View.MeasureSpec.makeMeasureSpec((1 shl 29) - 1, View.MeasureSpec.AT_MOST)
        view.measure(measuredWidth, measuredHeight)
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
    }

    private fun posPayOnNext(result: PosPayResult) {
        // Opens the POS detail screen only when the payment has both an id and a client_sn;
        // otherwise this returns before finishing.
        PosPayDetailActivity.start(this, stuOrderId, result.payment?.id?.toInt() ?: return, result.payment?.client_sn ?: return)
        finish()
    }

    private fun wechatShareOnNext(result: WechatPayResult, price: CharSequence) {
        // Stores the server's order id and marks the share, so returning to this screen opens that
        // order's detail page.
        stuOrderId = result.student_order.id.toInt()
        isShareToWx = true
        // Copies the on-screen text after "￥" into the template's price view.
        xmlUI.findViewById<TextView>(R.id.tv_price_wx_pay).text = price.split("￥")[1]
        val cl_sharetoWx = xmlUI.findViewById<ConstraintLayout>(R.id.cl_sharetoWx)
        layoutView(cl_sharetoWx)
        val (width, height) = cl_sharetoWx.measuredWidth to cl_sharetoWx.measuredHeight
        // Captures the measured template and halves its size. A failed capture stops the flow with
        // a toast.
        val img = DeviceUtils.captureViewSized(cl_sharetoWx, -1, width, height, Bitmap.Config.ARGB_8888)?.let {
            bitmapResize(it)
        }
        if (img == null) {
            ToastUtils3.showToast("图片生成失败，请联系专属客服!")
            return
        }
        progress_root.showLoading()
        // Only when corpid, agentid and schema are all present does the user get to choose between
        // WeChat and WeChat Work. Any missing value falls back to sharing the mini program card
        // directly.
        addDisposable(retrofit.create(OrgApi::class.java).getWechatWorkSelfAgentInfo()
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ info ->
                info.corpid?.let { corpid ->
                    info.agentid?.let { agentid ->
                        info.schema?.let { schema ->
                            showSharePopup(img, result, corpid, agentid, schema)
                        } ?: result.shareWXMini?.let {
                            WXEntryActivity.WxShareHelper.shareMiniProgramCard(img, it.userName, it.path, it.title)
                        }
                    } ?: result.shareWXMini?.let {
                        WXEntryActivity.WxShareHelper.shareMiniProgramCard(img, it.userName, it.path, it.title)
                    }
                } ?: result.shareWXMini?.let {
                    WXEntryActivity.WxShareHelper.shareMiniProgramCard(img, it.userName, it.path, it.title)
                }
            }, {
                RequestUiUtils.handleRequestError(it, null, progressRoot)
            }, {
                RequestUiUtils.handleRequestError(null, null, progressRoot)
            }))
    }

    /**
     * Shows a popup with two targets. Each one dismisses the popup after starting its share.
     */
    private fun showSharePopup(
        image: Bitmap,
        result: WechatPayResult,
        corpID: String,
        agentId: String,
        schema: String
    ) {
        val popup = XPopup.Builder(this)
            .isDestroyOnDismiss(true)
            .isViewMode(true)
            .asCustom(ShareToWeChatOrWeWorkBottomPopup(this))
            as ShareToWeChatOrWeWorkBottomPopup
        // The WeChat target sends the mini program card with the captured image.
        popup.setShareToWeChat { _, popu ->
            result.shareWXMini?.let {
                WXEntryActivity.WxShareHelper.shareMiniProgramCard(image, it.userName, it.path, it.title)
            }
            popu.dismiss()
        }
        // The WeChat Work target builds and sends a separate long image through shareWeWork.
        popup.setShareToWeWork { _, popu ->
            shareWeWork(result, corpID, agentId, schema)
            popu.dismiss()
        }
        popup.toggle()
    }

    /**
     * 轮询查询当次订单收款状态
     */
    private fun checkOrderPayStatus() {
        stuOrder?.order?.also { order ->
            checkPayStatusing = true
            checkPayStatusDisposable = Observable.interval(0, 2, TimeUnit.SECONDS)
                .flatMap {
                    stuApi.getStudentOrderDetail(order.id)
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ studentOrderD ->
                    studentOrderD ?: return@subscribe
                    //已支付
                    if (studentOrderD.order?.status == StudentOrder.PayStatus.PAID.key) {
                        // A tick that lacks the student, the card id or the subject is skipped,
                        // and polling continues.
                        val student = studentOrderD.order?.student ?: return@subscribe
                        val studentCardId = studentOrderD.order?.student_card_id ?: return@subscribe
                        val subject = studentOrderD.order?.subject ?: return@subscribe
                        // Uses the same request code that selPayOnNext passes to paySuccess.
                        val payMode = 100

                        if (studentOrderD.order?.in_arrear == true) {
                            stuOrder?.also {
                                //仍然是欠费
                                if (order.status == StudentOrder.PayStatus.PAID.key) {
                                    if (order.in_arrear == true) {
                                        checkPayStatusDisposable?.dispose()
                                    } else {
                                        finishAndNotifyFinish()
                                        paySuccess(
                                            stuOrderId,
                                            student,
                                            studentCardId,
                                            subject,
                                            payMode
                                        )
                                    }
                                } else if (order.status == StudentOrder.PayStatus.UNPAID.key) {
                                    finishAndNotifyFinish()
                                    paySuccess(
                                        stuOrderId,
                                        student,
                                        studentCardId,
                                        subject,
                                        payMode
                                    )
                                } else if (order.status == StudentOrder.PayStatus.CANCELLED.key) {
                                    //订单被取消了
                                }
                            }
                        } else {
                            //订单支付成功且不欠费, 直接finish
                            finishAndNotifyFinish()
                            paySuccess(
                                stuOrderId,
                                student,
                                studentCardId,
                                subject,
                                payMode
                            )
                        }
                    } else if (studentOrderD.order?.status == StudentOrder.PayStatus.UNPAID.key) {
                        //still unPaid
                    } else if (studentOrderD.order?.status == StudentOrder.PayStatus.CANCELLED.key) {
                        //cancelled
                    }
                }, {
                    RequestUiUtils.handleRequestError(it, null, progressRoot)
                })
            // Also registered with the base class's disposables, besides the onPause disposal.
            addDisposable(checkPayStatusDisposable)
        }
    }

    //goto shareWeWork
    private fun shareWeWork(result: WechatPayResult, corpID: String, agentId: String, schema: String) {
        val rxBase = retrofit.create(DownloadApi::class.java).getMiniStoreQrCode(mSession.getOrgID(), result.pre_order.id, "pre_order")
        progress_root.showLoading()
        val downloadApi = rxBase.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                val fileName = "mini_store-qr_code-" + SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date()) + ".jpg"
                val qrCodeFile = FileUtil.getCacheFileInDir(this, FileUtil.imageType, fileName)
                // The body is written to the cache file before it is decoded into the QR image
                // view.
                val bin = it.body()!!.byteStream()
                FileUtil.writeStreamToFile(bin, qrCodeFile!!)

                result.shareWechatWork?.also { share ->
                    tv_stu_name.text = share.student_name
                    if (share.student_avatar_uri == null) {
                        ImageLoader2.loadResImageDefault(iv_stu_avatar, R.drawable.png_def_stu)
                    } else {
                        ImageLoader2.loadAvatar(iv_stu_avatar, share.student_avatar_uri!!, 40)
                    }
                    tv_subject_name.text = result.student_order?.subject?.toString()
                    result.student_order?.origin_amount?.also { origin ->
                        tv_subject_price.text = origin.toPriceFormatStrFromCent2Yuan()
                    }

                    ivQrCode.setImageBitmap(BitmapFactory.decodeFile(qrCodeFile.absolutePath))
                    // The capture is posted 100 ms later on the main looper, so it runs after the
                    // views that were just updated.
                    Handler(Looper.getMainLooper()).postDelayed({
                        shareBmpToWechatWork(corpID, agentId, schema)
                    }, 100)
                }
            }, {
                RequestUiUtils.postErrorEvent(it)
            })
        addDisposable(downloadApi)
    }

    /**
     * Captures llShareWeWorkRootView and saves it as a JPEG on an io thread, emitting the file
     * path. The path is then sent as an image through the WeChat Work SDK, registered with the
     * given schema.
     */
    private fun shareBmpToWechatWork(appID: String, agentID: String, schema: String) {
        Observable.create<String> { emitter ->
            val captureView = DeviceUtils.captureView(llShareWeWorkRootView)
            try {
                captureView?.let { bitmap ->
                    saveShareImage(bitmap)?.let { filePath -> emitter.onNext(filePath) } ?: run {
                        emitter.onError(NullPointerException("图片本地化失败, 分享失败 1"))
                        return@create
                    }
                } ?: run {
                    emitter.onError(NullPointerException("largeImage is null"))
                    return@create
                }
            } catch (e: Exception) {
                emitter.onError(e)
                return@create
            }
            emitter.onComplete()
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ filePath ->
                val wwApi = WWAPIFactory.createWWAPI(this)
                wwApi.registerApp(schema)

                val mediaObject = WWMediaImage()
                mediaObject.fileName = "选课中心"
                mediaObject.filePath = filePath
                mediaObject.appPkg = this.getPackageName()
                mediaObject.appName = "manban"
                mediaObject.appId = appID
                mediaObject.agentId = agentID

                wwApi.sendMessage(mediaObject)
                progressRoot.hideLoading()
            },{
                RequestUiUtils.handleRequestError(it, null, progressRoot)
                ErrorReport.reportUM(it, "不会崩溃, 分享长图失败")
                ToastUtils3.showToast("图片生成失败, 请联系专属客服")
                // Clears Glide's memory cache after a failure, besides reporting the error and
                // showing a toast.
                com.bumptech.glide.Glide.get(this).clearMemory()
            },{
                // Completion stops the loading state and shows a success toast.
                RequestUiUtils.handleRequestError(null, null, progressRoot)
                ToastUtils3.showToast("生成长图成功")
            })
    }

    /**
     * 保存
     */
    private fun saveShareImage(lastBitmap: Bitmap): String? {
        // Returns the saved JPEG path, or null on any throwable. It also asks the media scanner to
        // index the file.
        return try {
            val newCacheFile = FileUtil.getNewCacheFile(this, FileUtil.imageType)
            FileUtil.saveBitmapAsJpeg(lastBitmap, newCacheFile)
            FileUtil.scanMediaFile(this, newCacheFile)
            newCacheFile?.path
        } catch (throwable: Throwable) {
            Logger.e(throwable, "图片本地化失败")
            null
        }
    }

    /**
     * Android delivers this before onResume. Setting checkPayStatusing here therefore makes the
     * next onResume start polling.
     */
    final override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                96, 97 -> {
                    // A QR screen that reports "finish" has settled the payment itself, so its
                    // result is forwarded and this screen closes.
                    if (data?.getStringExtra("operate") == "finish") {
                        setResult(Activity.RESULT_OK, data)
                        finish()
                    } else {
                        checkPayStatusing = true
                    }
                }
                // Request code 99 always forwards the data and closes this screen.
                99 ->{
                    setResult(Activity.RESULT_OK, data)
                    finish()
                }
            }
        } else {
            // A cancelled QR screen still triggers polling, because the payment may have gone
            // through anyway.
            if (requestCode == 96 || requestCode == 97) {
                checkPayStatusing = true
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Stops polling in the background. onResume starts it again while checkPayStatusing is
        // set.
        checkPayStatusDisposable?.dispose()
    }

    override fun onResume() {
        super.onResume()
        // A pending WeChat share takes priority: the flag is reset, the order detail opens and the
        // whole task finishes.
        if (isShareToWx) {
            isShareToWx = false
            ReportCardOrderDetailActivity.start(this, stuOrderId)
            finishAndRemoveTask()
        } else if (checkPayStatusing) {
            checkOrderPayStatus()
        }
    }

    /**
     * Each constant carries its display label as value.
     */
    enum class PayWay(val value: String) {
        Cash("现金"),
        WeChat("个人微信"),
        AliPay("个人支付宝"),
        Bank("银行转账"),
        Pos("Pos机");
    }
}
