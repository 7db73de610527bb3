/*
 * Shows the students who have not yet submitted an assignment, in two groups: those who signed in
 * and those who did not. It also lets the teacher send the assignment notice again. On every
 * resume the fragment reads the assignment id and timestamp from the host DetailAssignmentActivity
 * and fetches a Moment. MomentDelegate turns that Moment into rows in the shared list, and the
 * submit and not-submit counts are passed back to the activity. The send button leads to either a
 * bottom menu or a confirm dialog, and both end in sendAssignmentNotify, which reloads the list
 * after a successful send.
 */
package com.telrera.manban.ui.sign.activity.lesson_detail_activity.fragment

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentActivity

import com.chad.library.adapter.base.BaseQuickAdapter
import com.telrera.manban.R
import com.telrera.manban.api.AssignmentApi
import com.telrera.manban.api.bean.Moment
import com.telrera.manban.api.body.PostPack
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.ToastUtils3
import com.telrera.manban.ext.utils.decoration.DividerDecorationFactory
import com.telrera.manban.ext.utils.image.CollectionUtils
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.base.BaseRecyclerV4Fragment
import com.telrera.manban.ui.common.dialog.bottom_menu_dialog.BottomMenuDialogX
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.DetailAssignmentActivity
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.delegat.MomentDelegate
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.entry.ClassroomInteractionDetailEntry

import io.github.dalbeno.libprogresslayout.showLoadingLayout

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.fragment_student_work_not_submit.*

/**
 * @description  未提交作业人员列表
 */
@SuppressLint("AutoDispose")
class StudentWorkNotSubmitFragment(private val progressViewGroup: ViewGroup?) : BaseRecyclerV4Fragment<ClassroomInteractionDetailEntry>() {

    // With this constructor progressViewGroup is null, so every loading, error and stop-refresh
    // call receives a null container.
    constructor() : this(null)

    // These labels are also compared by value in the showBottomDialog listener, so the text shown
    // and the branch chosen depend on the same string.
    private val itemSendNotifyYes: String = "是" //发送通知
    private val itemSendNotifyNo: String = "否" //发送通知

    override fun layoutId(): Int {
        return R.layout.fragment_student_work_not_submit
    }

    // Created from the base retrofit on first use; the fetch method builds its own AssignmentApi
    // instead of using this one.
    val assignmentApi: AssignmentApi by lazy {
        retrofit.create(AssignmentApi::class.java)
    }

    // Holds the response last shown in the list; the send button and the confirm dialog count
    // students from it.
    private var moment: Moment? = null

    // The cast runs on every access and throws if the fragment is detached or hosted by any other
    // activity.
    private val detailAssignmentListActivity: DetailAssignmentActivity
        get() = activity as DetailAssignmentActivity

    //作业内容代理
    private val delegate: MomentDelegate by lazy {
        // The delegate fills this fragment's own list and passes its subscriptions to
        // addDisposable, so they are tracked with the fragment's other requests.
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


    //一条RecyclerView底部的透明footer, 用于避免其被 锁定底部的 llBottomGroup 遮住
    private val transparentFooter: View by lazy {
        // Its minimumHeight is later matched to llBottomGroup's height, so the last row can scroll
        // clear of the bar.
        DeviceUtils.createMatchWidthViewDp(context, 40, R.color.transparent)
    }


    override fun initData() {

    }

    // This hook and the two around it are empty; loading happens in onResume instead.
    override fun getDataFromNet() {

    }

    override fun getDataFromLastContext() {
    }

    // The base fragment binds this adapter, so the rows are drawn by MomentDelegate.
    override fun adapter(): BaseQuickAdapter<*, *> = delegate.adapter

    /**
     * 对外提供刷新数据的接口
     */
    fun getDataFromDataWithAssignmentIdAndDakaTimeStamp(assignmentId: Int?, dakaTimeStamp: String?) {
        // Clears the old rows before the request so stale names disappear while it runs; if
        // retrofit is null, the list simply stays empty.
        list.clear()
        adapter?.notifyDataSetChanged()
        retrofit?.let {
            addDisposable(
                    it.create(AssignmentApi::class.java)
                            .getNotSubmitStudents(assignmentId, dakaTimeStamp)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({ moment ->
                                if (CollectionUtils.isEmpty(moment?.not_submit_signed_students) && CollectionUtils.isEmpty(moment?.not_submit_no_sign_students)) {
                                    tv_empty_tip.visibility = View.VISIBLE
                                    recyclerView?.visibility = View.GONE
                                    llBottomGroup.visibility = View.GONE
                                } else {
                                    tv_empty_tip.visibility = View.GONE
                                    recyclerView?.visibility = View.VISIBLE
                                    llBottomGroup.visibility = View.VISIBLE
                                    list.clear()
                                    // The delegate's map is cleared together with the list before
                                    // listAssignmentDetailNotSubmitStudents rebuilds both from the
                                    // new Moment.
                                    delegate.dataMap.clear()
                                    this.moment = moment
                                    moment?.apply {
                                        delegate.listAssignmentDetailNotSubmitStudents(this)
                                    }
                                    adapter?.notifyDataSetChanged()
                                }
                                //更新作业统计数据,及时反馈提交人变化
                                detailAssignmentListActivity.setSubmitCountAndNotSubmitCount(moment?.submit_count, moment?.not_submit_count)
                            }, {
                                // This is the RxJava error callback; the third lambda is
                                // onComplete, so stopRefreshing runs only after a request
                                // completes without an error.
                                RequestUiUtils.handleRequestError(it, refreshLayout, progressViewGroup)
                            }) {
                                RequestUiUtils.stopRefreshing(refreshLayout, progressViewGroup)
                            }
            )
        }
    }

    /**
     * 将底部操作栏放到 progressRoot 可见区域的底部
     */
    fun stuClassConsumeFragOptGroupFix() {
        // If progressRoot is null the rect stays zero, and the bar is moved up by its own height.
        val rect = Rect()

        progressRoot?.getLocalVisibleRect(rect)

        llBottomGroup?.let {
            // For example, a visible bottom of 800 and a bar height of 120 give y = 680, which
            // pins the bar to the visible bottom edge.
            it.y = rect.bottom.toFloat() - it.height
        }

    }


    // initRecyclerView must run before initOtherView, because initOtherView adds a decoration that
    // reads layoutManager.orientation.
    override fun initDefCallOrder(rootView: View) {
        // 获取数据
        getDataFromLastContext()
        // 初始化recyclerView
        initRecyclerView()
        // 初始化的UI操作
        initOtherView(rootView)
        // 获取数据
        getDataFromNet()
        initData()

    }


    override fun initOtherView(view: View?) {
        super.initOtherView(view)
        recycler_view.addItemDecoration(DividerDecorationFactory.create
            (context, layoutManager.orientation, R.drawable.divider_hor_h05dp_e5e5e5_l20dp_r20dp_ffffff))
        // The parent check stops the footer from being added a second time when the view is
        // created again.
        if (transparentFooter.parent == null) {
            delegate.adapter.addFooterView(transparentFooter)
        }
        llBottomGroup?.apply {
            viewTreeObserver.addOnGlobalLayoutListener {
                // Set only on a change: the footer is in the list, and each set lays it out again.
                if (transparentFooter.minimumHeight != llBottomGroup.height) transparentFooter.minimumHeight = llBottomGroup.height
            }
        }
        tvSendNotify.setOnClickListener {
            // Stops here only when both lists are null; empty lists fall through to a dialog.
            if (moment?.not_submit_signed_students == null && moment?.not_submit_no_sign_students == null) {
                ToastUtils3.showToast("暂时没有可发送通知的学员")
                return@setOnClickListener
            }
            // When both lists have names, a menu asks whether to also remind unsigned students;
            // otherwise the confirm dialog is shown, and it always sends with true.
            if (!CollectionUtils.isEmpty(moment?.not_submit_no_sign_students)
                    && !CollectionUtils.isEmpty(moment?.not_submit_signed_students))  //如果未签到、未提交作业都有名单
            {
                // Counts only the unsigned list. For example, 3 signed plus 2 unsigned gives 2.
                var notSignCount:Int = 0
                moment?.not_submit_no_sign_students?.let {
                    notSignCount += it.size
                }
                showBottomDialog("有${notSignCount}名学员未签到，是否同时提醒未签到学员" , arrayListOf(itemSendNotifyYes, itemSendNotifyNo))
            } else {
                showSendNotifyDialog()
            }
        }
    }

    private fun sendAssignmentNotify(isAlsoSendNotSignInWorkNotify: Boolean) {
        // toInt throws NumberFormatException if the activity's timestamp is not numeric.
        showLoadingLayout(progressViewGroup, R.id.stub_loading)
        addDisposable(
                assignmentApi.assignmentsNotify(
                        PostPack.assignmentsNotify(detailAssignmentListActivity.assignment?.id,
                                detailAssignmentListActivity.timeStamp?.toInt()

                                , isAlsoSendNotSignInWorkNotify)
                )
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ result ->
                            if (result?.toastError() == true) {
                            } else {
                                // When toastError returns true nothing else is done; otherwise the
                                // list is fetched again so it shows the post-send state.
                                ToastUtils3.showToast("作业通知已发送成功")
                                getDataFromDataWithAssignmentIdAndDakaTimeStamp(detailAssignmentListActivity.assignment?.id, detailAssignmentListActivity.timeStamp)
                            }
                        }, {
                            RequestUiUtils.handleRequestError(it, null, progressViewGroup)
                        }) {
                            RequestUiUtils.stopRefreshing(null, progressViewGroup)
                        }
        )
    }

    // Pull-to-refresh does nothing here; data reloads only on resume or after a send.
    override fun onRefresh() {

    }

    // Fetching on each resume keeps the list and the activity's counts current after returning
    // from other screens.
    override fun onResume() {
        super.onResume()

        // 获取数据
        detailAssignmentListActivity.apply { getDataFromDataWithAssignmentIdAndDakaTimeStamp(assignment?.id, timeStamp) }
    }


    private fun showBottomDialog(title: String, itemList: ArrayList<String>) {
        val bottomDialog = BottomMenuDialogX()
        // The chosen item is matched by its text against the two label fields, so any other label
        // sends nothing.
        bottomDialog.setOnMenuCheckedListener { menu, item, position ->
            when (item) {
                itemSendNotifyYes ->   //发送通知
                    sendAssignmentNotify(true)

                itemSendNotifyNo ->   //发送通知
                    sendAssignmentNotify(false)
            }
        }
        bottomDialog.setArguments(itemList, title)

        bottomDialog.show(parentFragmentManager, "BottomDialog in StudentWorkNotSubmitFragment")
    }


    private fun showSendNotifyDialog() {
        // Counts both lists, so 3 signed plus 2 unsigned gives 5 in the title.
        var notSubmitCount:Int = 0
        moment?.not_submit_signed_students?.let {
            notSubmitCount += it.size
        }
        moment?.not_submit_no_sign_students?.let {
            notSubmitCount += it.size
        }
        val dialog = AlertDialog.Builder(context)
                .setTitle("确定给${notSubmitCount}名学员再次发送作业通知？")
                .setPositiveButton(R.string.ok) { dialogInterface, i ->
                    sendAssignmentNotify(true)
                }
                .setNegativeButton(R.string.cancel, null)
                .show()

    }
}
