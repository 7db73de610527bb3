/*
 * Keeps an EditText holding a non-negative price with at most two decimals, checked against
 * minValue and maxValue. beforeTextChanged saves the text before each edit in strBeforeChange.
 * onTextChanged then trims extra decimals, puts 0 before a leading dot and checks the range. With
 * cutOff it restores the saved text, or writes the typed text when below the minimum. Without
 * cutOff it only calls moreMax or lessMin. It ends by passing the field's value to priceCallBack,
 * and afterTextChanged drops a leading zero that is followed by a digit.
 */
package com.telrera.manban.ui.common.text_watcher

import android.text.Editable
import android.text.InputType
import android.widget.EditText
import java.math.BigDecimal

/**
 * 限制 EditText 输入为价格格式（最多两位小数），并按 [maxValue]、[minValue] 限定取值范围
 */
class PriceTextWatcher(
    private val editText: EditText,
    private var maxValue: BigDecimal = BigDecimal.valueOf(Int.MAX_VALUE.toLong()),
    private var minValue: BigDecimal = BigDecimal.ZERO,
    var priceCallBack: ((BigDecimal?) -> Unit)? = null,
    var rangeTip: ((BigDecimal, BigDecimal) -> Unit)? = null,
    cutOff:Boolean = true,//输入超出范围的数字是否自动切换
    moreMax:((BigDecimal,BigDecimal)->Unit)? = null, //超过范围，发送弹框提示的回调
    lessMin:((BigDecimal,BigDecimal)->Unit)? = null //低于范围，发送弹框提示的回调
):BaseTextWatcher(
        cutOff, moreMax,lessMin
){
    /**
     * Shortest form: range 0 to Int.MAX_VALUE, cutOff on, and no callbacks.
     */
    constructor(et: EditText) : this(
        et,
        BigDecimal.valueOf(Int.MAX_VALUE.toLong()),
        BigDecimal.ZERO,
        null,
        null,
        true,
        null
    )

    /**
     * The Double goes through toString, so 0.1 becomes exactly 0.1 rather than the long binary
     * expansion BigDecimal(0.1) would give. A null maxValue falls back to Int.MAX_VALUE.
     */
    constructor(et: EditText, maxValue: Double?) : this(
        et,
        maxValue?.let { BigDecimal(it.toString()) } ?: BigDecimal.valueOf(Int.MAX_VALUE.toLong()),
        BigDecimal.ZERO,
        null,
        null,
        true,
        null
    )

    /**
     * Same defaults as the one-argument form, with only the per-edit price callback set.
     */
    constructor(et: EditText, priceCallBack: ((BigDecimal?) -> Unit)?) : this(
        et,
        BigDecimal.valueOf(Int.MAX_VALUE.toLong()),
        BigDecimal.ZERO,
        priceCallBack,
        null,
        true,
        null
    )

    /**
     * The form with named callbacks: [doBeforeTextChanged] gets each price entered (null when the
     * field is cleared), the two others the value entered and the bound it passed. The keyboard
     * offers no minus sign, so input is never negative whatever [allowNegative] says.
     */
    constructor(
        et: EditText,
        maxValue: BigDecimal,
        minValue: BigDecimal,
        doBeforeTextChanged: ((BigDecimal?) -> Unit)?,
        allowNegative: Boolean,
        doWhenExceedingMaxValue: ((BigDecimal, BigDecimal) -> Unit)?,
        doWhenExceedingMinValue: ((BigDecimal, BigDecimal) -> Unit)?
    ) : this(et, maxValue, minValue, doBeforeTextChanged, null, true, doWhenExceedingMaxValue, doWhenExceedingMinValue)

    /**
     * The form whose two callbacks get the text of the value that broke the bound; [showToast] false: the watcher
     * itself shows no message.
     */
    constructor(
        et: EditText,
        maxValue: BigDecimal,
        minValue: BigDecimal,
        priceCallBack: ((BigDecimal?) -> Unit)?,
        showToast: Boolean,
        maxCallback: ((String) -> Unit)?,
        minCallback: ((String) -> Unit)?
    ) : this(et, maxValue, minValue, priceCallBack, null, true,
        { value, _ -> maxCallback?.invoke(value.toPlainString()) },
        { value, _ -> minCallback?.invoke(value.toPlainString()) })

    /**
     * 推荐的输入类型
     */
    val defInputType: Int
        get() = InputType.TYPE_CLASS_NUMBER or
                /**
                 * Decimal digits without TYPE_NUMBER_FLAG_SIGNED, so the keyboard offers no minus
                 * sign.
                 */
                InputType.TYPE_NUMBER_FLAG_DECIMAL

    init {
        // Runs at construction, so every form of the watcher replaces whatever input type the
        // EditText had.
        editText.inputType = defInputType
    }
    /**
     * Text captured by beforeTextChanged, which runs before onTextChanged for the same edit.
     * scopeLimit restores it when an edit is rejected; it is null until the first edit.
     */
    private var strBeforeChange: String? = null
    /**
     * @return 是否触发范围超过的操作
     */
    private fun scopeLimit(text: String, newStr: String, indexDot: Int, curVal: BigDecimal?, beforeStr: String?):Boolean {

        // Text that does not parse is undone. Typing a second dot into "1.2" gives "1.2.", which
        // parses to null, so the field goes back to "1.2".
        if (curVal == null){
            setText(editText, this@PriceTextWatcher, beforeStr)
            editText.setSelection(editText.text.length)
            return true
        }
        else{
            // With maxValue 100, typing a 0 after "100" gives 1000, so the field returns to "100"
            // and moreMax gets (1000, 100).
            if (curVal > maxValue){
                setText(editText, this@PriceTextWatcher, beforeStr)
                editText.setSelection(editText.text.length)
                moreMax?.invoke(curVal,maxValue)
                return true
            }
            else if (curVal < minValue){
                // Below minValue the field takes newStr, not the previous text. For input without
                // a dot the caller passes the typed text, so it is kept and more digits can follow.
                setText(editText, this@PriceTextWatcher, newStr)
                editText.setSelection(editText.text.length)
                lessMin?.invoke(curVal,minValue)
                return true
            }
        }
        // False means the value is in range, and the caller writes newStr itself.
        return false
    }

    /**
     * 仅用于弹框告知当前的范围，并不改变内部数字的值
     * @return 是否触发范围超过的操作
     */
    private fun scopeLimitTip(text: String, newStr: String, indexDot: Int, curVal: BigDecimal?, beforeStr: String?):Boolean {
        // Text that does not parse returns false without any callback, and the field is left as
        // the caller sets it.
        if (curVal != null){
            if (curVal > maxValue){
                moreMax?.invoke(curVal,maxValue)
                return true
            }
            else if (curVal < minValue){
                lessMin?.invoke(curVal,minValue)
                return true
            }
        }
        return false
    }

    /**
     * "05" becomes "5", while "0" and "0.5" stay as they are. The length check guarantees that
     * index 1 exists.
     */
    override fun afterTextChanged(editable: Editable?) {
        val text = editable.toString()
        if (text.length > 1) {
            if (text.toCharArray()[0].toString() == "0") {
                if (text.toCharArray()[1].toString() != ".") {
                    editable?.replace(0, 1, "")
                    setText(editText, this@PriceTextWatcher, editable.toString())
                    editText.setSelection(editable.toString().length)
                    return
                }
            }
        }
    }

    override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {
        strBeforeChange = sequence?.toString()
    }
    /**
     * Clearing the field reports null and skips the range checks. An empty field is therefore
     * accepted even when minValue is above zero.
     */
    override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
        if (sequence.isNullOrEmpty()){
            priceCallBack?.invoke(null)
            return
        }

        var text = sequence.toString()
        // Only the first dot is found, so text with two dots fails to parse further on.
        val indexDot = text.indexOf('.')
        var newStr: String
        if(indexDot != -1) {
            if(indexDot!=0) {
                // 小数点后最多保留两位
                if (text.length - 1 - indexDot > 2) {
                    // Truncates and does not round: "12.345" has indexDot 2 and 3 digits after it,
                    // so it becomes "12.34".
                    newStr = text.substring(0, indexDot + 3)
                    val curVal = newStr.toBigDecimalOrNull()

                    if (cutOff){
                        if (!scopeLimit(text, newStr, indexDot, curVal,strBeforeChange)) {
                            setText(editText, this@PriceTextWatcher, newStr)
                            editText.setSelection(editText.text.length)
                        }
                    }else{
                        // This only notifies; the trimmed text is written even when it is out of
                        // range.
                        scopeLimitTip(text, newStr, indexDot, curVal,strBeforeChange)
                        setText(editText, this@PriceTextWatcher, newStr)
                        editText.setSelection(editText.text.length)
                    }
                }
                else {
                    // At most two decimals, so the text is written back unchanged and the cursor
                    // moves to the end.
                    newStr = text
                    val curVal = newStr.toBigDecimalOrNull()
                    if(cutOff) {
                        if (!scopeLimit(text, newStr, indexDot, curVal,strBeforeChange)) {
                            setText(editText, this@PriceTextWatcher, newStr)
                            editText.setSelection(editText.text.length)
                        }
                    }else{
                        scopeLimitTip(text, newStr, indexDot, curVal,strBeforeChange)
                        setText(editText, this@PriceTextWatcher, newStr)
                        editText.setSelection(editText.text.length)
                    }
                }
            }
            //小数点在首位，即没有整数部分
            else {
                // ".5" becomes "0.5", so the value parses and shows an integer part.
                newStr = "0$sequence"
                val curVal = newStr.toBigDecimalOrNull()
                        if(cutOff) {
                            if (!scopeLimit(text, newStr, indexDot, curVal,strBeforeChange)) {
                                setText(editText, this@PriceTextWatcher, newStr)
                                editText.setSelection(editText.text.length)
                            }
                        }else{
                            scopeLimitTip(text, newStr, indexDot, curVal,strBeforeChange)
                            setText(editText, this@PriceTextWatcher, newStr)
                            editText.setSelection(editText.text.length)
                        }
            }
        }
        //无小数点，为纯数字
        else {
            // Digits only: with cutOff, an in-range value is left as typed, with no rewrite.
            newStr = text
            val curVal = newStr.toBigDecimalOrNull()
            if (cutOff) {
                if (!scopeLimit(text, newStr, indexDot, curVal, strBeforeChange)) {
                    // BigDecimal equality also compares scale, but text without a dot has scale 0.
                    // So "00" or "000" equals ZERO and collapses to "0".
                    if (curVal == BigDecimal.ZERO && text.length > 1){
                        setText(editText, this@PriceTextWatcher, "0")
                        editText.setSelection(editText.text.length)
                    }
                }
            } else {
                // Out-of-range digits stay in the field; only moreMax or lessMin is told.
                scopeLimitTip(text, "0", indexDot, curVal, strBeforeChange)
                if (curVal == BigDecimal.ZERO && text.length > 1) {
                    setText(editText, this@PriceTextWatcher, "0")
                    editText.setSelection(editText.text.length)
                }
            }
        }
        // Reads the field after any rewrite, so the callback sees the kept text: the trimmed
        // value, the restored one, or an out-of-range value that was left in place when cutOff is
        // off.
        priceCallBack?.invoke(editText.text.toString().toBigDecimalOrNull())
    }
}
