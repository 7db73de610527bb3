/*
 * Lets the user pick students from one lesson and hands the chosen ids back to the calling screen.
 * startForResult puts the lesson id and any preselected ids into the intent, and
 * getDataFromLastContext reads them back. getStudents then loads the students of that lesson. Each
 * click adds or removes a student in the shared maps, keyed by student id. nextStep writes the
 * chosen ids and an all-selected flag into the same intent and finishes with RESULT_OK.
 */
package com.telrera.manban.ui.student.activity.sel_stu

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.telrera.manban.R
import com.telrera.manban.api.bean.CStudentsResult
import com.telrera.manban.api.bean.base.Student
import com.telrera.manban.ext.utils.CollectionUtils3
import com.telrera.manban.ext.utils.ToastUtils3
import com.telrera.manban.ui.student.activity.sel_stu.adapter.SelStu4AddToWxMassAdapter
import com.telrera.manban.ui.student.activity.sel_stu.popup.search_popup.Search4AddAssignmentStuToLessonPopup

import io.reactivex.Observable

import org.parceler.Parcels

/**
 * 上课筛选学员
 */
class SelStu4AddStudentsAddAssignment : SelStuActivity() {
    /**
     * Stays -1 until getDataFromLastContext reads "lesson_id", and keeps -1 when that extra is
     * missing.
     */
    private var lessonId = -1


    override fun addNewStuResult(student: Student) {
        // A newly added student counts as selected at once, so it is marked and stored before the
        // count refreshes.
        student.checked = true
        maps[student.id] = student
        refreshSelNum()
    }

    /**
     * 读取上一界面传入的已选学员 id 和课节 id
     */
    override fun getDataFromLastContext() {
        super.getDataFromLastContext()
        // The "student_ids" extra is only set by startForResult when the caller's set was
        // non-empty.
        selStudentIds = Parcels.unwrap(intent.getParcelableExtra("student_ids"))
        lessonId = intent.getIntExtra("lesson_id", -1)
    }

    // 获取学员列表数据
    override fun getStudents(): Observable<CStudentsResult?> {
        return studentApi.getLessonStudents(lessonId)
    }

    override fun getSelStuSearchPopup(): Search4AddAssignmentStuToLessonPopup =
        Search4AddAssignmentStuToLessonPopup(this, orgId, lessonId)

    override fun initOtherView() {
        super.initOtherView()
        tvTitle?.text = "选择本节课学员"
        findViewById<ConstraintLayout>(R.id.cl_statistics_arrange).visibility = View.VISIBLE
        super.setSubItemWithAnim(true)
        findViewById<TextView>(R.id.tv_next_step).setText(R.string.submit)
        emptyViewTip.text = "暂无学员"
    }

    override fun llFilterGroupVisibilityCheck(isCheck: Boolean) {
        // Hides the filter group whatever isCheck is.
        findViewById<LinearLayout>(R.id.ll_filter_group).visibility = View.GONE
    }

    override fun nextStep() {
        // Nothing is selected, so a toast is shown and the screen stays open.
        if (CollectionUtils3.isEmpty(maps)) {
            ToastUtils3.showToast("请选择至少一位学员！")
        } else {
            // Keys of maps are student ids, so the returned list holds no duplicates.
            intent.putIntegerArrayListExtra("student_ids", ArrayList(maps.keys))
            // Only rows whose t is non-null are counted; with 8 such rows and 8 selected students,
            // the flag below is true.
            val allSize = list.filter { it.t != null }.size
            intent.putExtra("add_assignment_select_all_student", maps.size == allSize)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    override val adapterItemClick: (CheckBox, student: Student, position: Int) -> Unit by lazy {
        fun(checkbox: CheckBox, student: Student, position: Int) {

            // The student's flag is flipped first and the checkbox then mirrors it, so the two
            // stay in step.
            student.checked = !student.checked
            checkbox.isChecked = student.checked

            if (student.checked) {
                maps[student.id] = student
            } else {
                maps.remove(student.id)
            }

            // Selecting runs the animated update with the row position, while deselecting only
            // refreshes the count.
            if (student.checked) {
                selStuNoTempWithAnim(position)
            } else {
                refreshSelNum()
            }
        }
    }


    override fun getSelStuAdapter(): SelStu4AddToWxMassAdapter =
        SelStu4AddToWxMassAdapter(list)
    override val adapterItemChildClick: ((CheckBox, Student, Int) -> Unit)? = null

    companion object {
        // 切换至当前界面
        fun <T : Activity> startForResult(activity: T, lessonId: Int?, selStudentIds: Set<Int>?, requestCode: Int) {
            val intent = Intent(activity, SelStu4AddStudentsAddAssignment::class.java)
            intent.putExtra("lesson_id", lessonId)
            // A null or empty set adds no extra, so the new screen starts with nothing
            // preselected.
            if (selStudentIds != null && selStudentIds.isNotEmpty()) {
                intent.putExtra("student_ids", Parcels.wrap(selStudentIds))
            }
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
