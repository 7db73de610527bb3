/*
 * Shows the trial-lesson records in a refreshable list backed by the base class's list.
 * getDataFromNet replaces the rows with page 0. addPage appends any page and records its pn, cpp
 * and total_count. allLoaded compares the list size with that total, so this screen and
 * LoadMoreResultConsumer both decide from it when paging stops. All updates run on the main thread
 * because each request observes on AndroidSchedulers.mainThread.
 */
package com.telrera.manban.ui.workbench.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent

import com.chad.library.adapter.base.BaseQuickAdapter
import com.telrera.manban.R
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.base.BaseRecyclerRefreshFragActivity
import com.telrera.manban.ui.workbench.adapter.TrialLessonsAdapter
import com.telrera.manban.ui.workbench.api.WorkBenchApi
import com.telrera.manban.ui.workbench.entry.TrialLessons
import com.telrera.manban.ui.workbench.entry.TrialLessonsRecord

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * The org's trial-lesson records (workbench), a page at a time: the first page here, the next ones
 * through LoadMoreRequestListener.
 */
@SuppressLint("AutoDispose")
class TrialLessonsActivity : BaseRecyclerRefreshFragActivity<TrialLessonsRecord>() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, TrialLessonsActivity::class.java))
        }
    }

    /**
     * Created on first use from the base class's retrofit, so the first request builds it.
     */
    val workBenchApi: WorkBenchApi by lazy { retrofit.create(WorkBenchApi::class.java) }

    /**
     * -1 until the first page arrives.
     */
    var curPN: Int = -1
    /**
     * Page size of the last page received; -1 like curPN until then.
     */
    var curCPP: Int = -1
    /**
     * While it is -1, before any page arrives, allLoaded is true for any list size.
     */
    private var curTotalCount: Int = -1

    override fun layoutId(): Int = R.layout.activity_base_refresh_with_statusbar_ivleft_tvright_no_title_divider

    override fun getDataFromLastContext() {
        setTitleStr("试听记录")
    }

    override fun initData() {}

    override fun adapter(): BaseQuickAdapter<*, *> {
        return TrialLessonsAdapter(list).apply {
            // The listener gets both this activity and the adapter, so its consumers can append
            // pages and end load-more.
            setOnLoadMoreListener(LoadMoreRequestListener(this@TrialLessonsActivity, this), recyclerView)
        }
    }

    override fun onRefresh() {
        // A pull-to-refresh reloads from page 0.
        getDataFromNet()
    }

    /** The listener's subscriptions are kept (and disposed) with the screen's. */
    public override fun addDisposable(disposable: Disposable?) {
        super.addDisposable(disposable)
    }

    internal fun addPage(page: TrialLessons) {
        curPN = page.pn
        curCPP = page.cpp
        curTotalCount = page.total_count
        // A null trial_lessons adds nothing, but the counts above still update.
        page.trial_lessons?.let { list.addAll(it) }
        adapter.notifyDataSetChanged()
    }

    /**
     * Example: with total_count 45 and pages of 20, 20 and 40 rows give false; the third page
     * brings 45 rows and gives true. A total_count of 0 gives true at once.
     */
    internal fun allLoaded(): Boolean = list.size >= curTotalCount

    override fun getDataFromNet() {
        addDisposable(workBenchApi.getWorkBenchTrialLessons(0, 20)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ page ->
                list.clear()
                // Clearing first makes a refresh replace the rows instead of appending a second
                // copy of page 0.
                addPage(page)
                if (allLoaded()) adapter.loadMoreEnd(true) else adapter.setEnableLoadMore(true)
            }, {
                RequestUiUtils.handleRequestError(it, refreshLayout, progressRoot)
            }, {
                // Completion clears the refresh spinner and the progress view; on failure the
                // error handler is given them instead.
                RequestUiUtils.stopRefreshing(refreshLayout, progressRoot)
            }))
    }
}
