/*
 * Shows the classes taught by one teacher. start writes the teacher id and name as intent extras,
 * getDataFromLastContext reads them, and getDataFromNet requests the teacher's classes, then sets
 * the titles from the response and replaces the inherited list before notifying the adapter. If no
 * id was read, it stays -1 and no request is sent.
 */
package com.telrera.manban.ui.mclass.activity.class_group_list

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import com.telrera.manban.api.bean.user_old.Teacher
import com.telrera.manban.progress.RequestUiUtils
import io.github.dalbeno.libprogresslayout.hideLoading
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * 班级列表页
 * 按老师分组
 */
@SuppressLint("AutoDispose")
class ClassGroupListByTeacherActivity : ClassGroupListActivity() {

    companion object {
        fun start(context: Context, teacherId: Int, teacherName: String) {
            val intent = Intent(context, ClassGroupListByTeacherActivity::class.java)
            intent.putExtra("teacher_id", teacherId)
            intent.putExtra("teacher_name", teacherName)
            context.startActivity(intent)
        }
    }

    /**
     * -1 is the "no teacher" value that makes getDataFromNet return early.
     */
    private var teacherId = -1
    private var teacherName: String? = null

    private var teacher: Teacher? = null

    override fun getDataFromLastContext() {
        teacherId = intent.getIntExtra("teacher_id", -1)
        teacherName = intent.getStringExtra("teacher_name")
    }

    override fun getDataFromNet() {
        if (teacherId == -1) {
            return
        }
        // If classesApi is null, the chain yields null and no request is made.
        classesApi?.showClassesByTeacher(teacherId)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({ resp ->
                    if (resp == null) {
                        return@subscribe
                    }
                    teacher = resp.teacher
                    // The response's teacher name replaces the one from the intent, even when it
                    // is null.
                    teacherName = teacher?.name
                    tvTitle?.text = teacher?.name
                    headerPrimaryTitle.text = teacher?.name
                    teacher?.apply {
                        tvTitle?.text = name
                    }
                    list.clear()
                    list.addAll(resp.classCourse)
                    // The empty view is shown only when the response carried no classes.
                    adapter.isUseEmpty(list.isNullOrEmpty())
                    adapter.notifyDataSetChanged()
                }, { e ->
                    progressRoot.hideLoading()
                    refreshLayout?.isRefreshing = false
                    RequestUiUtils.postErrorEvent(e)
                }, {
                    progressRoot.hideLoading()
                    refreshLayout?.isRefreshing = false
                }).also { disposable ->
                    addDisposable(disposable)
                }
    }

}
