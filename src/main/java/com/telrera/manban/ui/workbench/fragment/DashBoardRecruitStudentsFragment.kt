/*
 * Shows a recruitment dashboard for the time window held in startTime and endTime: a two-column
 * grid of summary boxes and a pie chart of where new leads come from. Each resume, and each
 * refreshByIndex call with a new window, runs mergeGetDataFromNet. It sends both API requests on
 * the IO scheduler and fills the shared lists on the main thread as each answer arrives. The
 * merged stream passes its first error, or its completion once both requests finish, to
 * RequestUiUtils, which stops the loading layout and any swipe refresh.
 */
package com.telrera.manban.ui.workbench.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.openxu.cview.chart.piechart.PieChartLayout
import com.telrera.manban.R
import com.telrera.manban.ext.utils.ViewUtils
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.image.CollectionUtils
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.base.BaseFragment
import com.telrera.manban.ui.workbench.adapter.DashBoardBaseInfoAdapter
import com.telrera.manban.ui.workbench.api.DashBoardApi
import com.telrera.manban.ui.workbench.entry.DashBoardBaseInfo
import com.telrera.manban.ui.workbench.entry.Consume
import com.telrera.manban.ui.workbench.entry.PieBean
import com.telrera.manban.ui.workbench.util.TimeFilterUtil
import com.umeng.socialize.utils.DeviceConfigInternal
import io.github.dalbeno.libprogresslayout.showLoading
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.functions.Functions
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_bash_board_recruit_students.*

class DashBoardRecruitStudentsFragment : BaseFragment() {

    // Sent as the first argument of getDashBoardBaseInfo to select which dashboard's boxes come
    // back.
    private val dashboardType = "recruit_students" //看板表类型 会课、招生 、互动
    private val dashBoardApi by lazy { retrofit.create(DashBoardApi::class.java) }
    private val list = ArrayList<DashBoardBaseInfo>() //通用的结构 上面N个框框
    private val listByStudentConversion = ArrayList<Consume>() //通用的的柱状图

    private val listByLeadsDistribution = ArrayList<PieBean>() //线索渠道分布
    override fun layoutId(): Int = R.layout.fragment_bash_board_recruit_students

    // Unix seconds, e.g. a day start of 1700000000000 ms becomes "1700000000".
    var startTime: String = (TimeFilterUtil.getDayBegin().time / 1000).toString() //不定参，用来控制查看哪一天
    // The day end in seconds plus one second, sent as the upper bound of both requests.
    var endTime: String =  (TimeFilterUtil.getDayEnd().time / 1000 + 1).toString() //不定参，用来控制查看哪一天

    // Built on first use, which is in onViewCreated. The empty tip stays off until a response
    // arrives, so no "no data" text flashes before the first load.
    private val baseInfoadapter: DashBoardBaseInfoAdapter by lazy {
        val dashBoardBaseInfoAdapter = DashBoardBaseInfoAdapter(list)
        val emptyView = DeviceUtils.inflateView(context, R.layout.layout_tip_empty_only_text)
        val tvEmptyTip = emptyView.findViewById<TextView>(R.id.tv_empty_tip)
        tvEmptyTip.text = "暂无数据"
        dashBoardBaseInfoAdapter.emptyView = emptyView
        dashBoardBaseInfoAdapter.isUseEmpty(false)
        dashBoardBaseInfoAdapter
    }

    override fun initData() {
        // The loading state is cleared by RequestUiUtils when the merged requests complete or
        // fail.
        progress_root.showLoading()//开始拉数据，显示loading
    }
    override fun getDataFromNet() {
        super.getDataFromNet()
        mergeGetDataFromNet(null)//合并拉数据
    }

    /**
     * 支持分批次更新，支持合并在一起，一起更新
     */
    @SuppressLint("AutoDispose")
    fun mergeGetDataFromNet(layout: SwipeRefreshLayout?) {

        //上面数据拉取
        val NET_TASK_ID_2 = dashBoardApi.getDashBoardBaseInfo(dashboardType,startTime,endTime)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    // Clearing first makes each refresh replace the boxes instead of appending to
                    // them; a null dashboards field leaves the list empty.
                    list.clear()
                    it.dashboards?.let {
                        list.addAll(it)
                    }
                    // The empty tip shows only when the latest response had no boxes.
                    baseInfoadapter.isUseEmpty(list.isEmpty())
                    baseInfoadapter.notifyDataSetChanged()
                }





        //线索渠道分布,饼状图拉数据
        val NET_TASK_ID_3 = dashBoardApi.getDashBoardNewLeadsSourceDistribution(startTime,endTime)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnNext { it ->
                    listByLeadsDistribution.clear()
                    // A null distribution is treated as an empty one, which leads to the empty
                    // group below.
                    it.new_leads_source_distribution.orEmpty().let { listarr->
                        listarr.forEach {
                            // A non-numeric x gives a null value rather than throwing.
                            val bean = PieBean(it.x?.toFloatOrNull(), it.y)
                            listByLeadsDistribution.add(bean)
                        }
                        //有数据，饼状图要显示

                        if (CollectionUtils.isEmpty(listByLeadsDistribution)){
                            llEmptyGroup.visibility = View.VISIBLE
                            pieChart4.visibility = View.GONE
                            return@doOnNext
                        }
                        llEmptyGroup.visibility = View.GONE
                        pieChart4.visibility = View.VISIBLE
                        pieChart4.ringWidth = ViewUtils.dpToPx(context, 20F)
                        pieChart4.tagModul = PieChartLayout.TAG_MODUL.MODUL_LABLE
                        pieChart4.isLoading = false
                        pieChart4.setChartData(PieBean::class.java, "Numner", "Name", listByLeadsDistribution, null)

                    }
                }




        // Set before subscribing so the chart shows loading until slices arrive; only a non-empty
        // response sets it back to false.
        pieChart4.isLoading = true
        // Both requests are subscribed at once and the emitted items are ignored, since doOnNext
        // already updates the views. An error from either request ends the merged stream.
        addDisposable(
                Observable
                        .mergeArray(NET_TASK_ID_2
                                ,NET_TASK_ID_3)
                        .subscribe(Functions.emptyConsumer(), {
                            RequestUiUtils.handleRequestError(it, layout, progress_root)
                        }, {
                            RequestUiUtils.stopRefreshing(layout, progress_root)

                        })
        )
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Two boxes per row.
        val layoutManager = GridLayoutManager(DeviceConfigInternal.context, 2)
        recyclerViewBaseInfo.layoutManager = layoutManager
        recyclerViewBaseInfo.adapter = baseInfoadapter
        baseInfoadapter.notifyDataSetChanged()
    }

    //fragment显示时拉数据
    override fun onResume() {
        super.onResume()
        // Reloads every time the fragment resumes, using whatever window was last stored.
        getDataFromNet()
    }

    // Stores the new window before reloading, so later resumes keep using it.
    fun refreshByIndex(startTime: String, endTime: String, layout: SwipeRefreshLayout?) {
        this.startTime  = startTime
        this.endTime  = endTime
        mergeGetDataFromNet(layout)
    }

}
