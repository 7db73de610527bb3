/*
 * Shows one student's reward-point balance and a list of point records grouped by period, with
 * buttons to add or reduce points. Every load, whether from onResume, pull-to-refresh or
 * load-more, requests page 0 with a page size big enough to cover every page seen so far, then
 * rebuilds the whole list. The paging fields curPN, curCPP and curTotalCount carry state between
 * loads. refreshList flattens the response into header, record and separator entries. Clicking a
 * record opens a detail screen chosen by its refer_type.
 */
package com.telrera.manban.ui.me.activity.student_info

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.telrera.manban.R
import com.telrera.manban.api.StudentApi
import com.telrera.manban.api.bean.RewardPointRecordList
import com.telrera.manban.api.bean.RewardPointRecordType
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ext.utils.ToastUtils2
import com.telrera.manban.ext.utils.ViewUtils
import com.telrera.manban.ui.common.base.BaseRecyclerRefreshFragActivity
import com.telrera.manban.ui.common.forms.AddRewardPointActivity
import com.telrera.manban.ui.common.forms.ReduceRewardPointActivity
import com.telrera.manban.ui.me.activity.report_card_order_detail.ReportCardOrderDetailActivity
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.DetailHomeWorkActivity
import com.telrera.manban.ui.sign.activity.stu_sign_detail.StudentSignDetailsActivity

import com.telrera.manban.progress.RequestUiUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import io.github.dalbeno.libprogresslayout.LibPlRelativeLayout
import io.github.dalbeno.libprogresslayout.showLoadingLayout
class RewardPointListActivity : BaseRecyclerRefreshFragActivity<RewardPointRecordPeriodEntry>() {
    companion object {
        /**
         * The id must be positive, or getDataFromLastContext closes the screen.
         */
        fun start(context: Context, stuId: Int) {
            val intent = Intent(context, RewardPointListActivity::class.java)
            intent.putExtra("student_id", stuId)
            context.startActivity(intent)
        }
    }

    /**
     * Stays -1 until read from the intent extra "student_id".
     */
    private var studentId = -1
    private val studentApi: StudentApi by lazy {
        retrofit.create(StudentApi::class.java)
    }

    /**
     * Built once and added when every record is loaded; the parent check below stops it being
     * attached twice.
     */
    private val footer: View by lazy {
        ViewUtils.createSpaceView(this, resources.getDimensionPixelSize(R.dimen.macro_footer_space_dp), R.color.transparent)
    }

    /**
     * All three stay -1 until the first response; if any is -1, the next request uses a page size
     * of 20. curPN is the index of the last page shown, so load-more raises it and the next
     * request asks for (curPN + 1) * curCPP rows.
     */
    private var curPN = -1
    private var curCPP = -1
    private var curTotalCount = -1

    /**
     * Latest total_point from the server; it decides whether reducing is offered and is handed to
     * ReduceRewardPointActivity.
     */
    private var rewardPointCount = 0L;

    override fun getDataFromLastContext() {
        studentId = intent.getIntExtra("student_id", -1)
        // finish() only schedules closing, so the remaining steps in initDefCallOrder still run.
        if (studentId <= 0) {
            finish()
        }
    }

    /**
     * The student id is read before initOtherView, whose button handlers use it.
     */
    override fun initDefCallOrder() {
        initStatusBar()
        getDataFromLastContext()
        initTitleGroup()
        initRecyclerView()
        initOtherView()
        initData()
    }

    /**
     * Left empty because onResume starts the first load.
     */
    override fun initData() {
    }

    override fun initOtherView() {
        super.initOtherView()
        findViewById<TextView>(R.id.tvAdd).setOnClickListener { AddRewardPointActivity.start(this, studentId) }
        findViewById<TextView>(R.id.tvReduce).setOnClickListener {
            // Reducing is refused while the balance is zero or negative.
            if (rewardPointCount <= 0) {
                ToastUtils2.show("无法继续减少")
            } else {
                ReduceRewardPointActivity.start(this, studentId, rewardPointCount)
            }
        }
    }

    override fun layoutId(): Int = R.layout.activity_reward_point_list

    /**
     * 初始化标题栏
     */
    override fun initTitleGroup() {
        super.initTitleGroup()
        tvTitle?.text = "积分记录"
        progressRoot.showLoadingLayout(R.id.fl_title_group)
    }

    override fun initStatusBar() {
        statusBarPlaceholder?.let {
            StatusBarUtils.setStatusBar(this, StatusBarStyle.LIGHT, it, R.color.colorffffff, R.color.color2D000000)
        }
    }

    override fun getDataFromNet() {
        // Always reload from the first page, enlarging the page size to cover everything loaded so far
        val cpp = if (curPN == -1 || curCPP == -1 || curTotalCount == -1) 20 else (curPN + 1) * curCPP
        addDisposable(studentApi.rewardPointList(studentId, 0, cpp)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<RewardPointRecordList> { resultList ->
                    rewardPointCount = resultList.total_point ?: 0;
                    // The reduce button is hidden at a zero balance, matching the check in its
                    // click handler.
                    findViewById<TextView>(R.id.tvReduce).visibility = if (rewardPointCount > 0) View.VISIBLE else View.GONE

                    val sb = SpannableStringBuilder()
                    sb.append("$rewardPointCount")
                    sb.append(" 积分")
                    // Both spans end at length - 3, so only the digits are styled: for a balance
                    // of 150 the text has 6 characters and the spans cover 0 to 3. The size 36 is
                    // in dp because the second argument is true.
                    val sizeSpan = AbsoluteSizeSpan(36, true)
                    sb.setSpan(sizeSpan, 0, sb.length - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    val styleSpan = StyleSpan(Typeface.BOLD)
                    sb.setSpan(styleSpan, 0, sb.length - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                    findViewById<TextView>(R.id.tvRewardPointCount).text = sb

                    // The first response sets the paging values from the server. Later responses
                    // keep curCPP and only move curPN back when fewer rows exist than were
                    // requested.
                    if (curPN == -1 || curCPP == -1 || curTotalCount == -1) {
                        curPN = resultList.pn
                        curCPP = resultList.cpp
                        curTotalCount = resultList.total_count
                    } else {
                        if (resultList.total_count < cpp) {
                            // Gives the index of the last non-empty page. With curCPP = 20: a
                            // total of 45 gives 1, then 2 for the remainder; 40 gives 1; 0 gives
                            // -1, which brings back the default page size.
                            curPN = resultList.total_count / curCPP - 1
                            if ((resultList.total_count % curCPP) > 0) {
                                curPN++
                            }
                        }
                        curTotalCount = resultList.total_count
                    }

                    // Both are cleared together, because refreshList uses timeSet to skip headers
                    // it has already added.
                    list.clear()
                    timeSet.clear()
                    refreshList(resultList)

                    adapter.isUseEmpty(list.isEmpty())
                    adapter.notifyDataSetChanged()

                    // Only record entries are counted, so headers and separators never make the
                    // list look complete too early.
                    if (list.count { it?.itemRecordPoint != null } >= curTotalCount) {
                        adapter.setEnableLoadMore(false)
                        if (footer.parent == null) {
                            adapter.addFooterView(footer)
                        }
                    } else {
                        adapter.setEnableLoadMore(true)
                        adapter.removeAllFooterView()
                    }

                    adapter.isUseEmpty(list.isEmpty())

                }, Consumer<Throwable> {
                    // Errors go to the shared handler; the Action after it runs only when the
                    // stream completes, not on error.
                    RequestUiUtils.handleRequestError(it, findViewById<SwipeRefreshLayout>(R.id.refresh_layout),
                            findViewById<LibPlRelativeLayout>(R.id.progress_root))
                }, Action {
                    RequestUiUtils.stopRefreshing(findViewById<SwipeRefreshLayout>(R.id.refresh_layout),
                            findViewById<LibPlRelativeLayout>(R.id.progress_root))
                }))
    }

    /**
     * Period strings that already have a header entry in list.
     */
    private var timeSet = mutableSetOf<String>()
    /**
     * A period with no period_str is skipped along with its records. A period with 3 records
     * yields header, r1, separator, r2, separator, r3, with no separator after the last record. A
     * repeated period_str adds its records without a second header.
     */
    private fun refreshList(resultList: RewardPointRecordList) {
        for (period in resultList.periods ?: emptyList()) {
            val periodStr = period.period_str ?: continue
            if (timeSet.add(periodStr)) {
                list.add(RewardPointRecordPeriodEntry(periodStr))
            }

            period.reward_points_record?.forEachIndexed { index, rewardPointRecord ->
                list.add(RewardPointRecordPeriodEntry(rewardPointRecord))
                if (index < period.reward_points_record!!.size - 1) {
                    list.add(RewardPointRecordPeriodEntry())
                }
            }
        }
    }

    override fun onRefresh() {
        getDataFromNet()
    }

    /**
     * Reloading here also refreshes the balance after returning from the add or reduce screens.
     */
    override fun onResume() {
        super.onResume()
        getDataFromNet()
    }

    override fun adapter(): BaseQuickAdapter<*, *> {
        val adapter = RewardPointListAdapter(list)
        val emptyView = ViewUtils.inflate(this, R.layout.layout_tip_empty_magnifier)
        emptyView.findViewById<TextView>(R.id.tv_empty_tip).text = "暂无积分记录"
        emptyView.findViewById<TextView>(R.id.tv_empty_tip).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        emptyView.findViewById<TextView>(R.id.tv_empty_tip).height = ViewUtils.dp2px(this, 280)
        emptyView.findViewById<TextView>(R.id.tv_empty_tip).setTextColor(ContextCompat.getColor(this, R.color.color222222))
        emptyView.findViewById<TextView>(R.id.tv_empty_tip).gravity = Gravity.CENTER
        adapter.setEmptyView(emptyView)

        // Load-more reloads from page 0 with a larger page size instead of appending one page.
        adapter.setOnLoadMoreListener({
            curPN++
            getDataFromNet()
        }, recyclerView)
        adapter.setOnItemClickListener { _, _, position ->
            if (position < 0 || position >= list.size) {
                return@setOnItemClickListener
            }
            // Header and separator entries have no itemRecordPoint, so clicks on them do nothing;
            // records without extra are ignored too.
            val item = list[position]?.itemRecordPoint ?: return@setOnItemClickListener
            val extra = item.extra ?: return@setOnItemClickListener
            val refer_type = item.refer_type
            when (refer_type) {
                // Nothing opens unless both lesson_id and student_id are present.
                RewardPointRecordType.sign.name, RewardPointRecordType.cancel_sign.name -> {
                    StudentSignDetailsActivity.start(this, extra.lesson_id
                            ?: return@setOnItemClickListener, extra.student_id
                            ?: return@setOnItemClickListener)
                }
                RewardPointRecordType.student_order.name, RewardPointRecordType.cancel_student_order.name,
                RewardPointRecordType.convert_student_order.name, RewardPointRecordType.cancel_convert_student_order.name -> {
                    ReportCardOrderDetailActivity.start(this, extra.student_order_id
                            ?: return@setOnItemClickListener)
                }
                RewardPointRecordType.homework.name -> {
                    DetailHomeWorkActivity.start(this, extra.homework_id
                            ?: return@setOnItemClickListener)
                }
                // These types, and any refer_type not listed, have no detail screen, so clicks on
                // them do nothing.
                RewardPointRecordType.deleted_homework.name, RewardPointRecordType.bind_wechat.name,
                RewardPointRecordType.add.name, RewardPointRecordType.share_moments.name -> {

                }
                RewardPointRecordType.reduce.name -> {

                }
            }
        }

        return adapter
    }
}
