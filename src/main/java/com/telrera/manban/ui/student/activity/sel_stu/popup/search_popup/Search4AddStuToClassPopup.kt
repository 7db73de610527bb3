/*
 * Searches pass orgId and classId to studentsSearch with the query text, page and curCPP. The
 * bind_card_before_class flag decides both the check in checkMaps and what a tap on a student not
 * in the class does. With the flag set, pickWithCard gets the class's card request for that
 * student; otherwise toggleStudent runs. A StudentCard tapped in the ftb list goes to
 * onItemClickForSelOneOnOneWithStuCard. tempBindDismissInternal settles the pick and posts
 * addStuWithCard with ftbForStudent.
 */
package com.telrera.manban.ui.student.activity.sel_stu.popup.search_popup

import android.app.Activity
import android.view.View
import android.widget.CheckBox
import com.chad.library.adapter.base.BaseQuickAdapter
import com.telrera.manban.api.bean.StudentsSearch
import com.telrera.manban.api.bean.base.Student
import io.reactivex.Observable
import com.telrera.manban.api.bean.StudentCard
import com.telrera.manban.ui.student.activity.sel_stu.MessageEvent
import com.telrera.manban.ui.student.activity.sel_stu.adapter.SelStu4AddStuToClassAdapter
import org.greenrobot.eventbus.EventBus

/**
 * Search popup for adding students to a class: a tap picks or lets go; where the org binds cards before class, a
 * student is picked together with a card usable in the class. Students already in the class cannot be picked.
 */
class Search4AddStuToClassPopup(activity: Activity, orgId: Int, val classId: Int) : SearchPopupSelStu(activity, orgId) {

    override fun getSelStuAdapter() = SelStu4AddStuToClassAdapter(list)

    override fun getObservableFromNet(): Observable<StudentsSearch>? =
        studentApi.studentsSearch(orgId, null, classId, etSearch.text.toString(), 0, curCPP, searchAll)

    /**
     * Load-more fetches page curPN + 1 with the same text and class.
     */
    override fun setEnableLoadMore(): Observable<StudentsSearch>? =
        studentApi.studentsSearch(orgId, null, classId, etSearch.text.toString(), curPN + 1, curCPP, searchAll)

    override fun checkMaps() {
        // Follows the same flag as the tap handler, so the check matches how students were picked.
        if (bind_card_before_class) checkMapsCards() else checkMapsClass()
    }

    override fun setRlStatisticsArrangeVisibility(bindCardBeforeClass: Boolean) {
        // The flag is ignored; the bar is always shown.
        rlStatisticsArrange.visibility = View.VISIBLE
    }

    override fun tempBindDismissInternal() {
        // Returns without settling or posting when there is no ftbForStudent.
        val student = ftbForStudent ?: return
        settleCardPick()
        EventBus.getDefault().post(MessageEvent(MessageEvent.MsgType.addStuWithCard, student))
    }

    /**
     * Students marked in_class ignore the tap in both modes.
     */
    override val adapterItemClick: (BaseQuickAdapter<*, *>?, Student, CheckBox, Int) -> Unit by lazy {
        { _: BaseQuickAdapter<*, *>?, student: Student, checkBox: CheckBox, position: Int ->
            if (!student.in_class) {
                if (bind_card_before_class) {
                    // The card request is built on each tap with this class and the tapped
                    // student.
                    pickWithCard(student, checkBox, position, cardApi.getAllCardForClass(classId, student.id))
                } else {
                    toggleStudent(student, checkBox, position)
                }
            }
        }
    }

    override val adapterItemChildClick: (BaseQuickAdapter<*, *>?, Student, CheckBox, Int) -> Unit by lazy {
        { _: BaseQuickAdapter<*, *>?, _: Student, _: CheckBox, _: Int -> }
    }

    override val ftbAdapterItemClickListener: (BaseQuickAdapter<*, *>?, View?, Int, Any) -> Unit by lazy {
        { adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int, item: Any ->
            if (item is StudentCard) onItemClickForSelOneOnOneWithStuCard(adapter, view, position, item)
        }
    }
}
