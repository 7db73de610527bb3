/*
 * Binds a ConflictLeads item into a row showing the student's avatar, name and mobiles, plus the
 * follower description. Student views are filled when a student exists and blanked when it does
 * not, so a recycled row does not keep another item's student.
 */
package com.telrera.manban.ui.crm.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telrera.manban.R
import com.telrera.manban.api.bean.ConflictLeads
import com.telrera.manban.ext.event.QuickAdapterUtil
import com.telrera.manban.ext.utils.image.ImageLoader2

open class CrmConflictLeadsAdapter(data: MutableList<ConflictLeads>?,layoutResId:Int = R.layout.item_lv_crm_conflict_leads_show) : BaseQuickAdapter<ConflictLeads, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: ConflictLeads?) {
        item?.let {
            // Avatar, name and mobiles are bound when student is present and cleared otherwise. A
            // null avatar clears the image.
            it.student?.let { student ->
                student.avatar()?.let { avatar ->
                    ImageLoader2.loadPlainImage(helper.getView<ImageView>(R.id.ivStuAvatar), avatar, 40)
                }
                if (student.avatar() == null) {
                    helper.getView<ImageView>(R.id.ivStuAvatar).setImageDrawable(null)
                }
                QuickAdapterUtil.setTextOrGone(helper, R.id.tvStudentName, student.name)
                QuickAdapterUtil.setTextOrGone(helper, R.id.tvMobiles,  student.mobilesWithRelation)
            }
            if (it.student == null) {
                helper.getView<ImageView>(R.id.ivStuAvatar).setImageDrawable(null)
                // Empty strings are passed here rather than null, the same kind of value
                // setTextOrGone gets from the student branch.
                QuickAdapterUtil.setTextOrGone(helper, R.id.tvStudentName, "")
                QuickAdapterUtil.setTextOrGone(helper, R.id.tvMobiles, "")
            }
            // The follower description is bound for every item, with or without a student.
            QuickAdapterUtil.setTextOrGone(helper, R.id.tvFollowName,  it.follower_desc)
        }
    }
}
