/*
 * Binds one selectable sundry row: title, an optional spec description, a unit price line and,
 * when stock tracking is on, a styled stock line that can carry a pending-pickup count. Items
 * without sundry_attributes show inline add and reduce controls driven by item.count. Items with
 * attributes hide those controls and show a spec picker whose badge sums the quantities in
 * selectSundryInstanceMap. Clicks on the add, reduce and spec-picker views go to the adapter's
 * child-click listener, where the hosting screen can change the Sundry data and refresh the row.
 */
package com.telrera.manban.ui.student.adapter

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telrera.manban.R
import com.telrera.manban.api.bean.Sundry
import com.telrera.manban.ext.event.QuickAdapterUtil

import q.rorbin.badgeview.QBadgeView

/**
 * 日用品 选择adapter
 */
class SundrySelectAdapter(data: MutableList<Sundry>?,
                          @LayoutRes layoutResId: Int = R.layout.item_lv_activity_sundry_select
) : BaseQuickAdapter<Sundry, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: Sundry?) {
        item ?: return
        // The holder is kept out of RecyclerView's reuse pool, so a view bound for one item is not
        // later rebound for another.
        helper.setIsRecyclable(false)
        QuickAdapterUtil.setTextOrGone(helper, R.id.tvSundryTitle, item.title)

        QuickAdapterUtil.setTextOrGone(helper, R.id.tvAttribute, item.specs_desc, !item.specs_desc.isNullOrEmpty())
        QuickAdapterUtil.setTextOrVisible(helper, R.id.tvUnitAmount, "${item.unit_amount?.toPriceFormatStrFromCent2Yuan()}元/${item.unit}")


        if (item.stock == true) {//已开启库存管理
            val stockSb = SpannableStringBuilder()
            // A null stock_count leaves the builder empty; a negative count is drawn red, and zero
            // or more is drawn grey, all at 13sp.
            item.stock_count?.let { stock_count ->
                stockSb.append("库存${stock_count}${item.unit}")
                stockSb.setSpan(AbsoluteSizeSpan(13, true), 0, stockSb.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                if (stock_count < 0) {
                    stockSb.setSpan(ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.colorThemeRed)), 0, stockSb.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                } else {
                    stockSb.setSpan(ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color8b8b8b)), 0, stockSb.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
            item.wait_received_count?.let { wait_received_count ->
                if (wait_received_count > 0) {
                    val start = stockSb.length
                    stockSb.append("(待领取${wait_received_count})")
                    // The size span is reapplied over the whole text so the appended part is 13sp
                    // too, while the orange colour starts at start; e.g. stock 5 of unit 个 with 2
                    // waiting gives 库存5个(待领取2), grey over the first four characters and orange
                    // over the rest.
                    stockSb.setSpan(AbsoluteSizeSpan(13, true), 0, stockSb.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    stockSb.setSpan(ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.colorThemeOrange)), start, stockSb.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }

            }
            QuickAdapterUtil.setTextOrGone(helper, R.id.tvStockCount, stockSb)
        }

        if (item.sundry_attributes.isNullOrEmpty()) {//没有规格
            helper.setGone(R.id.id_7f0a05d6, true)
                    .setGone(R.id.clSundrySelectSpecificationGroup, false)

            // holder stays null unless count is non-null, which tells the next check to hide the
            // reduce button and the number; a count of 0 still shows them with the text 0.
            var holder: BaseViewHolder? = null

            item.count?.let { count ->//已选数量
                helper.setGone(R.id.imgBtnReduce, true).setGone(R.id.tvSundryNum, true)
                holder = helper.setText(R.id.tvSundryNum, "$count")
            }

            if (holder == null) {//默认数量为0
                helper.setGone(R.id.imgBtnReduce, false).setGone(R.id.tvSundryNum, false)
            }

        } else {//有规格
            helper.setGone(R.id.id_7f0a05d6, false)
                    .setGone(R.id.clSundrySelectSpecificationGroup, true)

            var count = 0

            // The badge shows the total across all selected specs, e.g. values 2 and 1 give a
            // badge of 3.
            item.selectSundryInstanceMap.values.forEach {
                count += it
            }

            //设置badge
            val badgeView = helper.getView<TextView>(R.id.tvSelectSpecificationPlaceHolder)
            // A new badge is created and bound to the placeholder on every bind.
            val badge = QBadgeView(mContext).bindTarget(badgeView)
            badge.setGravityOffset(6F, 12F, true)
            badge.setBadgeGravity(Gravity.END or Gravity.TOP)
            badge.setBadgeTextSize(8f, true)
            badge.setShowShadow(false)
            val llBadgeGroup = helper.getView<LinearLayout>(R.id.llBadgeGroup)

            if (count > 0) {
                llBadgeGroup.visibility = View.VISIBLE
                badge.setBadgeNumber(count)
            } else {
                // INVISIBLE rather than GONE keeps the badge group's space in the layout.
                llBadgeGroup.visibility = View.INVISIBLE
                badge.setBadgeNumber(0)
            }
        }



        helper.addOnClickListener(R.id.imgBtnAdd,//加号
                R.id.imgBtnReduce,//减号
                R.id.tvSelectSpecification)//选择规格
    }
}
