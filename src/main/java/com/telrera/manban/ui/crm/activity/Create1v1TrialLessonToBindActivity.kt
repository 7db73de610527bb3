/*
 * Lets a trial lesson be created for a specific lead: the lead id is read from the launch intent,
 * set on the request body together with the selected course id, and posted through the CRM API.
 * The parent activity builds the form body and hands it to submit.
 */
package com.telrera.manban.ui.crm.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent

import com.telrera.manban.R
import com.telrera.manban.api.CrmApi
import com.telrera.manban.api.body.Add1v1TrialLesson
import com.telrera.manban.ext.utils.ToastUtils3
import com.telrera.manban.progress.RequestUiUtils

import io.github.dalbeno.libprogresslayout.isLoadingVisible
import io.github.dalbeno.libprogresslayout.showLoadingLayout
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

@SuppressLint("AutoDispose")
class Create1v1TrialLessonToBindActivity : Create1v1TrialLessonActivity() {
    private val crmApi: CrmApi by lazy { retrofit.create(CrmApi::class.java) }

    override fun getDataFromLastContext() {
        super.getDataFromLastContext()
        // The key must match the one written in start, including the space; a missing extra leaves
        // -1.
        leadsId = intent.getIntExtra("leads id", -1)
    }

    private var leadsId: Int = -1

    override fun submit(add1V1TrialLesson: Add1v1TrialLesson) {
        add1V1TrialLesson.leads_id = leadsId
        add1V1TrialLesson.course_id = course?.id

        // Stops a repeat submit while the loading layout from an earlier request is still shown.
        if (isLoadingVisible(progressRoot)) {
            ToastUtils3.showToast("加载中")
            return
        }
        showLoadingLayout(progressRoot, R.id.view_title_divider)
        addDisposable(crmApi.add1v1TrialLessons(add1V1TrialLesson)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // A successful post closes the screen, and any error goes to the shared handler
                // along with the progress root.
                finish()
            }, {
                RequestUiUtils.handleRequestError(it, null, progressRoot)
            })
        )
    }

    companion object {
        fun start(
            context: Context,
            studentId: Int, leadsId: Int
        ) {
            val intent = Intent(context, Create1v1TrialLessonToBindActivity::class.java)
            intent.putExtra("student_id", studentId)
            intent.putExtra("leads id", leadsId)
            context.startActivity(intent)
        }
    }

}
