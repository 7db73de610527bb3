/*
 * Builds and posts one income or expense record. The caller passes a title extra, and
 * getDataFromLastContext maps it to the record type and the date-picker wording. initOtherView
 * then wires the amount, account and date fields and loads the account choices from the
 * organisation's pay settings. The right title button clears focus, hides the keyboard and hands
 * off to the inherited syncUploadAndSubmit. preCheckSubmit holds the form rules, and
 * allMediaUploadOssSuccessToSubmit runs submit, which builds the body in checkSubmit and closes
 * the screen when the request completes. The fields type, timePickerViewTitle and selfPayWayList
 * are filled in these earlier steps and read later.
 */
package com.telrera.manban.ui.me.activity.fiance_flow

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.TimePickerView
import com.orhanobut.logger.Logger
import com.telrera.manban.R
import com.telrera.manban.api.FinanceApi
import com.telrera.manban.api.OrgApi
import com.telrera.manban.api.bean.base.EmptyResult
import com.telrera.manban.api.body.PostPack
import com.telrera.manban.ext.utils.DateUtils
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ext.utils.ToastUtils3
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.dialog.bottom_menu_dialog.BottomMenuDialogX
import com.telrera.manban.ui.common.text_watcher.PriceTextWatcher
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.BaseAddSubActivity
import com.telrera.manban.ui.util.DateToggleStampUtil

import io.github.dalbeno.libprogresslayout.isLoadingVisible

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.math.BigDecimal
import java.util.Calendar
import java.util.Date
import java.util.Locale

import kotlinx.android.synthetic.main.activity_add_income_or_expense.*

@SuppressLint("AutoDispose")
open class AddIncomeOrExpenseActivity : BaseAddSubActivity() {

    companion object {
        /**
         * Only the two titles checked in getDataFromLastContext, 增加收入 (add income) and 增加支出 (add
         * expense), set a record type; any other title leaves type and the picker title empty.
         */
        fun start(activity: Activity, title: String) {
            val intent = Intent(activity, AddIncomeOrExpenseActivity::class.java)
            intent.putExtra("title", title)
            activity.startActivity(intent)
        }
    }

    override val maxVideoNumSelectable: Int = 0

    private val financeApi: FinanceApi by lazy {
        retrofit.create(FinanceApi::class.java)
    }
    private val orgApi: OrgApi by lazy {
        retrofit.create(OrgApi::class.java)
    }
    private var title: String? = null
    private var timePickerViewTitle: String = ""
    // Sent as the record type: "income", "expense", or empty when the title matched neither.
    private var type: String = ""
    // Account names from the pay settings; it stays empty until that request succeeds, so the
    // account menu can open with no entries.
    private val selfPayWayList = ArrayList<String>()

    override fun checkSubmit(loadingContinue: Boolean): PostPack? {
        // With loadingContinue false and a request in flight, this only shows the "submitting"
        // toast; the pack is still built and returned.
        if (!loadingContinue && progressRoot.isLoadingVisible) {
            ToastUtils3.showToast("正在提交")
        }
        val name = ctiExpense.rightText.toString().trim()
        // amount is sent in cents
        val amount = BigDecimal(ctiPrice.rightText!!.trim()).movePointRight(2).toLong()
        val remark = et_expense_or_income.text.toString().trim()
        val attList = getAttachmentModels()
        // Reads back the yyyy-MM-dd HH:mm:ss text written either by the picker or by the default
        // set in initOtherView.
        val datetime = DateToggleStampUtil.dateToStampSFM(ctiExpenseDate.rightText.toString().trim())
        val account = ctiAccount.rightText.toString().trim()
        return PostPack.addIncomeOrExpense(name, amount, account, type, datetime.toLong(), remark, attList)
    }


    override fun layoutId() = R.layout.activity_add_income_or_expense

    override fun clearEditViewFocus() {
        et_expense_or_income.clearFocus()
    }

    override fun getDataFromLastContext() {
        this.title = intent.getStringExtra("title")
        if (title == "增加收入") {
            timePickerViewTitle = "选择收入日期"
            ctiExpense.leftText = "收入描述"
            type = "income"
        } else if (title == "增加支出") {
            timePickerViewTitle = "选择支出日期"
            ctiExpense.leftText = "支出描述"
            type = "expense"
        }
    }

    private fun submit(onNext: Consumer<EmptyResult>) {
        // Passing true skips the in-flight toast in checkSubmit; the elvis return only matters if
        // it yields null.
        val pack = checkSubmit(true) ?: return
        Logger.e("开始上传" + DateUtils.formatMillis(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss.SSS"))
        // Success goes to onNext. Errors go to RequestUiUtils with progressRoot and leave the
        // screen open. Completion finishes the activity.
        addDisposable(financeApi.addIncomeOrExoense(pack).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            onNext.accept(it)
                        },
                        {
                            RequestUiUtils.handleRequestError(it, null, progressRoot)
                            Logger.e(it, "提交出错" + DateUtils.formatMillis(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss.SSS"))
                        },
                        {
                            finish()
                        }
                ))
    }

    override fun getAudioLinearLayout(): LinearLayout {
        return audioLinearLayout
    }

    override fun getFileLinearLayout(): LinearLayout {
        return fileLinearLayout
    }

    // Checks run in order and stop at the first failure with a toast: busy, description, amount
    // present, amount positive, account, date.
    override fun preCheckSubmit(): Boolean {
        if (progressRoot.isLoadingVisible) {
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
        // toFloat rejects "0" and "0.00" here, but text that is not a number throws instead of
        // returning false.
        if (ctiPrice.rightText.toString().trim().toFloat() <= 0) {
            ToastUtils3.showToast("请输入大于0的金额")
            return false
        }

        if (ctiAccount.rightText.toString().trim().isEmpty()) {
            ToastUtils3.showToast("请选择账户")
            return false
        }

        if (ctiExpenseDate.rightText.toString().trim().isEmpty()) {
            ToastUtils3.showToast("请选择${timePickerViewTitle}")
            return false
        }
        return true
    }

    override fun initStatusBar() {
        statusBarPlaceholder?.let {
            StatusBarUtils.setupStatusBar(
                    this@AddIncomeOrExpenseActivity,
                    StatusBarStyle.LIGHT,
                    it,
                    R.color.colorffffff,
                    R.color.color2D000000
            )
        }
    }

    override fun initTitleGroup() {
        super.initTitleGroup()
        tvRight?.let { button ->
            button.setOnClickListener {
                clearEditViewFocus()
                DeviceUtils.hideSoftInput(tvRight)
                this.syncUploadAndSubmit()
            }
        }

    }

    // Built on first tap, so timePickerViewTitle is read only then. selectedDate goes back 20
    // years and startDate stays at now, so setRangDate allows dates from 20 years ago up to now.
    // setDate opens on the current moment, and all six fields are enabled to match the
    // seconds-precision text.
    val timePicker: TimePickerView by lazy {
        val selectedDate: Calendar = Calendar.getInstance(Locale.getDefault())
        val startDate: Calendar = Calendar.getInstance(Locale.getDefault())
        val endDate: Calendar = startDate.clone() as Calendar
        selectedDate.add(Calendar.YEAR, -20)
        val pvTime = TimePickerBuilder(this@AddIncomeOrExpenseActivity, { date: Date?, _: View? ->
            date?.let {
                // The chosen date replaces the field text in the same format that checkSubmit
                // parses.
                ctiExpenseDate.tvRight.text = DateUtils.formatMillis(date.time, "yyyy-MM-dd HH:mm:ss")
            }
        })
                .setTitleText(timePickerViewTitle)
                .setDate(endDate)
                .setType(booleanArrayOf(true, true, true, true, true, true))
                .setRangDate(selectedDate, startDate)
                .isCenterLabel(false)
                .build()
        return@lazy pvTime
    }


    override fun initOtherView() {
        tv_title.text = title
        initRecyclerView()
        iv_left.setOnClickListener { finish() }


        // The account row shows only while the parsed price is above zero. For example, typing 0.5
        // shows it, while 0 or a null price hides it.
        ctiPrice.etRight.addTextChangedListener(PriceTextWatcher(ctiPrice.etRight) { outPrice ->
            outPrice?.let {
                if (it > BigDecimal.ZERO) {
                    ctiAccount.visibility = View.VISIBLE
                } else {
                    ctiAccount.visibility = View.GONE
                }
            } ?: kotlin.run {
                ctiAccount.visibility = View.GONE
            }
        })
        // Defaults the date to now, so a fresh form already passes the date check in
        // preCheckSubmit.
        ctiExpenseDate.tvRight.text = DateUtils.formatMillis(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss")
        ctiExpenseDate.setOnClickListener {
            DeviceUtils.hideSoftInput(ctiExpenseDate)
            if (!timePicker.isShowing) timePicker.show()
        }

        ctiPrice.etRight.addTextChangedListener(PriceTextWatcher(ctiPrice.etRight))

        ctiAccount.setOnClickListener {
            // A new dialog is built on each tap from whatever selfPayWayList holds at that moment;
            // the picked text becomes the account that checkSubmit sends.
            val dialog = BottomMenuDialogX().apply {
                setArguments(selfPayWayList, "选择收款的账户")
            }
            dialog.setOnMenuCheckedListener { _, text, _ ->
                ctiAccount.rightText = text
            }
            if (!dialog.isAdded) {
                dialog.show(supportFragmentManager, "选择收款方式")
            }
        }

        addDisposable(orgApi.getOrgPaySettings(null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Clearing first replaces the list rather than appending to it; a null
                    // pay_setting or pay_channel leaves it empty.
                    selfPayWayList.clear()
                    it.pay_setting?.pay_channel?.let { list -> selfPayWayList.addAll(list) }
                }, {
                    // On failure the list stays empty, so the account menu has no choices; the
                    // error is only logged.
                    Logger.e(it, "获取收款方式出错")
                }))
    }

    override fun getRecyclerView(): RecyclerView {
        return recyclerView
    }

    override fun getBottomMenuButtonsLinearLayout(): LinearLayout? {
        return null
    }

    // Runs as submit's onNext and shows the success toast; the activity closes afterwards in
    // submit's completion handler.
    override fun allMediaUploadOssSuccessToSubmit() {
        submit {
            ToastUtils3.showToast("提交成功")
            Logger.e("提交成功" + DateUtils.formatMillis(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss.SSS"))
        }
    }

}
