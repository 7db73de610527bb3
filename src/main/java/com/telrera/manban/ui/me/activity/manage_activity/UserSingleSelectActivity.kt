/*
 * Turns the inherited user picker into a single-select one. The checkboxes are hidden and the
 * title's right action is removed. A tap on a row replaces any earlier choice and submits at once.
 * Selection lives in the inherited selMap and userIds, which are cleared and refilled together, so
 * after a tap they hold one user.
 */
package com.telrera.manban.ui.me.activity.manage_activity

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.telrera.manban.api.bean.user.User
import com.telrera.manban.ui.me.adapter.UserSelectAdapter

abstract class UserSingleSelectActivity : UserSelectActivity() {


    override fun adapter(): BaseQuickAdapter<*, *> {
        return UserSelectAdapter(list).apply {
            checkBoxVisibility = false
            this.emptyView = this@UserSingleSelectActivity.emptyView
            // The empty view starts off, so it cannot show before data arrives. Loading code turns
            // it on only for an empty list.
            isUseEmpty(false)
            // 条目的点击监听事件
            setOnItemClickListener { adapter, view, i ->
                if (i in 0 until list.size) {
                    val user = list[i]
                    if (user != null) {
                        if (selMap.isNotEmpty()) {//清掉单选之前选中的那个
                            // This relies on index having been set when the user was selected;
                            // without it the old row keeps its checked look on screen.
                            val user = selMap.values.toTypedArray()[0]
                            user.selected = false

                            user.index?.let {
                                adapter.refreshNotifyItemChanged(it)
                            }

                            selMap.clear()
                            // userIds is cleared too, so an id preselected from the intent does
                            // not stay alongside the new choice.
                            userIds.clear()
                        }
                        // A user with a null id is not selected, yet submit still runs.
                        user.id?.let {
                            user.selected = true
                            user.index = i
                            selMap[it] = user
                            userIds.add(it)

                            adapter.refreshNotifyItemChanged(i)
                        }

                        // Every valid tap submits, so choosing a row also confirms it.
                        submit()
                    }
                }

            }
        }
    }

    override fun getDataFromLastContext() {
        // A non-positive "salesman_Id" is ignored, leaving nothing preselected.
        val userId = intent.getIntExtra("salesman_Id", -1)
        if (userId > 0) {
            userIds.add(userId)
        }
    }

    override fun initTitleGroup() {
        super.initTitleGroup()
        // The right action is hidden and its listener removed, because row taps already submit.
        tvRight?.visibility = View.GONE
        tvRight?.setOnClickListener(null)

    }

    override fun post(users: MutableList<User>) {
        super.post(users)

    }

}
