package com.telrera.manban.ui.mclass.popup

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.telrera.manban.api.bean.ModifyLessonTimeNeedMoreInfo
import com.telrera.manban.api.bean.base.BookingCourtConflict
import com.telrera.manban.api.bean.base.Lesson

/**
 * One row of the lesson-conflict popup: the lesson, the recurring rule (lessonRegulation) or the
 * court booking that conflicts, whichever conflictObj is, and the tip saying what conflicts.
 */
class LessonConflictEntry(conflictObj: Any, val conflictTip: String?) : MultiItemEntity {
    val lesson: Lesson? = conflictObj as? Lesson
    val lessonRegulation: ModifyLessonTimeNeedMoreInfo? = conflictObj as? ModifyLessonTimeNeedMoreInfo
    val booking: BookingCourtConflict? = conflictObj as? BookingCourtConflict

    override fun getItemType(): Int =
        if (lessonRegulation != null) LessonConflictAdapter.lessonRegulationLayout else LessonConflictAdapter.lessonLayout
}
