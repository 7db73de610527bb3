/*
 * Lists student cards that are running low on lessons or validity, loading them page by page from
 * CardApi and letting the user act on each card through a bottom menu. curPN, curCPP and
 * curTotalCount are shared by the pull-to-refresh load and the load-more listener, and -1 in any
 * of them means no page has been loaded yet. Clicking a row stores its position, and onResume uses
 * that position to re-fetch only that card once the user returns from the screen the menu opened.
 * Renewal opens a spec popup whose selection is handled by RunOutSelSpecCallback, which is given
 * this fragment.
 */
package com.telrera.manban.ui.student.activity.need_renew_card.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lxj.xpopup.XPopup
import com.telrera.manban.R
import com.telrera.manban.api.CardApi
import com.telrera.manban.api.bean.StudentCard
import com.telrera.manban.api.bean.base.FormatBigDecimal
import com.telrera.manban.api.bean.base.Spec
import com.telrera.manban.api.body.student_order.CreateStudentCard
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.decoration.DividerDecorationFactory
import com.telrera.manban.ext.utils.image.CollectionUtils
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.base.BaseRecyclerRefreshV4Fragment
import com.telrera.manban.ui.common.dialog.bottom_menu_dialog.BottomMenuDialogX
import com.telrera.manban.ui.mclass.activity.NotifyRenewActivity
import com.telrera.manban.ui.me.activity.sel_card_type.BottomSelSpecPopup
import com.telrera.manban.ui.reactnative.activity.RNActivity
import com.telrera.manban.ui.student.adapter.NeedRenewCardAdapter
import com.telrera.manban.wxapi.WXEntryActivity
import io.github.dalbeno.libprogresslayout.showLoadingLayout
import io.github.dalbeno.libprogresslayout.showLoading
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import org.threeten.bp.LocalDate
import org.threeten.bp.ZoneId

/**
 * 课时、有效期不足的学员
 */
@SuppressLint("AutoDispose")
class RunOutFragment : BaseRecyclerRefreshV4Fragment<StudentCard>() {

    private val cardApi by lazy { retrofit.create(CardApi::class.java) }

    /**
     * Inflated on first use. It is added as a header in initRecyclerView, its text is set whenever
     * the list response carries a non-empty comment, and tapping it opens customer service.
     */
    val header by lazy {
        DeviceUtils.inflateTextView(getFragmentContext(), R.layout.layout_space_with_13sp_8b8b8b_vertical_12_text, R.id.tv_tip, null) as TextView
    }

    /**
     * Paging state taken from server responses: last loaded page, page size and total count. While
     * any of them is -1, getDataFromNet asks for a fixed 10 rows.
     */
    private var curPN: Int                              = -1
    private var curCPP: Int                             = -1
    private var curTotalCount: Int                      = -1


    /**
     * These labels are both the menu text passed to the dialog and the keys matched in
     * showBottomMenuX, so both uses must stay identical.
     */
    private val menuItemTipRenew    = "提醒续费"
    private val menuItemDoRenew     = "办理续费"
    private val menuItemStuInfo     = "学员信息"
    private val menuItemDetail      = "查看详情"

    override fun layoutId(): Int {
        return R.layout.layout_need_renew_student_card
    }

    /**
     * Transparent spacer that is appended only once every card is loaded. The parent checks before
     * adding it keep it from being attached twice.
     */
    private val footer by lazy {
        DeviceUtils.createMatchWidthView(context, resources.getDimensionPixelSize(R.dimen.macro_footer_space_dp), R.color.transparent)
    }

    /**
     * The recycler view and adapter must exist before getDataFromNet runs, because its callback
     * writes into list and notifies adapter.
     */
    override fun initDefCallOrder(view: View?) {
        //1.bundle获取与传递数据
        getDataFromLastContext()
        //2.init恢复数据
        initRecyclerView()
        initOtherView(view)
        initData()

        //3.最后获取最新数据
        getDataFromNet()

    }

    // 上次点击的item 来刷新它
    private var lastClickItemPosition        = -1

    override fun onResume() {
        super.onResume()

        // Re-fetches the last clicked card so that changes made in an activity opened from the
        // menu appear when the user comes back.
        getStudentCardInfoAccordingToStudentCardId()
    }

    private fun getStudentCardInfoAccordingToStudentCardId() {
        // The list may have been reloaded since the click, so the stored position is checked
        // against the current size.
        if (lastClickItemPosition != -1 && lastClickItemPosition < list.size) {
            val card = list[lastClickItemPosition] ?: return
            addDisposable(cardApi.studentCardsToRenewInfoForList(card.id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ studentCard ->
                if (studentCard == null) return@subscribe
                // A deleted card resets all paging state to -1, so the reload starts again from a
                // first request of 10 rows, and the list scrolls back to the top.
                if (studentCard.not_found_or_deleted == true) {
                    // 该卡已不存在，重新加载列表
                    curCPP = -1
                    curPN = -1
                    curTotalCount = -1
                    getDataFromNet()
                    recyclerView?.scrollToPosition(0)
                } else {
                    // The card is located again by id because its index may have moved. The stored
                    // position is updated so a later resume refreshes the same card.
                    val index = list.indexOfFirst { it?.id == card.id }
                    if (index < 0) return@subscribe
                    lastClickItemPosition = index
                    list[index] = studentCard
                    adapter.refreshNotifyItemChanged(index)
                }
            }, { e ->
                RequestUiUtils.handleRequestError(e, refreshLayout, progressRoot)
            }, {
                RequestUiUtils.handleRequestError(null, refreshLayout, progressRoot)
            }))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The loading state stays visible until a request callback stops it through
        // RequestUiUtils.
        getView()?.findViewById<ViewGroup>(R.id.progress_root).showLoading()
    }

    override fun getDataFromLastContext() {
    }

    override fun initData() {
    }

    /**
     * Adds a divider, the tip header and a 50dp transparent footer so the last row is not hidden
     * at the bottom.
     */
    override fun initRecyclerView() {
        super.initRecyclerView()

        //1.recyclerView的设置
        recyclerView?.addItemDecoration(DividerDecorationFactory.createDivider(context, layoutManager.orientation, R.drawable.divider_hor_h05dp_e5e5e5_l20dp_r20dp_ffffff))

        header.setOnClickListener { v ->
            WXEntryActivity.openCustomerService(null)
        }
        adapter.addHeaderView(header)

        adapter.addFooterView(DeviceUtils.createMatchWidthViewDp(getFragmentContext(), 50, R.color.transparent))
    }

    override fun onRefresh() {
        getDataFromNet()
    }

    /**
     * A refresh always starts at page 0 but asks for every row loaded so far. For example, with
     * curPN 2 and curCPP 10 it requests 30 rows, which keeps the user's scroll depth.
     */
    override fun getDataFromNet() {
        val loadCount = if (curPN == -1 || curCPP == -1 || curTotalCount == -1) {
            10
        } else {
            (curPN + 1) * curCPP
        }

        addDisposable(cardApi.getRemainNeedRenewCard(0, loadCount).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ stus ->


            if (curPN == -1 || curCPP == -1 || curTotalCount == -1) {
                curPN = stus.pn
                curCPP = stus.cpp
                curTotalCount = stus.total_count
            } else {
                val totalCount = stus.total_count
                if (totalCount < loadCount) {
                    // curPN becomes the index of the last page that holds any row. With a total of
                    // 25 and cpp of 10, 25/10-1 gives 1, and the remainder 5 raises it to 2. With
                    // a total of 20, it stays at 1.
                    curPN = (totalCount / curCPP) - 1
                    if (totalCount.rem(curCPP) > 0) {
                        curPN++
                    }
                }

                curTotalCount = stus.total_count
            }

            if (!TextUtils.isEmpty(stus.comment)) {
                // The suffix is a space plus four characters, so the span over the last four
                // characters colours only the customer-service text and not the space.
                val msg = "${stus.comment} 联系客服"
                val spannableStringBuilder = SpannableStringBuilder(msg)
                spannableStringBuilder.setSpan(ForegroundColorSpan(resources.getColor(R.color.colorFF4285F4)), msg.length - 4, msg.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                header.setText(spannableStringBuilder)
                if (header.parent == null) adapter.addHeaderView(header)
            }

            // The list is replaced rather than appended, since this request already covers all
            // loaded pages. The empty view is enabled only when the result is empty.
            list.clear()
            stus.student_cards?.let {
                list.addAll(it)
            }
            adapter.isUseEmpty(list.isEmpty())
            adapter.notifyDataSetChanged()

            // Once the list reaches the total, load-more is switched off and the footer is shown.
            // Otherwise the load-more listener is installed.
            if (list.size >= curTotalCount) {
                setEnableLoadMore(adapter, false)

                if (footer.parent == null)
                    adapter.addFooterView(footer)
            } else {
                setEnableLoadMore(adapter, true)
            }

        }, { e ->
            adapter.loadMoreFail()

            RequestUiUtils.handleRequestError(e, refreshLayout, progressRoot)
        }, {
            adapter.loadMoreComplete()

            RequestUiUtils.stopRefreshing(refreshLayout, progressRoot)
        }))
    }

    /**
     * The empty view is prepared here but kept off until getDataFromNet knows whether the list is
     * empty.
     */
    protected override fun adapter(): BaseQuickAdapter<*, *> {
        return NeedRenewCardAdapter(list).apply {
            val emptyView = DeviceUtils.inflateView(context, R.layout.layout_tip_empty_magnifier)
            val tvEmptyTip = emptyView.findViewById(R.id.tv_empty_tip) as TextView
            tvEmptyTip.text = "暂无数据"
            setEmptyView(emptyView)
            isUseEmpty(false)

            /**
             * 个人操作
             */
            setOnItemClickListener { _, _, position ->
                if (position < 0 || position >= list.size) return@setOnItemClickListener
                // Saved for getStudentCardInfoAccordingToStudentCardId in onResume.
                lastClickItemPosition = position

                val clickItem = list[position]

                showBottomMenuX(clickItem)
            }
        }
    }

    /**
     * The listener is registered only when enabling. Each trigger requests page curPN+1 with size
     * curCPP and appends the returned cards to list.
     */
    private fun setEnableLoadMore(adapter: BaseQuickAdapter<*, *>, enable: Boolean) {
        adapter.apply {
            setEnableLoadMore(enable)
            if (!enable) return
            setOnLoadMoreListener({
                // No request is made while orgId is negative.
                if (orgId < 0) return@setOnLoadMoreListener

                addDisposable(cardApi.getRemainNeedRenewCard(curPN + 1, curCPP).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ stus ->

                    curPN = stus.pn
                    // Each appended page overwrites the shared paging state, so the next refresh
                    // computes loadCount from the pages loaded so far.
                    curCPP = stus.cpp
                    curTotalCount = stus.total_count

                    stus.student_cards?.let {
                        list.addAll(it)
                    }
                    // When the total is reached, loadMoreEnd(true) ends paging and the footer is
                    // appended once.
                    if (list.size >= curTotalCount) {
                        adapter.loadMoreEnd(true)

                        if (footer.parent == null)
                            adapter.addFooterView(footer)
                    } else {
                        if (list.size < curTotalCount) {
                            // 现在没有超过总数
                        } else {

                        }
                    }

                    this@RunOutFragment.adapter.notifyDataSetChanged()

                }, { e ->
                    adapter.loadMoreFail()

                    // The refresh and progress views are looked up by id here instead of through
                    // the fields used elsewhere.
                    RequestUiUtils.handleRequestError(e, view?.findViewById(R.id.refresh_layout), view?.findViewById(R.id.progress_root))
                }, {
                    adapter.loadMoreComplete()

                }))
            }, recyclerView)
        }
    }

    /**
     * Builds a renewal order body from a chosen spec. The price is converted from yuan to cents,
     * and category decides which amount fields are filled. Unknown categories fill none of them,
     * and a null spec leaves only the two flags set.
     */
    fun getCreateStudentCard(spec: Spec?, category: String?, canChangeDiscount: Boolean, showAddFree: Boolean): CreateStudentCard {
        val createStudentCard = CreateStudentCard()
        createStudentCard.can_change_discount = canChangeDiscount
        createStudentCard.show_add_free = showAddFree
        if (spec != null) {
            createStudentCard.spec = spec
            createStudentCard.custom_spec = spec.is_custom
            spec.price?.let {
                createStudentCard.origin_amount = FormatBigDecimal.createPriceFromYuan2Cent(it)
            }
            spec.free_ask_for_leave_count?.let {
                createStudentCard.free_ask_for_leave_count = it
            }
            when (category) {
                "duration" -> {
                    createStudentCard.days = spec.days
                    spec.free_count?.let {
                        createStudentCard.free_days = it.toInt()
                    }
                }
                "class_hour" -> {
                    spec.class_hour?.let {
                        createStudentCard.lesson_count = FormatBigDecimal(it)
                    }
                    spec.free_count?.let {
                        createStudentCard.free_lesson_count = FormatBigDecimal(it)
                    }
                }
                "fee" -> {
                    spec.yuan?.let {
                        createStudentCard.yuan = FormatBigDecimal(it)
                    }
                }
            }
            createStudentCard.aval_days = spec.expire_days
            createStudentCard.expire_days = spec.expire_days
            // 开始日期为明天
            val startDate = LocalDate.now(ZoneId.systemDefault()).plusDays(1L)
            createStudentCard.start_date = startDate.toString()
            createStudentCard.expire_days?.let {
                createStudentCard.expire_date = startDate.plusDays((it - 1).toLong()).toString()
            }
        }
        return createStudentCard
    }

    /**
     * The dialog observes this fragment's lifecycle. The card given to setUpdateData comes back as
     * item in the listener, which dispatches on the chosen label.
     */
    fun showBottomMenuX(card: StudentCard?) {
        val bottomMenuDialogX = BottomMenuDialogX()
        lifecycle.addObserver(bottomMenuDialogX)
        bottomMenuDialogX.setOnMenuCheckedListener { index, menuItem, item ->
            when(item) {
                is StudentCard -> {
                    when (menuItem) {
                        menuItemTipRenew -> NotifyRenewActivity.start(context, item.id, item.student.name)
                        menuItemDoRenew -> showSelSpecPopup(item)
                        menuItemStuInfo -> RNActivity.startStudentDetailActivity(requireContext(), item.student.id)
                        menuItemDetail -> {

                        }
                    }
                }
                else -> {}
            }

        }
        bottomMenuDialogX.setArguments(CollectionUtils.toArrayList(menuItemTipRenew, menuItemDoRenew, menuItemStuInfo, menuItemDetail))
        // The dialog is shown only when it is not already added, and the tag is fixed.
        if (!bottomMenuDialogX.isAdded) {
            bottomMenuDialogX.setUpdateData(card)
            bottomMenuDialogX.show(parentFragmentManager, "NeedRenewFragment.bottomMenuDialogX")
        }
    }

    /**
     * Returns without any request when the card has no card_type. A missing student is replaced by
     * -1 and empty strings before building the callback.
     */
    private fun showSelSpecPopup(card: StudentCard?) {
        val type = card?.card_type ?: return

        val studentId = card.student?.id ?: -1
        val studentName = card.student?.name ?: ""
        val studentAvatarUri = card.student?.avatar_uri ?: ""

        // The loading overlay stays visible until the specs request errors or completes.
        progressRoot.showLoadingLayout(R.id.loading_root_layout)
        addDisposable(cardApi.getCardTypeSpecs(type.id.toString(), card.id.toString())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ specs ->
            val builder = XPopup.Builder(context)
                    .isDestroyOnDismiss(true)
                    .isViewMode(true)

            // The popup is created in view mode and destroyed on dismiss, so a new instance is
            // built for each renewal.
            val popup = builder.asCustom(BottomSelSpecPopup(requireContext())).show() as BottomSelSpecPopup
            popup.setItemOnClick(RunOutSelSpecCallback(this, card, studentName, studentAvatarUri, type, studentId, specs))
            popup.setCheckedItems(specs?.specs)

        }, { e ->
            RequestUiUtils.handleRequestError(e, refreshLayout, progressRoot)
        }, {
            // Stops the loading overlay once the specs request completes.
            RequestUiUtils.stopRefreshing(refreshLayout, progressRoot)
        }))
    }
}
