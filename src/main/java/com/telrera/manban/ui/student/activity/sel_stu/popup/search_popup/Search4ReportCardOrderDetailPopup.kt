/*
 * Runs an org-wide search like the make-up picker. studentsSearch gets orgId, null lesson and
 * class ids, the query text, the page, curCPP and searchAll. Nothing stays selected: a tap
 * dismisses the popup and posts selStu4ReportCardOrderDetailActivity with the student on EventBus.
 */
package com.telrera.manban.ui.student.activity.sel_stu.popup.search_popup

import android.app.Activity
import android.view.View
import android.widget.CheckBox
import com.chad.library.adapter.base.BaseQuickAdapter
import com.telrera.manban.api.bean.StudentsSearch
import com.telrera.manban.api.bean.base.Student
import io.reactivex.Observable
import com.telrera.manban.ui.student.activity.sel_stu.MessageEvent
import com.telrera.manban.ui.student.activity.sel_stu.adapter.SelStu4ReportCardOrderDetailAdapter
import org.greenrobot.eventbus.EventBus

/**
 * Search popup for picking the one student an order (or a WeChat Work contact) is linked to: a tap closes the
 * popup and hands the student to the screen.
 */
class Search4ReportCardOrderDetailPopup(activity: Activity, orgId: Int) : SearchPopupSelStu(activity, orgId) {

    override fun getSelStuAdapter() = SelStu4ReportCardOrderDetailAdapter(list)

    override fun getObservableFromNet(): Observable<StudentsSearch>? =
        studentApi.studentsSearch(orgId, null, null, etSearch.text.toString(), 0, curCPP, searchAll)

    /**
     * The next page is curPN + 1 for the same text.
     */
    override fun setEnableLoadMore(): Observable<StudentsSearch>? =
        studentApi.studentsSearch(orgId, null, null, etSearch.text.toString(), curPN + 1, curCPP, searchAll)

    override fun checkMaps() {
        // Uses the class variant of the check, as no card is picked.
        checkMapsClass()
    }

    override fun setRlStatisticsArrangeVisibility(bindCardBeforeClass: Boolean) {
        // Hides the bar regardless of the flag, unlike the other search popups, which show it.
        rlStatisticsArrange.visibility = View.GONE
    }

    /**
     * Nothing to settle on dismiss, because the tap has already posted.
     */
    override fun tempBindDismissInternal() {}

    /**
     * dismiss() is called before the post. The checkbox and position are not used.
     */
    override val adapterItemClick: (BaseQuickAdapter<*, *>?, Student, CheckBox, Int) -> Unit by lazy {
        { _: BaseQuickAdapter<*, *>?, student: Student, _: CheckBox, _: Int ->
            dismiss()
            EventBus.getDefault().post(MessageEvent(MessageEvent.MsgType.selStu4ReportCardOrderDetailActivity, student))
        }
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
