/*
 * Shows a paged list of leave requests with pull-to-refresh, load-more and a tab filter, and lets
 * the user turn leave notifications on or off. getDataFromNet always starts from page 0. On the
 * first load it asks for 20 items; after that it asks for every item loaded so far. It then
 * replaces the list, updates the subscribe button from the response and decides whether load-more
 * stays on. The load-more listener asks for page curPN + 1 and appends the results, so curPN,
 * curCPP and curTotalCount are paging state shared by both requests. The right title button either
 * subscribes directly or opens a bottom menu whose unsubscribe choice goes through updateAskLeave.
 */
package com.telrera.manban.ui.mclass.activity.ask_leave

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.tabs.TabLayout
import com.telrera.manban.R
import com.telrera.manban.api.bean.base.AskForLeave
import com.telrera.manban.api.body.PostPack
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ext.utils.DecorationUtils
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.base.BaseRecyclerRefreshFragActivity
import com.telrera.manban.ui.common.dialog.bottom_menu_dialog.BottomMenuDialogX
import com.telrera.manban.ui.sign.activity.AskForLeaveDetailActivity

import io.github.dalbeno.libprogresslayout.showLoadingLayout
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * 请假申请列表页
 */
@SuppressLint("AutoDispose")
open class AskForLeaveActivity : BaseRecyclerRefreshFragActivity<AskForLeave>() {
    /**
     * Created on first use from the base class's retrofit instance; every list and subscription
     * request goes through it.
     */
    private val askLeaveApi by lazy { retrofit.create(AskLeaveApi::class.java) }
    /**
     * Filter sent with each list request: null for the first tab, "waiting" for any other tab.
     */
    private var status: String? = null

    /**
     * Holds the last value the server returned; it decides whether a tap on the right title button
     * subscribes or opens the unsubscribe menu.
     */
    private var notify_subscribed: Boolean = false//是否订阅请假通知
    /**
     * A single footer spacer that is reused; its parent is checked before each add so it is
     * attached at most once.
     */
    private val footer: View by lazy {
        DeviceUtils.createMatchWidthView(
            this,
            resources.getDimensionPixelSize(R.dimen.macro_footer_space_dp),
            R.color.transparent
        )
    }
    //取消订阅菜单的选项
    private val cancle_subcribe_ask_for_leave = "不再订阅请假通知"
    /**
     * Each string is both a menu label and the value matched in the menu listener, so changing one
     * changes both.
     */
    private val go_on_subcribe = "仍然订阅"

    /**
     * Page number, count per page and total from the responses; -1 in any of them means the first
     * load has not finished yet.
     */
    private var curPN: Int = -1
    private var curCPP: Int = -1
    private var curTotalCount: Int = -1


    companion object {
        /**
         * The NEW_TASK flag lets this be started from a context that is not an activity.
         */
        fun start(context: Context) {
            val starter = Intent(context, AskForLeaveActivity::class.java)
            starter.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(starter)
        }
    }

    override fun layoutId(): Int = R.layout.activity_ask_for_leave_notify

    override fun getDataFromLastContext() = Unit

    override fun initTitleGroup() {
        super.initTitleGroup()

        tvTitle?.text = "请假申请列表"


        tvRight?.text = "订阅通知"
        tvRight?.setOnClickListener { v ->
            if (notify_subscribed)//取消订阅
            {
                //弹出取消订阅菜单
                val bottomMenuDialog: BottomMenuDialogX = getAskLeaveMenuDialog()
                // The second argument is the explanation text shown with the two options.
                bottomMenuDialog.setArguments(
                    arrayListOf(
                        cancle_subcribe_ask_for_leave,
                        go_on_subcribe
                    ), "不再订阅请假，将不再收到请假申请的通知"
                )
                bottomMenuDialog.show(supportFragmentManager, "请假申请列表页一级菜单")
            } else//添加订阅
            {
                updateAskLeave(true)
            }
        }
    }

    //取消订阅菜单
    private fun getAskLeaveMenuDialog(): BottomMenuDialogX {
        val dialog = BottomMenuDialogX()
        dialog.setOnMenuCheckedListener { _, menuContent, _ ->
            //选择不再订阅时取消订阅请假通知
            when (menuContent) {
                // Only the unsubscribe option sends a request; choosing to stay subscribed closes
                // the menu with no change.
                cancle_subcribe_ask_for_leave -> {
                    updateAskLeave(false)
                }
                go_on_subcribe -> {
                }
            }
        }
        return dialog
    }

    /**
     * Called with the server's returned value, not the requested one, so the button shows what the
     * server confirmed.
     */
    private fun initRightTopBtn(notify_subscribed: Boolean) {
        this.notify_subscribed = notify_subscribed

        if (notify_subscribed)
            tvRight?.text = "已订阅"
        else
            tvRight?.text = "订阅通知"


    }

    private fun updateAskLeave(notifySubscribed: Boolean) {
        // Shows the loading layout over the content while the request runs.
        showLoadingLayout(progressRoot, R.id.ll_loading_content_view)
        val postPack = PostPack.notifySubscribed(notifySubscribed)
        // Runs on the io scheduler and delivers on the main thread; the disposable goes to
        // addDisposable.
        addDisposable(askLeaveApi.notify_subscribed(postPack).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                initRightTopBtn(it.notify_subscribed)
            }, {
                RequestUiUtils.handleRequestError(it, findViewById(R.id.refresh_layout), findViewById(R.id.progress_root))
            }, {
                // The completion callback passes null to the same handler used for errors.
                RequestUiUtils.handleRequestError(null, findViewById(R.id.refresh_layout), findViewById(R.id.progress_root))
            })
        )
    }

    override fun adapter(): BaseQuickAdapter<*, *> {

        val adapter = initAdapter()

        //设置adapter的头部和尾部留白区域
        adapter.addHeaderView(DeviceUtils.createMatchWidthView(this, resources.getDimensionPixelSize(R.dimen.macro_header_space_dp), R.color.transparent))
        // This footer is a different view from the reusable footer field, so removeAllFooterView
        // in getDataFromNet removes both.
        adapter.addFooterView(DeviceUtils.createMatchWidthView(this, resources.getDimensionPixelSize(R.dimen.macro_footer_space_dp), R.color.transparent))

        //空布局
        val emptyView = DeviceUtils.inflateView(this, R.layout.layout_tip_empty_magnifier)
        emptyView.findViewById<TextView>(R.id.tv_empty_tip).text = "暂无请假记录"
        adapter.setEmptyView(emptyView)



        // The empty view stays hidden until a response shows that the list really is empty, so it
        // does not flash before data arrives.
        adapter.isUseEmpty(false)
        return adapter
    }

    /**
     * When enabled, installs a listener that fetches the page after curPN with the current page
     * size and status, and appends the results instead of replacing them.
     */
    private fun setEnableLoadMore(adapter: BaseQuickAdapter<*, *>, isEnableLoadMore: Boolean) {
        adapter.setEnableLoadMore(isEnableLoadMore)
        if (isEnableLoadMore) {
            adapter.setOnLoadMoreListener({
                // Example: after pages 0 and 1 have loaded with 20 per page, curPN is 1, so this
                // asks for page 2 with count 20.
                addDisposable(askLeaveApi.askForLeaveList(curPN + 1, curCPP, status).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ bean ->
                        curPN = bean.pn
                        curCPP = bean.cpp
                        curTotalCount = bean.total_count
                        bean.ask_for_leaves?.apply {
                            listAddAll(this)
                        }
                        // Once the list holds the total, loadMoreEnd(true) ends paging with the
                        // end view hidden, and the spacer takes its place.
                        if (list.size >= curTotalCount) {
                            adapter.loadMoreEnd(true)
                            //添加尾部留白
                            if (footer.parent == null)
                                adapter.addFooterView(footer)
                        } else {
                            if (list.size >= curTotalCount) {
                            }
                        }
                        this@AskForLeaveActivity.adapter.notifyDataSetChanged()
                    }, {
                        adapter.loadMoreFail()
                        RequestUiUtils.handleRequestError(it, findViewById(R.id.refresh_layout), findViewById(R.id.progress_root))
                    }, {
                        adapter!!.loadMoreComplete()
                    })
                )
            }, recyclerView)
        }
    }

    /**
     * Open so a subclass can supply another adapter; a click passes the lesson, student and leave
     * ids to the detail screen.
     */
    open fun initAdapter(): BaseQuickAdapter<*, *> {
        val adapter = AskForLeaveAdapter(list)
        adapter.setOnItemClickListener { _, _, position ->
            if (position in 0 until list.size) {
                // Positions outside the list and null items are ignored.
                val item = list[position] ?: return@setOnItemClickListener
                AskForLeaveDetailActivity.start(
                    this,
                    item.lesson?.id,
                    item.student?.id,
                    item.id
                )
            }
        }

        return adapter
    }

    /**
     * Open so a subclass can change what gets added; both the refresh path and the load-more path
     * add items through here.
     */
    open fun listAddAll(askForLeaves: List<AskForLeave>) {
        list.addAll(askForLeaves)
    }

    override fun getDataFromNet() {
        //最后请求是根据 准确的最后一页的 pn 和 cpp 如果出现偶尔出现 少了 或者多了 可以根据返回的total_count检查好
        val pageNumber: Int
        val count: Int

        // Nothing has loaded yet, so the first 20 items are requested.
        if (curPN == -1 || curCPP == -1 || curTotalCount == -1) {
            //初始化状态 请直接使用默认数据
            pageNumber = 0
            count = 20
        } else {
            //从第一页起重新请求已加载的全部数据
            pageNumber = 0
            // Reloads everything shown so far in one request, so a refresh keeps the depth the
            // user scrolled to. For example, curPN 2 and curCPP 20 give count 60 from page 0.
            count = (curPN + 1) * curCPP
        }


        addDisposable(askLeaveApi.askForLeaveList(pageNumber, count, status).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ bean ->
                if (curPN != -1 && curCPP != -1 && curTotalCount != -1) {
                    //重置curPN 用于加载更多 后停留的page
                    if (bean.total_count < count) {
                        // The server now has fewer items than requested, so curPN is reset to the
                        // last page that holds data. For example, total 45 with curCPP 20 gives
                        // 45/20-1 = 1, the remainder 5 raises it to 2, and the next load-more asks
                        // for page 3.
                        curPN = bean.total_count / curCPP - 1
                        //注意 如果包含不完整page需要加回1,以表示是有缺页现象
                        if ((bean.total_count % curCPP) > 0) {
                            curPN = curPN + 1
                        }
                    }
                    // In this branch curCPP keeps its old value; the response's pn and cpp
                    // describe the one big request, not the real page size.
                    curTotalCount = bean.total_count
                } else {
                    // On the first load, the paging state is taken from the response as it is.
                    curPN = bean.pn
                    curCPP = bean.cpp
                    curTotalCount = bean.total_count
                }
                // The list is cleared only on success, so a failed refresh leaves the old items on
                // screen.
                list.clear()
                bean.ask_for_leaves?.apply {
                    listAddAll(this)
                }
                // The button is updated only when the response carries a subscription value.
                bean.notify_subscribed?.apply {
                    initRightTopBtn(this)
                }
                adapter.isUseEmpty(list.isEmpty())
                adapter.notifyDataSetChanged()
                // If everything is loaded, load-more is turned off and the spacer is added.
                // Otherwise load-more is set up again and all footers are removed.
                if (list.size >= curTotalCount) {
                    setEnableLoadMore(adapter, false)
                    //添加尾部留白
                    if (footer.parent == null)
                        adapter.addFooterView(footer)
                } else {
                    setEnableLoadMore(adapter, true)
                    adapter.removeAllFooterView()
                }
                adapter.isUseEmpty(list.isEmpty())
            }, {
                RequestUiUtils.handleRequestError(it, findViewById(R.id.refresh_layout), findViewById(R.id.progress_root))
            }, {
                // Completion stops the refresh indicator and the progress layout.
                RequestUiUtils.stopRefreshing(findViewById(R.id.refresh_layout), findViewById(R.id.progress_root))
            })
        )
    }

    override fun initData() = Unit


    /**
     * Pull-to-refresh uses the same full reload.
     */
    override fun onRefresh() {
        getDataFromNet()
    }

    override fun initOtherView() {
        super.initOtherView()
        showLoadingLayout(progressRoot, R.id.ll_loading_content_view)
        //tab切换
        findViewById<TabLayout>(R.id.tabLayout)
            .addOnTabSelectedListener(
                object : TabLayout.OnTabSelectedListener{
                    override fun onTabSelected(tab: TabLayout.Tab) {
                        // The selected tab is compared with tab 0 of the same TabLayout, fetched
                        // again by id.
                        status = if(tab == findViewById<TabLayout>(R.id.tabLayout).getTabAt(0)){
                            null
                        }else{
                            "waiting"
                        }
                        // The paging fields are kept across tab changes, so the request size
                        // follows what was loaded before the switch.
                        showLoadingLayout(progressRoot, R.id.ll_loading_content_view)
                        getDataFromNet()
                    }

                    override fun onTabUnselected(tab: TabLayout.Tab) {

                    }

                    override fun onTabReselected(tab: TabLayout.Tab) {

                    }
                }
            )
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to the foreground; initData and initOtherView here fetch nothing,
        // so this is where the first list request starts.
        getDataFromNet()
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        //加分割线
        recyclerView?.addItemDecoration(
            DecorationUtils.createDividerDecoration(
                this,
                layoutManager.orientation,
                R.drawable.divider_hor_h05dp_e5e5e5_l20dp_r20dp_ffffff
            )
        )
    }

    /**
     * The light status bar style is applied only when the layout has a placeholder view.
     */
    override fun initStatusBar() {
        statusBarPlaceholder?.also {
            StatusBarUtils.setupStatusBar(
                this,
                StatusBarStyle.LIGHT,
                it,
                R.color.colorffffff,
                R.color.color2D000000
            )
        }
    }

    /**
     * Fixed setup order. The recycler view exists before initOtherView attaches the tab listener
     * that starts reloads.
     */
    override fun initDefCallOrder() {
        initStatusBar();
        getDataFromLastContext()
        initTitleGroup()
        initRecyclerView()
        initOtherView()
        initData()
    }
}
