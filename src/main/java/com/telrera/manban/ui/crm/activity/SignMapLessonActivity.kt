package com.telrera.manban.ui.crm.activity

import android.content.Context
import android.content.Intent
import android.view.View

import com.telrera.manban.ext.utils.DateUtils
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.LessonDetailActivity

/**
 * The sign-in screen of a lesson held today: the lesson detail without the title bar's right button.
 * signType says which list opened it.
 */
class SignMapLessonActivity : LessonDetailActivity() {

    companion object {
        /**
         * True when the lesson's start timestamp (seconds) falls on today's date; a missing one is not today.
         */
        fun isSameDayToday(startTime: String?): Boolean {
            if (startTime.isNullOrEmpty()) return false
            return DateUtils.isToday(startTime)
        }

        fun start(context: Context, lessonId: Int?, signType: Int) {
            if (lessonId == null) return
            val intent = Intent(context, SignMapLessonActivity::class.java)
            intent.putExtra("lesson_id", lessonId)
            intent.putExtra("sign_type", signType)
            context.startActivity(intent)
        }
    }

    override fun resetTvRightBtn() {
        tvRight?.visibility = View.GONE
    }
}
