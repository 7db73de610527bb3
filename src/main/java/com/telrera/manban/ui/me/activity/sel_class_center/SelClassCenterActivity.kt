/*
 * Lists an organization's course cards for online sale and lets staff manage them and the online
 * store itself. Each resume or pull-to-refresh merges two requests: the org query stores org, tabs
 * and staff in the session and either reveals the list or covers it with an "open the store"
 * layer, while the store query replaces the list contents. Tapping a row records it in
 * selOrgStoreGoods and selOrgStoreGoodsIndex, then opens the shared bottom menu, whose label-based
 * dispatch starts edit, preview, shelf, delete, share or close actions. Those actions read the
 * recorded selection, and their responses patch the list in place.
 */
package com.telrera.manban.ui.me.activity.sel_class_center

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.telrera.manban.R
import com.telrera.manban.api.LessonApi
import com.telrera.manban.api.OrgApi
import com.telrera.manban.api.bean.base.EmptyResult
import com.telrera.manban.api.bean.base.OrgStoreGoods
import com.telrera.manban.api.body.PostPack
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ext.utils.ToastUtils3
import com.telrera.manban.ext.utils.DecorationUtils
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.base.BaseRecyclerRefreshFragActivity
import com.telrera.manban.ui.common.dialog.bottom_menu_dialog.BottomMenuDialogX
import com.telrera.manban.ui.common.view.CommonTextItem
import com.telrera.manban.ui.common.web_view_activity.WebActivity
import com.telrera.manban.ui.me.activity.sel_card_type.SelCardTypeActivity
import com.telrera.manban.ui.me.adapter.SelClassCenterAdapter
import com.telrera.manban.wxapi.WXEntryActivity
import io.github.dalbeno.libprogresslayout.LibPlRelativeLayout
import io.github.dalbeno.libprogresslayout.hideCover
import io.github.dalbeno.libprogresslayout.isLoadingVisible
import io.github.dalbeno.libprogresslayout.setCoverClickListener
import io.github.dalbeno.libprogresslayout.showCoverLayout
import io.github.dalbeno.libprogresslayout.showLoadingLayout
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.internal.functions.Functions
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * 选课中心
 */
class SelClassCenterActivity : BaseRecyclerRefreshFragActivity<OrgStoreGoods>() {

    /**
     * Lazy, so each API interface is created from the base retrofit only on its first request.
     */
    private val lessonApi by lazy {
        retrofit.create(LessonApi::class.java)
    }
    private val orgApi by lazy {
        retrofit.create(OrgApi::class.java)
    }

    /**
     * Built once and attached to the adapter in adapter(); shown only after isUseEmpty(true) is
     * set once loaded data proves empty.
     */
    private val emptyView by lazy {
        DeviceUtils.inflateView(this, R.layout.layout_tip_empty_face).apply {
            findViewById<TextView>(R.id.tv_empty_tip).text = "没有可出售的课卡"
            findViewById<TextView>(R.id.tv_empty_tip).setTextColor(ContextCompat.getColor(this@SelClassCenterActivity, R.color.color222222))
        }
    }

    //从上文获取数据
    override fun getDataFromLastContext() {
    }

    override fun layoutId(): Int {
        return R.layout.activity_sel_class_center
    }

    override fun initTitleGroup() {
        super.initTitleGroup()
        tvTitle?.text = "选课中心"

        ivRight?.setImageResource(R.drawable.ic_three_point_more_000000_22dp)
        // One menu instance serves both this title menu and the row menu; the isAdded check skips
        // show() while the dialog fragment is still attached, so a fast second tap does nothing.
        ivRight?.setOnClickListener {
            if (!bottomMenuDialogX.isAdded) {
                bottomMenuDialogX.setArguments(
                        arrayListOf(itemShare, itemIntegratedOfficialAccount, itemCloseClassCenter),
                )
                bottomMenuDialogX.show(supportFragmentManager, "右上角菜单")
            }
        }
    }

    override fun initRecyclerView() {
        super.initRecyclerView()

        // Each row gets a horizontal divider from the drawable, oriented to match the base
        // layoutManager.
        recyclerView?.addItemDecoration(
                DecorationUtils
                        .createDividerDecoration(this, layoutManager.orientation, R.drawable.divider_hor_h05dp_e5e5e5_l20dp_r20dp_ffffff))
    }


    override fun initOtherView() {
        super.initOtherView()
        // Both entries open other screens without a result callback; any change they make shows up
        // through the reload in onResume.
        findViewById<CommonTextItem>(R.id.ctiOrgDisplay).setOnClickListener {
            EditClassCenterActivity.start(this)
        }
        findViewById<TextView>(R.id.tvBtnAddOnlineCard).setOnClickListener {
            SelCardTypeActivity.start(this)
        }
    }

    /**
     * Views are set up before initData, and the loading layout goes up last, covering everything
     * below the title group until the first fetch from onResume finishes or fails.
     */
    override fun initDefCallOrder() {
        initStatusBar()
        getDataFromLastContext()

        initTitleGroup()
        initRecyclerView()
        initOtherView()

        initData()

        showLoadingLayout(progressRoot, R.id.fl_title_group)
    }

    override fun initStatusBar() {
        // Skipped when the layout has no status bar placeholder.
        statusBarPlaceholder?.let {
            StatusBarUtils.setupStatusBar(this, StatusBarStyle.LIGHT, it, R.color.colorffffff, R.color.color2D000000)
        }
    }

    override fun initData() {
    }

    override fun onResume() {
        super.onResume()
        // Reloads every time the screen returns to the foreground, which is how edits made in
        // child screens reach the list; onActivityResult handles only REQUEST_CODE_OPEN_ORG.
        getDataFromNet()
    }

    override fun onRefresh() {
        getDataFromNet()
    }

    override fun adapter(): BaseQuickAdapter<*, *>? {
        // The adapter wraps the activity's own list, so later list changes must be followed by an
        // adapter notification.
        val mAdapter = SelClassCenterAdapter(list).apply {
            setEmptyView(this@SelClassCenterActivity.emptyView)
        }
        // Empty view is off until data arrives, so an empty list does not flash the empty tip
        // while the first request is loading.
        mAdapter.isUseEmpty(false)
        mAdapter.addHeaderView(
                DeviceUtils.inflateStyledTextView(this, R.layout.item_lv_text_header_hor_20dp_top_16dp_bottom8dp, R.id.textView, "线上销售的课卡", 18, R.color.transparent, R.color.color8C8C8D, 13F)
        )
        // A transparent 100dp footer adds blank space after the last card.
        mAdapter.addFooterView(DeviceUtils.createMatchWidthViewDp(this, 100, R.color.transparent))
        mAdapter.setOnItemClickListener { adapter, _, i ->
            if (i < 0 && i >= list.size) return@setOnItemClickListener

            // The tapped position is stored for the menu actions and their responses to use later.
            selOrgStoreGoods = list[i]
            selOrgStoreGoodsIndex = i

            val itemList = arrayListOf(
                    itemEdit, itemPreview, itemIntegratedOfficialAccount, itemLowerShelf, itemUpperShelf, itemDelete,
            )

            // A card that is on sale gets only the take-down option and one that is not gets only
            // the put-up option; for example, saleable == true leaves edit, preview, official
            // account, take down and delete.
            if (selOrgStoreGoods?.saleable == true) {
                itemList.remove(itemUpperShelf)
            } else {
                itemList.remove(itemLowerShelf)
            }

            if (!bottomMenuDialogX.isAdded) {
                bottomMenuDialogX.setArguments(itemList, "操作", itemDelete)
                bottomMenuDialogX.show(this.supportFragmentManager, "选中条目展示菜单")
            }
        }
        return mAdapter

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a RESULT_OK from the open-store screen triggers the prompt; its confirm button
        // opens card type selection and closes this screen.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                REQUEST_CODE_OPEN_ORG -> {
                    AlertDialog.Builder(this)
                            .setMessage("选课中心已开通，快快上架商品吧")
                            .setPositiveButton("去创建") { _, _ ->
                                SelCardTypeActivity.start(this)
                                this.finish()
                            }
                            .setNegativeButton(R.string.cancel, null)
                            .show()
                }
            }
        }
    }

    override fun getDataFromNet() {
        // Both requests run in parallel and the merged stream completes only after both complete,
        // so stopRefreshing runs once; an error from either goes to handleRequestError and ends
        // the whole subscription.
        addDisposable(Observable.merge(
                orgApi.queryOrg(orgId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext {
                            // The session is updated before the store check, so the share action
                            // below can read curOrg and its name afterwards.
                            mSession.saveCurOrg(it.org)
                            mSession.saveTabs(it.tabs)
                            mSession.saveStaff(it.staff)
                            // An open store removes the cover and shows the more button; otherwise
                            // the button is hidden (INVISIBLE keeps its space) and the cover is
                            // shown with its two click handlers attached again on each load.
                            if (it.org?.org_store_open == true) {
                                hideCover(findViewById<LibPlRelativeLayout>(R.id.progress_root))
                                ivRight?.visibility = View.VISIBLE
                            } else {
                                ivRight?.visibility = View.INVISIBLE
                                showCoverLayout(findViewById<LibPlRelativeLayout>(R.id.progress_root), R.id.fl_title_group)
                                setCoverClickListener(findViewById<LibPlRelativeLayout>(R.id.progress_root), R.id.llCheckExample) {
                                    // 如果转圈加载中不进行事件放行
                                    if (isLoadingVisible(progressRoot)) {
                                        return@setCoverClickListener
                                    }
                                    showLoadingLayout(progressRoot, R.id.fl_title_group)
                                    addDisposable(lessonApi.orgStoreExampleUrl()
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe({
                                                // A response with a null url launches nothing, but
                                                // the completion callback still clears the loading
                                                // state.
                                                it.url?.let { url ->
                                                    WXEntryActivity.launchMiniProgram(this, url)
                                                }
                                            }, { e ->
                                                RequestUiUtils.handleRequestError(e, refreshLayout, progressRoot)
                                            }, { RequestUiUtils.stopRefreshing(refreshLayout, progressRoot) }))
                                }

                                // Opening the store calls the API first and starts
                                // OpenClassCenterActivity for a result only when toastError()
                                // returns false.
                                setCoverClickListener(findViewById<LibPlRelativeLayout>(R.id.progress_root), R.id.tvBtnOpenClassCenter) {
                                    // 如果转圈加载中不进行事件放行
                                    if (isLoadingVisible(progressRoot)) {
                                        return@setCoverClickListener
                                    }
                                    showLoadingLayout(progressRoot, R.id.fl_title_group)

                                    addDisposable(lessonApi.orgStoreOpen(PostPack.orgStoreOpen(orgId))
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe({ orgStoreOpen: EmptyResult ->
                                                if (orgStoreOpen.toastError().not()) {
                                                    OpenClassCenterActivity.startForResult(this, REQUEST_CODE_OPEN_ORG)
                                                }
                                            }, { e ->
                                                RequestUiUtils.handleRequestError(e, refreshLayout, progressRoot)
                                            }, { RequestUiUtils.stopRefreshing(refreshLayout, progressRoot) }))
                                }
                            }
                        },
                lessonApi.lessonStore(orgId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext {
                            // A null goods field leaves the current list untouched, yet the
                            // empty-view flag below is still recomputed from whatever the list
                            // holds.
                            it.goods?.let { goods ->
                                list.clear()
                                list.addAll(goods)
                                adapter.notifyDataSetChanged()
                            }
                            adapter.isUseEmpty(list.isEmpty())
                        }
        ).subscribe(Functions.emptyConsumer(), { e ->
            RequestUiUtils.handleRequestError(e, refreshLayout, progressRoot)
        }, { RequestUiUtils.stopRefreshing(refreshLayout, progressRoot) }))
    }

    /**
     * 关闭线上售卖中心
     */
    private fun orgStoreClose() {
        // Closes the online store; the toast and finish happen only when the response reports
        // org_store.opened == false, otherwise the screen stays and only the loading state is
        // cleared.
        showLoadingLayout(progressRoot, R.id.fl_title_group)
        addDisposable(lessonApi.orgStoreClose(PostPack.orgStoreClose(orgId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
            if (it?.org_store?.opened == false) {
                // The toast reuses the menu label, so changing itemCloseClassCenter changes this
                // message too.
                ToastUtils3.showToast("${itemCloseClassCenter}成功")
                finish()
            }
        }, { e ->
            RequestUiUtils.handleRequestError(e, refreshLayout, progressRoot)
        }, { RequestUiUtils.stopRefreshing(refreshLayout, progressRoot) }))
    }

    /**
     * 删除单个商品
     */
    private fun orgStoreDelOneGoods(goodsId: Int) {
        // Deletes the selected card on the server and then removes its row locally without a full
        // reload.
        showLoadingLayout(progressRoot, R.id.fl_title_group)
        addDisposable(lessonApi.orgStoreDelOneGoods(PostPack.orgStoreDelOneGoods(goodsId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
            // A null response counts as success here; the row is removed only when toastError() is
            // not true.
            if (it?.toastError() != true) {
                // The stored index is checked against the current list size because a reload may
                // have shrunk the list after the menu opened.
                if (selOrgStoreGoods != null && selOrgStoreGoodsIndex >= 0 && selOrgStoreGoodsIndex < list.size) {
                    // adapter.remove drops the item from the shared list and notifies the row; for
                    // example, removing index 1 of 3 leaves 2 rows, and removing the last one
                    // turns the empty view on.
                    adapter.remove(selOrgStoreGoodsIndex)
                    adapter.isUseEmpty(list.isEmpty())
                }
            }
        }, { e ->
            RequestUiUtils.handleRequestError(e, refreshLayout, progressRoot)
        }, { RequestUiUtils.stopRefreshing(refreshLayout, progressRoot) }))
    }

    /**
     * 上下架 OrgStore goods(一次只能操作一个商品)
     */
    private fun orgStoreUpdateGoodsSaleable(goodsId: Int, saleable: Boolean) {
        // Toggles whether one card is on sale and swaps the server's returned goods into the list
        // at the stored index.
        showLoadingLayout(progressRoot, R.id.fl_title_group)
        addDisposable(lessonApi.orgStoreUpdateGoodsSaleable(PostPack.orgStoreUpdateGoodsSaleable(goodsId, saleable))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
            if (selOrgStoreGoods != null && selOrgStoreGoodsIndex >= 0 && selOrgStoreGoodsIndex < list.size) {
                // Replacing the entry with it.goods refreshes the saleable flag, so the next tap
                // on this row offers the opposite shelf action.
                list.removeAt(selOrgStoreGoodsIndex)
                list.add(selOrgStoreGoodsIndex, it.goods)
                adapter.refreshNotifyItemChanged(selOrgStoreGoodsIndex)
            }
        }, { e ->
            RequestUiUtils.handleRequestError(e, refreshLayout, progressRoot)
        }, { RequestUiUtils.stopRefreshing(refreshLayout, progressRoot) }))
    }

    /**
     * Menu choices arrive as label text and are matched against the item strings below, so every
     * label must stay distinct or two actions would collide.
     */
    val bottomMenuDialogX by lazy {
        BottomMenuDialogX().apply {
            setOnMenuCheckedListener { _, text, _ ->
                when (text) {
                    itemEdit -> {
                        // Each goods action reads the selection stored by the row click and does
                        // nothing when it or its id is null; the id is converted to Int before
                        // use.
                        selOrgStoreGoods?.id?.toInt()?.let { EditGoodActivity.startForResult(this@SelClassCenterActivity, it, REQUEST_EDIT_GOOD_INFO) }
                    }
                    itemPreview -> {
                        selOrgStoreGoods?.id?.toInt()?.let { WXEntryActivity.launchLessonBuyMiniProgram(this@SelClassCenterActivity, it) }
                    }
                    itemLowerShelf -> {
                        selOrgStoreGoods?.id?.let { orgStoreUpdateGoodsSaleable(it.toInt(), false) }
                    }
                    itemUpperShelf -> {
                        selOrgStoreGoods?.id?.let { orgStoreUpdateGoodsSaleable(it.toInt(), true) }
                    }
                    itemDelete -> {
                        selOrgStoreGoods?.id?.let { orgStoreDelOneGoods(it.toInt()) }
                    }
                    itemShare -> {
                        // Sharing needs the current org and its name from the session; if either
                        // is missing the tap is silently ignored.
                        val org = mSession?.curOrg ?: return@setOnMenuCheckedListener
                        val id = org.id
                        val name = org.name ?: return@setOnMenuCheckedListener

                        WXEntryActivity.shareOrgMiniProgram(id, name, WXEntryActivity.decodeSampledBitmap(this@SelClassCenterActivity.resources))
                    }
                    itemIntegratedOfficialAccount -> {
                        // The official account page address comes from a string resource, with the
                        // referral type and this org's id appended as query parameters.
                        val url = this@SelClassCenterActivity.getString(R.string.string_integrated_official_account) + "?refer_type=mini_store&refer_id=$orgId"
                        WebActivity.start(this@SelClassCenterActivity, url, R.string.string_integrated_official_account_title)
                    }
                    itemCloseClassCenter -> {
                        orgStoreClose()

                    }


                }
            }

        }
    }
    /**
     * Selection shared between the row click, the menu dispatch and the response handlers; -1
     * means nothing has been selected yet.
     */
    var selOrgStoreGoods: OrgStoreGoods? = null
    var selOrgStoreGoodsIndex = -1

    /**
     * These strings are both the menu text shown to users and the keys the menu listener
     * dispatches on.
     */
    private val itemEdit = "编辑"
    private val itemPreview = "预览"
    private val itemLowerShelf = "下架"
    private val itemUpperShelf = "上架"
    private val itemDelete = "删除"
    private val itemShare = "分享到微信"
    private val itemIntegratedOfficialAccount = "集成到公众号菜单"
    private val itemCloseClassCenter = "关闭选课中心"

    companion object {
        /**
         * REQUEST_EDIT_GOOD_INFO is passed to EditGoodActivity, but onActivityResult only matches
         * REQUEST_CODE_OPEN_ORG, so edits are picked up by the onResume reload instead.
         */
        private const val REQUEST_EDIT_GOOD_INFO = 135
        private const val REQUEST_CODE_OPEN_ORG = 10
        fun start(context: Context) {
            context.startActivity(Intent(context, SelClassCenterActivity::class.java))
        }
    }

}
