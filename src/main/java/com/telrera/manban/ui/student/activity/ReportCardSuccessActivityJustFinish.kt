/*
 * Same success page, opened only for a result; tapping the right title button just closes it, with
 * no follow-up page and no result set here.
 */
package com.telrera.manban.ui.student.activity

import android.app.Activity
import com.telrera.manban.api.body.CreateStuCardResult

class ReportCardSuccessActivityJustFinish : ReportCardSuccessActivity() {

    companion object {

        //带 requestCode 启动, 点击右上角直接 finish
        fun launchForResult(
            activity: Activity,
            createStuCardResult: CreateStuCardResult,
            requestCode: Int
        ) {
            ReportCardSuccessActivity.startForResult(
                activity,
                ReportCardSuccessActivityJustFinish::class.java,
                createStuCardResult,
                requestCode
            )
        }
    }

    override fun initTitleGroup() {
        super.initTitleGroup()

        // The super call creates tvRight first; this listener replaces the parent's handler for
        // it.
        tvRight?.setOnClickListener {
            finish()
        }
    }

}
