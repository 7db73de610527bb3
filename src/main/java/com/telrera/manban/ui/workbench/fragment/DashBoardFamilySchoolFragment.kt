/*
 * Shows a family-school dashboard: a two-column grid of summary figures and two vertical lists of
 * review rates, each of which can be grouped by class or by teacher through radio buttons.
 * mergerGetDataFromNet sends three API requests in parallel for the current startTime/endTime
 * window. On the main thread, each response refills its backing list in place and notifies that
 * list's adapter. Loading runs on every onResume and on each radio change; refreshByIndex also
 * runs it after swapping the time window. The adapters are built lazily around the same list
 * instances, so refreshes must mutate those lists rather than reassign them.
 */
package com.telrera.manban.ui.workbench.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.telrera.manban.R
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.base.BaseFragment
import com.telrera.manban.ui.workbench.adapter.DashBoardBaseInfoAdapter
import com.telrera.manban.ui.workbench.adapter.DashBoardClassHourAdapter
import com.telrera.manban.ui.workbench.api.DashBoardApi
import com.telrera.manban.ui.workbench.entry.Consume
import com.telrera.manban.ui.workbench.entry.DashBoardBaseInfo
import com.telrera.manban.ui.workbench.util.TimeFilterUtil
import com.umeng.socialize.utils.DeviceConfigInternal
import io.github.dalbeno.libprogresslayout.showLoading
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.functions.Functions
import kotlinx.android.synthetic.main.fragment_bash_board_family_school.*

class DashBoardFamilySchoolFragment : BaseFragment() {

    // Sent as the first argument of getDashBoardBaseInfo to pick this dashboard's data.
    private val dashboardType:String ="family_school"

    // Grouping key for the teacher review-rate request; rgTeacherReviewRates sets it to "class",
    // "teacher" or an empty string.
    private var getByTeacherReviewRates="class"


    // Grouping key for the reply review-rate request, set by rgReplyReviewRates in the same way.
    private var getByReplyReviewRates="class"


    override fun layoutId(): Int {
        return R.layout.fragment_bash_board_family_school
    }

    private val dashBoardApi by lazy {
        retrofit.create(DashBoardApi::class.java)
    }

    // Reached from onResume with a null layout, so the error and completion callbacks only receive
    // progress_root.
    override fun getDataFromNet() {
        super.getDataFromNet()
        mergerGetDataFromNet(null)
    }

    // Shared by reference with the adapters below; each refresh clears and refills these lists
    // rather than replacing them.
    private val list = mutableListOf<DashBoardBaseInfo>()
    private val listByTeacherReviewRates = arrayListOf<Consume>()

    private val listByReplyReviewRates = arrayListOf<Consume>()


    override fun initData() {
        // Puts progress_root into its loading state before any response; the callbacks in
        // mergerGetDataFromNet receive progress_root afterwards.
        progress_root.showLoading()

      }

    // Window bounds are epoch seconds held as strings. endTime adds one second to the truncated
    // day end, so 1_700_000_399_999 ms becomes 1_700_000_399 s and then 1_700_000_400.
    var startTime: String = (TimeFilterUtil.getDayBegin().time / 1_000L).toString()
    var endTime: String = (TimeFilterUtil.getDayEnd().time / 1_000L + 1L).toString()

   fun mergerGetDataFromNet(layout: SwipeRefreshLayout?) {
        // merge subscribes to all three requests at once. onComplete runs only after all three
        // complete, and the first error ends the merged stream and goes to handleRequestError.
        addDisposable(
            Observable.merge(
                dashBoardApi.getDashBoardBaseInfo(dashboardType, startTime, endTime).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).doOnNext({

                    list.clear()
                    it.dashboards?.apply { list.addAll(this) }
                    // The empty view is enabled only after a response that brought no entries.
                    baseInfoadapter.isUseEmpty(list.isEmpty())
                    baseInfoadapter.notifyDataSetChanged()
                })
                ,
                dashBoardApi.getDashBoardTeacherReviewRate(getByTeacherReviewRates, startTime, endTime).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).doOnNext({
                        listByTeacherReviewRates.clear()
                        // Removing the footer first keeps repeated refreshes from stacking
                        // footers; it is added back only when at least ten rates arrived.
                        teacherReviewRatesAdapter.removeAllFooterView()
                        it.teacher_review_rates?.apply { listByTeacherReviewRates.addAll(this) }
                        if (listByTeacherReviewRates.size >= 10) {
                            teacherReviewRatesAdapter.addFooterView(DeviceUtils.inflateView(context, R.layout.layout_tip_footer_only_text))
                        }
                        teacherReviewRatesAdapter.isUseEmpty(listByTeacherReviewRates.isEmpty())
                        teacherReviewRatesAdapter.notifyDataSetChanged()
                    }),
                dashBoardApi.getDashBoardTeacherReplyReviewRate(getByReplyReviewRates, startTime, endTime).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).doOnNext({

                        listByReplyReviewRates.clear()
                        replyReviewRatesAdapter.removeAllFooterView()
                        it.reply_review_rates?.apply { listByReplyReviewRates.addAll(this) }
                        if (listByReplyReviewRates.size >= 10) {
                            replyReviewRatesAdapter.addFooterView(DeviceUtils.inflateView(context, R.layout.layout_tip_footer_only_text))
                        }
                        replyReviewRatesAdapter.isUseEmpty(listByReplyReviewRates.isEmpty())
                        replyReviewRatesAdapter.notifyDataSetChanged()
                    }),
            ).subscribe(Functions.emptyConsumer(), {
                RequestUiUtils.handleRequestError(it, layout, progress_root)
            }, {
                RequestUiUtils.stopRefreshing(layout, progress_root)
            })

        )
    }

    private val baseInfoadapter: DashBoardBaseInfoAdapter by lazy {

        DashBoardBaseInfoAdapter(list).apply {
            DeviceUtils.inflateView(context, R.layout.layout_tip_empty_only_text).apply {
                setEmptyView(this)
                findViewById<TextView>(R.id.tv_empty_tip).text = "暂无数据"

            }
            // Keeps the empty view hidden until the first response sets it from the list's
            // emptiness.
            isUseEmpty(false)

        }
    }

    private val teacherReviewRatesAdapter: DashBoardClassHourAdapter by lazy {

        DashBoardClassHourAdapter(listByTeacherReviewRates, "%").apply {
            DeviceUtils.inflateView(context, R.layout.layout_tip_empty_only_text).apply {
                setEmptyView(this)
                findViewById<TextView>(R.id.tv_empty_tip).text = "暂无数据"

            }
            isUseEmpty(false)

        }
    }
// Set up the same way as teacherReviewRatesAdapter but bound to listByReplyReviewRates; both
// adapters receive "%" as their second argument.
private  val replyReviewRatesAdapter by lazy {
    DashBoardClassHourAdapter(listByReplyReviewRates, "%").apply {
        DeviceUtils.inflateView(context, R.layout.layout_tip_empty_only_text).apply {
            setEmptyView(this)
            findViewById<TextView>(R.id.tv_empty_tip).text = "暂无数据"

        }
        isUseEmpty(false)

    }
}


    override fun onResume() {
        super.onResume()
        // Refetches all three sections with the stored window each time the fragment resumes.
        getDataFromNet()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Two-column grid for the summary entries.
        recyclerViewBaseInfo.layoutManager = GridLayoutManager(DeviceConfigInternal.context, 2)
        recyclerViewBaseInfo.adapter = baseInfoadapter
        baseInfoadapter.notifyDataSetChanged()

        rlvTeacherReviewRates.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        rlvTeacherReviewRates.adapter = teacherReviewRatesAdapter
        teacherReviewRatesAdapter.notifyDataSetChanged()

        rlvReplyReviewRates.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        rlvReplyReviewRates.adapter = replyReviewRatesAdapter
        replyReviewRatesAdapter.notifyDataSetChanged()

        // A change of grouping reloads all three sections, not only this list; an unmatched id
        // sends an empty grouping key.
        rgTeacherReviewRates.setOnCheckedChangeListener { _, checkedId ->
            getByTeacherReviewRates = when (checkedId) {
                rbByClass.id -> {
                    "class"
                }
                rbByTeacher.id -> {
                    "teacher"
                }
                else -> ""
            }
            mergerGetDataFromNet(null)
        }

        // Same handling for the reply-rate list, and it also reloads every section.
        rgReplyReviewRates.setOnCheckedChangeListener { _, checkedId ->
            getByReplyReviewRates = when (checkedId) {
                rbReplyByClass.id -> {
                    "class"
                }
                rbByReplyTeacher.id -> {
                    "teacher"
                }
                else -> ""
            }
            mergerGetDataFromNet(null)
        }


    }


    /**
     * 按传入的时间范围刷新数据
     */
    fun refreshByIndex(startTime: String, endTime: String, layout: SwipeRefreshLayout?) {
        // The new window stays in effect for later onResume and radio-triggered loads. The layout
        // is passed on to RequestUiUtils when the requests finish or fail.
        this.startTime = startTime
        this.endTime = endTime
        mergerGetDataFromNet(layout)
    }

}
