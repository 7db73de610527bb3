/*
 * Keeps its own ranking list and adapter, where TrialLessonsActivity takes them from a base class.
 * The first resume loads page 0, and a pull-to-refresh reloads it. addPage appends any page and
 * records its pn, cpp and total_count. allLoaded tells both this fragment and
 * LoadMoreSuccessConsumer when to end load-more. All updates run on the main thread.
 */
package com.telrera.manban.ui.workbench.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.telrera.manban.R
import com.telrera.manban.api.OrgApi
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.base.BaseFragment
import com.telrera.manban.ui.workbench.adapter.RewordRankAdapter
import com.telrera.manban.ui.workbench.entry.RewardPointRanking
import com.telrera.manban.ui.workbench.entry.RewardPointRankings
import io.github.dalbeno.libprogresslayout.showLoading
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * The reward-point ranking of the org's students (积分排行), a page at a time: the first page here,
 * the next ones through RewordRankLoadMoreListener.
 */
@SuppressLint("AutoDispose")
class RewordRankFragment : BaseFragment() {

    val orgApi: OrgApi by lazy { retrofit.create(OrgApi::class.java) }

    private val list = mutableListOf<RewardPointRanking>()
    /**
     * Built lazily over the same list, so addPage's changes to list reach the adapter after
     * notifyDataSetChanged.
     */
    private val adapter: RewordRankAdapter by lazy { RewordRankAdapter(list) }

    /**
     * -1 until the first page arrives.
     */
    var curPN = -1
    /**
     * Page size of the last page received; -1 until then.
     */
    var curCPP = -1
    /**
     * While it is -1, before any page arrives, allLoaded is true for any list size.
     */
    private var curTotalCount = -1

    override fun layoutId(): Int = R.layout.fragment_reword_rank

    override fun initData() {
        showLoading(view?.findViewById<ViewGroup>(R.id.progress_root))
    }

    /**
     * Wires up the swipe refresh, the vertical list and load-more once the view exists.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val refresh = view.findViewById<SwipeRefreshLayout>(R.id.refresh_layout)
        refresh.setOnRefreshListener { getDataFromNet() }
        refresh.setColorSchemeResources(R.color.themeColor)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        recyclerView.adapter = adapter
        // The listener receives this fragment and the adapter, so its consumers can append pages
        // and end load-more.
        adapter.setOnLoadMoreListener(RewordRankLoadMoreListener(this, adapter), recyclerView)
    }

    override fun onResume() {
        super.onResume()
        // Only the first resume loads, so coming back to the fragment keeps the rows already paged
        // in.
        if (isFirstResume) {
            getDataFromNet()
            isFirstResume = false
        }
    }

    /** The listener's subscriptions are kept (and disposed) with the fragment's. */
    public override fun addDisposable(disposable: Disposable?) {
        super.addDisposable(disposable)
    }

    internal fun addPage(page: RewardPointRankings) {
        curPN = page.pn
        curCPP = page.cpp
        curTotalCount = page.total_count
        // A null rankings adds nothing, though the counts above still change.
        page.rankings?.let { list.addAll(it) }
        adapter.notifyDataSetChanged()
    }

    /**
     * Example: with total_count 45 and pages of 20, 20 and 40 rows give false; the third page
     * brings 45 rows and gives true. A total_count of 0 gives true at once.
     */
    internal fun allLoaded(): Boolean = list.size >= curTotalCount

    override fun getDataFromNet() {
        addDisposable(orgApi.getWorkbeanchRewordPointRank(0, 20)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ page ->
                list.clear()
                // Clearing first makes a refresh replace the rows rather than add page 0 again.
                addPage(page)
                // Load-more is switched back on only when rows remain, since an earlier load may
                // have ended it.
                if (allLoaded()) adapter.loadMoreEnd(true) else adapter.setEnableLoadMore(true)
            }, {
                // Both views are looked up again each time, so a destroyed view gives null here.
                RequestUiUtils.handleRequestError(it, view?.findViewById(R.id.refresh_layout), view?.findViewById(R.id.progress_root))
            }, {
                RequestUiUtils.stopRefreshing(view?.findViewById(R.id.refresh_layout), view?.findViewById(R.id.progress_root))
            }))
    }
}
