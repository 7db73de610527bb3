/*
 * Reopens the buy-lesson flow from an existing student card so it can be renewed. Its
 * startForResult carries the card ids, the wrapped StudentCard and an optional CreateStudentCard
 * into the intent. When a result is submitted, this screen reports RESULT_OK, finishes and opens
 * FillInRegistrationActivity. It passes along the card, the built order and the inherited student
 * name and uri, with request code 55.
 */
package com.telrera.manban.ui.mclass.activity.buy_lesson

import android.app.Activity
import android.content.Intent

import com.telrera.manban.api.bean.StudentCard
import com.telrera.manban.api.body.student_order.CreateStudentCard
import com.telrera.manban.ui.student.activity.FillInRegistrationActivity

import org.parceler.Parcels

class ByLessonFromStudentCardDetailRenewActivity : ByLessonFromFillInRegistrationActivity() {

    private var studentCard: StudentCard? = null

    override fun getDataFromLastContext() {
        // The card is read before super runs, and the extras are cleared only after super has read
        // its own.
        studentCard = Parcels.unwrap<StudentCard>(intent.getParcelableExtra("student card"))
        super.getDataFromLastContext()
        intent.extras?.clear()
    }

    /**
     * Sends RESULT_OK with no data, so the caller learns only that a result was submitted.
     */
    override fun submitResult(createStudentCard: CreateStudentCard?){
            setResult(Activity.RESULT_OK)
            finish()
            FillInRegistrationActivity.startActivityForResult(this, stuID, studentCard, createStudentCard, studentName, studentUri, 55)
    }

    companion object {


        fun startForResult(activity: Activity, category: String?, stuCardID: Int, cardTypeID: Int, stuID: Int,studentCard:StudentCard, createStudentCard: CreateStudentCard?, requestCode: Int) {
            val intent = Intent(activity, ByLessonFromStudentCardDetailRenewActivity::class.java).apply {
                // Category is added only when non-null, so the receiver sees its default when none
                // is given.
                if (category != null) {
                    putExtra("category", category)
                }
                putExtra("student_card_id", stuCardID)
                putExtra("id", cardTypeID)
                putExtra("student_id", stuID)
                putExtra("student card",Parcels.wrap(studentCard))

                // The order built so far is optional and is wrapped with Parceler only when
                // present.
                createStudentCard?.run {
                    putExtra("create student card",Parcels.wrap(this))
                }
            }
            activity.startActivityForResult(intent, requestCode)
        }
    }

}
