/*
 * Lets the user pick one member of an organization to take over the lead of another organization,
 * and sends that transfer to the server. startForResult puts both organization ids into the
 * intent, and getDataFromLastContext reads them back. getDataFromNet then fills the list with the
 * members of the "org_id" organization. When a member is chosen, post sends that user's id
 * together with "current_org_id". A false toastError result returns RESULT_OK and closes the
 * screen; a true result keeps it open with the loading layout stopped.
 */
package com.telrera.manban.ui.me.activity.manage_activity

import android.app.Activity
import android.content.Intent
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.R
import com.telrera.manban.api.bean.user.User
import com.telrera.manban.api.body.PostPack
import com.telrera.manban.ext.utils.ToastUtils2
import io.github.dalbeno.libprogresslayout.isLoadingVisible
import io.github.dalbeno.libprogresslayout.showLoadingLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class OrgInfoTransferPowerSingleSelActivity : UserSingleSelectActivity() {
    /**
     * Id of the organization whose lead is transferred, which is not the organization whose
     * members are listed. It stays -1 until the intent is read.
     */
    private var curOrgId: Int = -1

    override fun getDataFromLastContext() {
        // Calling super first keeps the id preselected by the base class in userIds, which
        // getDataFromNet uses to mark members as selected.
        super.getDataFromLastContext()
        extraOrgId = intent.getIntExtra("org_id", -1)
        curOrgId = intent.getIntExtra("current_org_id", -1)
    }

    override fun getDataFromNet() {
        addDisposable(
            orgApi.getOrgUserList(extraOrgId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Both are cleared before refilling, so a reload neither duplicates rows nor
                    // keeps a stale selection.
                    list.clear()
                    selMap.clear()
                    it.members?.forEach { user ->
                        user.id?.let { id ->
                            if (userIds.contains(id)) {
                                user.selected = true
                                // The index is taken before the add, so it equals the row
                                // position: the third member added gets index 2. The single-select
                                // click handler uses it to redraw the previously chosen row.
                                user.index = list.size
                                selMap.put(id, user)
                            }
                        }

                        // Every member is listed whether or not it is selected. A member with a
                        // null id is shown but can never be preselected.
                        list.add(user)
                    }


                    // The empty view is enabled only when the response held no members.
                    adapter.isUseEmpty(list.isEmpty())
                    adapter.notifyDataSetChanged()
                }, {
                    RequestUiUtils.handleRequestError(it, refreshLayout, progressRoot)
                }, {
                    RequestUiUtils.stopRefreshing(refreshLayout, progressRoot)
                })
        )
    }

    override fun initTitleGroup() {
        super.initTitleGroup()
        tvTitle?.text = "机构其他成员"


    }

    override fun post(userList: MutableList<User>) {
        // This blocks a second transfer while one is in flight, since the loading layout is shown
        // just before the request.
        if (isLoadingVisible(progressRoot)) {
            ToastUtils2.show("加载中", this)
            return
        }
        if (!userList.isNullOrEmpty()) {
            // Only the first user is used. A null id makes the tap do nothing, with no message.
            userList[0].id?.let { leadId ->
                showLoadingLayout(progressRoot, R.id.fl_title_group)
                val pack = PostPack.orgTransferLead(curOrgId, leadId, null)
                addDisposable(
                    orgApi.orgTransferLead(pack)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            // A true result only hides the loading layout, so another member can
                            // be picked. Otherwise the caller gets RESULT_OK with the original
                            // intent.
                            if (it.toastError(this)) {
                                RequestUiUtils.stopRefreshing(refreshLayout, progressRoot)
                            } else {
                                setResult(Activity.RESULT_OK, intent)
                                finish()
                            }
                        }, {
                            RequestUiUtils.handleRequestError(it, refreshLayout, progressRoot)
                        })
                )
            }
        } else {
            ToastUtils2.show("请选择一个校长", this)
        }
    }


    companion object {
        fun startForResult(activity: Activity, requestCode: Int, parentOrgId: Int, curOrgId: Int) {
            // Both ids must be positive, otherwise nothing starts. The screen is therefore never
            // opened with the -1 defaults it reads.
            if (parentOrgId < 1 || curOrgId < 1) return
            val intent = Intent(activity, OrgInfoTransferPowerSingleSelActivity::class.java)
            intent.putExtra("org_id", parentOrgId)
            intent.putExtra("current_org_id", curOrgId)
            activity.startActivityForResult(intent, requestCode)
        }
    }


}
