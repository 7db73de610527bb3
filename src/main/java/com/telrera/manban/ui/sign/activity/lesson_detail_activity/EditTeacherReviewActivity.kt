package com.telrera.manban.ui.sign.activity.lesson_detail_activity

import android.app.Activity
import android.content.Intent
import com.telrera.manban.api.bean.Moment
import org.parceler.Parcels

/**
 * The teacher review form opened on an existing review: its student and lesson, with the
 * review's text, range and media filled in; sending updates that review.
 */
class EditTeacherReviewActivity : AddTeacherReviewActivity() {

    override fun getDataFromLastContext() {
        val teacherReview: Moment? = Parcels.unwrap(intent.getParcelableExtra("teacher_review"))
        super.getDataFromLastContext()
        initSelReview(teacherReview)
    }

    companion object {
        fun start(context: Activity, teacherReview: Moment, requestCode: Int) {
            val intent = Intent(context, EditTeacherReviewActivity::class.java)
            intent.putExtra("student", Parcels.wrap(teacherReview.student))
            intent.putExtra("lesson_id", teacherReview.lesson?.id ?: -1)
            intent.putExtra("teacher_review", Parcels.wrap(teacherReview))
            context.startActivityForResult(intent, requestCode)
        }
    }
}
