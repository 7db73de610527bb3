/*
 * Runs a screen for assigning homework to one lesson: the lesson id comes from the intent, and the
 * teacher edits text and media, picks a deadline and sets an online-submission switch. A draft
 * saved for the same profile and lesson is restored on entry. An earlier assignment can be copied
 * in through a history picker started with request code 135. To send, submit builds a PostPack
 * through checkSubmit, which also deletes the draft, then sends it with AssignmentApi and closes
 * the screen on completion. Leaving by back or the left title icon either saves a Gson draft under
 * a key made of the class name, profile id and lesson id, deletes it, or keeps waiting.
 */
package com.telrera.manban.ui.sign.activity.lesson_detail_activity

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.bigkoo.pickerview.view.TimePickerView
import com.google.gson.Gson
import com.telrera.manban.R
import com.telrera.manban.api.AssignmentApi
import com.telrera.manban.api.bean.Moment
import com.telrera.manban.api.bean.base.AssignmentId
import com.telrera.manban.api.bean.base.DraftMoudle
import com.telrera.manban.api.body.PostPack
import com.telrera.manban.ext.utils.DateUtils
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ext.utils.ToastUtils2
import com.telrera.manban.ext.utils.ViewUtils
import com.telrera.manban.ui.common.dialog.bottom_menu_dialog.BottomMenuDialogX
import com.telrera.manban.ui.common.view.CommonSwitchItem
import com.telrera.manban.ui.common.view.CommonTextItem
import com.telrera.manban.ui.util.MvpSpUtils
import io.github.dalbeno.libprogresslayout.isLoadingVisible
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_add_assignments.*
import com.telrera.manban.progress.RequestUiUtils
import java.util.Calendar
import java.util.Date
import java.util.Locale
import org.parceler.Parcels

// 布置作业  activity_add_assignments
@SuppressLint("AutoDispose")
open class AddAssignmentsActivity : BaseAddSubActivity() {

    /**
     * 引用作业
     */
    var copyReview: Moment? = null

    override val isNewSelImageAndVideo = 1

    /**
     * 课时ID
     */
    var lessonId = -1

    /**
     * The same string is both the counter's placeholder and the marker the counter click tests, so
     * it must match exactly what is written to tv_text_count when the content is empty.
     */
    var itemHistoryContent = "复制之前作业内容"

    /**
     * Checks listMedias, while checkSubmit checks attachmentModels; either text or media is enough
     * to pass.
     */
    override fun preCheckSubmit(): Boolean {
        if (etContent.text.isNullOrEmpty() && listMedias.isEmpty()) {
            ToastUtils2.show("请输入作业内容",this@AddAssignmentsActivity)
            return false
        }
        return true
    }

    override fun checkSubmit(loadingContinue: Boolean): PostPack? {
        // With loadingContinue false, a visible progress layout means a request is already
        // running, so another tap is refused; submit passes true to skip this check.
        if (!loadingContinue && isLoadingVisible(progressRoot)) {
            ToastUtils2.show("正在提交", applicationContext)
            return null
        }
        // lessonId stays -1 when the intent had no lesson_id extra.
        if (lessonId < 0) {
            ToastUtils2.show("课节无效", this)
            return null
        }

        val content = etContent.text
        val attachmentModels = attachmentModels

        if (content.isNullOrEmpty() && attachmentModels.isEmpty()) {
            ToastUtils2.show("请输入作业内容",this@AddAssignmentsActivity)
            return null
        }

        val csiSubmitOnline = findViewById<CommonSwitchItem>(R.id.csiSubmitOnline).isChecked
        // The tag holds milliseconds, so dividing by 1000 gives seconds: 86,400,000 becomes
        // 86,400. An unset tag gives a null deadline.
        val deadLine = (findViewById<CommonTextItem>(R.id.ctiDeadLine).tag as Long?)?.div(1000L)
        // The draft is removed here, once a valid pack is built and before the request is sent.
        delDraft()

        return PostPack.assignmentsUpdate(
            lessonId,
            content.toString(),
            attachmentModels,
            deadLine,
            csiSubmitOnline
        )
    }

    /**
     * 所有媒体上传成功，才触发
     */
    override fun allMediaUploadOssSuccessToSubmit() {
        // The toast runs for each item the request emits; submit's completion action closes the
        // screen.
        submit(Consumer<AssignmentId> {
            ToastUtils2.show("提交成功", applicationContext)
        })
    }

    /**
     * Fills the form from a copied assignment. A null Moment leaves the text as it is, resets
     * media with null and turns the online switch off.
     */
    protected fun initSelReview(copyReview: Moment?) {

        copyReview?.content?.let {
            etContent.setText(it)
            etContent.setSelection(it.length)
        }
        serverMediasReset(copyReview?.attachments)
        copyReview?.deadline?.let {
            // The deadline is in seconds: 86,400 is formatted by formatSeconds, stored in the tag
            // as 86,400,000 ms and turned into a Date with the same factor for the picker.
            val timeInMillis = it.toLong()
            ctiDeadLine.tvRight.text = DateUtils.formatSeconds(timeInMillis, "yyyy年MM月dd日(EEE)")
            ctiDeadLine.tag = 1000 * timeInMillis
            val calendar = Calendar.getInstance(Locale.getDefault())
            // deadline 以秒为单位
            calendar.time = Date(timeInMillis * 1000)
            // Reading timePicker here creates it if it does not exist yet.
            timePicker.setDate(calendar)
        }

        csiSubmitOnline.setCheck(copyReview?.submit_online == true)

        // Repeats the TextWatcher's counter logic so the counter matches the copied text.
        if (copyReview?.content.isNullOrEmpty()) {
            tv_text_count.setTextColor(resources.getColor(R.color.themeColor))
            tv_text_count.text = itemHistoryContent
        } else {
            tv_text_count.setTextColor(resources.getColor(R.color.color8b8b8b))
            tv_text_count.text = "已输入${etContent.text.toString().length}个字"
        }
    }

    override fun initOtherView() {


        initRecyclerView(recyclerView)
        initLinearLayoutMenuButtons(findViewById(R.id.linearLayout_menus_group))

        // Branches the same way as onBackPressed.
        ivLeft?.setOnClickListener {
            if (checkSubmitting()) {
                whetherFinishThisActivity()
            } else {
                showCheckSubmit()
            }
        }

        // The default deadline is seven days from now, stored in milliseconds like a picked date;
        // a copied Moment or a picked date replaces it.
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DATE, 7)

        val timeInMillis = calendar.time
        findViewById<CommonTextItem>(R.id.ctiDeadLine).tvRight.text =
            DateUtils.formatMillis(timeInMillis.time, "yyyy年MM月dd日(EEE)")
        findViewById<CommonTextItem>(R.id.ctiDeadLine).tag = timeInMillis.time

        // Online submission starts switched on.
        findViewById<CommonSwitchItem>(R.id.csiSubmitOnline).setCheck(true)


        ctiDeadLine.setOnClickListener {
            clearEditViewFocus()
            ViewUtils.hideSoftKeyboard(it)
            // The isShowing check keeps an open picker from being shown again.
            if (!timePicker.isShowing) {
                timePicker.show()
            }
        }

        // The lambda toggles the switch itself, so each click flips isChecked once.
        csiSubmitOnline.disableSwitchBtnClick {
            clearEditViewFocus()
            findViewById<CommonSwitchItem>(R.id.csiSubmitOnline).setCheck(!findViewById<CommonSwitchItem>(R.id.csiSubmitOnline).isChecked)
        }

        etContent.addTextChangedListener(object : TextWatcher {
            @SuppressLint("SetTextI18n")
            override fun afterTextChanged(s: Editable?) {
                // Empty text turns the counter into the history-copy link. Otherwise it shows the
                // character count in grey: 12 characters give 已输入12个字.
                if (etContent.text.toString().isNotEmpty()) {
                    tv_text_count.setTextColor(resources.getColor(R.color.color8b8b8b))
                    tv_text_count.text = "已输入${etContent.text.toString().length}个字"
                } else {
                    tv_text_count.setTextColor(resources.getColor(R.color.themeColor))
                    tv_text_count.text = itemHistoryContent
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        })

        // Only the placeholder state opens the history picker; its result comes back in
        // onActivityResult with request code 135.
        tv_text_count.setOnClickListener {
            if (tv_text_count.text == itemHistoryContent) {
                HomeWorkHistorySelActivity.start(this, 135)
            }
        }
    }

    override fun initTitleGroup() {
        super.initTitleGroup()
        initTitleName()

        // The right title button is this screen's submit action.
        tvRight?.setOnClickListener {
            clearEditViewFocus()
            ViewUtils.hideSoftKeyboard(tvRight)
            syncUploadAndSubmit()
        }


    }

    /**
     * Open so that a subclass can set a different title.
     */
    open fun initTitleName() {
        tvTitle?.text = "布置作业"
    }

    override fun clearEditViewFocus() {
        etContent.clearFocus()
    }

    /**
     * Built lazily on first use; its callback writes to this activity's ctiDeadLine.
     */
    val timePicker: TimePickerView by lazy { createTimePicker(this@AddAssignmentsActivity) }

    val assignmentApi by lazy { retrofit.create(AssignmentApi::class.java) }

    override fun getAudioLinearLayout(): LinearLayout {
        return findViewById(R.id.audioLinearLayout)
    }

    override fun getFileLinearLayout(): LinearLayout {
        return findViewById(R.id.fileLinearLayout)
    }

    override fun getBottomMenuButtonsLinearLayout(): LinearLayout? {
        return findViewById(R.id.linearLayout_menus_group)
    }

    override fun getRecyclerView(): RecyclerView {
        return findViewById(R.id.recyclerView)
    }

    /**
     * lesson_id is read first because the draft key depends on it: profile id 7 and lesson 42 give
     * the key AddAssignmentsActivity742. A missing or empty entry leaves the form untouched.
     */
    override fun getDataFromLastContext() {

        lessonId = intent.getIntExtra("lesson_id", -1)
        var key = "AddAssignmentsActivity" + mSession.profileId + lessonId
        var jsonStr = MvpSpUtils.getString(key)

        if (jsonStr == null || jsonStr.isEmpty()) {
            return
        }
        jsonStr?.let {
            var mDraftMoudle = Gson().fromJson<DraftMoudle>(it, DraftMoudle::class.java)
            mDraftMoudle?.content?.let {
                etContent.setText(it)
                etContent.setSelection(it.length)
            }
            // When content is null the block above skips setText, and this branch shows the
            // placeholder.
            if (mDraftMoudle.content.isNullOrEmpty()) {
                tv_text_count.setTextColor(resources.getColor(R.color.themeColor))
                tv_text_count.text = itemHistoryContent
            } else {
                tv_text_count.setTextColor(resources.getColor(R.color.color8b8b8b))
                tv_text_count.text = "已输入${etContent.text.toString().length}个字"
            }
            // Attachments saved in the draft are restored into the media views.
            serverMediasReset(mDraftMoudle.attachments())

        }
    }

    override fun initStatusBar() {
        setSwipeBackEnable(false)
        statusBarPlaceholder?.let {
            StatusBarUtils.setStatusBar(
                this@AddAssignmentsActivity,
                StatusBarStyle.LIGHT,
                it,
                R.color.colorffffff,
                R.color.color2D000000
            )
        }


    }

    override fun layoutId(): Int {
        return R.layout.activity_add_assignments

    }

    /**
     * When checkSubmitting() returns true, the user gets the draft menu or a plain exit; when it
     * returns false, a dialog says media are still uploading or failed.
     */
    override fun onBackPressed() {
        if (checkSubmitting()) {
            whetherFinishThisActivity()
        } else {
            showCheckSubmit()
        }
    }




    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {

            // 135 is the request code used when tv_text_count starts HomeWorkHistorySelActivity;
            // the picked Moment comes back wrapped by Parceler under the key moment.
            if (requestCode == 135) {
                copyReview = Parcels.unwrap<Moment>(data?.getParcelableExtra<Parcelable>("moment"))
                if (copyReview != null) {
                    // Text or attachments already entered must be confirmed before they are
                    // overwritten; after the early return, only the dialog's positive button
                    // applies the copy.
                    if (etContent.text.toString().isNotEmpty() || attachmentModels.isNotEmpty()) {
                        AlertDialog.Builder(this)
                            .setTitle("复制后将覆盖当前输入的内容，是否确定覆盖?")
                            .setPositiveButton(R.string.ok) { _,_ ->
                                initSelReview(copyReview)
                            }.setNegativeButton(R.string.cancel, null)
                            .show()
                        return
                    }
                }
                // Also reached when copyReview is null.
                initSelReview(copyReview)
            }

        }

    }

    /**
     * checkSubmit(true) skips the in-progress check, and a null pack means validation failed, so
     * nothing is sent. The request runs on the IO scheduler and its results come back on the main
     * thread. Errors go to RequestUiUtils and leave the screen open; only completion finishes it.
     */
    fun submit(onNext: Consumer<AssignmentId>) {
        checkSubmit(true)?.let {
            addDisposable(
                assignmentApi.assignmentsUpdate(it)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        Consumer<AssignmentId> { result -> onNext.accept(result) },
                        Consumer { e -> RequestUiUtils.handleRequestError(e, null, progressRoot) },
                        Action { finish() })
            )
        }
    }


    /**
     * Removes the stored draft and also passes the key to delSpContainsKeyAndSave.
     */
    private fun delDraft() {
        var key = "AddAssignmentsActivity" + mSession.profileId + lessonId
        MvpSpUtils.remove(key)
        delSpContainsKeyAndSave(key)
    }
    /**
     * Serializes the text and attachmentModels with Gson under the same key that
     * getDataFromLastContext reads, then closes the screen.
     */
    private fun saveDraft() {
        var draftMoudle = DraftMoudle()
        draftMoudle.content = etContent.text.toString()
        draftMoudle.attachmentMoudles = attachmentModels
        var gson = Gson().toJson(draftMoudle).toString()
        MvpSpUtils.saveCommit("AddAssignmentsActivity" + mSession.profileId + lessonId, gson)
        saveToSharedPreferencesCondition("AddAssignmentsActivity" + mSession.profileId + lessonId)
        finish()
    }
    /**
     * There are three choices: keep saves a draft and closes, keep waiting only dismisses, and
     * discard deletes the draft and closes.
     */
    private fun showCheckSubmit() {

            AlertDialog.Builder(this)
                .setMessage("有媒体文件正在上传中或者上传失败，此次编辑是否保留？")
                .setPositiveButton("保留已上传") { _, _ ->
                    saveDraft()
                }.setNegativeButton("继续等待", null)
                .setNeutralButton("不保留") { _, _ ->
                    delDraft()
                    finish()
                }
                .show()

    }

    /**
     * Picking the save item writes the draft and closes, the not-save item deletes it and closes,
     * and any other item does nothing.
     */
    private fun showSavaDraftBottomDialog() {

        var mBottomMenuDialogX = BottomMenuDialogX()
        mBottomMenuDialogX.setArguments(
            arrayListOf(item_save_draft_and_finish, item_not_save),
            "",
            item_not_save
        )
        mBottomMenuDialogX.show(supportFragmentManager, "保存草稿的二级菜单")
        mBottomMenuDialogX.setOnMenuCheckedListener(object :
            BottomMenuDialogX.OnMenuCheckedListener {
            override fun onMenuChecked(position: Int, item: String?, extra: Any?) {
                if (item == item_save_draft_and_finish) {
                    saveDraft()
                } else if (item == item_not_save) {
                    delDraft()
                    finish()
                }
            }
        })

    }


    companion object {
        /**
         * The lesson id goes under lesson_id, the extra that getDataFromLastContext reads.
         */
        fun start(activity: Activity, lessonId: Int) {
            val intent = Intent(activity, AddAssignmentsActivity::class.java)
            intent.putExtra("lesson_id",lessonId)
            activity.startActivity(intent)
        }
    }

    private fun whetherFinishThisActivity() {
        //如果"文本"和"图片与视频"都未输入，点击返回时，不提示保存草稿，直接返回
        var etContent:EditText = findViewById<EditText>(R.id.etContent)
        if (etContent.text.length > 0 || attachmentModels.size > 0) {
            showSavaDraftBottomDialog()
        } else {
            // With nothing entered, any earlier draft under this key is deleted before the screen
            // closes.
            delDraft()
            finish()
        }
    }

}

/**
 * The deadline picker of an assignment form: a picked day shows on the form's ctiDeadLine and
 * goes to its tag in milliseconds, the form sends it in seconds.
 */
fun createTimePicker(activity: Activity): TimePickerView =
    com.bigkoo.pickerview.builder.TimePickerBuilder(activity) { date, _ ->
        activity.findViewById<CommonTextItem>(R.id.ctiDeadLine)?.let { item ->
            item.tvRight.text = DateUtils.formatMillis(date.time, "yyyy年MM月dd日(EEE)")
            // Because of the safe call, an activity without a ctiDeadLine view ignores the pick;
            // setType shows only the year, month and day columns.
            item.tag = date.time
        }
    }.setType(booleanArrayOf(true, true, true, false, false, false))
        .setTitleText("截止日期")
        .build()
