/*
 * Marks the adapter's load-more as finished once the observed request completes.
 */
package com.telrera.manban.ui.crm.activity

import i.b.x0.a

class LoadMoreCompleteAction(
    private val listener: HistoryTrialLessonsLoadMoreListener
) : a {
    override fun run() {
        listener.adapter.loadMoreComplete()
    }
}
