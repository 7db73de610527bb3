/*
 * Shows one salesman's details and lets the user change their lead rights or delete them. Data
 * flows from userApi.salesmanDetail into the header, name, phone and lead switch on every resume
 * and refresh. The lead switch sends a rights update through orgApi and then shows the state the
 * server returns. Deleting goes from the bottom menu to a confirm menu to delSalesman(null). If
 * the server asks for a target user, transferOut fills the shared transfer lists and shows a
 * picker, and the chosen entry's id goes back into delSalesman.
 */
package com.telrera.manban.ui.me.activity.user_detail

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.View
import com.telrera.manban.progress.RequestUiUtils
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.telrera.manban.R
import com.telrera.manban.api.OrgApi
import com.telrera.manban.api.UserApi
import com.telrera.manban.api.bean.DelSalesmanNeedMoreInfo
import com.telrera.manban.api.bean.base.Org
import com.telrera.manban.api.bean.user.Salesman
import com.telrera.manban.api.body.PostPack
import com.telrera.manban.ext.utils.image.ImageLoader2
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ext.utils.ToastUtils2
import com.telrera.manban.ui.common.base.BaseSwipeRefreshFragActivity
import com.telrera.manban.ui.common.dialog.bottom_menu_dialog.BottomMenuDialogX
import com.telrera.manban.ui.common.view.CommonSwitchItem
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import io.github.dalbeno.libprogresslayout.isLoadingVisible
import io.github.dalbeno.libprogresslayout.showLoadingLayout
import kotlinx.android.synthetic.main.activity_salesman_detail.*

@SuppressLint("AutoDispose")
class SalesmanDetailActivity : BaseSwipeRefreshFragActivity() {

    companion object {
        /**
         * The "salesman_Id" key must match the one read in getDataFromLastContext, or the screen
         * falls back to -1.
         */
        fun start(context: Context, salesmanId: Int) {
            val intent = Intent(context, SalesmanDetailActivity::class.java)
            intent.putExtra("salesman_Id", salesmanId)
            context.startActivity(intent)
        }
    }


    // Both APIs are built lazily from the inherited retrofit instance on first use.
    private val userApi by lazy { retrofit.create(UserApi::class.java) }
    private val orgApi by lazy { retrofit.create(OrgApi::class.java) }

    // Stays -1 if the intent carries no id, and requests are then sent with -1.
    private var salesmanId = -1
    private val confirmDialog by lazy {
        // The first delete attempt passes no target user, so the server decides whether a transfer
        // target is needed.
        BottomMenuDialogX.newInstance(arrayListOf("确认删除")) {
            delSalesman(null)
        }
    }
    private val bottomMenuDialog by lazy {
        BottomMenuDialogX.newInstance(arrayListOf("删除课程顾问")) {
            // The isAdded check keeps quick repeated taps from showing the same dialog fragment
            // twice.
            if (!confirmDialog.isAdded) {
                confirmDialog.show(supportFragmentManager, "确认删除")
            }
        }
    }
    // These two lists are parallel: index i of the name list labels the salesman at index i.
    // transferOut clears and refills them together.
    private var transferSalesmanList: MutableList<Salesman> = arrayListOf()
    private var transferSalesmanNameList: MutableList<String> = arrayListOf()
    // Picks the salesman who takes over the leads before deleting
    private val selTransferSalesmanView by lazy {
        // options1 is the index chosen from transferSalesmanNameList, and the same index picks the
        // salesman whose id is passed on.
        OptionsPickerBuilder(this) { options1, _, _, _ ->
            delSalesman(transferSalesmanList[options1].id)
        }.build<String>()
    }


    override fun layoutId(): Int {
        return R.layout.activity_salesman_detail
    }

    override fun getDataFromLastContext() {
        salesmanId = intent.getIntExtra("salesman_Id", -1)
    }

    override fun initStatusBar() {
        statusBarPlaceholder?.let {
            StatusBarUtils.setStatusBar(
                this,
                StatusBarStyle.LIGHT,
                it,
                R.color.colorffffff,
                R.color.color2D000000
            )
        }
    }

    // salesmanId is read before views are set up. The loading layout stays until a request's
    // completion or error handler clears it, and the first fetch is made by onResume.
    override fun initDefCallOrder() {
        initStatusBar()
        getDataFromLastContext()
        initTitleView()
        initOtherView()
        initData()

        showLoadingLayout(progressRoot,R.id.view_title_divider)
    }

    override fun initTitleView() {
        super.initTitleView()
        tvTitle?.text = "课程顾问详情"
        ivRight?.setImageResource(R.drawable.ic_three_point_more_000000_22dp)
        ivRight?.setOnClickListener {
            // Blocks the delete menu while the screen is loading or a request is still pending.
            if (isLoadingVisible(progressRoot)) {
                ToastUtils2.show("请加载完成后再试", this)
                return@setOnClickListener
            }
            if (!bottomMenuDialog.isAdded) {
                bottomMenuDialog.show(supportFragmentManager, "顾问详情菜单")
            }
        }
    }

    override fun initOtherView() {
        csiIsSalesmanLead.disableSwitchBtnClick(CommonSwitchItem.DoSomething {
            // The requested state is the inverse of what the switch shows now. The switch itself
            // is only updated from the server's response.
            val isCheck = !csiIsSalesmanLead.isChecked
            salesmanUpdateLeadRights(isCheck)
        })
    }

    override fun initData() {

    }

    override fun getDataFromNet() {
        addDisposable(userApi
                .salesmanDetail(salesmanId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // If the response has no salesman, no view changes, but the completion handler
                    // still hides loading.
                    it.salesman?.let { salesman ->
                        if (salesman.avatar_uri.isNullOrEmpty()) {
                            ImageLoader2.loadResImageDefault(ivSalesmanHeader, R.drawable.ic_def_teacher_header)
                        } else {
                            ImageLoader2.loadPlainImage(ivSalesmanHeader, salesman.avatar_uri, 40)
                        }
                        tvSalesmanName.text = salesman.name
                        // The name row is hidden when the name is null or empty.
                        tvSalesmanName.visibility = if (salesman.name.isNullOrEmpty()) View.GONE else View.VISIBLE
                        tvSalesmanPhone.text = salesman.mobile
                        // A null roles list makes this false, so the switch shows unchecked.
                        csiIsSalesmanLead.setCheck(salesman.roles?.contains(Org.UserIdentity.SalesmanLead.key) == true)
                    }
                }, { RequestUiUtils.handleRequestError(it, refreshLayout, progressRoot) }, {  RequestUiUtils.stopRefreshing(refreshLayout, progressRoot)  })
        )
    }

    override fun onRefresh() {
        getDataFromNet()
    }

    override fun onResume() {
        super.onResume()
        // Refetches on every resume, including the first start, so the screen reflects changes
        // made on other screens.
        getDataFromNet()
    }

    private fun salesmanUpdateLeadRights(isAsLead: Boolean) {
        // Stops a second update from being sent while one is pending or the detail is still
        // loading.
        if(isLoadingVisible(progressRoot)) {
            ToastUtils2.show("加载中",this)
            return
        }
        // This shows the loading layout, which also blocks the menu and further toggles until the
        // request ends.
        showLoadingLayout(progressRoot,R.id.view_title_divider)

        addDisposable(orgApi
                .salesmanUpdateLeadRights(PostPack.salesmanUpdateLeadRights(salesmanId, isAsLead))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // A null as_lead is treated as not a lead.
                    csiIsSalesmanLead.setCheck((it.as_lead == true))
                }, { RequestUiUtils.handleRequestError(it, refreshLayout, progressRoot)}, {RequestUiUtils.stopRefreshing(refreshLayout, progressRoot)                })
        )
    }

    // Builds the list of salesmen who can take over the leads, ordered with leads first. It then
    // opens the picker, or shows a toast if nobody qualifies.
    private fun transferOut() {
        addDisposable(orgApi
                .getOrgSalesmanList(orgId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    transferSalesmanList.clear()
                    transferSalesmanNameList.clear()
                    val supervisorList = arrayListOf<Salesman>()
                    val supervisorNameList = arrayListOf<String>()
                    val otherList = arrayListOf<Salesman>()
                    val otherNameList = arrayListOf<String>()
                    it.salesmanList?.forEach { salesman ->
                        if (salesman.id == null || salesman.id != salesmanId) {
                            // The label falls back from name to mobile to an empty string.
                            val name = salesman.name ?: salesman.mobile ?: ""
                            // Someone with both roles is counted only as a lead. Anyone with
                            // neither role is left out entirely.
                            if (salesman.roles?.contains(Org.UserIdentity.SalesmanLead.key) == true) {
                                supervisorList.add(salesman)
                                supervisorNameList.add(name)
                            } else if (salesman.roles?.contains(Org.UserIdentity.Salesman.key) == true) {
                                otherList.add(salesman)
                                otherNameList.add(name)
                            }
                        }
                    }
                    // For example, a response [A (salesman), B (lead), self (lead)] yields the
                    // names [B, A].
                    transferSalesmanList.addAll(supervisorList)
                    transferSalesmanNameList.addAll(supervisorNameList)
                    transferSalesmanList.addAll(otherList)
                    transferSalesmanNameList.addAll(otherNameList)
                    // With no candidates, the delete stops here and the salesman stays.
                    if (transferSalesmanList.isNullOrEmpty()) {
                        ToastUtils2.show("暂无可以转线索的课程顾问", this)
                    } else {
                        selTransferSalesmanView.setPicker(transferSalesmanNameList, null, null)
                        selTransferSalesmanView.show()
                    }
                }, { RequestUiUtils.handleRequestError(it, refreshLayout, progressRoot)   }, {RequestUiUtils.stopRefreshing(refreshLayout, progressRoot) })
        )
    }

    // This is called first with null and then with the picked user's id if the server asks for
    // one. Unlike the other requests, there is no completion handler, so only errors touch the
    // loading and refresh state.
    private fun delSalesman(toUserId: Int?) {
        addDisposable(orgApi
                .delSalesman(PostPack.delSalesman(salesmanId, toUserId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // When the server needs a target user, the candidate picker opens. Any other
                    // reply means the delete went through, and the screen closes.
                    if (it.need_more_info == DelSalesmanNeedMoreInfo.NeedMoreInfoValue.need_to_user_id.value) {
                        transferOut()
                    } else {
                        finish()
                    }
                }, { RequestUiUtils.handleRequestError(it, refreshLayout, progressRoot)  })
        )
    }
}
