/*
 * Binds a Leads item into one row of the followed-leads list: title, intention and source, the
 * assigned salesman block, the trial-lesson and paid-order badges, and the latest activity. Each
 * section's visibility is set from the item's own fields on every bind. The layout can be swapped
 * through the constructor, and the class is open for subclassing.
 */
package com.telrera.manban.ui.crm.adapter

import androidx.appcompat.widget.AppCompatImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telrera.manban.R
import com.telrera.manban.api.bean.Leads
import com.telrera.manban.ext.event.QuickAdapterUtil
import com.telrera.manban.ext.utils.DateUtils
import com.telrera.manban.ext.utils.image.ImageLoader2

open class CrmAdapter(data: MutableList<Leads>?,layoutResId:Int = R.layout.item_lv_crm_following_lead) : BaseQuickAdapter<Leads, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: Leads?) {
        item?.let {
            helper.setText(R.id.tv_title, it.title)
            QuickAdapterUtil.setTextOrGone(helper,R.id.tv_intention,it.intention)
            QuickAdapterUtil.setTextOrGone(helper,R.id.tv_channel,it.source)

            val salesmanUserInfo = it.salesman
            if(salesmanUserInfo == null){
                helper.setGone(R.id.llSalesmanNameDetail,false)
            }else{
                helper.setGone(R.id.llSalesmanNameDetail,true)
                val timestamp = it.assigned_time
                // Only a present assigned_time is formatted, with pattern yyyy.MM.dd; a null
                // leaves timeStr null.
                val timeStr = if (timestamp == null) null else DateUtils.formatSeconds(timestamp.toLong(),"yyyy.MM.dd")
                // The template is never empty, because a null timeStr renders as the text null
                // before the suffix, so visibility is passed separately from whether a date was
                // formatted.
                QuickAdapterUtil.setTextOrGone(helper,R.id.tvSalesmanTime, "${timeStr}分配给",!timeStr.isNullOrEmpty())
                val avatarView = helper.getView<AppCompatImageView>(R.id.ivSalesmanAvatar)
                if (salesmanUserInfo.avatar_uri.isNullOrEmpty()) {
                    ImageLoader2.loadResImageDefault(avatarView, R.drawable.ic_def_teacher_header)
                } else {
                    ImageLoader2.loadPlainImage(avatarView, salesmanUserInfo.avatar_uri, 20)
                }
                QuickAdapterUtil.setTextOrGone(helper,R.id.tvSalesmanName,salesmanUserInfo.name)
            }
            // Comparing with true hides the badge when the flag is null as well as when it is
            // false.
            helper.setGone(R.id.tv_have_trail_lesson, it.have_trial_lesson == true)
            helper.setGone(R.id.tv_finished, it.have_paid_order == true)

            val latestActivityContent = it.latest_activity_content
            if(latestActivityContent == null){
                helper.setGone(R.id.llLeadsActivity,false)
            }else{
                helper.setGone(R.id.llLeadsActivity,true)
                QuickAdapterUtil.setTextOrGone(helper,R.id.tvActivityContent,latestActivityContent)
            }
        }
    }
}
