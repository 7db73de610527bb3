/*
 * Searches go to studentsSearchForAddAssignment with four values: lessonId (which may be null),
 * the current query text, the page and curCPP. orgId and searchAll are not passed. Rows use
 * SelStu4AddToWxMassAdapter, and taps go to toggleStudent. No card lookup or event is involved.
 */
package com.telrera.manban.ui.student.activity.sel_stu.popup.search_popup

import android.app.Activity
import android.view.View
import android.widget.CheckBox
import com.chad.library.adapter.base.BaseQuickAdapter
import com.telrera.manban.api.bean.StudentsSearch
import com.telrera.manban.api.bean.base.Student
import io.reactivex.Observable
import com.telrera.manban.ui.student.activity.sel_stu.adapter.SelStu4AddToWxMassAdapter

/**
 * Search popup for picking students of one lesson (assignments, student works): searches the lesson's students;
 * a tap picks or lets go.
 */
class Search4AddAssignmentStuToLessonPopup(activity: Activity, orgId: Int, val lessonId: Int?) : SearchPopupSelStu(activity, orgId) {

    override fun getSelStuAdapter() = SelStu4AddToWxMassAdapter(list)

    override fun getObservableFromNet(): Observable<StudentsSearch>? =
        studentApi.studentsSearchForAddAssignment(lessonId, etSearch.text.toString(), 0, curCPP)

    /**
     * Load-more asks for page curPN + 1 with the same text.
     */
    override fun setEnableLoadMore(): Observable<StudentsSearch>? =
        studentApi.studentsSearchForAddAssignment(lessonId, etSearch.text.toString(), curPN + 1, curCPP)

    /**
     * Uses the class variant of the check, as no cards are picked here.
     */
    override fun checkMaps() {
        checkMapsClass()
    }

    override fun setRlStatisticsArrangeVisibility(bindCardBeforeClass: Boolean) {
        // The flag is ignored; the bar is always shown.
        rlStatisticsArrange.visibility = View.VISIBLE
    }

    /**
     * Nothing to settle or post on dismiss.
     */
    override fun tempBindDismissInternal() {}

    override val adapterItemClick: (BaseQuickAdapter<*, *>?, Student, CheckBox, Int) -> Unit by lazy {
        { _: BaseQuickAdapter<*, *>?, student: Student, checkBox: CheckBox, position: Int -> toggleStudent(student, checkBox, position) }
    }

    /**
     * Child clicks and ftb item clicks are ignored.
     */
    override val adapterItemChildClick: (BaseQuickAdapter<*, *>?, Student, CheckBox, Int) -> Unit by lazy {
        { _: BaseQuickAdapter<*, *>?, _: Student, _: CheckBox, _: Int -> }
    }

    override val ftbAdapterItemClickListener: (BaseQuickAdapter<*, *>?, View?, Int, Any) -> Unit by lazy {
        { _: BaseQuickAdapter<*, *>?, _: View?, _: Int, _: Any -> }
    }
}
