/*
 * Offers buffer times from 0 to 30 minutes as a bottom picker and passes the chosen label to
 * clickDone. The picker is built once, on first show, from countList, and every show re-selects
 * curValue before displaying it.
 */
package com.telrera.manban.ui.me.activity.manage_org.dialog

import android.content.Context
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.view.OptionsPickerView

class BufferTimeSelBottomDialog(
        private val context: Context,
        private var titleStr: String = "",
        private var curValue: String = "",
        private val clickDone: (String) -> Unit) {

    /**
     * Seven labels, x times 5 for x from 0 to 6: 0, 5, 10 and so on up to 30, each followed by the
     * minute unit.
     */
    private val countList: MutableList<String> by lazy {
        mutableListOf<String>().apply {
            for(x in 0..6) {
                this.add((x * 5).toString() + "分钟")
            }
        }
    }

    private val optionsPickerView: OptionsPickerView<String> by lazy {
        // 空
        val list = countList.filter {
            it.isNotEmpty()
        }
        // The selectable values sit in the middle column, so the second index is used
        return@lazy OptionsPickerBuilder(context) { _, options2, _, _ ->
            clickDone.invoke(list[options2])
        }.setTitleText(titleStr).isDialog(false)
                .setSelectOptions(0, list.indexOf(curValue))
                .build<String>().apply {
                    this.setNPicker(listOf(""), list, listOf(""))
                }
    }

    fun show() {
        val list = countList.filter {
            it.isNotEmpty()
        }
        // indexOf gives -1 when curValue matches none of the labels, because the comparison is
        // exact on the whole string.
        optionsPickerView.setSelectOptions(0, list.indexOf(curValue))
        optionsPickerView.show()
    }
}
