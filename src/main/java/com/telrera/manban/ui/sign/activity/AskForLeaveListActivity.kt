/*
 * Shows the leave requests for one lesson as a sectioned, pull-to-refresh list. The ids come from
 * the launching intent. The request runs on an IO thread and its result is delivered on the main
 * thread, where the shared list is rebuilt with a header row before the waiting group and another
 * before the processed group. Tapping a non-header row opens the detail screen for that request.
 * The data is fetched during setup, on each refresh and on every resume.
 */
package com.telrera.manban.ui.sign.activity

import android.content.Context
import android.content.Intent
import com.chad.library.adapter.base.BaseQuickAdapter
import com.telrera.manban.R
import com.telrera.manban.api.SignApi
import com.telrera.manban.api.bean.ask_for_leave.AskForLeaveList
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ext.utils.decoration.DividerDecorationFactory
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.base.BaseRefreshActivity2
import com.telrera.manban.ui.sign.adapter.AskForLeaveListAdapter
import com.telrera.manban.ui.sign.adapter.AskForLeaveSection
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

class AskForLeaveListActivity : BaseRefreshActivity2<AskForLeaveSection>() {

    companion object {

        fun start(context: Context, lessonId: Int, stuId: Int) {
            Intent(context, AskForLeaveListActivity::class.java).run {
                putExtra("lesson_id", lessonId)
                putExtra("student_id", stuId)
                context.startActivity(this)
            }
        }

        /**
         * Leaves student_id out of the intent, so stuId stays -1 in that case.
         */
        fun start(context: Context, lessonId: Int) {
            Intent(context, AskForLeaveListActivity::class.java).run {
                putExtra("lesson_id", lessonId)
                context.startActivity(this)
            }
        }
    }

    /**
     * -1 is kept whenever the intent lacks the matching extra.
     */
    private var lessonId = -1
    private var stuId = -1

    // Created on first access; retried while still null
    private var signApi: SignApi? = null
        get() {
            if (field == null) {
                field = retrofit.create(SignApi::class.java)
            }
            return field
        }

    override fun layoutId(): Int {
        return R.layout.activity_base_refresh_with_statusbar_ivleft_ivright
    }

    /**
     * The adapter wraps the base class's list, so rebuilding that list and calling
     * notifyDataSetChanged is how new data reaches the screen.
     */
    override fun adapter(): BaseQuickAdapter<*, *> {
        return AskForLeaveListAdapter(list)
    }

    override fun getDataFromLastContext() {
        lessonId = intent.getIntExtra("lesson_id", -1)
        stuId = intent.getIntExtra("student_id", -1)
    }

    /**
     * getDataFromLastContext must run before initOtherView, because initOtherView starts the
     * request, and the request needs lessonId to already hold the intent value rather than -1.
     */
    override fun initDefCallOrder() {
        initStatusBar()
        getDataFromLastContext()
        initTitleGroup()
        initRecyclerView()
        initOtherView()
        initData()
    }

    override fun initOtherView() {
        super.initOtherView()
        getDataFromNet()
    }

    override fun initData() {
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        recyclerView?.addItemDecoration(
            DividerDecorationFactory.createDivider(
                this, layoutManager.orientation,
                R.drawable.divider_hor_h05dp_e5e5e5_l65dp_r0_ffffff
            )
        )
        adapter.setEmptyView(DeviceUtils.inflateView(this, R.layout.layout_tip_empty_magnifier))
        adapter.isUseEmpty(false)
        adapter.addFooterView(
            DeviceUtils.createMatchWidthView(
                this, resources.getInteger(R.integer.macro_footer_space_int), R.color.transparent
            )
        )

        // Header rows and rows missing either id are ignored. A tap passes this screen's lessonId
        // along with the row's own student and request ids.
        adapter.setOnItemClickListener { _, _, position ->
            if (position < 0 || position > list.size) return@setOnItemClickListener

            // 是否是header
            if (list[position].isHeader) return@setOnItemClickListener


            list[position].t?.run {
                if (ask_for_leave_id != null && student_id != null) {
                    AskForLeaveDetailActivity.start(this@AskForLeaveListActivity, lessonId, student_id, ask_for_leave_id)
                }
            }

        }
    }

    override fun initStatusBar() {
        statusBarPlaceholder?.let {
            StatusBarUtils.setupStatusBar(
                this,
                StatusBarStyle.LIGHT, it, R.color.colorffffff, R.color.color2D000000
            )
        }
    }

    override fun initTitleGroup() {
        super.initTitleGroup()
        tvTitle?.text = "请假学员列表"
    }

    override fun getDataFromNet() {
        addDisposable(signApi?.askForLeaveList(lessonId)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({ result: AskForLeaveList? ->
                result?.ask_for_leave?.run {
                    // The list is cleared only when the response carries ask_for_leave; otherwise
                    // the old rows stay. For example, 2 waiting and 0 processed requests give 3
                    // rows: one header and 2 items, with no processed section.
                    list.clear()
                    if (!waiting.isNullOrEmpty()) {
                        list.add(AskForLeaveSection(true, "待处理"))
                        waiting.forEach {
                            list.add(AskForLeaveSection(it))
                        }
                    }
                    if (!this.processed.isNullOrEmpty()) {
                        list.add(AskForLeaveSection(true, "已处理"))
                        this.processed.forEach {
                            list.add(AskForLeaveSection(it))
                        }
                    }
                    adapter.isUseEmpty(list.isEmpty())
                    adapter.notifyDataSetChanged()
                }

            }, { e ->
                RequestUiUtils.handleRequestError(e, refreshLayout, progressRoot)
            }, {
                // Runs on completion to stop the refresh indicator. Failures go to
                // handleRequestError instead.
                RequestUiUtils.stopRefreshing(refreshLayout, progressRoot)
            }))
    }

    override fun onRefresh() {
        getDataFromNet()
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every return to this screen, so the processed and waiting groups reflect
        // changes made elsewhere, such as on the detail screen.
        getDataFromNet()
    }
}
