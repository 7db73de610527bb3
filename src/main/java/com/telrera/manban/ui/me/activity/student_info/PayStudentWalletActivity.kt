/*
 * Collects a top-up amount for one student's wallet and submits it to the server as a student
 * order, then hands off to either a payment-method screen or a success screen. Student and wallet
 * arrive as Parceler-wrapped intent extras and seed one lazily built CreateStudentOrder. The
 * amount field, the note, achievement and commission pickers all write into that same order
 * object. Picker results come back through onActivityResult keyed by request codes 88, 89 and 105.
 * Submitting validates the amount, sends the order over Retrofit and RxJava, and routes on the
 * returned order status.
 */
package com.telrera.manban.ui.me.activity.student_info

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import com.telrera.manban.R
import com.telrera.manban.api.StudentApi
import com.telrera.manban.api.bean.Achievement
import com.telrera.manban.api.bean.Commission
import com.telrera.manban.api.bean.base.Attachment
import com.telrera.manban.api.bean.base.FormatBigDecimal
import com.telrera.manban.api.bean.base.Org
import com.telrera.manban.api.bean.base.Student
import com.telrera.manban.api.body.student_order.CreateStudentOrder
import com.telrera.manban.api.body.student_order.StudentOrder
import com.telrera.manban.ext.utils.DecimalFormatUtils
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ext.utils.ToastUtils2
import com.telrera.manban.ext.utils.ToastUtils3
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.base.BaseSwipeRefreshFragActivity
import com.telrera.manban.ui.common.text_watcher.PriceTextWatcher
import com.telrera.manban.ui.me.activity.QuotaCommissionActivity
import com.telrera.manban.ui.me.activity.SelPaymentWay4FillInRegistrationActivity
import com.telrera.manban.ui.me.activity.SetAchievementActivity
import com.telrera.manban.ui.me.activity.student_info.bean.StudentWallet
import com.telrera.manban.ui.student.activity.report_card_success.ReportManyCardSuccessActivity
import io.github.dalbeno.libprogresslayout.showLoadingLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.math.BigDecimal
import kotlinx.android.synthetic.main.activity_pay_student_wallet.*
import okhttp3.HttpUrl
import org.parceler.Parcels

/*
充值--
 */
@SuppressLint("AutoDispose")
class PayStudentWalletActivity : BaseSwipeRefreshFragActivity() {

    /**
     * Filled only by getDataFromLastContext from the "student" extra; its id becomes the order's
     * student_id.
     */
    private var student: Student? = null
    /**
     * Filled from the "student_wallet" extra; only its balance_amount is read, to preview the
     * balance after the top-up.
     */
    private var wallet: StudentWallet? = null

    private val studentApi by lazy {
        retrofit.create(StudentApi::class.java)
    }

    /**
     * Shared by every picker callback and by submitOrder. student_id is copied once, on first
     * access, so student must already be unwrapped by then. initDefCallOrder guarantees this
     * because refreshBalanceDetail("") is the first access.
     */
    private val createStudentOrder: CreateStudentOrder by lazy {
        CreateStudentOrder().apply {
            student_id = student?.id
        }
    }

    companion object {
        /**
         * The extra keys here must match the ones getDataFromLastContext reads. Null arguments are
         * still wrapped, and unwrap then leaves the fields null.
         */
        fun start(context: Context, wallet: StudentWallet?, student: Student?) {
            val intent = Intent(context, PayStudentWalletActivity::class.java)
            intent.putExtra("student", Parcels.wrap(student))
            intent.putExtra("student_wallet", Parcels.wrap(wallet))
            context.startActivity(intent)
        }
    }

    override fun layoutId(): Int {
        return R.layout.activity_pay_student_wallet
    }

    /**
     * 点击输入框以外的区域时隐藏软键盘
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Reacts only to ACTION_DOWN and always passes the event on, so hiding the keyboard never
        // swallows a touch.
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val view = currentFocus
            if (isShouldHideKeyboard(view, ev)) {
                DeviceUtils.hideSoftInput(view)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * A missing extra leaves the matching field null instead of failing.
     */
    override fun getDataFromLastContext() {
        intent.getParcelableExtra<Parcelable>("student")?.apply {
            student = Parcels.unwrap<Student>(this)
        }
        intent.getParcelableExtra<Parcelable>("student_wallet")?.apply {
            wallet = Parcels.unwrap<StudentWallet>(this)
        }
    }

    /**
     * getDataFromLastContext must run before initOtherView, which reads wallet and first touches
     * createStudentOrder.
     */
    override fun initDefCallOrder() {
        initStatusBar()
        getDataFromLastContext()
        initTitleView()
        initOtherView()
        initData()
    }

    override fun initOtherView() {
        // Bounds the amount between zero and 999999.99. It is registered before the refresh
        // watcher below, so that watcher runs after it on each edit.
        etPayFee.addTextChangedListener(PriceTextWatcher(etPayFee, BigDecimal.valueOf(999999.99), BigDecimal.ZERO))

        etPayFee.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Reads the field's current text instead of s, so each edit recomputes the preview
                // and the order's wallet_items from what is now shown.
                refreshBalanceDetail(etPayFee.text.toString())
            }
        })

        // Exactly one of the two attribute rows is shown, according to the current organisation's
        // sales statistics type. Any other value leaves both rows as the layout defines them.
        when (mSession.curOrg?.sales_statistics_type) {
            Org.SalesStatisticsTypeEnum.achievement.name -> {
                ctiAchievementAttribute.visibility = View.VISIBLE
                ctiCommissionAttribute.visibility = View.GONE
            }
            Org.SalesStatisticsTypeEnum.commission.name -> {
                ctiAchievementAttribute.visibility = View.GONE
                ctiCommissionAttribute.visibility = View.VISIBLE
            }
        }

        // Fills the preview and a zero wallet item before the user types anything.
        refreshBalanceDetail("")

        // Takes the first attachment's url, or null when the list is absent or empty.
        ctiNote.setOnClickListener {
            val url = createStudentOrder.attachments?.let {
                if (it.isNotEmpty())
                    it.first().url
                else
                    null
            }
            // 附件地址不含图片域名时拼出完整地址
            if (url != null && !url.contains(getString(R.string.img_host))) {
                HttpUrl.Builder()
                        .scheme(getString(R.string.scheme))
                        .host(getString(R.string.img_host))
                        .addPathSegments(url)
                        .toString()
            }
        }

        ctiAchievementAttribute.setOnClickListener {
            // Creates an empty Achievement so the editor always receives an object to fill. Its
            // result comes back under code 89.
            if (createStudentOrder.achievement == null)
                createStudentOrder.achievement = Achievement()

            SetAchievementActivity.startForResult(this, createStudentOrder.achievement, 89)
        }

        ctiCommissionAttribute.setOnClickListener {
            // An empty field counts as zero.
            val pay_fee = if (etPayFee.text.isNotEmpty())
                FormatBigDecimal(BigDecimal(etPayFee.text.toString()))
            else
                FormatBigDecimal(BigDecimal("0"))

            // A zero amount clears any earlier commissions and their label, then stops, so no
            // commission split is opened for nothing.
            if (pay_fee <= BigDecimal.ZERO) {
                createStudentOrder.commissions = null
                ctiCommissionAttribute.setRightText(null)
                ToastUtils2.showToastMessage("优惠后的费用不足以分配定额提成")
                return@setOnClickListener
            }
            // Passes the current commissions, or an empty list, plus the formatted fee. The result
            // returns under code 105.
            QuotaCommissionActivity.startForResult(this, createStudentOrder.commissions ?: ArrayList(), pay_fee.toPriceFormatStrFromCent2Cent(), 105)
        }

        // 支付
        tvBtnSubmit.setOnClickListener { submitOrder() }
    }


    override fun initStatusBar() {
        val statusBarPlaceholder = statusBarPlaceholder ?: return
        StatusBarUtils.setupStatusBar(this, StatusBarStyle.LIGHT, statusBarPlaceholder, R.color.transparent, R.color.color2D000000)
    }

    override fun initTitleView() {
        super.initTitleView()
        tvTitle?.text = "充值"
    }


    @SuppressLint("SetTextI18n")
    private fun refreshBalanceDetail(input: String) {
        // The preview works in units of a hundredth: the entered amount is multiplied by 100 and
        // added to balance_amount. With empty input, the plain balance is shown and a zero item is
        // stored.
        if (input.isEmpty()) {
            val balanceDes = wallet?.balance_amount?.bigDecimal ?: BigDecimal("0")
            tvBalanceDetail.text = "充值后余额￥${FormatBigDecimal(balanceDes).toPriceFormatStrFromCent2Yuan(true)}"

            createStudentOrder.wallet_items = mutableListOf(
                    StudentWallet(BigDecimal(0), FormatBigDecimal(BigDecimal(0)))
            )
        } else {
            // Adds the balance only when both wallet and balance_amount exist, otherwise the
            // scaled input stands alone. Example: input "12.5" with balance 3000 gives 1250 + 3000
            // = 4250.
            val balanceDes = (if (null != wallet && null != wallet?.balance_amount) BigDecimal(input).multiply(BigDecimal("100")).add(wallet?.balance_amount?.bigDecimal) else null)
                    ?: BigDecimal(input).multiply(BigDecimal("100"))
            tvBalanceDetail.text = "充值后余额￥${FormatBigDecimal(balanceDes).toPriceFormatStrFromCent2Yuan(true)}"

            // Keeps a single wallet item, holding the scaled amount and the amount as typed,
            // replacing whatever was stored before.
            createStudentOrder.wallet_items = mutableListOf(
                    StudentWallet(BigDecimal(input).multiply(BigDecimal("100")), FormatBigDecimal(BigDecimal(input)))
            )
        }
    }

    override fun onRefresh() {

    }

    override fun getDataFromNet() {

    }

    override fun initData() {

    }

    private fun submitOrder() {
        // Rejects blank or non-positive text before any request. This check does not depend on the
        // wallet_items kept by refreshBalanceDetail.
        if (etPayFee.text.toString().trim().isEmpty() || BigDecimal(etPayFee.text.toString().trim()) <= BigDecimal.ZERO) {
            ToastUtils3.showToast("充值金额必须大于0")
            return
        }
        // Shows a loading layout that each failing or unmatched branch below clears through
        // RequestUiUtils.
        showLoadingLayout(progressRoot, R.id.group)
        addDisposable(studentApi.createStudentOrder(createStudentOrder)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // With no order id, the loading state is simply stopped and the screen stays
                    // open.
                    val studentOrderId = it?.student_order_id
                    if (studentOrderId != null) {
                        val order_id = studentOrderId.toInt()
                        // UNPAID leads to choosing a payment method and PAID to the success
                        // screen. In both cases the screen first sets RESULT_OK and finishes.
                        when (it.student_order?.status) {
                            StudentOrder.PayStatus.UNPAID.key -> {
                                setResult(Activity.RESULT_OK)
                                finish()

                                SelPaymentWay4FillInRegistrationActivity.start(this, order_id)
                            }

                            StudentOrder.PayStatus.PAID.key -> {
                                setResult(Activity.RESULT_OK)
                                finish()

                                ReportManyCardSuccessActivity.start(this, order_id)
                            }

                            else -> {
                                // Any other status leaves the user here with an error toast.
                                ToastUtils3.showToast(R.string.string_data_err_please_reopen)
                                RequestUiUtils.stopRefreshing(null, progressRoot)
                            }
                        }
                    } else {
                        RequestUiUtils.stopRefreshing(null, progressRoot)
                    }
                }, {
                    // Errors go to the shared handler. The last callback passes a null error to
                    // it, so the loading state is cleared either way.
                    RequestUiUtils.handleRequestError(it, null, progressRoot)
                }, {
                    RequestUiUtils.handleRequestError(null, null, progressRoot)
                }))
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Results other than RESULT_OK are ignored, so a cancelled picker changes nothing in the
        // order.
        when (resultCode) {
            Activity.RESULT_OK -> {
                when (requestCode) {
                    // The note result carries the text and an optional image url. The hint
                    // reappears only when the text is empty.
                    88 -> {
                        val text = data?.getStringExtra("text")
                        if (ctiNote != null) {
                            ctiNote?.setRightTextHint(if (text.isNullOrEmpty()) "可输入备注" else null)
                            ctiNote?.setRightText(text)
                        }
                        createStudentOrder.note = text

                        val rel_url = data?.getStringExtra("url")
                        val attachments = if (rel_url != null) {
                            val attachment = Attachment().apply {
                                this.type = Attachment.Type.image.getVal()
                                this.url = rel_url
                            }
                            // At most one image attachment is kept: the list is cleared and the
                            // new url replaces any earlier one.
                            if (createStudentOrder.attachments == null) {
                                createStudentOrder.attachments = ArrayList()
                            }
                            createStudentOrder.attachments?.apply {
                                clear()
                                add(attachment)
                                if (ctiNote != null) {
                                    ctiNote.setIvMidIconSrc(R.drawable.png_picture_black_w19_h15)
                                }
                            }
                        } else {
                            null
                        }
                        // A result without a url removes all attachments and the picture icon.
                        if (attachments == null) {
                            createStudentOrder.attachments = null
                            ctiNote.setIvMidIconSrc(null)
                        }
                    }

                    89 -> {
                        // Replaces the achievement with whatever the editor returned, which is
                        // null if the extra is absent.
                        createStudentOrder.achievement = Parcels.unwrap(data?.getParcelableExtra<Parcelable>("achievement"))
                        ctiAchievementAttribute.setRightText(createStudentOrder.achievement?.getOwner())
                    }

                    105 -> {
                        val commissions = data?.getParcelableExtra<Parcelable>("commissions")?.let { Parcels.unwrap<List<Commission>>(it) }
                        createStudentOrder.commissions = commissions?.toMutableList()

                        // Builds "name + amount/100 with two decimals" for each commission, joined
                        // by ", ". Entries without a user are skipped. Example: amounts 1050 and
                        // 200 give "A10.50, B2.00".
                        val sb = StringBuilder()
                        createStudentOrder.commissions?.forEach {
                            val owner = it.user ?: return@forEach
                            sb.append(owner.nameStr)
                            it.amount?.apply { sb.append(DecimalFormatUtils.formatDecimalFixed(2, this.divide(BigDecimal(100)))) }
                            sb.append(", ")
                        }
                        // Drops the trailing ", ". When nothing was appended, null clears the
                        // label.
                        val pre = if (sb.isNotEmpty()) sb.substring(0, sb.length - 2) else null
                        ctiCommissionAttribute.setRightText(pre)
                    }
                }
            }
        }
    }

    /**
     * 判断隐藏键盘的原则
     */
    private fun isShouldHideKeyboard(v: View?, event: MotionEvent): Boolean {
        // Only a focused EditText can cause the keyboard to hide. Any other focus, or none,
        // returns false.
        if (null != v && v is EditText) {
            val text = v
            val location = intArrayOf(0, 0)
            text.getLocationInWindow(location)
            val top = location[1]
            val bottom = top + text.height
            val left = location[0]
            val right = left + text.width
            // The bounds are strict, so a touch exactly on the field's edge counts as outside and
            // hides the keyboard.
            return !(event.x > left && event.x < right && event.y > top && event.y < bottom)
        }
        return false
    }
}
