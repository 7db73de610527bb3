/*
 * Loads the next page of lead activities whenever the adapter requests more rows, routing results
 * and errors to consumers tied to the activity.
 */
package com.telrera.manban.ui.crm.activity

import com.chad.library.adapter.base.BaseQuickAdapter

import i.b.f1.b
import i.b.s0.d.a

/**
 * Description：加载更多监听
 */
class LoadMoreRequestListener internal constructor(private val activity: FollowLeadsActivityActivity, private val adapter: BaseQuickAdapter<*, *>) : BaseQuickAdapter.RequestLoadMoreListener {
    
    /**
     * 加载下一页跟进动态
     */
    override fun onLoadMoreRequested() {
        // The request asks for page curPN + 1, so curPN must hold the last loaded page; the third
        // handler ends the adapter's load-more state.
        val d = activity.crmApi
                .getLeadsActivities(activity.orgId, activity.curPN + 1, activity.curCPP)
                .K5(b.d()).c4(a.c())
                .H5(LoadMoreNextConsumer(activity), LoadMoreErrorConsumer(activity), { adapter.loadMoreComplete() })
        // The subscription is handed to the activity so it can dispose of it.
        activity.addDisposable(d)
    }
}
