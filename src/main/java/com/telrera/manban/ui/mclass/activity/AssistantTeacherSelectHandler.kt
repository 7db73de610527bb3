/*
 * Copies the popup's checked teachers into the activity's assistant list, refreshes it, then
 * toggles the popup.
 */
package com.telrera.manban.ui.mclass.activity

import com.telrera.manban.ui.mclass.activity.sel_teacher.BottomSelTeacherPopup

internal class AssistantTeacherSelectHandler(
    private val activity: AddOrUpdateClassActivity,
) : (BottomSelTeacherPopup) -> Unit {
    override fun invoke(popup: BottomSelTeacherPopup) {
        // Replaces the previous selection rather than adding to it.
        activity.assistantTeachers = popup.checkedItemMap.values.toList()
        activity.handTeacher()
        popup.toggle()
    }
}
