/*
 * Lets the user pick salesmen from the organisation's list and returns the picks to the caller.
 * The caller's ids come in through the intent and are copied into salesmanIds. Every resume
 * reloads the list from the server and marks the salesmen whose ids are in salesmanIds. Item
 * clicks toggle a salesman and keep salesmanIds and selMap in step. The confirm button returns the
 * selMap values as a Parcels-wrapped result.
 */
package com.telrera.manban.ui.me.activity.manage_activity

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.telrera.manban.R
import com.telrera.manban.api.OrgApi
import com.telrera.manban.api.bean.user.Salesman
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ext.utils.decoration.DividerDecorationFactory
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.base.BaseRecyclerRefreshFragActivity
import com.telrera.manban.ui.me.adapter.SalesmanSelectAdapter
import io.github.dalbeno.libprogresslayout.showLoadingLayout
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import org.parceler.Parcels

open class SalesmanSelectActivity : BaseRecyclerRefreshFragActivity<Salesman>() {


    protected val orgApi by lazy { retrofit.create(OrgApi::class.java) }

    //选中的
    protected val salesmanIds = ArrayList<Int>()

    // 选中的map, 要记住选中顺序
    protected val selMap = mutableMapOf<Int, Salesman>()


    companion object {
        fun startForResult(activity: Activity, salesmanIds: ArrayList<Int>, requestCode: Int){
            val intent = Intent(activity, SalesmanSelectActivity::class.java)
            // Stored as an Integer ArrayList, so getDataFromLastContext reaches its second branch.
            intent.putIntegerArrayListExtra("salesman_Ids", salesmanIds)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    override fun layoutId(): Int = R.layout.activity_base_refresh_with_statusbar_ivleft_tvright_no_title_divider

    /**
     * ==================让init按照任意顺序执行================================
     */

    override fun initDefCallOrder() {

        initStatusBar()
        getDataFromLastContext()
        initTitleGroup()
        initRecyclerView()
        initOtherView()

        // initData is empty here, so no data loads at this point; the first load starts from
        // onResume.
        initData()
        progressRoot.showLoadingLayout(R.id.fl_title_group)
    }

    override fun initStatusBar() {
        statusBarPlaceholder?.let {
            StatusBarUtils.setupStatusBar(this, StatusBarStyle.LIGHT, it, R.color.colorffffff, R.color.color2D000000)
        }
    }


    override fun initTitleGroup() {
        super.initTitleGroup()
        tvTitle?.text = "选择跟进人"
        tvRight?.text = "确定"
        tvRight?.setOnClickListener {
            // Only salesmen currently in selMap are returned; an empty selection still finishes
            // with RESULT_OK and an empty list.
            post(selMap.values.toMutableList())
        }
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        recyclerView?.addItemDecoration(
                DividerDecorationFactory.createDivider(this, layoutManager.orientation, R.drawable.divider_hor_h05dp_e5e5e5_l20dp_r20dp_ffffff)
        )


        adapter.addHeaderView(DeviceUtils.createMatchWidthView(this, resources.getDimensionPixelSize(R.dimen.macro_header_space_dp), R.color.transparent))
        adapter.addHeaderView(addSalesmanHeader)
        adapter.addFooterView(DeviceUtils.createMatchWidthView(this, resources.getDimensionPixelSize(R.dimen.macro_footer_space_dp), R.color.transparent))

    }

    /**
     * 注意注意～ 所有重载的 init*, 在 onCreate 中, 执行顺序最后一个
     */
    override fun initData() {
    }


    override fun adapter(): BaseQuickAdapter<*, *> {
        val adapter = SalesmanSelectAdapter(list)
        val emptyView = DeviceUtils.inflateView(this, R.layout.layout_tip_empty_magnifier)
        emptyView.findViewById<TextView>(R.id.tv_empty_tip).text = "机构暂无课程顾问，请先到”管理机构“中添加课程顾问"
        adapter.setEmptyView(emptyView)
        // Suppresses the empty tip while the first request is in flight; getDataFromNet turns it
        // on only when the loaded list is empty.
        adapter.isUseEmpty(false)
        adapter.setOnItemClickListener { adapter, view, position ->
            if (position < 0 || position >= list.size) return@setOnItemClickListener
            list[position]?.apply {
                // 选中, 记录到 map 中
                val is_selected = !(isSelected ?: false)
                isSelected = is_selected
                id?.toInt()?.let {
                    if (isSelected == true) {
                        selMap[it] = list[position]
                        salesmanIds.add(it)
                    }else {
                        val removedItem = selMap.remove(it)
                        // Clears the position recorded at load time so a deselected salesman
                        // carries no stale index.
                        removedItem?.index = null
                        // Removes the first matching id; the id is dropped from salesmanIds and
                        // the item is redrawn either way.
                        salesmanIds.remove(it)
                    }
                }
                adapter.refreshNotifyItemChanged(position)
            }
        }


        return adapter
    }


    /** ==================重载各种函数================================  */

    /**
     * 🍒 获取来自上一个提供的请求参数
     */
    protected override fun getDataFromLastContext() {
        // Cleared first so repeated calls do not add the same ids twice.
        salesmanIds.clear()
        // The int-array extra is tried first; when it is absent the elvis falls through to the
        // Integer list that startForResult puts.
        intent.getIntArrayExtra("salesman_Ids")?.also {
            salesmanIds.addAll(it.toMutableList())
        } ?: intent.getIntegerArrayListExtra("salesman_Ids")?.also {
            // startForResult 传入的是 Integer 列表
            salesmanIds.addAll(it)
        }
    }

    /**
     * 获取需要的数据
     */
    override fun getDataFromNet() {
        // request to fill out the data
        addDisposable(orgApi.getOrgSalesmanList(orgId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    list.clear()
                    // selMap is rebuilt from salesmanIds on each load, so after a reload its order
                    // follows the server's list order rather than click order.
                    selMap.clear()
                    it.salesmanList?.apply {
                        forEach { salesman ->
                            salesman.id?.toInt()?.apply {
                                if (salesmanIds.contains(this)) {
                                    salesman.isSelected = true
                                    // Read before the add below, so this is the salesman's own
                                    // position, for example 2 for the third entry.
                                    salesman.index = list.size
                                    selMap[this] = salesman
                                }
                            }
                            list.add(salesman)
                        }
                    }
                    // Shows the empty tip only when the server returned no salesmen.
                    adapter.isUseEmpty(list.isEmpty())
                    adapter.notifyDataSetChanged()
                }, {
                    // The error path stops the refresh UI through handleRequestError; the
                    // completion callback stops it on success.
                    RequestUiUtils.handleRequestError(it, refreshLayout, progressRoot)
                }, {
                    RequestUiUtils.stopRefreshing(refreshLayout, progressRoot)
                }))
    }

    override fun onRefresh() = getDataFromNet()

    override fun onResume() {
        super.onResume()
        // Reloads on every return to the screen, including coming back from AddSalesmanActivity,
        // so a newly added salesman appears and is marked.
        getDataFromNet()
    }

    open fun post(salesmanList : List<Salesman>) {
        val intent = Intent()
        intent.putExtra("salesmans", Parcels.wrap(salesmanList))
        setResult(Activity.RESULT_OK, intent)
        finish()
    }


    private val addSalesmanHeader by lazy {
        DeviceUtils.inflateStyledTextView(this, R.layout.layout_plus_view2, R.id.tv_plus, "添加课程顾问",50,R.color.colorffffff,R.color.color0D73FC, null).apply {
            setOnClickListener {
                // Request code 137 must match the branch in onActivityResult.
                AddSalesmanActivity.startForResult(this@SalesmanSelectActivity, 137)
            }
        }
    }


    /**
     * 新增的课程顾问返回后记为选中
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK){
             when(requestCode){
                 137 -> {
                    // The added salesman only has its id recorded here; it shows as selected after
                    // the onResume reload, which runs after this callback.
                    val salesman = Parcels.unwrap<Salesman>(data?.getParcelableExtra("salesman"))
                     salesman?.id?.toInt()?.let {
                         salesmanIds.add(it)
                     }
                }
            }
        }
    }

}
