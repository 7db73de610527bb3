/*
 * Binds a mixed list of confirm-related rows (titles, card rows and two sizes of divider) to a
 * RecyclerView adapter, keyed by each entry's itemType. Only card rows get data. The card row
 * binding fills checkbox, name, remaining amount, class and category badge from the entry's
 * CardDict.
 */
package com.telrera.manban.ui.me.adapter

import android.annotation.SuppressLint
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telrera.manban.R
import com.telrera.manban.api.bean.CardDict
import com.telrera.manban.api.bean.base.CardType

@SuppressLint("SetTextI18n")
class ConfirmRelatedAdapter(list: List<ConfirmRelatedEntry>?) :
    BaseMultiItemQuickAdapter<ConfirmRelatedEntry, BaseViewHolder>(list) {

    /**
     * Each layout resource ID serves as both the view type key and the layout to inflate, so an
     * entry's itemType must equal one of these IDs.
     */
    companion object {
        const val itemCardTitle = R.layout.layout_activity_confirm_related_text_title
        const val itemCard = R.layout.item_lv_sel_renew_card_type_for_report_sel
        const val itemDivider12dp = R.layout.layout_activity_confirm_related_card_divider_ffffff_12dp
        const val itemDivider8dp = R.layout.layout_activity_confirm_related_card_divider_ffffff_8dp
    }

    /**
     * Registers each type-to-layout pair before any row is bound; an unregistered itemType has no
     * layout here.
     */
    init {
        addItemType(itemCardTitle, itemCardTitle)
        addItemType(itemCard, itemCard)
        addItemType(itemDivider12dp, itemDivider12dp)
        addItemType(itemDivider8dp, itemDivider8dp)
    }

    /**
     * Title and divider rows use static layouts, so only itemCard rows are bound.
     */
    override fun convert(helper: BaseViewHolder, confirmRelatedEntry: ConfirmRelatedEntry?) {
        confirmRelatedEntry ?: return
        val type = confirmRelatedEntry.itemType
        when(type) {
            itemCard -> {
                convertItemCard(helper, confirmRelatedEntry)
            }
        }
    }

    /**
     * Visibility flags passed to setGone are true only when the text is non-empty, so each view
     * shows only when it has text.
     */
    fun convertItemCard(helper: BaseViewHolder, confirmRelatedEntry: ConfirmRelatedEntry) {
        // A card entry without a CardDict keeps whatever the recycled view last showed.
        val cardDict: CardDict = confirmRelatedEntry.cardDict ?: return
        helper.setChecked(R.id.cb_select_check, cardDict.card_type?.isSel == true)
            .setText(R.id.tv_card_type_name, cardDict.card_type?.name)
            .setGone(R.id.tv_card_type_name, !cardDict.card_type?.name.isNullOrEmpty())
            .setText(R.id.tv_card_type_remain, cardDict.card_remain)
            .setGone(R.id.tv_card_type_remain, !cardDict.card_remain.isNullOrEmpty())
        // The text is set even when the class is null, but the flag is then false, so the class
        // line and its pin view follow the same check.
        cardDict.in_progress_class.also { inProgressClass ->
            helper.setText(R.id.tvClass, "所在班级：$inProgressClass")
                .setGone(R.id.tvClass, !inProgressClass.isNullOrEmpty())
                .setGone(
                    R.id.v_pin_class,
                    !inProgressClass.isNullOrEmpty()
                )
        }

        val tv_card_category = helper.getView<TextView>(R.id.tv_card_category)
        // Defaults cover a null card_type or an unmatched category: empty text and a transparent
        // background.
        var string = ""
        var backgroundRes = R.color.transparent
        // The first category whose key matches supplies both the label text and its two-corner
        // background drawable.
        if(cardDict.card_type?.category == CardType.CategoryDetail.CATEGORY_CLASS_HOUR.key) {
            string = CardType.CategoryDetail.CATEGORY_CLASS_HOUR.desc
            backgroundRes = CardType.CategoryDetail.CATEGORY_CLASS_HOUR._twoCornerBgDrawableID
        } else if(cardDict.card_type?.category == CardType.CategoryDetail.CATEGORY_STAGE.key) {
            string = CardType.CategoryDetail.CATEGORY_STAGE.desc
            backgroundRes = CardType.CategoryDetail.CATEGORY_STAGE._twoCornerBgDrawableID
        } else if(cardDict.card_type?.category == CardType.CategoryDetail.CATEGORY_DURATION.key) {
            string = CardType.CategoryDetail.CATEGORY_DURATION.desc
            backgroundRes = CardType.CategoryDetail.CATEGORY_DURATION._twoCornerBgDrawableID
        } else if(cardDict.card_type?.category == CardType.CategoryDetail.CATEGORY_FEE.key) {
            string = CardType.CategoryDetail.CATEGORY_FEE.desc
            backgroundRes = CardType.CategoryDetail.CATEGORY_FEE._twoCornerBgDrawableID
        } else if(cardDict.card_type?.category == CardType.CategoryDetail.CATEGORY_LESSON_TIMES.key) {
            string = CardType.CategoryDetail.CATEGORY_LESSON_TIMES.desc
            backgroundRes = CardType.CategoryDetail.CATEGORY_LESSON_TIMES._twoCornerBgDrawableID
        }
        // Both are always written, so a recycled view never keeps a previous row's badge.
        tv_card_category.text = string
        tv_card_category.setBackgroundResource(backgroundRes)
    }

}
