/*
 * Shows a toast stating the minimum allowed value and ignores the entered value.
 */
package com.telrera.manban.ui.student.popup

import com.telrera.manban.ext.utils.ToastUtils2

import java.math.BigDecimal

object Age1MinInputTip : (BigDecimal, BigDecimal) -> Unit {
    override fun invoke(inputVal: BigDecimal, minVal: BigDecimal) {
        ToastUtils2.showToastMessage("最小可输入 $minVal")
    }
}
