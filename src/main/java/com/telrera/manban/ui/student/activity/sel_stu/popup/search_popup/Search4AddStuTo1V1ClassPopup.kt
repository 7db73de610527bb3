/*
 * Lets the user search for and pick a student to add to a one-on-one class, on top of
 * SearchPopupSelStu with its own list adapter and click handling. With bind_card_before_class off,
 * a row click toggles the student, closes the popup and posts a selOneOnOneStudent event with the
 * student id. With it on, the student goes through a card-binding helper, which keeps at most one
 * card selected on ftbForStudent. When the helper closes, the student is posted together with that
 * card, or unselected if no card was picked.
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
import com.orhanobut.logger.Logger
import io.reactivex.Observable
import org.greenrobot.eventbus.EventBus

/**
 * 添加学生 组成半对1班级 时的搜索弹窗
 */
class Search4AddStuTo1V1ClassPopup(activity: Activity, orgId: Int) : SearchPopupSelStu(activity, orgId) {

    override fun getSelStuAdapter(): SelStu4AddStuTo1V1ClassAdapter {

        return SelStu4AddStuTo1V1ClassAdapter(list)
    }

    /**
     * 整个条目的点击回调
     */
    override val adapterItemClick: (adapter: BaseQuickAdapter<*, *>?, student: Student, checkBox: CheckBox, position: Int) -> Unit by lazy {
        { adapter, data, cb, position ->

            if (!data.in_class) {
                // Students already in the class (in_class) get no reaction; in card-binding mode,
                // selection is handed to the card flow instead of toggling here.
                if (bind_card_before_class) {
                    clickStuNeedBindAllCard(data, cb, position)
                } else {
                    //这个选中不需要网络探测 就是单纯的选中取反而已
                    data.checked = !data.checked
                    cb.isChecked = data.checked
                    //选好之后直接关闭
                    dismiss()
                    // Posted after dismiss and carries only the id, whether the toggle just
                    // checked or unchecked the student.
                    EventBus.getDefault().post(MessageEvent(MessageEvent.MsgType.selOneOnOneStudent, data.id))
                    if (data.checked) {
                        selStuForTempBindPopupDismissCallWithAnim(position)
                    }
                }
            }
        }
    }

    /**
     * 整个条目的子View 点击回调
     */
    override val adapterItemChildClick: (adapter: BaseQuickAdapter<*, *>?, student: Student, checkBox: CheckBox, position: Int) -> Unit by lazy {
        { adapter, data, cb, position ->
            if (!data.in_class) {
                // Loads every card of this student in the organisation, whatever
                // bind_card_before_class is.
                getDataFromNetForCardBind(progressRoot, data,  cardApi.getStudentAllCard(orgId, data.id))
            }
        }
    }

    /**
     * 辅助选卡界面 点击
     */
    override val ftbAdapterItemClickListener: (BaseQuickAdapter<*, *>?, View?, Int, Any) -> Unit by lazy {
        { adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int, item: Any ->
            if (item is StudentCard) {
                onItemClickForStudentCard(adapter, view, position, item)
            }
        }
    }

    fun onItemClickForStudentCard(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int, tempStuCard: StudentCard) {
        // Toggles the tapped card and then clears every other card by identity, so at most one
        // stays selected. Example: A selected, tap B gives B on and A off; tap B again leaves
        // none.
        tempStuCard.selected = !tempStuCard.selected
        adapter?.data?.forEach { (it as? StudentCard)?.let { c -> if (c !== tempStuCard) c.selected = false } }
        if (tempStuCard.selected) {
            // The helper's stored card mirrors the tapped card's state and becomes null once it is
            // deselected.
            ftbForStudent?.tempStuCard = tempStuCard
        } else {
            ftbForStudent?.tempStuCard = null
        }
        // Redraw the rows so the new selected state shows.
        adapter?.notifyDataSetChanged()
    }

    /**
     * 半对1班级选学生的 公共辅助方法
     */
    private fun selStuForOneOnOne(student: Student, box: CheckBox) {
        if (bind_card_before_class) {
            Logger.e("视情况而定：\t student.tempStuCard")
            // Only a checked student with a chosen card is posted; otherwise student, checkbox and
            // card are all reset, so nothing stays half-selected.
            if (student.checked && student.tempStuCard != null) {
                EventBus.getDefault().post(MessageEvent(MessageEvent.MsgType.selOneOnOneStudent, student, student.tempStuCard))
            } else {
                student.checked = false
                box.isChecked = false
                student.tempStuCard = null
            }
        } else {
            // Same toggle, close and id event as the row-click path when no card is required.
            student.checked = !student.checked
            box.isChecked = student.checked
            dismiss()
            EventBus.getDefault().post(MessageEvent(MessageEvent.MsgType.selOneOnOneStudent, student.id))
        }
    }

    /**
     * Runs the card check or the class check, matching the current binding mode.
     */
    override fun checkMaps() {
        if (bind_card_before_class) {
            checkMapsCards()
        } else {
            checkMapsClass()
        }
    }

    override fun getObservableFromNet(): Observable<StudentsSearch>? {
        // A fresh search always asks for page 0 with curCPP results.
        return studentApi.studentsSearch(orgId, null, myId, etSearch.text.toString(), 0, curCPP, searchAll)
    }

    override fun setEnableLoadMore(): Observable<StudentsSearch> {
        // Load-more asks for the page after curPN with the same query text and page size.
        return studentApi.studentsSearch(orgId, null, myId, etSearch.text.toString(), curPN + 1, curCPP, searchAll)
    }

    override fun setRlStatisticsArrangeVisibility(bindCardBeforeClass: Boolean) {
        if (bindCardBeforeClass) {
            tvTitle.text = SelStuActivity.selStuPopupTitleBindCard
        }
        // The statistics row is hidden in both modes; only the title depends on card binding.
        rlStatisticsArrange.visibility = View.GONE
    }

    /**
     * 辅助选卡弹窗关闭后 处理当前选中的学生
     */
    override fun tempBindDismissInternal(){
        // Nothing happens unless the helper still holds both a student and its checkbox.
        val student = ftbForStudent ?: return
        val checkBox = ftbForCheckBox ?: return
        selStuForOneOnOne(student, checkBox)
    }
}
