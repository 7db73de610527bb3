package com.telrera.manban.ui.me.adapter

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telrera.manban.R
import com.telrera.manban.api.bean.Commission
import com.telrera.manban.ext.utils.DecimalFormatUtils

import java.math.BigDecimal

/**
 * One row a staff member with the fixed commission typed for them. The amount is typed in yuan
 * and kept in cents on the Commission (empty or unreadable input leaves it null); the delete
 * button goes to the item child click listener.
 */
class QuotaCommissionAdapter(data: MutableList<Commission>?) :
    BaseQuickAdapter<Commission, BaseViewHolder>(R.layout.item_lv_quota_commission, data) {

    override fun convert(helper: BaseViewHolder, item: Commission?) {
        item ?: return
        helper.setText(R.id.tvCommissionUserName, item.user?.nameStr ?: item.user?.name)
        val etAmount = helper.getView<EditText>(R.id.etCommissionAmount)
        // A recycled row drops the watcher of the commission it showed before.
        (etAmount.tag as? TextWatcher)?.let { etAmount.removeTextChangedListener(it) }
        etAmount.setText(item.amount?.let { DecimalFormatUtils.formatDecimalFixed(2, it.divide(BigDecimal(100))) })
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                item.amount = s?.toString()?.trim()?.toBigDecimalOrNull()?.multiply(BigDecimal(100))
            }
        }
        etAmount.addTextChangedListener(watcher)
        etAmount.tag = watcher
        helper.addOnClickListener(R.id.ivCommissionDel)
    }
}
