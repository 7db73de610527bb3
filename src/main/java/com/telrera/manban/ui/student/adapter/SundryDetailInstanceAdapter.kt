/*
 * Binds each SundryInstance to a stock-detail row showing its attribute description and stock
 * count. It registers clicks on the count and view-records views for the adapter's child click
 * listener.
 */
package com.telrera.manban.ui.student.adapter

import android.text.TextUtils

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telrera.manban.R
import com.telrera.manban.api.bean.sundry.SundryInstance
import com.telrera.manban.ext.event.QuickAdapterUtil

open class SundryDetailInstanceAdapter(data : MutableList<SundryInstance>?, layoutResId : Int = R.layout.item_sundry_detail_stock_detail)
    : BaseQuickAdapter<SundryInstance, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: SundryInstance?) {
        item ?: return
        QuickAdapterUtil.setTextOrGone(helper, R.id.tvSundryAttributeDesc,
                if (!TextUtils.isEmpty(item.sundry_instance_attribute_value_desc)) item.sundry_instance_attribute_value_desc else "当前库存数量")
        // When stock_count is null, both the text and the visibility flag passed are null and
        // false.
        QuickAdapterUtil.setTextOrGone(helper, R.id.tvSundryStockCount, item.stock_count?.toString(), item.stock_count != null)
        helper.addOnClickListener(R.id.tvSundryStockCount, R.id.tvViewRecords)
    }
}
