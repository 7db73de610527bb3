/*
 * The parent org id comes from the "org_id" extra and is used to fetch the group's orgs on every
 * resume or pull. It is also passed, with the tapped org's id, to OrgInfoActivity. Each successful
 * load replaces the whole list.
 */
package com.telrera.manban.ui.me.activity.manage_org

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import com.chad.library.adapter.base.BaseQuickAdapter
import com.telrera.manban.R
import com.telrera.manban.api.OrgApi
import com.telrera.manban.api.bean.orgs.OrgWithLead
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.base.BaseRecyclerRefreshFragActivity
import com.telrera.manban.ui.me.adapter.ManageSubOrgsAdapter
import io.github.dalbeno.libprogresslayout.showLoadingLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * The orgs under an org group, each with its lead; tapping one opens its org info.
 */
@SuppressLint("AutoDispose")
class ManageSubOrgsActivity : BaseRecyclerRefreshFragActivity<OrgWithLead>() {

    private val orgApi by lazy { retrofit.create(OrgApi::class.java) }

    /**
     * Stays -1 until getDataFromLastContext reads the extra, and keeps that value when the extra
     * is absent.
     */
    private var parentOrgId = -1

    override fun layoutId(): Int = R.layout.activity_manage_sub_orgs

    override fun getDataFromLastContext() {
        parentOrgId = intent.getIntExtra("org_id", -1)
    }

    override fun initData() {
    }

    override fun initTitleGroup() {
        super.initTitleGroup()
        tvTitle?.text = "校区管理"
    }

    override fun adapter(): BaseQuickAdapter<*, *> = ManageSubOrgsAdapter(list).apply {
        setOnItemClickListener { _, _, position ->
            val org = list.getOrNull(position)?.org ?: return@setOnItemClickListener
            OrgInfoActivity.start(this@ManageSubOrgsActivity, org.id, parentOrgId, true)
        }
    }

    override fun onRefresh() {
        getDataFromNet()
    }

    /**
     * Reloading on resume shows changes made on screens opened from here once the user returns.
     */
    override fun onResume() {
        super.onResume()
        getDataFromNet()
    }

    override fun getDataFromNet() {
        // The loading layout is shown below the title group on every load, pulls included.
        progressRoot?.let { showLoadingLayout(it, R.id.title_group) }
        addDisposable(orgApi.getGroupOrgs(parentOrgId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                list.clear()
                // A reply with null orgs leaves the list empty rather than stale.
                it.orgs?.let { orgs -> list.addAll(orgs) }
                adapter.notifyDataSetChanged()
            }, {
                RequestUiUtils.handleRequestError(it, refreshLayout, progressRoot)
            }, {
                RequestUiUtils.stopRefreshing(refreshLayout, progressRoot)
            }))
    }

    companion object {
        /**
         * The key must match the one read in getDataFromLastContext.
         */
        fun start(activity: Activity, orgId: Int) {
            activity.startActivity(Intent(activity, ManageSubOrgsActivity::class.java).putExtra("org_id", orgId))
        }
    }
}
