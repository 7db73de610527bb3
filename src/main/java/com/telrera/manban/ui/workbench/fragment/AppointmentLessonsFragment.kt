/*
 * Shows a scrolling list of appointment lesson records fetched through WorkBenchApi, with
 * pull-to-refresh, paged load-more and a tap that opens the lesson detail screen. onResume and
 * pull-to-refresh both call getDataFromNet, which reloads everything loaded so far from page 0 and
 * replaces list. setEnableLoadMore registers the listener that appends the next page. Both paths
 * share list, the adapter and the curPN, curCPP and curTotalCount paging fields, and load-more can
 * only start after a reload has filled those fields and found more records than it holds.
 */
package com.telrera.manban.ui.workbench.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.telrera.manban.R
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.decoration.DividerDecorationFactory
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.base.BaseFragment
import com.telrera.manban.ui.me.activity.custom_wechat_notify.ShowOrHideBottomNavigationTab
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.LessonDetailActivityWithTvRight
import com.telrera.manban.ui.workbench.adapter.AppointmentLessonsAdapter
import com.telrera.manban.ui.workbench.api.WorkBenchApi
import com.telrera.manban.ui.workbench.entry.AppointmentLessonsRecords
import io.github.dalbeno.libprogresslayout.showLoading
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

@SuppressLint("AutoDispose")
class AppointmentLessonsFragment : BaseFragment() {

    /**
     * 隐藏显示底部tab
     */
    private var showOrHideBottomNavigationTab: ShowOrHideBottomNavigationTab? = null

    /**
     * Built on first use from the retrofit instance the base class provides.
     */
    private val workBenchApi: WorkBenchApi by lazy {
        retrofit.create(WorkBenchApi::class.java)
    }

    private val list = mutableListOf<AppointmentLessonsRecords>()
    private val adapter: AppointmentLessonsAdapter by lazy {
        AppointmentLessonsAdapter(list).apply {
            // The empty view is attached once, but isUseEmpty(false) keeps it hidden until a
            // reload reports an empty list, so it does not appear before the first response.
            val view = DeviceUtils.inflateView(context, R.layout.layout_tip_empty_magnifier)
            view.findViewById<TextView>(R.id.tv_empty_tip).text = "暂无数据"
            this.emptyView = view
            this.isUseEmpty(false)
            this.setOnItemClickListener { adapter, view, position ->
                if (position >= 0 && position < list.size) {
                    val lesson = list[position].lesson
                    lesson?.let {
                        LessonDetailActivityWithTvRight.start(context, it.id)
                    }
                }
            }
        }

    }
    /**
     * A transparent, full-width spacer of macro_footer_space_dp height, added below the last row
     * once every record is loaded.
     */
    private val footer: View by lazy {
        DeviceUtils.createMatchWidthView(
            context,
            resources.getDimensionPixelSize(R.dimen.macro_footer_space_dp),
            R.color.transparent
        )
    }

    /**
     * All three stay -1 until the first successful reload stores the server's paging values, and
     * any one still at -1 makes the next reload fall back to a 20-item first request.
     */
    private var curPN = -1
    private var curCPP = -1
    private var curTotalCount = -1


    /**
     * 获取数据
     */
    override fun getDataFromNet() {
        super.getDataFromNet()
        // Reload every page loaded so far in a single request
        val pn = if (curPN != -1 && curCPP != -1 && curTotalCount != -1) {
            // For example, with curCPP 20 and curPN 1, pages 0 and 1 are loaded, so page 0 is
            // requested with a size of 40.
            curCPP * (curPN + 1)
        } else {
            20
        }
        addDisposable(
            workBenchApi.getWorkBenchAppointmentLessons(0, pn)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    view?.findViewById<RecyclerView>(R.id.recyclerView)!!.visibility = View.VISIBLE
                    it.appointment_timetables?.let {
                        showOrHideBottomNavigationTab?.hideBottomNavigationTabs(false)
                    } ?: kotlin.run {
                        showOrHideBottomNavigationTab?.hideBottomNavigationTabs(false)
                    }
                    if (curPN == -1 || curCPP == -1 || curTotalCount == -1) {
                        curPN = it.pn
                        curCPP = it.cpp
                        curTotalCount = it.total_count
                    } else {
                        if (it.total_count < pn) {
                            curPN = it.total_count / curCPP - 1
                            if (it.total_count % curCPP > 0) {
                                //如果有余数，那么curPN需再加一
                                curPN += 1
                            }
                        }
                        curTotalCount = it.total_count
                    }

                    list.clear()
                    it.appointment_lessons_records?.let { list.addAll(it) }
                    // The empty view is shown only when the reload returned no records.
                    adapter.isUseEmpty(list.isEmpty())
                    adapter.notifyDataSetChanged()
                    if (list.size >= curTotalCount) {
                        setEnableLoadMore(adapter, false)
                        // Checking the parent keeps repeated reloads from adding the footer twice.
                        if (footer.parent == null) {
                            adapter.addFooterView(footer)
                        }
                    } else {
                        // Enabling load-more also registers the load-more listener again.
                        setEnableLoadMore(adapter, true)
                    }
                }, {
                    RequestUiUtils.handleRequestError(
                        it,
                        view?.findViewById<SwipeRefreshLayout>(R.id.refresh_layout),
                        view?.findViewById<ViewGroup>(R.id.progress_root)
                    )
                }, {
                    RequestUiUtils.stopRefreshing(
                        view?.findViewById<SwipeRefreshLayout>(R.id.refresh_layout),
                        view?.findViewById<ViewGroup>(R.id.progress_root)
                    )
                })
        )
    }

    override fun initData() {
        val errorRetryLayout = view?.findViewById<ViewGroup>(R.id.progress_root)
        // Shows the loading state in progress_root, which the error and completion handlers in
        // getDataFromNet pass to RequestUiUtils.
        showLoading(errorRetryLayout)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement ShowOrHideBottomNavigationTab, or this cast throws.
        showOrHideBottomNavigationTab = activity as ShowOrHideBottomNavigationTab
    }

    override fun onResume() {
        super.onResume()
        // Reloads every time the fragment resumes, for instance when the user comes back from the
        // lesson detail screen.
        getDataFromNet()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<SwipeRefreshLayout>(R.id.refresh_layout).setOnRefreshListener {
            getDataFromNet()
        }
        requireView().findViewById<SwipeRefreshLayout>(R.id.refresh_layout).setColorSchemeResources(R.color.themeColor)
        requireView().findViewById<SwipeRefreshLayout>(R.id.refresh_layout).isEnabled = true

        val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        requireView().findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(
            DividerDecorationFactory.createDivider(
                context,
                layoutManager.orientation,
                R.drawable.divider_hor_h05dp_e5e5e5_l20dp_r20dp_ffffff
            )
        )
    }

    override fun layoutId(): Int {
        // This layout must contain refresh_layout, recyclerView and progress_root, which this
        // class looks up by id.
        return R.layout.fragment_appointment_lessons
    }

    private fun setEnableLoadMore(adapter: BaseQuickAdapter<*, *>, enableLoadMore: Boolean) {
        adapter.setEnableLoadMore(enableLoadMore)
        // Disabling only turns load-more off. The listener is registered only when enabling.
        if (!enableLoadMore) return
        adapter.setOnLoadMoreListener({
            addDisposable(
                workBenchApi.getWorkBenchAppointmentLessons(curPN + 1, curCPP)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        curPN = it.pn
                        curCPP = it.cpp
                        curTotalCount = it.total_count
                        list.addAll(it.appointment_lessons_records ?: mutableListOf())
                        if (list.size >= curTotalCount) {
                            // All records are loaded, so load-more ends and its view is hidden,
                            // and the spacer footer is added once.
                            adapter.loadMoreEnd(true)
                            if (footer.parent == null) {
                                adapter.addFooterView(footer)
                            }
                        } else {
                            if (list.size < curTotalCount) {
                            }
                        }
                        this@AppointmentLessonsFragment.adapter.notifyDataSetChanged()
                    }, {
                        // Marks the load-more as failed, so the adapter can offer a retry, and
                        // hands the error to the shared request-error UI.
                        adapter.loadMoreFail()
                        RequestUiUtils.handleRequestError(
                            it,
                            view?.findViewById<SwipeRefreshLayout>(R.id.refresh_layout),
                            view?.findViewById<ViewGroup>(R.id.progress_root)
                        )
                    }, {
                        adapter.loadMoreComplete()
                    })
            )
        }, view?.findViewById<RecyclerView>(R.id.recyclerView))
    }

}
