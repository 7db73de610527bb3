/*
 * A student picker that links one chosen student to the external user id passed in through the
 * intent. It reuses the parent picker's loading and list, but hides the statistics and filter
 * areas and supplies its own adapter and search popup. Checking a student in the list, or
 * receiving the matching message event, calls selStudentDone. That method sends the link request
 * and, on success, shows a toast, posts a refresh event on EventBus and closes the screen.
 */
package com.telrera.manban.ui.student.activity.sel_stu

import android.annotation.SuppressLint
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
import com.telrera.manban.api.body.PostPack
import com.telrera.manban.ext.utils.ToastUtils3
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.reactnative.modules.RefreshWechatWorkContactDetail
import com.telrera.manban.ui.student.activity.sel_stu.adapter.SelStu4ReportCardOrderDetailAdapter
import com.telrera.manban.ui.student.activity.sel_stu.adapter.SelStuAdapter
import com.telrera.manban.ui.student.activity.sel_stu.popup.search_popup.Search4ReportCardOrderDetailPopup
import com.telrera.manban.ui.student.activity.sel_stu.popup.search_popup.SearchPopupSelStu

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus

class SelStu2BindWechatWorkActivity : SelStuActivity() {

    companion object {
        /**
         * The id is stored under the "external_userid" extra, the same key getDataFromLastContext
         * reads back.
         */
        fun start(activity: Activity, externalUserid: String) {
            val intent = Intent(activity, SelStu2BindWechatWorkActivity::class.java)
            intent.putExtra("external_userid", externalUserid)
            activity.startActivity(intent)
        }
    }

    /**
     * Stays null when the activity is opened without the extra, and is then sent as null in the
     * link request.
     */
    private var externalUserid: String? = null

    override fun getDataFromLastContext() {
        super.getDataFromLastContext()
        externalUserid = intent.getStringExtra("external_userid")
    }

    override fun getDataFromNet() {
        //获取上次的学员更新记录
        val oldStudentUpdate = studentViewModel.getStudentUpdateByOrgId()
        if (oldStudentUpdate != null && oldStudentUpdate.is_finish == true) {
            //如果已经完成过全部更新, 那就走正常的流程
            checkStudentUpdateAndDeleteAndSaveUpdateTS(oldStudentUpdate)
        } else {
            //之前没有完成全量获取, 从本地记录的该机构最后学员 id 开始拉取全部学员
            mCursor = studentViewModel.getOrgLastStudentIdByOrgId()
            // mCursor must be set before this call so the full pull resumes after the last stored
            // student id instead of starting over.
            getOrgLastStudentToGetAllStudentsInOrgWithCpp1000()
        }
    }

    override fun getStudents(): Observable<CStudentsResult?> {
        val gson = Gson()
        // Filters are sent as JSON only when present; a null filter object sends null, and the
        // last two query arguments are always null.
        val jsonFilters = filters?.let { gson.toJson(it) }
        return studentApi.getStudentsByOrg(
                orgId,
                jsonFilters,
                null,
                null
        )
    }

    override fun initOtherView() {
        super.initOtherView()
        tvTitle?.text = "选择要关联的学员"
        findViewById<ConstraintLayout>(R.id.cl_statistics_arrange).visibility = View.GONE

        super.setSubItemWithAnim(false)
    }

    /**
     * The flag is ignored, so the filter group is hidden in every case.
     */
    override fun llFilterGroupVisibilityCheck(bind_card_before_class: Boolean) {
        findViewById<LinearLayout>(R.id.ll_filter_group).visibility = View.GONE
    }


    override fun getSelStuAdapter(): SelStuAdapter {
        return SelStu4ReportCardOrderDetailAdapter(list)
    }

    override fun getSelStuSearchPopup(): SearchPopupSelStu {
        return Search4ReportCardOrderDetailPopup(this, orgId)
    }

    /**
     * Each tap flips the student's checked flag, syncs the checkbox and redraws that row. Checking
     * adds the student to maps by id and starts the link at once, while unchecking only removes
     * the entry. A failed request leaves the student checked in maps.
     */
    override val adapterItemClick: (checkBox: CheckBox, student: Student, position: Int) -> Unit by lazy {
        { v: CheckBox, t: Student, position: Int ->
            t.checked = !t.checked
            v.isChecked = t.checked
            adapter.refreshNotifyItemChanged(position)
            if (t.checked) {
                maps[t.id] = t
                selStudentDone(t)
            } else {
                maps.remove(t.id)
            }
        }
    }
    override val adapterItemChildClick: ((checkBox: CheckBox, student: Student, position: Int) -> Unit)? = null

    override fun onMessageEventSubCall(event: MessageEvent) {
        super.onMessageEventSubCall(event)

        when (event.msgType) {
            // Only this message type is acted on, after the parent's handling; an event without a
            // student is ignored.
            MessageEvent.MsgType.selStu4ReportCardOrderDetailActivity -> {
                val student = event.student
                if (student != null) {
                    selStudentDone(student)
                }
            }
            else -> {
            }
        }
    }


    @SuppressLint("AutoDispose")
    fun selStudentDone(student: Student) {
        // The request runs on the io scheduler and its result arrives on the main thread. It is
        // registered through addDisposable so it can be cleared with the screen.
        addDisposable(
                studentApi.wechatWorkStudentLink(
                        PostPack.wechatWorkStudentLink(
                                externalUserid,
                                student.id,
                                true
                        )
                )
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            ToastUtils3.showToast("关联成功")
                            EventBus.getDefault().post(RefreshWechatWorkContactDetail())
                            // The refresh event is posted before finishing, so listeners update
                            // even though this screen closes.
                            finish()
                        }, {
                            // On failure the error goes to the shared request handler and the
                            // screen stays open for another choice.
                            RequestUiUtils.handleRequestError(it, refreshLayout, progressRoot)
                        })
        )
    }
}
