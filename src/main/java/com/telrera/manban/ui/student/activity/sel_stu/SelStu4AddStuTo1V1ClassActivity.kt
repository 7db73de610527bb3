/*
 * Adapts the shared student picker for adding students to a one-on-one class by supplying its own
 * adapter, search popup, student query and tap handling. A tap goes through adapterItemClick and
 * then either straight to selOneOnOneStudent or through the temporary card-binding popup. That
 * popup's change callback, selStuBindCardForOneByOne, reads back the card the user picked. The
 * bind_card_before_class flag decides which tap path runs and whether the filter group is shown.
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
import com.telrera.manban.ui.student.activity.sel_stu.popup.search_popup.Search4AddStuTo1V1ClassPopup

import io.reactivex.Observable

class SelStu4AddStuTo1V1ClassActivity : SelStuActivity() {

    override val adapterItemClick: (checkBox: CheckBox, item: Student, position: Int) -> Unit by lazy {
        itemClick@{ checkBox: CheckBox, item: Student, position: Int ->
            if (item.in_class) {// 如果在课中
                return@itemClick
            }

            if (bind_card_before_class) {
                // When a card must be bound first, an already checked student goes to
                // clickStuNeedBindCard, while an unchecked one must pick a card before it can be
                // selected.
                if (item.checked) {
                    clickStuNeedBindCard(item, checkBox, position)
                } else {
                    // 先取学员的全部卡, 再弹出临时绑卡弹窗
                    val studentAllCard = cardApi.getStudentAllCard(orgId, item.id)
                    getSelStuForTempBindPopup(
                            selStuPopupTitleBindCard,
                            item, checkBox, position, dataChangeListener = {
                        selStuBindCardForOneByOne(item)
                    }).getDataFromNetForCardBind(progressRoot,
                            item,
                            studentAllCard
                    )
                }
            } else {
                // Flips the model flag and copies it onto the checkbox, so the view and the model
                // agree before the selection is reported.
                item.checked = !item.checked
                checkBox.isChecked = item.checked
                selOneOnOneStudent(item)
            }
        }
    }

    /**
     * Null here means item children get no separate click handling.
     */
    override val adapterItemChildClick: ((checkBox: CheckBox, item: Student, position: Int) -> Unit)? = null

    companion object {
        /**
         * The picked result returns to the caller under the given request code.
         */
        fun <T : Activity> startForResult(activity: T, code: Int) {
            activity.startActivityForResult(Intent(activity, SelStu4AddStuTo1V1ClassActivity::class.java), code)
        }
    }

    override fun initOtherView() {
        super.initOtherView()
        tvTitle?.text = "选择一对一学员"
        // Hides the arrangement statistics block on this screen.
        findViewById<ConstraintLayout>(R.id.cl_statistics_arrange).visibility = View.GONE
        super.setSubItemWithAnim(false)
    }

    /**
     * hasSearchFilter is not used; visibility depends only on bind_card_before_class.
     */
    override fun llFilterGroupVisibilityCheck(hasSearchFilter: Boolean) {
        if (bind_card_before_class) {
            findViewById<LinearLayout>(R.id.ll_filter_group).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.ll_filter_group).visibility = View.GONE
        }
    }


    /**
     * Runs from the popup's change listener and reads the card chosen in the popup returned by the
     * no-argument getSelStuForTempBindPopup(). With no card the student is unchecked; otherwise
     * the selection is reported only if the student is still checked.
     */
    private fun selStuBindCardForOneByOne(item: Student) {
        // 单个学员修改, 先填充
        item.tempStuCard = getSelStuForTempBindPopup().selStuCard
        if (item.tempStuCard == null) {
            item.checked = false
        } else {
            if (item.checked)
                selOneOnOneStudent(item)
        }
    }

    override fun getSelStuAdapter() = SelStu4AddStuTo1V1ClassAdapter(list)

    override fun initAddHeader(addAllHeader: Boolean) {
        // The add-student header is shown only when addAllHeader is false and is removed
        // otherwise.
        if (!addAllHeader) {
            adapter.addHeaderView(tvAddStudent)
        } else {
            adapter.removeHeaderView(tvAddStudent)
        }
    }

    override fun getSelStuSearchPopup() = Search4AddStuTo1V1ClassPopup(this, orgId)

    /**
     * Filters are sent as JSON when present and as null when absent; the last two arguments are
     * always null.
     */
    override fun getStudents(): Observable<CStudentsResult> =
            studentApi.getStudentsByOrg(orgId, filters?.let { Gson().toJson(it) }, null, null)

    override fun getDataFromNet() {

        val studentUpdate = studentViewModel.getStudentUpdateByOrgId()
        // A missing update record counts as unfinished, because null is not true, so the full
        // fetch resumes from the last stored student id. Only a finished record leads to the
        // update and delete check.
        if (studentUpdate?.is_finish != true) {
            mCursor = studentViewModel.getOrgLastStudentIdByOrgId()
            getOrgLastStudentToGetAllStudentsInOrgWithCpp1000()
        } else checkStudentUpdateAndDeleteAndSaveUpdateTS(studentUpdate)


    }

}
