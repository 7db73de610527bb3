/*
 * Binds each MsgEntry to a message row: title and body, a preview of the first attachment with a
 * play badge for video, and a detail area and enabled state chosen by routing type. A new-message
 * tip follows status. Every visibility is set on both paths because rows are recycled, and a
 * skipped branch would keep the previous entry's state.
 */
package com.telrera.manban.ui.me.adapter

import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telrera.manban.R
import com.telrera.manban.api.bean.RoutingSystemType
import com.telrera.manban.api.bean.base.Attachment
import com.telrera.manban.app.room.msg.MsgEntry
import com.telrera.manban.ext.event.QuickAdapterUtil
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.image.ImageLoader2

class MessageAdapter(data: MutableList<MsgEntry>?,
                     @LayoutRes layoutResId: Int = R.layout.item_lv_message
) : BaseQuickAdapter<MsgEntry, BaseViewHolder>(layoutResId, data) {


    override fun convert(helper: BaseViewHolder, msgEntry: MsgEntry?) {
        // A null entry returns at once, so the row keeps whatever was last bound to it.
        msgEntry ?: return
        QuickAdapterUtil.setTextOrGone(helper, R.id.tvTitle, msgEntry.content?.title)
        // Null extras or null attachments fall through to the run block below. That hides the icon
        // group, the same as an empty list.
        msgEntry.extras?.attachments?.let { attachmentList ->
            if (attachmentList.isEmpty()) {
                helper.setGone(R.id.flIconGroup, false)
            } else {
                // Only the first attachment is previewed, and any later ones are ignored.
                val attachment = attachmentList[0]
                helper.getView<ImageView>(R.id.ivIcon)?.let {
                    // Passes 92dp and 70% of the screen width, truncated to an int. On a 1080 px
                    // wide screen the second value is 756.
                    ImageLoader2.loadImageRadius(it, attachment.url, DeviceUtils.dpToPx(mContext, 92), (DeviceUtils.getScreenWidth(mContext) * 0.7).toInt(), 1)
                }
                // The play badge shows only for the video type. Image and any other type hide it.
                when(attachment.type) {
                    Attachment.Type.video.`val` -> helper.setGone(R.id.ivPlayerIcon, true)
                    Attachment.Type.image.`val` -> helper.setGone(R.id.ivPlayerIcon, false)
                    else -> helper.setGone(R.id.ivPlayerIcon, false)
                }
                helper.setGone(R.id.flIconGroup, true)
            }
        } ?: kotlin.run {
            helper.setGone(R.id.flIconGroup, false)
        }
        QuickAdapterUtil.setTextOrGone(helper, R.id.tvMessage, msgEntry.content?.body)

        val llItemGroup = helper.getView<LinearLayout>(R.id.llItemGroup)
        val extrasType = msgEntry.extras?.type
        // Only the listed routing types show the detail area and enable llItemGroup. Any other
        // type, or a null type, hides the area and disables the group.
        when(extrasType) {
            RoutingSystemType.POINT_REDEEM_RECEIVED.value,
            RoutingSystemType.STATION_MESSAGE.value,
            RoutingSystemType.ASK_FOR_LEAVE.value,
            RoutingSystemType.LESSON_DETAIL.value,
            RoutingSystemType.LEADS_DETAIL.value,
            RoutingSystemType.ASSIGNMENTS_DETAIL.value,
            RoutingSystemType.HOMEWORK_DETAIL.value,
            RoutingSystemType.CRM_LEADS_RECYCLE.value,
            RoutingSystemType.SIGN_DETAIL.value,
            RoutingSystemType.NEED_FOLLOW_LEADS_LIST.value,
            RoutingSystemType.TEACHER_REVIEW_DETAIL.value,
            RoutingSystemType.STUDENT_WORK_DETAIL.value,
            RoutingSystemType.SMART_FORM_DETAIL.value,
            RoutingSystemType.ORDER_DETAIL.value,
            RoutingSystemType.RENEW_PLAN_ITEM_DETAIL.value,
            RoutingSystemType.STUDENT_ACTIVITY_DETAIL.value -> {
                helper.setGone(R.id.flMsgDetailGroup, true)
                llItemGroup?.isEnabled = true
            }
            else -> {
                helper.setGone(R.id.flMsgDetailGroup, false)
                llItemGroup?.isEnabled = false
            }
        }
        // The new-message tip shows while status is false and hides once it is true.
        helper.setGone(R.id.tvNewMsgTip, !msgEntry.status)
    }

}
