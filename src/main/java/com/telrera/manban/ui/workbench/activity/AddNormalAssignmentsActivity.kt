/*
 * Collects an ordinary assignment (title, content, media, deadline and the online hand-in switch)
 * and posts it to AssignmentApi, creating one or, when assignment is set, updating it.
 * getDataFromLastContext reads the lesson from the intent. initOtherView then sets a default
 * deadline seven days ahead and restores any saved draft last. The deadline lives in ctiDeadLine's
 * tag as epoch seconds, and checkSubmit reads it from there. Publishing runs preCheckSubmit, then
 * syncUploadAndSubmit, and allMediaUploadOssSuccessToSubmit sends the request; back presses save
 * or delete the draft under draftKey, and drafts are skipped while editing.
 */
package com.telrera.manban.ui.workbench.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.TimePickerView
import com.google.gson.Gson
import com.telrera.manban.R
import com.telrera.manban.api.AssignmentApi
import com.telrera.manban.api.bean.Moment
import com.telrera.manban.api.bean.base.DraftMoudle
import com.telrera.manban.api.bean.base.Lesson
import com.telrera.manban.api.body.AssignmentPostPack
import com.telrera.manban.ext.utils.DateUtils
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ext.utils.ToastUtils3
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.view.CommonSwitchItem
import com.telrera.manban.ui.common.view.CommonTextItem
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.BaseAddSubActivity
import com.telrera.manban.ui.util.MvpSpUtils
import com.telrera.manban.ui.workbench.entry.LessonIdAndStudentIds
import io.github.dalbeno.libprogresslayout.isLoadingVisible
import io.github.dalbeno.libprogresslayout.showLoadingLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.parceler.Parcels
import java.util.Calendar

/**
 * 布置普通作业: a title, content and media, a deadline and whether it is handed in online, for
 * one lesson (given by the caller) or the lessons picked here. The edit subclass fills
 * [assignment] and updates it instead of creating one.
 */
@SuppressLint("AutoDispose")
open class AddNormalAssignmentsActivity : BaseAddSubActivity() {

    /** The assignment being edited; null when a new one is made. */
    var assignment: Moment? = null

    /** The lesson the assignment is for, when the caller gave one. */
    var lesson: Lesson? = null

    /** The lessons picked in SelAssignmentLessonActivity (used when no lesson was given). */
    protected val selLessons = ArrayList<Lesson>()

    override val isNewSelImageAndVideo = 1

    /**
     * Shown in tv_text_count, in the theme colour, while the content is empty; the character
     * counter replaces it once text is typed.
     */
    private val itemHistoryContent = "复制之前作业内容"

    fun getItemHistoryContent(): String = itemHistoryContent

    /**
     * Built from retrofit on first use and shared by the create and the update request.
     */
    protected val assignmentApi: AssignmentApi by lazy { retrofit.create(AssignmentApi::class.java) }

    /** The deadline picker; the chosen time goes to ctiDeadLine's tag in seconds. */
    val timePicker: TimePickerView by lazy {
        // Unlike the check-in dates, the time of day is kept, because the picker shows hours and
        // minutes; the value is stored in seconds, e.g. 1,700,000,000,000 ms becomes
        // 1,700,000,000.
        TimePickerBuilder(this) { date, _ ->
            val seconds = date.time / 1000L
            findViewById<CommonTextItem>(R.id.ctiDeadLine).tvRight.text = DateUtils.formatSeconds(seconds, "yyyy年MM月dd日(EEE) HH:mm")
            // The tag is a Long; checkSubmit casts it to Number and narrows it to Int.
            findViewById<CommonTextItem>(R.id.ctiDeadLine).tag = seconds
        }.setType(booleanArrayOf(true, true, true, true, true, false))
            .setTitleText("截止时间")
            .build()
    }

    /** The same key the JS side deletes a draft by ("assignment_normal"). */
    private fun draftKey(): String = "AddNormalAssignmentsActivity" + mSession.currentOrgId + (lesson?.id ?: 0)

    override fun layoutId(): Int = R.layout.activity_add_normal_assignments

    override fun getDataFromLastContext() {
        // start wraps even a null lesson, so this can be null, and the lessons are then picked on
        // this screen.
        lesson = Parcels.unwrap<Lesson>(intent.getParcelableExtra("lesson"))
    }

    override fun getRecyclerView(): RecyclerView = findViewById(R.id.recyclerView)
    override fun getAudioLinearLayout(): LinearLayout = findViewById(R.id.audioLinearLayout)
    override fun getFileLinearLayout(): LinearLayout = findViewById(R.id.fileLinearLayout)
    override fun getBottomMenuButtonsLinearLayout(): LinearLayout? = findViewById(R.id.linearLayout_menus_group)

    override fun clearEditViewFocus() {
        findViewById<EditText>(R.id.etTitle).clearFocus()
        findViewById<EditText>(R.id.etContent).clearFocus()
    }

    override fun initStatusBar() {
        // Turns swipe-back off, then styles the status bar placeholder if the layout has one.
        setSwipeBackEnable(false)
        statusBarPlaceholder?.let {
            StatusBarUtils.setupStatusBar(this, StatusBarStyle.LIGHT, it, R.color.colorffffff, R.color.color2D000000)
        }
    }

    override fun initTitleGroup() {
        super.initTitleGroup()
        initTitleName()
        // tvRight is the publish button: focus is cleared and the keyboard hidden first, and
        // syncUploadAndSubmit runs only when preCheckSubmit passes.
        tvRight?.text = "发布"
        tvRight?.setOnClickListener {
            clearEditViewFocus()
            DeviceUtils.hideSoftInput(it)
            if (preCheckSubmit()) syncUploadAndSubmit()
        }
    }

    /**
     * Open so that a subclass can show a different screen title.
     */
    open fun initTitleName() {
        tvTitle?.text = "布置普通作业"
    }

    override fun initOtherView() {
        initRecyclerView()
        initLinearLayoutMenuButtons()
        ivLeft?.setOnClickListener { onBackPressed() }

        val etContent = findViewById<EditText>(R.id.etContent)
        val tvTextCount = findViewById<TextView>(R.id.tv_text_count)
        tvTextCount.text = itemHistoryContent
        // The counter follows the content: 12 typed characters show 已输入12个字 in grey, and clearing
        // the field brings back itemHistoryContent in the theme colour.
        etContent.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (!s.isNullOrEmpty()) {
                    tvTextCount.setTextColor(resources.getColor(R.color.color8b8b8b))
                    tvTextCount.text = "已输入" + s.length + "个字"
                } else {
                    tvTextCount.setTextColor(resources.getColor(R.color.themeColor))
                    tvTextCount.text = itemHistoryContent
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        // 默认截止时间: 七天后
        val calendar = Calendar.getInstance()
        // Seven days from now at the current time of day; the text, the tag and the picker all
        // take this one calendar value, so they agree.
        calendar.add(Calendar.DATE, 7)
        val ctiDeadLine = findViewById<CommonTextItem>(R.id.ctiDeadLine)
        ctiDeadLine.setLeftText("截止时间")
        ctiDeadLine.tvRight.text = DateUtils.formatMillis(calendar.timeInMillis, "yyyy年MM月dd日(EEE) HH:mm")
        // Set here, so the deadline tag is present even if the picker is never opened, and
        // preCheckSubmit needs no deadline check.
        ctiDeadLine.tag = calendar.timeInMillis / 1000L
        // The picker opens on the default deadline instead of on today.
        timePicker.setDate(calendar)
        ctiDeadLine.setOnClickListener {
            clearEditViewFocus()
            DeviceUtils.hideSoftInput(it)
            // The isShowing check stops a second tap from showing the picker while it is open.
            if (!timePicker.isShowing) timePicker.show()
        }

        val csiSubmitOnline = findViewById<CommonSwitchItem>(R.id.csiSubmitOnline)
        csiSubmitOnline.setLeftText("在线提交作业")
        // Online hand-in starts switched on; checkSubmit reads isChecked at submit time.
        csiSubmitOnline.setCheck(true)

        val ctiSelLessons = findViewById<CommonTextItem>(R.id.ctiSelLessons)
        ctiSelLessons.setLeftText("发送课节")
        // A caller-given lesson is shown through lessonName and cannot be changed.
        lesson?.let { ctiSelLessons.setRightText(lessonName(it)) }
        ctiSelLessons.setOnClickListener {
            // A lesson given by the caller is fixed.
            if (lesson == null) SelAssignmentLessonActivity.startForResult(this, selLessons, REQUEST_SEL_LESSONS)
        }

        // Called last, so a restored title, content and media replace the empty fields.
        restoreDraft()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_SEL_LESSONS) {
            // A missing list clears selLessons; the label then shows nothing, or for example
            // 已选2个课节 for two lessons.
            val lessons = Parcels.unwrap<ArrayList<Lesson>>(data?.getParcelableExtra("sel_assignement_sel_lesson"))
            selLessons.clear()
            lessons?.let { selLessons.addAll(it) }
            findViewById<CommonTextItem>(R.id.ctiSelLessons).setRightText(
                if (selLessons.isEmpty()) "" else "已选${selLessons.size}个课节")
        }
    }

    /**
     * The first failure shows a toast and returns false: a blank title (spaces count as blank),
     * then no content and no media, then no lesson for a new assignment without a caller-given
     * one.
     */
    override fun preCheckSubmit(): Boolean {
        if (findViewById<EditText>(R.id.etTitle).text.isNullOrBlank()) {
            ToastUtils3.showToast("请输入作业标题")
            return false
        }
        if (findViewById<EditText>(R.id.etContent).text.isNullOrEmpty() && listMedias.isEmpty()) {
            ToastUtils3.showToast("请输入作业内容")
            return false
        }
        if (assignment == null && lesson == null && selLessons.isEmpty()) {
            ToastUtils3.showToast("请选择课节")
            return false
        }
        return true
    }

    override fun checkSubmit(loadingContinue: Boolean): AssignmentPostPack? {
        // With loadingContinue false, a visible loading layout means a request is under way, so
        // this shows a toast and returns null; allMediaUploadOssSuccessToSubmit passes true.
        if (!loadingContinue && isLoadingVisible(progressRoot)) {
            ToastUtils3.showToast("正在提交")
            return null
        }
        val deadline = (findViewById<CommonTextItem>(R.id.ctiDeadLine).tag as? Number)?.toInt()
        return AssignmentPostPack.normalAssignmentsUpdate(
            assignment?.id,
            findViewById<EditText>(R.id.etTitle).text.toString().trim(),
            findViewById<EditText>(R.id.etContent).text.toString(),
            lessonIdAndStudentIds(),
            attachmentModels,
            deadline,
            findViewById<CommonSwitchItem>(R.id.csiSubmitOnline).isChecked
        )
    }

    /** The lessons it goes to, all their students each; none when an assignment is edited. */
    protected fun lessonIdAndStudentIds(): ArrayList<LessonIdAndStudentIds>? {
        if (assignment != null) return null
        // A lesson from the caller gives exactly one entry; otherwise there is one entry per
        // picked lesson.
        val lessons = lesson?.let { listOf(it) } ?: selLessons
        return lessons.mapTo(ArrayList()) { LessonIdAndStudentIds(it.id, null) }
    }

    override fun allMediaUploadOssSuccessToSubmit() {
        val pack = checkSubmit(true) ?: return
        showLoadingLayout(progressRoot, R.id.flTitleGroup)
        // The same pack either creates a new assignment or updates the existing one.
        val request = if (assignment == null) assignmentApi.createAssignments(pack) else assignmentApi.updateAssignments(pack)
        addDisposable(request
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // When toastError() is true, the error has already been shown; loading stops, and
                // the screen and its draft stay.
                if (it.toastError()) {
                    RequestUiUtils.stopRefreshing(null, progressRoot)
                    return@subscribe
                }
                // On success the draft is removed, RESULT_OK is set for the caller, and the screen
                // closes.
                delDraft()
                ToastUtils3.showToast("提交成功")
                setResult(Activity.RESULT_OK)
                finish()
            }, {
                RequestUiUtils.handleRequestError(it, null, progressRoot)
            }))
    }

    override fun onBackPressed() {
        val content = findViewById<EditText>(R.id.etContent).text
        val title = findViewById<EditText>(R.id.etTitle).text
        // With nothing typed and no attachments, any old draft is deleted and the screen closes
        // without a dialog.
        if (title.isNullOrEmpty() && content.isNullOrEmpty() && attachmentModels.isEmpty()) {
            delDraft()
            finish()
            return
        }
        // Otherwise the user chooses: save the draft (saveDraft also finishes), keep editing, or
        // discard (the draft is deleted and the screen closes). The message depends on
        // checkSubmitting().
        AlertDialog.Builder(this)
            .setMessage(if (checkSubmitting()) "是否保存草稿？" else "有媒体文件正在上传中或者上传失败，此次编辑是否保留？")
            .setPositiveButton("保存草稿") { _, _ -> saveDraft() }
            .setNegativeButton("继续编辑", null)
            .setNeutralButton("不保存") { _, _ ->
                delDraft()
                finish()
            }
            .show()
    }

    private fun restoreDraft() {
        if (assignment != null) return
        val json = MvpSpUtils.getString(draftKey())
        if (json.isNullOrEmpty()) return
        // Only the title, content and attachments are stored in a draft, so the deadline, the
        // switch and the lessons keep their current values.
        val draft = Gson().fromJson(json, DraftMoudle::class.java) ?: return
        draft.content?.let {
            findViewById<EditText>(R.id.etContent).setText(it)
            findViewById<EditText>(R.id.etContent).setSelection(it.length)
        }
        draft.title?.let { findViewById<EditText>(R.id.etTitle).setText(it) }
        serverMediasReset(draft.attachments())
    }

    private fun saveDraft() {
        // While editing, nothing is stored, but the screen still finishes.
        if (assignment == null) {
            val draft = DraftMoudle()
            draft.title = findViewById<EditText>(R.id.etTitle).text.toString()
            draft.content = findViewById<EditText>(R.id.etContent).text.toString()
            draft.attachmentMoudles = attachmentModels
            MvpSpUtils.saveCommit(draftKey(), Gson().toJson(draft))
            saveToSharedPreferencesCondition(draftKey())
        }
        finish()
    }

    private fun delDraft() {
        if (assignment != null) return
        MvpSpUtils.remove(draftKey())
        delSpContainsKeyAndSave(draftKey())
    }

    companion object {
        const val REQUEST_SEL_LESSONS = 0x3a1

        /**
         * listOfNotNull drops null parts, so there are no stray spaces: a class name of A and a
         * start time of 10:00 give "A 10:00", a null class name falls back to name, and all parts
         * null give an empty string.
         */
        fun lessonName(lesson: Lesson): String =
            listOfNotNull(lesson.class_name ?: lesson.name, lesson.start_time_str).joinToString(" ")

        /**
         * @param lesson the lesson it is for; null lets the user pick lessons
         */
        fun start(activity: Activity, lesson: Lesson?) {
            val intent = Intent(activity, AddNormalAssignmentsActivity::class.java)
            // A null lesson is wrapped too and reads back as null.
            intent.putExtra("lesson", Parcels.wrap(lesson))
            activity.startActivity(intent)
        }
    }
}
