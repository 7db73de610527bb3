/*
 * Reuses the parent class-split sales statistics rows but fills tv_price with the commission.
 * commission_amount is divided by 100 and shown with a 期间提成 prefix and 元, so 5000 shows as 50. A
 * null amount passes null instead.
 */
package com.telrera.manban.ui.me.adapter

import com.chad.library.adapter.base.BaseViewHolder
import com.telrera.manban.R
import com.telrera.manban.api.bean.base.AchievementOrder
import com.telrera.manban.ext.event.QuickAdapterUtil
import com.telrera.manban.ext.utils.DecimalFormatUtils
import java.math.BigDecimal

class SalesCommissionDivideByClassAdapter(list: MutableList<AchievementOrder>?) : SalesStatisticsDivideByClassAdapter(list) {
    override fun setPrice(helper: BaseViewHolder, achievementOrder: AchievementOrder) {
        achievementOrder.commission_amount?.let {
            QuickAdapterUtil.setTextHintOrVisible(helper, R.id.tv_price,
                    "期间提成" + DecimalFormatUtils.formatDecimalTrimmed(2, it.divide(BigDecimal(100))) + "元")
        } ?: let {
            QuickAdapterUtil.setTextHintOrVisible(helper, R.id.tv_price, null)
        }
    }
}
