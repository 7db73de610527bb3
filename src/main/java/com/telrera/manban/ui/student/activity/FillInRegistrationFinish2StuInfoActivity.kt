package com.telrera.manban.ui.student.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.telrera.manban.ui.me.activity.student_info.StudentInfoActivity

/**
 * 报名 right after the student was created: once the order is placed, the student's info screen
 * opens and this form closes.
 */
class FillInRegistrationFinish2StuInfoActivity : FillInRegistrationActivity() {

    companion object {
        fun start(context: Context, studentId: Int, studentName: String?, studentAvatarUri: String?) {
            val intent = Intent(context, FillInRegistrationFinish2StuInfoActivity::class.java).apply {
                putExtra("student_id", studentId)
                putExtra("student_name", studentName)
                putExtra("student_avatar_uri", studentAvatarUri)
            }
            context.startActivity(intent)
        }
    }

    override fun onSubmitSuccess() {
        setResult(Activity.RESULT_OK)
        StudentInfoActivity.start(this, studentId)
        finish()
    }
}
