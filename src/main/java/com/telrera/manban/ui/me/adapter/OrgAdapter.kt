package com.telrera.manban.ui.me.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telrera.manban.R
import com.telrera.manban.api.bean.base.Org
import com.telrera.manban.ext.utils.image.ImageLoader2

/**
 * The orgs to choose from (ChooseOrgActivity, CreateOrSelOrgActivity): logo, name, the current
 * org's mark and the unread message count. The simulated style (demo orgs to join) shows no mark
 * nor count.
 */
class OrgAdapter(data: MutableList<Org>?) : BaseQuickAdapter<Org, BaseViewHolder>(R.layout.item_lv_org, data) {

    private var simulated = false

    fun simulatedStyle(): OrgAdapter = apply { simulated = true }

    fun normalStyle(): OrgAdapter = apply { simulated = false }

    override fun convert(helper: BaseViewHolder, item: Org?) {
        item ?: return
        val logo = item.logo()
        if (logo.isNullOrEmpty()) {
            helper.getView<ImageView>(R.id.iv_logo).setImageResource(R.drawable.ic_def_teacher_header)
        } else {
            ImageLoader2.loadPlainImage(helper.getView(R.id.iv_logo), logo, 40)
        }
        val unread = item.org_unread_msg_count ?: 0
        helper.setText(R.id.tv_name, item.name)
                .setGone(R.id.iv_selected, !simulated && item.isCurOrg)
                .setText(R.id.tv_unread, unread.toString())
                .setGone(R.id.tv_unread, !simulated && unread > 0)
    }
}
