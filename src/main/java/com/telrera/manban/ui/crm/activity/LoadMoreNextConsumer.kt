package com.telrera.manban.ui.crm.activity

import com.telrera.manban.api.bean.HistoryData
import io.reactivex.functions.Consumer

/**
 * The next page of a lead's earlier trial lessons: added below the rows shown (curPN moves on); once
 * every record is in the list, load-more ends.
 */
class LoadMoreNextConsumer(private val listener: HistoryTrialLessonsLoadMoreListener) : Consumer<HistoryData> {
    override fun accept(page: HistoryData) {
        listener.activity.addPage(page)
        if (listener.activity.allLoaded()) listener.adapter.loadMoreEnd(true)
    }
}
