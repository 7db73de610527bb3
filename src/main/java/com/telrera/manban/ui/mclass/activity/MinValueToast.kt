/*
 * Shows a toast naming the minimum allowed value; the entered value t is ignored.
 */
package com.telrera.manban.ui.mclass.activity

import com.telrera.manban.ext.utils.ToastUtils2
import java.math.BigDecimal

internal object MinValueToast : (BigDecimal, BigDecimal) -> Unit {
    override fun invoke(t: BigDecimal, minVal: BigDecimal) {
        ToastUtils2.showToastMessage("最小可输入 $minVal")
    }
}
