package com.telrera.manban.ui.me.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telrera.manban.R
import com.telrera.manban.api.bean.user.User
import com.telrera.manban.ext.utils.image.ImageLoader2

/** The users of an org to choose from: avatar, name, mobile and, unless hidden, a check box. */
class UserSelectAdapter(data: MutableList<User>?, layoutResId: Int = R.layout.item_lv_select_user) : BaseQuickAdapter<User, BaseViewHolder>(layoutResId, data) {

    /** false for a single choice, where a tap on the row is the choice */
    var checkBoxVisibility = true

    override fun convert(helper: BaseViewHolder, item: User?) {
        item ?: return

        val ivUserAvatar = helper.getView<ImageView>(R.id.ivUserAvatar)
        if (item.avatar_uri.isNullOrEmpty()) {
            ivUserAvatar.setImageResource(R.drawable.ic_def_teacher_header)
        } else {
            ImageLoader2.loadPlainImage(ivUserAvatar, item.avatar_uri, 30)
        }

        helper.setChecked(R.id.cbSelectCheck, item.selected)
                .setGone(R.id.cbSelectCheck, checkBoxVisibility)
                .setText(R.id.tvUserName, item.nameStr)
                .setText(R.id.tvMobile, item.mobile)
                .setGone(R.id.tvMobile, !item.mobile.isNullOrEmpty())
        helper.getView<View>(R.id.tv_conflict_tip)?.visibility = View.GONE
    }
}
