/*
 * Fetches the next page of the reward point rank when the list asks for more. The request runs on
 * an IO thread and its result is handled on the main thread. Success goes to
 * LoadMoreSuccessConsumer, which receives this listener.
 */
package com.telrera.manban.ui.workbench.fragment

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.telrera.manban.R
import com.telrera.manban.progress.RequestUiUtils
import io.github.dalbeno.libprogresslayout.LibPlRelativeLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class RewordRankLoadMoreListener(val fragment: RewordRankFragment, val adapter: BaseQuickAdapter<*, *>) : BaseQuickAdapter.RequestLoadMoreListener {

    override fun onLoadMoreRequested() {

        // The request asks for page curPN + 1 with curCPP items. Its subscription is handed to the
        // fragment's addDisposable rather than kept here.
        fragment.addDisposable(
                fragment.orgApi.getWorkbeanchRewordPointRank(fragment.curPN + 1, fragment.curCPP)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(LoadMoreSuccessConsumer(this), { e ->
                            adapter.loadMoreFail()
                            // Error display goes to the fragment's refresh layout and progress root
                            RequestUiUtils.handleRequestError(e, fragment.view!!.findViewById<SwipeRefreshLayout>(R.id.refresh_layout), fragment.view!!.findViewById<LibPlRelativeLayout>(R.id.progress_root))
                        }) {
                            // RxJava never calls both onError and onComplete on one stream, so an
                            // attempt ends with either loadMoreFail or loadMoreComplete.
                            adapter.loadMoreComplete()
                        }
        )

    }


}
