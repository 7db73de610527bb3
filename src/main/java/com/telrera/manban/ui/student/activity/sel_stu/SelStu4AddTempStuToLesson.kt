package com.telrera.manban.ui.student.activity.sel_stu

import com.telrera.manban.ui.sign.activity.lesson_detail_activity.temp_shift.SelStu4AddTempStuToLessonForAddTemp

/** The first commit's name (kept for ConfirmAddConsumer) of the screen adding temporary students to a lesson. */
typealias SelStu4AddTempStuToLesson = SelStu4AddTempStuToLessonForAddTemp
