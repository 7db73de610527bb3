/*
 * Lists the members returned by OrgApi.allMembers and hands one chosen member back to the caller.
 * Ids passed in as member_ids mark members as already selected, and taps on those rows are
 * ignored. Each load fetches members on an IO thread, rebuilds the list on the main thread and
 * reapplies both the preselection and the checks kept in selMembers. Tapping a row toggles its
 * check, and once exactly one member is checked the activity finishes with that member, wrapped by
 * Parceler, under the member extra.
 */
package com.telrera.manban.ui.mclass.activity.sel_user

import android.content.Intent
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.telrera.manban.R
import com.telrera.manban.api.OrgApi
import com.telrera.manban.api.bean.user_old.Owner
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ext.utils.DecorationUtils
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.base.BaseRefreshActivity2
import com.telrera.manban.ui.mclass.adapter.SelMemberAdapter

import io.github.dalbeno.libprogresslayout.showLoadingLayout

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.parceler.Parcels

open class SelMemberActivity : BaseRefreshActivity2<Owner>() {

    var orgApi: OrgApi? = null

    /**
     * Ids received from the caller. Members with these ids are flagged isSelect on each load and
     * can't be toggled.
     */
    var oldSelIds = mutableListOf<Int>()

    /**
     * Checked members keyed by id. The map outlives a reload, and each reload swaps in the fresh
     * Owner object for any id it still holds.
     */
    var selMembers = mutableMapOf<Int, Owner>()

    override fun layoutId() = R.layout.activity_sel_teacher

    override fun adapter() = SelMemberAdapter(list)

    override fun onRefresh() = getDataFromNet()


    override fun initData() {
        // Until this runs, orgApi is null and the safe calls in getDataFromNet make no request.
        orgApi = retrofit.create(OrgApi::class.java)
    }

    override fun initRecyclerView() {
        super.initRecyclerView()

        recyclerView?.addItemDecoration(
                DecorationUtils.createDecoration(
                        this, layoutManager.orientation,
                        R.drawable.divider_hor_h05dp_e5e5e5_l20dp_r20dp_ffffff
                )
        )
        adapter.addFooterView(DeviceUtils.createMatchWidthViewDp(this, 50, R.color.transparent))

        adapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener(::itemClick)
        progressRoot.showLoadingLayout(R.id.view_title_divider)
    }

    override fun initStatusBar() {
        statusBarPlaceholder?.let {
            StatusBarUtils.setupStatusBar(this, StatusBarStyle.LIGHT, it, R.color.colorffffff, R.color.color2D000000)
        }
    }

    override fun initTitleGroup() {
        super.initTitleGroup()
        tvTitle?.text = "选择业绩归属人"
    }

    override fun getDataFromLastContext() {
        // A missing extra adds nothing, which leaves every member tappable.
        oldSelIds.addAll(intent.getIntegerArrayListExtra("member_ids") ?: mutableListOf<Int>())
    }

    override fun getDataFromNet() {
        addDisposable(
            orgApi?.allMembers
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(
                    { it?.members?.let { members ->
                        list.clear()
                        members.forEach { owner ->
                            owner.apply { if (oldSelIds.contains(id)) isSelect = true }
                            if (selMembers.containsKey(owner.id)) { owner.checked = true; selMembers[owner.id] = owner }
                            list.add(owner)
                        }
                        adapter.notifyDataSetChanged()
                    }},
                    { RequestUiUtils.handleRequestError(it, refreshLayout, progressRoot) },
                    { RequestUiUtils.stopRefreshing(refreshLayout, progressRoot) }
                )
        )
    }

    open fun itemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, i: Int) {
        // Positions past the end of list are ignored.
        if (i >= list.size) return

        val member = list[i] ?: return
        if (member.isSelect) return
        member.checked = !member.checked
        adapter?.refreshNotifyItemChanged(i)

        if (member.checked) {    // 添加选中
            selMembers[member.id] = member
        } else {    // 移除选中
            selMembers.remove(member.id)
        }

        // For example, checking a first member makes the size 1 and returns it at once. Unchecking
        // lowers the size to 0, so nothing is returned.
        if (selMembers.size == 1) {
            setResult(RESULT_OK, Intent().apply {
                putExtra("member", Parcels.wrap(member))
            })
            this.finish()
        }

    }

    companion object
}
