/*
 * Renders each Rights item as one styled text. The remaining description comes first in bold 16dp
 * dark text. On a new line follow the creation date and a source-type label, and the result goes
 * to QuickAdapterUtil.setTextOrGone.
 */
package com.telrera.manban.ui.me.adapter

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telrera.manban.R
import com.telrera.manban.api.bean.base.Rights
import com.telrera.manban.ext.event.QuickAdapterUtil
import com.telrera.manban.ext.utils.DateUtils

class MoveOutRightsAdapter(data: MutableList<Rights>?,
                           @LayoutRes layoutResId: Int = R.layout.item_lv_move_out_rights
) : BaseQuickAdapter<Rights, BaseViewHolder>(layoutResId, data){

    override fun convert(helper: BaseViewHolder, rights: Rights?) {
        rights ?: return
        val stringBuilder = SpannableStringBuilder()
        if (rights.remain_desc?.isNotEmpty() == true) stringBuilder.append(rights.remain_desc)
        // The styles are set while the builder holds only the description, before the date line is
        // appended.
        if (stringBuilder.isNotEmpty()){
            stringBuilder.setSpan(ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color222222)), 0, stringBuilder.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            // The true flag makes 16 a dip size rather than pixels.
            stringBuilder.setSpan(AbsoluteSizeSpan(16, true), 0, stringBuilder.length, 33)
            stringBuilder.setSpan(StyleSpan (Typeface.BOLD), 0, stringBuilder.length, 33)
        }

        // Without create_time, neither the date nor the source label is added. The newline is
        // inserted only when a description comes before it.
        rights.create_time?.let { createTime ->
            if (stringBuilder.isNotEmpty()) stringBuilder.append("\n")
            stringBuilder.append(DateUtils.formatSeconds(createTime.toLong(), "yyyy年MM月dd日"))
            // The label is appended straight after the date with no separator. An unknown or null
            // source_type adds nothing, so the line ends at the date.
            stringBuilder.append(when (rights.source_type) {
                Rights.SourceType.student_order_item.name -> Rights.SourceType.student_order_item.desc
                Rights.SourceType.free.name -> Rights.SourceType.free.desc
                Rights.SourceType.move_in.name -> Rights.SourceType.move_in.desc
                "import" -> "导入"
                else -> ""
            })
        }
        QuickAdapterUtil.setTextOrGone(helper, R.id.tvCreateDate, stringBuilder)
    }

}
