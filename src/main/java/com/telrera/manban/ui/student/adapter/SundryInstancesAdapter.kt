/*
 * Binds each SundryInstance to an inventory row with its description, current stock and an
 * EditText for an input count. Each bind strips the three watchers saved in the view's tag, shows
 * the stored count, and then adds a DayTextWatcher, a NumberWatcher bounded 0 to 9999 that toasts
 * at either bound, and a watcher that writes the parsed count into mData at the holder's position.
 */
package com.telrera.manban.ui.student.adapter

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telrera.manban.R
import com.telrera.manban.api.bean.sundry.SundryInstance
import com.telrera.manban.ext.event.QuickAdapterUtil
import com.telrera.manban.ext.utils.ToastUtils2
import com.telrera.manban.ui.common.text_watcher.DayTextWatcher
import com.telrera.manban.ui.common.text_watcher.NumberWatcher

import java.math.BigDecimal

open class SundryInstancesAdapter(data: MutableList<SundryInstance>?, layoutResId: Int = R.layout.item_sundry_inventory_instance)
    : BaseQuickAdapter<SundryInstance, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: SundryInstance?) {
        item ?: return
        QuickAdapterUtil.setTextOrGone(helper, R.id.tvSundryInstanceDesc,
            item.sundry_instance_desc, !item.sundry_instance_desc.isNullOrEmpty())
        QuickAdapterUtil.setTextOrGone(helper, R.id.tvSundryInstanceCount, "当前${item.stock_count}", item.stock_count != null)
        val val_Edit = helper.getView<EditText>(R.id.etSundryInstanceStockCount)
        (val_Edit.getTag(R.id.etSundryInstanceStockCount) as? List<*>)?.forEach {
            val_Edit.removeTextChangedListener(it as TextWatcher)
        }
        // Set before the new watchers are attached, so showing the stored value neither writes it
        // back nor runs the bound checks. A null count shows an empty field.
        val_Edit.setText(item.instance_input_stock_count?.toString())
        val maxDoubleNumber = BigDecimal(9999)
        val minNumber = BigDecimal(0)
        val dayWatcher = DayTextWatcher(val_Edit)
        val numberWatcher = NumberWatcher(val_Edit, maxDoubleNumber, minNumber,
            null,
            { _, max ->
                ToastUtils2.showToastMessage("最大可输入 ${max}")
            }, { _, min ->
                ToastUtils2.showToastMessage("最小可输入 ${min}")
            })
        val_Edit.addTextChangedListener(dayWatcher)
        val_Edit.addTextChangedListener(numberWatcher)
        val storeWatcher = object : TextWatcher {
            // Added last, so it reads the field after the day and number watchers have seen the
            // change. toIntOrNull stores "12" as 12, and stores empty or decimal text such as
            // "1.5" as null.
            override fun afterTextChanged(text: Editable?) {
                mData[helper.adapterPosition].instance_input_stock_count = val_Edit.text.toString().toIntOrNull()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        }
        val_Edit.addTextChangedListener(storeWatcher)
        // Kept as a list so the next bind of this view can remove all three.
        val_Edit.setTag(R.id.etSundryInstanceStockCount, listOf(dayWatcher, numberWatcher, storeWatcher))
        helper.addOnClickListener(R.id.iv_del)
    }

    protected fun setText(editText: EditText, textWatcher: TextWatcher?, text: CharSequence?) {
        editText?.removeTextChangedListener(textWatcher)
        editText?.setText(text)
        editText?.addTextChangedListener(textWatcher)
    }

}
