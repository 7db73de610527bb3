package com.telrera.manban.ui.crm.activity

import com.telrera.manban.progress.RequestUiUtils
import io.reactivex.functions.Consumer

/**
 * A page of a lead's earlier trial lessons failed: the load-more row offers a retry and the error is
 * shown.
 */
class LoadMoreErrorConsumer(private val listener: HistoryTrialLessonsLoadMoreListener) : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        listener.adapter.loadMoreFail()
        RequestUiUtils.postErrorEvent(e)
    }
}
