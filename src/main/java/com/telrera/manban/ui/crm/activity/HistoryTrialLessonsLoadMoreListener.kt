package com.telrera.manban.ui.crm.activity

import com.chad.library.adapter.base.BaseQuickAdapter

import i.b.f1.b
import i.b.s0.d.a

class HistoryTrialLessonsLoadMoreListener(
    private val activity: HistoryTrialLessonsActivity,
    val adapter: BaseQuickAdapter<*, *>
) : BaseQuickAdapter.RequestLoadMoreListener {

    override fun onLoadMoreRequested() {
        // Requests the page after curPN with curCPP items; for example, curPN 2 requests page 3.
        val disposable = activity.crmApi.crmLeadsHistoryData(
            activity.leadsId,
            activity.historyDataType,
            activity.curPN + 1,
            activity.curCPP
        )
            .K5(b.d())
            .c4(a.c())
            .H5(
                LoadMoreNextConsumer(this),
                LoadMoreErrorConsumer(this),
                LoadMoreCompleteAction(this)
            )
        // The activity keeps this subscription rather than the listener.
        activity.addDisposable(disposable)
    }
}
