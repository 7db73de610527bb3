/*
 * Shows a toast stating the maximum allowed value and ignores the entered value.
 */
package com.telrera.manban.ui.student.popup

import com.telrera.manban.ext.utils.ToastUtils2

import java.math.BigDecimal

object Age1MaxInputTip : (BigDecimal, BigDecimal) -> Unit {
    override fun invoke(inputVal: BigDecimal, maxVal: BigDecimal) {
        ToastUtils2.showToastMessage("最大可输入 $maxVal")
    }
}
