/*
 * Lets a user grant a student card either free class hours or a free stored-value amount, chosen
 * by the category passed in, with an optional expiry and a required reason. start() packs the card
 * id, student id and category into the intent, and getDataFromLastContext reads them back.
 * initOtherView then shows the matching input row and wires up the validity switch, the day-count
 * field and the date picker. The day field and the picker both write the shared selSecond expiry
 * in epoch seconds and keep the date label in step. The title bar's right button calls submit(),
 * which checks the inputs, builds one OrderRightsFreePost and sends it off the main thread,
 * closing the screen on success.
 */
package com.telrera.manban.ui.me.activity.stu_card_detail

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TableLayout
import android.widget.TextView
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.telrera.manban.R
import com.telrera.manban.api.OrderRightsApi
import com.telrera.manban.api.bean.base.EmptyResult
import com.telrera.manban.api.body.OrderRightsFreePost
import com.telrera.manban.ext.utils.DateUtils
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ext.utils.ToastUtils2
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.base.BaseBackFragActivity2
import com.telrera.manban.ui.common.text_watcher.ClassHourTextWatcher
import com.telrera.manban.ui.common.text_watcher.PriceTextWatcher
import com.telrera.manban.ui.common.view.CommonEditItemKt
import com.telrera.manban.ui.common.view.CommonSwitchItem
import com.telrera.manban.ui.me.activity.submit_apply_card.SubmitApplyCardActivity
import io.github.dalbeno.libprogresslayout.isLoadingVisible
import io.github.dalbeno.libprogresslayout.showLoadingLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.math.BigDecimal
import java.util.Calendar
import java.util.Locale
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId

class OrderRightsFreeActivity : BaseBackFragActivity2() {

    companion object {
        /**
         * Silently opens nothing when either id is below 1 or the category is null, so the screen
         * starts only with positive ids and a non-null category. The extra keys must match the
         * ones read in getDataFromLastContext.
         */
        fun start(context: Context,stuCardId:Int,studentId: Int,category:String?) {
            if(stuCardId<1||studentId<1||category==null) return
            Intent(context, OrderRightsFreeActivity::class.java).also {
                it.putExtra("student_card_id",stuCardId)
                it.putExtra("student_id",studentId)
                it.putExtra("category",category)
                context.startActivity(it)
            }
        }
    }

    /**
     * Created from the base class retrofit instance on first use, which happens only inside
     * submit().
     */
    private val orderRightsApi: OrderRightsApi by lazy {
        retrofit.create(OrderRightsApi::class.java)
    }

    private var category: String? = null

    private var stuCardId = -1

    private var stuId = -1

    /**
     * Captured once when the activity is constructed, so the picker's "today" check and its
     * fallback value stay fixed at that moment even if the screen stays open past midnight.
     */
    private val curLocalDateTime: LocalDateTime = LocalDateTime.now(ZoneId.systemDefault())
    // 有效期到期时间（秒）
    private var selSecond = curLocalDateTime.atZone(ZoneId.systemDefault()).toEpochSecond()

    /**
     * Date-only picker showing year, month and day with hour, minute and second hidden; it is
     * built lazily on the first tap of the date label.
     */
    private val timePicker by lazy {
        TimePickerBuilder(this) { date, _ ->

            if (date == null) {
                return@TimePickerBuilder
            }
            // Round-trips the picked Date through a yyyy-MM-dd string so the time of day is
            // dropped and only whole calendar days are compared; picking the day after tomorrow
            // gives day = 2.
            val formatMillis = DateUtils.formatMillis(date.time, "yyyy-MM-dd")

            val selDay = LocalDate.parse(formatMillis, DateUtils.createFormatter("yyyy-MM-dd"))
            val startDay = curLocalDateTime.toLocalDate()
            val day = selDay.toEpochDay() - startDay.toEpochDay()

            if (day >= 0) { // 选择日期不早于今天
                selSecond = date.time / 1000
                findViewById<TextView>(R.id.et_lesson_count_date).text = formatMillis
                // This setText fires the day-field watchers registered in initOtherView, so the
                // anonymous one recomputes selSecond and the date label as the current time plus
                // that many days, replacing the values just set above.
                findViewById<EditText>(R.id.et_lesson_count_day).setText(day.toString())
            } else {
                // A past date resets the expiry to the activity's creation time, the label to
                // today and the day count to 0.
                selSecond = curLocalDateTime.atZone(ZoneId.systemDefault()).toEpochSecond()

                findViewById<TextView>(R.id.et_lesson_count_date).text =
                    curLocalDateTime.toLocalDate().toString()
                findViewById<EditText>(R.id.et_lesson_count_day).setText("0")
                Calendar.getInstance().set(
                    curLocalDateTime.year,
                    curLocalDateTime.monthValue,
                    curLocalDateTime.dayOfMonth
                )
            }

        }.setType(booleanArrayOf(true, true, true, false, false, false)).isDialog(false)
            .build()
    }

    override fun layoutId(): Int = R.layout.activity_order_rights_free

    override fun initStatusBar() {
        // The status bar is styled only when the base class supplies a placeholder view.
        statusBarPlaceholder?.also {
            StatusBarUtils.setupStatusBar(
                this,
                StatusBarStyle.LIGHT,
                it,
                com.telrera.manban.R.color.colorffffff,
                R.color.color2D000000
            )
        }
    }

    override fun getDataFromLastContext() {

        // Missing extras fall back to -1 and null, the same values the fields start with.
        stuCardId = intent.getIntExtra("student_card_id",-1)
        stuId = intent.getIntExtra("student_id",-1)
        category =  intent.getStringExtra("category")
    }

    override fun initOtherView() {

        // Any other category, including null, leaves both rows as the layout defines them and
        // attaches no amount watcher.
        when(category) {
            "class_hour" -> {
                findViewById<CommonEditItemKt>(R.id.cei_lesson_count).visibility = View.VISIBLE
                findViewById<CommonEditItemKt>(R.id.cei_fee).visibility = View.GONE
                findViewById<CommonSwitchItem>(R.id.csi_switch_validity).visibility = View.VISIBLE
                findViewById<CommonSwitchItem>(R.id.csi_switch_validity).setLeftText("课时存在有效期")
                findViewById<CommonEditItemKt>(R.id.cei_lesson_count).etRight.run {

                    addTextChangedListener(ClassHourTextWatcher(this))
                }
            }
            "fee" -> {
                findViewById<CommonEditItemKt>(R.id.cei_lesson_count).visibility = View.GONE
                findViewById<CommonEditItemKt>(R.id.cei_fee).visibility = View.VISIBLE
                findViewById<CommonSwitchItem>(R.id.csi_switch_validity).visibility = View.VISIBLE
                findViewById<CommonSwitchItem>(R.id.csi_switch_validity).setLeftText("储值存在有效期")
                findViewById<CommonEditItemKt>(R.id.cei_fee).etRight.run {

                    addTextChangedListener(PriceTextWatcher(this))
                }
            }
        }

        // The switch only toggles the expiry group's visibility and its bottom divider; submit()
        // reads isChecked directly, so values in a hidden group are ignored.
        findViewById<CommonSwitchItem>(R.id.csi_switch_validity).switchButton.setOnCheckedChangeListener { button, isChecked ->
            if (isChecked) {
                findViewById<TableLayout>(R.id.tl_expire_date_group).visibility = View.VISIBLE

                findViewById<CommonSwitchItem>(R.id.csi_switch_validity).setDividerBottomSrc(R.drawable.divider_hor_h05dp_e5e5e5_no_padding)

            } else {
                findViewById<TableLayout>(R.id.tl_expire_date_group).visibility = View.GONE

                findViewById<CommonSwitchItem>(R.id.csi_switch_validity).setDividerBottomSrc(0)
            }
        }
        // Two watchers sit on the same field and are notified in the order they are added;
        // ValidityTerm receives both the day field and the date label.
        findViewById<EditText>(R.id.et_lesson_count_day).addTextChangedListener(
            SubmitApplyCardActivity.ValidityTerm(
                findViewById<EditText>(R.id.et_lesson_count_day),
                findViewById<TextView>(R.id.et_lesson_count_date)
            )
        )
        findViewById<EditText>(R.id.et_lesson_count_day).addTextChangedListener(object :
            TextWatcher {
            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {

                // Caps the count at four digits: typing "12345" resets the text to "1234" and
                // moves the cursor to the end. That setText re-enters this method with the
                // four-digit text, so the date is computed again from 1234 days. Empty text counts
                // as 0 days, which gives today.
                val interval = if (s!!.isNotEmpty()) {
                    if (s.length > 4) {
                        val textvalue = s.subSequence(0, 4).toString()
                        findViewById<EditText>(R.id.et_lesson_count_day).setText(textvalue)
                        findViewById<EditText>(R.id.et_lesson_count_day).setSelection(textvalue.length)
                        textvalue.toInt()
                    } else {
                        s.toString().toInt()
                    }
                } else 0

                // The expiry is now plus interval days and keeps the current clock time; for
                // example, 30 gives the same time of day 30 days ahead, stored in seconds.
                val calendar = Calendar.getInstance(Locale.getDefault())
                calendar.add(Calendar.DATE, interval)

                val startTimeMillis = calendar.timeInMillis
                val startDateStr = DateUtils.formatMillis(startTimeMillis , "yyyy-MM-dd")

                findViewById<TextView>(R.id.et_lesson_count_date).text = startDateStr

                selSecond = startTimeMillis / 1000
            }

            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }
        })

        findViewById<TextView>(R.id.et_lesson_count_date).setOnClickListener {

            // Hides the soft keyboard before showing the picker.
            DeviceUtils.hideSoftInput(it)
            timePicker.show()
        }
    }



    override fun initTitleGroup() {
        super.initTitleGroup()

        tvTitle?.text = "赠送"
        tvRight?.text = "确定"
        tvRight?.setOnClickListener {
            submit()
        }
    }

    /**
     * Smallest accepted class-hour grant: 1 divided by 10 is exactly 0.1, so "0.05" is rejected
     * while "0.1" and "2" pass.
     */
    private val minFreeCount = BigDecimal.ONE.divide(BigDecimal.TEN)

    private fun submit() {
        DeviceUtils.hideSoftInput(tvRight)
        val hasValidity = findViewById<CommonSwitchItem>(R.id.csi_switch_validity).isChecked

        // 有效期：仅在有效期打开且天数 > 0 时提交到期时间
        var checkedExpiredTs: Long? = null
        if (hasValidity) {
            // toIntOrNull turns blank or non-numeric text into null instead of throwing, so such
            // input sends no expiry.
            val dayCount = findViewById<EditText>(R.id.et_lesson_count_day).text.toString().toIntOrNull()
            checkedExpiredTs = if (dayCount != null && dayCount > 0) selSecond else null
        }

        val body = when (category) {
            "class_hour" -> {
                // A null or non-numeric entry falls through to the "set hours" toast, while a
                // number below minFreeCount gets the "valid hours" toast. Each failed check
                // returns before any request is made.
                val text = findViewById<CommonEditItemKt>(R.id.cei_lesson_count).rightText
                var bigDecimal: BigDecimal? = null
                if (text != null) {
                    val inputDecimal = text.toBigDecimalOrNull()
                    if (inputDecimal == null) bigDecimal = null else {
                        if(inputDecimal < minFreeCount) {
                            ToastUtils2.showToastMessage("请设置有效课时数")
                            return
                        }
                        bigDecimal = inputDecimal
                    }
                }

                // 校验课时数必须存在
                if (bigDecimal == null) {
                    ToastUtils2.showToastMessage("请设置课时数")
                    return
                }
                // The reason is checked only for emptiness, so text made only of spaces passes.
                val reason = findViewById<EditText>(R.id.etReason).text.toString()
                if (reason.isEmpty()) {
                    ToastUtils2.showToastMessage("原因必填")
                    return
                }
                OrderRightsFreePost(stuCardId, stuId, bigDecimal, checkedExpiredTs, reason)
            }
            "fee" -> {
                val priceText = findViewById<CommonEditItemKt>(R.id.cei_fee).rightText
                // For fee, any number that parses is accepted, with no lower bound.
                val price = priceText?.toBigDecimalOrNull()
                if (price == null) {
                    ToastUtils2.showToastMessage("请设置赠送金额")
                    return
                }
                val reason = findViewById<EditText>(R.id.etReason).text.toString()
                if (reason.isEmpty()) {
                    ToastUtils2.showToastMessage("原因必填")
                    return
                }
                OrderRightsFreePost(stuCardId, stuId, price, checkedExpiredTs, reason)
            }
            else -> null
        }
        // A second tap while the loading layout is visible only shows a toast. The input checks
        // above still run before this guard.
        if(progressRoot.isLoadingVisible()) {
            ToastUtils2.showToastMessage("加载中")
            return
        }

        // The loading layout stays up until a callback runs. On success the activity finishes; on
        // an error result or a thrown error, progressRoot is handed to RequestUiUtils.
        progressRoot.showLoadingLayout(R.id.lib_progress_loading_for_assignment_content)

        // The request runs on the io scheduler and its result is observed on the main thread, so
        // the view updates and the finish() call in the callbacks happen on the UI thread.
        addDisposable(orderRightsApi.order_rights_free(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ emptyResult: EmptyResult ->
                if (emptyResult.toastError()) {
                    RequestUiUtils.stopRefreshing(null, progressRoot)
                }else{
                    ToastUtils2.showToastMessage("赠送成功")
                    finish()
                }
            }, { t: Throwable ->
                RequestUiUtils.handleRequestError(t, null, progressRoot)
            })
        )
    }

    /**
     * Nothing is loaded here; the screen works only from the intent extras and user input.
     */
    override fun initData() {

    }


    override fun getDataFromNet() {

    }
}
