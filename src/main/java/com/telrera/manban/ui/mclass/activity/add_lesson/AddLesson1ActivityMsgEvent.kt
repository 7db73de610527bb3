package com.telrera.manban.ui.mclass.activity.add_lesson

// 课时预计冲突的选项
class AddLesson1ActivityMsgEvent(
    val lessonConflictOpt: LessonConflictOpt
)
