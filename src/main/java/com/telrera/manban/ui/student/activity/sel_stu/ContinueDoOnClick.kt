package com.telrera.manban.ui.student.activity.sel_stu

import android.view.ViewGroup
import com.telrera.manban.R
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.mclass.popup.ConfirmAddConflictPop
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Continue on ConfirmAddConflictPop: sends the consumer's temporary students again with confirm_add set, and its
 * answer goes back to the same consumer.
 */
class ContinueDoOnClick(private val consumer: ConfirmAddConsumer) : ConfirmAddConflictPop.ContinueDo {
    override fun seContinueDoOnClick() {
        val lesson = consumer.lesson
        consumer.tempStudents.confirmAdd = true
        lesson.lessonApi.addTempStudent(consumer.tempStudents)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(consumer, { RequestUiUtils.handleRequestError(it, null, lesson.findViewById<ViewGroup>(R.id.progress_root)) })
    }
}
