/*
 * Binds each group-send message to a list row: it builds a title with spans from the message text,
 * with inline icons for attached images and videos, and then a multi-line info text. The info text
 * holds the range, the creation time, any delayed send time and the publisher. BaseQuickAdapter
 * calls convert once for each row. Each row is marked as not recyclable.
 */
package com.telrera.manban.ui.me.activity.custom_wechat_notify.adapter

import android.text.Spannable
import android.text.SpannableStringBuilder
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telrera.manban.R
import com.telrera.manban.api.bean.WcMass
import com.telrera.manban.api.bean.base.Attachment
import com.telrera.manban.ext.utils.DateUtils
import com.telrera.manban.ui.common.span.CenteredImageSpan

class CustomWeChatGroupSendAdapter constructor(data: MutableList<WcMass>?, layoutResId: Int = R.layout.item_lv_custom_we_chat_group_send) : BaseQuickAdapter<WcMass, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: WcMass?) {
        if (item == null) return
        helper.setIsRecyclable(false)

        val ssb = SpannableStringBuilder()
        // 群发标题
        val title = item.content
        if (title != null) {
            var newTitle = title.replace("\n", " ")
            // Text of 40 or more characters is cut to its first 39 characters and then "... " is
            // added, so a 50-character message shows 39 characters plus the ellipsis.
            if (newTitle.length >= 40) {
                newTitle = newTitle.substring(0, 39)
                ssb.append(newTitle).append("... ")
            } else {
                ssb.append(newTitle)
            }
        }

        // 判断是否附带图片和视频
        var imgStart = -1
        var videoStart = -1
        var imgCount = false
        var videoCount = false
        // The flags only record whether an image or a video is present, so three images still
        // produce one image marker.
        item.attachments?.forEach {
            when (it.type) {
                Attachment.Type.image.`val` -> {
                    imgCount = true
                }
                Attachment.Type.video.`val` -> {
                    videoCount = true
                }
                else -> Unit
            }
        }

        if (imgCount) {
            ssb.append(" 图片")
            // The index points at the two-character word just appended, which the span later
            // covers. For example, title "Hi" gives "Hi 图片" of length 5, so imgStart is 3 and the
            // span covers 3 to 5.
            imgStart = ssb.length - 2
        }
        if (videoCount) {
            ssb.append(" 视频")
            videoStart = ssb.length - 2
        }
        // Spans are set after both appends, and text appended later never shifts the earlier
        // indices.
        if (imgCount) {
            val imageSpan = CenteredImageSpan(mContext, R.drawable.ic_image_w15_h13)
            ssb.setSpan(imageSpan, imgStart, imgStart + 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        }

        if (videoCount) {
            val videoSpan = CenteredImageSpan(mContext, R.drawable.ic_video_w20_h12)
            ssb.setSpan(videoSpan, videoStart, videoStart + 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        }


        // setGone(id, true) makes the view visible, so the title row shows only when text or a
        // marker was added.
        helper.setText(R.id.tvWcGroupMsgTitle, ssb).setGone(R.id.tvWcGroupMsgTitle, ssb.isNotEmpty())

        // 显示发布时间和操作者
        val info = StringBuilder()
        info.append("范围 : ").append(item.range_desc)

        // create_time is in seconds. A null value skips the creation line.
        val createTimeStr = item.create_time?.let { DateUtils.formatSeconds(it.toLong(), "yyyy年MM月dd日(EEE) HH:mm") }
        if (!createTimeStr.isNullOrEmpty()) {
            info.append("\n").append("创建时间 : ").append(createTimeStr)
        }

        item.send_time?.let {
            // 群发送消息的时间
            val sendTime = it.toLong()
            // 群发消息创建的时间
            val createTime = item.create_time?.toLong()

            // The delay note is appended on the same line as the creation time. It also appears
            // whenever create_time is missing.
            if (createTime == null || sendTime != createTime) {
                // 若群发送时间与群发创建时间不同，则显示延迟发送信息
                info.append("（延迟发送于${DateUtils.formatSeconds(sendTime, "yyyy年MM月dd日 HH:mm")}）")
            }
        }

        // 显示“待发送”标签
        if (item.first_send == true) {
            // The wait-send tag is hidden when first_send is true and shown when it is false or
            // null.
            helper.setGone(R.id.tvWaitSendTag, false)
        } else {
            helper.setGone(R.id.tvWaitSendTag, true)
        }

        item.op_user?.nameStr?.let {
            info.append("\n").append("发布者 : ").append(it)
        }
        // info always starts with the range label, so this view is always visible.
        helper.setText(R.id.tvWcGroupMsgInfo, info.toString()).setGone(R.id.tvWcGroupMsgInfo, info.isNotEmpty())
    }
}
