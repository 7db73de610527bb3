package com.telrera.manban.ui.mclass.activity.add_lesson

/** What the user chose in the lesson-conflict popup (sent with AddLesson1ActivityMsgEvent). */
enum class LessonConflictOpt {
    /** 继续保存: save the lessons despite the conflicts. */
    TV_BTN_CONTINUE_DO
}
