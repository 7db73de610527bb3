package com.telrera.manban.ui.sign.activity.lesson_detail_activity

import android.content.Context
import android.view.View

/**
 * The lesson detail screen opened from a class's own screens: without the title bar's right button (the
 * class detail is where it came from).
 */
class LessonDetailActivityWithoutTvRight : LessonDetailActivity() {

    companion object {
        fun start(context: Context?, lessonId: Int, flag: Int? = null) {
            LessonDetailActivity.start(context ?: return, LessonDetailActivityWithoutTvRight::class.java, lessonId, flag)
        }
    }

    override fun resetTvRightBtn() {
        tvRight?.visibility = View.GONE
    }
}
