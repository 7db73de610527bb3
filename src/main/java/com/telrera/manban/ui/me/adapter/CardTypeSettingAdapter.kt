/*
 * Binds card-type sections. Item rows list the card's name and its availability and fee fields,
 * each with a label, plus share and renew-notify markers and a category tip. A field row is hidden
 * when its value is empty. Header rows show the section header and hide it when it is empty.
 */
package com.telrera.manban.ui.me.adapter

import android.text.TextUtils

import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telrera.manban.R
import com.telrera.manban.api.bean.base.CardType
import com.telrera.manban.ui.mclass.sectionEntries.SelectClassCardSection

class CardTypeSettingAdapter(data: MutableList<SelectClassCardSection>?,
                             layoutResId: Int = R.layout.item_lv_card_type,
                             sectionHeadResId: Int = R.layout.item_lv_text_header_lr20dp_tb10dp_13sp_8b8b8b)
    : BaseSectionQuickAdapter<SelectClassCardSection, BaseViewHolder>(layoutResId, sectionHeadResId, data) {

    override fun convert(helper: BaseViewHolder, section: SelectClassCardSection?) {

        // A null section or card leaves the holder's views as they were.
        val cardType = section?.t ?: return
        // The text is set even when the row is then hidden, so a null avl_courses_name becomes
        // "可学课程：null" in a gone view.
        helper.setText(R.id.tv_card_name, cardType.name)
                .setGone(R.id.tv_card_name, !TextUtils.isEmpty(cardType.name))
                .setText(R.id.tv_card_course, "可学课程：${cardType.avl_courses_name}")
                .setGone(R.id.tv_card_course, !TextUtils.isEmpty(cardType.avl_courses_name))
                .setText(R.id.tv_card_org, "适用校区：${cardType.avl_orgs_name}")
                .setGone(R.id.tv_card_org, !cardType.avl_orgs_name.isNullOrEmpty())
                .setText(R.id.tv_card_learning_station, "可用教学点：${cardType.avl_learning_stations_name}")
                .setGone(R.id.tv_card_learning_station, !cardType.avl_learning_stations_name.isNullOrEmpty())
                .setText(R.id.tv_card_fee, "收费标准：${cardType.specs_name}")
                .setGone(R.id.tv_card_fee, !TextUtils.isEmpty(cardType.specs_name))
                .setGone(R.id.tvShareTip, cardType.shared == true)
                .setGone(R.id.iv_card_type_ignore_renew_notify, cardType.ignore_renew_notify == true)

        // An unknown category gives null and hides the tip. A known category supplies both the tip
        // text and its background, and the tip stays hidden if that text is empty.
        val categoryEnum = CardType.getCategoryEnum(cardType.category)

        if (categoryEnum == null) {
            helper.setGone(R.id.tv_tip, false)
        } else {
            helper.setText(R.id.tv_tip, categoryEnum.desc)
                    .setBackgroundRes(R.id.tv_tip, categoryEnum._fourCornerBgDrawableID)
                    .setGone(R.id.tv_tip, !TextUtils.isEmpty(categoryEnum.desc))
        }

    }

    override fun convertHead(holder: BaseViewHolder?, item: SelectClassCardSection?) {
        if (holder == null) return
        if (item == null) return
        holder.setText(R.id.header, item.header).setGone(R.id.header, (item.header).isNotEmpty())
    }

}
