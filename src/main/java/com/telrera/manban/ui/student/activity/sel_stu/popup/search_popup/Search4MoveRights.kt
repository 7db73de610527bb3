/*
 * Runs a student-search popup where choosing a student is posted over EventBus as a
 * selOneOnOneStudent MessageEvent. A row click toggles the student and posts its id at once. A
 * child click loads that student's cards, and a card click stores the chosen card on the pending
 * ftbForStudent. tempBindDismissInternal then passes that student to selStuForOneOnOne, which
 * posts the student with its card when bind_card_before_class is on.
 */
package com.telrera.manban.ui.student.activity.sel_stu.popup.search_popup

import android.app.Activity
import android.view.View
import android.widget.CheckBox
import com.chad.library.adapter.base.BaseQuickAdapter
import com.telrera.manban.api.bean.StudentCard
import com.telrera.manban.api.bean.StudentsSearch
import com.telrera.manban.api.bean.base.Student
import com.telrera.manban.ui.student.activity.sel_stu.MessageEvent
import com.telrera.manban.ui.student.activity.sel_stu.SelStuActivity
import com.telrera.manban.ui.student.activity.sel_stu.adapter.SelStu4AddStuTo1V1ClassAdapter
import io.reactivex.Observable
import com.orhanobut.logger.Logger
import org.greenrobot.eventbus.EventBus

/**
 * 专门处理移动权益的
 *  关联 1v1
 */
class Search4MoveRights(activity: Activity,orgId:Int) : SearchPopupSelStu(activity,orgId) {

    override val adapterItemClick: (adapter: BaseQuickAdapter<*, *>?, student: Student, checkBox: CheckBox, position: Int) -> Unit by lazy {
        fun(
            _: BaseQuickAdapter<*, *>?,
            student: Student,
            checkBox: CheckBox,
            i: Int
        ) {
            // Students with in_class set are ignored, so their checked flag and checkbox are left
            // unchanged.
            if (student.in_class) return

            student.checked = !student.checked
            checkBox.isChecked = student.checked

            // The popup closes and the id is posted whether the toggle turned the student on or
            // off. Only a newly checked student also goes to
            // selStuForTempBindPopupDismissCallWithAnim with its row position.
            dismiss()
            EventBus.getDefault().post(MessageEvent(MessageEvent.MsgType.selOneOnOneStudent, student.id))

            if (student.checked) {
                selStuForTempBindPopupDismissCallWithAnim(i)
            }
        }
    }

    // orgId here is the constructor argument captured by the lazy initializer
    override val adapterItemChildClick: (adapter: BaseQuickAdapter<*, *>?, student: Student, checkBox: CheckBox, position: Int) -> Unit by lazy {
        { _: BaseQuickAdapter<*, *>?, student: Student, _: CheckBox, _: Int ->
            if (!student.in_class) {
                // Cards are fetched only for students not in_class, and progressRoot is passed
                // along with the request.
                getDataFromNetForCardBind(progressRoot, student, cardApi.getStudentAllCard(orgId, student.id))
            }
        }
    }

    override val ftbAdapterItemClickListener: (BaseQuickAdapter<*, *>?, View?, Int, Any) -> Unit by lazy {
        { adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int, item: Any ->
            if (item is StudentCard) {
                // Items of any other type are ignored.
                onItemClickForStudentCard(adapter, view, position, item)
            }
        }
    }


    private fun selStuForOneOnOne(student: Student, box: CheckBox) {
        //如果当前开启了 开班前绑卡 则操作绑卡list 增加

        if (bind_card_before_class) {
            Logger.e("视情况而定：\t student.tempStuCard")

            // A student is posted only if it is still checked and has a card. Otherwise checked,
            // the box and tempStuCard are all reset, so a checked row with no card ends up
            // unchecked.
            if (!student.checked || student.tempStuCard == null) {
                student.checked = false
                box.isChecked = false
                student.tempStuCard = null
                return
            }
            EventBus.getDefault()
                .post(MessageEvent(MessageEvent.MsgType.selOneOnOneStudent, student, student.tempStuCard))
        } else {
            // Without card binding, this toggles like a row click (checked true becomes false) and
            // posts only the id.
            student.checked = !student.checked
            box.isChecked = student.checked

            dismiss()
            EventBus.getDefault().post(MessageEvent(MessageEvent.MsgType.selOneOnOneStudent,student.id))
        }
    }

    private fun onItemClickForStudentCard(adapter: BaseQuickAdapter<*, *>?, view: View?, i: Int, tempStuCard : StudentCard) {
        // Toggling a card sets or clears the pending student's tempStuCard. Other cards' selected
        // flags are cleared.
        tempStuCard.selected = !tempStuCard.selected
        adapter?.data?.forEach { (it as? StudentCard)?.let { c -> if (c !== tempStuCard) c.selected = false } }

        if (tempStuCard.selected) {
            ftbForStudent?.tempStuCard = tempStuCard
        } else {
            ftbForStudent?.tempStuCard = null
        }

        // The whole list is redrawn because the loop above may have cleared the selection on any
        // row.
        adapter?.notifyDataSetChanged()
    }

    /**
     * The same flag picks the branch in selStuForOneOnOne, so both checks follow one mode.
     */
    override fun checkMaps() {
        if (bind_card_before_class) {
            checkMapsCards()
        } else {
            checkMapsClass()
        }
    }

    override fun getObservableFromNet(): Observable<StudentsSearch>? {
        return studentApi.studentsSearch(orgId, null, myId, etSearch.text.toString(), 0, curCPP, searchAll)
    }

    /**
     * The first load asks for page 0. Each load-more asks for curPN + 1 with the same query text,
     * curCPP and searchAll.
     */
    override fun setEnableLoadMore(): Observable<StudentsSearch> {
        return studentApi.studentsSearch(orgId, null, myId, etSearch.text.toString(), curPN + 1, curCPP, searchAll)
    }

    override fun setRlStatisticsArrangeVisibility(bindCardBeforeClass: Boolean) {
        // Only the title depends on the mode; the statistics row is hidden in both modes.
        if (bindCardBeforeClass) {
            tvTitle.text = SelStuActivity.selStuPopupTitleBindCard
        }
        rlStatisticsArrange.visibility = View.GONE
    }

    override fun tempBindDismissInternal() {
        // Both ftbForStudent and ftbForCheckBox must be set; if either is null, nothing happens.
        val student = ftbForStudent ?: return
        val checkBox = ftbForCheckBox ?: return
        selStuForOneOnOne(student, checkBox)
    }

    override fun getSelStuAdapter(): SelStu4AddStuTo1V1ClassAdapter {
        return SelStu4AddStuTo1V1ClassAdapter(list)
    }


}
