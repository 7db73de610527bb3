/*
 * Singleton function object whose invoke shows a toast containing maxVal and does nothing with
 * inputValue.
 */
package com.telrera.manban.ui.me.activity.manage_org

import com.telrera.manban.ext.utils.ToastUtils2
import java.math.BigDecimal

object ShowShareSinglePointMaxTip : (BigDecimal, BigDecimal) -> Unit {
    override operator fun invoke(inputValue: BigDecimal, maxVal: BigDecimal) {
        ToastUtils2.showToastMessage("最大可输入 $maxVal")
    }
}
