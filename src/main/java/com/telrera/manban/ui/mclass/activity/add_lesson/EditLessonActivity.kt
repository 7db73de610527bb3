/*
 * Edits an existing recurring lesson rule by reusing the add-lesson form of its parent class. The
 * rule arrives as a parcel under "lesson_recurrence" and is unwrapped before the title and views
 * are built. Its times, teachers, classroom, repeat settings and sign cost are then copied into
 * the inherited form fields. The title's right button first posts a conflict check, and an empty
 * conflict list leads to confirmEditScope. For a rule that has already started, that method asks
 * whether to change only later lessons or all of them. editSubmit then posts the edit and closes
 * the screen with RESULT_OK.
 */
package com.telrera.manban.ui.mclass.activity.add_lesson

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import android.widget.TextView
import com.google.gson.Gson
import com.lxj.xpopup.XPopup
import com.telrera.manban.R
import com.telrera.manban.api.bean.Freq
import com.telrera.manban.api.bean.Interval
import com.telrera.manban.api.bean.ModifyLessonTimeNeedMoreInfo
import com.telrera.manban.api.body.PostPack
import com.orhanobut.logger.Logger
import com.telrera.manban.ext.utils.DateUtils
import com.telrera.manban.ext.utils.ToastUtils3
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.dialog.bottom_menu_dialog.BottomMenuDialogX
import com.telrera.manban.ui.common.view.CommonTextItem
import com.telrera.manban.ui.mclass.popup.LessonConflictPopup
import io.github.dalbeno.libprogresslayout.showLoadingLayout
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId
import org.parceler.Parcels

/**
 * 修改一个循环规则
 */
@SuppressLint("AutoDispose")
open class EditLessonActivity : AddLesson1Activity() {

    /**
     * The parent reads its own extras first; the rule's support_card_categories later decides
     * whether the sign cost is labelled as class hours or as money.
     */
    override fun getDataFromLastContext() {
        super.getDataFromLastContext()
        lesson_recurrence = Parcels.unwrap<ModifyLessonTimeNeedMoreInfo>(intent.getParcelableExtra<Parcelable>("lesson_recurrence"))
        orgSupportCategorySetting = lesson_recurrence?.support_card_categories
    }

    /**
     * dtstart and lesson_et are epoch seconds, converted in the device zone. The date comes only
     * from the start; the end contributes just its time of day. Each time is kept as a LocalTime
     * in the view tag and shown as "HH:mm", so a lesson_et 5400 seconds after dtstart shows an end
     * 90 minutes later. A missing rule or time leaves the fields untouched.
     */
    override fun initDateTimeOnce() {
        if (lesson_recurrence == null)
            return
        val startTimeSecond = lesson_recurrence?.dtstart ?: return
        val endTimeSecond = lesson_recurrence?.lesson_et ?: return

        val startTime = LocalDateTime.ofInstant(Instant.ofEpochSecond(startTimeSecond), ZoneId.systemDefault())
        val endTime = LocalDateTime.ofInstant(Instant.ofEpochSecond(endTimeSecond), ZoneId.systemDefault())
        val date = startTime.toLocalDate()
        checkedDate(date)
        findViewById<TextView>(R.id.tvStartTime).tag = startTime.toLocalTime()
        findViewById<TextView>(R.id.tvEndTime).tag = endTime.toLocalTime()
        findViewById<TextView>(R.id.tvStartTime).text = DateUtils.formatMillis(startTime.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli(), "HH:mm")
        findViewById<TextView>(R.id.tvEndTime).text = DateUtils.formatMillis(endTime.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli(), "HH:mm")
    }

    /**
     * getDataFromLastContext must run before initTitleGroup and initOtherView, because both read
     * lesson_recurrence.
     */
    override fun initDefCallOrder() {
        initStatusBar()
        getDataFromLastContext()
        initTitleGroup()
        initOtherView()
        initData()
        getDataFromNet()
    }

    /**
     * initCurUi builds end_time from the tvDate tag, so end_time is only set if that tag already
     * holds a LocalDate at this point.
     */
    override fun initOtherView() {
        super.initOtherView()
        lesson_recurrence?.let { initCurUi(it) }
        lesson_recurrence?.let { findViewById<CommonTextItem>(R.id.ctiRepeat).setRightText(getRepeatWay(it)) }
        //老师
        lesson_recurrence?.teachers?.let {
            // The rule's teachers replace allTeachers before filterTeachers and the two handle
            // calls, which use mainTeachers and assistantTeachers; a rule without teachers leaves
            // allTeachers as it was.
            allTeachers.clear()
            allTeachers.addAll(it)
        }
        filterTeachers()
        handleTeachers(mainTeachers)
        handleAssistants(assistantTeachers)

        //教室
        lesson_recurrence?.classroom?.let {
            findViewById<CommonTextItem>(R.id.ctiClassRoom).setRightText(lesson_recurrence?.classroom?.name)
            // classRoomId is sent with both the conflict check and the edit request.
            classRoomId = lesson_recurrence?.classroom?.id!!
        }
        //签到消耗
        sign_use_count = lesson_recurrence?.sign_used_count
        // class_hour takes precedence over fee. For example, a sign_use_count of 2 shows "2课时"
        // (class hours) when class_hour is set, and "2元" when only fee is set. When the setting
        // itself is null, the text is left unchanged.
        orgSupportCategorySetting?.let {
            if (it.class_hour != null) {
                findViewById<CommonTextItem>(R.id.ctiLessonClassNum).setRightText("${sign_use_count}课时")
            } else if (it.fee != null) {
                findViewById<CommonTextItem>(R.id.ctiLessonClassNum).setRightText("${sign_use_count}元")
            } else {
                findViewById<CommonTextItem>(R.id.ctiLessonClassNum).setRightText("")
            }
        }
    }

    override fun initTitleGroup() {
        super.initTitleGroup()
        tvTitle?.text = "编辑规则"
        // The button does nothing when the rule or its id is null; otherwise the edit goes through
        // the conflict check before the scope prompt.
        tvRight?.setOnClickListener { _ -> lesson_recurrence?.id?.let { lessonCheckConflict(it) } ?: return@setOnClickListener }
    }

    /**
     * Goes straight to the scope prompt without the conflict check that the title button runs.
     */
    override fun submit() {
        confirmEditScope()
    }

    /**
     * Turns the rule into request fields, with times as "yyyy-MM-dd HH:mm:ss" strings. end_time
     * joins the form's chosen date with lesson_et's time of day. If tvDate has no tag, end_time
     * keeps its previous value.
     */
    private fun initCurUi(info: ModifyLessonTimeNeedMoreInfo) {
        start_time = info.dtstart?.let { DateUtils.formatSeconds(it.toLong(), "yyyy-MM-dd HH:mm:ss") }

        info.lesson_et?.let {
            val endLTime = LocalDateTime.ofInstant(Instant.ofEpochSecond(it.toLong()), ZoneId.systemDefault()).toLocalTime()
            val originalLTime = findViewById<TextView>(R.id.tvDate).tag as LocalDate?
            if (originalLTime != null) {
                end_time = LocalDateTime.of(originalLTime, endLTime)
                        .atZone(ZoneId.systemDefault())
                        .toInstant().toEpochMilli()
                        .let { millis -> DateUtils.formatMillis(millis, "yyyy-MM-dd HH:mm:ss") }
            }
        }

        until = info.until?.let { DateUtils.formatSeconds(it.toLong(), "yyyy-MM-dd HH:mm:ss") }

        sign_use_count = info.sign_used_count

        // Teachers whose teacher_type is neither "main" nor "assistant" are dropped from both id
        // lists.
        teacher_ids.clear()
        assistant_ids.clear()
        info.teachers?.forEach { teacher ->
            when {
                teacher.teacher_type == "main" -> {
                    teacher_ids.add(teacher.id)
                }
                teacher.teacher_type == "assistant" -> {
                    assistant_ids.add(teacher.id)
                }
            }
        }

        repeat_count = info.repeat_count

        byweekday.clear()
        info.byweekday?.let { byweekday.addAll(it) }
        info.avoid_holidays?.let { avoid_holidays = it }

        // interval stores a RepeatWay value, not the raw step. WEEKLY with Interval.one maps to
        // ByWeek and with Interval.two to BiWeek; DAILY maps the same way to ByDay and ByTwoDay.
        // Any other frequency or step, such as DAILY every three days, becomes UnRepeat.
        this.interval = when {
            info.freq == Freq.WEEKLY.value -> when {
                info.interval == Interval.one.days -> RepeatWay.repeatWay_ByWeek.value
                info.interval == Interval.two.days -> RepeatWay.repeatWay_BiWeek.value
                else -> RepeatWay.repeatWay_UnRepeat.value
            }
            info.freq == Freq.DAILY.value -> when {
                info.interval == Interval.one.days -> RepeatWay.repeatWay_ByDay.value
                info.interval == Interval.two.days -> RepeatWay.repeatWay_ByTwoDay.value
                else -> RepeatWay.repeatWay_UnRepeat.value
            }
            else -> RepeatWay.repeatWay_UnRepeat.value
        }
        // A non-repeating rule sends no end date, count or weekdays.
        if (this.interval == RepeatWay.repeatWay_UnRepeat.value) {
            until = null
            repeat_count = null
            byweekday.clear()
        }
    }

    /**
     * Builds the two-line summary for the repeat item. Line one gives the frequency and weekdays;
     * line two gives the end condition. Weekday index 0 is Monday through 6 for Sunday, and days
     * are listed in that order whatever the order of byweekday. For example, WEEKLY with interval
     * 2 and byweekday [4, 0] gives "每2周的周一、周五".
     */
    private fun getRepeatWay(info: ModifyLessonTimeNeedMoreInfo): String {
        val stringBuilder = StringBuilder()
        when {
            info.freq == Freq.WEEKLY.value -> {
                if (info.interval == Interval.one.days) stringBuilder.append("每周的") else stringBuilder.append("每${info.interval}周的")
                val suffix = StringBuilder()
                repeat(7) { dayOfWeek ->
                    if (info.byweekday?.contains(dayOfWeek) == true) {
                        when (dayOfWeek) {
                            0 -> {
                                suffix.append("周一、")
                            }
                            1 -> {
                                suffix.append("周二、")
                            }
                            2 -> {
                                suffix.append("周三、")
                            }
                            3 -> {
                                suffix.append("周四、")
                            }
                            4 -> {
                                suffix.append("周五、")
                            }
                            5 -> {
                                suffix.append("周六、")
                            }
                            6 -> {
                                suffix.append("周日、")
                            }
                        }
                    }
                }
                // Drops the trailing "、" left after the last listed day.
                if (suffix.isNotEmpty() && suffix.last() == '、') {
                    stringBuilder.append(suffix.substring(0, suffix.length - 1))
                } else {
                    stringBuilder.append(suffix.toString())
                }
            }
            info.freq == Freq.DAILY.value -> {
                if (info.interval == Interval.one.days) stringBuilder.append("每天重复") else stringBuilder.append("每${info.interval}天重复")
            }
            else -> {
            }
        }
        // The newline is appended even when the frequency matched neither case, leaving line one
        // empty.
        stringBuilder.append("\n")
        // until wins over repeat_count, so "共安排N节" (N lessons in total) appears only without an
        // end date. With neither set, the text reads "永不结束" (never ends).
        if (info.until != null) {
            info.until?.let {
                stringBuilder.append("至${DateUtils.formatSeconds(it.toLong(), "yyyy-MM-dd")}")
            }
        } else if (info.repeat_count != null) {
            info.repeat_count?.let {
                stringBuilder.append("共安排${it.toInt()}节")
            }
        } else {
            stringBuilder.append("永不结束")
        }

        if (info.avoid_holidays == true) {
            stringBuilder.append("(避开节假日)")
        }
        return stringBuilder.toString()
    }

    /**
     *
     * 确认编辑范围时，告知当前选中规则的所有课节范围，是否修改时间规则之外
     */
    private fun confirmEditScope() {
        // dtstart is compared with the current time in seconds. A rule that has already started
        // asks for the scope, mapping "only later lessons" to "after" and "all lessons of this
        // rule" to "all". A rule that has not started yet sends "all" directly.
        val startTime = lesson_recurrence?.dtstart ?: return
        if (startTime < System.currentTimeMillis() / 1000) {
            //规则开始时间 < 当前时间  则需要弹出数据确认让用户选择修改范围
            val list = arrayListOf("只修改以后课节", "修改本规则所有课节")
            val dialog = BottomMenuDialogX()
            dialog.setOnMenuCheckedListener { _, s, _ ->
                if (s == "只修改以后课节") {
                    editSubmit("after")
                } else if (s == "修改本规则所有课节") {
                    editSubmit("all")
                }
            }
            dialog.setArguments(list, "对于循环规则修改", "")
            dialog.show(supportFragmentManager, "修改循环规则范围")
            // Clears the loading state before waiting on the user; a menu entry matching neither
            // label sends nothing.
            RequestUiUtils.stopRefreshing(null, progressRoot)
        } else {
            editSubmit("all")
        }

    }

    /**
     * Nothing is sent unless the rule has an id and the parent's repeatCheck passes. change_range
     * is "after" or "all", as chosen in confirmEditScope.
     */
    private fun editSubmit(change_range: String) {
        val id = lesson_recurrence?.id ?: return
        if (repeatCheck()) {
            showLoadingLayout(progressRoot, R.id.fl_title_group)
            val body = PostPack.editLessonRecurrences(
                    id,
                    start_time,
                    end_time,
                    until,
                    interval,
                    orgSupportCategorySetting,
                    teacher_ids,
                    assistant_ids,
                    repeat_count,
                    byweekday,
                    avoid_holidays,
                    change_range,
                    this.classRoomId
            )
            Logger.d(Gson().toJson(body))
            addDisposable(lessonApi.editLessonRecurrences(body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // A response that reports an error keeps the form open for correction.
                        // Otherwise the screen toasts "编辑成功！" (edited successfully), returns
                        // RESULT_OK to the caller and closes.
                        if (it?.toastError() == true) {
                            RequestUiUtils.stopRefreshing(null, progressRoot)
                        } else {
                            ToastUtils3.showToast("编辑成功！")
                            setResult(Activity.RESULT_OK)
                            finish()
                        }
                    }, {
                        RequestUiUtils.handleRequestError(it, null, progressRoot)
                    }, {
                        RequestUiUtils.handleRequestError(null, null, progressRoot)
                    })
            )
        }
    }

    /**
     * Merges main and assistant ids into all_teachers_ids. start_time and end_time are parsed back
     * from their string form into epoch seconds, so "… 09:00:00" becomes its millis divided by
     * 1000. The rule id goes with the request alongside the repeat fields.
     */
    private fun lessonCheckConflict(lesson_recurrence_id: Int) {
        if (repeatCheck()) {
            all_teachers_ids.clear()
            all_teachers_ids.addAll(teacher_ids)
            all_teachers_ids.addAll(assistant_ids)
            showLoadingLayout(progressRoot, R.id.fl_title_group)
            val body = PostPack.lessonCheckConflictWithTeacher(
                    classId,
                    DateUtils.parseToMillis(start_time, "yyyy-MM-dd HH:mm:ss") / 1000,
                    DateUtils.parseToMillis(end_time, "yyyy-MM-dd HH:mm:ss") / 1000,
                    teacher_ids,
                    assistant_ids,
                    classRoomId,
                    until,
                    interval,
                    repeat_count,
                    byweekday,
                    lesson_recurrence_id)
            Logger.d(Gson().toJson(body))
            addDisposable(lessonApi.lessonCheckConflictWithTeacherV3(body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ lessonConflict ->
                        RequestUiUtils.stopRefreshing(null, progressRoot)
                        // A null or empty conflict list moves on to the scope prompt. Otherwise a
                        // popup lists the conflicts and the edit stops here.
                        if (lessonConflict.conflicts.isNullOrEmpty()) {
                            confirmEditScope()
                        } else {
                            lessonConflict.conflicts?.let {
                                val universalPopup = XPopup.Builder(this)
                                        .isDestroyOnDismiss(true)
                                        .isViewMode(true)
                                        .isRequestFocus(false)
                                        .asCustom(LessonConflictPopup(this)) as LessonConflictPopup
                                universalPopup.refreshConflictList(it)
                                universalPopup.show()
                            }
                        }
                    }, {
                        RequestUiUtils.handleRequestError(it, null, progressRoot)
                    }, {
                        RequestUiUtils.stopRefreshing(null, progressRoot)
                    })
            )
        }
    }

    /**
     * startForResult stores the class id under "class_id" and the wrapped rule under
     * "lesson_recurrence", the key that getDataFromLastContext reads. The caller receives
     * RESULT_OK after a successful edit. The screen opens with a slide-from-bottom animation.
     */
    companion object {
        fun startForResult(
                activity: Activity,
                classId: Int,
                lesson_recurrence: ModifyLessonTimeNeedMoreInfo,
                requestCode: Int
        ) {
            val intent = Intent(activity, EditLessonActivity::class.java)
            intent.putExtra("class_id", classId)
            intent.putExtra("lesson_recurrence", Parcels.wrap(lesson_recurrence))
            activity.startActivityForResult(intent, requestCode)
            activity.overridePendingTransition(R.anim.slide_bottom_in, 0)
        }
    }
}
