package com.telrera.manban.ui.sign.activity.lesson_detail_activity

/**
 * What the lesson detail screen and its tabs tell each other over EventBus: show or hide the
 * screen's loading view, and redo a tab's bottom buttons.
 */
enum class LessonDetailActivityMsgEvent {
    LOADING_SHOW,
    LOADING_DISMISS,
    FIX_LESSON_DETAIL_SIGN_FRAG_VIEW,
    FIX_LESSON_DETAIL_CLASSROOM_FRAG_VIEW
}
