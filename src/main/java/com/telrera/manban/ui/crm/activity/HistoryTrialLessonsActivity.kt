/*
 * Lists a lead's earlier trial lessons, with pull-to-refresh and paging. getDataFromNet asks for
 * page 0 with 20 rows, clears list and hands the reply to addPage, which stores the paging numbers
 * and appends the records. LoadMoreNextConsumer calls addPage and allLoaded in the same way for
 * each later page, so all pages share one list and one set of counters. The lead comes from the
 * "leads id" extra that start puts in.
 */
package com.telrera.manban.ui.crm.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent

import com.chad.library.adapter.base.BaseQuickAdapter
import com.telrera.manban.R
import com.telrera.manban.api.CrmApi
import com.telrera.manban.api.bean.HistoryData
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.base.BaseRecyclerRefreshFragActivity
import com.telrera.manban.ui.crm.adapter.HistoryTrialLessonsAdapter
import com.telrera.manban.ui.workbench.entry.TrialLessonsRecord

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * The trial lessons of a lead's earlier follow-ups, a page at a time: the first page here, the next
 * ones through HistoryTrialLessonsLoadMoreListener.
 */
@SuppressLint("AutoDispose")
class HistoryTrialLessonsActivity : BaseRecyclerRefreshFragActivity<TrialLessonsRecord>() {

    companion object {
        /**
         * The id travels under "leads id", the key getDataFromLastContext reads back; without it
         * the screen queries lead -1.
         */
        fun start(context: Context, leadsId: Int) {
            val intent = Intent(context, HistoryTrialLessonsActivity::class.java)
            intent.putExtra("leads id", leadsId)
            context.startActivity(intent)
        }
    }

    val crmApi: CrmApi by lazy { retrofit.create(CrmApi::class.java) }

    var leadsId: Int = -1
    /**
     * Passed to crmLeadsHistoryData as the kind of history wanted; addPage reads only
     * trial_lessons from the reply.
     */
    val historyDataType: String = "trial_lessons"

    /**
     * -1 until the first page arrives.
     */
    var curPN: Int = -1
    var curCPP: Int = -1
    /**
     * Total from the latest reply. Before any reply it is -1, so allLoaded is already true, since
     * a list size of 0 or more is at least -1.
     */
    private var curTotalCount: Int = -1

    override fun layoutId(): Int = R.layout.activity_base_refresh_with_statusbar_ivleft_tvright_no_title_divider

    override fun getDataFromLastContext() {
        leadsId = intent.getIntExtra("leads id", -1)
        setTitleStr("之前的试听记录")
    }

    override fun initData() {}

    override fun adapter(): BaseQuickAdapter<*, *> {
        return HistoryTrialLessonsAdapter(list).apply {
            setOnLoadMoreListener(HistoryTrialLessonsLoadMoreListener(this@HistoryTrialLessonsActivity, this), recyclerView)
        }
    }

    override fun onRefresh() {
        getDataFromNet()
    }

    /** The listener's subscriptions are kept (and disposed) with the screen's. */
    public override fun addDisposable(disposable: Disposable?) {
        super.addDisposable(disposable)
    }

    /**
     * Compares rows held with the server's total: 20 rows of a total of 45 gives false, so more
     * pages are fetched; 45 of 45 gives true.
     */
    internal fun allLoaded(): Boolean = list.size >= curTotalCount

    /**
     * Appends and never replaces, so a first page must follow a clear. A null trial_lessons adds
     * no rows but still updates the three counters.
     */
    internal fun addPage(data: HistoryData) {
        curPN = data.pn
        curCPP = data.cpp
        curTotalCount = data.total_count
        data.trial_lessons?.let { list.addAll(it) }
        adapter.notifyDataSetChanged()
    }

    override fun getDataFromNet() {
        // Always page 0 of size 20, so a refresh starts over. The reply is handled on the main
        // thread because it changes list and adapter.
        addDisposable(crmApi.crmLeadsHistoryData(leadsId, historyDataType, 0, 20)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ data ->
                list.clear()
                // With the list just cleared, this page becomes the whole list, and rows from
                // before the refresh are not repeated.
                addPage(data)
                // When the first page already holds everything (say 12 of 12), load-more ends;
                // otherwise it is switched on for the next pages.
                if (allLoaded()) adapter.loadMoreEnd(true) else adapter.setEnableLoadMore(true)
            }, {
                RequestUiUtils.handleRequestError(it, refreshLayout, progressRoot)
            }, {
                // In RxJava onComplete and onError never both run, so stopRefreshing is reached
                // only after a successful reply.
                RequestUiUtils.stopRefreshing(refreshLayout, progressRoot)
            }))
    }
}
