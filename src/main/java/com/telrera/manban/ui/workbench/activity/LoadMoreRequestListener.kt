/*
 * Answers a load-more request by fetching the next trial-lesson page on the io scheduler, then
 * handling the result on the main thread through separate result, error and completion callbacks.
 */
package com.telrera.manban.ui.workbench.activity

import com.chad.library.adapter.base.BaseQuickAdapter

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 加载更多
 */
class LoadMoreRequestListener(val activity: TrialLessonsActivity, val adapter: BaseQuickAdapter<*, *>) : BaseQuickAdapter.RequestLoadMoreListener {

    override fun onLoadMoreRequested() {
        // 请求下一页
        val disposable = activity.workBenchApi.getWorkBenchTrialLessons(activity.curPN + 1,
                activity.curCPP)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(LoadMoreResultConsumer(this), LoadMoreErrorConsumer(this), LoadMoreCompleteAction(this))
        activity.addDisposable(disposable)
    }
}
