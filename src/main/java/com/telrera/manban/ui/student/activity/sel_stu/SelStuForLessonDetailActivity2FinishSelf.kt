/*
 * Lets the caller pick a student and get the choice back as a result. startForResult opens this
 * screen with the lesson id and an optional preselected student, and selStu returns the picked
 * student and closes the screen.
 */
package com.telrera.manban.ui.student.activity.sel_stu

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.telrera.manban.api.bean.base.Student

import org.parceler.Parcels

/**
 * 课时日志选择学生
 * 用途：选中学生后返回结果，当前activity完成
 */
class SelStuForLessonDetailActivity2FinishSelf : SelStuForLessonDetailActivity() {
    override fun selStu(
        adapter: BaseQuickAdapter<*, *>?,
        view: View?,
        position: Int,
        selStu: Student
    ) {
        // When lessonId equals -1, a pick does nothing here and the screen stays open.
        if (lessonId != -1) {
            // Clearing the extras first means the result intent carries only the chosen student,
            // not the lesson_id and teacher_reviews it was started with.
            intent.replaceExtras(Bundle())

            intent.putExtra("student", Parcels.wrap(selStu))
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    companion object {
        fun startForResult(activity: Activity, lessonId: Int, selStu: Student?, requestCode: Int) {
            val intent = Intent(activity, SelStuForLessonDetailActivity2FinishSelf::class.java)
            intent.putExtra("lesson_id", lessonId)
            intent.putExtra("teacher_reviews", 1)
            selStu?.let {
                intent.putExtra("student", Parcels.wrap(selStu))
            }
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
