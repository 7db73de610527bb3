/*
 * Shows the same student sign details as the parent screen but hides the current-lesson block once
 * data has been loaded. The start helpers put the lesson id, student id and status-bar color id in
 * the intent, using colorPrimaryDark when no color is given.
 */
package com.telrera.manban.ui.sign.activity.stu_sign_detail

import android.content.Context
import android.content.Intent
import android.view.View

import com.telrera.manban.R

class StudentSignDetailsWithLessonDoorActivity : StudentSignDetailsActivity() {
    override fun getDataFromNet() {
        // Hiding runs after super so it is applied last.
        super.getDataFromNet()
        //去掉 当前班级信息纬度
        llCurrentLesson.visibility = View.GONE
    }

    companion object {
        /**
         * @param context
         * @param lessonId  课次模型id
         * @param studentId 最终点名模型id
         */
        fun start(context: Context, lessonId: Int, studentId: Int) {
            // Uses colorPrimaryDark as the default color.
            start(context, lessonId, studentId, R.color.colorPrimaryDark)
        }

        fun start(context: Context, lessonId: Int, studentId: Int, primaryDarkColorID: Int) {
            val intent = Intent(context, StudentSignDetailsWithLessonDoorActivity::class.java)
            intent.putExtra("lesson_id", lessonId)
            intent.putExtra("student_id", studentId)
            intent.putExtra("color_id", primaryDarkColorID)
            // Plain startActivity, so no result is returned to the caller.
            context.startActivity(intent)
        }
    }
}
