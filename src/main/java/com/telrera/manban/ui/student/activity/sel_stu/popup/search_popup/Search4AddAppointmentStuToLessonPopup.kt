/*
 * Both searches send orgId and lessonId to studentsSearch with the current query text and curCPP
 * per page. They start at page 0 and fetch curPN + 1 on load-more. Tapping a student not yet in
 * the lesson passes it to pickWithCard along with the lesson's usable-card request for that
 * student. A StudentCard tapped in the ftb list goes to onItemClickForSelOneOnOneWithStuCard.
 * tempBindDismissInternal then settles the card pick and posts addAppointmentStu with
 * ftbForStudent.
 */
package com.telrera.manban.ui.student.activity.sel_stu.popup.search_popup

import android.app.Activity
import android.view.View
import android.widget.CheckBox
import com.chad.library.adapter.base.BaseQuickAdapter
import com.telrera.manban.api.bean.StudentsSearch
import com.telrera.manban.api.bean.base.Student
import io.reactivex.Observable
import com.telrera.manban.api.LessonApi
import com.telrera.manban.api.bean.StudentCard
import com.telrera.manban.ui.student.activity.sel_stu.MessageEvent
import com.telrera.manban.ui.student.activity.sel_stu.adapter.SelStu4AddAppointmentStuToLessonAdapter
import org.greenrobot.eventbus.EventBus

/**
 * Search popup for adding booked students to a lesson: each student is picked together with a card that may pay
 * for the lesson; students already in the lesson cannot be picked.
 */
class Search4AddAppointmentStuToLessonPopup(activity: Activity, orgId: Int, val lessonId: Int) : SearchPopupSelStu(activity, orgId) {

    /**
     * Built lazily from the inherited retrofit; its one use is the card request in
     * adapterItemClick.
     */
    private val lessonApi: LessonApi by lazy { retrofit.create(LessonApi::class.java) }

    override fun getSelStuAdapter() = SelStu4AddAppointmentStuToLessonAdapter(list)

    override fun getObservableFromNet(): Observable<StudentsSearch>? =
        studentApi.studentsSearch(orgId, lessonId, null, etSearch.text.toString(), 0, curCPP, searchAll)

    /**
     * Same query as the first page, but one page past curPN.
     */
    override fun setEnableLoadMore(): Observable<StudentsSearch>? =
        studentApi.studentsSearch(orgId, lessonId, null, etSearch.text.toString(), curPN + 1, curCPP, searchAll)

    /**
     * Always runs the card check, unlike the class popup, which chooses by bind_card_before_class.
     */
    override fun checkMaps() {
        checkMapsCards()
    }

    /**
     * The flag is ignored; the bar is always shown.
     */
    override fun setRlStatisticsArrangeVisibility(bindCardBeforeClass: Boolean) {
        rlStatisticsArrange.visibility = View.VISIBLE
    }

    override fun tempBindDismissInternal() {
        // With no ftbForStudent, nothing is settled and nothing is posted.
        val student = ftbForStudent ?: return
        settleCardPick()
        EventBus.getDefault().post(MessageEvent(MessageEvent.MsgType.addAppointmentStu, student))
    }

    /**
     * The usable-card request is built on each tap with the tapped student's id. Students marked
     * in_lesson ignore the tap.
     */
    override val adapterItemClick: (BaseQuickAdapter<*, *>?, Student, CheckBox, Int) -> Unit by lazy {
        { _: BaseQuickAdapter<*, *>?, student: Student, checkBox: CheckBox, position: Int ->
            if (!student.in_lesson) pickWithCard(student, checkBox, position, lessonApi.getCanUseCards(lessonId, student.id))
        }
    }

    override val adapterItemChildClick: (BaseQuickAdapter<*, *>?, Student, CheckBox, Int) -> Unit by lazy {
        { _: BaseQuickAdapter<*, *>?, _: Student, _: CheckBox, _: Int -> }
    }

    /**
     * Only StudentCard items react.
     */
    override val ftbAdapterItemClickListener: (BaseQuickAdapter<*, *>?, View?, Int, Any) -> Unit by lazy {
        { adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int, item: Any ->
            if (item is StudentCard) onItemClickForSelOneOnOneWithStuCard(adapter, view, position, item)
        }
    }
}
