/*
 * Keeps an EditText holding a non-negative decimal with at most two fractional digits, checked
 * against a minimum and maximum. beforeTextChanged saves the prior text and onTextChanged cleans
 * each edit. With cutOff set, an edit that cannot be parsed or exceeds the maximum is rolled back
 * to the saved text. Without cutOff, out-of-range values are only reported through moreMax or
 * lessMin. afterTextChanged then strips a redundant leading zero, and priceCallBack receives the
 * parsed result after every change.
 */
package com.telrera.manban.ui.common.text_watcher

import android.text.Editable
import android.text.InputType
import android.widget.EditText
import java.math.BigDecimal

class NewClassHourTextWatcher(
    private val editText: EditText,
//最大值
    private var maxValue: BigDecimal = BigDecimal.valueOf(Int.MAX_VALUE.toLong()),
//最小值
    private var minValue: BigDecimal = BigDecimal.ZERO,
//记录价格
    var priceCallBack: ((BigDecimal?) -> Unit)? = null,
    //输入范围tip
    var rangeTip: ((BigDecimal, BigDecimal) -> Unit)? = null,
//是否强制处理超出最大值 及小于最小值的值
    cutOff: Boolean = true,
//记录最后当前输入solid超出最大值后的tip
    moreMax: ((BigDecimal, BigDecimal) -> Unit)? = null,
//记录最后当前输入solid小于最小值后的tip
    lessMin: ((BigDecimal, BigDecimal) -> Unit)? = null,
) : BaseTextWatcher(cutOff, moreMax, lessMin) {

    /**
     * Numeric class with the decimal flag but no signed flag, so the keyboard offers a decimal
     * point and no minus sign.
     */
    val defInputType: Int
        get() = InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_CLASS_NUMBER
    /**
     * Set on every beforeTextChanged call, so it holds the text from just before the current edit.
     * Both null and out-of-range rollbacks restore it.
     */
    private var strBeforeChange: String? = null


    init {
        editText.inputType = defInputType
    }




    /**
     * Defaults to the range 0.01 to 99.99 with range cut-off enabled.
     */
    constructor(et: EditText) : this(et, maxValue = BigDecimal("99.99"), minValue = BigDecimal("0.01"),
        priceCallBack = null,
        rangeTip = null,
        cutOff = true,
        moreMax = null,
        lessMin = null)

    /**
     * Converting through the Double's string keeps its short decimal form, so 12.5 becomes 12.5
     * rather than the exact binary expansion. A null maximum falls back to Int.MAX_VALUE.
     */
    constructor(et: EditText, maxValue: Double?) : this(et, maxValue = maxValue?.let {
        BigDecimal(it.toString())} ?: kotlin.run { return@run BigDecimal.valueOf(Int.MAX_VALUE.toLong()) }, minValue = BigDecimal.ZERO,
        priceCallBack = null,
        rangeTip = null,
        cutOff = true,
        moreMax = null,
        lessMin = null)

    /** 使用默认的去处超出maxValue的值
     * @param priceCallBack 记录范围内的值*/
    constructor(et: EditText, priceCallBack: ((BigDecimal?) -> Unit)?) : this(et,
        maxValue = BigDecimal.valueOf(Int.MAX_VALUE.toLong()), minValue = BigDecimal.ZERO,
        priceCallBack = priceCallBack,
        cutOff = true,
        moreMax = null,
        lessMin = null)



    //判断当前solid的值是否满足于maxValue与minValue的要求
    private fun scopeLimit(newStr: String, solid: BigDecimal?, strBeforeChange: String?): Boolean {
        //无法解析为数值时，设置回改变前的值
        if (solid == null) {
            // Unparseable text is replaced by the previous text, and the cursor is moved to the
            // end.
            setText(editText, this, strBeforeChange)
            editText.setSelection(editText.text.length)
            return true
        } else {
            if (solid >maxValue) {//最大值的判断
                //设置回原值
                setText(editText, this, strBeforeChange)
                editText.setSelection(editText.text.length)
                moreMax?.invoke(solid, maxValue)
                return true
            } else if (solid < minValue) {//最小值的判断
                // Below the minimum the edit is not rolled back. The caller's replacement string
                // is written instead, so the user can keep typing toward a valid value.
                setText(editText, this, newStr)
                editText.setSelection(editText.text.length)
                lessMin?.invoke(solid, minValue)
                return true
            }
            return false
        }
    }

    /**
     * Reports a value outside the range without changing the text. A null value reports nothing.
     */
    private fun scopeLimitTip(solid: BigDecimal?): Boolean {
        if (solid == null) {
            return false
        } else {
            if (solid >maxValue) {//最大值的判断
                moreMax?.invoke(solid, maxValue)
                return true
            } else if (solid < minValue) {//最小值的判断
                lessMin?.invoke(solid, minValue)
                return true
            }
            return false
        }
    }

    override fun afterTextChanged(editable: Editable?) {
        val s: String = editable.toString()
        if (s.length > 1) {
            // Removes one leading zero unless a point follows it, so "05" becomes "5" while "0.5"
            // is kept.
            if (s.toCharArray()[0].toString() == "0" && s.toCharArray()[1].toString() != ".") {
                editable?.replace(0, 1, "")
                setText(editText, this, editable.toString())
                editText.setSelection(editable.toString().length)
            }
        }
    }

    override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {
        // Saved before the edit is applied, so onTextChanged can roll back to it.
        strBeforeChange = sequence?.toString()
    }



    override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
        // Cleared input reports null and skips all range checks.
        if (sequence == null || sequence.isEmpty()) {
            priceCallBack?.invoke(null)
            return
        }
        var s = sequence.toString()
        //以.号为分割，判断输入的字符，是否有超过两位小数
        val index = s.indexOf('.')
        if (index != -1) {
            //保证输入的小数点不为首位
            if (index != 0) {
                //保证输入的字符，已是有两位小数的字符了
                if (s.length - 1 - index > 2) {
                    // Keeps at most two fractional digits, for example "12.345" has index 2 and
                    // three digits after it, giving "12.34".
                    s = s.substring(0, index + 3)
                }
                val solid = s.toBigDecimalOrNull()

                if (cutOff){
                    // A true result means scopeLimit has already rewritten the text, so the
                    // cleaned string is written only when the value is in range.
                    val isToHigh = scopeLimit(s, solid, strBeforeChange)
                    if (!isToHigh) {
                        //设置回已处理过的值
                        setText(editText, this, s)
                        editText.setSelection(editText.text.length)
                    }
                }else {
                    scopeLimitTip(solid)
                    //设置回已处理过的值
                    setText(editText, this, s)
                    editText.setSelection(editText.text.length)
                }

            } else {

                // A leading point gets a zero prefix, so ".5" becomes "0.5". The full sequence is
                // used here without the two-digit cut.
                val s_ = "0$sequence"
                val solid = s_.toBigDecimalOrNull()
                if (cutOff){

                    val isToHigh = scopeLimit(s_, solid, strBeforeChange)
                    if (!isToHigh) {
                        //设置回已处理过的值
                        setText(editText, this, s_)
                        editText.setSelection(editText.text.length)
                    }
                }else{
                    scopeLimitTip(solid)
                    //设置回已处理过的值
                    setText(editText, this, s_)
                    editText.setSelection(editText.text.length)
                }
            }
        } else {
            val solid = s.toBigDecimalOrNull()
            if (cutOff) {
                // For whole numbers the below-minimum replacement is "0". For example, with a
                // minimum of 0.01, typing "0" leaves "0" and calls lessMin.
                val isToHigh = scopeLimit("0", solid, strBeforeChange)
                if (!isToHigh) {
                    // BigDecimal equality checks scale, but an integer string such as "00" parses
                    // with scale 0, so it matches ZERO and collapses to "0".
                    if (solid == BigDecimal.ZERO) {
                        //中间出现了多个0，则需要过滤掉后边0，留首位0
                        if (s.length > 1) {
                            setText(editText, this, "0")
                            editText.setSelection(editText.text.length)
                        }
                    }
                }
            }else{
                scopeLimitTip(solid)
                if (solid == BigDecimal.ZERO) {
                    //中间出现了多个0，则需要过滤掉后边0，留首位0
                    if (s.length > 1) {
                        setText(editText, this, "0")
                        editText.setSelection(editText.text.length)
                    }
                }
            }
        }
        // Reads back the field after any rewrite, so the callback sees the final text, or null if
        // it does not parse.
        priceCallBack?.invoke(editText.text.toString().toBigDecimalOrNull())
    }



}
