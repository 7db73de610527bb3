/*
 * Shows a paged list of assignments that can be filtered by teacher, class and time range,
 * searched, and opened for detail or creation. Each filter popup, or the class picker result,
 * writes a filter field (filterTeacherId, classId, startTimeStr/endTimeStr) and then calls
 * getDataFromNet. That method reloads from page 0 and, alongside, rebuilds the teacher list used
 * by the teacher popup. curPN, curCPP and curTotalCount carry paging state from getDataFromNet to
 * the load-more listener installed by setEnableLoadMore, which appends further pages to the same
 * list. onResume calls getDataFromNet, so the list is refetched every time the screen comes back
 * to the front.
 */
package com.telrera.manban.ui.workbench.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import com.lxj.xpopup.interfaces.SimpleCallback
import com.telrera.manban.R
import com.telrera.manban.api.MomentsApi
import com.telrera.manban.api.OrgApi
import com.telrera.manban.api.OtherApi
import com.telrera.manban.api.bean.LeadsFilters
import com.telrera.manban.api.bean.user_old.Teacher
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.DrawableUtils
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ext.utils.DecorationUtils
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.base.BaseSwipeRefreshFragActivity
import com.telrera.manban.ui.common.dialog.TimeSel.FullScreenTimeSel
import com.telrera.manban.ui.common.dialog.bottom_menu_dialog.BottomMenuDialogX
import com.telrera.manban.ui.crm.popup.FilterPopup
import com.telrera.manban.ui.crm.popup.TeacherListFilterAdapter
import com.telrera.manban.ui.crm.popup.TeacherStudentCircleRightFilterAdapter
import com.telrera.manban.ui.mclass.activity.SelClassActivity
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.DetailAssignmentActivity
import com.telrera.manban.ui.util.DateToggleStampUtil
import com.telrera.manban.ui.workbench.adapter.AssignmentsAdapter
import com.telrera.manban.ui.workbench.entry.Assignment
import com.telrera.manban.ui.workbench.entry.AssignmentsDetail
import com.telrera.manban.ui.workbench.popup.SearchPopupByAssignment
import com.telrera.manban.ui.workbench.util.TimeFilterUtil
import io.github.dalbeno.libprogresslayout.LibPlRelativeLayout
import io.github.dalbeno.libprogresslayout.isLoadingVisible
import io.github.dalbeno.libprogresslayout.showLoading
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList

/**
 * 作业管理
 */
@SuppressLint("AutoDispose")
class AssignmentsActivity : BaseSwipeRefreshFragActivity() {

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK, so the context passed in does not have to be an Activity.
     */
    companion object {
        fun start(context: Context) {
            val intent = Intent(context, AssignmentsActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }


    /**
     * Each API interface is created from the inherited retrofit instance on first use. Both the
     * first-page fetch and load-more use momentsApi.
     */
    private val momentsApi by lazy {
        retrofit.create(MomentsApi::class.java)
    }

    private val orgApi by lazy {
        retrofit.create(OrgApi::class.java)
    }

    private val otherApi by lazy {
        retrofit.create(OtherApi::class.java)
    }

    /**
     * Backs the main adapter. getDataFromNet clears it and refills it, while load-more appends to
     * it. Its size is compared with curTotalCount to decide when paging stops.
     */
    private val list = mutableListOf<Assignment>()

    /**
     * classId is the comma-joined form of the selected class ids that is sent to the API, for
     * example ids 3 and 7 become "3,7". classIds holds the same ids, and they are handed back to
     * SelClassActivity to preselect them.
     */
    private var classId: String? = null
    private val classIds = mutableSetOf<Int>()

    /**
     * 上课老师筛选
     */
    private var filterTeacherId: String? = null

    /**
     * Paging state from the server. A value of -1 means no page has been loaded yet, and
     * getDataFromNet then asks for the default page size of 20. curPN is a 0-based page index
     * measured in curCPP-sized pages.
     */
    private var curPN = -1
    private var curCPP = -1
    private var curTotalCount = -1

    /**
     * Time filter bounds, as strings of seconds since the epoch. When both are null, no time limit
     * is sent.
     */
    private var startTimeStr: String? = null
    private var endTimeStr: String? = null

    /**
     * These labels are both shown in the bottom menu and matched by equality in its listener, so
     * each pair of uses must stay identical.
     */
    private val itemNormalAssignment = "普通作业"
    private val itemDakaAssignment = "定期打卡作业"

    /**
     * Options of the time popup. The subFilterPopup listener picks a time range by comparing the
     * tapped text with these values.
     */
    private val itemUnlimited = "不限"
    private val itemToday = "今日"
    private val itemYesterday = "昨日"
    private val itemThisWeek = "本周"
    private val itemLastWeek = "上周"
    private val itemCustom = "自定义"

    /**
     * Filled by SearchPopupByAssignment and shown through searchAdapter, which wraps this same
     * list.
     */
    private val searchList = ArrayList<Assignment>()
    private var searchPopup: SearchPopupByAssignment? = null

    /**
     * A click opens the detail page for that result. The index check and the null check on id skip
     * stale positions and items that have no id, and the id is converted with toInt.
     */
    private val searchAdapter by lazy {
        val adapter = AssignmentsAdapter(searchList)
        adapter.setOnItemClickListener { _, _, position ->
            //跳转作业详情页
            if (position in searchList.indices) {
                searchList[position].id?.also { id ->
                    DetailAssignmentActivity.start(this, id.toInt())
                }
            }
        }
        adapter
    }

    /**
     * The empty tip is switched off here, so it cannot appear before the first response.
     * getDataFromNet switches it on only when the loaded list is empty.
     */
    private val adapter by lazy {
        val adapter = AssignmentsAdapter(list)
        val emptyView = DeviceUtils.inflate(this, R.layout.layout_tip_empty_magnifier)
        (emptyView.findViewById<TextView>(R.id.tv_empty_tip)).text = "暂无作业任务"
        adapter.setEmptyView(emptyView)
        adapter.isUseEmpty(false)
        adapter.setOnItemClickListener { _, _, position ->
            //跳转作业详情页
            if (position in list.indices) {
                list[position].id?.also { id ->
                    DetailAssignmentActivity.start(this, id.toInt())
                }
            }
        }
        adapter
    }
    /**
     * A spacer added below the last item once every item is loaded. The parent check keeps it from
     * being added twice when the end is reached again.
     */
    private val footer by lazy { DeviceUtils.createSpaceView(this, resources.getDimensionPixelSize(R.dimen.macro_footer_space_dp), R.color.transparent) }


    /**
     * 所有的老师
     */
    private val filterTeacherList: MutableList<Teacher> = mutableListOf()

    /**
     * The teacher popup is anchored under the filter bar and limited to 60% of the screen height.
     * Its list is filterTeacherList itself, so rebuilding that list and calling
     * notifyDataSetChanged updates the popup.
     */
    private val teacherListFilterPopup: FilterPopup<Teacher> by lazy {
        val mainTypePopup = XPopup.Builder(this)
            .atView(findViewById<LinearLayout>(R.id.ll_filter_group))
            .setPopupCallback(object : SimpleCallback() {
                // The arrow on the left filter label points up while the popup is open and points
                // down again on dismiss.
                override fun beforeShow() {
                    super.beforeShow()
                    setTvTopTriangle(findViewById(R.id.tv_filter_left))
                }

                override fun beforeDismiss() {
                    super.beforeDismiss()
                }

                // The refetch is put off until the popup has closed, and it runs only if the
                // listener recorded a changed selection. isSelected is set before
                // refreshRightPanel, which clears it again when the unlimited entry was picked.
                override fun onDismiss() {
                    super.onDismiss()
                    setTvBottomTriangle(findViewById(R.id.tv_filter_left))
                    if (teacherFilterNeedRefresh) {
                        teacherFilterNeedRefresh = false
                        findViewById<TextView>(R.id.tv_filter_left).isSelected = true
                        refreshRightPanel()
                        getDataFromNet()
                    }
                }
            })
            .maxHeight((DeviceUtils.getScreenHeight(this) * 0.6).toInt())
            .asCustom(FilterPopup(this, filterTeacherList, TeacherListFilterAdapter(filterTeacherList)))
                as FilterPopup<Teacher>


        // Tapping the entry that is already selected changes nothing and needs no reload. The 200
        // ms delay lets the redrawn selection show before the popup closes.
        mainTypePopup.setListener { adapter, view, position ->
            val item = mainTypePopup.list[position]
            val myAdapter = mainTypePopup.adapter as TeacherListFilterAdapter
            if (item == myAdapter.curSelItem) {
                //什么都不做
                teacherFilterNeedRefresh = false
            } else {
                myAdapter.curSelItem = item
                teacherFilterNeedRefresh = true
            }
            adapter?.notifyDataSetChanged()
            view?.postDelayed({
                mainTypePopup.dismiss() //200 mls 之后关闭
            }, 200)
        }
        mainTypePopup
    }

    /**
     * The time-range popup has the same anchor and height limit as the teacher popup. Its entries
     * are the six fixed labels above.
     */
    private val subFilterPopup by lazy {
        val listSubNames = mutableListOf(itemUnlimited, itemToday, itemYesterday, itemThisWeek, itemLastWeek, itemCustom)
        val popupAdapter = TeacherStudentCircleRightFilterAdapter(listSubNames)

        //时间筛选弹出列表 弹出框设置
        val subFilterPopup = XPopup.Builder(this)
            .atView(findViewById<LinearLayout>(R.id.ll_filter_group))
            .setPopupCallback(object : SimpleCallback() {
                override fun beforeShow() {
                    super.beforeShow()
                    setTvTopTriangle(findViewById(R.id.tv_filter_right))
                }

                override fun beforeDismiss() {
                    super.beforeDismiss()
                }

                override fun onDismiss() {
                    super.onDismiss()
                    setTvBottomTriangle(findViewById(R.id.tv_filter_right))
                }
            })
            .maxHeight((DeviceUtils.getScreenHeight(this) * 0.6).toInt())
            .asCustom(FilterPopup(this, listSubNames, popupAdapter))
                as FilterPopup<String>
        // The tapped label becomes the text of the right filter button and is marked selected. The
        // matching time bounds are then computed, and every branch except the custom one fetches
        // at once.
        subFilterPopup.setListener { adapter, view, position ->
            val myAdapter = subFilterPopup.adapter as TeacherStudentCircleRightFilterAdapter
            val item = subFilterPopup.list[position]
            findViewById<TextView>(R.id.tv_filter_right).text = item
            myAdapter.curSelItem = item
            findViewById<TextView>(R.id.tv_filter_right).isSelected = true
            // The unlimited option clears both bounds and the button's selected state.
            if (item == itemUnlimited) {
                startTimeStr = null
                endTimeStr = null
                findViewById<TextView>(R.id.tv_filter_right).isSelected = false
                getDataFromNet()
            } else if (item == itemToday) {
                // For today, the start and end are both the beginning of the day, converted from
                // milliseconds to seconds. The yesterday branch follows the same pattern.
                startTimeStr = (TimeFilterUtil.getDayBegin().time / 1000).toString()
                endTimeStr = (TimeFilterUtil.getDayBegin().time / 1000).toString()
                getDataFromNet()
            } else if (item == itemYesterday) {
                startTimeStr = (TimeFilterUtil.getBeginDayOfYesterday().time / 1000).toString()
                endTimeStr = (TimeFilterUtil.getBeginDayOfYesterday().time / 1000).toString()
                getDataFromNet()
            } else if (item == itemThisWeek) {
                startTimeStr = (TimeFilterUtil.getBeginDayOfWeek().time / 1000).toString()
                // The end is moved back to the start of the week's last day. For example, if
                // getEndDayOfWeek is 23:59:59 on that day, adding 1 second gives the next
                // midnight, and subtracting 86400 gives the start of the last day. This matches
                // how the single-day branches pass day starts.
                endTimeStr = ((TimeFilterUtil.getEndDayOfWeek().time / 1000 + 1) - 60 * 60 * 24).toString()
                getDataFromNet()
            } else if (item == itemLastWeek) {
                startTimeStr = (TimeFilterUtil.getBeginDayOfLastWeek().time / 1000).toString()
                endTimeStr = ((TimeFilterUtil.getEndDayOfLastWeek().time / 1000 + 1) - 60 * 60 * 24).toString()
                getDataFromNet()
            }

            /**
             * 自定义时，打开时间选择框
             */
            else if (item == itemCustom) {
                // The custom branch does not fetch here. The button already shows the custom
                // label, while the old bounds stay in use until checkedDate runs from the picker's
                // OK button.
                openSelPopup()
            }

            // Redraws the list so that the new curSelItem shows as checked.
            adapter?.notifyDataSetChanged()
            view?.postDelayed({
                subFilterPopup.dismiss() //200 mls 之后关闭
            }, 200)
        }

        subFilterPopup
    }

    /**
     * Left empty. Pull-to-refresh is wired in initOtherView through setOnRefreshListener, which
     * calls getDataFromNet.
     */
    override fun onRefresh() {
    }

    override fun layoutId(): Int {
        return R.layout.activity_assignments
    }

    /**
     * LocalDate.toString gives ISO yyyy-MM-dd text. Both dates go through
     * DateToggleStampUtil.dateToEndStamp2 to fill the bounds, and then the list is reloaded with
     * the picked range.
     */
    private fun checkedDate(startData: org.threeten.bp.LocalDate, endData: org.threeten.bp.LocalDate) {
        val startTimeString = startData.toString()
        val endTimeString = endData.toString()
        startTimeStr = DateToggleStampUtil.dateToEndStamp2(startTimeString)
        endTimeStr = DateToggleStampUtil.dateToEndStamp2(endTimeString)
        getDataFromNet()
    }

    /**
     * 打开时间段选择框
     */
    private fun openSelPopup() {

        // Opens the picker in time-slot mode, and its OK button passes the picked range to
        // checkedDate. If the picker has no singleDate, it takes the right filter button's tag
        // when that tag is a LocalDate.
        val dlg = FullScreenTimeSel(this, otherApi)
            .setSelMode(FullScreenTimeSel.SelMode.TimeSlot)
            .setSlotOkClick { startDate, endDate -> checkedDate(startDate, endDate) }
            .setTvOkVisibility(View.VISIBLE)
            .apply {
                if (this.singleDate == null) {//没有选中的日期则使用筛选按钮上记录的日期
                    val date = findViewById<TextView>(R.id.tv_filter_right).tag
                    if (date != null && date is org.threeten.bp.LocalDate) {
                        this.singleDate = date
                    }
                }
            }
        // Tapping outside does not close this popup. It closes through the dialog's own close
        // callback, which is wired to dismiss the wrapping popup view.
        val timeSelXPopup = XPopup
            .Builder(this)
            .popupAnimation(PopupAnimation.TranslateFromBottom)
            .dismissOnTouchOutside(false) // 设置点击空白区域弹窗是否消失，默认为true；
            .setPopupCallback(object : SimpleCallback() {
                override fun beforeShow() {
                    super.beforeShow()
                }

                override fun beforeDismiss() {
                    super.beforeDismiss()
                }

                override fun onDismiss() {
                    super.onDismiss()
                }
            })
        val asCustomBasePopupView = timeSelXPopup.asCustom(dlg)
        dlg.setCloseCall() {
            asCustomBasePopupView.dismiss()
        }
        // The previous selection is cleared before the popup is shown, and toggle then opens it.
        dlg.clearSelDate()
        asCustomBasePopupView.toggle()
    }

    /**
     * Set by the teacher popup listener when the selection changes. It is read and reset in the
     * popup's onDismiss, which keeps each change to a single reload.
     */
    var teacherFilterNeedRefresh = false

    /**
     * Copies the teacher popup's selection into the filter and the left label. A real teacher sets
     * filterTeacherId to its id as text and shows its name. No selection, or the placeholder whose
     * name equals the unlimited desc, clears the filter and restores the default label.
     */
    fun refreshRightPanel() {
        val myAdapter = teacherListFilterPopup.adapter as TeacherListFilterAdapter
        if (myAdapter.curSelItem != null && myAdapter.curSelItem?.name != LeadsFilters.SubFilterEnum.unlimited.desc) {
            filterTeacherId = myAdapter.curSelItem?.id.toString()
            findViewById<TextView>(R.id.tv_filter_left).text = myAdapter.curSelItem?.name
            return
        }
        findViewById<TextView>(R.id.tv_filter_left).isSelected = false
        filterTeacherId = null
        findViewById<TextView>(R.id.tv_filter_left).text = "上课老师"
    }

    /**
     * Request code 151 matches the SelClassActivity.startForResult call in initOtherView.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //如果从选择班级返回
        if (resultCode == Activity.RESULT_OK && requestCode == 151) {
            classIds.clear()
            // The ids are joined with a trailing comma, which substring then removes, so [3, 7]
            // gives "3,7," and then "3,7". An empty list resets the class filter but still
            // reloads. A missing class_ids extra resets the filter without reloading.
            val sbBuilder = StringBuilder();
            data?.getIntegerArrayListExtra("class_ids")?.also { retClassIds ->
                classIds.addAll(retClassIds)
                data.getStringExtra("class_names")?.also { names ->
                    findViewById<TextView>(R.id.tv_filter_mid).text = names
                    findViewById<TextView>(R.id.tv_filter_mid).isSelected = true
                }
                retClassIds.forEach {
                    sbBuilder.append(it.toString()).append(",")
                }
                if (retClassIds.size > 0) {
                    classId = sbBuilder.substring(0, sbBuilder.length - 1)
                } else {
                    classIds.clear()
                    findViewById<TextView>(R.id.tv_filter_mid).text = "班级"
                    findViewById<TextView>(R.id.tv_filter_mid).isSelected = false
                    classId = null
                }
                getDataFromNet()
            } ?: run {
                classIds.clear()
                findViewById<TextView>(R.id.tv_filter_mid).text = "班级"
                findViewById<TextView>(R.id.tv_filter_mid).isSelected = false
                classId = null
            }
        }
    }

    /**
     * Reloads whenever the screen resumes, including after coming back from the detail, add or
     * class-selection pages.
     */
    override fun onResume() {
        super.onResume()
        getDataFromNet()
    }

    /**
     * Ignored while the loading overlay is shown. The popup is created once and reused after that.
     * The lambda after ?: is invoked only when searchPopup is still null.
     */
    private fun searchAssignment(view: View) {
        if (isLoadingVisible(progressRoot)) return
        searchPopup?.apply {
            show(view)
        } ?: {
            searchPopup = SearchPopupByAssignment(this, { searchAdapter }, searchList)
            searchPopup!!.show(view)
        }.invoke()
    }

    /**
     * Registers the load-more listener only when load-more is enabled. The listener requests page
     * curPN + 1 at size curCPP, stores the returned paging values and appends the items. Once the
     * list reaches curTotalCount, it ends load-more and adds the footer.
     */
    private fun setEnableLoadMore(adapter: BaseQuickAdapter<*, *>, enable: Boolean) {
        adapter.setEnableLoadMore(enable)
        if (!enable) return
        adapter.setOnLoadMoreListener({
            val loadMoreAsb = momentsApi.getAssignmentsList(
                    filterTeacherId,
                    classId,
                    startTimeStr,
                    endTimeStr,
                    curPN + 1,
                    curCPP
            ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    // 设置当前页号与CPP.
                    curPN = it.pn
                    curCPP = it.cpp
                    curTotalCount = it.total_count

                    it.assignments?.also { l ->
                        list.addAll(l)
                    }
                    if (list.size >= curTotalCount) {
                        adapter.loadMoreEnd(true)
                        if (footer.parent == null) {
                            adapter.addFooterView(footer)
                        }
                    }
                    // this.adapter is the activity's main adapter, which getDataFromNet passes in
                    // as the parameter, so both names refer to the same adapter.
                    this.adapter.notifyDataSetChanged()
                }

            // Each load-more also rebuilds the teacher list, in the same way as getDataFromNet.
            val repeatFilterSourceAsb = orgApi.getOrgTeachers(mSession.currentOrgId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { teacherList ->
                    this.filterTeacherList.clear()

                    val unlimitTeacher = Teacher()
                    unlimitTeacher.name = LeadsFilters.SubFilterEnum.unlimited.desc
                    this.filterTeacherList.add(unlimitTeacher)
                    teacherList.teachers?.also {
                        this.filterTeacherList.addAll(it)
                    }
                    this.teacherListFilterPopup.adapter.notifyDataSetChanged()
                }

            // The merged stream finishes only after both requests finish. An error from either one
            // marks the load as failed and hands the error to RequestUiUtils with the refresh and
            // progress views.
            addDisposable(Observable.merge(
                    loadMoreAsb,
                    repeatFilterSourceAsb
            ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                }, { e ->
                    adapter.loadMoreFail()
                    RequestUiUtils.handleRequestError(e
                            , findViewById<SwipeRefreshLayout>(R.id.refresh_layout)
                            , findViewById<LibPlRelativeLayout>(R.id.progress_root))
                }, {
                    adapter.loadMoreComplete()
                }))
        }, findViewById<RecyclerView>(R.id.recyclerView))
    }


    /**
     * Down arrow for a closed filter popup. setTvTopTriangle below shows the up arrow for an open
     * one.
     */
    fun setTvBottomTriangle(tv: TextView) {
        val dw = DrawableUtils.loadDrawable(this, R.drawable.ic_triangle_bottom_w8_h4_theme)
        tv.setCompoundDrawablesWithIntrinsicBounds(null, null, dw, null)
    }

    fun setTvTopTriangle(tv: TextView) {
        val dw = DrawableUtils.loadDrawable(this, R.drawable.ic_triangle_top_w8_h4_4688f1)
        tv.setCompoundDrawablesWithIntrinsicBounds(null, null, dw, null)
    }

    //底部弹窗的样式
    private fun showBottomDialog(title: String, items: ArrayList<String>) {
        // Each menu entry opens the add page for its assignment type, and names are matched
        // against the same label fields that fill items.
        val bottomMenuDialog = BottomMenuDialogX()
        bottomMenuDialog.setOnMenuCheckedListener { _, name, _ ->
            when (name) {
                itemNormalAssignment -> AddNormalAssignmentsActivity.start(this, null)
                itemDakaAssignment -> AddDakaAssignmentsActivity.start(this, null)
                else -> {
                    //nothing
                }
            }
        }

        bottomMenuDialog.setArguments(items, title)
        bottomMenuDialog.show(supportFragmentManager, "BottomDialog in AssignmentsActivity")
    }

    /**
     * Runs the base-class setup hooks in a fixed order. initOtherView installs the adapter and the
     * listeners before initData runs.
     */
    override fun initDefCallOrder() {
        initStatusBar()
        //getDataFromLastContext
        getDataFromLastContext()
        initTitleView()
        //other view
        initOtherView()
        initData()
    }

    /**
     * Styles the status bar only when the base class provides a placeholder view.
     */
    override fun initStatusBar() {
        statusBarPlaceholder?.apply {
            StatusBarUtils.setStatusBar(this@AssignmentsActivity, StatusBarStyle.LIGHT,
                    this,
                    R.color.colorffffff, R.color.color2D000000)
        }
    }

    /**
     * The status-bar placeholder is looked up inside progress_root, so the loading layout sits
     * behind a correctly tinted bar.
     */
    override fun initOtherView() {
        val statusBarPlaceholder = findViewById<LibPlRelativeLayout>(R.id.progress_root).findViewById<View>(R.id.statusBarPlaceholder)
        StatusBarUtils.setPlaceholder(
                statusBarPlaceholder,
                R.color.colorffffff,
                R.color.color2D000000
        )
        tvTitle?.text = "作业管理"

        findViewById<AppCompatImageView>(R.id.ivPlusMenu).setOnClickListener {
            showBottomDialog("选择作业类型",
                    arrayListOf(itemNormalAssignment, itemDakaAssignment))
        }
        findViewById<SwipeRefreshLayout>(R.id.refresh_layout).setOnRefreshListener {
            getDataFromNet()
        }
        findViewById<SwipeRefreshLayout>(R.id.refresh_layout).setColorSchemeResources(
                R.color.themeColor
        )
        findViewById<SwipeRefreshLayout>(R.id.refresh_layout).isEnabled = true
        val linearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = linearLayoutManager
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(
                DecorationUtils.createDivider(
                        this,
                        linearLayoutManager.orientation,
                        R.drawable.divider_hor_h05dp_e5e5e5_l20dp_r20dp_ffffff
                )
        )


        // The left filter button toggles the teacher popup, and the right one toggles the time
        // popup. The middle one opens class selection with the current ids and expects a result
        // with request code 151.
        findViewById<FrameLayout>(R.id.fl_filter_left).setOnClickListener {
            teacherListFilterPopup.toggle()
        }
        findViewById<FrameLayout>(R.id.fl_filter_mid).setOnClickListener {

            SelClassActivity.startForResult(this, classIds, 151)
        }
        findViewById<FrameLayout>(R.id.fl_filter_right).setOnClickListener {
            subFilterPopup.toggle()
        }

        findViewById<AppCompatImageView>(R.id.iv_right_1).setImageResource(R.drawable.png_search_000000_24dp)
        findViewById<AppCompatImageView>(R.id.iv_right_1).setOnClickListener {
            searchAssignment(it)
        }
    }

    /**
     * Always requests page 0. After the first load, the page size grows to cover every item
     * already shown, so a reload keeps the user's scroll depth. For example, curPN = 2 and curCPP
     * = 20 give one request for 60 items.
     */
    override fun getDataFromNet() {
        showLoading(findViewById<LibPlRelativeLayout>(R.id.progress_root))

        val currentPageNo = 0
        val currentCPP = if (curPN == -1 || curCPP == -1 || curTotalCount == -1) {
            20 // 默认的cpp
        } else {//在原有基数基础上
            (curPN + 1) * curCPP
        }

        val loadMoreAsb = momentsApi.getAssignmentsList(
                filterTeacherId,
                classId,
                startTimeStr,
                endTimeStr,
                currentPageNo,
                currentCPP
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { assignmentDetail: AssignmentsDetail ->
                if (curPN == -1 || curCPP == -1 || curTotalCount == -1) {
                    curPN = assignmentDetail.pn
                    curCPP = assignmentDetail.cpp
                    curTotalCount = assignmentDetail.total_count
                } else {
                    if (assignmentDetail.total_count < currentCPP) {
                        curPN = assignmentDetail.total_count / curCPP - 1
                        if (assignmentDetail.total_count % curCPP > 0) {
                            curPN++
                        }
                    }
                    curTotalCount = assignmentDetail.total_count
                }
                // The server's filter_condition decides which of the three filter buttons are
                // visible. A null value hides all three.
                val conditions = assignmentDetail.filter_condition
                findViewById<FrameLayout>(R.id.fl_filter_left).visibility = if (conditions?.contains(AssignmentsDetail.CONDITION.TEACHER.strVal) == true) View.VISIBLE else View.GONE
                findViewById<FrameLayout>(R.id.fl_filter_mid).visibility = if (conditions?.contains(AssignmentsDetail.CONDITION.THECLASS.strVal) == true) View.VISIBLE else View.GONE
                findViewById<FrameLayout>(R.id.fl_filter_right).visibility = if (conditions?.contains(AssignmentsDetail.CONDITION.LESSON_TIME.strVal) == true) View.VISIBLE else View.GONE
                list.clear()
                assignmentDetail.assignments?.also {
                    list.addAll(it)
                }

                adapter.isUseEmpty(list.isEmpty())
                adapter.notifyDataSetChanged()
                // When every item is loaded, load-more is switched off and the footer spacer is
                // added. Otherwise the load-more listener is registered again with the current
                // state.
                if (list.size >= curTotalCount) {
                    setEnableLoadMore(adapter, false)
                    if (footer.parent == null) {
                        adapter.addFooterView(footer)
                    }
                } else {
                    setEnableLoadMore(adapter, true)
                }
            }

        // The teacher list is rebuilt with a placeholder first, and its name is the unlimited desc
        // that refreshRightPanel checks for. The teachers from the server follow, and the popup
        // adapter is then told to redraw.
        val repeatFilterSourceAsb = orgApi.getOrgTeachers(mSession.currentOrgId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { teacherList ->
                this.filterTeacherList.clear()

                val unlimitTeacher = Teacher()
                unlimitTeacher.name = LeadsFilters.SubFilterEnum.unlimited.desc
                this.filterTeacherList.add(unlimitTeacher)
                teacherList.teachers?.also {
                    this.filterTeacherList.addAll(it)
                }
                this.teacherListFilterPopup.adapter.notifyDataSetChanged()
            }

        // Stops the refresh spinner and the loading overlay only after both merged requests
        // complete. Errors go to RequestUiUtils.
        addDisposable(
                Observable.merge(
                        loadMoreAsb,
                        repeatFilterSourceAsb
                ).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                    }, { e ->
                        RequestUiUtils.handleRequestError(e
                                , findViewById<SwipeRefreshLayout>(R.id.refresh_layout)
                                , findViewById<LibPlRelativeLayout>(R.id.progress_root))
                    }, {
                        RequestUiUtils.stopRefreshing(findViewById<SwipeRefreshLayout>(R.id.refresh_layout)
                                , findViewById<LibPlRelativeLayout>(R.id.progress_root))
                    })
        )
    }

    /**
     * Required overrides of base-class hooks. This screen needs no intent data or extra setup, so
     * both are left empty.
     */
    override fun getDataFromLastContext() {
    }

    override fun initData() {
    }
}
