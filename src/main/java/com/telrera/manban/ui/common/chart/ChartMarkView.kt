package com.telrera.manban.ui.common.chart

import android.annotation.SuppressLint
import android.content.Context
import android.widget.TextView
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.telrera.manban.R
import java.math.BigDecimal

/**
 * Marker shown above the touched point: [content] writes the text for the point (its label comes
 * from [valueFormatter]) into the layout's TextView (R.id.tvContent, added when the layout has
 * none).
 */
@SuppressLint("ViewConstructor")
class ChartMarkView(
    context: Context?,
    private val valueFormatter: MyValueFormatter,
    layoutResource: Int,
    private val content: (TextView, Entry, MyValueFormatter) -> Unit
) : MarkerView(context, layoutResource) {

    /** Shows "<x label>\n收入:<value>元" with the value [valueOf] gives for the point. */
    constructor(context: Context?, valueFormatter: MyValueFormatter, layoutResource: Int, valueOf: (Entry) -> BigDecimal?) :
            this(context, valueFormatter, layoutResource, { tv: TextView, e: Entry, vf: MyValueFormatter ->
                tv.text = String.format("%s\n收入:%s\u5143", vf.getAxisLabel(e.x), valueOf(e)?.toPlainString() ?: "")
            })

    private val tvContent: TextView = findViewById<TextView>(R.id.tvContent) ?: TextView(context).also { addView(it) }

    override fun refreshContent(e: Entry, highlight: Highlight?) {
        content(tvContent, e, valueFormatter)
        super.refreshContent(e, highlight)
    }
}
