/*
 * Callback that, once a lesson conflict popup invokes it, submits the captured class, student card
 * id and optional join timestamp through the fragment.
 */
package com.telrera.manban.ui.me.activity.sel_class_by_stu

import com.telrera.manban.api.bean.base.MClass
import com.telrera.manban.ui.mclass.popup.LessonConflictPopup

internal class CheckConflictLambda constructor(
    private val frag: StuSelectClassFrag,
    private val mClass: MClass,
    private val stuCardId: Int,
    private val joinTimeStamp: Long?
) : (LessonConflictPopup) -> Unit {
    /**
     * The popup argument goes unused; only the values captured at construction reach submit.
     */
    override fun invoke(popup: LessonConflictPopup) {
        frag.submit(mClass, stuCardId, joinTimeStamp)
    }
}
