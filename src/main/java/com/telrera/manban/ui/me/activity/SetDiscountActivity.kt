/*
 * Lets the user choose how an order is discounted (no discount, a fixed cut, or a percentage) and
 * enter the amount, then either hands the choice back or submits it to the server. The caller's
 * intent extras decide the starting way, the prefilled value, the cap given to the price watcher
 * and which exit path the confirm button takes. initDefCallOrder fixes the call order: extras are
 * read before initData builds the watchers, and the watchers exist before initOtherView first
 * calls checkWay to attach them. discountWay and the two watchers are shared state that checkWay
 * keeps in step with the input field.
 */
package com.telrera.manban.ui.me.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.telrera.manban.R
import com.telrera.manban.api.StudentApi
import com.telrera.manban.api.body.PostPack
import com.telrera.manban.api.body.student_order.StudentOrder
import com.telrera.manban.ext.utils.DecimalFormatUtils
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.DrawableUtils
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ext.utils.ToastUtils3
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.base.BaseBackActivity2
import com.telrera.manban.ui.common.dialog.bottom_menu_dialog.BottomMenuDialog
import com.telrera.manban.ui.common.text_watcher.PercentWatcher
import com.telrera.manban.ui.common.text_watcher.PriceTextWatcher
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_set_discount.*
import java.math.BigDecimal

/**
 * 用于设置优惠设置与优惠额度
 */
class SetDiscountActivity : BaseBackActivity2() {

    private var priceTextWatcher: PriceTextWatcher? = null;

    private var percentWatcher: PercentWatcher? = null;

    /**
     * Always holds one of the three ways; anything unrecognised falls back to NoWay rather than
     * null.
     */
    private var discountWay: StudentOrder.DiscountWay = StudentOrder.DiscountWay.NoWay// 优惠计算方式

    /**
     * Prefill value from the caller; stays null when the extra is missing or not numeric, so the
     * field starts empty.
     */
    private var num: BigDecimal? = null

    /**
     * Read with a 0.0 default, so a caller that omits the extra passes 0.0 to the price watcher,
     * not null.
     */
    private var maxVal: Double? = null // 传入的最大值，便于校验输入

    /**
     * -1 marks that no card id was supplied; the server submit path refuses to run with it.
     */
    private var stuCardID = -1

    private var stuApi: StudentApi? = null

    private var startBy: String? = null

    override fun getDataFromLastContext() {
        startBy = intent.getStringExtra("start by")
        stuCardID = intent.getIntExtra("student_card_id", -1)
        val discountWayKey = intent.getStringExtra("discount_key")
        // A missing or unknown key maps to NoWay, so the screen opens with the amount row hidden.
        discountWay = when (discountWayKey) {
            StudentOrder.DiscountWay.Cut.key -> StudentOrder.DiscountWay.Cut
            StudentOrder.DiscountWay.Percent.key -> StudentOrder.DiscountWay.Percent
            else -> StudentOrder.DiscountWay.NoWay
        }
        // For example, "12.5" parses to 12.5, while "abc" or an absent extra gives null and
        // nothing is prefilled.
        num = intent.getStringExtra("num")?.toBigDecimalOrNull()

        maxVal = intent.getDoubleExtra("MAX_VAL", 0.0)
    }

    override fun initData() {
        // The API must be created here because the confirm handler calls it through a nullable
        // reference and silently does nothing if it is null.
        stuApi = retrofit.create(StudentApi::class.java)

        // The null checks build each watcher only once; both depend on maxVal, which is read
        // earlier in the call order.
        if (null == priceTextWatcher) {
            priceTextWatcher = PriceTextWatcher(ctiAchievementAttribute.etRight, maxVal)
        }
        if (null == percentWatcher) {
            percentWatcher = PercentWatcher(ctiAchievementAttribute.etRight)
        }
    }

    override fun initOtherView() {
        // Uses the enum overload, which does not clear the field, so the prefill below survives.
        checkWay(discountWay)

        ctiDiscountWay.setOnClickListener {
            val menuDialog = BottomMenuDialog()
            menuDialog.setArguments(
                ArrayList(
                    listOf(
                        StudentOrder.DiscountWay.NoWay.way,
                        StudentOrder.DiscountWay.Cut.way,
                        StudentOrder.DiscountWay.Percent.way
                    )
                )
            )
            // The menu reports the visible label, which the String overload of checkWay also
            // accepts; choosing a way clears any typed value.
            menuDialog.setOnMenuCheckedListener { _, word, _ ->
                checkWay(word)
            }
            // The isAdded check stops a fast double tap from adding the same dialog twice.
            if (!menuDialog.isAdded) menuDialog.show(fragmentManager, "选择优惠方式" + SetDiscountActivity::class.java)
            DeviceUtils.hideSoftInput(ctiDiscountWay)
        }

        // The value is formatted by the active way: two decimals for a cut amount, none for a
        // percentage, and nothing for NoWay.
        num?.let {
            when (discountWay) {
                StudentOrder.DiscountWay.Cut -> ctiAchievementAttribute.rightText = DecimalFormatUtils.formatDecimalTrimmed(2, it)
                StudentOrder.DiscountWay.Percent -> ctiAchievementAttribute.rightText = DecimalFormatUtils.formatDecimalTrimmed(0, it)
                else -> {}
            }
        }
    }

    override fun initStatusBar() {
        statusBarPlaceholder?.let {
            StatusBarUtils.setupStatusBar(
                this,
                StatusBarStyle.LIGHT,
                it,
                R.color.colorffffff,
                R.color.color2D000000
            )
        }
    }

    override fun initTitleGroup() {
        super.initTitleGroup()
        tvTitle?.setText("设置优惠")
        tvRight?.setText("确定")
        tvRight?.setOnClickListener {
            // 检测数据
            val way = ctiDiscountWay.rightText
            // The way label is set by every checkWay call, so it is only empty if the row was
            // never initialised.
            if (way.isNullOrEmpty()) {
                ToastUtils3.toastShort("请设置优惠方式")
                return@setOnClickListener
            }

            // startBy is matched by string equality against the companion constants; a value
            // matching neither makes the button do nothing after this check.
            if (startBy == startBy_confirmReport) {
                val mIntent = Intent()
                var discount_key: String? = null
                when (way) {
                    StudentOrder.DiscountWay.NoWay.way -> {
                        discount_key = StudentOrder.DiscountWay.NoWay.key
                    }

                    StudentOrder.DiscountWay.Cut.way -> {
                        // 需要校验金额不能为空
                        if (ctiAchievementAttribute.rightEdit.isNullOrEmpty()) {
                            ToastUtils3.toastShort("请设置" + StudentOrder.DiscountWay.Cut.left)
                            return@setOnClickListener
                        }
                        val priceStr = ctiAchievementAttribute.rightText
                        // Rejects a zero value such as "0" or "0.00", which would not be a real
                        // discount.
                        if (priceStr.toFloat() == 0f) {
                            ToastUtils3.toastShort("请输入有效优惠额度")
                            return@setOnClickListener
                        }
                        // The raw typed text is returned unchanged; NoWay returns only the key,
                        // with no "num" extra.
                        mIntent.putExtra("num", ctiAchievementAttribute.rightEdit)
                        discount_key = StudentOrder.DiscountWay.Cut.key
                    }

                    StudentOrder.DiscountWay.Percent.way -> {
                        // 需要校验百分数不能为空
                        if (ctiAchievementAttribute.rightEdit.isNullOrEmpty()) {
                            ToastUtils3.toastShort("请设置" + StudentOrder.DiscountWay.Percent.left)
                            return@setOnClickListener
                        }
                        val numStr = ctiAchievementAttribute.rightText

                        if (numStr.toFloat() == 0f) {
                            ToastUtils3.toastShort("请输入有效优惠额度")
                            return@setOnClickListener
                        }

                        mIntent.putExtra("num", ctiAchievementAttribute.rightEdit)
                        discount_key = StudentOrder.DiscountWay.Percent.key
                    }
                }

                mIntent.putExtra("discount_key", discount_key)
                setResult(RESULT_OK, mIntent)
                finish()
            } else if (startBy == startBy_orderDetail) {
                // Cards reached through startForResult never carry an id, so this path needs a
                // launch through start.
                if (stuCardID == -1) return@setOnClickListener

                var discount_key: String? = null
                var rate: Int? = null

                when (way) {
                    StudentOrder.DiscountWay.NoWay.way -> {
                        // Clearing the field and leaving discount_key and rate null sends a
                        // request with both unset.
                        ctiAchievementAttribute.rightText = null
                    }

                    StudentOrder.DiscountWay.Cut.way -> {
                        discount_key = StudentOrder.DiscountWay.Cut.key
                        // 需要校验金额不能为空
                        if (ctiAchievementAttribute.rightEdit.isNullOrEmpty()) {
                            ToastUtils3.toastShort("请设置" + StudentOrder.DiscountWay.Cut.left)
                            return@setOnClickListener
                        }
                        val priceStr = ctiAchievementAttribute.rightText
                        if (priceStr.toFloat() == 0f) {
                            ToastUtils3.toastShort("请输入有效优惠额度")
                            return@setOnClickListener
                        }
                        // Converts the amount to hundredths and truncates: "12.5" becomes 1250,
                        // and "1.234" becomes 123.
                        rate = ctiAchievementAttribute.rightEdit.toBigDecimal().movePointRight(2).toInt()
                    }

                    StudentOrder.DiscountWay.Percent.way -> {
                        discount_key = StudentOrder.DiscountWay.Percent.key
                        // 需要校验百分数不能为空
                        if (ctiAchievementAttribute.rightEdit.isNullOrEmpty()) {
                            ToastUtils3.toastShort("请设置" + StudentOrder.DiscountWay.Percent.left)
                            return@setOnClickListener
                        }
                        val numStr = ctiAchievementAttribute.rightText
                        if (numStr.toFloat() == 0f) {
                            ToastUtils3.toastShort("请输入有效优惠额度")
                            return@setOnClickListener
                        }
                        // A whole percentage like "15" gives 15; text with a decimal point yields
                        // null.
                        rate = ctiAchievementAttribute.rightEdit.toIntOrNull()
                    }

                    else -> return@setOnClickListener
                }


                // The loading layout is shown before the request; the error and completion
                // handlers below are what remove it.
                io.github.dalbeno.libprogresslayout.showLoadingLayout(progressRoot, R.id.view_title_divider)
                // Registered through addDisposable so the request can be disposed with the screen;
                // it runs on the IO scheduler and its results return on the main thread.
                addDisposable(stuApi
                    ?.orderChangePrice(
                        PostPack.orderChangePrice(
                            stuCardID,
                            discount_key,
                            rate
                        )
                    )
                    ?.subscribeOn(Schedulers.io())
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe({
                        // Finishes unless the response reports an error; a null response also
                        // finishes.
                        if (it?.toastError() != true) {
                            finish()
                        }
                    }, {
                        RequestUiUtils.handleRequestError(it, null, progressRoot)
                    }, {
                        RequestUiUtils.stopRefreshing(null, progressRoot)
                    })
                )
            }
        }
    }


    /**
     * Loaded lazily, only the first time Percent is shown.
     */
    private val percentDrawable: VectorDrawableCompat? by lazy {
        DrawableUtils.getDrawable(this, R.drawable.ic_word_percent)
    }

    /**
     * Updates the way label, shows or hides the amount row, and swaps the watcher on the edit
     * field so that only the one for the current way is attached.
     */
    private fun checkWay(way: StudentOrder.DiscountWay) {
        when (way) {
            StudentOrder.DiscountWay.NoWay -> {
                ctiAchievementAttribute.etRight.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                ctiDiscountWay.rightText = StudentOrder.DiscountWay.NoWay.way
                ctiAchievementAttribute.visibility = View.GONE
            }

            StudentOrder.DiscountWay.Cut -> {
                ctiAchievementAttribute.etRight.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                ctiDiscountWay.rightText = StudentOrder.DiscountWay.Cut.way
                ctiAchievementAttribute.visibility = View.VISIBLE
                ctiAchievementAttribute.leftText = StudentOrder.DiscountWay.Cut.left
                ctiAchievementAttribute.rightEditHint = StudentOrder.DiscountWay.Cut.hint

                ctiAchievementAttribute.etRight.apply {
                    // Removing the other watcher first keeps price and percent formatting from
                    // both acting on the same text.
                    removeTextChangedListener(percentWatcher)
                    priceTextWatcher?.let {
                        // Removing before adding keeps the watcher attached exactly once, even
                        // when the same way is chosen again.
                        removeTextChangedListener(it)
                        addTextChangedListener(it)
                        // Each watcher supplies its own input type, so the keyboard changes along
                        // with the way.
                        inputType = it.defInputType
                    }
                }
            }

            StudentOrder.DiscountWay.Percent -> {
                ctiAchievementAttribute.etRight.setCompoundDrawablesWithIntrinsicBounds(null, null, percentDrawable, null)
                ctiDiscountWay.rightText = StudentOrder.DiscountWay.Percent.way
                ctiAchievementAttribute.visibility = View.VISIBLE
                ctiAchievementAttribute.leftText = StudentOrder.DiscountWay.Percent.left
                ctiAchievementAttribute.rightEditHint = StudentOrder.DiscountWay.Percent.hint

                ctiAchievementAttribute.etRight.apply {
                    removeTextChangedListener(priceTextWatcher)
                    percentWatcher?.let {
                        removeTextChangedListener(it)
                        addTextChangedListener(it)
                        inputType = it.defInputType
                    }
                }
            }
        }
    }

    /**
     * Accepts either a stored key or a visible label, so both intent data and menu choices map to
     * the same way; anything else becomes NoWay.
     */
    private fun checkWay(s: String?) {
        discountWay = when (s) {
            StudentOrder.DiscountWay.Cut.key, StudentOrder.DiscountWay.Cut.way -> {
                StudentOrder.DiscountWay.Cut
            }

            StudentOrder.DiscountWay.Percent.key, StudentOrder.DiscountWay.Percent.way -> {
                StudentOrder.DiscountWay.Percent
            }

            else -> {
                StudentOrder.DiscountWay.NoWay
            }
        }
        // The old value is cleared so an amount typed for one way is not read as a value for the
        // other.
        ctiAchievementAttribute.rightText = null
        checkWay(discountWay)
    }

    override fun layoutId(): Int {
        return R.layout.activity_set_discount
    }

    /**
     * Reading extras must come before initData and initOtherView, which use maxVal and
     * discountWay.
     */
    override fun initDefCallOrder() {
        initStatusBar()
        getDataFromLastContext()
        initTitleGroup()
        initData()
        initOtherView()
        getDataFromNet()
    }

    /**
     * Nothing is fetched on open; the confirm handler makes the only network call.
     */
    override fun getDataFromNet() {

    }

    companion object {
        /**
         * These texts are only compared for equality with the "start by" extra.
         */
        val startBy_confirmReport = "只需要将数据放到 setResult 即可"
        val startBy_orderDetail = "从确认报课信息页面进入，需要先将数据提交到服务器，再 finish"

        /**
         * Starts without expecting a result and passes the card id needed by the server submit
         * path.
         */
        fun start(
            activity: Context,
            startBy: String,
            stuCardID: Int,
            discountKey: String?,
            num: String?,
            maxPrice: Double
        ) {
            val intent = Intent(activity, SetDiscountActivity::class.java)
            // num is only sent along with a key, since a value without a way has no meaning here.
            discountKey?.let {
                intent.putExtra("discount_key", it)
                num?.let {
                    intent.putExtra("num", it)
                }
            }
            intent.putExtra("student_card_id", stuCardID)
            intent.putExtra("MAX_VAL", maxPrice)
            intent.putExtra("start by", startBy)
            activity.startActivity(intent)
        }


        /**
         * 以 startActivityForResult 方式启动，确定后将输入信息放入结果 intent
         */
        fun startForResult(
            activity: Activity,
            startBy: String,
            discountKey: String?,
            num: String?,
            maxPrice: Double,
            requestCode: Int
        ) {
            // Sends no card id, so stuCardID stays -1 and only the result-returning path is
            // usable.
            val intent = Intent(activity, SetDiscountActivity::class.java)
            discountKey?.let {
                intent.putExtra("discount_key", it)
                num?.let {
                    intent.putExtra("num", it)
                }
            }
            intent.putExtra("MAX_VAL", maxPrice)
            intent.putExtra("start by", startBy)
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
