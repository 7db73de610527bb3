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
            // Avatar, name and mobiles are bound only when student is present. A null avatar loads
            // nothing.
            it.student?.let { student ->
                student.avatar()?.let { avatar ->
                    ImageLoader2.loadPlainImage(helper.getView<ImageView>(R.id.ivStuAvatar), avatar, 40)
                }
                QuickAdapterUtil.setTextOrGone(helper, R.id.tvStudentName, student.name)
                QuickAdapterUtil.setTextOrGone(helper, R.id.tvMobiles,  student.mobilesWithRelation)
            }
            // This is bound outside the student block, so follower text shows even without a
            // student.
            QuickAdapterUtil.setTextOrGone(helper, R.id.tvFollowName,  it.follower_desc)
        }
    }
}
