/*
 * Shows check-in statistics for one assignment. It reads the assignment id from the launching
 * intent and loads the analysis from MomentsApi on every resume and every pull-to-refresh. The
 * rows fill a RecyclerView through DakaAnalyseAdapter, with a header that sums up the schedule and
 * a transparent footer spacer. The shared list is cleared and refilled on each successful
 * response, and the adapter is then notified. The export button downloads the same analysis as an
 * .xlsx file named after the assignment title, but only after a load has set the assignment.
 */
package com.telrera.manban.ui.sign.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.telrera.manban.R
import com.telrera.manban.api.DownloadApi
import com.telrera.manban.api.MomentsApi
import com.telrera.manban.api.bean.Moment
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ext.utils.DateUtils
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.DownloadUtils
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ext.utils.decoration.DividerDecorationFactory
import com.telrera.manban.ui.common.base.BaseSwipeRefreshFragActivity
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.adapter.DakaAnalyseAdapter
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.entry.DakaAnalyseData
import io.github.dalbeno.libprogresslayout.showLoading
import kotlinx.android.synthetic.main.activity_assignments_daka_analyse.*
import java.util.Locale

@SuppressLint("AutoDispose")
class AssignmentsDakaAnalyseActivity : BaseSwipeRefreshFragActivity() {
    /**
     * -1 means "no id": getDataFromLastContext finishes the activity when the extra is missing and
     * this stays -1.
     */
    private var assignmentId: Int = -1

    companion object {
        /**
         * @param assignmentId 作业id
         */
        fun start(context: Context, assignmentId: Int) {
            val intent = Intent(context, AssignmentsDakaAnalyseActivity::class.java)
            // The key must match the one read in getDataFromLastContext.
            intent.putExtra("assignment_id", assignmentId)
            context.startActivity(intent)
        }
    }

    private val momentsApi: MomentsApi by lazy { retrofit.create(MomentsApi::class.java) }

    private val downloadApi: DownloadApi by lazy { retrofit.create(DownloadApi::class.java) }

    /**
     * Replaced by each successful load; export does nothing while this is null.
     */
    private var assignment: Moment? = null
    private val list: MutableList<DakaAnalyseData> = mutableListOf()

    /**
     * Inflated once and reused; setByWeekDayDesc checks its parent before adding or removing it,
     * so it is never attached twice.
     */
    val header: TextView by lazy {
        DeviceUtils.inflateAndFind(this, R.layout.layout_space_with_13sp_8b8b8b_vertical_12_text, R.id.tv_tip, null) as TextView
    }

    /**
     * The empty view is built here but turned off, and it is only turned on when a load returns no
     * rows.
     */
    private val adapter: DakaAnalyseAdapter by lazy {
        DakaAnalyseAdapter(list).apply {
            val v = DeviceUtils.inflateView(this@AssignmentsDakaAnalyseActivity, R.layout.layout_tip_empty_magnifier)
            val tvTip = v.findViewById<TextView>(R.id.tv_empty_tip)
            tvTip.text = "暂无数据"
            setEmptyView(v)
            isUseEmpty(false)

            setOnItemClickListener { adapter, view, position ->
                if (position < 0 || position >= list.size) return@setOnItemClickListener
            }

            // The footer is first attached here; each load re-adds it only if it has lost its
            // parent.
            addFooterView(footer)
        }
    }

    /**
     * Full-width transparent spacer shown after the last row.
     */
    private val footer: View by lazy {
        DeviceUtils.createMatchWidthView(this, resources.getDimensionPixelSize(R.dimen.qb_px_80), R.color.transparent)
    }

    override fun getDataFromLastContext() {
        assignmentId = intent.getIntExtra("assignment_id", -1)
        // finish() does not return from initDefCallOrder, so the remaining init steps still run
        // after it.
        if (assignmentId == -1) {
            finish()
        }
    }

    override fun getDataFromNet() {
        progress_root.showLoading()

        val disposable = momentsApi.assignmentsDakaAnalyse(assignmentId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe({
                    // Clearing first keeps repeated loads from stacking duplicate rows.
                    list.clear()
                    assignment = it.assignment
                    // When the response has no assignment, the header keeps whatever text it had
                    // before.
                    it.assignment?.let { setByWeekDayDesc(it) }
                    it.data?.let { list.addAll(it) }

                    if (footer.parent == null) adapter.addFooterView(footer)

                    adapter.isUseEmpty(list.isEmpty())
                    adapter.notifyDataSetChanged()
                }, {
                    RequestUiUtils.handleRequestError(it, refresh_layout, progress_root)
                }, {
                    RequestUiUtils.stopRefreshing(refresh_layout, progress_root)
                })
        addDisposable(disposable)
    }

    /**
     * Builds "start至end，days，共N次". A null byweekday removes the header instead. Weekday indexes
     * 0..6 map to 周一..周日. Example: [0, 2] gives "周一、周三，", and [0..4] gives "工作日，". Both dates must
     * be non-null whenever byweekday is set, or the !! throws.
     */
    private fun setByWeekDayDesc(moment: Moment) {
        moment.byweekday.let {
            if (it == null) {
                if (header.parent != null) adapter.removeHeaderView(header)
                return
            }
            val sbWhole = StringBuilder()
            val start: Long = moment.start_date!!
            val startStr = DateUtils.formatSeconds(start, "yyyy-MM-dd")
            val end: Long = moment.end_date!!
            val endStr = DateUtils.formatSeconds(end, "yyyy-MM-dd")
            sbWhole.append("${startStr}至${endStr}，")

            // Only the size is checked here, so any seven-element list reads as every day.
            if (it.size == 7) {
                sbWhole.append("每天，")
            } else if (it.size == 5 && it.contains(0) && it.contains(1) && it.contains(2) && it.contains(3) && it.contains(4)) {
                sbWhole.append("工作日，")
            } else {
                val sbPart = StringBuilder()
                if (it.contains(0)) sbPart.append("周一、")
                if (it.contains(1)) sbPart.append("周二、")
                if (it.contains(2)) sbPart.append("周三、")
                if (it.contains(3)) sbPart.append("周四、")
                if (it.contains(4)) sbPart.append("周五、")
                if (it.contains(5)) sbPart.append("周六、")
                if (it.contains(6)) sbPart.append("周日、")
                if (sbPart.isNotEmpty()) {
                    // Drops the trailing 、 after the last day.
                    sbWhole.append(sbPart.substring(0, sbPart.length - 1))
                    sbWhole.append("，")
                }
            }

            // start_date and end_date are in seconds; multiplying the Long values by 1000 gives
            // milliseconds without Int overflow.
            val _1s = 1000
            val startMs = start * _1s
            val endMs = end * _1s
            var countDays = 0L
            // Totals the occurrences of each listed weekday. For example, if Monday and Wednesday
            // each fall twice in the range, [0, 2] gives 4 and "共4次".
            it.forEach { byweekday ->
                countDays += DateUtils.countWeekdayOccurrences(startMs, endMs, byweekday)
            }
            // A zero total leaves out the count and keeps the trailing "，".
            if (countDays > 0) sbWhole.append("共${countDays}次")

            if (!TextUtils.isEmpty(sbWhole)) {
                if (header.parent == null) adapter.addHeaderView(header)
                header.text = sbWhole.toString()
            }
        }

    }

    /**
     * The status bar is styled before the intent is read, and views are set up after it. No load
     * happens here because onResume performs the first load.
     */
    override fun initDefCallOrder() {
        initStatusBar()
        getDataFromLastContext()
        initTitleView()
        initOtherView()
        initData()
    }

    override fun initOtherView() {
        // The placeholder lives inside progress_root rather than directly in the activity layout.
        val statusBarPlaceholder = progress_root.findViewById<View>(R.id.statusBarPlaceholder)
        StatusBarUtils.setPlaceholderColor(statusBarPlaceholder, R.color.colorffffff, R.color.color2D000000)
        tvTitle?.text = "打卡统计"
        // Pull-to-refresh reruns the full load, including the loading state and the header
        // rebuild.
        refresh_layout.setOnRefreshListener { getDataFromNet() }
        refresh_layout.setColorSchemeResources(R.color.themeColor)
        refresh_layout.isEnabled = true

        val linearLayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.adapter = this.adapter
        recyclerView.addItemDecoration(DividerDecorationFactory.create(this, linearLayoutManager.orientation,
                R.drawable.divider_hor_h05dp_e5e5e5_l20dp_r20dp_ffffff))

        tvBtnExportExcel.setOnClickListener { downAssignmentDakaAnalyseExcel() }
    }

    override fun initStatusBar() {
        statusBarPlaceholder?.let {
            StatusBarUtils.applyStatusBar(this, StatusBarStyle.LIGHT, it, R.color.colorffffff, R.color.color2D000000)
        }
    }

    override fun initData() {

    }

    override fun onResume() {
        super.onResume()

        // Loads on every resume, which covers the first display and any return to this screen.
        getDataFromNet()
    }

    /**
     * Empty; refreshing goes through the listener set in initOtherView.
     */
    override fun onRefresh() {

    }

    override fun layoutId(): Int {
        return R.layout.activity_assignments_daka_analyse
    }

    private fun downAssignmentDakaAnalyseExcel() {
        // The file name needs the assignment title, so export waits until a load has filled it.
        if (assignment == null) return
        progress_root.showLoading()
        // The Locale.CHINA format yields "<title>-打卡统计.xlsx"; a null title is written as "null".
        downloadApi.downAssignmentDakaAnalyseExcel(assignmentId)
                .let { completableFuture ->
                    DownloadUtils.downloadFile(this, completableFuture, String.format(Locale.CHINA, "%s-打卡统计.xlsx",
                            assignment?.title))
                }
                .subscribe(io.reactivex.internal.functions.Functions.emptyConsumer(), {
                    // Uses the same error and stop-refresh handling as the data load, so the
                    // loading state set above is cleared either way.
                    RequestUiUtils.handleRequestError(it, refresh_layout, progress_root)
                }, {
                    RequestUiUtils.stopRefreshing(refresh_layout, progress_root)
                }).let {
                    addDisposable(it)
                }
    }

}
