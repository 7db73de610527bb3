/*
 * Searches the whole org. studentsSearch gets orgId, null lesson and class ids, the current query
 * text, the page, curCPP and searchAll. Rows use SelStu4AddMakeupStuToLessonAdapter. Every tap
 * goes to toggleStudent, and no card or event handling is wired.
 */
package com.telrera.manban.ui.student.activity.sel_stu.popup.search_popup

import android.app.Activity
import android.view.View
import android.widget.CheckBox
import com.chad.library.adapter.base.BaseQuickAdapter
import com.telrera.manban.api.bean.StudentsSearch
import com.telrera.manban.api.bean.base.Student
import io.reactivex.Observable
import com.telrera.manban.ui.student.activity.sel_stu.adapter.SelStu4AddMakeupStuToLessonAdapter

/**
 * Search popup of the plain pickers (make-up lesson students, WeChat mass-message students): a tap picks or lets go.
 */
class Search4AddMakeupStuToLessonPopup(activity: Activity, orgId: Int) : SearchPopupSelStu(activity, orgId) {

    override fun getSelStuAdapter() = SelStu4AddMakeupStuToLessonAdapter(list)

    override fun getObservableFromNet(): Observable<StudentsSearch>? =
        studentApi.studentsSearch(orgId, null, null, etSearch.text.toString(), 0, curCPP, searchAll)

    /**
     * The next page is curPN + 1 for the same text.
     */
    override fun setEnableLoadMore(): Observable<StudentsSearch>? =
        studentApi.studentsSearch(orgId, null, null, etSearch.text.toString(), curPN + 1, curCPP, searchAll)

    override fun checkMaps() {
        // Uses the class variant of the check; no cards are picked here.
        checkMapsClass()
    }

    override fun setRlStatisticsArrangeVisibility(bindCardBeforeClass: Boolean) {
        // The flag is ignored; the bar is always shown.
        rlStatisticsArrange.visibility = View.VISIBLE
    }

    /**
     * Dismiss settles and posts nothing.
     */
    override fun tempBindDismissInternal() {}

    /**
     * Unlike the class and lesson popups, no in_class or in_lesson check guards the tap.
     */
    override val adapterItemClick: (BaseQuickAdapter<*, *>?, Student, CheckBox, Int) -> Unit by lazy {
        { _: BaseQuickAdapter<*, *>?, student: Student, checkBox: CheckBox, position: Int -> toggleStudent(student, checkBox, position) }
    }

    /**
     * Child clicks are ignored, and ftb clicks likewise.
     */
    override val adapterItemChildClick: (BaseQuickAdapter<*, *>?, Student, CheckBox, Int) -> Unit by lazy {
        { _: BaseQuickAdapter<*, *>?, _: Student, _: CheckBox, _: Int -> }
    }

    override val ftbAdapterItemClickListener: (BaseQuickAdapter<*, *>?, View?, Int, Any) -> Unit by lazy {
        { _: BaseQuickAdapter<*, *>?, _: View?, _: Int, _: Any -> }
    }
}
