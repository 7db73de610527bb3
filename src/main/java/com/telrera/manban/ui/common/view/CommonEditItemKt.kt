/*
 * A table row that inflates a layout with a left label column (optional icon, main text and
 * secondary text) and a right editable field with an optional trailing icon. The constructor
 * inflates the layout, binds the child views, installs a touch handler on the field, and only then
 * applies the XML attributes, because attribute handling reads and writes those bound views. The
 * attributes set the column weights, texts, drawables and visibility, plus an input mode that
 * either attaches a formatting text watcher or sets the keyboard input type. Public setters later
 * change the hint, text, value range, left label and right image.
 */
package com.telrera.manban.ui.common.view

import android.content.Context
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TableRow
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.telrera.manban.R
import com.telrera.manban.ext.utils.image.ImageLoader2
import com.telrera.manban.ui.common.inputfilter.ValueRangeInputFilter
import com.telrera.manban.ui.common.text_watcher.ClassHourTextWatcher
import com.telrera.manban.ui.common.text_watcher.DayTextWatcher
import com.telrera.manban.ui.common.text_watcher.PriceTextWatcher

class CommonEditItemKt : TableRow {
    /**
     * Sentinel default for attribute lookups. A resource id equal to it means the attribute was
     * absent, so the matching step is skipped or the view is hidden.
     */
    private val resDefVal = -1
    val linearLayout: LinearLayout
    val llLeft: LinearLayout
    val ivLeftIcon: AppCompatImageView
    val tvLeft: TextView
    val tvLeftBottom: TextView
    val etRight: EditText
    val ivRight: ImageView

    /**
     * Reads every styleable value into locals before recycle(), so no lookup touches the typed
     * array after it is released. The view fields must already be bound when this runs.
     */
    private fun obtainAttrs(context: Context, attrs: AttributeSet?) {
        context.obtainStyledAttributes(attrs, R.styleable.CommonEditItemKt).apply {
            val leftIconResId = getResourceId(3, resDefVal)
            val rightIconResId = getResourceId(4, resDefVal)
            val rightText = getString(1)
            val rightHint = getString(2)
            val leftText = getString(12)
            val leftBottomText = getString(10)
            val leftBottomTextColor = getColor(11, resDefVal)
            val rightDrawable = getResourceId(6, resDefVal)
            val backGroundId = getResourceId(9, resDefVal)
            val maxLines = getInt(7, 3)
            val inputType = getInt(0, resDefVal)
            // With the defaults, left 40 and right 60 against a weight sum of 100 give the label
            // column 40% and the field 60% of the row width. The weights take effect only when the
            // children carry LinearLayout params.
            val leftWeight = getFloat(5, 40f)
            val rightWeight = getFloat(8, 60f)
            val elementWeight = getFloat(13, 100f)
            recycle()
            linearLayout.weightSum = elementWeight
            val lp = llLeft.layoutParams
            if (lp is LinearLayout.LayoutParams) {
                lp.weight = leftWeight
            }
            val rp = etRight.layoutParams
            if (rp is LinearLayout.LayoutParams) {
                rp.weight = rightWeight
            }
            if (backGroundId != resDefVal) {
                linearLayout.setBackgroundResource(backGroundId)
            }
            tvLeft.text = leftText
            // A null or empty secondary text hides that view entirely, and its color is applied
            // only when the view is shown.
            if (TextUtils.isEmpty(leftBottomText)) {
                tvLeftBottom.visibility = View.GONE
            } else {
                tvLeftBottom.text = leftBottomText
                tvLeftBottom.visibility = View.VISIBLE
                tvLeftBottom.setTextColor(leftBottomTextColor)
            }
            etRight.setText(rightText)
            etRight.hint = rightHint
            etRight.maxLines = maxLines
            // Only a value of exactly 1 switches the field to single-line mode. Other values just
            // cap the line count, with 3 as the default.
            if (maxLines == 1) {
                etRight.setSingleLine(true)
            }
            // When no drawable attribute is given, all compound drawables are cleared, which also
            // removes any drawable set in the layout.
            if (rightDrawable == resDefVal) {
                etRight.setCompoundDrawables(null, null, null, null)
            } else {
                val drawable = context.resources.getDrawable(rightDrawable)
                /// 这一步必须要做,否则不会显示.
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                etRight.setCompoundDrawables(null, null, drawable, null)
            }
            if (leftIconResId != resDefVal) {
                ivLeftIcon.setImageResource(leftIconResId)
                ivLeftIcon.visibility = View.VISIBLE
            } else ivLeftIcon.visibility = View.GONE
            if (rightIconResId != resDefVal) {
                ivRight.setImageResource(rightIconResId)
                ivRight.visibility = View.VISIBLE
            } else ivRight.visibility = View.GONE
            // Codes 1 to 3 add a formatting watcher bound to the field and keep the layout's input
            // type. Codes 4 to 6 only change the input type. Any other value, including the absent
            // default, leaves the field unchanged.
            when (inputType) {
                1 -> {
                    etRight.addTextChangedListener(ClassHourTextWatcher(etRight))
                }
                2 -> {
                    etRight.addTextChangedListener(PriceTextWatcher(etRight))
                }
                3 -> {
                    etRight.addTextChangedListener(DayTextWatcher(etRight))
                }
                4 -> etRight.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                5 -> etRight.inputType = InputType.TYPE_CLASS_PHONE

                6 -> etRight.inputType = InputType.TYPE_CLASS_NUMBER
            }
        }
    }

    var rightEditHint: String?
        get() = etRight.hint.toString()
        set(hint) {
            etRight.hint = hint
        }

    /**
     * Replaces the whole filter array with one range filter, so any filters set earlier, such as a
     * length limit from the layout, are dropped.
     */
    fun setEditRange(min: Int, max: Int) {
        val inputFilters = arrayOf<InputFilter>(ValueRangeInputFilter(min, max))
        etRight.filters = inputFilters
    }

    var rightText: String?
        get() = etRight.text.toString()
        set(text) {
            etRight.setText(text)
        }

    /**
     * A null or empty url hides the right icon. Otherwise the icon is shown and loading is handed
     * to the image loader.
     */
    fun setImageUrl(url: String?) {
        if (!TextUtils.isEmpty(url)) {
            ivRight.visibility = View.VISIBLE
            ImageLoader2.loadAvatarSmall(ivRight, url)
        } else {
            ivRight.visibility = View.GONE
        }
    }

    fun setIvLeftOnClick(l: OnClickListener?) {
        ivLeftIcon.setOnClickListener(l)
    }

    fun setLeftText(text: String?) {
        tvLeft.text = text
    }

    /**
     * Clears the trailing drawable, matching the result of leaving the drawable attribute out.
     */
    fun setNoArrow() {
        etRight.setCompoundDrawables(null, null, null, null)
    }

    /**
     * Every val field is assigned here before obtainAttrs runs, since that method dereferences
     * them.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.item_custom_edit_item_by_table_row, this)
        linearLayout = findViewById(R.id.linearLayout)
        llLeft = findViewById(R.id.llLeft)
        ivLeftIcon = findViewById(R.id.iv_left_src)
        tvLeft = findViewById(R.id.tv_left_text)
        tvLeftBottom = findViewById(R.id.tv_left_bottom_text)
        etRight = findViewById(R.id.et_right)
        ivRight = findViewById(R.id.iv_right)
        // While the field has focus, the parent is asked not to intercept touches, so the field
        // can scroll its own text inside a scrolling container. For masked action 8, interception
        // is allowed again and the event is consumed. Returning false in all other cases lets the
        // EditText handle the event normally.
        etRight.setOnTouchListener { v, event ->
            if (etRight.hasFocus()) {
                v!!.parent.requestDisallowInterceptTouchEvent(true)
                when (event!!.action and 255) {
                    8 -> {
                        v.parent.requestDisallowInterceptTouchEvent(false)
                        return@setOnTouchListener true
                    }
                }
            }
            false
        }
        obtainAttrs(context, attrs)
    }
}
