/*
 * Shows one student's sign records for a single rights id, fetched from the network into a
 * refreshable list. The student and rights ids arrive as intent extras set by start.
 * getDataFromNet and onRefresh fill the shared list on the main thread and notify the adapter.
 * Tapping a row opens that lesson's sign details for the stored student id.
 */
package com.telrera.manban.ui.me.activity.stu_sign_record

import android.content.Context
import android.content.Intent
import com.telrera.manban.R
import com.telrera.manban.api.OrderRightsApi
import com.telrera.manban.api.bean.base.Sign
import com.telrera.manban.api.bean.base.Student
import com.telrera.manban.ext.utils.decoration.DividerDecorationFactory
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ext.utils.ViewUtils
import com.telrera.manban.ui.common.base.BaseRefreshActivity2
import com.telrera.manban.ui.me.adapter.StudentSignRecordAdapter
import com.telrera.manban.ui.sign.activity.stu_sign_detail.StudentSignDetailsActivity
import com.telrera.manban.progress.RequestUiUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class StuSignRecordNoFilterActivity : BaseRefreshActivity2<Sign>() {

    private var orderRightsApi: OrderRightsApi? = null

    /**
     * Both ids default to -1 when the matching extra is absent.
     */
    private var stuId: Int = -1
    private var rightsID: Int = -1
    override fun getDataFromLastContext() {
        stuId = intent.getIntExtra("student_id", -1)
        rightsID = intent.getIntExtra("rights_id", -1)
        // The loading layout is shown only when a rights id was passed in.
        if (rightsID != -1) {
            io.github.dalbeno.libprogresslayout.showLoadingLayout(progressRoot, R.id.view_title_divider)
        }
    }

    override fun getDataFromNet() {

        // Until initData creates orderRightsApi, the safe calls turn this into a no-op and nothing
        // is subscribed.
        addDisposable(orderRightsApi?.getTaggedSigns(rightsID)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({
                    // A null response or null signs list leaves the current rows and adapter
                    // untouched; otherwise the list is fully replaced, not appended to.
                    it?.signs?.let {
                        list.clear()
                        it.forEach { signItem ->
                            if (signItem.student == null) {
                                signItem.student = Student()
                            }
                            signItem.student.signState = signItem.calculateStudentSignState4ClassLesson(signItem.have_makeup_origins)
                            list.add(signItem)
                        }
                        adapter.notifyDataSetChanged()
                    }
                }, {
                    // Errors and completion each hand the refresh layout and progress root to
                    // RequestUiUtils.
                    RequestUiUtils.handleRequestError(it, refreshLayout, progressRoot)
                }, {
                    RequestUiUtils.stopRefreshing(refreshLayout, progressRoot)
                }))
    }

    companion object {
        fun start(context: Context, rightsID: Int, stuID: Int) {
            val intent = Intent(context, StuSignRecordNoFilterActivity::class.java)
            intent.putExtra("rights_id", rightsID)
            intent.putExtra("student_id", stuID)
            context.startActivity(intent)
        }
    }

    override fun initData() {
        orderRightsApi = retrofit.create(OrderRightsApi::class.java)
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        recyclerView?.addItemDecoration(DividerDecorationFactory.createDivider(this, layoutManager.orientation, R.drawable.divider_hor_h05dp_e5e5e5_l20dp_r20dp_ffffff))
        adapter.addFooterView(ViewUtils.createFooterView(this, height = 50, colorResID = R.color.transparent))
        // The click handler indexes the same list the adapter was built with.
        adapter.setOnItemClickListener { adapter, view, position ->
            if (position >= list.size) {
                return@setOnItemClickListener
            }
            val sign = list[position]
            if (sign != null) {
                // If passing the sign state's colour id throws, the details screen is opened
                // without a colour instead.
                try {
                    StudentSignDetailsActivity.start(this, sign.lesson_id, stuId, sign.student.signState.colorID)
                } catch (e: Exception) {
                    e.printStackTrace()
                    StudentSignDetailsActivity.start(this, sign.lesson_id, stuId)
                }
            }
        }
    }

    override fun initStatusBar() {
        statusBarPlaceholder?.let {
            StatusBarUtils.setStatusBar(this, StatusBarStyle.LIGHT
                    , it, R.color.colorffffff, R.color.color2D000000)
        }
    }

    override fun initTitleGroup() {
        super.initTitleGroup()
        tvTitle?.text = "签到记录"
    }

    /**
     * Pull-to-refresh repeats the full request with the same rights id.
     */
    override fun onRefresh() {
        getDataFromNet()
    }

    /**
     * The adapter holds this activity's list, so clearing and refilling it followed by
     * notifyDataSetChanged is what updates the rows.
     */
    override fun adapter() = StudentSignRecordAdapter(R.layout.`item_lv_student_sign_record`, list)

    override fun layoutId() = R.layout.activity_base_refresh_with_statusbar_ivleft_ivright

}
