/*
 * Binds one row of the sundry management list: title, an optional spec description, unit price and
 * a note line. When stock tracking is on, it adds a 14sp stock line coloured red for negative
 * counts and grey otherwise. The class is open, so subclasses can pass another layout through
 * layoutResId or override convert.
 */
package com.telrera.manban.ui.student.adapter

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telrera.manban.R
import com.telrera.manban.api.bean.Sundry
import com.telrera.manban.ext.event.QuickAdapterUtil

/**
 * 日用品管理 adapter
 */
open class SundrySettingAdapter(data: MutableList<Sundry>?,
                                @LayoutRes layoutResId:Int = R.layout.item_lv_activity_sundry_setting
) : BaseQuickAdapter<Sundry, BaseViewHolder>(layoutResId,data) {

    override fun convert(helper:BaseViewHolder, item:Sundry?) {
        item?: return
        // Keeps the holder out of RecyclerView's reuse pool.
        helper.setIsRecyclable(false)
        QuickAdapterUtil.setTextOrGone(helper,R.id.tvSundryTitle,item.title)

        QuickAdapterUtil.setTextOrGone(helper,R.id.tvAttribute,item.specs_desc,!item.specs_desc.isNullOrEmpty())
        QuickAdapterUtil.setTextOrVisible(helper,R.id.tvUnitAmount,"${item.unit_amount?.toPriceFormatStrFromCent2Yuan()}元/${item.unit}")

        helper.getView<TextView>(R.id.tvNote).apply {
            // Only a non-empty note is shown; a null or empty note hides the view with INVISIBLE
            // so the row keeps its height, and the previous text is not cleared.
            item.note?.let {
                if (it.isNotEmpty()){
                    text = it
                    visibility = View.VISIBLE
                }else {
                    visibility = View.INVISIBLE
                }
            }?:kotlin.run {
                visibility = View.INVISIBLE
            }
        }


        if (item.stock == true) {//已开启库存管理
            val stockSb = SpannableStringBuilder()
            // When stock_count is null nothing is appended and an empty builder is passed on.
            item.stock_count?.let { stock_count ->
                stockSb.append("库存${stock_count}${item.unit}")
                stockSb.setSpan(AbsoluteSizeSpan(14, true), 0, stockSb.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                if (stock_count < 0) {
                    stockSb.setSpan(ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.colorThemeRed)), 0, stockSb.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                } else {
                    stockSb.setSpan(ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color8b8b8b)), 0, stockSb.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
            QuickAdapterUtil.setTextOrGone(helper, R.id.tvStockCount, stockSb)
        }

    }
}
