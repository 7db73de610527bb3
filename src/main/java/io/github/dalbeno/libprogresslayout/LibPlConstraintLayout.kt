package io.github.dalbeno.libprogresslayout

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * A ConstraintLayout that carries a ProgressLayoutAgent, so the functions of ProgressLayoutKt can show a
 * loading or cover overlay in it; the overlay layouts come from the loadingCustomLayout and
 * coverCustomLayout attributes.
 */
class LibPlConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val agent = ProgressLayoutAgent(context, this).apply { readAttributes(attrs) }

    fun getAgent() = agent
}
