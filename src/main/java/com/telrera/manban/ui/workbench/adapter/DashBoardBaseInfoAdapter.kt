/*
 * Binds dashboard metric rows, each with a title, a unit and a value. The value is shown only when
 * both the unit and the value are present. For the unit "元" the stored value is treated as
 * hundredths and shown with two decimals, and any other unit shows the raw value.
 */
package com.telrera.manban.ui.workbench.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telrera.manban.R
import com.telrera.manban.ext.event.QuickAdapterUtil
import com.telrera.manban.ext.utils.DecimalFormatUtils
import com.telrera.manban.ui.workbench.entry.DashBoardBaseInfo
import java.math.BigDecimal

open class DashBoardBaseInfoAdapter (
    data: MutableList<DashBoardBaseInfo>?,
    layoutResId: Int = R.layout.item_lv_dashboard_base_info
    ) : BaseQuickAdapter<DashBoardBaseInfo, BaseViewHolder>(layoutResId, data)  {
    override fun convert(helper: BaseViewHolder, dashBoardBaseInfo: DashBoardBaseInfo?) {
        dashBoardBaseInfo?: return
        QuickAdapterUtil.setTextOrGone(helper, com.telrera.manban.R.id.tv_title, dashBoardBaseInfo.title)
        QuickAdapterUtil.setTextOrGone(helper, R.id.tv_unit, dashBoardBaseInfo.unit)
        dashBoardBaseInfo.unit?.let { unit ->
            dashBoardBaseInfo.value?.let {
                // For 元 the value is divided by 100 and fixed to 2 decimals, so 12345 shows as
                // 123.45. BigDecimal division by 100 always gives an exact result.
                if (unit == "元") {
                    QuickAdapterUtil.setTextOrGone(helper, R.id.tv_value, DecimalFormatUtils.formatDecimalFixed(2, BigDecimal(it).divide(BigDecimal("100"))))
                } else {
                    // Non-currency values are shown via toString with no scaling or rounding.
                    QuickAdapterUtil.setTextOrGone(helper, R.id.tv_value, dashBoardBaseInfo.value.toString())
                }
            }
        }
    }
}
