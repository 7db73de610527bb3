/*
 * Shows the management screen for the current organization and lets the user act on it. Each
 * resume or pull-to-refresh queries the organization by orgId and stores the result in curOrg and
 * the session. Then updateItemVisibility shows rows by the user's role and the enabled functions,
 * and setItemData fills in their count hints. Click handlers are set once in initOtherView and
 * read curOrg only when tapped, so rows that need it do nothing until a query has succeeded. The
 * overflow icon in the title opens a bottom menu whose entries depend on isLead. Choosing dismiss
 * or sign-out runs quitOrg, which clears the organization from the session, opens the organization
 * chooser and finishes this screen.
 */
package com.telrera.manban.ui.me.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TableLayout
import android.widget.TextView
import com.telrera.manban.R
import com.telrera.manban.api.OrgApi
import com.telrera.manban.api.bean.base.Org
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ext.utils.ToastUtils2
import com.telrera.manban.ui.common.base.BaseSwipeRefreshFragActivity
import com.telrera.manban.ui.common.dialog.BottomMenuDialog
import com.telrera.manban.ui.common.view.CommonTextItem
import com.telrera.manban.ui.me.activity.fiance_flow.FianceFlowActivity
import com.telrera.manban.ui.me.activity.orgsetting.NotifyRulesActivity
import com.telrera.manban.ui.me.activity.orgsetting.TimeTableSettingActivity
import com.telrera.manban.ui.me.activity.orgsetting.UseRulesActivity
import com.telrera.manban.ui.me.activity.pay_guid_activity.PayGuidActivity
import com.telrera.manban.ui.me.activity.manage_activity.AdminManageActivity
import com.telrera.manban.ui.me.activity.manage_activity.TeacherManageActivity
import com.telrera.manban.ui.me.activity.sel_course.CourseManageActivity
import io.github.dalbeno.libprogresslayout.showLoadingLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.progress.AppConstants
import java.util.Locale

class ManageOrgActivity : BaseSwipeRefreshFragActivity() {
    /**
     * Created on the first getOrgApi call and reused after that.
     */
    private var orgApi: OrgApi? = null
    /**
     * Holds the last organization returned by queryOrg. It stays null until a response carries
     * one, so every click handler and menu builder that reads it checks for null first.
     */
    private var curOrg: Org? = null
    /**
     * These three labels are both the menu texts and the keys that the dialog listener compares
     * against. Editing one changes what is shown and what is matched.
     */
    private val transferPowerText = "校长权限移交给..."
    private val dismissOrgText = "解散并退出机构"
    private val signOutOrgText = "退出机构"

    override fun getDataFromLastContext() {}

    override fun layoutId(): Int {
        return R.layout.activity_manage_org
    }

    override fun initDefCallOrder() {}

    /**
     * Built on first read and kept afterwards. The listener ignores the index i and the payload o
     * and dispatches only on the selected text. The dismiss and sign-out entries both end in the
     * same quitOrg call.
     */
    private var bottomDialog: BottomMenuDialog? = null
        get() {
            if (field == null) {
                field = BottomMenuDialog()
                field?.setOnItemSelectedListener(object : BottomMenuDialog.OnItemSelectedListener {
                    override fun onItemSelected(i: Int, s: String?, o: Any?) {
                        if (s == transferPowerText) {
                            ChangeLeadActivity.start(this@ManageOrgActivity)
                        } else if (s == dismissOrgText || s == signOutOrgText)
                            quitOrg()
                    }
                })
            }
            return field
        }

    /**
     * Creates the API from apiFactory only while orgApi is still null, so later calls return the
     * same instance.
     */
    private fun getOrgApi(): OrgApi? {
        if (orgApi == null) {
            orgApi = apiFactory.create(OrgApi::class.java)
        }
        return orgApi
    }

    @SuppressLint("CheckResult")
    private fun quitOrg() {
        // Covers the content under the title group with a loading layout while the request runs.
        // The completion callback hands it to RequestUiUtils.stopRefreshing.
        showLoadingLayout(progressRoot, R.id.fl_title_group)
        // The chain uses safe calls, so a null API skips the request and leaves subscribe null.
        // Work runs on the io scheduler and results arrive on the main thread.
        val subscribe = getOrgApi()?.quitOrg(orgId)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({ emptyResult ->
                    if (emptyResult == null || !emptyResult.toastError(this)) {
                        // Success means either a null result or toastError(this) returning false.
                        // When toastError returns true, the session is left untouched and the
                        // screen stays open.
                        mSession.removeOrg(orgId)
                        // Besides the organization entry, the current_org_id and
                        // current_org_simulated_flag keys are removed before navigating away.
                        mSession.remove("current_org_id")
                        mSession.remove("current_org_simulated_flag")
                        ToastUtils2.showShort("退出成功！", this@ManageOrgActivity)
                        // The log text for the chooser depends on whether the profile still holds
                        // any organization after the removal above.
                        val extraLog = if (mSession.profile.isOrgsEmpty) "从我的页面开始选择机构，但是用户尚无组织机构" else "从我的页面开始选择机构，用户已经属于某些机构"
                        CreateOrSelOrgLauncher.start(this@ManageOrgActivity, extraLog)
                        // Finishing after starting the chooser keeps this screen off the back
                        // stack for an organization the user has left.
                        finish()
                    }
                }, { throwable -> RequestUiUtils.handleRequestError(throwable, refreshLayout, progressRoot) }) { RequestUiUtils.stopRefreshing(refreshLayout, progressRoot) }
        // Registering the subscription lets the base class dispose of it with the activity's
        // lifecycle.
        addDisposable(subscribe)
    }

    /**
     * Returns early while curOrg is null, so before the first successful query the rows keep their
     * layout defaults.
     */
    private fun setItemData() {
        val org = curOrg ?: return
        val ctiManageOrgInfo = findViewById<CommonTextItem>(R.id.ctiManageOrgInfo)
        val ctiSMS = findViewById<CommonTextItem>(R.id.ctiSMS)
        // The SMS hint uses Locale.CHINA while the other counts use the default locale. For
        // example, a smsCount() of 120 gives "120条".
        val hint = String.format(Locale.CHINA, "%d条", org.smsCount())
        ctiSMS.setRightTextHint(hint)
        val etEdition = findViewById<TextView>(R.id.etEdition)
        etEdition.text = org.editionValue

        // A null or empty editionValue hides the edition text instead of leaving an empty line.
        findViewById<TextView>(R.id.etEdition).visibility = if (etEdition.text.isNullOrEmpty()) {
            View.GONE // Hide the view
        } else {
            View.VISIBLE // Show the view
        }

        val ctiEditionData = findViewById<TextView>(R.id.ctiEditionData)
        // The expiry date goes into the hint, not the text.
        ctiEditionData.hint = org.expireDate
        val ctiAddOrRemoveAdmin = findViewById<CommonTextItem>(R.id.ctiAddOrRemoveAdmin)
        // For example, an admin_count of 3 gives the hint "3名".
        ctiAddOrRemoveAdmin.setRightTextHint(String.format(Locale.getDefault(), "%d名", org.admin_count))
        val ctiAddOrRemoveTeacher = findViewById<CommonTextItem>(R.id.ctiAddOrRemoveTeacher)
        ctiAddOrRemoveTeacher.setRightTextHint(String.format(Locale.getDefault(), "%d名", org.teacher_count))
        val ctiManageLesson = findViewById<CommonTextItem>(R.id.ctiManageLesson)
        ctiManageLesson.setRightTextHint(String.format(Locale.getDefault(), "%d个", org.course_count))
        val ctiClassCardSetting = findViewById<CommonTextItem>(R.id.ctiClassCardSetting)
        ctiClassCardSetting.setRightTextHint(String.format(Locale.getDefault(), "%d个", org.card_type_count))
        val ctiOrgTeacherPerformanceStatistics = findViewById<CommonTextItem>(R.id.ctiOrgTeacherPerformanceStatistics)
        val ctiClassElimination = findViewById<CommonTextItem>(R.id.ctiClassElimination)
        val ctiFinancialModule = findViewById<CommonTextItem>(R.id.ctiFinancialModule)
        val ctiClassConsumptionConfiguration = findViewById<CommonTextItem>(R.id.ctiClassConsumptionConfiguration)
        val ctiNotifyConfiguration = findViewById<CommonTextItem>(R.id.ctiNotifyConfiguration)
        val ctiTimeTableConfiguration = findViewById<CommonTextItem>(R.id.ctiTimeTableConfiguration)
        val ctiExportAllConfiguration = findViewById<CommonTextItem>(R.id.ctiExportAllConfiguration)
    }

    /**
     * Reloads on every resume, so counts changed in screens opened from here are fresh on return.
     */
    override fun onResume() {
        super.onResume()
        getDataFromNet()
    }

    override fun onRefresh() {
        getDataFromNet()
    }

    @SuppressLint("CheckResult")
    override fun getDataFromNet() {
        // 没有机构 id 时不请求
        if (orgId == -1) return

        val subscribe = getOrgApi()?.queryOrg(orgId)
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(
                        { orgResult ->
                            curOrg = orgResult.org

                            // curOrg is overwritten with whatever the response holds, null
                            // included, and handed to the session before any null check.
                            mSession.saveOrg(curOrg)
                            // Visibility is updated only for a non-null organization; setItemData
                            // does its own null check.
                            if (curOrg != null) updateItemVisibility(curOrg!!)
                            setItemData()
                        },
                        { throwable -> RequestUiUtils.handleRequestError(throwable, refreshLayout, progressRoot) }
                ) { RequestUiUtils.stopRefreshing(refreshLayout, progressRoot) }
        addDisposable(subscribe)
    }

    /**
     * Sets up the status bar, title and click listeners in that order. The two hook overrides are
     * empty here, and no data is loaded at this point because onResume does that.
     */
    override fun initData() {
        initStatusBar()
        getDataFromLastContext()
        initTitleView()
        initOtherView()
        initDefCallOrder()
    }

    override fun initOtherView() {
        val ctiManageOrgInfo = findViewById<CommonTextItem>(R.id.ctiManageOrgInfo)
        // Passes orgId rather than curOrg, so this row works before the first query completes.
        ctiManageOrgInfo.setOnClickListener { EditOrgActivity.start(this@ManageOrgActivity, orgId) }
        val ctiSMS = findViewById<CommonTextItem>(R.id.ctiSMS)
        ctiSMS.setOnClickListener { startActivity(Intent(this@ManageOrgActivity, MsgLeftActivity::class.java)) }
        val tlEdition = findViewById<TableLayout>(R.id.tlEdition)
        tlEdition.setOnClickListener { PayGuidActivity.start(this@ManageOrgActivity) }
        val ctiAddOrRemoveAdmin = findViewById<CommonTextItem>(R.id.ctiAddOrRemoveAdmin)
        ctiAddOrRemoveAdmin.setOnClickListener {
            // Does nothing until curOrg is loaded. Once it is, it passes that organization's id
            // and admin_quota.
            if (curOrg != null) AdminManageActivity.start(this@ManageOrgActivity, curOrg!!.id, curOrg!!.admin_quota)
        }
        val ctiAddOrRemoveTeacher = findViewById<CommonTextItem>(R.id.ctiAddOrRemoveTeacher)
        ctiAddOrRemoveTeacher.setOnClickListener {
            if (AppConstants.isDebugEnabled())
                ToastUtils2.showShortRes(R.string.experience_org_tip, this@ManageOrgActivity)
            else
                if (curOrg != null) TeacherManageActivity.start(this@ManageOrgActivity, curOrg!!.id, curOrg!!.teacher_quota)
        }
        val ctiManageLesson = findViewById<CommonTextItem>(R.id.ctiManageLesson)
        // Like the admin row, this needs a loaded curOrg and passes only its id.
        ctiManageLesson.setOnClickListener {
            if (curOrg != null) CourseManageActivity.start(this@ManageOrgActivity, curOrg!!.id)
        }
        val ctiClassCardSetting = findViewById<CommonTextItem>(R.id.ctiClassCardSetting)
        ctiClassCardSetting.setOnClickListener { ClassCardSettingActivity.start(this@ManageOrgActivity) }
        val ctiOrgTeacherPerformanceStatistics = findViewById<CommonTextItem>(R.id.ctiOrgTeacherPerformanceStatistics)
        ctiOrgTeacherPerformanceStatistics.setOnClickListener { TeacherAchievementStatisticsHomeActivity.start(this@ManageOrgActivity) }
        val ctiClassElimination = findViewById<CommonTextItem>(R.id.ctiClassElimination)
        ctiClassElimination.setOnClickListener { ToastUtils2.showLong("尚未完成", this@ManageOrgActivity) }
        val ctiFinancialModule = findViewById<CommonTextItem>(R.id.ctiFinancialModule)
        ctiFinancialModule.setOnClickListener { FianceFlowActivity.start(this@ManageOrgActivity) }
        val ctiClassConsumptionConfiguration = findViewById<CommonTextItem>(R.id.ctiClassConsumptionConfiguration)
        ctiClassConsumptionConfiguration.setOnClickListener { startActivity(Intent(this@ManageOrgActivity, UseRulesActivity::class.java)) }
        val ctiNotifyConfiguration = findViewById<CommonTextItem>(R.id.ctiNotifyConfiguration)
        ctiNotifyConfiguration.setOnClickListener { startActivity(Intent(this@ManageOrgActivity, NotifyRulesActivity::class.java)) }
        val ctiTimeTableConfiguration = findViewById<CommonTextItem>(R.id.ctiTimeTableConfiguration)
        ctiTimeTableConfiguration.setOnClickListener { startActivity(Intent(this@ManageOrgActivity, TimeTableSettingActivity::class.java)) }
        val ctiExportAllConfiguration = findViewById<CommonTextItem>(R.id.ctiExportAllConfiguration)
        ctiExportAllConfiguration.setOnClickListener { ExportAllConfigurationActivity.start(this@ManageOrgActivity) }
    }

    override fun initStatusBar() {
        // Copied into a local so the null check holds for the call below.
        val statusBarPlaceholder = this.statusBarPlaceholder
        if (statusBarPlaceholder != null) {
            StatusBarUtils.setStatusBarColor(this, StatusBarStyle.LIGHT, statusBarPlaceholder, R.color.colorffffff, R.color.color2D000000)
        }
    }

    override fun initTitleView() {
        super.initTitleView()
        // The overflow icon is hidden or shown by updateItemVisibility according to role.
        tvTitle?.text = "管理机构"
        ivRight?.setImageResource(R.drawable.ic_three_point_more_000000_22dp)
        ivRight?.setOnClickListener {
            // items stays null while curOrg is null, so tapping before the first load opens
            // nothing. A lead gets the transfer and dismiss entries; everyone else gets only
            // sign-out.
            val items: ArrayList<String>? = curOrg?.let {
                if (it.isLead) {
                    arrayListOf(transferPowerText, dismissOrgText)
                } else {
                    arrayListOf(signOutOrgText)
                }
            }
            if (items != null) {
                // The last entry is passed as the dialog's second argument. It is dismissOrgText
                // for a lead and signOutOrgText otherwise.
                showBottomDialog(items, items.last())
            }
        }
    }

    /**
     * 根据权限等显示或隐藏 item
     */
    private fun updateItemVisibility(curOrg: Org) {
        // Uses INVISIBLE rather than GONE, so the icon keeps its place in the title bar for
        // members who are neither lead nor admin.
        ivRight?.visibility = if (curOrg.isLead || curOrg.isAdmin) View.VISIBLE else View.INVISIBLE
        // 成员管理
        val ctiAddOrRemoveAdmin = findViewById<CommonTextItem>(R.id.ctiAddOrRemoveAdmin)
        ctiAddOrRemoveAdmin.visibility = if (curOrg.isLead) View.VISIBLE else View.GONE
        val ctiAddOrRemoveTeacher = findViewById<CommonTextItem>(R.id.ctiAddOrRemoveTeacher)
        ctiAddOrRemoveTeacher.visibility = if (curOrg.isLead || curOrg.isAdmin) View.VISIBLE else View.GONE
        // The member section divider is shown only when at least one of the two member rows is
        // visible. A lead sees both rows, an admin sees only the teacher row, and anyone else sees
        // neither.
        if (ctiAddOrRemoveAdmin.visibility == View.GONE && ctiAddOrRemoveTeacher.visibility == View.GONE) {
            // 隐藏上方的分割线
            findViewById<TextView>(R.id.tvDividerMember).visibility = View.GONE
        } else {
            // 显示上方的分割线
            findViewById<TextView>(R.id.tvDividerMember).visibility = View.VISIBLE
            // When the admin row sits above it, the teacher row gets a top divider drawable. When
            // the teacher row is first in the section, setTopSrc(0) clears it.
            when (ctiAddOrRemoveAdmin.visibility) {
                View.VISIBLE -> ctiAddOrRemoveTeacher.setTopSrc(R.drawable.divider_hor_h05dp_e5e5e5_l20dp_r0_ffffff)
                View.GONE -> ctiAddOrRemoveTeacher.setTopSrc(0)
            }
        }
        // 管理设置 , 这两个肯定会显示
        findViewById<TextView>(R.id.tvDividerSetting).visibility = View.VISIBLE
        findViewById<CommonTextItem>(R.id.ctiManageLesson).visibility = View.VISIBLE
        findViewById<CommonTextItem>(R.id.ctiClassCardSetting).visibility = View.VISIBLE
        // 数据统计
        val ctiOrgTeacherPerformanceStatistics = findViewById<CommonTextItem>(R.id.ctiOrgTeacherPerformanceStatistics)
        // Compared with true because the field is nullable, so both null and false hide the row.
        ctiOrgTeacherPerformanceStatistics.visibility = if (curOrg.teacher_perf_enable == true) View.VISIBLE else View.GONE
        // 清理班级 , 暂时都隐藏掉
        val ctiClassElimination = findViewById<CommonTextItem>(R.id.ctiClassElimination)
        ctiClassElimination.visibility = View.GONE
        val ctiFinancialModule = findViewById<CommonTextItem>(R.id.ctiFinancialModule)
        val fin_auth = curOrg.finance_auth
        // The row is shown only when finance_auth is true and func contains the finance_system
        // key. For example, finance_auth true with a null func hides it.
        val allExistFinance_system = fin_auth == true && (curOrg.func != null) && curOrg.func!!.contains(Org.Func.finance_system.key)
        ctiFinancialModule.visibility = if (allExistFinance_system) View.VISIBLE else View.GONE
        val ctiOrgTeacherPerformanceStatistics2 = findViewById<CommonTextItem>(R.id.ctiOrgTeacherPerformanceStatistics)

        // The same view is looked up again, so this reads the visibility just set above. The
        // statistics divider is hidden only when both the performance and the finance rows are
        // gone.
        if (ctiOrgTeacherPerformanceStatistics2.visibility == View.GONE) {
            val ctiFinancialModule2 = findViewById<CommonTextItem>(R.id.ctiFinancialModule)
            // 两项都隐藏时隐藏分割线
            findViewById<TextView>(R.id.tvDividerStatistics).visibility = if (ctiFinancialModule2.visibility == View.GONE) View.GONE else View.VISIBLE
        } else {
            // 显示
            findViewById<TextView>(R.id.tvDividerStatistics).visibility = View.VISIBLE
        }
        // 参数配置
        findViewById<TextView>(R.id.tvDividerConfiguration).visibility = View.VISIBLE
        findViewById<CommonTextItem>(R.id.ctiClassConsumptionConfiguration).visibility = View.VISIBLE
        findViewById<CommonTextItem>(R.id.ctiNotifyConfiguration).visibility = View.VISIBLE
        val ctiTimeTableConfiguration = findViewById<CommonTextItem>(R.id.ctiTimeTableConfiguration)
        // Shown only when func lists the appointment_system key; a null func hides it.
        ctiTimeTableConfiguration.visibility = if ((curOrg.func != null) && curOrg.func!!.contains(Org.Func.appointment_system.key)) View.VISIBLE else View.GONE
        val ctiExportAllConfiguration = findViewById<CommonTextItem>(R.id.ctiExportAllConfiguration)
        // Only a lead sees the export row.
        ctiExportAllConfiguration.visibility = if (curOrg.isLead) View.VISIBLE else View.GONE
    }

    private fun showBottomDialog(items: ArrayList<String>, selItem: String) {
        val bottomDialog = bottomDialog
        // Returns without doing anything if the dialog is null or already added, so repeated taps
        // on the icon do not show it twice.
        if (bottomDialog == null || bottomDialog.isAdded) return
        bottomDialog.setStringItems(items, "", selItem)
        bottomDialog.show(fragmentManager, "BottomDialog in ManageOrgActivity")
    }

    companion object {
        fun start(context: Context) {
            // No extras are put on the intent; the screen works from the inherited orgId.
            context.startActivity(Intent(context, ManageOrgActivity::class.java))
        }
    }
}
