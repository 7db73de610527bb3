package com.telrera.manban.ui.me.activity.manage_activity

import android.app.Activity
import android.content.Intent
import android.view.View
import com.telrera.manban.R
import com.telrera.manban.api.OrgApi
import com.telrera.manban.api.bean.user.User
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ext.utils.decoration.DividerDecorationFactory
import com.telrera.manban.ui.common.base.BaseRecyclerRefreshFragActivity
import io.github.dalbeno.libprogresslayout.showLoadingLayout
import org.parceler.Parcels

/**
 * Base of the screens that pick users of an org (its leads, its members): the list with its empty
 * tip, the chosen users by id (selMap, in the order chosen) and the ids chosen before (userIds).
 * Subclasses load the list for extraOrgId and say what post does with the choice.
 */
abstract class UserSelectActivity : BaseRecyclerRefreshFragActivity<User>() {

    protected val orgApi by lazy { retrofit.create(OrgApi::class.java) }

    /** the org whose users are listed (an extra of the subclass's start) */
    protected var extraOrgId = -1

    // 选中的
    protected val userIds = ArrayList<Int>()

    // 选中的map, 要记住选中顺序
    protected val selMap = mutableMapOf<Int, User>()

    protected val emptyView: View by lazy { DeviceUtils.inflateView(this, R.layout.layout_tip_empty_magnifier) }

    override fun layoutId(): Int = R.layout.activity_base_refresh_with_statusbar_ivleft_tvright_no_title_divider

    override fun initDefCallOrder() {
        initStatusBar()
        getDataFromLastContext()
        initTitleGroup()
        initRecyclerView()
        initOtherView()
        initData()
        progressRoot.showLoadingLayout(R.id.view_title_divider)
    }

    override fun initStatusBar() {
        statusBarPlaceholder?.let {
            StatusBarUtils.setupStatusBar(this, StatusBarStyle.LIGHT, it, R.color.colorffffff, R.color.color2D000000)
        }
    }

    override fun initTitleGroup() {
        super.initTitleGroup()
        tvRight?.text = "确定"
        tvRight?.setOnClickListener { submit() }
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        recyclerView?.addItemDecoration(
                DividerDecorationFactory.createDivider(this, layoutManager.orientation, R.drawable.divider_hor_h05dp_e5e5e5_l20dp_r20dp_ffffff)
        )
    }

    override fun initData() {
    }

    override fun onRefresh() = getDataFromNet()

    override fun onResume() {
        super.onResume()
        getDataFromNet()
    }

    /** Hands the users chosen, in the order chosen, to post. */
    protected fun submit() {
        post(selMap.values.toMutableList())
    }

    /** Returns the users chosen to the caller, under "users". */
    open fun post(users: MutableList<User>) {
        val intent = Intent()
        intent.putExtra("users", Parcels.wrap(users))
        setResult(Activity.RESULT_OK, intent)
        finish()
    }
}
