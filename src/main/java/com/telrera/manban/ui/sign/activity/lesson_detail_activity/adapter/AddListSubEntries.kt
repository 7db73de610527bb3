package com.telrera.manban.ui.sign.activity.lesson_detail_activity.adapter

import com.chad.library.adapter.base.entity.AbstractExpandableItem
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.telrera.manban.api.bean.base.Student
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.MbMedia

/**
 * Rows of [AddListSubAdapter]. Each itemType is the row's layout id, as the adapter expects.
 * Level-0 rows are expandable groups whose sub-items follow them in the list.
 */
abstract class Level0Entry(private val type: Int) : AbstractExpandableItem<MultiItemEntity>(), MultiItemEntity {
    init {
        subItems = ArrayList()
    }

    override fun getItemType() = type

    override fun getLevel() = 0
}

/** 全部学员的整体点评 */
class Level0NormalHeaderEntry(val students: MutableList<Student>) : Level0Entry(AddListSubAdapter.level_0_normal_header)

/** 单独点评的学员 */
class Level0StuInfoEntry(val stu: Student) : Level0Entry(AddListSubAdapter.level_0_stu_info)

/** 追加学员 */
class Level0AppendStuEntry : Level0Entry(AddListSubAdapter.level_0_append_stu)

abstract class Level1Entry(private val type: Int) : MultiItemEntity {
    override fun getItemType() = type
}

class Level1EtContentEntry : Level1Entry(AddListSubAdapter.level_1_et_content) {
    var etContent: String? = null
}

class Level1MediaEntry(val mbMedia: MbMedia) : Level1Entry(AddListSubAdapter.level_1_media)

class Level1DividerLineEntry : Level1Entry(AddListSubAdapter.level_1_divider_line)

class Level1DividerSpace10Entry : Level1Entry(AddListSubAdapter.level_1_divider_space_10)

class Level1DividerSpace10FfffffEntry : Level1Entry(AddListSubAdapter.level_1_divider_space_10_ffffff)

/** 选择多媒体的入口; picked media rows are inserted before it. */
open class Level2SelMediaEntry(private val type: Int = AddListSubAdapter.level_1_new_sel_media) : MultiItemEntity {
    override fun getItemType() = type
}

/** 单独点评学员的选择多媒体入口 */
class Level2SelMediaEntryForDD : Level2SelMediaEntry(AddListSubAdapter.level_1_new_sel_media2)

/** 音频容器 */
class Level2SelMediaEntryForAudio : Level2SelMediaEntry(AddListSubAdapter.level_1_add_audio_media)
