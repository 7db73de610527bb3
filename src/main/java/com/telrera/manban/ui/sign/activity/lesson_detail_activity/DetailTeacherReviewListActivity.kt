/*
 * Shows the teacher reviews for one lesson. The lesson id read from the launching intent drives a
 * TeacherApi request, and each returned review is handed to a MomentDelegate, which holds the
 * adapter and its data map. Tapping an item opens the review detail screen and asks for storage
 * permission. The add button opens student selection for the same lesson. The list reloads on
 * every resume and every pull-to-refresh.
 */
package com.telrera.manban.ui.sign.activity.lesson_detail_activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.telrera.manban.R
import com.telrera.manban.api.TeacherApi
import com.telrera.manban.api.bean.Interaction
import com.telrera.manban.api.bean.Moment
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ext.utils.ToastUtils2
import com.lxj.xpopup.util.XPermission
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.base.BaseRecyclerRefreshFragActivity
import com.telrera.manban.ui.reactnative.activity.RNActivity
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.delegat.MomentDelegate
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.entry.ClassroomInteractionDetailEntry
import com.telrera.manban.ui.student.activity.sel_stu.SelectStuForLessonDetailActivity2TeacherReviewActivity
import io.github.dalbeno.libprogresslayout.showLoadingLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

open class DetailTeacherReviewListActivity(
) : BaseRecyclerRefreshFragActivity<ClassroomInteractionDetailEntry>() {

    /**
     * -1 means no id was passed; getDataFromNet sends no request while it stays -1.
     */
    private var lessonId: Int = -1

    /**
     * Built on first use, from adapter() or getDataFromNet. It captures the list, refresh layout,
     * progress root and itemClick, and its own disposables go through this screen's addDisposable.
     */
    private val delegate: MomentDelegate by lazy {
        MomentDelegate(this, list, refreshLayout, progressRoot, { addDisposable(it) }, itemClick)
    }

    override fun adapter(): BaseQuickAdapter<*, *> = delegate.adapter

    /**
     * Reads the same "lesson_id" key that start() writes.
     */
    override fun getDataFromLastContext() {
        lessonId = intent.getIntExtra("lesson_id", -1)
    }

    @SuppressLint("AutoDispose")
    override fun getDataFromNet() {

        // With no lesson id, nothing is fetched.
        if (lessonId == -1) return

        addDisposable(teacherApi.teacherReviewsList(lessonId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Clearing both list and dataMap first means each reload from onResume or
                // onRefresh replaces the entries instead of appending to them.
                list.clear()
                delegate.dataMap.clear()
                it?.teacher_reviews?.forEach { moment ->
                    if (moment.type == null) {
                        moment.type = Interaction.Type.teacher_review.value
                    }
                    delegate.listTeacherReviewDataAddType(moment)
                }
                // The empty view is used only when no review produced an entry.
                adapter.isUseEmpty(list.isNullOrEmpty())
                adapter?.notifyDataSetChanged()
            }, {
                // Errors go to RequestUiUtils, along with the refresh layout and progress root it
                // updates.
                RequestUiUtils.handleRequestError(it, refreshLayout, progressRoot)
            }, {
                RequestUiUtils.stopRefreshing(refreshLayout, progressRoot)
            })
        )
    }

    protected val teacherApi: TeacherApi by lazy {
        retrofit.create(TeacherApi::class.java)
    }

    /**
     * getDataFromLastContext runs before initOtherView and initData, so lessonId is set before the
     * add button's click handler and the loads use it.
     */
    override fun initDefCallOrder() {
        initStatusBar()
        getDataFromLastContext()
        initTitleGroup()
        initRecyclerView()
        initOtherView()
        initData()
        // The loading layout is shown last, over the freshly built views. The request callbacks
        // hand progressRoot back to RequestUiUtils.
        showLoadingLayout(progressRoot, R.id.ll_loading)
    }

    override fun initOtherView() {
        super.initOtherView()

        findViewById<TextView>(R.id.tvAddTeacherReview).setOnClickListener {
            SelectStuForLessonDetailActivity2TeacherReviewActivity.start(this, lessonId)
        }
    }

    override fun initStatusBar() {
        statusBarPlaceholder?.let {
            StatusBarUtils.setupStatusBar(this, StatusBarStyle.LIGHT,
                it, R.color.colorffffff, R.color.color2D000000)
        }
    }

    override fun initTitleGroup() {
        super.initTitleGroup()
        tvTitle?.text = "点评列表"
        tvRight?.setTextColor(ContextCompat.getColor(this, R.color.color222222))
        findViewById<View>(R.id.view_title_divider).visibility = View.GONE
    }

    override fun initData() {

    }

    override fun onRefresh() {
        getDataFromNet()
    }

    override fun onResume() {
        super.onResume()
        // Reloading here also runs after returning from adding a review, so the list picks up new
        // entries.
        getDataFromNet()
    }

    /** item点击*/
    @Suppress("UNUSED_ANONYMOUS_PARAMETER")
    val itemClick: (adapter: BaseQuickAdapter<*, *>, view: View, position: Int, entry: ClassroomInteractionDetailEntry, moment: Moment) -> Unit by lazy {
        { adapter: BaseQuickAdapter<*, *>, view: View, position: Int, item: ClassroomInteractionDetailEntry, t: Moment ->

            t.student?.let {
                // Opens the detail only when the moment has a student, passing that student's id
                // and the "teacher_review" type.
                RNActivity.startTeacherReviewAndStudentWorksDetail(this,
                    lessonId, it.id,
                    0,0,"teacher_review")
            }

            // Storage permission is requested on every tap, even when no detail was opened. A
            // denial only shows a toast, and a grant does nothing further here.
            XPermission.create(this, "android.permission-group.STORAGE")
                .callback(object : XPermission.SimpleCallback {
                    override fun onDenied() {
                        ToastUtils2.showToastMessage("没有保存权限，保存功能无法使用")
                    }

                    override fun onGranted() {
                    }
                })
                .request()
        }
    }


    override fun layoutId(): Int {
        return R.layout.activity_detail_teacher_review_list
    }

    companion object {
        /**
         * Extra key must match the one getDataFromLastContext reads.
         */
        fun start(context: Context, lessonId: Int) {
            val intent = Intent(context, DetailTeacherReviewListActivity::class.java)
            intent.putExtra("lesson_id" , lessonId)
            context.startActivity(intent)
        }
    }
}
