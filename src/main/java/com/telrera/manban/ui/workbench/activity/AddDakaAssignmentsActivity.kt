/*
 * Collects a check-in assignment's fields and posts them to AssignmentApi, creating one or, when
 * assignment is set, updating it. The lesson comes from the intent in getDataFromLastContext;
 * initOtherView wires the views and then restores any saved draft. The date pickers keep the
 * chosen day in the item views' tags as epoch seconds, and preCheckSubmit and checkSubmit read
 * those tags back, so the tags are the only record of the dates. Publishing runs preCheckSubmit,
 * then syncUploadAndSubmit, and allMediaUploadOssSuccessToSubmit sends the request. Drafts live in
 * shared preferences under draftKey and are skipped while editing.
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
 * 布置定期打卡作业: a title, content and media, and a date range with the weekdays on which the
 * students check in, for one lesson (given by the caller) or the lessons picked here. The edit
 * subclass fills [assignment] and updates it instead of creating one.
 */
@SuppressLint("AutoDispose")
open class AddDakaAssignmentsActivity : BaseAddSubActivity() {

    /** The assignment being edited; null when a new one is made. */
    var assignment: Moment? = null

    /** The lesson the assignment is for, when the caller gave one. */
    var lesson: Lesson? = null

    /** The lessons picked in SelAssignmentLessonActivity (used when no lesson was given). */
    protected val selLessons = ArrayList<Lesson>()

    override val isNewSelImageAndVideo = 1

    /**
     * Shown in tv_text_count, in the theme colour, while the content is empty; once text is typed,
     * the character counter replaces it.
     */
    private val itemHistoryContent = "复制之前作业内容"

    fun getItemHistoryContent(): String = itemHistoryContent

    /**
     * Built from retrofit on first use and then reused for both the create and the update request.
     */
    protected val assignmentApi: AssignmentApi by lazy { retrofit.create(AssignmentApi::class.java) }

    /** 指定星期频次: 0 = Monday ... 6 = Sunday; every day by default. */
    val byWeekDays: MutableSet<Int> = (0..6).toMutableSet()

    /** A date picker for itemId (ctiStartTime / ctiEndTime); the day's start goes to its tag in seconds. */
    private fun datePicker(itemId: Int, title: String): TimePickerView =
        TimePickerBuilder(this) { date, _ ->
            val day = Calendar.getInstance().apply {
                // The picked date is copied into a calendar and cleared to midnight local time, so
                // the tag holds the start of that day whatever time of day the picker returns.
                time = date
                set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0); set(Calendar.MILLISECOND, 0)
            }
            // Milliseconds to seconds, e.g. 1,700,000,000,000 ms becomes 1,700,000,000 s. The same
            // value is both formatted for display and stored as the tag, so what is shown and what
            // is sent agree.
            val seconds = day.timeInMillis / 1000L
            findViewById<CommonTextItem>(itemId).tvRight.text = DateUtils.formatSeconds(seconds, "yyyy-MM-dd(EEE)")
            // The tag is a Long; preCheckSubmit and checkSubmit cast it to Number, so they accept
            // it.
            findViewById<CommonTextItem>(itemId).tag = seconds
        }.setType(booleanArrayOf(true, true, true, false, false, false))
            .setTitleText(title)
            .build()

    /**
     * Lazy, so each picker is built on its first tap and the same instance is reused on later
     * taps.
     */
    private val startDatePicker: TimePickerView by lazy { datePicker(R.id.ctiStartTime, "开始日期") }
    private val endDatePicker: TimePickerView by lazy { datePicker(R.id.ctiEndTime, "结束日期") }

    /** The same key the JS side deletes a draft by ("assignment_daka"). */
    private fun draftKey(): String = "AddDakaAssignmentsActivity" + mSession.currentOrgId + (lesson?.id ?: 0)

    override fun layoutId(): Int = R.layout.activity_add_daka_assignments

    /**
     * start wraps even a null lesson, so this unwraps to null, and the lessons are then picked on
     * this screen.
     */
    override fun getDataFromLastContext() {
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
     * Open so that a subclass can show a different screen title; nothing else depends on it.
     */
    open fun initTitleName() {
        tvTitle?.text = "布置定期打卡作业"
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

        val ctiStartTime = findViewById<CommonTextItem>(R.id.ctiStartTime)
        ctiStartTime.setLeftText("开始日期")
        ctiStartTime.setOnClickListener {
            clearEditViewFocus()
            DeviceUtils.hideSoftInput(it)
            // The isShowing check stops a second tap from showing a picker that is already open.
            if (!startDatePicker.isShowing) startDatePicker.show()
        }
        val ctiEndTime = findViewById<CommonTextItem>(R.id.ctiEndTime)
        ctiEndTime.setLeftText("结束日期")
        ctiEndTime.setOnClickListener {
            clearEditViewFocus()
            DeviceUtils.hideSoftInput(it)
            if (!endDatePicker.isShowing) endDatePicker.show()
        }
        // Shown over the dates of an assignment being edited: they can no longer change.
        findViewById<android.view.View>(R.id.ivBgUnableClick).setOnClickListener {
            ToastUtils3.showToast("打卡日期不可修改")
        }
        val ctiByWeekDay = findViewById<CommonTextItem>(R.id.ctiByWeekDay)
        ctiByWeekDay.setLeftText("打卡频次")
        // Opens the weekday picker with the current set; its answer returns in onActivityResult
        // under REQUEST_SEL_WEEK_DAYS.
        ctiByWeekDay.setOnClickListener { SelByWeekDayActivity.start(this, byWeekDays, REQUEST_SEL_WEEK_DAYS) }
        // Shows the default, all seven days, as 每天 before the user changes anything.
        refreshByWeekDays()

        val ctiSelLessons = findViewById<CommonTextItem>(R.id.ctiSelLessons)
        ctiSelLessons.setLeftText("发送课节")
        // The label comes from AddNormalAssignmentsActivity.lessonName: class name, or the lesson
        // name if that is null, followed by the start time.
        lesson?.let { ctiSelLessons.setRightText(AddNormalAssignmentsActivity.lessonName(it)) }
        ctiSelLessons.setOnClickListener {
            // A lesson given by the caller is fixed.
            if (lesson == null) SelAssignmentLessonActivity.startForResult(this, selLessons, REQUEST_SEL_LESSONS)
        }

        // Called last, so a restored title, content and media replace the empty fields set up
        // above.
        restoreDraft()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A missing or null extra leaves byWeekDays unchanged; a returned set replaces it
        // completely, and then the label is redrawn.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_SEL_WEEK_DAYS) {
            Parcels.unwrap<Set<Int>>(data?.getParcelableExtra("sel_by_week_day"))?.let {
                byWeekDays.clear()
                byWeekDays.addAll(it)
                refreshByWeekDays()
            }
        }
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_SEL_LESSONS) {
            // Unlike the weekdays, a missing list clears selLessons. The label then shows nothing,
            // or for example 已选3个课节 when three lessons were picked.
            val lessons = Parcels.unwrap<ArrayList<Lesson>>(data?.getParcelableExtra("sel_assignement_sel_lesson"))
            selLessons.clear()
            lessons?.let { selLessons.addAll(it) }
            findViewById<CommonTextItem>(R.id.ctiSelLessons).setRightText(
                if (selLessons.isEmpty()) "" else "已选${selLessons.size}个课节")
        }
    }

    /**
     * Checks run in this order, and the first failure shows a toast and returns false: a blank
     * title, no content and no media, a missing date, an end date before the start date, and no
     * lesson for a new assignment. Start and end on the same day pass, because equal seconds are
     * not less.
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
        val startDate = findViewById<CommonTextItem>(R.id.ctiStartTime).tag as? Number
        val endDate = findViewById<CommonTextItem>(R.id.ctiEndTime).tag as? Number
        if (startDate == null || endDate == null) {
            ToastUtils3.showToast("请选择打卡日期")
            return false
        }
        if (endDate.toLong() < startDate.toLong()) {
            ToastUtils3.showToast("结束日期不能早于开始日期")
            return false
        }
        // Lessons are required only for a new assignment without a lesson from the caller; an edit
        // sends no lesson list, as lessonIdAndStudentIds shows.
        if (assignment == null && lesson == null && selLessons.isEmpty()) {
            ToastUtils3.showToast("请选择课节")
            return false
        }
        return true
    }

    /** Shows the chosen weekdays on ctiByWeekDay, e.g. "每天" or "周一、周三、周五". */
    fun refreshByWeekDays() {
        // Indexed by the numbers in byWeekDays, with 0 being 周一.
        val names = arrayOf("周一", "周二", "周三", "周四", "周五", "周六", "周日")
        // Example: {4, 0, 2} sorts to [0, 2, 4] and joins to 周一、周三、周五. A set of all 7 shows 每天, an
        // empty set shows an empty string, and values outside 0..6 are dropped.
        findViewById<CommonTextItem>(R.id.ctiByWeekDay).setRightText(
            if (byWeekDays.size == 7) "每天" else byWeekDays.sorted().filter { it in 0..6 }.joinToString("、") { names[it] })
    }

    override fun checkSubmit(loadingContinue: Boolean): AssignmentPostPack? {
        // With loadingContinue false, a visible loading layout means a request is already under
        // way, so this shows a toast and returns null. allMediaUploadOssSuccessToSubmit passes
        // true to skip this check.
        if (!loadingContinue && isLoadingVisible(progressRoot)) {
            ToastUtils3.showToast("正在提交")
            return null
        }
        // The tag seconds are narrowed to Int; a missing tag gives null.
        val startDate = (findViewById<CommonTextItem>(R.id.ctiStartTime).tag as? Number)?.toInt()
        val endDate = (findViewById<CommonTextItem>(R.id.ctiEndTime).tag as? Number)?.toInt()
        // The weekdays go in as a new HashSet, so later changes to byWeekDays do not alter the
        // pack.
        return AssignmentPostPack.dakaAssignmentsUpdate(
            assignment?.id,
            findViewById<EditText>(R.id.etTitle).text.toString().trim(),
            findViewById<EditText>(R.id.etContent).text.toString(),
            lessonIdAndStudentIds(),
            attachmentModels,
            HashSet(byWeekDays),
            startDate,
            endDate
        )
    }

    /** The lessons it goes to, all their students each; none when an assignment is edited. */
    protected fun lessonIdAndStudentIds(): ArrayList<LessonIdAndStudentIds>? {
        if (assignment != null) return null
        // A lesson from the caller takes precedence: it gives exactly one entry. Otherwise there
        // is one entry per picked lesson, possibly none.
        val lessons = lesson?.let { listOf(it) } ?: selLessons
        return lessons.mapTo(ArrayList()) { LessonIdAndStudentIds(it.id, null) }
    }

    override fun allMediaUploadOssSuccessToSubmit() {
        val pack = checkSubmit(true) ?: return
        showLoadingLayout(progressRoot, R.id.flTitleGroup)
        // A new assignment is created and an existing one is updated, with the same pack; the
        // subscription is handed to addDisposable.
        val request = if (assignment == null) assignmentApi.createAssignments(pack) else assignmentApi.updateAssignments(pack)
        addDisposable(request
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // When toastError() is true, the error has already been shown; loading stops, and
                // the screen and its draft stay as they are.
                if (it.toastError()) {
                    RequestUiUtils.stopRefreshing(null, progressRoot)
                    return@subscribe
                }
                // On success the draft is removed first, then RESULT_OK is set for the caller and
                // the screen closes.
                delDraft()
                ToastUtils3.showToast("提交成功")
                setResult(Activity.RESULT_OK)
                finish()
            }, {
                // Request failures go to RequestUiUtils together with progressRoot.
                RequestUiUtils.handleRequestError(it, null, progressRoot)
            }))
    }

    override fun onBackPressed() {
        val content = findViewById<EditText>(R.id.etContent).text
        // With title, content and attachments all empty there is nothing to keep, so any old draft
        // is deleted and the screen closes without asking.
        if (content.isNullOrEmpty() && attachmentModels.isEmpty() && findViewById<EditText>(R.id.etTitle).text.isNullOrEmpty()) {
            delDraft()
            finish()
            return
        }
        // Otherwise a three-way dialog appears: save the draft (saveDraft also finishes), keep
        // editing (the dialog just closes), or discard (the draft is deleted and the screen
        // closes). The message depends on checkSubmitting().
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
        // Editing an existing assignment never reads a draft.
        if (assignment != null) return
        val json = MvpSpUtils.getString(draftKey())
        if (json.isNullOrEmpty()) return
        // Only the title, content and attachments come back; the dates, weekdays and lessons keep
        // their current values.
        val draft = Gson().fromJson(json, DraftMoudle::class.java) ?: return
        draft.content?.let {
            findViewById<EditText>(R.id.etContent).setText(it)
            // Puts the cursor after the restored text.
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
            // The same key is later passed to delSpContainsKeyAndSave in delDraft.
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
        /**
         * Request codes that tell the lesson result and the weekday result apart in
         * onActivityResult; they also differ from the code in AddNormalAssignmentsActivity.
         */
        const val REQUEST_SEL_LESSONS = 0x3a2
        const val REQUEST_SEL_WEEK_DAYS = 0x3a3

        /**
         * @param lesson the lesson it is for; null lets the user pick lessons
         */
        fun start(activity: Activity, lesson: Lesson?) {
            val intent = Intent(activity, AddDakaAssignmentsActivity::class.java)
            // A null lesson is wrapped too; getDataFromLastContext then reads it back as null.
            intent.putExtra("lesson", Parcels.wrap(lesson))
            activity.startActivity(intent)
        }
    }
}
