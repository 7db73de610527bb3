/*
 * Binds each SundryAttributeValue to a row whose EditText edits its title, and registers clicks on
 * the row's iv_del view. Each bind removes the watcher that the view's tag kept from the last
 * bind, then sets the title. It then attaches a new watcher that caps input at 20 characters and
 * copies the text into mData at the holder's position.
 */
package com.telrera.manban.ui.student.adapter

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telrera.manban.R
import com.telrera.manban.api.bean.sundry.SundryAttributeValue
import com.telrera.manban.ext.utils.ToastUtils3

open class SundryAttributeValueAdapter(data : MutableList<SundryAttributeValue>?, layoutResId: Int = R.layout.item_add_sundry_attribute_value)
    : BaseQuickAdapter<SundryAttributeValue, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: SundryAttributeValue?) {
        item ?: return
        val etValue = helper.getView<EditText>(R.id.etSundryAttributeValue)
        (etValue.getTag(R.id.etSundryAttributeValue) as? TextWatcher)?.let { etValue.removeTextChangedListener(it) }
        etValue.setText(item.title)
        // Only an explicit false disables the field; null or true leaves it editable.
        if (item.can_edit == false) {
            etValue.clearFocus()
            etValue.isEnabled = false
        } else {
            etValue.isEnabled = true
        }
        val watcher = object : TextWatcher {

            // Snapshot taken before each edit so an over-long change can be rolled back. For
            // example, typing a 21st character restores the prior 20.
            var strBeforeChange: String = ""
            var maxLength = 20
            var maxTip = "最多输入20个字"

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                strBeforeChange = s.toString()
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(text: Editable?) {
                text?.let {
                    if (it.length > maxLength) {
                        ToastUtils3.showToast(maxTip)
                        // Goes through setText below, which detaches this watcher so the rollback
                        // does not re-enter afterTextChanged.
                        setText(etValue, this, strBeforeChange)
                        etValue.setSelection(etValue.text.length)
                    }
                }
                // read back from the view so a reverted over-long input is not stored
                mData[helper.adapterPosition].title = etValue.text.toString()
            }
        }
        etValue.addTextChangedListener(watcher)
        etValue.setTag(R.id.etSundryAttributeValue, watcher)
        helper.addOnClickListener(R.id.iv_del)
    }

    /**
     * Changes the text without firing the given watcher by detaching it around setText.
     */
    protected fun setText(editText: EditText, textWatcher: TextWatcher?, text: CharSequence?) {
        editText?.removeTextChangedListener(textWatcher)
        editText?.setText(text)
        editText?.addTextChangedListener(textWatcher)
    }

}
