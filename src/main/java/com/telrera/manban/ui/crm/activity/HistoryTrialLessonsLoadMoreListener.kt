/*
 * Loads the next page of lead history when the adapter asks for more rows, reading lead, type,
 * page and page size from the activity, and hands results, errors and completion to three
 * callbacks that each hold this listener.
 */
package com.telrera.manban.ui.crm.activity

import com.chad.library.adapter.base.BaseQuickAdapter

import com.telrera.manban.ui.workbench.activity.LoadMoreCompleteAction
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class HistoryTrialLessonsLoadMoreListener(
    val activity: HistoryTrialLessonsActivity,
    val adapter: BaseQuickAdapter<*, *>
) : BaseQuickAdapter.RequestLoadMoreListener {

    override fun onLoadMoreRequested() {
        val disposable = activity.crmApi.crmLeadsHistoryData(
            activity.leadsId,
            activity.historyDataType,
            activity.curPN + 1,
            activity.curCPP
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                LoadMoreNextConsumer(this),
                LoadMoreErrorConsumer(this),
                LoadMoreCompleteAction(this)
            )
        activity.addDisposable(disposable)
    }
}
