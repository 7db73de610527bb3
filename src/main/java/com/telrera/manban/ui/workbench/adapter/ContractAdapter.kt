/*
 * Binds contract list rows: the title, a signer-and-time text block, a colored status label and a
 * formatted creation date. The status label is chosen by comparing the item's status with the keys
 * of five ContractStatus values. Each matched value gives the label text, and a color is picked
 * per group.
 */
package com.telrera.manban.ui.workbench.adapter

import android.annotation.SuppressLint
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telrera.manban.R
import com.telrera.manban.api.bean.contract.Contract
import com.telrera.manban.api.bean.contract.ContractStatus
import com.telrera.manban.ext.event.QuickAdapterUtil
import com.telrera.manban.ext.utils.DateUtils

@SuppressLint("UseCompatLoadingForDrawables")
open class ContractAdapter(
    data: MutableList<Contract>?,
    layoutResId: Int = R.layout.item_cl_contract_detail
    ) : BaseQuickAdapter<Contract, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: Contract?) {
        item?: return
        QuickAdapterUtil.setTextOrGone(helper, R.id.tvContractTitle, item.title)
        // Builds up to two lines. The first is "签署人：" followed by the mobile and a newline,
        // present only with a signer_mobile. Then show_time_str follows if present. When both are
        // null the builder stays empty.
        val stringBuilder = StringBuilder()
        item.signer_mobile?.let {
            stringBuilder.append("签署人：")
            stringBuilder.append(it)
            stringBuilder.append("\n")
        }
        item.show_time_str?.let {
            stringBuilder.append(it)
        }
        QuickAdapterUtil.setTextOrGone(helper, R.id.tvSignerMobileAndShowTimeStr, stringBuilder)
        val tvStatus = helper.getView<TextView>(R.id.tvContractStatus)
        // Both waiting states share one color, Refused and Revoked share another, and Succeed has
        // its own. A null status, or one matching no key, leaves the label untouched.
        item.status?.apply {
            if (this == ContractStatus.WaitCertification.key) {
                tvStatus.text = ContractStatus.WaitCertification.desc
                tvStatus.setTextColor(mContext.resources.getColor(R.color.colorFD7334))
            } else if (this == ContractStatus.WaitSign.key) {
                tvStatus.text = ContractStatus.WaitSign.desc
                tvStatus.setTextColor(mContext.resources.getColor(R.color.colorFD7334))
            } else if (this == ContractStatus.Refused.key) {
                tvStatus.text = ContractStatus.Refused.desc
                tvStatus.setTextColor(mContext.resources.getColor(R.color.color909090))
            } else if (this == ContractStatus.Revoked.key) {
                tvStatus.text = ContractStatus.Revoked.desc
                tvStatus.setTextColor(mContext.resources.getColor(R.color.color909090))
            } else if (this == ContractStatus.Succeed.key) {
                tvStatus.text = ContractStatus.Succeed.desc
                tvStatus.setTextColor(mContext.resources.getColor(R.color.color0D73FC))
            }
        }
        // Formatted as yyyy年MM月dd日 after conversion to Long; when create_time is null the view is
        // not updated.
        item.create_time?.let {
            QuickAdapterUtil.setTextOrGone(helper, R.id.tvCreateTime, DateUtils.formatSeconds(it.toLong(), "yyyy年MM月dd日"))
        }
    }
}
