/*
 * Variant of the success screen that takes its launch arguments from a CreateStuCardResult and is
 * started for a result. Its right title button simply finishes, with no extra navigation.
 */
package com.telrera.manban.ui.student.activity.report_card_success

import android.app.Activity
import com.telrera.manban.api.body.CreateStuCardResult

class ReportCardSuccessActivityJustFinish : ReportCardSuccessActivity() {

    companion object {
        fun startForResult(activity: Activity, createStuCardResult : CreateStuCardResult,requestCord: Int){
           // The order id, student, card id and subject all come from student_order and are passed
           // unchanged to the shared base launcher.
           val studentOrderId = createStuCardResult.student_order.id
            val student  = createStuCardResult.student_order.student
            val studentCardId  = createStuCardResult.student_order.student_card_id

            val subject  = createStuCardResult.student_order.subject

            startForResult(activity,ReportCardSuccessActivityJustFinish::class.java,studentOrderId,student,studentCardId,subject,requestCord)}
    }


    override fun initTitleGroup() {
        super.initTitleGroup()
        tvRight?.setOnClickListener {
            finish()
        }
    }
}
