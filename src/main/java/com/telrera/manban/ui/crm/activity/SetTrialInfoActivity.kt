/*
 * Collects trial lessons for one student and books them in one request. The two buttons open
 * pickers for results; a class lesson comes back under "lesson" and a 1-to-1 lesson under
 * "add_1v1_trial_lesson", and each becomes one SetTrialInfoItemEntity added to list. A tap on a
 * row's child view removes that row. submit splits list into lesson ids and 1-to-1 entries, posts
 * both with batchAddTrialLessons, and on success returns RESULT_OK and closes.
 */
package com.telrera.manban.ui.crm.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Parcelable
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.telrera.manban.R
import com.telrera.manban.api.CrmApi
import com.telrera.manban.api.bean.base.Lesson
import com.telrera.manban.api.body.Add1v1TrialLesson
import com.telrera.manban.api.body.AddFollow
import com.telrera.manban.api.body.PostPack
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ext.utils.ToastUtils2
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.base.BaseRecyclerFragActivity
import com.telrera.manban.ui.crm.adapter.SetTrialInfoAdapter
import com.telrera.manban.ui.crm.adapter.SetTrialInfoItemEntity
import io.github.dalbeno.libprogresslayout.isLoadingVisible
import io.github.dalbeno.libprogresslayout.showLoading
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.parceler.Parcels

/**
 * 安排试听: the trial lessons to book for a lead's student, gathered here before one request: lessons
 * of existing classes (SelTrialLessonActivity) and 1-to-1 trial lessons (Create1v1TrialLessonActivity),
 * each removable, sent together with CrmApi.batchAddTrialLessons.
 */
@SuppressLint("AutoDispose")
class SetTrialInfoActivity : BaseRecyclerFragActivity<SetTrialInfoItemEntity>() {

    companion object {
        /**
         * The two request codes tell the picker results apart in onActivityResult.
         */
        private const val REQ_FOLLOW_TRIAL = 1
        private const val REQ_1V1_TRIAL = 2

        /**
         * studentId goes to both pickers and into the booking request; without the extra it is -1.
         */
        fun start(context: Context, studentId: Int) {
            val intent = Intent(context, SetTrialInfoActivity::class.java)
            intent.putExtra("student_id", studentId)
            context.startActivity(intent)
        }
    }

    private val crmApi: CrmApi by lazy { retrofit.create(CrmApi::class.java) }

    private var studentId = -1

    override fun layoutId(): Int = R.layout.activity_set_trial_info

    override fun getDataFromLastContext() {
        studentId = intent.getIntExtra("student_id", -1)
    }

    override fun initStatusBar() {
        statusBarPlaceholder?.let {
            StatusBarUtils.setStatusBar(this, StatusBarStyle.LIGHT, it, R.color.colorffffff, R.color.color2D000000)
        }
    }

    override fun initTitleGroup() {
        super.initTitleGroup()
        tvTitle?.text = "安排试听"
        tvRight?.text = "提交"
        tvRight?.setOnClickListener { submit() }
    }

    override fun adapter(): BaseQuickAdapter<*, *> {
        return SetTrialInfoAdapter(list).apply {
            // Any child-view click removes the row. The bounds check ignores a position that no
            // longer exists, such as a second quick tap on a row already removed.
            setOnItemChildClickListener { _, _, position ->
                if (position >= 0 && position < list.size) {
                    list.removeAt(position)
                    // Redraws the whole list, so the rows after the removed one take their new
                    // positions.
                    notifyDataSetChanged()
                }
            }
        }
    }

    override fun initOtherView() {
        findViewById<TextView>(R.id.tvAddFollowTrial).setOnClickListener {
            // The chosen lesson comes back in onActivityResult under REQ_FOLLOW_TRIAL.
            SelTrialLessonActivity.startForResult(this, studentId, REQ_FOLLOW_TRIAL)
        }
        findViewById<TextView>(R.id.tvAdd1v1Trial).setOnClickListener {
            Create1v1TrialLessonActivity.startForResult(this, studentId, REQ_1V1_TRIAL)
        }
    }

    override fun initData() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker returns here and adds nothing.
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            REQ_FOLLOW_TRIAL -> {
                // Parcels.unwrap reverses the picker's Parcels.wrap; when it gives null, no row is
                // added.
                val lesson: Lesson? = Parcels.unwrap(data?.getParcelableExtra<Parcelable>("lesson"))
                lesson?.let { list.add(SetTrialInfoItemEntity(it)) }
            }
            REQ_1V1_TRIAL -> {
                val lesson: Add1v1TrialLesson? = Parcels.unwrap(data?.getParcelableExtra<Parcelable>("add_1v1_trial_lesson"))
                lesson?.let { list.add(SetTrialInfoItemEntity(it)) }
            }
        }
        // Runs for either code, even when nothing was added.
        adapter.notifyDataSetChanged()
    }

    private fun submit() {
        // An empty list would send a request with nothing to book, so it is refused here.
        if (list.isEmpty()) {
            ToastUtils2.showToastMessage("请添加试听课")
            return
        }
        // While the loading view shows a request is running; this keeps a second tap from booking
        // the same lessons twice.
        if (isLoadingVisible(progressRoot)) {
            ToastUtils2.showToastMessage("加载中")
            return
        }
        // Each row may hold a class lesson or a 1-to-1 lesson; mapNotNull keeps each kind in its
        // own list, so rows [lesson 5, 1-to-1 A, lesson 9] give ids [5, 9] and entries [A].
        val lessonIds = list.mapNotNull { it.lesson?.id }
        val add1v1 = list.mapNotNull { it._1v1TrialLesson }
        showLoading(progressRoot)
        // Class lessons go as ids wrapped in AddFollow and 1-to-1 lessons as whole entries, both
        // in the same pack for this student.
        addDisposable(crmApi.batchAddTrialLessons(PostPack.batchAddTrialLessons(studentId, null, null,
                AddFollow(lessonIds), add1v1))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    ToastUtils2.showToastMessage("安排成功")
                    // The result has no Intent; the caller only learns that the booking went
                    // through.
                    setResult(Activity.RESULT_OK)
                    finish()
                }, {
                    RequestUiUtils.handleRequestError(it, null, progressRoot)
                }, {
                    RequestUiUtils.stopRefreshing(null, progressRoot)
                }))
    }
}
