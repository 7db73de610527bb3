/*
 * Screen for adding one lesson, or a repeating series of lessons, to a class. The user picks a
 * date, start and end times, a repeat rule, main and assistant teachers, a room and a per-lesson
 * class-hour count or fee. State is kept in two places. The date and times live as LocalDate and
 * LocalTime tags on tvDate, tvStartTime and tvEndTime. They are also mirrored into the start_time
 * and end_time strings that the requests send. Startup reads the intent, builds the views and
 * default times, then loads a create-config whose teachers and room fill the rows. Submit first
 * asks the server for conflicts, then posts the lesson. It returns RESULT_OK when the add
 * succeeds.
 */
package com.telrera.manban.ui.mclass.activity.add_lesson

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.view.OptionsPickerView
import com.google.gson.Gson
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.lxj.xpopup.interfaces.SimpleCallback
import com.telrera.manban.R
import com.telrera.manban.api.LessonApi
import com.telrera.manban.api.OtherApi
import com.telrera.manban.api.bean.ModifyLessonTimeNeedMoreInfo
import com.telrera.manban.api.bean.OrgSupportCategorySetting
import com.telrera.manban.api.bean.base.EnumClassRoom
import com.telrera.manban.api.bean.base.Lesson
import com.telrera.manban.api.bean.user_old.Teacher
import com.telrera.manban.api.body.PostPack
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ext.utils.DateUtils
import com.telrera.manban.ext.utils.ToastUtils2
import com.telrera.manban.ext.utils.ToastUtils3
import com.telrera.manban.ui.common.base.BaseBackFragActivity2
import com.telrera.manban.ui.common.dialog.ClassHourSelBottomDialog
import com.telrera.manban.ui.common.dialog.TimeSel.FullScreenTimeSel
import com.telrera.manban.ui.common.text_watcher.PriceTextWatcher
import com.telrera.manban.ui.common.view.CommonTextItem
import com.telrera.manban.ui.common.web_view_activity.WebActivity
import com.telrera.manban.ui.mclass.activity.sel_teacher.BottomSelClassRoomPop2
import com.telrera.manban.ui.mclass.activity.sel_teacher.BottomSelTeacherPopup2
import com.telrera.manban.ui.mclass.popup.LessonConflictPopup
import com.telrera.manban.progress.RequestUiUtils
import com.orhanobut.logger.Logger
import io.github.dalbeno.libprogresslayout.showLoadingLayout
import io.github.dalbeno.libprogresslayout.isLoadingVisible
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_add_lesson1.*

import java.math.BigDecimal
import java.util.Locale

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.parceler.Parcels
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime
import org.threeten.bp.ZoneId

/**
 * 添加一节课
 */
@SuppressLint("AutoDispose")
open class AddLesson1Activity : BaseBackFragActivity2() {
    companion object {
        /**
         * Starts the screen with only the class id and group flag; no category-setting extra is
         * written, so the class-hour/fee row setup in initOtherView is skipped.
         */
        fun startForResult(
            activity: Activity,
            classId: Int,
            requestCode: Int,
            isGroupClass: Boolean?
        ) {
            val intent = Intent(activity, AddLesson1Activity::class.java).apply {
                putExtra("class_id", classId)
                putExtra("is_group_class", isGroupClass)
            }
            activity.startActivityForResult(intent, requestCode)
            // Slides in from the bottom; finish() plays the matching slide_bottom_out so the
            // screen leaves the way it came.
            activity.overridePendingTransition(R.anim.slide_bottom_in, 0)
        }

        /**
         * Same as the other overload, but also wraps the category setting with Parceler;
         * getDataFromLastContext unwraps it, and it decides whether the row asks for class hours,
         * a fee, or is hidden.
         */
        fun startForResult(
            activity: Activity,
            classId: Int,
            requestCode: Int,
            isGroupClass: Boolean?,
            supportCategorySetting: OrgSupportCategorySetting?,
        ) {
            val intent = Intent(activity, AddLesson1Activity::class.java).apply {
                putExtra("class_id", classId)
                putExtra("is_group_class", isGroupClass)
                putExtra("OrgSupportCategorySetting", Parcels.wrap(supportCategorySetting))
            }
            activity.startActivityForResult(intent, requestCode)
            activity.overridePendingTransition(R.anim.slide_bottom_in, 0)
        }
    }

    /**
     * Stays -1 when the intent carries no class id, since getIntExtra uses the same default.
     */
    protected var classId: Int = -1

    /**
     * 教室的id
     */
    protected var classRoomId = -1

    /**
     * 上课开始时间
     */
    protected var start_time: String? = null

    /**
     * 上课结束时间
     */
    protected var end_time: String? = null

    /**
     * 上课重复规则
     */
    protected var interval: Int = 0

    /**
     * 重复次数，无重复规则传null
     */
    protected var repeat_count: Int? = null

    /**
     * 重复的结束日期
     */
    protected var until: String? = null

    /**
     * 	所有老师id
     */
    protected var all_teachers_ids: MutableSet<Int> = mutableSetOf()

    /**
     * 主教ids
     */
    protected var teacher_ids: MutableSet<Int> = mutableSetOf()

    /**
     * 助教ids
     */
    protected var assistant_ids: MutableSet<Int> = mutableSetOf()

    /**
     * Per-lesson usage count taken from the create-config in getLessonFromNet, kept as a Float.
     */
    protected var sign_use_count: Float? = null

    /**
     * 在周几重复
     */
    protected var byweekday: MutableSet<Int> = mutableSetOf()

    /**
     * Kept so onBackPressed can close the repeat popup instead of leaving the screen.
     */
    private var repeatSetXPopup: BasePopupView? = null

    /**
     * Copied into and out of SetRepeatPopup together with the other repeat fields, and sent with
     * addLesson.
     */
    protected var avoid_holidays = false

    private var isGroupClass: Boolean? = null

    /**
     * 添加课程1 中 dialog 内容
     */
    protected var orgSupportCategorySetting: OrgSupportCategorySetting? = null

    /**
     * When non-null, the repeat row's click takes the let branch to seed SetRepeatPopup; both
     * branches copy the same fields from this activity.
     */
    protected var lesson_recurrence: ModifyLessonTimeNeedMoreInfo? = null

    /**
     * Teachers from the create-config; filterTeachers splits it into mainTeachers and
     * assistantTeachers.
     */
    protected val allTeachers = arrayListOf<Teacher>()

    /**
     * Used both as the row's left text and as the value the row's click handler compares against
     * to open the class-hour dialog instead of the fee dialog.
     */
    private val itemDefaultClassHour = "每节课时数"
    private val itemDefaultFee = "每节课费用"

    /**
     * Current selections shown on the teacher rows; seeded by filterTeachers and replaced
     * wholesale by the selection popups.
     */
    val mainTeachers = arrayListOf<Teacher>()
    val assistantTeachers = arrayListOf<Teacher>()

    /**
     * 是否正在提交课程
     */
    private var committing: Boolean = false

    /**--------------api-type------------**/
    val otherApi: OtherApi by lazy { retrofit.create(OtherApi::class.java) }
    /**
     * Created lazily from the base class's retrofit on first use.
     */
    protected val lessonApi: LessonApi by lazy { retrofit.create(LessonApi::class.java) }

    override fun layoutId(): Int = R.layout.activity_add_lesson1

    /*** -------------- 代码 -------------   *///region CODE 代码


    private val hourList = listOf(
        "00时",
        "01时",
        "02时",
        "03时",
        "04时",
        "05时",
        "06时",
        "07时",
        "08时",
        "09时",
        "10时",
        "11时",
        "12时",
        "13时",
        "14时",
        "15时",
        "16时",
        "17时",
        "18时",
        "19时",
        "20时",
        "21时",
        "22时",
        "23时",
    )
    /**
     * Twelve five-minute steps; the picker callback reads the first two characters as the minute,
     * so each entry must start with two digits.
     */
    private val minList = listOf(
        "00分",
        "05分",
        "10分",
        "15分",
        "20分",
        "25分",
        "30分",
        "35分",
        "40分",
        "45分",
        "50分",
        "55分",
    )

    /**
     * Built lazily on first show and reused afterwards, so its selection carries over between
     * opens unless showTimePickerView resets it.
     */
    private val timePickerView: OptionsPickerView<String> by lazy {
        // options1 and options2 index hourList and minList; for example 9 and 6 give "09时" and
        // "30分", so the picked time is 09:30.
        OptionsPickerBuilder(this) { options1, options2, options3, v ->
            //返回的分别是三个级别的选中位置
            val hour =
                hourList[options1].substring(0, 2).toInt()
            val minute =
                minList[options2].substring(0, 2).toInt()

            val localTime = LocalTime.of(hour, minute)

            // Nothing is written unless a date has been chosen, because the time is always
            // combined with tvDate's LocalDate.
            when (val date = tvDate.tag) {
                is LocalDate -> {
                    when {
                        // The isSelected flags set by the start/end click listeners tell which
                        // field this pick belongs to.
                        tvStartTime.isSelected -> {
                            tvStartTime.tag = localTime
                            val localDateTime = LocalDateTime.of(date, localTime)
                            // Converts through the system zone to epoch millis so DateUtils can
                            // format both the full request string and the short HH:mm label.
                            val millis = localDateTime.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
                            start_time = DateUtils.formatMillis(millis, "yyyy-MM-dd HH:mm:ss")
                            tvStartTime.text = DateUtils.formatMillis(millis, "HH:mm")
                        }
                        tvEndTime.isSelected -> {
                            tvEndTime.tag = localTime
                            val localDateTime = LocalDateTime.of(date, localTime)
                            val millis = localDateTime.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
                            end_time = DateUtils.formatMillis(millis, "yyyy-MM-dd HH:mm:ss")
                            tvEndTime.text = DateUtils.formatMillis(millis, "HH:mm")
                        }
                    }
                }
            }
        }
            .setOptionsSelectChangeListener { options1, options2, options3 -> } //选项变化时不处理
            .build<String>().also {
                //设置选择器数据独立
                it.setNPicker(hourList, minList, null)
            }
    }

    /**
     * Submit path: validates the repeat rule, asks the server whether the times, teachers and room
     * clash, and then either submits directly or shows the clashes.
     */
    @SuppressLint("AutoDispose")
    private fun lessonCheckConflict(
        lesson_recurrence_id: Int? = null,
    ) {
        // repeatCheck shows its own toast where it has one, so this just stops before any loading
        // UI appears.
        if (!repeatCheck()) return
        showLoadingLayout(progressRoot, R.id.fl_title_group)

        // Rebuilt from scratch each time so teachers removed since the last check do not linger in
        // the union.
        all_teachers_ids.clear()
        all_teachers_ids.addAll(teacher_ids)
        all_teachers_ids.addAll(assistant_ids)

        // Times go to the server in epoch seconds, e.g. a start_time of "… 09:30:00" becomes its
        // millis divided by 1000.
        PostPack.lessonCheckConflictWithTeacher(
            classId,
            DateUtils.parseToMillis(start_time, "yyyy-MM-dd HH:mm:ss") / 1000,
            DateUtils.parseToMillis(end_time, "yyyy-MM-dd HH:mm:ss") / 1000,
            teacher_ids,
            assistant_ids,
            classRoomId,
            until, interval, repeat_count, byweekday, lesson_recurrence_id
        ).apply {
            // Logs the request body as JSON for debugging.
            Logger.d(Gson().toJson(this))
            addDisposable(
                lessonApi.lessonCheckConflictWithTeacherV3(this)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        {
                            // With no clashes the loading layout stays up and submit() continues
                            // straight on.
                            if (it.conflicts.isNullOrEmpty()) {
                                submit()
                            } else {
                                // Loading is stopped before the popup, so the user can read the
                                // clash list.
                                RequestUiUtils.stopRefreshing(null, progressRoot)
                                //dialog

                                it.conflicts?.let {
                                    // The popup is destroyed on dismiss, so each clash check
                                    // builds a fresh one.
                                    XPopup.Builder(this@AddLesson1Activity).isDestroyOnDismiss(true).isViewMode(true).isRequestFocus(false)
                                        .asCustom(LessonConflictPopup(this@AddLesson1Activity)).also { pop ->
                                            pop as LessonConflictPopup
                                            pop.refreshConflictList(it)
                                            pop.show()
                                        }
                                }
                            }
                        },
                        { RequestUiUtils.handleRequestError(it, null, progressRoot) },
                        {})
            )
        }
    }

    /**
     * 是否超出规则检查
     */
    private fun overWayCheck(): Boolean {
        // Returns false only when both an end date and a repeat count are set; either one alone,
        // or neither, passes.
        return until == null || repeat_count == null
    }


    /**
     * Asks for the amount deducted per lesson, in yuan, and stores it on the category setting's
     * fee.
     */
    private fun showDialog() {
        val inflate = DeviceUtils.inflate(this, R.layout.layout_dialog_edittext)
        val inflate_etInput = inflate.findViewById<EditText>(R.id.etInput)
        // PriceTextWatcher keeps typed values between zero and this cap.
        val maxPrice = BigDecimal.valueOf(9999.99)

        inflate_etInput.addTextChangedListener(
            PriceTextWatcher(
                inflate_etInput,
                maxPrice,
                BigDecimal.ZERO
            )
        )

        AlertDialog.Builder(this)
            .setTitle("设置每节的扣费金额（单位：元）")
            .setView(inflate)
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.ok) { dialog, which ->
                val toString = inflate_etInput.text.toString().trim()
                // An empty entry shows a toast and reopens a fresh dialog, because the positive
                // button has already closed this one.
                if (toString.isEmpty()) {
                    ToastUtils2.showToast("请输入内容")
                    showDialog()
                } else {
                    // A value that does not parse as a number stores null; nothing is stored when
                    // the setting has no fee object, though the label still updates.
                    orgSupportCategorySetting?.fee?.count = toString.toFloatOrNull()
                    findViewById<CommonTextItem>(R.id.ctiLessonClassNum).setRightText("$toString 元")
                }
            }
            .create()//创建对话框
            .show()

        // The keyboard is opened after a short delay so the dialog's window exists when focus is
        // requested.
        inflate_etInput.postDelayed({
            DeviceUtils.showSoftInput(inflate_etInput)
        }, 300)
    }

    /**
     * 日期 ， 时间选择
     */
    private fun showSelTimePopup() {

        // Builds the full-screen picker in single-point mode; a tap on a date commits it through
        // checkedDate, so the OK button is hidden.
        fun showSelTimePopup_initFullScreenTimeSel(): FullScreenTimeSel {
            return FullScreenTimeSel(this, otherApi).apply {
                setSelMode(FullScreenTimeSel.SelMode.TimePoint)
                setSingleOkClick { singleDate ->
                    checkedDate(singleDate)
                }
                setTvOkVisibility(View.GONE)
            }
        }


        val xPop =
            XPopup.Builder(this).popupAnimation(PopupAnimation.TranslateFromBottom).hasStatusBarShadow(false)
                .setPopupCallback(TimeSelPopupCallback())
        // Pre-selects the date already on tvDate when the new picker has none.
        xPop.asCustom(showSelTimePopup_initFullScreenTimeSel().also {
            if (it.getSingleDate() == null && (tvDate.tag != null && (tvDate.tag is LocalDate))) {
                it.setSingleDate(tvDate.tag as LocalDate)
            }
        }).also { pop ->
            pop as FullScreenTimeSel

            // The close control dismisses the popup without touching the chosen date.
            pop.setCloseCall { pop.dismiss() }
        }.toggle()
    }

    /**
     * 时间选择器
     */
    private fun showTimePickerView(localTime: Any?) {
        // Ignores repeat taps while the picker is open.
        if (timePickerView.isShowing) return
        when (localTime) {
            is LocalTime -> {
                // Converts the current time into the list labels, e.g. 14:35 becomes "14时" and
                // "35分", which sit at indices 14 and 7.
                val hTxt = String.format(Locale.getDefault(), "%02d时", localTime.hour)
                val mTxt = String.format(Locale.getDefault(), "%02d分", localTime.minute)
                timePickerView.setSelectOptions(hourList.indexOf(hTxt), minList.indexOf(mTxt))
            }
        }
        timePickerView.show()
    }

    /**
     * Opens the room picker with the current room pre-selected and hands it the lesson's time and
     * repeat rule as a conflict query.
     */
    private fun toSelClassRoom() {
        val pop = XPopup.Builder(this)
            .isDestroyOnDismiss(true).isViewMode(true)
            .asCustom(BottomSelClassRoomPop2(this, classRoomId)).show() as BottomSelClassRoomPop2

        // Built from the values at the moment of opening, so changing times afterwards needs the
        // picker to be reopened to refresh conflicts.
        val paramJson = PostPack.checkConflictTeachers(
            lesson?.id,
            start_time,
            end_time,
            until,
            interval,
            repeat_count,
            byweekday
        )
        pop.setSelClassRoomOnClick { id, name ->
            findViewById<CommonTextItem>(R.id.ctiClassRoom).setRightText(name)
            // Only the id is stored for submission; the name is shown on the row.
            classRoomId = id
        }
        pop.getConflictClassRooms(paramJson)
    }

    /**
     * Stores the picked date and rebuilds start_time and end_time by pairing the new date with the
     * times already tagged, e.g. a 09:30 start becomes "yyyy-MM-dd 09:30:00" for that day.
     */
    protected fun checkedDate(singleDate: LocalDate) {
        tvDate.tag = singleDate
        val startOfDay = singleDate.atStartOfDay(ZoneId.systemDefault())
        val millis = startOfDay.toInstant().toEpochMilli()
        // The label shows month, day and weekday name using the device locale.
        val dateStr = DateUtils.formatMillis(millis, "MM月dd日 EEE")
        tvDate.text = dateStr

        val startTime = tvStartTime.tag

        // On the very first call from initDateTimeOnce the time tags are not yet set, so only the
        // date is stored; the strings are filled on the next time or date pick.
        if (startTime != null && startTime is LocalTime) {
            val startDateTime = LocalDateTime.of(singleDate, startTime)
            val startZoned = startDateTime.atZone(ZoneId.systemDefault())
            val startMillis = startZoned.toInstant().toEpochMilli()
            val startTimeStr = DateUtils.formatMillis(startMillis, "yyyy-MM-dd HH:mm:ss")
            this.start_time=startTimeStr
        }

        val endTime = tvEndTime.tag

        if (endTime != null && endTime is LocalTime) {
            val endDateTime = LocalDateTime.of(singleDate, endTime)
            val endZoned = endDateTime.atZone(ZoneId.systemDefault())
            val endMillis = endZoned.toInstant().toEpochMilli()
            val endTimeStr = DateUtils.formatMillis(endMillis, "yyyy-MM-dd HH:mm:ss")
            this.end_time=endTimeStr
        }
    }
    //endregion

    /**--------------核心生命周期------------**/
//region 核心生命周期

    override fun getDataFromLastContext() {
        // Missing extras fall back to -1, false and null respectively.
        classId = intent.getIntExtra("class_id", -1)
        isGroupClass = intent.getBooleanExtra("is_group_class", false)
        orgSupportCategorySetting = Parcels.unwrap(intent.getParcelableExtra("OrgSupportCategorySetting"))
    }

    /**
     * Order matters: intent data is read before initOtherView, which reads
     * orgSupportCategorySetting, and the loading layout covers the screen while the create-config
     * request runs.
     */
    override fun initDefCallOrder() {
        initStatusBar()

        getDataFromLastContext()
        initTitleGroup()
        initOtherView()
        initData()

        getDataFromNet()
        showLoadingLayout(progressRoot, R.id.fl_title_group)
    }

    override fun initStatusBar() {
        // Only styles the status bar when the layout provides a placeholder view.
        statusBarPlaceholder?.let { holder ->
            StatusBarUtils.setStatusBar(this, StatusBarStyle.LIGHT, holder, R.color.colorffffff, R.color.color2D000000)
        }
    }

    override fun initData() {}

    override fun finish() {
        super.finish()
        // Plays the exit slide to match the entry animation used by startForResult.
        overridePendingTransition(0, R.anim.slide_bottom_out)
    }

    override fun getDataFromNet() {
        // Loads the create-config for this class: default teachers, room, area type and per-lesson
        // count.
        lessonApi.getLessonsNormalCreateConfig(classId)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // A null payload is ignored; the completion callback still stops the loading
                    // layout.
                    if (it == null) return@subscribe
                    lesson = it

                    if (lesson?.teachers == null) {
                        // Guarantees a non-null teacher list so the copy below and filterTeachers
                        // always have something to iterate.
                        lesson!!.teachers = arrayListOf()
                    }

                    lesson?.teachers?.let { list ->
                        allTeachers.clear()
                        allTeachers.addAll(list)
                    }
                    // Runs only after a payload arrives, because it reads lesson.
                    getLessonFromNet()
                },
                { RequestUiUtils.handleRequestError(it, null, progressRoot) },
                {
                    RequestUiUtils.stopRefreshing(null, progressRoot)

                })
            .also { addDisposable(it) }

    }

    private var lesson: Lesson? = null

    /**
     * 筛选老师
     * 当机构开了助教权限的情况下，选择的主教中，只会包含主教，选择的助教中，只会包含助教
     */
    open fun filterTeachers() {
        // With the assistant feature on, teachers whose type is neither "main" nor "assistant" are
        // dropped from both lists.
        val curOrg = mSession.curOrg
        val teacherAssistant = curOrg?.teacher_assistant
        if (teacherAssistant == true) {
            mainTeachers.clear()
            assistantTeachers.clear()
            allTeachers.forEach {
                when (it.teacher_type) {
                    "main" -> {
                        mainTeachers.add(it)
                    }
                    "assistant" -> {
                        assistantTeachers.add(it)
                    }
                    else -> {
                    }
                }
            }
        } else {
            // With the feature off, every teacher is appended to mainTeachers and
            // assistantTeachers is left as it was.
            allTeachers.forEach {
                mainTeachers.add(it)
            }
        }
    }

    /**
     * Applies the create-config to the form: splits and shows teachers, labels the per-lesson
     * count and fills the room and its wording.
     */
    open fun getLessonFromNet() {
        lesson?.let {
            filterTeachers()
            handleTeachers(mainTeachers)
            handleAssistants(assistantTeachers)
            // The count label follows the same priority as initOtherView: class hours first, then
            // fee, else empty.
            orgSupportCategorySetting?.let {
                if (it.class_hour != null) {
                    findViewById<CommonTextItem>(R.id.ctiLessonClassNum).setRightText("${lesson?.sign_use_count}课时")
                } else if (it.fee != null) {
                    findViewById<CommonTextItem>(R.id.ctiLessonClassNum).setRightText("${lesson?.sign_use_count}元")
                } else {
                    findViewById<CommonTextItem>(R.id.ctiLessonClassNum).setRightText("")
                }
            }

            sign_use_count = it.sign_use_count.toFloat()
            // A default room from the config pre-fills both the row and classRoomId.
            if (it.classroom != null) {
                findViewById<CommonTextItem>(R.id.ctiClassRoom).setRightText(it.classroom.name)
                classRoomId = it.classroom.id
            }
            val area_type = it.area_type
            // The area type decides whether the row speaks of a classroom or a court; other values
            // keep the layout's text.
            if (area_type == EnumClassRoom.classroom.key) {
                findViewById<CommonTextItem>(R.id.ctiClassRoom).setLeftText(EnumClassRoom.classroom.str)
                findViewById<CommonTextItem>(R.id.ctiClassRoom).setRightTextHint("选择${EnumClassRoom.classroom.str}")
            } else if (area_type == EnumClassRoom.court.key) {
                findViewById<CommonTextItem>(R.id.ctiClassRoom).setLeftText(EnumClassRoom.court.str)
                findViewById<CommonTextItem>(R.id.ctiClassRoom).setRightTextHint("选择${EnumClassRoom.court.str}")
            }

            // Only an explicit true shows the assistant row; null or false hides it.
            findViewById<CommonTextItem>(R.id.ctiAssistant).setVisibility(it.show_teacher_assistant.let {
                if (it == true) View.VISIBLE else View.GONE
            })
        }
    }

    override fun initOtherView() {
        // Sets default date and time tags before listeners are attached.
        initDateTimeOnce()
        tvDate.setOnClickListener {
            showSelTimePopup()
        }

        // Start and end share one picker; the isSelected flags mark which field the next pick
        // writes.
        tvStartTime.setOnClickListener {
            findViewById<TextView>(R.id.tvStartTime).isSelected = true
            findViewById<TextView>(R.id.tvEndTime).isSelected = false
            showTimePickerView(tvStartTime.tag)
        }
        tvEndTime.setOnClickListener {
            findViewById<TextView>(R.id.tvStartTime).isSelected = false
            findViewById<TextView>(R.id.tvEndTime).isSelected = true
            showTimePickerView(tvEndTime.tag)
        }
        // Opens SetRepeatPopup seeded with the current repeat rule; RepeatPopupCallback copies the
        // rule back only when the popup was confirmed.
        findViewById<CommonTextItem>(R.id.ctiRepeat).setOnClickListener {
            // Falls back to today when no date has been picked.
            val selDate: LocalDate =
                when (val date = tvDate.tag) {
                    is LocalDate -> date
                    else -> LocalDate.now(ZoneId.systemDefault())
                } ?: LocalDate.now(ZoneId.systemDefault())
            val repeat = SetRepeatPopup(this, selDate)
            lesson_recurrence?.let {
                repeat.apply {
                    this.until = this@AddLesson1Activity.until
                    this.interval = this@AddLesson1Activity.interval
                    this.repeat_count = this@AddLesson1Activity.repeat_count
                    this.byweekday.apply {
                        clear()
                        addAll(this@AddLesson1Activity.byweekday)
                    }
                    this.avoid_holidays = this@AddLesson1Activity.avoid_holidays
                }
            } ?: run {
                repeat.until = until
                repeat.interval = interval
                repeat.repeat_count = repeat_count
                repeat.byweekday.apply {
                    clear()
                    addAll(byweekday)
                }
                repeat.avoid_holidays = avoid_holidays
            }

            // The popup is destroyed on dismiss, so every tap builds a new one from the current
            // state.
            repeatSetXPopup = XPopup.Builder(this).popupAnimation(PopupAnimation.TranslateFromBottom)
                .isDestroyOnDismiss(true).isViewMode(true).setPopupCallback(RepeatPopupCallback(repeat, this)).asCustom(
                    repeat
                ).show()
        }

        findViewById<CommonTextItem>(R.id.ctiTeacher).setOnClickListener {
            toSelTeacher(mainTeachers)
        }
        findViewById<CommonTextItem>(R.id.ctiAssistant).setOnClickListener {
            toSelAssistant(assistantTeachers)
        }
        findViewById<CommonTextItem>(R.id.ctiClassRoom).setOnClickListener {
            toSelClassRoom()
        }

        // The left text set below decides the editor: the class-hour bottom sheet or the fee
        // dialog.
        findViewById<CommonTextItem>(R.id.ctiLessonClassNum).setOnClickListener {
            if (findViewById<CommonTextItem>(R.id.ctiLessonClassNum).getLeftText() == itemDefaultClassHour) {
                val select_class_num = orgSupportCategorySetting?.class_hour?.count.toString()
                ClassHourSelBottomDialog(this, select_class_num) { classNum: String ->
                    orgSupportCategorySetting?.class_hour?.count = (classNum.toFloat())
                    findViewById<CommonTextItem>(R.id.ctiLessonClassNum).setRightText("$classNum 课时")
                }.show()
            } else {
                showDialog()
            }
        }
        findViewById<TextView>(R.id.tvHowToScheduleLesson).setOnClickListener {
            WebActivity.start(
                this,
                R.string.manage_lessons_url,
                R.string.manage_lessons_title
            )
        }

        // Configures the count row once from the category setting: class hours win over fee; with
        // neither, the row and its tip are hidden.
        orgSupportCategorySetting?.let { orgSupportCategorySetting ->
            if (orgSupportCategorySetting.class_hour != null) {
                findViewById<CommonTextItem>(R.id.ctiLessonClassNum).setLeftText(itemDefaultClassHour)
                findViewById<TextView>(R.id.tv_bottom_tip)
                        .setText("学生签到时则会扣相应的课时")
            } else if (orgSupportCategorySetting.fee != null) {
                findViewById<CommonTextItem>(R.id.ctiLessonClassNum).setLeftText(itemDefaultFee)
                findViewById<TextView>(R.id.tv_bottom_tip)
                        .setText("学生签到时则会扣相应的储值金额")
            } else if (orgSupportCategorySetting.class_hour == null && orgSupportCategorySetting.fee == null) {
                findViewById<CommonTextItem>(R.id.ctiLessonClassNum).setVisibility(View.GONE)
                findViewById<TextView>(R.id.tv_bottom_tip).setVisibility(View.GONE)
            }
        }



    }


    /**
     * 初始化为当前选择的时间
     * 设置到 , 开始时间 和 结束时间上
     */
    protected open fun initDateTimeOnce() {
        //初始化为当前选择的时间
        var curDate = LocalDateTime.now(ZoneId.systemDefault())
        // Default slot: from 21:00 onwards it is tomorrow 08:00–09:00. Otherwise the start rounds
        // to the next half hour and the lesson lasts 30 minutes. For example, 14:45 gives
        // 15:00–15:30, 14:10 gives 14:30–15:00 and 14:00 stays 14:00–14:30.
        val startLocalDateTime: LocalDateTime
        val endLocalDateTime: LocalDateTime
        // 这里日起 + 1天
        if (curDate.hour >= 21) {
            curDate = curDate.plusDays(1)
            startLocalDateTime = LocalDateTime.of(curDate.year, curDate.month, curDate.dayOfMonth, 8, 0, 0, 0)
            endLocalDateTime = LocalDateTime.of(curDate.year, curDate.month, curDate.dayOfMonth, 9, 0, 0, 0)
        } else {
            startLocalDateTime = if (curDate.minute > 30) {
                // hour + 1 stays within the day because hours 21 and later take the branch above.
                LocalDateTime.of(
                    curDate.year,
                    curDate.month,
                    curDate.dayOfMonth,
                    curDate.hour + 1,
                    0,
                    0,
                    0
                )
            } else if (curDate.minute != 0) {
                LocalDateTime.of(
                    curDate.year,
                    curDate.month,
                    curDate.dayOfMonth,
                    curDate.hour,
                    30,
                    0,
                    0
                )
            } else {
                LocalDateTime.of(
                    curDate.year,
                    curDate.month,
                    curDate.dayOfMonth,
                    curDate.hour,
                    0,
                    0,
                    0
                )
            }
            endLocalDateTime = startLocalDateTime.plusMinutes(30)
        }
        // Tags the date before the times, so checkedDate only sets the date here.
        checkedDate(curDate.toLocalDate())
        tvStartTime.tag = startLocalDateTime.toLocalTime()
        tvEndTime.tag = endLocalDateTime.toLocalTime()
    }


    override fun initTitleGroup() {
        super.initTitleGroup()
        ivLeft?.setImageResource(R.drawable.ic_cross_16_ff2c2c2c)
        tvTitle?.setText("增加课节")
        tvRight?.also {
            it.setTextColor(ContextCompat.getColor(this, R.color.color222222))
            it.text = "提交"
            // Submit always goes through the conflict check first rather than straight to
            // submit().
            it.setOnClickListener {
                lessonCheckConflict()
            }
        }
    }

    override fun onBackPressed() {
        // Back closes an open repeat popup first; only a second back leaves the screen.
        if (repeatSetXPopup?.isShow == true) {
            repeatSetXPopup?.dismiss()
        } else super.onBackPressed()
    }

    /*** -------------- 事件 -------------   *///region emit 事件

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: AddLesson1ActivityMsgEvent?) {
        // Continue from the conflict popup resumes submission; any other option is ignored.
        when (event?.lessonConflictOpt) {
            LessonConflictOpt.TV_BTN_CONTINUE_DO -> {
                // Avoids stacking a second loading layout over one that is already visible.
                if (!isLoadingVisible(progressRoot)) {
                    showLoadingLayout(progressRoot, R.id.fl_title_group)
                }
                submit()
            }
            else -> return
        }
    }

    override fun onStart() {
        super.onStart()
        // Events arrive only between onStart and onStop, because registration follows the visible
        // lifecycle.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }


    /*** -------------- 业务方法 -------------   *///region 业务方法
    protected fun repeatCheck(): Boolean {
        // Checks run in order and the first matching branch wins, so repeat rules are checked only
        // once both times are set. No-repeat clears repeat_count and weekdays. Daily and
        // every-two-days repeats clear weekdays. Weekly and biweekly repeats need at least one
        // weekday.
        when {
            start_time.isNullOrEmpty() -> {
                ToastUtils3.showToast("请设置日期和时间")
                return false
            }
            end_time.isNullOrEmpty() -> {
                ToastUtils3.showToast("请设置日期和时间")
                return false
            }
            interval == RepeatWay.repeatWay_UnRepeat.value -> {
                //不需要检查 =
                //走正常的提交流程
                repeat_count = null
                byweekday.clear()
            }
            interval == RepeatWay.repeatWay_ByDay.value -> {
                // Fails when both end date and count are set, and shows no toast for that case.
                if (!overWayCheck()) {
                    return false
                } else {
                    byweekday.clear()
                    //走正常的提交流程
                }
            }
            interval == RepeatWay.repeatWay_ByTwoDay.value -> {
                if (!overWayCheck()) {
                    return false
                } else {
                    byweekday.clear()
                    //走正常的提交流程
                }
            }
            interval == RepeatWay.repeatWay_ByWeek.value || interval == RepeatWay.repeatWay_BiWeek.value -> {
                if (!overWayCheck()) {
                    return false
                } else {
                    if (byweekday.isEmpty()) {
                        ToastUtils3.showToast("请设置在周几重复")
                        return false
                    }
                }
            }
        }
        return true
    }

    /**
     * Posts the lesson; committing blocks a second post while one is in flight.
     */
    protected open fun submit() {
        if (committing) {
            ToastUtils3.showToast("正在提交，请稍后")
            return
        } else {
            committing = true
        }
        // The rule is checked again because the continue event can reach submit() without going
        // through lessonCheckConflict.
        if (!repeatCheck()) {
            RequestUiUtils.stopRefreshing(null, progressRoot)
            committing = false
            return
        }

        // The category setting carries the per-lesson class hours or fee chosen on this screen.
        PostPack.addLesson(
            classId,
            classRoomId,
            start_time,
            end_time,
            until,
            interval,
            orgSupportCategorySetting,
            teacher_ids,
            assistant_ids,
            repeat_count,
            byweekday,
            avoid_holidays
        ).apply {
            addDisposable(
                lessonApi.addLesson(this)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        // A server-side error is shown by toastError, and only the loading UI is
                        // stopped.
                        if (it?.toastError() == true) {
                            RequestUiUtils.stopRefreshing(null, progressRoot)
                            return@subscribe
                        }
                        ToastUtils3.showToast("增加成功！")
                        // The caller receives RESULT_OK for its request code and can refresh its
                        // lesson list.
                        setResult(Activity.RESULT_OK)
                        finish()
                    }, {
                        // Errors and completion both clear committing, so the user can retry.
                        committing = false
                        RequestUiUtils.handleRequestError(it, null, progressRoot)
                    }, {
                        committing = false
                        RequestUiUtils.stopRefreshing(null, progressRoot)
                    }))
        }
    }

    /**
     * 选择助教
     */
    protected fun toSelAssistant(selectedAssistants: List<Teacher>?) {
        // Same flow as toSelTeacher, but the popup is titled for assistants and writes to
        // assistantTeachers and assistant_ids.
        val paramJson = PostPack.checkConflictTeachers(
            lesson?.id,
            start_time,
            end_time,
            until,
            interval,
            repeat_count,
            byweekday
        )
        XPopup.Builder(this)
            .isDestroyOnDismiss(true).isViewMode(true)
            .asCustom(BottomSelTeacherPopup2(this, "选择助教老师"))
            .show()
            .also { pop ->
                pop as BottomSelTeacherPopup2
                pop.setBtnBottomClick {
                    // The checked teachers become the new assistant list, replacing the old one
                    // rather than merging.
                    val teachers = it.checkedItemMap.values.toCollection(arrayListOf())
                    this.assistantTeachers.clear()
                    this.assistantTeachers.addAll(teachers)
                    this.handleAssistants(teachers)
                    it.toggle()
                }
                // Pre-checks the current assistants before the popup loads its list.
                pop.setCheckedItems(selectedAssistants)
                pop.getTeachers(paramJson)
            }

    }

    /**
     * 选择老师
     */
    protected fun toSelTeacher(selectedTeachers: List<Teacher>?) {


        // Sends the lesson's current time and repeat rule with the teacher query, so the list can
        // reflect clashes for that slot.
        val paramJson = PostPack.checkConflictTeachers(
            lesson?.id,
            start_time,
            end_time,
            until,
            interval,
            repeat_count,
            byweekday
        )
        XPopup.Builder(this)
            .isDestroyOnDismiss(true).isViewMode(true)
            .asCustom(BottomSelTeacherPopup2(this, null))
            .show()
            .also { pop ->
                pop as BottomSelTeacherPopup2
                // Confirming replaces mainTeachers and teacher_ids with the checked teachers, then
                // closes the popup.
                pop.setBtnBottomClick {
                    val teachers = it.checkedItemMap.values.toCollection(arrayListOf())
                    this.mainTeachers.clear()
                    this.mainTeachers.addAll(teachers)
                    this.handleTeachers(teachers)
                    it.toggle()
                }
                pop.setCheckedItems(selectedTeachers)
                pop.getTeachers(paramJson)
            }
    }

    /**
     * Rebuilds teacher_ids from the given list and shows the names joined with "、"; a null or
     * empty list clears the ids and row text.
     */
    protected fun handleTeachers(teachers: List<Teacher>?) {
        teacher_ids.clear()
        var teachersName = StringBuilder()
        teachers?.forEach {
            teacher_ids.add(it.id)
            teachersName.append(it.name).append("、")
        }
        // Drops the trailing separator, e.g. "A、B、" becomes "A、B"; no names gives null.
        val teacherNames = teachersName.let {
            if (it.isEmpty()) {
                null
            } else {
                it.substring(0, it.length - 1)
            }
        }
        findViewById<CommonTextItem>(R.id.ctiTeacher).setRightText(teacherNames)
    }

    /**
     * Mirror of handleTeachers for assistant_ids and the assistant row.
     */
    protected fun handleAssistants(teachers: List<Teacher>?) {
        assistant_ids.clear()
        val teachersName = StringBuilder()
        teachers?.forEach {
            assistant_ids.add(it.id)
            teachersName.append(it.name).append("、")
        }
        val assistantNames = teachersName.let {
            if (it.isEmpty()) {
                null
            } else {
                it.substring(0, it.length - 1)
            }
        }
        findViewById<CommonTextItem>(R.id.ctiAssistant).setRightText(assistantNames)
    }


    /** Hides the keyboard before the date picker covers the screen. */
    inner class TimeSelPopupCallback : SimpleCallback() {
        override fun beforeShow() {
            // Does nothing when no view holds focus.
            currentFocus?.let { DeviceUtils.hideSoftInput(it) }
        }
    }

    /** Once [repeat] is confirmed, takes its repeat settings into [activity] and shows them on the repeat row. */
    class RepeatPopupCallback(private val repeat: SetRepeatPopup, private val activity: AddLesson1Activity) : SimpleCallback() {
        /**
         * Cancelling the popup leaves the activity's rule untouched; only a confirmed popup copies
         * its rule back.
         */
        override fun onDismiss() {
            if (!repeat.confirmed) return
            activity.interval = repeat.interval
            activity.until = repeat.until
            activity.repeat_count = repeat.repeat_count
            // Weekdays are copied into the activity's own set, so later edits in a new popup
            // cannot change it.
            activity.byweekday.clear()
            activity.byweekday.addAll(repeat.byweekday)
            activity.avoid_holidays = repeat.avoid_holidays
            activity.findViewById<CommonTextItem>(R.id.ctiRepeat).setRightText(repeat.describe())
        }
    }
}
