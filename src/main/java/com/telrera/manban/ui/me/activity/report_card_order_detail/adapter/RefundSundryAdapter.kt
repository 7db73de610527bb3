/*
 * Binds each Sundry into a refund selection row with its title and specs, unit, a refund quantity
 * stepper and the already-received count. The adapter writes a default into pre_refund_count, so
 * the refund quantity lives on the data item and survives rebinding. Presses on the plus and minus
 * buttons go out as child clicks for the host to handle.
 */
package com.telrera.manban.ui.me.activity.report_card_order_detail.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telrera.manban.R
import com.telrera.manban.api.bean.Sundry
import com.telrera.manban.ext.event.setTextOrGone

class RefundSundryAdapter(data: MutableList<Sundry>?, layoutResId: Int = R.layout.item_lv_activity_refund_sundry_select)
    : BaseQuickAdapter<Sundry, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: Sundry?) {
        item ?: return

        //规格说明
        val title_sb = StringBuilder("${item.title}")
        // Specs are appended in parentheses, so title "Pen" with specs "0.5mm" shows "Pen(0.5mm)".
        if (!item.sundry_specs.isNullOrEmpty()) {
            title_sb.append("(${item.sundry_specs})")
        }
        helper.setTextOrGone(R.id.tvSundryTitle, title_sb.toString())

        //单位
        helper.setTextOrGone(R.id.tvUnit, "单位：${item.unit}", !item.unit.isNullOrEmpty())

        //数量
        item.pre_refund_count?.let {
            helper.setGone(R.id.ivReceivedSundrySubtract, true)
            helper.setGone(R.id.tvSundryNum, true)
            helper.setText(R.id.tvSundryNum, it.toString())
        } ?: run {
            // With no refund count yet, it defaults to the received count, so 3 received gives 3
            // to refund. With neither count, the minus button and the number are hidden.
            item.received_count?.let {
                item.pre_refund_count = it
                helper.setGone(R.id.ivReceivedSundrySubtract, true)
                helper.setGone(R.id.tvSundryNum, true)
                helper.setText(R.id.tvSundryNum, item.pre_refund_count?.toString())
            } ?: run {
                helper.setGone(R.id.ivReceivedSundrySubtract, false)
                helper.setGone(R.id.tvSundryNum, false)
            }
        }


        // Only set when a received count exists, and cleared otherwise so a recycled view does
        // not show another row's text.
        item.received_count?.let {
            helper.setText(
                    R.id.tvStockCount,
                    "已领${it}${item.unit ?: ""}"
            )
            helper.setTextColor(R.id.tvStockCount, ContextCompat.getColor(mContext, R.color.colorFD7334))
        } ?: run {
            helper.setText(R.id.tvStockCount, "")
        }

        helper.addOnClickListener(R.id.ivReceivedSundryPlus, R.id.ivReceivedSundrySubtract) //加减号

    }

}
