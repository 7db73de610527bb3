/*
 * Lets the user pick a lesson for a trial and returns the added lesson to the caller. A tapped
 * lesson first goes through a pre-add request keyed by studentId. Depending on the answer, the
 * user confirms either a conflict popup or a plain dialog. Only then is the add request sent,
 * keyed by leadsId. Both requests refuse to start while the loading layout on progressRoot is
 * visible, and each shows that layout before subscribing. The two ids are read in
 * getDataFromLastContext from the extras that startForResult writes.
 */
package com.telrera.manban.ui.crm.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import com.lxj.xpopup.XPopup
import com.telrera.manban.R
import com.telrera.manban.api.CrmApi
import com.telrera.manban.api.bean.base.Lesson
import com.telrera.manban.api.body.PostPack
import com.telrera.manban.ext.utils.ToastUtils3
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.mclass.popup.ConfirmAddConflictPop
import io.github.dalbeno.libprogresslayout.isLoadingVisible
import io.github.dalbeno.libprogresslayout.showLoadingLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.parceler.Parcels

@SuppressLint("AutoDispose")
class SelectLessonToTrialActivity : SelectLessonForTrialActivity() {

    /**
     * Built lazily from the inherited retrofit, so the service is only created once the first
     * request is made.
     */
    private val crmApi by lazy { retrofit.create(CrmApi::class.java) }
    /**
     * Stays -1 unless the "student_id" extra is present; it is sent only with the pre-add check.
     */
    private var studentId: Int = -1
    /**
     * Stays -1 unless the "leads id" extra is present; it is sent only with the final add request.
     */
    private var leadsId: Int = -1

    /**
     * 添加试听修课
     */
    private fun addTrialFollowLesson(lesson: Lesson, check: Boolean?) {
        // The visible loading layout is the only busy flag, so a second tap during a running
        // request just shows a toast.
        if (isLoadingVisible(progressRoot)) {
            ToastUtils3.showToast("加载中")
            return
        }
        val lesson_id = lesson.id
        showLoadingLayout(progressRoot, R.id.view_title_divider)
        // check is null when the user confirmed the plain dialog and true when they continued from
        // the conflict popup.
        addDisposable(crmApi.addTrialLessons(PostPack.addTrialLessons(lesson_id, leadsId, check))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ it ->
                    val intent = Intent()
                    // The caller unwraps the lesson with Parceler from the "lesson" extra when it
                    // receives RESULT_OK.
                    intent.putExtra("lesson", Parcels.wrap(it.lesson))
                    setResult(RESULT_OK, intent)
                    finish()
                }, {
                    RequestUiUtils.handleRequestError(it, refreshLayout, progressRoot)
                }))
    }

    /**
     * 预添加试听修课
     */
    private fun preAddTrialFollowLesson(lesson: Lesson) {
        if (isLoadingVisible(progressRoot)) {
            ToastUtils3.showToast("加载中")
            return
        }
        val lesson_id = lesson.id
        showLoadingLayout(progressRoot, R.id.view_title_divider)
        addDisposable(
                crmApi.preAddTrialLessons(PostPack.preAddTrialLessons(lesson_id, studentId))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                { it ->
                                    val need_more_info = it.need_more_info
                                    // A non-null need_more_info means the server wants an extra
                                    // confirmation, and its title and content fill
                                    // ConfirmAddConflictPop. Otherwise a plain dialog asks whether
                                    // to trial at this lesson.
                                    if (need_more_info != null) {
                                        val pop =
                                                XPopup.Builder(this@SelectLessonToTrialActivity).isDestroyOnDismiss(true).isViewMode(true).asCustom(
                                                        ConfirmAddConflictPop(
                                                                this@SelectLessonToTrialActivity, need_more_info.title, need_more_info.content
                                                        )
                                                ).show() as ConfirmAddConflictPop
                                        // Continuing from the conflict popup is the only path that
                                        // sends check = true.
                                        pop.setBtnContinueDoOnClick { this@SelectLessonToTrialActivity.addTrialFollowLesson(lesson, true) }

                                    } else {
                                            AlertDialog.Builder(this@SelectLessonToTrialActivity).setTitle(
                                                "确认到此课节试听?"
                                            ).setPositiveButton(R.string.ok) { _, _ ->
                                                addTrialFollowLesson(
                                                    lesson,
                                                    null
                                                )
                                            }.setNegativeButton(R.string.cancel, null).show()
                                    }

                                }, {
                            RequestUiUtils.handleRequestError(it, refreshLayout, progressRoot)
                        }, {
                            // Loading and refresh state are cleared in the completion callback,
                            // not in the success callback.
                            RequestUiUtils.stopRefreshing(refreshLayout, progressRoot)
                        }
                        )

        )
    }

    override fun getDataFromLastContext() {
        // The parent reads its own extras first, then this class adds its two ids.
        super.getDataFromLastContext()
        studentId = intent.getIntExtra("student_id", -1)
        leadsId = intent.getIntExtra("leads id", -1)
    }

    companion object {

        /**
         * Writes the extras read by this class and its parent. The "leads id" key contains a space
         * and matches the key read in getDataFromLastContext. requestCode comes back to the caller
         * together with RESULT_OK and the lesson extra.
         */
        fun startForResult(activity: Activity, class_id: Int, stuId: Int, leadsId: Int, className: String, requestCode: Int) {
            val intent = Intent(activity, SelectLessonToTrialActivity::class.java)
            intent.putExtra("class_id", class_id)
            intent.putExtra("student_id", stuId)
            intent.putExtra("leads id", leadsId)
            intent.putExtra("class_name", className)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    /**
     * Every tapped lesson goes through the pre-add check. Adding happens only after the user
     * confirms a dialog.
     */
    override fun itemClickCall(lesson: Lesson) {
        preAddTrialFollowLesson(lesson)
    }
}
