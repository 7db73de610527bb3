/*
 * Shows a lesson's student works in a refreshable list and links each one to screens in
 * RNActivity. The lesson id comes from the intent's "lesson_id" extra and is read before any view
 * or network setup. getDataFromNet loads the list through StuWorkApi each time the activity
 * resumes or the user pulls to refresh. It rebuilds the shared list through MomentDelegate, which
 * owns the adapter.
 */
package com.telrera.manban.ui.sign.activity.lesson_detail_activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.telrera.manban.R
import com.telrera.manban.api.StuWorkApi
import com.telrera.manban.api.bean.Interaction
import com.telrera.manban.api.bean.Moment
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ui.common.base.BaseRecyclerRefreshFragActivity
import com.telrera.manban.ui.reactnative.activity.RNActivity
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.delegat.MomentDelegate
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.entry.ClassroomInteractionDetailEntry
import io.github.dalbeno.libprogresslayout.showLoadingLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

open class DetailStudentWorkListActivity : BaseRecyclerRefreshFragActivity<ClassroomInteractionDetailEntry?>() {
    /**
     * lesson id
     */
    private var lessonId: Int = -1

    /**
     * The delegate shares the activity's list, refresh and progress views. It registers its
     * subscriptions through addDisposable so they are tracked with the activity's own.
     */
    protected val delegate by lazy { MomentDelegate(this, list, refreshLayout, progressRoot, { addDisposable(it) }, itemClick, null) }

    val stuWorkApi: StuWorkApi by lazy { retrofit.create(StuWorkApi::class.java) }
    override fun layoutId(): Int = R.layout.activity_detail_student_work_list
    override fun getDataFromLastContext() {
        lessonId = intent.getIntExtra("lesson_id", -1)
    }

    override fun initData() {

    }

    override fun adapter(): BaseQuickAdapter<*, *> = delegate.adapter
    /**
     * Only entry.objId is used from the click arguments. lessonId is read when the item is tapped,
     * not when the lambda is created.
     */
    val itemClick: (BaseQuickAdapter<*, *>, View, Int, ClassroomInteractionDetailEntry, Moment) -> Unit by lazy {
        { adapter: BaseQuickAdapter<*, *>, view: View, position: Int, entry: ClassroomInteractionDetailEntry, moment: Moment ->
            RNActivity.startTeacherReviewAndStudentWorksDetail(this, lessonId, 0, entry.objId, 0, "student_works")
        }
    }


    @SuppressLint("AutoDispose")
    override fun getDataFromNet() {
        // The default of -1 means the extra was missing, so no request is made.
        if (lessonId < 0) return
        addDisposable((stuWorkApi.studentWorksList(lessonId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Both the list and the delegate's map are cleared because each response replaces
                // the whole list. Without this, every resume or refresh would append duplicates.
                list.clear()
                delegate.dataMap.clear()
                it?.student_works_list?.forEach {
                    // Items without a type are treated as student works before the delegate adds
                    // them.
                    if (it.type == null) {
                        it.type = Interaction.Type.student_works.value
                    }
                    delegate.listHomeworkDataAddType(it)
                }
                // The empty view is enabled only when the response added no items.
                adapter.isUseEmpty(list.isNullOrEmpty())
                adapter?.notifyDataSetChanged()
            }, {
                RequestUiUtils.handleRequestError(it, refreshLayout, progressRoot)
            }, {
                // Stopping the refresh indicator on completion covers only the success path;
                // errors are handled by the callback above.
                RequestUiUtils.stopRefreshing(refreshLayout, progressRoot)
            })))
    }

    override fun initDefCallOrder() {
        initStatusBar()
        // This must run before initData and the first request so lessonId is set.
        getDataFromLastContext()
        initTitleGroup()
        initRecyclerView()
        initOtherView()
        initData()
        progressRoot.showLoadingLayout(R.id.view_title_divider)
    }

    override fun initOtherView() {
        super.initOtherView()
        findViewById<TextView>(R.id.tvAddStudentWorks).setOnClickListener {
            RNActivity.startAddEditTeacherReviewAndStudentWorks(this, null, lessonId, "student_works")
        }
    }

    override fun initStatusBar() {
        statusBarPlaceholder?.apply {
            StatusBarUtils.setupStatusBar(this@DetailStudentWorkListActivity, StatusBarStyle.LIGHT, this, R.color.colorffffff, R.color.color2D000000)
        }
    }

    override fun initTitleGroup() {
        super.initTitleGroup()
        tvTitle?.text = "作品列表"
        findViewById<View>(R.id.view_title_divider).visibility = View.GONE
    }

    override fun onRefresh() {
        getDataFromNet()
    }


    override fun onResume() {
        super.onResume()
        // Reloading on every resume also performs the first load. It picks up works added or
        // edited in the screens opened from this one.
        getDataFromNet()
    }

    companion object {
        fun start(context: Context, lessonId: Int) {
            context.startActivity(Intent(context, DetailStudentWorkListActivity::class.java).putExtra("lesson_id", lessonId))
        }
    }
}
