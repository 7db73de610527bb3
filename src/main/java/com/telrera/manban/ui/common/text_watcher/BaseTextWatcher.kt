package com.telrera.manban.ui.common.text_watcher

import android.text.TextWatcher
import android.widget.EditText
import java.math.BigDecimal

/**
 * Base of the number watchers. With [cutOff] an out-of-range value is corrected in the field;
 * [moreMax] and [lessMin] report a value above the maximum or below the minimum.
 */
abstract class BaseTextWatcher @JvmOverloads constructor(
    var cutOff: Boolean = true,
    var moreMax: ((curValue: BigDecimal, maxVal: BigDecimal) -> Unit)? = null,
    var lessMin: ((curValue: BigDecimal, minVal: BigDecimal) -> Unit)? = null
) : TextWatcher {

    /**
     * Writes [text] into [editText] without calling [watcher] back (it is taken off while the text
     * changes, then put back).
     */
    protected fun setText(editText: EditText, watcher: TextWatcher, text: String?) {
        editText.removeTextChangedListener(watcher)
        editText.setText(text)
        editText.addTextChangedListener(watcher)
    }
}
