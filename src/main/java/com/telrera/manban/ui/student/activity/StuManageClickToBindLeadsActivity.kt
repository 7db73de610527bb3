/*
 * Lets the user pick a student from the inherited student list and link that student to a lead.
 * The lead id arrives as an int extra and is read in getDataFromLastContext. Tapping a student
 * asks for confirmation, then posts the binding through CrmApi on an IO thread and handles the
 * reply on the main thread. On success the screen returns the chosen student id with RESULT_OK and
 * closes; on an error reply or a failed request it clears the loading state and stays open.
 */
package com.telrera.manban.ui.student.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent

import com.telrera.manban.R
import com.telrera.manban.api.CrmApi
import com.telrera.manban.api.bean.base.Student
import com.telrera.manban.api.body.PostPack
import com.telrera.manban.ext.utils.ToastUtils2
import com.telrera.manban.ext.utils.ViewUtils

import com.telrera.manban.progress.RequestUiUtils
import io.github.dalbeno.libprogresslayout.isLoadingVisible
import io.github.dalbeno.libprogresslayout.showLoadingLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
@SuppressLint("AutoDispose")
class StuManageClickToBindLeadsActivity : StuManageActivity() {
    /**
     * Built on first use from the inherited retrofit instance.
     */
    val crmApi by lazy { retrofit.create(CrmApi::class.java) }
    /**
     * Stays -1 when no lead id extra was passed; both starters refuse ids below 1.
     */
    private var leadsId = -1

    companion object {
        fun start(activity : Activity, leadsId : Int){
            // An id of 0 or -1 launches nothing and returns silently.
            if (leadsId < 1){
                return
            }
            val intent = Intent(activity, StuManageClickToBindLeadsActivity::class.java)
            // The key must match the one read in getDataFromLastContext.
            intent.putExtra("leads id", leadsId)
            activity.startActivity(intent)
        }

        /**
         * Same check as start, but the bound student id comes back to the caller's
         * onActivityResult under requestCode.
         */
        fun startForResult(activity: Activity, leadsId: Int, requestCode: Int){
            if (leadsId < 1){
                return
            }
            val intent = Intent(activity, StuManageClickToBindLeadsActivity::class.java)
            intent.putExtra("leads id", leadsId)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    override fun getDataFromLastContext() {
        super.getDataFromLastContext()
        leadsId = intent.getIntExtra("leads id", -1)
    }

    /**
     * Nothing is sent unless the positive button is pressed.
     */
    override fun itemClick(stu: Student) {
        AlertDialog.Builder(this)
                .setTitle("确定关联此学员?")
                .setPositiveButton(R.string.ok){ di, i->
                    bindStuToLeads(leadsId, stu.id)
                }.setNegativeButton(R.string.cancel, null)
                .show()

    }

    private fun bindStuToLeads(leadsId: Int, stuId : Int) {
        // Skip while a request is still in progress
        if (isLoadingVisible(progressRoot)) {
            ToastUtils2.show("正在加载", this)
            return
        }
        ViewUtils.hideSoftInput(progressRoot)
        // The visible loading layout is what makes the guard above reject a second tap until the
        // request ends.
        showLoadingLayout(progressRoot, R.id.fl_title_group)

        addDisposable(
                crmApi.leadsBindStudent(PostPack.leadsBindStudent(leadsId, stuId))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe ({ result ->
                            if (result.toastError(this)) {
                                // When toastError returns true, loading is stopped so the user can
                                // pick again.
                                RequestUiUtils.stopRefreshing(refreshLayout, progressRoot)
                            } else {
                                val intent = Intent()
                                // Callers read the bound student's id back under this key.
                                intent.putExtra("student_id", stuId)
                                setResult(Activity.RESULT_OK, intent)
                                finish()
                            }
                        }
                        ) { e ->
                            RequestUiUtils.handleRequestError(e, refreshLayout, progressRoot)
                        })

    }
}
