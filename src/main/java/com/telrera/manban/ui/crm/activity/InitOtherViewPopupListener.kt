/*
 * Runs when the teacher popup is confirmed. The checked teachers replace the activity's list,
 * their names are joined into one display string, and the popup is closed.
 */
package com.telrera.manban.ui.crm.activity

import com.telrera.manban.R
import com.telrera.manban.ui.common.view.CommonTextItem
import com.telrera.manban.ui.mclass.activity.sel_teacher.BottomSelTeacherPopup2

internal class InitOtherViewPopupListener(
    private val activity: Create1v1TrialLessonActivity
) : Function1<BottomSelTeacherPopup2, Unit> {
    override fun invoke(popup: BottomSelTeacherPopup2) {
        activity.teachers = ArrayList(popup.checkedItemMap.values)
        val each = StringBuilder()
        activity.teachers.forEach {
            each.append(it.name)
            each.append('、')
        }
        // drop the trailing separator
        activity.teacherNames =
            if (each.isNotEmpty()) each.substring(0, each.length - 1) else null

        activity.findViewById<CommonTextItem>(R.id.ctiLessonTeachers)
            .setRightText(activity.teacherNames)
        popup.toggle()
    }

}
