/*
 * Binds each CardType to a search-result row. The name, courses, campuses, teaching points and fee
 * rows are each shown only when their field is non-empty. The category decides the tip label's
 * text, background and visibility, and the shared flag controls the share tip.
 */
package com.telrera.manban.ui.me.activity.popup

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telrera.manban.R
import com.telrera.manban.api.bean.base.CardType

class CardTypeSearchAdapter(data: MutableList<CardType>?, layoutResId: Int = R.layout.item_lv_sel_new_card_type_for_report) : BaseQuickAdapter<CardType, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: CardType?) {
        // A null item leaves the recycled row showing its previous binding.
        if (item == null) return
        // A null field would give text ending in "null", but the matching setGone hides that row.
        helper.setText(R.id.tv_card_name, item.name)
            .setGone(
                R.id.tv_card_name,
                (item.name?.isNotEmpty()) ?: false
            )
            .setText(R.id.tv_card_course, "可学课程：" + item.avl_courses_name)
            .setGone(
                R.id.tv_card_course,
                (item.avl_courses_name?.isNotEmpty()) ?: false
            )
            .setText(R.id.tv_card_org, "适用校区：" + item.avl_orgs_name)
            .setGone(
                    R.id.tv_card_org,
                    (item.avl_orgs_name?.isNotEmpty()) ?: false)
            .setText(R.id.tv_card_learning_station, "可用教学点：" + item.avl_learning_stations_name)
            .setGone(
                    R.id.tv_card_learning_station,
                    (item.avl_learning_stations_name?.isNotEmpty()) ?: false)
            .setText(R.id.tv_card_fee, "收费标准：" + item.specs_name)
            .setGone(
                    R.id.tv_card_fee,
                    (item.specs_name?.isNotEmpty()) ?: false)
        // An unknown category gives a null enum, so the tip is hidden and its background is left
        // unchanged.
        val categoryEnum = CardType.getCategoryEnum(item.category)
        val desc = categoryEnum?.desc
        val _fourCornerBgDrawableID = categoryEnum?._fourCornerBgDrawableID
        helper.setText(R.id.tv_tip, desc)
                .setGone(
                        R.id.tv_tip,
                        (desc?.isNotEmpty()) ?: false
                )
        // Without a drawable id, a recycled row keeps the tip background from its last item.
        if (_fourCornerBgDrawableID != null) {
            helper.setBackgroundRes(R.id.tv_tip, _fourCornerBgDrawableID)
        }
        // This runs after the desc-based call and overrides it, so the tip shows whenever the
        // category resolves, even with an empty desc. A null shared counts as not shared.
        helper.setGone(R.id.tv_tip,categoryEnum!=null)
            .setGone(R.id.tvShareTip,item.shared==true)

    }
}
