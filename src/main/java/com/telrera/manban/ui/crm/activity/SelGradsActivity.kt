/*
 * Shows a list of grade names fetched from the server and returns the one the user taps to the
 * calling screen. A caller starts it through startForResult, optionally passing the current grade
 * under "grad", which getDataFromLastContext reads and the adapter receives. Each load, including
 * pull-to-refresh, clears and refills the shared list, then shows or removes a header whose labels
 * reflect the auto-upgrade flag in the response. Tapping a row sets RESULT_OK with the chosen name
 * in the same "grad" extra and finishes.
 */
package com.telrera.manban.ui.crm.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.telrera.manban.R
import com.telrera.manban.api.StudentApi
import com.telrera.manban.api.bean.base.Grades
import com.telrera.manban.api.bean.base.ViewConfig
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ext.utils.decoration.DividerDecorationFactory
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.base.BaseRefreshActivity2
import com.telrera.manban.ui.mclass.adapter.SingleStringAdapter

import io.github.dalbeno.libprogresslayout.showLoadingLayout
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

class SelGradsActivity : BaseRefreshActivity2<String>() {
    private val stuApi: StudentApi by lazy {
        retrofit.create(StudentApi::class.java)
    }

    /**
     * Grade passed in by the caller, or null when none was given; it is handed to the adapter when
     * the adapter is built.
     */
    private var curGrad: String? = null

    private val gradesHeaderView: View by lazy {
        DeviceUtils.inflateView(this, R.layout.layout_grades_activity_header_view)
    }

    override fun adapter(): BaseQuickAdapter<*, *> {
        return SingleStringAdapter(list, curGrad)
    }

    override fun getDataFromLastContext() {
        curGrad = intent.getStringExtra("grad")
    }

    override fun getDataFromNet() {
        addDisposable(stuApi.getGrads(orgId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ resultBean: Grades ->
                    list.clear()
                    // The header view is created once and reused, so checking its parent keeps a
                    // refresh from adding it twice; after it has been removed its parent is null
                    // again and a later response with a config adds it back.
                    if (gradesHeaderView.parent == null) {
                        adapter.addHeaderView(gradesHeaderView)
                    }
                    // The list is cleared before the header check and refilled here, so each
                    // response replaces the previous grades instead of appending to them.
                    list.addAll(resultBean.grades_names)
                    adapter.notifyDataSetChanged()
                    // Without a view config there is nothing to show in the header
                    val viewConfig = resultBean.view_config
                    if (viewConfig == null) {
                        adapter.removeHeaderView(gradesHeaderView)
                    } else {
                        refreshHeader(viewConfig)
                    }
                }, { t: Throwable ->
                    RequestUiUtils.handleRequestError(t, refreshLayout, progressRoot)
                }, { RequestUiUtils.stopRefreshing(refreshLayout, progressRoot) }))
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        adapter.addFooterView(DeviceUtils.createMatchWidthView(this, resources.getDimensionPixelSize(R.dimen.macro_footer_space_dp), R.color.transparent))
        adapter.setOnItemClickListener { _, _, position: Int ->
            if (position >= list.size) {
                return@setOnItemClickListener
            }
            // The result reuses the incoming intent, so any "grad" extra passed in is overwritten
            // with the picked name before it returns to the caller.
            setResult(RESULT_OK, intent.putExtra("grad", list[position]))
            finish()
        }
        recyclerView?.addItemDecoration(DividerDecorationFactory.createDivider(this, layoutManager.orientation, R.drawable.divider_hor_h05dp_e5e5e5_no_padding))
    }

    override fun initStatusBar() {
        statusBarPlaceholder?.let {
            StatusBarUtils.setupStatusBar(this, StatusBarStyle.LIGHT, it, R.color.colorffffff, R.color.color2D000000)
        }
    }

    override fun initTitleGroup() {
        super.initTitleGroup()
        tvTitle?.text = "选择年级"
        showLoadingLayout(progressRoot, R.id.view_title_divider)
    }

    override fun initData() {}
    override fun layoutId(): Int {
        return R.layout.activity_base_refresh_with_statusbar_ivleft_tvright
    }

    /**
     * Pull-to-refresh reruns the same request, which rebuilds the whole list and header state.
     */
    override fun onRefresh() {
        getDataFromNet()
    }

    /**
     * Exactly one of the two header labels stays visible: the "true" label when
     * student_auto_upgrade is set, otherwise the "false" label.
     */
    private fun refreshHeader(viewConfig: ViewConfig) {
        val textViewTrue = gradesHeaderView.findViewById<TextView>(R.id.tvGradesAutoUpdateTrue)
        val textViewFalse = gradesHeaderView.findViewById<TextView>(R.id.tvGradesAutoUpdateFalse)
        if (viewConfig.student_auto_upgrade) {
            textViewTrue.visibility = View.VISIBLE
            textViewFalse.visibility = View.GONE
        } else {
            textViewTrue.visibility = View.GONE
            textViewFalse.visibility = View.VISIBLE
        }
    }

    companion object {
        fun startForResult(activity: Activity, curGrad: String?, requestCode: Int) {
            val intent = Intent(activity, SelGradsActivity::class.java)
            // Without a current grade the extra is left out, so getStringExtra yields null in the
            // picker.
            if (curGrad != null) intent.putExtra("grad", curGrad)
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
