/*
 * Shows and edits the settings of one order-rights record, picked by the "rights_id" and
 * "category" extras that start() puts on the Intent. getDataFromNet loads the record, fills the
 * date, leave-limit, absence-limit and registration rows, and puts the record's logs in the list
 * under a bold header. Each row opens a form activity with request code 101, 102 or 103.
 * onActivityResult sends the chosen value through the matching OrderRightsApi call and then
 * reloads the record, so the screen always shows what the server holds. The category string
 * decides the date row's label, which date it shows and which API call saves it.
 */
package com.telrera.manban.ui.me.activity.stu_card_detail

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.telrera.manban.R
import com.telrera.manban.api.OrderRightsApi
import com.telrera.manban.api.bean.OrderRightsDetail
import com.telrera.manban.api.bean.base.EmptyResult
import com.telrera.manban.api.bean.base.Log
import com.telrera.manban.api.body.PostPack
import com.telrera.manban.ext.utils.ViewUtils
import com.telrera.manban.ui.common.base.BaseRefreshActivity2
import com.telrera.manban.ui.common.forms.CommonEditFormDayActivity
import com.telrera.manban.ui.common.forms.DateFormActivity
import com.telrera.manban.ui.common.view.CommonTextItem
import com.telrera.manban.ui.me.activity.report_card_order_detail.ReportCardOrderDetailActivity
import com.telrera.manban.ui.sign.adapter.OperateLogAdapter
import com.telrera.manban.progress.RequestUiUtils
import io.github.dalbeno.libprogresslayout.showLoadingLayout
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.threeten.bp.LocalDate
import org.threeten.bp.ZoneId

/**
 * 课时设置
 */
class LessonSettingActivity : BaseRefreshActivity2<Log>() {

    /**
     * Record id from the Intent; -1 when the extra is missing, and that value is still sent in
     * every request.
     */
    private var rights_id = -1
    /**
     * Created lazily by getHeader, so it is built only once and then reused.
     */
    private var header: TextView? = null
    /**
     * One of "duration", "lesson_times", "class_hour", "fee" or "stage". Any other value or null
     * matches no branch, so the date row stays unlabeled and clicking it does nothing.
     */
    private var category: String? = null
    /**
     * Stays null until initData runs; before then the safe calls in the request chains produce
     * null and no request is sent.
     */
    private var orderRightApi: OrderRightsApi? = null
    /**
     * Taken from the last loaded record; when it is null the registration row is hidden and
     * tapping it does nothing.
     */
    private var studentOrderId: Int? = null

    override fun layoutId(): Int {
        return R.layout.activity_lesson_setting
    }

    /**
     * Builds the bold log-section title view the first time it is asked for and returns the cached
     * view after that, so initRecyclerView adds a single instance as the adapter header.
     */
    private fun getHeader(): TextView? {
        if (header == null) {
            header = ViewUtils.createTextView(this, R.layout.layout_width_match_left_text_view, R.id.text_view, "修改日志", 50, R.color.colorffffff, R.color.color222222, 19f) as TextView
            header?.typeface = Typeface.DEFAULT_BOLD
        }
        return header
    }

    override fun adapter(): BaseQuickAdapter<*, *> {
        return OperateLogAdapter(list)
    }

    /**
     * Reads the two extras written by start(); the keys must match the ones used there.
     */
    override fun getDataFromLastContext() {
        rights_id = intent.getIntExtra("rights_id", -1)
        category = intent.getStringExtra("category")
    }

    /**
     * Loads the record on the io scheduler and updates the views on the main thread. Errors go to
     * RequestUiUtils.handleRequestError, and the loading state is stopped only when the stream
     * completes. A null detail leaves every view unchanged.
     */
    override fun getDataFromNet() {
        addDisposable(orderRightApi?.getOrderRightsDetail(rights_id)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(
                        { orderRightsDetail: OrderRightsDetail? ->
                            if (orderRightsDetail != null) {
                                // When tag limits are off, both limit rows are hidden, but their
                                // text is still refreshed below.
                                if (orderRightsDetail.tag_limit_enabled) {
                                    findViewById<CommonTextItem>(R.id.ctiLeaveCount).visibility = View.VISIBLE
                                    findViewById<CommonTextItem>(R.id.ctiAbsentCount).visibility = View.VISIBLE
                                } else {
                                    findViewById<CommonTextItem>(R.id.ctiLeaveCount).visibility = View.GONE
                                    findViewById<CommonTextItem>(R.id.ctiAbsentCount).visibility = View.GONE
                                }
                                // A missing order_rights part leaves the date, limit and
                                // registration rows as they were before.
                                orderRightsDetail.order_rights?.let {
                                    studentOrderId = it.student_order_id
                                    findViewById<CommonTextItem>(R.id.ctiRegRecord).visibility =
                                            if (it.student_order_id != null) View.VISIBLE else View.GONE
                                    // "duration" shows start_date and "class_hour" shows
                                    // expire_date. The other categories leave the date row's value
                                    // untouched, even though "fee" can still save a date in
                                    // onActivityResult.
                                    when (category) {
                                        "duration" -> {
                                            findViewById<CommonTextItem>(R.id.ctiLessonLifeCycle).rightText = it.start_date
                                        }
                                        "lesson_times" -> {

                                        }
                                        "class_hour" -> {
                                            findViewById<CommonTextItem>(R.id.ctiLessonLifeCycle).rightText = it.expire_date
                                        }
                                        "fee" -> {

                                        }
                                        "stage" -> {
                                        }
                                    }
                                    // A null limit clears the row; for example,
                                    // ask_for_leave_limit = 5 shows "5".
                                    findViewById<CommonTextItem>(R.id.ctiLeaveCount).rightText = it.ask_for_leave_limit?.toString()
                                    findViewById<CommonTextItem>(R.id.ctiAbsentCount).rightText = it.absent_limit?.toString()
                                }
                                // The list is replaced, not appended, so refreshing never
                                // duplicates entries. With zero logs the whole RecyclerView is
                                // hidden, and its header goes with it.
                                orderRightsDetail.logs?.also {
                                    list.clear()
                                    list.addAll(it)
                                    recyclerView?.visibility = if (list.isEmpty()) View.GONE else View.VISIBLE
                                    adapter?.notifyDataSetChanged()
                                }
                            }
                        },
                        {
                            RequestUiUtils.handleRequestError(it, refreshLayout, progressRoot)
                        },
                        {
                            RequestUiUtils.stopRefreshing(refreshLayout, progressRoot)
                        }
                ))
    }

    /**
     * Must run before any request, because every network call goes through orderRightApi.
     */
    override fun initData() {
        orderRightApi = retrofit.create(OrderRightsApi::class.java)
    }

    override fun initOtherView() {
        super.initOtherView()
        // Sets the date row's label by category. The value comes later from getDataFromNet.
        when (category) {
            "duration" -> {
                findViewById<CommonTextItem>(R.id.ctiLessonLifeCycle).leftText = "课时开始时间"
            }
            "lesson_times" -> {

            }
            "class_hour" -> {
                findViewById<CommonTextItem>(R.id.ctiLessonLifeCycle).leftText = "课时有效期"
            }
            "fee" -> {
            }
            "stage" -> {
            }
        }
        // Opens the date form with request code 101. Its result is handled in onActivityResult,
        // which uses the same category to choose the API call.
        findViewById<CommonTextItem>(R.id.ctiLessonLifeCycle).setOnClickListener {
            when (category) {
                "duration" -> {
                    // The current row text is both the initial date and the switch's starting
                    // state: a non-empty value starts the switch on. The !! on rightText assumes
                    // the row's text is never null.
                    DateFormActivity.startForResult(
                            this,
                            "设置课时开始时间",
                            "保存",
                            "开始时间为",
                            "选择开始时间",
                            findViewById<CommonTextItem>(R.id.ctiLessonLifeCycle)!!.rightText,
                            "课时存在开始时间",
                            8,
                            findViewById<CommonTextItem>(R.id.ctiLessonLifeCycle)!!.rightText!!.isNotEmpty(),
                            101)
                }
                "lesson_times" -> {

                }
                "class_hour" -> {
                    // When no expiry is set, today's date in the device zone is used as the
                    // initial value, in ISO form (for example 2024-03-05 style yyyy-MM-dd), while
                    // the switch still starts off.
                    var initDate = findViewById<CommonTextItem>(R.id.ctiLessonLifeCycle).rightText
                    if (initDate.isNullOrEmpty()) {
                        initDate = LocalDate.now(ZoneId.systemDefault()).toString()
                    }
                    DateFormActivity.startForResult(
                            this,
                            "设置有效期",
                            "保存",
                            "有效期至",
                            "选择有效期",
                            initDate,
                            "课时存在有效期",
                            0,
                            findViewById<CommonTextItem>(R.id.ctiLessonLifeCycle)!!.rightText!!.isNotEmpty(),
                            101)
                }
                "fee" -> {

                }
                "stage" -> {

                }
            }
        }
        // Request code 102 sends the result to the leave-limit branch of onActivityResult. The
        // current row text is passed as the starting value.
        findViewById<CommonTextItem>(R.id.ctiLeaveCount).setOnClickListener {
            CommonEditFormDayActivity.startForResult(
                    this,
                    "限制请假次数",
                    "保存",
                    "限制请假次数",
                    "输入次数",
                    findViewById<CommonTextItem>(R.id.ctiLeaveCount)!!.rightText,
                    102)
        }
        // Request code 103 sends the result to the absence-limit branch of onActivityResult.
        findViewById<CommonTextItem>(R.id.ctiAbsentCount).setOnClickListener {
            CommonEditFormDayActivity.startForResult(
                    this,
                    "限制旷课次数",
                    "保存",
                    "限制旷课次数",
                    "输入次数",
                    findViewById<CommonTextItem>(R.id.ctiAbsentCount)!!.rightText,
                    103)
        }
        findViewById<CommonTextItem>(R.id.ctiRegRecord).setOnClickListener {
            studentOrderId?.let {
                ReportCardOrderDetailActivity.start(this, it)
            }
        }
        // Shows the loading layout inside progressRoot until the first load stops it through
        // RequestUiUtils.
        showLoadingLayout(progressRoot, R.id.view_divider_1dp_e5e5e5_match_horizental)
    }

    /**
     * Runs after the base setup so the adapter exists before the header and the 50-unit blank
     * footer are added.
     */
    override fun initRecyclerView() {
        super.initRecyclerView()
        adapter.addHeaderView(getHeader())
        adapter.addFooterView(ViewUtils.createBlankView(this, 50, R.color.transparent))
    }

    /**
     * Pull-to-refresh simply reloads the whole record and its logs.
     */
    override fun onRefresh() {
        getDataFromNet()
    }

    override fun initTitleGroup() {
        super.initTitleGroup()
        tvTitle?.text = "课时设置"
    }

    /**
     * Cancelled forms are ignored. Each saved result shows the loading layout, sends one request,
     * and on success reloads the record. When toastError returns true, the result counts as a
     * failure, so only the loading state is stopped and nothing is reloaded.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                101 -> {
                    // True only when data is non-null and the "common_switch_val" extra is true; a
                    // null Intent makes the != null test false.
                    val switch = data?.getBooleanExtra("common_switch_val", false) != null &&
                            data.getBooleanExtra("common_switch_val", false)
                    // With the switch off, date is null, so the request clears the stored date
                    // instead of setting one.
                    val date = if (switch) {
                        data?.getStringExtra("result_str")
                    } else {
                        null
                    }
                    // Stays null for "lesson_times", "stage" or an unknown category, so no request
                    // is sent and no loading layout is shown.
                    var observable: Observable<EmptyResult>? = null
                    when (category) {
                        "duration" -> {
                            observable = orderRightApi?.changeStartDate(PostPack.changeStartDate(rights_id, date))
                        }
                        "lesson_times" -> {

                        }
                        "class_hour" -> {
                            observable = orderRightApi?.changeClassHourExpireDate(PostPack.changeExpireDate(rights_id, date))
                        }
                        "fee" -> {
                            observable = orderRightApi?.changeFeeExpireDate(PostPack.changeExpireDate(rights_id, date))
                        }
                        "stage" -> {
                        }
                    }
                    observable?.also {
                        showLoadingLayout(progressRoot, R.id.view_divider_1dp_e5e5e5_match_horizental)
                        addDisposable(it
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe({ emptyResult ->
                                    if (emptyResult != null && emptyResult.toastError(this)) {
                                        RequestUiUtils.stopRefreshing(refreshLayout, progressRoot)
                                    } else {
                                        // Sets the row to the saved date, or clears it when date
                                        // is null, right away. The reload that follows then sets
                                        // it from the server record.
                                        findViewById<CommonTextItem>(R.id.ctiLessonLifeCycle).rightText = date
                                        getDataFromNet()
                                    }
                                }, { throwable ->
                                    RequestUiUtils.handleRequestError(throwable, refreshLayout, progressRoot)
                                }))
                    }
                }
                102 -> {
                    // A missing Intent, or the -1 default when the "integer" extra is absent,
                    // becomes null and clears the limit. For example, entering 3 sends 3 and the
                    // row shows "3".
                    val count = data?.getIntExtra("integer", -1).let { if (it == -1) null else it }
                    showLoadingLayout(progressRoot, R.id.view_divider_1dp_e5e5e5_match_horizental)
                    addDisposable(
                            orderRightApi?.askForLeaveLimit(PostPack.askForLeaveLimit(rights_id, count))
                                    ?.subscribeOn(Schedulers.io())
                                    ?.observeOn(AndroidSchedulers.mainThread())
                                    ?.subscribe({ emptyResult ->
                                        if (emptyResult != null && emptyResult.toastError(this)) {
                                            RequestUiUtils.stopRefreshing(refreshLayout, progressRoot)
                                        } else {
                                            // The ?: branch runs only when count is null and
                                            // clears the row.
                                            count?.also {
                                                findViewById<CommonTextItem>(R.id.ctiLeaveCount).rightText = it.toString()
                                            } ?: also {
                                                findViewById<CommonTextItem>(R.id.ctiLeaveCount).rightText = null
                                            }
                                            getDataFromNet()
                                        }
                                    }, { throwable ->
                                        RequestUiUtils.handleRequestError(throwable, refreshLayout, progressRoot)
                                    }))
                }
                103 -> {
                    // Same mapping as the leave limit: -1 or no data becomes null, which clears
                    // the absence limit.
                    val count = data?.getIntExtra("integer", -1).let { if (it == -1) null else it }
                    showLoadingLayout(progressRoot, R.id.view_divider_1dp_e5e5e5_match_horizental)
                    addDisposable(
                            orderRightApi?.absentLimit(PostPack.askForLeaveLimit(rights_id, count))
                                    ?.subscribeOn(Schedulers.io())
                                    ?.observeOn(AndroidSchedulers.mainThread())
                                    ?.subscribe({ emptyResult ->
                                        if (emptyResult != null && emptyResult.toastError(this)) {
                                            RequestUiUtils.stopRefreshing(refreshLayout, progressRoot)
                                        } else {
                                            // Shows the saved count at once, or clears the row
                                            // when count is null, before the reload replaces it
                                            // with the server value.
                                            count?.also {
                                                findViewById<CommonTextItem>(R.id.ctiAbsentCount).rightText = it.toString()
                                            } ?: also {
                                                findViewById<CommonTextItem>(R.id.ctiAbsentCount).rightText = null
                                            }
                                            getDataFromNet()
                                        }
                                    }, { throwable ->
                                        RequestUiUtils.handleRequestError(throwable, refreshLayout, progressRoot)
                                    }))
                }
            }
        }
    }

    companion object {
        /**
         * The only way to open this screen that sets both extras, which getDataFromLastContext
         * reads back by the same keys.
         */
        fun start(context: Context, rights_id: Int, category: String) {
            val starter = Intent(context, LessonSettingActivity::class.java)
                    .putExtra("rights_id", rights_id)
                    .putExtra("category", category)
            context.startActivity(starter)
        }
    }
}
