/*
 * Fills a line-chart marker with the axis label for the entry's x value and then the stored amount
 * divided by 100. For example, 250 becomes 2.5. An entry not found in the map leaves the amount
 * blank.
 */
package com.telrera.manban.ui.me.activity.fiance_flow

import android.widget.TextView
import com.github.mikephil.charting.data.Entry
import com.telrera.manban.ui.common.chart.MyValueFormatter
import java.math.BigDecimal

internal class FianceFlowLineValueContent(val decimals: HashMap<Entry, BigDecimal>) : (TextView, Entry, MyValueFormatter) -> Unit {

    override fun invoke(tvContent: TextView, entry: Entry, valueFormat: MyValueFormatter) {
        val sb = StringBuilder()
        var decimal = ""
        if (decimals.containsKey(entry)) {
            decimal = decimals[entry]?.divide(BigDecimal("100")).toString()
        }
        sb.append(String.format("%s\n收入:%s\u5143", valueFormat.getAxisLabel(entry.x), decimal))
        tvContent.text = sb.toString()
    }
}
