package com.telrera.manban.ui.common.text_watcher

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.Toast

/**
 * Keeps [editText] to [maxLength] characters: longer input is cut back to the limit and [tip] is
 * shown.
 */
class MaxLengthTextWatcher(private val editText: EditText, private val maxLength: Int, private val tip: String?) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(editable: Editable?) {
        if (editable == null || editable.length <= maxLength) return
        editable.delete(maxLength, editable.length)
        if (!tip.isNullOrEmpty()) Toast.makeText(editText.context, tip, Toast.LENGTH_SHORT).show()
    }
}
