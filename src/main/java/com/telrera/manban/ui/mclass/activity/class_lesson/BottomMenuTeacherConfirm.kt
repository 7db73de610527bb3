/*
 * Handles confirmation in the teacher-selection popup: when at least one teacher is checked it
 * batch-sets them on the activity's selected lessons and closes the popup, otherwise it shows a
 * toast and leaves the popup open.
 */
package com.telrera.manban.ui.mclass.activity.class_lesson

import com.telrera.manban.ext.utils.CollectionUtils3
import com.telrera.manban.ext.utils.ToastUtils2
import com.telrera.manban.ui.mclass.activity.ClassLessonActivity
import com.telrera.manban.ui.mclass.activity.sel_teacher.BottomSelTeacherPopup

internal class BottomMenuTeacherConfirm(val activity: ClassLessonActivity) : (BottomSelTeacherPopup) -> Unit {
    override fun invoke(_this: BottomSelTeacherPopup) {
        // This runs before the empty check, so activity.teachers is replaced even when the
        // confirmation is rejected.
        activity.teachers = _this.checkedItemMap.values.let { ArrayList(it) }
        if (activity.teachers.isEmpty()) {
            ToastUtils2.showToastMessage("请至少设置一个老师")
        } else {
            activity.batchSetTeachers(activity.joinLessonIds(CollectionUtils3.keysToList(activity.selIdsMap)), activity.buildTeacherIds())
            _this.toggle()
        }
    }
}
