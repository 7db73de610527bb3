/*
 * Binds each Salesman into a row of item_lv_salesman, or of a caller-supplied layout, showing the
 * avatar, name, mobile and a role flag.
 */
package com.telrera.manban.ui.me.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telrera.manban.R
import com.telrera.manban.api.bean.base.Org
import com.telrera.manban.api.bean.user.Salesman
import com.telrera.manban.ext.utils.image.ImageLoader2

class SalesmanAdapter(data: MutableList<Salesman>?, layoutResId: Int = R.layout.item_lv_salesman)
    : BaseQuickAdapter<Salesman, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder?, item: Salesman?) {
        if (helper == null || item == null) return
        // A null or empty avatar URI shows the default teacher header drawable instead of loading
        // an image.
        if (item.avatar_uri.isNullOrEmpty()) {
            ImageLoader2.loadResImageDefault(helper.getView<ImageView>(R.id.iv_avatar),
                    R.drawable.ic_def_teacher_header)
        } else {
            ImageLoader2.loadPlainImage(helper.getView<ImageView>(R.id.iv_avatar), item.avatar_uri,
                    40)
        }
        helper.setText(R.id.tv_name, item.nameStr)
        // The flag's visibility follows whether roles contain the SalesmanLead key. A null roles
        // list is treated the same as one without that key.
        helper.setGone(R.id.tv_flag, item.roles?.contains(Org.UserIdentity.SalesmanLead.key) == true)
        helper.setText(R.id.tv_mobile, item.mobile)
    }

}
