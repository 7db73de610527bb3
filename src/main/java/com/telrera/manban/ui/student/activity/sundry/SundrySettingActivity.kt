/*
 * Shows a paged list of sundry-fee settings, loaded from SundryApi for orgId. getDataFromNet
 * reloads everything from page 0, runs on resume and on pull-to-refresh, and turns load-more on or
 * off; each load-more fetches the next page with setEnableLoadMore's listener. Both paths share
 * curPN, curCPP and curTotalCount, append through listAddAll and end with the doOnNextDone hook.
 * Row clicks open SundryDetailActivity, and the search popup works from a separate searchList with
 * its own adapter.
 */
package com.telrera.manban.ui.student.activity.sundry

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.telrera.manban.R
import com.telrera.manban.api.SundryApi
import com.telrera.manban.api.bean.Sundry
import com.telrera.manban.ext.utils.DecorationUtils
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.base.BaseRecyclerRefreshFragActivity
import com.telrera.manban.ui.student.activity.sundry.popup.SearchPopupBySundry
import com.telrera.manban.ui.student.adapter.SundrySettingAdapter

import io.github.dalbeno.libprogresslayout.LibPlRelativeLayout
import io.github.dalbeno.libprogresslayout.isLoadingVisible
import io.github.dalbeno.libprogresslayout.showLoadingLayout

import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * 杂费设置
 */
open class SundrySettingActivity :
    BaseRecyclerRefreshFragActivity<Sundry>() {
    companion object {
        fun start(context: Context) {
            Intent(context, SundrySettingActivity::class.java).apply {
                // NEW_TASK lets start() be called with a non-Activity context.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }.run {
                context.startActivity(this)
            }
        }
    }

    /**
     * 杂费列表 API
     */
    private val sundryApi by lazy {
        // Built from the base class's retrofit on first use, so the first request creates it.
        retrofit.create(SundryApi::class.java)
    }

    private val footer by lazy {
        // A single transparent full-width spacer instance, so its parent check can tell whether it
        // is already attached as a footer.
        DeviceUtils.createMatchWidthView(this, resources.getDimensionPixelSize(R.dimen.macro_footer_space_dp), R.color.transparent)
    }

    /**
     * The subscription below is handed to addDisposable rather than bound by AutoDispose.
     */
    @SuppressLint("AutoDispose")
    private fun setEnableLoadMore(adapter: BaseQuickAdapter<*, *>, enable: Boolean) {
        adapter.setEnableLoadMore(enable)
        // Disabling only turns load-more off; the listener is registered only when enabling.
        if (!enable) return
        adapter.setOnLoadMoreListener({
            this.let { subActivity ->
                addDisposable(sundryApi.sundryList(orgId, curPN + 1, curCPP).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ sundryList ->
                        curPN = sundryList.pn
                        curCPP = sundryList.cpp
                        curTotalCount = sundryList.total_count
                        sundryList.sundries?.let {
                            listAddAll(it)
                        }

                        if (list.size >= curTotalCount) {
                            adapter.loadMoreEnd(true)
                            if (footer.parent == null) adapter.addFooterView(footer)
                        } else {
                            list.size < curTotalCount
                        }
                        this@SundrySettingActivity.adapter.notifyDataSetChanged()

                        // true marks this call as coming from load-more.
                        this.doOnNextDone(true, sundryList.can_change_discount)
                    }, { e ->
                        adapter.loadMoreFail()
                        RequestUiUtils.handleRequestError(
                            e,
                            findViewById<SwipeRefreshLayout>(R.id.refresh_layout),
                            findViewById<LibPlRelativeLayout>(R.id.progress_root)
                        )
                    }, {
                        adapter.loadMoreComplete()
                    })
                )
            }
        }, recyclerView)
    }

    /**
     * 获取SundryList重载
     */
    open fun doOnNextDone(loadMore: Boolean, canChangeDiscount: Boolean) {}

    /**
     * 获取 SundrySetting 的分页数据
     */
    private var curPN = -1
    /**
     * All three stay -1 until the first response; getDataFromNet tests all three to tell a first
     * load from a reload.
     */
    private var curCPP = -1
    private var curTotalCount = -1

    /**
     * fragmentActivity 继承方法 ,得到上一个activity时传递的数据(如/id/title/deptId)
     */
    override fun getDataFromLastContext() {

    }

    override fun initData() {
    }

    override fun layoutId(): Int = R.layout.activity_sundry_setting

    /**
     * The status bar is set up first, incoming data is read before the title and views are built,
     * and initData runs last, after the recycler view and other views exist.
     */
    override fun initDefCallOrder() {
        initStatusBar()
        getDataFromLastContext()
        initTitleGroup()
        initRecyclerView()
        initOtherView()
        initData()
    }

    override fun initOtherView() {
        super.initOtherView()
        val tvBtnAdd: TextView? = findViewById(R.id.tv_btn_add)
        if (tvBtnAdd != null) {
            tvBtnAdd.setOnClickListener { v ->
                SundryAddActivity.startForResult(this, 126)
            }
        }
        val searchParent: TextView? = findViewById(R.id.tvSundrySearchParent)
        searchParent?.run {
            setOnClickListener { v -> searchSundryToDetail(v) }
        }
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        if (recyclerView != null) {
            recyclerView!!.addItemDecoration(
                DecorationUtils.createDivider(this, layoutManager.orientation, R.drawable.divider_hor_h05dp_e5e5e5_l20dp_r20dp_ffffff)
            )
        }
    }

    private var searchPopup: SearchPopupBySundry? = null

    private fun searchSundryToDetail(v: View) {
        // Ignored while the full-screen loading layout is shown.
        if (isLoadingVisible(progressRoot)) return
        // The popup is built once with a provider for the lazy searchAdapter, plus searchList and
        // the main list, then reused on later clicks.
        if (searchPopup != null)
            searchPopup!!.show(v)
        else
            searchPopup = SearchPopupBySundry(this, { searchAdapter }, searchList, list).also {
                it.show(v)
            }
    }

    override fun initStatusBar() {
        // Does nothing if the layout has no status bar placeholder.
        statusBarPlaceholder?.run {
            StatusBarUtils.setupStatusBar(
                this@SundrySettingActivity,
                StatusBarStyle.LIGHT,
                this,
                R.color.transparent,
                R.color.color2D000000
            )
        }
    }

    override fun initTitleGroup() {
        super.initTitleGroup()
        tvTitle?.run { text = "杂费设置" }
    }

    override fun getDataFromNet() {
        showLoadingLayout(progressRoot, R.id.recyclerView)
        this.let {
            var loadDataSize = 20
            // On a reload, every page loaded so far is fetched again in one request from page 0.
            // Example: curPN 2, curCPP 20 gives loadDataSize 60.
            if (curPN != -1 && curCPP != -1 && curTotalCount != -1) {
                loadDataSize = (curPN + 1) * curCPP
            }
            addDisposable(sundryApi.sundryList(orgId, 0, loadDataSize).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ sundryList ->
                    //更新页码信息
                    if (curPN != -1 && curCPP != -1 && curTotalCount != -1) {
                        // If fewer items now exist, curPN is recomputed from the total with curCPP
                        // kept. Example: total 45, curCPP 20 gives -1 + 2 = 1, remainder 5 moves
                        // it to 2, so the next load-more asks for page 3. curCPP is not taken from
                        // the response, whose cpp would match the enlarged request.
                        if (sundryList.total_count < loadDataSize) {
                            curPN = -1 + sundryList.total_count / curCPP
                            if (sundryList.total_count % curCPP > 0) ++curPN
                        }
                        curTotalCount = sundryList.total_count
                    } else {
                        // First load: page info is taken as the server reports it.
                        curPN = sundryList.pn
                        curCPP = sundryList.cpp
                        curTotalCount = sundryList.total_count
                    }
                    // The list is replaced, not appended to, because the request covers all loaded
                    // pages.
                    list.clear()
                    sundryList.sundries?.let { listAddAll(it) }
                    adapter.isUseEmpty(list.isEmpty())
                    adapter.notifyDataSetChanged()

                    //根据情况设置是否允许加载更多
                    if (list.size >= curTotalCount) {
                        setEnableLoadMore(adapter, false)
                        // The footer count check stops a second spacer from being added beside
                        // the one that adapter() adds.
                        if (adapter.footerLayoutCount == 0) adapter.addFooterView(footer)
                    } else {
                        // Footers are removed while more pages remain; the spacer returns once
                        // everything is loaded.
                        setEnableLoadMore(adapter, true)
                        adapter.removeAllFooterView()
                    }
                    adapter.isUseEmpty(list.isEmpty())
                    // false marks this call as a full reload.
                    doOnNextDone( false, sundryList.can_change_discount)
                }, { e ->
                    RequestUiUtils.handleRequestError(
                        e,
                        findViewById<SwipeRefreshLayout>(R.id.refresh_layout),
                        findViewById<LibPlRelativeLayout>(R.id.progress_root)
                    )
                }, {
                    // Completion stops the refresh spinner and progress UI.
                    RequestUiUtils.stopRefreshing(
                        findViewById<SwipeRefreshLayout>(R.id.refresh_layout),
                        findViewById<LibPlRelativeLayout>(R.id.progress_root)
                    )
                })
            )
        }
    }

    /**
     * Open so subclasses can filter or transform what both the reload and the load-more paths add.
     */
    open fun listAddAll(sundries: List<Sundry>) {
        list.addAll(sundries)
    }

    override fun adapter(): BaseQuickAdapter<*, *> {
        val adapter = initAdapter()
        // This spacer is the footer that the footerLayoutCount check in getDataFromNet counts.
        adapter.addFooterView(
            DeviceUtils.createMatchWidthView(
                this,
                resources.getDimensionPixelSize(R.dimen.macro_footer_space_dp),
                R.color.transparent
            )
        )
        val emptyView = DeviceUtils.inflateView(this, R.layout.layout_tip_empty_magnifier)
        // The text means "no sundry settings yet".
        emptyView.findViewById<TextView>(R.id.tv_empty_tip).setText("暂无杂费设置项")
        adapter.setEmptyView(emptyView)
        // The empty view stays hidden until a response arrives, so it does not flash before the
        // first load; getDataFromNet turns it on only when the list is empty.
        adapter.isUseEmpty(false)
        return adapter
    }

    private val searchList = arrayListOf<Sundry>()
    private val searchAdapter: SundrySettingAdapter by lazy {
        SundrySettingAdapter(searchList).also { adapter ->
            adapter.setOnItemClickListener { adapter, view, position ->
                if (position in 0 until searchList.size) searchList[position].id?.let {
                    SundryDetailActivity.start(this, it)
                }
            }
        }
    }

    /**
     * Open so subclasses can supply a different adapter; it must be backed by list, because reload
     * and load-more update list and call notifyDataSetChanged.
     */
    open fun initAdapter(): BaseQuickAdapter<*, *> {
        return SundrySettingAdapter(list).also { adapter ->
            adapter.setOnItemClickListener { adapter1, view, position ->
                if (position in 0 until list.size) {
                    // Rows whose item or id is null do nothing.
                    list[position]?.let { it.id?.let { id ->
                        SundryDetailActivity.start(this, id)
                    } }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume keeps the list current after returning from the add or detail
        // screens; the stored page count means already-loaded pages are kept.
        getDataFromNet()
    }

    override fun onRefresh() {
        // Pull-to-refresh uses the same full reload as onResume.
        getDataFromNet()
    }
}
