/*
 * Restricts an EditText to a decimal number no larger than maxValue with at most one decimal
 * digit. Every constructor sets the field's input type to decimal numbers. beforeTextChanged keeps
 * the previous text so onTextChanged can put it back when a value exceeds the maximum, and
 * afterTextChanged strips a leading zero before a digit. Unlike NumberWatcher it has no lower
 * bound and no callbacks.
 */
package com.telrera.manban.ui.common.text_watcher

import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.widget.EditText

class ScoreTextWatcher : BaseTextWatcher {
    /**
     * //默认输入类型
     */
    val defInputType:Int = InputType.TYPE_CLASS_NUMBER or
            InputType.TYPE_NUMBER_FLAG_DECIMAL

    //修改前的值
    private var strBeforeChange: String? = null

    /**
     * With no maximum given, the limit is Int.MAX_VALUE, so only very large values are rejected.
     */
    private var maxValue :Double= Int.MAX_VALUE.toDouble()
    private val editText:EditText
    constructor(editText: EditText) {
        this.editText = editText
        //默认输入类型 限制范围 小数点
        editText.inputType = defInputType
    }

    constructor(et:EditText,maxValue:Double?){
        this.editText = et
        // A null maxValue keeps the Int.MAX_VALUE default.
        if (maxValue!=null) {
            this.maxValue = maxValue
        }
        //默认输入类型 限制范围 小数点
        editText.inputType = defInputType
    }
    constructor(editText: EditText, maxValue:Double ){
        this.editText = editText
        this.maxValue = maxValue
        //默认输入类型 限制范围 小数点
        editText.inputType = defInputType
    }

    override fun afterTextChanged(editable: Editable?) {
        val text = editable.toString()
        //0.5的情况需要处理
        if (text.length > 1 && (text.toCharArray())?.get(0).toString() == "0") {
            if ((text.toCharArray())?.get(1).toString() != ".") {
                editable?.replace(0, 1, "")
                setText(editText, this, editable.toString())
                editText.setSelection(editable.toString().length)
            }
        }
    }

    override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {
        // A null sequence leaves the earlier saved text in place.
        if (sequence != null) {
            strBeforeChange = sequence.toString()
        }
    }

    override fun onTextChanged(sequence: CharSequence, start: Int, before: Int, count: Int) {
        if(TextUtils.isEmpty(sequence)){
            return
        }
        var text = sequence.toString()
        val indexDot = text.indexOf('.')

        //包含小数点
        if (indexDot != -1) {
            if (indexDot == 0) {
                //第一位是小数点的情况下拼接0.
                text = "0$sequence"
                setText(editText, this, text)
                editText.setSelection(editText.text.length)
            } else {
                // The maximum is checked on the full text before truncation, so with maxValue 10
                // "10.05" is rejected and restored even though it would truncate to "10.0".
                if (text.toDouble() > maxValue) {
                    //若输入超过最大范围，则设为原来的数值
                    setText(editText, this, strBeforeChange)
                    editText.setSelection(editText.text.length)
                }else{
                    if((text.length-1)-indexDot>1){
                        // Cuts to one decimal place, e.g. "3.25" becomes "3.2".
                        text = text.substring(0,indexDot+2)
                        setText(editText, this, text)
                        editText.setSelection(editText.text.length)
                    }
                }
            }
        } else {
            val value = text.toDouble()
            // Zero written with several digits, such as "00", collapses to "0"; this check runs
            // before the maximum check.
            if (value == 0.0 && text.length > 1) {
                //如果第一位是0，则去掉第一个0
                setText(editText, this, "0")
                editText.setSelection(editText.text.length)
            } else if (value > maxValue) {
                //若输入超过最大范围，则设为原来的数值
                setText(editText, this, strBeforeChange)
                editText.setSelection(editText.text.length)
            }
        }
    }
}
