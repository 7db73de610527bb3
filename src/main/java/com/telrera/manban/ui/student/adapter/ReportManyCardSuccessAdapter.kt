/*
 * Shows one row per allocated card after several cards are issued at once, with the card type
 * name, the classes its streams are bound to, and a contract button. The class-action label
 * changes depending on whether any class is already bound. The contract button has three states:
 * hidden, ready to start, or already started. Both buttons report taps through the adapter's child
 * click listener.
 */
package com.telrera.manban.ui.student.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telrera.manban.R
import com.telrera.manban.api.bean.AllocateInfo
import com.telrera.manban.ext.event.QuickAdapterUtil

class ReportManyCardSuccessAdapter(
        list: MutableList<AllocateInfo>?,
        layoutResId: Int = R.layout.item_lv_activity_report_card_success
) : BaseQuickAdapter<AllocateInfo, BaseViewHolder>(layoutResId, list) {

    override fun convert(helper: BaseViewHolder, item: AllocateInfo?) {
        item ?: return

        helper.setText(R.id.tvCardName, item.card?.card_type?.name)

        val classNames = StringBuilder()
        item.bind_streams?.forEach {
            // Streams without a current class name are skipped, so they add no empty entry.
            val name = it.current_class?.name ?: return@forEach

            classNames.append(name)
            classNames.append("、")
        }
        if (classNames.isNotEmpty()) {
            QuickAdapterUtil.setTextOrGone(helper, R.id.tvClassNames,
                    classNames.substring(0, classNames.length - 1))
            helper.setText(R.id.tvBtnClassAction, "继续分班")
        } else {
            QuickAdapterUtil.setTextOrGone(helper, R.id.tvClassNames, null)
            helper.setText(R.id.tvBtnClassAction, "去分班")
        }

        if (item.contract?.can_generate_contract == true) {
            helper.setGone(R.id.tvInitiateContract, true)
            val tv = helper.getView<TextView>(R.id.tvInitiateContract)
            // A non-null contract_id means a contract was already started. Each branch sets text,
            // colour and background, so a recycled view never keeps the other state's styling.
            val isInitiate = item.contract?.contract_id?.let {
                tv.text = "已发起"
                tv.setTextColor(mContext.resources.getColor(R.color.color0D73FC))
                tv.background = mContext.resources.getDrawable(R.drawable.shape_trangle_radius_4dp_stroke_1dp_theme_bg_ffffff)
                return@let true
            } ?: false
            if (!isInitiate) {
                tv.text = "发起合同"
                tv.setTextColor(mContext.resources.getColor(R.color.colorFFFFFF))
                tv.background = mContext.resources.getDrawable(R.drawable.shape_trangle_radius_4dp_stroke_1dp_theme_bg_theme)
            }
        } else {
            helper.setGone(R.id.tvInitiateContract, false)
        }

        helper.addOnClickListener(R.id.tvBtnClassAction, R.id.tvInitiateContract)
    }
}
