/*
 * RxJava completion action that ends a quick adapter's load-more state; the adapter is passed
 * directly or taken from either load-more listener.
 */
package com.telrera.manban.ui.workbench.activity

import com.chad.library.adapter.base.BaseQuickAdapter
import com.telrera.manban.ui.crm.activity.HistoryTrialLessonsLoadMoreListener
import io.reactivex.functions.Action

class LoadMoreCompleteAction(private val adapter: BaseQuickAdapter<*, *>) : Action {
    constructor(listener: LoadMoreRequestListener) : this(listener.adapter)
    constructor(listener: HistoryTrialLessonsLoadMoreListener) : this(listener.adapter)

    override fun run() {
        // Runs when the stream completes without error.
        adapter.loadMoreComplete()
    }
}
