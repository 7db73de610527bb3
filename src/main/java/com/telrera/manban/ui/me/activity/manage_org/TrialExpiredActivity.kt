/*
 * Shows a screen for an organization whose trial has expired, where the user can submit trial
 * application text and is then routed by the server's reply. The org id travels through the intent
 * extra that start writes and getDataFromLastContext reads. commitForm posts the form, and a
 * returned org goes to staffCheckInfo, which either opens StaffSetInfoActivity or calls
 * getOrgTabsAndStaffInfo to store the org, staff and tabs before opening MainActivity. Every
 * request runs on the io scheduler, delivers on the main thread, shows a loading layout on
 * progressRoot and is registered through addDisposable.
 */
package com.telrera.manban.ui.me.activity.manage_org

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.telrera.manban.R
import com.telrera.manban.api.OrgApi
import com.telrera.manban.api.bean.base.Org
import com.telrera.manban.api.body.PostPack
import com.telrera.manban.app.MbApplication
import com.telrera.manban.progress.stopRefreshing
import com.telrera.manban.progress.handleRequestError
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ext.utils.image.ImageLoader2
import com.telrera.manban.ui.MainActivity
import com.telrera.manban.ui.common.base.BaseSwipeRefreshFragActivity
import com.telrera.manban.ui.me.activity.manage_org.bean.TrialInfos
import io.github.dalbeno.libprogresslayout.showLoadingLayout
import io.reactivex.android.schedulers.AndroidSchedulers.mainThread
import io.reactivex.schedulers.Schedulers.io

@SuppressLint("AutoDispose")
class TrialExpiredActivity : BaseSwipeRefreshFragActivity() {
    /**
     * Built lazily from the inherited retrofit instance, so the service is created on first use.
     */
    private val orgApi by lazy { retrofit.create(OrgApi::class.java) }

    override fun layoutId(): Int = R.layout.activity_triall_expired

    /**
     * getDataFromLastContext runs before getDataFromNet and initData, so orgId is already read
     * when any loading starts.
     */
    override fun initDefCallOrder() {
        initStatusBar()
        getDataFromLastContext()
        initTitleView()
        initOtherView()
        getDataFromNet()
        initData()
    }

    override fun initStatusBar() {
        // Skipped when the layout has no status bar placeholder.
        statusBarPlaceholder?.let { StatusBarUtils.setupStatusBar(this, StatusBarStyle.LIGHT, it, R.color.colorffffff, R.color.color2D000000) }
    }

    override fun onRefresh() {
        getDataFromNet()
    }

    override fun getDataFromLastContext() {
        // Falls back to -1 when the extra is missing, which commitForm treats as no organization.
        orgId = intent.getIntExtra("org_id", -1)
    }

    override fun getDataFromNet() {

    }

    override fun initData() {

    }

    override fun initTitleView() {
        super.initTitleView()

        // The right title button only closes this screen, without submitting anything.
        tvRight?.let {
            it.text = "切换机构"
            it.setOnClickListener {
                finish()
            }
        }
    }

    override fun initOtherView() {
        findViewById<TextView>(R.id.btn_commit).setOnClickListener {
            DeviceUtils.hideSoftInput(it)
            commitForm()
        }

        ImageLoader2.loadResImageDefault(findViewById<ImageView>(R.id.iv_avatar), R.drawable.customer_avatar_miss_zhou)
    }

    private fun commitForm() {
        // Guards the -1 default, so no request is sent and no loading layout appears.
        if (orgId < 0) return

        progressRoot.showLoadingLayout(R.string.loading)
        // The typed text is wrapped in TrialInfos, and the two trailing arguments are passed as
        // null.
        addDisposable(orgApi.openTrialApplication(PostPack.openTrialApplication(orgId, TrialInfos(findViewById<EditText>(R.id.tvContent).text.toString()), null, null))
                .subscribeOn(io())
                .observeOn(mainThread())
                .subscribe({
                    // An org in the reply means it is open again; otherwise show the submitted application
                    val org = it.org
                    if (org != null) {
                        staffCheckInfo(org)
                    } else {
                        // With no org, a trial application id opens TrialSuccessActivity. With
                        // neither value, the screen just closes.
                        val trialApplicationId = it.trial_application_id
                        if (trialApplicationId != null) {
                            TrialSuccessActivity.start(this, trialApplicationId.toInt())
                            finish()
                        } else {
                            finish()
                        }
                    }
                }, {
                    // Unlike the later requests, this one passes no refresh layout to the error
                    // and completion handlers.
                    handleRequestError(it, null, progressRoot)
                }, {
                    stopRefreshing(null, progressRoot)
                }))
    }

    private fun staffCheckInfo(org: Org) {
        progressRoot.showLoadingLayout(R.string.log_in_ing)
        addDisposable(orgApi.staffCheckInfo(org.id)
                .subscribeOn(io())
                .observeOn(mainThread())
                .subscribe({
                    // Compared with true, so a null flag counts as false and leads to loading
                    // tabs.
                    if (it.need_set_name == true) {
                        StaffSetInfoActivity.start(this, org)
                    } else {
                        getOrgTabsAndStaffInfo(org)
                    }
                }, {
                    handleRequestError(it, refreshLayout, progressRoot)
                }, {
                    stopRefreshing(refreshLayout, progressRoot)
                })
        )
    }

    private fun getOrgTabsAndStaffInfo(org: Org) {
        // The org is saved to the session before the tabs request, so it stays saved even if that
        // request fails.
        mSession.saveCurOrg(org)

        progressRoot.showLoadingLayout(R.string.log_in_ing)
        addDisposable(orgApi.orgTabs
                .subscribeOn(io())
                .observeOn(mainThread())
                .subscribe({
                    // Staff and tabs are each saved only when present in the reply.
                    it.staff?.let { staff ->
                        mSession.saveStaff(staff)
                    }

                    it.tabs?.let {
                        mSession.saveTabs(it)
                    }

                    // MainActivity is started before finishAll is called on the application's
                    // lifecycle callbacks.
                    MainActivity.start(this)
                    MbApplication.getMbApplication().lifecycleCallbacks.finishAll()
                }, {
                    handleRequestError(it, refreshLayout, progressRoot)
                }, {
                    stopRefreshing(refreshLayout, progressRoot)
                }))
    }

    companion object {
        fun start(activity: Activity, orgId: Int) {
            val intent = Intent(activity, TrialExpiredActivity::class.java)
                    // Uses the same key that getDataFromLastContext reads.
                    intent.putExtra("org_id", orgId)
            activity.startActivity(intent)
        }
    }
}
