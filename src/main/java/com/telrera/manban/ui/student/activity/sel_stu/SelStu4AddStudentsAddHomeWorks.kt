/*
 * Lets the user pick students for a lesson's homework. startForResult packs a lesson id and any
 * preselected ids into the launch intent, and getDataFromLastContext reads them back. The list
 * comes from getStudentWorksStudentList for that lesson. Clicks toggle students in and out of the
 * shared maps, keyed by student id. nextStep returns the chosen ids and student objects with
 * RESULT_OK. initOtherView adapts the base SelStuActivity screen.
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
 * 为作业添加学员
 */
class SelStu4AddStudentsAddHomeWorks : SelStuActivity() {
    companion object {
        fun <T : Activity> startForResult(
            activity: T,
            lessonId: Int?,
            selStudentIds: Set<Int>?,
            requestCode: Int
        ) {
            Intent(activity, SelStu4AddStudentsAddHomeWorks::class.java)
                .apply {
                    this.putExtra(
                        "lesson_id",
                        lessonId
                    )

                    // When the set is null or empty, the student_ids extra is left out entirely.
                    if (!selStudentIds.isNullOrEmpty()) {
                        putExtra("student_ids", Parcels.wrap(selStudentIds))
                    }
                }.apply {
                    activity.startActivityForResult(
                        this,
                        requestCode
                    )
                }
        }
    }

    /**
     * -1 is what getIntExtra yields when no lesson_id value is found.
     */
    private var lessonId: Int = -1
    /**
     * Null leaves this screen with no child-click handler.
     */
    override val adapterItemChildClick: ((checkBox: CheckBox, student: Student, position: Int) -> Unit)? = null


    /**
     * The checkbox and student.checked are flipped together. If an unchecked student is clicked,
     * it is stored in maps under its id and animated via selStuNoTempWithAnim. A second click
     * removes it, and only the count is refreshed.
     */
    override val adapterItemClick: (checkBox: CheckBox, student: Student, position: Int) -> Unit by lazy {
        { cb, student, pos ->
            // 切换选中状态并同步到复选框
            cb.isChecked = (!student.checked).also { student.checked = it }
            if (student.checked) {
                maps[student.id] = student
            } else {
                maps.remove(student.id)
            }

            if (student.checked) {
                selStuNoTempWithAnim(pos)
            } else {
                refreshSelNum()
            }
        }
    }


    /**
     * A newly added student starts checked and is already in maps, so it is submitted unless
     * deselected.
     */
    override fun addNewStuResult(student: Student) {
        student.checked = true
        maps[student.id] = student

        refreshSelNum()
    }

    override fun getDataFromLastContext() {
        super.getDataFromLastContext()

        // This is read after the super call, so the ids from startForResult are what this class
        // keeps.
        selStudentIds =
                Parcels.unwrap<Set<Int>>(
                    intent.getParcelableExtra(
                        "student_ids"
                    )
                )

        lessonId =
            intent.getIntExtra(
                "lesson_id",
                -1
            )
    }

    override fun getStudents(): Observable<CStudentsResult> {
        return studentApi
            .getStudentWorksStudentList(lessonId)
    }

    override fun initOtherView() {
        super.initOtherView()

        this.tvTitle
            ?.text =
                "选择本节课学员"

        findViewById<ConstraintLayout>(R.id.cl_statistics_arrange)
            .visibility =
                View.VISIBLE


        this.setSubItemWithAnim(true)

        findViewById<TextView>(R.id.tv_next_step)
            .setText(
                R.string.submit
            )

        this.emptyViewTip
            .text =
                "暂无学员"

        findViewById<TextView>(R.id.tv_search).visibility =
                View.GONE
        findViewById<TextView>(R.id.tv_check_all).visibility =
                View.VISIBLE
    }

    /**
     * The bind_card_before_class argument is ignored here, and the filter group is always hidden.
     */
    override fun llFilterGroupVisibilityCheck(bind_card_before_class: Boolean) {
        findViewById<LinearLayout>(R.id.ll_filter_group).visibility =
                View.GONE
    }

    override fun getSelStuSearchPopup(): Search4AddAssignmentStuToLessonPopup =
            Search4AddAssignmentStuToLessonPopup(
                this,
                orgId,
                lessonId
            )

    override fun getSelStuAdapter(): SelStu4AddToWxMassAdapter =
            SelStu4AddToWxMassAdapter(list)

    /**
     * The result is written onto this activity's own launch intent. On return, "student_ids" holds
     * an integer list instead of the Parcels-wrapped set it carried on entry.
     */
    override fun nextStep() {

        // 确定按钮
        if (
            CollectionUtils3.isEmpty(maps)
        ) {
            // 不允许一个学员都不选
            ToastUtils3.showToast("请选择至少一位学员！")
            // Returning here keeps the screen open until at least one student is chosen.
            return
        } else {
            intent.putIntegerArrayListExtra(
                "student_ids",
                ArrayList(maps.keys)
            )

            // The full Student objects go under a separate key, so the caller gets both the ids
            // and the data.
            intent.putExtra(
                "add_student_works_students",
                Parcels.wrap(ArrayList(maps.values))
            )

            setResult(
                Activity.RESULT_OK,
                intent
            )

            finish()
        }
    }
}
