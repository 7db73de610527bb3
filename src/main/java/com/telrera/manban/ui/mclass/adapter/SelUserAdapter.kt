/*
 * Binds one User per row of a user picker. The check box's selected state comes from isSelected
 * and its checked state from isChecked. nameStr and mobile go through setTextOrGone, and the
 * avatar is loaded from avatar_uri or falls back to the default teacher image.
 */
package com.telrera.manban.ui.mclass.adapter

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telrera.manban.R
import com.telrera.manban.api.bean.user.User
import com.telrera.manban.ext.event.QuickAdapterUtil
import com.telrera.manban.ext.utils.image.ImageLoader2

/**
 * The org's users to pick from: name, mobile, avatar and a check box whose selected state marks a
 * user chosen before (locked) and checked state the user's tick.
 */
class SelUserAdapter(data: MutableList<User>?, layoutResId: Int = R.layout.item_lv_select_user) :
    BaseQuickAdapter<User, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: User?) {
        // A null row is left with whatever the recycled view showed before.
        if (item == null) return

        val cbSelect = helper.getView<CheckBox>(R.id.cbSelectCheck)
        cbSelect?.isSelected = item.isSelected
        cbSelect?.isChecked = item.isChecked

        QuickAdapterUtil.setTextOrGone(helper, R.id.tvUserName, item.nameStr)
        QuickAdapterUtil.setTextOrGone(helper, R.id.tvMobile, item.mobile)

        val avatarUri = item.avatar_uri
        // Both a null and an empty URI fall back to the bundled default image.
        if (avatarUri.isNullOrEmpty()) {
            ImageLoader2.loadResImageDefault(helper.getView<ImageView>(R.id.ivUserAvatar), R.drawable.ic_def_teacher_header)
        } else {
            ImageLoader2.loadPlainImage(helper.getView<ImageView>(R.id.ivUserAvatar), avatarUri, 30)
        }
        // This adapter hides the conflict tip on every non-null row, even though the shared layout
        // has one.
        helper.getView<View>(R.id.tv_conflict_tip)?.visibility = View.GONE
    }
}
