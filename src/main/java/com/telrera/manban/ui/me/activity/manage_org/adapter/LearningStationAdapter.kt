/*
 * Binds one learning-station row. The name and classroom count fill their own views. The address,
 * the note and an image marker are joined into one styled description, with a newline between
 * address and note only when both exist. The picture marker is always placed last, and only when
 * attachments is non-empty.
 */
package com.telrera.manban.ui.me.activity.manage_org.adapter

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telrera.manban.R
import com.telrera.manban.ext.event.QuickAdapterUtil
import com.telrera.manban.ext.utils.image.CollectionUtils
import com.telrera.manban.ui.common.span.CenteredImageSpan
import com.telrera.manban.ui.me.activity.manage_org.bean.LearningStation

//学习场地的adapter
class LearningStationAdapter @JvmOverloads constructor(
        data: List<LearningStation>?,
        layoutResId: Int = R.layout.item_learning_station_list,
) : BaseQuickAdapter<LearningStation, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: LearningStation?) {
        item ?: return
        QuickAdapterUtil.setTextOrGone(helper, R.id.tv_classroom_name, item.name)
        // The template would read "null个教室" when classroom_count is absent. The extra argument
        // passes whether the count is non-null.
        QuickAdapterUtil.setTextOrGone(helper, R.id.tv_class_room_count, "${item.classroom_count}个教室",item.classroom_count!=null)

        val spannable = SpannableStringBuilder()

        if (!TextUtils.isEmpty(item.address)) {
            spannable
                    .append("地址：").append(item.address)
            // The newline is added only when a note line follows, so the description never ends or
            // starts with a bare break.
            if (!TextUtils.isEmpty(item.note)) {
                spannable.append("\n")
            }
        }

        if (!TextUtils.isEmpty(item.note)) {
            spannable
                    .append("描述：${item.note}")
        }

        if (!CollectionUtils.isEmpty(item.attachments)) {
            // The span covers start to start+2, end exclusive. For example, a builder of length 8
            // spans indices 8 to 10, which are the two characters just appended.
            val start = spannable.length
            spannable.append("图片")
            spannable.setSpan(CenteredImageSpan(mContext, R.drawable.png_picture_black_w19_h15), start, start + 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        // When there is no address, no note and no attachments, an empty builder is passed here.
        QuickAdapterUtil.setTextOrGone(helper, R.id.tv_desc, spannable)

    }
}
