/*
 * Binds each group-buy participant to a row showing their name, avatar and join time; the
 * constructor can supply a different row layout. Views are hidden with setVisible, so a hidden
 * field keeps its space in the row.
 */
package com.telrera.manban.ui.me.adapter

import android.text.TextUtils
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telrera.manban.R
import com.telrera.manban.api.body.student_order.GroupBuyUser
import com.telrera.manban.ext.utils.DateUtils
import com.telrera.manban.ext.utils.image.ImageLoader2

open class GroupByUsersAdapter(data: MutableList<GroupBuyUser>?, layoutResId: Int = R.layout.item_lv_group_by_users_detail)
    : BaseQuickAdapter<GroupBuyUser, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: GroupBuyUser?) {
        if (item == null) return
        // User fields are bound only when a user is present. An empty name hides the name view,
        // and an empty avatar URI falls back to the default student drawable.
        item.user?.let {
            helper.setText(R.id.tv_user_name, it.name)
                    .setVisible(R.id.tv_user_name, !TextUtils.isEmpty(it.name))
            val ivHeader = helper.getView<ImageView>(R.id.iv_header)
            if (TextUtils.isEmpty(it.avatar_uri)) {
                ImageLoader2.loadResImageDefault(ivHeader, R.drawable.png_def_stu)
            } else {
                ImageLoader2.loadPlainImage(ivHeader, it.avatar_uri, 40)
            }
        }
        // group_buy_time is read as seconds and shown as a full date and time; a null time hides
        // the time view.
        item.group_buy_time?.let {
            helper.setText(R.id.tv_group_buy_time, DateUtils.formatSeconds(it.toLong(), "yyyy-MM-dd HH:mm:ss"))
                    .setVisible(R.id.tv_group_buy_time, true)
        } ?: run {
            helper.setVisible(R.id.tv_group_buy_time, false)
        }
    }
}
