/*
 * Shows the list of learning stations from ClassroomApi in a refreshable recycler list, with a
 * bottom menu on each row to edit or delete it. The data path is simple. onResume and
 * pull-to-refresh both call getDataFromNet, which replaces the contents of the shared `list` from
 * the base class and tells the adapter built over that same list to redraw. Tapping a row opens
 * BottomMenuDialogX. Its listener compares the chosen text with the menu labels, then either opens
 * AddOrUpdateLearningStationActivity or deletes the station through the API and reloads the list.
 * Because onResume refetches, returning from the edit screen shows fresh data.
 */
package com.telrera.manban.ui.me.activity.manage_org

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.telrera.manban.R
import com.telrera.manban.api.ClassroomApi
import com.telrera.manban.api.body.PostPack
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ext.utils.ToastUtils3
import com.telrera.manban.ext.utils.decoration.DividerDecorationFactory
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.base.BaseRecyclerRefreshFragActivity
import com.telrera.manban.ui.common.dialog.bottom_menu_dialog.BottomMenuDialogX
import com.telrera.manban.ui.me.activity.manage_org.adapter.LearningStationAdapter
import com.telrera.manban.ui.me.activity.manage_org.bean.LearningStation
import io.github.dalbeno.libprogresslayout.showLoadingLayout
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.activity_learning_station.*
import kotlinx.android.synthetic.main.layout_tip_empty_magnifier.view.*

@SuppressLint("AutoDispose")
open class LearningStationActivity : BaseRecyclerRefreshFragActivity<LearningStation>() {

    private val classRoomApi by lazy {
        retrofit.create(ClassroomApi::class.java)
    }

    // Blank footer row created through DeviceUtils with height 60 and a transparent colour, giving
    // empty space below the last station.
    private val footer by lazy {
        DeviceUtils.createMatchWidthView(this, 60, R.color.transparent)
    }

    // These labels are both the text shown in the menu and the keys the menu listener compares
    // against. Changing a label here changes both at once.
    private val menuItemEdit = "编辑"
    private val menuItemDelete = "删除"

    private val items = arrayListOf(menuItemEdit, menuItemDelete)

    // After a successful delete, this reloads the whole list from the server rather than removing
    // the row locally. The reload also shows the loading layout again.
    private fun deleteLearningStation(station: LearningStation) {
        showLoadingLayout(progressRoot, R.id.fl_title_group)

        val disposable = classRoomApi.delLearningStation(PostPack.deleteLearningStation(station.id))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            ToastUtils3.showToast("删除成功！")
                            getDataFromNet()
                        },
                        {
                            RequestUiUtils.handleRequestError(it, refresh_layout, progress_root)
                        },
                        {
                            RequestUiUtils.stopRefreshing(refresh_layout, progress_root)
                        }
                )
        // The subscription is handed to the base class through addDisposable, as in
        // getDataFromNet.
        addDisposable(disposable)
    }

    /**
     * 底部弹窗
     */
    private fun getBottomMenuDialogX(station: LearningStation): BottomMenuDialogX {
        return BottomMenuDialogX()
                .apply {
                    // position and isChecked are ignored here. The action depends only on which
                    // label text was chosen, and any other text does nothing.
                    setOnMenuCheckedListener { position, itemContent, isChecked ->
                        if (itemContent == menuItemEdit) {
                            AddOrUpdateLearningStationActivity.start(this@LearningStationActivity, station)
                        } else if (itemContent == menuItemDelete) {
                            deleteLearningStation(station)
                        }
                    }
                }
    }

    override fun onRefresh() {
        getDataFromNet()
    }

    /**
     * 从服务器拿数据
     */
    override fun getDataFromNet() {
        showLoadingLayout(progressRoot, R.id.fl_title_group)

        val disposable = classRoomApi.getLearningStations()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            // The list is cleared before adding, so each load replaces the rows
                            // instead of appending to them. If learning_stations is null, the list
                            // stays empty.
                            list.clear()

                            it.learning_stations?.apply {
                                list.addAll(this)
                            }

                            adapter.notifyDataSetChanged()
                            // The empty view is only turned on once a response has come back with
                            // no stations. adapter() starts it off, so it does not show before the
                            // first load.
                            adapter.isUseEmpty(list.isEmpty())
                        },
                        {
                            RequestUiUtils.handleRequestError(it, refresh_layout, progress_root)
                        },
                        {
                            RequestUiUtils.stopRefreshing(refresh_layout, progress_root)
                        }
                )

        addDisposable(disposable)
    }

    // This also runs on first launch, which is why initData is empty. It also runs after coming
    // back from the add or edit screen.
    override fun onResume() {
        super.onResume()

        getDataFromNet()
    }

    private fun showMenuDialog(station: LearningStation) {
        getBottomMenuDialogX(station)
                .apply {
                    // Passes the two menu labels, an empty string and the delete label to the
                    // dialog.
                    setArguments(this@LearningStationActivity.items, "", this@LearningStationActivity.menuItemDelete)
                }
                .run {
                    show(supportFragmentManager, "bottomMenuDialog")
                }
    }

    // Wraps whatever initAdapter returns and adds the footer and the "no data" empty view once, so
    // subclasses overriding initAdapter keep both.
    override fun adapter(): BaseQuickAdapter<*, *> = initAdapter()
            .also {
                it.addFooterView(footer)
                it.setEmptyView(DeviceUtils.inflate(this, R.layout.layout_tip_empty_magnifier).also { view ->
                    view.tv_empty_tip.text = "暂无数据"
                })
                it.isUseEmpty(false)
            }

    open fun initAdapter(): BaseQuickAdapter<*, *> {
        val adapter = LearningStationAdapter(list)
        // The click is ignored if the position falls outside the list or the entry is null.
        adapter.setOnItemClickListener { _, _, position ->
            if (position in list.indices) {
                val station = list[position] ?: return@setOnItemClickListener
                // 弹出底部弹窗
                showMenuDialog(station)
            }
        }
        return adapter
    }

    // initRecyclerView must run before initOtherView, because initOtherView adds a divider to
    // recyclerView using layoutManager.orientation.
    override fun initDefCallOrder() {
        initStatusBar()
        getDataFromLastContext()
        initTitleGroup()
        initRecyclerView()
        initOtherView()
        initData()
    }

    override fun initStatusBar() {
        statusBarPlaceholder?.apply {
            StatusBarUtils.setupStatusBar(this@LearningStationActivity, StatusBarStyle.LIGHT, this, R.color.colorffffff, R.color.color2D000000)
        }
    }

    override fun initData() {
    }

    override fun initTitleGroup() {
        super.initTitleGroup()
        tvTitle?.text = "教学点"
    }

    override fun initOtherView() {
        super.initOtherView()
        tv_btn_add_learning_station.setOnClickListener {
            AddOrUpdateLearningStationActivity.start(this)
        }

        recyclerView?.addItemDecoration(
                DividerDecorationFactory.createDivider(
                        this,
                        layoutManager.orientation,
                        R.drawable.divider_hor_h05dp_e5e5e5_l20dp_r20dp_ffffff
                )
        )
    }

    override fun getDataFromLastContext() {
    }

    override fun layoutId(): Int = R.layout.activity_learning_station

    // Starts the screen with no extras, which matches the empty getDataFromLastContext.
    companion object {
        fun start(context: Context) {
            val intent = Intent(context, LearningStationActivity::class.java)
            context.startActivity(intent)
        }
    }
}
