package com.telrera.manban.ui.workbench.activity

import com.telrera.manban.ui.workbench.entry.TrialLessons
import io.reactivex.functions.Consumer

/**
 * The next page of the trial-lesson records: added below the rows shown (curPN moves on); once every
 * record is in the list, load-more ends.
 */
class LoadMoreResultConsumer(private val listener: LoadMoreRequestListener) : Consumer<TrialLessons> {
    override fun accept(page: TrialLessons) {
        listener.activity.addPage(page)
        if (listener.activity.allLoaded()) listener.adapter.loadMoreEnd(true)
    }
}
