/*
 * Lets the user pick one lesson of a class as a student's trial lesson and hands it back to the
 * calling screen as an activity result. startForResult packs the class id, student id and class
 * name into the intent, and initDefCallOrder reads them back, builds the list UI and shows the
 * loading layout. getDataFromNet fills the shared list from the trial-lessons request on every
 * resume and pull-to-refresh, and keeps a remembered position to scroll to. Tapping a row runs a
 * pre-add check on the server; the user then confirms in a dialog or in a conflict popup, and the
 * screen finishes with RESULT_OK and the lesson.
 */
package com.telrera.manban.ui.crm.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.lxj.xpopup.XPopup
import com.telrera.manban.R
import com.telrera.manban.api.CrmApi
import com.telrera.manban.api.bean.base.Lesson
import com.telrera.manban.api.body.PostPack
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ext.utils.ToastUtils3
import com.telrera.manban.ext.utils.DecorationUtils
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.base.BaseRecyclerRefreshFragActivity
import com.telrera.manban.ui.crm.adapter.SelectLessonForTrialAdapter
import com.telrera.manban.ui.mclass.popup.ConfirmAddConflictPop

import io.github.dalbeno.libprogresslayout.LibPlRelativeLayout
import io.github.dalbeno.libprogresslayout.isLoadingVisible
import io.github.dalbeno.libprogresslayout.showLoadingLayout

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.parceler.Parcels

@SuppressLint("AutoDispose")
open class SelectLessonForTrialActivity : BaseRecyclerRefreshFragActivity<Lesson>() {
    companion object {
        /**
         * The extra keys here must match the ones read in getDataFromLastContext. The result comes
         * back to the caller's onActivityResult under requestCode.
         */
        fun startForResult(
            activity: Activity,
            class_id: Int,
            studentId: Int,
            className: String,
            requestCode: Int
        ) {
            val intent = Intent(activity, SelectLessonForTrialActivity::class.java)
            intent.putExtra("class_id", class_id)
            intent.putExtra("student_id", studentId)
            intent.putExtra("class_name", className)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    private val crmApi by lazy {
        retrofit.create(CrmApi::class.java)
    }

    /**
     * Stays -1 when the extra is absent, and is then passed unchanged to getTrialLessons.
     */
    private var classId = -1

    private var studentId = -1

    private var className: String? = null

    /**
     * -1 means no position is remembered yet; the first response replaces it with the server's
     * today index.
     */
    private var lastSelectedLessonPos = -1

    private var leftSlide = false

    override fun getDataFromLastContext() {
        classId = intent.getIntExtra("class_id", -1)
        studentId = intent.getIntExtra("student_id", -1)
        className = intent.getStringExtra("class_name")
    }

    override fun layoutId(): Int {
        return R.layout.activity_base_refresh_with_statusbar_ivleft_tvright
    }

    /**
     * getDataFromLastContext runs before the title, list and data setup so the ids and class name
     * are set before anything reads them. The loading layout is shown last and is cleared through
     * RequestUiUtils when a request ends; the data itself is requested from onResume.
     */
    override fun initDefCallOrder() {
        initStatusBar()
        getDataFromLastContext()
        initTitleGroup()
        initRecyclerView()
        initOtherView()
        initData()
        showLoadingLayout(progressRoot, R.id.iv_empty)
    }

    override fun initRecyclerView() {
        super.initRecyclerView()

        // The divider direction follows the layout manager's orientation.
        recyclerView?.addItemDecoration(
            DecorationUtils.create(
                this,
                layoutManager.orientation,
                R.drawable.divider_hor_h05dp_e5e5e5_no_padding
            )
        )
    }

    override fun initStatusBar() {
        statusBarPlaceholder?.let {
            StatusBarUtils.setupStatusBar(
                this,
                StatusBarStyle.LIGHT,
                it,
                R.color.colorffffff,
                R.color.color2D000000
            )
        }
    }

    override fun initTitleGroup() {
        super.initTitleGroup()
        tvTitle?.text = "选择试听课节"
    }

    /**
     * Left empty because loading is started from onResume and onRefresh instead.
     */
    override fun initData() {}

    override fun getDataFromNet() {
        addDisposable(
            crmApi.getTrialLessons(
                classId
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { response ->
                        list.clear()
                        // A remembered position is kept across refreshes while it still fits the
                        // new list. For example, with 7 remembered and only 5 lessons returned, it
                        // resets to todayLessonIndex and scrolls there; with 3 remembered it stays
                        // and no scroll happens.
                        if (lastSelectedLessonPos == -1 || lastSelectedLessonPos >= response.lessons.size) {
                            lastSelectedLessonPos = response.todayLessonIndex
                            scrollToPosition()
                        }
                        response.lessons?.let(list::addAll)
                        // The empty view is turned on only when the list really is empty.
                        // adapter() switches it off at creation, so the tip does not appear before
                        // the first response.
                        adapter.isUseEmpty(list.isEmpty())
                        adapter.notifyDataSetChanged()
                    },
                    { t ->
                        RequestUiUtils.handleRequestError(
                            t,
                            findViewById<SwipeRefreshLayout>(R.id.refresh_layout),
                            findViewById<LibPlRelativeLayout>(R.id.progress_root)
                        )
                    },
                    {
                        // The completion callback ends the swipe refresh and the loading state.
                        RequestUiUtils.stopRefreshing(
                            findViewById<SwipeRefreshLayout>(R.id.refresh_layout),
                            findViewById<LibPlRelativeLayout>(R.id.progress_root)
                        )
                    }
                )
        )
    }

    override fun adapter(): BaseQuickAdapter<*, *> {
        val adapter = SelectLessonForTrialAdapter(className, list)
        // Positions outside the data list, such as the footer, are ignored.
        adapter.setOnItemClickListener { adapter, view, position ->
            if (position < 0 || position >= list.size) {
                return@setOnItemClickListener
            }

            val lesson = list[position]
            itemClickCall(lesson)
        }

        adapter.addFooterView(
            DeviceUtils.createMatchWidthView(
                this,
                resources.getDimensionPixelSize(R.dimen.macro_footer_space_dp),
                R.color.transparent
            )
        )
        adapter.setEmptyView(DeviceUtils.inflateView(this, R.layout.layout_tip_empty_magnifier))
        // Kept off until getDataFromNet knows whether the list is empty.
        adapter.isUseEmpty(false)

        return adapter
    }

    open fun itemClickCall(lesson: Lesson) {
        // Taps are refused while the loading layout is up. This also stops a second pre-add
        // request from starting while one is still running.
        if (isLoadingVisible(progressRoot)) {
            ToastUtils3.showToast("加载中")
            return
        }
        val lesson_id: Int = lesson.id
        // The class name is copied onto the lesson so the returned parcel carries it.
        lesson.class_name = className
        showLoadingLayout(progressRoot, R.id.iv_empty)

        addDisposable(
            crmApi.preAddTrialLessons(
                PostPack.preAddTrialLessons(
                    lesson_id,
                    studentId
                )
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    val need = response.need_more_info

                    // A null need_more_info means the server reports no conflict, so a plain
                    // confirm dialog is enough.
                    if (need == null) {
                        AlertDialog.Builder(this)
                            .setTitle("确认到此课节试听?")
                            .setPositiveButton(
                                R.string.ok,
                                DialogInterface.OnClickListener { dialog, _ ->
                                    val intent =
                                        Intent()
                                    // The caller reads the lesson from the "lesson" extra as a
                                    // Parceler-wrapped value.
                                    intent.putExtra(
                                        "lesson",
                                        Parcels.wrap(
                                            lesson
                                        )
                                    )
                                    setResult(Activity.RESULT_OK, intent)
                                    finish()
                                })
                            .setNegativeButton(R.string.cancel, null)
                            .show()
                    } else {
                        // When more info is needed, the server's title and content are shown in a
                        // conflict popup. Its continue button returns the same result as the
                        // confirm dialog.
                        XPopup.Builder(this)
                            .isDestroyOnDismiss(true)
                            .isViewMode(true)
                            .asCustom(
                                com.telrera.manban.ui.mclass.popup.ConfirmAddConflictPop(
                                    this,
                                    need.title,
                                    need.content
                                )
                            )
                            .show()
                            .apply {
                                (this as ConfirmAddConflictPop)
                                    .setBtnContinueDoOnClick {
                                        val intent = Intent()
                                        intent.putExtra("lesson", Parcels.wrap(lesson))
                                        setResult(Activity.RESULT_OK, intent)
                                        finish()
                                    }
                            }
                    }
                },
                    { t ->
                        RequestUiUtils.handleRequestError(t, refreshLayout, progressRoot)
                    },
                    {
                        // Clears the loading layout that was shown before the request.
                        RequestUiUtils.stopRefreshing(refreshLayout, progressRoot)
                    })
        )
    }


    /**
     * A pull-to-refresh repeats the full request, and the remembered position is kept if it still
     * fits.
     */
    override fun onRefresh() {
        getDataFromNet()
    }

    /**
     * Reloads on every resume, so returning to this screen refreshes the lessons.
     */
    override fun onResume() {
        super.onResume()
        getDataFromNet()
    }


    /**
     * Stores the new position and scrolls to it. It scrolls even when the position has not
     * changed.
     */
    private fun handleSelected(position: Int) {
        if (position != lastSelectedLessonPos) {
            lastSelectedLessonPos = position
        }
        scrollToPosition()
    }

    /**
     * The offset places the item about 45dp left of the screen's horizontal centre. For example,
     * on a 1080px-wide screen at density 3 this gives 540 − 135 = 405px from the start edge.
     */
    private fun scrollToPosition() {
        val toCenter =
            DeviceUtils.getScreenWidth(this) / 2 - DeviceUtils.dp2px(this, 45)
        layoutManager?.scrollToPositionWithOffset(lastSelectedLessonPos, toCenter)
    }

}
