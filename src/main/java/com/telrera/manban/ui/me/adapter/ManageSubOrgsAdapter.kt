/*
 * Lists sub-organisations with their lead, showing each org's logo, its name, and the lead's name
 * after a fixed label. The logo and name views are hidden when their value is null or empty.
 */
package com.telrera.manban.ui.me.adapter

import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telrera.manban.R
import com.telrera.manban.api.bean.orgs.OrgWithLead
import com.telrera.manban.ext.utils.image.ImageLoader2

/**
 * 校区校长adapter
 */
class ManageSubOrgsAdapter(data: MutableList<OrgWithLead>?, layoutResId: Int = R.layout.item_lv_sub_org) : BaseQuickAdapter<OrgWithLead, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: OrgWithLead?) {
        if (item == null) return

        val logoView = helper.getView<ImageView>(R.id.iv_header)
        // A null org gives a null logo, which hides the logo view just as an empty one does;
        // otherwise the logo is loaded in the same white rounded style as the organisation list
        // rows.
        val logo = item.org?.logo()
        if (logo.isNullOrEmpty()) {
            logoView.visibility = View.GONE
        } else {
            logoView.visibility = View.VISIBLE
            ImageLoader2.loadWhiteRoundedImage(logo, 45, logoView, 2)
        }

        helper.setText(R.id.org_name, item.org?.name)
                .setGone(R.id.org_name, !item.org?.name.isNullOrEmpty())

        // The label text is fixed, and only the lead's nameStr changes from row to row.
        helper.setText(R.id.tvOrgLead, "校区校长 : ${item.lead?.nameStr}")
    }

}
