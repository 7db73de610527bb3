/*
 * On each resume or pull, the demo orgs are fetched and then the unread counts are read once from
 * MsgViewModel. The counts are mapped by org id, and SelectOrgDelegate turns the nested orgs into
 * the adapter's rows. The delegate is built lazily on first use, from the session, the org id and
 * the base's progress and refresh layouts. It gets addDisposable and chooseOrgDone as callbacks,
 * so its requests are tracked and a finished switch reaches the subclass.
 */
package com.telrera.manban.ui.me.activity.manage_org

import android.annotation.SuppressLint
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.telrera.manban.R
import com.telrera.manban.api.OrgApi
import com.telrera.manban.api.UserApi
import com.telrera.manban.api.bean.base.Org
import com.telrera.manban.app.room.msg.MsgEntry
import com.telrera.manban.app.room.msg.MsgViewModel
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.base.BaseRecyclerRefreshFragActivity
import com.telrera.manban.ui.me.adapter.CreateOrSelectOrgAdapter
import io.github.dalbeno.libprogresslayout.showLoadingLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The demo (simulated) orgs to look round the app in, nested as the server sends them
 * (headquarters, regions, campuses). A tap on a campus goes through SelectOrgDelegate (switch
 * confirmation, own staff info, an expired trial or edition); chooseOrgDone says what follows a
 * switch.
 */
@SuppressLint("AutoDispose")
abstract class CreateOrSelectSimulateOrgActivity : BaseRecyclerRefreshFragActivity<MultiItemEntity>() {

    protected val orgApi by lazy { retrofit.create(OrgApi::class.java) }
    protected val userApi by lazy { retrofit.create(UserApi::class.java) }
    private val msgViewModel by lazy { ViewModelProvider(this).get(MsgViewModel::class.java) }

    /**
     * Built on first use, which in this class is adapter(). It force-unwraps progressRoot and
     * refreshLayout, so it must not be touched before the layout exists. orgId is read once, at
     * that first use.
     */
    protected val delegate by lazy {
        SelectOrgDelegate(this, orgApi, userApi, mSession, orgId, progressRoot!!, refreshLayout!!,
                { addDisposable(it) }, { chooseOrgDone() })
    }

    /** What follows a switch to the chosen org. */
    abstract fun chooseOrgDone()

    override fun layoutId(): Int = R.layout.activity_base_refresh_with_statusbar_ivleft_tvright_no_title_divider

    override fun initStatusBar() {
        statusBarPlaceholder?.let {
            StatusBarUtils.setupStatusBar(this, StatusBarStyle.LIGHT, it, R.color.colorffffff, R.color.color2D000000)
        }
    }

    override fun initTitleGroup() {
        super.initTitleGroup()
        tvTitle?.text = "模拟机构"
        showLoadingLayout(progressRoot, R.id.view_title_divider)
    }

    /**
     * The item and child click handlers are attached before the adapter is returned, so every tap
     * goes through the delegate.
     */
    override fun adapter(): BaseQuickAdapter<*, *> {
        val adapter = CreateOrSelectOrgAdapter(list)
        delegate.adapterItemClickListener(adapter, supportFragmentManager)
        delegate.adapterItemChildClickListener(adapter)
        return adapter
    }

    /** The tip above the demo orgs. */
    protected fun getTipHeader(): View = DeviceUtils.inflateStyledTextView(this,
            R.layout.layout_space_with_13sp_8b8b8b_vertical_12_text, R.id.tv_tip,
            "加入如下机构，可作为教务人员体验如何管理", 44, R.color.transparent, R.color.color9d9e9e, 13f)

    override fun initData() {
    }

    /**
     * Reloading on each resume refreshes the orgs and their unread counts when the user comes back
     * from another screen.
     */
    override fun onResume() {
        super.onResume()
        getDataFromNet()
    }

    override fun onRefresh() {
        getDataFromNet()
    }

    /** The demo orgs, each with its unread message count (Room). */
    override fun getDataFromNet() {
        // Holds the orgs across the flatMap, because the chain's value becomes the unread counts.
        // A null simulated_orgs becomes an empty list.
        var orgs: MutableList<Org> = mutableListOf()
        // The second observeOn(io) keeps the flatMap, and with it the call to
        // getOrgUnReadMsgCount, off the main thread.
        addDisposable(orgApi.allSimulated
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .flatMap { result ->
                    orgs = result.simulated_orgs ?: mutableListOf()
                    // take(1) keeps only the first emission of the counts, so each load builds the
                    // list once and the chain can complete, which runs stopRefreshing.
                    msgViewModel.getOrgUnReadMsgCount().take(1)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ unReads: List<MsgEntry> ->
                    val orgMsgs = mutableMapOf<Int, Int?>()
                    // For example, entries for org 5 with 2 unread and org 7 with null give {5: 2,
                    // 7: null}. A repeated org_id keeps its last count, and an org with no entry
                    // looks up as null.
                    unReads.forEach { orgMsgs[it.org_id] = it.org_unread_msg_count }
                    // The list is cleared and refilled in the same main-thread callback, and the
                    // adapter is then told once.
                    list.clear()
                    delegate.listSimulateOrgOnNext(orgs, list, orgMsgs)
                    adapter.notifyDataSetChanged()
                }, { RequestUiUtils.handleRequestError(it, refreshLayout, progressRoot) },
                        { RequestUiUtils.stopRefreshing(refreshLayout, progressRoot) }))
    }
}
