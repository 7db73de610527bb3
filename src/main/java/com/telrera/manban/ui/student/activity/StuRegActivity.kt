package com.telrera.manban.ui.student.activity

import android.content.Context
import android.content.Intent

import com.telrera.manban.api.bean.CStudentsResult
import com.telrera.manban.api.bean.base.Student

/**
 * 报名 from the trading flow: the org's in-progress students, and a tap opens the registration form
 * (FillInRegistrationActivity) of the student picked, as StuManageClickToReportClassActivity does.
 */
class StuRegActivity : StuManageActivity() {

    companion object {
        /** How the trading flow's 报名 button starts it: a tap goes on to the registration form. */
        @JvmStatic
        val clickToReportClassActivity = "click_to_report_class"

        fun start(context: Context, startBy: String) {
            val intent = Intent(context, StuRegActivity::class.java)
            intent.putExtra("start_by", startBy)
            intent.putExtra("def_progress_status", CStudentsResult.ProgressStatus.in_progress.name)
            intent.putExtra("set_progress_enable", false)
            context.startActivity(intent)
        }
    }

    override fun itemClick(stu: Student) {
        // 55 is the request code StuManageActivity's onActivityResult passes back on "finish".
        FillInRegistrationActivity.startActivityForResult(this, stu.id, stu.name, stu.avatar_uri, 55)
    }
}
