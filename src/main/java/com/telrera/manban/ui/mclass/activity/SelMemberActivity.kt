/*
 * Screen that loads every organisation member through OrgApi and lets the user pick one, returning
 * it as an Owner under the extra "member". Members passed in by start are kept in selMembers and
 * shown locked (isSelect). Picks made on this screen live in oldSelMember and are mirrored in each
 * Owner's checked flag. getDataFromLastContext must run before the first getDataFromNet, and
 * initData must create orgApi before it, because a null orgApi means no request is built. Clicking
 * the first unlocked member closes the screen at once.
 */
package com.telrera.manban.ui.mclass.activity

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import android.view.View
import com.telrera.manban.progress.RequestUiUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.telrera.manban.R
import com.telrera.manban.api.OrgApi
import com.telrera.manban.api.bean.base.Owner
import com.telrera.manban.ext.utils.decoration.DividerDecorationFactory
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ext.utils.ViewUtils
import com.telrera.manban.ui.common.base.BaseRefreshActivity2
import com.telrera.manban.ui.mclass.adapter.SelMemberAdapter
import io.github.dalbeno.libprogresslayout.showLoadingLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.parceler.Parcels

open class SelMemberActivity : BaseRefreshActivity2<Owner>() {

    /**
     * Members handed in by the caller, keyed by id; a duplicate id keeps the last one. Their rows
     * are marked isSelect and cannot be toggled.
     */
    var selMembers: MutableMap<Int, Owner> = mutableMapOf()


    companion object {


        /**
         * @param members 当前选中的人员
         */
        fun start(activity: Activity, members: List<Owner>, requestCode: Int) {
            // The list is wrapped with Parceler under "member", the same key that
            // getDataFromLastContext unwraps.
            val intent = Intent(activity, SelMemberActivity::class.java).apply {
                putExtra("member", Parcels.wrap(members))
            }
            activity.startActivityForResult(intent, requestCode)
        }

    }


    /**
     * 接收参数
     * 把接收到的人员 list 以 id 为键存入 map
     */
    override fun getDataFromLastContext() {

        // The safe call skips the loop when unwrap yields null, leaving selMembers empty.
        Parcels.unwrap<List<Owner>>(intent.getParcelableExtra<Parcelable>("member"))?.forEach { item ->
            selMembers[item.id] = item
        }


    }

    /**
     * Members checked on this screen, keyed by id. The map survives refreshes and is re-pointed at
     * the newly loaded Owner objects.
     */
    var oldSelMember: MutableMap<Int, Owner> = mutableMapOf()

    var orgApi: OrgApi? = null

    override fun initData() {
        orgApi = retrofit.create(OrgApi::class.java)
    }

    override fun getDataFromNet() {

        // On success the list is rebuilt, on error RequestUiUtils shows the failure state, and on
        // completion the refreshing stops.
        addSubscription(orgApi?.allMembers?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())?.subscribe({
            val members1 = it?.members
            members1?.let {
                // Items are cleared only when the response carries a member list, so a null list
                // keeps the old rows.
                items.clear()
                it.forEach { owner ->
                    if (selMembers[owner.id] != null)
                        owner.isSelect = true
                    if (oldSelMember[owner.id] != null) {
                        owner.checked = true
                        // Stores the fresh instance so that toggling this row later changes the
                        // same object the map holds.
                        oldSelMember[owner.id] = owner
                    }
                    items.add(owner)
                }
                adapter.notifyDataSetChanged()
            }

        }, {
            RequestUiUtils.handleRequestError(it, refreshLayout, progressRoot)
        }, {
            RequestUiUtils.stopRefreshing(refreshLayout, progressRoot)
        }))
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        recyclerView?.addItemDecoration(DividerDecorationFactory.create(this, layoutManager.orientation, R.drawable.divider_hor_h05dp_e5e5e5_l20dp_r20dp_ffffff))

        // A 50-unit transparent placeholder footer sits after the rows; itemClick ignores
        // positions past items.
        adapter.addFooterView(ViewUtils.createPlaceholder(this, 50, R.color.transparent))
        adapter.setOnItemClickListener { adapter, view, position ->
            itemClick(adapter, view, position)
        }

        progressRoot.showLoadingLayout(R.id.view_title_divider)
    }

    override fun initTitleGroup() {
        super.initTitleGroup()
        tvTitle?.text = "选择业绩归属人"
    }

    override fun onRefresh() {
        getDataFromNet()
    }

    override fun layoutId(): Int {
        return R.layout.activity_sel_teacher
    }

    override fun initStatusBar() {
        statusBarPlaceholder?.let {
            StatusBarUtils.setStatusBar(this, StatusBarStyle.LIGHT, it, R.color.colorffffff, R.color.color2D000000)
        }
    }

    override fun adapter(): SelMemberAdapter {

        return SelMemberAdapter(items)
    }

    /**
     * 默认选中的那个老师不能取消, 且单选
     */
    open fun itemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {

        // Ignores positions beyond the loaded items.
        if (position >= items.size) {
            return
        }
        val item = items[position] ?: return

        // Rows of members passed in by the caller are locked.
        if (item.isSelect) return

        item.checked = !item.checked

        adapter?.refreshNotifyItemChanged(position)

        if (item.checked) {
            oldSelMember[item.id] = item
        } else {
            oldSelMember.remove(item.id)
        }

        // Single choice: starting with no picks, clicking a member checks it, the map then holds
        // one entry, and the screen returns that Owner and closes.
        if (oldSelMember.size == 1) {
            setResult(Activity.RESULT_OK, Intent().also {
                it.putExtra("member", Parcels.wrap(item))
            })
            finish()
        }
    }

}
