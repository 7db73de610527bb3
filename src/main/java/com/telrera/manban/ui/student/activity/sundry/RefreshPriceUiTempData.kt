/*
 * Holds the total purchase price together with condensed styled text for the price display.
 */
package com.telrera.manban.ui.student.activity.sundry

import android.text.SpannableStringBuilder

import com.telrera.manban.api.bean.base.FormatBigDecimal

class RefreshPriceUiTempData(
        /**所有购买的总价数*/
        val totalPrice: FormatBigDecimal,
        /**精简的ui数据*/
        val string: SpannableStringBuilder)
