/*
 * Lists the card types of child organizations, each group led by an org-name header section.
 * getDataFromNet only runs once extraOrgId is set, and update() takes that id from the fragment
 * arguments. It fetches on the io scheduler, then flattens each org into a header plus one section
 * per card type in list, and enables the empty view only when nothing results. The list reloads on
 * every resume and on pull-to-refresh. The bottom menu matches three labels and starts
 * OperateCardTypeActivity with a category string and the current org id.
 */
package com.telrera.manban.ui.me.activity.fragment

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.telrera.manban.R
import com.telrera.manban.api.CardApi
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.decoration.DividerDecorationFactory
import com.telrera.manban.ext.utils.image.CollectionUtils
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.base.BaseRecyclerRefreshV4Fragment
import com.telrera.manban.ui.common.dialog.bottom_menu_dialog.BottomMenuDialogX
import com.telrera.manban.ui.mclass.sectionEntries.SelectClassCardSection
import com.telrera.manban.ui.me.activity.CardTypeDetailActivity
import com.telrera.manban.ui.me.activity.OperateCardTypeActivity
import com.telrera.manban.ui.me.adapter.CardTypeSettingAdapter
import io.github.dalbeno.libprogresslayout.showLoading
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers

@SuppressLint("AutoDispose")
class ChildrenOrgFragment : BaseRecyclerRefreshV4Fragment<SelectClassCardSection>() {
    /**
     * Created from the inherited retrofit on first use, which is the first fetch.
     */
    private val cardApi by lazy { retrofit.create(CardApi::class.java) }
    /**
     * Null until update() runs; while null getDataFromNet does nothing and menu launches pass
     * null.
     */
    private var extraOrgId: Int? = null
    /**
     * The menu listener matches choices by text equality, so labels passed to showBottomMenuX must
     * equal these strings exactly.
     */
    private val itemCardTypeClassHour = "按课时收费"
    private val itemCardTypeDuration = "按时段收费"
    private val itemCardTypeFee = "开设储值卡"
    private val bottomMenuDialogX: BottomMenuDialogX by lazy {
        BottomMenuDialogX().apply {
            // Position and view are ignored; any text other than the three labels does nothing.
            // The labels map to "class_hour", "duration" and "fee".
            setOnMenuCheckedListener { position, text, clickView ->
                when (text) {
                        itemCardTypeClassHour ->
                            OperateCardTypeActivity.start(this@ChildrenOrgFragment.context, "class_hour", extraOrgId)
                        itemCardTypeDuration ->
                            OperateCardTypeActivity.start(this@ChildrenOrgFragment.context, "duration", extraOrgId)
                        itemCardTypeFee ->
                            OperateCardTypeActivity.start(this@ChildrenOrgFragment.context, "fee", extraOrgId)
                        else -> {
                        }
                    }
                }
        }
    }


    override fun adapter(): BaseQuickAdapter<*, *> = CardTypeSettingAdapter(list).apply {
        // The empty view is attached but switched off until a load decides whether list is empty,
        // so it does not flash before the first result.
        DeviceUtils.inflateView(context, R.layout.layout_tip_empty_magnifier).apply {
            findViewById<TextView>(R.id.tv_empty_tip).text = "暂无数据"
            setEmptyView(this)
        }
        isUseEmpty(false)
        setOnItemClickListener { adapter, view, position ->
            if (position in 0 until list.size) {
                list[position].t ?: return@setOnItemClickListener
                CardTypeDetailActivity.start(context, list[position].t!!.id ,list[position].t!!.category, extraOrgId)
            }
        }
    }

    /**
     * Inside run, this is the non-null org id passed to the request.
     */
    override fun getDataFromNet() {extraOrgId?.run {
        with(view?.findViewById<ViewGroup>(R.id.progress_root)) {
            showLoading(this)
        }
        addDisposable(cardApi.getChildOrgAllCardTypes(this)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { data ->
                    list.clear()
                    // A null org_name adds no header, and that org's card types are still added;
                    // null data leaves list empty.
                    data?.data?.forEach {
                        it.org_name?.run {
                            SelectClassCardSection(true, it.org_name!!)
                                .apply { list.add(this) }
                        }
                        if (!CollectionUtils.isEmpty(it.card_types)) {
                            it.card_types?.forEach { cardType ->
                                SelectClassCardSection(cardType).apply { list.add(this) }
                            }
                        }
                    }
                    this@ChildrenOrgFragment.adapter.notifyDataSetChanged()
                    // For example, a response with no orgs or only empty card_types enables the
                    // empty tip.
                    this@ChildrenOrgFragment.adapter.isUseEmpty(CollectionUtils.isEmpty(list))
                },
                {
                    RequestUiUtils.handleRequestError(it, refreshLayout, progressRoot)
                },
                {
                    // Stops both the refresh spinner and the loading state once the stream
                    // completes.
                    RequestUiUtils.stopRefreshing(refreshLayout, progressRoot)
                }
            ))
    }}

    override fun getDataFromLastContext() {

    }

    /**
     * Runs getDataFromLastContext, then initRecyclerView, then initOtherView, then initData, so
     * the recycler and adapter exist before the other views are set up.
     */
    override fun initDefCallOrder(view: View?) {
        getDataFromLastContext()
        initRecyclerView()
        initOtherView(view)
        initData()
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        recyclerView?.addItemDecoration(
            DividerDecorationFactory.createDivider(context,
                layoutManager.orientation, R.drawable.divider_hor_h05dp_e5e5e5_l20dp_r20dp_ffffff
            )
        )
        // An 80dp transparent footer leaves blank space after the last row.
        adapter.addFooterView(DeviceUtils.createMatchWidthViewDp(hostContext(), 80, R.color.transparent))
    }

    override fun initData() {

    }

    override fun layoutId(): Int {
        return R.layout.layout_card_type_setting_child_org
    }

    override fun onRefresh() {
        getDataFromNet()
    }

    /**
     * Reloading on every resume refreshes the list after returning from the detail or operate
     * activities.
     */
    override fun onResume() {
        super.onResume()
        getDataFromNet()
    }

    fun showBottomMenuX(list: ArrayList<String>) {
        // Arguments are set before show, and show is skipped if the dialog is already added, so it
        // is never added twice.
        bottomMenuDialogX.setArguments(list)
        if (!bottomMenuDialogX.isAdded) {
            bottomMenuDialogX.show(parentFragmentManager, "ChildrenOrgFragment.bottomMenuDialogX")
        }
    }

    // Takes the org id from the arguments, then clears them.
    fun update() {
        // When arguments exist but lack "org_id", getInt gives 0, so extraOrgId becomes 0. Only
        // null arguments set it to null and return. Because the arguments are cleared, a later
        // call also gives 0. update() does not fetch by itself.
        arguments?.getInt("org_id").apply {
            this@ChildrenOrgFragment.extraOrgId = this
        }?: return
        arguments?.clear()
    }







}
