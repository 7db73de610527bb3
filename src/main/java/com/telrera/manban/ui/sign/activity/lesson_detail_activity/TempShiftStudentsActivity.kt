/*
 * Shows a refreshable list of students temporarily moved out of one lesson, fetched from the
 * lesson API by the lesson id carried in the launching intent. The start helper puts that id into
 * the intent, and getDataFromLastContext reads it before the list is built. getDataFromNet then
 * replaces the shared list and redraws the adapter on the main thread. Loading runs on every
 * resume and on each pull-to-refresh, and tapping a row opens the sign-in detail screen for that
 * student and their original lesson.
 */
package com.telrera.manban.ui.sign.activity.lesson_detail_activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.widget.TextView

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.telrera.manban.R
import com.telrera.manban.api.LessonApi
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.base.BaseRecyclerRefreshFragActivity
import com.telrera.manban.ui.reactnative.activity.RNActivity
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.adapter.TempShiftStudentsAdapter
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.entry.TempStudent

import io.github.dalbeno.libprogresslayout.LibPlRelativeLayout
import io.github.dalbeno.libprogresslayout.showLoadingLayout

import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

@SuppressLint("AutoDispose")
open class TempShiftStudentsActivity : BaseRecyclerRefreshFragActivity<TempStudent>() {

    companion object {
        fun start(context: Context, lessonId: Int) {
            val intent = Intent(context, TempShiftStudentsActivity::class.java)
            intent.putExtra("lesson_id", lessonId)
            context.startActivity(intent)
        }
    }

    /**
     * Lazy, so the service is created from the base class's retrofit instance on first use rather
     * than at construction.
     */
    private val lessonApi by lazy {
        retrofit.create(LessonApi::class.java)
    }

    /**
     * -1 means no id was passed, and getDataFromNet sends no request in that case.
     */
    var lessonId = -1


    override fun layoutId(): Int = R.layout.activity_temp_shift_students


    /**
     * Adds a transparent footer spacer and an empty-tip view, but the empty view stays switched
     * off until a result arrives.
     */
    override fun adapter(): BaseQuickAdapter<*, *> {
        return initAdapter().apply {
            addFooterView(DeviceUtils.createMatchWidthView(this@TempShiftStudentsActivity, resources.getDimensionPixelSize(R.dimen.macro_footer_space_dp), R.color.transparent))
            setEmptyView(DeviceUtils.inflateView(this@TempShiftStudentsActivity, R.layout.layout_tip_empty_magnifier).apply {
                findViewById<TextView>(R.id.tv_empty_tip).text = "暂无临时调走的学员"
            })
            isUseEmpty(false)
        }
    }

    override fun getDataFromLastContext() {
        lessonId = intent.getIntExtra("lesson_id", -1)
    }

    override fun getDataFromNet() {
        if (lessonId == -1) return

        addDisposable(lessonApi.tempShiftStudentList(lessonId).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({

                // Clearing first makes a refresh replace the rows instead of appending, and a null
                // students field leaves the list empty.
                list.clear()
                it.students?.let { students -> list.addAll(students) }

                // The empty tip is enabled only for an empty result, so zero students shows the
                // tip and three students shows three rows.
                adapter.isUseEmpty(list.isEmpty())
                adapter.notifyDataSetChanged()
                adapter.isUseEmpty(list.isEmpty())

            }, {
                RequestUiUtils.handleRequestError(it, findViewById<SwipeRefreshLayout>(R.id.refresh_layout), findViewById<LibPlRelativeLayout>(R.id.progress_root))

            }, {
                // Runs on successful completion to stop the spinner and loading layout; failures
                // go to the error callback above instead.
                RequestUiUtils.stopRefreshing(findViewById<SwipeRefreshLayout>(R.id.refresh_layout), findViewById<LibPlRelativeLayout>(R.id.progress_root))

            }))

    }


    open fun initAdapter(): BaseQuickAdapter<*, *> {
        return TempShiftStudentsAdapter(list).apply {
            // The position is checked against the list bounds, and a row opens only when both its
            // student and origin_lesson are non-null.
            setOnItemClickListener { _, _, position ->
                if (position >= 0 && position < list.size) {
                    list[position].student?.let { stu -> list[position].origin_lesson?.let { le -> RNActivity.startStudentSignDetailActivity(this@TempShiftStudentsActivity, stu.id, le.id) } }
                }
            }
        }

    }


    /**
     * The intent is read before the recycler view and data are set up, so lessonId is known before
     * any request.
     */
    override fun initDefCallOrder() {

        initStatusBar()
        getDataFromLastContext()
        initTitleGroup()
        initRecyclerView()
        initOtherView()
        initData()

    }


    override fun initOtherView() {
        super.initOtherView()

        progressRoot.showLoadingLayout(R.id.fl_title_group)
    }


    override fun initData() {

    }


    override fun initStatusBar() {
        statusBarPlaceholder?.let {
            StatusBarUtils.setupStatusBar(this, StatusBarStyle.LIGHT, it, R.color.colorffffff, R.color.color2D000000)
        }
    }

    override fun initTitleGroup() {
        super.initTitleGroup()

        tvTitle?.let {
            it.text = "临时调走学员"
        }

    }


    /**
     * Pull-to-refresh reruns the same request.
     */
    override fun onRefresh() {
        getDataFromNet()
    }

    /**
     * Reloads on each resume, the first one included, which also performs the initial load since
     * initData does nothing.
     */
    override fun onResume() {
        super.onResume()
        getDataFromNet()
    }
}
