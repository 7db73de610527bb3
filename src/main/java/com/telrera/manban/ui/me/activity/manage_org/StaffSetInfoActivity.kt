/*
 * Lets a staff member set the name used for them in one organization and then moves the app into
 * that organization. Tapping commit runs a chain of requests, each starting only from the previous
 * one's success: save the name, switch the session to the org, then load staff info and tabs into
 * the session. At the end the app either restarts through a dialog or opens MainActivity,
 * depending on the org's edition. The org passed to start is shared state and must be unwrapped
 * before the views are set up.
 */
package com.telrera.manban.ui.me.activity.manage_org

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Process
import android.widget.EditText
import android.widget.TextView
import com.telrera.manban.R
import com.telrera.manban.api.OrgApi
import com.telrera.manban.api.bean.base.Org
import com.telrera.manban.api.body.PostPack
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ext.utils.ToastUtils2
import com.telrera.manban.progress.AppConstants
import com.telrera.manban.progress.stopRefreshing
import com.telrera.manban.progress.handleRequestError
import com.telrera.manban.ui.MainActivity
import com.telrera.manban.ui.common.base.BaseSwipeRefreshFragActivity
import com.telrera.manban.ui.me.activity.manage_org.bean.StaffAndTabs
import com.telrera.manban.ui.sign.SignFragment
import io.github.dalbeno.libprogresslayout.showLoadingLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.parceler.Parcels

@SuppressLint("AutoDispose")
class StaffSetInfoActivity : BaseSwipeRefreshFragActivity() {

    /**
     * Created from the shared retrofit instance only when the first request is built.
     */
    private val orgApi by lazy { retrofit.create(OrgApi::class.java) }
    /**
     * Stays null until getDataFromLastContext runs, and every step of the request chain checks it.
     */
    private var org: Org? = null


    override fun layoutId(): Int {
        return R.layout.activity_staff_set_info
    }

    override fun initData() {
    }

    override fun getDataFromLastContext() {
        // The extra key must match the one written in start, or org stays null.
        org = Parcels.unwrap(intent.getParcelableExtra("org"))
    }

    override fun initStatusBar() {
        statusBarPlaceholder?.let { it ->
            StatusBarUtils.setupStatusBar(this, StatusBarStyle.LIGHT, it, R.color.colorFFFFFF, R.color.color2D000000)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initOtherView() {
        // If org is null, the Kotlin template prints the literal text "null" in place of the name.
        findViewById<TextView>(R.id.tvNameDesc).text = "用于我在「${org?.name}」的称呼"
        findViewById<TextView>(R.id.btnCommitAndEnter).setOnClickListener {
            val trim = findViewById<EditText>(R.id.etName).text.toString().trim()
            // Input made only of spaces, such as "   ", trims to empty, so nothing is sent.
            if (trim.isEmpty()) return@setOnClickListener
            // The method reads and trims the field again on its own, so the local trim value is
            // not passed on.
            submitStaffName()
        }
    }

    private fun submitStaffName() {
        // Returns before the loading layout is shown, so a null org leaves the screen unchanged.
        org ?: return
        progressRoot.showLoadingLayout(R.id.view_title_divider)
        // Every step of the chain follows the same pattern: show loading, send errors to
        // handleRequestError, and call stopRefreshing on completion.
        addDisposable(orgApi.staffSetInfo(PostPack.staffSetInfo(org?.id, findViewById<EditText>(R.id.etName).text.toString().trim()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The org switch starts only after the name is accepted.
                    tryChooseOrg()
                }, {
                    handleRequestError(it, refreshLayout, progressRoot)
                }, {
                    stopRefreshing(refreshLayout, progressRoot)
                }))
    }

    private fun tryChooseOrg() {
        // The org's id and the session's profileId select the org to switch to.
        org?.let {
            progressRoot.showLoadingLayout(R.id.view_title_divider)
            addDisposable(orgApi
                .changeOrg(it.id, mSession.profileId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Here it is the switch response, so the org object the server returns is
                    // stored, not the one passed in.
                    mSession.saveCurOrg(it.org)
                    getOrgTabsAndStaffInfo()

                }, {
                    handleRequestError(it, refreshLayout, progressRoot)
                }, {
                    stopRefreshing(refreshLayout, progressRoot)
                }))
        }
    }

    /**
     * Runs only after the switch, so the staff and tabs belong to the new current org.
     */
    private fun getOrgTabsAndStaffInfo() {
        progressRoot.showLoadingLayout(R.id.view_title_divider)
        addDisposable(orgApi.orgTabs
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ it: StaffAndTabs ->
                    it.staff?.let {
                        // A missing staff or tabs part leaves the value already in the session as
                        // it was.
                        mSession.saveStaff(it)
                    }
                    it.tabs?.let {
                        mSession.saveTabs(it)
                    }
                    staffSetInfoFinish()
                }, {
                    handleRequestError(it, refreshLayout, progressRoot)
                }, {
                    stopRefreshing(refreshLayout, progressRoot)
                }))
    }

    private fun staffSetInfoFinish() {
        if (org == null) {
            ToastUtils2.showToastMessage("信息有误")
        } else {
            // Orgs whose edition matches ed_fenge need a full restart; every other edition goes
            // straight into MainActivity.
            if (org?.new_edition == Org.Edition.ed_fenge.key) {
                showRestartDialog()
            } else {
                // Both flags and the teacher filter are reset before MainActivity starts.
                AppConstants.enabledFlagB = true
                AppConstants.enabledFlagA = true
                SignFragment.clearTeacherIdsFilter()
                MainActivity.start(this)
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }

    private fun showRestartDialog() {
        AlertDialog.Builder(this)
                .setTitle("应用将重启，以便为您更新配置")
                .setCancelable(false)
                .setPositiveButton("确定") { dialog: DialogInterface?, which: Int ->
                    val pm = this.packageManager
                    // With no launch intent for the package, the button does nothing more and the
                    // process is not killed.
                    val intent = pm.getLaunchIntentForPackage(this.packageName) ?: return@setPositiveButton
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    this.startActivity(intent)
                    // Restart the app so the new edition's configuration takes effect
                    Process.killProcess(Process.myPid())
                }
                .show()
    }

    override fun getDataFromNet() {
    }

    /**
     * getDataFromLastContext must run before initOtherView, because the name description reads
     * org.
     */
    override fun initDefCallOrder() {
        initStatusBar()
        getDataFromLastContext()
        initTitleView()
        initOtherView()
    }

    override fun onRefresh() {
    }

    companion object {
        /**
         * The org is wrapped with Parcels under the "org" key that getDataFromLastContext reads.
         */
        fun start(context: Context, org: Org) {
            val intent = Intent(context, StaffSetInfoActivity::class.java)
            intent.putExtra("org", Parcels.wrap(org))
            context.startActivity(intent)
        }
    }
}
