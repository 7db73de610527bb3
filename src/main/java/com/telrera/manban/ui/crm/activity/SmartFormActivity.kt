/*
 * Shows the smart forms for orgId in a pull-to-refresh list with paged loading and a per-row
 * action menu. getDataFromNet reloads from page 0 with a page size that covers every page loaded
 * so far, while the load-more listener appends page curPN + 1 of curCPP rows. Both paths share
 * curPN, curCPP and curTotalCount, which stay -1 until the first reply. Tapping a row builds a
 * menu from that row's allowed items and hands the dialog a pair of row index and form; the dialog
 * listener matches the chosen text back to an action. Deletes and status changes patch the local
 * list, and every onResume reloads the whole list.
 */
package com.telrera.manban.ui.crm.activity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.chad.library.adapter.base.BaseQuickAdapter
import com.telrera.manban.R
import com.telrera.manban.api.CrmApi
import com.telrera.manban.api.bean.SmartForm
import com.telrera.manban.api.bean.SmartFormDetail
import com.telrera.manban.api.bean.SmartFormLaunchMiniProgram
import com.telrera.manban.api.bean.SmartFormWithOpt
import com.telrera.manban.api.body.PostPack
import com.telrera.manban.ext.utils.DecorationUtils
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.base.BaseRecyclerRefreshFragActivity
import com.telrera.manban.ui.common.dialog.bottom_menu_dialog.BottomMenuDialogX
import com.telrera.manban.ui.common.web_view_activity.WebActivity
import com.telrera.manban.ui.crm.adapter.SmartFormAdapter
import com.telrera.manban.wxapi.WXEntryActivity
import com.orhanobut.logger.Logger
import io.github.dalbeno.libprogresslayout.showLoadingLayout
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * 智能表单
 */
class SmartFormActivity : BaseRecyclerRefreshFragActivity<SmartFormWithOpt>() {
    /**
     * Built from the inherited retrofit on first use, so it is only touched after the activity is
     * set up.
     */
    private val crmApi by lazy { retrofit.create(CrmApi::class.java) }
    /**
     * Transparent full-width spacer of macro_footer_space_dp height, shown under the last row once
     * every row is loaded; one instance is kept so its parent tells whether it is already
     * attached.
     */
    private val footer by lazy {
        DeviceUtils.createMatchWidthView(
            this,
            resources.getDimensionPixelSize(R.dimen.macro_footer_space_dp),
            R.color.transparent
        )
    }
    /**
     * One dialog serves every row: the row it acts on goes in through setUpdateData and comes back
     * here as obj.
     */
    private val bottomMenuDialogX by lazy {
        BottomMenuDialogX().apply {
            // obj must be a Pair of Int and SmartForm with a non-null form id, else nothing
            // happens; the branch is picked by comparing the tapped text with each MenuItem desc,
            // so two items sharing a desc would always reach the first match.
            setOnMenuCheckedListener { position, content, obj ->
                obj?.let { updateData ->
                    if (updateData is kotlin.Pair<*, *> && updateData.first is Int && updateData.second is SmartForm) {
                        val filedPosition = updateData.first as Int
                        val smartForm = updateData.second as SmartForm
                        val smartFormId = smartForm.id ?: return@setOnMenuCheckedListener

                        if (content == SmartFormWithOpt.MenuItem.edit.desc) {
                            // Request code 102; the list is reloaded by onResume when this screen
                            // comes back to the front.
                            EditSmartFormActivity.startForResult(
                                this@SmartFormActivity,
                                smartForm,
                                102
                            )
                        } else if (content == SmartFormWithOpt.MenuItem.delete.desc) {
                            delSmartForm(smartFormId, filedPosition)
                        } else if (content == SmartFormWithOpt.MenuItem.preview.desc) {
                            launchSmartFormMiniProgram(smartFormId)
                        } else if (content == SmartFormWithOpt.MenuItem.qr_code.desc) {
                            SmartFormQrCodeActivity.start(
                                this@SmartFormActivity,
                                smartFormId,
                                smartForm.title
                            )
                        } else if (content == SmartFormWithOpt.MenuItem.addto_wechat_service.desc) {
                            // Query names the form, e.g. id 7 appends
                            // ?refer_type=smart_form&refer_id=7 to the string resource.
                            val urlStr =
                                "${this@SmartFormActivity.resources.getString(R.string.string_integrated_official_account)}?refer_type=smart_form&refer_id=$smartFormId"
                            WebActivity.start(
                                this@SmartFormActivity,
                                urlStr,
                                R.string.string_integrated_official_account_title
                            )
                        } else if (content == SmartFormWithOpt.MenuItem.expired.desc) {
                            // The enum name is sent as the status string, for both expiring and
                            // reactivating.
                            updateStatusSmartForm(
                                smartFormId,
                                SmartForm.Status.expired.name,
                                filedPosition
                            )
                        } else if (content == SmartFormWithOpt.MenuItem.effect.desc) {
                            updateStatusSmartForm(
                                smartFormId,
                                SmartForm.Status.effect.name,
                                filedPosition
                            )
                        }
                    }
                }
            }
        }
    }

    companion object {
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, SmartFormActivity::class.java))
        }

        fun start(fragment: Fragment) {
            fragment.startActivity(Intent(fragment.context, SmartFormActivity::class.java))
        }
    }

    override fun adapter(): BaseQuickAdapter<*, *> {
        // The adapter wraps this.list itself, so every add, remove or clear below shows once a
        // notify call follows.
        return SmartFormAdapter(this.list).apply {
            val emptyView =
                DeviceUtils.inflateView(this@SmartFormActivity, R.layout.layout_tip_empty_magnifier)
            emptyView.findViewById<TextView>(R.id.tv_empty_tip).text = "还未创建表单"
            setEmptyView(emptyView)
            // Empty view stays off until getDataFromNet knows whether the reply had rows, so it
            // does not flash before the first load.
            isUseEmpty(false)

            setOnLoadMoreListener({
                // Asks for the page after curPN at curCPP rows and then takes pn, cpp and total
                // from the reply; after a refresh leaving curPN 1 and curCPP 20, this fetches page
                // 2 of 20 rows and appends it.
                addDisposable(crmApi.getSmartFromList(orgId, curPN + 1, curCPP).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { smartFormList ->
                            this@SmartFormActivity.curPN = smartFormList.pn
                            this@SmartFormActivity.curCPP = smartFormList.cpp
                            this@SmartFormActivity.curTotalCount = smartFormList.total_count
                            smartFormList.smart_forms?.let { list.addAll(it) }

                            // Once the list holds at least the server total, load-more is ended
                            // and the spacer footer added, only if not already attached.
                            if (list.size >= curTotalCount) {
                                loadMoreEnd(true)
                                if (footer.parent == null) {
                                    addFooterView(footer)
                                }
                            } else if (list.size < curTotalCount) {
                            }
                            adapter.notifyDataSetChanged()
                        },
                        { e ->
                            loadMoreFail()
                            // The load-more state is marked failed first, so the list can offer
                            // loading again before the shared error handler runs.
                            RequestUiUtils.handleRequestError(e, refreshLayout, progressRoot)
                        },
                        {
                            loadMoreComplete()
                        }
                    )
                )
            }, recyclerView)

            setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                    // Positions outside the list are ignored, and a row without a form opens no
                    // menu.
                    if (position in 0 until list.size) {
                        val smartFormWithOpt = list[position]
                        val smartForm = smartFormWithOpt.smart_form ?: return

                        // The index travels with the form so delete and status changes can find
                        // the row again.
                        var updateData: Pair<Int, SmartForm>? = Pair(position, smartForm)
                        Logger.d(">>>>$position${smartForm.title}")
                        // While the dialog is still added a new tap is skipped, which keeps the
                        // same fragment from being shown twice on quick taps.
                        if (!bottomMenuDialogX.isAdded) {
                            val menuTexts: java.util.ArrayList<String> = java.util.ArrayList<String>()

                            // The row's menu holds item names and the dialog shows their desc;
                            // checks run in a fixed order, so the shown order never depends on the
                            // server list, and a null menu gives an empty list.
                            if (smartFormWithOpt.menu?.contains(SmartFormWithOpt.MenuItem.preview.name) == true) {
                                menuTexts.add(SmartFormWithOpt.MenuItem.preview.desc)
                            }
                            if (smartFormWithOpt.menu?.contains(SmartFormWithOpt.MenuItem.qr_code.name) == true) {
                                menuTexts.add(SmartFormWithOpt.MenuItem.qr_code.desc)
                            }
                            if (smartFormWithOpt.menu?.contains(SmartFormWithOpt.MenuItem.addto_wechat_service.name) == true) {
                                menuTexts.add(SmartFormWithOpt.MenuItem.addto_wechat_service.desc)
                            }
                            if (smartFormWithOpt.menu?.contains(SmartFormWithOpt.MenuItem.expired.name) == true) {
                                menuTexts.add(SmartFormWithOpt.MenuItem.expired.desc)
                            }
                            if (smartFormWithOpt.menu?.contains(SmartFormWithOpt.MenuItem.effect.name) == true) {
                                menuTexts.add(SmartFormWithOpt.MenuItem.effect.desc)
                            }
                            if (smartFormWithOpt.menu?.contains(SmartFormWithOpt.MenuItem.edit.name) == true) {
                                menuTexts.add(SmartFormWithOpt.MenuItem.edit.desc)
                            }
                            if (smartFormWithOpt.menu?.contains(SmartFormWithOpt.MenuItem.delete.name) == true) {
                                menuTexts.add(SmartFormWithOpt.MenuItem.delete.desc)
                            }

                            bottomMenuDialogX.setArguments(menuTexts, "", SmartFormWithOpt.MenuItem.delete.desc)

                            bottomMenuDialogX.setUpdateData(updateData)
                            bottomMenuDialogX.show(
                                supportFragmentManager,
                                "点击智能表单 item "
                            )
                        }
                    }
                }
            })
        }
    }


    /**
     * -1 means no reply has been taken yet; getDataFromNet uses its default page size until all
     * three are set.
     */
    private var curPN = -1
    private var curCPP = -1
    private var curTotalCount = -1

    /**
     * Runs only after the user confirms; the row is found again by form id when the reply arrives,
     * since the list may have been reloaded in between.
     */
    private fun delSmartForm(smartFormId: Int, adapterPostion: Int) {
        AlertDialog.Builder(this)
            .setMessage("确认删除此表单，删除后无法在提交数据")
            .setNegativeButton("取消", null)
            .setPositiveButton("确定") { dialogInterface, i ->
                showLoadingLayout(progressRoot, R.id.progress_circular)
                addDisposable(crmApi.delSmartForm(PostPack.delSmartForm(smartFormId)).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { t ->
                            val index = list.indexOfFirst { it?.smart_form?.id == smartFormId }
                            if (index >= 0) {
                                list.removeAt(index)
                                // Adapter positions count header views, so index 3 with one header
                                // notifies position 4.
                                adapter.also { it.notifyItemRemoved(index + it.headerLayoutCount) }
                                // Keeps the total in step with the removal so the check below
                                // compares against the server's count.
                                curTotalCount--
                            }
                            // Rows still on the server move up one, so the pages loaded are fetched
                            // again before a next page is asked for.
                            if (list.size < curTotalCount) getDataFromNet()
                        },
                        { e ->
                            RequestUiUtils.handleRequestError(e, null, progressRoot)
                        },
                        {
                            // Only the loading overlay is hidden here; there is no pull-to-refresh
                            // to stop.
                            RequestUiUtils.stopRefreshing(null, progressRoot)
                        }
                    ))
            }.show()
    }

    override fun getDataFromNet() {
        // Re-fetches everything already shown in one request: curPN 2 with curCPP 20 asks page 0
        // with 60 rows; before the first reply it asks 20.
        val per_page = if (curPN != -1 && curCPP != -1 && curTotalCount != -1) {
            (curPN + 1) * curCPP
        } else {
            20
        }
        addDisposable(crmApi.getSmartFromList(orgId, 0, per_page).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { smartFormList ->
                    if (curPN == -1 || curCPP == -1 || curTotalCount == -1) {
                        this@SmartFormActivity.curPN = smartFormList.pn
                        this@SmartFormActivity.curCPP = smartFormList.cpp
                        this@SmartFormActivity.curTotalCount = smartFormList.total_count
                    } else {
                        // When fewer rows exist than were asked, curPN is cut to the last page
                        // that holds any: total 45 with curCPP 20 gives 45/20-1 = 1, plus 1 for
                        // the remainder 5, so 2; total 40 gives 1.
                        if (smartFormList.total_count < per_page) {
                            curPN = smartFormList.total_count / curCPP - 1
                            if (smartFormList.total_count % curCPP > 0) {
                                curPN++
                            }
                        }

                        this@SmartFormActivity.curTotalCount = smartFormList.total_count
                    }
                    // The reply replaces the whole list, since it already covers every loaded
                    // page.
                    this@SmartFormActivity.list.clear()
                    smartFormList.smart_forms?.let { list.addAll(it) }

                    // The empty view is only used when the reply had no rows.
                    adapter.isUseEmpty(list.isEmpty())
                    adapter.notifyDataSetChanged()

                    // Load-more and the footer are switched together: off with the footer when
                    // everything is loaded, on without it when rows remain.
                    if (list.size >= curTotalCount) {
                        adapter.setEnableLoadMore(false)
                        if (footer.parent == null) {
                            adapter.addFooterView(footer)
                        }
                    } else if (list.size < curTotalCount) {
                        adapter.setEnableLoadMore(true)
                        if (footer.parent != null) {
                            adapter.removeFooterView(footer)
                        }
                    }
                },
                { e ->
                    RequestUiUtils.handleRequestError(e, refreshLayout, progressRoot)
                },
                {
                    RequestUiUtils.stopRefreshing(refreshLayout, progressRoot)
                }
            ))
    }

    /**
     * Views are set up before data is asked for, and the loading overlay goes up last, staying
     * until a request's completion handler hides it.
     */
    override fun initDefCallOrder() {
        initStatusBar()
        getDataFromLastContext()
        initTitleGroup()
        initRecyclerView()
        initOtherView()
        initData()
        showLoadingLayout(progressRoot, R.id.progress_circular)
    }

    // 界面初始化
    override fun initRecyclerView() {
        // The divider is laid out along the layout manager's orientation.
        super.initRecyclerView()
        recyclerView?.also {
            it.addItemDecoration(
                DecorationUtils.createDivider(
                    this,
                    layoutManager.orientation,
                    R.drawable.divider_hor_h05dp_e5e5e5_l20dp_r20dp_ffffff
                )
            )
        }
    }

    override fun initStatusBar() {
        // Light status bar style; nothing happens if the layout has no placeholder.
        statusBarPlaceholder?.also {
            StatusBarUtils.setupStatusBar(
                this,
                StatusBarStyle.LIGHT,
                it,
                R.color.colorffffff,
                R.color.color2D000000
            )
        }
    }

    override fun initTitleGroup() {
        super.initTitleGroup()
        tvTitle?.also { it.text = "智能表单" }
        ivRight?.also { it.setImageResource(R.drawable.png_plus_000000_24dp) }
        // Request code 103; the new form shows up through the reload in onResume.
        ivRight?.setOnClickListener {
            AddSmartFormActivity.startForResult(this, 103)
        }
    }

    /**
     * Fetches the mini program uri for the form and opens it through WXEntryActivity; a null uri
     * does nothing, and errors go to the shared handler.
     */
    fun launchSmartFormMiniProgram(smartFormId: Int) {
        addDisposable(crmApi.getSmartFormMiniProgram(smartFormId).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { smartFormLaunchMiniProgram: SmartFormLaunchMiniProgram ->
                    smartFormLaunchMiniProgram.uri?.let { WXEntryActivity.launchDefaultMiniProgram(this, it) }
                },
                { e ->
                    RequestUiUtils.handleRequestError(e, refreshLayout, progressRoot)
                }
            ))
    }

    override fun onRefresh() {
        // Pull-to-refresh uses the same full reload as onResume.
        getDataFromNet()
    }

    override fun getDataFromLastContext() {

    }

    override fun layoutId(): Int {
        return R.layout.activity_base_refresh_with_statusbar_ivleft_ivright
    }

    override fun initData() {

    }

    override fun onResume() {
        super.onResume()
        // Reloads each time the screen is shown again, which covers returning from the add, edit,
        // QR code and web screens.
        getDataFromNet()
    }

    /**
     * Sends the new status and patches one row from the returned detail rather than reloading the
     * list.
     */
    private fun updateStatusSmartForm(smartFormId: Int, statusStr: String, adapterPostion: Int) {
        showLoadingLayout(progressRoot, R.id.progress_circular)
        addDisposable(crmApi.updateStatusSmartForm(PostPack.updateStatusSmartForm(smartFormId, statusStr))
            .subscribeOn(
                Schedulers.io()
            )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ smartFormDetail: SmartFormDetail ->
                if (adapterPostion in 0 until list.size && list[adapterPostion]?.smart_form?.id == smartFormDetail.smart_form?.id) {
                    list[adapterPostion]?.smart_form = smartFormDetail.smart_form
                    list[adapterPostion]?.menu = smartFormDetail.menu
                    adapter.refreshNotifyItemChanged(adapterPostion)
                } else {
                    adapter.notifyDataSetChanged()
                }
            }, { e: Throwable ->
                RequestUiUtils.handleRequestError(e, null, progressRoot)
            }, {
                RequestUiUtils.stopRefreshing(null, progressRoot)
            }))
    }
}
