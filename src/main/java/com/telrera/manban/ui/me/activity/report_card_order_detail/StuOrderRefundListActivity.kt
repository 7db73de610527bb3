/*
 * Lists the items a refund can be taken from for one student card or one student order, and opens
 * the refund form for the item the user taps. The ids arrive as intent extras, are copied into
 * fields once during setup, and each load reads those fields to choose which API call to make.
 * Results replace the contents of the shared list that backs the adapter. The list reloads on
 * every resume and on pull-to-refresh. A successful refund form result closes this screen.
 */
package com.telrera.manban.ui.me.activity.report_card_order_detail

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.telrera.manban.R
import com.telrera.manban.api.OrderRightsApi
import com.telrera.manban.api.bean.base.Rights
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ext.utils.decoration.SpaceItemDecoration
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.base.BaseRecyclerRefreshFragActivity
import com.telrera.manban.ui.me.adapter.MoveOutRightsAdapter
import io.github.dalbeno.libprogresslayout.showLoadingLayout
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * 选择操作退费的 sco 页面
 */
class StuOrderRefundListActivity : BaseRecyclerRefreshFragActivity<Rights>() {

    companion object {
        /**
         * 两个 id 参数都可以为空, 因此要考虑退款的逻辑, 要在方法里面处理
         */
        fun start(context: Context, student_card_id: Int? = null, student_order_id: Int? = null) {
            val intent = Intent(context, StuOrderRefundListActivity::class.java)
            // An id is only put into the intent when it is non-null, so a missing id is later read
            // back as the -1 default.
            student_card_id?.let {
                intent.putExtra("student_card_id", it)
            }
            student_order_id?.let {
                intent.putExtra("student_order_id", it)
            }
            context.startActivity(intent)
        }
    }

    /**
     * 获取退费列表
     */
    private val orderRightsApi by lazy { retrofit.create(OrderRightsApi::class.java) }

    /**
     * -1 means the id was not supplied, and any value below 1 is treated the same way.
     */
    private var student_card_id = -1
    private var student_order_id = -1


    override fun layoutId(): Int {
        return R.layout.activity_base_refresh_with_statusbar_ivleft_tvright_no_title_divider
    }

    override fun getDataFromLastContext() {
        student_card_id = intent.getIntExtra("student_card_id", -1)
        student_order_id = intent.getIntExtra("student_order_id", -1)

        // 必须有一个
        if (student_card_id < 1 && student_order_id < 1) {
            // finish() does not return from this method, so the rest of initDefCallOrder still
            // runs; getDataFromNet repeats the check so that no request is made in this case.
            finish()
        }
        // The ids now live only in the fields, so later reads of the intent find neither of them.
        intent.extras?.clear()
    }


    override fun initStatusBar() {
        // 刷新 状态栏
        statusBarPlaceholder?.let {
            StatusBarUtils.setupStatusBar(this,
                StatusBarStyle.LIGHT,
                it,
                R.color.colorffffff,
                R.color.color2D000000)
        }
    }

    override fun initTitleGroup() {
        super.initTitleGroup()
        tvTitle?.text = "办理退费"
    }

    override fun initOtherView() {
        super.initOtherView()
        showLoadingLayout(progressRoot, R.id.fl_title_group)
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        recyclerView?.addItemDecoration(SpaceItemDecoration(1, DeviceUtils.dpToPx(this, 12), false))
    }


    override fun adapter(): BaseQuickAdapter<*, *> {
        // 顶部展示
        val stringTop = "选择从哪里退费"


        // The adapter is bound to the same list object that getDataFromNet clears and refills, so
        // the data must change in place and then be followed by notifyDataSetChanged.
        var adapter = MoveOutRightsAdapter(list)
        adapter.addHeaderView(DeviceUtils.inflateStyledTextView(this,
            R.layout.layout_activity_move_out_rights_header,
            R.id.headerContentTextViewWithDecorationAttr,
            stringTop,
            28,
            R.color.transparent,
            R.color.color8b8b8b,
            13f))

        // The footer is a transparent view that spans the full width and adds space below the last
        // item.
        adapter.addFooterView(DeviceUtils.createMatchWidthView(this, resources.getDimensionPixelSize(R.dimen.macro_footer_space_dp), R.color.transparent))
        val emptyStateView = DeviceUtils.inflateView(this, R.layout.layout_tip_empty_magnifier)
        emptyStateView.findViewById<TextView>(R.id.tv_empty_tip).text = "暂无可用于退费的课时包"
        adapter.setEmptyView(emptyStateView)
        // 先不显示空布局, 有头有尾
        adapter.isUseEmpty(false)

        // 实例化单个 item 的点击事件.
        adapter.setOnItemClickListener { adapter, view, position ->
            if (position < 0 || position > list.size) {
                // Returns early if the position is negative or greater than list.size, before the
                // list is indexed.
                return@setOnItemClickListener
            }
            // The tapped rights object is passed to the refund form with request code 130, and
            // onActivityResult checks for that same code.
            val rights = list[position] ?: return@setOnItemClickListener


            // 进入到退费的逻辑, 开始退费
            RefundFormActivity.start(this, rights, 130)
        }

        return adapter
    }

    /**
     * 获取网络数据, 填充页面
     */
    override fun getDataFromNet() {
        // The fields are turned into nullable locals so that an absent id (for example -1) becomes
        // null.
        val student_card_id = if (student_card_id > 0) student_card_id else null
        val student_order_id = if (student_order_id > 0) student_order_id else null
        if (student_card_id == null && student_order_id == null) {
            return
        }
        // When both ids are present, the card id wins. With card 5 and order 9, only
        // student_cards_can_refund_list(5) is called.
        val apiObservable =
            when {
                student_card_id != null -> {
                    orderRightsApi.student_cards_can_refund_list(student_card_id)
                }
                student_order_id != null -> {
                    orderRightsApi.student_orders_can_refund_list(student_order_id)
                }
                else -> {
                    null
                }
            }
        // The request runs on the io scheduler, and its results are delivered on the main thread,
        // where the list and adapter are updated.
        val disposable = apiObservable?.subscribeOn(Schedulers.io())
            // 转换回去
            ?.observeOn(AndroidSchedulers.mainThread())
            // 获取数据回来的业务逻辑
            ?.subscribe(
                { rightsList ->
                    list.clear()
                    // If order_rights is null, the list stays empty, and the empty view is then
                    // enabled.
                    rightsList.order_rights?.let {
                        list.addAll(it)
                    }

                    // 没有数据时显示空布局
                    adapter.isUseEmpty(list.isEmpty())
                    // 刷新适配器
                    adapter.notifyDataSetChanged()
                },
                { e ->
                    // 处理 err
                    RequestUiUtils.handleRequestError(e, refreshLayout, progressRoot)
                },
                { RequestUiUtils.stopRefreshing(refreshLayout, progressRoot) }
            )

        this.addDisposable(disposable)


    }

    /**
     * This is empty because loading happens in onResume.
     */
    override fun initData() {
    }

    /**
     * The status bar is set up first, and the intent ids are read before the title, the list and
     * the loading layout are initialised.
     */
    override fun initDefCallOrder() {
        // 初始化 状态栏.
        initStatusBar()
        getDataFromLastContext()
        initTitleGroup()
        initRecyclerView()
        initOtherView()
        initData()
    }

    override fun onResume() {
        super.onResume()

        // This runs on the first display and on every later return, including coming back from the
        // refund form without success, so the list is reloaded each time.
        getDataFromNet()
    }

    override fun onRefresh() {
        getDataFromNet()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result for request 130 closes this screen. Any other result leaves it open to
        // reload in onResume.
        if (resultCode == Activity.RESULT_OK && requestCode == 130)  {
            finish()
        }
    }


}
