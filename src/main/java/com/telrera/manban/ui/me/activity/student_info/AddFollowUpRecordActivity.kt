/*
 * Screen for writing a follow-up record for one student, made up of text, attached media, a
 * message switch and a chosen contact method, which it sends through TeacherApi. Callers open it
 * with start, which puts the student and lesson ids into the intent, and getDataFromLastContext
 * reads them back. Tapping the title's right button clears focus, hides the keyboard and calls the
 * base class's syncUploadAndSubmit. When the base class calls allMediaUploadOssSuccessToSubmit,
 * checkSubmit builds the PostPack and submit posts it on an io thread, handling the reply on the
 * main thread before the screen finishes.
 */
package com.telrera.manban.ui.me.activity.student_info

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

import com.telrera.manban.R
import com.telrera.manban.api.TeacherApi
import com.telrera.manban.api.bean.AddOrUpdateActivityResult
import com.telrera.manban.api.body.PostPack
import com.telrera.manban.ext.utils.DateUtils
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ext.utils.ToastUtils3
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.view.CommonSwitchItem
import com.telrera.manban.ui.reactnative.modules.RefreshStudentActivityEvent
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.BaseAddSubActivity

import com.orhanobut.logger.Logger

import io.reactivex.functions.Consumer

import java.util.Date

import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

@SuppressLint("AutoDispose")
class AddFollowUpRecordActivity : BaseAddSubActivity() {

    companion object {
        /**
         * Passes -1 as the lesson id, which checkSubmit later turns into null.
         */
        fun start(activity: Context, studentId:Int) {
            start(activity, studentId, -1)
        }

        fun start(activity: Context, studentId:Int, lessonId: Int) {
            // The extra keys must match the ones read in getDataFromLastContext.
            val intent =  Intent(activity, AddFollowUpRecordActivity::class.java)
            intent.putExtra("student_id", studentId)
            intent.putExtra("lesson_id", lessonId)
            activity.startActivity(intent)
        }
    }

    /**
     * Returned to the base class through isNewSelImageAndVideo.
     */
    private val SEL_IMAGE_AND_VIDEO_FLAG = 1
    val teacherApi: TeacherApi by lazy {
        retrofit.create(TeacherApi::class.java)
    }

    /**
     * Holds the contact type returned by CheckContactMethodActivity; if none is picked it stays
     * empty and is sent as is.
     */
    var mStudentContact = ""

    var studentId:Int = -1
    /**
     * Nullable because checkSubmit replaces the -1 default with null.
     */
    var lessonId:Int? = -1

    protected override fun layoutId(): Int {
        return R.layout.activity_add_follow_up_record
    }

    /**
     * Rejects a tap while the progress layout shows loading. It also rejects one where the trimmed
     * text and all three media collections are empty, so text of only spaces with no media counts
     * as empty.
     */
    override fun preCheckSubmit(): Boolean {
        if (io.github.dalbeno.libprogresslayout.isLoadingVisible(progressRoot)) {
            ToastUtils3.showToast("正在提交")
            return false
        }
        val content: String = findViewById<EditText>(R.id.tvContent).getText().toString().trim()

        if (content.isEmpty() &&
            listMedias.isEmpty() &&
            localAudioMedias.isEmpty() &&
            serverMediasForDocFile.isEmpty()) {
            ToastUtils3.showToast("请添加跟进内容或媒体信息")
            return false
        }
        return true
    }

    override fun checkSubmit(loadingContinue: Boolean): PostPack? {
        if (loadingContinue == false) {
            if (io.github.dalbeno.libprogresslayout.isLoadingVisible(progressRoot)) {
                ToastUtils3.showToast("正在提交")
            }
        }

        // Unlike preCheckSubmit, the content is sent untrimmed.
        val content: String = findViewById<EditText>(R.id.tvContent).getText().toString()
        val tempAttachmentModels = attachmentModels

        // For example, start(activity, 5) stores -1 here, which becomes null so no lesson is
        // attached. The field itself is changed, so later calls also see null.
        if (lessonId != null && lessonId!! == -1) {
            lessonId = null
        }

        return PostPack.addStudentFollowUpRecord(studentId, lessonId, content,
                tempAttachmentModels, findViewById<CommonSwitchItem>(R.id.csiMsgSwitch).isChecked, mStudentContact)
    }

    protected override fun getDataFromLastContext() {
        val intent2: Intent = intent
        // Both ids fall back to -1 when the extra is missing.
        studentId = intent2.getIntExtra("student_id", -1)
        lessonId = intent2.getIntExtra("lesson_id", -1)
    }

    protected override fun initStatusBar() {
        statusBarPlaceholder?.apply { StatusBarUtils.setupStatusBar(this@AddFollowUpRecordActivity, StatusBarStyle.LIGHT, this, R.color.colorffffff, R.color.color2D000000) }
    }

    protected override fun initTitleGroup() {
        super.initTitleGroup()
        tvTitle?.let { it.text = "添加跟进记录" }
        tvRight?.run {
            setOnClickListener {
                // Clears focus and hides the keyboard before the upload and submit chain begins.
                clearEditViewFocus()
                DeviceUtils.hideSoftInput(tvRight)
                syncUploadAndSubmit()
            }
        }
    }

    protected override fun initOtherView() {

        initRecyclerView()

        initLinearLayoutMenuButtons(findViewById<LinearLayout>(R.id.linearLayout_menus_group)) //初始化底部菜单的按钮

        findViewById<ConstraintLayout>(R.id.cl_check_add_contact_method).setOnClickListener {
            // Uses request code 100, but onActivityResult checks only the result code.
            startActivityForResult(Intent(this@AddFollowUpRecordActivity, CheckContactMethodActivity::class.java),100)
        }

        findViewById<View>(R.id.fl_title_group).findViewById<AppCompatImageView>(R.id.back_iv).setOnClickListener { finish() }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 200 is handled, and data is then required to be non-null. A null
        // contactType leaves both the label and mStudentContact unchanged.
        if (resultCode == 200) {
            val contactType = data!!.getStringExtra("contactType")
            if (contactType != null) {
                findViewById<TextView>(R.id.goto_xuanze).setText(contactType)
                mStudentContact = contactType
            }
        }
    }


    ///////////////////////////////////////////////////////////////////////////
    // 底部菜单按钮初始化
    ///////////////////////////////////////////////////////////////////////////

    override val isNewSelImageAndVideo: Int
        get() = SEL_IMAGE_AND_VIDEO_FLAG.toInt()

    override fun getBottomMenuButtonsLinearLayout(): LinearLayout? {
        return findViewById(R.id.linearLayout_menus_group)
    }


    ///////////////////////////////////////////////////////////////////////////
    // 键盘相关
    ///////////////////////////////////////////////////////////////////////////

    protected override fun onPause() {
        super.onPause()

        // Hides the keyboard whenever the screen leaves the foreground.
        DeviceUtils.hideSoftInput(tvRight)
    }

    ///////////////////////////////////////////////////////////////////////////
    // 其它View
    ///////////////////////////////////////////////////////////////////////////


    override fun getRecyclerView(): RecyclerView {
        return findViewById(R.id.recyclerView)
    }

    override fun getFileLinearLayout(): LinearLayout {
        return findViewById(R.id.fileLinearLayout)
    }

    override fun getAudioLinearLayout(): LinearLayout {
        return findViewById(R.id.audioLinearLayout)
    }
    override fun allMediaUploadOssSuccessToSubmit() {
        // Posts the new activity id as an Int so listeners can refresh. If the reply, its
        // student_activity or its id is null, the event carries 0 instead.
        submit({ data ->

                data?.student_activity?.id?.let {
                    org.greenrobot.eventbus.EventBus.getDefault().post(RefreshStudentActivityEvent(it.toInt()))
                }?:org.greenrobot.eventbus.EventBus.getDefault().post(RefreshStudentActivityEvent(0))

                ToastUtils3.showToast("提交成功")
                Logger.e("提交成功" + DateUtils.formatMillis(Date().time, "yyyy-MM-dd HH:mm:ss.SSS"))
            }
        )
    }

    /**
     * Called from the title button so the text field loses focus before submitting.
     */
    override fun clearEditViewFocus() {
        findViewById<EditText>(R.id.tvContent).clearFocus()
    }



    private fun submit(consumer : Consumer<AddOrUpdateActivityResult>) {
        // Rebuilds the pack with loadingContinue true, and returns without a request when the pack
        // is null.
        var pp: PostPack? = checkSubmit(true);
        if (pp == null) return
        Logger.e("开始上传" + DateUtils.formatMillis(Date().time, "yyyy-MM-dd HH:mm:ss.SSS"))
        addDisposable(teacherApi.addStudentFollowUpRecord(pp!!)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())

                .subscribe({
                    // Hands the server reply to the success callback from
                    // allMediaUploadOssSuccessToSubmit on the main thread.
                    consumer!!.accept(it)
                }, {
                    // On error the failure is reported through RequestUiUtils and logged. The
                    // completion callback does not run, so the screen stays open.
                    RequestUiUtils.handleRequestError(it, null, progressRoot)
                    Logger.e(it, "提交出错" + DateUtils.formatMillis(Date().time, "yyyy-MM-dd HH:mm:ss.SSS") )
                }, {
                    // Runs only after the request completes without error, closing the screen
                    // after the success callback.
                    finish()
                })
        )
    }
}
