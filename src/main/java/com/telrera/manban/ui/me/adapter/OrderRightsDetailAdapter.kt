/*
 * Binds the rights usage rows defined in OrderRightsDetailEntry. Each entry's item type picks one
 * of the registered layouts, and convert fills only the tv_tip text. Header wording depends on
 * category: fee cards read 储值消耗, and every other category, null included, reads 课时消耗. Divider and
 * spacer rows are laid out but never bound.
 */
package com.telrera.manban.ui.me.adapter

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.telrera.manban.R
import com.telrera.manban.api.bean.base.CardType.CategoryDetail

/**
 * The rights usage list: foldable headers (level 0) with their text rows below.
 */
class OrderRightsDetailAdapter(
    private val category: CategoryDetail?,
    data: MutableList<MultiItemEntity>?
) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {

    /**
     * Every item type an entry returns must be registered here. The two headers share one layout,
     * and the three content rows share another.
     */
    init {
        addItemType(layout_header_lesson_consume, R.layout.layout_space_with_16sp_bold_text)
        addItemType(layout_header_expired, R.layout.layout_space_with_16sp_bold_text)
        addItemType(layout_content_lesson_consume_start_date, R.layout.layout_space_with_13sp_8b8b8b_text)
        addItemType(layout_content_lesson_consume, R.layout.layout_space_with_13sp_8b8b8b_text)
        addItemType(layout_content_expired, R.layout.layout_space_with_13sp_8b8b8b_text)
        addItemType(layout_header_divider, R.layout.item_lv_activity_leads_detail_divider_space_12dp)
        addItemType(layout_space_20dp, R.layout.item_lv_multi_item_space_20dp)
    }

    /**
     * Rows are matched by class, not by item type. Entries of any other class, such as dividers
     * and spacers, are left as inflated.
     */
    override fun convert(helper: BaseViewHolder, item: MultiItemEntity?) {
        when (item) {
            is HeaderLessonConsumeEntry -> helper.setText(
                R.id.tv_tip,
                if (category == CategoryDetail.CATEGORY_FEE) "储值消耗" else "课时消耗"
            )
            is HeaderExpiredEntry -> helper.setText(R.id.tv_tip, "过期")
            is ContentLessonConsumeStartDateEntry -> helper.setText(R.id.tv_tip, item.text)
            is ContentLessonConsumeEntry -> helper.setText(R.id.tv_tip, item.text)
            is ContentExpiredEntry -> helper.setText(R.id.tv_tip, item.text)
        }
    }

    companion object {
        /**
         * Used as a level, not an item type: the headers return it from getLevel. No layout is
         * registered under 0.
         */
        const val layout_level_header_0 = 0

        const val layout_header_lesson_consume = 1
        const val layout_header_expired = 2
        const val layout_content_lesson_consume_start_date = 3
        const val layout_content_lesson_consume = 4
        const val layout_content_expired = 5
        const val layout_header_divider = 6
        const val layout_space_20dp = 7
    }
}
