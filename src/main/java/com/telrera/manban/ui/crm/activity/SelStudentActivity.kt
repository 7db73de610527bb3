package com.telrera.manban.ui.crm.activity

import android.app.Activity
import android.content.Intent

import com.telrera.manban.api.bean.CStudentsResult
import com.telrera.manban.api.bean.base.Student
import com.telrera.manban.ui.student.activity.StuManageActivity

import org.parceler.Parcels

/**
 * Picks one student of the org for a lead: the student goes back to the caller wrapped by Parcels
 * under "student", with its id, name and avatar under "student_id", "student_name" and
 * "student_avater_uri".
 */
class SelStudentActivity : StuManageActivity() {

    companion object {
        fun startForResult(activity: Activity, requestCode: Int) {
            val intent = Intent(activity, SelStudentActivity::class.java)
            intent.putExtra("def_progress_status", CStudentsResult.ProgressStatus.in_progress.name)
            intent.putExtra("set_progress_enable", false)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    override fun itemClick(stu: Student) {
        val intent = Intent()
        intent.putExtra("student", Parcels.wrap(stu))
        intent.putExtra("student_id", stu.id)
        intent.putExtra("student_name", stu.name)
        intent.putExtra("student_avater_uri", stu.avatar_uri)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }
}
