/*
 * Edits an existing student follow-up record, prefilled from the extras that start packs into the
 * intent. initOtherView reads those extras into the views and resets the server-side media list.
 * The contact method can be changed through CheckContactMethodActivity. Tapping the right title
 * button hides the keyboard and calls syncUploadAndSubmit. When allMediaUploadOssSuccessToSubmit
 * is invoked, submit builds a PostPack from the current views and sends it through teacherApi,
 * posts a refresh event, and finishes the screen once the request completes.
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
import com.telrera.manban.api.bean.ActivityBean
import com.telrera.manban.api.bean.AddOrUpdateActivityResult
import com.telrera.manban.api.bean.base.Attachment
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
import io.github.dalbeno.libprogresslayout.isLoadingVisible
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.parceler.Parcels
import java.util.Date

/**
 * 编辑跟进记录
 */
@SuppressLint("AutoDispose")
open class UpdateFollowUpRecordActivity : BaseAddSubActivity() {

    override val isNewSelImageAndVideo = 1
    /**
     * Created from the inherited retrofit instance on first access, so the API proxy is only built
     * when a submit actually happens.
     */
    val teacherApi: TeacherApi by lazy {
        retrofit.create(TeacherApi::class.java)
    }

    /**
     * Contact-method text sent with the update. It is filled from the intent extra, then
     * overwritten by each picker result, and stays empty if neither supplies a value.
     */
    var mStudentContact = ""

    companion object {

        /**
         * The extra keys written here must match the ones read in initOtherData and checkSubmit.
         * The attachments are wrapped with Parceler, so initOtherData has to unwrap them with
         * Parcels.unwrap.
         */
        fun start(activity: Context, entry: ActivityBean) {
            Intent(activity, UpdateFollowUpRecordActivity::class.java).apply {
                putExtra("student_activity_id", entry.id)
                putExtra("save_to_moment", entry.save_to_moment)
                putExtra("contact_method_desc", entry.contact_method_desc)
                putExtra("content", entry.content)
                putExtra("Attachments", Parcels.wrap(entry.attachments))
                activity.startActivity(this)
            }
        }
    }

    override fun getAudioLinearLayout(): LinearLayout = findViewById(R.id.audioLinearLayout)

    override fun getFileLinearLayout(): LinearLayout = findViewById(R.id.fileLinearLayout)

    override fun getBottomMenuButtonsLinearLayout(): LinearLayout? =
        findViewById(R.id.linearLayout_menus_group)

    /**
     * The refresh event carries the returned activity id. If the result, the student_activity or
     * its id is null, 0 is posted instead.
     */
    override fun allMediaUploadOssSuccessToSubmit() {
        submit {
            EventBus.getDefault().post(
                RefreshStudentActivityEvent(it?.student_activity?.id?.toInt() ?: 0)
            )
            ToastUtils3.showToast("提交成功")
            Logger.e("提交成功" + DateUtils.formatMillis(Date().time, "yyyy-MM-dd HH:mm:ss.SSS"))
        }
    }

    override fun clearEditViewFocus() {
        findViewById<EditText>(R.id.tvContent).clearFocus()
    }

    override fun getRecyclerView(): RecyclerView = findViewById(R.id.recyclerView)

    /**
     * A missing content extra becomes an empty edit box. A missing contact extra leaves both the
     * label and mStudentContact untouched.
     */
    open fun initOtherData() {
        val contactWay = intent.getStringExtra("contact_method_desc")
        contactWay?.let {
            mStudentContact = it
            findViewById<TextView>(R.id.goto_xuanze).text = it
        }
        val content = intent.getStringExtra("content") ?: ""
        findViewById<EditText>(R.id.tvContent).setText(content)

        // If the record was already saved to moments, the checkbox row is hidden and the alternate
        // row is shown. Otherwise the opposite applies.
        if (intent.getBooleanExtra("save_to_moment", false)) {
            findViewById<LinearLayout>(R.id.isSaveCzda_check).visibility = View.GONE
            findViewById<LinearLayout>(R.id.isSaveCzda_2).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.isSaveCzda_check).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.isSaveCzda_2).visibility = View.GONE
        }

        val list = Parcels.unwrap<List<Attachment>>(intent.getParcelableExtra("Attachments"))
        // Hands the record's existing attachments to the base class as server media, replacing
        // whatever it held before.
        serverMediasReset(list)

    }

    override fun initOtherView() {
        // initOtherData runs first, so the server media are reset before the recycler view and the
        // menu buttons are initialised.
        initOtherData()
        initRecyclerView()
        initLinearLayoutMenuButtons(findViewById(R.id.linearLayout_menus_group))

        // Request code 100 is sent, but onActivityResult checks only the result code, not this
        // request code.
        findViewById<ConstraintLayout>(R.id.cl_check_add_contact_method).setOnClickListener {
            val intentTo: Intent = Intent(this, CheckContactMethodActivity::class.java)
            startActivityForResult(intentTo, 100)
        }

        findViewById<View>(R.id.fl_title_group)
            .findViewById<AppCompatImageView>(R.id.tv_title_left).setOnClickListener {
                finish()
            }
    }

    /**
     * Left empty because the incoming extras are read in initOtherData instead.
     */
    override fun getDataFromLastContext() {
    }

    override fun initStatusBar() {
        statusBarPlaceholder?.let {
            StatusBarUtils.setupStatusBar(
                this,
                StatusBarStyle.LIGHT,
                it,
                R.color.colorffffff, R.color.color2D000000
            )
        }
    }

    override fun layoutId(): Int = R.layout.activity_add_follow_up_record

    override fun initTitleGroup() {
        super.initTitleGroup()
        tvTitle?.text = "编辑跟进记录"

        // Clearing focus and hiding the keyboard happen before the upload starts.
        tvRight?.setOnClickListener {
            clearEditViewFocus()
            DeviceUtils.hideSoftInput(tvRight)

            syncUploadAndSubmit()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 200 is handled. For that code, data must not be null, since it is
        // dereferenced with a non-null assertion.
        if (resultCode == 200) {
            data!!.getStringExtra("contactType")?.let {
                findViewById<TextView>(R.id.goto_xuanze).text = it
                findViewById<TextView>(R.id.goto_xuanze).visibility = View.VISIBLE
                mStudentContact = it
            }
        }
    }

    override fun onPause() {
        super.onPause()
        DeviceUtils.hideSoftInput(tvRight)
    }

    /**
     * Blocks a second submit while the loading layer is visible. It also blocks an empty record:
     * empty text with no images or videos, no local audio and no documents. For example, blank
     * text plus one audio clip passes the check.
     */
    override fun preCheckSubmit(): Boolean {
        if (progressRoot.isLoadingVisible()) {
            ToastUtils3.showToast("正在提交")
            return false
        }

        if ((findViewById<EditText>(R.id.tvContent).text.toString().isEmpty()) &&
            listMedias.isEmpty() &&
            localAudioMedias.isEmpty() &&
            serverMediasForDocFile.isEmpty()
        ) {
            ToastUtils3.showToast("请添加跟进内容或媒体信息")
            return false
        }

        return true
    }

    /**
     * Always returns a pack. When loading is visible and loadingContinue is false, the toast is
     * only a warning and does not stop the pack from being built. If the id extra is absent, -1 is
     * sent as the record id.
     */
    override fun checkSubmit(loadingContinue: Boolean): PostPack? {
        if (!loadingContinue && progressRoot.isLoadingVisible()) {
            ToastUtils3.showToast("正在提交")
        }
        val string = findViewById<EditText>(R.id.tvContent).text.toString()
        return PostPack.updateStudentFollowUpRecord(
            intent.getIntExtra(
                "student_activity_id",
                -1
            ),
            string,
            attachmentModels,
            findViewById<CommonSwitchItem>(R.id.csiMsgSwitch).isChecked,
            mStudentContact
        )
    }

    /**
     * The request runs on the io scheduler and delivers to the main thread. Its disposable is
     * registered through addDisposable. An error goes to RequestUiUtils together with progressRoot
     * and does not close the screen.
     */
    private fun submit(onNext: Consumer<AddOrUpdateActivityResult>) {
        // Passing true means the submitting toast in checkSubmit never fires from this path.
        checkSubmit(true)?.let {
            //提交
            Logger.e("开始上传" + DateUtils.formatMillis(Date().time, "yyyy-MM-dd HH:mm:ss.SSS"))
            addDisposable(
                teacherApi
                    .updateStudentFollowUpRecord(it)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { result -> onNext.accept(result) },
                        { t ->
                            RequestUiUtils.handleRequestError(t, null, progressRoot)
                            Logger.e(
                                t,
                                "提交出错" + DateUtils.formatMillis(Date().time, "yyyy-MM-dd HH:mm:ss.SSS")
                            )
                        },
                        {
                            // Runs on completion, after onNext has already posted the event and
                            // shown the success toast.
                            finish()
                        })
            )
        }
    }
}
