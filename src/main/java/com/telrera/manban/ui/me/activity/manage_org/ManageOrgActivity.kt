/*
 * Shows an organization-management screen whose rows and overflow menu are driven by a view-config
 * response from OrgApi. getDataFromNet runs on every resume and every pull-to-refresh. Its result
 * fills menuItems, shows or hides each configurable row and sets the edition label. The top-right
 * icon then offers menuItems in a bottom dialog, where an entry either opens a staff picker or,
 * after a confirmation dialog, calls quit, dissolve or dissolve-and-quit. A successful call clears
 * the org from mSession and opens the org selection list. Requests run on the io scheduler,
 * deliver on the main thread and are registered through addDisposable.
 */
package com.telrera.manban.ui.me.activity.manage_org

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.widget.TableLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import com.telrera.manban.R
import com.telrera.manban.api.OrgApi
import com.telrera.manban.api.bean.ManageOrgViewViewConfig
import com.telrera.manban.api.bean.base.Org
import com.telrera.manban.api.body.PostPack
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ext.utils.ToastUtils3
import com.telrera.manban.ui.common.base.BaseSwipeRefreshFragActivity
import com.telrera.manban.ui.common.dialog.bottom_menu_dialog.BottomMenuDialogX
import com.telrera.manban.ui.common.view.CommonTextItem
import com.telrera.manban.ui.me.activity.ExportAllConfigurationActivity
import com.telrera.manban.ui.me.activity.orgsetting.NotifyRulesActivity
import com.telrera.manban.ui.me.activity.orgsetting.UseRulesActivity
import com.telrera.manban.ui.reactnative.activity.RNActivity
import io.github.dalbeno.libprogresslayout.isLoadingVisible
import io.github.dalbeno.libprogresslayout.showLoadingLayout
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Screen built on the swipe-refresh base activity, which supplies orgId, retrofit, mSession,
 * refreshLayout, progressRoot and the title views used throughout.
 */
@SuppressLint("AutoDispose")
class ManageOrgActivity : BaseSwipeRefreshFragActivity() {

    //via 机构布局配置 > view_configs > top_menu
    private val menuItems = ArrayList<String>()

    /**
     * Lazy, so the Retrofit service is created on first use, which is the first getDataFromNet
     * call in practice, and then reused by every later request.
     */
    private val orgApi by lazy {
        this.retrofit.create(OrgApi::class.java)
    }

    /**
     * Pull-to-refresh re-runs the same fetch as onResume, so both paths rebuild the menu and row
     * visibility from fresh server data.
     */
    override fun onRefresh() {
        getDataFromNet()
    }

    /**
     * Fetching here rather than once in initData means returning from any sub-screen re-reads the
     * config, so rows and menu reflect changes made there.
     */
    override fun onResume() {
        super.onResume()
        getDataFromNet()
    }

    override fun getDataFromNet() {
        // An orgId of -1 stops the fetch before any request is made, so nothing here stops the
        // loading layout shown in initDefCallOrder.
        if (orgId == -1) {
            return
        }

        // The safe calls mean a null Observable from orgManageViewConfigs makes addDisposable
        // receive null and no request is sent.
        this.addDisposable(this.orgApi.orgManageViewConfigs
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(
                {
                    val viewConfigs = it.view_configs
                    val topMenu = viewConfigs?.top_menu

                    // Missing view_configs or top_menu hides the overflow icon, and an empty
                    // top_menu hides it too.
                    when {
                        viewConfigs != null && topMenu != null -> {
                            when {
                                topMenu.isEmpty() -> {
                                    ivRight?.isVisible = false
                                }
                                else -> {
                                    ivRight?.isVisible = true

                                    // Items are added in a fixed order no matter how top_menu
                                    // orders its keys. If top_menu holds the Quit key and then the
                                    // TransferLead key, menuItems becomes TransferLead.value then
                                    // Quit.value, and Quit.value is what the icon later passes as
                                    // the dialog's last item.
                                    menuItems.clear()
                                    when {
                                        topMenu.contains(Org.OrgOpMenu.TransferLead.key) -> {
                                            menuItems.add(Org.OrgOpMenu.TransferLead.value)
                                        }
                                    }
                                    when {
                                        topMenu.contains(Org.OrgOpMenu.DissolveAndQuit.key) -> {
                                            menuItems.add(Org.OrgOpMenu.DissolveAndQuit.value)
                                        }
                                    }
                                    when {
                                        topMenu.contains(Org.OrgOpMenu.Dissolve.key) -> {
                                            menuItems.add(Org.OrgOpMenu.Dissolve.value)
                                        }
                                    }
                                    when {
                                        topMenu.contains(Org.OrgOpMenu.Quit.key) -> {
                                            menuItems.add(Org.OrgOpMenu.Quit.value)
                                        }
                                    }
                                }
                            }
                        }
                        else -> ivRight?.isVisible = false
                    }

                    // view_configs is read again, so row visibility is applied whenever it is
                    // present, even when top_menu is null.
                    val vC = it.view_configs
                    if (vC != null) {
                        itemVisibilityCheck(vC)
                    }

                    // A null new_edition hides the label, so it shows only when the server sends
                    // an edition string.
                    val etEdition: TextView = findViewById(R.id.etEdition)
                    when {
                        it.infos?.new_edition != null -> {
                            etEdition.text = it.infos?.new_edition
                            etEdition.isVisible = true
                        }
                        else -> etEdition.isVisible = false
                    }
                },
                { e -> RequestUiUtils.handleRequestError(e, refreshLayout, progressRoot) },
                { RequestUiUtils.stopRefreshing(refreshLayout, progressRoot) }
            )
        )
    }

    /**
     * Each flag is compared with true, so a null flag hides its row just as false does. With
     * student_custom_field null and finance_account true, only the accounts row of those two is
     * shown. Rows not listed here, such as consumption rules, stay visible always.
     */
    private fun itemVisibilityCheck(vc: ManageOrgViewViewConfig) {
        val ctiCustomStudentFields: CommonTextItem = findViewById(R.id.ctiCustomStudentFields)
        val ctiAccountsSetting: CommonTextItem = findViewById(R.id.ctiAccountsSetting)
        val ctiTimeTableConfiguration: CommonTextItem = findViewById(R.id.ctiTimeTableConfiguration)
        val ctiExportAllConfiguration: CommonTextItem = findViewById(R.id.ctiExportAllConfiguration)
        val ctiResumeDelStu: CommonTextItem = findViewById(R.id.ctiResumeDelStu)
        val ctiGroupAppointmentConfiguration: CommonTextItem = findViewById(R.id.ctiGroupAppointmentConfiguration)
        val cti1v1AppointmentConfiguration: CommonTextItem = findViewById(R.id.cti1v1AppointmentConfiguration)
        ctiCustomStudentFields.isVisible = vc.student_custom_field == true
        ctiAccountsSetting.isVisible = vc.finance_account == true
        ctiTimeTableConfiguration.isVisible = vc.appointment_timeframe == true
        ctiExportAllConfiguration.isVisible = vc.export_all_info == true
        ctiResumeDelStu.isVisible = vc.student_recovery == true
        ctiGroupAppointmentConfiguration.isVisible = vc.group_appointment == true
        cti1v1AppointmentConfiguration.isVisible = vc.one2one_appointment == true
    }

    /**
     * Left empty: this screen reads no extras from its Intent, and start passes none.
     */
    override fun getDataFromLastContext() {
    }

    override fun initData() {
    }

    override fun layoutId(): Int {
        return R.layout.activity_manage_org
    }

    /**
     * Runs the setup steps in a fixed order, so the title views exist before initTitleView wires
     * the icon. The loading layout is then shown until the fetch triggered by onResume ends it.
     */
    override fun initDefCallOrder() {
        initStatusBar()
        getDataFromLastContext()
        initTitleView()
        initOtherView()
        initData()

        // Shown last, after views are wired. showLoadingLayout is given the title group id along
        // with progressRoot.
        showLoadingLayout(progressRoot, R.id.fl_title_group)
    }

    /**
     * Every row gets its click handler here, including rows that itemVisibilityCheck may later
     * hide. A hidden row keeps its listener but cannot be tapped.
     */
    override fun initOtherView() {
        findViewById<TableLayout>(R.id.tlManageOrgInfo).setOnClickListener {
            // orgId is passed twice, once for each of the two id parameters of
            // OrgInfoActivity.start.
            OrgInfoActivity.start(this, orgId, orgId, false)
        }

        findViewById<CommonTextItem>(R.id.ctiClassConsumptionConfiguration).setOnClickListener {
            this.startActivity(Intent(this, UseRulesActivity::class.java))
        }

        findViewById<CommonTextItem>(R.id.ctiNotifyConfiguration).setOnClickListener {
            this.startActivity(Intent(this, NotifyRulesActivity::class.java))
        }

        findViewById<CommonTextItem>(R.id.ctiCustomStudentFields).setOnClickListener {
            RNActivity.startCustomStudentFields(this)
        }

        findViewById<CommonTextItem>(R.id.ctiStudentSourceConfiguration).setOnClickListener {
            StudentSourceActivity.start(this)
        }

        findViewById<CommonTextItem>(R.id.ctiAccountsSetting).setOnClickListener {
            RNActivity.startOrgAccountList(this)
        }
        findViewById<CommonTextItem>(R.id.ctiTimeTableConfiguration).setOnClickListener {
            RNActivity.startOrgTimetablesActivity(this)
        }

        findViewById<CommonTextItem>(R.id.ctiExportAllConfiguration).setOnClickListener {
            ExportAllConfigurationActivity.start(this)
        }

        findViewById<CommonTextItem>(R.id.ctiResumeDelStu).setOnClickListener {
            ResumeDelStudentsActivity.start(this)
        }

        // The group and one-to-one rows both open the same RN entry point and differ only by the
        // "group" or "1v1" argument.
        findViewById<CommonTextItem>(R.id.ctiGroupAppointmentConfiguration).setOnClickListener {
            // 使用 RN 容器
            RNActivity.startAppointmentActivity(this, "group")
        }

        findViewById<CommonTextItem>(R.id.cti1v1AppointmentConfiguration).setOnClickListener {
            // 使用 RN 容器
            RNActivity.startAppointmentActivity(this, "1v1")
        }
    }

    override fun initStatusBar() {
        // Styling is skipped when the base layout has no status bar placeholder view.
        statusBarPlaceholder?.let {
            StatusBarUtils.setupStatusBar(this, StatusBarStyle.LIGHT, it, R.color.colorffffff, R.color.color2D000000)
        }
    }

    override fun initTitleView() {
        super.initTitleView()

        tvTitle?.text = "管理机构"
        ivRight?.setImageResource(R.drawable.ic_three_point_more_000000_22dp)
        // The menu is read at click time, so it always shows the items from the most recent
        // successful fetch.
        ivRight?.setOnClickListener {
            //via 机构布局配置 > view_configs > top_menu
            if (menuItems.isEmpty()) {
                // Guards the tap that can happen before the first fetch has filled the list, so an
                // empty dialog is never opened.
                return@setOnClickListener
            }

            showBottomDialog(menuItems, menuItems.last())
        }
    }

    /**
     * Shows the loading layout and then fetches the group appointment setting. On success it opens
     * the configuration screen with -1 and the strategy and setting taken from the response.
     */
    private fun startToGroupAppointmentConfigurationActivity() {
        showLoadingLayout(progressRoot, R.id.fl_title_group)
        this.addDisposable(
            this.orgApi.orgGroupAppointmentSetting?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())?.subscribe({
                GroupAppointmentConfigurationActivity.start(
                    this,
                    -1,
                    it.appointment_strategy,
                    it.org_group_appointment_setting
                )
            },
                {
                    RequestUiUtils.handleRequestError(it, refreshLayout, progressRoot)
                },
                {
                    RequestUiUtils.stopRefreshing(refreshLayout, progressRoot)
                }
            )
        )
    }

    /**
     * Same pattern as the group variant, but the whole response is handed to the one-to-one
     * configuration screen.
     */
    private fun startToOneToOneAppointmentConfigurationActivity() {
        showLoadingLayout(progressRoot, R.id.fl_title_group)
        this.addDisposable(
            this.orgApi.org1v1AppointmentSetting?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())?.subscribe({
                OneToOneAppointmentConfigurationActivity.start(this, it)
            },
                {
                    RequestUiUtils.handleRequestError(it, refreshLayout, progressRoot)
                },
                {
                    RequestUiUtils.stopRefreshing(refreshLayout, progressRoot)
                }
            )
        )
    }

    /**
     * Items are matched by their display value, not their key, so each branch relies on menuItems
     * holding the exact OrgOpMenu values added in getDataFromNet.
     */
    private fun showBottomDialog(menuItems: ArrayList<String>, lastItem: String) {
        BottomMenuDialogX().apply {
            setOnMenuCheckedListener { _, item, _ ->
                when (item) {
                    // Opens the staff picker for this org. Nothing is requested from the server at
                    // this point.
                    Org.OrgOpMenu.TransferLead.value -> {
                        // 转让负责人
                        SelectStaffAsOrgLeadFromOrgActivity.start(this@ManageOrgActivity, orgId, orgId, null, false, 141)
                    }
                    // Each destructive entry first asks for confirmation. Only the positive button
                    // calls the request method, and the negative button just closes the dialog.
                    Org.OrgOpMenu.DissolveAndQuit.value -> {
                        // 解散并退出
                        AlertDialog.Builder(this@ManageOrgActivity)
                            .setMessage("解散后将所有人将无法进入此机构，确认解散？")
                            .setPositiveButton("确定") { _, _ -> dissolveAndQuitOrg() }
                            .setNegativeButton("取消") { _, _ -> }
                            .create()
                            .show()
                    }
                    Org.OrgOpMenu.Dissolve.value -> {
                        // 解散机构
                        AlertDialog.Builder(this@ManageOrgActivity)
                            .setMessage("解散后所有人将无法进入此机构，确认解散？")
                            .setPositiveButton("确定") { _, _ -> dissolveOrg() }
                            .setNegativeButton("取消") { _, _ -> }
                            .create()
                            .show()
                    }
                    Org.OrgOpMenu.Quit.value -> {
                        // 退出机构
                        AlertDialog.Builder(this@ManageOrgActivity)
                            .setMessage("确认退出此机构？")
                            .setPositiveButton("确定") { _, _ -> quitOrg() }
                            .setNegativeButton("取消") { _, _ -> }
                            .create()
                            .show()
                    }
                }
            }

            // Passes the items, an empty string and the last item to the dialog before it is
            // shown.
            setArguments(menuItems, "", lastItem)
        }.show(supportFragmentManager, "BottomDialog in ManageOrgActivity")
    }

    /**
     * Unlike the dissolve methods, this one has no isLoadingVisible check before showing the
     * loading layout and sending the request.
     */
    private fun quitOrg() {
        showLoadingLayout(progressRoot, R.id.fl_title_group)
        // The request goes out only if quitOrg returns a non-null Observable, because of the safe
        // calls.
        this.addDisposable(this.orgApi.quitOrg(orgId)?.subscribeOn(Schedulers.io())?.observeOn(AndroidSchedulers.mainThread())?.subscribe(
            { if (it?.toastError() != true) {
                // Removes the org and the session keys tied to it before leaving, so the org list
                // opens without this org's id, simulated flag, tabs or staff.
                mSession.removeOrg(orgId)
                mSession.remove("current_org_id")
                mSession.remove("current_org_simulated_flag")
                mSession.remove("tabs")
                mSession.remove("staff")

                ToastUtils3.showToast("退出成功！")
                RNActivity.startSelectOrgList(this, true)
            } },
            { RequestUiUtils.handleRequestError(it, refreshLayout, progressRoot) },
            { RequestUiUtils.stopRefreshing(refreshLayout, progressRoot) })
        )
    }

    private fun dissolveOrg() {
        // While a request is in flight the loading layout is visible. A second tap shows a toast
        // instead of sending another dissolve request.
        if (isLoadingVisible(progressRoot)) {
            ToastUtils3.showToast("正在提交")
            return
        }

        showLoadingLayout(progressRoot, R.id.fl_title_group)
        // Called without safe calls, so orgDissolve must return a non-null Observable here. The
        // body is built with PostPack.orgQuit(orgId).
        this.addDisposable(this.orgApi.orgDissolve(PostPack.orgQuit(orgId)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
            {
                // When toastError reports a server error, only the loading layout is cleared,
                // because no swipe refresh started this request. On success the loading layout is
                // left up while the org list screen opens.
                if (it.toastError()) {
                    RequestUiUtils.stopRefreshing(null, progressRoot)
                } else {
                    mSession.removeOrg(orgId)
                    mSession.remove("current_org_id")
                    mSession.remove("current_org_simulated_flag")
                    mSession.remove("tabs")
                    mSession.remove("staff")

                    ToastUtils3.showToast("退出成功！")
                    RNActivity.startSelectOrgList(this, true)
                }
            },
            { RequestUiUtils.handleRequestError(it, null, progressRoot) }
        ))
    }

    private fun dissolveAndQuitOrg() {
        // Same double-submit guard as dissolveOrg.
        if (isLoadingVisible(progressRoot)) {
            ToastUtils3.showToast("正在提交")
            return
        }

        showLoadingLayout(progressRoot, R.id.fl_title_group)
        // Takes orgId directly instead of a PostPack body. Its success and error handling match
        // dissolveOrg step for step.
        this.addDisposable(this.orgApi.orgDissolveAndQuit(orgId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
            {
                if (it.toastError()) {
                    RequestUiUtils.stopRefreshing(null, progressRoot)
                } else {
                    mSession.removeOrg(orgId)
                    mSession.remove("current_org_id")
                    mSession.remove("current_org_simulated_flag")
                    mSession.remove("tabs")
                    mSession.remove("staff")

                    ToastUtils3.showToast("退出成功！")
                    RNActivity.startSelectOrgList(this, true)
                }
            },
            { RequestUiUtils.handleRequestError(it, null, progressRoot) }
        ))
    }

    companion object {
        /**
         * Starts the screen with no extras.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, ManageOrgActivity::class.java))
        }
    }

}
