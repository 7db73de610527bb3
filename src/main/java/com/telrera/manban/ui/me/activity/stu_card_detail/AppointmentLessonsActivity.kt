/*
 * Shows a refreshable list of appointment sign-in records for one student card in one class.
 * start() packs the card id, class id and category into the Intent. initDefCallOrder reads them,
 * builds the title and list, then creates the CardApi. getDataFromNet fetches appointmentConsumes
 * on an IO thread, keeps the whole response for the click handler and replaces the list with its
 * signs. Tapping a row opens the sign detail screen unless the response is flagged
 * other_org_class.
 */
package com.telrera.manban.ui.me.activity.stu_card_detail

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import com.chad.library.adapter.base.BaseQuickAdapter
import com.telrera.manban.R
import com.telrera.manban.api.CardApi
import com.telrera.manban.api.bean.AppointmentConsumes
import com.telrera.manban.api.bean.base.Sign
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ext.utils.ToastUtils3
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.base.BaseRefreshActivity2
import com.telrera.manban.ui.me.adapter.AppointmentLessonsAdapter
import com.telrera.manban.ui.reactnative.activity.RNActivity
import io.github.dalbeno.libprogresslayout.showLoadingLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

@SuppressLint("AutoDispose")
class AppointmentLessonsActivity : BaseRefreshActivity2<Sign>() {
    companion object {
        fun start(context: Context, stuCardId: Int, classId: Int, category: String?) {
            context.startActivity(Intent(context, AppointmentLessonsActivity::class.java).apply {
                putExtra("student_card_id", stuCardId)
                putExtra("class_id", classId)
                putExtra("category", category)
            })
        }
    }

    /**
     * -1 marks an id that was absent from the Intent, and getDataFromNet refuses to request with
     * it.
     */
    private var studentCardId = -1
    private var classId = -1
    private var cardApi: CardApi? = null
    private var category: String? = null
    private var appointmentConsumes: AppointmentConsumes? = null


    override fun layoutId(): Int = R.layout.activity_base_refresh_with_statusbar_ivleft_tvright

    override fun initStatusBar() {
        statusBarPlaceholder?.run {
            StatusBarUtils.setupStatusBar(this@AppointmentLessonsActivity, StatusBarStyle.LIGHT, this, R.color.colorffffff, R.color.color2D000000)
        }
    }

    /**
     * getDataFromLastContext must run before initRecyclerView, because the adapter receives
     * category there. No step here fetches data.
     */
    override fun initDefCallOrder() {
        initStatusBar()
        getDataFromLastContext()
        initTitleGroup()
        initRecyclerView()
        initOtherView()
        initData()
    }

    override fun adapter(): BaseQuickAdapter<*, *> {
        return AppointmentLessonsAdapter(list);
    }

    override fun onRefresh() {
        getDataFromNet()
    }

    override fun getDataFromNet() {
        // If either id is missing, only a toast is shown and no request is made.
        if (studentCardId == -1 || classId == -1) {
            ToastUtils3.showToast(R.string.string_data_err_please_reopen)
            return
        }
        addDisposable(cardApi?.appointmentConsumes(studentCardId, classId)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({
                appointmentConsumes = it
                // Clearing before adding makes each load replace the rows rather than append. A
                // null signs leaves the list empty.
                list.clear()
                it?.signs?.run {
                    list.addAll(this)
                }
                adapter.notifyDataSetChanged()
            }, {
                RequestUiUtils.handleRequestError(it, refreshLayout, progressRoot)
            }, {
                // The completion callback stops the refresh indicator. Errors go to
                // handleRequestError instead.
                RequestUiUtils.stopRefreshing(refreshLayout, progressRoot)
            }))
    }

    override fun initData() {
        cardApi = retrofit.create(CardApi::class.java)
    }

    override fun getDataFromLastContext() {
        studentCardId = intent?.getIntExtra("student_card_id", -1) ?: -1
        classId = intent?.getIntExtra("class_id", -1) ?: -1
        category = intent?.getStringExtra("category")

        showLoadingLayout(progressRoot, R.id.view_title_divider)

    }

    override fun initTitleGroup() {
        super.initTitleGroup()
        tvTitle?.run {
            text = "约课签到记录"
        }
    }

    override fun initRecyclerView() {
        // The cast holds because adapter() always builds an AppointmentLessonsAdapter.
        super.initRecyclerView()
        (adapter as AppointmentLessonsAdapter).setCategory(category)
        // The position is range-checked against list before indexing, since clicks can arrive
        // after the list was cleared by a reload.
        adapter.setOnItemClickListener { adapter, view, position ->
            if (position >= 0 && position < list.size) {
                val sign = list[position]
                val consumes = appointmentConsumes
                // The flag belongs to the whole response, so when it is true every row shows the
                // toast and none opens.
                if (consumes?.other_org_class == true) {
                    ToastUtils3.showToastText("请切换到该校区访问")
                    return@setOnItemClickListener
                }
                if (sign != null) {
                    RNActivity.startStudentSignDetailActivity(this, sign.student_id, sign.lesson_id)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Data loads here on every return to the screen, including the first show, since no setup
        // step fetches.
        getDataFromNet()

    }
}
