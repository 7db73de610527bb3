/*
 * Lets the user create or edit one of the organization's own accounts on a single form. The title
 * extra acts as the mode: getDataFromLastContext reads it and, when editing, fills the form from a
 * parcelled account, while checkSubmit and submit use it to choose between the add and update
 * requests. getDataFromNet loads the account types into menuItems and menuTypeMap, and the type
 * picker depends on both. When the user saves, the keyboard is hidden and syncUploadAndSubmit
 * runs; allMediaUploadOssSuccessToSubmit then calls submit, which builds a PostPack through
 * checkSubmit, posts it and closes the screen when the request completes.
 */
package com.telrera.manban.ui.me.activity.manage_org

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.telrera.manban.R
import com.telrera.manban.api.OrgApi
import com.telrera.manban.api.body.PostPack
import com.telrera.manban.ext.utils.DateUtils
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ext.utils.ToastUtils3
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.dialog.bottom_menu_dialog.BottomMenuDialogX
import com.telrera.manban.ui.me.activity.manage_org.bean.AccountTypeBean
import com.telrera.manban.ui.me.activity.manage_org.bean.AccountTypeResult
import com.telrera.manban.ui.me.activity.manage_org.bean.AccountsBean
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.BaseAddSubActivity
import io.github.dalbeno.libprogresslayout.isLoadingVisible
import io.github.dalbeno.libprogresslayout.showLoadingLayout
import com.orhanobut.logger.Logger
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_add_or_update_account.*
import org.parceler.Parcels
import java.util.ArrayList
import java.util.Date
import java.util.LinkedHashMap

@SuppressLint("AutoDispose")
class AddOrUpdateAccountActivity : BaseAddSubActivity() {

    /**
     * The OrgApi instance is created from the inherited retrofit on first use and reused for every
     * request this screen makes.
     */
    val orgApi: OrgApi by lazy { retrofit.create(OrgApi::class.java) }

    /**
     * Holds -1 until edit mode unwraps an account, and is sent as the id in the update request.
     */
    private var accountId = -1
    /**
     * Type names as shown in the bottom menu, in the order the server returns them.
     */
    private val menuItems = ArrayList<String>()
    /**
     * Maps each displayed type name to its type code; if two types share a name, the later one
     * overwrites the earlier.
     */
    private val menuTypeMap: MutableMap<String?, String?> = LinkedHashMap()
    /**
     * Only the two title constants trigger any behaviour; a null or different value leaves the
     * form empty and makes submit send nothing.
     */
    private var title: String? = null

    companion object {
        const val addAccountTitle = "新增自有账户"
        const val editAccountTitle = "修改自有账户"

        /**
         * The title should be one of the two constants; the account is wrapped only when it is
         * non-null, so add mode passes null.
         */
        fun start(activity: Activity, title: String, account: AccountsBean.Account?) {
            val intent = Intent(activity, AddOrUpdateAccountActivity::class.java)
            intent.putExtra("addOrUpdateAccountTitle", title)
            if (account != null) {
                intent.putExtra("account", Parcels.wrap(account))
            }

            activity.startActivity(intent)
        }
    }

    /**
     * Returns true only when the focused view is an EditText and the touch falls strictly outside
     * its on-screen rectangle. Example: an EditText at (100,200) sized 300x80 spans x 100–400 and
     * y 200–280, so a touch at x=100 counts as outside.
     */
    private fun isShouldHideKeyboard(v: View?, event: MotionEvent): Boolean {
        if (v != null && v is EditText) {
            val leftTop = intArrayOf(0, 0)
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop)
            val left = leftTop[0]
            val top = leftTop[1]
            val bottom = top + v.height
            val right = left + v.width
            return !(event.x > left && event.x < right && event.y > top && event.y < bottom)
        }
        return false
    }

    override fun clearEditViewFocus() {

    }

    /**
     * The chosen name is written into ctiAccountType, and checkSubmit later maps it back to a code
     * through menuTypeMap.
     */
    private fun showBottomDialog(list: ArrayList<String>) {
        val bottomMenuDialogX = BottomMenuDialogX()
        bottomMenuDialogX.setOnMenuCheckedListener { _, name, _ ->
            ctiAccountType.rightText = name
        }

        bottomMenuDialogX.setArguments(list, "")
        bottomMenuDialogX.show(supportFragmentManager, "BottomDialog in AddOrUpdateAccountActivity")
    }

    override fun getRecyclerView(): RecyclerView = recyclerView

    override fun getBottomMenuButtonsLinearLayout(): LinearLayout? = null

    override fun getAudioLinearLayout(): LinearLayout = audioLinearLayout

    override fun getFileLinearLayout(): LinearLayout = fileLinearLayout

    /**
     * The add or update call is chosen by the mode, and the request is registered through
     * addDisposable. onNext receives the returned account, errors are passed to handleRequestError
     * with progressRoot, and completion closes the activity.
     */
    private fun submit(onNext: Consumer<AccountsBean.Account>) {
        Logger.e("开始上传" + DateUtils.formatMillis(Date().time, "yyyy-MM-dd HH:mm:ss.SSS"))

        title?.let {
            when (it) {
                addAccountTitle -> {
                    // checkSubmit(true) skips its busy check, and a null pack exits the let block
                    // without sending a request.
                    val checkSubmit = checkSubmit(true) ?: return@let
                    addDisposable(orgApi.addAccount(checkSubmit)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(onNext, { _e ->
                                RequestUiUtils.handleRequestError(_e, null, progressRoot)
                            }, {
                                finish()
                            }))
                }

                editAccountTitle -> {

                    val checkSubmit = checkSubmit(true) ?: return@let
                    addDisposable(orgApi.updateAccount(checkSubmit)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(onNext, { _e ->
                                RequestUiUtils.handleRequestError(_e, null, progressRoot)
                            }, {
                                finish()
                            }))
                }

                else -> {

                }
            }
        }
    }

    override fun initOtherView() {
        tvTitle?.text = title
        tvRight?.text = "保存"

        iv_left.setOnClickListener {
            finish()
        }

    }

    override fun initTitleGroup() {
        super.initTitleGroup()
        // The save button clears focus, hides the keyboard and then hands off to
        // syncUploadAndSubmit.
        tvRight?.setOnClickListener {
            clearEditViewFocus()
            DeviceUtils.hideSoftInput(it)
            syncUploadAndSubmit()
        }
    }

    override fun initStatusBar() {
        statusBarPlaceholder?.let {
            StatusBarUtils.setupStatusBar(this, StatusBarStyle.LIGHT, it, R.color.colorffffff, R.color.color2D000000)
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Only ACTION_DOWN is checked, and the event is always passed on to super, so taps outside
        // an input still reach their target after the keyboard is hidden.
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val v = currentFocus
            if (isShouldHideKeyboard(v, ev)) {
                DeviceUtils.hideSoftInput(v)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Stops a second save while the loading layout is showing, then checks the required fields in
     * this order: name, type, number. The first field that fails shows a toast and returns false.
     */
    override fun preCheckSubmit(): Boolean {
        if (isLoadingVisible(progressRoot)) {
            ToastUtils3.showToast("正在保存")
            return false
        }

        if (ceiAccountName.rightText.toString().trim().isEmpty()) {
            ToastUtils3.showToast("请输入账户名称")
            return false
        }

        if (ctiAccountType.rightText.isEmpty()) {
            ToastUtils3.showToast("请选择账户类型")
            return false
        }

        if (ceiAccountNumber.rightText.isEmpty()) {
            ToastUtils3.showToast("请输入账户号")
            return false
        }


        return true
    }


    /**
     * When loadingContinue is true, the busy check is skipped. The type code is looked up by the
     * trimmed type text; if the types have not loaded or the name is missing from the map, a null
     * type goes into the pack. Note that add and update take their arguments in different orders.
     */
    override fun checkSubmit(loadingContinue: Boolean): PostPack? {
        if (!loadingContinue) {
            if (isLoadingVisible(progressRoot)) {
                ToastUtils3.showToast("正在保存")
                return null
            }
        }
        //region 获取数据
        val name = ceiAccountName.rightText.toString().trim()
        val desc = et_account_desc.text.toString().trim()
        var info: PostPack? = null
        title?.let {
            when (it) {
                addAccountTitle -> {
                    info = PostPack.addAccount(name, desc, menuTypeMap[ctiAccountType.rightText.toString().trim()],
                            ceiAccountNumber.rightText.toString().trim(), ceiAccountOwner.rightText.toString().trim())
                }

                editAccountTitle -> {
                    // An empty owner field is sent as an empty string.
                    val account_owner = if (ceiAccountOwner.rightText.isNotEmpty()) ceiAccountOwner.rightText.toString().trim() else ""
                    info = PostPack.updateAccount(accountId, name, desc,
                            account_owner, ceiAccountNumber.rightText.toString().trim(), menuTypeMap[ctiAccountType.rightText.toString().trim()])
                }

                else -> {

                }
            }
        }
        return info
        //endregion
    }

    override fun layoutId(): Int = R.layout.activity_add_or_update_account

    /**
     * In edit mode, fills the form from the account. The type and number are locked and shown in
     * the faded colour color80222222 when the account already has them; otherwise they stay
     * editable and use the normal colour.
     */
    override fun getDataFromLastContext() {
        //region 初始化
        title = intent.getStringExtra("addOrUpdateAccountTitle")
        title?.let {
            when (it) {
                addAccountTitle -> {

                }

                editAccountTitle -> {
                    val account = Parcels.unwrap<AccountsBean.Account>(intent.getParcelableExtra<Parcelable>("account"))
                    account?.let { a ->
                        accountId = a.id

                        ceiAccountName.rightText = a.name

                        // The length check treats a null value and an empty value the same way.
                        if ((a.format_account_type?.length ?: 0) != 0) {
                            ctiAccountType.rightText = a.format_account_type
                            ctiAccountType.isEnabled = false
                            ctiAccountType.tvLeft.setTextColor(resources.getColor(R.color.color80222222))
                            ctiAccountType.tvRight.setTextColor(resources.getColor(R.color.color80222222))
                        } else {
                            ctiAccountType.rightText = null
                            ctiAccountType.isEnabled = true
                            ctiAccountType.tvLeft.setTextColor(resources.getColor(R.color.color222222))
                            ctiAccountType.tvRight.setTextColor(resources.getColor(R.color.color222222))
                        }


                        if ((a.account_number?.length ?: 0) != 0) {
                            ceiAccountNumber.rightText = a.account_number
                            ceiAccountNumber.etRight.isEnabled = false
                            ceiAccountNumber.etRight.setTextColor(resources.getColor(R.color.color80222222))
                            ceiAccountNumber.tvLeft.setTextColor(resources.getColor(R.color.color80222222))
                        } else {
                            ceiAccountNumber.rightText = null
                            ceiAccountNumber.etRight.isEnabled = true
                            ceiAccountNumber.etRight.setTextColor(resources.getColor(R.color.color222222))
                            ceiAccountNumber.tvLeft.setTextColor(resources.getColor(R.color.color222222))
                        }

                        // the fallback lambda is only created, never invoked
                        a.owner?.let { itOwner ->
                            ceiAccountOwner.rightText = itOwner
                        } ?: {
                            ceiAccountOwner.rightText = null
                        }

                        // The account note fills the free-text description field.
                        et_account_desc.setText(a.note)

                    }
                }

                else -> {

                }
            }
        }

        //endregion
        //region 事件
        ctiAccountType.setOnClickListener {
            // Clicks do nothing until getDataFromNet has filled menuItems, or if the server
            // returned no named types.
            if (menuItems.isEmpty()) {
                return@setOnClickListener
            }
            showBottomDialog(menuItems)
        }


        //endregion
    }

    /**
     * Called for the saved account; it only shows a toast and logs the time, and closing the
     * screen is left to submit's completion handler.
     */
    override fun allMediaUploadOssSuccessToSubmit() {
        submit(Consumer { _res ->
            ToastUtils3.showToast("保存成功")
            Logger.e("提交成功" + DateUtils.formatMillis(Date().time, "yyyy-MM-dd HH:mm:ss.SSS"))
        })
    }

    /**
     * Shows the loading layout anchored at view_title_divider, then requests the account types.
     */
    override fun getDataFromNet() {
        super.getDataFromNet()
        showLoadingLayout(progressRoot, R.id.view_title_divider)

        addDisposable(orgApi.getOrgAccountType()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ _res: AccountTypeResult ->
                    menuItems.clear()
                    // Both collections are cleared first, so reloading replaces the entries
                    // instead of adding duplicates.
                    menuTypeMap.clear()
                    // Types with a null name are skipped, so they can be neither picked nor
                    // mapped.
                    _res.account_types?.forEach { item: AccountTypeBean ->
                        item.name?.let {
                            menuItems.add(it)
                            menuTypeMap[it] = item.type
                        }
                    }
                }, { _e ->
                    RequestUiUtils.handleRequestError(_e, null, progressRoot)
                }, {
                    // On completion, handleRequestError is called with a null error and
                    // progressRoot.
                    RequestUiUtils.handleRequestError(null, null, progressRoot)
                }))
    }

}
