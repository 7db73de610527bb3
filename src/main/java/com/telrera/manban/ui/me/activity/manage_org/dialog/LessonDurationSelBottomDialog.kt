/*
 * Offers caller-supplied duration strings as a bottom picker and passes the chosen one to
 * clickDone. Empty strings are dropped, and the remaining values fill the middle of three columns.
 * The picker is built once, on first show, and every later show re-selects curValue.
 */
package com.telrera.manban.ui.me.activity.manage_org.dialog

import android.content.Context
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.view.OptionsPickerView

class LessonDurationSelBottomDialog(
        private val context: Context,
        private var titleStr: String = "",
        private var curValue: String = "",
        private var dataList: List<String>,
        private val clickDone: (String) -> Unit) {

    private val optionsPickerView: OptionsPickerView<String> by lazy {
        val list = dataList.filter {
            it.isNotEmpty()
        }
        // The selectable values sit in the middle column, so the second index is used
        return@lazy OptionsPickerBuilder(context) { _, options2, _, _ ->
            clickDone.invoke(list[options2])
        }.setTitleText(titleStr).isDialog(false)
                .setSelectOptions(0, list.indexOf(curValue))
                .build<String>().apply {
                    // Each outer column holds one empty entry, so only options2 changes with the
                    // user's choice.
                    this.setNPicker(listOf(""), list, listOf(""))
                }
    }

    fun show() {
        val list = dataList.filter {
            it.isNotEmpty()
        }
        optionsPickerView.setSelectOptions(0, list.indexOf(curValue))
        optionsPickerView.show()
    }
}
