/*
 * Drives a screen that confirms a student card sign-up before it is submitted. It shows what is
 * being bought, works out the discounted and point-reduced price, and collects a note,
 * commissions, achievement owner and achievement type onto a shared CreateStuCard. Subclasses
 * supply the submit call for each category and pass its Observable to submitFutureDone. The result
 * then goes through payStatusHandle, which finishes the screen and opens either payment selection
 * or the student page. refreshUi is the single place that recomputes orderPrice and the price
 * texts, so every change to the card that affects price must be followed by it.
 */
package com.telrera.manban.ui.me.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.core.content.ContextCompat
import com.telrera.manban.R
import com.telrera.manban.api.CardApi
import com.telrera.manban.api.StudentApi
import com.telrera.manban.api.bean.Achievement
import com.telrera.manban.api.bean.Commission
import com.telrera.manban.api.bean.RewardPointConvertInfo
import com.telrera.manban.api.bean.base.Attachment
import com.telrera.manban.api.bean.base.Org
import com.telrera.manban.api.bean.base.Student
import com.telrera.manban.api.bean.user_old.Teacher
import com.telrera.manban.api.body.CreateStuCardResult
import com.telrera.manban.api.body.student_order.CreateStuCard
import com.telrera.manban.api.body.student_order.StudentOrder
import com.telrera.manban.ext.utils.DecimalFormatUtils
import com.telrera.manban.ext.utils.ListPickUtil
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ext.utils.ToastUtils2
import com.telrera.manban.ext.utils.image.ImageLoader
import com.telrera.manban.ext.utils.image.ImageLoader2
import com.telrera.manban.ui.common.base.BaseBackFragActivity2
import com.telrera.manban.ui.me.activity.SetAchievementActivity.SetAchievementType
import com.telrera.manban.ui.me.activity.report_card_order_detail.TextFormWithPicForResultActivity
import com.telrera.manban.ui.me.activity.student_info.StudentInfoActivity
import io.github.dalbeno.libprogresslayout.isLoadingVisible
import io.github.dalbeno.libprogresslayout.showLoadingLayout
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.internal.functions.Functions
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_confirm_report.*
import com.telrera.manban.progress.RequestUiUtils
import org.parceler.Parcels
import java.math.BigDecimal

/**每一种报名都对应着一个该种报名类型的 [ConfirmReportActivity] 实现;
 *然后需要 [getDataFromLastContext] 提取传进来的数据;
 * 然后需要 [initOtherView] 构造构造界面;
 * 然后需要 [refreshUi] 根据一个 [CreateStuCard]更新界面,
 * 包含修改优惠方案和数量;
 * 然后需要 [submitDuration] [submitClassHour] [submitFee] 进行网络提交报名操作;
 * 然后需要 [paidStatusHandle] 支付完成之后的操作;
 */
abstract class ConfirmReportActivity : BaseBackFragActivity2() {

    /**
     * Latest commissions returned by the commission editor; the click handler sends the editor a
     * fresh copy, so the editor never mutates this list directly.
     */
    private val commissionList = mutableListOf<Commission>()
    protected var category: String? = null
    private var cardName: String? = null
    /**
     * The order being built; most handlers are null-guarded on it and do nothing while it is
     * absent.
     */
    protected var createStuCard: CreateStuCard? = null
    /**
     * Discounted price set by refreshUi through showCalPrice before points are subtracted; null
     * when the card has no price, and it decides whether the commission row and the point lookup
     * are used at all.
     */
    private var orderPrice: BigDecimal? = null
    /**
     * Price minus the convertible amount, filled only when the point lookup succeeds.
     */
    private var resultPrice: Double? = null
    private var num: Double? = null
    private var stu: Student? = null
    private var teacher: Teacher? = null
    /**
     * Point conversion data from the server; the use-points toggle and the points tip stay inert
     * until it arrives.
     */
    private var rewardPointConvertInfo: RewardPointConvertInfo? = null
    private var discountWay:String? = null
    private var achievementType:String? = null

    /**
     * Built lazily from the base class retrofit, so the first use happens after the activity is
     * set up.
     */
    protected val cardApi: CardApi by lazy { retrofit.create(CardApi::class.java) }
    protected val studentAPi: StudentApi by lazy { retrofit.create(StudentApi::class.java) }
    override fun layoutId(): Int = R.layout.activity_confirm_report

    /**
     * Reads the extras by the same keys that companion startForResult writes; card_name and
     * student are not put by that helper, so with it they read null.
     */
    override fun getDataFromLastContext() {
        category = intent.getStringExtra("category")
        cardName = intent.getStringExtra("card_name")
        stu = Parcels.unwrap(intent.getParcelableExtra("student"))
        createStuCard = Parcels.unwrap(intent.getParcelableExtra("create_stu_card"))
    }

    override fun initData() {}

    override fun initStatusBar() {
        statusBarPlaceholder?.let {
            StatusBarUtils.setStatusBar(this, StatusBarStyle.LIGHT, it, R.color.colorffffff, R.color.color2D000000)
        }
    }

    override fun initTitleGroup() {
        super.initTitleGroup()
        tvTitle?.text = "确认报名"
    }

    /**
     * Loads the student profile, card type name and point conversion in parallel, shows the
     * loading layout meanwhile, and hides it when all three finish.
     */
    override fun getDataFromNet() {
        showLoadingLayout(progressRoot, R.id.view_title_divider)
        // Without a card there is nothing to look up, so no request is made.
        if (createStuCard == null) return
        // Falls back to Observable.empty when there is no student id, which completes at once and
        // lets the merge still finish.
        val studentProfileFuture = createStuCard?.let {
            it.student_id?.let { student_id ->
                studentAPi
                        .getStudentProfile(student_id.toInt())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext { studentPack ->
                            studentPack?.student?.let { student ->
                                tvStuName.text = student.name
                                ImageLoader2.loadPlainImage(ivStuIcon, student.avatar(), 30)
                            }
                        }
            }
        } ?: Observable.empty()

        // Shows the card type name, or hides the label when the response has no name.
        val cardNameFuture = createStuCard?.let {
            it.card_type_id?.let { card_type_id ->
                cardApi.cardTypeDetail(orgId, card_type_id.toInt())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext {
                            val name = it?.card_type?.name
                            if (name != null) {
                                tvCardName.text = name
                                tvCardName.visibility = View.VISIBLE
                            } else {
                                tvCardName.visibility = View.GONE
                            }
                        }
            }
        } ?: Observable.empty()


        // Skipped when orderPrice is null or not positive, e.g. a free order; otherwise the price
        // is sent multiplied by 100 with no decimals, so 12.5 goes as "1250".
        val pointFuture: Observable<out Any> = orderPrice?.let { price ->
            if (price <= BigDecimal.ZERO) Observable.empty()
            else
                createStuCard?.let {
                    it.student_id?.let { student_id ->
                        studentAPi.stuPointConvertInfo(student_id.toInt(), "convert_student_order",
                                DecimalFormatUtils.formatDecimalTrimmed(0, price * BigDecimal(100)))
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .doOnNext {
                                    val point = it?.data
                                    point?.extra?.convertible_amount?.bigDecimal?.let { discountPoint ->
                                        val showPointTransAmount = (price - discountPoint).toPlainString()
                                        resultPrice = showPointTransAmount.toDouble()
                                        rewardPointConvertInfo = point
                                    }
                                }
                    }
                }
                        ?: Observable.empty()
        } ?: Observable.empty()
        // Merge completes only after all three sources complete; the first error ends it and goes
        // to handleRequestError instead of stopRefreshing.
        addDisposable(
                Observable.merge<Any>(studentProfileFuture, cardNameFuture, pointFuture).subscribe(
                        Functions.emptyConsumer(),
                        Consumer { RequestUiUtils.handleRequestError(it, null, progressRoot) },
                        Action { RequestUiUtils.stopRefreshing(null, progressRoot) })
        )

    }

    override fun initOtherView() {
        // Must run before the commission row check below, because it is what sets orderPrice.
        refreshUi()
        ctiNote.setOnClickListener {
            TextFormWithPicForResultActivity.startForResult(this, "设置备注", "确定", "输入备注内容",
                    ctiNote.rightText, null, 88)
        }
        ctiAchievementAttribute.setOnClickListener {
            // Creates an empty Achievement when none exists so the editor always gets an object to
            // fill.
            createStuCard?.achievement ?: kotlin.run { createStuCard?.achievement = Achievement() }
            SetAchievementActivity.startForResult(this, createStuCard?.achievement, 89)
        }
        // The commission editor needs a price, so the row is only offered when orderPrice is
        // known.
        orderPrice?.let {
            ctiQuotaCommission.setOnClickListener { v ->
                SetOrderCommissionActivity.startForResult(this, it, mutableListOf<Commission>().apply {
                    addAll(commissionList)
                })
            }
            ctiQuotaCommission.visibility = View.VISIBLE
        } ?: run {
            ctiQuotaCommission.visibility = View.GONE
        }

        //与分销相关;只输一个;要么输入业绩归属人 要么设置单笔提成数据
        when (mSession.curOrg?.sales_statistics_type) {
            // The organisation setting overrides the visibility set above: achievement mode shows
            // only the owner row, commission mode shows only the commission row, and any other
            // value keeps what was set earlier.
            Org.SalesStatisticsTypeEnum.achievement.name -> {
                ctiAchievementAttribute.visibility = View.VISIBLE
                ctiQuotaCommission.visibility = View.GONE
            }
            Org.SalesStatisticsTypeEnum.commission.name -> {
                ctiAchievementAttribute.visibility = View.GONE
                ctiQuotaCommission.visibility = View.VISIBLE
            }
        }

        tvBtnSubmit.setOnClickListener {
            category?.let { category ->
                createStuCard?.let { card ->
                    if (isLoadingVisible(progressRoot)) return@let
                    // The category from the intent picks the subclass submit; an unknown category
                    // does nothing. Taps are ignored while the loading layout is showing.
                    when (category) {
                        "duration" -> submitDuration(card)
                        "class_hour" -> submitClassHour(card)
                        "fee" -> submitFee(card)
                    }
                }
            }
        }

        // Toggles point use: checking copies the convertible point and its extra onto the card,
        // unchecking clears both, and refreshUi then reprices.
        llUsePoints.setOnClickListener {
            rewardPointConvertInfo?.also {
                val isChecked = !cbUsePointsView.isChecked
                cbUsePointsView.isChecked = isChecked
                if (isChecked) {
                    createStuCard?.convertible_point = it.convertible_point
                    createStuCard?.convert_extra = it.extra
                } else {
                    createStuCard?.convertible_point = null
                    createStuCard?.convert_extra = null
                }
                refreshUi()
            }
        }
        // Tells the user the minimum point balance needed, e.g. setting_point 1000.0 shows
        // "满1000积分才可抵扣".
        tvNotUsePointsTip.setOnClickListener {
            rewardPointConvertInfo?.setting_point?.let {
                ToastUtils2.show("满${it.toLong()}积分才可抵扣")
            }
        }
        // Shows the type already on the card, or leaves the row unchanged when it matches no known
        // type.
        setType(createStuCard?.achievement_type)
        // The picker lists display values; setType accepts those as well as keys and stores the
        // key.
        ctiAchievementType.setOnClickListener {
            ListPickUtil.pickOneItemDialog(this, mutableListOf<SetAchievementType>().apply {
                add(SetAchievementType.None)
                add(SetAchievementType.NewReg)
                add(SetAchievementType.ReReg)
                add(SetAchievementType.ExtendCourse)
                add(SetAchievementType.ExperienceCourse)
            }.map { it.value }, onReturnI = { it, item ->
                setType(item)
            })
        }

    }

    /**
     * Runs once the order is paid: it returns RESULT_OK with the student id and operate "finish"
     * to the caller, finishes, and then opens the student's info page.
     */
    protected open fun paidStatusHandle(result: CreateStuCardResult? = null) {
        val stucard = createStuCard
        stucard?.let {
            // Inside with(Intent()), the extras and setResult use the Intent, while finish
            // resolves to the activity.
            with(Intent()) {
                putExtra("student_id", stucard.student_id)
                putExtra("operate", "finish")
                setResult(Activity.RESULT_OK, this)
                finish()
            }
            stucard.student_id?.let {
                StudentInfoActivity.start(this, it)
            }
        } ?: RequestUiUtils.stopRefreshing(null, progressRoot)
    }

    /**
     * Routes the created order by status: no order or no status closes the screen, unpaid with an
     * amount goes to payment selection, paid goes to paidStatusHandle, and anything else shows a
     * data error.
     */
    protected open fun payStatusHandle(result: CreateStuCardResult?) {
        val studentOrder = result?.student_order
        if (studentOrder == null) {
            finish()
            return
        }
        val status = studentOrder.status
        if (status == null) {
            finish()
            return
        }
        when (status) {
            // An unpaid order without an amount only clears the loading state and keeps the screen
            // open.
            StudentOrder.PayStatus.UNPAID.key -> {
                //生成订单成功;开始支付;并打开支付列表
                if (studentOrder.amount == null) {
                    RequestUiUtils.stopRefreshing(null, progressRoot)
                } else {
                    with(Intent()) {
                        putExtra("operate", "finish")
                        setResult(Activity.RESULT_OK, this)
                        finish()
                        // The activity finishes before the payment screen starts, so this screen
                        // is not returned to when payment completes.
                        SelPaymentWayActivitySbConfirmReport.startForResult(this@ConfirmReportActivity, studentOrder.id, 64)
                    }
                }
            }
            StudentOrder.PayStatus.PAID.key -> {
                paidStatusHandle(result)
            }
            else -> {
                // Shows a reopen message and leaves the screen open so the user can retry.
                ToastUtils2.showToast(R.string.string_data_err_please_reopen, this)
                RequestUiUtils.stopRefreshing(null, progressRoot)
            }

        }

    }

    /**
     * Shared tail for every subclass submit: it runs the request on io, handles the result on
     * main, and registers the disposable with the base class.
     */
    protected fun submitFutureDone(future: Observable<CreateStuCardResult>, stuCard: CreateStuCard) {
        val disposable = future.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ payStatusHandle(it) },
                        { RequestUiUtils.handleRequestError(it, null, progressRoot) },
                        {})
        addDisposable(disposable)
    }

    //提交按钮;提交不同的卡类型调用不同的方法,不同的方法生成不同的卡;
    protected abstract fun submitDuration(stuCard: CreateStuCard);

    /**
     * Like the other two submits, each implementation is expected to hand its request to
     * submitFutureDone.
     */
    protected abstract fun submitClassHour(stuCard: CreateStuCard);

    protected abstract fun submitFee(stuCard: CreateStuCard)


    /**
     * UI重置入口;刷新基本信息,以及优惠可能数值发生变化
     */
    @SuppressLint("SetTextI18n")
    private fun refreshUi() {
        // Builds the purchase summary for the card category, then prices the card; if no card
        // exists only the summary view is hidden.
        createStuCard?.let { card ->
            when (category) {
                "class_hour" -> {
                    // Hours come first in dark text and the expiry follows in grey on the same
                    // line; free hours go on a new line, e.g. "购买：12课时  有效期至…" then "赠送：2课时  ".
                    val ssb = SpannableStringBuilder()
                    card.lesson_count?.let {
                        ssb.append("购买：${DecimalFormatUtils.formatFloatTrimmed(1, it.toFloat())}课时  ")
                        ssb.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.color222222)),
                                0, ssb.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                    }
                    card.expire_date?.let {
                        val start = ssb.length
                        ssb.append("有效期至$it")
                        ssb.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.color909090)),
                                start, ssb.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                    }
                    card.free_lesson_count?.let {
                        val start = ssb.length
                        ssb.append("\n").append("赠送：${DecimalFormatUtils.formatDecimalTrimmed(1, it)}课时  ")
                        ssb.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.color222222)),
                                start, ssb.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                    }
                    tvCardBuyInfo.text = ssb
                }
                "duration" -> {
                    // The start date is shown only when it is present and not empty.
                    if (card.start_date != null && card.start_date.orEmpty().isNotEmpty()) {
                        tvStartDate.text = "开始日期：${card.start_date}"
                        tvStartDate.visibility = View.VISIBLE
                    } else {
                        tvStartDate.visibility = View.GONE
                    }
                    val ssb = SpannableStringBuilder()
                    card.days?.let {
                        ssb.append("购买：${it.toInt()}天  ")
                        ssb.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.color222222)),
                                0, ssb.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                    }
                    card.expire_date?.let {
                        val start = ssb.length
                        ssb.append("预计到期日$it")
                        ssb.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.color909090)),
                                start, ssb.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                    }
                    card.free_days?.let {
                        val start = ssb.length
                        ssb.append("\n").append("赠送：${DecimalFormatUtils.formatDecimalTrimmed(0, it)}天  ")
                        ssb.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.color222222)),
                                start, ssb.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                    }
                    tvCardBuyInfo.text = ssb
                }
                "fee" -> {
                    val ssb = SpannableStringBuilder()
                    card.price?.toDouble()?.also {
                        ssb.append("储值金额：${DecimalFormatUtils.formatDoubleTrimmed(2, it)}元")
                        // The gift shown is yuan minus price, e.g. price 100 and yuan 120 appends
                        // "送20元".
                        card.yuan?.let { yuan ->
                            ssb.append("送${DecimalFormatUtils.formatDecimalTrimmed(2, BigDecimal(yuan.toString()).subtract(BigDecimal(it)))}元")
                        }
                        ssb.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.color222222)),
                                0, ssb.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                    }
                    card.expire_date?.let {
                        val start = ssb.length
                        ssb.append("预计到期日$it")
                        ssb.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.color909090)),
                                start, ssb.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                    }
                    tvCardBuyInfo.text = ssb
                }
            }

            // orderPrice is recalculated from the current discount and any applied points on every
            // refresh.
            card.price?.toDouble()?.also {
                val discountWay = card.discount_type
                val discountNum = card.discount_value
                orderPrice = showCalPrice(discountWay, discountNum, it, card.convert_extra?.convertible_amount?.bigDecimal)

            } ?: run {
                // Without a price there is nothing to total, so the total and owner rows hide and
                // the button falls back to "提交".
                orderPrice = null
                tvTotalPrice.visibility = View.GONE
                ctiAchievementAttribute.visibility = View.GONE
                showBtn(null)
            }
        } ?: run {
            tvCardBuyInfo.visibility = View.GONE
        }

        // Shows consumed lesson hours not yet recorded, with one decimal place.
        createStuCard?.used_lesson_count?.also {
            tvUsedData.text = "未录入的已消耗课时数：${DecimalFormatUtils.formatFloatTrimmed(1, it.toFloat())}课时"
            tvUsedData.visibility = View.VISIBLE
        } ?: run {
            tvUsedData.visibility = View.GONE
        }
    }

    //计算优惠
    private fun showCalPrice(discountWay: String?, discountNum: BigDecimal?, totalPrice: Double, convertiblePoint: BigDecimal?): BigDecimal? {
        // Returns the discounted price before points and shows both texts. Cut subtracts
        // discount_value/100; Percent keeps discount_value percent. A non-empty discount type that
        // matches none of the branches returns null and leaves the button untouched.
        var price: BigDecimal? = null
        // No discount type or value means full price with no discount line.
        if (discountWay.isNullOrEmpty() || discountNum == null) {
            showPrice(null, DecimalFormatUtils.formatDoubleFixed(2, totalPrice))
            price = BigDecimal(totalPrice)
        } else {
            var coupon: BigDecimal? = null
            val amountBig = BigDecimal.valueOf(totalPrice);
            when (discountWay) {
                StudentOrder.DiscountWay.NoWay.key -> {
                    showPrice(null, DecimalFormatUtils.formatDoubleFixed(2, totalPrice))
                    price = BigDecimal(totalPrice)
                }
                // Example: total 30 and discount_value 500 give a coupon of 5.00 and a price of
                // 25.00.
                StudentOrder.DiscountWay.Cut.key -> {
                    coupon = discountNum.divide(BigDecimal(100))
                    price = amountBig.subtract(coupon)
                    showPrice(DecimalFormatUtils.formatDecimalFixed(2, coupon), DecimalFormatUtils.formatDecimalFixed(2, price))
                }
                // Example: total 30 and discount_value 80 give a price of 24.00 and a discount of
                // 6.00.
                StudentOrder.DiscountWay.Percent.key -> {
                    price = amountBig.multiply(discountNum).divide(BigDecimal(100))
                    coupon = amountBig.subtract(price)
                    showPrice(DecimalFormatUtils.formatDecimalFixed(2, coupon), DecimalFormatUtils.formatDecimalFixed(2, price))
                }
            }
        }
        //当前价格
        price?.let {
            // Points only affect the button amount: the convertible amount is divided by 100, so
            // 300 takes 25.00 down to 22.00, while the returned price stays 25.00.
            val pointCouponPrice = convertiblePoint?.let { point -> it.subtract(point.divide(BigDecimal(100))) } ?: it
            showBtn(DecimalFormatUtils.formatDecimalFixed(2, pointCouponPrice))
        }
        // This pre-point price becomes orderPrice in refreshUi.
        return price
    }

    /**
     * Labels the submit button; with null it always reads "提交".
     */
    private fun showBtn(nowPrice: String?) {
        nowPrice?.also { price ->
            if (mSession?.curOrg?.func?.contains(Org.Func.finance_system.key) == true) {
                // Only organisations with the finance system function show a collect-payment
                // label, and only when the amount is non-zero, e.g. "去收款(￥22.00)".
                if (price.toBigDecimal().compareTo(BigDecimal.ZERO) == 0)
                    tvBtnSubmit.text = "提交"
                else
                    tvBtnSubmit.text = "去收款(￥$price)"
            } else
                tvBtnSubmit.text = "提交"
        } ?: with(tvBtnSubmit) {
            tvBtnSubmit.text = "提交"
        }
    }

    /**
     * [showLeft] [showMid] 为空时自动排除
     */
    private fun showPrice(showLeft: String?, showMid: String?) {
        // Builds a line such as "已优惠￥5.00   小计￥25.00": the discount part is 13sp with the amount
        // in red, "小计" is 11sp, and the price is 24sp.
        val ssb = SpannableStringBuilder()
        showLeft?.also {
            ssb.append("已优惠")
            ssb.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.color222222)),
                    0, ssb.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            val start = ssb.length
            ssb.append("￥${it}   ")
            ssb.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorFB5344)),
                    start, ssb.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
            // Applied after both discount pieces so the 13sp size covers the whole discount part.
            ssb.setSpan(AbsoluteSizeSpan(13, true), 0, ssb.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        showMid?.also {
            val start = ssb.length
            val subtotalStart = ssb.length
            ssb.append("小计")
            ssb.setSpan(AbsoluteSizeSpan(11, true), subtotalStart, ssb.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            val priceStart = ssb.length
            ssb.append("￥$it")
            ssb.setSpan(AbsoluteSizeSpan(24, true), priceStart, ssb.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            ssb.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.color222222)),
                    start, ssb.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        }
        // When both parts are null the builder stays empty and the total row hides.
        if (ssb.isNotEmpty()) {
            tvTotalPrice.text = ssb
            tvTotalPrice.visibility = View.VISIBLE
        } else
            tvTotalPrice.visibility = View.GONE
        // The achievement owner row is hidden when there is no subtotal or the subtotal is zero,
        // e.g. "0.00".
        if (showMid == null) {
            ctiAchievementAttribute.visibility = View.GONE
        }
        // A subtotal that does not parse as a number also hides the row rather than throwing.
        try {
            if (showMid != null && showMid.toBigDecimal().compareTo(BigDecimal.ZERO) == 0) {
                ctiAchievementAttribute.visibility = View.GONE
            }
        } catch (e: Exception) {
            ctiAchievementAttribute.visibility = View.GONE
        }
    }

    /**
     * Every result is ignored unless it is RESULT_OK, so cancelling an editor leaves the card as
     * it was.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK)
            when (requestCode) {
                // Result of the note editor opened from ctiNote: it sets the text and the hint,
                // and replaces any attachment with at most one image.
                88 -> {
                    createStuCard?.also { card ->
                        val text = data?.getStringExtra("text")
                        // The hint is shown again only when the note is cleared.
                        if (text.isNullOrEmpty()) {
                            ctiNote.rightTextHint = "可输入备注"
                        } else {
                            ctiNote.rightTextHint = null
                        }
                        ctiNote.rightText = text
                        card.note = text
                        val path = data?.getStringExtra("url")
                        val localPath = data?.getStringExtra("local_file_path")
                        // A returned url keeps a single image attachment and shows the picture
                        // icon.
                        if (path != null) {
                            with(Attachment()) {
                                type = Attachment.Type.image.getVal()
                                url = path
                                if (card.attachments == null)
                                    card.attachments = mutableListOf<Attachment>()
                                card.attachments?.also {
                                    it.clear()
                                    it.add(this)
                                    ctiNote.setIvMidIconSrc(R.drawable.png_picture_black_w19_h15)
                                }
                            }

                        } else {
                            // No url removes all attachments and the icon, so the card follows
                            // whatever the editor last returned.
                            card.attachments = null
                            ctiNote.setIvMidIconSrc(null)
                        }
                    }
                }
                // Replaces the commission list and shows it as "name amount" pairs, with amounts
                // divided by 100, e.g. two users give "A5.00, B2.00". Entries without a user are
                // left out of the text but kept on the card.
                105 -> {
                    commissionList.clear()
                    Parcels.unwrap<List<Commission>>(data?.getParcelableExtra("commissions"))?.let {
                        commissionList.addAll(it)
                    }
                    val targetStr = StringBuilder()
                    commissionList.forEach {
                        it.user?.also { user ->
                            targetStr.append(user.nameStr)
                            it.amount?.also { bigD ->
                                targetStr.append(DecimalFormatUtils.formatDecimalFixed(2, bigD.divide(BigDecimal(100))))
                            }
                            targetStr.append(", ")
                        }
                    }
                    // Removes the final ", " added after the last entry; an empty list gives null.
                    val vRight = if (targetStr.isNotEmpty()) {
                        targetStr.substring(0, targetStr.length - 2);
                    } else null
                    ctiQuotaCommission.setRightText(vRight)
                    // The card holds the same list instance as commissionList, so later clears
                    // show up on the card too.
                    createStuCard?.commissions = commissionList
                }
                // Result of SetAchievementActivity: it stores the returned achievement and shows
                // its owner.
                89 -> {
                    createStuCard?.achievement = Parcels.unwrap(data?.getParcelableExtra("achievement"))
                    ctiAchievementAttribute.rightText = createStuCard?.achievement?.getOwner()
                }
            }
    }

    /**
     * Accepts either a type key or its display value, shows the display value, and stores the key
     * on the card; any other input changes nothing.
     */
    fun setType(type:String?) {
        // When the type is null the owner text is cleared; otherwise the owner of the current
        // achievement is shown.
        fun setDateType(type:String?){
            createStuCard?.achievement_type = type
            ctiAchievementAttribute.rightText = type?.let { createStuCard?.achievement?.getOwner() }
        }
        when (type) {
            SetAchievementType.None.key,SetAchievementType.None.value -> {
                ctiAchievementType.rightText = SetAchievementType.None.value
                setDateType(SetAchievementType.None.key)
            }
            SetAchievementType.NewReg.key,SetAchievementType.NewReg.value -> {
                ctiAchievementType.rightText = SetAchievementType.NewReg.value
                setDateType(SetAchievementType.NewReg.key)
            }
            SetAchievementType.ReReg.key,SetAchievementType.ReReg.value -> {
                ctiAchievementType.rightText = SetAchievementType.ReReg.value
                setDateType(SetAchievementType.ReReg.key)

            }
            SetAchievementType.ExtendCourse.key,SetAchievementType.ExtendCourse.value -> {
                ctiAchievementType.rightText = SetAchievementType.ExtendCourse.value
                setDateType(SetAchievementType.ExtendCourse.key)

            }
            SetAchievementType.ExperienceCourse.key,SetAchievementType.ExperienceCourse.value -> {
                ctiAchievementType.rightText = SetAchievementType.ExperienceCourse.value
                setDateType(SetAchievementType.ExperienceCourse.key)
            }
        }
        }

    /**
     * Starts a concrete subclass for a result with the category and wrapped card that
     * getDataFromLastContext reads.
     */
    protected companion object {
        /**
         * cls must be a ConfirmReportActivity subclass that handles the given category, because
         * the submit dispatch depends on it.
         */
        fun <T> startForResult(activity: Activity, cls: Class<T>, category: String, createStuCard: CreateStuCard, requestCode: Int) {
            with(Intent(activity, cls)) {
                putExtra("category", category)
                putExtra("create_stu_card", Parcels.wrap(createStuCard))
                activity.startActivityForResult(this, requestCode)
            }
        }

    }
}
