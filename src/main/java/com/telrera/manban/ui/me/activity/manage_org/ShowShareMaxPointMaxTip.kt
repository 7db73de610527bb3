/*
 * Singleton callback of type (BigDecimal, BigDecimal) -> Unit that shows a toast naming maxVal;
 * the first argument is never read.
 */
package com.telrera.manban.ui.me.activity.manage_org

import com.telrera.manban.ext.utils.ToastUtils2
import java.math.BigDecimal

object ShowShareMaxPointMaxTip : (BigDecimal, BigDecimal) -> Unit {
    override operator fun invoke(inputValue: BigDecimal, maxVal: BigDecimal) {
        ToastUtils2.showToastMessage("最大可输入 $maxVal")
    }
}
