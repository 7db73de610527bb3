package com.telrera.manban.ui.student.activity.sel_stu

import android.app.Activity
import android.content.Intent
import com.telrera.manban.api.bean.base.Student
import com.telrera.manban.ui.student.activity.StuManageActivity
import org.parceler.Parcels

/**
 * Picks the student that card rights move to: the student list, whose tapped student goes back to the
 * caller as extra "student" (Parcel) with RESULT_OK.
 */
class SelStu4MoveRights : StuManageActivity() {

    companion object {
        fun startForResult(activity: Activity, requestCode: Int) {
            val intent = Intent(activity, SelStu4MoveRights::class.java)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    override fun itemClick(stu: Student) {
        setResult(Activity.RESULT_OK, Intent().putExtra("student", Parcels.wrap(stu)))
        finish()
    }
}
