/*
 * Lets the user pick a class-hour count in a bottom options picker and reports it through
 * clickDone. The list is built once from half-hour steps, the current value and a trailing custom
 * item. Choosing the custom item opens a text dialog, and its non-empty input, formatted to two
 * decimals, is reported instead.
 */
package com.telrera.manban.ui.common.dialog

import android.content.Context
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.telrera.manban.R
import com.telrera.manban.ext.utils.DecimalFormatUtils
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.ToastUtils2
import com.telrera.manban.ui.common.text_watcher.NewClassHourTextWatcher

/**
 * 选择上课时长
 */
class ClassHourSelBottomDialog(
	private val context: Context,
	private var titleStr: String = "设置课节的每节课时数",
	private var curValue: String = "",
	private val clickDone: (String) -> Unit) {

	constructor(context: Context, curValue: String, clickDone: (String) -> Unit) :
			this(context, "设置课节的每节课时数", curValue, clickDone)

	private val customClassHourStrTip = "自定义"

	/**
	 * Steps run from 0.0 to 8.0 by 0.5. A numeric curValue not already listed is inserted before
	 * the first larger step, so "1.2" goes in at index 3, ahead of "1.5".
	 */
	protected val classHourList by lazy {
		val classHourTemp = ArrayList<String>()
		for (i in 0..16) {
			classHourTemp.add((i * 0.5).toString())
		}

		val curFloat = curValue.toFloatOrNull()

		if (!classHourTemp.contains(curValue) && curFloat != null) {
			val index = classHourTemp.indexOfFirst {
				val fValue = it.toFloatOrNull()
				fValue != null && fValue > curFloat
			}
			// indexOfFirst returns -1 when no step is larger, which falls through to the append
			// branch.
			if (index in 0..classHourTemp.size) {
				classHourTemp.add(index, curValue)
			} else {
				// 没有更大的值时追加到末尾
				classHourTemp.add(curValue)
			}
		}
		classHourTemp.add(customClassHourStrTip)
		classHourTemp
	}

	protected val optionsPickerView by lazy {
		val dataList = classHourList.filter { it.isNotEmpty() }
		OptionsPickerBuilder(context) { _, second, _, _ ->
			if (dataList[second] == customClassHourStrTip) {
				//自定义
				showDialog()
			} else {
				clickDone(dataList[second])
			}
		}.setTitleText(titleStr).isDialog(false)
			.setSelectOptions(0, dataList.indexOf(curValue)).build<String>().apply {
				// Only the middle column holds choices, so the callback reads its second index.
				setNPicker(listOf(""), dataList, listOf("课时"))
			}
	}

	private fun showDialog() {
		with(DeviceUtils.inflateView(context, R.layout.layout_dialog_edittext)) {
			val etInput = findViewById<EditText>(R.id.etInput)
			etInput.addTextChangedListener(NewClassHourTextWatcher(etInput))

			AlertDialog.Builder(this@ClassHourSelBottomDialog.context).setTitle("设置自定义课时")
				.setView(this)
				.setNegativeButton(R.string.cancel, null)
				.setPositiveButton(R.string.ok) { dialog, which ->
					val resValue = etInput.text.toString()
					if (resValue.isEmpty()) {
						ToastUtils2.showToastMessage("课时不可为空")
						// Empty input opens a fresh dialog instead of reporting a value.
						showDialog()
					} else {
						val result = DecimalFormatUtils.formatStringFixed(2, resValue)
						clickDone(result)
					}
				}.create().show()

			// The keyboard is requested 300 ms after the dialog's show() call returns.
			etInput.postDelayed({

				DeviceUtils.showSoftInput2(etInput)
			}, 300)
		}
	}

	fun show() {
		val dataList = classHourList.filter { it.isNotEmpty() }
		// The selection is reapplied on every call, since the lazy picker is built only once.
		optionsPickerView.setSelectOptions(0, dataList.indexOf(curValue))
		optionsPickerView.show()
	}
}
