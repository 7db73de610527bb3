/*
 * Shows the details of one student order. The order id comes from the launching Intent, and the
 * order is fetched from StudentApi on every onResume and pull-to-refresh. Each successful fetch
 * rebuilds the recycler list (student, card items, sundries, amount summary) and resets the fixed
 * views around it: status tip, bottom buttons, refund and move-out rows, buyer, operator, payment,
 * group-buy and profit-sharing cards. The fetched StudentOrder is kept in stuOrder, which click
 * listeners, the top-right menu and onActivityResult read later, so they act on the last
 * successful response and do nothing useful while it is still null. After each fetch the note text
 * and first attachment url are written to MvpSpUtils under fixed keys, and onDestroy blanks both.
 */
package com.telrera.manban.ui.me.activity.report_card_order_detail

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Parcelable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.lxj.xpopup.XPopup
import com.telrera.manban.progress.handleRequestError
import com.telrera.manban.R
import com.telrera.manban.api.StudentApi
import com.telrera.manban.api.bean.base.GoodsInfo
import com.telrera.manban.api.bean.base.Org
import com.telrera.manban.api.bean.base.Student
import com.telrera.manban.api.body.student_order.GroupBuy
import com.telrera.manban.api.body.student_order.StudentOrder
import com.telrera.manban.ext.utils.DateUtils
import com.telrera.manban.ext.utils.DecimalFormatUtils
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.image.ImageLoader
import com.telrera.manban.ext.utils.image.ImageLoader2
import com.telrera.manban.ui.common.base.BaseRecyclerRefreshFragActivity
import com.telrera.manban.ui.common.dialog.bottom_menu_dialog.BottomMenuDialogX
import com.telrera.manban.ui.me.activity.QuotaCommissionFixActivity
import com.telrera.manban.ui.me.activity.SelPaymentWayActivityJustFinishSelf
import com.telrera.manban.ui.me.activity.SetAchievementActivity
import com.telrera.manban.ui.me.activity.SetAchievementActivityWithPost
import com.telrera.manban.ui.me.activity.print_bill.BillActivity
import com.telrera.manban.ui.me.activity.refund_record.MoveOutRecordActivity
import com.telrera.manban.ui.me.activity.refund_record.RefundRecordActivity
import com.telrera.manban.ui.me.activity.sel_class_by_stu.SelClassByStuActivity
import com.telrera.manban.ui.me.activity.student_info.StudentInfoActivity
import com.telrera.manban.ui.me.adapter.ReportCardOrderDetailAdapter
import com.telrera.manban.ui.me.adapter.ReportCardOrderDetailAdapter.Companion.layout_student
import com.telrera.manban.ui.me.adapter.ReportCardOrderDetailAdapter.Companion.layout_student_card
import com.telrera.manban.ui.me.adapter.ReportCardOrderDetailEntry
import com.telrera.manban.ui.me.adapter.ReportCardOrderDetailEntry.Companion.amount_summary
import com.telrera.manban.ui.me.adapter.ReportCardOrderDetailEntry.Companion.entryDivider05Line
import com.telrera.manban.ui.me.adapter.ReportCardOrderDetailEntry.Companion.entryDivider12Space
import com.telrera.manban.ui.me.adapter.ReportCardOrderDetailEntry.Companion.entryStudent
import com.telrera.manban.ui.me.adapter.ReportCardOrderDetailEntry.Companion.entryStudentCard
import com.telrera.manban.ui.me.adapter.ReportCardOrderDetailEntry.Companion.entrySundryItems
import com.telrera.manban.ui.util.MvpSpUtils
import com.telrera.manban.wxapi.WXEntryActivity

import com.telrera.manban.progress.stopRefreshing as finishRefresh

import io.github.dalbeno.libprogresslayout.showLoadingLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.math.BigDecimal
import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_report_many_card_order_detail.*

import org.parceler.Parcels

/**
 * The type argument ReportCardOrderDetailEntry is the element type of the inherited `list`, which
 * the adapter built in adapter() renders and getDataFromNet clears and refills on every response.
 */
class ReportCardOrderDetailActivity : BaseRecyclerRefreshFragActivity<ReportCardOrderDetailEntry>() {

    /**
     * Set from the order's card_type category after each fetch; this class only writes it.
     */
    private var category: String? = null
    /**
     * Filled by initMiniProgramBmp from the first card item's goods, which only runs while a group
     * buy is in progress, so it stays null otherwise when passed to GroupByUsersDetailActivity.
     */
    private var goodsInfo: GoodsInfo? = null
    /**
     * The last order returned by getStudentOrderDetail; null until the first response arrives, and
     * replaced, not merged, on each refresh.
     */
    internal var stuOrder: StudentOrder? = null
    /**
     * Copied from the fetched order's student on every response; the student-row click and the
     * class-allocation path read it.
     */
    private var student: Student? = null
    /**
     * -1 means the Intent carried no "student_order_id"; the share and achievement actions check
     * for it before launching anything.
     */
    internal var studentOrderID = -1
    /**
     * Created from the inherited retrofit instance on first use, which is the first getDataFromNet
     * call.
     */
    private val stuApi: StudentApi by lazy { retrofit.create(StudentApi::class.java) }

    internal val itemOrgNoCurStu = "机构无此学员直接导入"
    internal val itemOrgContentCurStu = "关联机构已有学员"
    /**
     * Stays empty until initMiniProgramBmp copies the goods name in; it is passed as the share
     * title.
     */
    private var miniProgramTitle: String = ""
    internal val item_cancel_bind_alerdilog_tip = "当前订单为先支付后办理报名的订单，如果关联学员或购买明细错误，可以取消关联后重新关联。确定取消当前关联信息？"


    /**
     * Order matters: getDataFromLastContext must set studentOrderID before any view or listener
     * that reads it. The network fetch is not part of this sequence; it is started by onResume and
     * onRefresh.
     */
    override fun initDefCallOrder() {
        initStatusBar()
        getDataFromLastContext()
        initTitleGroup()
        initRecyclerView()
        initOtherView()
        initData()
    }

    override fun getDataFromLastContext() {
        // The key matches the one written by start() in the companion object; a missing extra
        // leaves the id at -1.
        studentOrderID = intent.getIntExtra("student_order_id", -1)
        // Puts progressRoot into its loading state. The completion and error callbacks of
        // getDataFromNet hand it to finishRefresh or handleRequestError.
        progressRoot.showLoadingLayout(R.id.ll_title_group)
    }

    override fun initStatusBar() {
        // The style is only applied when the placeholder view exists in the layout.
        statusBarPlaceholder?.let {
            StatusBarUtils.setStatusBar(this, StatusBarStyle.LIGHT, it, R.color.colorF7F7F7, R.color.color2D000000)
        }
    }

    override fun initTitleGroup() {
        // The base class sets up the title group first; only the right icon and its click
        // behaviour are replaced here.
        super.initTitleGroup()
        ivRight?.setImageResource(R.drawable.ic_three_point_more_000000_22dp)
        // The menu is built at click time from stuOrder.top_menu, so it follows the latest fetch.
        // Entries always appear in the fixed order CANCEL_BIND, LOG, REBATES, REFUND, CANCEL,
        // whatever order the server sends. The `== true` checks treat a null order or menu as "not
        // offered".
        ivRight?.setOnClickListener {
            val optionList = ArrayList<String>()
            if (stuOrder?.top_menu?.contains(StudentOrder.TopMenuEnum.CANCEL_BIND.key) == true) {
                optionList.add(StudentOrder.TopMenuEnum.CANCEL_BIND.value)
            }
            if (stuOrder?.top_menu?.contains(StudentOrder.TopMenuEnum.LOG.key) == true) {
                optionList.add(StudentOrder.TopMenuEnum.LOG.value)
            }
            if (stuOrder?.top_menu?.contains(StudentOrder.TopMenuEnum.REBATES.key) == true) {
                optionList.add(StudentOrder.TopMenuEnum.REBATES.value)
            }
            if (stuOrder?.top_menu?.contains(StudentOrder.TopMenuEnum.REFUND.key) == true) {
                optionList.add(StudentOrder.TopMenuEnum.REFUND.value)
            }
            if (stuOrder?.top_menu?.contains(StudentOrder.TopMenuEnum.CANCEL.key) == true) {
                optionList.add(StudentOrder.TopMenuEnum.CANCEL.value)
            }
            // With no matching keys, for example before the first response, no dialog is shown at
            // all.
            if (optionList.isNotEmpty()) {
                // Each read of bottomMenuDialogX builds a new dialog with its own listener, so
                // every tap shows a fresh instance.
                val rightBottomDialog = bottomMenuDialogX
                rightBottomDialog.setArguments(optionList)
                rightBottomDialog.show(supportFragmentManager, "右上角菜单选项")
            }
        }
    }

    override fun initOtherView() {
        super.initOtherView()
        // The share image is a capture of llMiniProgramGoodsInfo taken at click time. Its goods
        // picture, price and title come from initMiniProgramBmp, so the capture shows whatever
        // that method last drew.
        tv_invite_group_booking.setOnClickListener {
            if (studentOrderID != -1) {
                val bitmap = DeviceUtils.captureView(llMiniProgramGoodsInfo)
                WXEntryActivity.shareMiniProgram(bitmap, studentOrderID, miniProgramTitle)
            }
        }
        // Opens the refund records for this order id, passing null as the second argument.
        ctiRefund.setOnClickListener {
            RefundRecordActivity.start(this, null, studentOrderID)
        }
        // Same pattern as the refund row, for move-out records.
        ctiMoveOut.setOnClickListener {
            MoveOutRecordActivity.start(this, null, studentOrderID)
        }
        // Only the first attachment's url is forwarded, and only when the list is non-empty and
        // its first element is non-null. The current note is taken from the row's displayed text
        // rather than from stuOrder.
        ctiNote.setOnClickListener {
            var attachment: String? = null
            stuOrder?.order?.attachments?.let {
                if (it.isNotEmpty()) {
                    it[0]?.let { first -> attachment = first.url }
                }
            }
            TextFormWithPicActivity.start(this, studentOrderID, "设置备注", "确定", "输入备注内容（仅机构内可见）", ctiNote.getRightText(), attachment)
        }
        // Calls userId2id on each owner in place before launching. This changes the objects held
        // by stuOrder, and those changed objects are what SetAchievementActivityWithPost receives.
        ctiAchievementAttribute.setOnClickListener {
            if (this.studentOrderID != -1) {
                val achievement = stuOrder?.order?.achievement
                achievement?.owner?.let {
                    it.forEach { ownerIt ->
                        ownerIt.userId2id()
                    }
                }
                SetAchievementActivityWithPost.start(this, stuOrder?.order?.achievement, this.studentOrderID)
            }
        }
        // A missing commission list becomes an empty one. The activity is started for result 105
        // only when the order amount formats to a non-null string.
        ctiCommissionAttribute.setOnClickListener {
            val commissions = stuOrder?.order?.commissions ?: ArrayList()
            stuOrder?.order?.amount?.toPriceFormatStrFromCent2Cent()?.let { amount ->
                QuotaCommissionFixActivity.startForResult(this, this.studentOrderID, commissions, amount, 105)
            }
        }
        // The collect-money button and the closing-payment button both go through collectMoney,
        // which uses request code 64.
        tvBtnCollectMoney.setOnClickListener {
            collectMoney()
        }
        tvBtnCompleteStuInfo.setOnClickListener {
        }
        tvBtnNeedStuAndOrder.setOnClickListener {
        }
        // Needs both the order's student_card and its student. It opens the class picker for
        // result 39, which is the same path tvContinueAssignment takes.
        tvBtnPlacement.setOnClickListener {
            stuOrder?.student_card?.let {
                stuOrder?.order?.student?.let { student ->
                    SelClassByStuActivity.startForResult(this, it, student, 39)
                }
            }
        }
        tvBtnClosingPayment.setOnClickListener {
            collectMoney()
        }
        tvContinueAssignment.setOnClickListener {
            stuOrder?.let {
                it.student_card?.let {
                    stuOrder?.order?.student?.let { student ->
                        SelClassByStuActivity.startForResult(this, it, student, 39)
                    }
                }
            }
        }
        tvPrintTicket.setOnClickListener {
            // The bill screen only receives the order id and does its own loading from it.
            BillActivity.start(this,studentOrderID)
        }
        // Passes the current stuOrder and goodsInfo, either of which may still be null.
        clBuyUsersHeaderGroup.setOnClickListener {
            GroupByUsersDetailActivity.start(this, stuOrder, studentOrderID, goodsInfo)
        }
    }

    override fun initData() {
    }

    /**
     * Runs the request on the io scheduler and delivers the result on the main thread, registering
     * the subscription with addDisposable. Errors go to handleRequestError and completion goes to
     * finishRefresh, both with the refresh layout and progressRoot.
     */
    @SuppressLint("SetTextI18n", "AutoDispose")
    override fun getDataFromNet() {
        addDisposable(stuApi.getStudentOrderDetail(studentOrderID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Only a non-null response changes any state; the views keep their previous
                    // contents otherwise.
                    if (it != null) {
                        this.stuOrder = it
                        student = it.order.student
                        // Clearing first stops repeated refreshes from duplicating rows. The four
                        // init calls that follow fix the row order: student, card items, sundries,
                        // amount summary.
                        list.clear()
                        initStudentItem(it)
                        initStudentCardItem(it)
                        initSundriesItem(it)
                        initOrderSummary(it)
                        // This runs before the button loop below, so BTN_NEED_STU_AND_ORDER_INFO
                        // can still force the unified panel visible after this method hides it.
                        initUnifiedStudentInfo(it)
                        // One notifyDataSetChanged covers all the entries added above.
                        adapter.notifyDataSetChanged()
                        // Maps the top_status key to its display value; an unrecognised key sets
                        // the text to null.
                        tvPayStatus.text = when (it.top_status) {
                            StudentOrder.TopStatus.NEED_ALLOCATION_.key -> {
                                StudentOrder.TopStatus.NEED_ALLOCATION_.`val`
                            }
                            StudentOrder.TopStatus.HIDE_.key -> {
                                StudentOrder.TopStatus.HIDE_.`val`
                            }
                            StudentOrder.TopStatus.APP_UNPAID_.key -> {
                                StudentOrder.TopStatus.APP_UNPAID_.`val`
                            }
                            StudentOrder.TopStatus.MINI_UNPAID_.key -> {
                                StudentOrder.TopStatus.MINI_UNPAID_.`val`
                            }
                            StudentOrder.TopStatus.CANCEL_.key -> {
                                StudentOrder.TopStatus.CANCEL_.`val`
                            }
                            StudentOrder.TopStatus.REFUND_.key -> {
                                StudentOrder.TopStatus.REFUND_.`val`
                            }
                            StudentOrder.TopStatus.IN_REFUND_.key -> {
                                StudentOrder.TopStatus.IN_REFUND_.`val`
                            }
                            StudentOrder.TopStatus.SUCCESS_.key -> {
                                StudentOrder.TopStatus.SUCCESS_.`val`
                            }
                            StudentOrder.TopStatus.IN_ARREAR_.key -> {
                                StudentOrder.TopStatus.IN_ARREAR_.`val`
                            }
                            StudentOrder.TopStatus.NEED_STU_INFO_.key -> {
                                StudentOrder.TopStatus.NEED_STU_INFO_.`val`
                            }
                            else -> {
                                null
                            }
                        }
                        // The HIDE_ key hides the label here, but the visibility is set again near
                        // the end of this handler from the org's finance_system flag.
                        tvPayStatus.visibility = if (StudentOrder.TopStatus.HIDE_.key == it.top_status) View.GONE else View.VISIBLE
                        // Stays empty for statuses with no tip, and an empty builder hides
                        // tvTipText below.
                        val sp = SpannableStringBuilder()
                        when (it.top_status) {
                            StudentOrder.TopStatus.NEED_ALLOCATION_.key,
                            StudentOrder.TopStatus.IN_ARREAR_.key -> {
                                // Amounts are in cents. For example, paid_amount 30000 and amount
                                // 100000 give remaining 70000, and the tip reads 300.00 paid and
                                // 700.00 outstanding, each formatted with two decimals after
                                // dividing by 100.
                                if (it.order.in_arrear) {
                                    it.order.paid_amount?.let { paid ->
                                        it.order.amount?.bigDecimal?.let { total ->
                                            val remaining = total.subtract(paid)
                                            sp.append("首款支付${DecimalFormatUtils.formatDecimalFixed(2, paid.divide(BigDecimal(100)))}元，剩余${DecimalFormatUtils.formatDecimalFixed(2, remaining.divide(BigDecimal(100)))}元待支付")
                                            // The whole sentence gets a single colour span.
                                            sp.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.color222222)), 0, sp.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                                        }
                                    }
                                }
                            }
                            StudentOrder.TopStatus.MINI_UNPAID_.key -> {
                                sp.append("等待家长/学员在小程序中支付")
                                sp.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.color222222)), 0, sp.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                            }
                            StudentOrder.TopStatus.APP_UNPAID_.key -> {
                                // The deadline is stored in seconds. The fixed text before
                                // ${deadline} is two characters long, so a 15-character deadline
                                // gives spans 0–2, 2–17 (highlight colour) and 17–end.
                                val deadline = DateUtils.formatSeconds(it.deadline, "MM月dd日 HH:mm:ss")
                                sp.append("请在${deadline}前完成收款，逾期自动取消")
                                sp.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.color222222)), 0, 2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                                sp.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorFA5741)), 2, deadline.length + 2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                                sp.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.color222222)), deadline.length + 2, sp.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                            }
                            // These statuses show no tip, so sp stays empty.
                            StudentOrder.TopStatus.CANCEL_.key,
                            StudentOrder.TopStatus.REFUND_.key,
                            StudentOrder.TopStatus.IN_REFUND_.key,
                            StudentOrder.TopStatus.HIDE_.key,
                            StudentOrder.TopStatus.SUCCESS_.key -> {
                            }
                            // The tip depends on which need-info button the server sent. Each
                            // matching button appends its sentence and recolours the whole
                            // builder.
                            StudentOrder.TopStatus.NEED_STU_INFO_.key -> {
                                it.buttons?.let { buttons ->
                                    buttons.forEach { button ->
                                        if (button == StudentOrder.ButtonKV.BTN_NEED_STU_INFO.key) {
                                            sp.append("当前报名未关联机构学员，请手动关联")
                                            sp.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.color222222)), 0, sp.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                                        } else if (button == StudentOrder.ButtonKV.BTN_NEED_STU_AND_ORDER_INFO.key) {
                                            sp.append("当前订单为先支付订单，未关联学员和报名信息")
                                            sp.setSpan(ForegroundColorSpan(ContextCompat.getColor(this, R.color.color222222)), 0, sp.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                                        }
                                    }
                                }
                            }
                        }
                        tvTipText.text = sp
                        tvTipText.visibility = if (sp.isEmpty()) View.GONE else View.VISIBLE
                        // ---------------底部按钮------
                        tvBtnPlacement.visibility = View.GONE
                        tvBtnClosingPayment.visibility = View.GONE
                        tvBtnCompleteStuInfo.visibility = View.GONE
                        tvBtnCollectMoney.visibility = View.GONE
                        tvBtnNeedStuAndOrder.visibility = View.GONE
                        recyclerView?.visibility = View.VISIBLE
                        it.buttons?.run {
                            forEach { btn ->
                                if (btn == StudentOrder.ButtonKV.BTN_NEED_ALLOCATION.key) {
                                    tvBtnPlacement.visibility = View.VISIBLE
                                } else if (btn == StudentOrder.ButtonKV.BTN_IN_ARREAR.key) {
                                    tvBtnClosingPayment.visibility = View.VISIBLE
                                } else if (btn == StudentOrder.ButtonKV.BTN_NEED_STU_INFO.key) {
                                    tvBtnCompleteStuInfo.visibility = View.VISIBLE
                                } else if (btn == StudentOrder.ButtonKV.BTN_NEED_STU_AND_ORDER_INFO.key) {
                                    tvBtnNeedStuAndOrder.visibility = View.VISIBLE
                                    // This button swaps the recycler out for the
                                    // unified-collection panel, overriding what
                                    // initUnifiedStudentInfo set earlier.
                                    ll_unified_collection_order_detail.visibility = View.VISIBLE
                                    recyclerView?.visibility = View.GONE
                                } else if (btn == StudentOrder.ButtonKV.BTN_TO_PAY.key) {
                                    tvBtnCollectMoney.visibility = View.VISIBLE
                                }
                            }
                        }
                        // Shown only when student_order_printable is exactly true; a null
                        // order_payments hides it.
                        tvPrintTicket.visibility = if (it.order_payments?.student_order_printable == true) View.VISIBLE else View.GONE

                        category = it.order?.card_type?.category
                        // The refund card is shown when either move-out or refund info exists.
                        ctiRefundCard.visibility = if (it.move_out_info == null && it.refund_info == null) View.GONE else View.VISIBLE
                        // The left text is the record count followed by the total, converted from
                        // cents by toPriceFormatStrFromCent2Yuan. Each part is appended only when
                        // its field is present.
                        ctiMoveOut.visibility = if (it.move_out_info == null) View.GONE else {
                            val moveOutText = StringBuilder()
                            it.move_out_info?.total_move_out_record_count?.let { count -> moveOutText.append(count).append("笔转出") }
                            it.move_out_info?.total_move_out_amount?.let { amount -> moveOutText.append("(共 ${amount.toPriceFormatStrFromCent2Yuan()} 元)") }
                            ctiMoveOut.setLeftText(moveOutText.toString())
                            View.VISIBLE
                        }
                        ctiRefund.visibility = if (it.refund_info == null) View.GONE else {
                            val refundText = StringBuilder()
                            it.refund_info?.total_refund_record_count?.let { count -> refundText.append(count).append("笔退款") }
                            it.refund_info?.total_refund_amount?.let { amount -> refundText.append("(共 ${amount.toPriceFormatStrFromCent2Yuan()} 元)") }
                            ctiRefund.setLeftText(refundText.toString())
                            View.VISIBLE
                        }
                        // The divider is visible whenever both rows have the same visibility,
                        // whether both are shown or both are gone.
                        ivDivider.visibility = if (ctiMoveOut.visibility == ctiRefund.visibility) View.VISIBLE else View.GONE
                        val bindStreamList = it.bind_streams
                        // The continue-assignment area appears only when the order has bind
                        // streams.
                        if (bindStreamList.isNullOrEmpty()) {
                            cflContinueAssignment.visibility = View.GONE
                        } else {
                            cflContinueAssignment.visibility = View.VISIBLE
                            val classNames = StringBuilder()
                            it.bind_streams?.forEach { bindStream ->
                                bindStream?.let { stream ->
                                    stream.current_class?.let { currentClass ->
                                        currentClass.name?.let { className ->
                                            classNames.append(className).append("、")
                                        }
                                    }
                                }
                            }
                            // Class names are joined with "、" and the trailing separator is
                            // dropped. For example, classes A and B give "A、B". No names gives
                            // null text, which hides llClassNames.
                            tbClassNames.text =    if (classNames.length > 0) classNames.substring(0, classNames.length - 1) else null
                            llClassNames.visibility = if (tbClassNames.text.isEmpty()) View.GONE else View.VISIBLE
                        }
                        // The buyer card is shown only when buyer_info exists. Its order-time row
                        // also hides when create_time is null.
                        val buyInfo = it.order?.buyer_info
                        if (buyInfo == null) {
                            cvOrderBuyInfo.visibility = View.GONE
                        } else {
                            cvOrderBuyInfo.visibility = View.VISIBLE
                            tvBuyUserName.text = buyInfo.mobile
                            val created = it.order?.create_time
                            if (created == null) {
                                llPlaceAnOrderTime.visibility = View.GONE
                            } else {
                                tvPlaceAnOrderTime.text = DateUtils.formatSeconds(created, "yyyy年MM月dd日 HH:mm:ss")
                                llPlaceAnOrderTime.visibility = View.VISIBLE
                            }
                            tvPerStuName.text = it.order?.student_info_json?.name
                            tvPerStuPhone.text = "${it.order?.student_info_json?.relation}/${it.order?.student_info_json?.mobile}"
                        }

                        // The current org's sales_statistics_type decides which attribution row
                        // can appear. Only a positive origin_amount shows it, and the other row is
                        // hidden. Any other type leaves both rows as they were.
                        val org = mSession.getCurOrg()
                        if (org?.sales_statistics_type == Org.SalesStatisticsTypeEnum.achievement.name) {
                            val amount = it.order?.origin_amount
                            if (amount == null) {
                                ctiAchievementAttribute.visibility = View.GONE
                            } else {
                                ctiAchievementAttribute.visibility = if (amount > BigDecimal.ZERO) View.VISIBLE else View.GONE
                            }
                            ctiCommissionAttribute.visibility = View.GONE
                        } else if (org?.sales_statistics_type == Org.SalesStatisticsTypeEnum.commission.name) {
                            val amount = it.order?.origin_amount
                            if (amount == null) {
                                ctiCommissionAttribute.visibility = View.GONE
                            } else {
                                ctiCommissionAttribute.visibility = if (amount > BigDecimal.ZERO) View.VISIBLE else View.GONE
                            }
                            ctiAchievementAttribute.visibility = View.GONE
                        }

                        // The picture icon appears only when the order has attachments; otherwise
                        // null is passed as the icon.
                        ctiNote.setIvMidIconSrc(it.order?.let {
                            if (!it.attachments.isNullOrEmpty()) R.drawable.png_picture_black_w19_h15 else null
                        })
                        // The hint is shown only when there is no note; with a note, the hint is
                        // cleared and the note text is shown.
                        if (it.order?.note.isNullOrEmpty()) {
                            ctiNote.setRightTextHint("可输入备注")
                        } else {
                            ctiNote.setRightTextHint(null)
                        }
                        ctiNote.setRightText(it.order?.note)

                        ctiNote.apply {
                            // Stores the note text exactly as the row now displays it.
                            MvpSpUtils.saveCommit("ReportCardOrderDetailTwo_note", getRightText())
                        }
                        // Stores the first attachment's url, or null when there are no attachments
                        // or no order.
                        stuOrder.let { it ->
                            MvpSpUtils.saveCommit("ReportCardOrderDetailTwo_attachment", it?.let { order ->
                                order.order?.attachments?.let { attachments ->
                                    if (attachments.isNotEmpty()) {
                                        order.order.attachments?.get(0)
                                    } else null
                                }?.url
                            })
                        }

                        ctiAchievementAttribute.run {
                            // The owner text comes from achievement.getOwner(); a missing
                            // achievement leaves the text null.
                            setRightText(it.order?.achievement?.getOwner())
                        }
                        ctiCommissionAttribute.run {
                            val commissions = it.order?.commissions
                            val commissionText = if (it.order == null || commissions == null) {
                                null
                            } else {
                                val commissionList = StringBuilder()
                                commissions.forEach { commission ->
                                    commissionList.append(commission.user?.nameStr)
                                    commission.amount?.let { amount -> commissionList.append(DecimalFormatUtils.formatDecimalFixed(2, amount.divide(BigDecimal(100))) + "元") }
                                    commissionList.append("、")
                                }
                                // The trailing "、" is dropped and the head count is appended.
                                // Example: two commissions of 10000 and 5000 cents give
                                // "A100.00元、B50.00元(2人)". An empty commissions list leaves commissionList
                                // empty, so the text becomes null.
                                if (commissionList.length > 0) "${commissionList.substring(0, commissionList.length - 1)}(${commissions.size}人)" else null
                            }
                            setRightText(commissionText)
                        }
                        // This replaces the HIDE_-based visibility set earlier. The final state
                        // depends only on whether the current org's func list contains
                        // finance_system.
                        tvPayStatus.visibility = if (mSession.getCurOrg()?.func?.contains(Org.Func.finance_system.key) == true) View.VISIBLE else View.GONE
                        // The operator card shows op_user's name and the order's create time
                        // formatted from seconds.
                        if (it.op_user == null) {
                            cvOptCard.visibility = View.GONE
                        } else {
                            cvOptCard.visibility = View.VISIBLE
                            tvOptUser.text = it.op_user.name
                            it.order?.let {
                                it.create_time?.let {
                                    tvOptTime.text = DateUtils.formatSeconds(it, "yyyy年MM月dd日 HH:mm:ss")
                                }
                            }
                        }

                        // The card is hidden when order_payments or its payments are missing or
                        // empty. Only the first two payments are shown; any further entries are
                        // not displayed.
                        if (it.order_payments == null || it.order_payments.payments == null) {
                            cvPayCard.visibility = View.GONE
                        } else {
                            if (it.order_payments.payments.isEmpty()) {
                                cvPayCard.visibility = View.GONE
                            } else {
                                val payments = it.order_payments.payments[0]
                                // Any payment whose way contains "self" hides its way row; the
                                // other rows still show.
                                if (payments.way.contains("self")) {
                                    llPayWay1.visibility = View.GONE
                                } else {
                                    llPayWay1.visibility = View.VISIBLE
                                }
                                tvPayWay.text = payments.method
                                tvPayAccount.text = payments.account_desc
                                // Cents become yuan with two decimals, for example 12345 →
                                // "123.45元". A null amount leaves the text null.
                                tvPayNum.text = payments.amount?.let { amount -> DecimalFormatUtils.formatDecimalFixed(2, amount.divide(BigDecimal(100))) + "元" }
                                tvPayTime.text = DateUtils.formatSeconds(payments.finish_time, "yyyy年MM月dd日 HH:mm:ss")
                                // The second block and its divider are shown only when there are
                                // at least two payments, and hidden again on refreshes with one.
                                if (it.order_payments.payments.size > 1) {
                                    val payment = it.order_payments.payments[1]
                                    tvPayWay2.text = payment.method
                                    tvPayAccount2.text = payment.account_desc
                                    tvPayNum2.text = payment.amount?.let { amount -> DecimalFormatUtils.formatDecimalFixed(2, amount.divide(BigDecimal(100))) + "元" }
                                    tvPayTime2.text = DateUtils.formatSeconds(payment.finish_time, "yyyy年MM月dd日 HH:mm:ss")
                                    ivPaymentDivider.visibility = View.VISIBLE
                                    llPayWay2.visibility = View.VISIBLE
                                    llPayAccount2.visibility = View.VISIBLE
                                    llPayNum2.visibility = View.VISIBLE
                                    llPayTime2.visibility = View.VISIBLE
                                    if (payment.way.contains("self")) {
                                        llPayWay2.visibility = View.GONE
                                    } else {
                                        llPayWay2.visibility = View.VISIBLE
                                    }
                                } else {
                                    ivPaymentDivider.visibility = View.GONE
                                    llPayWay2.visibility = View.GONE
                                    llPayAccount2.visibility = View.GONE
                                    llPayNum2.visibility = View.GONE
                                    llPayTime2.visibility = View.GONE
                                }
                                cvPayCard.visibility = View.VISIBLE
                            }
                        }
                        // The content becomes visible only after a successful response.
                        refresh_layout.visibility = View.VISIBLE
                        // This runs last because initMiniProgramBmp reads stuOrder, which was
                        // assigned at the start of this handler.
                        initOrderGroupByInfo(it)
                    }
                }, {
                    // Hands the failure to handleRequestError, which gets the refresh layout and
                    // progressRoot.
                    handleRequestError(it, refreshLayout, progressRoot)
                }, {
                    // The completion callback stops the refresh indicator and settles progressRoot
                    // through finishRefresh.
                    finishRefresh(refreshLayout, progressRoot)
                }))
    }

    /**
     * Builds the adapter over the shared `list`. Row clicks open the student profile; child clicks
     * on card rows handle allocation and achievement type.
     */
    override fun adapter(): BaseQuickAdapter<*, *> {
        val adapter = ReportCardOrderDetailAdapter(list)
        val listener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            val entry = list[position]
            // Only the student row, clicked on its root view, opens StudentInfoActivity with the
            // id of the student copied at fetch time.
            if (entry.getItemType() == layout_student) {
                if (view.id == R.id.view_item_root) {
                    StudentInfoActivity.start(this, student!!.id)
                }
            }
        }
        adapter.setOnItemClickListener(listener)
        adapter.setOnItemChildClickListener { adapter, view, position ->
            if (position < 0 || position >= list.size) return@setOnItemChildClickListener
            val entry = list[position]
            // Entries without createStudentCard, or whose type is not a student card, are ignored.
            val createStudentCard = entry.createStudentCard ?: return@setOnItemChildClickListener
            if (entry.getItemType() != layout_student_card) return@setOnItemChildClickListener
            when (view.id) {
                R.id.tvAdjustment -> {
                    // An already allocated card opens ClassAllocationActivity with its
                    // student_card_id. Otherwise, if can_allocation is true and a student is
                    // known, the class picker opens for result 39. Any other combination does
                    // nothing.
                    if (createStudentCard.already_allocation == true) {
                        createStudentCard.item?.student_card_id?.let { stuCardID ->
                            ClassAllocationActivity.start(this, stuCardID.toInt())
                        }
                    } else if (createStudentCard.can_allocation == true) {
                        student?.let { s ->
                            createStudentCard.student_card?.let { f ->
                                SelClassByStuActivity.startForResult(this, f, s, 39)
                            }
                        }
                    }
                }
                R.id.tvAchievementType -> {
                    // Uses the item id converted to Int. A null id shows no popup.
                    createStudentCard.item?.id?.toInt()?.let { update_achievement_type_v2(view, it) }
                }
            }
        }
        return adapter
    }

    /**
     * Only RESULT_OK with request 136 gets handling here; other codes just reach super. The list
     * is still refreshed afterwards, because onResume refetches the order when the activity
     * returns to the foreground.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                136 -> {
                    stuOrder?.order?.let { order ->
                        val student = Parcels.unwrap<Student>(data?.getParcelableExtra<Parcelable>("student"))
                        if (student != null) {
                            // Relation is confirmed against the first card item: its card_type_id,
                            // its item and the order id are passed to ConfirmRelatedActivity for
                            // result 134.
                            stuOrder?.card_items?.get(0)?.item?.card_type_id?.let { cardTypeId ->
                                stuOrder?.order?.id?.let { orderId ->
                                    stuOrder?.card_items?.get(0)?.item?.let { item ->
                                        ConfirmRelatedActivity.startForResult(this, order, item, student, cardTypeId.toInt(), orderId, 134)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Fills the group-buy header and the profit-sharing card. Each is only made visible when its
     * data exists and is never hidden here on later refreshes.
     */
    private fun initOrderGroupByInfo(it: StudentOrder) {
        if (it.group_buy_users != null) {
            clBuyUsersHeaderGroup.visibility = View.VISIBLE
            // An unknown or null status falls back to the in-progress description.
            tv_group_by_status.text = when (it.group_buy?.status) {
                GroupBuy.Status.INPROGRESS.key -> {
                    GroupBuy.Status.INPROGRESS.desc
                }
                GroupBuy.Status.FAILED.key -> {
                    GroupBuy.Status.FAILED.desc
                }
                GroupBuy.Status.SUCCEEDED.key -> {
                    GroupBuy.Status.SUCCEEDED.desc
                }
                else -> {
                    GroupBuy.Status.INPROGRESS.desc
                }
            }
            // 处于进行中的状态需要获取一张图片用于邀请朋友拼团
            if (it.group_buy?.status == GroupBuy.Status.INPROGRESS.key) {
                // Only an in-progress group buy fills the share card, and only then is the invite
                // button visible.
                initMiniProgramBmp()
            }
            tv_invite_group_booking.visibility = if (it.group_buy?.status == GroupBuy.Status.INPROGRESS.key) View.VISIBLE else View.GONE

            // ivBuyUsersHeader_6 is shown only when there are more than five buyers.
            ivBuyUsersHeader_6.visibility = if (it.group_buy_users.size > 5) View.VISIBLE else View.GONE
            // The first five children of flBuyUsersHeaderGroup are used as avatar slots. With
            // three buyers, slots 0–2 show avatars, slots 3–4 are gone and ivBuyUsersHeader_6
            // stays gone.
            for (i in 0..4) {
                (flBuyUsersHeaderGroup.getChildAt(i) as AppCompatImageView).let { imgView ->
                    imgView.visibility = if (i < it.group_buy_users.size) View.VISIBLE else View.GONE
                    if (i >= it.group_buy_users.size) return@let
                    // A buyer without a user or avatar_uri gets the default student image.
                    it.group_buy_users[i]?.user?.avatar_uri?.let { avatar ->
                        ImageLoader2.loadSizedImage(imgView, avatar, 40)
                    } ?: ImageLoader2.loadResImage(imgView, R.drawable.png_def_stu)
                }
            }
        }

        // The card shows the store user's avatar (or the default), the user's name and the
        // commission converted from cents, for example 2500 → "25.00".
        if (it.profit_sharing != null) {
            cl_profit_sharing.visibility = View.VISIBLE
            it.profit_sharing.store_user?.let { storeUser ->
                iv_profit_sharing.visibility = View.VISIBLE
                storeUser.avatar_uri?.let { avatar -> ImageLoader2.loadSizedImage(iv_profit_sharing, avatar, 40) }
                        ?: ImageLoader2.loadResImage(iv_profit_sharing, R.drawable.png_def_stu)
                val tvContent = StringBuilder()
                storeUser.name?.let { name -> tvContent.append(" $name") }
                it.profit_sharing.amount?.let { profit -> tvContent.append("\t佣金￥${DecimalFormatUtils.formatDecimalFixed(2, profit.bigDecimal.divide(BigDecimal(100)))}") }
                tv_profit_sharing_desc.visibility = View.VISIBLE
                tv_profit_sharing_desc.text = tvContent.toString()
            }
        }
    }

    /**
     * Attaches a list popup without a shadow to the tapped view, offering the four
     * SetAchievementType values.
     */
    private fun update_achievement_type_v2(v: View, stuCardID: Int) {
        XPopup.Builder(this)
                .hasShadowBg(false)
                .atView(v)
                .asAttachList(arrayOf(SetAchievementActivity.SetAchievementType.NewReg.value,
                        SetAchievementActivity.SetAchievementType.ReReg.value,
                        SetAchievementActivity.SetAchievementType.ExtendCourse.value,
                        SetAchievementActivity.SetAchievementType.ExperienceCourse.value),
                        IntArray(0)) { _, _ -> }
                .show()
    }

    /**
     * A getter, not a stored field, so each read returns a new BottomMenuDialogX. Only the CANCEL
     * menu label triggers any action.
     */
    private val bottomMenuDialogX: BottomMenuDialogX
        get() {
            val bottomMenuDialogX = BottomMenuDialogX()
            bottomMenuDialogX.setOnMenuCheckedListener { _, menu, _ ->
                if (menu == StudentOrder.TopMenuEnum.CANCEL.value) {
                    cancelReg()
                }
            }
            return bottomMenuDialogX
        }

    /**
     * A null total_can_refund_amount does nothing. Zero or below opens a plain confirmation
     * dialog; a positive amount opens StuOrderCancelActivity for this order.
     */
    private fun cancelReg() {
        stuOrder?.order?.total_can_refund_amount?.let {
            if (it <= BigDecimal.ZERO) {
                cancelRegWithoutReason()
            } else {
                cancelRegWithReason()
            }
        }
    }

    /**
     * The dialog is only built when an order has been loaded.
     */
    private fun cancelRegWithoutReason() {
        stuOrder?.let {
            AlertDialog.Builder(this)
                    .setMessage("取消此报名订单?")
                    .setPositiveButton(getString(R.string.ok)) { _, _ -> }
                    .setNegativeButton(getString(R.string.cancel), null)
                    .create().show()
        }
    }

    private fun cancelRegWithReason() {
        StuOrderCancelActivity.start(this, studentOrderID)
    }

    /**
     * Starts payment-way selection for the loaded order's id with request code 64; nothing happens
     * before the first fetch.
     */
    private fun collectMoney() {
        stuOrder?.order?.let { SelPaymentWayActivityJustFinishSelf.startForResult(this, it.id, 64) }
    }

    /**
     * Pull-to-refresh repeats the same fetch as onResume.
     */
    override fun onRefresh() {
        getDataFromNet()
    }

    /**
     * Overwrites both preference keys written after each fetch with empty strings.
     */
    override fun onDestroy() {
        super.onDestroy()
        MvpSpUtils.saveCommit("ReportCardOrderDetailTwo_note", "")
        MvpSpUtils.saveCommit("ReportCardOrderDetailTwo_attachment", "")
    }

    override fun layoutId(): Int {
        return R.layout.activity_report_many_card_order_detail
    }

    /**
     * Fetching on every resume means returning from any screen launched here, for result or not,
     * reloads the order.
     */
    override fun onResume() {
        super.onResume()
        getDataFromNet()
    }

    /**
     * Adds a 12-space divider and the student entry, or nothing when the order has no student.
     */
    private fun initStudentItem(order: StudentOrder) {
        order.order?.student?.let {
            list.add(entryDivider12Space())
            list.add(entryStudent(it))
        }
    }

    /**
     * The amount summary entry is added only when the response has an order.
     */
    private fun initOrderSummary(it: StudentOrder) {
        it.order?.let { order -> list.add(amount_summary(order)) }
    }

    /**
     * Each card entry carries isFirst/isLast flags, with a 0.5 line divider between neighbours.
     * Three items give (true,false), line, (false,false), line, (false,true); a single item gives
     * (true,true) with no line.
     */
    private fun initStudentCardItem(it: StudentOrder) {
        if (it.card_items.isNullOrEmpty()) {
            return
        }
        list.add(entryDivider12Space())
        it.card_items.forEachIndexed { index, cardItem ->
            if (index == 0) {
                if (index == it.card_items.size - 1) {
                    // 只有一个
                    list.add(entryStudentCard(true, true, cardItem, cardItem.bind_streams, it.top_status, it.order))
                } else {
                    list.add(entryStudentCard(true, false, cardItem, cardItem.bind_streams, it.top_status, it.order))
                    list.add(entryDivider05Line())
                }
            } else {
                if (index == it.card_items.size - 1) {
                    list.add(entryStudentCard(false, true, cardItem, cardItem.bind_streams, it.top_status, it.order))
                } else {
                    list.add(entryStudentCard(false, false, cardItem, cardItem.bind_streams, it.top_status, it.order))
                    list.add(entryDivider05Line())
                }
            }
        }
    }

    /**
     * The sundries block is one entry holding the whole list, preceded by a spacer.
     */
    private fun initSundriesItem(it: StudentOrder) {
        it.sundry_items?.let { sundryItems ->
            list.add(entryDivider12Space())
            list.add(entrySundryItems(sundryItems, it.order))
        }
    }

    /**
     * Fills the share card from the first card item's goods: the first head image at 90×70 dp, the
     * lowest spec price, and the name as miniProgramTitle. The first group-buy user's avatar is
     * also loaded.
     */
    private fun initMiniProgramBmp() {
        stuOrder?.card_items?.let {
            stuOrder?.card_items?.get(0)?.item?.goods?.let { goods ->
                goodsInfo = goods
            }
            stuOrder?.card_items?.get(0)?.item?.goods?.head_attachment?.let { attachments ->
                ImageLoader2.loadImageSizedDp(iv_goods_logo, attachments[0].url, 90, 70, 2)
            }

            stuOrder?.card_items?.get(0)?.item?.goods?.specs?.let { specs ->
                if (specs.size > 1) {
                    // Sorts the specs list in place by price, so specs[0] is the cheapest. For
                    // example, prices 199 and 99 become 99, 199 and show "99.00". This reorders
                    // the list held by stuOrder.
                    specs.sortBy { spec -> spec.price }
                }
                tv_goods_price.text = DecimalFormatUtils.formatDecimalFixed(2, specs[0].price)
            }

            stuOrder?.card_items?.get(0)?.item?.goods?.name?.let { name ->
                miniProgramTitle = name
            }
        }
        stuOrder?.group_buy_users?.let {
            it[0].user?.let { user ->
                ImageLoader2.loadImageSimple(iv_sharer_avatar, user.avatar_uri)
            }
        }
    }

    /**
     * Each unified-collection row is shown only when its field is non-null, and hidden otherwise,
     * so a refresh that loses a field hides its row.
     */
    private fun initUnifiedStudentInfo(it: StudentOrder) {
        val codeInfo = it.order.unified_collection_code_info_json
        codeInfo?.let {
            ll_unified_collection_order_detail.visibility = View.VISIBLE
        } ?: let {
            ll_unified_collection_order_detail.visibility = View.GONE
        }

        codeInfo?.amount?.let {
            cl_unified_amount.visibility = View.VISIBLE
            tv_unified_amount_content.text = "¥" + it.toPriceFormatStrFromCent2Yuan(true)
        } ?: let {
            cl_unified_amount.visibility = View.GONE
        }

        codeInfo?.description?.let {
            cl_unified_desc.visibility = View.VISIBLE
            tv_unified_desc_content.text = it
        } ?: let {
            cl_unified_desc.visibility = View.GONE
        }

        // The time row uses the order's create_time, not a field of the collection code info.
        it.order?.create_time?.let {
            cl_unified_time.visibility = View.VISIBLE
            tv_unified_time_cotent.text = DateUtils.formatSeconds(it, "yyyy年MM月dd日 HH:mm:ss")
        } ?: let {
            cl_unified_time.visibility = View.GONE
        }

        codeInfo?.student_name?.let {
            cl_unified_name.visibility = View.VISIBLE
            tv_unified_name_cotent.text = it
        } ?: let {
            cl_unified_name.visibility = View.GONE
        }

        codeInfo?.student_mobile?.let {
            cl_unified_mobile.visibility = View.VISIBLE
            tv_unified_mobile_cotent.text = it
        } ?: let {
            cl_unified_mobile.visibility = View.GONE
        }

        codeInfo?.address?.let {
            cl_unified_address.visibility = View.VISIBLE
            tv_unified_address_cotent.text = it
        } ?: let {
            cl_unified_address.visibility = View.GONE
        }

    }

    companion object {
        /**
         * Passes the order id under the same key that getDataFromLastContext reads.
         */
        fun start(activity: Activity, student_order_id: Int) {
            val starter = Intent(activity, ReportCardOrderDetailActivity::class.java)
                    .putExtra("student_order_id", student_order_id)
            activity.startActivity(starter)
        }
    }
}
