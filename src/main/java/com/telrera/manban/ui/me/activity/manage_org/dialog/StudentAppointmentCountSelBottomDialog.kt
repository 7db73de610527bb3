/*
 * Shows a bottom picker for choosing an appointment count and passes the chosen text to a
 * callback. Options and picker are built lazily once, and show reapplies the current value's
 * position each time.
 */
package com.telrera.manban.ui.me.activity.manage_org.dialog

import android.content.Context

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.view.OptionsPickerView

class StudentAppointmentCountSelBottomDialog(
    private val context: Context,
    private var titleStr: String = "",
    private var curValue: String = "",
    private val clickDone: (String) -> Unit,
) {

    /**
     * Uses an empty title.
     */
    constructor(
        context: Context,
        curValue: String,
        clickDone: (String) -> Unit,
    ) : this(context, "", curValue, clickDone)

    /**
     * 可选次数列表
     */
    private val countList: MutableList<String> by lazy {
        val list = mutableListOf<String>()
        list.add("不限")  //0
        var i = 1
        // i is compared before it increments, so "1次" to "10次" are added, giving 11 entries with
        // "不限".
        while (i++ <= 10) {
            list.add("${i - 1}次")
        }
        list
    }

    /**
     * 选择器
     */
    private val optionsPickerView: OptionsPickerView<String> by lazy {
        val list = countList.filter {
            it.isNotEmpty()
        }
        // Only the middle wheel holds options, so option2 indexes the list; the outer wheels hold
        // one empty entry each.
        val pv = OptionsPickerBuilder(context) { options1, option2, options3, v ->
            clickDone.invoke(list[option2])
        }.setTitleText(titleStr).isDialog(false)
            .setSelectOptions(0, list.indexOf(curValue)).build<String>()
        pv.setNPicker(listOf(""), list, listOf(""))
        pv
    }

    fun show() {
        val list = countList.filter {
            it.isNotEmpty()
        }
        optionsPickerView.setSelectOptions(0, list.indexOf(curValue))
        optionsPickerView.show()
    }
}
