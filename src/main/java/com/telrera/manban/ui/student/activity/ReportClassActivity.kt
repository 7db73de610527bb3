/*
 * Lists a student's cards, fetched by a string of card ids, so they can be assigned to classes,
 * and returns RESULT_OK when the user taps the right title button. launchForResult packs the ids
 * and the Parcels-wrapped Student into the intent, getDataFromLastContext unpacks them, and
 * getDataFromNet loads the cards into the shared list through CardRecordAdapter. Pull-to-refresh
 * and a returning result with request code 39 both rerun that same load.
 */
package com.telrera.manban.ui.student.activity

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import com.chad.library.adapter.base.BaseQuickAdapter
import com.telrera.manban.R
import com.telrera.manban.api.CardApi
import com.telrera.manban.api.bean.base.Student
import com.telrera.manban.ext.utils.ViewUtils
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ext.utils.ToastUtils2
import com.telrera.manban.ui.common.base.BaseRefreshActivity2
import com.telrera.manban.ui.me.adapter.CardRecordAdapter
import com.telrera.manban.ui.me.sectionEntries.CardRecordEntry
import org.parceler.Parcels

class ReportClassActivity : BaseRefreshActivity2<CardRecordEntry>() {

    companion object {

        fun launchForResult(
            activity: Activity,
            stuCardIds: String,
            stu: Student,
            requestCode: Int
        ) {
            val intent = Intent(activity, ReportClassActivity::class.java)
            intent.putExtra("student_card_ids", stuCardIds)
            intent.putExtra("student", Parcels.wrap(stu))

            activity.startActivityForResult(intent, requestCode)
        }

    }

    private var stuCardIds: String? = null
    /**
     * Stays -1 when no student arrives in the intent.
     */
    private var stuID: Int = -1
    private var stu: Student? = null // 报班的学生

    override fun getDataFromLastContext() {

        stuCardIds = intent.getStringExtra("student_card_ids")
        val par = intent.getParcelableExtra<Parcelable>("student")
        stu = Parcels.unwrap<Any>(par) as Student?

        stuID = stu?.id ?: -1

    }

    override fun getDataFromNet() {

        // With no card ids, no request is sent; loading stops and a toast asks to reopen.
        if (stuCardIds.isNullOrEmpty()) {
            io.github.dalbeno.libprogresslayout.hideLoading(progressRoot)
            refreshLayout?.isRefreshing = false
            ToastUtils2.showRes(R.string.string_data_err_please_reopen, this)
            return
        }
        // cardApi is set only in initData, so the request goes out only after that has run; before
        // then the null-checked chain produces no request.
        addDisposable(cardApi?.getStudentAllCardsForAllocation(stuCardIds)
            ?.subscribeOn(io.reactivex.schedulers.Schedulers.io())
            ?.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            ?.subscribe({ stuCards ->

                if (stu != null) {
                    (adapter as CardRecordAdapter).setStudent(stu!!)
                    (adapter as CardRecordAdapter).filterInitList(
                        stuCards.student_cards,
                        list,
                        stuID
                    )
                }

                // Without a student the list stays as it was, but the adapter is still redrawn;
                // the loading view is hidden in the completion callback, not here.
                adapter.notifyDataSetChanged()


            }, {
                // On error the loading view and refresh indicator stop, and the error is handed to
                // the shared request error event.
                io.github.dalbeno.libprogresslayout.hideLoading(progressRoot)
                refreshLayout?.isRefreshing = false
                com.telrera.manban.progress.RequestUiUtils.postErrorEvent(it)
            }, {
                io.github.dalbeno.libprogresslayout.hideLoading(progressRoot)
                refreshLayout?.isRefreshing = false
            }))

    }

    override fun layoutId(): Int = R.layout.activity_report_class


    private var cardApi: CardApi? = null

    override fun initData() {
        cardApi = retrofit.create(CardApi::class.java)
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        // A transparent footer sized 50 adds space below the last card.
        adapter!!.addFooterView(ViewUtils.createFooterView(this, 50, R.color.transparent))

    }

    override fun initTitleGroup() {
        super.initTitleGroup()

        tvTitle?.text = "分班"

        tvRight?.text = "完成"
        tvRight?.setOnClickListener {
            // The result carries no data; the caller learns only that the page ended through this
            // button.
            setResult(Activity.RESULT_OK)
            finish()
        }
        // Loading shows here, below the title divider, and is hidden when the load completes or
        // fails.
        io.github.dalbeno.libprogresslayout.showLoadingLayout(progressRoot, R.id.view_title_divider)

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK
            && requestCode == 39
        ) {
            getDataFromNet()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The cast holds because adapter() always builds a CardRecordAdapter.
        adapter?.let { (it as CardRecordAdapter).dispose() }
    }

    override fun onRefresh() {
        getDataFromNet()
    }

    override fun initStatusBar() {
        statusBarPlaceholder?.let {
            StatusBarUtils.setStatusBar(
                this,
                StatusBarStyle.LIGHT,
                it,
                R.color.colorffffff,
                R.color.color2D000000
            )
        }
    }

    /**
     * Passed to the adapter, so tapping a row does nothing at the list level.
     */
    private var EmptyItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, _ ->
    }

    override fun adapter(): BaseQuickAdapter<*, *> {
        return CardRecordAdapter(
            list, this, EmptyItemClickListener
        )
    }
}
