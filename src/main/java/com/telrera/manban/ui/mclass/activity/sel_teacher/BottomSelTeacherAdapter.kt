/*
 * Binds each Teacher row of a selectable list. The check box mirrors the item's selected and
 * checked flags, and name and mobile are shown or hidden through QuickAdapterUtil. The avatar
 * falls back to a bundled default image, and a conflict tip appears only when the item flags a
 * conflict.
 */
package com.telrera.manban.ui.mclass.activity.sel_teacher

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telrera.manban.R
import com.telrera.manban.api.bean.user_old.Teacher
import com.telrera.manban.ext.event.QuickAdapterUtil
import com.telrera.manban.ext.utils.image.ImageLoader2

class BottomSelTeacherAdapter : BaseQuickAdapter<Teacher, BaseViewHolder> {

    /**
     * The row layout defaults to the shared user-selection item, so callers usually pass only the
     * data list.
     */
    constructor(data: List<Teacher>?, layoutResId: Int = R.layout.item_lv_select_user)
            : super(layoutResId, data)

    override fun convert(helper: BaseViewHolder, item: Teacher?) {
        // Null rows are left as the recycled view last bound them.
        if (item == null) return

        val cbSelect = helper.getView<CheckBox>(R.id.cbSelectCheck)
        cbSelect?.isSelected = item.isSelected
        cbSelect?.isChecked = item.isChecked

        QuickAdapterUtil.setTextOrGone(helper, R.id.tvUserName, item.nameStr)
        QuickAdapterUtil.setTextOrGone(helper, R.id.tvMobile, item.mobile)

        val avatarUri = item.avatar_uri
        // A null or empty URI loads the default teacher header instead of requesting a blank
        // address.
        if (avatarUri.isNullOrEmpty()) {
            ImageLoader2.loadResImageDefault(helper.getView<ImageView>(R.id.ivUserAvatar), R.drawable.ic_def_teacher_header)
        } else {
            ImageLoader2.loadPlainImage(helper.getView<ImageView>(R.id.ivUserAvatar), item.avatar_uri, 30)
        }

        // A null conflict counts as false, so the tip shows only when conflict is exactly true.
        helper.getView<TextView>(R.id.tv_conflict_tip).visibility = if (item.conflict == true) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }
}
