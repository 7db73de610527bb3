/*
 * A single-pick student chooser for a card order: tapping a student (or receiving a matching
 * message event) runs selStudentDone, which clears the selection and moves on. If an order and a
 * CreateStudentCard arrived as intent extras, it opens ConfirmRelatedActivity for a result;
 * otherwise it opens FillUnifiedFinish2StuInfoActivity and closes. Extras are read in
 * getDataFromLastContext, and the list, selection map, filters and loading come from
 * SelStuActivity. When the confirmation screen returns RESULT_OK with a confirm or cancel value,
 * this screen finishes too.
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
import com.telrera.manban.api.bean.Order
import com.telrera.manban.api.bean.base.Student
import com.telrera.manban.api.body.student_order.CreateStudentCard
import com.telrera.manban.ui.me.activity.report_card_order_detail.ConfirmRelatedActivity
import com.telrera.manban.ui.student.activity.FillUnifiedFinish2StuInfoActivity
import com.telrera.manban.ui.student.activity.sel_stu.adapter.SelStu4ReportCardOrderDetailAdapter
import com.telrera.manban.ui.student.activity.sel_stu.adapter.SelStuAdapter
import com.telrera.manban.ui.student.activity.sel_stu.popup.search_popup.Search4ReportCardOrderDetailPopup
import com.telrera.manban.ui.student.activity.sel_stu.popup.search_popup.SearchPopupSelStu
import com.telrera.manban.ui.util.MvpSpUtils

import io.reactivex.Observable

import org.parceler.Parcels

class SelStu4ReportCardOrderDetailActivity : SelStuActivity() {


    /**
     * Flips the student's checked flag and mirrors it on the checkbox and adapter row. A check
     * puts the student in maps by id and then calls selStudentDone, which clears maps at once, so
     * a pick proceeds immediately. An uncheck only removes the entry.
     */
    override val adapterItemClick: (CheckBox, Student, Int) -> Unit by lazy {
        { cb, item, pos ->
            item.checked = !item.checked
            cb.isChecked = item.checked
            adapter.refreshNotifyItemChanged(pos)
            if (item.checked) {
                maps[item.id] = item
                this.selStudentDone(item)
            } else
                maps.remove(item.id)
        }
    }

    /**
     * No child-click handler is supplied for this screen.
     */
    override val adapterItemChildClick: ((cb: CheckBox, item: Student, pos: Int) -> Unit)? = null

    override fun getStudents(): Observable<CStudentsResult> {
        // Stays null when no filters are set, so the request is sent with a null filter argument.
        var json: String? = null

        // add filter params
        json = filters?.let {
            Gson().toJson(it)
        }
        return studentApi.getStudentsByOrg(orgId,
                json,
                null,
                null)
    }

    override fun initOtherView() {
        super.initOtherView()
        tvTitle?.text = "选择学员"

        // 隐藏 数值统计
        findViewById<ConstraintLayout>(R.id.cl_statistics_arrange).visibility = View.GONE

        // Row expand animation is turned off for this list.
        setSubItemWithAnim(false)
    }

    /**
     * The flag is ignored; the filter group is shown in every case.
     */
    override fun llFilterGroupVisibilityCheck(bind_card_before_class: Boolean) {
        findViewById<LinearLayout>(R.id.ll_filter_group).visibility = View.VISIBLE
    }

    override fun getSelStuAdapter(): SelStuAdapter {
        return SelStu4ReportCardOrderDetailAdapter(list)
    }

    override fun getSelStuSearchPopup(): SearchPopupSelStu {
        return Search4ReportCardOrderDetailPopup(this, orgId)
    }


    /**
     * Both stay null when the shorter startForResult overload is used, which later selects the
     * non-confirmation branch.
     */
    private var order: Order? = null
    private var item: CreateStudentCard? = null
    /**
     * -1 marks an id extra that was not supplied; the shorter overload never puts "id".
     */
    private var cardTypeId: Int = -1
    private var stuOrderId: Int = -1
    override fun getDataFromLastContext() {
        super.getDataFromLastContext()
        cardTypeId = intent.getIntExtra("id", -1)
        stuOrderId = intent.getIntExtra("student_order_id", -1)

        order = Parcels.unwrap<Order>(intent.getParcelableExtra("order"))
        item = Parcels.unwrap<CreateStudentCard>(intent.getParcelableExtra("create student card"))
    }

    override fun getDataFromNet() {
        // With a finished update record, the update-check path runs; otherwise mCursor is set from
        // the stored last student id before the full org load is started.
        studentViewModel.getStudentUpdateByOrgId().let { studentUpdate ->
            if (studentUpdate != null && studentUpdate.is_finish == true)
                checkStudentUpdateAndDeleteAndSaveUpdateTS(studentUpdate)
            else {
                this.mCursor = studentViewModel.getOrgLastStudentIdByOrgId()
                getOrgLastStudentToGetAllStudentsInOrgWithCpp1000()
            }
        }
    }

    fun selStudentDone(student: Student) {
        // 清除 已选学员
        maps.clear()
        // Copied to locals so the null check smart-casts the mutable fields.
        val selectedOrder = order
        val selectedItem = item
        if (selectedOrder != null && selectedItem != null) {
            // Request code 134 must match the branch in onActivityResult.
            ConfirmRelatedActivity.startForResult(
                    this,
                    selectedOrder,
                    selectedItem,
                    student,
                    cardTypeId,
                    stuOrderId,
                    134
            )
        } else {
            // Stores false under this preference key before leaving for the info screen.
            MvpSpUtils.saveCommit("llUsePointsGroup_visivility_true", false)
            FillUnifiedFinish2StuInfoActivity.start(this,
                    student.id,
                    stuOrderId,
                    student.name,
                    student.avatar_uri);
            // Closes the picker so it is not left on the back stack behind the info screen.
            finish()
        }
    }

    override fun onMessageEventSubCall(event: MessageEvent) {
        super.onMessageEventSubCall(event)
        // Only selStu4ReportCardOrderDetailActivity events act here, and only when they carry a
        // student; other types fall through.
        event.msgType.also { type ->
            when (type) {
                MessageEvent.MsgType.selStu4ReportCardOrderDetailActivity -> {
                    event.student?.let {
                        this.selStudentDone(it)
                    }
                }
                else -> {
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only RESULT_OK from request 134 is handled. When data is null the let receives null,
        // which matches neither constant, so the screen stays open.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                134 -> {
                    data?.getIntExtra(com.telrera.manban.ui.me.activity.report_card_order_detail.ConfirmRelatedActivity.RELATED_KEY, -1).let {
                        if (it == com.telrera.manban.ui.me.activity.report_card_order_detail.ConfirmRelatedActivity.RELATED_CONFIRM
                                || it == com.telrera.manban.ui.me.activity.report_card_order_detail.ConfirmRelatedActivity.RELATED_CANCELED)
                            finish()
                    }
                }

            }

        }
    }


    companion object {

        /**
         * Full variant: passes the card type id and CreateStudentCard, so a pick goes to
         * ConfirmRelatedActivity.
         */
        fun startForResult(
                activity: Activity,
                order: Order,
                item: CreateStudentCard,
                cardTypeId: Int,
                stuOrderId: Int,
                requestCode: Int
        ) {
            val intent = Intent(activity, SelStu4ReportCardOrderDetailActivity::class.java)
            intent.putExtra("id", cardTypeId)
            intent.putExtra("student_order_id", stuOrderId)
            intent.putExtra("order", Parcels.wrap(order))
            intent.putExtra("create student card", Parcels.wrap(item))
            activity.startActivityForResult(intent, requestCode)
        }

        /**
         * Short variant: omits the card type id and CreateStudentCard, so a pick goes to the info
         * screen and this activity finishes.
         */
        fun startForResult(
                activity: Activity,
                order: Order,
                stuOrderId: Int,
                requestCode: Int
        ) {
            val intent = Intent(activity, SelStu4ReportCardOrderDetailActivity::class.java)
            intent.putExtra("student_order_id", stuOrderId)
            intent.putExtra("order", Parcels.wrap(order))
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
