/*
 * Binds the card-type picker's rows by item type. The init block maps each type constant to a
 * layout, and convert fills headers, renewable student cards and purchasable card types. Divider
 * and empty rows get no binding and show their layouts as inflated. A header's search icon depends
 * on the row after it in data, so the order in which the caller lays out sections matters.
 */
package com.telrera.manban.ui.me.adapter

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telrera.manban.R
import com.telrera.manban.api.bean.base.CardType

/**
 * The card-type picker list: a "renew" section of the student's cards and a "new card" section of
 * card types, each under an expandable header, with dividers between rows.
 */
class SelCardTypeForReportAdapter2(data: MutableList<SelCardTypeForReportEntry2>?) :
    BaseMultiItemQuickAdapter<SelCardTypeForReportEntry2, BaseViewHolder>(data) {

    /**
     * These item types are shared with SelCardTypeForReportEntry2's constructors, and each needs a
     * matching addItemType call in init.
     */
    companion object {
        const val itemHeader = 0
        const val itemRenewCard = 1
        const val itemNewCard = 2
        /**
         * The renew and new-card dividers inflate the same layout but stay distinct by type.
         */
        const val itemRenewDivider = 3
        const val itemNewDivider = 4
        const val itemTransparentDivider = 5
        /**
         * The header check in convert treats this row like a card type when deciding whether to
         * show search.
         */
        const val itemNewCardEmptyView = 6
    }

    /**
     * Maps each item type to its row layout; a new type needs an entry here.
     */
    init {
        addItemType(itemHeader, R.layout.item_lv_sel_card_type_for_report_header)
        addItemType(itemRenewCard, R.layout.item_lv_sel_renew_card_type_for_report_sel)
        addItemType(itemNewCard, R.layout.item_lv_sel_new_card_type_for_report)
        addItemType(itemRenewDivider, R.layout.item_lv_divider_e5e5e5_h1dp_hor_padding20dp)
        addItemType(itemNewDivider, R.layout.item_lv_divider_e5e5e5_h1dp_hor_padding20dp)
        addItemType(itemTransparentDivider, R.layout.item_lv_activity_leads_detail_divider_space_12dp)
        addItemType(itemNewCardEmptyView, R.layout.item_lv_sel_card_type_for_report_empty)
    }

    /**
     * Types without a branch here (the dividers and the empty view) are left as inflated.
     */
    override fun convert(helper: BaseViewHolder, item: SelCardTypeForReportEntry2?) {
        if (item == null) return
        when (item.itemType) {
            itemHeader -> {
                // Only the new-card section can be searched: its header is followed by a card type
                // or by the empty view.
                val next = data.getOrNull(helper.adapterPosition - headerLayoutCount + 1)?.itemType
                // adapterPosition counts the adapter's header views, so headerLayoutCount is
                // subtracted to index data. With one header view, a section header at adapter
                // position 3 is data[2] and looks at data[3]. getOrNull gives null past the end,
                // which hides the icon on a last header. The click listener is added even when the
                // icon is hidden.
                helper.setText(R.id.tv_header, item.header)
                    .setGone(R.id.iv_search, next == itemNewCard || next == itemNewCardEmptyView)
                    .addOnClickListener(R.id.iv_search)
            }
            // Renew rows bind a StudentCard; an entry without one binds nothing.
            itemRenewCard -> {
                val stuCard = item.stuCard ?: return
                val name = stuCard.card_type?.name
                // The prefix is joined even onto a null value, so the hide check keeps "null" from
                // showing. The class line also hides its pin icon along with it.
                helper.setText(R.id.tv_card_type_name, name)
                    .setGone(R.id.tv_card_type_name, !name.isNullOrEmpty())
                    .setText(R.id.tv_card_type_remain, stuCard.card_remain)
                    .setGone(R.id.tv_card_type_remain, !stuCard.card_remain.isNullOrEmpty())
                    .setText(R.id.tvClass, "所在班级：" + stuCard.in_progress_class)
                    .setGone(R.id.tvClass, !stuCard.in_progress_class.isNullOrEmpty())
                    .setGone(R.id.v_pin_class, !stuCard.in_progress_class.isNullOrEmpty())
                // When getCategoryEnum yields no enum or no desc, the category label hides.
                val desc = CardType.getCategoryEnum(stuCard.card_type?.category)?.desc
                helper.setText(R.id.tv_card_category, desc)
                    .setGone(R.id.tv_card_category, !desc.isNullOrEmpty())
            }
            // New-card rows bind a CardType; an entry without one binds nothing.
            itemNewCard -> {
                val cardType = item.cardType ?: return
                // Each line is a labelled prefix plus its value, hidden when the value is null or
                // empty. The share tip shows only when shared is exactly true, so null hides it.
                helper.setText(R.id.tv_card_name, cardType.name)
                    .setGone(R.id.tv_card_name, !cardType.name.isNullOrEmpty())
                    .setText(R.id.tv_card_course, "可学课程：" + cardType.avl_courses_name)
                    .setGone(R.id.tv_card_course, !cardType.avl_courses_name.isNullOrEmpty())
                    .setText(R.id.tv_card_org, "适用校区：" + cardType.avl_orgs_name)
                    .setGone(R.id.tv_card_org, !cardType.avl_orgs_name.isNullOrEmpty())
                    .setText(R.id.tv_card_learning_station, "可用教学点：" + cardType.avl_learning_stations_name)
                    .setGone(R.id.tv_card_learning_station, !cardType.avl_learning_stations_name.isNullOrEmpty())
                    .setText(R.id.tv_card_fee, "收费标准：" + cardType.specs_name)
                    .setGone(R.id.tv_card_fee, !cardType.specs_name.isNullOrEmpty())
                    .setGone(R.id.tvShareTip, cardType.shared == true)
                // The category enum sets the tip's text and visibility, and its background when
                // the enum defines a drawable id.
                val categoryEnum = CardType.getCategoryEnum(cardType.category)
                helper.setText(R.id.tv_tip, categoryEnum?.desc)
                    .setGone(R.id.tv_tip, categoryEnum != null)
                categoryEnum?._fourCornerBgDrawableID?.let { helper.setBackgroundRes(R.id.tv_tip, it) }
            }
        }
    }
}
