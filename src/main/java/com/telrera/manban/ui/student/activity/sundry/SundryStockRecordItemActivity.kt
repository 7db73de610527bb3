/*
 * Shows a paged list of stock in/out records for one sundry instance, loaded through SundryApi
 * with RxJava on the io scheduler and delivered on the main thread. Every resume and
 * pull-to-refresh calls getDataFromNet, which reloads from page 0 with one page large enough to
 * cover everything already shown and replaces the list. setEnableLoadMore then either installs a
 * load-more listener that fetches the next page and appends it, or turns load-more off and adds a
 * spacer footer. Both paths read and write the shared paging fields curPN, curCPP and
 * curTotalCount, which stay -1 until the first response arrives.
 */
package com.telrera.manban.ui.student.activity.sundry

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.telrera.manban.R
import com.telrera.manban.api.SundryApi
import com.telrera.manban.api.bean.sundry.StockRecord
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ext.utils.decoration.DividerDecorationFactory
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.base.BaseRecyclerRefreshFragActivity
import com.telrera.manban.ui.student.adapter.StockRecordAdapter
import io.github.dalbeno.libprogresslayout.LibPlRelativeLayout
import io.github.dalbeno.libprogresslayout.showLoadingLayout
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

open class SundryStockRecordItemActivity : BaseRecyclerRefreshFragActivity<StockRecord>() {

    private val sundryApi by lazy { retrofit.create(SundryApi::class.java) }

    /**
     * Set by getDataFromLastContext; it is -1 when the intent has no int extra under
     * "sundry_instance_id".
     */
    private var sundryInstanceId: Int? = null

    override fun layoutId() = R.layout.activity_sundry_stock_record_item

    /**
     * A single spacer instance, so the footer-count and parent checks below can tell whether it is
     * already attached.
     */
    private val footer by lazy { DeviceUtils.createMatchWidthView(this, this.resources.getDimensionPixelSize(R.dimen.macro_footer_space_dp), R.color.transparent) }
    /**
     * These three hold the last page number, the page size and the server's total count, with -1
     * meaning no response yet; the refresh path treats any -1 as a first load.
     */
    private var curPN: Int = -1
    private var curCPP: Int = -1
    private var curTotalCount: Int = -1

    /**
     * Reading the intent before the list is built means sundryInstanceId is set before any
     * request; the first request comes from onResume because initData is empty.
     */
    override fun initDefCallOrder() {
        initStatusBar()
        getDataFromLastContext()
        initTitleGroup()
        initRecyclerView()
        initOtherView()
        initData()
    }


    companion object {
        fun start(context: Context, sundryInstanceId: Int?) {
            val intent = Intent(context, SundryStockRecordItemActivity::class.java)
            intent.putExtra("sundry_instance_id", sundryInstanceId)
            context.startActivity(intent)
        }
    }

    override fun initStatusBar() {

        statusBarPlaceholder?.run {
            StatusBarUtils.setupStatusBar(this@SundryStockRecordItemActivity,
                StatusBarStyle.LIGHT,
                this,
                R.color.colorffffff,
                R.color.color2D000000)
        }
    }

    override fun getDataFromLastContext() {
        sundryInstanceId = intent.getIntExtra("sundry_instance_id", -1)
    }

    /**
     * Both the refresh and the load-more paths add records only through this method, so a subclass
     * can change what gets stored.
     */
    open fun listAddAll(sundries: List<StockRecord>) {
        list.addAll(sundries)
    }

    override fun initTitleGroup() {
        super.initTitleGroup()
        tvTitle?.text = "出入库记录"
    }

    override fun initRecyclerView() {
        super.initRecyclerView()

        this.recyclerView?.addItemDecoration(DividerDecorationFactory.createDivider(
            this,
            layoutManager.orientation,
            R.drawable.divider_hor_h05dp_e5e5e5_l20dp_r20dp_ffffff))

    }


    /**
     * Reloads each time the screen returns to the front, for example after coming back from
     * StockDetailActivity.
     */
    override fun onResume() {
        super.onResume()

        this.getDataFromNet()
    }


    override fun onRefresh() {
        getDataFromNet()
    }


    @SuppressLint("AutoDispose")
    override fun getDataFromNet() {

        showLoadingLayout(progressRoot, R.id.fl_title_group)

        var cpp: Int

        // Reload everything loaded so far from the first page in one request
        if (curPN != -1 && curCPP != -1 && curTotalCount != -1) {
            // For example, with curPN = 2 and curCPP = 20, cpp = 60, so pages 0 through 2 come
            // back in one request.
            cpp = curCPP * (curPN + 1)
        } else {
            // Before the first response, the size is a fixed 20.
            cpp = 20
        }

        val req = sundryApi.sundryStockRecordItemList(this.sundryInstanceId, 0, cpp)

        this.addDisposable(req.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    //重新下拉不重置相关数值
                    if (curPN != -1 && curCPP != -1 && curTotalCount != -1) {
                        val r_total_count = it.total_count

                        // If the total shrank below what was asked for, curPN becomes the index of
                        // the new last page. A total of 45 with curCPP 20 gives 45/20-1 = 1, and
                        // the remainder 5 raises it to 2. A total of 40 stays at 1, and a total of
                        // 0 gives -1, so the next refresh takes the first-load branch.
                        if (r_total_count < cpp) {
                            this.curPN = r_total_count / curCPP - 1
                            if (r_total_count % curCPP > 0) curPN++
                        }
                        // The server's page size is not used here, so curCPP keeps the original
                        // page size and load-more continues at page-sized steps.
                        this.curTotalCount = it.total_count
                    } else {
                        this.curPN = it.pn
                        this.curCPP = it.cpp
                        this.curTotalCount = it.total_count
                    }

                    // The list is replaced rather than appended to, so a reload never duplicates
                    // records.
                    list.clear()
                    it.stock_record_items?.run { listAddAll(this) }


                    // The empty view stays off until a response is known, so it never shows while
                    // loading.
                    adapter.isUseEmpty(list.isEmpty())
                    adapter.notifyDataSetChanged()

                    //是否继续下拉加载
                    if (list.size < curTotalCount) {
                        setEnableLoadMore(adapter, true)
                        // This also removes the spacer that adapter() added, so it does not sit
                        // above the load-more view.
                        adapter.removeAllFooterView()
                    } else {
                        setEnableLoadMore(adapter, false)
                        // The footer count check stops a second spacer from being added beside
                        // the one that adapter() adds.
                        if (adapter.footerLayoutCount == 0) {
                            adapter.addFooterView(footer)
                        }
                    }

                    adapter.isUseEmpty(list.isEmpty())
                },
                {
                    // Failures go to the shared error handler together with the refresh layout and
                    // progress root.
                    RequestUiUtils.handleRequestError(it,
                        findViewById<SwipeRefreshLayout>(R.id.refresh_layout),
                        findViewById<LibPlRelativeLayout>(R.id.progress_root))
                },
                {
                    // Completion stops the refresh spinner and progress state.
                    RequestUiUtils.stopRefreshing(
                        findViewById<SwipeRefreshLayout>(R.id.refresh_layout),
                        findViewById<LibPlRelativeLayout>(R.id.progress_root))
                }
            ))

    }

    @SuppressLint("AutoDispose")
    private fun setEnableLoadMore(adapter: BaseQuickAdapter<*, *>, enable: Boolean) {
        adapter.setEnableLoadMore(enable)

        // Disabling leaves any earlier listener in place; each enabling call installs a fresh
        // listener.
        if (!enable) {
            return
        }

        adapter.setOnLoadMoreListener({

            this.addDisposable(
                sundryApi.sundryStockRecordItemList(this.sundryInstanceId, curPN + 1, curCPP)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        {

                            // The server's paging values replace the local ones, so the next
                            // load-more continues from this page.
                            curPN = it.pn
                            curCPP = it.cpp
                            curTotalCount = it.total_count

                            it.stock_record_items?.run { listAddAll(this) }


                            if (list.size >= curTotalCount) {//不够分页最后一页，防可能又进入加载更多
                                adapter.loadMoreEnd(true)
                                // The parent check keeps the shared footer view from being
                                // attached twice.
                                if (footer.parent == null) {
                                    adapter.addFooterView(footer)
                                }

                            }

                            this.adapter.notifyDataSetChanged()
                        },
                        {
                            // The adapter is marked as failed before the shared error handling
                            // runs.
                            adapter.loadMoreFail()
                            RequestUiUtils.handleRequestError(it,
                                findViewById<SwipeRefreshLayout>(R.id.refresh_layout),
                                findViewById<LibPlRelativeLayout>(R.id.progress_root))
                        },
                        {
                            adapter.loadMoreComplete()
                        }

                    )
            )

        }, recyclerView)

    }

    //  初始化adapter
    override fun adapter(): BaseQuickAdapter<*, *> {
        // The adapter gets a transparent header and footer spacer, plus an empty view that stays
        // off until getDataFromNet turns it on.
        val adapter = initAdapter()
        adapter.addHeaderView(DeviceUtils.createMatchWidthView(this, this.resources.getDimensionPixelSize(R.dimen.macro_header_space_dp), R.color.transparent))
        adapter.addFooterView(DeviceUtils.createMatchWidthView(this, this.resources.getDimensionPixelSize(R.dimen.macro_footer_space_dp), R.color.transparent))

        //设置空布局
        val emptyView = DeviceUtils.inflateView(this, R.layout.layout_tip_empty_magnifier)
        (emptyView.findViewById<TextView>(R.id.tv_empty_tip)).setText("暂无出入库记录")
        adapter.setEmptyView(emptyView)
        adapter.isUseEmpty(false)

        return adapter
    }

    open fun initAdapter(): BaseQuickAdapter<*, *> {

        val adapter = StockRecordAdapter(list)

        adapter.setOnItemClickListener { adapter, view, position ->

            if (position in 0..(list.size - 1)) {
                val stockRecord = list[position]
                // Only records that have a stock_record_id open the detail screen.
                stockRecord?.stock_record_id?.run {
                    StockDetailActivity.start(this@SundryStockRecordItemActivity, this)
                }
            }

        }



        return adapter
    }

    override fun initData() {

    }
}
