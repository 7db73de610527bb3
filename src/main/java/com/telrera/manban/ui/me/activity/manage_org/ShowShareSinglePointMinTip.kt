/*
 * Singleton function object whose invoke shows a toast containing minVal and does nothing with
 * inputValue.
 */
package com.telrera.manban.ui.me.activity.manage_org

import com.telrera.manban.ext.utils.ToastUtils2
import java.math.BigDecimal

object ShowShareSinglePointMinTip : (BigDecimal, BigDecimal) -> Unit {
    override operator fun invoke(inputValue: BigDecimal, minVal: BigDecimal) {
        ToastUtils2.showToastMessage("最小可输入 $minVal")
    }
}
