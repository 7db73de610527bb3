/*
 * Binds one organization row for choosing staff roles across organizations. It shows the logo, the
 * name, and a role summary from AddStaffWithShareStaffTrueActivity.getRolesInfoStrBySelOrg. When
 * the summary is null or empty, the text is cleared and a hint asking to set roles shows instead.
 * Taps on the description are registered as child clicks, so the adapter's item-child click
 * listener receives them.
 */
package com.telrera.manban.ui.me.activity.manage_org.adapter

import android.annotation.SuppressLint
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telrera.manban.R
import com.telrera.manban.api.bean.base.Org
import com.telrera.manban.ext.event.QuickAdapterUtil
import com.telrera.manban.ext.utils.image.ImageLoader2
import com.telrera.manban.ui.me.activity.manage_org.AddStaffWithShareStaffTrueActivity

@SuppressLint("UseCompatLoadingForDrawables")
class ShareStaffTrueStaffOrgRoleAdapter @JvmOverloads constructor(data: List<Org>?, layoutResId: Int = R.layout.item_cl_create_staff_share_staff_true) : BaseQuickAdapter<Org, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: Org?) {
        item ?: return

        // The holder is marked not recyclable, so RecyclerView does not return it to the pool for
        // reuse by other positions.
        helper.setIsRecyclable(false)
        val view = helper.getView<ImageView>(R.id.ivHeader)
        ImageLoader2.loadWhiteRoundedImage(item.logo_uri, 45, view, 2)
        QuickAdapterUtil.setTextOrGone(helper, R.id.tvStaffName, item.name)
        val staffDesc = helper.getView<TextView>(R.id.tvStaffDesc)
        val rolesInfoStrBySelOrg: CharSequence? = AddStaffWithShareStaffTrueActivity.getRolesInfoStrBySelOrg(item)
        if (rolesInfoStrBySelOrg == null || rolesInfoStrBySelOrg.isEmpty()) {
            // Text must be cleared because a TextView shows its hint only while its text is empty.
            staffDesc.text = null
            staffDesc.hint = "请设置角色"
        } else {
            staffDesc.text = rolesInfoStrBySelOrg
        }
        helper.addOnClickListener(R.id.tvStaffDesc)
    }
}
