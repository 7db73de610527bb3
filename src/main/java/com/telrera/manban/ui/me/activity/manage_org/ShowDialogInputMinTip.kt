/*
 * Singleton callback of type (BigDecimal, BigDecimal) -> Unit; it ignores the entered value and
 * toasts the allowed minimum.
 */
package com.telrera.manban.ui.me.activity.manage_org

import com.telrera.manban.ext.utils.ToastUtils2
import java.math.BigDecimal

object ShowDialogInputMinTip : (BigDecimal, BigDecimal) -> Unit {
    override operator fun invoke(inputValue: BigDecimal, minVal: BigDecimal) {
        ToastUtils2.showToastMessage("最小可输入 $minVal")
    }
}
