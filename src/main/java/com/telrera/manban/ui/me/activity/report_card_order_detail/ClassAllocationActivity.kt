/*
 * Shows how one student card has been split across classes and lets the user keep allocating it.
 * The card id comes in through the start intent. On first launch, on every return to the screen
 * and on pull-to-refresh, getDataFromNet fetches the allocation info. It then stores the card and
 * student, replaces the class list and shows the "继续分班" footer only when the response allows
 * allocation. Tapping that footer opens SelClassByStuActivity for a result with request code 39.
 */
package com.telrera.manban.ui.me.activity.report_card_order_detail

import android.content.Context
import android.content.Intent
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.telrera.manban.R
import com.telrera.manban.api.CardApi
import com.telrera.manban.api.bean.StudentCard
import com.telrera.manban.api.bean.base.MClass
import com.telrera.manban.api.bean.base.Student
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.DecorationUtils
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.base.BaseRecyclerRefreshFragActivity
import com.telrera.manban.ui.me.activity.sel_class_by_stu.SelClassByStuActivity
import com.telrera.manban.ui.student.adapter.ClassAllocationAdapter
import io.github.dalbeno.libprogresslayout.hideLoading
import io.github.dalbeno.libprogresslayout.showLoadingLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ClassAllocationActivity : BaseRecyclerRefreshFragActivity<MClass>() {

    /**
     * Built on first use, which is the first network fetch.
     */
    val cardApi: CardApi by lazy {
        retrofit.create(CardApi::class.java)
    }

    /* 该卡的id */
    var student_card_id: Int = -1

    /* 该学员信息 */
    var student: Student? = null

    /* 卡信息 */
    var stuCard: StudentCard? = null

    companion object {
        fun start(context: Context, student_card_id: Int) {
            val starter = Intent(context, ClassAllocationActivity::class.java)
            starter.putExtra("student_card_id", student_card_id)
            context.startActivity(starter)
        }
    }


    /**
     * Taps are ignored until a fetch has filled both student and stuCard.
     */
    private fun toContinueReportClass() {
        val student = student ?: return
        if (stuCard == null)
            return

        SelClassByStuActivity.startForResult(this, stuCard, student, 39)
    }


    /**
     * The tip footer is added before the bottom spacer, so it sits above that spacer in the list.
     */
    override fun adapter(): BaseQuickAdapter<*, *> = ClassAllocationAdapter(list).apply {
        addHeaderView(DeviceUtils.createMatchWidthView(this@ClassAllocationActivity, resources.getDimensionPixelSize(R.dimen.macro_header_space_dp), R.color.transparent))

        addFooterView(footer)
        addFooterView(DeviceUtils.createMatchWidthView(this@ClassAllocationActivity, resources.getDimensionPixelSize(R.dimen.macro_footer_space_dp), R.color.transparent))
    }

    /**
     * Created when adapter() first adds it; getDataFromNet later toggles its visibility.
     */
    val footer by lazy {
        DeviceUtils.inflateStyledTextView(this, R.layout.layout_space_with_13sp_8b8b8b_text, R.id.tv_tip, "继续分班", 60, R.color.transparent, R.color.color0D73FC, 14f).also { view ->
            view?.setOnClickListener {
                toContinueReportClass()
            }
        }
    }

    override fun initDefCallOrder() {
        initStatusBar()
        // Reading the intent here, before the views and data steps, sets student_card_id before
        // any request uses it.
        getDataFromLastContext()
        initTitleGroup()
        initRecyclerView()
        initOtherView()
        initData()
    }

    /**
     * Left empty because loading starts from onResume instead.
     */
    override fun initData() {

    }

    override fun onRefresh() {
        getDataFromNet()
    }

    override fun getDataFromNet() {
        addDisposable(cardApi.studentCardAllocationInfo(student_card_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    stuCard = it?.student_card
                    student = it?.student
                    // The list is cleared even when the response or its classes are null, so old
                    // rows never remain.
                    list.clear()
                    it?.classes?.run {
                        list.addAll(this)
                    }
                    adapter.notifyDataSetChanged()
                    // A null response or a false can_allocation hides the footer.
                    footer.visibility = if (it?.can_allocation == true) View.VISIBLE else View.GONE
                }, {
                    // Error path: the shared helper updates the refresh layout and progress root.
                    RequestUiUtils.handleRequestError(it, refreshLayout, progressRoot)
                }, {
                    // Runs only on successful completion to end the refresh spinner.
                    RequestUiUtils.stopRefreshing(refreshLayout, progressRoot)
                }))
    }

    override fun getDataFromLastContext() {
        student_card_id = intent.getIntExtra("student_card_id", -1)

        if (student_card_id < 1) {
            finish()
        }
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        recyclerView?.addItemDecoration(
                DecorationUtils
                        .create(this, layoutManager.orientation, R.drawable.divider_hor_h05dp_e5e5e5_l20dp_r20dp_ffffff)
        )
    }

    override fun initTitleGroup() {
        super.initTitleGroup()

        tvTitle?.text = "分班情况"
    }

    override fun layoutId(): Int = R.layout.activity_base_refresh_with_statusbar_ivleft_tvright_no_title_divider

    override fun initOtherView() {
        super.initOtherView()

        showLoadingLayout(progressRoot, R.id.rl_loading_root_inflate_stub)
    }

    /**
     * Android calls onResume after creation and after returning from the class picker, so the list
     * is reloaded to show any new allocation.
     */
    override fun onResume() {
        super.onResume()

        getDataFromNet()
    }
}
