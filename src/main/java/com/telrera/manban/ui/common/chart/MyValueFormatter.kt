package com.telrera.manban.ui.common.chart

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.ValueFormatter
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Chart formatter for a category x axis: x value i is labelled [xAxis][i]. Values are shown with
 * [digits] decimals (trailing zeros dropped; whole numbers when null).
 */
class MyValueFormatter @JvmOverloads constructor(val xAxis: List<String>, private val digits: Int? = null) : ValueFormatter() {

    /** The label of x value [value] ("" outside the labels). */
    fun getAxisLabel(value: Float): String = xAxis.getOrNull(value.toInt()) ?: ""

    override fun getAxisLabel(value: Float, axis: AxisBase?): String = getAxisLabel(value)

    override fun getFormattedValue(value: Float): String =
        BigDecimal(value.toString()).setScale(digits ?: 0, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString()
}
