/*
 * Opens the teacher review screen for the student tapped in the inherited lesson student list,
 * which is requested with the review filter set to 1.
 */
package com.telrera.manban.ui.student.activity.sel_stu

import android.app.Activity
import android.content.Intent
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.telrera.manban.api.bean.base.Student
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.AddTeacherReviewActivity

/**
 * 选择学员, 用于老师点评
 *
 */
class SelStuForLessonDetailActivity2ClassCommentActivity : SelStuForLessonDetailActivity() {

    companion object {
        fun start(activity: Activity, lessonId: Int) {
            val intent = Intent(activity, SelStuForLessonDetailActivity2ClassCommentActivity::class.java)
                    .apply {
                        putExtra("lesson_id", lessonId)
                        // The parent turns only -1 into null, so this 1 reaches the student list
                        // request as the filter.
                        putExtra("teacher_reviews", 1)
                    }
            activity.startActivity(intent)
        }
    }

    override fun selStu(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int, selStu: Student) {
        // Nothing opens when the lesson id extra was missing.
        if (lessonId != -1) {
            AddTeacherReviewActivity.start(this, selStu, lessonId)
        }
    }
}
