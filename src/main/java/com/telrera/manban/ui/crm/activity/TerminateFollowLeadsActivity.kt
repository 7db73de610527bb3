/*
 * Shows an organization's finished lead follow-ups in a paged, pull-to-refresh list, fetched with
 * CrmApi.crmTerminateLeads on an IO thread and applied on the main thread. Three counters hold the
 * last page index, the page size and the server total, and -1 in any of them means no response has
 * been handled yet. Load-more appends the next page using those counters. A refresh, which also
 * runs on every onResume, re-requests everything loaded so far as one page from index 0 and
 * replaces the list. Once the list reaches the total, load-more is turned off and a spacer footer
 * is added once.
 */
package com.telrera.manban.ui.crm.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.telrera.manban.R
import com.telrera.manban.api.CrmApi
import com.telrera.manban.api.bean.Leads
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ext.utils.decoration.DividerDecorationFactory
import com.telrera.manban.ui.common.base.BaseRecyclerRefreshFragActivity
import com.telrera.manban.ui.crm.adapter.CrmTerminateLeadsAdapter
import com.telrera.manban.ui.reactnative.activity.RNActivity

import io.github.dalbeno.libprogresslayout.showLoadingLayout
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

@SuppressLint("AutoDispose")
class TerminateFollowLeadsActivity : BaseRecyclerRefreshFragActivity<Leads>() {

    private val crmApi by lazy { retrofit.create(CrmApi::class.java) }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, TerminateFollowLeadsActivity::class.java))
        }
    }


    /**
     * Transparent full-width spacer, created on first use, that marks the end of the list.
     */
    private val footer by lazy {
        DeviceUtils.createMatchWidthView(
            this, resources.getDimensionPixelSize(R.dimen.macro_footer_space_dp), R.color.transparent
        )
    }
    /**
     * Zero-based index of the last loaded page; stays -1, like the two counters below, until a
     * response arrives.
     */
    private var curPN = -1
    private var curCPP = -1
    private var curTotalCount = -1

    override fun adapter(): BaseQuickAdapter<*, *> {
        return CrmTerminateLeadsAdapter(list).apply {
            DeviceUtils.inflateView(
                this@TerminateFollowLeadsActivity, R.layout.layout_tip_empty_magnifier
            ).also { it.findViewById<TextView>(R.id.tv_empty_tip).text = "还没有已完成的跟进" }
                .let { this.setEmptyView(it) }
            // The empty view stays hidden until a refresh has come back with no rows.
            this.isUseEmpty(false)
            // Requests page curPN + 1 at the current page size and appends it, so it depends on
            // getDataFromNet having filled the counters first.
            this.setOnLoadMoreListener({
                addDisposable(crmApi.crmTerminateLeads(
                    orgId,
                    curPN + 1,
                    curCPP
                ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ data ->
                    curPN = data.pn
                    curCPP = data.cpp
                    curTotalCount = data.total_count
                    data.leadsList?.let { list.addAll(it) }
                    // Example: with 20 per page and a total of 45, pages 0, 1 and 2 bring the list
                    // to 45 rows, so load-more ends and the footer is added.
                    if (list.size >= curTotalCount) {
                        loadMoreEnd(true)
                        // The parent check stops the footer being added twice across load-more and
                        // refresh.
                        if (footer.parent == null) this@apply.addFooterView(footer)
                    } else {
                        list.size
                        curTotalCount
                    }
                    adapter.notifyDataSetChanged()
                }, { e ->
                    loadMoreFail()
                    RequestUiUtils.handleRequestError(
                        e, findViewById(R.id.refresh_layout), findViewById(R.id.progress_root)
                    )
                }) { loadMoreComplete() })
            }, recyclerView)
            this.setOnItemClickListener { adapter, view, position ->
                if (position in 0 until list.size) {
                    val id = list[position].id ?: return@setOnItemClickListener
                    RNActivity.startLeadsDetailActivity(this@TerminateFollowLeadsActivity, id)
                }
            }

        }
    }


    override fun onRefresh() {
        getDataFromNet()
    }

    override fun getDataFromLastContext() {}

    override fun getDataFromNet() {
        val pn: Int
        val cpp: Int
        // The first load asks for 20 rows. After that, cpp spans every page loaded so far: curPN 2
        // and curCPP 20 give pn 3 and cpp 60, requested as page 0 so that one call refetches the
        // whole visible range.
        if (curPN == -1 || curCPP == -1 || curTotalCount == -1) {
            pn = 0
            cpp = 20
        } else {
            pn = curPN + 1
            cpp = pn * curCPP
        }
        addDisposable(
            crmApi.crmTerminateLeads(
                orgId,
                0,
                cpp
            ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ data ->
                if (curPN == -1 || curCPP == -1 || curTotalCount == -1) {
                    curPN = data.pn
                    curCPP = data.cpp
                    curTotalCount = data.total_count
                } else {
                    // When the server has fewer rows than requested, the last page index is found
                    // by ceiling division. A total of 45 with curCPP 20 gives 45/20-1 = 1, plus 1
                    // for the remainder, so 2. A total of 40 gives 1. curCPP keeps the original
                    // page size so later load-more pages line up.
                    if (data.total_count < cpp) {
                        curPN = data.total_count / curCPP - 1
                        if (data.total_count % curCPP > 0) curPN++
                    }
                    curTotalCount = data.total_count
                }
                // The list is replaced, not appended, because the response already covers every
                // loaded page; the title count is updated only when the list field is non-null.
                list.clear()
                data.leadsList?.let {
                    list.addAll(it)
                    setTitleText("已完成跟进", data.total_count)
                }
                adapter.isUseEmpty(list.isEmpty())
                adapter.notifyDataSetChanged()
                // Load-more is re-enabled whenever the refreshed list is still short of the total.
                if (list.size >= curTotalCount) {
                    adapter.setEnableLoadMore(false)
                    if (footer.parent == null) adapter.addFooterView(footer)
                } else {
                    adapter.setEnableLoadMore(true)
                }
            }, { e ->
                RequestUiUtils.handleRequestError(
                    e,
                    findViewById(R.id.refresh_layout),
                    findViewById(R.id.progress_root)
                )
            }) {
                // Runs only in the completion lambda; the error path leaves stopping the spinner
                // to handleRequestError.
                RequestUiUtils.stopRefreshing(
                    findViewById(R.id.refresh_layout), findViewById(R.id.progress_root)
                )
            }
        )
    }

    override fun initData() {}

    override fun initDefCallOrder() {
        initStatusBar()
        getDataFromLastContext()
        initTitleGroup()
        initRecyclerView()
        initOtherView()
        initData()
        // The loading layout is shown after the status bar, title and list have been set up.
        showLoadingLayout(progressRoot, R.id.fl_title_group)
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        recyclerView?.apply {
            // The divider orientation follows the layout manager's orientation.
            this.addItemDecoration(
                DividerDecorationFactory.createDivider(
                    this@TerminateFollowLeadsActivity,
                    this@TerminateFollowLeadsActivity.layoutManager.orientation,
                    R.drawable.divider_hor_h05dp_e5e5e5_l20dp_r20dp_ffffff
                )
            )
        }
    }

    override fun initStatusBar() {
        statusBarPlaceholder?.let {
            StatusBarUtils.setupStatusBar(
                this,
                StatusBarStyle.LIGHT,
                it,
                R.color.colorffffff,
                R.color.color2D000000
            )
        }
    }

    override fun layoutId(): Int {
        return R.layout.activity_base_refresh_with_statusbar_ivleft_tvright_no_title_divider
    }

    override fun initTitleGroup() {
        super.initTitleGroup()
        setTitleText("已完成跟进", null)
    }


    private fun setTitleText(title: String, num: Int?) {
        // Without a number only the bare title is shown, as before the first response.
        tvTitle?.text = if (num == null) title else "$title($num)"
    }

    override fun onResume() {
        super.onResume()
        // Refreshes each time the screen comes back to the foreground, for example from the detail
        // screen, keeping as many rows as were already loaded.
        getDataFromNet()
    }
}
