/*
 * Screen for writing a follow-up record for a lead: text, media attachments handled by the base
 * class, an optional contact method picked on another screen, and an optional next follow-up time.
 * The lead id arrives as the "leads id" extra set by start. Tapping the title's right view clears
 * focus, hides the keyboard and calls the base class's syncUploadAndSubmit, which preCheckSubmit
 * gates. When the base class calls allMediaUploadOssSuccessToSubmit, submit builds a PostPack via
 * checkSubmit and posts it through TeacherApi.updateActivity. mStudentContact and nextFollowTime
 * are filled by the UI and read only when the pack is built.
 */
package com.telrera.manban.ui.common.forms

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.orhanobut.logger.Logger
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.telrera.manban.R
import com.telrera.manban.api.TeacherApi
import com.telrera.manban.api.bean.OneActivity
import com.telrera.manban.api.body.PostPack
import com.telrera.manban.ext.utils.DateUtils
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ext.utils.ToastUtils3
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.view.CommonTextItem
import com.telrera.manban.ui.me.activity.student_info.CheckContactMethodActivity
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.BaseAddSubActivity
import io.github.dalbeno.libprogresslayout.isLoadingVisible
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import java.util.Date
import java.util.Locale

@SuppressLint("AutoDispose")
open class CrmAddFollowUpRecordActivity : BaseAddSubActivity() {

    override val isNewSelImageAndVideo: Int = 1
    /**
     * Created from retrofit on first access, which happens only in submit.
     */
    val teacherApi by lazy { retrofit.create(TeacherApi::class.java) }
    /**
     * Stays empty until a contact method comes back in onActivityResult, and is sent unchanged in
     * the PostPack.
     */
    var mStudentContact:String = ""
    override fun getAudioLinearLayout(): LinearLayout {
        return findViewById(R.id.audioLinearLayout)  }

    override fun getFileLinearLayout(): LinearLayout {
        return findViewById(R.id.fileLinearLayout) }

    override fun clearEditViewFocus() {
        findViewById<EditText>(R.id.tvContent).clearFocus()
    }

    override fun getBottomMenuButtonsLinearLayout(): LinearLayout? {
        return findViewById(R.id.linearLayout_menus_group)
    }

    override fun getRecyclerView(): RecyclerView {
        return findViewById(R.id.recyclerView)
    }

    override fun getDataFromLastContext() {}

    override fun initOtherView() {
        initRecyclerView()
        initLinearLayoutMenuButtons(findViewById<LinearLayout>(R.id.linearLayout_menus_group))
        // The chosen contact comes back in onActivityResult, which checks only the result code and
        // not this request code 100.
        findViewById<ConstraintLayout>(R.id.cl_check_add_contact_method).setOnClickListener { v ->
            startActivityForResult(Intent(this, CheckContactMethodActivity::class.java), 100)
        }
         // The back arrow in the title group closes the screen without saving.
         findViewById<View>(R.id.fl_title_group).findViewById<AppCompatImageView>(R.id.tvLeft).setOnClickListener { v ->
             finish()
        }
    }

    override fun initStatusBar() {
        statusBarPlaceholder?.apply {
            StatusBarUtils.setStatusBar(
                this@CrmAddFollowUpRecordActivity,
                StatusBarStyle.LIGHT,
                this,
                R.color.colorffffff,
                R.color.color2D000000
            )
        }
    }

    override fun initTitleGroup() {
        super.initTitleGroup()
        tvTitle?.setText("添加跟进记录")
        tvRight?.apply {
            setOnClickListener { v ->
                clearEditViewFocus()
                DeviceUtils.hideSoftInput(tvRight)
                syncUploadAndSubmit()
            }
        }
         // Focus and keyboard are cleared first so the picker is not covered by the soft input.
         findViewById<CommonTextItem>(R.id.ctiNextFollowTime).apply {
             setOnClickListener { v ->
                 clearEditViewFocus()
                 DeviceUtils.hideSoftInput(v)
                 showTimePickerView()
             }
         }
    }

    // 下次跟进时间，单位为秒
    private var nextFollowTime :Long? = null

    /**
     * The flags show year, month, day and hour only. The picked date is stored in seconds, e.g.
     * 1700000000000 ms becomes 1700000000, and the item shows it as "yyyy-MM-dd HH:mm".
     */
    private fun showTimePickerView(){
        val timePickerView = TimePickerBuilder(this
        ) { date, v ->
            val transDate = date.time / 1000
            nextFollowTime = transDate
            findViewById<CommonTextItem>(R.id.ctiNextFollowTime).setRightText(DateUtils.formatSeconds(transDate, "yyyy-MM-dd HH:mm"))
        }.setType(booleanArrayOf(true, true, true, true, false, false)).isCenterLabel(false).build()

        // Reopening the picker starts at the previous choice, converting seconds back to
        // milliseconds. With no prior choice it starts at the current hour with minutes, seconds
        // and milliseconds zeroed, e.g. 14:37:12 becomes 14:00:00.
        nextFollowTime?.let {
            val instance = Calendar.getInstance(Locale.getDefault())
            instance.time = Date(it * 1000)
            timePickerView.setDate(instance)
        }?:let {
            // 未选择过时间时，默认当前整点
            val instance = Calendar.getInstance(Locale.getDefault())
            instance[Calendar.MINUTE] = 0
            instance[Calendar.SECOND] = 0
            instance[Calendar.MILLISECOND] = 0
            timePickerView.setDate(instance)
        }

        timePickerView.show()
    }


    /**
     * A visible loading layer means a submit is in flight, so a second tap is refused.
     */
    override fun preCheckSubmit(): Boolean {
        if (progressRoot.isLoadingVisible()) { //如果正在提交
            ToastUtils3.showToast("正在提交")
            return false
        }
        // Rejects only when text, image/video list, local audio and document files are all empty.
        // Whitespace-only text passes, since isEmpty is used rather than isBlank.
        if (findViewById<EditText>(R.id.tvContent).text.toString().isEmpty() &&
            listMedias.isEmpty() &&
            localAudioMedias.isEmpty() &&
            serverMediasForDocFile.isEmpty()
        ) {
            ToastUtils3.showToast("请添加跟进内容或媒体信息")
            return false
        }
        return true
    }

    override fun checkSubmit(isAllMediaUploadSuccess: Boolean): PostPack?{
        if (!isAllMediaUploadSuccess && progressRoot.isLoadingVisible()) { //如果正在提交
            ToastUtils3.showToast("正在提交")
        }

        val tvContent = findViewById<EditText>(R.id.tvContent).text.toString()

        // A missing lead id falls back to -1. nextFollowTime is null when no time was picked.
        return PostPack.updateActivity(intent.getIntExtra("leads id",-1),tvContent,attachmentModels,mStudentContact,nextFollowTime)
    }

    override fun allMediaUploadOssSuccessToSubmit() {
        // The success callback only shows a toast and logs. Closing the screen happens in submit's
        // completion handler.
        submit(Consumer {
            ToastUtils3.showToast("提交成功")
            Logger.i("提交成功${DateUtils.formatMillis(Date().time,"yyyy-MM-dd HH:mm:ss.SSS")}")

        })
    }

    private fun submit(onNext: Consumer<OneActivity>) {
        // Stops quietly if checkSubmit yields no pack.
        val pack = checkSubmit(true) ?: return
        Logger.i("开始上传${DateUtils.formatMillis(Date().time,"yyyy-MM-dd HH:mm:ss.SSS")}")
        // addDisposable registers the request with the base class. A failure goes to
        // RequestUiUtils with progressRoot and is logged, but does not finish the activity, so the
        // user stays on the form. Only onComplete calls finish.
        addDisposable(teacherApi.updateActivity(pack)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onNext.accept(it) }, {
                RequestUiUtils.handleRequestError(it, null, progressRoot)
                Logger.e(it, "提交出错${DateUtils.formatMillis(Date().time,"yyyy-MM-dd HH:mm:ss.SSS")}")
            }) {
                finish()
            })
    }

    override fun layoutId(): Int  = R.layout.activity_crm_add_follow_up_record


    override fun onPause() {
        super.onPause()
        // The keyboard is hidden whenever the screen is paused.
        DeviceUtils.hideSoftInput(tvRight)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
             // 选择联系方式页返回
             if(resultCode==200){
                 val contactType = data!!.getStringExtra("contactType")
                 if (contactType!=null){
                     findViewById<TextView>(R.id.goto_xuanze).setText(contactType)
                     mStudentContact = contactType
                 }
             }

    }

    companion object {
        /**
         * The lead id must be passed here, because checkSubmit reads it back from the same "leads
         * id" key.
         */
        fun start(context: Context, leadsId: Int) {
            context.startActivity(Intent(context, CrmAddFollowUpRecordActivity::class.java).also {
                it.putExtra("leads id", leadsId)
            })
        }
    }
}
