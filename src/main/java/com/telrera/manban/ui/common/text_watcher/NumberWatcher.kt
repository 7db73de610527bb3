/*
 * Keeps an EditText holding a decimal number with at most one digit after the point and inside a
 * BigDecimal range, and reports the result as a Double. beforeTextChanged saves the old text,
 * onTextChanged normalizes each edit and checks the range, and afterTextChanged drops a leading
 * zero that is not followed by a point. With cutOff on, scopeLimit undoes out-of-range input; with
 * it off, scopeLimitTip only calls moreMax or lessMin and the normalized text is kept. Every
 * onTextChanged call that gets past the empty check ends by passing the field's current value to
 * classHourCallBack.
 */
package com.telrera.manban.ui.common.text_watcher

import android.text.Editable
import android.widget.EditText
import java.math.BigDecimal

/**
 * cutOff chooses between rejecting out-of-range input and only reporting it; moreMax and lessMin
 * receive the offending value first and the bound second.
 */
class NumberWatcher(private val editText: EditText, //最大值
                         private var maxVal: BigDecimal, //最小值
                         private var minVal: BigDecimal, var classHourCallBack: ((Double?)-> Unit)?, cutOff: Boolean = true, moreMax: ((BigDecimal, BigDecimal) -> Unit)?, lessMin: ((BigDecimal, BigDecimal) -> Unit)?): BaseTextWatcher(cutOff,moreMax, lessMin) {
    //修改前的值
    private var strBeforeChange: String? = null

    /**
     * 范围限制
     */
    private fun scopeLimit(text: String, newStr: String, indexDot: Int, curVal: BigDecimal?, beforeChange: String?): Boolean{
             // Unparseable text is put back to the text before the edit. This returns true, so
             // the caller does not write its own value over it.
             if(curVal == null){
                setText(editText, this, beforeChange)
                 editText.setSelection(editText.text.length)
                 return true
            }else if (curVal > maxVal) {
                 //超出最大范围
                 setText(editText, this, beforeChange)
                 editText.setSelection(editText.text.length)
                 // The listener is called after the old text is back in the field, with the
                 // rejected value and maxVal.
                 moreMax?.invoke(curVal, maxVal)
                 return true
             } else if (curVal < minVal) {
                 //超出最小范围
                 setText(editText, this, newStr)
                 // Below minVal the text becomes newStr instead of the old text. newStr is the
                 // truncated input, or the typed text when there is no dot.
                 editText.setSelection(editText.text.length)
                 lessMin?.invoke(curVal,minVal)
                 return true
             }
        return false
    }

    /**
     * 范围限制Tip
     */
    private fun scopeLimitTip(text: String, newStr: String, indexDot: Int, curVal: BigDecimal?, beforeChange: String?): Boolean{
        // Only reports: unparseable text and in-range values return false without touching the
        // field, and every caller in this class ignores the return value.
        if ((curVal != null) ) {
            if (curVal > maxVal) {
                //超出最大范围
                moreMax?.invoke(curVal,maxVal)
                return true
            } else if (curVal < minVal) {
                //超出最小范围
                lessMin?.invoke(curVal,minVal)
                return true
            }
        }
        return false
    }

    override fun afterTextChanged(editable: Editable?) {
        val text = editable.toString()
        //0.5的情况需要处理
        if (text.length > 1 && (text.toCharArray())!![0].toString() == "0") {
            if ((text.toCharArray())!![1].toString() != ".") {
                editable?.replace(0, 1, "")
                setText(editText, this, editable.toString())
                editText.setSelection(editable.toString().length)
            }
        }
    }

    override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {
        // Saved on every edit so scopeLimit can restore the text as it was before a rejected
        // change.
        strBeforeChange = sequence?.toString()
    }



    override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
        // An emptied field reports null instead of a number and skips all checks.
        if(sequence==null || sequence.isEmpty()){
            classHourCallBack?.invoke(null)
            return
        }

        var text = sequence.toString()
        val indexDot = text.indexOf('.')
        //包含小数点
        if (indexDot != -1) {
            if (indexDot == 0) {
                //第一位是小数点的情况下拼接0.
                text = "0${sequence}"
                val curVal = text.toBigDecimalOrNull()
                if(cutOff){
                    if(!scopeLimit(text,text,indexDot,curVal,strBeforeChange)){
                        setText(editText, this, text)
                        editText.setSelection(editText.text.length)
                    }
                }else{
                    scopeLimitTip(text,text,indexDot,curVal,strBeforeChange)
                    setText(editText, this, text)
                    editText.setSelection(editText.text.length)
                }

            } else {
                var truncated = text
                // Keeps one decimal: for "12.345", indexDot is 2 and 5 - 2 = 3 > 1, so truncated
                // becomes "12.3"; "12.3" and "12." stay unchanged.
                if((text.length-1)-indexDot>1){
                    truncated = text.substring(0,indexDot+2)
                }
                // The range is checked on the truncated value, so "9999.95" against the default
                // max 9999.9 is read as 9999.9 and accepted.
                val curVal = truncated.toBigDecimalOrNull()
                if(cutOff){
                    if(!scopeLimit(text,truncated,indexDot,curVal,strBeforeChange)){
                        setText(editText, this, truncated)
                        editText.setSelection(editText.text.length)
                    }
                }else{
                    scopeLimitTip(text,truncated,indexDot,curVal,strBeforeChange)
                    setText(editText, this, truncated)
                    editText.setSelection(editText.text.length)
                }
            }
        } else {
            val value = text.toBigDecimalOrNull()
            if(cutOff){
                if(!scopeLimit(text,text,indexDot,value,strBeforeChange)){
                    // With no dot and in range, the field is only rewritten for multi-digit zeros
                    // such as "00", which become "0"; other whole numbers stay as typed.
                    if (value == BigDecimal.ZERO && text.length > 1) {
                        //如果第一位是0，则去掉第一个0
                        setText(editText, this, "0")
                        editText.setSelection(editText.text.length)
                    }
                }
            }else{
                // Out-of-range whole numbers stay in the field here; only the listener is told.
                scopeLimitTip(text,"0",indexDot,value,strBeforeChange)
                if (value == BigDecimal.ZERO && text.length > 1) {
                    //如果第一位是0，则去掉第一个0
                    setText(editText, this, "0")
                    editText.setSelection(editText.text.length)
                }
            }
        }
        classHourCallBack?.invoke(editText.text.toString().toDoubleOrNull())
    }

    constructor(editText: EditText, maxVal: BigDecimal, minVal: BigDecimal, classHourCallBack: ((Double?)-> Unit)?, moreMax: ((BigDecimal, BigDecimal) -> Unit)?, lessMin: ((BigDecimal, BigDecimal) -> Unit)?) : this(editText, maxVal, minVal, classHourCallBack,true, moreMax, lessMin)
    /**
     * Defaults minVal to zero, with no callbacks and cutOff on.
     */
    constructor(editText: EditText, maxVal: BigDecimal) : this(editText,maxVal,  BigDecimal.ZERO, null, null, null)
    /**
     * Default range is 0 to 9999.9.
     */
    constructor(editText: EditText) : this(editText,BigDecimal("9999.9"),  BigDecimal.ZERO, null, null, null)
    /**
     * The Float goes through its string form, so 99.9f becomes exactly 99.9 rather than the binary
     * expansion of the float.
     */
    constructor(et: EditText, maxVal: Float) : this(et, BigDecimal(maxVal.toString()))
}
