/*
 * Row classes for OrderRightsDetailAdapter, each returning one of the adapter's item-type
 * constants. The two headers are expandable level-0 items that start with an empty sub-item list,
 * which the caller fills with content rows. All other rows are flat.
 */
package com.telrera.manban.ui.me.adapter

import com.chad.library.adapter.base.entity.AbstractExpandableItem
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.telrera.manban.api.bean.base.UsedDetail

/**
 * Rows of the rights usage list on OrderRightsDetailActivity: two foldable headers (lesson
 * consumption, expiry), their text rows, a divider between the groups and a closing spacer.
 */
class HeaderLessonConsumeEntry(val lessonConsume: UsedDetail.LessonConsume?) :
    AbstractExpandableItem<MultiItemEntity>(), MultiItemEntity {
    /**
     * Starts as an empty list rather than none, so content rows can be added to it right away.
     */
    init {
        subItems = ArrayList()
    }

    /**
     * Level 0 marks these headers as top-level for expand and collapse.
     */
    override fun getLevel(): Int = OrderRightsDetailAdapter.layout_level_header_0
    override fun getItemType(): Int = OrderRightsDetailAdapter.layout_header_lesson_consume
}

class HeaderExpiredEntry(val expired: UsedDetail.Expired?) :
    AbstractExpandableItem<MultiItemEntity>(), MultiItemEntity {
    init {
        subItems = ArrayList()
    }

    override fun getLevel(): Int = OrderRightsDetailAdapter.layout_level_header_0
    override fun getItemType(): Int = OrderRightsDetailAdapter.layout_header_expired
}

/**
 * The content rows carry ready-made text; the adapter sets it as it is, with no formatting.
 */
class ContentLessonConsumeStartDateEntry(val text: String?) : MultiItemEntity {
    override fun getItemType(): Int = OrderRightsDetailAdapter.layout_content_lesson_consume_start_date
}

class ContentLessonConsumeEntry(val text: String?) : MultiItemEntity {
    override fun getItemType(): Int = OrderRightsDetailAdapter.layout_content_lesson_consume
}

class ContentExpiredEntry(val text: String?) : MultiItemEntity {
    override fun getItemType(): Int = OrderRightsDetailAdapter.layout_content_expired
}

/**
 * The divider and spacer rows carry no data and exist only for their layouts.
 */
class HeaderDividerEntry : MultiItemEntity {
    override fun getItemType(): Int = OrderRightsDetailAdapter.layout_header_divider
}

class Space20Dp : MultiItemEntity {
    override fun getItemType(): Int = OrderRightsDetailAdapter.layout_space_20dp
}
