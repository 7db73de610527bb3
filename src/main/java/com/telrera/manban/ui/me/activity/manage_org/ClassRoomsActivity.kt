/*
 * Shows the organisation's classrooms in a pull-to-refresh list, loaded from ClassroomApi. The
 * list is reloaded on every resume, on pull-to-refresh and after a delete. Each load empties the
 * shared `list`, refills it and notifies the adapter. Tapping a row opens a bottom menu that
 * either opens the edit screen or deletes the classroom. The header's right button opens the
 * learning station screen, and the server response decides whether that button is shown.
 */
package com.telrera.manban.ui.me.activity.manage_org

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.telrera.manban.R
import com.telrera.manban.api.ClassroomApi
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ext.utils.ToastUtils3
import com.telrera.manban.ext.utils.decoration.DividerDecorationFactory
import com.telrera.manban.ui.common.base.BaseRecyclerRefreshFragActivity
import com.telrera.manban.ui.common.dialog.bottom_menu_dialog.BottomMenuDialogX
import com.telrera.manban.ui.me.activity.manage_org.adapter.ClassRoomAdapter
import com.telrera.manban.ui.me.activity.manage_org.bean.ClassRoomBean
import com.telrera.manban.ui.me.activity.manage_org.bean.DelClassRoomBody
import io.github.dalbeno.libprogresslayout.LibPlRelativeLayout
import io.github.dalbeno.libprogresslayout.showLoadingLayout
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

@SuppressLint("AutoDispose")
open class ClassRoomsActivity : BaseRecyclerRefreshFragActivity<ClassRoomBean.ClassRoom>() {
    /**
     * Built on first use from the inherited `retrofit`, so it is not created before the base class
     * has set `retrofit` up.
     */
    private val classRoomApi by lazy {
        retrofit.create(ClassroomApi::class.java)
    }
    /**
     * A transparent spacer row, with 60 passed as its height argument, that adapter() adds after
     * the classroom rows.
     */
    private val footer by lazy {
        DeviceUtils.createMatchWidthView(this, 60, R.color.transparent)
    }
    private val menuItemEdit = "编辑"
    private val menuItemDelete = "删除"
    /**
     * The menu is built from these labels, and the click listener matches on the same strings.
     * Renaming a label in only one place stops that menu item from doing anything.
     */
    private val items = arrayListOf(menuItemEdit, menuItemDelete)

    companion object {
        // FLAG_ACTIVITY_NEW_TASK lets callers pass a non-Activity context, such as an application
        // context.
        fun start(context: Context) {
            val intent = Intent(context, ClassRoomsActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }

    // ---=== 删除教室 ===---
    private fun deleteClassRoom(room: ClassRoomBean.ClassRoom) {
        // Shows a loading overlay on progressRoot, passing the title group's id.
        progressRoot.showLoadingLayout(R.id.fl_title_group)
        val disposable =
            classRoomApi.delClassRoom(DelClassRoomBody.delClassRoom(room.id))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    ToastUtils3.showToast("删除成功！")
                    getDataFromNet()
                }, {
                    RequestUiUtils.handleRequestError(
                        it,
                        findViewById<SwipeRefreshLayout>(R.id.refresh_layout),
                        findViewById<LibPlRelativeLayout>(R.id.progress_root)
                    )
                }, {
                    RequestUiUtils.stopRefreshing(
                        findViewById<SwipeRefreshLayout>(R.id.refresh_layout),
                        findViewById<LibPlRelativeLayout>(R.id.progress_root)
                    )
                })
        // Registered with the base class so the request is disposed along with the other
        // subscriptions.
        addDisposable(disposable)

    }

    private fun getBottomMenuDialogX(room: ClassRoomBean.ClassRoom): BottomMenuDialogX {
        val dialog = BottomMenuDialogX()
        // Dispatch goes by the tapped label's text; `position` and `item` are not used. Any other
        // label does nothing.
        dialog.setOnMenuCheckedListener { position, itemContent, item ->
            if (itemContent == menuItemEdit) {
                AddOrUpdateClassRoomActivity.start(this, room)
            } else if (itemContent == menuItemDelete) {
                deleteClassRoom(room)
            }
        }
        return dialog
    }

    private fun showMenuDialog(room: ClassRoomBean.ClassRoom) {
        val dialog = getBottomMenuDialogX(room)
        // Passes the menu labels, an empty string and the delete label. A new dialog is built on
        // each tap, so it always holds the tapped room.
        dialog.setArguments(items, "", menuItemDelete)
        dialog.show(supportFragmentManager, "bottomMenuDialog")
    }


    /**
     * Open so subclasses can supply their own adapter while still getting the footer and empty
     * view from adapter().
     */
    open fun initAdapter(): BaseQuickAdapter<*, *> {
        val classRoomAdapter = ClassRoomAdapter(list)
        // The position is checked against `list` because a reload may have cleared or shrunk it
        // since the row was drawn. Null entries are also skipped.
        classRoomAdapter.setOnItemClickListener { adapter, view, position ->
            if (position < 0 || position >= list.size) {
                return@setOnItemClickListener
            }
            val classRoom = list[position] ?: return@setOnItemClickListener
            showMenuDialog(classRoom)
        }
        return classRoomAdapter
    }

    /**
     * Adds the footer and a "no data" view to whatever initAdapter returns. The empty view starts
     * switched off, so nothing flashes before the first response arrives.
     */
    override fun adapter(): BaseQuickAdapter<*, *> {
        var adapter = this.initAdapter()

        adapter.addFooterView(footer)
        var emptyView =
            com.telrera.manban.ext.utils.DeviceUtils.inflateView(this, R.layout.layout_tip_empty_magnifier)
        emptyView.findViewById<TextView>(R.id.tv_empty_tip).text = "暂无数据"
        adapter.setEmptyView(emptyView)
        adapter.isUseEmpty(false)
        return adapter
    }

    /**
     * This screen reads no extras from its launching Intent.
     */
    override fun getDataFromLastContext() {

    }

    /**
     * Because data loads here, returning from the add or edit screen shows the changes.
     */
    override fun onResume() {
        super.onResume()
        // 刷新页面数据
        getDataFromNet()
    }

    override fun getDataFromNet() {
        progressRoot.showLoadingLayout(R.id.fl_title_group)
        addDisposable(
            classRoomApi.getClassRoomList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (tvRight != null) {
                        // The right button appears only when the response's show_learning_station
                        // flag is true.
                        tvRight?.visibility = if (it.show_learning_station) View.VISIBLE else View.GONE
                    }
                    //查看有没有数据
                    list.clear()
                    // A null classrooms field leaves the list empty. The empty view then turns on,
                    // because isUseEmpty follows list.isEmpty().
                    if (it.classrooms != null) {
                        list.addAll(it.classrooms)
                    }
                    adapter.notifyDataSetChanged()
                    adapter.isUseEmpty(list.isEmpty())

                }, {
                    //处理请求失败的错误数据
                    RequestUiUtils.handleRequestError(
                        it,
                        findViewById<SwipeRefreshLayout>(R.id.refresh_layout),
                        findViewById<LibPlRelativeLayout>(R.id.progress_root)
                    )
                }, {
                    //处理结束时的UI
                    RequestUiUtils.stopRefreshing(
                        findViewById<SwipeRefreshLayout>(R.id.refresh_layout),
                        findViewById<LibPlRelativeLayout>(R.id.progress_root)
                    )
                })
        )
    }

    override fun onRefresh() {
        getDataFromNet()
    }

    /**
     * Views are set up in this order, and no request is made here. The first load comes from
     * onResume, which runs after this setup.
     */
    override fun initDefCallOrder() {
        initStatusBar()
        getDataFromLastContext()
        initTitleGroup()//初始化title
        initRecyclerView()
        initOtherView()
        initData()
    }

    override fun layoutId(): Int {
        return R.layout.activity_class_room
    }

    override fun initStatusBar() {
        // Styles the status bar only when the layout provides a placeholder view for it.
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

    override fun initData() {

    }

    override fun initTitleGroup() {
        super.initTitleGroup()
        tvTitle?.text = "教室管理"
        tvRight?.text = "教学点管理"
        tvRight?.setTextColor(resources.getColor(R.color.themeColor))
    }

    override fun initOtherView() {
        super.initOtherView()
        //增加新教室
        findViewById<TextView>(R.id.tv_btn_add_classroom).setOnClickListener {
            AddOrUpdateClassRoomActivity.start(this)
        }
        // The click listener is attached even while the button is hidden, ready for when a
        // response sets the flag.
        if (tvRight != null) {
            tvRight?.setOnClickListener {
                // 跳转教学点管理页面
                LearningStationActivity.start(this)
            }
        }

        if (null != recyclerView) {
            // The divider follows the layout manager's orientation, so it still lines up if the
            // orientation changes.
            recyclerView?.addItemDecoration(
                DividerDecorationFactory.createDivider(
                    this,
                    layoutManager.getOrientation(),
                    R.drawable.divider_hor_h05dp_e5e5e5_l20dp_r20dp_ffffff
                )
            )
        }
    }
}
