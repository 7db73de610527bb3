/*
 * Shows the screen that follows a trial application and polls the server for its status until the
 * trial is agreed, then moves the user into the organization. The application id comes from the
 * launching Intent. getDataFromNet starts a two-second poll that restarts on resume or
 * pull-to-refresh and stops in onStop. An "agreed" result leads to staffCheckInfo, which either
 * opens StaffSetInfoActivity or calls getOrgTabsAndStaffInfo to store tabs and staff in the
 * session and open MainActivity. Requests run on the io scheduler and deliver their results on the
 * main thread.
 */
package com.telrera.manban.ui.me.activity.manage_org

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import com.telrera.manban.R
import com.telrera.manban.api.OrgApi
import com.telrera.manban.api.bean.base.Org
import com.telrera.manban.app.MbApplication
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ext.utils.image.ImageLoader2
import com.telrera.manban.progress.stopRefreshing
import com.telrera.manban.progress.handleRequestError
import com.telrera.manban.ui.MainActivity
import com.telrera.manban.ui.common.base.BaseSwipeRefreshFragActivity
import com.telrera.manban.ui.me.activity.manage_org.bean.StaffAndTabs
import com.telrera.manban.ui.me.activity.manage_org.bean.TrialResult
import com.telrera.manban.wxapi.WXEntryActivity
import io.github.dalbeno.libprogresslayout.showLoadingLayout
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

@SuppressLint("AutoDispose")
class TrialSuccessActivity : BaseSwipeRefreshFragActivity() {
    /**
     * Stays -1 when the Intent carries no id, and the mini-program button checks for that value
     * before it jumps.
     */
    private var trialApplicationId = -1

    private val orgApi by lazy { retrofit.create(OrgApi::class.java) }

    companion object {
        /**
         * Stores the id under the "trial_application_id" extra, which is the same key
         * getDataFromLastContext reads back.
         */
        fun start(activity: Activity, trial_application_id: Int) {
            Intent(activity, TrialSuccessActivity::class.java)
                .apply {
                    putExtra("trial_application_id", trial_application_id)
                    activity.startActivity(this)
                }
        }
    }

    override fun getDataFromLastContext() {
        trialApplicationId = (intent.getIntExtra("trial_application_id", -1))
    }

    private var disposable: Disposable? = null
    /**
     * Only one poll is kept in this field, so repeated calls from onResume and onRefresh replace
     * the poll instead of adding another.
     */
    override fun getDataFromNet() {
        // stop the running poll before starting a new one
        disposable?.run {
            if (!isDisposed) dispose()
        }
        // poll the trial application status every 2 seconds
        disposable = Observable.interval(0L, 2L, TimeUnit.SECONDS)
                .concatMap { orgApi?.getTrialResult(trialApplicationId.toString()) }
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({ stopRefreshing(refreshLayout); looperCheckTrailStatus(it) }, { handleRequestError(it, refreshLayout, progressRoot) })
        // Also passed to addDisposable, so the base class can clear it together with the other
        // requests.
        addDisposable(disposable)
    }

    /**
     * getDataFromLastContext runs before getDataFromNet so that the poll sends the id from the
     * Intent and not -1.
     */
    override fun initDefCallOrder() {
        initStatusBar()
        getDataFromLastContext()
        initTitleView()
        initOtherView()
        getDataFromNet()
        initData()
    }

    override fun initOtherView() {
        ImageLoader2.loadResImageDefault(findViewById<ImageView>(R.id.iv_avatar), R.drawable.customer_avatar_miss_zhou)
        ImageLoader2.loadResImageDefault(findViewById<ImageView>(R.id.iv_avatar2), R.drawable.customer_avatar_miss_zhou)
        ImageLoader2.loadResImageDefault(findViewById<ImageView>(R.id.iv_product_introduce), R.drawable.ic_triall_success_product_introduce)

        findViewById<TextView>(R.id.btn_jump_to_mini_program).setOnClickListener {
            // Taps are ignored when no valid id arrived.
            if (trialApplicationId != -1) WXEntryActivity.jumpToMiniProgram(this@TrialSuccessActivity, trialApplicationId)
        }
    }


    override fun initData() {
    }


    override fun initStatusBar() {
        statusBarPlaceholder?.run {
            StatusBarUtils.setupStatusBar(this@TrialSuccessActivity, StatusBarStyle.LIGHT, this, R.color.colorffffff, R.color.color2D000000)
        }
    }

    override fun initTitleView() {
        super.initTitleView()
        tvRight?.text = "切换机构"
        // The right-hand title action closes this screen.
        tvRight?.setOnClickListener { finish() }
    }

    override fun layoutId(): Int = R.layout.activity_triall_success

    override fun onRefresh() {
        getDataFromNet()
    }

    /**
     * Restarts the poll each time the screen returns to the foreground, and onStop ends it again.
     */
    override fun onResume() {
        super.onResume()
        getDataFromNet()
    }

    override fun onStop() {
        super.onStop()
        disposable?.run {
            if (!isDisposed) dispose()
        }
    }


    /**
     * Any other status, or an agreed result without an org, is ignored, and the poll keeps
     * running.
     */
    private fun looperCheckTrailStatus(trialResult: TrialResult) {
        if (trialResult.trial_application?.status == "agreed") {
            trialResult.org?.run {
                staffCheckInfo(this)
            }
        }
    }


    /**
     * A need_set_name value of true sends the user to set a name first. Any other value, including
     * null, goes straight to loading tabs and staff. The completion callback clears the refresh
     * and loading indicators.
     */
    private fun staffCheckInfo(org: Org) {
        showLoadingLayout(progressRoot, 2131365252)

        addDisposable(orgApi.staffCheckInfo(org.id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (it.need_set_name == true) //需要设置名字
                        StaffSetInfoActivity.start(this@TrialSuccessActivity, org)
                    else // 不需要
                        getOrgTabsAndStaffInfo(org)
                }, {
                    handleRequestError(it, refreshLayout, progressRoot)
                }, {
                    stopRefreshing(refreshLayout, progressRoot)
                }))
    }

    /**
     * Saves the org as current before the request. Staff and tabs are saved only when the response
     * contains them. It then opens MainActivity and calls finishAll on the application's lifecycle
     * callbacks.
     */
    private fun getOrgTabsAndStaffInfo(org: Org) {
        mSession.saveCurOrg(org)
        showLoadingLayout(progressRoot, 2131365252)
        addDisposable(orgApi.orgTabs.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ staffAndTabs: StaffAndTabs ->
            staffAndTabs.staff?.run { mSession.saveStaff(this) }
            staffAndTabs.tabs?.run { mSession.saveTabs(this) }
            MainActivity.start(this)
            MbApplication.getMbApplication().lifecycleCallbacks.finishAll()
        }, { error: Throwable ->
            handleRequestError(error, refreshLayout, progressRoot)
        }, {
            stopRefreshing(refreshLayout, progressRoot)
        }))
    }

}
