/*
 * Runs the form for creating or editing a class, either a one-to-one class with a single student
 * or a group class. The "start by" intent extra picks the mode. `initDefCallOrder` reads the
 * extras and requests a creation config, which `initDefaultConsumeSettingWithData` turns into the
 * lesson-consumption choices. `initOtherView` shows the fields for the mode, wires the pickers
 * and, in edit modes, loads the existing class through `getDataFromNet`. Picks are kept in fields
 * such as `stu`, `course`, `mainTeachers` and `classroom_id`, and in the `maps` request map.
 * `orgSupportCategorySetting` is changed by the config, the checkboxes and the student's card.
 * `commit` then sends either a `PostPack` (create modes) or `maps` (update modes) and finishes the
 * screen.
 */
package com.telrera.manban.ui.mclass.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.view.MotionEvent
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageView
import com.google.gson.Gson
import com.lxj.xpopup.XPopup
import com.telrera.manban.R
import com.telrera.manban.api.ClassesApi
import com.telrera.manban.api.OrgApi
import com.telrera.manban.api.bean.CategoryType
import com.telrera.manban.api.bean.LessonUseSettingResult
import com.telrera.manban.api.bean.MClassResult
import com.telrera.manban.api.bean.OrgSupportCategorySetting
import com.telrera.manban.api.bean.base.Course
import com.telrera.manban.api.bean.base.EnumClassRoom
import com.telrera.manban.api.bean.base.Student
import com.telrera.manban.api.bean.user_old.Teacher
import com.telrera.manban.api.body.PostPack
import com.telrera.manban.progress.postErrorEvent
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ext.utils.ToastUtils2
import com.telrera.manban.ext.utils.ToastUtils3
import com.telrera.manban.ext.utils.image.CollectionUtils
import com.telrera.manban.ui.common.base.BaseBackActivity2
import com.telrera.manban.ui.common.dialog.ClassHourSelBottomDialog
import com.telrera.manban.ui.common.text_watcher.NumberWatcher
import com.telrera.manban.ui.common.text_watcher.PriceTextWatcher
import com.telrera.manban.ui.common.view.CommonEditItem3
import com.telrera.manban.ui.common.view.CommonSwitchItem2
import com.telrera.manban.ui.common.view.MidCommonTextItem
import com.telrera.manban.ui.mclass.activity.class_detail.ClassDetailActivity
import com.telrera.manban.ui.mclass.activity.sel_teacher.BottomSelClassRoomPop
import com.telrera.manban.ui.mclass.activity.sel_teacher.BottomSelTeacherPopup
import com.telrera.manban.ui.me.activity.sel_course.BottomSelCoursePop
import com.telrera.manban.ui.student.activity.sel_stu.SelStu4AddStuTo1V1ClassActivity
import com.orhanobut.logger.Logger
import io.github.dalbeno.libprogresslayout.hideLoading
import io.github.dalbeno.libprogresslayout.isLoadingVisible
import io.github.dalbeno.libprogresslayout.showLoadingLayout
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.parceler.Parcels
import java.math.BigDecimal
import java.util.LinkedHashSet

/**
 * One screen serves six modes, named by the companion constants. `startBy` holds the mode and is
 * checked again in nearly every method. In edit modes it can change after the class details load.
 */
@SuppressLint("AutoDispose")
class AddOrUpdateClassActivity : BaseBackActivity2() {
    /**
     * Both API services are built lazily from the base class's `retrofit`, on first use: the
     * config request in `getDataFromLastContext` for `orgApi`, and the detail or submit calls for
     * `classesApi`.
     */
    private val orgApi: OrgApi by lazy { retrofit.create(OrgApi::class.java) }
    private val classesApi: ClassesApi by lazy { retrofit.create(ClassesApi::class.java) }

    /**
     * Holds one of the companion `startBy_*` values. It stays empty when the intent has no "start
     * by" extra, and then none of the mode branches below match.
     */
    private var startBy: String = ""
    /**
     * Stays -1 unless the launcher passed a "class_id" extra. Only the edit modes read it, to load
     * and identify the class.
     */
    private var classId: Int = -1
    /**
     * Selected student for one-to-one classes. It is set from the intent, the student picker
     * result or the loaded class, and always rendered through `handStudent`.
     */
    private var stu: Student? = null
    /**
     * Selected course. It is set from the intent, the course popup or the loaded class. A null
     * value means "no course", which blocks submission for one-to-one classes.
     */
    private var course: Course? = null
    //用于 修改主章助教的接口
    private val maps = mutableMapOf<String, Any>()
    /**
     * These string values are key names in `maps`. That map is the request body only for the two
     * update endpoints; create modes build a `PostPack` instead.
     */
    private val course_id = "course_id"
    private val class_id = "id"
    private val max_student_count_str = "max_student_count"
    private val teacher_ids = "teacher_ids"
    private val assistant_ids = "assistant_ids"
    private val student_id = "student_id"
    private val student_card_id = "student_card_id"
    private val name = "name"
    private val note = "note"
    /**
     * -1 means no room or court has been picked. It is passed to the room popup as the current
     * selection and sent unchanged in the `PostPack`.
     */
    private var classroom_id = -1
    /**
     * Filled at commit time only when the max-student field holds text. Otherwise it is sent as
     * null in the group-class pack.
     */
    private var max_student_count: Int?=null
    /**
     * Key under which `commit` stores the JSON form of `orgSupportCategorySetting` in `maps`.
     */
    private val SUPPORT_CARD_CATEGORIES = "support_card_categories"
    /**
     * Internal, not private, so code elsewhere in the module can read or assign the selected
     * teachers. `handTeacher` renders them, and `commit` turns them into ordered id sets.
     */
    internal var mainTeachers: List<Teacher>? = null
    internal var assistantTeachers: List<Teacher>? = null
    /**
     * Consumption categories the organisation supports, copied from the config response. The
     * duration checkbox uses it to refuse turning duration off when the config lists it.
     */
    private var support_card_categories: List<String>? = null
    /**每次上课扣费账户信息*/
    internal val orgSupportCategorySetting: OrgSupportCategorySetting = OrgSupportCategorySetting()
    private var signUseCount: Float? = null

    /**
     * Order matters. The extras must be read before `initTitleGroup` and `initOtherView`, because
     * both switch on `startBy`.
     */
    override fun initDefCallOrder() {
        initStatusBar()
        getDataFromLastContext()
        initTitleGroup()
        initData()
        initOtherView()
    }

    /**
     * Reads the mode, class id, student and course from the intent, then starts the config request
     * that sets up the consumption controls and the room labels.
     */
    override fun getDataFromLastContext() {

        val startBy = intent.getStringExtra("start by")
        if (startBy == null) {
            // `finish()` only schedules closing. The method keeps running with `startBy` still
            // empty.
            finish()
        } else {
            this.startBy = startBy
        }
        classId = intent.getIntExtra("class_id", -1)
        stu = Parcels.unwrap(intent.getParcelableExtra<Parcelable>("student"))
        course = Parcels.unwrap(intent.getParcelableExtra<Parcelable>("course"))

        // The loading layout stays up until the config stream completes or fails. `commit` refuses
        // to submit while it is visible.
        showLoadingLayout(progressRoot, R.id.view_divider_1dp_e5e5e5_match_horizental)

        // Only `startBy_1v1` asks for the one-to-one config. Every other mode, including
        // `startBy_1v1_result` and the edit modes, uses the group-class config.
        val toSubscribe = if (this.startBy == startBy_1v1) {
            //获取一对一创建班级的配置信息
            orgApi.getClasses1v1CreateConfig()
        } else {
            //获取集体班级的配置信息
            orgApi.getClassesGroupCreateConfig()
        }

        // The loading layout is hidden on completion or error, not in the value callback. A stream
        // that emits without completing would leave it visible.
        addDisposable(
            toSubscribe.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    initDefaultConsumeSettingWithData(it)
                }, {
                    hideLoading(progressRoot)
                    it.postErrorEvent()
                }, {
                    hideLoading(progressRoot)
                }))

    }

    /**
     * Loads an existing class and fills the form. It also replaces `startBy` with the specific
     * edit mode, so later `commit` calls pick `update1v1Class` or `updateGroupClass`. The loading
     * layout is hidden only at the end of the success path.
     */
    override fun getDataFromNet() {
        addDisposable(
            classesApi.classDetails(classId)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({
                    val mClass = it.mclass
                    // The course row gets a full-width divider for one-to-one classes and an inset
                    // divider for group classes.
                    findViewById<MidCommonTextItem>(R.id.ctiCourseName).setTopSrc(
                        if (mClass.is1v1()) {
                            R.drawable.divider_hor_h05dp_e5e5e5_no_padding
                        } else {
                            R.drawable.divider_hor_h05dp_e5e5e5_l20dp_r20dp_ffffff
                        }
                    )
                    // The max-student field is shown only for group classes, even if
                    // `initOtherView` hid it earlier.
                    findViewById<CommonEditItem3>(R.id.ctiMaxStudentCount).visibility = if (mClass.isClassGroup()) View.VISIBLE else View.GONE

                    findViewById<CommonEditItem3>(R.id.ceiClassName).visibility = if (!mClass.is1v1()) View.VISIBLE else View.GONE

                    findViewById<MidCommonTextItem>(R.id.ctiCourseName).setRightTextHint(
                        if (mClass.is1v1()) {
                            "选择授课课程"
                        } else {
                            "选择授课课程(选填)"
                        }
                    )

                    // A one-to-one class is expected to have at least one student, and the first
                    // one becomes the selected student. Its card then decides the consumption
                    // method in `handStudent`.
                    if (mClass.is1v1()) { // 1v1 班级
                        this.startBy = startBy_edit1v1ClassInfo
                        stu = mClass.students[0]
                        handStudent()
                    } else { // 集体班级
                        // Group classes seed `maps` with the current name and capacity, so an
                        // update carries them even before the user edits anything. `commit`
                        // overwrites the name with the field text.
                        this.startBy = startBy_editGroupClassInfo
                        findViewById<CommonEditItem3>(R.id.ceiClassName).setRightText(mClass.name)
                        maps[name] = mClass.name
                        mClass.max_student_count?.let {
                            findViewById<CommonEditItem3>(R.id.ctiMaxStudentCount).setRightText(mClass.max_student_count.toString())
                            maps[max_student_count_str] = mClass.max_student_count
                        }
                    }

                    // `startBy` is already an edit mode here, so `handTeacher` returns without
                    // filling the teacher rows or the teacher id keys in `maps`.
                    mainTeachers = mClass.mainTeachers
                    assistantTeachers = mClass.assistantTeachers
                    handTeacher()
                    // `handCourse` writes `maps[course_id]`, so the update keeps the class's
                    // current course unless the user picks another.
                    course = mClass.course
                    handCourse()

                    // `setText` also fires the note watcher added in `initOtherView`, which writes
                    // `maps[note]`, even when the text is empty.
                    findViewById<EditText>(R.id.etNote).setText(mClass.note)

                    // Stores the note explicitly only when it is non-empty. The watcher above has
                    // already stored whatever text was set.
                    if (!TextUtils.isEmpty(mClass.note)) {
                        maps[note] = mClass.note
                    }
                    hideLoading(progressRoot)
                }, {
                    it.postErrorEvent()
                }))
    }

    /**
     * Applies the mode's field visibility first, then attaches the listeners. The two edit modes
     * that load data show the loading layout again and start `getDataFromNet`.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun initOtherView() {
        when (startBy) {
            // Create a one-to-one class: the student picker and teacher rows are visible, the
            // class name is not used, and the consumption row waits for a student card or config.
            startBy_1v1 -> {
                //添加一对一 班级
                findViewById<LinearLayout>(R.id.llSelStu).visibility = VISIBLE
                findViewById<CommonEditItem3>(R.id.ceiClassName).visibility = GONE
                findViewById<MidCommonTextItem>(R.id.ctiTeachers).visibility = VISIBLE
                findViewById<MidCommonTextItem>(R.id.ctiClassRoom).visibility = VISIBLE
                findViewById<MidCommonTextItem>(R.id.ctiClassHour).visibility = GONE

            }
            // Same layout as `startBy_1v1`, but the student and course came from the launcher and
            // are rendered straight away. The student cannot be changed.
            startBy_1v1_result -> {
                //添加一对一 班级
                findViewById<LinearLayout>(R.id.llSelStu).visibility = VISIBLE
                findViewById<CommonEditItem3>(R.id.ceiClassName).visibility = GONE
                findViewById<MidCommonTextItem>(R.id.ctiTeachers).visibility = VISIBLE
                findViewById<MidCommonTextItem>(R.id.ctiClassRoom).visibility = VISIBLE
                findViewById<MidCommonTextItem>(R.id.ctiClassHour).visibility = GONE
                // Any non-null tag on `llSelStu` marks the student as locked. The click listener
                // below only opens the picker when the tag is null.
                findViewById<LinearLayout>(R.id.llSelStu).setTag(false)
                findViewById<AppCompatImageView>(R.id.ivSelStuRightTip).visibility = View.GONE
                handStudent()
                handCourse()
            }
            // Create a group class: the class name and capacity are shown and the course is
            // optional.
            startBy_groupClass -> {
                //添加集体班
                findViewById<LinearLayout>(R.id.llSelStu).visibility = GONE
                findViewById<CommonEditItem3>(R.id.ceiClassName).visibility = VISIBLE
                findViewById<MidCommonTextItem>(R.id.ctiTeachers).visibility = VISIBLE
                findViewById<MidCommonTextItem>(R.id.ctiClassRoom).visibility = VISIBLE
                findViewById<MidCommonTextItem>(R.id.ctiClassHour).visibility = GONE
                findViewById<CommonEditItem3>(R.id.ctiMaxStudentCount).visibility = VISIBLE
                findViewById<MidCommonTextItem>(R.id.ctiCourseName).setRightTextHint("选择授课课程(选填)")
            }
            // Generic edit entry. It hides the teacher, room and consumption rows and loads the
            // class. `getDataFromNet` then switches to the one-to-one or group edit mode.
            startBy_editClassInfo -> {
                //修改班级
                findViewById<LinearLayout>(R.id.llSelStu).visibility = GONE
                findViewById<CommonEditItem3>(R.id.ceiClassName).visibility = GONE
                findViewById<MidCommonTextItem>(R.id.ctiTeachers).visibility = GONE
                findViewById<MidCommonTextItem>(R.id.ctiAssistantTeachers).visibility = GONE
                findViewById<MidCommonTextItem>(R.id.ctiClassRoom).visibility = GONE
                findViewById<MidCommonTextItem>(R.id.ctiClassHour).visibility = GONE

                // The update endpoints identify the class by the "id" entry in `maps`.
                maps[class_id] = classId
                showLoadingLayout(progressRoot, R.id.view_divider_1dp_e5e5e5_match_horizental)
                getDataFromNet()

            }
            // Nothing is set up or loaded for this mode here. It is normally reached through
            // `getDataFromNet` rather than from the launcher.
            startBy_edit1v1ClassInfo -> {

            }
            // Edit a group class: it shows only capacity among the optional fields and loads the
            // current values.
            startBy_editGroupClassInfo -> {
                //修改集体班详细信息
                findViewById<LinearLayout>(R.id.llSelStu).visibility = GONE
                findViewById<CommonEditItem3>(R.id.ceiClassName).visibility = GONE
                findViewById<MidCommonTextItem>(R.id.ctiTeachers).visibility = GONE
                findViewById<MidCommonTextItem>(R.id.ctiAssistantTeachers).visibility = GONE
                findViewById<MidCommonTextItem>(R.id.ctiClassRoom).visibility = GONE
                findViewById<MidCommonTextItem>(R.id.ctiClassHour).visibility = GONE
                findViewById<CommonEditItem3>(R.id.ctiMaxStudentCount).visibility = VISIBLE
                maps[class_id] = classId
                showLoadingLayout(progressRoot, R.id.view_divider_1dp_e5e5e5_match_horizental)
                getDataFromNet()
            }
        }

        // Opens the student selection screen with request code 0. The chosen student comes back
        // through `onActivityResult`.
        findViewById<LinearLayout>(R.id.llSelStu).setOnClickListener {
            //选择学员
            val tag = findViewById<LinearLayout>(R.id.llSelStu).getTag()
            if (tag == null) {
                SelStu4AddStuTo1V1ClassActivity.startForResult(this, 0)
            } else {
                ToastUtils3.showToast("无法修改学员")
            }
        }
        // Limits the max-student entry to the range 1 to 99, with no-op callbacks. A second,
        // `PriceTextWatcher`-based limit with the same bounds is added to this same field further
        // down.
        findViewById<CommonEditItem3>(R.id.ctiMaxStudentCount).etRight.let {
            it.addTextChangedListener(
                NumberWatcher(it, BigDecimal(99), BigDecimal(1), null, { _, _ ->

                }, { _, _ ->

                })
            )
        }

        // The popup receives the current course id, or -1 when there is none, to mark the current
        // choice. A null pick clears both the field and `maps[course_id]`.
        findViewById<MidCommonTextItem>(R.id.ctiCourseName).setOnClickListener {
            //选择课程

            val pop = XPopup.Builder(this).isDestroyOnDismiss(true).isViewMode(true).asCustom(
                BottomSelCoursePop(this, orgId, course?.id?:-1)
            ).show() as BottomSelCoursePop
            pop.setItemOnclickListner {
                DeviceUtils.hideSoftInput(pop)
                if (it!=null){
                    this.course = it
                    findViewById<MidCommonTextItem>(R.id.ctiCourseName)
                   .setRightText(it.name)
                    maps[course_id] = it.id
                }else{
                    this.course = null
                    findViewById<MidCommonTextItem>(R.id.ctiCourseName)
                   .setRightText("")
                    maps.remove(course_id)
                }
            }
        }
        // The popup is seeded with `mainTeachers` as checked items. The bottom button is handled
        // by `MainTeacherSelectHandler`, which gets this activity.
        findViewById<MidCommonTextItem>(R.id.ctiTeachers).setOnClickListener {
            DeviceUtils.hideSoftInput(findViewById<MidCommonTextItem>(R.id.ctiTeachers))
            //选择主讲老师
            val pop = XPopup.Builder(this)
                .isDestroyOnDismiss(true).isViewMode(true).asCustom(
                    BottomSelTeacherPopup(this, null)
                )
                .show() as BottomSelTeacherPopup
            pop.setBtnBottomClick(MainTeacherSelectHandler(this))
            pop.setCheckedItems(mainTeachers)
        }

        // Same flow as the main-teacher picker, but with the assistant list, its own title and
        // `AssistantTeacherSelectHandler`.
        findViewById<MidCommonTextItem>(R.id.ctiAssistantTeachers).setOnClickListener {
            DeviceUtils.hideSoftInput(it)
            //选择助教
            val pop = XPopup.Builder(this).isDestroyOnDismiss(true).isViewMode(true)
                .asCustom(BottomSelTeacherPopup(this, "选择助教老师"))
                .show() as BottomSelTeacherPopup
            pop.setBtnBottomClick(AssistantTeacherSelectHandler(this))
            pop.setCheckedItems(assistantTeachers)
        }

        // The popup gets the current `classroom_id` as the selection. The callback updates both
        // the label and the id that `commit` sends.
        findViewById<MidCommonTextItem>(R.id.ctiClassRoom).setOnClickListener {
            DeviceUtils.hideSoftInput(findViewById<MidCommonTextItem>(R.id.ctiClassRoom))
            //选择教室
            val pop = XPopup.Builder(this).isDestroyOnDismiss(true).isViewMode(true).asCustom(
                BottomSelClassRoomPop(
                    this,
                    classroom_id
                )
            ).show() as BottomSelClassRoomPop
            pop.setSelClassRoomOnClick { id, name ->
                findViewById<MidCommonTextItem>(R.id.ctiClassRoom)
                    .setRightText(name)
                classroom_id = id
            }

        }
        // One row edits either the per-lesson class hours or the per-lesson fee, and its left
        // label decides which one. The class-hour label opens the hour picker with the current
        // count; any other label opens the fee dialog.
        findViewById<MidCommonTextItem>(R.id.ctiClassHour).setOnClickListener {
                if (findViewById<MidCommonTextItem>(R.id.ctiClassHour).getLeftText() == itemDefaultClassHour) {
                    DeviceUtils.hideSoftInput(findViewById<MidCommonTextItem>(R.id.ctiClassHour))
                    val classHourBottomDialog = ClassHourSelBottomDialog(
                        this, orgSupportCategorySetting.class_hour?.count.toString(), clickDone = ClassHourInputHandler(this)
                    )
                    classHourBottomDialog.show()
                }else{
                    DeviceUtils.hideSoftInput(findViewById<MidCommonTextItem>(R.id.ctiClassHour))
                    showDialog()
                }

        }

        // Keeps `maps[note]` in step with the note field, storing an empty string when the
        // editable is null. Only the update endpoints read `maps`; create modes read the field
        // again in `commit`.
        findViewById<EditText>(R.id.etNote).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                maps[note] = editable?.toString() ?: ""
            }

            override fun beforeTextChanged(
                sequence: CharSequence?, start: Int,
                count: Int,
                after: Int,
            ) {
            }

            override fun onTextChanged(
                sequence: CharSequence?, start: Int,
                before: Int,
                count: Int,
            ) {
            }
        })

        // Hides the keyboard on any touch in the scroll view. Returning false lets the scroll view
        // still handle the touch.
        findViewById<ScrollView>(R.id.scrollView).apply {
            setOnTouchListener { view, _ ->
                //处理键盘的收起
                DeviceUtils.hideSoftInput(view)
                return@setOnTouchListener false
            }
        }

        // The checkboxes use `isSelected` as their on/off state, toggled by hand, instead of
        // `isChecked`. Clicking is refused when class hours is the only enabled method, so at
        // least one method stays on.
        findViewById<AppCompatCheckBox>(R.id.checkBoxClassHour).setOnClickListener {
            if (orgSupportCategorySetting.class_hour != null && orgSupportCategorySetting.duration == null && orgSupportCategorySetting.fee == null) {
                ToastUtils3.showToast("必须选择一种课消方式")
                return@setOnClickListener
            }
            // Class hours and fee cannot both be on. If fee was selected, it is switched off and
            // its slot cleared before class hours is toggled. For example, fee on and class hours
            // off becomes fee off and class hours on, with a toast.
            if (findViewById<AppCompatCheckBox>(R.id.checkBoxFee).isSelected) {
                findViewById<AppCompatCheckBox>(R.id.checkBoxFee).isSelected = false
                orgSupportCategorySetting.fee = null
                findViewById<AppCompatCheckBox>(R.id.checkBoxClassHour).isSelected =
                    !findViewById<AppCompatCheckBox>(R.id.checkBoxClassHour).isSelected
                ToastUtils3.showToast("按课时和按金额暂时不支持同时开通,自动取消按金额的课消方式")
            } else {
                findViewById<AppCompatCheckBox>(R.id.checkBoxClassHour).isSelected =
                    !findViewById<AppCompatCheckBox>(R.id.checkBoxClassHour).isSelected
            }



            // The shared row is shown whenever either class hours or fee is on, because only those
            // two need a per-lesson value.
            findViewById<MidCommonTextItem>(R.id.ctiClassHour).visibility =
                if (findViewById<AppCompatCheckBox>(R.id.checkBoxClassHour).isSelected || findViewById<AppCompatCheckBox>(
                        R.id.checkBoxFee
                    ).isSelected
                ) VISIBLE else GONE
            // Turning class hours on shows the default 1.0 hours. An existing `class_hour` slot is
            // kept with its count, so the label and the stored count can differ after an earlier
            // edit.
            if (findViewById<AppCompatCheckBox>(R.id.checkBoxClassHour).isSelected) {
                //1 按课时
                findViewById<MidCommonTextItem>(R.id.ctiClassHour)
                    .setLeftText(itemDefaultClassHour)
                findViewById<MidCommonTextItem>(R.id.ctiClassHour).setRightText("1.0 课时")
                if (orgSupportCategorySetting.class_hour == null) {
                    orgSupportCategorySetting.class_hour =
                        CategoryType(BigDecimal("1.0").toFloat())
                }
            } else {
                orgSupportCategorySetting.class_hour = null
            }


        }
        // Refuses to turn duration off when it is the only selected method.
        findViewById<AppCompatCheckBox>(R.id.checkBoxDuration).setOnClickListener {
            if (findViewById<AppCompatCheckBox>(R.id.checkBoxDuration).isSelected && !findViewById<AppCompatCheckBox>(R.id.checkBoxClassHour).isSelected && !findViewById<AppCompatCheckBox>(
                    R.id.checkBoxFee
                ).isSelected
            ) {
                ToastUtils3.showToast("必须选择一种课消方式")
                return@setOnClickListener
            }
            //3 按时段
            if (findViewById<AppCompatCheckBox>(R.id.checkBoxDuration).isSelected && support_card_categories?.contains(
                    "duration"
                ) == true
            ) {
                ToastUtils3.showToast("按时段消课已默认支持")
                return@setOnClickListener
            } else {
                findViewById<AppCompatCheckBox>(R.id.checkBoxDuration).isSelected =
                    !findViewById<AppCompatCheckBox>(R.id.checkBoxDuration).isSelected
            }
            // Turning duration on creates an empty `duration` slot. If neither class hours nor fee
            // is on, the per-lesson value row is hidden because duration needs no amount.
            if (findViewById<AppCompatCheckBox>(R.id.checkBoxDuration).isSelected) {
                if (orgSupportCategorySetting.duration == null) {
                    orgSupportCategorySetting.duration = CategoryType()
                }
                //隐藏课程消耗中的
                if (!findViewById<AppCompatCheckBox>(R.id.checkBoxClassHour).isSelected && !findViewById<AppCompatCheckBox>(
                        R.id.checkBoxFee
                    ).isSelected
                ) {
                    findViewById<MidCommonTextItem>(R.id.ctiClassHour).visibility = GONE
                }
            } else {
                orgSupportCategorySetting.duration = null
            }

        }
        // Refuses to turn fee off when it is the only selected method, then applies the same
        // exclusion with class hours as the class-hour checkbox, in reverse.
        findViewById<AppCompatCheckBox>(R.id.checkBoxFee).setOnClickListener {
            if (findViewById<AppCompatCheckBox>(R.id.checkBoxFee).isSelected && !findViewById<AppCompatCheckBox>(
                    R.id.checkBoxClassHour
                ).isSelected && !findViewById<AppCompatCheckBox>(R.id.checkBoxDuration).isSelected
            ) {
                ToastUtils3.showToast("必须选择一种课消方式")
                return@setOnClickListener
            }
            //3 按金额
            if (findViewById<AppCompatCheckBox>(R.id.checkBoxClassHour).isSelected) {
                findViewById<AppCompatCheckBox>(R.id.checkBoxClassHour).isSelected = false
                orgSupportCategorySetting.class_hour = null
                findViewById<AppCompatCheckBox>(R.id.checkBoxFee).isSelected =
                    !findViewById<AppCompatCheckBox>(R.id.checkBoxFee).isSelected
                ToastUtils3.showToast("按课时和按金额暂时不支持同时开通,自动取消按课时的课消方式")
            } else {
                findViewById<AppCompatCheckBox>(R.id.checkBoxFee).isSelected =
                    !findViewById<AppCompatCheckBox>(R.id.checkBoxFee).isSelected
            }

            findViewById<MidCommonTextItem>(R.id.ctiClassHour).visibility =
                if (findViewById<AppCompatCheckBox>(R.id.checkBoxClassHour).isSelected || findViewById<AppCompatCheckBox>(
                        R.id.checkBoxFee
                    ).isSelected
                ) VISIBLE else GONE
            // Turning fee on clears the row text and creates a slot with count 0. `commit` rejects
            // an empty row, so the user must enter an amount through `showDialog`.
            if (findViewById<AppCompatCheckBox>(R.id.checkBoxFee).isSelected) {
                findViewById<MidCommonTextItem>(R.id.ctiClassHour)
                    .setLeftText(itemDefaultFee)
                findViewById<MidCommonTextItem>(R.id.ctiClassHour)
                    .setRightTextHint("请输入金额")
                findViewById<MidCommonTextItem>(R.id.ctiClassHour).setRightText(null)
                if (orgSupportCategorySetting.fee == null) {
                    orgSupportCategorySetting.fee = CategoryType(0F)
                }
            } else {
                orgSupportCategorySetting.fee = null
            }
        }

        // Allows digits only, within 1 to 99, so the `toInt()` calls in `commit` get plain digits.
        findViewById<CommonEditItem3>(R.id.ctiMaxStudentCount).etRight?.apply {
            val maxPrice = BigDecimal.valueOf(99)
            val minPrice = BigDecimal.valueOf(1)
            addTextChangedListener(
                PriceTextWatcher(
                    this, maxPrice, minPrice
                )
            )
            keyListener = DigitsKeyListener.getInstance("1234567890")
        }
    }

    /**
     * Renders both teacher lists into their rows and stores comma-joined ids in `maps`. For
     * example, teachers with ids 3 and 7 named A and B give "3,7" and "A、B". Nothing is done in
     * edit modes. A null list leaves its row empty and its `maps` entry unchanged.
     */
    internal fun handTeacher() {
        if (startBy==startBy_editClassInfo || startBy== startBy_edit1v1ClassInfo || startBy == startBy_editGroupClassInfo){
            // do nothing
        }else{
            val ids = StringBuilder()
            val names = StringBuilder()
            // Both rows are cleared first, so a list that became null or empty shows no stale
            // names.
            findViewById<MidCommonTextItem>(R.id.ctiTeachers).setRightText("")
            findViewById<MidCommonTextItem>(R.id.ctiAssistantTeachers).setRightText("")
            mainTeachers?.let { teachers ->
                teachers.forEachIndexed { index, teacher ->
                    if (index != 0) {
                        ids.append(',').append(teacher.id)
                        names.append('、').append(teacher.name)
                    } else {
                        ids.append(teacher.id)
                        names.append(teacher.name)
                    }
                }
                maps[teacher_ids] = ids.toString()
                findViewById<MidCommonTextItem>(R.id.ctiTeachers).setRightText(names.toString())
            }
            // The builders are reused for the assistant list, so they must be emptied between the
            // two passes.
            ids.clear()
            names.clear()
            assistantTeachers?.let { teachers ->
                teachers.forEachIndexed { index, teacher ->
                    if (index != 0) {
                        ids.append(',').append(teacher.id)
                        names.append('、').append(teacher.name)
                    } else {
                        ids.append(teacher.id)
                        names.append(teacher.name)
                    }
                }
                maps[assistant_ids] = ids.toString()
                findViewById<MidCommonTextItem>(R.id.ctiAssistantTeachers).setRightText(names.toString())
            }
        }

    }

    /**
     * A null course changes nothing. Clearing a course is handled by the course popup callback
     * instead.
     */
    private fun handCourse() {
        course?.let {
            maps[course_id] = it.id
            findViewById<MidCommonTextItem>(R.id.ctiCourseName).setRightText(it.name)
        }
    }

    /**
     * Shows the selected student and records its id and card id in `maps`. The card's category
     * then forces exactly one consumption method: the other two slots are set to null and the
     * shared row is set up to match.
     */
    private fun handStudent() {
        stu?.let {
            maps[student_id] = it.id.toString()

            findViewById<TextView>(R.id.tvSelStuName).text = it.name
            // A student without a card loses any earlier `student_card_id`, and the card tip is
            // hidden.
            if (it.tempStuCard != null) {
                maps[student_card_id] = it.tempStuCard.id.toString()

                if (it.tempStuCard.card_type != null) {
                    findViewById<TextView>(R.id.tvSelStuCardTip).text =
                        it.tempStuCard.card_type.name

                    findViewById<TextView>(R.id.tvSelStuCardTip).visibility = VISIBLE
                    // The card category must be "duration", "class_hour" or "fee". Any other value
                    // leaves the consumption setting and the row as they were.
                    when (it.tempStuCard.card_type?.category) {
                        "duration" -> {
                            findViewById<MidCommonTextItem>(R.id.ctiClassHour).visibility = GONE
                            if (orgSupportCategorySetting.duration == null) {
                                orgSupportCategorySetting.duration = CategoryType()
                            }
                            if (orgSupportCategorySetting.class_hour != null) {
                                orgSupportCategorySetting.class_hour = null
                            }
                            if (orgSupportCategorySetting.fee != null) {
                                orgSupportCategorySetting.fee = null
                            }
                        }
                        "class_hour" -> {
                            //次卡的处理
                            findViewById<MidCommonTextItem>(R.id.ctiClassHour).visibility = VISIBLE
                            findViewById<MidCommonTextItem>(R.id.ctiClassHour)
                                .setLeftText(itemDefaultClassHour)
                            findViewById<MidCommonTextItem>(R.id.ctiClassHour).setRightText("1.0 课时")
                            orgSupportCategorySetting.class_hour =
                                CategoryType(BigDecimal("1.0").toFloat())
                            if (orgSupportCategorySetting.fee != null) {
                                orgSupportCategorySetting.fee = null
                            }
                            if (orgSupportCategorySetting.duration != null) {
                                orgSupportCategorySetting.duration = null
                            }
                        }
                        "fee" -> {
                            findViewById<MidCommonTextItem>(R.id.ctiClassHour).visibility = VISIBLE
                            findViewById<MidCommonTextItem>(R.id.ctiClassHour)
                                .setLeftText(itemDefaultFee)
                            findViewById<MidCommonTextItem>(R.id.ctiClassHour)
                                .setRightTextHint("请输入金额")
                            findViewById<MidCommonTextItem>(R.id.ctiClassHour).setRightText(null)
                            if (orgSupportCategorySetting.fee == null) {
                                orgSupportCategorySetting.fee = CategoryType(0F)
                            }
                            if (orgSupportCategorySetting.class_hour != null) {
                                orgSupportCategorySetting.class_hour = null
                            }
                            if (orgSupportCategorySetting.duration != null) {
                                orgSupportCategorySetting.duration = null
                            }
                        }
                    }
                } else {
                    findViewById<TextView>(R.id.tvSelStuCardTip).visibility = View.GONE
                }
            } else {
                findViewById<TextView>(R.id.tvSelStuCardTip)?.visibility = View.GONE
                maps.remove(student_card_id)
                if (startBy == AddOrUpdateClassActivity.startBy_edit1v1ClassInfo || startBy == AddOrUpdateClassActivity.startBy_editGroupClassInfo) {
                } else {
                }
            }
        }
    }

    /**
     * The status bar is set up only when the base layout has a placeholder view.
     */
    override fun initStatusBar() {
        statusBarPlaceholder?.run {
            StatusBarUtils.setupStatusBar(
                this@AddOrUpdateClassActivity,
                StatusBarStyle.LIGHT,
                this,
                R.color.colorffffff,
                R.color.color2D000000
            )
        }
    }

    /**
     * The title follows the mode and is empty for an unknown mode. The right-hand button submits
     * through `commit`.
     */
    override fun initTitleGroup() {
        super.initTitleGroup()
        tvTitle?.run {
            text =
                when (startBy) {
                    startBy_1v1 -> "创建一对一" //添加一对一 班级
                    startBy_1v1_result -> "创建一对一" //添加一对一 班级
                    startBy_groupClass -> "创建集体班" //添加集体班
                    startBy_editClassInfo -> "修改班级信息" //修改班级
                    startBy_edit1v1ClassInfo -> "修改班级信息"
                    startBy_editGroupClassInfo -> "修改班级信息"
                    else -> ""
                }
        }

        tvRight?.run {
            text = "提交"
            this.setOnClickListener {
                commit()
            }
        }

    }

    /**
     * Asks for the per-lesson fee, limited to 0 to 9999.99 by `PriceTextWatcher`. An empty entry
     * shows a toast and opens the dialog again. Otherwise the row shows the amount with the yuan
     * unit, and the `fee` slot, if present, gets the parsed value, or null if it does not parse.
     */
    private fun showDialog() {


        val view = DeviceUtils.inflateView(this, R.layout.layout_dialog_edittext)
        val editText = view.findViewById<EditText>(R.id.etInput)
        val maxPrice = BigDecimal.valueOf(9999.99)
        val minPrice = BigDecimal.ZERO
        editText.addTextChangedListener(
            PriceTextWatcher(
                editText, maxPrice, minPrice)
        )

        AlertDialog.Builder(this)
            .setTitle("设置每节的扣费金额（单位：元）")
            .setView(view)
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.ok
            ) { _, _ ->
                val string = editText.text.trim().toString()
                if (string.isEmpty()){
                    ToastUtils2.showToastMessage("请输入内容")
                    showDialog()
                    return@setPositiveButton
                }
                findViewById<MidCommonTextItem>(R.id.ctiClassHour)
                    .setRightText("$string 元")
                orgSupportCategorySetting.fee?.run {
                    count = string.toFloatOrNull()
                }
            }
            .create()
            .show()

        // The keyboard is requested after 300 ms, giving the dialog time to show and the field
        // time to be attached.
        editText.postDelayed({
            DeviceUtils.showSoftInput(editText)}, 300L)
    }


    /**
     * Applies the organisation config: assistant row, appointment switch, room or court wording,
     * then the consumption choices. One-to-one creation stops before the choices, because there
     * the student's card decides them. The cases depend on how many categories are supported.
     */
    private fun initDefaultConsumeSettingWithData(lessonUseSettingResult: LessonUseSettingResult) {
        support_card_categories = lessonUseSettingResult.support_card_categories
        findViewById<MidCommonTextItem>(R.id.ctiAssistantTeachers).visibility =
            if (lessonUseSettingResult.show_teacher_assistant) View.VISIBLE else GONE
        if (lessonUseSettingResult.appointment_system ?: false) {
            findViewById<CommonSwitchItem2>(R.id.csiAgreement).visibility = VISIBLE
            findViewById<TextView>(R.id.tvAppointmentSwitchDesc).visibility = VISIBLE
        } else {
            findViewById<CommonSwitchItem2>(R.id.csiAgreement).visibility = GONE
            findViewById<TextView>(R.id.tvAppointmentSwitchDesc).visibility = GONE
        }
        val area_type = lessonUseSettingResult.area_type
        // `area_type` chooses room or court wording. Any other value leaves the layout's default
        // labels.
        if (area_type == EnumClassRoom.classroom.key) {
            findViewById<MidCommonTextItem>(R.id.ctiClassRoom).setLeftText("默认教室")
            findViewById<MidCommonTextItem>(R.id.ctiClassRoom).setRightTextHint("选择教室(选填)")
        } else if (area_type == EnumClassRoom.court.key) {
            findViewById<MidCommonTextItem>(R.id.ctiClassRoom).setLeftText("默认场地")
            findViewById<MidCommonTextItem>(R.id.ctiClassRoom).setRightTextHint("选择场地(选填)")
        }

        if (startBy == startBy_1v1){
            return
        }
        // With more than one category, the checkboxes for supported categories are shown.
        // Duration, if supported, is always selected, and then the default category is selected as
        // well. For example, ["duration","fee"] with default "fee" leaves both the duration and
        // fee slots set and the row showing the fee editor.
        lessonUseSettingResult.support_card_categories?.apply {
            if (!CollectionUtils.isEmpty(this) && this!!.size > 1) {
                //水平展示
                findViewById<LinearLayout>(R.id.ll_support_card_categories).visibility = VISIBLE
                findViewById<MidCommonTextItem>(R.id.ctiClassHour).visibility = VISIBLE
                if (contains("duration")) {
                    findViewById<AppCompatCheckBox>(R.id.checkBoxDuration).visibility = VISIBLE
                    findViewById<AppCompatCheckBox>(R.id.checkBoxDuration).setSelected(true)
                    orgSupportCategorySetting.duration = CategoryType()
                } else {
                    findViewById<AppCompatCheckBox>(R.id.checkBoxDuration).visibility = GONE
                }

                if (contains("class_hour")) {
                    findViewById<AppCompatCheckBox>(R.id.checkBoxClassHour).visibility = VISIBLE
                } else {
                    findViewById<AppCompatCheckBox>(R.id.checkBoxClassHour).visibility = GONE
                }

                if (contains("fee")) {
                    findViewById<AppCompatCheckBox>(R.id.checkBoxFee).visibility = VISIBLE
                } else {
                    findViewById<AppCompatCheckBox>(R.id.checkBoxFee).visibility = GONE
                }
                lessonUseSettingResult.default_card_category?.let {
                    when (it) {
                        "duration" -> {
                            findViewById<AppCompatCheckBox>(R.id.checkBoxDuration).isSelected = true
                            if (orgSupportCategorySetting.duration == null) {
                                orgSupportCategorySetting.duration = CategoryType()
                            }
                            // Only duration is pre-selected here, so the per-lesson value row is
                            // not needed and is hidden.
                            findViewById<MidCommonTextItem>(R.id.ctiClassHour).visibility = GONE //做了操作 所以直接隐藏了
                        }
                        "class_hour" -> {
                            findViewById<AppCompatCheckBox>(R.id.checkBoxClassHour).isSelected = true
                            findViewById<MidCommonTextItem>(R.id.ctiClassHour).visibility = VISIBLE
                            //1 按课时
                            findViewById<MidCommonTextItem>(R.id.ctiClassHour)
                                .setLeftText(itemDefaultClassHour)
                            findViewById<MidCommonTextItem>(R.id.ctiClassHour).setRightText("1.0 课时")
                            orgSupportCategorySetting.class_hour =
                                CategoryType(BigDecimal("1.0").toFloat())
                        }
                        "fee" -> {
                            findViewById<AppCompatCheckBox>(R.id.checkBoxFee).isSelected = true
                            findViewById<MidCommonTextItem>(R.id.ctiClassHour).visibility = VISIBLE
                            findViewById<MidCommonTextItem>(R.id.ctiClassHour)
                                .setLeftText(itemDefaultFee)
                            findViewById<MidCommonTextItem>(R.id.ctiClassHour)
                                .setRightTextHint("请输入金额")
                            findViewById<MidCommonTextItem>(R.id.ctiClassHour).setRightText(null)
                            if (orgSupportCategorySetting.fee == null) {
                                orgSupportCategorySetting.fee = CategoryType()
                            }
                        }
                        else -> {
                            findViewById<MidCommonTextItem>(R.id.ctiClassHour).visibility = GONE
                        }
                    }
                }
            } else if (!CollectionUtils.isEmpty(this) && this!!.size == 1 && contains("duration")) {
                if (orgSupportCategorySetting.duration == null) {
                    orgSupportCategorySetting.duration = CategoryType()
                }
                findViewById<MidCommonTextItem>(R.id.ctiClassHour).visibility = GONE
            } else if (!CollectionUtils.isEmpty(this) && this!!.size == 1) {
                findViewById<LinearLayout>(R.id.ll_support_card_categories).visibility = GONE
                findViewById<MidCommonTextItem>(R.id.ctiClassHour).visibility = VISIBLE
                if (contains("class_hour")) {
                    findViewById<MidCommonTextItem>(R.id.ctiClassHour).visibility = VISIBLE
                    findViewById<MidCommonTextItem>(R.id.ctiClassHour)
                        .setLeftText(itemDefaultClassHour)
                    findViewById<MidCommonTextItem>(R.id.ctiClassHour).setRightText("1.0 课时")
                    orgSupportCategorySetting.class_hour =
                        CategoryType(BigDecimal("1.0").toFloat())

                } else if (contains("fee")) {
                    findViewById<AppCompatCheckBox>(R.id.checkBoxFee).isSelected = true
                    findViewById<MidCommonTextItem>(R.id.ctiClassHour).visibility = VISIBLE
                    findViewById<MidCommonTextItem>(R.id.ctiClassHour)
                        .setLeftText(itemDefaultFee)
                    findViewById<MidCommonTextItem>(R.id.ctiClassHour)
                        .setRightTextHint("请输入金额")
                    findViewById<MidCommonTextItem>(R.id.ctiClassHour).setRightText(null)
                    if (orgSupportCategorySetting.fee == null) {
                        orgSupportCategorySetting.fee = CategoryType()
                    }
                } else {
                    //处理数据 //课消 //逻辑判断
                    orgSupportCategorySetting.class_hour = null
                    orgSupportCategorySetting.fee = null
                }
            } else {
                findViewById<LinearLayout>(R.id.ll_support_card_categories).visibility = GONE
            }
        } ?: run {
            findViewById<LinearLayout>(R.id.ll_support_card_categories).visibility = GONE
        }
    }

    /**提交信息*/
    private fun commit() {
        // While the config or class details are still loading, the form may be incomplete, so
        // submission is refused.
        if (isLoadingVisible(progressRoot)) {
            ToastUtils2.showToastMessage("加载中")
            return
        }
        // The name is read in every mode, but only group create and the edit modes check or send
        // it.
        val className = findViewById<CommonEditItem3>(R.id.ceiClassName).getRightEdit()

        // With fee enabled, the shared row must show an amount. It is filled only by `showDialog`
        // or by a fee card, never with a default.
        val feeSetting = this.orgSupportCategorySetting.fee
        if (feeSetting != null) {
            val money = findViewById<MidCommonTextItem>(R.id.ctiClassHour).getRightText().toString()
            if (money.isEmpty()) {
                ToastUtils3.showToast("请输入金额")
                return
            }
        }
        // One-to-one modes need both a student and a course. A launcher-supplied student that is
        // missing is reported as a data error. Group and edit modes need a class name.
        if (startBy == startBy_edit1v1ClassInfo || startBy == startBy_1v1) {
            //检测是否选了学员
            if (stu == null || course==null) {
                ToastUtils3.showToast("请选择学员和课程！")
                return
            }
        }else if (startBy == startBy_1v1_result){
            if (stu==null){
                ToastUtils3.showToast(R.string.string_data_err_please_reopen)
                return
            }
            if (course==null){
                ToastUtils3.showToast("请选择课程")
                return
            }
        }
        else if (startBy == startBy_groupClass || startBy == startBy_editClassInfo || startBy == startBy_editGroupClassInfo) {
            //检测是否输入 班级名字
            if (TextUtils.isEmpty(className)) {
                ToastUtils3.showToast("请输入班级名称！")
                return
            }
        }

        // `postPack` stays null in the update modes, because those send `maps` instead.
        var postPack: PostPack? = null
        val subscribeOn: Observable<MClassResult>?

        if (startBy == startBy_edit1v1ClassInfo || startBy == startBy_1v1 || startBy == startBy_1v1_result) {
            //1 一对一 修改
            postPack = this.stu?.let { stu ->
                this.course?.let { course ->
                    //3 卡站位
                    val studentCardId = stu.tempStuCard?.id

                    // `LinkedHashSet` drops duplicate teacher ids but keeps the selection order.
                    val teacher_ids = LinkedHashSet<Int>()
                    mainTeachers?.forEach { teacher_ids.add(it.id) }
                    val assistant_ids = LinkedHashSet<Int>()
                    assistantTeachers?.forEach { assistant_ids.add(it.id) }
                    //学生
                    val student = stu.id
                    //课程
                    val course_id = course.id
                    //备注
                    val note = findViewById<EditText>(R.id.etNote).getText().trim().toString()

                    // The appointment switch maps to the value "org_default" when checked and to
                    // null otherwise. The same rule applies to group classes below.
                    PostPack.add1v1Class(
                        student,
                        studentCardId,
                        course_id,
                        teacher_ids,
                        assistant_ids,
                        note,
                        signUseCount,
                        orgSupportCategorySetting,
                        classroom_id,
                        if (findViewById<CommonSwitchItem2>(R.id.csiAgreement).isChecked) "org_default" else null
                    )
                }
            }


        } else if (startBy == startBy_groupClass || startBy == startBy_editClassInfo) {
            maps[name] = className

            // The digits-only key listener and the 1 to 99 watchers keep this text numeric, so
            // `toInt()` gets plain digits. Empty text leaves capacity unset.
            findViewById<CommonEditItem3>(R.id.ctiMaxStudentCount).getRightText()?.run {
                if (length > 0) {
                    maps[max_student_count_str] = trim().toString().toInt()
                    max_student_count = trim().toString().toInt()
                }
            }
            val teacher_ids = LinkedHashSet<Int>()
            mainTeachers?.forEach { teacher_ids.add(it.id) }
            val assistant_ids = LinkedHashSet<Int>()
            assistantTeachers?.forEach { assistant_ids.add(it.id) }
            val note =
                findViewById<EditText>(R.id.etNote).getText().trim().toString()
            postPack = PostPack.addGroupClass(
                className,
                note,
                course?.id,
                teacher_ids,
                assistant_ids,
                signUseCount,
                orgSupportCategorySetting,
                classroom_id,
                max_student_count,
                if (findViewById<CommonSwitchItem2>(R.id.csiAgreement).isChecked) "org_default" else null
            )
        } else if (startBy == startBy_editGroupClassInfo) {
            maps[name] = className
            findViewById<CommonEditItem3>(R.id.ctiMaxStudentCount).getRightText()?.run {
                if (length > 0) {
                    maps[max_student_count_str] = trim().toString().toInt()
                    max_student_count = trim().toString().toInt()
                }
            }
        }

        // Stored in every mode, but only the update requests send `maps`. Gson leaves out null
        // fields by default, so disabled methods are absent from the JSON.
        maps[SUPPORT_CARD_CATEGORIES] = Gson().toJson(orgSupportCategorySetting)

        // Picks the endpoint for the mode. `startBy_editClassInfo` gives null, so nothing is sent.
        // That mode is replaced by a specific edit mode once the details load, and `commit`
        // refuses while loading.
        subscribeOn = if (startBy == startBy_1v1) {
            classesApi.add1v1Class(postPack)
        } else if (startBy == startBy_1v1_result) {
            classesApi.add1v1Class(postPack)
        } else if (startBy == startBy_groupClass) {
            classesApi.addGroupClass(postPack)
        } else if (startBy == startBy_editClassInfo) {
            null
        } else if (startBy == startBy_edit1v1ClassInfo) {
            classesApi.update1v1Class(maps)

        } else if (startBy == startBy_editGroupClassInfo) {
            classesApi.updateGroupClass(maps)

        } else null

        // The loading layout is shown only when there is a request to wait for.
        subscribeOn?.run {
            showLoadingLayout(progressRoot, R.id.view_divider_1dp_e5e5e5_match_horizental)
        }
        addDisposable(subscribeOn?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())?.subscribe({

                // Direct creation opens the new class's detail screen. Creation for a result
                // returns the new class id to the caller. Updates just close the screen.
                if (startBy == startBy_1v1 || startBy == startBy_groupClass) {
                    ToastUtils3.showToast("创建成功")
                    ClassDetailActivity.start(
                        this@AddOrUpdateClassActivity,
                        it.mclass.id
                    )
                    this@AddOrUpdateClassActivity.finish()
                } else if (startBy == startBy_1v1_result) {
                    ToastUtils3.showToast("创建成功")
                    // The same launch intent, with "class_id" added, goes back to the caller as
                    // the result data.
                    setResult(RESULT_OK,intent.putExtra("class_id",it.mclass.id))
                    this@AddOrUpdateClassActivity.finish()
                }else if (startBy == startBy_editClassInfo) {
                    Logger.e("逻辑异常")
                } else if (startBy == startBy_edit1v1ClassInfo || startBy == startBy_editGroupClassInfo) {
                    ToastUtils3.showToast("修改成功")
                    this@AddOrUpdateClassActivity.finish()
                }

            }, {
                hideLoading(progressRoot)
                it.postErrorEvent()
            }, {
                hideLoading(progressRoot)
            }))
    }

    override fun initData() {

    }

    /**
     * On each touch-down outside the focused `EditText`, the keyboard is hidden. The event is
     * still passed on, so the touched view reacts as usual.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val focusedView: View? = currentFocus
            if (isShouldHideInput(focusedView, ev)) {
                val imm: InputMethodManager =
                    getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(focusedView!!.getWindowToken(), 0)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * 判断触摸点是否在当前获得焦点的输入框之外
     */
    private fun isShouldHideInput(v: View?, event: MotionEvent): Boolean {
        // Compares the touch point with the field's bounds in window coordinates. The tests are
        // strict, so a touch exactly on an edge counts as outside and hides the keyboard.
        if (v != null && (v is EditText)) {
            val leftTop = intArrayOf(0, 0)
            v.getLocationInWindow(leftTop)
            val left = leftTop.get(0)
            val top = leftTop.get(1)
            val bottom = top + v.height
            val right = left + v.width
            return !(event.x > left && event.x < right && event.y > top && event.y < bottom)
        }
        return false
    }

    override fun layoutId(): Int {
        return R.layout.activity_add_or_update_class
    }

    /**
     * The mode values passed as "start by" and compared against `startBy` throughout the class,
     * together with the launchers that build the matching intents.
     */
    companion object {
        val startBy_1v1 = "start创建一对一"
        val startBy_1v1_result = "startForResult创建一对一"
        val startBy_groupClass = "创建集体班"
        val startBy_editClassInfo = "修改班级信息"
        val startBy_edit1v1ClassInfo = "修改 1v1 班级的信息"
        val startBy_editGroupClassInfo = "修改集体班级的信息"

        /**
         * Launches one-to-one creation for a result with a fixed student and course. On success
         * the result intent carries the new "class_id".
         */
        fun startForResultFor1V1(
            activity: Activity,
            stu: Student,
            course: Course,
            requestCode: Int,
            startBy: String,
        ) {
            val intent = Intent(activity, AddOrUpdateClassActivity::class.java)
            intent.putExtra("student", Parcels.wrap(stu))
            intent.putExtra("course", Parcels.wrap(course))
            intent.putExtra("start by", startBy)
            activity.startActivityForResult(intent, requestCode)
        }

        fun start(activity: Activity, startBy: String) {
            val intent = Intent(activity, AddOrUpdateClassActivity::class.java)
            intent.putExtra("start by", startBy)
            activity.startActivity(intent)
        }

        /**
         * The edit launcher. The class id is read in `getDataFromLastContext` and loaded by
         * `getDataFromNet` in the edit modes.
         */
        fun start(activity: Activity, classId: Int, startBy: String) {
            val intent = Intent(activity, AddOrUpdateClassActivity::class.java)
            intent.putExtra("class_id", classId)
            intent.putExtra("start by", startBy)
            activity.startActivity(intent)
        }

        /**
         * Also wraps a config object under "lesson_use_setting_result". `getDataFromLastContext`
         * reads only the mode, class id, student and course.
         */
        fun start(
            activity: Activity,
            startBy: String,
            lessonUseSettingResult: LessonUseSettingResult?,
        ) {
            val intent = Intent(activity, AddOrUpdateClassActivity::class.java)

            intent.putExtra("start by", startBy)
            intent.putExtra(
                "lesson_use_setting_result",
                Parcels.wrap(lessonUseSettingResult)
            )
            activity.startActivity(intent)
        }
    }

    /**
     * These labels also mark which editor the shared consumption row currently serves. The row's
     * click handler compares its left text with `itemDefaultClassHour`.
     */
    private val itemDefaultClassHour = "默认每节消耗课时"
    private val itemDefaultFee = "默认每节扣费金额"
    /**
     * Request code 0 returns a picked student and 1 a picked course. Each is rendered and copied
     * into `maps` through its `hand*` method, and cancelled results are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && data != null) {
            when (requestCode) {
                0 -> {
                    //选择学员
                    this.stu = Parcels.unwrap(data.getParcelableExtra<Parcelable>("student"))
                    handStudent()
                }
                1->{
                    this.course = Parcels.unwrap(data.getParcelableExtra<Parcelable>("course"))
                    handCourse()
                }

            }

        }
    }
}
