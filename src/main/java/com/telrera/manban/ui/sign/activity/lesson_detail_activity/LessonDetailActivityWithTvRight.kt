package com.telrera.manban.ui.sign.activity.lesson_detail_activity

import android.content.Context
import android.view.View

/**
 * The lesson detail screen with the title bar's right button, which opens the lesson's class
 * (LessonDetailActivity wires the click).
 */
class LessonDetailActivityWithTvRight : LessonDetailActivity() {

    companion object {
        @JvmOverloads
        fun start(context: Context, lessonId: Int, flag: Int? = null) {
            LessonDetailActivity.start(context, LessonDetailActivityWithTvRight::class.java, lessonId, flag)
        }
    }

    override fun resetTvRightBtn() {
        tvRight?.visibility = if (lesson?.mclass != null) View.VISIBLE else View.GONE
        tvRight?.text = "班级详情"
    }
}
