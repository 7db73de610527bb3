/*
 * Shows the organisation's one-to-one booking time slots as a list grouped under morning,
 * afternoon and evening headers, and lets the user add or delete slots. getDataFromNet runs on
 * every resume and on pull-to-refresh. It rebuilds the shared list from the response and redraws
 * the adapter. Adding opens TimeFormActivity with request code 10, and onActivityResult posts the
 * returned start and end times. Deleting goes through a confirmation dialog. Both write paths call
 * getDataFromNet after a successful response, so the list is rebuilt from the server's current
 * data.
 */
package com.telrera.manban.ui.workbench.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.telrera.manban.R
import com.telrera.manban.api.body.PostPack
import com.telrera.manban.api.body.TimeTablesApi
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.decoration.DividerDecorationFactory
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.base.BaseRecyclerRefreshV4Fragment
import com.telrera.manban.ui.common.forms.TimeFormActivity
import com.telrera.manban.ui.me.activity.orgsetting.adapter.TimeTableSettingAdapter
import com.telrera.manban.ui.me.activity.orgsetting.entry.OrgTimetableEntry
import io.github.dalbeno.lib.update.DoAndLoadingDialogFragment2
import io.github.dalbeno.libprogresslayout.showLoading
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 *   Describe:用于学员在一对一约课时，给学员展示可选时间段
 * */


class AppointmentTimeTableFragment: BaseRecyclerRefreshV4Fragment<OrgTimetableEntry>() {
    /**
     * Built on first use from the base class's retrofit instance, so every request in this
     * fragment shares one service object.
     */
    private val timeTablesApi: TimeTablesApi by lazy {
        retrofit.create(TimeTablesApi::class.java)
    }

    // 二次确认弹窗.
    private val doAndLoadingDialogFragment: DoAndLoadingDialogFragment2 by lazy {
        // Created once and reused for every delete. Only the cancel action is fixed here; the
        // confirm action is set again on each tap so it deletes the slot that was just tapped.
        DoAndLoadingDialogFragment2()
                .setContentText("是否删除当前时间段？")
                .setNegativeAction(getString(R.string.cancel)) { diaFrag, _, _, _ ->
                    diaFrag.dismiss()
                }
    }

    override fun layoutId(): Int = R.layout.fragment_base_refresh_with_statusbar_ivleft_tvright

    /**
     * Nothing is read from the previous screen; the organisation id comes from the base class.
     */
    override fun getDataFromLastContext() {

    }

    /**
     * The recycler view and adapter are set up before initOtherView and initData, so those later
     * steps can rely on the adapter existing.
     */
    override fun initDefCallOrder(view: View?) {
        //先从上个页面拿其他值.
        getDataFromLastContext()

        //给RecyclerView做一些设置, 布局管理器,adapter,item构造回调等.
        initRecyclerView()
        // 初始化其他View.
        initOtherView(view)

        // 获取数据前,先初始化.
        initData()
    }

    override fun adapter(): BaseQuickAdapter<*, *> {
        return TimeTableSettingAdapter(list)
    }


    override fun onRefresh() {
        getDataFromNet()
    }

    override fun getDataFromNet() {
        addDisposable(
            timeTablesApi
                .timetablesOne(orgId)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({
                    // Cleared first so that repeated fetches on resume, refresh or after a write
                    // do not append duplicate rows.
                    list.clear()
                    // Records which section headers have already been inserted, so each header
                    // appears at most once per fetch, just before the first slot of that section.
                    var timeTabelIds = HashSet<String>()   //用于 顶部 分隔的 时间段的分类(上午，下午，晚上)
                    // Slots whose start_time is missing, or whose hour part does not parse as an
                    // integer, are skipped entirely.
                    it?.timetable?.forEachIndexed { _, orgTimetable ->
                        // 按开始时间的小时数归入上午、下午或晚上
                        orgTimetable.start_time?.split(':')?.get(0)?.toIntOrNull()?.let { hour ->
                            val entry = OrgTimetableEntry(orgTimetable)
                            // For example, "09:30" gives hour 9 and falls under 上午, and "14:00"
                            // gives 14 and falls under 下午. An hour outside 0..24 gets no header,
                            // but the slot is still appended.
                            if (hour in 0..12) {
                                if (!timeTabelIds.contains("上午")) {
                                    list.add(OrgTimetableEntry(true, "上午"))
                                }
                                timeTabelIds.add("上午")
                            } else if (hour in 13..18) {
                                if (!timeTabelIds.contains("下午")) {
                                    list.add(OrgTimetableEntry(true, "下午"))
                                }
                                timeTabelIds.add("下午")
                            } else if (hour in 19..24) {
                                if (!timeTabelIds.contains("晚上")) {
                                    list.add(OrgTimetableEntry(true, "晚上"))
                                }
                                timeTabelIds.add("晚上")
                            }
                            list.add(entry)
                        }
                    }
                    // A full redraw is needed because the list was rebuilt in place rather than
                    // updated item by item.
                    adapter.notifyDataSetChanged()
                }, {
                    // On failure the list keeps its cleared or partial contents, and the error is
                    // shown through the refresh and progress views.
                    RequestUiUtils.handleRequestError(it, refreshLayout, progressRoot)
                }, {
                    RequestUiUtils.stopRefreshing(refreshLayout, progressRoot)
                }))

    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        // The divider is built for the layout manager's orientation, so it follows whatever
        // direction the base class configured.
        recyclerView?.addItemDecoration(DividerDecorationFactory.createDivider(context, layoutManager.orientation, R.drawable.divider_hor_h05dp_e5e5e5_l20dp_r20dp_ffffff))

        (DeviceUtils.inflateView(context, R.layout.item_lv_text_header_lr20dp_tb10dp_13sp_8b8b8b) as? TextView)?.let {
            it.text = "用于学员在一对一约课时，给学员展示可选时间段"
            // Two header views are added in order: first the descriptive text, then the add
            // button.
            adapter.addHeaderView(it)
        }

        (DeviceUtils.inflateView(context, R.layout.layout_space_with_plus_text3) as? TextView)
                ?.let {
                    it.text = "增加时间段"
                    // Request code 10 must match the check in onActivityResult, or the new slot is
                    // never posted.
                    it.setOnClickListener { _ ->
                        TimeFormActivity.startForResult(this@AppointmentTimeTableFragment, "增加时间段", "确定", 10)
                    }
                    adapter.addHeaderView(it)
                }

        adapter.setOnItemChildClickListener { _, _, position ->
            if (position>=0&&position< list.size){
                val timetableId = list[position]?.t?.id

                // An entry with no id has nothing to delete, so the tap is ignored.
                if (timetableId==null){
                    return@setOnItemChildClickListener
                }

                // Prevents a second show while the dialog is already on screen.
                if (!doAndLoadingDialogFragment.isAdded) {
                    // The confirm action captures this tap's timetableId. It switches the dialog
                    // to a loading state before sending the delete request.
                    doAndLoadingDialogFragment
                            .setPositiveAction(getString(R.string.ok)) { diaFrag, _, _, _ ->
                                diaFrag.showLoadingUI("正在删除时间段 · · ·")
                                addDisposable(
                                    timeTablesApi
                                            .timetablesDel(PostPack.timetablesDel(timetableId))
                                            ?.subscribeOn(Schedulers.io())
                                            ?.observeOn(AndroidSchedulers.mainThread())
                                            ?.subscribe({
                                                // When the server reports an error, the dialog is
                                                // closed and reset to its confirm state for the next
                                                // use, and the list is not refetched.
                                                if (it?.toastError() == true) {
                                                    diaFrag.dismiss()
                                                    diaFrag.showDoUI()
                                                    return@subscribe
                                                }

                                                getDataFromNet()
                                            }, {
                                                RequestUiUtils.handleRequestError(it, refreshLayout, progressRoot)
                                                diaFrag.dismiss()
                                                diaFrag.showDoUI()
                                            }, {
                                                // After the stream completes, the dialog is
                                                // dismissed and restored to its confirm state, ready
                                                // for the next delete.
                                                RequestUiUtils.stopRefreshing(refreshLayout, progressRoot)
                                                diaFrag.dismiss()
                                                diaFrag.showDoUI()
                                            })
                                )
                            }
                    doAndLoadingDialogFragment.show(requireActivity().fragmentManager, "删除时间段")
                }

            }
        }
    }

    override fun initData() {
    }

    override fun onResume() {
        super.onResume()
        // Refetches on every resume, including on return from TimeFormActivity.
        getDataFromNet()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Puts progress_root into its loading state as soon as the view exists, before the first
        // fetch in onResume has any result.
        super.onViewCreated(view, savedInstanceState)
        (this.view?.findViewById<ViewGroup>(R.id.progress_root)).showLoading()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a confirmed result for request code 10 is handled. If either time is missing, the
        // method returns without sending a request.
        if (resultCode == Activity.RESULT_OK && requestCode == 10) {
            val startTime = data?.getStringExtra("start_time")
            val endTime = data?.getStringExtra("end_time")

            if (startTime == null || endTime == null)
                return

            addDisposable(
                timeTablesApi
                        .timetablesAdd(PostPack.timetablesAdd(startTime, endTime))
                        ?.subscribeOn(Schedulers.io())
                        ?.observeOn(AndroidSchedulers.mainThread())
                        ?.subscribe({
                            // On a server-reported error, the list is not refetched, so it keeps
                            // showing the previous slots.
                            if (it?.toastError() == true)
                                return@subscribe

                            getDataFromNet()
                        }, {
                            RequestUiUtils.handleRequestError(it, refreshLayout, progressRoot)
                        }, {
                            RequestUiUtils.stopRefreshing(refreshLayout, progressRoot)
                        }))
        }
    }
}
