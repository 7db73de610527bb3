/*
 * Keeps an EditText's numeric entry within a BigDecimal range and strips a leading zero. Setting
 * the numeric input type happens at construction. beforeTextChanged saves the current text, and
 * onTextChanged parses the new text and, when the value is rejected, fires the callbacks and puts
 * the saved text back. afterTextChanged then removes a leading zero. The Int and Long constructors
 * convert their bounds to BigDecimal, and the default range is the Int range.
 */
package com.telrera.manban.ui.common.text_watcher

import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.widget.EditText
import java.math.BigDecimal

class IntegerTextWatcher(val et: EditText, var maxVal: BigDecimal = BigDecimal.valueOf(Int.MAX_VALUE.toLong()),
                         var minVal: BigDecimal = BigDecimal.valueOf(Int.MIN_VALUE.toLong()))
    :BaseTextWatcher() {

    /**
     * Called with both bounds on every rejected value, before the more specific callbacks.
     */
    var rangeTip: ((maxVal: BigDecimal, minVal: BigDecimal) -> Unit)? = null

    init {
        et.inputType = getDefInputType()
    }
    /**
     * Filled by beforeTextChanged and written back by onTextChanged when a value is out of range.
     */
    private var strBeforeChange: String? = null

    fun getDefInputType() = InputType.TYPE_CLASS_NUMBER

    // Drops a leading zero unless it is followed by a decimal point
    override fun afterTextChanged(editable: Editable?) {
        val text = editable.toString()
        // A lone "0" is kept; "07" becomes "7", while "0.5" stays.
        if (text.length > 1) {
            val chars = text.toCharArray()
            if (chars[0].toString() == "0") {
                if (chars[1].toString() != ".") {
                    editable?.replace(0, 1, "")
                    setText(et, this, editable.toString())
                    et.setSelection(editable.toString().length)
                }
            }
        }
    }

    override fun beforeTextChanged(csq: CharSequence?, start: Int, count: Int, after: Int) {
        strBeforeChange = csq.toString()
    }

    // Out of range: notify the callbacks and restore the previous text
    override fun onTextChanged(csq: CharSequence?, start: Int, before: Int, count: Int) {
        // Empty text is never parsed, so clearing the field fires no callback.
        if (TextUtils.isEmpty(csq)) {
            return
        }

        val bigDecimal = BigDecimal(csq.toString())
        // A positive value under minVal is kept, for example minVal 10 with text "5"; only a value
        // above maxVal or a non-positive one below minVal is reverted.
        if (bigDecimal.compareTo(maxVal) > 0 || (bigDecimal.compareTo(minVal) < 0 && bigDecimal.signum() <= 0)) {
            rangeTip?.invoke(maxVal,minVal)
            if (bigDecimal.compareTo(maxVal) > 0){
                moreMax?.invoke(bigDecimal,maxVal)
            }
            if (bigDecimal.compareTo(minVal)<0){
                lessMin?.invoke(bigDecimal,minVal)
            }
            setText(et, this, strBeforeChange)
            // Puts the cursor at the end of the restored text.
            et.setSelection(et.text.length)
        }
    }

    constructor(et: EditText, maxVal: Int = Int.MAX_VALUE, minVal: Int = Int.MIN_VALUE) : this(et, BigDecimal.valueOf(maxVal.toLong()), BigDecimal.valueOf(minVal.toLong()))

    constructor(et: EditText, maxVal: Long = Int.MAX_VALUE.toLong(), minVal: Long = Int.MIN_VALUE.toLong(),  rangeTip: ((maxVal: BigDecimal, minVal: BigDecimal) -> Unit)? = null, moreMax:((curValue: BigDecimal, maxVal: BigDecimal) -> Unit)? = null, lessMin:((curValue: BigDecimal, minVal: BigDecimal) -> Unit)? = null
    ) : this(et, BigDecimal.valueOf(maxVal), BigDecimal.valueOf(minVal), rangeTip,moreMax, lessMin)

    constructor(et: EditText, maxVal: BigDecimal = BigDecimal.valueOf(Int.MAX_VALUE.toLong()), minVal: BigDecimal = BigDecimal.valueOf(Int.MIN_VALUE.toLong()), rangeTip: ((maxVal: BigDecimal, minVal: BigDecimal) -> Unit)? = null, moreMax:((curValue: BigDecimal, maxVal: BigDecimal) -> Unit)? = null, lessMin:((curValue: BigDecimal, minVal: BigDecimal) -> Unit)? = null
    ) : this(et, maxVal, minVal) {
        // The primary constructor takes no callbacks, so they are assigned here after delegating
        // to it.
        this.rangeTip = rangeTip
        this.moreMax = moreMax
        this.lessMin = lessMin
    }


}
