/*
 * Picks a student from the inherited list and hands that student's id, name and avatar to
 * FillInRegistrationActivity.
 */
package com.telrera.manban.ui.student.activity

import android.app.Activity
import android.content.Intent

import com.telrera.manban.api.bean.base.Student

class StuManageClickToReportClassActivity : StuManageActivity() {

    companion object {
        fun startForResult(activity: Activity, requestCode: Int){
            val intent = Intent(activity,StuManageClickToReportClassActivity::class.java)
            intent.putExtra("set_progress_enable",false)
            activity.startActivityForResult(intent,requestCode)
        }

    }

    override fun itemClick(stu: Student) {
        // The registration screen's result returns to this activity under request code 55.
        FillInRegistrationActivity.startActivityForResult(this, stu.id, stu.name, stu.avatar_uri, 55)
    }
}
