/*
 * Binds stock change records to rows showing a title, a quantity description and a line joining
 * the operator's name and the record date, hiding each view whose text is empty. It is open and
 * generic over StockRecord subtypes, so other record lists can reuse this binding.
 */
package com.telrera.manban.ui.student.adapter

import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telrera.manban.R
import com.telrera.manban.api.bean.sundry.StockRecord
import com.telrera.manban.ext.event.QuickAdapterUtil
import com.telrera.manban.ext.utils.DateUtils

open class StockRecordAdapter<T : StockRecord>(
    data: MutableList<T>?,
    layoutId: Int = R.layout.item_rlv_sundry_detail
) : BaseQuickAdapter<T, BaseViewHolder>(layoutId, data) {

    override fun convert(helper: BaseViewHolder, item: T?) {
        item ?: return

        QuickAdapterUtil.setTextOrGone(helper, R.id.tvStockRecordItemTitle, item.title, !item.title.isNullOrEmpty())
        QuickAdapterUtil.setTextOrGone(helper, R.id.tvStockRecordItemCount, item.count_desc, !item.count_desc.isNullOrEmpty())

        val builder = StringBuilder()
        item.op_user?.let {
            builder.append(it.name)
        }
        item.create_time?.let {
            // create_time is in seconds, so it is scaled to milliseconds before being formatted to
            // a day.
            val date = DateUtils.formatMillis(it * 1000L, "yyyy-MM-dd")
            builder.append("  ")
            builder.append(date)
        }
        // The line is hidden only when there is neither an operator nor a time.
        TextUtils.isEmpty(builder).apply {
            QuickAdapterUtil.setTextOrGone(helper, R.id.tvOpUserAndTime, builder, !this)
        }
    }
}
