/*
 * Shows one teacher's avatar, name and phone. It loads the whole teacher list of the current org
 * and picks the entry whose id equals the teacher_id extra. A two-step bottom menu removes that
 * teacher from the org. Both requests show the loading layout, are tracked with addDisposable and
 * pass errors to RequestUiUtils. A delete that succeeds sets RESULT_OK and finishes the activity.
 */
package com.telrera.manban.ui.me.activity.user_detail

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.telrera.manban.R
import com.telrera.manban.api.OrgApi
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ext.utils.ToastUtils2
import com.telrera.manban.ext.utils.image.ImageLoader2
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.base.BaseSwipeRefreshFragActivity
import com.telrera.manban.ui.common.dialog.bottom_menu_dialog.BottomMenuDialogX
import io.github.dalbeno.libprogresslayout.isLoadingVisible
import io.github.dalbeno.libprogresslayout.showLoadingLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * One teacher of the current org (opened from TeacherManageActivity's list): avatar, name and
 * mobile, taken from the org's teacher list, and a menu that removes the teacher from the org.
 */
@SuppressLint("AutoDispose")
class TeacherDetailActivity : BaseSwipeRefreshFragActivity() {

    companion object {
        fun start(context: Context, teacherId: Int) {
            val intent = Intent(context, TeacherDetailActivity::class.java)
            intent.putExtra("teacher_id", teacherId)
            context.startActivity(intent)
        }
    }

    private val orgApi by lazy { retrofit.create(OrgApi::class.java) }

    /**
     * Stays -1 until getDataFromLastContext reads the extra, and stays -1 if the extra is missing.
     * In that case no teacher matches unless one has id -1.
     */
    private var teacherId = -1

    /**
     * Built once on first use and then reused. The isAdded check before show keeps a quick second
     * tap from showing it twice.
     */
    private val confirmDialog by lazy {
        BottomMenuDialogX.newInstance(arrayListOf("确认删除")) { delTeacher() }
    }
    private val bottomMenuDialog by lazy {
        BottomMenuDialogX.newInstance(arrayListOf("删除老师")) {
            if (!confirmDialog.isAdded) confirmDialog.show(supportFragmentManager, "确认删除")
        }
    }

    override fun layoutId(): Int = R.layout.activity_teacher_detail

    override fun getDataFromLastContext() {
        teacherId = intent.getIntExtra("teacher_id", -1)
    }

    override fun initStatusBar() {
        statusBarPlaceholder?.let {
            StatusBarUtils.setupStatusBar(this, StatusBarStyle.LIGHT, it, R.color.colorffffff, R.color.color2D000000)
        }
    }

    override fun initTitleView() {
        super.initTitleView()
        tvTitle?.text = "老师详情"
        ivRight?.setImageResource(R.drawable.ic_three_point_more_000000_22dp)
        ivRight?.setOnClickListener {
            // The menu is blocked while loading, so a delete cannot start before the teacher has
            // loaded or while a request is running.
            if (isLoadingVisible(progressRoot)) {
                ToastUtils2.show("请加载完成后再试", this)
                return@setOnClickListener
            }
            if (!bottomMenuDialog.isAdded) bottomMenuDialog.show(supportFragmentManager, "老师详情菜单")
        }
    }

    override fun initData() {
    }

    override fun getDataFromNet() {
        showLoadingLayout(progressRoot, R.id.view_title_divider)
        // orgId comes from the base activity. If no teacher in the list matches, the views keep
        // what they showed before and nothing is reported. The third lambda runs on completion and
        // stops the refresh and the loading layout; on error, handleRequestError does that.
        addDisposable(orgApi.getOrgTeachers(orgId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ result ->
                    result.teachers?.firstOrNull { it.id == teacherId }?.let { teacher ->
                        val ivAvatar = findViewById<ImageView>(R.id.ivTeacherHeader)
                        // An empty or null avatar uri shows the default teacher picture.
                        if (teacher.avatar_uri.isNullOrEmpty()) {
                            ImageLoader2.loadResImageDefault(ivAvatar, R.drawable.ic_def_teacher_header)
                        } else {
                            ImageLoader2.loadPlainImage(ivAvatar, teacher.avatar_uri, 40)
                        }
                        findViewById<TextView>(R.id.tvTeacherName).text = teacher.getNameStr()
                        findViewById<TextView>(R.id.tvTeacherPhone).text = teacher.mobile
                        // The phone row is hidden when the mobile number is empty or null.
                        findViewById<TextView>(R.id.tvTeacherPhone).visibility = if (teacher.mobile.isNullOrEmpty()) View.GONE else View.VISIBLE
                    }
                }, { RequestUiUtils.handleRequestError(it, refreshLayout, progressRoot) },
                        { RequestUiUtils.stopRefreshing(refreshLayout, progressRoot) }))
    }

    /**
     * Pull to refresh reloads the whole teacher list.
     */
    override fun onRefresh() {
        getDataFromNet()
    }

    private fun delTeacher() {
        showLoadingLayout(progressRoot, R.id.view_title_divider)
        addDisposable(orgApi.deleteOrgTeacher(orgId, teacherId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // When toastError returns false the delete is treated as done. Otherwise only
                    // the loading is stopped and the page stays open.
                    if (!it.toastError()) {
                        ToastUtils2.show("删除成功！", this)
                        // RESULT_OK lets a caller that started this for a result know that the
                        // teacher is gone.
                        setResult(Activity.RESULT_OK)
                        finish()
                    } else {
                        RequestUiUtils.stopRefreshing(refreshLayout, progressRoot)
                    }
                }, { RequestUiUtils.handleRequestError(it, refreshLayout, progressRoot) }))
    }
}
