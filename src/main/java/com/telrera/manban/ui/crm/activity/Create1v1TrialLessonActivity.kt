/*
 * Collects a date, a start time, an end time, one or more teachers, and optionally a course and a
 * classroom for a one-to-one trial lesson. It then hands the filled Add1v1TrialLesson back to the
 * caller as an activity result. The student id arrives in the launching intent, and the student's
 * name is fetched to build the tip text and the class name. The date picker writes the day into
 * both startCalendar and endCalendar, while each time picker writes hour and minute into just one
 * of them. Those two calendars are the shared state read by the teacher and classroom conflict
 * queries and by the final submission.
 */
package com.telrera.manban.ui.crm.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.widget.TextView
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.lxj.xpopup.XPopup
import com.telrera.manban.R
import com.telrera.manban.api.StudentApi
import com.telrera.manban.api.bean.base.Course
import com.telrera.manban.api.bean.user_old.Teacher
import com.telrera.manban.api.body.Add1v1TrialLesson
import com.telrera.manban.api.body.PostPack
import com.telrera.manban.ext.utils.DateUtils
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ext.utils.ToastUtils3
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.base.BaseBackFragActivity2
import com.telrera.manban.ui.common.dialog.HourMinutePicker
import com.telrera.manban.ui.common.view.CommonTextItem
import com.telrera.manban.ui.mclass.activity.sel_teacher.BottomSelClassRoomPop2
import com.telrera.manban.ui.mclass.activity.sel_teacher.BottomSelTeacherPopup2
import com.telrera.manban.ui.me.activity.sel_course.BottomSelCoursePop
import io.github.dalbeno.libprogresslayout.showLoadingLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.threeten.bp.LocalTime
import org.parceler.Parcels
import java.util.ArrayList
import java.util.Calendar
import java.util.HashSet
import java.util.Locale

/**
 * 创建试听课
 */
@SuppressLint("AutoDispose")
open class Create1v1TrialLessonActivity : BaseBackFragActivity2() {
    companion object {
        /**
         * The caller must handle reqCode in onActivityResult; on success the extra
         * "add_1v1_trial_lesson" holds the Add1v1TrialLesson wrapped with Parcels.
         */
        fun startForResult(activity: Activity, studentId: Int, reqCode: Int) {
            val intent = android.content.Intent(activity, Create1v1TrialLessonActivity::class.java)
            intent.putExtra("student_id", studentId)
            activity.startActivityForResult(intent, reqCode)
        }
    }

    override fun layoutId() = R.layout.activity_crate_1v1_trial_lesson

    private val stuApi by lazy { retrofit.create(StudentApi::class.java) }

    /*holder*/
    private var studentId = -1
    /**
     * Set by the course popup and passed back into it as the preselected id; when it stays null,
     * course_id and course_name are sent as null.
     */
    protected var course: Course? = null

    /**
     * -1 means no classroom was picked, and the submit handler then leaves classroom_id and
     * class_room_name unset.
     */
    private var classroom_id = -1
    private var classroom_name = ""
    /**
     * Comma-joined names of the latest teacher selection, sent unchanged as teacher_name.
     */
    internal var teacherNames: String? = null
    /**
     * Stays null if the student request fails or returns no name, so class_name is then sent as
     * null.
     */
    private var className: String? = null
    override fun getDataFromLastContext() {
        // A missing extra yields -1, which is passed to getStudent as it stands.
        studentId = intent.getIntExtra("student_id", -1)
    }

    /**
     * On success this only fills the tip text and className; the completion callback stops the
     * progress indicator.
     */
    override fun getDataFromNet() {
        addDisposable(stuApi.getStudent(studentId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ stuResult ->
                stuResult.student?.name?.let {
                    findViewById<TextView>(R.id.tvTrailTip).text = "为${it}安排一对一试听"
                    className = "${it}的一对一试听课"
                }
            }, { e ->
                RequestUiUtils.handleRequestError(e, null, progressRoot)
            }, {
                RequestUiUtils.stopRefreshing(null, progressRoot)
            })
        )
    }

    /**
     * Copies only year, month and day from the picked date into both calendars, so hour and minute
     * picked earlier survive a date change: a start of 14:30 stays 14:30 on the newly chosen day.
     */
    private val datePicker by lazy {
        TimePickerBuilder(this@Create1v1TrialLessonActivity, { date, _ ->
            val cal = Calendar.getInstance(Locale.getDefault())
            cal.time = date
            startCalendar.set(Calendar.YEAR, cal.get(Calendar.YEAR))
            startCalendar.set(Calendar.MONTH, cal.get(Calendar.MONTH))
            startCalendar.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH))

            endCalendar.set(Calendar.YEAR, cal.get(Calendar.YEAR))
            endCalendar.set(Calendar.MONTH, cal.get(Calendar.MONTH))
            endCalendar.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH))

            findViewById<CommonTextItem>(R.id.ctiLessonDate).setRightText(
                DateUtils.formatMillis(date.time, "yyyy-MM-dd(EEE)")
            )

        })
    .setType(booleanArrayOf(true, true, true, false, false, false))//true代表显示年月日..
    .isDialog(false)
    .build()
    }

    override fun initOtherView() {
        findViewById<CommonTextItem>(R.id.ctiLessonDate).setOnClickListener {
            datePicker.show()
        }
        findViewById<CommonTextItem>(R.id.ctiLessonStartTime).setOnClickListener {
            // The tag holds the last LocalTime picked; null means nothing was picked yet, so the
            // picker opens at the current time.
            val st = findViewById<CommonTextItem>(R.id.ctiLessonStartTime).tag
            when (st) {
                null -> startTimePicker.showHourMinutePickerByNow()
                is LocalTime -> startTimePicker.showHourMinutePicker(st.hour, st.minute)
                else -> startTimePicker.show()
            }
        }
        findViewById<CommonTextItem>(R.id.ctiLessonEndTime).setOnClickListener {
            val st = findViewById<CommonTextItem>(R.id.ctiLessonEndTime).tag
            when (st) {
                null -> endTimePicker.showHourMinutePickerByNow()
                is LocalTime -> endTimePicker.showHourMinutePicker(st.hour, st.minute)
                else -> endTimePicker.show()
            }
        }
        // The conflict query uses whatever the calendars hold at tap time, so before the date and
        // times are chosen it checks the instant the screen was created.
        findViewById<CommonTextItem>(R.id.ctiLessonTeachers).setOnClickListener {
            val pack = PostPack.checkConflictTeachers(null,
                DateUtils.formatMillis(startCalendar.timeInMillis, "yyyy-MM-dd HH:mm:ss"),
                DateUtils.formatMillis(endCalendar.timeInMillis, "yyyy-MM-dd HH:mm:ss")
            )
            val pop = XPopup.Builder(this)
                .isDestroyOnDismiss(true)
                .isViewMode(true)
                .asCustom(BottomSelTeacherPopup2(this, null))
                .show() as BottomSelTeacherPopup2
            // Confirming replaces the whole previous selection rather than adding to it.
            pop.setBtnBottomClick { p ->
                val checkedTeachers = ArrayList(p.getCheckedItems().values)
                teachers = checkedTeachers
                teacherNames = checkedTeachers.joinToString(",") { it.name.orEmpty() }
                findViewById<CommonTextItem>(R.id.ctiLessonTeachers).setRightText(teacherNames)
                p.dismiss()
            }
            // The previous selection is checked before the teacher list is requested, so earlier
            // choices appear ticked.
            pop.setCheckedItems(teachers)
            pop.getTeachers(pack)

        }
        // BottomSelCoursePop gets -1 when no course is selected yet.
        findViewById<CommonTextItem>(R.id.ctiLessonCourse).setOnClickListener {
            val pop = XPopup.Builder(this)
                .isRequestFocus(false)
                .isDestroyOnDismiss(true)
                .isViewMode(true)
                .asCustom(BottomSelCoursePop(this, orgId, course?.id ?: -1))
                .show() as BottomSelCoursePop
            pop.setItemOnclickListner { course1 ->
                pop.dismiss()
                course = course1
                findViewById<CommonTextItem>(R.id.ctiLessonCourse).setRightText(course?.name)
            }
        }

        findViewById<CommonTextItem>(R.id.ctiClassRoom).setOnClickListener {


            // Built with the same helper and time range as the teacher query, so the classroom
            // list reflects the current calendars as well.
            val pack = PostPack.checkConflictTeachers(null,
                DateUtils.formatMillis(startCalendar.timeInMillis, "yyyy-MM-dd HH:mm:ss"),
                DateUtils.formatMillis(endCalendar.timeInMillis, "yyyy-MM-dd HH:mm:ss")
            )
            val pop = XPopup.Builder(this)
                .isDestroyOnDismiss(true)
                .isViewMode(true)
                .asCustom(BottomSelClassRoomPop2(this, classroom_id))
                .show() as BottomSelClassRoomPop2

            // Only the most recently tapped room is kept; there is no way to clear it back to -1
            // here.
            pop.setSelClassRoomOnClick { room_id, name ->
                findViewById<CommonTextItem>(R.id.ctiClassRoom).setRightText(name)
                classroom_id = room_id
                classroom_name = name

            }
            //获取教室
            pop.getConflictClassRooms(pack)
        }

    }

    override fun initStatusBar() {
        statusBarPlaceholder?.let {
            StatusBarUtils.setStatusBar(
                this@Create1v1TrialLessonActivity,
                StatusBarStyle.LIGHT,
                it,
                R.color.colorffffff,
                R.color.color2D000000
            )
        }
    }

    override fun initData() {

    }

    override fun initTitleGroup() {
        super.initTitleGroup()
        tvTitle?.text = "安排试听课"
        tvRight?.text = "提交"
        // Checks run in order: date, start and end text filled, then start before end, then at
        // least one teacher; course and classroom are optional.
        tvRight?.setOnClickListener {
            if (findViewById<CommonTextItem>(R.id.ctiLessonDate).rightText.isNullOrEmpty()) {
                ToastUtils3.show(findViewById<CommonTextItem>(R.id.ctiLessonDate).rightTextHint)
                return@setOnClickListener
            }
            if (findViewById<CommonTextItem>(R.id.ctiLessonStartTime).rightText.isNullOrEmpty()) {
                ToastUtils3.show(findViewById<CommonTextItem>(R.id.ctiLessonStartTime).rightTextHint)
                return@setOnClickListener
            }
            if (findViewById<CommonTextItem>(R.id.ctiLessonEndTime).rightText.isNullOrEmpty()) {
                ToastUtils3.show(findViewById<CommonTextItem>(R.id.ctiLessonEndTime).rightTextHint)
                return@setOnClickListener
            }


            val addTrialLesson = Add1v1TrialLesson()
            // Timestamps are whole seconds since the epoch. Seconds and milliseconds come from the
            // moment each calendar was created, because the pickers never reset them.
            addTrialLesson.start_time = (startCalendar.timeInMillis / 1000)
            addTrialLesson.end_time = endCalendar.timeInMillis / 1000
            // Equal times are rejected too: start 10:00 and end 10:00 on the same day give
            // start_time == end_time, so the toast is shown.
            if (addTrialLesson.start_time >= addTrialLesson.end_time) {
                ToastUtils3.show("结束时间必须晚于开始时间")
                return@setOnClickListener
            }
            if (teachers.isEmpty()) {
                ToastUtils3.show("授课老师必填")
                return@setOnClickListener
            }
            // A set, so a teacher id that appears twice in the selection is sent once.
            addTrialLesson.teacher_ids = HashSet()

            for (teacher in teachers) {
                addTrialLesson.teacher_ids?.add(teacher.id)
            }

            addTrialLesson.teacher_name = teacherNames

            addTrialLesson.class_name = className

            if (classroom_id != -1) {
                addTrialLesson.classroom_id = classroom_id
                addTrialLesson.class_room_name = classroom_name
            }


            addTrialLesson.course_id = course?.id
            addTrialLesson.course_name = course?.name
            submit(addTrialLesson)

        }
        showLoadingLayout(progressRoot, R.id.view_title_divider)
    }

    /**
     * Lazily created on the first tap. The callback sets only hour and minute, leaving the day
     * chosen by datePicker in place, and stores the LocalTime in the view's tag for reopening.
     */
    private val startTimePicker by lazy {
        HourMinutePicker(this, { time: LocalTime ->
            startCalendar.set(Calendar.HOUR_OF_DAY, time.hour)
            startCalendar.set(Calendar.MINUTE, time.minute)
            val item = findViewById<CommonTextItem>(R.id.ctiLessonStartTime)
            item.tag = time
            // Zero-padded, so 9:05 shows as "09:05"; the start check in the submit handler only
            // tests that this text is not empty.
            item.setRightText(String.format(Locale.getDefault(), "%02d:%02d", time.hour, time.minute))
        }, null)
    }

    /**
     * Mirrors startTimePicker but writes to endCalendar and the end-time item.
     */
    private val endTimePicker by lazy {
        HourMinutePicker(this, { time: LocalTime ->
            endCalendar.set(Calendar.HOUR_OF_DAY, time.hour)
            endCalendar.set(Calendar.MINUTE, time.minute)
            val item = findViewById<CommonTextItem>(R.id.ctiLessonEndTime)
            item.tag = time
            item.setRightText(String.format(Locale.getDefault(), "%02d:%02d", time.hour, time.minute))
        }, null)
    }

    /**
     * Both calendars start at the current date and time; they are independent, so the date picker
     * must update both.
     */
    internal val startCalendar = Calendar.getInstance(Locale.getDefault())
    internal val endCalendar = Calendar.getInstance(Locale.getDefault())

    /**
     * Holds the latest confirmed teacher selection; the submit handler rejects an empty list.
     */
    internal var teachers = ArrayList<Teacher>()


    /**
     * Open so a subclass can send the lesson elsewhere; this version returns it with RESULT_OK and
     * closes the screen without any network call.
     */
    open fun submit(add1V1TrialLesson: Add1v1TrialLesson) {
        val resultIntent = Intent()
        resultIntent.putExtra("add_1v1_trial_lesson", Parcels.wrap(add1V1TrialLesson))
        setResult(Activity.RESULT_OK, resultIntent)
        this.finish()
    }
}
