/*
 * Drives the org-picker list. listOrgOnNext and listSimulateOrgOnNext flatten an org tree into
 * expandable list entries, and the two listener setters route taps. A tap on an org entry goes
 * through makeOption by status, then a confirm dialog, then staffCheckInfo, tryChooseOrg,
 * getOrgTabsAndStaffInfo and chooseOrg, and each step starts the next from its success callback on
 * the main thread. selOrg holds the org last shown in the confirm dialog and is read later by
 * userJPushId. Every subscription is passed to addDisposable, and every failure goes to
 * handleRequestError with the same refresh and progress views.
 */
package com.telrera.manban.ui.me.activity.manage_org

import android.app.AlertDialog
import android.content.Intent
import android.os.Process
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.telrera.manban.R
import com.telrera.manban.api.OrgApi
import com.telrera.manban.api.UserApi
import com.telrera.manban.api.bean.CurrentOrgResult
import com.telrera.manban.api.bean.base.Org
import com.telrera.manban.app.MSession
import com.telrera.manban.app.push.getRegistrationID
import com.telrera.manban.app.push.refreshJPushReg
import com.telrera.manban.progress.stopRefreshing
import com.telrera.manban.progress.handleRequestError
import com.telrera.manban.ui.common.dialog.bottom_menu_dialog.BottomMenuDialogX
import com.telrera.manban.ui.me.activity.manage_org.bean.StaffAndTabs
import com.telrera.manban.ui.me.activity.pay_guid_activity.PayGuidActivity
import com.telrera.manban.ui.me.adapter.CreateOrSelectOrgAdapter
import com.telrera.manban.ui.me.adapter.ItemE5e5e5Divider1dp_paddinghor20dp
import com.telrera.manban.ui.me.adapter.ItemHeadquarterSubGroupEmpty
import com.telrera.manban.ui.me.adapter.ItemHeadquartersLevel_0
import com.telrera.manban.ui.me.adapter.ItemHeadquartersSubE5e5e5Divider1dp
import com.telrera.manban.ui.me.adapter.ItemHeadquartersSubNormalOrgLevel_1
import com.telrera.manban.ui.me.adapter.ItemHeadquartersSubNormalSimulateOrgLevel_1
import com.telrera.manban.ui.me.adapter.ItemHeadquartersSubRegionOrgLevel_1
import com.telrera.manban.ui.me.adapter.ItemNormalOrgLevel_2
import com.telrera.manban.ui.me.adapter.ItemNormalSimulateOrgLevel_2
import com.telrera.manban.ui.me.adapter.ItemRegionSubGroupEmpty
import com.telrera.manban.ui.me.adapter.ItemTransparentDivider12dp
import io.github.dalbeno.libprogresslayout.showLoadingLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Holds no list or adapter of its own. The host passes in the APIs, the session, the current org
 * id orgId, the views used for loading state and two callbacks. chooseOrgDone is called when a
 * switch finishes without a restart.
 */
class SelectOrgDelegate(val activity: FragmentActivity,
                        val orgApi: OrgApi,
                        val userApi: UserApi,
                        val mSession: MSession,
                        val orgId: Int,
                        val progressRoot: ViewGroup,
                        val refreshLayout: SwipeRefreshLayout,
                        val addDisposable: (Disposable) -> Unit,
                        val chooseOrgDone: () -> Unit) {
    /**
     * Set only by showBottomMenuDialog. While it is null, userJPushId falls back to orgId.
     */
    private var selOrg: Org? = null
    /**
     * Ends the switch. An org whose new_edition equals ed_fenge's key gets the restart dialog
     * instead of chooseOrgDone. The org passed here is the one returned by changeOrg, which may
     * differ from the tapped org.
     */
    private fun chooseOrg(it: Org) {
        if (it.new_edition == Org.Edition.ed_fenge.key) {
            showRestartDialog()
        } else {
            chooseOrgDone()
        }
        // Runs in both branches. In the restart branch it starts while the dialog is still
        // waiting. It passes the id of the org selected for the switch.
        userJPushId()

    }


    /**
     * Saves the org as current in the session before fetching tabs, so the session already points
     * at it while the request runs. On success it stores staff and tabs only when each is
     * non-null, so a null field leads to no save call for it.
     */
    private fun getOrgTabsAndStaffInfo(it: Org) {
        mSession.saveCurOrg(it)
        progressRoot.showLoadingLayout(2131365252)
        val c = orgApi.orgTabs
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ data: StaffAndTabs ->
                    data.staff?.let { mSession.saveStaff(it) }
                    data.tabs?.let { mSession.saveTabs(it) }
                    // Here "it" is this function's Org parameter, not a let value. The subscribe
                    // lambda names its argument data, and the let blocks above have already
                    // closed.
                    chooseOrg(it)
                }, { e: Throwable ->
                    handleRequestError(e, refreshLayout, progressRoot)
                })
        // The host owns this subscription through addDisposable, as with every request in this
        // file.
        addDisposable(c)
    }

    /**
     * The dialog is not cancelable, so the user can leave it only through the positive button.
     */
    private fun showRestartDialog() {
        AlertDialog.Builder(activity)
                .setTitle("应用将重启，以便为您更新配置")
                .setCancelable(false)
                .setPositiveButton("确定") { _, _ ->
                    val intent = activity.packageManager.getLaunchIntentForPackage(activity.packageName) ?: return@setPositiveButton
                    val restartIntent = intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    activity.startActivity(restartIntent)
                    // The process is killed after startActivity, so the relaunch request has
                    // already been sent before this process ends.
                    Process.killProcess(Process.myPid())
                }.show()
    }

    /**
     * First request in the switch chain. If the server reports need_set_name as true, the user is
     * sent to StaffSetInfoActivity with the org and the chain goes no further here. A value of
     * false or null continues to tryChooseOrg.
     */
    private fun staffCheckInfo(org: Org) {
        progressRoot.showLoadingLayout(2131365252)
        val c = orgApi.staffCheckInfo(org.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (it.need_set_name == true) {
                        StaffSetInfoActivity.start(activity, org)
                    } else {
                        tryChooseOrg(org)
                    }
                }, { e ->
                    handleRequestError(e, refreshLayout, progressRoot)
                })
        addDisposable(c)
    }

    /**
     * Asks the server to switch the session's profile to the org. The org in the response, not the
     * argument, is what gets saved and checked in the next steps.
     */
    private fun tryChooseOrg(org: Org) {
        progressRoot.showLoadingLayout(2131365252)
        val c = orgApi.changeOrg(org.id, mSession.profileId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result: CurrentOrgResult ->
                    stopRefreshing(refreshLayout, progressRoot)
                    val resultOrg = result.org
                    getOrgTabsAndStaffInfo(resultOrg)
                }) { e ->
                    handleRequestError(e, refreshLayout, progressRoot)
                }
        addDisposable(c)
    }

    /**
     * Re-registers the push registration id against selOrg's id, or against orgId when no org has
     * been put in the confirm dialog by this delegate.
     */
    private fun userJPushId() {
        val c = activity.refreshJPushReg(selOrg?.id ?: orgId, activity.getRegistrationID(), userApi)
        addDisposable(c)
    }

    /**
     * Routes a tapped org by status. not_expired opens the confirm dialog, trial_expired opens
     * TrialExpiredActivity and edition_expired opens PayGuidActivity. Any other status does
     * nothing. Every call in this file passes this as delegate.
     */
    private fun makeOption(delegate: SelectOrgDelegate, manager: FragmentManager, org: Org) {

        (when (org.status) {
            Org.Status.not_expired.key -> {
                delegate.normalOrgClick(delegate, manager, org)
            }
            Org.Status.trial_expired.key -> {
                TrialExpiredActivity.start(delegate.activity, org.id)
            }
            Org.Status.edition_expired.key -> {
                PayGuidActivity.start(delegate.activity, org.id, true, org)
            }
            else -> {
            }
        })
    }

    private fun normalOrgClick(delegate: SelectOrgDelegate, manager: FragmentManager, org: Org) {
        delegate.showBottomMenuDialog(org, manager)
    }


    /**
     * Handles taps on views inside rows. Only the headquarters row's tvBtnHeadquarters and the
     * region row's tvBtnRegion react, each opening ManageOrgGroupActivity with that row's org id.
     * Other rows and views are ignored.
     */
    fun adapterItemChildClickListener(adapter: CreateOrSelectOrgAdapter) {
        adapter.setOnItemChildClickListener { quickAdapter, view, position ->
            if (position < 0) {
                return@setOnItemChildClickListener
            }
            if (position >= quickAdapter.data.size) {
                return@setOnItemChildClickListener
            }
            val o = quickAdapter.data[position]
            if (o is ItemHeadquartersLevel_0) {
                if (view.id == R.id.tvBtnHeadquarters) {
                    ManageOrgGroupActivity.start(activity, o.orgHeadquarters.id)
                }
            } else if (o is ItemHeadquartersSubRegionOrgLevel_1) {
                if (view.id == R.id.tvBtnRegion) {
                    ManageOrgGroupActivity.start(activity, o.orgRegion.id)
                }
            }
        }
    }

    /**
     * Handles row taps. Headquarters and region rows toggle expansion, and normal or simulate org
     * rows go to makeOption with their org. Divider and empty-placeholder rows match no branch and
     * do nothing.
     */
    fun adapterItemClickListener(adapter: CreateOrSelectOrgAdapter, manager: FragmentManager) {
        adapter.setOnItemClickListener { quickAdapter, _, position ->
            if (position < 0) {
                return@setOnItemClickListener
            }
            if (position >= quickAdapter.data.size) {
                return@setOnItemClickListener
            }
            val o = quickAdapter.data[position]
            if (o is ItemHeadquartersLevel_0) {
                if (o.isExpanded) {
                    // position indexes data, and adding headerLayoutCount gives the adapter
                    // position these calls take. With one header, a tap at data index 3 collapses
                    // adapter row 4.
                    quickAdapter.collapse(position + quickAdapter.headerLayoutCount)
                } else {
                    quickAdapter.expand(position + quickAdapter.headerLayoutCount)
                }
            } else if (o is ItemHeadquartersSubRegionOrgLevel_1) {
                if (o.isExpanded) {
                    quickAdapter.collapse(position + quickAdapter.headerLayoutCount)
                } else {
                    quickAdapter.expand(position + quickAdapter.headerLayoutCount)
                }
            } else if (o is ItemHeadquartersSubNormalOrgLevel_1) {
                makeOption(this, manager, o.orgNormal)
            } else if (o is ItemNormalOrgLevel_2) {
                makeOption(this, manager, o.orgNormal)
            } else if (o is ItemHeadquartersSubNormalSimulateOrgLevel_1) {
                makeOption(this, manager, o.orgSimulateNormal)
            } else if (o is ItemNormalSimulateOrgLevel_2) {
                makeOption(this, manager, o.orgSimulateNormal)
            }
        }
    }

    /**
     * Appends one top-level entry per org to list, each preceded by ItemTransparentDivider12dp,
     * and nests lower levels as sub-items that show only when expanded. Into each org it adds, it
     * writes org_unread_msg_count (null when orgMsgs lacks the id) and isCurOrg (true when the id
     * equals orgId). Top-level orgs of any other type are skipped.
     */
    fun listOrgOnNext(orgs: MutableList<Org>, list: MutableList<MultiItemEntity>, orgMsgs: MutableMap<Int, Int?>) {
        orgs.forEach {
            if (it.type == Org.OrgType.headquarters.name) {
                it.org_unread_msg_count = orgMsgs[it.id]
                it.isCurOrg = it.id == orgId
                val headquartersItem = ItemHeadquartersLevel_0(it)
                list.add(ItemTransparentDivider12dp())
                list.add(headquartersItem)

                // Every headquarters gets this divider as its first sub-item, before the empty
                // placeholder or its children.
                headquartersItem.addSubItem(ItemHeadquartersSubE5e5e5Divider1dp())
                if (it.children.isNullOrEmpty()) {
                    headquartersItem.addSubItem(ItemHeadquarterSubGroupEmpty())
                } else {
                    val size = it.children.size
                    for (index in 0 until size) {
                        val org2 = it.children[index]
                        // Example: children [normal A, normal B, region R]. A gets a divider
                        // sub-item because B is normal. B gets none because R is not. R becomes a
                        // region entry with its own children. Children of other types are skipped.
                        if (org2.type == Org.OrgType.region.name) {
                            org2.org_unread_msg_count = orgMsgs[org2.id]
                            org2.isCurOrg = org2.id == orgId
                            val regoinItem = ItemHeadquartersSubRegionOrgLevel_1(org2)
                            headquartersItem.addSubItem(regoinItem)
                            if (org2.children.isNullOrEmpty()) {
                                regoinItem.addSubItem(ItemRegionSubGroupEmpty())
                            } else {
                                val size1 = org2.children.size
                                for (i in 0 until size1) {
                                    val org3 = org2.children[i]
                                    // Grandchildren that are not normal are skipped, and their
                                    // divider is skipped with them.
                                    if (org3.type == Org.OrgType.normal.name) {
                                        org3.org_unread_msg_count = orgMsgs[org3.id]
                                        org3.isCurOrg = org3.id == orgId
                                        regoinItem.addSubItem(ItemNormalOrgLevel_2(org3))
                                        // The divider test uses the position in the full children
                                        // list, so three normal children give the sub-items child,
                                        // divider, child, divider, child.
                                        if (i < size1 - 1) {
                                            regoinItem.addSubItem(ItemE5e5e5Divider1dp_paddinghor20dp())
                                        }
                                    }
                                }
                            }
                        } else if (org2.type == Org.OrgType.normal.name) {
                            org2.org_unread_msg_count = orgMsgs[org2.id]
                            org2.isCurOrg = org2.id == orgId
                            val subNormalItem = ItemHeadquartersSubNormalOrgLevel_1(org2)
                            headquartersItem.addSubItem(subNormalItem)
                            if (index < size - 1) {
                                // Here the divider is a sub-item of the normal entry itself. It is
                                // added only when the next sibling is also normal.
                                if (it.children[index + 1].type == Org.OrgType.normal.name) {
                                    subNormalItem.addSubItem(ItemE5e5e5Divider1dp_paddinghor20dp())
                                }
                            }

                        }
                    }
                }
            } else if (it.type == Org.OrgType.region.name) {
                it.org_unread_msg_count = orgMsgs[it.id]
                it.isCurOrg = it.id == orgId
                val regoinItem = ItemHeadquartersSubRegionOrgLevel_1(it)
                list.add(ItemTransparentDivider12dp())
                list.add(regoinItem)
                if (it.children.isNullOrEmpty()) {
                    regoinItem.addSubItem(ItemRegionSubGroupEmpty())
                } else {
                    val size1 = it.children.size
                    for (i in 0 until size1) {
                        // Unlike the region branch under a headquarters, these children are not
                        // filtered by type. Each one becomes a normal entry.
                        val org3 = it.children[i]
                        org3.org_unread_msg_count = orgMsgs[org3.id]
                        org3.isCurOrg = org3.id == orgId
                        regoinItem.addSubItem(ItemNormalOrgLevel_2(org3))
                        if (i < size1 - 1) {
                            regoinItem.addSubItem(ItemE5e5e5Divider1dp_paddinghor20dp())
                        }
                    }
                }
            } else if (it.type == Org.OrgType.normal.name) {
                it.org_unread_msg_count = orgMsgs[it.id]
                it.isCurOrg = it.id == orgId
                list.add(ItemTransparentDivider12dp())
                list.add(ItemNormalOrgLevel_2(it))
            }
        }
    }

    /**
     * Builds the same tree and divider layout as listOrgOnNext and writes the same unread-count
     * and isCurOrg fields. The only difference is that normal orgs use the simulate item classes.
     * adapterItemClickListener still sends those to makeOption with orgSimulateNormal, and
     * headquarters and region entries use the same classes as in listOrgOnNext.
     */
    fun listSimulateOrgOnNext(orgs: MutableList<Org>, list: MutableList<MultiItemEntity>, orgMsgs: MutableMap<Int, Int?>) {
        orgs.forEach {
            if (it.type == Org.OrgType.headquarters.name) {
                it.org_unread_msg_count = orgMsgs[it.id]
                it.isCurOrg = it.id == orgId
                val headquartersItem = ItemHeadquartersLevel_0(it)
                list.add(ItemTransparentDivider12dp())
                list.add(headquartersItem)

                headquartersItem.addSubItem(ItemHeadquartersSubE5e5e5Divider1dp())
                if (it.children.isNullOrEmpty()) {
                    headquartersItem.addSubItem(ItemHeadquarterSubGroupEmpty())
                } else {
                    val size = it.children.size
                    for (index in 0 until size) {
                        val org2 = it.children[index]
                        if (org2.type == Org.OrgType.region.name) {
                            org2.org_unread_msg_count = orgMsgs[org2.id]
                            org2.isCurOrg = org2.id == orgId
                            val regoinItem = ItemHeadquartersSubRegionOrgLevel_1(org2)
                            headquartersItem.addSubItem(regoinItem)
                            if (org2.children.isNullOrEmpty()) {
                                regoinItem.addSubItem(ItemRegionSubGroupEmpty())
                            } else {
                                val size1 = org2.children.size
                                for (i in 0 until size1) {
                                    val org3 = org2.children[i]
                                    if (org3.type == Org.OrgType.normal.name) {
                                        org3.org_unread_msg_count = orgMsgs[org3.id]
                                        org3.isCurOrg = org3.id == orgId
                                        regoinItem.addSubItem(ItemNormalSimulateOrgLevel_2(org3))
                                        if (i < size1 - 1) {
                                            regoinItem.addSubItem(ItemE5e5e5Divider1dp_paddinghor20dp())
                                        }
                                    }
                                }
                            }
                        } else if (org2.type == Org.OrgType.normal.name) {
                            org2.org_unread_msg_count = orgMsgs[org2.id]
                            org2.isCurOrg = org2.id == orgId
                            val subNormalItem = ItemHeadquartersSubNormalSimulateOrgLevel_1(org2)
                            headquartersItem.addSubItem(subNormalItem)
                            if (index < size - 1) {
                                if (it.children[index + 1].type == Org.OrgType.normal.name) {
                                    subNormalItem.addSubItem(ItemE5e5e5Divider1dp_paddinghor20dp())
                                }
                            }

                        }
                    }
                }
            } else if (it.type == Org.OrgType.region.name) {
                it.org_unread_msg_count = orgMsgs[it.id]
                it.isCurOrg = it.id == orgId
                val regoinItem = ItemHeadquartersSubRegionOrgLevel_1(it)
                list.add(ItemTransparentDivider12dp())
                list.add(regoinItem)
                if (it.children.isNullOrEmpty()) {
                    regoinItem.addSubItem(ItemRegionSubGroupEmpty())
                } else {
                    val size1 = it.children.size
                    for (i in 0 until size1) {
                        val org3 = it.children[i]
                        org3.org_unread_msg_count = orgMsgs[org3.id]
                        org3.isCurOrg = org3.id == orgId
                        regoinItem.addSubItem(ItemNormalSimulateOrgLevel_2(org3))
                        if (i < size1 - 1) {
                            regoinItem.addSubItem(ItemE5e5e5Divider1dp_paddinghor20dp())
                        }
                    }
                }
            } else if (it.type == Org.OrgType.normal.name) {
                it.org_unread_msg_count = orgMsgs[it.id]
                it.isCurOrg = it.id == orgId
                list.add(ItemTransparentDivider12dp())
                list.add(ItemNormalSimulateOrgLevel_2(it))
            }
        }
    }

    /**
     * Records the org in selOrg before the dialog shows, so selOrg changes even if the user never
     * confirms. Only a checked item whose text equals the first argument given to setArguments
     * starts staffCheckInfo; any other selection triggers no request here.
     */
    fun showBottomMenuDialog(selOrg: Org, manager: FragmentManager) {

        this.selOrg = selOrg

        val bottomMenuDialogX = BottomMenuDialogX()
        bottomMenuDialogX.setArguments("是", "确认切换到此机构？", "")
        bottomMenuDialogX.setOnMenuCheckedListener { _, s, _ ->
            if (s == "是") {
                staffCheckInfo(selOrg)
            }

        }
        bottomMenuDialogX.show(manager, "切换机构确认")
    }
}
