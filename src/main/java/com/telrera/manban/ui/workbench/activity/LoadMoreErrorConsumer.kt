package com.telrera.manban.ui.workbench.activity

import com.telrera.manban.progress.RequestUiUtils
import io.reactivex.functions.Consumer

/**
 * A page of the trial-lesson records failed: the load-more row offers a retry and the error is shown.
 */
class LoadMoreErrorConsumer(private val listener: LoadMoreRequestListener) : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        listener.adapter.loadMoreFail()
        RequestUiUtils.postErrorEvent(e)
    }
}
