/*
 * Reuses the student management list so that tapping a student binds that student to a lead given
 * at launch. start passes the lead id, and getDataFromLastContext reads it after the inherited
 * extras. itemClick asks for confirmation before anything is sent. bindStuToLeads shows a loading
 * layout, posts the bind through a lazily created CrmApi, and closes the screen when the result
 * reports no error.
 */
package com.telrera.manban.ui.student.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent

import com.telrera.manban.R
import com.telrera.manban.api.CrmApi
import com.telrera.manban.api.bean.CStudentsResult
import com.telrera.manban.api.bean.base.Student
import com.telrera.manban.api.body.PostPack
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.ToastUtils3
import com.telrera.manban.progress.RequestUiUtils

import io.github.dalbeno.libprogresslayout.isLoadingVisible
import io.github.dalbeno.libprogresslayout.showLoadingLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

@SuppressLint("AutoDispose")
class StuManageClickToChangeBindLeadsActivity : StuManageActivity() {
    companion object {
        fun start(activity: Activity, leadsId: Int) {
            // Ids below 1 launch nothing, and the status extra is the name of
            // CStudentsResult.ProgressStatus.in_progress.
            if (leadsId < 1) return
            val intent = Intent(activity, StuManageClickToChangeBindLeadsActivity::class.java)
            intent.putExtra("leads id", leadsId)
            intent.putExtra("def_progress_status", CStudentsResult.ProgressStatus.in_progress.name)
            activity.startActivity(intent)
        }
    }

    /**
     * Created from retrofit only on first use, which is the first bind.
     */
    val crmApi: CrmApi by lazy {
        retrofit.create(CrmApi::class.java)
    }
    private var leadsId = -1

    private fun bindStuToLeads(leadsId: Int, stuId: Int) {
        progressRoot.run {
            // When isLoadingVisible reports true for progressRoot, a toast is shown and nothing is sent, so a
            // second tap cannot send a second bind.
            if (isLoadingVisible(this)) {
                ToastUtils3.showToast("正在加载")
                return
            }
            DeviceUtils.hideSoftInput(this@run)
            showLoadingLayout(this, R.layout.loading_for_activity)
        }

        addDisposable(
            crmApi.changeLeadsBindStudent(
                PostPack.changeLeadsBindStudent(
                    leadsId, stuId
                )
            ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    RequestUiUtils.stopRefreshing(refreshLayout, progressRoot)
                    // After a successful bind, the screen closes; an error result is shown and the screen stays.
                    if (!it.toastError()) finish()
                }, {
                    RequestUiUtils.handleRequestError(it, refreshLayout, progressRoot)
                })
        )

    }

    override fun getDataFromLastContext() {
        super.getDataFromLastContext()
        // super runs first, so the inherited extras are read before leadsId, and a missing extra
        // leaves -1.
        intent.getIntExtra("leads id", -1).run {
            leadsId = this
        }
    }

    override fun itemClick(stu: Student) {
        // Only the positive button binds, using the lead id read at launch and the tapped
        // student's id; cancel closes the dialog with nothing sent.
        AlertDialog.Builder(this).setTitle("确定关联此学员?").setPositiveButton(R.string.ok) { dialog, which ->
            bindStuToLeads(this.leadsId, stu.id)
        }.setNegativeButton(R.string.cancel, null).show()
    }

}
