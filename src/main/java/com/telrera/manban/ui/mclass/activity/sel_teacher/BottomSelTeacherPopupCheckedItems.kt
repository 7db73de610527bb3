/*
 * Supplies an empty mutable list of checked teachers.
 */
package com.telrera.manban.ui.mclass.activity.sel_teacher

import com.telrera.manban.api.bean.user_old.Teacher

/**
 * 默认空的
 * */
private object BottomSelTeacherPopupCheckedItems : () -> MutableList<Teacher> {
    /**
     * Each call builds a new list, so callers never share one.
     */
    override fun invoke() = mutableListOf<Teacher>()

}
