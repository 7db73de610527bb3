/*
 * Sets up a refreshable list screen for the cards of one student order. Callers open it through
 * start, which stores the order id in the intent. initDefCallOrder reads that id before building
 * the views and closes the screen if the id is missing or below 1. Returning to the screen and
 * pulling to refresh both reload the list through getDataFromNet.
 */
package com.telrera.manban.ui.me.activity.report_card_order_detail

import android.content.Context
import android.content.Intent

import com.chad.library.adapter.base.BaseQuickAdapter
import com.telrera.manban.R
import com.telrera.manban.api.body.student_order.CreateStudentCard
import com.telrera.manban.ui.common.base.BaseRecyclerRefreshFragActivity

class ReportManyCardOrderDetailActivity : BaseRecyclerRefreshFragActivity<CreateStudentCard>() {
    override fun adapter(): BaseQuickAdapter<*, *> {
        TODO("Not yet implemented")
    }

    /**
     * -1 means no id has been read yet. Any value below 1 makes the screen finish.
     */
    private var studentOrderId:Int=-1

    companion object {
        fun start(context: Context,studentOrderId:Int){
            val intent=Intent(context,ReportManyCardOrderDetailActivity::class.java)
            // This key must match the one read in getDataFromLastContext, or the id falls back to
            // -1.
            intent.putExtra("student_order_id",studentOrderId)
            context.startActivity(intent)
        }
    }


    override fun layoutId(): Int {
        return R.layout.activity_report_many_card_order_detail
    }

    override fun initDefCallOrder() {
        initStatusBar()
        // The id is read before the views are built. finish() does not return early, so the later
        // init calls still run in this pass.
        getDataFromLastContext()
        initTitleGroup()
        initRecyclerView()
        initOtherView()
        initData()
    }

    override fun initData() {

    }

    override fun getDataFromLastContext() {
        studentOrderId=intent.getIntExtra("student_order_id",-1)
        if (studentOrderId<1){
            finish()
        }
    }

    override fun getDataFromNet() {
        TODO("Not yet implemented")
    }

    override fun onRefresh() {
        getDataFromNet()
    }

    override fun onResume() {
        super.onResume()
        // This runs on every return to the screen, including the first showing after creation.
        getDataFromNet()
    }
}
