package com.telrera.manban.ui.workbench.fragment

import com.telrera.manban.ui.workbench.entry.RewardPointRankings
import io.reactivex.functions.Consumer

/**
 * The next page of the ranking: added below the rows shown (curPN moves on); once every student is
 * in the list, load-more ends.
 */
class LoadMoreSuccessConsumer(private val listener: RewordRankLoadMoreListener) : Consumer<RewardPointRankings> {
    override fun accept(page: RewardPointRankings) {
        listener.fragment.addPage(page)
        if (listener.fragment.allLoaded()) listener.adapter.loadMoreEnd(true)
    }
}
