/*
 * Shows a refreshable list of move-out records for either a rights id or a student order id passed
 * in the intent, and lets the user cancel a move-out or open the receiving student card. start
 * stores the optional ids as extras, getDataFromLastContext reads them back, and getDataFromNet
 * picks the matching list endpoint and replaces the shared list. Loading runs from onResume and
 * pull-to-refresh, and a successful cancel reloads the list. The progressRoot loading layout also
 * serves as a busy flag that cancelMoveOut checks before sending a request.
 */
package com.telrera.manban.ui.me.activity.refund_record

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lxj.xpopup.XPopup
import com.telrera.manban.R
import com.telrera.manban.api.OrderRightsApi
import com.telrera.manban.api.bean.base.RightsMoveOutRecordItem
import com.telrera.manban.api.body.PostPack
import com.telrera.manban.ext.utils.ToastUtils2
import com.telrera.manban.ext.utils.DeviceUtils.createMatchWidthView
import com.telrera.manban.ext.utils.decoration.SpaceItemDecoration2
import com.telrera.manban.ext.utils.DeviceUtils.dpToPx
import com.telrera.manban.ext.utils.DeviceUtils.inflateView
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.base.BaseRecyclerRefreshFragActivity
import com.telrera.manban.ui.me.activity.stu_card_detail.StuCardDetailActivitySbUnNeedRenew
import com.telrera.manban.ui.me.adapter.MoveOutRecordAdapter
import io.github.dalbeno.libprogresslayout.isLoadingVisible
import io.github.dalbeno.libprogresslayout.showLoadingLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 转出记录
 */
@SuppressLint("AutoDispose")
class MoveOutRecordActivity : BaseRecyclerRefreshFragActivity<RightsMoveOutRecordItem>() {

    companion object{

        fun start(context: Context,
                  rightsId: Int? = null,
                  studentOrderId:Int? = null,
                  ){

            val intent = Intent(context, MoveOutRecordActivity::class.java)
            // Each extra is added only when its id is non-null. A missing id is later read back as
            // the -1 default.
            if(rightsId!= null) intent.putExtra("rights_id",rightsId)
            if(studentOrderId!= null) intent.putExtra("student_order_id",studentOrderId)

            context.startActivity(intent)
        }

    }

    private val orderRightsApi: OrderRightsApi by lazy {
        retrofit.create(OrderRightsApi::class.java)
    }

    /**
     * -1 means "not provided". Only values above 0 are treated as real ids.
     */
    private var rights_id:Int = - 1
    private var student_order_id:Int = - 1

    override fun adapter(): BaseQuickAdapter<*, *> {

        val orderRightsRefundRecordAdapter = MoveOutRecordAdapter(list)
        // Transparent spacers go above and below the rows. The footer height comes from the
        // macro_footer_space_dp dimension.
        orderRightsRefundRecordAdapter.addHeaderView(createMatchWidthView(this, 1, R.color.transparent))
        orderRightsRefundRecordAdapter.addFooterView(createMatchWidthView(this, resources.getDimensionPixelSize(R.dimen.macro_footer_space_dp), R.color.transparent))
        //设置空布局
        val emptyView = inflateView(this, R.layout.layout_tip_empty_magnifier)
        emptyView.findViewById<TextView>(R.id.tv_empty_tip).text="暂无转出记录"
        orderRightsRefundRecordAdapter.setEmptyView(emptyView)
        // The empty tip starts hidden so it does not flash during the first load. getDataFromNet
        // turns it on only when a response leaves the list empty.
        orderRightsRefundRecordAdapter.isUseEmpty(false)

        orderRightsRefundRecordAdapter.setOnItemChildClickListener { adapter, view, position ->
            if(position>=0 && position < list.size){
                val  item =  list[position]
                when (view.id) {
                    R.id.ivThreePointMenu -> {
                        XPopup.Builder(this)
                                .hasShadowBg(false)
                                .atView(view)
                                .asAttachList(arrayOf("取消转出"),
                                        intArrayOf()
                                ) { position1, text ->
                                    when(text){
                                        "取消转出" ->{
                                            // Rows with no move-out record or no id do nothing.
                                            // Otherwise the id goes through toInt() into
                                            // cancelMoveOut.
                                            item.rights_move_out_record?.id?.let { cancelMoveOut(it.toInt()) }
                                        }
                                    }
                                }
                                .show()
                    }
                    R.id.llMoveInCardGroup -> {
                        val studentCardId = item.rights_move_out_record?.student_card?.id
                        // The detail screen opens only when the record carries a student card id.
                        studentCardId?.let { StuCardDetailActivitySbUnNeedRenew.start(this,it) }
                    }
                }
            }
        }
        return orderRightsRefundRecordAdapter
    }

    override fun getDataFromLastContext() {
        rights_id = intent.getIntExtra("rights_id",-1)
        student_order_id = intent.getIntExtra("student_order_id",-1)

        // The screen closes only when both ids are below 1. For example, rights_id 5 with
        // student_order_id -1 keeps it open.
        if(rights_id < 1 &&  student_order_id < 1){
            finish()
        }
    }

    override fun getDataFromNet() {
        val rights_id = if(this.rights_id > 0) this.rights_id else null
        val student_order_id = if(this.student_order_id > 0) this.student_order_id else null
        // rights_id takes priority when both ids are positive. If neither is positive, get is null
        // and the safe calls below never subscribe.
        val get = when {
            rights_id != null -> {
                orderRightsApi.order_rights_move_out_record_list(rights_id)
            }
            student_order_id != null -> {
                orderRightsApi.student_orders_move_out_record_list(student_order_id)
            }
            else -> {
                null
            }
        }
        addDisposable(get
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe ({ res->
                    list.clear()
                    // A response with a null list leaves the list empty after the clear above, so
                    // the empty tip is shown.
                    res?.list?.let {
                        list.addAll(it)
                    }
                    // The empty tip is enabled exactly when no rows were loaded and disabled
                    // otherwise.
                    adapter.isUseEmpty(this.list.isEmpty())
                    adapter.notifyDataSetChanged()
                },
                        { t -> RequestUiUtils.handleRequestError(t, refreshLayout, progressRoot) },
                        { RequestUiUtils.stopRefreshing(refreshLayout, progressRoot) }))
    }

    /**
     * getDataFromLastContext runs before the title and list setup, so a screen that is about to
     * finish reads its ids first. initData is empty, so the first load comes from onResume.
     */
    override fun initDefCallOrder() {
        initStatusBar()
        getDataFromLastContext()
        initTitleGroup()
        initRecyclerView()
        initOtherView()
        initData()

    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        recyclerView?.addItemDecoration(SpaceItemDecoration2(dpToPx(this,12)))
    }

    override fun initTitleGroup() {
        super.initTitleGroup()
        tvTitle?.text = "转出记录"
        // The loading layout is shown on first display. The completion and error callbacks in
        // getDataFromNet then pass progressRoot to RequestUiUtils.
        progressRoot.showLoadingLayout(R.id.fl_title_group)
    }

    override fun initData() {

    }

    override fun layoutId(): Int {
        return R.layout.activity_base_refresh_with_statusbar_ivleft_tvright_no_title_divider
    }

    override fun onRefresh() {
        getDataFromNet()
    }

    /**
     * 取消转出
     */
    private fun cancelMoveOut(order_rights_move_out_record_id:Int ) {
        // A visible loading layout is treated as a request in flight. A second tap shows the busy
        // toast instead of sending another cancel.
        if(progressRoot.isLoadingVisible()) {
            ToastUtils2.showBusyToast()
            return
        } else {
            progressRoot.showLoadingLayout(R.id.fl_title_group)
        }
        orderRightsApi.order_rights_move_out_cancel(PostPack.orderRightsMoveOutCancel(order_rights_move_out_record_id))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe ({ res->

                    if(res.toastError()){
                        // On an error response the loading state is stopped here. On success the
                        // reload's own completion callback ends it instead.
                        RequestUiUtils.stopRefreshing(refreshLayout, progressRoot)
                    }else{
                        getDataFromNet()
                    }

                },
                        { t -> RequestUiUtils.handleRequestError(t, refreshLayout, progressRoot) }
                ).let {
                    addDisposable(it)
                }
    }

    override fun onResume() {
        super.onResume()
        // Reloads every time the screen comes to the front, for example after returning from the
        // student card detail screen.
        getDataFromNet()
    }
}
