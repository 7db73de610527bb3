/*
 * Lists the group-buy users of one student order in a refreshable list. getDataFromLastContext
 * seeds the shared list from the StudentOrder extra, so rows appear before any request. Each
 * refresh fetches the order detail by id, then replaces the list contents with the users from the
 * reply. The title comes from the goods info extra, or "拼团成员" when there is none.
 * GroupByUsersAdapter is given this same list, so changes to it appear after notifyDataSetChanged.
 */
package com.telrera.manban.ui.me.activity.report_card_order_detail

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent

import com.chad.library.adapter.base.BaseQuickAdapter
import com.telrera.manban.R
import com.telrera.manban.api.StudentApi
import com.telrera.manban.api.bean.base.GoodsInfo
import com.telrera.manban.api.body.student_order.GroupBuyUser
import com.telrera.manban.api.body.student_order.StudentOrder
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.base.BaseRecyclerRefreshFragActivity
import com.telrera.manban.ui.me.adapter.GroupByUsersAdapter

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.parceler.Parcels

/**
 * The group-buy members of one order: first those of the order passed in, then those the order
 * detail returns on each refresh.
 */
@SuppressLint("AutoDispose")
class GroupByUsersDetailActivity : BaseRecyclerRefreshFragActivity<GroupBuyUser>() {

    private val stuApi: StudentApi by lazy { retrofit.create(StudentApi::class.java) }
    /**
     * -1 means no id was passed. In that case getDataFromNet only ends the refresh.
     */
    private var studentOrderId = -1
    private var goodsInfo: GoodsInfo? = null

    companion object {
        fun start(activity: Activity, stuOrder: StudentOrder?, studentOrderId: Int, goodsInfo: GoodsInfo?) {
            val intent = Intent(activity, GroupByUsersDetailActivity::class.java)
                .putExtra("student_order_id", studentOrderId)
                .putExtra("student_order", Parcels.wrap(stuOrder))
                .putExtra("goods_info", Parcels.wrap(goodsInfo))
            activity.startActivity(intent)
        }
    }

    override fun layoutId(): Int = R.layout.activity_base_refresh_with_statusbar_ivleft_tvright_no_title_divider

    override fun getDataFromLastContext() {
        studentOrderId = intent.getIntExtra("student_order_id", -1)
        goodsInfo = Parcels.unwrap<GoodsInfo>(intent.getParcelableExtra("goods_info"))
        // If the order or its user list is null, the list stays empty until a reload succeeds.
        Parcels.unwrap<StudentOrder>(intent.getParcelableExtra("student_order"))?.group_buy_users?.let { list.addAll(it) }
    }

    override fun initTitleGroup() {
        super.initTitleGroup()
        tvTitle?.text = goodsInfo?.name ?: "拼团成员"
    }

    override fun initData() {
    }

    override fun adapter(): BaseQuickAdapter<*, *> = GroupByUsersAdapter(list)

    override fun onRefresh() {
        getDataFromNet()
    }

    override fun getDataFromNet() {
        // With no id, no request is made. The refresh and progress layouts are still stopped so
        // the refresh ends.
        if (studentOrderId == -1) {
            RequestUiUtils.stopRefreshing(refreshLayout, progressRoot)
            return
        }
        addDisposable(stuApi.getStudentOrderDetail(studentOrderId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ order ->
                list.clear()
                // The list was cleared just above, so rows never pile up across refreshes. A null
                // reply or a null user list leaves the list empty.
                order?.group_buy_users?.let { list.addAll(it) }
                adapter.notifyDataSetChanged()
            }, {
                RequestUiUtils.handleRequestError(it, refreshLayout, progressRoot)
            }, {
                // Completion only ends the refresh. Errors go to the handler above instead.
                RequestUiUtils.stopRefreshing(refreshLayout, progressRoot)
            }))
    }
}
