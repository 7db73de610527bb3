/*
 * Lets the user pick students for a WeChat mass message by overriding steps of the SelStuActivity
 * selection flow. startForResult passes any already-selected ids, and getDataFromLastContext reads
 * them back into selStudentIds. Checkbox clicks and newly added students keep each student's
 * checked flag and the id-keyed maps in step. nextStep returns the keys of maps to the caller as
 * an integer list.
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
import com.telrera.manban.ui.student.activity.sel_stu.popup.search_popup.Search4AddMakeupStuToLessonPopup
import io.reactivex.Observable
import org.parceler.Parcels

/**
 * 添加微信学员到群发界面等
 */
class SelStu4AddStudentsToWxMass : SelStuActivity() {


    override fun getDataFromLastContext() {
        super.getDataFromLastContext()
        // Reads the same key that startForResult writes; that extra is only present when the
        // caller passed a non-empty set.
        selStudentIds = Parcels.unwrap(intent.getParcelableExtra("student_ids"))
    }

    override fun getStudents(): Observable<CStudentsResult> {
        return studentApi.getWechatMassStudents()
    }


    override val adapterItemClick: (CheckBox, Student, Int) -> Unit by lazy {
        { checkBox, student, position ->
            student.checked = !student.checked
            checkBox.isChecked = student.checked
            // maps mirrors the checked flag and is keyed by student id, so checking and then
            // unchecking the same student leaves no entry.
            if (student.checked) {
                maps[student.id] = student
            } else {
                maps.remove(student.id)
            }

            // Only a newly checked row takes the animated path; unchecking just refreshes the
            // selected count.
            if (student.checked) {
                selStuNoTempWithAnim(position)
            } else {
                refreshSelNum()
            }


        }
    }

    override val adapterItemChildClick: ((CheckBox, Student, Int) -> Unit)?
        get() = null


    override fun addNewStuResult(student: Student) {
        student.checked = true
        maps[student.id] = student
        refreshSelNum()
    }

    override fun getSelStuSearchPopup(): Search4AddMakeupStuToLessonPopup {
        return Search4AddMakeupStuToLessonPopup(this, orgId)
    }

    override fun getSelStuAdapter(): SelStu4AddToWxMassAdapter {
        return SelStu4AddToWxMassAdapter(list)
    }


    companion object {
        fun <T : Activity> startForResult(activity: T, selStudentIds: Set<Int>?, requestCode: Int) {
            val intent = Intent(activity, SelStu4AddStudentsToWxMass::class.java)
            // A null or empty set sends no extra at all.
            if (!selStudentIds.isNullOrEmpty()) {
                intent.putExtra("student_ids", Parcels.wrap(selStudentIds))
            }
            activity.startActivityForResult(intent, requestCode)
        }
    }


    override fun initOtherView() {
        super.initOtherView()
        tvTitle?.text = "选择学员"
        findViewById<ConstraintLayout>(R.id.cl_statistics_arrange).visibility = View.VISIBLE
        super.setSubItemWithAnim(true)
        findViewById<TextView>(R.id.tv_next_step).setText(R.string.submit)
        super.emptyViewTip.text = "暂无已绑定微信的学员"
    }


    override fun llFilterGroupVisibilityCheck(show: Boolean) {
        // The show argument is ignored, so the filter group stays hidden whatever the caller asks.
        findViewById<LinearLayout>(R.id.ll_filter_group).visibility = View.GONE
    }

    override fun nextStep() {
        if (CollectionUtils3.isEmpty(maps)) {
            ToastUtils3.showToast("请选择至少一位学员！")
            return
        }
        // The result reuses the incoming intent, so the Parcelable "student_ids" extra is replaced
        // by the selected ids; for example, picking students 3 and 7 returns a list holding both
        // ids.
        intent.putIntegerArrayListExtra("student_ids", ArrayList(maps.keys))
        setResult(Activity.RESULT_OK, intent)
        finish()
    }


}
