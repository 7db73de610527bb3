/*
 * Shows a company's online contracts or, when contracts are not open, its certification form, and
 * both views are fed by one list request. getDataFromNet fetches page 0 with a size that covers
 * every page loaded so far. refreshLayout then picks the list or the form from contract_open. The
 * list path keeps curPN, curCPP and curTotalCount, which the load-more listener then advances page
 * by page. Tabs set requestStatus and refetch, and the certification button picks its action from
 * the label that refreshCertificateInfo last wrote. Each request is registered through
 * addDisposable and ends by stopping the loading and refresh indicators.
 */
package com.telrera.manban.ui.workbench.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.android.material.tabs.TabLayout
import com.telrera.manban.R
import com.telrera.manban.api.ContractApi
import com.telrera.manban.api.bean.contract.CompanyCertification
import com.telrera.manban.api.bean.contract.Contract
import com.telrera.manban.api.bean.contract.ContractListResult
import com.telrera.manban.api.bean.contract.ContractStatus
import com.telrera.manban.api.body.PostPack
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.KeyboardResizeHelper
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ext.utils.ToastUtils3
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.base.BaseSwipeRefreshFragActivity
import com.telrera.manban.ui.common.web_view_activity.HybridDelegate
import com.telrera.manban.ui.common.web_view_activity.WebActivity
import com.telrera.manban.ui.workbench.adapter.ContractAdapter
import io.github.dalbeno.libprogresslayout.showLoadingLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

@SuppressLint("AutoDispose")
class OnlineContractActivity : BaseSwipeRefreshFragActivity() {

    /**
     * Status key sent with every list request. It is null when the first tab or any unmapped tab
     * is selected, and only the tab listener sets it.
     */
    private var requestStatus:String? = null

    /**
     * Paging state taken from the server: current page number, page size and total count. -1 means
     * unknown. While any of the three is -1, getDataFromNet asks for 20 items and
     * refreshRecyclerView adopts the server's values as they stand.
     */
    private var curPN = -1
    private var curCPP = -1
    private var curTotalCount = -1

    /**
     * Last certification received. refreshCertificateInfo keeps the old value when a response
     * carries none. The continue and cancel actions read it.
     */
    var companyCertification: CompanyCertification? = null

    /**
     * Button labels that double as state: the click handler compares the button's current text
     * with these to choose between starting a new certification and resuming one.
     */
    private val tvGoCertificationAuthenticateNow = "立即申请"
    private val tvGoCertificationGoOnAuthenticate = "继续认证"


    private val contractApi: ContractApi by lazy {
        retrofit.create(ContractApi::class.java)
    }

    /**
     * 列表
     */
    val list: MutableList<Contract> = mutableListOf()
    /**
     * Transparent spacer, created once and appended under the list once every item is loaded.
     */
    private val footer by lazy {
        DeviceUtils.createMatchWidthView(
            this,
            resources.getDimensionPixelSize(R.dimen.macro_footer_space_dp),
            R.color.transparent
        )
    }

    /**
     * Created on first access and bound to list, so it shows whatever list holds after
     * notifyDataSetChanged. The empty tip is attached but switched off here so it does not appear
     * before the first response. refreshRecyclerView turns it on only when the list is empty.
     */
    private val adapter: ContractAdapter by lazy {
        ContractAdapter(list).apply {
            DeviceUtils.inflateView(
                this@OnlineContractActivity,
                R.layout.layout_tip_empty_magnifier
            ).also {
                it.findViewById<TextView>(R.id.tv_empty_tip).text = "暂无合同"
                this.setEmptyView(
                    it
                )
                isUseEmpty(false)
            }

            // Opens the hybrid detail page with the contract id as its parameter. The bounds check
            // drops clicks on positions outside list, and a null id is sent as an empty string.
            setOnItemClickListener { _, _, position ->
                if (position >= 0 && position < list.size) {
                    // 跳转h5
                    HybridDelegate.startHybridDevelopmentActivity(
                        this@OnlineContractActivity,
                        mutableMapOf("contract_id" to (list[position].id?.toString() ?: "")),
                        "合同详情",
                        "contract-certification-detail"
                    )
                }
            }
        }
    }

    override fun layoutId(): Int = R.layout.activity_online_contract

    /**
     * Page size of the last full reload request. getDataFromNet sets it, and refreshRecyclerView
     * compares it with total_count to notice that the list shrank.
     */
    var mCpp = 20
    override fun initOtherView() {
        findViewById<SwipeRefreshLayout>(R.id.refresh_layout).setColorSchemeResources(R.color.themeColor)
        findViewById<SwipeRefreshLayout>(R.id.refresh_layout).isEnabled = true

        findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        // The action depends on the label refreshCertificateInfo last set, and any other text does
        // nothing. Resuming also does nothing when no certification or URL is held.
        findViewById<TextView>(R.id.tvGoCertification).setOnClickListener {
            val text = findViewById<TextView>(R.id.tvGoCertification).text.toString()

            if (text == tvGoCertificationAuthenticateNow) {
                generateCertificationUrl()
            } else if (text == tvGoCertificationGoOnAuthenticate) {
                companyCertification?.certification_url?.let { it1 -> openLocalBrowser(it1) }
            }
        }

        findViewById<TextView>(R.id.tvReCertification).setOnClickListener {
            cancelCertification()
        }

        // Each selection stores the status filter and reloads. Reselecting the same tab does not
        // reload.
        findViewById<TabLayout>(R.id.tabLayout).addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // 根据选中的 Tab 设置请求参数
                requestStatus = when (tab.position) {
                    1 -> ContractStatus.WaitCertification.getKey() // 待完成认证
                    2 -> ContractStatus.WaitSign.getKey()           // 待签署
                    3 -> ContractStatus.Refused.getKey()            // 已拒签
                    else -> null
                }
                // 发起网络请求，获取该分类的合同列表
                getDataFromNet()
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        initLetSignContractPrivacy()
    }

    /**
     * 取消认证
     */
    private fun cancelCertification() {
        // There is nothing to cancel until a certification has been received.
        if (companyCertification == null) {
            return
        }
        showLoadingLayout(progressRoot, R.id.fl_title_group)
        // On success the page is reloaded, so the form shows the new state through
        // refreshCertificateInfo.
        addDisposable(
            contractApi.cancelContractCertification(PostPack.cancelCertification(companyCertification?.id))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    getDataFromNet()
                }, { e ->
                    RequestUiUtils.handleRequestError(e, refreshLayout, progressRoot)
                }, {
                    RequestUiUtils.stopRefreshing(refreshLayout, progressRoot)
                })
        )
    }

    /**
     * 生成电子合同授权地址
     */
    private fun generateCertificationUrl() {
        // Both checks run before the loading layout is shown, so a failed check changes nothing on
        // screen except the toast.
        if (findViewById<android.widget.EditText>(R.id.etCompanyName).text.toString().isEmpty()) {
            ToastUtils3.showToast("请输入公司名称")
            return
        }

        if (!findViewById<CheckBox>(R.id.cbContractPrivacy).isChecked) {
            ToastUtils3.showToast("请先阅读并同意相关协议")
            return
        }

        showLoadingLayout(progressRoot, R.id.fl_title_group)
        addDisposable(
            contractApi.contractGenerateCertification(
                PostPack.getGenerateUrl(
                    orgId,
                    findViewById<android.widget.EditText>(R.id.etCompanyName).text.toString()
                )
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // The returned URL opens outside the app. A response without a URL only ends
                    // the loading state.
                    it.certification_url?.let { it1 ->
                        openLocalBrowser(it1)
                    }
                }, { e ->
                    RequestUiUtils.handleRequestError(e, refreshLayout, progressRoot)
                }, {
                    RequestUiUtils.stopRefreshing(refreshLayout, progressRoot)
                })
        )
    }

    override fun initStatusBar() {
        KeyboardResizeHelper.assistActivity(this)

        statusBarPlaceholder?.let {
            StatusBarUtils.setupStatusBar(
                this, StatusBarStyle.LIGHT, it,
                R.color.colorffffff, R.color.color2D000000
            )
        }
    }

    override fun getDataFromLastContext() {
    }

    /**
     * Fixes the startup order: status bar, incoming data, title, views, then data. initOtherView
     * attaches the adapter and listeners before anything fills the list. The list is first
     * requested from onResume, because initData is empty.
     */
    override fun initDefCallOrder() {
        initStatusBar()
        getDataFromLastContext()
        initTitleView()
        initOtherView()
        initData()
    }

    override fun initData() {
    }

    override fun initTitleView() {
        super.initTitleView()
        tvTitle?.text = "电子合同"
    }

    override fun getDataFromNet() {
        // The loading layout shown here is cleared by stopRefreshing on completion or by
        // handleRequestError on failure.
        showLoadingLayout(progressRoot, R.id.fl_title_group)

        // Reloads every page seen so far in one request from page 0, so a refresh keeps as many
        // items as were loaded. Example: curPN 2 and curCPP 20 give mCpp (2 + 1) * 20 = 60. Until
        // paging is known the size is 20.
        mCpp =
            if (curPN == -1 || curCPP == -1 || curTotalCount == -1) {
                20
            } else {
                (curPN + 1) * curCPP
            }

        addDisposable(
            contractApi.getContractList(0, mCpp,requestStatus)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // 刷新页面
                    it?.let { result -> refreshLayout(result) }
                }, { e ->
                    RequestUiUtils.handleRequestError(e, refreshLayout, progressRoot)
                }, {
                    RequestUiUtils.stopRefreshing(refreshLayout, progressRoot)
                })
        )
    }

    /**
     * Reloads each time the screen comes back to the front, for example after returning from the
     * external browser opened for certification.
     */
    override fun onResume() {
        super.onResume()
        getDataFromNet()
    }

    override fun onRefresh() {
        getDataFromNet()
    }

    /**
     * contract_open decides the mode. True shows the swipe list and tabs and hides the form, and
     * any other value does the reverse. Only the mode being shown gets its data refreshed.
     */
    private fun refreshLayout(result: ContractListResult) {
        if (result.contract_open == true) {
            refreshLayout?.visibility = VISIBLE
            findViewById<TabLayout>(R.id.tabLayout).visibility = VISIBLE
            findViewById<NestedScrollView>(R.id.scrollView).visibility = GONE

            refreshRecyclerView(result)
        } else {
            refreshLayout?.visibility = GONE
            findViewById<TabLayout>(R.id.tabLayout).visibility = GONE
            findViewById<NestedScrollView>(R.id.scrollView).visibility = VISIBLE

            refreshCertificateInfo(result)
        }
    }

    private fun refreshCertificateInfo(result: ContractListResult) {
        // When the response has no certification, the method returns before touching any view and
        // the field keeps its earlier value.
        companyCertification = result.company_certification ?: return

        // An id with certified false means a certification is in progress. The name input and
        // agreement row hide, the company name shows, and the button switches to the resume label.
        // Every other case, including certified true or no id, falls through to the
        // fresh-application form below.
        if (companyCertification?.id != null && companyCertification?.certified == false) {
            // 认证中
            findViewById<TextView>(R.id.tvCompanyInfo).visibility = VISIBLE
            findViewById<android.widget.EditText>(R.id.etCompanyName).visibility = GONE
            findViewById<android.widget.LinearLayout>(R.id.llContractPrivacy).visibility = GONE
            findViewById<TextView>(R.id.tvGoCertification).visibility = VISIBLE
            findViewById<TextView>(R.id.tvReCertification).visibility = VISIBLE

            findViewById<TextView>(R.id.tvCertificationStatus).text = "当前认证中"

            findViewById<TextView>(R.id.tvGoCertification).text = tvGoCertificationGoOnAuthenticate
            findViewById<TextView>(R.id.tvCompanyInfo).text = "认证公司：" + companyCertification?.company_name

            // Hides any keyboard that the now hidden name input may have left open.
            DeviceUtils.hideSoftInput(findViewById<TextView>(R.id.tvGoCertification))

            return
        }

        findViewById<TextView>(R.id.tvCompanyInfo).visibility = GONE
        findViewById<android.widget.EditText>(R.id.etCompanyName).visibility = VISIBLE
        findViewById<android.widget.LinearLayout>(R.id.llContractPrivacy).visibility = VISIBLE
        findViewById<TextView>(R.id.tvGoCertification).visibility = VISIBLE
        findViewById<TextView>(R.id.tvReCertification).visibility = GONE

        findViewById<TextView>(R.id.tvCertificationStatus).text = "在线签署合同"

        findViewById<TextView>(R.id.tvGoCertification).text = tvGoCertificationAuthenticateNow
    }

    /**
     * Brings the paging state in line with a full reload, then replaces the list and decides
     * whether loading more stays possible.
     */
    private fun refreshRecyclerView(result: ContractListResult) {
        // 设置分页信息
        if (curPN == -1 || curCPP == -1 || curTotalCount == -1) {
            //首次 或 异常
            curPN = result.pn
            curCPP = result.cpp
            curTotalCount = result.total_count
        } else {
            // 客户端重新计算当前页码
            if (result.total_count < mCpp) {
                // A full reload that returned fewer items than requested means the list shrank, so
                // the page index is recomputed as the last page holding an item. Example: curCPP
                // 20 and total 35 give 35 / 20 - 1 = 0, plus 1 for the remainder 15, so curPN is
                // 1. A total of 40 gives 1 with no remainder. A total of 0 gives -1, which makes
                // the next reload fall back to 20.
                curPN = (result.total_count / curCPP - 1)
                if (result.total_count % curCPP > 0) {
                    curPN += 1
                }
            }
            // In this branch curPN and curCPP come from earlier state, except for the shrink case
            // above. Only the total is taken from this response.
            curTotalCount = result.total_count
        }

        // 剩余合同数量
        if (result.remain_contract_count == null) {
            findViewById<TextView>(R.id.tvRemainContractCount).visibility = GONE
        } else {
            findViewById<TextView>(R.id.tvRemainContractCount).visibility = VISIBLE
            // Shown as a whole number. The label hides when the response has no count.
            findViewById<TextView>(R.id.tvRemainContractCount).text = "当前合同余量${result.remain_contract_count!!.toInt()}"
        }

        // 列表数据
        list.clear()
        result.contracts?.let {
            list.addAll(it)
        }
        adapter.isUseEmpty(list.isEmpty())
        adapter.notifyDataSetChanged()

        // With every item loaded, load more is turned off and the footer is added. The parent
        // check keeps the same view from being added again on later reloads.
        if (list.size >= curTotalCount) {
            setEnableLoadMore(adapter, false)

            if (footer.parent == null) {
                adapter.addFooterView(footer)
            }
        } else {
            setEnableLoadMore(adapter, true)
        }
    }

    /**
     * Disabling only flips the flag. Enabling also installs the listener, replacing the one set on
     * the previous reload.
     */
    private fun setEnableLoadMore(
        adapter: BaseQuickAdapter<*, *>, enable: Boolean
    ) {
        adapter.setEnableLoadMore(enable)
        if (!enable) return

        adapter.setOnLoadMoreListener({
            // Requests the page after curPN at page size curCPP and appends it to list. The
            // response's paging values then become the new state.
            addDisposable(contractApi.getContractList(curPN + 1, curCPP,requestStatus)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe({
                    curPN = it.pn
                    curCPP = it.cpp
                    curTotalCount = it.total_count

                    //  剩余合同数量
                    if (it.remain_contract_count != null) {
                        findViewById<TextView>(R.id.tvRemainContractCount).text = "当前合同余量${it.remain_contract_count!!.toInt()}"
                    }
                    // 列表数据
                    it.contracts?.let { contracts ->
                        list.addAll(contracts)
                    }

                    // Passing true keeps the adapter's own end-of-list view hidden, and the footer
                    // spacer sits below the last item instead.
                    if (list.size >= curTotalCount) {
                        adapter.loadMoreEnd(true)
                        if (footer.parent == null) {
                            adapter.addFooterView(footer)
                        }
                    } else {
                        val hasNextPage = list.size < curTotalCount
                    }
                    // Notifies the activity's adapter, which is the same instance passed in here.
                    this.adapter.notifyDataSetChanged()
                }, { e ->
                    adapter.loadMoreFail()
                    RequestUiUtils.handleRequestError(e, refreshLayout, progressRoot)
                }, {
                    // Runs only after a successful stream completes, never after an error.
                    adapter.loadMoreComplete()
                    RequestUiUtils.stopRefreshing(refreshLayout, progressRoot)
                })
            )
        }, findViewById<RecyclerView>(R.id.recyclerView))
    }

    companion object {
        fun start(context: android.content.Context) {
            val intent = android.content.Intent(context, OnlineContractActivity::class.java)
            // This flag lets the screen start from a context that is not an activity.
            intent.flags = android.content.Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }

    /**
     * Hands the URL to whichever app handles the standard VIEW action, outside this app.
     */
    private fun openLocalBrowser(url: String) {
        val intent = Intent()
        intent.action = "android.intent.action.VIEW"
        intent.data = Uri.parse(url)
        startActivity(intent)
    }

    /**
     * On each press, a focused text field loses the keyboard if the touch lands outside it. In
     * every case the event then continues to normal dispatch.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            //获得当前得到焦点的View
            val v = currentFocus
            if (isShouldHideKeyboard(v, ev)) {
                // 收起键盘
                DeviceUtils.hideSoftInput(v)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    private
    /**
     * Compares the touch point with the field's rectangle in window coordinates. The comparisons
     * are strict, so a touch exactly on an edge counts as outside. Focus that is not an EditText,
     * or no focus at all, never hides the keyboard.
     */
    fun isShouldHideKeyboard(v: View?, event: MotionEvent): Boolean {
        if (v is EditText) {
            val location = intArrayOf(0, 0)
            v.getLocationInWindow(location)
            val left = location[0]
            val top = location[1]
            val bottom = top + v.getHeight()
            val right = left + v.getWidth()
            return !(event.x > left && event.x < right && event.y > top && event.y < bottom)
        }
        return false
    }

    /**
     * Builds the agreement sentence from grey plain text joined with three tappable titles. Each
     * title opens its document in the in-app web page.
     */
    private fun initLetSignContractPrivacy() {
        val contractPrivacySpan = android.text.SpannableStringBuilder()
        contractPrivacySpan.append("我已阅读并同意")
        // Each grey span runs from the length before its append to the length after, so it covers
        // only the text just added.
        contractPrivacySpan.setSpan(
            android.text.style.ForegroundColorSpan(ContextCompat.getColor(this, R.color.color999999)),
            0,
            contractPrivacySpan.length,
            android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // The span range is counted back from the end by the label's length, so it matches exactly
        // the text just appended. updateDrawState draws it in the link colour without an
        // underline.
        contractPrivacySpan.append("《电子牵服务协议》").setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                openWebView("https://www.letsign.com/resource/public_doc/%E7%94%B5%E5%AD%90%E7%89%B5%E6%9C%8D%E5%8A%A1%E5%8D%8F%E8%AE%AE%E4%B8%8E%E6%95%B0%E5%AD%97%E8%AF%81%E4%B9%A6%E7%94%B3%E8%AF%B7%E5%8D%8F%E8%AE%AE.html?v=211216")
            }

            override fun updateDrawState(ds: android.text.TextPaint) {
                ds.color = ContextCompat.getColor(this@OnlineContractActivity, R.color.color4588F2)
                ds.isUnderlineText = false
            }
        }, contractPrivacySpan.length - "《电子牵服务协议》".length, contractPrivacySpan.length, android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        val firstSeparator = contractPrivacySpan.length
        contractPrivacySpan.append("、")
        contractPrivacySpan.setSpan(
            android.text.style.ForegroundColorSpan(ContextCompat.getColor(this, R.color.color999999)),
            firstSeparator,
            contractPrivacySpan.length,
            android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        contractPrivacySpan.append("《隐私政策》").setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                openWebView("https://www.letsign.com/resource/public_doc/%E7%94%B5%E5%AD%90%E7%89%B5%E9%9A%90%E7%A7%81%E6%94%BF%E7%AD%96.html?v=211216")
            }

            override fun updateDrawState(ds: android.text.TextPaint) {
                ds.color = ContextCompat.getColor(this@OnlineContractActivity, R.color.color4588F2)
                ds.isUnderlineText = false
            }
        }, contractPrivacySpan.length - "《隐私政策》".length, contractPrivacySpan.length, android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        val andText = contractPrivacySpan.length
        contractPrivacySpan.append("和")
        contractPrivacySpan.setSpan(
            android.text.style.ForegroundColorSpan(ContextCompat.getColor(this, R.color.color999999)),
            andText,
            contractPrivacySpan.length,
            android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        contractPrivacySpan.append("《人脸信息处理规则》").setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                openWebView("https://www.letsign.com/resource/public_doc/%E4%BA%BA%E8%84%B8%E4%BF%A1%E6%81%AF%E5%A4%84%E7%90%86%E8%A7%84%E5%88%99.html?v=211216")
            }

            override fun updateDrawState(ds: android.text.TextPaint) {
                ds.color = ContextCompat.getColor(this@OnlineContractActivity, R.color.color4588F2)
                ds.isUnderlineText = false
            }
        }, contractPrivacySpan.length - "《人脸信息处理规则》".length, contractPrivacySpan.length, android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        findViewById<TextView>(R.id.tvContractPrivacy).text = contractPrivacySpan
        // The ClickableSpans receive taps only through LinkMovementMethod. Without it the titles
        // would not respond.
        findViewById<TextView>(R.id.tvContractPrivacy).movementMethod = android.text.method.LinkMovementMethod.getInstance()
    }

    /**
     * Opens the page in the app's own WebActivity with an empty title resource, whereas
     * openLocalBrowser leaves the app.
     */
    private fun openWebView(url: String) {
        WebActivity.start(this, url, R.string.empty_title)
    }
}
