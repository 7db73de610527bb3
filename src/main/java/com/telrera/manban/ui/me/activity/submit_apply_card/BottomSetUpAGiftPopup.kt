/*
 * Bottom sheet with a single number box for a gift amount. It reuses the list popup layout with
 * the list hidden and takes the unit in its title from category. The confirmed amount is wrapped
 * in FormatBigDecimal and sent, together with category, to the callback set by setItemOnClick.
 * Without a callback, confirm only closes the popup.
 */
package com.telrera.manban.ui.me.activity.submit_apply_card

import android.annotation.SuppressLint
import android.content.Context
import android.text.InputType
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.telrera.manban.R
import com.telrera.manban.api.bean.base.FormatBigDecimal
import com.telrera.manban.ext.utils.ToastUtils2
import com.telrera.manban.ui.common.dialog.BottomPopupView
import java.math.BigDecimal

/**
 * [赠送数量]弹窗: the gift amount for the card's category (days, class hours or yuan), starting
 * from the current amount. The click gives the category back with the amount.
 */
@SuppressLint("ViewConstructor")
class BottomSetUpAGiftPopup(
    context: Context,
    private val category: String?,
    private val freeCount: BigDecimal?
) : BottomPopupView(context) {
    private var itemOnClick: ((BottomSetUpAGiftPopup, String?, FormatBigDecimal) -> Unit)? = null

    fun setItemOnClick(click: (BottomSetUpAGiftPopup, String?, FormatBigDecimal) -> Unit) {
        itemOnClick = click
    }

    override fun onCreate() {
        super.onCreate()
        // Any category other than duration or fee, null included, is counted in class hours.
        val unit = when (category) {
            "duration" -> "天"
            "fee" -> "元"
            else -> "课时"
        }
        findViewById<TextView>(R.id.tvTitle).text = "赠送数量($unit)"
        findViewById<AppCompatImageView>(R.id.ivClose).setOnClickListener { toggle() }
        findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
        val et = findViewById<EditText>(R.id.et_search).apply {
            inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
            hint = "请输入赠送数量"
            // A null or zero count leaves the box empty so the hint shows. A nonzero value is
            // shown without trailing zeros: 5.00 appears as 5.
            if (freeCount != null && freeCount.signum() != 0) setText(freeCount.stripTrailingZeros().toPlainString())
        }
        findViewById<TextView>(R.id.tvBtnBottom).run {
            text = "确定"
            setOnClickListener {
                val input = et.text.toString().trim()
                // An empty box means zero, so clearing it confirms a gift of 0. Text that does not
                // parse, or a negative number, shows a toast and keeps the popup open.
                val value = if (input.isEmpty()) BigDecimal.ZERO else input.toBigDecimalOrNull()
                if (value == null || value.signum() < 0) {
                    ToastUtils2.showToastMessage("请输入赠送数量")
                } else {
                    // category goes back unchanged, so the caller can tell which unit the amount
                    // is in.
                    itemOnClick?.invoke(this@BottomSetUpAGiftPopup, category, FormatBigDecimal(value))
                    toggle()
                }
            }
        }
    }

    override fun getImplLayoutId(): Int = R.layout.layout_bottom_sel_teacher_popup
}
