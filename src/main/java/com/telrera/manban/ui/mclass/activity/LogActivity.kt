package com.telrera.manban.ui.mclass.activity

import com.chad.library.adapter.base.BaseQuickAdapter
import com.telrera.manban.R
import com.telrera.manban.api.bean.Logs
import com.telrera.manban.api.bean.base.Log
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.base.BaseRefreshActivity2
import com.telrera.manban.ui.sign.adapter.OperateLogAdapter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * A paged list of operation logs (class or lesson). The subclass names the title and the two
 * requests: [getObservable] reloads everything shown so far from page 0, [getMoreObservable] asks
 * for the page after [curPN]. [curPN], [curCPP] and [curTotalCount] are -1 until the first answer.
 */
abstract class LogActivity : BaseRefreshActivity2<Log>() {

    protected var curPN: Int = -1
    protected var curCPP: Int = -1
    protected var curTotalCount: Int = -1

    abstract fun getObservable(): Observable<Logs>

    abstract fun getMoreObservable(): Observable<Logs>

    override fun layoutId(): Int = R.layout.activity_base_refresh_with_statusbar_ivleft_tvright_no_title_divider

    override fun getDataFromLastContext() = Unit

    override fun initData() = Unit

    override fun adapter(): BaseQuickAdapter<*, *> = OperateLogAdapter(list)

    override fun initOtherView() {
        super.initOtherView()
        adapter.setOnLoadMoreListener({ loadMore() }, recyclerView)
    }

    override fun onRefresh() {
        getDataFromNet()
    }

    override fun getDataFromNet() {
        addDisposable(getObservable()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ logs ->
                // The answer holds every row from page 0, so it replaces the list.
                list.clear()
                logs.logs?.let { list.addAll(it) }
                // The page size stays the one the pages were loaded with; the pages now held
                // follow from the rows received.
                if (curCPP == -1) curCPP = logs.cpp
                curPN = if (curCPP > 0) (list.size - 1).coerceAtLeast(0) / curCPP else logs.pn
                curTotalCount = logs.total_count
                adapter.notifyDataSetChanged()
                if (list.size >= curTotalCount) adapter.loadMoreEnd(true) else adapter.setEnableLoadMore(true)
            }, {
                RequestUiUtils.handleRequestError(it, refreshLayout, progressRoot)
            }, {
                RequestUiUtils.stopRefreshing(refreshLayout, progressRoot)
            }))
    }

    private fun loadMore() {
        addDisposable(getMoreObservable()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ logs ->
                logs.logs?.let { list.addAll(it) }
                curPN = logs.pn
                curCPP = logs.cpp
                curTotalCount = logs.total_count
                adapter.notifyDataSetChanged()
                if (list.size >= curTotalCount) adapter.loadMoreEnd(true) else adapter.loadMoreComplete()
            }, {
                adapter.loadMoreFail()
                RequestUiUtils.postErrorEvent(it)
            }))
    }
}
