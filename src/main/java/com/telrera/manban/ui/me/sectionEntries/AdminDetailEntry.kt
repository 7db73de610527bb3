package com.telrera.manban.ui.me.sectionEntries

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.telrera.manban.api.bean.base.Course
import com.telrera.manban.api.bean.base.Student

/**
 * One row of an admin's scope (AdminDetailActivity): a course the admin is in charge of, or a
 * student. The item type is the adapter's layout for that row.
 */
class AdminDetailEntry(private val type: Int, val course: Course? = null, val stu: Student? = null) : MultiItemEntity {

    override fun getItemType(): Int = type

    companion object {
        const val typeCourse = 1
        const val typeStu = 2
    }
}
