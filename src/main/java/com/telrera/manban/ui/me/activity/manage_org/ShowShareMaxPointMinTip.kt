/*
 * Singleton callback of type (BigDecimal, BigDecimal) -> Unit that shows a toast naming minVal;
 * the first argument is never read.
 */
package com.telrera.manban.ui.me.activity.manage_org

import com.telrera.manban.ext.utils.ToastUtils2
import java.math.BigDecimal

object ShowShareMaxPointMinTip : (BigDecimal, BigDecimal) -> Unit {
    override operator fun invoke(inputValue: BigDecimal, minVal: BigDecimal) {
        ToastUtils2.showToastMessage("最小可输入 $minVal")
    }
}
