package com.telrera.manban.ui.me.activity

import android.app.AlertDialog
import android.content.Intent
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.chad.library.adapter.base.BaseQuickAdapter
import com.telrera.manban.R
import com.telrera.manban.api.OrgApi
import com.telrera.manban.api.UserApi
import com.telrera.manban.api.bean.orgs.Orgs
import com.telrera.manban.api.bean.base.EmptyResult
import com.telrera.manban.api.bean.base.Org
import com.telrera.manban.app.push.JPushHelper
import com.telrera.manban.app.room.msg.MsgEntry
import com.telrera.manban.app.room.msg.MsgViewModel
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.decoration.DividerDecorationFactory
import com.telrera.manban.ext.utils.ToastUtils2
import com.telrera.manban.ui.MainActivity
import com.telrera.manban.ui.common.base.BaseRecyclerRefreshFragActivity
import com.telrera.manban.ui.common.dialog.BottomMenuDialog
import com.telrera.manban.ui.common.dialog.DoAndLoadingDialogFragment
import com.telrera.manban.ui.me.adapter.OrgAdapter
import io.github.dalbeno.libprogresslayout.showLoadingLayout
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import com.telrera.manban.progress.RequestUiUtils

class CreateOrSelOrgActivity : BaseRecyclerRefreshFragActivity<Org>() {

    /**
     * The API is created from the base retrofit on first use.
     */
    private val orgApi by lazy { retrofit.create(OrgApi::class.java) }
    private val userApi by lazy { retrofit.create(UserApi::class.java) }

    private var simulateFooter: View? = null // 模拟机构 足

    /**
     * The getter creates the ViewModel on first access, scoped to this activity, and then reuses
     * it.
     */
    private var viewModel: MsgViewModel? = null
        get() {
            if (field == null) field = ViewModelProvider(this).get(MsgViewModel::class.java)
            return field
        }


    override fun layoutId() = R.layout.activity_create_or_sel_org

    // 加入模拟机构确认框
    private var doLoadingDialog: DoAndLoadingDialogFragment? = null
    // 切换机构确认框
    private var bottomDialog: BottomMenuDialog? = null

    // 用户此次页面打开前触发页面的类型
    private var startBy = ""

    // the session's current org, marked in the list
    private var currentOrgId = -1

    /**
     * This uploads the push id together with the currentOrgId field as it stands when called.
     */
    private fun userJPushId() {
        addDisposable(JPushHelper.uploadJPushId(this, currentOrgId, JPushHelper.getJPushId(this), userApi))
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        when (startBy) {
            "从登录页面跳转到模拟机构选择页面", "从我的页面跳转到模拟机构选择页面" -> {
                DeviceUtils.inflateStyledTextView(this, R.layout.layout_space_with_13sp_8b8b8b_vertical_12_text, R.id.tv_tip,
                        "加入如下机构，可作为教务人员体验如何管理", 44, R.color.transparent,
                        R.color.color9d9e9e, 13f
                ).let { adapter.addHeaderView(it) }
                adapter.addFooterView(DeviceUtils.createMatchWidthViewDp(this, 50, R.color.transparent))
            }
            "用户登录后发现自己不属于任何机构",
            "从我的页面开始选择机构，但是用户尚无组织机构" -> {   //用户需要创建机构
                val header = DeviceUtils.inflateView(this, R.layout.layout_header_create_org)
                header.findViewById<TextView>(R.id.tvCreateOrgBtn).setOnClickListener {
                    // startBy is checked again when the button is clicked. Only the two no-org
                    // modes reach this header.
                    when (startBy) {
                        "从我的页面开始选择机构，但是用户尚无组织机构" ->
                            CreateOrgActivity.start(this@CreateOrSelOrgActivity,  "不区分场景的创建一个 Org", 57)
                        "用户登录后发现自己不属于任何机构" ->
                            CreateOrgActivity.start(this@CreateOrSelOrgActivity,"登录的时候创建 Org (不区分这个机构是否为用户的第一个 Org)", 57)
                    }
                }
                adapter.addHeaderView(header)
                adapter.addFooterView(DeviceUtils.createMatchWidthViewDp(this, 50, R.color.transparent))
            }
            "从我的页面开始选择机构，用户已经属于某些机构",
            "用户登录后发现自己已经在某个(些)机构中" -> {
                adapter.addHeaderView(DeviceUtils.createMatchWidthViewDp(this, 12, R.color.transparent))

                simulateFooter = DeviceUtils.inflateStyledTextView(this, R.layout.layout_width_match_left_text_view_with_right,R.id.text_view,
                        "查看模拟机构", 50, R.color.transparent, R.color.color4285F4, 16f)
                simulateFooter?.setOnClickListener {
                    // The simulated list is opened in the matching "from me" or "from login" mode,
                    // with request code 56.
                    when (startBy) {
                        "从我的页面开始选择机构，用户已经属于某些机构" ->
                            CreateOrSelOrgLauncher.start(this@CreateOrSelOrgActivity, "从我的页面跳转到模拟机构选择页面", 56)
                        "用户登录后发现自己已经在某个(些)机构中" ->
                            CreateOrSelOrgLauncher.start(this@CreateOrSelOrgActivity,"从登录页面跳转到模拟机构选择页面", 56)
                    }
                }
                adapter.addFooterView(simulateFooter)
                adapter.addFooterView(DeviceUtils.createMatchWidthViewDp(this, 50, R.color.transparent))
            }
        }
        // This spacer is added for every startBy, including an unknown one, after any
        // branch-specific footers.
        adapter.addFooterView(DeviceUtils.createMatchWidthViewDp(this, 50, R.color.transparent))
        // 为列表增加分割线
        recyclerView?.addItemDecoration(DividerDecorationFactory.createDivider(this, layoutManager.orientation, R.drawable.divider_hor_h05dp_e5e5e5_l20dp_r20dp_ffffff))

        // The same listener serves every mode and branches on startBy when an item is clicked.
        adapter.onItemClickListener = SimulatedOrgItemClickListener(this)
    }

    override fun initTitleGroup() {
        super.initTitleGroup()
        when (startBy) {
            "从我的页面开始选择机构，用户已经属于某些机构", "用户登录后发现自己已经在某个(些)机构中" -> {
                tvTitle?.text = "选择机构"
                tvRight?.text = "创建机构"
                tvRight?.setOnClickListener {
                    when (startBy) {
                        "从我的页面开始选择机构，用户已经属于某些机构" ->
                            CreateOrgActivity.start(this@CreateOrSelOrgActivity, "不区分场景的创建一个 Org", 57)
                        "用户登录后发现自己已经在某个(些)机构中" ->
                            CreateOrgActivity.start(this@CreateOrSelOrgActivity, "登录的时候创建 Org (不区分这个机构是否为用户的第一个 Org)", 57)
                    }
                }
            }
            "用户登录后发现自己不属于任何机构", "从我的页面开始选择机构，但是用户尚无组织机构" -> {
                tvTitle?.text = "选择机构"
            }
            "从登录页面跳转到模拟机构选择页面", "从我的页面跳转到模拟机构选择页面" -> {
                tvTitle?.text = "模拟机构"
            }
        }
        showLoadingLayout(progressRoot, R.id.view_title_divider)
    }

    /**
     * getDataFromLastContext must run before initTitleGroup and initRecyclerView, because both
     * branch on startBy. Read any later and they would see the empty default.
     */
    override fun initData() {
        getDataFromLastContext()
        initTitleGroup()
        initRecyclerView()
        initOtherView()
    }

    override fun initOtherView() {
        super.initOtherView()
        // 退出登录的 btn 统一处理点击逻辑
        findViewById<TextView>(R.id.tvLogOutBtn).setOnClickListener {
            AlertDialog.Builder(this).setMessage("确认退出？")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确认") { dialog, which ->
                        val disposable = retrofit.create(UserApi::class.java)
                                .logout()
                                ?.subscribeOn(Schedulers.io())
                                ?.observeOn(AndroidSchedulers.mainThread())
                                ?.subscribe(LogoutSuccessConsumer(), LogoutErrorConsumer())
                        addDisposable(disposable)

                        // The local logout does not wait for the server call. It runs after 200 ms
                        // whether the logout request succeeds, fails or is still pending.
                        findViewById<TextView>(R.id.tvLogOutBtn).postDelayed( {
                            mSession.internalLogout()
                            ToastUtils2.show("退出成功！", this@CreateOrSelOrgActivity)
                            setResult(RESULT_OK)
                            finish()
                        }, 200)
                    }.show()
        }
    }

    /**
     * A successful logout response needs no handling, because the local logout runs on its own
     * timer.
     */
    class LogoutSuccessConsumer : Consumer<EmptyResult> {
        override fun accept(t: EmptyResult) {
        }
    }
    class LogoutErrorConsumer : Consumer<Throwable> {
        override fun accept(t: Throwable?) {
            RequestUiUtils.postErrorEvent(t)
        }
    }
    /**
     * Only sets the screen up (initData): loading starts in onResume, which also covers returning
     * from another page.
     */
    override fun initDefCallOrder() {
        initData()
    }


    // 56: 从模拟机构选择页面返回，57: 从创建机构页面返回
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than RESULT_OK are ignored. Request 56 always closes this page. Request 57
        // closes it only for the known startBy values.
        if (resultCode != RESULT_OK) return
        var okReturn = false
        when (requestCode) {
            56 -> okReturn = true
            57 -> {
                when (startBy) {
                    "从我的页面开始选择机构，用户已经属于某些机构" -> {
                        setResult(RESULT_OK)
                        okReturn = true
                    }
                    "从我的页面开始选择机构，但是用户尚无组织机构" -> {
                        // A user who had no org now has one, so the page is reopened in the
                        // "already belongs to orgs" mode before this one finishes.
                        CreateOrSelOrgLauncher.start(this, "从我的页面开始选择机构，用户已经属于某些机构")
                        okReturn = true
                    }
                    "用户登录后发现自己不属于任何机构", "用户登录后发现自己已经在某个(些)机构中" -> {
                        okReturn = true
                    }
                }
            }
        }
        if (okReturn) {
            userJPushId()
            setResult(RESULT_OK)
            finish()
        }
    }

    override fun onResume() {
        super.onResume()
        // currentOrgId is re-read on every resume so the current-org mark follows a switch made on
        // another page.
        currentOrgId = mSession.getCurrentOrgId()
        getDataFromNet()
    }

    override fun onRefresh() {
        getDataFromNet()
    }

    override fun adapter(): BaseQuickAdapter<*, *> {
        // The simulated style is used for exactly the modes that list simulated_orgs in
        // getDataFromNet. Keep the two lists in step.
        return when (startBy) {
            "用户登录后发现自己不属于任何机构",
            "从我的页面开始选择机构，但是用户尚无组织机构",
            "从登录页面跳转到模拟机构选择页面", "从我的页面跳转到模拟机构选择页面" -> OrgAdapter(list).simulatedStyle()
            else -> OrgAdapter(list).normalStyle()
        }
    }

    override fun getDataFromLastContext() {
        startBy = intent.getStringExtra("start by")
    }

    override fun getDataFromNet() {
        val notifyDataToUI: Observable<Orgs>? = when (startBy) {
            "从我的页面开始选择机构，用户已经属于某些机构" -> orgApi.listOrgs()
            "用户登录后发现自己不属于任何机构" -> orgApi.allSimulated
            "用户登录后发现自己已经在某个(些)机构中" -> orgApi.listOrgs()
            "从我的页面开始选择机构，但是用户尚无组织机构" -> orgApi.allSimulated
            "从登录页面跳转到模拟机构选择页面" -> orgApi.allSimulated
            "从我的页面跳转到模拟机构选择页面" -> orgApi.allSimulated
            else -> null
        }

        // The map is keyed by org id, so a repeated id keeps only the last org. mutableMapOf keeps
        // insertion order, so the list order follows the server order.
        val map = mutableMapOf<Int, Org>()

        // An unrecognised startBy gives a null observable, so nothing is requested and the list
        // stays as it is.
        val disposable = notifyDataToUI?.subscribeOn(Schedulers.io())
                ?.observeOn(Schedulers.io())   // 上面在 io线程获取数据， 这儿在 io 线程处理数据
                ?.flatMap { netOrgs ->
                    map.clear()
                    // This uses the same startBy-to-field mapping as the request above: member
                    // modes read orgs, simulated modes read simulated_orgs.
                    val list = when (startBy) {
                        "用户登录后发现自己已经在某个(些)机构中",
                        "从我的页面开始选择机构，用户已经属于某些机构" -> netOrgs.orgs
                        "用户登录后发现自己不属于任何机构",
                        "从登录页面跳转到模拟机构选择页面", "从我的页面开始选择机构，但是用户尚无组织机构",
                        "从我的页面跳转到模拟机构选择页面" -> netOrgs.simulated_orgs
                        else -> arrayListOf<Org>()
                    }
                    list.forEach { map[it.id] = it }
                    // This replaces the org list in the stream with the unread-message list. The
                    // orgs reach the UI only through the map.
                    viewModel?.getOrgUnReadMsgCount() ?: Observable.just(emptyList())
                }
                ?.subscribeOn(Schedulers.io())
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe(Consumer<List<MsgEntry>> { unReads: List<MsgEntry>? ->
                    unReads?.forEach  { unRead -> map[unRead.org_id]?.org_unread_msg_count = unRead.org_unread_msg_count }
                    onNext(map.values)
                    // The loading state is closed on each emission as well as on completion.
                    RequestUiUtils.stopRefreshing(refreshLayout, progressRoot)
                },
                        Consumer<Throwable> { throwable ->
                            RequestUiUtils.handleRequestError(throwable, refreshLayout, progressRoot)
                        },
                        Action {
                            RequestUiUtils.stopRefreshing(refreshLayout, progressRoot)
                        }
                )
        addDisposable(disposable)
    }

    // 填入adapter中的数据
    fun onNext(orgs: Collection<Org>) {
        list.clear()
        orgs.forEach {
            // Exactly the org whose id equals currentOrgId is flagged as current. If none match,
            // none is flagged.
            it.isCurOrg = it.id == currentOrgId
            list.add(it)
        }
        adapter.notifyDataSetChanged()
    }

    // 选择机构
    private fun chooseOrg(org: Org) {
        mSession.saveCurOrg(org)
        currentOrgId = org.id
        userJPushId()
        when (startBy) {
            "用户登录后发现自己不属于任何机构",
            "用户登录后发现自己已经在某个(些)机构中",
            "从登录页面跳转到模拟机构选择页面" ->
                MainActivity.start(this)
            "从我的页面跳转到模拟机构选择页面" ->
                setResult(RESULT_OK)
        }
        // RESULT_OK is set and the page finishes for every startBy. Only the three login or
        // simulated-from-login modes also open MainActivity.
        setResult(RESULT_OK)
        finish()
    }

    class SimulatedOrgItemClickListener(private val activity: CreateOrSelOrgActivity): BaseQuickAdapter.OnItemClickListener {
        class JoinSimulatedOrgClickListener(private val parent: SimulatedOrgItemClickListener, private val org: Org): DoAndLoadingDialogFragment.ConfirmListener {

            override fun onPositiveClick(fragmentDialog: DoAndLoadingDialogFragment?, v: View?, pb: ProgressBar?, btn: TextView?) {
                showLoadingLayout(parent.activity.progressRoot, R.id.view_title_divider)
                // 1. 加入模拟机构接口
                // 2. 然后切换机构接口
                val joinSimulatedOrg = parent.activity.orgApi.joinSimulatedOrg(org.id)
                // Retrofit Rx observables are cold, so building this does not send the request;
                // subscribing does. The session's user is still read here, at build time.
                val changeOrg: Observable<EmptyResult> = parent.activity.getChangeOrgObservable(org.id)
                // flatMap subscribes to changeOrg only after the join emits. If the join errors,
                // the switch request is never sent.
                val notifyDataToUI: Disposable? = joinSimulatedOrg
                        ?.flatMap (JoinThenChangeOrgFunction(changeOrg))
                        ?.subscribeOn(Schedulers.io())
                        ?.observeOn(AndroidSchedulers.mainThread())
                        ?.subscribe(ChangeOrgSuccessConsumer(this), ChangeOrgErrorConsumer(this), ChangeOrgCompleteAction(this))
                parent.activity.addDisposable(notifyDataToUI)
            }

            /**
             * The join's EmptyResult is not inspected. Any emitted join result goes straight on to
             * the switch request.
             */
            class JoinThenChangeOrgFunction(private val changeOrg: Observable<EmptyResult>) : Function<EmptyResult, Observable<EmptyResult>> {
                override fun apply(t: EmptyResult): Observable<EmptyResult> {
                    return changeOrg
                }
            }

            class ChangeOrgSuccessConsumer(private val parent: JoinSimulatedOrgClickListener) : Consumer<EmptyResult> {
                override fun accept(hasToken: EmptyResult) {
                    parent.parent.activity.getChangeOrgObserverNext(hasToken, parent.org)
                }
            }

            class ChangeOrgErrorConsumer(private val parent: JoinSimulatedOrgClickListener) : Consumer<Throwable?> {
                override fun accept(t: Throwable?) {
                    RequestUiUtils.handleRequestError(t, parent.parent.activity.refreshLayout, parent.parent.activity.progressRoot)
                }
            }

            class ChangeOrgCompleteAction(private val parent: JoinSimulatedOrgClickListener) : Action {
                override fun run() {
                    RequestUiUtils.stopRefreshing(parent.parent.activity.refreshLayout, parent.parent.activity.progressRoot)
                }
            }
        }


        override fun onItemClick(adapter: BaseQuickAdapter<*,*>?, view: View?, position: Int) {
            // This ignores a click whose position is past the data list, for example after the
            // list was cleared by a refresh.
            if (position >= activity.list.size) {
                return
            }
            val org = activity.list[position]
            when (activity.startBy) {
                "从我的页面开始选择机构，用户已经属于某些机构",
                "用户登录后发现自己已经在某个(些)机构中" ->
                    activity.showBottomDialog(org)
                "用户登录后发现自己不属于任何机构",
                "从登录页面跳转到模拟机构选择页面" ,
                "从我的页面跳转到模拟机构选择页面" ,
                "从我的页面开始选择机构，但是用户尚无组织机构" -> {
                    // If the user already has a role in this simulated org, the click leads to the
                    // switch confirmation instead of the join dialog.
                    if (org.isLead || org.isAdmin || org.isTeacher) {
                        activity.showBottomDialog(org)
                    } else {
                        activity.apply {
                            doLoadingDialog ?: let {
                                doLoadingDialog = DoAndLoadingDialogFragment()
                                        .content(simulateDialogTip)
                                        .negative(getString(R.string.cancel), null)
                                        .positive("加入此机构", JoinSimulatedOrgClickListener(this@SimulatedOrgItemClickListener, org))
                            }
                            doLoadingDialog?.positive("加入此机构", JoinSimulatedOrgClickListener(this@SimulatedOrgItemClickListener, org))
                            // isAdded keeps a fast double tap from showing the dialog twice.
                            if (!doLoadingDialog!!.isAdded) doLoadingDialog?.show(fragmentManager, "join simulate org")
                        }
                    }
                }
            }
        }
    }

    private fun showBottomDialog(org: Org) {
        // The dialog is built once and reused.
        bottomDialog ?: let {
            bottomDialog = BottomMenuDialog()
            bottomDialog?.setSingleItem(itemYes, "确认切换到此机构？", "")
        }

        bottomDialog?.apply {
            // The listener is replaced on every call, so confirming always switches to the most
            // recently tapped org.
            setOnItemSelectedListener { _, msg, _ ->
                when (msg) {
                    itemYes -> tryChooseOrg(org)
                }
            }
            // isAdded keeps a repeated tap from showing the dialog twice.
            if (!isAdded) {
                show(this@CreateOrSelOrgActivity.fragmentManager, "机构切换确认选项")
            }
        }
    }

    // 通知服务端切换到所选机构，成功后再选择该机构
    private fun tryChooseOrg(org: Org) {
        showLoadingLayout(progressRoot, R.id.view_title_divider)
        val changeOrg: Observable<EmptyResult> = getChangeOrgObservable(org.id)
        val disposable = changeOrg.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        Consumer<EmptyResult> {
                            getChangeOrgObserverNext(it, org)
                        },
                        Consumer<Throwable?> { e ->
                            RequestUiUtils.handleRequestError(e, refreshLayout, progressRoot)
                        },
                        Action {
                            RequestUiUtils.stopRefreshing(refreshLayout, progressRoot)
                        }
                )
        addDisposable(disposable)
    }

    private fun getChangeOrgObserverNext(hasToken: EmptyResult, org: Org) {
        // If toastError reports an error, the org is not saved and the user stays on this page.
        // Otherwise chooseOrg saves it and leaves the page.
        if (hasToken.toastError(this)) {
            val errorMsg = "切换机构通知服务端失败,请稍后重试"
            ToastUtils2.show(errorMsg, this)
        } else {
            chooseOrg(org)
        }
    }

    /**
     * The user is taken from the session each time the observable is built; a switch the server
     * accepts answers as an EmptyResult without error.
     */
    private fun getChangeOrgObservable(orgId: Int): Observable<EmptyResult> = orgApi.changeOrg(orgId, mSession.profileId).map<EmptyResult> { it }


    private val itemYes = "是"
    private val simulateDialogTip = "当前机构为模拟机构，部分功能不可用，只用来浏览。\n加入后，您就成为此机构的教务，是否确认加入？"

}
