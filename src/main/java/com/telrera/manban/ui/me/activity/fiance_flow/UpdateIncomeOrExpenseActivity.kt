/*
 * Edits an existing income or expense record, prefilling the form from intent extras: title,
 * payment id, description, amount, account, a date in seconds, note and attachments. The title
 * picks whether the record type is "income" or "expense" and relabels the fields. A pay-settings
 * request fills the account list that the bottom menu offers. Tapping the right title button calls
 * syncUploadAndSubmit; once media uploads finish, the allMediaUploadOssSuccessToSubmit override
 * calls submit. submit builds the update pack through checkSubmit, posts it, and closes the screen
 * when the request completes.
 */
package com.telrera.manban.ui.me.activity.fiance_flow

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.widget.LinearLayout
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.TimePickerView
import com.telrera.manban.R
import com.telrera.manban.api.FinanceApi
import com.telrera.manban.api.OrgApi
import com.telrera.manban.api.bean.base.Attachment
import com.telrera.manban.api.bean.base.EmptyResult
import com.telrera.manban.api.body.PostPack
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.DateUtils
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ext.utils.ToastUtils3
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.dialog.bottom_menu_dialog.BottomMenuDialogX
import com.telrera.manban.ui.common.text_watcher.PriceTextWatcher
import com.telrera.manban.ui.common.view.CommonEditItemKt
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.BaseAddSubActivity
import com.telrera.manban.ui.util.DateToggleStampUtil
import com.orhanobut.logger.Logger
import io.github.dalbeno.libprogresslayout.isLoadingVisible
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_add_income_or_expense.*
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

@SuppressLint("AutoDispose")
open class UpdateIncomeOrExpenseActivity : BaseAddSubActivity() {


    private var title: String?=null
    companion object{
        /**
         * Only the title is passed here, so payment_id stays -1 and none of the record fields are
         * prefilled when the screen is opened this way.
         */
        fun start(activity: Activity,title:String) {
            val intent = Intent(activity, UpdateIncomeOrExpenseActivity::class.java).apply {
                putExtra("title",title)
            }
            activity.startActivity(intent)
        }
    }

    /**
     * The toast only reports success; the screen is closed by the completion callback inside
     * submit.
     */
    override fun allMediaUploadOssSuccessToSubmit() {
        submit { ToastUtils3.showToast("提交成功");Logger.e("提交成功"+DateUtils.formatMillis(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss.SSS")) }
    }

    override fun clearEditViewFocus() {
        et_expense_or_income.clearFocus()
    }

    override fun getAudioLinearLayout(): LinearLayout {
        return audioLinearLayout
    }

    override fun getBottomMenuButtonsLinearLayout(): LinearLayout? {
        return null
    }

    /**
     * The title must exactly match one of the two strings. Any other title leaves type and
     * timePickerViewTitle as empty strings, and an empty type is then sent on submit.
     */
    override fun getDataFromLastContext() {
        title = intent.getStringExtra("title")
        if (title == "增加收入") {
            timePickerViewTitle = "选择收入日期"
            ctiExpense.leftText = "收入描述"
            ctiExpenseDate.leftText = "收入日期"
            type = "income"
        } else if (title == "增加支出") {
            timePickerViewTitle = "选择支出日期"
            ctiExpense.leftText = "支出描述"
            ctiExpenseDate.leftText = "支出日期"
            type = "expense"
        }
    }

    override fun getFileLinearLayout(): LinearLayout {
        return fileLinearLayout
    }

    override fun getRecyclerView(): androidx.recyclerview.widget.RecyclerView {
        return recyclerView
    }

    override fun initOtherView() {
        tv_title.text = title
        initRecyclerView()
        iv_left.setOnClickListener { finish() }
        ctiExpenseDate.tvRight.text = DateUtils.formatMillis(System.currentTimeMillis(), "yyyy-MM-dd")
        // Hides the keyboard first. The isShowing guard stops a second tap from showing the picker
        // again while it is already open.
        ctiExpenseDate.setOnClickListener { DeviceUtils.hideSoftInput(ctiExpenseDate);if (!timePicker.isShowing) timePicker.show() }

        // The cast assumes ctiPrice is a CommonEditItemKt, because the price watcher needs its
        // inner edit text rather than the wrapper view.
        val editText = (ctiPrice as CommonEditItemKt).etRight
        editText.addTextChangedListener(PriceTextWatcher(editText))

        ctiAccount.setOnClickListener {
            // A new dialog is built on each tap from selfPayWayList. If the pay settings have not
            // loaded yet, the menu has no entries. The chosen text becomes the account that is
            // submitted.
            val bottomMenuDialogX = BottomMenuDialogX()
            bottomMenuDialogX.setArguments(selfPayWayList, "选择收款的账户")
            bottomMenuDialogX.setOnMenuCheckedListener(BottomMenuDialogX.OnMenuCheckedListener { position, text, dialog ->
                ctiAccount.rightText = text
            })
            if (!bottomMenuDialogX.isAdded) {
                bottomMenuDialogX.show(supportFragmentManager, "选择收款方式")
            }
        }



        // Results are observed on the main thread, so selfPayWayList fills where the dialog reads it.
        // Clearing first keeps a repeated load from duplicating the accounts.
        addDisposable(orgApi.getOrgPaySettings(null).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe({
                    selfPayWayList.clear()
                    it.pay_setting?.pay_channel?.let { channels -> selfPayWayList.addAll(channels) }
                }, { throwable ->
                    RequestUiUtils.postErrorEvent(throwable)
                }))

        // Falls back to -1 when the extra is absent, and that value is sent unchanged in the
        // update pack.
        payment_id  = intent.getIntExtra("payment_id",-1)
        val desc = intent.getStringExtra("desc")
        val amount = intent.getStringExtra("amount")
        val account_name = intent.getStringExtra("account_name")
        val date = intent.getStringExtra("date")
        val note = intent.getStringExtra("note")
        desc?.let { ctiExpense.rightText = it }
        amount?.let { ctiPrice.rightText = it }
        account_name?.let { ctiAccount.tvRight.text = it }
        // the date extra is a timestamp in seconds
        date?.let {  val formatted = SimpleDateFormat("yyyy-MM-dd").format(Date(it.toLong()*1000))
            ctiExpenseDate.tvRight.text = formatted  }
        note?.let { et_expense_or_income.setText(it) }

        // The safe cast turns a missing extra, or one of another type, into an empty list. Only a
        // non-empty list is handed to serverMediasReset.
        serialData = intent.getSerializableExtra("attachments") as? ArrayList<Attachment> ?: ArrayList()
        if (serialData.size != 0) {
            serverMediasReset(serialData)
        }


    }


    /**
     * Zero means no video can be picked for this record.
     */
    override val maxVideoNumSelectable: Int = 0
    private lateinit var serialData: ArrayList<Attachment>

    private val financeApi by lazy {
        retrofit.create(FinanceApi::class.java)
    }

    private val orgApi by lazy {
        retrofit.create(OrgApi::class.java)
    }

    private var payment_id = -1

    private var timePickerViewTitle = ""

    private var type = ""

    /**
     * Written by the pay-settings subscription and read each time the account dialog opens.
     */
    private val selfPayWayList = ArrayList<String>()

    /**
     * The checks run in order, and the first failure shows its toast and returns false. For
     * example, an amount of "0.00" parses to 0 and is rejected as not greater than zero.
     */
    override fun preCheckSubmit(): Boolean {
        if (isLoadingVisible(progressRoot)) {
            ToastUtils3.showToast("正在提交")
            return false
        }
        if (ctiExpense.rightText.toString().trim().isEmpty()) {
            ToastUtils3.showToast("请输入描述")
            return false
        }
        if (ctiPrice.rightText.toString().trim().isEmpty()) {
            ToastUtils3.showToast("请输入总金额")
            return false
        }
        if (ctiPrice.rightText.toString().trim().toFloat() <= 0) {
            ToastUtils3.showToast("请输入大于0的金额")
            return false
        }
        if (ctiAccount.rightText.toString().trim().isEmpty()) {
            ToastUtils3.showToast("请选择账户")
            return false
        }
        if (ctiExpenseDate.rightText.toString().trim().isEmpty()) {
            ToastUtils3.showToast("请选择$timePickerViewTitle")
            return false
        }
        return true
    }

    /**
     * With loadingContinue true, as passed by submit, the loading check is skipped. This
     * implementation only shows a toast and never returns null.
     */
    override fun checkSubmit(loadingContinue: Boolean): PostPack? {

        if (!loadingContinue && isLoadingVisible(progressRoot)) {
            ToastUtils3.showToast("正在提交")
        }

        val name = ctiExpense.rightText.toString().trim()
        // the amount is sent in cents
        val amount = BigDecimal(ctiPrice.rightText.toString()).multiply(BigDecimal("100")).toLong()
        val note = et_expense_or_income.text.toString().trim()
        val attachments = getAttachmentModels()
        // The date text is in yyyy-MM-dd form, from either the prefill, today's date or the
        // picker. The result is converted with toLong when the pack is built.
        val date = DateToggleStampUtil.dateToStamp(ctiExpenseDate.rightText.toString().trim())
        val account = ctiAccount.rightText.toString().trim()


        return PostPack.updateIncomeOrExpense(payment_id,name, amount, account, type, date.toLong(),
                note, attachments)

    }

    /**
     * Lazy, so the picker is built on the first date tap, after getDataFromLastContext has set its
     * title. It allows dates from twenty years back up to now and shows only year, month and day.
     * It opens on today, not on the prefilled date.
     */
    val timePicker: TimePickerView by lazy {
        val startDate = Calendar.getInstance(Locale.getDefault())
        val endDate = Calendar.getInstance(Locale.getDefault())
        val selectedDate = endDate.clone() as Calendar
        startDate.add(Calendar.YEAR, -20)
        TimePickerBuilder(this) { date, v ->
            date ?: return@TimePickerBuilder
            // Returns without writing if the date row view is not available when the picker calls
            // back.
            ctiExpenseDate ?: return@TimePickerBuilder
            ctiExpenseDate.tvRight.text = DateUtils.formatMillis(date.time, "yyyy-MM-dd")
        }.setTitleText(timePickerViewTitle)
                .setDate(selectedDate)
                .setType(booleanArrayOf(true, true, true, false, false, false))
                .setRangDate(startDate, endDate)
                .isDialog(false)
                .build()
    }















    /**
     * Does nothing when the layout has no status bar placeholder.
     */
    override fun initStatusBar() {
        statusBarPlaceholder?.let {
            StatusBarUtils.setupStatusBar(this,
            StatusBarStyle.LIGHT, it, R.color.colorffffff, R.color.color2D000000)
        }
    }



    override fun initTitleGroup() {
        super.initTitleGroup()
        // The click clears edit focus and hides the keyboard before the upload and submit sequence
        // starts.
        tvRight?.let { tv ->
            tv.setOnClickListener {
                clearEditViewFocus()
                DeviceUtils.hideSoftInput(tv)
                syncUploadAndSubmit()
            }
        }

    }

    override fun layoutId() = R.layout.activity_add_income_or_expense


    /**
     * The onNext callback runs on the main thread with the server's result.
     */
    private fun submit(onNext: Consumer<EmptyResult>) {
        // Passing true skips the loading toast, because a submit is already under way at this
        // point.
        val checkSubmitPack = checkSubmit(true) ?: return
        Logger.e("开始上传"+DateUtils.formatMillis(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss.SSS"))
        // finish runs only on completion. After an error the screen stays open with the error
        // shown through progressRoot, so the user can submit again.
        addDisposable(financeApi
                .updateIncomeOrExoense(checkSubmitPack)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ onNext.accept(it) }, { throwable ->
                    RequestUiUtils.handleRequestError(throwable, null, progressRoot)
                    Logger.e(throwable,"提交出错"+DateUtils.formatMillis(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss.SSS"))
                }) { finish() })

    }

}
