/*
 * Binds one row of a salesman picker: avatar, checkbox state, name and mobile.
 */
package com.telrera.manban.ui.me.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telrera.manban.R
import com.telrera.manban.api.bean.user.Salesman
import com.telrera.manban.ext.utils.image.ImageLoader2

class SalesmanSelectAdapter(data: MutableList<Salesman>?, layoutResId: Int = R.layout.item_lv_select_salesman) : BaseQuickAdapter<Salesman, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: Salesman?) {
        item ?: return

        val ivUserAvatar = helper.getView<ImageView>(R.id.ivUserAvatar)
        // The default icon is set explicitly so a recycled view does not keep another salesman's
        // avatar.
        if (item.avatar_uri.isNullOrEmpty()) {
            ivUserAvatar.setImageResource(R.drawable.ic_def_teacher_header)  // 未设置头像的老师Icon

        } else {
            ImageLoader2.loadPlainImage(ivUserAvatar, item.avatar_uri, 30)
        }

        // A null isSelected counts as unchecked. The mobile view is hidden when the number is null
        // or empty.
        helper.setChecked(R.id.cbSelectCheck, item.isSelected == true)
                .setText(R.id.tv_item_student_name, item.getNameStr())
                .setText(R.id.tvMobile, item.mobile)
                .setGone(R.id.tvMobile, !item.mobile.isNullOrEmpty())
    }
}
