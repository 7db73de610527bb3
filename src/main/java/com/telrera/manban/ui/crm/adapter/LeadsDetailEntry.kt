package com.telrera.manban.ui.crm.adapter

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.telrera.manban.api.bean.ActivityBean
import com.telrera.manban.api.bean.base.Lesson
import com.telrera.manban.api.bean.base.Student
import com.telrera.manban.api.bean.user.RelativeStudent
import com.telrera.manban.api.body.student_order.StudentOrder

/**
 * One row of a lead's detail list: its view type (a LeadsDetailAdapter layout) and the payload that
 * type shows, e.g. a section title with a count, a trial lesson, an order or a follow-up record.
 */
class LeadsDetailEntry(
    private val type: Int,
    var subTitleStr: String? = null,
    var subTitleRightStrNum: Int? = null,
    trial_lessons: Lesson? = null,
    var student_order: StudentOrder? = null,
    var activity_bean: ActivityBean? = null,
    var maybe_related_student: RelativeStudent? = null,
    var related_student: Student? = null,
    var position: ItemPosition? = null,
    var subTitleBtnStr: String? = null
) : MultiItemEntity {

    /** Where a card sits in a run of cards, which picks its shadow. */
    enum class ItemPosition {
        position_first, position_middle, position_last, position_only_one
    }

    var trial_lesson: Lesson? = trial_lessons

    override fun getItemType(): Int = type
}
