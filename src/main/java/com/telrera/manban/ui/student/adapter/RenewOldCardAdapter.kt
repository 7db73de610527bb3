/*
 * Binds each StudentCard into the card-type list row, showing the remaining count, status, card
 * name, category badge and current class. Each view is shown only when its value is non-empty and
 * hidden otherwise. For any non-null card, every path sets the visibility of all five views, so a
 * recycled row never keeps an earlier card's state.
 */
package com.telrera.manban.ui.student.adapter

import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telrera.manban.R
import com.telrera.manban.api.bean.StudentCard
import com.telrera.manban.api.bean.base.CardType

class RenewOldCardAdapter(list: MutableList<StudentCard>?) :
    BaseQuickAdapter<StudentCard, BaseViewHolder>(list) {

    init {
        // The constructor passes only the list, so the row layout is set here.
        mLayoutResId = R.layout.item_lv_theme_card_type
    }

    override fun convert(holder: BaseViewHolder?, card: StudentCard?) {
        if (card == null) {
            return
        }
        // In this holder, setGone with true makes the view visible, so passing the non-empty check
        // hides blank text.
        holder?.setText(R.id.tv_card_remain, card.card_remain)
            ?.setGone(R.id.tv_card_remain, !TextUtils.isEmpty(card.card_remain))
        // 状态显示
        val status = card.statusDesc
        holder?.setText(R.id.tv_card_status, status)
            ?.setGone(R.id.tv_card_status, !TextUtils.isEmpty(status))
        // Without a card type the name and category views are hidden and the class view is set
        // here, since a recycled holder keeps its earlier state.
        if (card.card_type == null) {
            holder?.setGone(R.id.tv_card_name, false)?.setGone(R.id.textView, false)
            // The text is always set with the class prefix, but the view is hidden when the class
            // is empty.
            holder?.setText(R.id.tv_in_progress_class, "所在班：${card.in_progress_class}")
                ?.setGone(R.id.tv_in_progress_class, !TextUtils.isEmpty(card.in_progress_class))
            return
        }
        holder?.setText(R.id.tv_card_name, card.card_type.name)
            ?.setGone(R.id.tv_card_name, !TextUtils.isEmpty(card.card_type.name))
        // category
        CardType.getCategoryEnum(card.card_type.category)?.let { categoryDesc ->
            holder?.setText(R.id.textView, categoryDesc.desc)
                ?.setBackgroundRes(R.id.textView, categoryDesc._twoCornerBgDrawableID)
                ?.setGone(R.id.textView, !TextUtils.isEmpty(categoryDesc.desc))
        } ?: run {
            holder?.setGone(R.id.textView, false)
        }

        // 所在班级
        if (TextUtils.isEmpty(card.in_progress_class)) {
            holder?.setGone(R.id.tv_in_progress_class, false)
        } else {
            holder?.setText(R.id.tv_in_progress_class, "所在班：${card.in_progress_class}")
                ?.setGone(R.id.tv_in_progress_class, true)
        }
    }
}
