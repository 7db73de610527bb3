/*
 * Shows one organization's card types in a refreshable list and offers a button for creating a new
 * card type. update() takes the organization id from the fragment arguments, and getDataFromNet
 * uses that id on every resume and pull-to-refresh. Each load replaces the list and stores the
 * supported categories and whether a stored-value card may be added. The button reads that stored
 * state: it either opens the create screen directly or shows a bottom menu of allowed categories.
 * Nothing loads until update() has set the id, and the button does nothing until a response has
 * arrived.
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
import com.telrera.manban.ext.utils.ToastUtils3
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
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

@SuppressLint("AutoDispose")
class CurrentOrgFragment : BaseRecyclerRefreshV4Fragment<SelectClassCardSection>() {

    private val cardApi: CardApi by lazy { retrofit.create(CardApi::class.java) }

    /**
     * Stays null until a successful response sets it; the create button ignores taps while it is
     * null.
     */
    private var support_card_categories: HashSet<String>? = null

    /**
     * These labels are both menu text and lookup keys. The menu listener compares the clicked item
     * with them to choose the category string, so labels and comparisons must match exactly.
     */
    private val itemCardTypeClassHour = "按课时收费"
    private val itemCardTypeDuration = "按时段收费"
    private val itemCardTypeFee = "开设储值卡"

    /**
     * Changes only when a response carries a non-null can_add_fee_card, so a response missing that
     * field keeps the previous value.
     */
    private var canAddFeeCard = false
    private var extraOrgId: Int? = null


    private val bottomMenuDialogX: BottomMenuDialogX by lazy {
        BottomMenuDialogX().apply {
            // Position and id are ignored; the category is chosen by comparing the item label, so
            // menu order does not matter.
            setOnMenuCheckedListener { position, item, id ->
                when {
                    item == itemCardTypeClassHour -> {
                        OperateCardTypeActivity.start(this@CurrentOrgFragment.context, "class_hour", extraOrgId)
                    }
                    item == itemCardTypeDuration -> {
                        OperateCardTypeActivity.start(this@CurrentOrgFragment.context, "duration", extraOrgId)
                    }
                    item == itemCardTypeFee -> {
                        OperateCardTypeActivity.start(this@CurrentOrgFragment.context, "fee", extraOrgId)
                    }

                }

            }
        }
    }

    override fun layoutId(): Int = R.layout.layout_card_type_setting_current_org

    override fun adapter(): BaseQuickAdapter<*, *> {
        val cardTypeSettingAdapter = CardTypeSettingAdapter(list)

        cardTypeSettingAdapter.setEmptyView(DeviceUtils.inflateView(context, R.layout.layout_tip_empty_magnifier).apply {
            findViewById<TextView>(R.id.tv_empty_tip).text = "暂无数据"
        })
        // The empty tip stays hidden until a load completes, and getDataFromNet turns it on only
        // when the list is empty.
        cardTypeSettingAdapter.isUseEmpty(false)


        cardTypeSettingAdapter.setOnItemClickListener { adapter, view, position ->
            if (position in 0 until list.size) {
                val cardType = list[position].t ?: return@setOnItemClickListener
                CardTypeDetailActivity.start(context, cardType.id, cardType.category, extraOrgId)
            }

        }


        return cardTypeSettingAdapter

    }

    /**
     * getDataFromLastContext and initData are empty here, so the first load comes from onResume
     * rather than from this sequence.
     */
    override fun initDefCallOrder(view: View?) {
        getDataFromLastContext()
        initRecyclerView()
        initOtherView(view)
        initData()
    }


    override fun initRecyclerView() {
        super.initRecyclerView()
        recyclerView?.addItemDecoration(DividerDecorationFactory.create(context, layoutManager.orientation, R.drawable.divider_hor_h05dp_e5e5e5_l20dp_r20dp_ffffff))

        // Adds 80dp of transparent space below the last row.
        adapter.addFooterView(DeviceUtils.createMatchWidthViewDp(requireContext(), 80, R.color.transparent))

    }

    override fun initData() {


    }

    override fun initOtherView(view: View?) {
        super.initOtherView(view)
        this.view?.findViewById<TextView>(R.id.tv_btn)!!.setOnClickListener {
            if (support_card_categories == null) return@setOnClickListener
            // With exactly one supported category, the create screen opens at once. A lone "fee"
            // category shows a toast instead when canAddFeeCard is false.
            if (support_card_categories!!.size == 1) {
                when {
                    support_card_categories!!.contains("class_hour") -> {
                        OperateCardTypeActivity.start(context, "class_hour", extraOrgId)
                    }
                    support_card_categories!!.contains("duration") -> {
                        OperateCardTypeActivity.start(context, "duration", extraOrgId)
                    }
                    support_card_categories!!.contains("fee") -> {
                        if (canAddFeeCard) OperateCardTypeActivity.start(context, "fee", extraOrgId)
                        else ToastUtils3.showToast("已存在储值卡")
                    }
                }
            } else if (support_card_categories!!.size > 1) {
                val tempList = ArrayList<String>()
                if (support_card_categories!!.contains("class_hour")) tempList.add(itemCardTypeClassHour)
                if (support_card_categories!!.contains("duration")) tempList.add(itemCardTypeDuration)
                // For example, categories {class_hour, fee} with canAddFeeCard false give a menu
                // holding only the class-hour label.
                if (support_card_categories!!.contains("fee") && canAddFeeCard) tempList.add(itemCardTypeFee)

                // Categories outside the three known keys add no label, so the menu may end up
                // with nothing to show.
                if (tempList.size > 0) {
                    showBottomMenuX(tempList)
                }
            }


        }


    }


    override fun onRefresh() {
        getDataFromNet()
    }

    override fun onResume() {
        super.onResume()
        getDataFromNet()
    }


    /**
     * 上下文获取数据
     */
    override fun getDataFromLastContext() {

    }


    fun showBottomMenuX(list: ArrayList<String>) {
        // The menu items are replaced on every tap. The isAdded check stops a second show of the
        // same dialog instance while it is already attached.
        bottomMenuDialogX.setArguments(list)
        if (!bottomMenuDialogX.isAdded)
            bottomMenuDialogX.show(parentFragmentManager, "NeedRenewFragment.bottomMenuDialogX")
    }

    override fun getDataFromNet() {

        // Without an id from update() no request is made and no loading view appears.
        if (extraOrgId == null) return
        showLoading(view?.findViewById<ViewGroup>(R.id.progress_root))
        addDisposable(
                cardApi
                        .getAllCardTypes2(extraOrgId!!)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                {
                                    // The list is cleared before the null check, so a null
                                    // response leaves the list empty.
                                    list.clear()
                                    if (it != null) {
                                        support_card_categories = it.support_card_categories
                                        it.can_add_fee_card?.let {
                                            canAddFeeCard = it
                                        }



                                        it.card_types?.forEach {
                                            list.add(SelectClassCardSection(it))
                                        }
                                    }
                                    adapter.notifyDataSetChanged()
                                    // Refreshes the rows and shows the empty tip only when no card
                                    // types came back.
                                    adapter.isUseEmpty(CollectionUtils.isEmpty(list))
                                },
                                {
                                    // Both the error path and completion hand the refresh layout
                                    // and progress root to RequestUiUtils to end the loading
                                    // state.
                                    RequestUiUtils.handleRequestError(it, refreshLayout, progressRoot)
                                },
                                {
                                    RequestUiUtils.stopRefreshing(refreshLayout, progressRoot)
                                }
                        )
        )
    }


    fun update() {
        // The arguments are cleared after reading, so the id passed in is taken once and later
        // calls find no org_id key.
        extraOrgId = arguments?.getInt("org_id")
        if (extraOrgId == null) return
        arguments?.clear()

    }
}
