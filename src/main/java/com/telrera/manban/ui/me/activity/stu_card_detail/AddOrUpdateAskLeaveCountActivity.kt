/*
 * Lets the user set, change or cancel the free leave count of one order-rights record, identified
 * by the id passed in the intent. The companion start overloads pack id, title and optionally the
 * current count into the intent, and initOtherView reads them back to set up the numeric field,
 * the title text, the cancel button and the purchase-time note. Tapping the right title button
 * calls the inherited syncUploadAndSubmit, and the allMediaUploadOssSuccessToSubmit override posts
 * the count through submit. Both the submit and cancel requests run on the io scheduler, deliver
 * results on the main thread and are registered through addDisposable.
 */
package com.telrera.manban.ui.me.activity.stu_card_detail

import android.app.Activity
import android.content.Intent
import android.text.InputFilter
import android.text.InputType
import android.text.method.DigitsKeyListener
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.telrera.manban.R
import com.telrera.manban.api.OrderRightsApi
import com.telrera.manban.api.bean.base.EmptyResult
import com.telrera.manban.api.body.PostPack
import com.telrera.manban.ext.utils.DateUtils
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ext.utils.ToastUtils3
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.BaseAddSubActivity
import com.telrera.manban.ui.util.MvpSpUtils
import com.orhanobut.logger.Logger
import io.github.dalbeno.libprogresslayout.isLoadingVisible
import io.github.dalbeno.libprogresslayout.showLoadingLayout
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.activity_add_ask_leave_count.*
import java.util.Date

open class AddOrUpdateAskLeaveCountActivity : BaseAddSubActivity() {
    /**
     * Created on first use from the inherited retrofit instance, so it needs that instance to be
     * ready before the first request.
     */
    val orderRightsApi by lazy { retrofit.create(OrderRightsApi::class.java) }

    /**
     * Stays -1 when the intent carries no id, and that value is sent as is by both the submit and
     * cancel requests.
     */
    var order_rights_id: Int = -1
    var acticity_title: String? = null
    /**
     * The caller shows the loading layout first, and the activity closes after a result, after an
     * error once it has been reported, and after completion.
     */
    fun cancleAskLeaveCount() {
        addDisposable(orderRightsApi.cancle_free_ask_for_leave_count(PostPack.cancelAskFreeLeaveCount(order_rights_id))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    ToastUtils3.showToast("取消成功")
                    finish()
                }, {
                    RequestUiUtils.handleRequestError(it, null, progressRoot)
                    finish()

                }, {
                    finish()

                }))
    }

    companion object {
        /**
         * Leaves the count extra out, so initOtherView reads -1 for it and the field starts empty.
         */
        fun start(activity: Activity, order_rights_id: Int, title: String) {
            val intent = Intent(activity, AddOrUpdateAskLeaveCountActivity::class.java).apply {
                putExtra("order_rights_id", order_rights_id)
                putExtra("title", title)
            }
            activity.startActivity(intent)
        }

        /**
         * Passes the current count so the screen opens with it already in the field.
         */
        fun start(activity: Activity, order_rights_id: Int, title: String, ask_leave_count: Int) {
            val intent = Intent(activity, AddOrUpdateAskLeaveCountActivity::class.java).apply {
                putExtra("order_rights_id", order_rights_id)
                putExtra("title", title)
                putExtra("ask_leave_count", ask_leave_count)
            }
            activity.startActivity(intent)
        }
    }


    /**
     * Blocks a second submit while the loading layout is showing, and otherwise accepts only a
     * positive count: "12" passes, "0" shows the zero toast, and a null or empty text shows the
     * empty toast.
     */
    override fun preCheckSubmit(): Boolean {
        if (isLoadingVisible(progressRoot)) {
            ToastUtils3.showToast("正在提交")
            return false
        }

        et_Input_ask_leave_count.rightText?.let {
            if (it.length >= 1) {
                // The field accepts only digits, up to four of them, so toInt cannot see a sign or
                // overflow and the largest value is 9999.
                if (it.toInt() != 0 && it.toInt() >= 0) {
                    return true
                }
                ToastUtils3.showToast("可请假次数不能为0次")
                return false
            }
        }
        ToastUtils3.showToast("可请假次数不能为空")
        return false
    }

    override fun getFileLinearLayout(): LinearLayout = fileLinearLayout

    override fun getBottomMenuButtonsLinearLayout(): LinearLayout? = null


    override fun clearEditViewFocus() {
    }

    override fun getRecyclerView(): RecyclerView = recyclerView


    /**
     * Performs no validation and only builds the request body, with a null count when the field
     * text is null.
     */
    override fun checkSubmit(silent: Boolean): PostPack? {
        if (!silent && isLoadingVisible(progressRoot)) ToastUtils3.showToast("正在提交")

        return PostPack.askFreeLeaveCount(order_rights_id, et_Input_ask_leave_count.rightText?.toInt())
    }

    override fun layoutId(): Int = R.layout.activity_add_ask_leave_count

    override fun initStatusBar() {
        statusBarPlaceholder?.let { StatusBarUtils.setupStatusBar(this, StatusBarStyle.LIGHT, it, lightBackgroundRes = R.color.colorffffff, darkBackgroundRes = R.color.color2D000000) }

    }

    override fun initTitleGroup() {
        super.initTitleGroup()
        // The lambda parameter is reused as the view given to hideSoftInput, so the keyboard
        // closes before the upload and submit start.
        tvRight?.let { tvRight ->
            tvRight.setOnClickListener {
                clearEditViewFocus()
                DeviceUtils.hideSoftInput(tvRight)
                syncUploadAndSubmit()
            }
        }
    }

    override fun initOtherView() {
        // The digit-only key listener together with the four-character length filter keeps
        // preCheckSubmit's parse within range.
        et_Input_ask_leave_count.etRight.keyListener = DigitsKeyListener.getInstance("1234567890")
        et_Input_ask_leave_count.etRight.inputType = (InputType.TYPE_CLASS_NUMBER)
        et_Input_ask_leave_count.etRight.filters = arrayOf(InputFilter.LengthFilter(4))

        order_rights_id = intent.getIntExtra("order_rights_id", -1)
        acticity_title = intent.getStringExtra("title")
        // -1 is the marker for a missing count; any other value, including 0, is written into the
        // field.
        intent.getIntExtra("ask_leave_count", -1).let {
            if (it != -1)
                et_Input_ask_leave_count.setRightText(it.toString())
        }
        // The cancel button is hidden only when the title equals the add-screen title, so any
        // other title, or a null one, shows it.
        if (acticity_title == "添加可请假次数") {
            ask_leave_count_cancle.visibility = View.GONE
        } else {
            ask_leave_count_cancle.visibility = View.VISIBLE
        }
        fl_title_group.findViewById<TextView>(com.telrera.manban.R.id.tv_title).text = acticity_title
        fl_title_group.findViewById<AppCompatImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        ask_leave_count_cancle.setOnClickListener {
            // The loading layout shown here is what makes preCheckSubmit reject a submit while the
            // cancel request is running.
            showLoadingLayout(progressRoot, R.id.ForZy_ImageViewId1)
            cancleAskLeaveCount()
        }
        // The note is shown only when a purchase timestamp is stored, and DateUtils.formatSeconds
        // treats that value as seconds.
        MvpSpUtils.getString("权益详情页课包的购买时间戳")?.let {
            tv_ask_leave_count_desc.visibility = View.VISIBLE
            tv_ask_leave_count_desc.text = "在${DateUtils.formatSeconds(it, "yyyy年MM月dd日 HH:mm:ss")}（本次购课时间）之后的课节才可使用请假次数，使用请假次数不扣课时，超过请假次数自动扣课时。"
        }
    }

    override fun getAudioLinearLayout(): LinearLayout = audioLinearLayout

    override fun getDataFromLastContext() {
    }

    /**
     * Shows the success toast from the onNext consumer, while closing the screen is left to the
     * completion handler in submit.
     */
    override fun allMediaUploadOssSuccessToSubmit() {
        submit(Consumer {
            ToastUtils3.showToast("提交成功")
            Logger.e("提交成功" + DateUtils.formatMillis(Date().time, "yyyy-MM-dd HH:mm:ss.SSS"))
        })
    }

    private fun submit(onNext: Consumer<EmptyResult>) {

        // Calls checkSubmit in silent mode, so no busy toast appears here, and nothing is sent if
        // it returns null.
        val submitPostPack: PostPack = checkSubmit(true) ?: return
        Logger.e("开始上传" + DateUtils.formatMillis(Date().time, "yyyy-MM-dd HH:mm:ss.SSS"))
        addDisposable(orderRightsApi.free_ask_for_leave_count(submitPostPack)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, {
                    // An error reports the failure and logs it but keeps the screen open, so the
                    // user can try again.
                    RequestUiUtils.handleRequestError(it, null, progressRoot)
                    Logger.e(it, "提交出错" + DateUtils.formatMillis(Date().time, "yyyy-MM-dd HH:mm:ss.SSS"))
                }, {
                    // Runs only when the request completes, so the screen closes after a
                    // successful submit.
                    finish()
                }))
    }

}
