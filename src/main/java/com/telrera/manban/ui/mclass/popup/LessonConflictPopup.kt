/*
 * Shows a bottom-sheet popup that lists a lesson's time conflicts and lets the user close it, go
 * back, or continue saving anyway. A caller fills the entry list with refreshList or
 * refreshConflictList, and each method then notifies the adapter that onCreate attaches to the
 * RecyclerView. The continue button dismisses the popup, posts a continue event on the default
 * EventBus, and then runs the optional listener from setBtnContinueDoClick. The popup height is
 * capped at 60% of the screen unless popupInfo sets its own maximum.
 */
package com.telrera.manban.ui.mclass.popup

import android.content.Context
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lxj.xpopup.animator.PopupAnimator
import com.lxj.xpopup.animator.TranslateAnimator
import com.lxj.xpopup.core.BottomPopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.telrera.manban.R
import com.telrera.manban.api.bean.Conflict
import com.telrera.manban.api.bean.ConflictType
import com.telrera.manban.api.bean.LessonConflict
import com.telrera.manban.api.bean.base.Student
import com.telrera.manban.api.bean.user_old.ClassRoom
import com.telrera.manban.api.bean.user_old.Teacher
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ui.mclass.activity.add_lesson.AddLesson1ActivityMsgEvent
import com.telrera.manban.ui.mclass.activity.add_lesson.LessonConflictOpt
import org.greenrobot.eventbus.EventBus

class LessonConflictPopup(context: Context) : BottomPopupView(context) {

    /**
     * Both refresh methods clear and rebuild this list, so repeated refreshes replace the old
     * entries instead of adding to them.
     */
    private val list: MutableList<LessonConflictEntry> = mutableListOf()
    /**
     * The adapter is created on first use, so a refresh called before onCreate still builds it
     * around this list.
     */
    private val adapter: LessonConflictAdapter by lazy { LessonConflictAdapter(list) }

    /**
     * Recurrence conflicts go in before single-lesson conflicts, and each gets "-" as its label; a
     * null collection adds nothing.
     */
    fun refreshList(lessonConflict: LessonConflict) {
        list.clear()
        lessonConflict.lesson_recurrence?.forEach {
            list.add(LessonConflictEntry(conflictObj = it, "-"))
        }
        lessonConflict.lessons?.forEach {
            list.add(LessonConflictEntry(conflictObj = it, "-"))
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * Each name is followed by 、, then the last character is cut off and the rest is wrapped in
     * full-width parentheses. For example, ["A","B"] gives "（A、B）", while a null or empty list
     * gives "".
     */
    private fun getTeacherNames(list: List<Teacher>?): String {
        val names = StringBuilder()
        list?.forEach {
            names.append(it.name)
            names.append("、")
        }
        if (names.isEmpty()) {
            return ""
        }
        return "（${names.substring(0, names.length - 1)}）"
    }

    /**
     * Joins names the same way getTeacherNames does, but for students.
     */
    private fun getStudentNames(list: List<Student>?): String {
        val names = StringBuilder()
        list?.forEach {
            names.append(it.name)
            names.append("、")
        }
        if (names.isEmpty()) {
            return ""
        }
        return "（${names.substring(0, names.length - 1)}）"
    }

    /**
     * Joins names the same way getTeacherNames does, but for classrooms.
     */
    private fun getClassRoomNames(list: List<ClassRoom>?): String {
        val names = StringBuilder()
        list?.forEach {
            names.append(it.name)
            names.append("、")
        }
        if (names.isEmpty()) {
            return ""
        }
        return "（${names.substring(0, names.length - 1)}）"
    }

    private fun initOtherView() {
        findViewById<TextView>(R.id.tvTitle).text = "时间存在冲突"
        findViewById<AppCompatImageView>(R.id.ivClose).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.tv_btn_back_fix).setOnClickListener {
            dismiss()
        }
        // The steps run in a fixed order: the popup is dismissed first, then the continue event is
        // posted, and the listener runs last.
        findViewById<TextView>(R.id.tv_btn_continue_do).setOnClickListener {
            dismiss()
            // 继续保存
            EventBus.getDefault().post(AddLesson1ActivityMsgEvent(LessonConflictOpt.TV_BTN_CONTINUE_DO))
            tvBtnBottomClickListener?.invoke(this)
        }
    }

    private fun initRecyclerView() {
        val mLayoutManager = LinearLayoutManager(context)
        mLayoutManager.orientation = LinearLayoutManager.VERTICAL
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = mLayoutManager
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_popup_lesson_conflict
    }

    override fun onCreate() {
        super.onCreate()
        initRecyclerView()
        initOtherView()
    }

    override fun getPopupAnimator(): PopupAnimator? {
        // When dragging is enabled, no custom animator is returned; otherwise the content slides
        // up from the bottom with a duration of 100.
        return if (popupInfo.enableDrag == true) {
            null
        } else TranslateAnimator(popupContentView, 100, PopupAnimation.TranslateFromBottom)
    }

    override fun getMaxHeight(): Int {
        // A value of 0 means no maximum was set, so the cap falls back to 60% of the screen; for
        // example, a 2000-pixel screen gives 1200.
        val maxHeight =
            if (popupInfo.maxHeight == 0) (DeviceUtils.getScreenHeight(context) * 0.6).toInt() else popupInfo.maxHeight
        return maxHeight
    }

    /**
     * This callback is optional; a null value means only the dismiss and the EventBus post happen.
     */
    private var tvBtnBottomClickListener: ((LessonConflictPopup) -> Unit)? = null

    fun setBtnContinueDoClick(listener: ((LessonConflictPopup) -> Unit)?) {
        tvBtnBottomClickListener = listener
    }


    /**
     * 刷新列表信息
     * LessonConflictEntry： 冲突的那课的信息；
     * 教室、老师或者学生：冲突的那些
     */
    fun refreshConflictList(conflictItems: List<Conflict>) {
        list.clear()
        // Each conflict becomes at most one entry. An entry whose required object is null is
        // skipped through return@forEach, and a type that matches no branch adds nothing.
        conflictItems.forEach {
            when {
                it.type == ConflictType.LESSON.type -> {
                    list.add(LessonConflictEntry(conflictObj = it.lesson ?: return@forEach, ConflictType.LESSON.description))
                }
                it.type == ConflictType.LESSON_RECURRENCE.type -> {
                    list.add(LessonConflictEntry(conflictObj = it.lesson_recurrence ?: return@forEach, ConflictType.LESSON_RECURRENCE.description))
                }
                it.type == ConflictType.CLASSROOM.type -> {
                    // 场地类型的冲突用场地的描述，其余用教室的描述
                    if (it.booking != null) {
                        // When a booking is present, it is shown in place of the lesson. The label
                        // uses the court description when area_type is "court" and the classroom
                        // description otherwise, followed by the joined classroom names.
                        list.add(LessonConflictEntry(conflictObj = it.booking ?: return@forEach, (if (it.area_type == "court") ConflictType.court else ConflictType.CLASSROOM).description + getClassRoomNames(it.classrooms)))
                    } else {
                        list.add(LessonConflictEntry(conflictObj = it.lesson ?: return@forEach, (if (it.area_type == "court") ConflictType.court else ConflictType.CLASSROOM).description + getClassRoomNames(it.classrooms)))
                    }
                }
                it.type == ConflictType.STUDENT.type -> {
                    list.add(LessonConflictEntry(conflictObj = it.lesson ?: return@forEach, ConflictType.STUDENT.description + getStudentNames(it.students)))
                }
                it.type == ConflictType.TEACHER.type -> {
                    list.add(LessonConflictEntry(conflictObj = it.lesson ?: return@forEach, ConflictType.TEACHER.description + getTeacherNames(it.teachers)))
                }
            }
        }
        adapter.notifyDataSetChanged()
    }
}
