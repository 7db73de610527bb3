package com.telrera.manban.ui.me.activity.report_card_order_detail

import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telrera.manban.R
import com.telrera.manban.api.bean.sundry.RelatedStockRecord
import com.telrera.manban.ext.event.QuickAdapterUtil
import com.telrera.manban.ext.utils.DateUtils

/**
 * The rows of BottomRelatedStockRecordPopup, laid out and filled as the sundry's stock records
 * (StockRecordAdapter): title, count, and operator with the day.
 */
class BottomRelatedStockRecordAdapter(data: MutableList<RelatedStockRecord>?) :
    BaseQuickAdapter<RelatedStockRecord, BaseViewHolder>(R.layout.item_rlv_sundry_detail, data) {

    override fun convert(helper: BaseViewHolder, item: RelatedStockRecord?) {
        item ?: return
        QuickAdapterUtil.setTextOrGone(helper, R.id.tvStockRecordItemTitle, item.title, !item.title.isNullOrEmpty())
        QuickAdapterUtil.setTextOrGone(helper, R.id.tvStockRecordItemCount, item.count_desc, !item.count_desc.isNullOrEmpty())

        val builder = StringBuilder()
        item.op_user?.let { builder.append(it.name) }
        // create_time is in seconds.
        item.create_time?.let { builder.append("  ").append(DateUtils.formatMillis(it * 1000L, "yyyy-MM-dd")) }
        QuickAdapterUtil.setTextOrGone(helper, R.id.tvOpUserAndTime, builder, !TextUtils.isEmpty(builder))
    }
}
