/*
 * Binds one row of the sundry shopping-cart selection list: title, the chosen spec description,
 * unit price and the quantity controls. When a spec is selected, the shown quantity comes from
 * selectSundryInstanceMap; otherwise it comes from item.count. Clicks on add and reduce go to the
 * adapter's child-click listener.
 */
package com.telrera.manban.ui.student.adapter

import androidx.annotation.LayoutRes

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telrera.manban.R
import com.telrera.manban.api.bean.Sundry
import com.telrera.manban.ext.event.QuickAdapterUtil

/**
 * 日用品购物车 选择 adapter
 */
class SundryShoppingCartSelectAdapter(data: MutableList<Sundry>?,
                                      @LayoutRes layoutResId: Int = R.layout.item_lv_activity_sundry_shopping_select
) : BaseQuickAdapter<Sundry, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: Sundry?) {
        item ?: return

        QuickAdapterUtil.setTextOrGone(helper, R.id.tvSundryTitle, item.title)

        QuickAdapterUtil.setTextOrGone(helper, R.id.tvAttribute, item.selectSundryInstanceDesc, !item.selectSundryInstanceDesc.isNullOrEmpty())
        QuickAdapterUtil.setTextOrVisible(helper, R.id.tvUnitAmount, "${item.unit_amount?.toPriceFormatStrFromCent2Yuan()}元/${item.unit}")

        //已选数量是否已显示
        var tvSundryNum: BaseViewHolder? = null

        //有规格
        if (item.selectSundryInstanceId != null) {
            // The id is converted with toInt() to match the map's keys; e.g. id 7 with a map entry
            // of 7 to 2 shows the reduce button and the number 2.
            val selectSundryInstanceId = item.selectSundryInstanceId!!.toInt()
            if (item.selectSundryInstanceMap[selectSundryInstanceId] != null) {
                tvSundryNum = helper.setGone(R.id.imgBtnReduce, true).setGone(R.id.tvSundryNum, true)
                        .setText(R.id.tvSundryNum, item.selectSundryInstanceMap[selectSundryInstanceId].toString())
                        .setGone(R.id.tvSundryNum, true)
            } else {//默认数量为0
                // With a selected spec but no map entry for it, tvSundryNum is still set. This means
                // item.count below is skipped and the controls stay hidden.
                tvSundryNum = helper.setGone(R.id.imgBtnReduce, false).setGone(R.id.tvSundryNum, false)
                        .setGone(R.id.tvSundryNum, false)
            }
        }

        // Reached with a null tvSundryNum only when no spec is selected, so a non-null count shows
        // the reduce button and its number.
        if (tvSundryNum==null)
            item.count?.let { count ->//已选数量
                helper.setGone(R.id.imgBtnReduce, true).setGone(R.id.tvSundryNum, true)
                tvSundryNum = helper.setText(R.id.tvSundryNum, "$count")
            }
        // When neither a spec entry nor a count was found, the controls fall back to the zero
        // state with the reduce button and the number hidden.
        if (tvSundryNum==null)//默认数量为0
            helper.setGone(R.id.imgBtnReduce, false).setGone(R.id.tvSundryNum, false)

        helper.addOnClickListener(R.id.imgBtnAdd,//加号
                R.id.imgBtnReduce)//减号
    }
}
