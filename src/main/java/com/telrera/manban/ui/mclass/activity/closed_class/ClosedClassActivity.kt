/*
 * Shows a paged list of closed classes grouped under period header rows, using the pull-to-refresh
 * and recycler setup from the base activity. getDataFromNet loads the first page, or reloads every
 * page seen so far as one request on refresh, then rebuilds the list. The load-more listener
 * fetches the next page and appends it. curPN, curCPP and curTotalCount hold the paging state for
 * both paths, and headerSet keeps each period header to a single row. The course count used to
 * decide when loading ends is the list size minus the number of header rows.
 */
package com.telrera.manban.ui.mclass.activity.closed_class

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.telrera.manban.R
import com.telrera.manban.api.ClassesApi
import com.telrera.manban.api.bean.ClassCourse
import com.telrera.manban.api.bean.base.CourseList
import com.telrera.manban.api.bean.base.CoursePeriods
import com.telrera.manban.api.bean.base.MClass
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ext.utils.DecorationUtils
import com.telrera.manban.ui.common.base.BaseRecyclerRefreshFragActivity
import com.telrera.manban.ui.mclass.adapter.ClassesAdapter

import io.github.dalbeno.libprogresslayout.LibPlRelativeLayout
import io.github.dalbeno.libprogresslayout.showLoadingLayout

import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

class ClosedClassActivity : BaseRecyclerRefreshFragActivity<ClassCourse>() {

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, ClosedClassActivity::class.java))
        }
    }

    /**
     * Built lazily from the base class's retrofit, so it is created on the first request.
     */
    private val classesApi by lazy { retrofit.create(ClassesApi::class.java) }

    override fun layoutId(): Int {
        return R.layout.activity_base_refresh_with_statusbar_ivleft_tvright_no_title_divider
    }

    override fun initDefCallOrder() {
        super.initDefCallOrder()
        // Runs after the base setup and shows the loading state on progressRoot until the first
        // response arrives.
        progressRoot.showLoadingLayout(R.id.fl_title_group)
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        //添加分割线
        recyclerView?.addItemDecoration(
                DecorationUtils.createDividerDecoration(
                        this,
                        layoutManager.orientation,
                        R.drawable.divider_hor_h05dp_e5e5e5_l20dp_r20dp_ffffff
                )
        )
    }

    /**
     * A transparent spacer of macro_footer_space_dp height. It is one shared view, so each add is
     * guarded by a parent check to stop it being attached twice.
     */
    private val footer by lazy {
        DeviceUtils.createMatchWidthView(
                this,
                resources.getDimensionPixelSize(R.dimen.macro_footer_space_dp),
                R.color.transparent
        )
    }

    /**
     * The paging state stays at -1 until the first successful load. If any of the three fields is
     * still -1, getDataFromNet takes the first-load path.
     */
    private var curPN = -1//正常接口返回
    private var curCPP = -1//正常接口返回
    private var curTotalCount = -1//正常接口返回
    /**
     * Holds every header key added since the last clear, so a period that spans two pages gets
     * only one header row.
     */
    private val headerSet = mutableSetOf<String>()//标头
    override fun adapter(): BaseQuickAdapter<*, *> {
        val adapter = ClassesAdapter(list).apply {
            // A 1px transparent header row at the top of the list.
            addHeaderView(DeviceUtils.createMatchWidthView(this@ClosedClassActivity, 1, R.color.transparent))
            addFooterView(footer)
            val emptyView = DeviceUtils.inflateView(this@ClosedClassActivity, R.layout.layout_tip_empty_magnifier).apply {
                findViewById<TextView>(R.id.tv_empty_tip).text = "暂无已完结班级"
            }
            setEmptyView(emptyView)
            // Keeps the empty tip hidden until a response arrives and shows the list is really
            // empty.
            isUseEmpty(false)
        }

        return adapter
    }

    /**
     * Appends to the shared list without clearing it. Each period adds its header row only when
     * the key is new, then adds its courses.
     */
    private fun addList(list: CourseList) {
        list.periods?.forEach { it: CoursePeriods ->
            //标头
            val headerKey = "${it.period_str} : ${it.total_closed_count}个完结"
            // add returns false for a key already in the set, so a repeated period header is
            // skipped.
            if (headerSet.add(headerKey)) {

                val mClass = ClassCourse().apply {
                    header_str = headerKey
                    classCourseType = MClass.ClassType.classTypeGroupHeaderByMonth
                }
                this@ClosedClassActivity.list.add(mClass)

            }

            it.list?.forEach {
                val curClassType = it.classCourseType
                val typeClass = it.type
                // Only the two known type keys set classCourseType. A course with any other type
                // keeps its existing classCourseType.
                when (typeClass) {
                    MClass.ClassType.classType1v1.typeKey -> {
                        //一对一
                        it.classCourseType = MClass.ClassType.classType1v1
                    }
                    MClass.ClassType.classTypeGroup.typeKey -> {
                        //小组课
                        it.classCourseType = MClass.ClassType.classTypeGroup
                    }
                }
                this@ClosedClassActivity.list.add(it)
            }
        }

    }

    override fun getDataFromNet() {
        // These locals shadow the fields of the same names. That is why the callback below writes
        // the fields through this@ClosedClassActivity.
        val curPN: Int
        val curCPP: Int
        val size: Int
        // First load asks for page 0 with 10 items. A refresh asks for one page 0 that holds
        // everything loaded so far. For example, curPN 2 and curCPP 10 give a size of 30.
        if (this.curPN == -1 || this.curCPP == -1 || curTotalCount == -1) {
            curPN = 0
            curCPP = 10
            size = 10
        } else {
            curPN = 0
            size = (this.curPN + 1) * this.curCPP
            curCPP = size
        }
        addDisposable(
                classesApi
                        .showClassesClosed(curPN, curCPP)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            // Copies the server's page number, page size and total. Later
                            // load-more calls continue from these.
                            if (this@ClosedClassActivity.curPN == -1 || this@ClosedClassActivity.curCPP == -1 || curTotalCount == -1) {//第一次加载时 走这里
                                this@ClosedClassActivity.curPN = it.pn
                                this@ClosedClassActivity.curCPP = it.cpp
                                curTotalCount = it.total_count
                            } else {//刷新时 走这里
                                // curCPP keeps the old page size here. Only curPN is fitted to the
                                // new total.
                                if (it.total_count < size) {//总数比请求个数size小时 按总数重新计算页码
                                    // With curCPP 10, a total of 25 gives 25/10-1 = 1. The
                                    // remainder of 5 then raises it to 2. A total of 0 gives -1,
                                    // so the next refresh takes the first-load path again.
                                    this@ClosedClassActivity.curPN = it.total_count / this@ClosedClassActivity.curCPP - 1
                                    if (it.total_count % this@ClosedClassActivity.curCPP > 0) {//总数不是一页个数的整数倍时 多一页
                                        this@ClosedClassActivity.curPN++
                                    }
                                }

                                curTotalCount = it.total_count
                            }

                            //加载
                            list.clear()
                            // Cleared along with the list so the headers are rebuilt from this
                            // response.
                            headerSet.clear()
                            addList(it)
                            adapter.isUseEmpty(list.isEmpty())

                            adapter.notifyDataSetChanged()

                            // Header rows are subtracted, so only courses are compared with the
                            // total. When every course is loaded, load-more is switched off and
                            // the spacer footer is shown.
                            if (list.size - headerSet.size >= curTotalCount){//数据列表课数大于等于总课数时 说明已经获得了全部信息
                                setEnableLoadMore(adapter, false)
                                if (footer.parent == null) {
                                    adapter.addFooterView(footer)//底部背景
                                }
                            } else {
                                setEnableLoadMore(adapter, true)
                                // While more pages remain, the spacer footer is removed so it does
                                // not sit above the load-more row.
                                adapter.removeAllFooterView()
                            }
                            adapter.isUseEmpty(list.isEmpty())
                        }, {
                            // On failure the list keeps its previous contents. Handling is passed
                            // to RequestUiUtils together with the refresh and progress views.
                            RequestUiUtils.handleRequestError(
                                    it,
                                    findViewById<SwipeRefreshLayout>(R.id.refresh_layout),
                                    findViewById<LibPlRelativeLayout>(R.id.progress_root)
                            )
                        }, {
                            // Runs only after a successful response, and stops the refresh and
                            // loading indicators.
                            RequestUiUtils.stopRefreshing(
                                    findViewById<SwipeRefreshLayout>(R.id.refresh_layout),
                                    findViewById<LibPlRelativeLayout>(R.id.progress_root)
                            )
                        })

        )
    }

    /**
     * A pull-to-refresh reuses getDataFromNet, which refetches all loaded pages at once rather
     * than only the first.
     */
    override fun onRefresh() {
        getDataFromNet()
    }

    /**
     * Disabling only turns the flag off. Enabling also registers a listener that requests the page
     * after curPN.
     */
    private fun setEnableLoadMore(adapter: BaseQuickAdapter<*, *>, enable: Boolean) {
        adapter.setEnableLoadMore(enable)
        if (!enable) return

        adapter.setOnLoadMoreListener({
            addDisposable(
                    classesApi
                            .showClassesClosed(curPN + 1, curCPP)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({ courseList: CourseList ->

                                //重置
                                curPN = courseList.pn
                                curCPP = courseList.cpp
                                curTotalCount = courseList.total_count

                                // Appends to the current list. headerSet drops a period header
                                // that an earlier page already added.
                                this.addList(courseList)

                                if (list.size - headerSet.size >= curTotalCount) {//数据列表课数大于等于总课数时 说明已经获得了全部信息
                                    // Ends loading once every course is present. The true argument
                                    // hides the end-of-list view, and the spacer footer is shown
                                    // instead.
                                    adapter.loadMoreEnd(true)
                                    if (footer.parent == null) {
                                        adapter.addFooterView(footer)//底部背景
                                    }
                                }
                                this.adapter.notifyDataSetChanged()
                            }, {
                                // Lets the adapter show its retry state for the failed page, in
                                // addition to the shared error handling.
                                adapter.loadMoreFail()
                                RequestUiUtils.handleRequestError(
                                        it,
                                        findViewById<SwipeRefreshLayout>(R.id.refresh_layout),
                                        findViewById<LibPlRelativeLayout>(R.id.progress_root)
                                )
                            }, {
                                adapter.loadMoreComplete()
                            })
            )


        }, recyclerView)
    }

    override fun initStatusBar() {
        // Styles the status bar only when the layout provides a placeholder view.
        statusBarPlaceholder?.let {
            StatusBarUtils.setupStatusBar(this, StatusBarStyle.LIGHT, it, R.color.colorffffff, R.color.color2D000000)
        }
    }

    override fun initTitleGroup() {
        super.initTitleGroup()
        // Sets the fixed title after the base title group setup.
        tvTitle?.text = "已完结班级"
    }

    override fun getDataFromLastContext() {

    }

    override fun initData() {

    }
}
