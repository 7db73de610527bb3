package com.telrera.manban.ui.mclass.adapter

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telrera.manban.R
import com.telrera.manban.api.bean.user_old.Owner
import com.telrera.manban.ext.event.QuickAdapterUtil
import com.telrera.manban.ext.utils.image.ImageLoader2

/**
 * The org's members to pick from (performance owner): name, mobile, avatar and a check box whose
 * selected state marks a member chosen before (isSelect) and checked state the user's tick.
 */
class SelMemberAdapter(data: MutableList<Owner>?, layoutResId: Int = R.layout.item_lv_select_user) :
    BaseQuickAdapter<Owner, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: Owner?) {
        if (item == null) return

        val cbSelect = helper.getView<CheckBox>(R.id.cbSelectCheck)
        cbSelect?.isSelected = item.isSelect
        cbSelect?.isChecked = item.checked

        QuickAdapterUtil.setTextOrGone(helper, R.id.tvUserName, item.name)
        QuickAdapterUtil.setTextOrGone(helper, R.id.tvMobile, item.mobile)

        val avatarUri = item.avatar_uri
        if (avatarUri.isNullOrEmpty()) {
            ImageLoader2.loadResImageDefault(helper.getView<ImageView>(R.id.ivUserAvatar), R.drawable.ic_def_teacher_header)
        } else {
            ImageLoader2.loadPlainImage(helper.getView<ImageView>(R.id.ivUserAvatar), avatarUri, 30)
        }
        helper.getView<View>(R.id.tv_conflict_tip)?.visibility = View.GONE
    }
}
