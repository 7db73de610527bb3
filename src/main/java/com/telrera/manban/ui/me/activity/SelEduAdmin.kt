/*
 * Loads the admin users of the organization identified by orgId, lets the user pick one, and
 * returns the chosen User wrapped with Parcels under the "user" extra. startForResult passes the
 * current admin's id as "teacher_id". getDataFromLastContext reads that id so that the fetched
 * member with the matching id can be flagged as selected. initData must create orgApi before
 * getDataFromNet runs, because a null orgApi makes the request chain do nothing. The empty view
 * stays off until a load succeeds, and it is then shown only if no members came back.
 */
package com.telrera.manban.ui.me.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import com.chad.library.adapter.base.BaseQuickAdapter
import com.telrera.manban.R
import com.telrera.manban.api.OrgApi
import com.telrera.manban.api.bean.user.User
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.base.BaseRefreshActivity2
import com.telrera.manban.ui.me.adapter.TeacherAdapter
import io.github.dalbeno.libprogresslayout.showLoadingLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.parceler.Parcels

class SelEduAdmin : BaseRefreshActivity2<User>() {
    /**
     * -1 means there is no current admin. It is also the default when the extra is missing.
     */
    private var curEduAdminID: Int = -1

    private var orgApi: OrgApi? = null

    override fun adapter(): BaseQuickAdapter<*,*> {
        return TeacherAdapter(list)
    }

    override fun getDataFromLastContext() {
        curEduAdminID = intent.getIntExtra("teacher_id", -1)
    }

    @SuppressLint("AutoDispose")
    override fun getDataFromNet() {
        addDisposable(
            orgApi
                ?.getOrgAdmins(orgId)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(
                    {
                        // A null response leaves the previous list and the adapter untouched.
                        if (it == null) return@subscribe
                        list.clear()
                        if (curEduAdminID != -1) {
                            // Each member's flag is set to the result of the comparison. With id
                            // 7, only members whose id is 7 end up selected, and all other members
                            // are set to false.
                            it.members?.forEach {user ->
                                user.selected = user.id == curEduAdminID
                                list.add(user)
                            }
                        } else {
                            // Without a current id, members are added as received and their
                            // selected flags are left unchanged. A null members list leaves the
                            // list empty.
                            it.members?.let {mems -> list.addAll(mems) }
                        }

                        // Turns the empty view on only when this load produced no members.
                        adapter.isUseEmpty(list.isNullOrEmpty())
                        adapter.notifyDataSetChanged()
                    },
                    { RequestUiUtils.handleRequestError(it, refreshLayout, progressRoot) },
                    { RequestUiUtils.stopRefreshing(refreshLayout, progressRoot) }
                )
        )
    }

    override fun initData() {
        orgApi = retrofit.create(OrgApi::class.java)
    }

    override fun initRecyclerView() {
        super.initRecyclerView()

        recyclerView?.let {
            adapter.setEmptyView(R.layout.layout_tip_empty_magnifier, it)
            // Keeps the empty view hidden before the first successful load. The success callback
            // decides again on each load whether to show it.
            adapter.isUseEmpty(false)
            adapter.addHeaderView(DeviceUtils.createMatchWidthViewDp(this, 12,
            R.color.transparent))
        }

        adapter.setOnItemClickListener { _, _, position ->
            if (position >= list.size) return@setOnItemClickListener
            val user = list[position]
            // The result reuses the launching intent, so it still carries the "teacher_id" extra
            // alongside "user".
            this.intent.putExtra("user", Parcels.wrap(user))
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    override fun initStatusBar() {
        statusBarPlaceholder?.let { StatusBarUtils.setupStatusBar(this, StatusBarStyle.LIGHT, it, R.color.colorffffff, R.color.color2D000000) }
    }

    override fun initTitleGroup() {
        super.initTitleGroup()
        tvTitle?.text = "选择学管师"
        showLoadingLayout(progressRoot, R.id.view_title_divider)

    }

    override fun onRefresh() {
        getDataFromNet()
    }

    override fun layoutId(): Int {
        return R.layout.activity_base_refresh_with_statusbar_ivleft_tvright
    }


    companion object {
        fun startForResult(activity: Activity, curEduAdminID: Int, requestCode: Int) {
            val intent = Intent(activity, SelEduAdmin::class.java)
            // The id is always written, so -1 is passed on when there is no current admin.
            intent.putExtra("teacher_id", curEduAdminID)
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
