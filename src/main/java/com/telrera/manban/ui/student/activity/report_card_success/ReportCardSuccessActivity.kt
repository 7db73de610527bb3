/*
 * Shows a student's card after it has been reported, and lets the user assign classes, report
 * another card or print the bill. Launch extras are read into fields, and the result is set to OK
 * right away. On every resume the student's cards are fetched again, and the first one decides the
 * view. With no bound streams, a prompt to assign a class is shown. Otherwise the class names are
 * joined into a summary and the streams fill the list. Results from card-type selection that carry
 * "finish" are passed back, and the screen closes.
 */
package com.telrera.manban.ui.student.activity.report_card_success

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.telrera.manban.R
import com.telrera.manban.api.CardApi
import com.telrera.manban.api.bean.StudentCard
import com.telrera.manban.api.bean.base.BindStream
import com.telrera.manban.api.bean.base.Student
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ext.utils.ViewUtils
import com.telrera.manban.ext.utils.decoration.DividerDecorationFactory
import com.telrera.manban.ui.common.base.BaseRecyclerFragActivity
import com.telrera.manban.ui.me.activity.print_bill.BillActivity
import com.telrera.manban.ui.me.activity.sel_card_type.SelCardTypeForReportNoCommitActivity
import com.telrera.manban.ui.me.activity.sel_class_by_stu.SelClassByStuActivity
import com.telrera.manban.ui.student.adapter.ReportCardSuccessAdapter

import com.telrera.manban.progress.RequestUiUtils

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import io.github.dalbeno.libprogresslayout.showLoadingLayout
import org.parceler.Parcels

/**
 * Open so that subclasses can be launched through the companion helpers. Items in list are the
 * BindStream entries taken from the fetched card.
 */
open class ReportCardSuccessActivity : BaseRecyclerFragActivity<BindStream>() {

    protected var student: Student? = null
    /**
     * -1 marks a missing extra: getDataFromNet only sends a request when the id is above 0.
     */
    protected var studentCardId = -1
    protected var subject: String? = null
    /**
     * Stays -1 unless startForResult put it in, and the print-bill click does nothing unless it is
     * above 0.
     */
    protected var studentOrderId = -1
    private var cardApi: CardApi? = null
    /**
     * Stays null until a response arrives, and toContinueReportClass does nothing while it is
     * null.
     */
    private var stuCard: StudentCard? = null
    private var footer: View? = null
    /**
     * Built once and cached in footer, so every read returns the same view with its click listener
     * attached.
     */
    private val footerView: View?
        get() {
            if (footer == null) {
                footer = ViewUtils.createSpaceView(this, R.layout.layout_space_with_13sp_8b8b8b_text,
                        R.id.tv_tip, "继续分班", 60, R.color.transparent,
                        R.color.color0D73FC, 14f)
                footer?.setOnClickListener { toContinueReportClass() }
            }
            return footer
        }

    /**
     * Needs both the student from the intent and the card from the network. Request code 39 is not
     * matched in onActivityResult, but onResume fetches again when the user comes back.
     */
    private fun toContinueReportClass() {
        if (student == null || stuCard == null) {
            return
        }
        SelClassByStuActivity.startForResult(this, stuCard!!, student!!, 39)
    }

    final override fun layoutId(): Int {
        return R.layout.activity_report_card_success
    }

    override fun adapter(): BaseQuickAdapter<*, *> {
        return ReportCardSuccessAdapter(list)
    }

    final override fun getDataFromLastContext() {
        student = Parcels.unwrap(intent.getParcelableExtra("student"))
        studentCardId = intent.getIntExtra("student_card_id", -1)
        subject = intent.getStringExtra("subject")
        studentOrderId = intent.getIntExtra("student_order_id", -1)
        // Sets OK with the incoming intent first, so the caller gets OK even if the user leaves
        // with back. The "finish" path in onActivityResult replaces this with the returned data.
        setResult(Activity.RESULT_OK, intent)
    }

    final override fun getDataFromNet() {
        // With no valid card id, only the refresh indicator is stopped, so the loading state does
        // not hang.
        if (studentCardId > 0) {
            addDisposable(cardApi?.getStudentAllCardsForAllocation(studentCardId.toString())
                    ?.subscribeOn(Schedulers.io())
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe({ cardsResponse ->
                        cardsResponse?.student_cards?.let { cardList ->
                            findViewById<View>(R.id.llContinueReportClass).visibility = View.VISIBLE
                            //只去第0个数据
                            stuCard = cardList[0]
                            val streams = stuCard?.bind_streams
                            // Covers both a null list and an empty one: the list is hidden and the
                            // assign prompt is shown.
                            if (streams.isNullOrEmpty()) {
                                findViewById<TextView>(R.id.tvCurClassInfo).text = "此课卡还未分班"
                                findViewById<TextView>(R.id.tv_btn).text = "去分班"
                                findViewById<View>(R.id.llContinueReportClass).visibility = View.VISIBLE
                                recyclerView?.visibility = View.GONE
                            } else {
                                //当前已分班
                                val sb = StringBuffer()
                                // Streams with no current class, or a class with no name, are
                                // skipped. For classes A and B the buffer becomes "A、B、", and the
                                // last character is cut to give "A、B".
                                streams.forEach { bindStream ->
                                    val curClass = bindStream.current_class
                                    if (curClass != null) {
                                        val clsName = curClass.name
                                        if (clsName != null) {
                                            sb.append(clsName + "、")
                                        }
                                    }
                                }
                                // If no stream had a name, the buffer is empty, and substring(0,
                                // -1) would throw; so only the label is shown.
                                if (sb.length > 0) {
                                    findViewById<TextView>(R.id.tvCurClassInfo).text = "所在班级：" +
                                            sb.substring(0, sb.length - 1)
                                } else {
                                    findViewById<TextView>(R.id.tvCurClassInfo).text = "所在班级："
                                }
                                findViewById<TextView>(R.id.tv_btn).text = "继续分班"
                                // Clears before adding, so repeated fetches on each resume do not
                                // duplicate rows.
                                list.clear()
                                list.addAll(streams)
                                adapter.notifyDataSetChanged()

                                findViewById<View>(R.id.llContinueReportClass).visibility = View.GONE
                                recyclerView?.visibility = View.VISIBLE
                            }
                        }
                    }, { throwable ->
                        RequestUiUtils.handleRequestError(throwable, null, progressRoot)
                    }, {
                        // Runs on completion. The error path leaves stopping to
                        // handleRequestError.
                        RequestUiUtils.stopRefreshing(null, progressRoot)
                    }))
        } else {
            RequestUiUtils.stopRefreshing(null, progressRoot)
        }
    }

    final override fun initData() {
        // Until this runs, the safe-call chain in getDataFromNet skips the request, because
        // cardApi is null.
        cardApi = retrofit.create(CardApi::class.java)
    }

    override fun initOtherView() {
        if (student?.name != null) {
            findViewById<TextView>(R.id.tvBtnContinueReportCard).text = "继续给" + student!!.name + "报课"
        }
        findViewById<TextView>(R.id.tvCourseDetail).text = subject
        // Placeholder that the fetch result overwrites.
        findViewById<TextView>(R.id.tvCurClassInfo).text = "暂时位置填充数据内容"

        findViewById<View>(R.id.llContinueReportClass).setOnClickListener {
            toContinueReportClass()
        }

        findViewById<TextView>(R.id.tvBtnContinueReportCard).setOnClickListener {
            student?.id?.let {
                // Request code 55 is one of the two codes that onActivityResult forwards.
                SelCardTypeForReportNoCommitActivity.startForResult(this, it, 55)
            }
        }

        //打印账单
        findViewById<TextView>(R.id.tvPrintBill).setOnClickListener {
            if (studentOrderId > 0) {
                BillActivity.start(this, studentOrderId)
            }
        }

    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        // The divider follows the layout manager's orientation, so it matches the list direction.
        recyclerView?.addItemDecoration(DividerDecorationFactory.create(this, layoutManager.orientation,
                R.drawable.divider_hor_h05dp_e5e5e5_l20dp_r20dp_ffffff))
        adapter.addHeaderView(ViewUtils.createSpaceView(this, R.layout.layout_space_with_13sp_8b8b8b_text,
                R.id.tv_tip, "已分班至", 50, R.color.transparent,
                R.color.color222222, 14f))
        // Reading footerView builds the cached footer here. It opens the same class selection as
        // the prompt.
        adapter.addFooterView(footerView)
    }

    final override fun initStatusBar() {
        statusBarPlaceholder?.let {
            StatusBarUtils.setStyle(
                    this,
                    StatusBarStyle.LIGHT,
                    it, R.color.colorffffff, R.color.color2D000000)
        }
    }

    override fun initTitleGroup() {
        super.initTitleGroup()
        tvRight?.text = "完成"
        showLoadingLayout(progressRoot, R.id.flTitleGroup)
    }

    final override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only OK results for codes 55 or 70 whose operate extra is "finish" close this screen.
        // The returned data is passed on as this screen's result.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 55 ||
                    requestCode == 70) {

                //需要知道是哪里返回的
                if ("finish" == data?.getStringExtra("operate")) {
                    setResult(Activity.RESULT_OK, data)
                    super.finish()
                }
            }
        }
    }

    /**
     * Fetches on every resume, so class changes made in the screens this one opens appear when the
     * user returns.
     */
    final override fun onResume() {
        super.onResume()
        getDataFromNet()
    }

    protected companion object {

        /**
         * The studentOrderId parameter is not put into the intent here, so the opened screen keeps
         * -1 and its print-bill button does nothing.
         */
        fun <T> start(
            activity: Activity, cls: Class<T>, studentOrderId: Int,
            student: Student, studentCardId: Int, subject: String
        ) {
            // Kotlin's assert only checks when JVM assertions are enabled. It requires a target
            // class other than these two.
            assert(cls != ReportCardSuccessActivity::class.java &&
                    cls != ReportCardSuccessWithNoClassActivity::class.java)
            val intent = Intent(activity, cls)
            intent.putExtra("student", Parcels.wrap(student))
            intent.putExtra("student_card_id", studentCardId)
            intent.putExtra("subject", subject)
            activity.startActivity(intent)
        }

        /**
         * Same extras as start plus student_order_id. The caller gets this screen's result under
         * requestCord.
         */
        fun <T> startForResult(activity: Activity, cls: Class<T>, studentOrderId: Int,
                               student: Student, studentCardId: Int, subject: String,
                               requestCord: Int) {
            assert(cls != ReportCardSuccessActivity::class.java &&
                    cls != ReportCardSuccessWithNoClassActivity::class.java)
            val intent = Intent(activity, cls)
            intent.putExtra("student", Parcels.wrap(student))
            intent.putExtra("student_card_id", studentCardId)
            intent.putExtra("student_order_id", studentOrderId)
            intent.putExtra("subject", subject)
            activity.startActivityForResult(intent, requestCord)
        }
    }
}
