/*
 * Single-choice student picker in which a tap returns the picked student at once. Before listing,
 * the local copy of the org's students is synced, either by changes since the last sync or by a
 * full download resumed from the last stored student. The list then comes from the org's students,
 * with the base filters sent as JSON.
 */
package com.telrera.manban.ui.student.activity.sel_stu

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.gson.Gson
import com.telrera.manban.R
import com.telrera.manban.api.bean.CStudentsResult
import com.telrera.manban.api.bean.base.Student
import com.telrera.manban.ui.student.activity.sel_stu.adapter.SelStu4AddStuTo1V1ClassAdapter
import com.telrera.manban.ui.student.activity.sel_stu.popup.search_popup.Search4MoveRights
import io.reactivex.Observable

/**
 * Picks the student that rights (a card's remaining value) are moved to: one tap picks the student and the
 * student goes back to the caller under "student".
 */
class SelStu4MoveRights : SelStuActivity() {

    companion object {
        fun startForResult(activity: Activity, requestCode: Int) {
            activity.startActivityForResult(Intent(activity, SelStu4MoveRights::class.java), requestCode)
        }
    }

    override val adapterItemClick: (CheckBox, Student, Int) -> Unit by lazy {
        { checkBox: CheckBox, student: Student, _: Int ->
            student.checked = !student.checked
            checkBox.isChecked = student.checked
            selOneOnOneStudent(student)
        }
    }

    override val adapterItemChildClick: ((CheckBox, Student, Int) -> Unit)? = null

    override fun getSelStuAdapter() = SelStu4AddStuTo1V1ClassAdapter(list)

    override fun getSelStuSearchPopup() = Search4MoveRights(this, orgId)

    override fun getStudents(): Observable<CStudentsResult> =
        studentApi.getStudentsByOrg(orgId, filters?.let { Gson().toJson(it) }, null, null)

    override fun initOtherView() {
        super.initOtherView()
        tvTitle?.text = "选择转入学员"
        // The statistics bar and the fly-to-bar animation are not used for a single pick.
        findViewById<ConstraintLayout>(R.id.cl_statistics_arrange).visibility = View.GONE
        setSubItemWithAnim(false)
    }

    override fun llFilterGroupVisibilityCheck(bindCardBeforeClass: Boolean) {
        findViewById<LinearLayout>(R.id.ll_filter_group).visibility = View.GONE
    }

    override fun getDataFromNet() {
        val studentUpdate = studentViewModel.getStudentUpdateByOrgId()
        // Only a finished earlier full sync allows the incremental path; a missing or unfinished
        // record restarts the download from the last stored student id.
        if (studentUpdate?.is_finish == true) {
            checkStudentUpdateAndDeleteAndSaveUpdateTS(studentUpdate)
        } else {
            mCursor = studentViewModel.getOrgLastStudentIdByOrgId()
            getOrgLastStudentToGetAllStudentsInOrgWithCpp1000()
        }
    }
}
