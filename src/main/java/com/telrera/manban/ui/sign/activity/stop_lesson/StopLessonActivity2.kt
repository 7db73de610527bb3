/*
 * Screen that suspends one lesson or lifts its suspension, chosen by the cancel_stop extra. It
 * reuses activity_stop_lesson, hiding the template row and relabelling the switch row to ask
 * whether to notify teachers. The commit button sends LessonApi.updateSuspend under a loading
 * layout. Success toasts, sets RESULT_OK and finishes, and an error leaves the screen open.
 * Callers start it through startForResult, which writes both extras.
 */
package com.telrera.manban.ui.sign.activity.stop_lesson

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.suke.widget.SwitchButton
import com.telrera.manban.R
import com.telrera.manban.api.LessonApi
import com.telrera.manban.api.body.PostPack
import com.telrera.manban.ext.utils.ToastUtils3
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.base.BaseBackActivity2
import io.github.dalbeno.libprogresslayout.showLoadingLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Suspends one lesson (停课), or lifts its suspension (取消停课), from the lesson detail, optionally
 * telling its teachers; answers RESULT_OK once the server took it.
 */
class StopLessonActivity2 : BaseBackActivity2() {

    /**
     * Lazy so retrofit is only read at the first commit.
     */
    private val lessonApi: LessonApi by lazy { retrofit.create(LessonApi::class.java) }

    /**
     * -1 means the intent carried no lesson. commit() refuses anything below 0.
     */
    private var lessonId = -1

    /** True to lift the suspension. */
    private var cancelStop = false

    override fun layoutId(): Int = R.layout.activity_stop_lesson

    override fun getDataFromLastContext() {
        // Read before the title and views are set up, since both depend on cancelStop.
        lessonId = intent.getIntExtra("lesson_id", -1)
        cancelStop = intent.getBooleanExtra("cancel_stop", false)
    }

    override fun initTitleGroup() {
        super.initTitleGroup()
        tvTitle?.text = if (cancelStop) "取消停课" else "停课"
    }

    override fun initOtherView() {
        // The reused layout's template row is not part of this screen, and the class-name row is
        // relabelled to sit beside the notify switch.
        findViewById<View>(R.id.cli_template)?.visibility = View.GONE
        findViewById<TextView>(R.id.tv_class_name)?.text = "通知老师"
        findViewById<TextView>(R.id.tv_commit)?.apply {
            text = if (cancelStop) "确定取消停课" else "确定停课"
            setOnClickListener { commit() }
        }
    }

    override fun initData() {
    }

    override fun getDataFromNet() {
    }

    private fun commit() {
        // Rejected here rather than sent, because -1 is only the missing-extra default.
        if (lessonId < 0) {
            ToastUtils3.showToast("无效的课节")
            return
        }
        // The switch state goes to the server as 1 or 0. A missing switch counts as not notifying.
        val notify = if (findViewById<SwitchButton>(R.id.switchButton)?.isChecked == true) 1 else 0
        // The second argument is 1 to suspend and 0 to lift the suspension.
        val pack = PostPack.updateSuspend(lessonId, if (cancelStop) 0 else 1, null, null, notify)
        showLoadingLayout(progressRoot, R.id.tv_title)
        addDisposable(lessonApi.updateSuspend(pack)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Only reached on success. The caller sees RESULT_OK and can reload the
                    // lesson.
                    ToastUtils3.showToast(if (cancelStop) "已取消停课" else "已停课")
                    setResult(Activity.RESULT_OK)
                    finish()
                }, {
                    // On failure the screen stays open so the user can retry.
                    RequestUiUtils.handleRequestError(it, null, progressRoot)
                }, {
                    RequestUiUtils.stopRefreshing(null, progressRoot)
                }))
    }

    companion object {
        /** Suspends the lesson. */
        fun startForResult(activity: Activity, lessonId: Int, requestCode: Int) {
            // Shorthand that always suspends.
            startForResult(activity, lessonId, false, requestCode)
        }

        /** Suspends the lesson, or with [cancelStop] lifts its suspension. */
        fun startForResult(activity: Activity, lessonId: Int, cancelStop: Boolean, requestCode: Int) {
            val intent = Intent(activity, StopLessonActivity2::class.java)
            intent.putExtra("lesson_id", lessonId)
            intent.putExtra("cancel_stop", cancelStop)
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
