/*
 * Lets the user pick students, then returns the chosen ids and names to the calling screen.
 * Clicking a row flips the student's checked flag and adds it to or removes it from the shared
 * `maps` selection, keyed by student id. `nextStep` turns that map into a result intent and
 * finishes. Loading, the list and the search popup come from `SelStuActivity` through the
 * overridden hooks.
 */
package com.telrera.manban.ui.student.activity.sel_stu

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.google.gson.Gson
import com.telrera.manban.R
import com.telrera.manban.api.bean.CStudentsResult
import com.telrera.manban.api.bean.CStudentsResultFilter
import com.telrera.manban.api.bean.base.Student
import com.telrera.manban.ext.utils.CollectionUtils3
import com.telrera.manban.ext.utils.ToastUtils3
import com.telrera.manban.ui.student.activity.sel_stu.adapter.SelStu4AddMakeupStuToLessonAdapter
import com.telrera.manban.ui.student.activity.sel_stu.popup.search_popup.Search4AddMakeupStuToLessonPopup

import io.reactivex.Observable

class SelStu4AddMakeupStuToLessonActivity : SelStuActivity() {

    override fun getSelStuAdapter() = SelStu4AddMakeupStuToLessonAdapter(list)
    override fun getSelStuSearchPopup() = Search4AddMakeupStuToLessonPopup(this, orgId)
    override val adapterItemChildClick: ((CheckBox, Student, Int) -> Unit)? = null
    /**
     * Each click flips the flag and mirrors it on the checkbox. Because `maps` is keyed by id,
     * selecting a student with an id already present replaces the entry rather than adding a
     * duplicate.
     */
    override val adapterItemClick: (CheckBox, Student, Int) -> Unit by lazy {
        { checkBox: CheckBox, student: Student, position: Int ->
            student.checked = !student.checked
            checkBox.isChecked = student.checked

            if (student.checked) {
                maps[student.id] = student
            } else {
                maps.remove(student.id)
            }

            // A newly checked student goes through `selStuNoTempWithAnim` with its position; an
            // uncheck only calls `refreshSelNum`.
            if (student.checked) {
                selStuNoTempWithAnim(position)
            } else {
                refreshSelNum()
            }
        }
    }

    companion object {
        /**
         * The caller gets the picked students back in `onActivityResult` under this `requestCode`.
         */
        fun <T : Activity> startForResult(activity: T, requestCode: Int) {
            val intent = Intent(activity, SelStu4AddMakeupStuToLessonActivity::class.java)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    override fun getDataFromNet() {
        val studentUpdate = studentViewModel.getStudentUpdateByOrgId()
        // A finished update record goes to `checkStudentUpdateAndDeleteAndSaveUpdateTS`. Otherwise
        // the cursor is set from the org's last stored student id before fetching.
        if (studentUpdate?.is_finish == true) {
            checkStudentUpdateAndDeleteAndSaveUpdateTS(studentUpdate)
        } else {
            mCursor = studentViewModel.getOrgLastStudentIdByOrgId()
            getOrgLastStudentToGetAllStudentsInOrgWithCpp1000()
        }
    }

    override fun llFilterGroupVisibilityCheck(bind_card_before_class: Boolean) {
        // The filter group is hidden whatever `bind_card_before_class` is.
        findViewById<LinearLayout>(R.id.ll_filter_group).visibility = View.GONE
    }

    override fun initOtherView() {
        super.initOtherView()
        tvTitle?.text = "选择学员"
        findViewById<ConstraintLayout>(R.id.cl_statistics_arrange).visibility = View.VISIBLE
        setSubItemWithAnim(true)
        findViewById<TextView>(R.id.tv_next_step).setText(R.string.ok)
    }

    override fun getStudents(): Observable<CStudentsResult> {
        val filters: CStudentsResultFilter? = this.filters
        // Filters are sent as JSON only when set; otherwise `null` is passed.
        val filtersToJson = if (filters == null) null else Gson().toJson(filters)
        return studentApi.getStudentsByOrg(orgId, filtersToJson, null, null)
    }

    override fun nextStep() {
        // With nothing selected, a toast is shown and the screen stays open.
        if (CollectionUtils3.isEmpty(maps)) {
            ToastUtils3.showToast("请选择至少一位学员！")
            return
        }

        val data = Intent()
        val studentIds = ArrayList<Int>()
        val studentNames_sb = StringBuilder()
        // `student_ids` and the names string follow the same map order, so they line up.
        for ((key, value) in maps) {
            studentIds.add(key)
            studentNames_sb.append(value.name).append("/")
        }

        // Drops the trailing slash, e.g. names A and B build "A/B/", which becomes "A/B".
        var studentNames = if (studentNames_sb.isEmpty()) null else studentNames_sb.substring(0, studentNames_sb.length - 1)

        data.putIntegerArrayListExtra("student_ids", studentIds)
        data.putExtra("student_names", studentNames)

        setResult(RESULT_OK, data)
        finish()
    }
}
