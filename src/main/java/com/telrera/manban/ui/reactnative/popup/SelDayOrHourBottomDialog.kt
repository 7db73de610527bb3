/*
 * Wraps a three-column options picker from the pickerview library and reports the chosen text. The
 * picker is built lazily on the first show() call and starts at the three given indices. On
 * confirm, the selected entries of the three lists are joined and passed to clickDone.
 */
package com.telrera.manban.ui.reactnative.popup

import android.content.Context
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.view.OptionsPickerView

// 选择时间 底部弹出框
class SelDayOrHourBottomDialog(private val context: Context,
                               private var titleStr:String = "选择时间",
                               private var optionList1: ArrayList<String>,
                               private var optionList2: ArrayList<String>,
                               private var optionList3: ArrayList<String>,
                               private var optionIndex1:Int,
                               private var optionIndex2:Int,
                               private var optionIndex3:Int,
                               private val clickDone:(String)->Unit) {


    /**
     * Built on first access from show(), so the columns and starting selection use the lists and
     * indices held at that moment.
     */
    protected  val optionsPickerView:OptionsPickerView<String>  by lazy {
        val pickerView: OptionsPickerView<String> = OptionsPickerBuilder(context) { options1, options2, options3, v ->
                //返回的分别是三个级别的选中位置
                var tx = ""
                // Each position is bounds-checked, so an empty list or an out-of-range position
                // adds nothing; e.g. picks 0,1,0 over ["3"], ["days","hours"], [] give "3hours".
                if (options1 >= 0 && (options1 < optionList1.size)) {
                    tx = tx + "${optionList1[options1]}"
                }
                if (options2 >= 0 && (options2 < optionList2.size)) {
                    tx = tx + "${optionList2[options2]}"
                }
                if (options3 >= 0 && (options3 < optionList3.size)) {
                    tx = tx + "${optionList3[options3]}"
                }
                clickDone(tx)
            }.setTitleText(titleStr).isDialog(false).setSelectOptions(optionIndex1, optionIndex2, optionIndex3).build()
        pickerView.setNPicker(optionList1, optionList2, optionList3)
        pickerView
        }


    fun show(){
        optionsPickerView .show()
    }

}
