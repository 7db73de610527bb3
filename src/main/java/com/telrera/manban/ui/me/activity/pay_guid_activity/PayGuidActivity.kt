/*
 * Lists the editions an organisation can buy as a horizontal strip of price cards, kept in step
 * with a pager of description pages, and runs the purchase through a bottom popup. getDataFromNet
 * loads the editions, a customer-service URL and a JavaScript price function. The function is
 * spliced into an HTML page held by an off-screen WebView, and the popup's quota and year choices
 * are priced by calling into that page. Picks in the strip or the pager both go through
 * selNewEdition. Dismissing the popup with a payment way chosen creates an order and opens payment
 * for result under request code 64.
 */
package com.telrera.manban.ui.me.activity.pay_guid_activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.orhanobut.logger.Logger
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.interfaces.XPopupCallback
import com.telrera.manban.R
import com.telrera.manban.api.OrgApi
import com.telrera.manban.api.bean.base.Edition
import com.telrera.manban.api.bean.base.Org
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ext.utils.DecorationUtils
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.base.BaseRecyclerRefreshFragActivity
import com.telrera.manban.ui.common.dialog.DoAndLoadingDialogFragment
import com.telrera.manban.ui.me.adapter.AnnualFeePriceAdapter
import com.telrera.manban.ui.me.view.BottomBuyPopup
import com.telrera.manban.wxapi.WXEntryActivity
import com.umeng.analytics.MobclickAgent
import io.github.dalbeno.libprogresslayout.hideLoading
import io.github.dalbeno.libprogresslayout.showLoadingLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_pay_guid.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.parceler.Parcels

open class PayGuidActivity : BaseRecyclerRefreshFragActivity<Edition>() {

    /**
     * Organisation passed in by start; its trial flag and current edition decide the buy button's
     * label and what a click on it does.
     */
    private var orgObj: Org? = null
    /**
     * Always one of the objects held in list, so list.indexOf finds its card; null when the server
     * returns no editions.
     */
    private var selEdition: Edition? = null
    private var orgApi: OrgApi? = null
    /**
     * Built lazily by getBuyPopup and kept after dismiss (isDestroyOnDismiss(false)), so state
     * such as selPayWay and postPack can still be read in onDismiss.
     */
    private var buyPopup: BottomBuyPopup? = null
    /**
     * 价格计算公式
     */
    private val htmlPlaceHolder = "[placeHolder]"
    /**
     * The placeholder is replaced by the server's price_func text, which must evaluate to a
     * function of (edition, student_quota, year); alertMsg wraps that function in alert() for the
     * older-API path in callJS.
     */
    private val htmlDoc = "<!DOCTYPE html>" +
            "<html>" +
            "<body>" +
            "<script>" +
            "function alertMsg(edition, student_quota, year)" +
            "{" +
            " alert( call(edition, student_quota, year) ) " +
            "}\n" +
            "var call = $htmlPlaceHolder" +
            "</script>" +
            "</body>" +
            "</html>"
    /**
     * Created in initOtherView and never added to the layout; it exists only to run the price
     * function.
     */
    private var webView: WebView? = null

    /**
     * Property initialiser that passes supportFragmentManager to the pager adapter, which both the
     * pager and replaceAllItem use to add and find pages.
     */
    private var mFragPagerAdapter = MyFragAdapter(supportFragmentManager)

    /**
     * One dialog is reused for both messages below; showDialogTipService only swaps its text.
     */
    private var dialog : DoAndLoadingDialogFragment ?= null
    private val dialogTipUpdateVersion = "续费或升级版本，请微信联系客服人员"
    private val dialogTipReleaseSuccess = "版本开通成功。稍后会有客服联系您"

    /**
     * Filled from kf_url on each load; until the first load succeeds, the contact button does
     * nothing.
     */
    private var wechat_url: String? = null

    companion object {
        /**
         * The org is wrapped with Parceler; org_id is only read back when edition_expired is true.
         */
        fun start(context: Context, orgId: Int, edition_expired: Boolean, extraOrg: Org) {
            val intent = Intent(context, PayGuidActivity::class.java).apply {
                putExtra("org_id", orgId)
                putExtra("org", Parcels.wrap(extraOrg))
                putExtra("edition_expired", edition_expired)
            }
            context.startActivity(intent)
        }
    }

    override fun layoutId(): Int = R.layout.activity_pay_guid

    /**
     * orgId is overwritten from the intent only when edition_expired is set; otherwise it keeps
     * the value it already holds.
     */
    override fun getDataFromLastContext() {
        orgObj = Parcels.unwrap<Org>(intent.getParcelableExtra("org"))
        if (intent.getBooleanExtra("edition_expired", false)) {
            orgId = intent.getIntExtra("org_id", -1)
        }
    }

    @SuppressLint("AutoDispose")
    override fun getDataFromNet() {
        addDisposable(
                orgApi?.showEditions(orgId)
                        ?.subscribeOn(Schedulers.io())
                        ?.observeOn(AndroidSchedulers.mainThread())
                        ?.subscribe(
                                { t ->
                                    wechat_url = t.kf_url
                                    //版本过低，需要续费或升级后才能开通新版本
                                    orgObj?.edition?.also { e ->
                                        if (e == Org.Edition.basic.key || e == Org.Edition.advanced.key || e == Org.Edition.ultimate.key) {
                                            // If the org already has basic, advanced or ultimate,
                                            // the strip and pager are hidden and only the renew
                                            // tip and contact button show; any other edition shows
                                            // the reverse. A null org or edition leaves visibility
                                            // unchanged.
                                            tvOldVersionTip.visibility = View.VISIBLE
                                            tvOldVersionTip.text = dialogTipUpdateVersion
                                            tvContactCustomerService.visibility = View.VISIBLE
                                            recyclerView?.visibility = View.GONE
                                            viewPager.visibility = View.GONE
                                        } else {
                                            tvOldVersionTip.visibility = View.GONE
                                            tvContactCustomerService.visibility = View.GONE
                                            recyclerView?.visibility = View.VISIBLE
                                            viewPager.visibility = View.VISIBLE
                                        }
                                    }

                                    // list is the adapter's backing list; it is refilled with the
                                    // new objects on every load.
                                    list.clear()
                                    list.addAll(t.editions)

                                    if (t.editions.isNotEmpty()) {
                                        // editionExist stays true only when no new edition equals
                                        // the previous pick. On a match, selEdition moves to the
                                        // new instance so the flagged object is the one in list.
                                        // On first load selEdition is null, so index 0 is chosen.
                                        var editionExist = true
                                        for (edition in t.editions) {
                                            if (edition == selEdition) {
                                                selEdition = edition
                                                editionExist = false
                                            }
                                        }

                                        if (editionExist) {
                                            selEdition = t.editions.get(0)
                                        }
                                        // Marks the pick and hands it to the popup; getBuyPopup
                                        // builds the popup here if it does not exist yet.
                                        selEdition?.also { selEdition ->
                                            selEdition.selected = true
                                            getBuyPopup()?.also { it.edition = selEdition }
                                        }
                                    } else {
                                        // An empty response clears the selection, so later clicks
                                        // and price requests do nothing.
                                        selEdition = null
                                    }
                                    // defSel marks the card whose name equals the org's current
                                    // edition.
                                    list.forEachIndexed { index, o ->
                                        if (o.name == orgObj?.edition) {
                                            o.defSel = true
                                            adapter.notifyItemChanged(index)
                                        }
                                    }
                                    adapter.notifyDataSetChanged()

                                    //刷新 ViewPager 数据 start
                                    mFragPagerAdapter.replaceAllItem(t.editions)
                                    // Each load reloads the page with the latest price function
                                    // before any new price request runs against it.
                                    val html = htmlDoc.replace(htmlPlaceHolder, t.price_func)
                                    webView?.loadData(html, "text/html", "UTF-8")
                                    RequestUiUtils.stopRefreshing(refreshLayout, progressRoot)
                                    //刷新 ViewPager 数据 end
                                },
                                { e ->
                                    RequestUiUtils.handleRequestError(e, refreshLayout, progressRoot)
                                },
                                {
                                    // The completion handler repeats the defSel marking and is
                                    // where the buy button gets its label for the current pick
                                    // after a load.
                                    list.forEachIndexed { index, o ->
                                        if (o.name == orgObj?.edition) {
                                            o.defSel = true
                                            adapter.notifyItemChanged(index)
                                        }
                                    }

                                    orgObj?.run {
                                        selEdition?.also { edition ->
                                            tvBuyBtnVisible(this.trial, this.edition, edition.name)
                                        }
                                    }

                                    RequestUiUtils.stopRefreshing(refreshLayout, progressRoot)
                                }
                        )
        )
    }

    override fun adapter(): BaseQuickAdapter<*, *> = AnnualFeePriceAdapter(list)

    override fun initData() {
        orgApi = retrofit.create(OrgApi::class.java)
    }

    /**
     * The order matters: the org is read before the views use it, and the strip's adapter and
     * layoutManager exist before initOtherView installs the pager listener that uses them.
     * initData runs last, so orgApi exists only after this whole sequence.
     */
    override fun initDefCallOrder() {
        initStatusBar()
        getDataFromLastContext()
        initTitleGroup()
        initRecyclerView()
        initOtherView()
        initData()
    }

    override fun initOtherView() {
        super.initOtherView()
        // Pull-to-refresh calls onRefresh, which reloads through getDataFromNet.
        refreshLayout?.isEnabled = true
        showLoadingLayout(progressRoot, R.layout.progress_loading_light)
        tvBuyBtn.setOnClickListener { onClick(tvBuyBtn) }
        // Opens customer service only once a load has supplied wechat_url.
        tvContactCustomerService.setOnClickListener {
            wechat_url?.also { url ->
                WXEntryActivity.openCustomerService(url)
            }
        }

        // Built with the activity as context and never attached to a parent view.
        webView = WebView(this)
        //使用js
        webView?.settings?.javaScriptEnabled = true
        //设置alert函数
        webView?.webChromeClient = (object : WebChromeClient() {
            /**
             *
             * 前端页面在调用alert函数时，会来到这里
             *
             * @param view      WebView
             * @param url       当前页面的url
             * @param message   alert弹窗的消息体
             * @param result    用于和前端页面交互的result实体类
             */
            override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
                // Strips double quotes from the alert text before showing it as the price.
                // confirm() plus returning true consumes the alert, so no native dialog appears.
                updateBuyPopupPrice(message?.replace("\"", ""))
                result?.confirm()
                return true
            }
        })

        viewPager.adapter = mFragPagerAdapter
        // Paging to an edition selects it and scrolls the strip so its card is centred.
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                // Guards against a page index beyond the current list.
                if (position >= list.size)
                    return
                selNewEdition(position)

                // Offset centres the card. For example, a 1080-px strip and a 360-px card give
                // (1080 - 360) / 2 = 360. If the card view is not laid out, the last offset is
                // reused.
                val indexOfEdition = list.indexOf(selEdition)
                val viewByPosition = adapter.getViewByPosition(indexOfEdition, R.id.radioBtnYear)
                viewByPosition?.also {
                    recyclerView?.also { rv ->
                        rvScrollOffset = (rv.width - it.width) / 2
                    }
                }
                layoutManager.scrollToPositionWithOffset(indexOfEdition, rvScrollOffset)
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }

    /**
     * Starts at 0, so the first scroll aligns the card at the left until a card width has been
     * measured.
     */
    private var rvScrollOffset = 0

    override fun initRecyclerView() {
        layoutManager = horizontalLayoutManager()
        adapter = adapter()
        recyclerView?.apply {
            // Binding the adapter to the RecyclerView lets getViewByPosition in the pager listener
            // find card views.
            this@PayGuidActivity.adapter.bindToRecyclerView(this)
            layoutManager = this@PayGuidActivity.layoutManager
            adapter = this@PayGuidActivity.adapter
            addItemDecoration(DecorationUtils.createDivider(this@PayGuidActivity, this@PayGuidActivity.layoutManager.orientation, R.drawable.divider_ver_w10dp_transparent_no_padding))
        }

        // Tapping a card moves the pager, whose listener also calls selNewEdition. The direct call
        // here still applies the pick when the pager does not report a page change; running it
        // twice gives the same state.
        adapter.setOnItemClickListener { _, _, position ->
            if (position >= list.size)
                return@setOnItemClickListener

            viewPager.currentItem = position
            selNewEdition(position)
        }
    }

    private fun onClick(v: View) {
        when (v) {
            tvBuyBtn -> {
                // Nothing happens without an org. Without a pick, only the analytics event is
                // sent, with an empty map.
                orgObj?.let { org ->
                    selEdition?.apply {
                        tvBuyBtnClick(org.trial, org.edition, this.name)
                    }
                    MobclickAgent.onEvent(this@PayGuidActivity, "edition_inquiry", mutableMapOf<String, String>().apply {this@PayGuidActivity.selEdition?.name?.also { this["edition_inquiry"] = it }})
                }
            }
        }
    }

    /**
     * Clears the old card's flag before setting the new one, so only one card shows as selected.
     * It then updates the buy button and retargets the popup.
     */
    private fun selNewEdition(position: Int) {
        selEdition?.selected = false
        adapter.notifyItemChanged(list.indexOf(selEdition))
        selEdition = list[position]
        selEdition?.selected = true
        adapter.notifyItemChanged(list.indexOf(selEdition))
        orgObj?.run {
            selEdition?.let { edition ->
                tvBuyBtnVisible(this.trial, this.edition, edition.name)
            }
        }
        getBuyPopup()?.setEdition(selEdition)
    }

    /**
     * Builds the popup once in view mode, wiring a dismiss callback that places the order and a
     * price callback into the WebView.
     */
    private fun getBuyPopup(): BottomBuyPopup? {
        if (buyPopup == null) {
            buyPopup = XPopup.Builder(this)
                    .isDestroyOnDismiss(false)
                    .isViewMode(true)
                    .setPopupCallback(object : XPopupCallback {
                        override fun onShow(popupView: BasePopupView?) {
                        }

                        override fun onBackPressed(popupView: BasePopupView?): Boolean {
                            return false
                        }

                        override fun onKeyBoardStateChanged(popupView: BasePopupView?, height: Int) {
                        }

                        override fun onDismiss(popupView: BasePopupView?) {
                            // By the time the popup is dismissed, buyPopup is already assigned, so
                            // this returns the same instance.
                            getBuyPopup()?.apply {
                                // Only a dismiss with a payment way chosen places an order; a
                                // plain close does nothing.
                                if (!selPayWay) {
                                    return
                                }

                                showLoadingLayout(progressRoot, R.layout.progress_loading_light)
                                addDisposable(
                                        orgApi?.createEditionOrde(postPack)
                                                ?.subscribeOn(Schedulers.io())
                                                ?.observeOn(AndroidSchedulers.mainThread())
                                                ?.subscribe(
                                                        { t ->
                                                            t.order?.let {
                                                                // Request code 64 is matched in onActivityResult to
                                                                // show the success message. A response without an
                                                                // order opens nothing.
                                                                SelPayWayActivity.startForResult(this@PayGuidActivity, it, 64)
                                                            }
                                                        },
                                                        { e ->
                                                            RequestUiUtils.handleRequestError(e, refreshLayout, progressRoot)
                                                        },
                                                        {
                                                            RequestUiUtils.stopRefreshing(refreshLayout, progressRoot)
                                                        }
                                                )
                                )
                            }
                        }

                        override fun onClickOutside(popupView: BasePopupView?) {
                        }

                        override fun beforeShow(popupView: BasePopupView?) {
                        }

                        override fun onCreated(popupView: BasePopupView?) {
                        }

                        override fun beforeDismiss(popupView: BasePopupView?) {
                        }

                        override fun onDrag(popupView: BasePopupView?, value: Int, percent: Float, upOrLeft: Boolean) {
                        }
                    })
                    .asCustom(BottomBuyPopup(this@PayGuidActivity, object : BottomBuyPopup.CalCallBack {
                        // The popup asks for a price on each quota or year change. It is forwarded
                        // with the current edition's name, and no request is made while nothing is
                        // selected.
                        override fun call(studentQuota: Int, year: Int) {
                            selEdition?.also { this@PayGuidActivity.callJS(it.name, studentQuota, year) }
                        }
                    })) as BottomBuyPopup

        }
        return buyPopup
    }

    private fun showBuyPopup() {
        getBuyPopup()?.show()
    }

    /*
        evaluateJavascript 仅在 API 19 及以上可用，低版本通过 alert 回传结果
     */
    fun callJS(edition: String, student_quota: Int, year: Int) {
        // Android 4.4 以上。
        if (Build.VERSION.SDK_INT >= 19)
            // All three values are quoted, so the JS function receives them as strings, e.g.
            // call('name','50','1'). evaluateJavascript returns a JSON-encoded result, so quotes
            // are stripped. Below API 19, the result comes back through onJsAlert instead.
            webView?.evaluateJavascript("javascript:call('$edition','$student_quota','$year')") { it ->
                updateBuyPopupPrice(it.replace("\"", ""))
            }
        else
            webView?.loadUrl("javascript:alertMsg('$edition','$student_quota','$year')")
    }

    /**
     * 更新价格
     */
    fun updateBuyPopupPrice(price: String?) {
        // Both result paths call this: the evaluateJavascript callback and onJsAlert.
        getBuyPopup()?.updatePrice(price)
    }

    /**
     * Keeps parallel lists of image URIs and names per page; the page count is uriList's size.
     * Pages are also added to the FragmentManager directly under getTag tags, so they can be found
     * later by tag and updated in place.
     */
    class MyFragAdapter(private val fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
        private val uriList = mutableListOf<String>()
        private val nameList = mutableListOf<String>()
        private val fragMap = mutableMapOf<Int, PayGuidFrag>()
        override fun getItem(position: Int): Fragment = PayGuidFrag(uriList[position], position, nameList[position])
        override fun getCount() = uriList.size

        /**
         * POSITION_NONE makes the pager re-query every page on each notifyDataSetChanged, which
         * routes through instantiateItem below.
         */
        override fun getItemPosition(obj: Any) = POSITION_NONE

        fun removeAllItem() {
        }

        // 已存在的 fragment 与当前数据不一致时就地更新
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // Reuses the fragment the base class finds; updateData runs only when check reports it
            // differs from the stored URI, position and name.
            val instantiateItem = super.instantiateItem(container, position)
            if (instantiateItem is PayGuidFrag) {
                val fragment = instantiateItem
                if (!fragment.check(uriList[position], position, nameList[position])) {
                    fragment.updateData(uriList[position], position, nameList[position])
                    Logger.e("更新 Fragment")
                }
            }
            return instantiateItem
        }

        fun addItem(position: Int, edition: Edition) {
            // fragMap caches one fragment per position, so a repeated add at that position reuses
            // it.
            fm.beginTransaction().add((fragMap[position] ?: let {
                PayGuidFrag(edition.description_image_uri, position, edition.name).also { fragment -> fragMap[position] = fragment }
            }), getTag(position)).commit()
            uriList.add(edition.description_image_uri)
            nameList.add(edition.name)
            notifyDataSetChanged()
        }

        private fun addAllItem(list: List<Edition>) {
            list.forEachIndexed { index, data ->
                fm.beginTransaction().add(PayGuidFrag(data.description_image_uri, index, data.name), getTag(index)).commit()
                uriList.add(data.description_image_uri)
                nameList.add(data.name)
                notifyDataSetChanged()
            }
        }

        /**
         * Tag format shared by add, find and remove; every index must produce the same tag each
         * time.
         */
        fun getTag(position: Int) = "# PayGuiFrag $position"

        /**
         * 在刷新的时候只做 update 不做 destroy(item of ViewPager)
         */
        fun replaceAllItem(editionList: List<Edition>) {
            // Updates existing pages rather than destroying them. For example, 3 pages and 5
            // editions updates pages 0–2 and adds 3 and 4. 5 pages and 3 editions updates 0–2,
            // then removes page 4 and then page 3.
            if (uriList.size == 0)
                addAllItem(editionList)
            else if (uriList.size == editionList.size)
                replaceJust(editionList.size, editionList)
            else if (uriList.size > editionList.size) {
                replaceJust(editionList.size, editionList)

                while (uriList.size > editionList.size) {
                    // Each pass removes the last tagged page and its list entries, shrinking
                    // uriList by one.
                    val lastIndex = uriList.size - 1
                    fm.findFragmentByTag(getTag(lastIndex))?.also {
                        fm.beginTransaction().remove(it).commit()
                        uriList.removeAt(lastIndex)
                        nameList.removeAt(lastIndex)
                        notifyDataSetChanged()
                    }
                }
            } else if (uriList.size < editionList.size) {
                replaceJust(uriList.size, editionList)

                for (i in uriList.size until editionList.size) {
                    val edition = editionList[i]
                    fm.beginTransaction().add(PayGuidFrag(edition.description_image_uri, i, edition.name), getTag(i)).commit()
                    uriList.add(edition.description_image_uri)
                    nameList.add(edition.name)
                    notifyDataSetChanged()
                }
            }
        }

        /**
         * Requires a fragment tagged for every index below size, since the cast fails otherwise.
         * nameList stores the name with the current milliseconds appended, while the fragment
         * receives the plain name.
         */
        private fun replaceJust(size: Int, editionList: List<Edition>) {
            for (i in 0 until size) {
                val edition = editionList[i]
                uriList[i] = edition.description_image_uri
                nameList[i] = edition.name + System.currentTimeMillis()
                val fragment = fm.findFragmentByTag(getTag(i)) as PayGuidFrag
                fragment.updateData(edition.description_image_uri, i, edition.name)
                notifyDataSetChanged()
            }
        }

        /**
         * Same per-index update as above, applied to every entry of the given list.
         */
        private fun replaceJust(list: List<Edition>) {
            list.forEachIndexed { index, data ->
                uriList[index] = data.description_image_uri
                nameList[index] = data.name + System.currentTimeMillis()
                val fragment = fm.findFragmentByTag(getTag(index)) as PayGuidFrag
                fragment.updateData(data.description_image_uri, index, data.name)
                notifyDataSetChanged()
            }
        }

        /**
         * Stores the name concatenated with itself and passes the stored values, not the raw
         * edition, to the fragment.
         */
        fun update(position: Int, data: Edition) {
            uriList[position] = data.description_image_uri
            nameList[position] = data.name + data.name
            val fragment = fm.findFragmentByTag(getTag(position)) as PayGuidFrag
            fragment.updateData(uriList[position], position, nameList[position])
            notifyDataSetChanged()
        }
    }

    /**
     * Trial org: basic, advanced and ultimate do nothing, ed_free shows the renew tip, and any
     * other edition opens the popup. Non-trial org: on a paid edition nothing happens. On ed_free,
     * picking ed_free shows the tip and any other opens the popup. On any other edition, picking
     * ed_free does nothing and any other shows the tip.
     */
    private fun tvBuyBtnClick(isTrial: Boolean, orgEdition: String, edition: String) {
        if (isTrial) {
            when (edition) {
                Org.Edition.basic.key, Org.Edition.advanced.key, Org.Edition.ultimate.key -> {
                }
                Org.Edition.ed_free.key -> {
                    // 微信联系客服续费或升级版本
                    showDialogTipService(dialogTipUpdateVersion)
                }
                else -> {
                    showBuyPopup()
                }
            }
        } else
            when (orgEdition) {
                Org.Edition.basic.key, Org.Edition.advanced.key, Org.Edition.ultimate.key -> {
                }
                Org.Edition.ed_free.key -> {
                    if (edition == Org.Edition.ed_free.key)
                    // 微信联系客服续费或升级版本
                        showDialogTipService(dialogTipUpdateVersion)
                    else
                        showBuyPopup()
                }
                else -> {
                    if (edition == Org.Edition.ed_free.key)
                    else
                    // 微信联系客服续费或升级版本
                        showDialogTipService(dialogTipUpdateVersion)
                }
            }
    }

    private fun showDialogTipService(msg: String) {
        // Created once with an OK button that only dismisses it.
        if (dialog == null)
            dialog = DoAndLoadingDialogFragment().setDefPositiveClick(resources.getString(R.string.ok)) { dialog, which ->
                dialog.dismiss()
            }
        dialog?.also {
            it.setMsg(msg)
            // Showing is skipped while the dialog is already added; the tag combines the class
            // name and the message.
            if (!it.isAdded) it.show(fragmentManager, PayGuidActivity::class.java.toString() + ":" + msg)
        }
    }

    /**
     * Mirrors tvBuyBtnClick's cases. A trial org always sees the button, labelled 'apply for free
     * edition' for ed_free and 'buy' otherwise. A paid non-trial org never sees it. An ed_free org
     * sees the same two labels. Any other org sees 'buy' except for ed_free, where it is hidden.
     */
    private fun tvBuyBtnVisible(isTrial: Boolean, orgEdition: String, edition: String) {
        if (isTrial) {
            when (edition) {
                Org.Edition.ed_free.key -> {
                    tvBuyBtn.visibility = View.VISIBLE
                    tvBuyBtn.text = "申请免费版"
                }
                else -> {
                    tvBuyBtn.visibility = View.VISIBLE
                    tvBuyBtn.text = "购买"
                }
            }
        } else
            when (orgEdition) {
                Org.Edition.basic.key, Org.Edition.advanced.key, Org.Edition.ultimate.key -> {
                    // 微信联系客服续费或升级版本
                    tvBuyBtn.visibility = View.GONE
                }
                Org.Edition.ed_free.key -> {
                    if (edition == Org.Edition.ed_free.key) {
                        tvBuyBtn.visibility = View.VISIBLE
                        tvBuyBtn.text = "申请免费版"
                    } else {
                        tvBuyBtn.visibility = View.VISIBLE
                        tvBuyBtn.text = "购买"
                    }
                }
                else -> {
                    if (edition == Org.Edition.ed_free.key)
                        tvBuyBtn.visibility = View.GONE
                    else {
                        tvBuyBtn.visibility = View.VISIBLE
                        tvBuyBtn.text = "购买"
                    }
                }
            }
    }

    override fun initTitleGroup() {
        super.initTitleGroup()
        tvTitle?.text = "购买版本"
    }

    override fun initStatusBar() {
        statusBarPlaceholder?.also { StatusBarUtils.setupStatusBar(this, StatusBarStyle.LIGHT, it, R.color.colorffffff, R.color.color2D000000) }
    }

    override fun onRefresh() {
        getDataFromNet()
    }

    /**
     * Sent over EventBus to toggle the loading layout or grow the pager; vpHeight is -1 unless a
     * height is given, and only resizeViewPager reads it.
     */
    class MessageEvent {
        enum class FLAG {
            showLoading, dismissLoading, resizeViewPager
        }

        constructor(flag: FLAG, vpHeight: Int = -1) {
            this.flag = flag
            this.vpHeight = vpHeight
        }

        val flag: FLAG
        var vpHeight: Int
    }

    override fun onStart() {
        super.onStart()
        // Registration is paired with unregister in onStop, so events only arrive while the
        // activity is started.
        EventBus.getDefault().register(this)
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onEvent(this, "edition_show")
        // Reloads on every resume, including after returning from payment, so selection and prices
        // reflect the latest server data.
        getDataFromNet()
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        when (event.flag) {
            MessageEvent.FLAG.showLoading -> {
                showLoadingLayout(progressRoot, R.layout.progress_loading_light)
            }
            MessageEvent.FLAG.dismissLoading -> {
                hideLoading(progressRoot)
            }
            MessageEvent.FLAG.resizeViewPager -> {
                // The pager only grows. For example, at 800 px an event of 1200 sets 1200, while
                // one of 600 is ignored. The new params assume a LinearLayout parent.
                if (event.vpHeight > viewPager.height) {
                    val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, event.vpHeight)
                    viewPager.layoutParams = layoutParams
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Code 64 matches the SelPayWayActivity launch; only an OK result shows the success
        // message.
        if (Activity.RESULT_OK == resultCode && 64 == requestCode) {
            showDialogTipService(dialogTipReleaseSuccess)
        }
    }
}
