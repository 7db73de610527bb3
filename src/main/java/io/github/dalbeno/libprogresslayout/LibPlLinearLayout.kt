package io.github.dalbeno.libprogresslayout

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * A LinearLayout that carries a ProgressLayoutAgent, so the functions of ProgressLayoutKt can show a
 * loading or cover overlay in it; the overlay layouts come from the loadingCustomLayout and
 * coverCustomLayout attributes.
 */
class LibPlLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private val agent = ProgressLayoutAgent(context, this).apply { readAttributes(attrs) }

    fun getAgent() = agent
}
