/*
 * Shows the classes that belong to one course by reusing the list screen of the parent class. The
 * course id and name come from the launch intent in getDataFromLastContext, which must run before
 * getDataFromNet. A course id of -1 skips the request. A successful response fills the header and
 * replaces the list. The right title button opens the course editor, but only after a course has
 * loaded.
 */
package com.telrera.manban.ui.mclass.activity.class_group_list

import android.content.Context
import android.content.Intent
import android.view.View
import com.telrera.manban.api.bean.base.Course
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.me.activity.CreateOrEditCoursenActivity
import io.github.dalbeno.libprogresslayout.hideLoading
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

/**
 * 视图上的结构复用[ClassGroupListActivity]
 */
class ClassGroupListByCourseActivity : ClassGroupListActivity() {

    companion object {
        /**
         * The extra keys must match the ones read back in getDataFromLastContext.
         */
        fun start(context: Context, courseId: Int, courseName:String) {
            val intent = Intent(context, ClassGroupListByCourseActivity::class.java)
            intent.putExtra("course_id", courseId)
            intent.putExtra("course_names", courseName)
            context.startActivity(intent)
        }
    }


    /**
     * -1 means the extra was missing, and getDataFromNet then sends no request.
     */
    private var courseId: Int = -1
    private var courseName: String? =null

    /**
     * This stays null until the first successful response, and the edit button ignores clicks
     * until then.
     */
    private var course: Course? = null






    override fun getDataFromLastContext() {
        courseId = intent.getIntExtra("course_id", -1)
        courseName = intent.getStringExtra("course_names")
    }

    override fun getDataFromNet() {
        if (courseId == -1) return

        val disposable = classesApi?.showClassesByCourse(courseId)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(Consumer {
                    // The server's name overwrites the name from the intent, so the intent value
                    // only matters before the first response.
                    course = it.course
                    courseName = course?.name

                    tvTitle?.text = course?.name
                    headerPrimaryTitle.text = course?.name
                    headerSubTitle.text = course?.note
                    // The subtitle is hidden when the note is null or empty.
                    headerSubTitle.visibility = if (course?.note.isNullOrEmpty()) View.GONE else View.VISIBLE

                    list.clear()
                    list.addAll(it.classCourse)

                    // The empty view is only turned on when the reloaded list has no items.
                    adapter.isUseEmpty(list.isNullOrEmpty())
                    adapter.notifyDataSetChanged()

                }, Consumer {
                    // The loading layout and the refresh spinner are cleared only here and on
                    // completion, not in the success callback.
                    progressRoot.hideLoading()
                    refreshLayout?.isRefreshing = false
                    RequestUiUtils.postErrorEvent(it)
                }, Action {
                    progressRoot.hideLoading()
                    refreshLayout?.isRefreshing = false
                })

        addDisposable(disposable)
    }

    override fun initTitleGroup() {
        super.initTitleGroup()

        tvRight?.visibility = View.VISIBLE
        tvRight?.setOnClickListener {
            // Both checks are needed: the id comes from the intent and the course comes from the
            // response.
            if (courseId >= 0 && course != null) {
                CreateOrEditCoursenActivity.startForResult(this, courseId, course?.name, course?.note)
            }
        }
    }

}
