/*
 * Binds each Spec to one item_lv_bottom_sel_spec row, showing its price and description only when
 * they are present.
 */
package com.telrera.manban.ui.me.activity.sel_card_type

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telrera.manban.R
import com.telrera.manban.api.bean.base.Spec

/**
 * The price standards listed in BottomSelSpecPopup, one row per spec.
 */
class BottomSelSpecAdapter(data: MutableList<Spec>?) :
    BaseQuickAdapter<Spec, BaseViewHolder>(R.layout.item_lv_bottom_sel_spec, data) {

    /**
     * A null item returns early and leaves the row's views unchanged. Otherwise the price is shown
     * with a ¥ prefix and hidden when null, and the description is hidden when null or empty.
     */
    override fun convert(helper: BaseViewHolder, item: Spec?) {
        if (item == null) return
        helper.setText(R.id.tv_spec_price, item.price?.let { "¥" + it.toPlainString() })
            .setGone(R.id.tv_spec_price, item.price != null)
            .setText(R.id.tv_spec_desc, item.desc)
            .setGone(R.id.tv_spec_desc, !item.desc.isNullOrEmpty())
    }
}
