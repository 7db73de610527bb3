package com.telrera.manban.ui.me.activity.submit_apply_card

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telrera.manban.R

/**
 * The expiry choices of BottomSetExpireDaysPopup: each shows its name and, below it, its days; the
 * selected one is checked. The custom choice (no days) shows an input for the number of days,
 * kept in its etTextStr.
 */
class BottomSelExpireDaysAdapter(data: List<ExpireDaysItem>?) :
    BaseQuickAdapter<ExpireDaysItem, BaseViewHolder>(R.layout.item_bottom_sel_expire_days, data) {

    override fun convert(helper: BaseViewHolder, item: ExpireDaysItem?) {
        item ?: return
        helper.setText(R.id.tvFirstLine, item.firstLineText)
            .setText(R.id.tvSecondLine, item.secondLineText)
            .setGone(R.id.tvSecondLine, !item.secondLineText.isNullOrEmpty())
        helper.itemView.isSelected = item.isSelected

        // The custom choice is the last one.
        val isCustom = data.size > 1 && data.last() === item
        val etDays = helper.getView<EditText>(R.id.etDays)
        // A recycled row still carries the watcher of the item it showed before.
        (etDays.tag as? TextWatcher)?.let { etDays.removeTextChangedListener(it) }
        helper.setGone(R.id.etDays, isCustom && item.isSelected)
        etDays.setText(item.etTextStr)
        if (isCustom) {
            val watcher = object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    item.etTextStr = s?.toString()
                }
            }
            etDays.addTextChangedListener(watcher)
            etDays.tag = watcher
        } else {
            etDays.tag = null
        }
    }
}
