package com.telrera.manban.ui.student.activity

import android.content.Context
import android.content.Intent

import com.telrera.manban.api.bean.CStudentsResult
import com.telrera.manban.api.bean.base.Student
import com.telrera.manban.ui.reactnative.activity.RNActivity

/**
 * The student list opened from the student tab's "in-progress students" row: it starts on the
 * in-progress students, and a tap opens that student's detail.
 */
class StuManageClickToDetailActivity : StuManageActivity() {

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, StuManageClickToDetailActivity::class.java)
            intent.putExtra("def_progress_status", CStudentsResult.ProgressStatus.in_progress.name)
            context.startActivity(intent)
        }
    }

    override fun itemClick(stu: Student) {
        RNActivity.startStudentDetailActivity(this, stu.id)
    }
}
