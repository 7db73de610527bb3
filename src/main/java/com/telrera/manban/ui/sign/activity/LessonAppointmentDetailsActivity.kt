/*
 * Shows the appointment records of one lesson in a refreshable list. start puts the lesson id and
 * two titles in the intent, and getDataFromLastContext reads them back. getDataFromNet loads the
 * lesson's appointments through LessonApi into the base class's list, and onRefresh calls it again
 * to reload everything. The adapter's empty view stays off until a load ends with no items, so it
 * does not show while the first request is pending.
 */
package com.telrera.manban.ui.sign.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.telrera.manban.R
import com.telrera.manban.api.LessonApi
import com.telrera.manban.api.bean.Appointments
import com.telrera.manban.api.bean.base.Appointment
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ext.utils.decoration.DividerDecorationFactory
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.base.BaseRefreshActivity2
import com.telrera.manban.ui.sign.adapter.LessonAppointmentDetailsAdapter
import io.github.dalbeno.libprogresslayout.showLoadingLayout
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

class LessonAppointmentDetailsActivity : BaseRefreshActivity2<Appointment>() {

    companion object {
        fun start(activity: Activity, lessonId: Int, primaryTitle: String, subTitle: String) {
            val intent = Intent(activity, LessonAppointmentDetailsActivity::class.java)
            intent.putExtra("lesson_id", lessonId)
            intent.putExtra("primary_title", primaryTitle)
            intent.putExtra("sub_title", subTitle)
            activity.startActivity(intent)
        }
    }

    /**
     * Stays -1 when the extra is absent and is passed to getAppointmentList unchanged.
     */
    private var lessonId = -1
    private var primaryTitle: String? = null
    private var subTitle: String? = null
    private var lessonApi: LessonApi? = null

    override fun layoutId(): Int = R.layout.activity_lesson_appointment_log_details

    override fun adapter(): BaseQuickAdapter<*, *> {
        return LessonAppointmentDetailsAdapter(list)
    }

    override fun getDataFromLastContext() {
        lessonId = intent.getIntExtra("lesson_id", -1)
        primaryTitle = intent.getStringExtra("primary_title")
        subTitle = intent.getStringExtra("sub_title")
    }

    override fun initData() {
        lessonApi = retrofit.create(LessonApi::class.java)
    }

    override fun getDataFromNet() {
        addDisposable(lessonApi?.getAppointmentList(lessonId)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({ data: Appointments? ->
                    if (data != null) {
                        // The list is replaced rather than appended to, so each refresh shows only
                        // the latest result; a null response leaves the current list as it was.
                        list.clear()
                        // A null appointments field still clears the list, which then turns on the
                        // empty view.
                        data.appointments?.let {
                            list.addAll(it)
                        }
                        adapter.isUseEmpty(list.isEmpty())
                        adapter.notifyDataSetChanged()
                    }
                }, {
                    // 处理请求错误
                    RequestUiUtils.handleRequestError(it, refreshLayout, progressRoot)
                }) {
                    // 结束
                    RequestUiUtils.stopRefreshing(refreshLayout, progressRoot)
                })
    }

    override fun onRefresh() {
        getDataFromNet()
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        // Transparent spacer rows: 12dp above the first item and 50dp below the last.
        adapter.addHeaderView(DeviceUtils.createMatchWidthViewDp(this, 12, R.color.transparent))
        adapter.addFooterView(DeviceUtils.createMatchWidthViewDp(this, 50, R.color.transparent))
        recyclerView?.addItemDecoration(DividerDecorationFactory.create(this, layoutManager.orientation, R.drawable.divider_hor_h05dp_e5e5e5_no_padding))

        val emptyView = DeviceUtils.inflateView(this, R.layout.layout_tip_empty_magnifier)
        emptyView.findViewById<TextView>(R.id.tv_empty_tip).text = "暂无数据"
        adapter.setEmptyView(emptyView)
        // Kept off here and turned on in getDataFromNet only when a load ends with an empty list.
        adapter.isUseEmpty(false)
    }

    override fun initStatusBar() {
        // The status bar is set up only when the layout provides a placeholder view.
        statusBarPlaceholder?.let {
            StatusBarUtils.setupStatusBar(this,
                    StatusBarStyle.LIGHT,
                    it, R.color.colorffffff, R.color.color2D000000)
        }
    }

    override fun initTitleGroup() {
        super.initTitleGroup()
        tvTitle?.text = "约课记录"
        // The title text is always the fixed string; primaryTitle only decides whether it is
        // visible.
        tvTitle?.visibility = if (primaryTitle == null) View.GONE else View.VISIBLE
        tvSubTitle?.text = subTitle
        // The subtitle gets its text but is always hidden.
        tvSubTitle?.visibility = View.GONE
        // The loading layout shows when the title is set up; the request's completion callback
        // later passes the same progressRoot to stopRefreshing.
        showLoadingLayout(progressRoot, R.id.view_divider_1dp_e5e5e5_match_horizental)
    }
}
