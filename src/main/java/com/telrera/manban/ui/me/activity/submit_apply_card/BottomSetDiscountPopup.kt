/*
 * Bottom sheet for choosing one StudentOrder.DiscountWay from a list and typing its value, then
 * checking the value and passing the result to the callback set by setItemOnClick. The field
 * checked is the shared state: the adapter draws the tick from it, a row click changes it,
 * refreshInput reads it to set up the input box, and the confirm button reads it to decide what to
 * check and send. The input box is hidden while NoWay is ticked. If setItemOnClick was never
 * called, confirm still closes the popup but the result goes nowhere.
 */
package com.telrera.manban.ui.me.activity.submit_apply_card

import android.annotation.SuppressLint
import android.content.Context
import android.text.InputType
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telrera.manban.R
import com.telrera.manban.api.body.student_order.StudentOrder
import com.telrera.manban.ext.utils.ToastUtils2
import com.telrera.manban.ui.common.dialog.BottomPopupView

/**
 * [设置优惠]弹窗: picks the discount way (none, cut, percent) and its value. The click gives the
 * way's key (null for none) and the typed value.
 */
@SuppressLint("ViewConstructor")
class BottomSetDiscountPopup(
    context: Context,
    way: String?,
    private val discountValue: String?,
    private val originalPrice: Double?
) : BottomPopupView(context) {
    private val ways = StudentOrder.DiscountWay.values().toMutableList()
    /**
     * The way passed in is matched against each entry's way text, which is the same text the rows
     * show. An unknown or null way falls back to NoWay, so the popup opens with NoWay ticked and
     * the input box hidden.
     */
    private var checked: StudentOrder.DiscountWay =
        ways.firstOrNull { it.way == way } ?: StudentOrder.DiscountWay.NoWay
    private var itemOnClick: ((BottomSetDiscountPopup, String?, String?) -> Unit)? = null

    fun setItemOnClick(click: (BottomSetDiscountPopup, String?, String?) -> Unit) {
        itemOnClick = click
    }

    private val adapter by lazy {
        object : BaseQuickAdapter<StudentOrder.DiscountWay, BaseViewHolder>(R.layout.item_lv_sel_class, ways) {
            override fun convert(helper: BaseViewHolder, item: StudentOrder.DiscountWay?) {
                if (item == null) return
                helper.setText(R.id.tv_top, item.way)
                // Every bind compares the row with checked, so after a change all rows must be
                // rebound to clear the old tick. That is why the click listener calls
                // notifyDataSetChanged rather than refreshing one row.
                helper.getView<CheckBox>(R.id.cb_check)?.isChecked = item == checked
            }
        }.apply {
            setOnItemClickListener { adapter, _, position ->
                if (position < 0 || position >= ways.size) return@setOnItemClickListener
                checked = ways[position]
                adapter.notifyDataSetChanged()
                // The box is shown or hidden for the new way and its hint is swapped. Text already
                // typed stays in the box.
                refreshInput()
            }
        }
    }

    /**
     * Reads checked, so call it after checked changes. onCreate also calls it once to set up the
     * box for the starting way.
     */
    private fun refreshInput() {
        findViewById<EditText>(R.id.et_search).run {
            visibility = if (checked == StudentOrder.DiscountWay.NoWay) View.GONE else View.VISIBLE
            hint = checked.hint
        }
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<TextView>(R.id.tvTitle).text = "设置优惠"
        findViewById<AppCompatImageView>(R.id.ivClose).setOnClickListener { toggle() }
        findViewById<EditText>(R.id.et_search).run {
            // Digits and a decimal point, without the signed flag. The prefilled discountValue is
            // not checked until confirm.
            inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
            setText(discountValue)
        }
        findViewById<RecyclerView>(R.id.recyclerView).run {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            adapter = this@BottomSetDiscountPopup.adapter
        }
        refreshInput()
        findViewById<TextView>(R.id.tvBtnBottom).run {
            text = "确定"
            setOnClickListener {
                // NoWay skips the box entirely: any text left in it is ignored, and both values
                // sent are null.
                if (checked == StudentOrder.DiscountWay.NoWay) {
                    itemOnClick?.invoke(this@BottomSetDiscountPopup, null, null)
                    toggle()
                    return@setOnClickListener
                }
                val input = findViewById<EditText>(R.id.et_search).text.toString().trim()
                // Text such as "" or "." gives null, and the way's hint is then shown as the error
                // toast.
                val value = input.toBigDecimalOrNull()
                when {
                    value == null || value.signum() < 0 -> ToastUtils2.showToastMessage(checked.hint)
                    // A percent discount is out of 100; a cut may not pass the original price.
                    checked == StudentOrder.DiscountWay.Percent && value > 100.toBigDecimal() ->
                        ToastUtils2.showToastMessage("折扣不能大于100")
                    // originalPrice goes through toString, so the Double is compared by its
                    // decimal text: 99.9 stays 99.9 rather than its long binary expansion. With no
                    // original price, any cut of zero or more passes.
                    checked == StudentOrder.DiscountWay.Cut && originalPrice != null &&
                            value > originalPrice.toString().toBigDecimal() ->
                        ToastUtils2.showToastMessage("优惠金额不能大于原价")
                    else -> {
                        // The callback gets the trimmed text, not the parsed number, so "05" or
                        // "5." are sent as typed.
                        itemOnClick?.invoke(this@BottomSetDiscountPopup, checked.key, input)
                        toggle()
                    }
                }
            }
        }
    }

    /**
     * Reuses the teacher-picker layout for its title, close icon, list, input box and bottom
     * button.
     */
    override fun getImplLayoutId(): Int = R.layout.layout_bottom_sel_teacher_popup
}
