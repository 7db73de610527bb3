/*
 * Shows a refreshable list of the rights that can be moved out of one student card, and opens a
 * transfer form for the tapped entry. The start method packs the card id and an optional student
 * into the intent. getDataFromLastContext reads them back before the list is built. The list is
 * fetched with moveOutList on every onResume and pull-to-refresh, and the same list backs the
 * adapter. The form is started with request code 120, and when it returns RESULT_OK this screen
 * closes as well.
 */
package com.telrera.manban.ui.me.activity.stu_card_detail

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.telrera.manban.R
import com.telrera.manban.api.OrderRightsApi
import com.telrera.manban.api.bean.base.Rights
import com.telrera.manban.api.bean.base.Student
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

import org.parceler.Parcels

/**
 * 转出 - 选择课时包 页面
 */
class MoveOutRightsActivity : BaseRecyclerRefreshFragActivity<Rights>() {

    companion object {
        /**
         * Intent extra keys shared by start and getDataFromLastContext.
         */
        private const val STUDENTCARDID = "student_card_id"
        private const val STUDENT = "student"

        /**
         * A null student adds no STUDENT extra, so the unwrapped student is then null. The form
         * still receives it as null.
         */
        fun start(context: Context, student_card_id: Int, student: Student?) {
            val intent = Intent(context, MoveOutRightsActivity::class.java).apply {
                putExtra(STUDENTCARDID, student_card_id)
                student?.let {
                    putExtra(STUDENT, Parcels.wrap(it))
                }
            }
            context.startActivity(intent)
        }
    }


    /**
     * Created on first access, which happens in getDataFromNet once retrofit is available.
     */
    private val orderRightsApi: OrderRightsApi by lazy {
        retrofit.create(OrderRightsApi::class.java)
    }

    /**
     * -1 marks "not yet read". getDataFromLastContext replaces it with the intent value and treats
     * anything below 1 as invalid.
     */
    private var student_card_id = -1
    private var student: Student? = null

    override fun layoutId(): Int = R.layout.activity_base_refresh_with_statusbar_ivleft_tvright_no_title_divider

    override fun initOtherView() {
        super.initOtherView()
        showLoadingLayout(progressRoot, R.id.fl_title_group)
    }

    override fun initStatusBar() {
        statusBarPlaceholder?.let {
            StatusBarUtils.setupStatusBar(
                this,
                StatusBarStyle.LIGHT,
                it,
                R.color.colorffffff,
                R.color.color2D000000
            )
        }
    }

    override fun initTitleGroup() {
        super.initTitleGroup()
        tvTitle?.text = "转出"
    }

    override fun adapter(): BaseQuickAdapter<*, *> {
        //列表adapter
        val adapter = MoveOutRightsAdapter(list).apply {
            //添加头
            /*添加通栏头 添加头部控件*/
            addHeaderView(DeviceUtils.inflateStyledTextView(
                this@MoveOutRightsActivity,
                R.layout.layout_activity_move_out_rights_header,
                R.id.tv_tab,
                "选择从哪里转出",
                28,
                R.color.transparent,
                R.color.color8b8b8b,
                13f))

            /*添加通栏 底部 控件*/
            addFooterView(DeviceUtils.createMatchWidthView(this@MoveOutRightsActivity,
                resources.getDimensionPixelSize(R.dimen.macro_footer_space_dp),
                R.color.transparent
            ))

            //空视图
            val emptyView =
                DeviceUtils.inflateView(this@MoveOutRightsActivity, R.layout.layout_tip_empty_magnifier)
            emptyView.findViewById<TextView>(R.id.tv_empty_tip).text = "暂无可用于转出的课时包"

            // The empty tip is registered but switched off, so it cannot show before the first
            // response. getDataFromNet turns it on only when the loaded list is empty.
            setEmptyView(emptyView)
            isUseEmpty(false)
            setOnItemClickListener { adapter, view, position ->
                when (position) {
                    in 0..list.size -> {
                        val item = list[position] ?: return@setOnItemClickListener
                        // Request code 120 must match the branch in onActivityResult that closes
                        // this screen after a successful transfer.
                        MoveOutFormActivity.start(
                            this@MoveOutRightsActivity,
                            item,
                            student_card_id,
                            student,
                            120
                        )
                    }
                }
            }
        }

        return adapter
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        // Adds 12dp of spacing between rows.
        recyclerView?.addItemDecoration(SpaceItemDecoration(
            1, DeviceUtils.dpToPx(this, 12), false
        ))
    }


    /**
     * The intent is read right after the status bar is set and before the list is built, so
     * student_card_id is set before any request. initData does nothing; the first load comes from
     * onResume.
     */
    override fun initDefCallOrder() {
        initStatusBar()
        getDataFromLastContext()
        initTitleGroup()
        initRecyclerView()
        initOtherView()
        initData()
    }

    override fun initData() {
    }

    override fun getDataFromLastContext() {
        student_card_id = intent.getIntExtra(STUDENTCARDID, -1)
        if (student_card_id < 1) {
            finish()
        }
        student = Parcels.unwrap<Student>(intent.getParcelableExtra<Parcelable>(STUDENT))
        // Extras are cleared after being read, so later reads of this intent find neither the card
        // id nor the student.
        intent.extras?.clear()
    }

    override fun getDataFromNet() {
        // Runs the request on the io scheduler and handles results on the main thread, where the
        // adapter is changed.
        addDisposable(orderRightsApi.moveOutList(student_card_id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Each response replaces the whole list. A null order_rights leaves it empty, for
                // example, so isUseEmpty(true) shows the "nothing to move out" tip.
                list.clear()
                it.order_rights?.run {
                    list.addAll(this)
                }
                adapter.isUseEmpty(list.isEmpty())
                adapter.notifyDataSetChanged()
            }, {
                // The completion callback runs only after a successful stream, so on failure the
                // error handler alone resets the refresh and progress UI.
                RequestUiUtils.handleRequestError(it, refreshLayout, progressRoot)
            }, {
                //停止刷新
                RequestUiUtils.stopRefreshing(refreshLayout, progressRoot)
            }))
    }

    override fun onRefresh() {
        getDataFromNet()
    }

    /**
     * Reloads each time the screen returns to the front, including the first start. This keeps the
     * list current after coming back from the form.
     */
    override fun onResume() {
        super.onResume()
        getDataFromNet()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK with request code 120 finishes this screen. Other results leave it open,
        // and onResume then reloads the list.
        when (resultCode) {
            Activity.RESULT_OK -> {
                when (requestCode) {
                    120 -> {
                        finish()
                    }
                }
            }
        }
    }
}
