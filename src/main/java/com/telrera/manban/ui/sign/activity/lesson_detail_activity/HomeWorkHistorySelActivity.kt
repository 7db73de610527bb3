/*
 * Shows a paged list of the user's past homework assignments, fetched through MomentsApi, and
 * hands the one the user taps back to the calling screen. Paging state lives in three fields
 * shared by the refresh request in getDataFromNet and the load-more listener installed by
 * setEnableLoadMore. A refresh re-requests from page 0 everything loaded so far and replaces the
 * list. Load-more requests the next page and appends to it. MomentDelegate owns the adapter and
 * the backing list, and turns each assignment batch into rows.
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
import com.telrera.manban.ui.common.base.BaseRecyclerRefreshFragActivity
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.delegat.MomentDelegate
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.entry.ClassroomInteractionDetailEntry

import io.github.dalbeno.libprogresslayout.LibPlRelativeLayout
import io.github.dalbeno.libprogresslayout.showLoadingLayout

import io.reactivex.schedulers.Schedulers
import org.parceler.Parcels

/**
 * Opened with startActivityForResult. On a tap it returns RESULT_OK with the chosen Moment,
 * wrapped by Parceler, under the extra "moment". Every request disposable is handed to
 * addDisposable.
 */
@SuppressLint("AutoDispose")
class HomeWorkHistorySelActivity : BaseRecyclerRefreshFragActivity<ClassroomInteractionDetailEntry>(){

    /**
     * Page index, page size and total count from the server. All three stay -1 until the first
     * successful response, which getDataFromNet uses to tell the first load from later refreshes.
     */
    private var curPN: Int = -1
    private var curCPP: Int = -1
    private var curTotalCount: Int = -1

    /**
     * Transparent spacer appended once the list is fully loaded. The parent checks before
     * addFooterView keep it from being added twice.
     */
    private val footer: View by lazy { DeviceUtils.createMatchWidthView(this, resources.getDimensionPixelSize(R.dimen.macro_footer_space_dp), R.color.transparent) }
    /**
     * Builds the adapter over the shared list. It receives the click lambdas, a hook that
     * registers its disposables with this activity, and the empty-state text.
     */
    private val delegate: MomentDelegate by lazy { MomentDelegate(this, list, refreshLayout, progressRoot, autoDispose = {addDisposable(it)}, itemClick = itemClick, itemChildClick = itemChildClick, isRequestImp = true, emptyLoadingTips = "暂无历史提交记录") }
    private val momentApi: MomentsApi by lazy { retrofit.create(MomentsApi::class.java) }

    companion object {
        /**
         * The caller must read the result in onActivityResult using the same requestCode.
         */
        fun start(activity: Activity, requestCode: Int) {
            activity.startActivityForResult(Intent(activity, HomeWorkHistorySelActivity::class.java), requestCode)
        }
    }

    override fun layoutId(): Int {
        return R.layout.activity_base_refresh_with_statusbar_ivleft_tvright_no_title_divider
    }

    override fun adapter(): BaseQuickAdapter<*, *> {
        return delegate.adapter
    }

    /**
     * The first request is started before the loading layout is shown. Its response arrives later
     * on the main thread, so the loading layout is already up by then.
     */
    override fun initDefCallOrder() {
        initStatusBar()
        getDataFromLastContext()
        initTitleGroup()
        initRecyclerView()
        initOtherView()
        initData()
        getDataFromNet()
        showLoadingLayout(progressRoot, R.id.progress_layout_type_rectangle)
    }

    override fun initStatusBar() {
        statusBarPlaceholder?.let { StatusBarUtils.setupStatusBar(this, StatusBarStyle.LIGHT, it, R.color.colorffffff, R.color.color2D000000) }
    }

    override fun initTitleGroup() {
        super.initTitleGroup()
        tvTitle?.text = "之前作业内容"
    }

    /**
     * 下拉刷新
     */
    override fun onRefresh() {
        getDataFromNet()
    }

    override fun getDataFromLastContext() {

    }

    override fun initData() {

    }

    /**
     * Refetches from page 0 enough rows to cover every page loaded so far. For example, curPN 2
     * and curCPP 10 ask for 30 rows. Before the first response, 10 rows are requested.
     */
    override fun getDataFromNet() {
        val count = if (curPN == -1 || curCPP == -1 || curTotalCount == -1) 10 else (curPN + 1) * curCPP
        addDisposable(
            momentApi.getHistoryHomeWorks(0, count).subscribeOn(Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe({ homeWorks ->
                    if (curPN == -1 || curCPP == -1 || curTotalCount == -1) {
                        curPN = homeWorks!!.pn
                        curCPP = homeWorks!!.cpp
                        curTotalCount = homeWorks!!.total_count
                    } else {
                        // If the total shrank below the requested count, curPN is moved back to
                        // the last page that still holds items. For example, total 25 with cpp 10
                        // gives 25/10 - 1 = 1, and the remainder 5 raises it to 2. Total 20 stays
                        // at 1.
                        if (homeWorks!!.total_count < count) {
                            curPN = homeWorks!!.total_count / curCPP - 1
                            if (homeWorks!!.total_count % curCPP > 0) {
                                curPN += 1
                            }
                        }
                        curTotalCount = homeWorks!!.total_count
                    }
                    // The list and the delegate's map are cleared before the refetched rows go in,
                    // so a refresh never duplicates entries.
                    list.clear()
                    delegate.dataMap.clear()
                    val assignments = homeWorks.assignments
                    if (assignments != null) {
                        delegate.listHistoryHomeWorksDataAdd(assignments)
                        // Load-more turns off once every item is on screen. Otherwise the
                        // load-more listener is installed again.
                        if (assignments.size >= curTotalCount) {
                            setEnableLoadMore(adapter, false)
                            if (footer.parent == null) adapter.addFooterView(footer)
                        } else {
                            setEnableLoadMore(adapter, true)
                        }
                    }
                    adapter.isUseEmpty(list.isEmpty())
                    adapter.notifyDataSetChanged()
                }, {
                    adapter.loadMoreFail()
                    RequestUiUtils.handleRequestError(it, refreshLayout, progressRoot)
                }, {
                    adapter.loadMoreComplete()
                    RequestUiUtils.stopRefreshing(refreshLayout, progressRoot)
                })
        )
    }

    /**
     * The picked assignment goes back to the form that opened this list (extra "moment"), which
     * copies its content.
     */
    val itemClick: (BaseQuickAdapter<*, *>, View, itemPosition: Int, item: ClassroomInteractionDetailEntry, Moment) -> Unit by lazy{
        { _, _, _, _, moment ->
            setResult(RESULT_OK, Intent().putExtra("moment", Parcels.wrap(moment)))
            finish()
        }
    }
    val itemChildClick: (BaseQuickAdapter<*, *>, View, itemPosition: Int, item: ClassroomInteractionDetailEntry, Moment) -> Unit = {
            adapter, view, childItemPosition, item, moment ->
    }

    /**
     * Disabling only clears the adapter flag. Enabling also registers a listener that fetches page
     * curPN + 1 with size curCPP.
     */
    private fun setEnableLoadMore(adapter: BaseQuickAdapter<*, *>, enableLoadMore: Boolean) {
        adapter.setEnableLoadMore(enableLoadMore)
        if (!enableLoadMore) return
        adapter.setOnLoadMoreListener({
            addDisposable(momentApi.getHistoryHomeWorks(curPN + 1, curCPP).subscribeOn(Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe({ homeWorks ->
                curPN = homeWorks!!.pn
                curCPP = homeWorks!!.cpp
                curTotalCount = homeWorks!!.total_count
                val assignments = homeWorks.assignments
                if (assignments != null) {
                    delegate.listHistoryHomeWorksDataAdd(assignments)
                }
                // An empty page, or a page size that is not positive, ends paging. The load-more
                // end view is hidden and the spacer footer is shown.
                if (!(curCPP > 0 && homeWorks!!.assignments?.isEmpty() == false)) {
                    adapter.loadMoreEnd(true)
                    if (footer.parent == null) adapter.addFooterView(footer)
                }
                this@HomeWorkHistorySelActivity.adapter.notifyDataSetChanged()
            }, {
                adapter.loadMoreFail()
                // Looks up the refresh and progress views by id rather than through the inherited
                // fields.
                RequestUiUtils.handleRequestError(it, findViewById<SwipeRefreshLayout>(R.id.refresh_layout), findViewById<LibPlRelativeLayout>(R.id.progress_root))
            }, {
                //onComplete
                adapter.loadMoreComplete()
            }))
        }, recyclerView)
    }

}
