/*
 * Lists the homework handed in for the assignment shown by the host DetailAssignmentActivity, for
 * the host's check-in timestamp. Each load calls AssignmentApi.getHomeworkList on an IO thread. A
 * MomentDelegate that shares this fragment's list turns the answer into rows, and the submitted
 * and not-submitted counts go back to the host. Loads run on every resume and on pull-to-refresh,
 * and the host can also call the public loader directly.
 */
package com.telrera.manban.ui.sign.activity.lesson_detail_activity.fragment

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.telrera.manban.R
import com.telrera.manban.api.AssignmentApi
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.base.BaseRecyclerV4Fragment
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.DetailAssignmentActivity
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.delegat.MomentDelegate
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.entry.ClassroomInteractionDetailEntry
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_student_work_not_submit.*

/**
 * 已提交作业列表: the homeworks handed in for an assignment (for a check-in assignment, on one
 * day), each as a moment with its correction and comments. The tab next to
 * StudentWorkNotSubmitFragment on DetailAssignmentActivity, with the same layout less the notify bar.
 */
@SuppressLint("AutoDispose")
class StudentWorkSubmitFragment(private val progressViewGroup: ViewGroup?) : BaseRecyclerV4Fragment<ClassroomInteractionDetailEntry>() {

    // No-argument form for the system to recreate the fragment; progressViewGroup is then null.
    constructor() : this(null)

    override fun layoutId(): Int = R.layout.fragment_student_work_not_submit

    // Lazy because it needs the attached activity, the list and refreshLayout, and adapter() is
    // what first builds it. Its own subscriptions go through addDisposable, so they are held with
    // this fragment's.
    private val delegate: MomentDelegate by lazy {
        MomentDelegate(
                activity as FragmentActivity,
                list,
                refreshLayout,
                progressViewGroup,
                { addDisposable(it) },
                null,
                null
        )
    }

    // Empty because data arrives only through onRefresh.
    override fun initData() {
    }

    override fun getDataFromNet() {
    }

    override fun getDataFromLastContext() {
    }

    override fun adapter(): BaseQuickAdapter<*, *> = delegate.adapter

    override fun onRefresh() {
        // Without a DetailAssignmentActivity host there is no assignment id or timestamp to ask
        // for, so nothing loads.
        val host = activity as? DetailAssignmentActivity ?: return
        getDataFromDataWithAssignmentIdAndDakaTimeStamp(host.assignment?.id, host.timeStamp)
    }

    // Reloads on every resume as the not-submitted tab does: the assignment may have come before this page was attached.
    override fun onResume() {
        super.onResume()
        onRefresh()
    }

    override fun initOtherView(view: View?) {
        super.initOtherView(view)
        llBottomGroup?.visibility = View.GONE
    }

    /**
     * 对外提供刷新数据的接口
     */
    fun getDataFromDataWithAssignmentIdAndDakaTimeStamp(assignmentId: Int?, dakaTimeStamp: String?) {
        // With no retrofit there is no request, and the list is left as it was.
        val retrofit = retrofit ?: return
        addDisposable(
                retrofit.create(AssignmentApi::class.java)
                        .getHomeworkList(assignmentId, dakaTimeStamp)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ moment ->
                            list.clear()
                            // Cleared with the list so a new load keeps no entries from an earlier
                            // day or assignment.
                            delegate.dataMap.clear()
                            moment?.homeworks?.forEach { delegate.listHomeworkDataAddType(it) }
                            // The delegate fills the same list, so this check sees what it added:
                            // no homework shows the empty tip instead of the list.
                            tv_empty_tip?.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
                            recyclerView?.visibility = if (list.isEmpty()) View.GONE else View.VISIBLE
                            adapter?.notifyDataSetChanged()
                            (activity as? DetailAssignmentActivity)?.setSubmitCountAndNotSubmitCount(moment?.submit_count, moment?.not_submit_count)
                        }, {
                            // On error the completion block below is not run, so this call alone
                            // reports the error and ends the refresh state.
                            RequestUiUtils.handleRequestError(it, refreshLayout, progressViewGroup)
                        }) {
                            RequestUiUtils.stopRefreshing(refreshLayout, progressViewGroup)
                        }
        )
    }
}
