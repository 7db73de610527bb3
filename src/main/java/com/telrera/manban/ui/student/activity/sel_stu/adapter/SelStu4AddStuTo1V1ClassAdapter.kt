package com.telrera.manban.ui.student.activity.sel_stu.adapter

import com.telrera.manban.ui.student.activity.sel_stu.entry.SelectStudentEntries

/**
 * Selection rows for picking the student of a one-to-one class: rows as for adding students to a class
 * (students already in the class show selected).
 */
class SelStu4AddStuTo1V1ClassAdapter(data: List<SelectStudentEntries>) : SelStu4AddStuToClassAdapter(data)
