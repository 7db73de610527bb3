/*
 * Shows a pull-to-refresh, paged list of history teacher reviews, and tapping any item closes the
 * screen with RESULT_OK. Refresh reloads every page shown so far as a single request from page 0.
 * Load-more then fetches the next page from the same API. Both paths share the paging state curPN,
 * curCPP and curTotalCount and fill the list through MomentDelegate. The success handlers work out
 * when no more pages remain and then append the spacer footer once.
 */
package com.telrera.manban.ui.sign.activity.lesson_detail_activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.view.View

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.telrera.manban.R
import com.telrera.manban.api.MomentsApi
import com.telrera.manban.api.bean.Moment
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.delegat.MomentDelegate
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.entry.ClassroomInteractionDetailEntry

import io.github.dalbeno.libprogresslayout.LibPlRelativeLayout
import io.github.dalbeno.libprogresslayout.showLoadingLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

@SuppressLint("AutoDispose")
class TeacherReviewHistorySelActivity : com.telrera.manban.ui.common.base.BaseRecyclerRefreshFragActivity<ClassroomInteractionDetailEntry>() {

    /**
     * Opens the screen for a result, so the caller gets RESULT_OK through onActivityResult with
     * its own requestCode.
     */
    companion object {
        fun start(activity: Activity, requestCode: Int) {
            activity.startActivityForResult(Intent(activity, TeacherReviewHistorySelActivity::class.java), requestCode)
        }
    }

    /**
     * Transparent, full-width spacer with the height of the footer-space dimension, added below
     * the list once the last page is reached.
     */
    private val footer: View by lazy { DeviceUtils.createMatchWidthView(this@TeacherReviewHistorySelActivity, resources.getDimensionPixelSize(R.dimen.macro_footer_space_dp), R.color.transparent) }
    /**
     * Lazy, so itemClick and itemChildClick, which are declared below, are already set when the
     * delegate is first built. The retry lambda reruns the full refresh.
     */
    private val delegate: MomentDelegate by lazy { MomentDelegate(this@TeacherReviewHistorySelActivity, list, refreshLayout, progressRoot
            , { getDataFromNet() }, itemClick, itemChildClick, true, "暂无历史提交记录") }

    private val momentApi by lazy { retrofit.create(MomentsApi::class.java) }

    /**
     * -1 means nothing has loaded yet. All three must be known before refresh sizes its request
     * from them.
     */
    private var curPN = -1
    private var curCPP = -1
    private var curTotalCount = -1
    /**
     * Item child clicks do nothing on this screen.
     */
    val itemChildClick: ((BaseQuickAdapter<*, *>, View, Int, ClassroomInteractionDetailEntry, Moment) -> Unit) =
            { _, _, _, _, _ -> }

    /**
     * Any item tap returns RESULT_OK with no data Intent and closes the screen.
     */
    val itemClick: (BaseQuickAdapter<*, *>, View, Int, ClassroomInteractionDetailEntry, Moment) -> Unit by lazy {
        { _: BaseQuickAdapter<*, *>, _: View, _: Int, _: ClassroomInteractionDetailEntry, _: Moment ->
            setResult(RESULT_OK)
            finish()
        }
    }

    override fun adapter(): BaseQuickAdapter<*, *> {
        return delegate.adapter
    }

    /**
     * With pn 2 and cpp 10, the request asks for page 0 with a count of 30. Before the first load
     * it asks for 10 items.
     */
    override fun getDataFromNet() {
        val activity = this
        // Reload everything already shown: from page 0 up to the next page
        val requestedCount = if (curPN != -1 && curCPP != -1 && curTotalCount != -1) (curPN + 1) * curCPP else 10
        addDisposable(momentApi.getHistoryTeacherReviews(0, requestedCount)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ getDataFromNetOnSuccess(activity, requestedCount, it) }, { getDataFromNetOnError(activity, it) }, { getDataFromNetOnComplete(activity) }))
    }

    /**
     * The results arrive on the main thread after this method returns, so the loading layout shown
     * last is in place before any callback runs.
     */
    override fun initDefCallOrder() {
        initStatusBar()
        getDataFromLastContext()
        initTitleGroup()
        initRecyclerView()
        initOtherView()
        initData()
        getDataFromNet()
        showLoadingLayout(progressRoot, R.id.view_title_divider)
    }

    override fun initStatusBar() {
        statusBarPlaceholder?.let { StatusBarUtils.setupStatusBar(this, StatusBarStyle.LIGHT, it, R.color.colorffffff, R.color.color2D000000) }
    }

    override fun initTitleGroup() {
        super.initTitleGroup()
        tvTitle?.text = ("历史评论内容")
    }

    override fun onRefresh() {
        getDataFromNet()
    }

    override fun getDataFromLastContext() {
    }

    override fun initData() {
    }

    override fun layoutId(): Int = R.layout.activity_base_refresh_with_statusbar_ivleft_tvright_no_title_divider

    /**
     * requestedCount is passed in so the reply can be compared with what this refresh asked for.
     */
    private fun getDataFromNetOnSuccess(activity: TeacherReviewHistorySelActivity, requestedCount: Int, teacherReviews: com.telrera.manban.api.bean.TeacherReviews) {
        if (activity.curPN != -1 && activity.curCPP != -1 && activity.curTotalCount != -1) {
            // If fewer items exist than were asked for, curPN is reset to the last page that holds
            // data, ceil(total/cpp) - 1. With cpp 10 and a total of 25, 25/10-1 = 1, and the
            // remainder of 5 raises it to 2. A total of 0 gives -1, so the next refresh falls back
            // to 10 and takes the paging values again from the reply.
            if (teacherReviews.total_count < requestedCount) {
                activity.curPN = teacherReviews.total_count / activity.curCPP - 1
                if (teacherReviews.total_count % activity.curCPP > 0) activity.curPN++
            }
            activity.curTotalCount = teacherReviews.total_count
        } else {
            // On the first load, paging is taken as the server reports it.
            activity.curPN = teacherReviews.pn
            activity.curCPP = teacherReviews.cpp
            activity.curTotalCount = teacherReviews.total_count
        }

        // A refresh replaces the list, so the rows and the delegate's map are cleared before the
        // new ones are added.
        activity.list.clear()
        activity.delegate.dataMap.clear()
        teacherReviews.teacher_reviews?.let {
            activity.delegate.listHistoryTeacherReviewsDataAdd(it)
            // Once every item is present, load-more is turned off. If the reply has no review
            // list, the load-more state is left as it was.
            if (it.size >= activity.curTotalCount) {
                activity.setEnableLoadMore(activity.adapter, false)
                // The parent check keeps repeated refreshes from adding the footer twice.
                if (activity.footer.parent == null) activity.adapter.addFooterView(activity.footer)
            } else {
                activity.setEnableLoadMore(activity.adapter, true)
            }
        }
        // The empty view is used only when no rows remain.
        activity.adapter.isUseEmpty(activity.list.isEmpty())
        activity.adapter.notifyDataSetChanged()
    }

    private fun getDataFromNetOnError(activity: TeacherReviewHistorySelActivity, it: Throwable) {
        activity.adapter.loadMoreFail()
        RequestUiUtils.handleRequestError(it, activity.refreshLayout, activity.progressRoot)
    }

    private fun getDataFromNetOnComplete(activity: TeacherReviewHistorySelActivity) {
        activity.adapter.loadMoreComplete()
        RequestUiUtils.stopRefreshing(activity.refreshLayout, activity.progressRoot)
    }

    /**
     * Turning it on also installs the listener, which always asks for page curPN + 1 with the
     * current page size.
     */
    private fun setEnableLoadMore(adapter: BaseQuickAdapter<*, *>, enable: Boolean) {
        adapter.setEnableLoadMore(enable)
        if (!enable) return
        adapter.setOnLoadMoreListener({
            val activity = this@TeacherReviewHistorySelActivity
            activity.addDisposable(activity.momentApi.getHistoryTeacherReviews(
                    activity.curPN + 1
                    , activity.curCPP)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ setEnableLoadMoreOnSuccess(activity, adapter, it) }, { setEnableLoadMoreOnError(adapter, activity, it) }, { setEnableLoadMoreOnComplete(adapter) })
            )
        }, recyclerView)
    }

    /**
     * The reply's paging values replace the stored ones, so the next load-more moves on from this
     * page.
     */
    private fun setEnableLoadMoreOnSuccess(activity: TeacherReviewHistorySelActivity, adapter: BaseQuickAdapter<*, *>, teacherReviews: com.telrera.manban.api.bean.TeacherReviews) {
        activity.curPN = teacherReviews.pn
        activity.curCPP = teacherReviews.cpp
        activity.curTotalCount = teacherReviews.total_count
        teacherReviews.teacher_reviews?.let { activity.delegate.listHistoryTeacherReviewsDataAdd(it) }
        // An empty page or a page size that is not positive marks the end. loadMoreEnd(true) hides
        // the end view and the spacer footer is shown instead.
        if (activity.curCPP <= 0 || teacherReviews.teacher_reviews.isNullOrEmpty()) {
            adapter.loadMoreEnd(true)
            if (activity.footer.parent == null) adapter.addFooterView(activity.footer)
        }
        activity.adapter.notifyDataSetChanged()
    }

    /**
     * Marks the load as failed so the adapter can offer a retry, then hands the error to the
     * shared handler with views found by their ids.
     */
    private fun setEnableLoadMoreOnError(adapter: BaseQuickAdapter<*, *>, activity: TeacherReviewHistorySelActivity, it: Throwable) {
        adapter.loadMoreFail()
        RequestUiUtils.handleRequestError(it
                , activity.findViewById<SwipeRefreshLayout>(R.id.refresh_layout)
                , activity.findViewById<LibPlRelativeLayout>(R.id.progress_root))
    }

    /**
     * Ends the loading state when the stream completes.
     */
    private fun setEnableLoadMoreOnComplete(adapter: BaseQuickAdapter<*, *>) {
        adapter.loadMoreComplete()
    }
}
