/*
 * Shows one organization account, loaded by id, and lets the user block or resume, edit or delete
 * it, depending on which operations the server's menu allows. The id arrives through the start
 * intent and is read into mAccountId; onResume and onRefresh both call getDataFromNet.
 * refreshLayout then stores the account, fills the rows through initAccount and rebuilds the
 * action buttons and the top-right menu. The click handlers read the shared mAccount and
 * menuItems, so they do nothing, or pass null, until a load has succeeded. Block and resume reload
 * the screen afterwards, while delete closes it.
 */
package com.telrera.manban.ui.me.activity.manage_org

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.telrera.manban.R
import com.telrera.manban.api.OrgApi
import com.telrera.manban.api.bean.base.EmptyResult
import com.telrera.manban.api.body.PostPack
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ext.utils.ToastUtils2
import com.telrera.manban.ext.utils.ToastUtils3
import com.telrera.manban.progress.stopRefreshing
import com.telrera.manban.progress.handleRequestError
import com.telrera.manban.ui.common.base.BaseSwipeRefreshFragActivity
import com.telrera.manban.ui.common.dialog.bottom_menu_dialog.BottomMenuDialogX
import com.telrera.manban.ui.me.activity.manage_org.bean.AccountDetail
import com.telrera.manban.ui.me.activity.manage_org.bean.AccountOpMenu
import com.telrera.manban.ui.me.activity.manage_org.bean.AccountType
import com.telrera.manban.ui.me.activity.manage_org.bean.AccountsBean
import io.github.dalbeno.libprogresslayout.showLoadingLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.ResourceObserver
import io.reactivex.schedulers.Schedulers

/**
 * 账户详情
 */
@SuppressLint("AutoDispose")
class AccountDetailActivity : BaseSwipeRefreshFragActivity() {

    companion object {

        /**
         * The "account_id" extra key must match the one read in getDataFromLastContext, or the
         * screen falls back to -1.
         */
        fun start(context: Context, accountId: Int) {
            val starter = Intent(context, AccountDetailActivity::class.java).apply {
                this.putExtra("account_id", accountId)
            }

            context.startActivity(starter)
        }

    }

    /**
     * Stays -1 when the intent lacks the extra, and that -1 is then sent as the id in the detail
     * request.
     */
    private var mAccountId = -1
    val orgApi: OrgApi by lazy { retrofit.create(OrgApi::class.java) }

    /**
     * Holds the last loaded account and is null until the first successful response; the edit,
     * delete and block actions all read it.
     */
    private var mAccount: AccountsBean.Account? = null
    /**
     * Labels for the bottom menu, cleared and rebuilt on every refreshLayout; only the Delete
     * label is ever added.
     */
    private val menuItems = ArrayList<String>()

    override fun initData() {

    }

    override fun initOtherView() {

    }

    override fun layoutId(): Int {
        return R.layout.activity_account_detail
    }

    /**
     * getDataFromLastContext sets mAccountId before getDataFromNet can use it. The load itself is
     * not started here but from onResume and onRefresh, and initOtherView and initData are empty.
     */
    override fun initDefCallOrder() {
        initStatusBar()
        getDataFromLastContext()
        initTitleView()
        initOtherView()
        initData()
    }

    override fun initStatusBar() {
        statusBarPlaceholder?.let {
            StatusBarUtils.setupStatusBar(this, StatusBarStyle.LIGHT, it, R.color.colorFFFFFF, R.color.color2D000000)
        }
    }

    override fun initTitleView() {
        super.initTitleView()
        tvTitle?.text = "账户详情"
        ivRight?.setImageResource(R.drawable.ic_three_point_more_000000_22dp)
        ivRight?.setOnClickListener {
            // Before a load, or when the server did not offer Delete, the list is empty and the
            // tap is ignored.
            if (menuItems.isNullOrEmpty()) return@setOnClickListener
            showBottomDialog(menuItems)
        }
        findViewById<TextView>(R.id.tvBtnStopOrResume).setOnClickListener {
            stopOrOpenAccount()
        }
        findViewById<TextView>(R.id.tvBtnChange).setOnClickListener {
            // mAccount may still be null here if the detail request has not returned yet.
            AddOrUpdateAccountActivity.start(this, "修改自有账户", mAccount)
        }
    }

    override fun getDataFromLastContext() {
        mAccountId = intent.getIntExtra("account_id", -1)
    }

    override fun getDataFromNet() {
        // fl_title_group is the view the loading layout is anchored to
        showLoadingLayout(progressRoot, R.id.fl_title_group)

        // The completion callback hands a null error to the same handler used for failures.
        val d = orgApi.getAccountDetail(mAccountId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            refreshLayout(it)
                        },
                        {
                            handleRequestError(it, refreshLayout, progressRoot)
                        },
                        {
                            handleRequestError(null, refreshLayout, progressRoot)
                        }
                )

        // Registers the subscription with the base activity's disposables rather than keeping it
        // in a field.
        addDisposable(d)
    }

    /**
     * A response without an account returns right after the null check, leaving the previous
     * buttons and menu untouched. The local val shadows the field so the rest of the method works
     * with a non-null value.
     */
    private fun refreshLayout(data: AccountDetail) {
        mAccount = data.account
        val mAccount = mAccount ?: return
        initAccount(mAccount)

        val menu = data.menu
        val topMenu = data.top_menu
        // The icon's visibility follows top_menu being non-empty, but only Delete becomes a menu
        // entry. A top_menu holding only other keys therefore shows the icon while taps on it are
        // ignored.
        ivRight?.visibility = if (topMenu.isNullOrEmpty()) View.GONE else View.VISIBLE
        menuItems.clear()
        if (topMenu?.contains(AccountOpMenu.Delete.key) == true) menuItems.add(AccountOpMenu.Delete.desc)

        findViewById<LinearLayout>(R.id.llOpButtonGroup).visibility = if (menu.isNullOrEmpty()) View.GONE else View.VISIBLE

        // The shared stop/resume button appears when either key is present; if both are, the
        // Resume label wins because it is checked first.
        findViewById<ConstraintLayout>(R.id.tvBtnStopOrResumeGroup).visibility = if (menu?.contains(AccountOpMenu.Resume.key) == true || menu?.contains(AccountOpMenu.Block.key) == true) View.VISIBLE else View.GONE
        if (menu?.contains(AccountOpMenu.Resume.key) == true) findViewById<TextView>(R.id.tvBtnStopOrResume).text = AccountOpMenu.Resume.desc
        else if (menu?.contains(AccountOpMenu.Block.key) == true) findViewById<TextView>(R.id.tvBtnStopOrResume).text = AccountOpMenu.Block.desc

        findViewById<ConstraintLayout>(R.id.tvBtnChangeGroup).visibility = if (menu?.contains(AccountOpMenu.Change.key) == true) View.VISIBLE else View.GONE
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private fun initAccount(account: AccountsBean.Account) {
        // The tip appears only for Channel accounts; the Change button is controlled separately by
        // the menu.
        findViewById<TextView>(R.id.tvNotChangeTip).visibility = if (account.type == AccountType.Channel.key) View.VISIBLE else View.GONE
        // Each row is hidden only when its field is null, so an empty string still shows the row
        // with blank text.
        if (account.name == null) findViewById<LinearLayout>(R.id.llAccountTitleGroup).visibility = View.GONE
        else {
            findViewById<LinearLayout>(R.id.llAccountTitleGroup).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvAccountName).text = account.name
        }
        if (account.type == null) findViewById<LinearLayout>(R.id.llAccountTypeGroup).visibility = View.GONE
        else {
            findViewById<LinearLayout>(R.id.llAccountTypeGroup).visibility = View.VISIBLE
            // A type key that matches none of the listed AccountType entries keeps the row visible
            // with empty text.
            findViewById<TextView>(R.id.tvAccountType).text = when (account.type) {
                AccountType.Channel.key -> AccountType.Channel.desc
                AccountType.Cash.key -> AccountType.Cash.desc
                AccountType.Bank.key -> AccountType.Bank.desc
                AccountType.Alipay.key -> AccountType.Alipay.desc
                AccountType.Wechat.key -> AccountType.Wechat.desc
                AccountType.PersonWechat.key -> AccountType.PersonWechat.desc
                AccountType.EnterpriseWechat.key -> AccountType.EnterpriseWechat.desc
                AccountType.Other.key -> AccountType.Other.desc
                else -> ""
            }
        }
        if (account.account_number == null) findViewById<LinearLayout>(R.id.llAccountNumberGroup).visibility = View.GONE
        else {
            findViewById<LinearLayout>(R.id.llAccountNumberGroup).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvAccountNumber).text = account.account_number
        }
        if (account.owner == null) findViewById<LinearLayout>(R.id.llAccountOwnerGroup).visibility = View.GONE
        else {
            findViewById<LinearLayout>(R.id.llAccountOwnerGroup).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvAccountOwner).text = account.owner
        }
        if (account.note == null) findViewById<LinearLayout>(R.id.llAccountNoteGroup).visibility = View.GONE
        else {
            findViewById<LinearLayout>(R.id.llAccountNoteGroup).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvAccountNote).text = account.note
        }

        // Both branches set every icon, background and text colour, because a refresh after
        // blocking or resuming reuses the same views. Blocked accounts get the stop icon plus the
        // lighter background and colour resources.
        if (account.blocked == true) {
            findViewById<AppCompatImageView>(R.id.ivAccountIsStop).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rlAccountGroup).background= resources.getDrawable(R.drawable.shape_bg_80ffffff_corner_6dp)
            findViewById<TextView>(R.id.tvAccountName).setTextColor(resources.getColor(R.color.color80222222))
            findViewById<TextView>(R.id.tvAccountType).setTextColor(resources.getColor(R.color.color80222222))
            findViewById<TextView>(R.id.tvAccountNumber).setTextColor(resources.getColor(R.color.color80222222))
            findViewById<TextView>(R.id.tvAccountOwner).setTextColor(resources.getColor(R.color.color80222222))
            findViewById<TextView>(R.id.tvAccountNote).setTextColor(resources.getColor(R.color.color80222222))

            findViewById<TextView>(R.id.tvAccountNameTitle).setTextColor(resources.getColor(R.color.color40222222))
            findViewById<TextView>(R.id.tvAccountTypeTitle).setTextColor(resources.getColor(R.color.color40222222))
            findViewById<TextView>(R.id.tvAccountNumberTitle).setTextColor(resources.getColor(R.color.color40222222))
            findViewById<TextView>(R.id.tvAccountOwnerTitle).setTextColor(resources.getColor(R.color.color40222222))
            findViewById<TextView>(R.id.tvAccountNoteTitle).setTextColor(resources.getColor(R.color.color40222222))
        } else {
            findViewById<AppCompatImageView>(R.id.ivAccountIsStop).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rlAccountGroup).background= resources.getDrawable(R.drawable.shape_bg_ffffff_corner_6dp)
            findViewById<TextView>(R.id.tvAccountName).setTextColor(resources.getColor(R.color.color222222))
            findViewById<TextView>(R.id.tvAccountType).setTextColor(resources.getColor(R.color.color222222))
            findViewById<TextView>(R.id.tvAccountNumber).setTextColor(resources.getColor(R.color.color222222))
            findViewById<TextView>(R.id.tvAccountOwner).setTextColor(resources.getColor(R.color.color222222))
            findViewById<TextView>(R.id.tvAccountNote).setTextColor(resources.getColor(R.color.color222222))

            findViewById<TextView>(R.id.tvAccountNameTitle).setTextColor(resources.getColor(R.color.color80222222))
            findViewById<TextView>(R.id.tvAccountTypeTitle).setTextColor(resources.getColor(R.color.color80222222))
            findViewById<TextView>(R.id.tvAccountNumberTitle).setTextColor(resources.getColor(R.color.color80222222))
            findViewById<TextView>(R.id.tvAccountOwnerTitle).setTextColor(resources.getColor(R.color.color80222222))
            findViewById<TextView>(R.id.tvAccountNoteTitle).setTextColor(resources.getColor(R.color.color80222222))
        }
    }

    /**
     * Pull-to-refresh repeats the same detail request that onResume makes.
     */
    override fun onRefresh() {
        getDataFromNet()
    }

    /**
     * The confirm dialog sends mAccount?.id, which can only be non-null once a load has filled
     * mAccount. The menu offering Delete is built in that same step.
     */
    private fun delAccount() {
        AlertDialog.Builder(this)
                .setTitle("确认要删除此账户？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定") { _, _ ->
                    showLoadingLayout(progressRoot, R.id.view_title_divider)
                    addDisposable(
                            orgApi.delAccount(PostPack.delAccount(mAccount?.id))
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribeWith(object : ResourceObserver<EmptyResult>() {
                                        override fun onComplete() {
                                            stopRefreshing(refreshLayout, progressRoot)
                                        }

                                        override fun onError(e: Throwable) {
                                            handleRequestError(e, refreshLayout, progressRoot)
                                        }

                                        // Success shows a toast and closes the screen; onComplete
                                        // then clears the loading state.
                                        override fun onNext(t: EmptyResult) {
                                            ToastUtils3.showToast("删除成功")
                                            finish()
                                        }
                                    })
                    )
                }
                .show()
    }

    /**
     * 停用或重新启用
     */
    private fun stopOrOpenAccount() {
        // Without a loaded account the tap does nothing, so no request or loading layout appears.
        mAccount?.let { account ->
            showLoadingLayout(progressRoot, R.id.view_title_divider)
            // Sends the opposite of the current flag. For example, blocked=false sends true, the
            // toast reads "停用成功", and getDataFromNet redraws the screen with the new state.
            val d = orgApi.stopOrOpenAccount(PostPack.stopOrOpenAccount(account.id, !account.blocked))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(object : ResourceObserver<AccountsBean.Account>() {
                        override fun onNext(t: AccountsBean.Account) {
                            // The toast text depends on the captured account's flag from before
                            // the request, not on the returned object t.
                            if (!account.blocked) ToastUtils2.toastCenter("停用成功")
                            else ToastUtils2.toastCenter("重新启用成功")
                            getDataFromNet()
                        }

                        override fun onError(e: Throwable) {
                            handleRequestError(e, refreshLayout, progressRoot)
                        }

                        override fun onComplete() {
                            stopRefreshing(refreshLayout, progressRoot)
                        }
                    })
            addDisposable(d)
        }
    }

    /**
     * Menu picks are matched on the displayed label text, not the operation key, and any label
     * other than Delete's is ignored.
     */
    private fun showBottomDialog(list: ArrayList<String>) {
        val dialog = BottomMenuDialogX().also {
            it.setOnMenuCheckedListener { _, id, pos ->
                when (id) {
                    AccountOpMenu.Delete.desc -> delAccount()
                    else -> {
                    }
                }
            }
        }
        dialog.setArguments(list, "")
        dialog.show(supportFragmentManager, "BottomDialog in AccountDetailActivity")
    }

    /**
     * The detail is reloaded every time the screen comes back to the foreground, so edits made in
     * AddOrUpdateAccountActivity appear on return.
     */
    override fun onResume() {
        super.onResume()
        getDataFromNet()
    }
}
