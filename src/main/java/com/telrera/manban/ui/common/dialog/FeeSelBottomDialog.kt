/*
 * Shows a three-column picker whose middle column offers fee amounts from 0.0 to 8.0 in steps of
 * 0.5, plus the current value and a custom entry. The list and the picker are built lazily on
 * first use in show(). Picking a number passes it to clickDone. Picking the custom entry opens a
 * text dialog instead, whose input is formatted to two decimals before reaching clickDone.
 */
package com.telrera.manban.ui.common.dialog

import android.content.Context
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.view.OptionsPickerView
import com.telrera.manban.R
import com.telrera.manban.ext.utils.DecimalFormatUtils
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.ToastUtils2
import com.telrera.manban.ui.common.text_watcher.PriceTextWatcher
import java.math.BigDecimal

class FeeSelBottomDialog(
    private val context: Context,
    private var titleStr: String = "设置课节的每节课耗金额",
    private var curValue: String = "",
    private val clickDone: (classHour: String) -> Unit,
) {

    constructor(
        context: Context,
        curValue: String,
        clickDone: (classHour: String) -> Unit,
    ) : this(context, "设置课节的每节课耗金额", curValue, clickDone)

    private val customClassHourStrTip = "自定义"

    protected val classHourList: List<String> by lazy {
        val list = ArrayList<String>()
        var i = 0

        // Seventeen steps, i = 0..16, give "0.0" through "8.0".
        while (i <= 16) {
            list.add((i * 0.5).toString())
            i++
        }
        val curValueF = curValue.toFloatOrNull()
        // Only a numeric curValue that is not already listed is added, so the picker can preselect
        // it. For example, "2.3" goes in before the first larger entry, "2.5".
        if (!list.contains(curValue) && curValueF != null) {
            // 按数值升序插入当前值
            var addIndex = -1
            for (i in list.indices) {
                val v = list[i].toFloatOrNull()
                if (v != null && v > curValueF) {
                    addIndex = i
                    break
                }
            }
            if (addIndex >= 0 && addIndex <= list.size) {
                list.add(addIndex, curValue)
            } else {
                // Reached when no entry is larger, e.g. "9.5", so it is appended after "8.0".
                list.add(curValue)
            }
        }
        // The custom tip is always last, after any inserted value.
        list.add(customClassHourStrTip)
        return@lazy list
    }

    protected val optionsPickerView: OptionsPickerView<String> by lazy {
        val selectableList = ArrayList<String>()
        classHourList.forEach {
            if (it.isNotEmpty()) {
                selectableList.add(it)
            }
        }

        // Only the middle column carries data, so only the second index is read; the first and
        // third columns hold one fixed label each.
        val optionsPickerView = OptionsPickerBuilder(context) { _, option2: Int, _, _ ->
            if (selectableList[option2] == customClassHourStrTip) {
                showDialog()
            } else {
                clickDone(selectableList[option2])
            }
        }
            .setTitleText(titleStr)
            .isDialog(false)
            .setSelectOptions(0, selectableList.indexOf(curValue))  // 示默认选中项
            .build<String>()

        optionsPickerView.setNPicker(listOf(""), selectableList, listOf("储值"))
        return@lazy optionsPickerView
    }

    private fun showDialog() {
        var view = DeviceUtils.inflateView(context, R.layout.layout_dialog_edittext)
        var etInput = view.findViewById<EditText>(R.id.etInput)
        etInput.addTextChangedListener(
            PriceTextWatcher(etInput, BigDecimal.valueOf(9999.99), BigDecimal.ZERO)
        )

        AlertDialog.Builder(context)
            .setTitle("设置每节的扣费金额（单位：元）")
            .setView(view)
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.ok) { _, _ ->
                val input = etInput.text.toString()
                // An empty entry shows a toast and reopens a fresh dialog, so the user keeps being
                // asked until something is entered.
                if (input.isEmpty()) {
                    ToastUtils2.showToastMessage("课耗金额不可为空")
                    showDialog()
                } else {
                    val money = DecimalFormatUtils.formatStringFixed(2, input)
                    clickDone(money)
                }
            }
            .create()
            .show()

        // The delay lets the dialog finish showing before the keyboard is requested for the field.
        etInput.postDelayed({ DeviceUtils.showSoftInput2(etInput) }, 300)
    }

    fun show() {
        val data = ArrayList<String>()
        classHourList.forEach {
            if (it.isNotEmpty()) {
                data.add(it)
            }
        }
        // Reselects curValue each time, since the picker may keep the last scroll position between
        // shows.
        optionsPickerView.setSelectOptions(0, data.indexOf(curValue))
        optionsPickerView.show()
    }


}
