/*
 * Shows one organization's info screen and lets a manager edit its logo, name, phone and address,
 * change its lead, or quit or dissolve it. Intent extras set the org id, parent id and lead-change
 * flag. Each onResume reloads the org from the server, and the response decides which actions are
 * shown and enabled. Editing the name, phone or address opens another screen, and returning
 * triggers onResume, which reloads the data. A new logo is uploaded first, then saved with
 * updateOrgInfo. The quit and dissolve calls share a loading-layout guard, and on success they
 * clear the org from the session and open the org selection list.
 */
package com.telrera.manban.ui.me.activity.manage_org

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TableRow
import android.widget.TextView
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.telrera.manban.R
import com.telrera.manban.api.OrgApi
import com.telrera.manban.api.bean.OrgInfoViewConfigResult
import com.telrera.manban.api.bean.base.EmptyResult
import com.telrera.manban.api.bean.base.Org
import com.telrera.manban.api.body.PostPack
import com.telrera.manban.app.oss.OssClientUtils
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ext.utils.ToastUtils3
import com.telrera.manban.ext.utils.image.ImageLoader2
import com.telrera.manban.ext.utils.picker.PictureSelectorHelper
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.base.BaseBackFragActivity2
import com.telrera.manban.ui.common.dialog.bottom_menu_dialog.BottomMenuDialogX
import com.telrera.manban.ui.common.forms.EditOrgAddressActivity
import com.telrera.manban.ui.common.forms.EditOrgChangeLeadActivity
import com.telrera.manban.ui.common.forms.EditOrgNameActivity
import com.telrera.manban.ui.common.forms.EditOrgTelActivity
import com.telrera.manban.ui.common.view.CommonTextItem
import com.telrera.manban.ui.reactnative.activity.RNActivity
import com.telrera.manban.ui.reactnative.modules.ViewWillAppear
import com.telrera.manban.wxapi.WXEntryActivity
import io.github.dalbeno.libprogresslayout.hideLoading
import io.github.dalbeno.libprogresslayout.isLoadingVisible
import io.github.dalbeno.libprogresslayout.showLoadingLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

/**
 * Screen for one org. The first network load comes from onResume, not from initDefCallOrder, so
 * later returns from the edit screens also refresh the data.
 */
@SuppressLint("AutoDispose")
open class OrgInfoActivity : BaseBackFragActivity2() {

    /**
     * Created on first use, so the retrofit instance from the base class is read only when a
     * request is made.
     */
    private val orgApi by lazy { retrofit.create(OrgApi::class.java) }

    /**
     * Stays null until the first response arrives, then holds the server's org_info_manage flag.
     * The click handlers block only on an explicit false.
     */
    private var orgInfoManage: Boolean? = null
    /**
     * Stays -1 when the launching intent has no "org_id" extra, and that -1 is then passed to
     * every request.
     */
    private var extraOrgId = -1

    /**
     * Holds the last picked images so that pickMedia can reopen with them already selected.
     * selectPicture replaces its contents.
     */
    private val localMediaList = ArrayList<LocalMedia>()
    /**
     * Read from the "parent_id" extra. The group info request and the staff picker in
     * bottomMenuDialog use it.
     */
    private var parentId = -1
    private var netUserId: Int? = null
    /**
     * When true, the org is loaded through the group endpoint and the lead row (trOrgLead) is
     * shown. Otherwise the plain org endpoint is used and the row is hidden.
     */
    private var changeLeadVisibility: Boolean = false

    // Menu for choosing the new org lead: pick a staff member or enter a phone number
    private val bottomMenuDialog: BottomMenuDialogX by lazy {
        BottomMenuDialogX().apply {
            // Picks are matched by their exact label text, so these strings must stay identical to
            // the ones passed to setArguments below.
            setOnMenuCheckedListener { _, selItem, _ ->
                if (selItem == "选择员工") {
                    SelectStaffAsOrgLeadFromOrgGroupActivity.start(this@OrgInfoActivity, extraOrgId, parentId, null, false, 141)
                } else if (selItem == "输入校长手机号") {
                    EditOrgChangeLeadActivity.start(this@OrgInfoActivity, extraOrgId)
                }
            }
            setArguments(arrayListOf("选择员工", "输入校长手机号"))
        }
    }

    /**
     * super.finish() runs first, then an event is posted so that a listening screen can react to
     * this one closing.
     */
    override fun finish() {
        super.finish()
        EventBus.getDefault().post(ViewWillAppear("viewWillAppear_my"))
    }

    /**
     * The keys must match the ones written by start() in the companion object.
     */
    override fun getDataFromLastContext() {
        extraOrgId = intent.getIntExtra("org_id", -1)
        parentId = intent.getIntExtra("parent_id", -1)
        changeLeadVisibility = intent.getBooleanExtra("changeLeadVisibility", false)
    }

    override fun getDataFromNet() {
        // The request depends on changeLeadVisibility. When it is true, the group endpoint also
        // receives parentId.
        val orgInfoCall = if (changeLeadVisibility) orgApi.getOrgGroupInfos(parentId, extraOrgId) else orgApi.getOrgInfos(extraOrgId)
        addDisposable(orgInfoCall
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ orgInfoResult: OrgInfoViewConfigResult ->

                orgInfoResult.view_configs?.top_menu?.let {
                    // The menu is rebuilt on every response, so items the server no longer grants
                    // disappear after a refresh.
                    menuItems.clear()
                    // Items are added in a fixed order (transfer, dissolve-and-quit, dissolve,
                    // quit) whatever order the server sends. Keys outside these four are ignored.
                    // For example, top_menu holding the Quit and TransferLead keys gives menuItems
                    // = [TransferLead.value, Quit.value].
                    if (it.isEmpty()) {
                        ivRight?.visibility = View.GONE
                    } else {
                        ivRight?.visibility = View.VISIBLE
                        if (it.contains(Org.OrgOpMenu.TransferLead.key)) {
                            menuItems.add(Org.OrgOpMenu.TransferLead.value)
                        }
                        if (it.contains(Org.OrgOpMenu.DissolveAndQuit.key)) {
                            menuItems.add(Org.OrgOpMenu.DissolveAndQuit.value)
                        }
                        if (it.contains(Org.OrgOpMenu.Dissolve.key)) {
                            menuItems.add(Org.OrgOpMenu.Dissolve.value)
                        }
                        if (it.contains(Org.OrgOpMenu.Quit.key)) {
                            menuItems.add(Org.OrgOpMenu.Quit.value)
                        }
                    }
                }?: let {
                    // A missing top_menu hides the more button just as an empty one does.
                    ivRight?.visibility = View.GONE
                }



                orgInfoManage = orgInfoResult.view_configs?.org_info_manage
                // Managers get the lead badge and a right arrow on the three editable rows.
                // Everyone else gets no arrows, and the same flag makes those rows ignore clicks.
                if (orgInfoManage == true) {
                    findViewById<ImageView>(R.id.iv_isLead).visibility = View.VISIBLE
                    findViewById<CommonTextItem>(R.id.ctiOrgName).setTvEndDrawableSrc(R.drawable.ic_right_with_right_border_12_bfbfbf)
                    findViewById<CommonTextItem>(R.id.ctiOrgTel).setTvEndDrawableSrc(R.drawable.ic_right_with_right_border_12_bfbfbf)
                    findViewById<CommonTextItem>(R.id.ctiOrgAddress).setTvEndDrawableSrc(R.drawable.ic_right_with_right_border_12_bfbfbf)
                } else {
                    findViewById<ImageView>(R.id.iv_isLead).visibility = View.GONE
                    findViewById<CommonTextItem>(R.id.ctiOrgName).setTvEndDrawableSrc(null)
                    findViewById<CommonTextItem>(R.id.ctiOrgTel).setTvEndDrawableSrc(null)
                    findViewById<CommonTextItem>(R.id.ctiOrgAddress).setTvEndDrawableSrc(null)
                }

                val org = orgInfoResult.org
                org?.let {
                    // Builds up to two lines. With editionValue "X", trial true and expire_date
                    // "D", the text is "版本：X（试用期）\n到期日期：D". If both values are null, the text is
                    // empty.
                    val edition = StringBuilder()
                    if (it.editionValue != null) {
                        edition.append("版本：")
                        edition.append(it.editionValue)
                        if (it.trial) {
                            edition.append("（试用期）")
                        }
                        edition.append("\n")
                    }

                    if (it.expire_date != null) {
                        edition.append("到期日期：")
                        edition.append(it.expire_date)
                    }
                    findViewById<TextView>(R.id.tvEditionInfo).text = edition


                    // An empty or null logo falls back to the default drawable. Otherwise the
                    // remote image is loaded rounded, and the view is visible in both cases.
                    if (it.logo().isNullOrEmpty()) {
                        findViewById<ImageView>(R.id.iv_logo).visibility = View.VISIBLE
                        ImageLoader2.loadResImageDefault(findViewById<ImageView>(R.id.iv_logo), R.drawable.ic_def_teacher_header)
                    } else {
                        ImageLoader2.loadWhiteRoundedImage(it.logo(), 50, findViewById<ImageView>(R.id.iv_logo), 2)
                        findViewById<ImageView>(R.id.iv_logo).visibility = View.VISIBLE
                    }

                    // The current values are stored as right-side hints. The click handlers read
                    // them back to prefill the edit screens.
                    findViewById<CommonTextItem>(R.id.ctiOrgName).rightTextHint = it.name
                    findViewById<CommonTextItem>(R.id.ctiOrgTel).rightTextHint = it.tel
                    findViewById<CommonTextItem>(R.id.ctiOrgAddress).rightTextHint = it.address

                    // The listener is set again on every successful load that includes an org.
                    findViewById<TextView>(R.id.tvContactCustomerService).setOnClickListener() {
                        WXEntryActivity.openCustomerService(null)
                    }
                }

                val mLead = orgInfoResult.org_lead
                mLead?.let {
                    // Keeps the lead's user id from the latest response.
                    netUserId = it.id
                    findViewById<TextView>(R.id.tvUserName).text = it.nameStr
                    // A lead without an avatar uri has the avatar view hidden rather than showing
                    // a placeholder.
                    if (it.avatar_uri.isNullOrEmpty()) {
                        findViewById<ImageView>(R.id.iv_avatar).visibility = View.GONE
                    } else {
                        findViewById<ImageView>(R.id.iv_avatar).visibility = View.VISIBLE
                        ImageLoader2.loadPlainImage(findViewById<ImageView>(R.id.iv_avatar), it.avatar_uri, 50)
                    }
                }

            }, { e: Throwable? ->
                RequestUiUtils.handleRequestError(e, null, progressRoot)
            }, {
                // The completion callback hides the loading layout shown by initDefCallOrder,
                // dissolve, selectPicture and the other callers.
                RequestUiUtils.stopRefreshing(null, progressRoot)
            }))
    }

    /**
     * Runs the base setup steps in a fixed order. getDataFromLastContext must come before
     * initOtherView, because that method reads changeLeadVisibility to set the lead row's
     * visibility.
     */
    override fun initDefCallOrder() {
        initStatusBar()
        getDataFromLastContext()
        initTitleGroup()
        initOtherView()
        initData()

        // Show the loading layout until the first request finishes
        showLoadingLayout(progressRoot, R.id.fl_title_group)
    }

    override fun initOtherView() {
        // Opens the picker with the previous selection. The chosen images go to selectPicture, and
        // cancelling does nothing.
        findViewById<LinearLayout>(R.id.llOrgLogo).setOnClickListener {
            if (orgInfoManage == false) {
                return@setOnClickListener
            }
            PictureSelectorHelper.pickMedia(this, localMediaList, object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: ArrayList<LocalMedia>) = selectPicture(result)
                override fun onCancel() {}
            }, "", 1, 0)
        }

        findViewById<CommonTextItem>(R.id.ctiOrgName).setOnClickListener {
            if (orgInfoManage == false) {
                return@setOnClickListener
            }
            // Passes the name currently shown so the edit screen starts from it. The result shows
            // up through the onResume reload.
            EditOrgNameActivity.start(this, extraOrgId, findViewById<CommonTextItem>(R.id.ctiOrgName).rightTextHint)
        }

        findViewById<CommonTextItem>(R.id.ctiOrgTel).setOnClickListener {
            if (orgInfoManage == false) {
                return@setOnClickListener
            }
            EditOrgTelActivity.start(this, extraOrgId, findViewById<CommonTextItem>(R.id.ctiOrgTel).rightTextHint)
        }

        findViewById<CommonTextItem>(R.id.ctiOrgAddress).setOnClickListener {
            if (orgInfoManage == false) {
                return@setOnClickListener
            }
            EditOrgAddressActivity.start(this, extraOrgId, findViewById<CommonTextItem>(R.id.ctiOrgAddress).rightTextHint)
        }

        findViewById<TextView>(R.id.tvSelLead).setOnClickListener {
            if (!bottomMenuDialog.isAdded) {
                bottomMenuDialog.show(supportFragmentManager, "机构信息页面修改校长")
            }
        }

        // Fixed once at setup from the intent flag. Server responses never change it.
        findViewById<TableRow>(R.id.trOrgLead).visibility = if (changeLeadVisibility) View.VISIBLE else View.GONE
    }

    override fun initStatusBar() {
        statusBarPlaceholder?.let {
            // Applied only when the base layout provides a status bar placeholder.
            StatusBarUtils.setupStatusBar(this, StatusBarStyle.LIGHT, it, R.color.colorffffff, R.color.color2D000000)
        }
    }

    override fun initTitleGroup() {
        super.initTitleGroup()
        tvTitle?.text = "机构信息"
        ivRight?.setImageResource(R.drawable.ic_three_point_more_000000_22dp)
        ivRight?.setOnClickListener {
            // Until a response with a non-empty top_menu arrives, tapping the more button does
            // nothing.
            if (menuItems.isEmpty()) {
                return@setOnClickListener
            }
            // The first menu item is passed as the preselected entry.
            showBottomDialog(menuItems, menuItems[0])
        }
    }

    override fun initData() {
    }

    /**
     * Reloads on every resume, including the first one, so that changes made on the edit screens
     * or the lead screens appear here.
     */
    override fun onResume() {
        super.onResume()
        getDataFromNet()
    }

    override fun layoutId(): Int =
        R.layout.activity_org_info

    /**
     * If the loading layout is already visible, another request is in flight, so the call only
     * shows a toast. This stops repeated taps from sending duplicate requests.
     */
    protected fun dissolve() {
        if (isLoadingVisible(progressRoot)) {
            ToastUtils3.showToast("正在提交")
            return
        } else {
            showLoadingLayout(progressRoot, R.id.fl_title_group)
        }

        // Unlike the two methods below, this one sends the org id wrapped in a PostPack body.
        val disposable = orgApi
            .orgDissolve(PostPack.orgQuit(extraOrgId))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result: EmptyResult ->
                if (result.toastError()) {
                    RequestUiUtils.stopRefreshing(null, progressRoot)
                } else {
                    mSession.removeOrg(extraOrgId)
                    mSession.remove("current_org_id")
                    mSession.remove("current_org_simulated_flag")
                    mSession.remove("tabs")
                    mSession.remove("staff")

                    ToastUtils3.showToast("退出成功！")
                    RNActivity.startSelectOrgList(this, true)
                }
            }, { e: Throwable? ->
                RequestUiUtils.handleRequestError(e, null, progressRoot)
            })

        addDisposable(disposable)
    }

    /**
     * Uses the same busy guard and the same success handling as dissolve, but calls the combined
     * dissolve-and-quit endpoint with the bare org id.
     */
    protected fun dissolveAndQuitOrg() {
        if (isLoadingVisible(progressRoot)) {
            ToastUtils3.showToast("正在提交")
            return
        } else {
            showLoadingLayout(progressRoot, R.id.fl_title_group)
        }

        val disposable = orgApi.orgDissolveAndQuit(extraOrgId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result: EmptyResult ->
                if (result.toastError()) {
                    RequestUiUtils.stopRefreshing(null, progressRoot)
                } else {
                    mSession.removeOrg(extraOrgId)
                    mSession.remove("current_org_id")
                    mSession.remove("current_org_simulated_flag")
                    mSession.remove("tabs")
                    mSession.remove("staff")

                    ToastUtils3.showToast("退出成功！")
                    RNActivity.startSelectOrgList(this, true)
                }
            }, { e: Throwable? ->
                RequestUiUtils.handleRequestError(e, null, progressRoot)
            })

        addDisposable(disposable)
    }

    /**
     * Same flow as dissolveAndQuitOrg, but only removes the current user from the org through
     * quitOrg.
     */
    protected fun quitOrg() {
        if (isLoadingVisible(progressRoot)) {
            ToastUtils3.showToast("正在提交")
            return
        } else {
            showLoadingLayout(progressRoot, R.id.fl_title_group)
        }

        val disposable = orgApi.quitOrg(extraOrgId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result: EmptyResult ->
                if (result.toastError()) {
                    RequestUiUtils.stopRefreshing(null, progressRoot)
                } else {
                    mSession.removeOrg(extraOrgId)
                    mSession.remove("current_org_id")
                    mSession.remove("current_org_simulated_flag")
                    mSession.remove("tabs")
                    mSession.remove("staff")

                    ToastUtils3.showToast("退出成功！")
                    RNActivity.startSelectOrgList(this, true)
                }
            }, { e: Throwable? ->
                RequestUiUtils.handleRequestError(e, null, progressRoot)
            })

        addDisposable(disposable)
    }


    private fun selectPicture(result: ArrayList<LocalMedia>) {
        // Shows the loading layout before the upload. The failure branch, or the reload after a
        // successful update, hides it again.
        showLoadingLayout(progressRoot, R.id.flTitleGroup)

        localMediaList.clear()
        localMediaList.addAll(result)

        // Only the first picked image is uploaded. The local file path is used both as the source
        // path and as the second argument to uploadImage.
        val localMedia = localMediaList[0]
        val path = PictureSelectorHelper.getFilePath(localMedia)

        val disposable = OssClientUtils.init(retrofit, this)
            .uploadImage(path, path, { isSuccess, downloadUrl, szDownloadUrlAbsolutePath, msg ->
                if (isSuccess) {
                    // Only the logo is sent; the name, phone and address are passed as null.
                    updateOrgInfo(extraOrgId, downloadUrl, null, null, null)
                } else {
                    // With no network, the pending toast is dismissed instead of showing the
                    // upload error message.
                    if (DeviceUtils.isNetworkAvailable(this)) {
                        ToastUtils3.showToast(msg)
                    } else {
                        ToastUtils3.dismissToast()
                    }
                    RequestUiUtils.stopRefreshing(null, progressRoot)
                }
            })

        addDisposable(disposable)
    }

    /**
     * Filled from the server's top_menu in getDataFromNet. Both the more button and
     * showBottomDialog read it.
     */
    private val menuItems = java.util.ArrayList<String>()

    /**
     * A new dialog is created on each call, and every choice is matched by its display text.
     * Transfer goes straight to the staff picker. Quit, dissolve and dissolve-and-quit each ask
     * for confirmation before running their request.
     */
    private fun showBottomDialog(menuItems: ArrayList<String>, selItem: String) {
        val bottomMenuDialog = BottomMenuDialogX()
        bottomMenuDialog.setOnMenuCheckedListener({ _, selItem1, _ ->
            if (selItem1 == Org.OrgOpMenu.TransferLead.value) {
                // Passes the inherited orgId for both id arguments.
                SelectStaffAsOrgLeadFromOrgActivity.start(this, orgId, orgId, null, false, 141)
            } else if (selItem1 == Org.OrgOpMenu.Quit.value) {
                androidx.appcompat.app.AlertDialog.Builder(this)
                    .setMessage("确认退出此机构？")
                    .setPositiveButton("确定") { dialog: DialogInterface, which: Int ->
                        quitOrg()
                    }
                    .setNegativeButton("取消") { dialog: DialogInterface, which: Int -> }
                    .create()
                    .show()
            } else if (selItem1 == Org.OrgOpMenu.Dissolve.value) {
                androidx.appcompat.app.AlertDialog.Builder(this)
                    .setMessage("解散后所有人将无法进入此机构，确认解散？")
                    .setPositiveButton("确定") { dialog: DialogInterface, which: Int ->
                        dissolve()
                    }
                    .setNegativeButton("取消") { dialog: DialogInterface, which: Int -> }
                    .create()
                    .show()
            }else if (selItem1 == Org.OrgOpMenu.DissolveAndQuit.value) {
                androidx.appcompat.app.AlertDialog.Builder(this)
                    .setMessage("解散后将所有人将无法进入此机构，确认解散？")
                    .setPositiveButton("确定") { dialog: DialogInterface, which: Int ->
                        dissolveAndQuitOrg()
                    }
                    .setNegativeButton("取消") { dialog: DialogInterface, which: Int -> }
                    .create()
                    .show()
            }
        })

        // The empty string is passed as the second argument, and selItem marks the preselected
        // entry.
        bottomMenuDialog.setArguments(menuItems, "", selItem)
        bottomMenuDialog.show(supportFragmentManager, "BottomDialog in ManageOrgActivity")
    }

    /**
     * Sends whatever fields are non-null. After a successful update the screen reloads through
     * getDataFromNet, whose completion hides the loading layout. On an error result, the loading
     * layout is hidden directly.
     */
    private fun updateOrgInfo(orgId: Int, logo: String?, name: String?, tel: String?, address: String?) {
        addDisposable(orgApi.updateOrg(orgId, logo, name, tel, address).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result: EmptyResult ->
                if (result.toastError()) {
                    RequestUiUtils.stopRefreshing(null, progressRoot)
                } else {
                    getDataFromNet()
                }
            }, { e: Throwable? ->
                RequestUiUtils.handleRequestError(e, null, progressRoot)
            }))
    }


    companion object {
        /**
         * Writes the three extras that getDataFromLastContext reads. A caller that passes
         * changeLeadVisibility = true gets the group-based load and the visible lead row.
         */
        fun start(context: Context, extraOrgId: Int, parentId: Int, changeLeadVisibility: Boolean) {
            val intent = Intent(context, OrgInfoActivity::class.java)
            intent.putExtra("org_id", extraOrgId)
            intent.putExtra("parent_id", parentId)
            intent.putExtra("changeLeadVisibility", changeLeadVisibility)
            context.startActivity(intent)
        }
    }
}
