/*
 * Wraps either a scheduled Lesson or a manually added 1v1 trial lesson, together with the type
 * code the adapter uses to choose how to bind it. The secondary constructors set the code to match
 * the payload, while the primary constructor accepts any combination.
 */
package com.telrera.manban.ui.crm.adapter

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.telrera.manban.api.bean.base.Lesson
import com.telrera.manban.api.body.Add1v1TrialLesson

/**
 * 试听信息列表项：系统已排课程或 1v1 试听课
 */
class SetTrialInfoItemEntity(val itemTypeVal: Int, val lesson: Lesson? = null, val _1v1TrialLesson: Add1v1TrialLesson? = null) : MultiItemEntity {
    constructor(lesson: Lesson)
            : this(SetTrialInfoAdapter.lessonItem,
            lesson,
            null)

    constructor(_1v1TrialLesson: Add1v1TrialLesson)
            : this(SetTrialInfoAdapter.trialLessonItem,
            null,
            _1v1TrialLesson)

    /**
     * Returning the stored code lets the multi-item adapter pick the layout registered for that
     * code.
     */
    override fun getItemType(): Int {
        return itemTypeVal
    }

}
