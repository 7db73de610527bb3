/*
 * Binds a Leads item into a row for a lead whose following has ended: title, student avatar,
 * intention and source, the end-follow reason and last terminal time, and the trial-lesson and
 * paid-order badges. The reason and time groups are shown only when each has a value, while the
 * finish group is always hidden.
 */
package com.telrera.manban.ui.crm.adapter

import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telrera.manban.R
import com.telrera.manban.api.bean.Leads
import com.telrera.manban.ext.event.QuickAdapterUtil
import com.telrera.manban.ext.utils.DateUtils
import com.telrera.manban.ext.utils.image.ImageLoader2
import com.telrera.manban.view.CustomCircleAvatarImageView

open class CrmTerminateLeadsAdapter(data: MutableList<Leads>?, layoutResId:Int = R.layout.item_lv_crm_terminate_following_lead) : BaseQuickAdapter<Leads, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: Leads?) {
        item?.let {
            helper.setText(R.id.tv_title, it.title)
            it.student?.apply {
                val avatarView = helper.getView<CustomCircleAvatarImageView>(R.id.ivStuAvatar)
                // TextUtils.isEmpty treats both null and empty avatar strings as missing, so
                // either falls back to the bundled student drawable.
                if (TextUtils.isEmpty(avatar())) {
                    ImageLoader2.loadResImageDefault(avatarView,R.drawable.png_def_stu)
                } else {
                    ImageLoader2.loadAvatar(avatarView, avatar(),40)
                }
            }
            QuickAdapterUtil.setTextOrGone(helper,R.id.tv_intention,it.intention)
            QuickAdapterUtil.setTextOrGone(helper,R.id.tv_channel,it.source)

            helper.setText(R.id.tvAbandonedReason,it.endFollowReasonText())
            val timestamp = it.last_terminal_time
            // last_terminal_time is formatted with date and time; when it is null, both time views
            // get an empty string and the time group is hidden below.
            val timeStamp = if (timestamp == null) null else DateUtils.formatSeconds(timestamp.toLong(), "yyyy-MM-dd HH:mm:ss")
            helper.setText(R.id.tvAbandonedTime,timeStamp ?: "")
            helper.setText(R.id.tvFinishTime,timeStamp ?: "")

            helper.setGone(R.id.llAbandonedReasonGroup,it.endFollowReasonText().isNotEmpty())
            helper.setGone(R.id.llAbandonedGroupTime,timeStamp != null)
            helper.setGone(R.id.llFinishGroup,false)

            helper.setGone(R.id.tv_note, it.have_trial_lesson == true)
            helper.setGone(R.id.tv_finished, it.have_paid_order == true)
        }
    }
}
