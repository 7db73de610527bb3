/*
 * Shows the organisation's users in a refreshable list, lets the user pick one and returns that
 * user to the caller. Ids passed in under "member_ids" are first read into oldSelIds. Each load
 * from OrgApi then marks those users as selected, which locks their rows. A tap toggles a row's
 * check mark and mirrors it in selMembers, keyed by id. itemClick finishes with RESULT_OK as soon
 * as that map holds exactly one user, and subclasses override itemClick to change this.
 */
package com.telrera.manban.ui.mclass.activity.sel_user

import android.app.Activity
import android.content.Intent
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.telrera.manban.R
import com.telrera.manban.api.OrgApi
import com.telrera.manban.api.bean.user.User
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ext.utils.decoration.DividerDecorationFactory
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.base.BaseRefreshActivity2
import com.telrera.manban.ui.mclass.adapter.SelUserAdapter
import io.github.dalbeno.libprogresslayout.showLoadingLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.parceler.Parcels

open class SelUserActivity : BaseRefreshActivity2<User>() {
    /**
     * Created in initData from the base class's retrofit; while it is null, the ?. chain in
     * getDataFromNet sends no request.
     */
    var orgApi: OrgApi? = null
    var selMembers: MutableMap<Int, User> = mutableMapOf()//最终所有选中的人
    var oldSelIds: MutableList<Int> = mutableListOf()//上次所有选中的人

    companion object {
        // Wraps the given users under "member" with Parceler and starts SelMemberActivity for a
        // result; no "member_ids" extra is added here.
        fun startForResult(activity: Activity, members: MutableList<User>, requestCode: Int) {
            val intent = Intent(activity, SelMemberActivity::class.java)
            intent.putExtra("member", Parcels.wrap(members))
            activity.startActivityForResult(intent, requestCode)
        }
    }

    override fun layoutId(): Int {
        return R.layout.activity_sel_teacher
    }

    override fun initData() {
        orgApi = retrofit.create(OrgApi::class.java)
    }

    override fun adapter()= SelUserAdapter(list)

    /**
     * With no "member_ids" extra, oldSelIds stays empty and no row gets locked.
     */
    override fun getDataFromLastContext() {
        intent.getIntegerArrayListExtra("member_ids")?.also { ids ->
            oldSelIds.addAll(ids)
        }
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        recyclerView?.addItemDecoration(DividerDecorationFactory.createDivider(
                this@SelUserActivity,
                layoutManager.orientation,
                R.drawable.divider_hor_h05dp_e5e5e5_l20dp_r20dp_ffffff))


        // A transparent footer, 50dp tall and full width, leaves empty space after the last row.
        adapter.addFooterView(DeviceUtils.createMatchWidthViewDp(this, 50, R.color.transparent))

        adapter.setOnItemClickListener { adapter, view, position ->
            itemClick(adapter, view, position)
        }

        showLoadingLayout(progressRoot, R.id.showLoadingState)
    }

    open fun itemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // Positions at or past list.size are ignored, so indexing into list stays in range.
        if (position >= list.size) return
        (list[position])?.let {
            // Rows marked isSelected, whose ids came from oldSelIds, cannot be toggled.
            if (true == it.isSelected) return
            // A null isChecked counts as unchecked, so the first tap on a row sets it to true.
            it.isChecked = !(true == it.isChecked)
            adapter?.refreshNotifyItemChanged(position)

            if (true == it.isChecked == true) {// + 一个member
                it.id?.let { id ->
                    selMembers[id] = it
                }
            } else {//- 一个member
                selMembers.remove(it.id)
            }

            //返回
            if (1 == selMembers.size) {
                // Example: with nothing checked, tapping user 7 puts {7} in selMembers, so the
                // size is 1 and user 7 is wrapped under "member" before the screen closes.
                // Unchecking a row instead leaves the size at 0, and nothing is returned.
                val data = Intent()
                data.putExtra("member", Parcels.wrap(it))
                setResult(Activity.RESULT_OK,data)
                finish()
            }
        }
    }

    override fun initStatusBar() {
        statusBarPlaceholder?.let { StatusBarUtils.setupStatusBar(this, StatusBarStyle.LIGHT, it, R.color.colorffffff, R.color.color2D000000) }
    }

    override fun initTitleGroup() {
        super.initTitleGroup()
        tvTitle?.text = "选择经办人"
    }

    override fun onRefresh() {
        getDataFromNet()
    }

    override fun getDataFromNet() {
        // The request runs on the io scheduler and its results are handled on the main thread;
        // addDisposable takes the subscription.
        addDisposable(orgApi?.allUsers?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({
                    it.members?.also { users ->
                        list.run {
                            // Rows are rebuilt on each refresh; check marks are restored from
                            // selMembers so the rows match its entries.
                            clear()
                            users.forEach { item ->
                                if (oldSelIds.contains(item.id)) {
                                    // itemClick ignores taps on these rows.
                                    item.isSelected = true
                                }
                                item.id?.let { id ->
                                    if (selMembers.containsKey(id)) {
                                        item.isChecked = true
                                        // The stored user is swapped for the freshly loaded
                                        // instance, so the map and the displayed row share one
                                        // object.
                                        selMembers[id] = item
                                    }
                                }
                                add(item)
                            }
                            adapter.notifyDataSetChanged()
                        }
                    }
                }, {
                    // Errors go to handleRequestError; only completion, on the next line, stops
                    // the refresh indicator.
                    RequestUiUtils.handleRequestError(it, refreshLayout, progressRoot)
                }, {
                    RequestUiUtils.stopRefreshing(refreshLayout, progressRoot)
                }))

    }
}
