/*
 * Shows the student cards that have expired and need renewal, loaded from CardApi with
 * pull-to-refresh and load-more paging. A refresh asks again from page 0 for enough items to cover
 * every page loaded so far, while load-more appends the next page. Both paths update the shared
 * paging fields curPN, curCPP and curTotalCount, where -1 in any of them means no first response
 * has arrived yet. Tapping an item records its position and opens a bottom menu that can send a
 * renewal reminder, start a renewal through a spec-selection popup, or open the student's details.
 * On each resume the last tapped card is fetched again and replaced in place, or the whole list is
 * reloaded if the server reports the card as gone.
 */
package com.telrera.manban.ui.student.activity.need_renew_card.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.lxj.xpopup.XPopup
import com.telrera.manban.R
import com.telrera.manban.api.CardApi
import com.telrera.manban.api.bean.StudentCard
import com.telrera.manban.api.bean.base.FormatBigDecimal
import com.telrera.manban.api.bean.base.Spec
import com.telrera.manban.api.body.student_order.CreateStudentCard
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.image.CollectionUtils
import com.telrera.manban.ext.utils.decoration.DividerDecorationFactory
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

@SuppressLint("AutoDispose")
class ExpireFragment : BaseRecyclerRefreshV4Fragment<StudentCard>() {

    /**
     * Built on first use from the base fragment's retrofit instance.
     */
    private val cardApi: CardApi by lazy {
        retrofit.create(CardApi::class.java)
    }

    /**
     * Inflated once and reused for the life of the fragment. initRecyclerView adds it as a header
     * and makes it open customer service; getDataFromNet fills its text from the server comment.
     */
    val header: TextView by lazy {
        DeviceUtils.inflateTextView(hostContext(), R.layout.layout_space_with_13sp_8b8b8b_vertical_12_text, R.id.tv_tip, null) as TextView
    }


    // 点击后显示底部menu
    private val bottomMenuDialogX: BottomMenuDialogX by lazy {
        // The dialog is built once, on the first tap, and reused for every later tap. By then the
        // menu title fields have been set by the constructor, so the listener can match the tapped
        // title against them by string equality.
        BottomMenuDialogX().apply {
            setOnMenuCheckedListener { position, menuTitle, familyStudent ->
                if (familyStudent is StudentCard) {
                    when (menuTitle) {
                        menuItemTipRenew -> {
                            //提醒续费
                            NotifyRenewActivity.start(this@ExpireFragment.context, familyStudent.id, familyStudent.student.name)
                        }
                        menuItemDoRenew -> {
                            //办理续费
                            //弹出续费规格选项
                            showSelSpecPopup(familyStudent)
                        }
                        menuItemStuInfo -> {
                            //跳转学员详情
                            RNActivity.startStudentDetailActivity(this@ExpireFragment.requireContext(), familyStudent.student.id)
                        }
                        menuItemDetail -> {
                            //查看详情
                        }

                    }
                }
            }

            // The entries are listed in this order, and the listener above matches these same
            // strings.
            setArguments(CollectionUtils.toArrayList(
                    menuItemTipRenew,
                    menuItemDoRenew,
                    menuItemStuInfo,
                    menuItemDetail
            ))
        }
    }


    /**
     * 创建学生卡的body
     *
     * @param spec     选择的规格.
     * @param category 选择的规格分类.
     * @return 创建卡片 body .
     */
    fun getCreateStudentCard(spec: Spec?, category: String?, canChangeDiscount: Boolean, showAddFree: Boolean): CreateStudentCard {
        // With a null spec, only the two flags are set. Otherwise the category decides which
        // quantity fields are filled: "class_hour" fills the lesson counts, "duration" fills the
        // day counts and "fee" fills yuan. Any other category, or null, leaves all of these unset.
        val studentCard = CreateStudentCard()
        studentCard.can_change_discount = canChangeDiscount
        studentCard.show_add_free = showAddFree

        if (spec != null) {
            studentCard.spec = spec
            studentCard.custom_spec = spec.is_custom

            spec.price?.let {
                // The price is given in yuan and stored in cents, using the FormatBigDecimal
                // helper.
                studentCard.origin_amount = FormatBigDecimal.createPriceFromYuan2Cent(it)
            }
            spec.free_ask_for_leave_count?.let {
                // toInt drops any fractional part of the count.
                studentCard.free_ask_for_leave_count = it.toInt()
            }

            if (category != null) {
                when (category) {
                    "class_hour" -> {
                        spec.class_hour?.run {
                            studentCard.lesson_count = FormatBigDecimal(this)
                        }

                        spec.free_count?.run {
                            studentCard.free_lesson_count = FormatBigDecimal(this)
                        }
                    }
                    "duration" -> {

                        //天数
                        studentCard.days = spec.days
                        spec.free_count?.run {
                            studentCard.free_days = this.toInt()
                        }
                    }
                    "fee" -> {
                        spec.yuan?.run {
                            studentCard.yuan = FormatBigDecimal((this))
                        }
                    }
                }

            }

            //有效期
            studentCard.aval_days = spec.expire_days
            studentCard.expire_days = spec.expire_days

            //生效日期 : 默认为次日
            val now = LocalDate.now(ZoneId.systemDefault()).plusDays(1)
            // The start date is tomorrow, in the device's time zone.
            studentCard.start_date = now.toString()

            studentCard.expire_days?.run {
                // The end date is inclusive of the start day. For example, expire_days 30 gives
                // start + 29 days, which covers 30 calendar days.
                studentCard.expire_date = now.plusDays((this.toInt() - 1).toLong()).toString()
            }
        }

        return studentCard
    }


    /* 底部menu选项 */
    private val menuItemTipRenew = "提醒续费"
    private val menuItemDoRenew = "办理续费"
    private val menuItemStuInfo = "学员信息"
    private val menuItemDetail = "查看详情"


    /**
     * Page index from the last response; -1 until the first response arrives, and reset to -1 when
     * the tapped card is reported gone.
     */
    private var curPN: Int = -1
    /**
     * Items per page, as reported by the server.
     */
    private var curCPP: Int = -1
    /**
     * Total number of items on the server; the list is complete once its size reaches this value.
     */
    private var curTotalCount: Int = -1

    private val footer: View by lazy {
        DeviceUtils.createMatchWidthView(context, resources.getDimensionPixelSize(R.dimen.macro_footer_space_dp), R.color.transparent)
    }


    override fun getDataFromNet() {
        // These locals shadow the fields, so the increment below only affects this request's size.
        // The first load asks for 10 items. Later loads ask for (curPN + 1) * curCPP items from
        // page 0; for example, curPN 1 and curCPP 10 request 20 items.
        var curPN = curPN
        var curCPP = curCPP
        var count = 10
        if (curPN != -1 && curCPP != -1 && curTotalCount != -1) {
            curPN++
            count = curPN * curCPP
        }

        // refresh from top .
        addDisposable(cardApi.getExpireNeedRenewCard(0, count).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ stus ->

                    //step 1. 解析数据
                    if (this.curPN == -1 || this.curCPP == -1 || this.curTotalCount == -1) {
                        // 1. 第 1 次请求 .
                        this.curPN = stus.pn
                        // On the first response, the server's paging values are stored as they
                        // are.
                        this.curCPP = stus.cpp
                        this.curTotalCount = stus.total_count
                    } else {
                        // 2. 刷新页面.
                        if (stus.total_count < count) {
                            // 2.1. 总数已少于将要加载的数量, 按总数重新计算 pn.
                            this.curPN = (stus.total_count / this.curCPP) - 1
                            // If the total has dropped below the requested count, the page index
                            // is recalculated from the total. For example, total 25 with cpp 10
                            // gives 25 / 10 - 1 = 1, and the remainder 5 raises it to 2. Otherwise
                            // the stored page index is kept.
                            if (stus.total_count % this.curCPP > 0) {
                                this.curPN += 1
                            }
                        }
                        this.curTotalCount = stus.total_count
                    }

                    //    顶部提示由接口提供
                    if (!TextUtils.isEmpty(stus.comment)) {
                        //显示顶部header
                        val text = "${stus.comment} 联系客服"
                        val styledComment = SpannableStringBuilder(text)
                        // The blue span covers the last 4 characters, which is the appended
                        // contact text without its leading space.
                        styledComment.setSpan(ForegroundColorSpan(resources.getColor(R.color.colorFF4285F4)),
                                text.length - 4, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        header.setText(styledComment)
                        // initRecyclerView has usually added the header already; the parent check
                        // stops it from being added twice.
                        if (header.parent == null) {
                            this.adapter.addHeaderView(header)
                        }
                    }


                    //step 2. 加载数据

                    list.clear()

                    // 加载学生卡
                    if (stus.expire_student_cards != null) {
                        // The list is cleared first, so a refresh replaces the old items rather
                        // than appending to them.
                        list.addAll(stus.expire_student_cards as List<StudentCard>)
                    }

                    // The empty view is switched on only when the response left the list empty;
                    // adapter() turns it off so it does not appear before the first load.
                    this.adapter.isUseEmpty(list.isEmpty())
                    adapter.notifyDataSetChanged()

                    // Once every item is loaded, load-more is switched off and the bottom spacer
                    // is added a single time.
                    if (list.size >= this.curTotalCount) {
                        setEnableLoadMore(adapter, false)
                        if (footer.parent == null) {
                            adapter.addFooterView(footer)
                        }
                    } else {
                        setEnableLoadMore(adapter, true)
                    }


                }, { e ->
                    // 异常处理.
                    adapter.loadMoreFail()

                    // On an error, the load-more state is marked as failed and the shared helper
                    // shows the error on the refresh layout and the progress root.
                    RequestUiUtils.handleRequestError(e, refreshLayout, progressRoot)
                }, {
                    // 完成加载.
                    adapter.loadMoreComplete()

                    // On completion, the refresh indicator and the progress state are stopped.
                    RequestUiUtils.stopRefreshing(refreshLayout, progressRoot)
                })
        )

    }

    private fun setEnableLoadMore(adapter: BaseQuickAdapter<*, *>, enable: Boolean) {
        // Disabling returns early, so no listener is installed. Each enabling call installs the
        // listener again.
        adapter.setEnableLoadMore(enable)
        if (!enable) {
            return
        }
        adapter.setOnLoadMoreListener({

            // When orgId is negative, nothing is requested, and load-more stays in its loading
            // state.
            if (orgId < 0) {
                // 机构信息为空 , 不进行尝试加载.
                return@setOnLoadMoreListener
            }

            // Requests the page after curPN. The response then overwrites all three paging fields
            // and its cards are appended to the list.
            addDisposable(cardApi.getExpireNeedRenewCard(curPN + 1, curCPP)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ stus ->

                        curPN = stus.pn
                        curCPP = stus.cpp
                        curTotalCount = stus.total_count

                        //step 2. 加载数据

                        // 继续加载学生卡
                        if (stus.expire_student_cards != null) {
                            list.addAll(stus.expire_student_cards as List<StudentCard>)
                        }

                        // Same completion test as on refresh: the list size has reached the server
                        // total.
                        if (list.size >= curTotalCount) {
                            adapter.loadMoreEnd(true)
                            if (footer.parent == null) {
                                adapter.addFooterView(footer)
                            }
                        } else {
                            val remain = curTotalCount - list.size

                        }

                        this.adapter.notifyDataSetChanged()

                    }, { e ->
                        // 异常处理.
                        adapter.loadMoreFail()

                        // The refresh layout and progress root are looked up by id in the current
                        // view, which may be null.
                        RequestUiUtils.handleRequestError(e, view?.findViewById<SwipeRefreshLayout>(R.id.refresh_layout), view?.findViewById<ViewGroup>(R.id.progress_root))

                    }, {
                        // 完成加载.
                        adapter.loadMoreComplete()
                    })
            )
        }, recyclerView)

    }

    /* 办理续费 */
    private fun showSelSpecPopup(card: StudentCard?) {
        // Nothing happens without a card or its card type. A missing student gives id -1 and an
        // empty name and avatar.
        if (card == null) return
        val cardType = card.card_type ?: return
        val studentId = card.student?.id ?: -1
        val studentName = card.student?.name ?: ""
        val avatarUrl = card.student?.avatar_uri ?: ""

        // The loading layout is shown before the spec request and cleared by the completion
        // handler below.
        showLoadingLayout(progressRoot, R.id.fl_title_group)
        // Both ids are sent as strings.
        addDisposable(cardApi.getCardTypeSpecs(cardType.id.toString(), card.id.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ specs ->
                    //显示规格选择弹窗
                    val popup = XPopup.Builder(context)
                            .isDestroyOnDismiss(true)
                            .isViewMode(true)
                            .asCustom(BottomSelSpecPopup(requireContext()))
                            .show() as BottomSelSpecPopup

                    // The callback is given the card, its student details, the card type and the
                    // fetched specs; a new popup is built each time because it is destroyed on
                    // dismiss.
                    popup.setItemOnClick(ExpireSelSpecCallback(this@ExpireFragment, card, studentName, avatarUrl, cardType, studentId, specs))
                    popup.setCheckedItems(specs?.specs)

                }, { e ->
                    // 异常处理.
                    RequestUiUtils.handleRequestError(e, refreshLayout, progressRoot)
                }, {
                    // 完成加载.
                    RequestUiUtils.stopRefreshing(refreshLayout, progressRoot)
                })
        )
    }


    // 记录最后点击的Item
    private var lastClickItemPosition = -1

    override fun adapter(): BaseQuickAdapter<*, *> {
        // The adapter is bound directly to the shared list, so every change to the list must be
        // followed by a notify call.
        val adapter = NeedRenewCardAdapter(list)
        val empty = DeviceUtils.inflateView(context, R.layout.layout_tip_empty_magnifier)
        empty.findViewById<TextView>(R.id.tv_empty_tip).text = "暂无数据"
        adapter.setEmptyView(empty)
        adapter.isUseEmpty(false)

        adapter.setOnItemClickListener { adapter, view, position ->
            if (position in 0 until list.size) {
                // Stored so that onResume can fetch this card again.
                lastClickItemPosition = position

                //展示底部menu
                showBottomMenuX(list[position])
            }
        }

        return adapter
    }

    override fun getDataFromLastContext() {
    }

    override fun initData() {
    }

    /**
     * The adapter and header must exist before getDataFromNet runs, so the recycler view is set up
     * first and the first network load comes last.
     */
    override fun initDefCallOrder(rootView: View?) {
        getDataFromLastContext()
        initRecyclerView()
        initOtherView(rootView)
        initData()
        getDataFromNet()
    }

    override fun initRecyclerView() {
        super.initRecyclerView()
        recyclerView?.addItemDecoration(DividerDecorationFactory.createDivider(context, layoutManager.orientation, R.drawable.divider_hor_h05dp_e5e5e5_l20dp_r20dp_ffffff))

        //顶部提示TextView
        header.setOnClickListener { WXEntryActivity.openCustomerService(null) }
        // The header is added straight away and stays empty until a response carries a comment.
        adapter.addHeaderView(header)

        //添加底部留白
        adapter.addFooterView(DeviceUtils.createMatchWidthViewDp(hostContext(), 50, R.color.transparent))
    }

    override fun onRefresh() {
        // A pull-to-refresh reloads, from page 0, every item loaded so far.
        getDataFromNet()
    }

    override fun layoutId(): Int {
        return R.layout.layout_need_renew_student_card
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, including the first; it does nothing while no item has been
        // tapped.
        getStudentCardInfoAccordingToStudentCardId()

    }

    private fun getStudentCardInfoAccordingToStudentCardId() {
        // Guards against the list having shrunk since the tap.
        if (lastClickItemPosition == -1 || lastClickItemPosition >= list.size) {
            return
        }
        val studentCard = list[lastClickItemPosition] ?: return
        addDisposable(cardApi.studentCardsToRenewInfoForList(studentCard.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ newInfo ->
                    if (newInfo == null) return@subscribe
                    // When the card is gone, the paging fields are reset to -1. getDataFromNet
                    // then takes the first-load path with 10 items, and the list scrolls back to
                    // the top.
                    if (newInfo.not_found_or_deleted == true) {
                        //如果学生卡找不到了，直接刷新数据
                        curCPP = -1
                        curPN = -1
                        this@ExpireFragment.curTotalCount = -1
                        getDataFromNet()
                        recyclerView?.scrollToPosition(0)
                    } else {
                        // The card is found again by id, because its position may have changed
                        // since the tap.
                        val index = list.indexOfFirst { it?.id == studentCard.id }
                        if (index < 0) return@subscribe
                        lastClickItemPosition = index
                        //缓存新数据
                        list[index] = newInfo
                        adapter.refreshNotifyItemChanged(index)
                    }
                }, { e ->
                    // 异常处理.
                    RequestUiUtils.handleRequestError(e, refreshLayout, progressRoot)
                }, {
                    RequestUiUtils.handleRequestError(null, refreshLayout, progressRoot)
                }))
    }

    /**
     * The progress root shows the loading state until the first request finishes.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (this.view?.findViewById<ViewGroup>(R.id.progress_root)).showLoading()
    }




    /* 点击后显示底部menu */
    fun showBottomMenuX(stuCard: StudentCard?) {
        // The isAdded check keeps the shared dialog from being shown twice on quick repeated taps.
        // The card is passed in before the dialog is shown.
        if (!bottomMenuDialogX.isAdded) {
            bottomMenuDialogX.setUpdateData(stuCard)
            bottomMenuDialogX.show(parentFragmentManager, "NeedRenewFragment.bottomMenuDialogX")
        }


    }


}
