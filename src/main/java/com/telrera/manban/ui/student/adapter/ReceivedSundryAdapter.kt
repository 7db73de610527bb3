/*
 * Binds one row per sundry: the title with its specs, the unit, a quantity counter and the stock
 * count. The counter prefers pre_wait_received_count. When that is null it is seeded from
 * wait_received_count, so later binds use the value stored on the item. Plus and subtract clicks
 * go to the adapter's child click listener.
 */
package com.telrera.manban.ui.student.adapter

import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telrera.manban.R
import com.telrera.manban.api.bean.Sundry
import com.telrera.manban.ext.event.QuickAdapterUtil

class ReceivedSundryAdapter(data: MutableList<Sundry>?, layoutResId: Int = R.layout.item_lv_activity_received_sundry_select) :
    BaseQuickAdapter<Sundry, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: Sundry?) {
        item ?: return
        val title = item.title.toString()
        val specs = item.sundry_specs
        var content = title
        // For example, title Pen with specs Blue gives "Pen(Blue)"; null or empty specs leave the
        // bare title.
        if (!specs.isNullOrEmpty()) {
            content += "($specs)"
        }
        QuickAdapterUtil.setTextOrGone(helper, R.id.tvSundryTitle, content)

        val unitContent = "单位：" + item.unit
        // unitContent always has text, so the explicit flag hides the unit label when unit is null
        // or empty.
        QuickAdapterUtil.setTextOrGone(helper, R.id.tvUnit, unitContent, !item.unit.isNullOrEmpty())

        // Show the pending count, falling back to the waiting count; hide the counter if neither is set
        val curNum = item.pre_wait_received_count?.let {
            helper.setGone(R.id.ivReceivedSundrySubtract, true)
            helper.setGone(R.id.tvSundryNum, true)
            helper.setText(R.id.tvSundryNum, "$it")
            it
        } ?: item.wait_received_count?.let {
            // Storing the waiting count on the item makes it the starting value for the next bind.
            item.pre_wait_received_count = it

            helper.setGone(R.id.ivReceivedSundrySubtract, true)
            helper.setGone(R.id.tvSundryNum, true)
            helper.setText(R.id.tvSundryNum, item.pre_wait_received_count?.toString())
            it
        } ?: null.apply {
            helper.setGone(R.id.ivReceivedSundrySubtract, false)
            helper.setGone(R.id.tvSundryNum, false)
        }

        item.sundry_instance?.stock_count?.let {
            helper.setText(R.id.tvStockCount, "库存" + "$it${item.unit ?: ""}")
            // For example, stock -2 with unit box shows the count and unit in the theme red; zero
            // or more uses grey.
            if (it < 0) {
                helper.setTextColor(R.id.tvStockCount, ContextCompat.getColor(mContext, R.color.colorThemeRed))
            } else {
                helper.setTextColor(R.id.tvStockCount, ContextCompat.getColor(mContext, R.color.color8b8b8b))
            }
        } ?: run {
            // Clearing the text keeps a reused holder from showing another item's stock.
            helper.setText(R.id.tvStockCount, "")
        }

        helper.addOnClickListener(R.id.ivReceivedSundryPlus, R.id.ivReceivedSundrySubtract)
    }
}
