/*
 * Binds one classroom row. The name goes to its own text view, and the learning-station name, the
 * note and an image marker are joined into one styled description for a second view. A newline
 * goes between the station line and the note only when both exist. The picture marker is appended
 * last, only when attachments is non-empty.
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
import com.telrera.manban.ui.me.activity.manage_org.bean.ClassRoomBean

//教室的adapter
class ClassRoomAdapter @JvmOverloads constructor(
    data: MutableList<ClassRoomBean.ClassRoom>?,
    layoutResId: Int = R.layout.item_classrooms_list,
) : BaseQuickAdapter<ClassRoomBean.ClassRoom, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: ClassRoomBean.ClassRoom?) {
        // A null item returns before any view is touched, so the row keeps whatever it showed
        // before.
        item ?: return
        QuickAdapterUtil.setTextOrGone(helper, R.id.tv_classroom_name,item.name)
        val spannable = SpannableStringBuilder()

        item.learning_station?.name?.let {
            spannable
                    .append("教学点：")
                    .append(it)
            // The break is added only when a note will follow, so a lone station line or a lone
            // note has no stray newline.
            if (!TextUtils.isEmpty(item.note)) {
                spannable.append("\n")
            }
        }

        if (!TextUtils.isEmpty(item.note)) {
            spannable
                    .append("描述：${item.note}")
        }

        if (!CollectionUtils.isEmpty(item.attachments)) {
            // The span runs from start to start+2, end exclusive. For example, a 12-character
            // builder gets the span over indices 12 to 14, which covers exactly the two appended
            // characters.
            val start=spannable.length
            spannable.append("图片")
            spannable.setSpan(CenteredImageSpan(mContext, R.drawable.png_picture_black_w19_h15), start, start+2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        // The builder can still be empty here when there is no station name, no note and no
        // attachments.
        QuickAdapterUtil.setTextOrGone(helper, R.id.tv_classroom_desc,spannable)

    }
}
