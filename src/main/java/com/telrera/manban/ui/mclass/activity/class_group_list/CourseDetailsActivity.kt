/*
 * Lists the classes under one course, with an edit button that opens the course editor. The course
 * id and name come from the intent, and initData builds ClassesApi from retrofit. getDataFromNet
 * runs on every onResume and on every pull-to-refresh. Each run replaces the list contents and
 * sets the title from the server response. The title first shows the intent name. The loading
 * layout is shown in initTitleGroup and is hidden only when the request fails or completes.
 */
package com.telrera.manban.ui.mclass.activity.class_group_list

import android.content.Context
import android.content.Intent
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.telrera.manban.R
import com.telrera.manban.api.ClassesApi
import com.telrera.manban.api.bean.ClassCourse
import com.telrera.manban.api.bean.base.Course
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ext.utils.decoration.DividerDecorationFactory
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.base.BaseRefreshActivity2
import com.telrera.manban.ui.mclass.adapter.ClassesAdapter
import com.telrera.manban.ui.me.activity.CreateOrEditCoursenActivity
import io.github.dalbeno.libprogresslayout.hideLoading
import io.github.dalbeno.libprogresslayout.showLoadingLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class CourseDetailsActivity : BaseRefreshActivity2<ClassCourse>(){
    override fun layoutId(): Int {
        return R.layout.activity_base_refresh_with_statusbar_ivleft_tvright
    }

    companion object {
        /**
         * The extra keys "course_id" and "course_names" must match getDataFromLastContext.
         */
        fun start(context: Context, courseId: Int, courseName:String) {
            val intent = Intent(context, CourseDetailsActivity::class.java)
            intent.putExtra("course_id", courseId)
            intent.putExtra("course_names", courseName)
            context.startActivity(intent)
        }
    }
    /**
     * This is -1 when the extra is missing, and getDataFromNet passes it to the request unchanged.
     */
    private var courseId: Int = -1
    /**
     * This is null until initData runs, and while it is null the safe-call chain in getDataFromNet
     * sends no request and yields a null disposable.
     */
    var classesApi : ClassesApi? = null
    private var courseName: String? =null
    private var course: Course? = null

    override fun adapter(): BaseQuickAdapter<*, *> {
       return ClassesAdapter(list)
    }

    override fun getDataFromLastContext() {
        courseId = intent.getIntExtra("course_id", -1)
        courseName = intent.getStringExtra("course_names")
    }

    override fun getDataFromNet() {
        val disposable = classesApi?.showClassesByCourse(courseId)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(Consumer {
                    course = it.course
                    // When the response has no course, the title keeps the name from the intent.
                    if (course!=null) {
                        tvTitle?.text = course?.name
                    }
                    // The list is cleared before filling, so repeated loads from onResume and
                    // onRefresh do not stack duplicate rows.
                    list.clear()
                    list.addAll(it.classCourse)

                    // initRecyclerView turns the empty view off, so it can only appear after a
                    // load returns zero classes.
                    adapter.isUseEmpty(list.isNullOrEmpty())
                    adapter.notifyDataSetChanged()

                }, Consumer {
                    // The error and completion callbacks both stop the loading layout and the
                    // refresh spinner.
                    progressRoot.hideLoading()
                    refreshLayout?.isRefreshing = false
                    RequestUiUtils.postErrorEvent(it)
                }, Action {
                    progressRoot.hideLoading()
                    refreshLayout?.isRefreshing = false
                })

        addDisposable(disposable)
    }

    override fun initData() {
        classesApi = retrofit.create(ClassesApi::class.java)
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        recyclerView?.addItemDecoration(DividerDecorationFactory.create(this, layoutManager.orientation, R.drawable.divider_hor_h05dp_e5e5e5_l20dp_r20dp_ffffff))
        val findEmptyView = DeviceUtils.inflateView(this, R.layout.layout_tip_empty_magnifier)
        findEmptyView.findViewById<TextView>(R.id.tv_empty_tip).text = "你还没有创建班级"
        adapter.setEmptyView(findEmptyView)
        // This keeps the empty message hidden before the first response arrives.
        adapter.isUseEmpty(false)
    }

    override fun initStatusBar() {
        statusBarPlaceholder?.apply {
            StatusBarUtils.setupStatusBar(this@CourseDetailsActivity,
                    StatusBarStyle.LIGHT,
                    this,
                    R.color.colorffffff,
                    R.color.color2D000000)
        }
    }

    override fun initTitleGroup() {
        super.initTitleGroup()
        //设置显示课程名
        tvTitle?.text = courseName
        tvRight?.text = "编辑"
        tvRight?.setOnClickListener {
            // courseName is always the intent value here, because this class never updates it from
            // the response. The note is null until a course has loaded.
            CreateOrEditCoursenActivity.startForResult(this, courseId, courseName, course?.note)
        }
        // The loading state starts here and is cleared only by the callbacks in getDataFromNet.
        progressRoot.showLoadingLayout(R.id.view_title_divider)

    }

     override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // No result is handled here. After the editor closes, onResume reloads the course and its
        // classes.
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRefresh() {
        getDataFromNet()
    }
    override fun onResume() {
        super.onResume()
        // onResume runs on the first show and on every return to this screen, so each time the
        // data is fetched again.
        getDataFromNet()
    }
}
