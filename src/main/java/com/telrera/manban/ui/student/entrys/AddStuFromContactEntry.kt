package com.telrera.manban.ui.student.entrys

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.telrera.manban.api.bean.base.Student

/**
 * A row of the add-from-contacts list: a letter header, or one contact (as a Student with its
 * numbers).
 */
class AddStuFromContactEntry(val itemTypeVal: Int, private val letter: Char? = null, val stu: Student? = null) : MultiItemEntity {

    companion object {
        const val itemHeader = 1
        const val itemItem = 2
    }

    fun getChar(): Char? = letter

    override fun getItemType(): Int = itemTypeVal
}
