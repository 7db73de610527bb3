/*
 * start() puts the lesson id into the intent as "lesson_id". The parent's pick hook, selStu, is
 * overridden to open RNActivity's teacher-review and student-works editor with three values: the
 * picked student, lessonId and the kind "teacher_review".
 */
package com.telrera.manban.ui.student.activity.sel_stu

import android.app.Activity
import android.content.Intent
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.telrera.manban.api.bean.base.Student
import com.telrera.manban.ui.reactnative.activity.RNActivity

/**
 * The lesson's student list opened to write teacher reviews: a picked student opens the review
 * editor for this lesson.
 */
class SelectStuForLessonDetailActivity2TeacherReviewActivity : SelectStuForLessonDetailActivity() {

    companion object {
        fun start(activity: Activity, lessonId: Int) {
            val intent = Intent(activity, SelectStuForLessonDetailActivity2TeacherReviewActivity::class.java)
            intent.putExtra("lesson_id", lessonId)
            activity.startActivity(intent)
        }
    }

    override fun selStu(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int, selStu: Student) {
        // A lessonId of -1 makes the tap do nothing.
        if (lessonId == -1) return
        RNActivity.startAddEditTeacherReviewAndStudentWorks(this, selStu, lessonId, "teacher_review")
    }
}
