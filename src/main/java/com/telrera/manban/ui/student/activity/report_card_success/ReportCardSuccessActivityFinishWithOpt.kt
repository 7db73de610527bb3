/*
 * Report-card success screen that, when the user leaves it, also opens the student info screen for
 * the current student. The title buttons, the back key and the swipe-back gesture each set
 * curFinish before finish() runs, and finish() reads the flag to decide whether to navigate first.
 * A finish() that comes from any other path while the flag is false closes the screen without
 * navigating.
 */
package com.telrera.manban.ui.student.activity.report_card_success

import android.app.Activity
import com.telrera.manban.api.bean.base.Student
import com.telrera.manban.ext.utils.ToastUtils2
import com.telrera.manban.ui.me.activity.student_info.StudentInfoActivity
import com.orhanobut.logger.Logger
import me.imid.swipebacklayout.lib.SwipeBackLayout

class ReportCardSuccessActivityFinishWithOpt : ReportCardSuccessActivity() {

    companion object {
        fun start(activity: Activity, studentOrderId: Int, student: Student, studentCardId: Int, subject: String) {
            start(activity, ReportCardSuccessActivityFinishWithOpt::class.java, studentOrderId, student, studentCardId, subject)
        }

        fun startForResult(activity: Activity, studentOrderId: Int, student: Student, studentCardId: Int, subject: String, requestCord: Int) {
            startForResult(activity, ReportCardSuccessActivityFinishWithOpt::class.java, studentOrderId, student, studentCardId, subject, requestCord)
        }
    }

    /**
     * Shared between the click, back and swipe listeners and finish(). Only while it is true does
     * finish() open the student info screen.
     */
    private var curFinish = false

    /**
     * Finishing always happens. The student info screen opens first only when curFinish is set,
     * and a null student shows a toast instead of navigating.
     */
    override fun finish() {
        if (curFinish){
            if (student!=null){
                StudentInfoActivity.start(this,student!!.id).apply { Logger.d("StudentInfoActivity.star--3") }


            }else{
                ToastUtils2.show("学生ID异常", this)
            }
        }

        super.finish()
    }

    override fun initOtherView() {
        super.initOtherView()
        swipeBackLayout.addSwipeListener(object :SwipeBackLayout.SwipeListener{
            override fun onScrollStateChange(state: Int, scrollPercent: Float) {
                // Dragging (1) and settling (2) set the flag so that a swipe that completes and
                // finishes the activity navigates. Returning to idle (0) clears it, so an
                // abandoned swipe does not leave it set for a later finish().
                when(state){
                    // idle
                    0 ->{
                        curFinish = false
                    }
                    // dragging
                    1 ->{
                        curFinish = true
                    }
                    // settling
                    2 ->{
                        curFinish = true

                    }
                }
            }

            override fun onEdgeTouch(edgeFlag: Int) {}

            override fun onScrollOverThreshold() {}
        })
    }

    override fun initTitleGroup() {
        super.initTitleGroup()
        tvRight?.setOnClickListener {
            curFinish = true
            finish()

        }
        ivLeft?.setOnClickListener {
            curFinish = true
            finish()
        }
    }

    override fun onBackPressed() {
        // Set before the base handling, which is expected to call finish() and must see the flag
        // already true.
        curFinish = true
        super.onBackPressed()
    }
}
