/*
 * Normalises decimal input in an EditText and keeps it between a minimum and a maximum.
 * beforeTextChanged saves the current text. onTextChanged then rewrites what was typed: it adds a
 * leading zero before a bare dot, keeps one digit after the dot and collapses repeated zeros. It
 * then checks the parsed value against the range. With cutOff it rolls back or replaces
 * out-of-range text; without it, it only calls moreMax or lessMin. afterTextChanged strips a
 * leading zero before a digit, and every non-empty change ends by reporting the field's value as a
 * Double to classHourCallBack.
 */
package com.telrera.manban.ui.common.text_watcher

import android.text.Editable
import android.text.InputType
import android.widget.EditText

import java.math.BigDecimal

class ClassHourTextWatcher(
        private val editText: EditText,
        private var maxVal: BigDecimal,
        private var minVal: BigDecimal,
        var classHourCallBack: ((day: Double?) -> Unit)?,
        cutOff: Boolean = true,
        moreMax: ((curValue: BigDecimal, maxVal: BigDecimal) -> Unit)?,
        lessMin: ((curValue: BigDecimal, minVal: BigDecimal) -> Unit)?) : BaseTextWatcher(cutOff, moreMax, lessMin) {

    /**
     * Filled by beforeTextChanged on each edit, so scopeLimit can put back the last text when the
     * new value is rejected.
     */
    private var strBeforeChange: String? = null

    /**
     * A number type with the decimal flag, so the keyboard offers digits and a dot; init applies
     * it to the field.
     */
    val defInputType: Int by lazy {
        InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
    }

    constructor(
            editText: EditText,
            maxVal: BigDecimal,
            minVal: BigDecimal,
            classHourCallBack: ((day: Double?) -> Unit)?,
            moreMax: ((curValue: BigDecimal, maxVal: BigDecimal) -> Unit)?,
            lessMin: ((curValue: BigDecimal, minVal: BigDecimal) -> Unit)?)
            : this(editText, maxVal, minVal, classHourCallBack, true, moreMax, lessMin)

    /**
     * With no bounds given, the range is 0 to 9999.9 and no callbacks are set.
     */
    constructor(editText: EditText) : this(editText, BigDecimal("9999.9"), BigDecimal.ZERO, null, null, null)
    constructor(editText: EditText, maxVal: BigDecimal) : this(editText, maxVal, BigDecimal.ZERO, null, null, null)
    /**
     * Going through toString gives the decimal digits the Float prints, e.g. 8.5f becomes "8.5".
     */
    constructor(et: EditText, maxVal: Float) : this(et, BigDecimal(maxVal.toString()))

    init {
        editText.inputType = defInputType
    }

    /**
     * 范围限制
     * @param text 原始输入框的内容
     * @param newStr 过滤后的内容
     * @param curVal 当前已过滤内容对应的数量
     * @param strBeforeChange 上次的内容
     * @return 有截断返回true，无截断返回false
     */
    private fun scopeLimit(text: String, newStr: String, indexDot: Int, curVal: BigDecimal?, strBeforeChange: String?): Boolean {
        // 输入超过限定值则取上次缓存值
        when {
            // Text that does not parse, such as "1..", is rolled back to the previous text.
            curVal == null -> {
                setText(editText, this, strBeforeChange)
                editText.setSelection(editText.text.length)
                return true
            }
            // Over the maximum, the previous text is restored before moreMax is told the rejected
            // value.
            curVal > maxVal -> {
                setText(editText, this, strBeforeChange)
                editText.setSelection(editText.text.length)
                moreMax?.invoke(curVal, maxVal)
                return true
            }
            // Below the minimum, the text is replaced with newStr, which is "0" for whole numbers
            // and the normalised text otherwise, not with the cached text.
            curVal < minVal -> {
                setText(editText, this, newStr)
                editText.setSelection(editText.text.length)
                lessMin?.invoke(curVal, minVal)
                return true
            }
        }
        return false
    }

    /**
     * 范围提醒
     * @param text 原始输入框的内容
     * @param newStr 过滤后的内容
     * @param curVal 当前已过滤内容对应的数量
     * @param strBeforeChange EditText上次的值
     * @return 有提醒返回true，无提醒返回false
     */
    private fun scopeLimitTip(text: String, newStr: String, indexDot: Int, curVal: BigDecimal?, strBeforeChange: String?): Boolean {
        // Only notifies; the field's text is left as typed.
        if (curVal != null) {
            when {
                curVal > maxVal -> {
                    moreMax?.invoke(curVal, maxVal)
                    return true
                }
                curVal < minVal -> {
                    lessMin?.invoke(curVal, minVal)
                    return true
                }
            }
        }
        return false
    }

    override fun afterTextChanged(editable: Editable?) {
        val text = editable.toString()
        // Removes a leading zero when a digit follows, so "05" becomes "5" while "0.5" stays.
        if (text.length > 1) { // 0 开头，第二个字符不为 .
            if (text.toCharArray()[0].toString() == "0" && text.toCharArray()[1].toString() != ".") {
                editable?.replace(0, 1, "")
                setText(editText, this, editable.toString())
                editText.setSelection(editable.toString().length)
            }
        }
    }


    override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {
        // Captured before the change is applied, so it holds the last accepted content.
        strBeforeChange = sequence?.toString()
    }

    /**
     * beforeTextChanged 的缓存用来恢复限制之前的内容
     */
    override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
        // An empty field reports null to the callback and skips all checks.
        if (sequence == null || sequence.isEmpty()) {
            classHourCallBack?.invoke(null)
            return
        }

        val text = sequence.toString()
        //小数点位置
        val indexDot = text.indexOf('.')

        when {
            // Whole number input: "00" parses to zero and is collapsed to "0", unless scopeLimit
            // already rewrote the text.
            indexDot == -1 -> {//无小数点
                val curVal = text.toBigDecimalOrNull()

                if (cutOff) {
                    // 多个 0 时只保留一个 0
                    if (!scopeLimit(text, "0", indexDot, curVal, strBeforeChange) && curVal == BigDecimal.ZERO && text.length > 1) {
                        setText(editText, this, "0")
                        editText.setSelection(editText.text.length)
                    }
                } else {
                    scopeLimitTip(text, "0", indexDot, curVal, strBeforeChange)
                    if (curVal == BigDecimal.ZERO && text.length > 1) {
                        setText(editText, this, "0")
                        editText.setSelection(editText.text.length)
                    }
                }
            }
            indexDot == 0 -> {//0开始
                // A leading dot gets a zero in front, e.g. ".5" becomes "0.5".
                val zeroPrefixed = "0$sequence"
                val curVal = zeroPrefixed.toBigDecimalOrNull()

                if (cutOff) {
                    if (!scopeLimit(text, zeroPrefixed, indexDot, curVal, strBeforeChange)) {
                        setText(editText, this, zeroPrefixed)
                        editText.setSelection(editText.text.length)
                    }
                } else {
                    scopeLimitTip(text, zeroPrefixed, indexDot, curVal, strBeforeChange)
                    setText(editText, this, zeroPrefixed)
                    editText.setSelection(editText.text.length)
                }
            }
            else -> {//初始非0
                // Keeps at most one digit after the dot: for "12.345", 6-1-2=3 digits follow the
                // dot, so it is cut to substring(0,4) = "12.3".
                val substr = if (text.length - 1 - indexDot > 1) text.substring(0, indexDot + 2) else text
                val curVal = substr.toBigDecimalOrNull() //临界值可取的section
                if (cutOff) {
                    if (!scopeLimit(text, substr, indexDot, curVal, strBeforeChange)) {
                        setText(editText, this, substr)

                        editText.setSelection(editText.text.length)
                    }
                } else {
                    // Without cutOff the truncated text is still written back; only the range
                    // check is reduced to a notice.
                    scopeLimitTip(text, substr, indexDot, curVal, strBeforeChange)
                    setText(editText, this, substr)
                    editText.setSelection(editText.text.length)
                }
            }
        }

        // Reads the text back from the field after any rewrite, so the callback sees the value
        // actually shown, or null if it does not parse.
        classHourCallBack?.invoke(editText.text.toString().toDoubleOrNull())
    }
}
