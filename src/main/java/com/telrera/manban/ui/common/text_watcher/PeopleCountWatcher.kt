/*
 * Keeps an EditText's text a number with at most one decimal digit, bounded by minVal and maxVal,
 * and passes the resulting value to classHourCallBack. beforeTextChanged saves the previous text
 * so it can be restored. onTextChanged then normalizes the new text and checks its bounds, and
 * afterTextChanged strips a leading zero that has no dot after it. With cutOff set, out-of-range
 * input is rolled back or cleared. Otherwise only moreMax or lessMin is called and the normalized
 * text is kept.
 */
package com.telrera.manban.ui.common.text_watcher

import android.text.Editable
import android.text.InputType
import android.widget.EditText
import java.math.BigDecimal

/**
 * @describe 约课课时watcher
 */
class PeopleCountWatcher(
    private val editText: EditText,
    maxVal: BigDecimal,
    minVal: BigDecimal,
    var classHourCallBack: ((day: Double?) -> Unit)?,
    cutOff: Boolean = true,
    moreMax: ((BigDecimal, BigDecimal) -> Unit)?,
    lessMin: ((BigDecimal, BigDecimal) -> Unit)?,
) : BaseTextWatcher(cutOff, moreMax, lessMin) {
    val defInputType by lazy { InputType.TYPE_CLASS_NUMBER }

    constructor(
        editText: EditText,
        maxVal: BigDecimal,
        minVal: BigDecimal,
        classHourCallBack: ((day: Double?) -> Unit)?,
        moreMax: ((BigDecimal, BigDecimal) -> Unit)?,
        lessMin: ((BigDecimal, BigDecimal) -> Unit)?,
    ) : this(editText, maxVal, minVal, classHourCallBack, true, moreMax, lessMin)

    /**
     * Defaults to a range of zero to 9999.9, with cutOff true and no callbacks.
     */
    constructor(editText: EditText) : this(editText, BigDecimal("9999.9"), BigDecimal.ZERO, null, null, null)

    constructor(editText: EditText, maxVal: BigDecimal) : this(editText, maxVal, BigDecimal.ZERO, null, null, null)

    /**
     * Going through the Float's string form keeps a value such as 99.9f as 99.9 instead of the
     * Float's exact binary value.
     */
    constructor(et: EditText, maxVal: Float) : this(et, BigDecimal(maxVal.toString()))

    /**
     * These copies of the constructor parameters are the bounds that the limit checks compare
     * against.
     */
    private var maxVal = maxVal
    private var minVal = minVal

    /**
     * Saved on every edit so that scopeLimit can roll back input it cannot parse or that is over
     * the maximum.
     */
    private var strBeforeChange: String? = null

    init {
        editText.inputType = defInputType
    }

    /**
     * 作用范围限制
     */
    private fun scopeLimit(
        text: String,
        newStr: String,
        indexDot: Int,
        curVal: BigDecimal?,
        strBeforeChange: String?,
    ): Boolean {
        // Unparseable input such as "1.2.3" restores the saved text but returns false, so in the
        // dot branches the caller still writes its own newStr afterwards.
        if (curVal == null) {
            setText(editText, this, strBeforeChange)
            editText.setSelection(editText.text.length)
            return false
        }
        // The comparison uses compareTo, so scale is ignored: "9999.90" equals a maximum of 9999.9
        // and is not rejected.
        if (curVal > maxVal) {
            setText(editText, this, strBeforeChange)
            editText.setSelection(editText.text.length)
            moreMax?.invoke(curVal, maxVal)
            return true
        }
        // A value under the minimum clears the field instead of restoring the earlier text.
        if (curVal < minVal) {
            setText(editText, this, "")
            editText.setSelection(editText.text.length)
            lessMin?.invoke(curVal, minVal)
            return true
        }
        return false
    }

    /**
     * 作用范围限制(只弹提示)
     */
    private fun scopeLimitTip(
        text: String,
        newStr: String,
        indexDot: Int,
        curVal: BigDecimal?,
        strBeforeChange: String?,
    ): Boolean {
        // Only fires the callbacks and never touches the text; the callers shown ignore the return
        // value.
        if (curVal == null) return false

        if (curVal > maxVal) {
            moreMax?.invoke(curVal, maxVal)
            return true
        }
        if (curVal < minVal) {
            lessMin?.invoke(curVal, minVal)
            return true
        }
        return false
    }

    override fun afterTextChanged(s: Editable?) {
        // The length check leaves a lone "0" alone. "05" becomes "5", while "0.5" is kept.
        if (s.toString().length > 1) {
            //获取首位字符
            val firstChar = s.toString().toCharArray()[0].toString()
            //首位为0且第二位不是小数点时，去掉首位的0
            if (firstChar == "0") {
                val secondChar = s.toString().toCharArray()[1].toString()
                if (secondChar != ".") {
                    s?.replace(0, 1, "")
                    setText(editText, this, s.toString())
                    editText.setSelection(s.toString().length)
                }
            }
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        strBeforeChange = s?.toString()
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        // Empty text reports null and skips every check.
        if (s.isNullOrEmpty()) {
            classHourCallBack?.invoke(null)
            return
        }
        val text = s.toString()

        val indexDot = text.indexOf('.')
        if (indexDot != -1) {
            // A leading dot gets a zero in front, so ".5" becomes "0.5".
            if (indexDot == 0) {
                val newStr = "0$s"
                if (cutOff) {
                    if (!scopeLimit(
                            text, newStr, indexDot, newStr.toBigDecimalOrNull(),
                            strBeforeChange
                        )
                    ) {
                        setText(editText, this, newStr)
                        editText.setSelection(editText.text.length)
                    }
                } else {
                    scopeLimitTip(text, newStr, indexDot, newStr.toBigDecimalOrNull(), strBeforeChange)
                    setText(editText, this, newStr)
                    editText.setSelection(editText.text.length)
                }

            } else {
                // For "12.345", indexDot is 2 and decimalDigits is 3, so the text is cut to
                // "12.3". "12." has zero decimal digits and is kept as is.
                val decimalDigits = text.length - 1 - indexDot
                val newStr = if (decimalDigits > 1) {
                    text.substring(0, indexDot + 2)
                } else {
                    text
                }
                if (cutOff) {
                    if (!scopeLimit(
                            text, newStr, indexDot, newStr.toBigDecimalOrNull(),
                            strBeforeChange
                        )
                    ) {
                        setText(editText, this, newStr)
                        editText.setSelection(editText.text.length)
                    }
                } else {
                    scopeLimitTip(text, newStr, indexDot, newStr.toBigDecimalOrNull(), strBeforeChange)
                    setText(editText, this, newStr)
                    editText.setSelection(editText.text.length)
                }
            }
        } else { // indexDot == -1
            val newStr = "0"
            if (cutOff) {
                if (!scopeLimit(text, newStr, indexDot, text.toBigDecimalOrNull(), strBeforeChange)) {
                    // Strings without a dot parse with scale 0, so equality with ZERO holds for
                    // "000", which collapses to "0". A single "0" fails the length check and
                    // stays.
                    if (text.toBigDecimalOrNull() == BigDecimal.ZERO && text.length > 1) {
                        setText(editText, this, newStr)
                        editText.setSelection(editText.text.length)
                    }
                }
            } else {
                scopeLimitTip(text, newStr, indexDot, text.toBigDecimalOrNull(), strBeforeChange)
                if (text.toBigDecimalOrNull() == BigDecimal.ZERO && text.length > 1) {
                    setText(editText, this, newStr)
                    editText.setSelection(editText.text.length)
                }
            }
        }
        // Reads the field after any rewrite, so the callback gets the normalized or rolled-back
        // value, or null if that value cannot be parsed.
        classHourCallBack?.invoke(
            editText.text.toString().toDoubleOrNull()
        )
    }
}
