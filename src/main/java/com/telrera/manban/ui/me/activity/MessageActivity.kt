/*
 * Shows the organisation's messages in a list that reloads every time the activity resumes. The
 * reload waits for PushUtil.getOrgMsg, then reads all entries for orgId from MsgViewModel and
 * replaces the shared list that MessageAdapter renders. Tapping an item opens the entry and, when
 * it carries push extras, reports the open and sends a status update for its msg_id. On finish,
 * unread entries are marked read, matching messages are fetched from the server and stored, and
 * the badge flag is set. On destroy, the entries still in the list are marked read too.
 */
package com.telrera.manban.ui.me.activity

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.telrera.manban.R
import com.telrera.manban.api.OrgApi
import com.telrera.manban.api.body.PostPack
import com.telrera.manban.app.push.PushUtil
import com.telrera.manban.app.push.goToAppNotificationSettings
import com.telrera.manban.app.push.isNotificationEnabled
import com.telrera.manban.app.room.msg.MsgDao
import com.telrera.manban.app.room.msg.MsgDatabase
import com.telrera.manban.app.room.msg.MsgEntry
import com.telrera.manban.app.room.msg.MsgViewModel
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.progress.AppConstants
import com.telrera.manban.progress.stopRefreshing
import com.telrera.manban.progress.handleRequestError
import com.telrera.manban.ui.common.base.BaseRecyclerRefreshFragActivity
import com.telrera.manban.ui.me.adapter.MessageAdapter
import io.github.dalbeno.libprogresslayout.showLoadingLayout
import io.reactivex.android.schedulers.AndroidSchedulers.mainThread
import io.reactivex.schedulers.Schedulers.io
import kotlinx.android.synthetic.main.activity_message.*
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

@SuppressLint("AutoDispose")
class MessageActivity : BaseRecyclerRefreshFragActivity<MsgEntry>() {

    companion object {
        /**
         * A null flag leaves the new Intent's own flags unchanged.
         */
        fun start(context: Context, flag: Int? = null) {
            context.startActivity(Intent(context, MessageActivity::class.java).also {
                it.flags = flag ?: it.flags
            })
        }
    }

    /**
     * Created on first use from the retrofit instance that the base class provides.
     */
    private val orgApi: OrgApi by lazy {
        retrofit.create(OrgApi::class.java)
    }

    internal val viewModel: MsgViewModel by lazy {
        ViewModelProvider(this).get(MsgViewModel::class.java)
    }

    private val msgDao: MsgDao by lazy {
        MsgDatabase.getDatabase(this, null).msgDao()
    }

    override fun layoutId() = R.layout.activity_message

    override fun getDataFromLastContext() {

    }

    /**
     * The request runs on the io scheduler and its result arrives on the main thread. Success only
     * writes a log line. Errors go to handleRequestError with no refresh or progress views, so the
     * list's loading state is not touched.
     */
    private fun clickStationMessage(msgId: Int) {
        val disposable = orgApi.updateStationMessagesStatus(PostPack.updateStationMessageStatus(msgId))
                .subscribeOn(io())
                .observeOn(mainThread())
                .subscribe({
                    Log.e("station_message", "clickStationMessage: 更新状态成功")
                }, {
                    handleRequestError(it, null, null)
                })

        addDisposable(disposable)
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        //设置加载为空
        val emptyView = DeviceUtils.inflateView(this, R.layout.layout_tip_empty_magnifier)
        emptyView.findViewById<TextView>(R.id.tv_empty_tip).text = "学员请假、约课等提醒会发到这里，目前你还没有相关消息"
        adapter.setEmptyView(emptyView)
        adapter.isUseEmpty(false)
        //添加footer 增加间距
        adapter.addFooterView(
            DeviceUtils.createMatchWidthView(
                applicationContext,
                resources.getDimensionPixelSize(R.dimen.macro_footer_space_dp), R.color.transparent
            )
        )
        //点击事件
        adapter.setOnItemClickListener { adapter, view, position ->
            if (position < 0 || position >= list.size) return@setOnItemClickListener
            list[position]?.let { msg ->
                GlobalScope.launch { msg.openMessageEntry(this@MessageActivity) }
                msg.extras?.let {
                    PushUtil.notificationOpened(this, it)
                    it.msg_id?.let {
                        // msg_id is parsed as an Int, so only numeric ids reach the status
                        // request.
                        clickStationMessage(it.toInt())
                    }
                }
            }
        }
    }


    override fun initData() {
    }

    /**
     * The recycler view is set up before any data arrives. The skeleton layout then covers the
     * list until stopRefreshing or handleRequestError runs at the end of getDataFromNet.
     */
    override fun initDefCallOrder() {
        initStatusBar()
        getDataFromLastContext()
        initTitleGroup()
        initRecyclerView()
        initOtherView()
        initData()
        progressRoot.showLoadingLayout(R.layout.skeleton_list_with_header)
    }

    override fun onRefresh() {
        getDataFromNet()
    }

    override fun initOtherView() {
        super.initOtherView()
        // Pull-to-refresh is turned off, so loads come only from onResume.
        refreshLayout?.isEnabled = false

        // refreshNotifyPermissionTip replaces this listener with its own dialog whenever
        // notifications are disabled.
        tvNotifyPermission.setOnClickListener {
            AlertDialog.Builder(this)
                .setMessage("打开推送通知，可实时接收学员请假、约课等提醒")
                .setNegativeButton("取消", null)
                .setPositiveButton("确认") { _, _ ->
                    goToAppNotificationSettings(this)
                }
                .show()
        }
    }

    /**
     * 不依赖于EventBus
     */
    override fun getDataFromNet() {
        // concatMap runs getAllMsgsForOrg once for each item getOrgMsg emits, keeping the results
        // in order. Each result clears and refills the list, so two emissions mean the adapter is
        // redrawn twice and shows only the latest snapshot. Completion also stops the refresh
        // state.
        var disposable = PushUtil.getOrgMsg(orgApi, orgId, viewModel, mSession.profileId, true, true)
            .concatMap { _ ->
                viewModel.getAllMsgsForOrg(orgId)
            }
            .subscribeOn(io())
            .observeOn(mainThread())
            .subscribe({ entries: List<MsgEntry?>? ->
                list.clear()
                if (entries != null) {
                    list.addAll(entries)
                }
                adapter.isUseEmpty(list.isEmpty())
                adapter.notifyDataSetChanged()

                stopRefreshing(refreshLayout, progressRoot)
            }, {
                handleRequestError(it, refreshLayout, progressRoot)
            }, {
                stopRefreshing(refreshLayout, progressRoot)
            })
        addDisposable(disposable)
    }

    override fun onDestroy() {
        super.onDestroy()
        //标为已读
        list.forEach {
            // Each entry is changed in memory first. The update is launched in GlobalScope so it
            // can finish after the activity is gone.
            it.status = true
            GlobalScope.launch { viewModel.update(it) }
        }
    }

    /**
     * The sync below starts after super.finish and outlives the screen. Both subscribeOn and
     * observeOn use io, which is why the error and completion handlers switch back with
     * runOnUiThread.
     */
    override fun finish() {
        super.finish()

        val unReadMsgsBack: ArrayList<MsgEntry> = ArrayList()
        val unReadIds: ArrayList<Int> = ArrayList()

        val disposable = viewModel.getUnReadMsgs(orgId)
                .subscribeOn(io())
                .observeOn(io())
                .concatMap {
                    it?.forEach {
                        it.status = true
                        unReadIds.add(it.msg_id)
                        unReadMsgsBack.add(it)
                    }
                    // The id list is turned into a comma-separated string. For example, [3, 7, 12]
                    // prints as "[3, 7, 12]" and becomes "3,7,12". An empty list becomes an empty
                    // string.
                    val unReadMsgIds = unReadIds.toString().replace(" ", "").replace("[", "").replace("]", "")
                    return@concatMap orgApi.getOrgMsgs(orgId, unReadMsgIds)
                }
                .subscribe({
                    // The server's messages are added after the local unread entries, which were
                    // already set to read. All of them are inserted together, and nothing is
                    // written when both lists are empty.
                    it?.getMsgsInitId(mSession.profileId)?.let {
                        unReadMsgsBack.addAll(it)
                    }
                    if (unReadMsgsBack.isNotEmpty()) {
                        //修改成已读
                        viewModel.insertAll(unReadMsgsBack)
                    }
                    // This is set even when nothing was inserted.
                    AppConstants.refreshMsgBadge = true
                }, {
                    runOnUiThread { handleRequestError(it, refreshLayout, progressRoot) }
                }, {
                    runOnUiThread { stopRefreshing(refreshLayout, progressRoot) }
                })
        addDisposable(disposable)
    }

    override fun onResume() {
        super.onResume()
        // Because of this call, the list and the notification tip are refreshed each time the
        // screen returns to the foreground.
        getDataFromNet()
        refreshNotifyPermissionTip()
    }

    private fun refreshNotifyPermissionTip() {
        if (!isNotificationEnabled(this)) {
            tvNotifyPermission.visibility = View.VISIBLE
            tvNotifyPermission.setOnClickListener {
                AlertDialog.Builder(this)
                    .setMessage("需要打开通知消息的开关。")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确认") { _, _ ->
                        goToAppNotificationSettings(this)
                    }
                    .show()
            }
        } else {
            tvNotifyPermission.visibility = View.GONE
        }
    }

    /**
     * The adapter holds the same list instance that getDataFromNet clears and refills.
     */
    override fun adapter() = MessageAdapter(list)


    override fun initStatusBar() {
        // Status bar styling is skipped when the layout has no placeholder view.
        statusBarPlaceholder?.let {
            StatusBarUtils.setupStatusBar(this, StatusBarStyle.LIGHT, it, R.color.colorffffff, R.color.color2D000000)
        }
    }

    override fun initTitleGroup() {
        super.initTitleGroup()
        tvTitle?.text = "消息"
    }

}
