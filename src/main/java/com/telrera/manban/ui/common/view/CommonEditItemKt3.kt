/*
 * A table row that inflates a label on the left and an editable field on the right, then
 * configures both from the CommonEditItemKt styleable attributes. The views are looked up in init
 * before obtainAttrs runs, because every attribute is applied directly to them. The background,
 * weight, text, hint, line limit, trailing drawable and input behaviour are all set once at
 * construction. After that, callers change the row only through the text properties and the two
 * setters.
 */
package com.telrera.manban.ui.common.view

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TableRow
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.telrera.manban.R
import com.telrera.manban.ui.common.text_watcher.ClassHourTextWatcher
import com.telrera.manban.ui.common.text_watcher.DayTextWatcher
import com.telrera.manban.ui.common.text_watcher.PriceTextWatcher

class CommonEditItemKt3(context: Context, attrs: AttributeSet?) : TableRow(context, attrs) {
    val constraintLayout: ConstraintLayout
    val tvLeft: TextView
    val etRight: EditText

    /**
     * Sentinel used as the default for resource and input-type lookups, so an absent attribute is
     * recognised by comparing against it.
     */
    private val resDefVal = -1

    /**
     * The getter reads the EditText live, so it returns an empty string rather than null when the
     * field is blank.
     */
    var rightText: String?
        get() = etRight.text.toString()
        set(value) {
            etRight.setText(value)
        }

    var rightEditHint: String?
        get() = etRight.hint?.toString()
        set(value) {
            etRight.hint = value
        }

    init {
        LayoutInflater.from(context).inflate(R.layout.item_custom_edit_item_by_table_row3, this)

        constraintLayout = findViewById(R.id.constraintLayout)
        tvLeft = findViewById(R.id.tv_left_text)
        etRight = findViewById(R.id.et_right)

        // While the field has focus, the parent is asked not to intercept, so drags scroll the
        // field's own text instead of the enclosing container. Returning false lets the EditText
        // still handle the event normally.
        etRight.setOnTouchListener { v, event ->
            if (etRight.hasFocus()) {
                v.parent.requestDisallowInterceptTouchEvent(true)
                // Masking strips the pointer-index bits, so only the bare action is compared.
                when (event.action and MotionEvent.ACTION_MASK) {
                    MotionEvent.ACTION_SCROLL -> {
                        v.parent.requestDisallowInterceptTouchEvent(false)
                        return@setOnTouchListener true
                    }
                }
            }
            false
        }

        obtainAttrs(context, attrs)
    }

    private fun obtainAttrs(context: Context, attrs: AttributeSet?) {
        // Values are read by index, so these indices must stay in step with the styleable's
        // attribute order.
        val ta = context.obtainStyledAttributes(attrs, R.styleable.CommonEditItemKt)

        val bgRes = ta.getResourceId(9, resDefVal)
        val weight = ta.getFloat(8, 75f)
        val leftText = ta.getString(12)
        val rightText = ta.getString(1)
        val rightHint = ta.getString(2)
        val rightImageResource = ta.getResourceId(6, resDefVal)
        // With no attribute the field allows 3 lines. A value of 1 also makes it single-line, so
        // text scrolls horizontally instead of wrapping.
        val rightMaxLines = ta.getInt(7, 3)
        val rightInputType = ta.getInt(0, resDefVal)
        ta.recycle()


        /* 此处有坑  强转后 id白调了  正在的id是 LinearLayout.LayoutParams*/
        (etRight.layoutParams as? LinearLayout.LayoutParams)?.run {
            this.weight = weight
        }


        if (bgRes != resDefVal)
            constraintLayout.setBackgroundResource(bgRes)

        tvLeft.text = leftText
        etRight.setText(rightText)

        etRight.hint = rightHint

        etRight.maxLines = rightMaxLines
        if (rightMaxLines == 1) {
            etRight.isSingleLine = true
        }

        // setCompoundDrawables draws nothing unless the drawable has bounds, hence the explicit
        // bounds taken from its minimum size.
        if (rightImageResource == resDefVal) {
            etRight.setCompoundDrawables(null, null, null, null)
        } else {
            val drawable = context.resources.getDrawable(rightImageResource)
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            etRight.setCompoundDrawables(null, null, drawable, null)
        }

        // 右边框输入类型
        when (rightInputType) {
            // 课时 2
            1 -> etRight.addTextChangedListener(ClassHourTextWatcher(etRight))
            // 课程价格
            2 -> etRight.addTextChangedListener(PriceTextWatcher(etRight))
            // 日期 1.01
            3 -> etRight.addTextChangedListener(DayTextWatcher(etRight))
            // 邮箱
            4 -> etRight.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS

            // 电话
            5 -> etRight.inputType = InputType.TYPE_CLASS_PHONE

            //只有数字
            6 -> etRight.inputType = InputType.TYPE_CLASS_NUMBER
        }
    }


    fun setLeftText(text: String?) {
        tvLeft.text = text
    }

    /**
     * This clears every compound drawable, including one set from the image attribute.
     */
    fun setNoArrow() {
        etRight.setCompoundDrawables(null, null, null, null)
    }

}
