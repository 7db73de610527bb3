/*
 * Adds one stock-in or stock-out record for a sundry item, with a count, a total amount, a remark,
 * up to 15 images and an optional receiving account. The base BaseAddSubActivity drives the screen
 * through the overridden layout, view and check hooks. The title bar's right button starts the
 * base syncUploadAndSubmit flow. When allMediaUploadOssSuccessToSubmit is called, submit builds
 * the body through checkSubmit and posts it with sundryApi.stockIn. sundryId and sundryInstanceId
 * must be filled by getDataFromLastContext from the extras that start puts on the Intent.
 */
package com.telrera.manban.ui.student.activity.sundry

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.text.method.DigitsKeyListener
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.telrera.manban.R
import com.telrera.manban.api.OrgApi
import com.telrera.manban.api.SundryApi
import com.telrera.manban.api.bean.base.EmptyResult
import com.telrera.manban.api.body.PostPack
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ext.utils.DateUtils
import com.telrera.manban.ext.utils.ToastUtils2
import com.telrera.manban.ext.utils.ToastUtils3
import com.telrera.manban.ui.common.dialog.bottom_menu_dialog.BottomMenuDialogX
import com.telrera.manban.ui.common.text_watcher.PriceTextWatcher
import com.telrera.manban.ui.common.view.CommonEditItemKt
import com.telrera.manban.ui.common.view.CommonTextItem
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.BaseAddSubActivity

import com.orhanobut.logger.Logger

import io.github.dalbeno.libprogresslayout.LibPlRelativeLayout
import io.github.dalbeno.libprogresslayout.isLoadingVisible
import io.github.dalbeno.libprogresslayout.showLoadingLayout
import io.reactivex.functions.Consumer

import java.math.BigDecimal
import java.util.Date

import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * 新增出/入库
 */
@SuppressLint("AutoDispose")
open class AddStockActivity : BaseAddSubActivity() {
    companion object{
        /**
         * Both ids are nullable and go into the extras under the same keys that
         * getDataFromLastContext reads back.
         */
        fun start(activity:Activity,sundry_id: Int?,sundryInstanceId: Int?) {
            val intent = Intent(activity,AddStockActivity::class.java)
            intent.putExtra("sundry_id",sundry_id)
            intent.putExtra("sundry_instance_id",sundryInstanceId)
            activity.startActivity(intent)
        }
    }

    /**
     * Images only: no video slots, and at most 15 media items in all.
     */
    override val maxVideoNumSelectable = 0
    override val maxImageNumSelectable = 15
    override val maxMediaSelectable = 15
    override val isNewSelImageAndVideo: Int = 1
    /**
     * Both services are built from the base retrofit on first use, so they are not built until a
     * request is made.
     */
    private val sundryApi by lazy { retrofit.create(SundryApi::class.java) }
    private val orgApi by lazy { retrofit.create(OrgApi::class.java) }
    /**
     * Stays -1 when the Intent lacks the extra, and this value is then sent as is in the stock
     * body.
     */
    private var sundryId = -1
    private var sundryInstanceId = -1

    override fun layoutId(): Int = R.layout.activity_add_stock

    override fun getRecyclerView(): RecyclerView  = findViewById(R.id.recyclerView)

    override fun getAudioLinearLayout(): LinearLayout = findViewById(R.id.audioLinearLayout)

    override fun getFileLinearLayout(): LinearLayout = findViewById(R.id.fileLinearLayout)

    override fun getDataFromLastContext() {
        sundryId = intent.getIntExtra("sundry_id",-1)
        sundryInstanceId = intent.getIntExtra("sundry_instance_id",-1)
    }

    override fun getBottomMenuButtonsLinearLayout(): LinearLayout? = findViewById(R.id.linearLayout_menus_group)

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
        findViewById<TextView>(R.id.tv_title).text = "新增出入库"

        // Focus is cleared and the keyboard hidden before the upload starts.
        tvRight?.run {
            setOnClickListener {
                clearEditViewFocus()
                DeviceUtils.hideSoftInput(tvRight)
                syncUploadAndSubmit()
            }
        }
    }

    override fun clearEditViewFocus() {
        findViewById<EditText>(R.id.et_stock_in).clearFocus()
    }

    override fun initOtherView() {
        initRecyclerView()
        initLinearLayoutMenuButtons(findViewById<LinearLayout>(R.id.linearLayout_menus_group))

        // Shows the account row only when the total parses to a number above zero. For example,
        // "0" or an empty field hides it, and "0.01" shows it.
        findViewById<CommonEditItemKt>(R.id.ctiSundryPrice).etRight.run {
            addTextChangedListener(PriceTextWatcher(this) { it: BigDecimal? ->
                if (it == null) {
                    this@AddStockActivity.findViewById<CommonTextItem>(R.id.ctiSundryAccount).visibility = View.GONE
                } else {
                    if (it.compareTo(BigDecimal.ZERO)>0) this@AddStockActivity.findViewById<CommonTextItem>(R.id.ctiSundryAccount).visibility = View.VISIBLE else this@AddStockActivity.findViewById<CommonTextItem>(R.id.ctiSundryAccount).visibility = View.GONE
                }
            })
        }
        findViewById<CommonEditItemKt>(R.id.ctiSundryCount).etRight.addTextChangedListener(PriceTextWatcher(findViewById<CommonEditItemKt>(R.id.ctiSundryCount).etRight))
        findViewById<CommonEditItemKt>(R.id.ctiSundryPrice).etRight.addTextChangedListener(PriceTextWatcher(findViewById<CommonEditItemKt>(R.id.ctiSundryPrice).etRight))

        // The account row loads the organisation's pay settings and offers its pay channels in a
        // bottom menu.
        findViewById<CommonTextItem>(R.id.ctiSundryAccount).setOnClickListener { view->
            DeviceUtils.hideSoftInput(view)
            showLoadingLayout(findViewById<LibPlRelativeLayout>(R.id.progress_root), R.string.plr_loading_l)
            addDisposable(
                orgApi.getOrgPaySettings(null)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ it ->
                        val pay_setting = it.pay_setting
                        if (null != pay_setting) {
                            val pay_channel = pay_setting.pay_channel
                            // The menu opens only when both pay_setting and pay_channel are
                            // non-null. In any other case, nothing is shown after the request.
                            if (pay_channel != null) {
                                BottomMenuDialogX().let { dialog ->
                                    dialog.setArguments(pay_channel, "选择收款的账户")
                                    // The chosen text goes into the account row, which checkSubmit
                                    // reads as account.
                                    dialog.setOnMenuCheckedListener { position, text, tag ->
                                        findViewById<CommonTextItem>(R.id.ctiSundryAccount).setRightText(text)

                                    }
                                    if (!dialog.isAdded) {
                                        dialog.show(supportFragmentManager, "选择收款方式")
                                    }
                                }

                            }
                        }
                    },{
                        // The error branch and the completion branch both hand the progress root
                        // to RequestUiUtils.
                        RequestUiUtils.handleRequestError(it, null, findViewById<LibPlRelativeLayout>(R.id.progress_root))
                    }, {
                        RequestUiUtils.handleRequestError(null, null, findViewById<LibPlRelativeLayout>(R.id.progress_root))
                    })
            )
        }
        // No decimal point can be typed, so the count is a whole number when checkSubmit parses
        // it.
        findViewById<CommonEditItemKt>(R.id.ctiSundryCount).etRight.keyListener = DigitsKeyListener.getInstance("1234567890")//用数字类型的EditText

        // Video and audio pickers are hidden, which fits maxVideoNumSelectable = 0.
        findViewById<TextView>(R.id.tv_choose_video).visibility = View.GONE
        findViewById<TextView>(R.id.tv_choose_audio).visibility = View.GONE //录制录音！
    }

    override fun preCheckSubmit():Boolean {
        // When isLoadingVisible(progressRoot) holds, the submission stops with a toast, so a second tap does
        // not post twice.
        if (isLoadingVisible(progressRoot)){
            ToastUtils3.showToast("正在提交")
            return false
        }
        // Whitespace-only input counts as empty, because the text is trimmed before the check.
        if (findViewById<CommonEditItemKt>(R.id.ctiSundryCount).rightText.toString().trim().isEmpty()){
            ToastUtils3.showToast("请输入数量")
            return false
        }
        if (findViewById<CommonEditItemKt>(R.id.ctiSundryPrice).rightText.toString().trim().isEmpty()){
            ToastUtils3.showToast("请输入总金额")
            return false
        }
        return true
    }

    /**
     * Builds the stock body from the form. It returns null only when neither radio button is
     * checked.
     */
    override fun checkSubmit(isSyncUpload: Boolean): PostPack? {
        if (!isSyncUpload && isLoadingVisible(progressRoot)){
            ToastUtils3.showToast("正在提交")
        }
        val countStr = findViewById<CommonEditItemKt>(R.id.ctiSundryCount).rightText
        // "5" gives 5. Text that does not parse gives a null count.
        val count = countStr?.toBigDecimalOrNull()?.toInt()
        // The amount is converted to cents and the fraction is truncated. For example, "12.34"
        // gives 1234 and "1.005" gives 100. Parsing relies on preCheckSubmit having rejected an
        // empty amount.
        val price = (BigDecimal(findViewById<CommonEditItemKt>(R.id.ctiSundryPrice).rightText.toString())*BigDecimal("100")).toLong()
        val remark = findViewById<EditText>(R.id.et_stock_in).text.toString().trim()
        val attachment = getAttachmentModels()
        // This is empty unless an account was picked from the pay channel menu.
        val account = findViewById<CommonTextItem>(R.id.ctiSundryAccount).rightText.toString().trim()
        // The first checked radio button wins: rbStockIn gives "in" and rbStockOut gives "out". If
        // neither is checked, a toast is shown and null is returned.
        val type = when(true){
            findViewById<RadioButton>(R.id.rbStockIn).isChecked->"in"
            findViewById<RadioButton>(R.id.rbStockOut).isChecked->"out"
            else-> {
                ToastUtils2.showToastMessage("请设置操作项！")
                return null
            }
        }
        return PostPack.addStockIn(sundryId,sundryInstanceId,type,count,remark,attachment,price,account)
    }

    override fun allMediaUploadOssSuccessToSubmit() {
        // The success callback shows a toast and logs the time. Closing the screen happens in
        // submit's completion branch.
        submit {
            ToastUtils3.showToast("提交成功")
            Logger.e("提交成功"+DateUtils.formatMillis(Date().time, "yyyy-MM-dd HH:mm:ss.SSS"))
        }
    }

    private fun submit(onNext :Consumer<EmptyResult>) {
        // Passing true skips the "in progress" toast in checkSubmit. A null body stops here,
        // before the loading layout is shown.
        val checkSubmit = checkSubmit(true) ?:return
        Logger.e("开始上传"+DateUtils.formatMillis(Date().time, "yyyy-MM-dd HH:mm:ss.SSS"))
        showLoadingLayout(findViewById<LibPlRelativeLayout>(R.id.progress_root), R.string.plr_loading_l)
        addDisposable(
            sundryApi.stockIn(checkSubmit)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // The caller's consumer receives the EmptyResult.
                onNext.accept(it)
            },{
                // Failures are logged with a timestamp, and the screen stays open.
                RequestUiUtils.handleRequestError(it, null, progressRoot)
                Logger.e(it,"提交出错"+DateUtils.formatMillis(Date().time, "yyyy-MM-dd HH:mm:ss.SSS"))
            },{
                RequestUiUtils.handleRequestError(null, null, findViewById<LibPlRelativeLayout>(R.id.progress_root))
                // After a successful stream completes, the activity closes.
                this.finish()
            })
        )

    }
}
