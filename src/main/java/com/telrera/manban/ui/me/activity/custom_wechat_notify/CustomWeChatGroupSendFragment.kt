/*
 * Shows an organisation's history of group-send messages as a paged list with pull-to-refresh and
 * load-more, and opens a message's detail screen on tap. getDataFromNet runs on every resume and
 * refresh. It refetches, starting at page 0, all rows loaded so far in one request, then replaces
 * the list and decides whether load-more stays on. The load-more listener fetches page curPN + 1
 * with size curCPP and appends it. While the fragment is started it is registered on EventBus, and
 * a CustomWeChatGroupSendFragmentMsgEvent opens the new group-send screen.
 */
package com.telrera.manban.ui.me.activity.custom_wechat_notify

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.telrera.manban.R
import com.telrera.manban.api.OrgApi
import com.telrera.manban.api.bean.WcMass
import com.telrera.manban.api.bean.WcMassList
import com.telrera.manban.app.MbApplication
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.decoration.DividerDecorationFactory
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.base.BaseRecyclerRefreshV4Fragment
import com.telrera.manban.ui.me.activity.custom_wechat_notify.adapter.CustomWeChatGroupSendAdapter
import io.github.dalbeno.libprogresslayout.showLoading
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@SuppressLint("AutoDispose")
class CustomWeChatGroupSendFragment : BaseRecyclerRefreshV4Fragment<WcMass>() {
    private val orgApi: OrgApi by lazy {
        retrofit.create(OrgApi::class.java)
    }

    /**
     * Paging state shared by both requests: last loaded page index, page size and server total.
     * While any is still -1, no response has been stored, so getDataFromNet falls back to its
     * default size.
     */
    protected var curPN = -1
    protected var curCPP = -1
    protected var curTotalCount = -1

    /**
     * 设置footer尾部
     */
    private val footer: View by lazy {
        DeviceUtils.createMatchWidthView(
                context,
                resources.getDimensionPixelSize(R.dimen.macro_footer_space_dp),
                R.color.transparent
        )
    }

    override fun layoutId() = R.layout.layout_include_pl_relative_refresh_recycler_view
    override fun adapter(): BaseQuickAdapter<*, *> {
        val adapter = CustomWeChatGroupSendAdapter(list)
        val emptyView = DeviceUtils.inflateView(context, R.layout.layout_tip_empty_magnifier)
        emptyView.findViewById<TextView>(R.id.tv_empty_tip).text = "暂无历史群发消息"
        adapter.setEmptyView(emptyView)
        // Kept off until a response arrives, so the empty tip does not appear before the first
        // load; getDataFromNet turns it on only when the list comes back empty.
        adapter.isUseEmpty(false)  //是否开启内容为空布局显示
        adapter.setOnItemClickListener { _, _, position ->
            if (position < 0 || position >= list.size) return@setOnItemClickListener
            val clickItem = list[position] ?: return@setOnItemClickListener
            clickItem.id?.let { id ->
                GroupSendMsgDetailActivity.start(requireContext(), id.toInt())
            }
        }
        return adapter
    }

    /**
     * Size is the number of rows already covered, so a refresh keeps the user's scroll depth. For
     * example, with curPN 2 and curCPP 20 it asks for 60 rows from page 0; before any response it
     * asks for 20.
     */
    override fun getDataFromNet() {
        val cpp: Int
        if (curPN != -1 && curCPP != -1 && curTotalCount != -1) {
            cpp = (curPN + 1) * curCPP//一次取回已加载的全部页
        } else {
            cpp = 20
        }
        addDisposable(
                orgApi.getOrgOfficialAccountGroupSendRecord(0, cpp)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ wcMsgList: WcMassList ->
                            if (curPN != -1 && curCPP != -1 && curTotalCount != -1) {
                                // If fewer rows exist than were requested, curPN becomes the index
                                // of the real last page. For example, total 45 with size 20 gives
                                // 45 / 20 - 1 = 1, and the remainder 5 raises it to 2; total 40
                                // stays at 1.
                                if (wcMsgList.total_count < cpp) {
                                    curPN = wcMsgList.total_count / curCPP - 1
                                    if (wcMsgList.total_count % curCPP > 0) {
                                        curPN += 1
                                    }
                                }
                                // curCPP is not taken from this response because the response's
                                // page size is the enlarged refresh size, not the normal page
                                // size.
                                curTotalCount = wcMsgList.total_count
                            } else {
                                // The first response sets the page index, page size and total that
                                // later load-more calls use.
                                curPN = wcMsgList.pn
                                curCPP = wcMsgList.cpp
                                curTotalCount = wcMsgList.total_count
                            }
                            // Replacing instead of appending keeps repeated refreshes and resumes
                            // from duplicating rows.
                            list.clear()
                            wcMsgList.wechat_masses?.let { list.addAll(it) }
                            adapter.isUseEmpty(list.isEmpty())
                            adapter.notifyDataSetChanged()
                            //当前集合的数量已经大于或等于总数量，不可以上拉加载更多。
                            if (list.size >= curTotalCount) {
                                // Load-more is switched off and the footer is added; otherwise
                                // load-more is re-enabled, which registers the listener again.
                                setEnableLoadMore(adapter, false)
                                if (footer.parent == null) {
                                    adapter.addFooterView(footer)
                                }
                            } else {
                                setEnableLoadMore(adapter, true)
                            }
                        }, {
                            // Failure marks any pending load-more as failed and hands the error to
                            // the shared request UI handler.
                            adapter.loadMoreFail()
                            RequestUiUtils.handleRequestError(it, refreshLayout, progressRoot)
                        }, {
                            adapter.loadMoreComplete()
                            RequestUiUtils.stopRefreshing(refreshLayout, progressRoot)
                        })
        )
    }

    override fun getDataFromLastContext() {

    }

    /**
     * Runs getDataFromLastContext before the view setup. initData is empty, so the first fetch
     * comes from onResume.
     */
    override fun initDefCallOrder(rootView: View?) {
        getDataFromLastContext()
        initRecyclerView()  //初始化RecycleView
        initOtherView(rootView)//初始化其他的View
        initData()  //初始化数据
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        recyclerView?.addItemDecoration(
                DividerDecorationFactory.create(
                        context,
                        layoutManager.orientation,
                        R.drawable.divider_hor_h12dp_transparent_no_padding
                )
        )
    }

    override fun initData() {

    }

    /**
     * 设置是否可以上拉加载更多
     */
    private fun setEnableLoadMore(adapter: BaseQuickAdapter<*, *>, enable: Boolean) {
        adapter.setEnableLoadMore(enable)
        // Disabling leaves the existing listener in place and only turns the feature off.
        if (!enable) return
        adapter.setOnLoadMoreListener({
            if (orgId < 0) return@setOnLoadMoreListener
            // The response's pn, cpp and total overwrite the paging state, and its rows are
            // appended after the current list.
            addDisposable(
                    orgApi.getOrgOfficialAccountGroupSendRecord(curPN + 1, curCPP)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({
                                curPN = it.pn
                                curCPP = it.cpp
                                curTotalCount = it.total_count
                                it.wechat_masses?.let { list.addAll(it) }
                                if (list.size >= curTotalCount) {
                                    // Every row is now loaded, so load-more ends and the footer is
                                    // added once.
                                    adapter.loadMoreEnd(true)
                                    if (footer.parent == null) {
                                        adapter.addFooterView(footer)
                                    }
                                } else {
                                    val flag = list.size >= curTotalCount
                                }
                                this@CustomWeChatGroupSendFragment.adapter.notifyDataSetChanged()
                            }, {
                                adapter.loadMoreFail()
                                // The views are looked up through view, so null is passed when the
                                // fragment has no view.
                                RequestUiUtils.handleRequestError(
                                        it,
                                        view?.findViewById<SwipeRefreshLayout>(R.id.refresh_layout),
                                        view?.findViewById<ViewGroup>(R.id.progress_root)
                                )
                            }, {
                                adapter.loadMoreComplete()
                            })
            )
        }, recyclerView)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: CustomWeChatGroupSendFragmentMsgEvent?) {
        event?:return
        // Falls back to the application context when the fragment is not attached.
        val activity = context?:MbApplication.getMbApplication().applicationContext
        NewGroupSendMsgActivity.start(activity)
    }

    override fun onRefresh() {
        getDataFromNet()
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so returning from the detail or new-message screen shows
        // current data at the same depth.
        getDataFromNet()
    }

    override fun onStart() {
        super.onStart()
        // Registered only between onStart and onStop, so events posted while the fragment is
        // stopped are not handled here.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Shows the loading state before the first fetch, which is started from onResume.
        this.view?.findViewById<ViewGroup>(R.id.progress_root)?.showLoading()
    }
}
