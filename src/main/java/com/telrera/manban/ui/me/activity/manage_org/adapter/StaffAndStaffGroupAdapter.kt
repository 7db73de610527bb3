/*
 * Binds one entry of a list that can hold both organizations and people, choosing the branch by
 * item.type. Name and role description are always bound. Organization rows load logo_uri with a
 * ring background. Other rows load avatar_uri, or a default teacher image when it is null or
 * empty, and have no background.
 */
package com.telrera.manban.ui.me.activity.manage_org.adapter

import android.annotation.SuppressLint
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telrera.manban.R
import com.telrera.manban.api.bean.base.Staff
import com.telrera.manban.ext.event.QuickAdapterUtil
import com.telrera.manban.ext.utils.image.ImageLoader2

@SuppressLint("UseCompatLoadingForDrawables")
class StaffAndStaffGroupAdapter @JvmOverloads constructor(data: List<Staff>?, layoutResId: Int = R.layout.item_cl_staff_list_item) : BaseQuickAdapter<Staff, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: Staff?) {
        item ?: return

        // Not recyclable, so this holder is never reused for another position.
        helper.setIsRecyclable(false)
        QuickAdapterUtil.setTextOrGone(helper, R.id.tvStaffName, item.name)
        QuickAdapterUtil.setTextOrGone(helper, R.id.tvStaffDesc, item.role_desc)
        val view = helper.getView<ImageView>(R.id.ivHeader)
        // Only the exact string "org" takes this branch. Any other type, including null, is
        // handled as a person.
        if (item.type == "org") {
            // tvRightWithRight gets true for organization rows and false for all others.
            helper.setGone(R.id.tvRightWithRight, true)
            ImageLoader2.loadWhiteRoundedImage(item.logo_uri, 45, view, 2)
            view.background = ContextCompat.getDrawable(mContext, R.drawable.shape_bg_ring_e5e5e5_corner_2dp)
        } else {
            helper.setGone(R.id.tvRightWithRight, false)
            if (item.avatar_uri.isNullOrEmpty()) {
                ImageLoader2.loadResImageDefault(view, R.drawable.ic_def_teacher_header)
            } else {
                ImageLoader2.loadAvatarLarge(view, item.avatar_uri)
            }
            // The background is cleared explicitly so that person rows never show the ring used
            // for organizations.
            view.background = null
        }
    }
}
