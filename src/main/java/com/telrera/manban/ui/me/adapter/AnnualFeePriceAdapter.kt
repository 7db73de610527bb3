/*
 * Builds each row of an edition price list. Each row shows the edition name and, when the edition
 * has a nonzero minimum price, a price line in several text sizes. Each row also carries the
 * selected state and a tip whose visibility follows defSel. The adapter loads the number font from
 * assets the first time a row is bound and keeps it in tf for every later row.
 */
package com.telrera.manban.ui.me.adapter

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.widget.FrameLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telrera.manban.R
import com.telrera.manban.api.bean.base.Edition

class AnnualFeePriceAdapter(data: MutableList<Edition>?) : BaseQuickAdapter<Edition, BaseViewHolder>(data) {

    init {
        mLayoutResId = R.layout.item_lv_price_detail
    }

    /**
     * Null until the first convert call, then kept for the life of this adapter, so the asset is
     * read only once.
     */
    var tf: Typeface? = null

    override fun convert(helper: BaseViewHolder, edition: Edition?) {

        if (tf == null) {
            tf = Typeface.createFromAsset(mContext.assets, "fonts/dincondensed_bold.ttf")
        }

        val spannableStringBuilder = SpannableStringBuilder()
        spannableStringBuilder.append(edition?.name ?: "")

        // The size span is skipped for an empty name, because a span from 0 to 0 would cover no
        // text.
        if (spannableStringBuilder.isNotEmpty()) {
            spannableStringBuilder.setSpan(AbsoluteSizeSpan(16, true), 0, spannableStringBuilder.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        }

        // If min_price is null or converts to 0, the row shows only the name. For example, name
        // "Pro" with min_price 199 gives "Pro", a line break, then "￥199起".
        val minPrice = edition?.min_price?.toInt()
        if (minPrice != null && minPrice != 0) {
            spannableStringBuilder.append("\n")

            spannableStringBuilder.append("￥")
            // The range from length - 1 to length covers only the single "￥" character that was
            // just appended.
            spannableStringBuilder.setSpan(AbsoluteSizeSpan(15, true), spannableStringBuilder.length - 1, spannableStringBuilder.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)

            val priceStart = spannableStringBuilder.length

            spannableStringBuilder.append(minPrice.toString())

            spannableStringBuilder.setSpan(AbsoluteSizeSpan(20, true), priceStart, spannableStringBuilder.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            tf?.let {
                spannableStringBuilder.setSpan(StyleSpan(it.style), priceStart, spannableStringBuilder.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            }
            spannableStringBuilder.setSpan(StyleSpan(Typeface.BOLD), priceStart, spannableStringBuilder.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)

            spannableStringBuilder.append("起")
            spannableStringBuilder.setSpan(AbsoluteSizeSpan(11, true), spannableStringBuilder.length - 1, spannableStringBuilder.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        }

        helper.getView<TextView>(R.id.tvDetail).text = spannableStringBuilder
        // The container and the text view both get the same selected flag, and null is treated as
        // not selected.
        helper.getView<FrameLayout>(R.id.radioBtnYear).isSelected = edition?.selected ?: false
        helper.getView<TextView>(R.id.tvDetail).isSelected = edition?.selected ?: false

        helper.setGone(R.id.tvCurTip, edition?.defSel ?: false)
    }


}
