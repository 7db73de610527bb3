/*
 * Shows one student's detail page. The student id comes from the intent, getDataFromNet fetches
 * the student to fill the name and avatar, and two record fragments sit in a ViewPager tied to a
 * TabLayout. Buttons open the wallet, reward-point, trading-flow and add-follow-up screens for the
 * same student. The activity listens on the default EventBus from initData until onDestroy, and a
 * REFRESH event reloads the header and the growth-record tab.
 */
package com.telrera.manban.ui.me.activity.student_info

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.telrera.manban.R
import com.telrera.manban.api.StudentApi
import com.telrera.manban.api.bean.base.Student
import com.telrera.manban.ext.utils.image.ImageLoader2
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.base.BaseBackFragActivity2
import com.telrera.manban.ui.me.activity.student_info.adapter.StudentInfoFragAdapter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_student_info.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * One student's page: name and avatar, the wallet / reward point / trading flow / follow-up
 * screens, and two tabs with the growth records and the follow-up records.
 */
@SuppressLint("AutoDispose")
class StudentInfoActivity : BaseBackFragActivity2() {

    companion object {
        fun start(context: Context, studentId: Int) {
            val intent = Intent(context, StudentInfoActivity::class.java)
            intent.putExtra("student_id", studentId)
            context.startActivity(intent)
        }
    }

    /**
     * Created on first use, so retrofit only has to be set by the time getDataFromNet first runs.
     */
    private val studentApi by lazy { retrofit.create(StudentApi::class.java) }
    private var studentId = -1
    /**
     * Null until the detail request succeeds; the wallet button passes it as it is, so a tap
     * before the reply hands null to StudentWalletListActivity.
     */
    private var student: Student? = null

    /**
     * lateinit and assigned in initOtherView; the event handler calls growRecordFragment, so an
     * event arriving before initOtherView would throw UninitializedPropertyAccessException.
     */
    private lateinit var growRecordFragment: StudentGrowRecordFragment
    private lateinit var followUpRecordFragment: StudentFollowUpRecordFragment

    override fun layoutId(): Int {
        return R.layout.activity_student_info
    }

    override fun getDataFromLastContext() {
        // -1 means no student id was passed.
        studentId = intent.getIntExtra("student_id", -1)
    }

    override fun initTitleGroup() {
        super.initTitleGroup()
        tvTitle?.text = "学员详情"
    }

    override fun initOtherView() {
        growRecordFragment = StudentGrowRecordFragment(this).apply {
            // The fragment reads the id from its arguments when it loads.
            arguments = Bundle().apply { putInt("student_id", studentId) }
        }
        // This fragment takes the id in its constructor while the growth one reads it from
        // arguments; both copy studentId now, so getDataFromLastContext has to have run already or
        // they get -1.
        followUpRecordFragment = StudentFollowUpRecordFragment(studentId)
        // Titles pair with fragments by index: 成长记录 with the growth records, 跟进记录 with the
        // follow-up records.
        viewPager.adapter = StudentInfoFragAdapter(supportFragmentManager,
                arrayListOf<Fragment>(growRecordFragment, followUpRecordFragment),
                arrayListOf("成长记录", "跟进记录"))
        tabLayout.setupWithViewPager(viewPager)

        tv_btn_wallet.setOnClickListener { StudentWalletListActivity.start(this, student) }
        tv_btn_reward_point.setOnClickListener { RewardPointListActivity.start(this, studentId) }
        tv_btn_trading_flow.setOnClickListener { StudentTradingFlowActivity.start(this, studentId) }
        tv_btn_add_follow_up.setOnClickListener { AddFollowUpRecordActivity.start(this, studentId) }
    }

    override fun initData() {
        EventBus.getDefault().register(this)
    }

    override fun getDataFromNet() {
        // Covers both a missing extra (-1) and an id of 0: no request is sent and the name and
        // avatar stay empty.
        if (studentId <= 0) {
            return
        }
        addDisposable(
                studentApi.getStudentDetail(studentId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ cards ->
                            // A response without a student keeps the views as they are.
                            val responseStudent = cards?.student ?: return@subscribe
                            student = responseStudent
                            tv_name.text = responseStudent.name
                            ImageLoader2.loadImage(this, iv_avatar, responseStudent.avatar())
                        }, { t: Throwable? ->
                            RequestUiUtils.handleRequestError(t, null, progressRoot)
                        }) {
                            // Runs when the request completes, including after a reply without a
                            // student, to stop the progress shown in progressRoot; a failure goes
                            // to handleRequestError instead.
                            RequestUiUtils.stopRefreshing(null, progressRoot)
                        }
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onStudentInfoMsgEvent(event: StudentInfoMsgEvent) {
        when (event.flag) {
            StudentInfoMsgFlag.REFRESH -> {
                getDataFromNet()
                // Only the growth-record fragment is told to update; the follow-up fragment keeps
                // what it shows.
                growRecordFragment.update()
            }
        }
    }

    override fun onDestroy() {
        // Unregistered before super.onDestroy, pairing with the register call in initData, so no
        // event is delivered to the activity while it is torn down.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }
}
