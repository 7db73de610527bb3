/*
 * Keeps an EditText to a whole-number day count no greater than maxDays. beforeTextChanged saves
 * the current text, and onTextChanged puts that saved text back when the new text does not parse
 * or exceeds the maximum. afterTextChanged strips leading zeros. Both rewrites go through
 * BaseTextWatcher.setText, which detaches this watcher while the text changes.
 */
package com.telrera.manban.ui.common.text_watcher

import android.text.Editable
import android.text.InputType
import android.widget.EditText

/**
 * Day counts: whole numbers from 0 to [maxDays]. A leading zero is dropped ("05" becomes "5") and
 * an edit that goes over the maximum is undone.
 */
class DayTextWatcher @JvmOverloads constructor(private val editText: EditText, private val maxDays: Int = 99999) : BaseTextWatcher() {

    private var strBeforeChange: String? = null

    init {
        editText.inputType = InputType.TYPE_CLASS_NUMBER
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        strBeforeChange = s?.toString()
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        if (s.isNullOrEmpty()) return
        val value = s.toString().toLongOrNull()
        // Null covers text that toLongOrNull cannot parse, such as a digit run beyond the Long
        // range. With maxDays 99999, typing a digit onto "99999" gives 999999, so "99999" is
        // restored.
        if (value == null || value > maxDays) {
            setText(editText, this, strBeforeChange)
            // setText moves the cursor, so it is put back at the end of the restored text.
            editText.setSelection(editText.text.length)
        }
    }

    override fun afterTextChanged(editable: Editable?) {
        val text = editable?.toString() ?: return
        // "007" becomes "7", and "00" trims to "" so it becomes "0". A lone "0" is left alone.
        if (text.length > 1 && text[0] == '0') {
            setText(editText, this, text.trimStart('0').ifEmpty { "0" })
            editText.setSelection(editText.text.length)
        }
    }
}
