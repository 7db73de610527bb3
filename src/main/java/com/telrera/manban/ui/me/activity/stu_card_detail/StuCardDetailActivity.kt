/*
 * Shows one student's course card. getDataFromNet first loads the bind-card-before-class flag for
 * orgId and then the card detail. The detail response fills the header views, the bottom button
 * bar, the more-menu keys and the adapter's list of rows. The card id comes from the
 * "student_card_id" intent extra, and many actions do nothing while it is -1. Button, row and menu
 * picks either open other screens or post a change (terminate, cancel terminate, renew notify,
 * unbind a class), and after some of these the screen reloads through getDataFromNet; it also
 * reloads on every onResume and pull-to-refresh. Subclasses supply showTopRenewNotify and
 * postRenewNotify.
 */
package com.telrera.manban.ui.me.activity.stu_card_detail

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

import androidx.collection.ArrayMap

import com.chad.library.adapter.base.BaseQuickAdapter
import com.lxj.xpopup.XPopup
import com.telrera.manban.R
import com.telrera.manban.api.CardApi
import com.telrera.manban.api.OrgApi
import com.telrera.manban.api.bean.StuCardDetail
import com.telrera.manban.api.bean.StudentCard
import com.telrera.manban.api.bean.base.CardType
import com.telrera.manban.api.bean.base.FormatBigDecimal
import com.telrera.manban.api.bean.base.Spec
import com.telrera.manban.api.bean.base.Student
import com.telrera.manban.api.body.CardUnbindStream
import com.telrera.manban.api.body.ChangeCardProperty
import com.telrera.manban.api.body.PostPack
import com.telrera.manban.api.body.student_order.CreateStudentCard
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ext.utils.DrawableUtils
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.ext.utils.ToastUtils3
import com.telrera.manban.ext.utils.image.CollectionUtils
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.base.BaseRecyclerRefreshFragActivity
import com.telrera.manban.ui.common.dialog.bottom_menu_dialog.BottomMenuDialogX
import com.telrera.manban.ui.common.dialog.bottom_menu_dialog.BottomStyleMenuAdapter
import com.telrera.manban.ui.mclass.activity.NotifyRenewActivity
import com.telrera.manban.ui.mclass.popup.CalculationPopup
import com.telrera.manban.ui.me.activity.refund_record.StuCardRefundRecordActivity
import com.telrera.manban.ui.me.activity.report_card_order_detail.StuOrderRefundListActivity
import com.telrera.manban.ui.me.activity.sel_card_type.BottomSelSpecPopup
import com.telrera.manban.ui.me.activity.sel_card_type.SelectCardTypeActivity
import com.telrera.manban.ui.me.activity.sel_class_by_stu.SelClassByStuActivity
import com.telrera.manban.ui.me.adapter.StuCardDetailAdapter
import com.telrera.manban.ui.me.entry.StuCardDetailEntry
import com.telrera.manban.ui.reactnative.activity.RNActivity

import io.github.dalbeno.libprogresslayout.showLoadingLayout
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import org.threeten.bp.LocalDate
import org.threeten.bp.ZoneId

/**
 * 学员课卡详情
 */
@SuppressLint("AutoDispose")
abstract class StuCardDetailActivity : BaseRecyclerRefreshFragActivity<StuCardDetailEntry>() {

    /**
     * Created on first use from the inherited retrofit instance, then reused for every card
     * request on this screen: detail, specs, unbind, property change and terminate.
     */
    val cardApi: CardApi by lazy {
        retrofit.create(CardApi::class.java)
    }

    /**
     * Used only for the bind-card-before-class check at the start of getDataFromNet.
     */
    val orgApi: OrgApi by lazy {
        retrofit.create(OrgApi::class.java)
    }

    /**
     * Lazy cache: the getter loads the vector drawable on the first read and returns the same
     * instance afterwards.
     */
    private var svgRightWithRight: VectorDrawableCompat? = null
        get() {
            if (field == null)
                field = DrawableUtils.getVectorDrawable(this@StuCardDetailActivity, R.drawable.ic_right_with_right_border_10_80ffffff)
            return field
        }


    /**
     * -1 means no "student_card_id" extra was passed. getDataFromNet, change-card-type,
     * renewNotify and terminateCard all check for -1 before using it.
     */
    private var stuCardId: Int = -1

    /**
     * Reset to -1 when the loaded card has no card_type; otherwise holds the card type id from the
     * last detail response.
     */
    private var cardTypeID: Int = -1
    /**
     * Filled from the loaded card's student, falling back to -1. Row clicks and renewNotifyCall
     * are ignored while it is -1, which includes the time before the first detail response.
     */
    private var studentID: Int = -1
    private var studentName: String? = null
    private var studentUri: String? = null
    /**
     * Set from the latest detail response; the move-out button and renewNotifyCall read it.
     */
    private var stu: Student? = null
    /**
     * Set from the latest detail response; the renew button and the "去分班" footer read it.
     */
    private var stuCard: StudentCard? = null
    private var stuCardDetail: StuCardDetail? = null
    /**
     * Specs of the card's type, copied from the detail response whenever the card has a card_type.
     */
    private var specs: List<Spec>? = null
    /**
     * Card type category key, for example "fee". It is also pushed into the adapter and passed to
     * the handsel screen, the order-rights detail screen and the unbind dialog.
     */
    private var category: String? = null

    /**
     * Set by the child click on a class row, then read when the cancel-relation item is picked in
     * the bottom menu, so the unbind request targets that row's stream.
     */
    private var streamID: Int = -1

    /**
     * Raw menu keys from the server, replaced on every detail load. The more button maps them to
     * display text when it is tapped.
     */
    private val more_menu: MutableList<String> by lazy {
        mutableListOf<String>()
    }

    /**
     * Serves both as the bottom-menu item text and as the value onMenuChecked compares against, so
     * the two always match.
     */
    private val item_cancel_relation: String = "取消关联(班级不从此课卡扣课)"

    /**
     * Built on first read. Inside the getter the second read of bindStreamHeader already sees the
     * stored field, so it disables the new view rather than creating another one.
     */
    private var bindStreamHeader: TextView? = null
        get() {
            if (field == null) {
                field = createHeaderView("关联班级")
                bindStreamHeader?.isEnabled = false
            }
            return field
        }


    /**
     * Built on first read and then reused as the header above the appointment-class rows on every
     * reload.
     */
    private var appointmentClassesHeader: TextView? = null
        get() {
            if (field == null) {
                field = createHeaderView("约课班级")
            }
            return field
        }


    /**
     * Inflated once and reused as the first row of the card detail list. getDataFromNet detaches
     * it from its old parent before adding it again.
     */
    private val rightHeader: View by lazy { DeviceUtils.inflateView(this, R.layout.layout_activity_stu_card_detail_header) }


    override fun getDataFromLastContext() {
        stuCardId = intent.getIntExtra("student_card_id" , -1)
    }

    override fun initData() {

    }

    /**
     * Builds two requests and runs them one after the other. The detail request's doOnNext does
     * all of the view and list work on the main thread.
     */
    override fun getDataFromNet() {
        // When the response and its bind_card_before_class are both non-null, the flag is copied
        // into the adapter before the detail rows are built.
        val bindCardCheckRequest = orgApi
                .checkBindCardBeforeClass(orgId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { bcbc -> bcbc?.let { bcbc.bind_card_before_class?.let { adapter().bindCardBeforeClass = it } } }

        // Null when there is no card id, which makes getDataFromNet return before anything is
        // subscribed.
        val cardDetailRequest = if (stuCardId != -1) cardApi
                .getStudentCardDetail(stuCardId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext { stuCardDetail ->
                    this@StuCardDetailActivity.stuCardDetail = stuCardDetail

                    stuCardDetail?.run {
                        // Primes the calculation popup that the cal_method menu item shows later.
                        // calPopup is null until initOtherView has run, and then this call is
                        // skipped.
                        caculation?.let { calPopup?.init(caculation) }

                        // Clearing first means a response with no more_menu leaves the more button
                        // with nothing to offer, instead of stale items.
                        this@StuCardDetailActivity.more_menu.clear()
                        more_menu?.let { this@StuCardDetailActivity.more_menu.addAll(it) }

                        student_card?.run {

                            this@StuCardDetailActivity.stu = student
                            this@StuCardDetailActivity.stuCard = student_card

                            // The "去分班" footer shows only for an active card whose student is not
                            // paused. For example, status "terminated", or pause == true, hides
                            // it.
                            recordClassFooter.visibility = if (student?.pause != true && "active" == status) View.VISIBLE else View.GONE



                            student_card?.run {

                                //修改金额剩余的展示
                                val tvCardRemain = findViewById<TextView>(R.id.tvCardRemain)
                                // For active or terminated cards the remaining-amount text loses
                                // its compound drawables and stops being clickable.
                                if ("active" == status || "terminated" == status) {
                                    tvCardRemain.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                                    tvCardRemain.isClickable = false
                                }

                                val span = SpannableStringBuilder()
                                card_remain?.let { itr -> span.append(itr) }
                                // The 16dp size and bold style cover only the remaining amount at
                                // this point, since the note is appended after these spans are
                                // set.
                                span.setSpan(AbsoluteSizeSpan(16, true), 0, span.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                                span.setSpan(StyleSpan(Typeface.BOLD), 0, span.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                                // noteStart marks where the note starts, so the note styles apply only
                                // after the remaining amount. For example, a card_remain of "12"
                                // gets bold 16dp text over 0..2, and "\n" plus the note gets 13dp
                                // and the muted color from 2 to the end.
                                val noteStart = span.length
                                card_remain_note?.run {
                                    span.append("\n").append(card_remain_note)
                                    span.setSpan(AbsoluteSizeSpan(13, true), noteStart, span.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                                    val color50ffffff = ContextCompat.getColor(this@StuCardDetailActivity, R.color.color50ffffff)
                                    span.setSpan(ForegroundColorSpan(color50ffffff), noteStart, span.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                                }

                                tvCardRemain.text = span
                                //表明字符串为null 维移除位置
                                tvCardRemain.visibility = if (TextUtils.isEmpty(span)) View.GONE else View.VISIBLE

                                val tvCardStatus = findViewById<TextView>(R.id.tv_card_status)
                                // Text is set only for a terminated card with refunds_count above
                                // 0. A null count counts as 0, so the view is hidden.
                                tvCardStatus.text = if (student_card?.status == "terminated" && (refunds_count?.toInt() ?: 0) > 0)
                                    "查看退费详情" else null
                                tvCardStatus.visibility = if (tvCardStatus.text.isNullOrEmpty()) View.GONE else View.VISIBLE
                                // The top renew notify is shown only when the card has a non-null
                                // renew_notify. The subclass decides what true or false displays.
                                student_card?.renew_notify?.also { showTopRenewNotify(it) }
                                if (student_card?.card_type == null) {
                                    findViewById<TextView>(R.id.tv_card_name).visibility = View.INVISIBLE
                                    cardTypeID = -1
                                } else {

                                    this@StuCardDetailActivity.specs = student_card?.card_type?.specs
                                    // A category key with no matching enum hides the category
                                    // label (textView) but keeps the card name, if there is one.
                                    cardTypeID = student_card?.card_type?.id?.toInt()!!
                                    findViewById<TextView>(R.id.tv_card_name).let {
                                        it.text = student_card?.card_type?.name
                                        it.visibility = if (TextUtils.isEmpty(student_card?.card_type?.name)) View.INVISIBLE else View.VISIBLE

                                    }
                                    this@StuCardDetailActivity.category = student_card?.card_type?.category
                                    adapter().category = this@StuCardDetailActivity.category
                                    //模式的课卡类型
                                    val defCategoryEnum = CardType.getCategoryEnum(this@StuCardDetailActivity.category)
                                    findViewById<TextView>(R.id.textView)?.let {
                                        if (defCategoryEnum == null) it.visibility = View.INVISIBLE
                                        else {
                                            it.text = defCategoryEnum.desc
                                            it.setBackgroundResource(defCategoryEnum._twoCornerBgDrawableID)
                                            it.visibility = if (TextUtils.isEmpty(defCategoryEnum?.desc)) View.INVISIBLE else View.VISIBLE
                                        }
                                    }


                                    // Overrides the visibility set a few lines above: the card
                                    // name view is removed from layout (GONE) only when both the
                                    // name and the category description are empty.
                                    if (TextUtils.isEmpty(student_card?.card_type?.name) && (defCategoryEnum == null || TextUtils.isEmpty(defCategoryEnum.desc))) {
                                        findViewById<TextView>(R.id.tv_card_name).let { itView -> itView.visibility = View.GONE }
                                    } else {
                                        findViewById<TextView>(R.id.tv_card_name).let { itView -> itView.visibility = View.VISIBLE }
                                    }
                                }

                                // Missing student data falls back to -1 and empty strings, which
                                // later turn the row clicks and renewNotifyCall into no-ops.
                                studentID = student_card?.student?.id?.toInt() ?: -1
                                studentName = student_card?.student?.name ?: ""
                                studentUri = student_card?.student?.avatar_uri ?: ""
                            }
                        }
                        // This runs after the card block and sets the final visibility of
                        // tv_card_status from refunds_count and the text set by the status check
                        // above, so the view shows only when it has text.
                        findViewById<TextView>(R.id.tv_card_status).visibility = if ((refunds_count?.toInt() ?: 0) > 0 && !findViewById<TextView>(R.id.tv_card_status).text.isNullOrEmpty()) View.VISIBLE else View.GONE

                        //设置底部菜单
                        val btns = buttons
                        // With no buttons in the response, the divider and the whole button group
                        // are hidden. Otherwise all four buttons are hidden first and then only
                        // those named in buttons are shown again.
                        if (btns.isNullOrEmpty()) {
                            findViewById<ImageView>(R.id.ivDivider).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.llBtnGroup).visibility = View.GONE
                        } else {
                            findViewById<ImageView>(R.id.ivDivider).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.llBtnGroup).visibility = View.VISIBLE
                            fun set(vararg tvs: TextView?) {
                                tvs?.forEach { itr -> itr?.visibility = View.GONE }
                            }

                            // Hiding every button before the loop keeps a button that a later
                            // response no longer lists from staying visible.
                            findViewById<TextView>(R.id.tv_btn_renew).let { set(it) }
                            findViewById<TextView>(R.id.tvBtnMoveOut).let { set(it) }
                            findViewById<TextView>(R.id.tvBtnHandsel).let { set(it) }
                            findViewById<TextView>(R.id.tv_btn_more).let { set(it) }

                            // Unknown button keys are ignored. For the "fee" category, renew reads
                            // "充值" and free reads "赠送"; for any other category they read "办续费" and
                            // "赠课".
                            btns.forEach { itr2 ->
                                when (itr2) {
                                    StuCardDetail.Buttons.renew.name -> {
                                        findViewById<TextView>(R.id.tv_btn_renew).visibility = View.VISIBLE
                                        findViewById<TextView>(R.id.tv_btn_renew).text =
                                                if ("fee" == category) "充值" else "办续费"
                                    }
                                    StuCardDetail.Buttons.move_out.name -> {
                                        findViewById<TextView>(R.id.tvBtnMoveOut).visibility = View.VISIBLE
                                    }
                                    StuCardDetail.Buttons.free.name -> {
                                        findViewById<TextView>(R.id.tvBtnHandsel).visibility = View.VISIBLE
                                        findViewById<TextView>(R.id.tvBtnHandsel).text =
                                                if ("fee" == category) "赠送" else "赠课"
                                    }
                                    StuCardDetail.Buttons.more.name -> {
                                        findViewById<TextView>(R.id.tv_btn_more).visibility = View.VISIBLE
                                    }
                                    else -> {
                                    }
                                }
                            }
                        }

                        // The row list is rebuilt in full on each load, in this order: rights
                        // header, each order right with a 20 divider, the bind header, each bound
                        // stream with a 0.5 divider, the "去分班" footer, then the appointment header
                        // and its classes.
                        list.clear()

                        //课卡明细
                        val categroyDesc: String = when (category) {
                            CardType.CategoryDetail.CATEGORY_CLASS_HOUR.key -> {
                                "课时包"
                            }
                            CardType.CategoryDetail.CATEGORY_DURATION.key -> {
                                "时段"
                            }
                            CardType.CategoryDetail.CATEGORY_FEE.key -> {
                                "储值记录"
                            }
                            else -> {
                                ""
                            }
                        }
                        // The rights header row is added only when the category maps to a known
                        // label and there is at least one order right. For example, a "fee" card
                        // with two rights gets "储值记录" followed by four rows.
                        if (categroyDesc.isNotEmpty() && !order_rights.isNullOrEmpty()) {
                            rightHeader
                                    .findViewById<TextView>(R.id.tvCategory)
                                    .text = categroyDesc
                            (rightHeader.parent as? ViewGroup)?.removeView(rightHeader)
                            list.add(StuCardDetailEntry(rightHeader))
                        }
                        order_rights?.forEach {
                            list.add(StuCardDetailEntry.order_rights(it))
                            list.add(StuCardDetailEntry.dividerH20())
                        }

                        // Reading bindStreamHeader creates it when it is null, so this check
                        // passes on every load.
                        if (bindStreamHeader != null) {
                            list.add(StuCardDetailEntry(bindStreamHeader!!))
                        }

                        bind_streams?.let { itList ->
                            itList.forEach {
                                list.add(StuCardDetailEntry(it))
                                list.add(StuCardDetailEntry.dividerH05())
                            }
                        }

                        // Only an empty list gives "去分班". A null bind_streams, or one or more
                        // streams, gives "继续分班".
                        recordClassFooter.text = if (bind_streams?.isEmpty() == true) {
                            "去分班"
                        } else {
                            "继续分班"
                        }
                        list.add(StuCardDetailEntry(recordClassFooter))
                        if (!appointment_classes.isNullOrEmpty()) {
                            appointmentClassesHeader?.let { itHeader -> list.add(StuCardDetailEntry(itHeader)) }
                            appointment_classes?.forEach { itEntry -> list.add(StuCardDetailEntry(itEntry)) }
                        }

                        // The title uses the student's name when there is one and falls back to
                        // the generic title otherwise.
                        tvTitle?.text = if (null != student_card?.student && null != student_card?.student?.name) {
                            "${student_card?.student?.name}的课卡详情"
                        } else {
                            "学员课卡详情"
                        }
                        // The adapter wraps this same list instance, so a full notify is enough to
                        // show the rebuilt rows.
                        adapter().notifyDataSetChanged()
                    }
                } else {
            null
        }
        // The combined request is built only when both requests exist. Without a valid card id,
        // cardDetailRequest is null and nothing is requested.
        if( bindCardCheckRequest == null || cardDetailRequest == null ){
            return
        }
        // concat subscribes to the detail request only after the bind check completes, so the
        // adapter flag is set before the rows are built. Completion stops the refresh and loading
        // views; an error goes to handleRequestError.
        val disposable = Observable.concat(bindCardCheckRequest, cardDetailRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        { },
                        { e -> RequestUiUtils.handleRequestError(e, refreshLayout, progressRoot) },
                        {
                            RequestUiUtils.stopRefreshing(refreshLayout, progressRoot)
                        })
        addDisposable(disposable)
    }


    override fun layoutId() = R.layout.activity_stu_card_detail

    /**
     * getDataFromLastContext runs right after the status bar setup, so stuCardId is set before the
     * views and listeners that use it are built.
     */
    override fun initDefCallOrder() {
        initStatusBar()
        getDataFromLastContext()
        initTitleGroup()
        initRecyclerView()
        initOtherView()
        initData()
    }

    /**
     * Creates calPopup and wires every button. Each listener reads fields that the last detail
     * load filled, so tapping before data arrives uses the defaults (null card, -1 ids).
     */
    override fun initOtherView() {
        super.initOtherView()
        this.calPopup = CalculationPopup(this)
        findViewById<TextView>(R.id.tv_btn_refuse_notify).setOnClickListener {
            renewNotify(false)
        }
        findViewById<TextView>(R.id.tv_btn_renew).setOnClickListener {
            // Does nothing when stuCard is still null or has no card type (see showSelSpecPopup).
            showSelSpecPopup(stuCard)
        }
        findViewById<TextView>(R.id.tvBtnMoveOut).setOnClickListener {
            MoveOutRightsActivity.start(this, stuCardId, stu)
        }

        findViewById<TextView>(R.id.tvBtnHandsel).setOnClickListener {
            OrderRightsFreeActivity.start(this, stuCardId, studentID, category)
        }

        // Maps each known more_menu key to its display text and drops unknown keys. If none
        // remain, no dialog is shown. For example, keys ["terminate", "x"] give a one-item menu.
        findViewById<TextView>(R.id.tv_btn_more).setOnClickListener {
            val list = ArrayList<Map<String, Any>>()
            more_menu.forEach {
                var text = when (it) {
                    StuCardDetail.StuCardDetailBtn.cal_method.name -> StuCardDetail.StuCardDetailBtn.cal_method.desc
                    StuCardDetail.StuCardDetailBtn.terminate.name -> StuCardDetail.StuCardDetailBtn.terminate.desc
                    StuCardDetail.StuCardDetailBtn.cancel_terminate.name -> StuCardDetail.StuCardDetailBtn.cancel_terminate.desc
                    StuCardDetail.StuCardDetailBtn.change_card_type.name -> StuCardDetail.StuCardDetailBtn.change_card_type.desc
                    StuCardDetail.StuCardDetailBtn.enable_renew_prompt.name -> StuCardDetail.StuCardDetailBtn.enable_renew_prompt.desc
                    StuCardDetail.StuCardDetailBtn.renew_notify.name -> StuCardDetail.StuCardDetailBtn.renew_notify.desc
                    StuCardDetail.StuCardDetailBtn.refund_v2.name -> StuCardDetail.StuCardDetailBtn.refund_v2.desc
                    else -> ""
                }
                if (text.isNotEmpty()) {
                    val map = ArrayMap<String, Any>()
                    map[BottomStyleMenuAdapter.ITEM_CONTENT] = text
                    list.add(map)
                }
            }
            if (list.isNotEmpty()) {
                this@StuCardDetailActivity.showStyleBottomDialog(list)
            }
        }

        //显示退费信息的跳转界面
        findViewById<TextView>(R.id.tv_card_status).setOnClickListener {
            //退费记录，跳转到退费的界面
            StuCardRefundRecordActivity.start(this, stuCardId)
        }
        // Shows the loading layout over the content until the first request stops it.
        showLoadingLayout(progressRoot, R.id.lib_progress_loading_for_assignment_content)
    }

    override fun initRecyclerView() {
        super.initRecyclerView()

        adapter().apply {
            // A 50dp transparent footer keeps the last row from sitting flush against the bottom
            // edge.
            addFooterView(DeviceUtils.createMatchWidthViewDp(this@StuCardDetailActivity, 50, R.color.transparent))
            setOnItemClickListener { adapter, view, position ->
                if (position >= list.size || studentID == -1) return@setOnItemClickListener

                val itEntry = list[position]
                when (itEntry.itemType) {

                    R.layout.item_lv_stu_card_detail_class -> {
                        // Class rows open the class record only when the bound stream has a
                        // current_class.
                        itEntry.bindStream?.let {
                            if (it.current_class != null) {
                                RNActivity.startClassRecord(this@StuCardDetailActivity, it.id)
                            }
                        }
                    }

                    //约课班级
                    R.layout.item_lv_appointment_class -> {
                        itEntry.appointmentClass?.mClass?.let { AppointmentLessonsActivity.start(this@StuCardDetailActivity, stuCardId, it.id.toInt(), category) }
                    }

                    //课卡明细
                    R.layout.item_lv_stu_card_detail_order_rights -> {
                        // Order-right rows open their detail only for a positive id and a known
                        // category.
                        itEntry.order_rights?.id?.let { itId ->
                            if (itId > 0) {
                                category?.let { itDefC ->
                                    OrderRightsDetailActivity.start(this@StuCardDetailActivity, itId, itDefC)
                                }
                            }
                        }
                    }

                    else -> {
                    }
                }
            }
        }
        // The child click on a class row offers to unlink that stream. Streams from another campus
        // (non-null org_name) only show a toast, and streamID is left unchanged.
        adapter().setOnItemChildClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
            if (position >= list.size) return@setOnItemChildClickListener
            val itEntry = list[position]
            when (itEntry.itemType) {
                R.layout.item_lv_stu_card_detail_class -> {
                    if (itEntry.bindStream?.org_name != null) {
                        ToastUtils3.showToast("请切换到该校区访问")
                        return@setOnItemChildClickListener
                    }
                    streamID = itEntry.bindStream?.id ?: -1

                    // The dialog is shown only when a category is known. Its single item is
                    // item_cancel_relation, which onMenuChecked handles with the stored streamID.
                    category?.run {
                        showBottomDialog(CollectionUtils.toArrayList(item_cancel_relation), "", category!!)
                    }
                }
                else -> {
                }
            }
        }
    }

    /**
     * Builds a new dialog on each call, capped at 450dp converted to pixels, with picks routed
     * back to onMenuChecked through StuCardMenuListener.
     */
    private fun getBottomMenuDialog(): BottomMenuDialogX {
        var height = DeviceUtils.dpToPx(this, 450)
        val bottomMenuDialog = BottomMenuDialogX()
        bottomMenuDialog.setMaxHeight(height)
        bottomMenuDialog.setOnMenuCheckedListener(StuCardMenuListener(this))
        return bottomMenuDialog
    }

    /** A pick in the card's bottom menu, handed on by StuCardMenuListener. */
    internal fun onMenuChecked(s: String?) {
            if (s == StuCardDetail.StuCardDetailBtn.cal_method.desc) {
                calPopup?.show(findViewById<TextView>(R.id.tv_btn_more))
            } else if (s == StuCardDetail.StuCardDetailBtn.terminate.desc) {
                terminalAndRefundDirect()
            } else if (s == StuCardDetail.StuCardDetailBtn.cancel_terminate.desc) {
                terminateCard(false)
            } else if (s == StuCardDetail.StuCardDetailBtn.change_card_type.desc) {
                if (stuCardId != -1) {
                    // Request code 40 marks the change-card-type result.
                    SelectCardTypeActivity.startForResult(this@StuCardDetailActivity, stuCardId, 40)
                }
            } else if (s == StuCardDetail.StuCardDetailBtn.enable_renew_prompt.desc) {
                renewNotify(true)
            } else if (s == StuCardDetail.StuCardDetailBtn.renew_notify.desc) {
                renewNotifyCall()
            } else if (s == StuCardDetail.StuCardDetailBtn.refund_v2.desc) {
                StuOrderRefundListActivity.start(this@StuCardDetailActivity, stuCardId)
            } else if (s == item_cancel_relation) {
                // Unbinds the stream stored by the last child click, then reloads on success.
                // Failures are posted through RequestUiUtils.postErrorEvent.
                showLoadingLayout(progressRoot, R.id.view_title_divider)
                val disposable: Disposable? = cardApi
                        .cardUnbindStream(CardUnbindStream(orgId, streamID))
                        ?.subscribeOn(Schedulers.io())
                        ?.observeOn(AndroidSchedulers.mainThread())
                        ?.subscribe({ getDataFromNet() }, { RequestUiUtils.postErrorEvent(it) })
                addDisposable(disposable)
            }
    }


    /**
     * Returns silently when there is no card or no card type. Otherwise it loads the specs for the
     * card type and card, then opens the spec popup.
     */
    private fun showSelSpecPopup(studentCard: StudentCard?) {
        if (studentCard == null) return
        val cardType = studentCard.card_type ?: return
        val stuId = studentCard.student?.id ?: -1
        val stuName = studentCard.student?.name ?: ""
        val stuUri = studentCard.student?.avatar_uri ?: ""
        showLoadingLayout(progressRoot, R.id.fl_title_group)
        val disposable: Disposable = cardApi
                .getCardTypeSpecs(cardType.id.toString(), studentCard.id.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ specs ->
                    val popup = XPopup.Builder(this@StuCardDetailActivity).isDestroyOnDismiss(true).isViewMode(true)
                            .asCustom(BottomSelSpecPopup(this@StuCardDetailActivity)).show() as BottomSelSpecPopup
                    // The click listener gets a snapshot of the card, student and loaded specs, so
                    // later reloads do not change what this popup submits.
                    popup.setItemOnClick(SpecItemClickListener(this@StuCardDetailActivity, studentCard, stuName, stuUri, cardType, stuId, specs))
                    popup.setCheckedItems(specs?.specs)
                }, { e ->
                    RequestUiUtils.handleRequestError(e, refreshLayout, progressRoot)
                }, {
                    // Completion, not the success callback, hides the loading layout.
                    RequestUiUtils.stopRefreshing(refreshLayout, progressRoot)
                })
        addDisposable(disposable)

    }

    /**
     * Copies the chosen spec into a new order body. A null spec gives a body with only the two
     * flags set.
     */
    fun getCreateStudentCard(spec: Spec?, category: String?, canChangeDiscount: Boolean, showAddFree: Boolean): CreateStudentCard {
        // create student card post data
        val create: CreateStudentCard = CreateStudentCard()
        create.can_change_discount = canChangeDiscount
        create.show_add_free = showAddFree
        if (spec != null) {
            create.spec = spec
            create.custom_spec = spec.is_custom
            spec.price?.run {
                // The spec price is passed through FormatBigDecimal.createPriceFromYuan2Cent
                // before it is stored as origin_amount.
                create.origin_amount = FormatBigDecimal.createPriceFromYuan2Cent(this)
            }
            spec.free_ask_for_leave_count?.run {
                create.free_ask_for_leave_count = (this).toInt()
            }
            // Which count fields are filled depends on the category: "duration" fills days and
            // free_days, "class_hour" fills the lesson counts, and "fee" fills yuan. Other
            // categories fill none of them.
            when (category) {
                "duration" -> {
                    create.days = spec.days
                    spec.free_count?.run { create.free_days = this.toInt() }
                }
                "class_hour" -> {
                    spec.class_hour?.run { create.lesson_count = FormatBigDecimal(this) }
                    spec.free_count?.run { create.free_lesson_count = FormatBigDecimal(this) }
                }
                "fee" -> {
                    spec.yuan?.run { create.yuan = FormatBigDecimal(this) }
                }
            }

            // student card validity period
            create.aval_days = spec.expire_days
            create.expire_days = spec.expire_days
            // The card starts tomorrow in the device's time zone. With expire_days 30 and today as
            // day D, start_date is D+1 and expire_date is D+1+29 = D+30, so both ends are counted
            // in the 30 days.
            val start_date = LocalDate.now(ZoneId.systemDefault()).plusDays(1)
            create.start_date = start_date.toString()
            if (create.expire_days != null) {
                create.expire_date = start_date.plusDays((create.expire_days!! - 1).toLong()).toString()
            }
        }
        return create
    }

    /**
     * Returns a bold, match-parent-width header text view, or null if the inflated view is not a
     * TextView.
     */
    fun createHeaderView(text: String): TextView? {
        var txt: TextView? = (DeviceUtils.inflateStyledTextView(this, R.layout.layout_width_match_left_text_view, R.id.text_view, text, 50, R.color.colorffffff, R.color.color222222, 19f) as TextView?)?.apply {
            typeface = Typeface.DEFAULT_BOLD
        }
        var params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        txt?.layoutParams = params
        return txt
    }

    /** 底部承载的“去分班”按钮 */
    private val recordClassFooter: TextView by lazy {
        val view = DeviceUtils.inflateStyledTextView(this@StuCardDetailActivity, R.layout.layout_plus_view2, R.id.text_view, null, 50, R.color.colorffffff, R.color.color0D73FC, null) as TextView
        view.setOnClickListener {
            if (stuCard != null && stuCard!!.student != null) {
                SelClassByStuActivity.startForResult(this@StuCardDetailActivity, stuCard, stuCard!!.student, 39)
            }
        }
        view
    }

    /**
     * Called from the detail load with the card's renew_notify value.
     */
    abstract fun showTopRenewNotify(renewNotify: Boolean)

    /**
     * Needs both the loaded student and a valid studentID; otherwise the tap does nothing.
     */
    private fun renewNotifyCall() {
        if (stu != null && studentID != -1) {
            NotifyRenewActivity.start(this, stuCardId, stu!!.name)
        }
    }

    /**
     * Called after the renew-notify property change succeeds; this class does not reload the
     * screen itself.
     */
    abstract fun postRenewNotify()
    /*显示底部菜单*/

    private fun showBottomDialog(arrayList: ArrayList<String>, title: String, category: String) {
        val bottomMenuDialog = getBottomMenuDialog()
        bottomMenuDialog.setArgumentsWithUpdate(arrayList, title, category)
        bottomMenuDialog.show(supportFragmentManager, "bottomMenuDialog");
    }

    //显示底部菜单
    private fun showStyleBottomDialog(list: ArrayList<Map<String, Any>>) {
        val bottomMenu = getBottomMenuDialog()
        bottomMenu.setStyleArguments(list);
        bottomMenu.show(supportFragmentManager, "bottomMenuDialog");
    }

    //直接终止退费
    private fun terminalAndRefundDirect() {
        // Asks for confirmation first. Cancel only closes the dialog; OK posts the terminate
        // request.
        AlertDialog.Builder(this@StuCardDetailActivity)
                .setMessage("终止后 , 课卡不再可用 , 并从所有使用的班级中退班。确定终止此课卡?")
                .setNegativeButton(R.string.cancel) { dialogInterface, i ->
                    dialogInterface.dismiss()
                }
                .setPositiveButton(R.string.ok) { dialogInterface, i ->
                    val pack = PostPack.terminalAndRefund(stuCardId, null, null, null, null, null)
                    showLoadingLayout(progressRoot, R.id.view_title_divider)
                    val disposable: Disposable? = cardApi
                            .terminalAndRefund(pack)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({
                                ToastUtils3.showToast("终止课卡成功")
                                // On success it shows a toast and reloads. Errors and completion
                                // pass a null refresh layout, so only progressRoot is updated.
                                getDataFromNet()
                            }, { e ->
                                RequestUiUtils.handleRequestError(e, null, progressRoot)
                            }, {
                                RequestUiUtils.stopRefreshing(null, progressRoot)

                            })
                    addDisposable(disposable)
                }
                .show()
    }

    /**
     * 设置学员课卡的 续费提醒
     * 续费通知接口
     */
    private fun renewNotify(enable: Boolean) {
        // Posts the renew-notify property for this card and then hands off to postRenewNotify. A
        // card id of -1 makes it a no-op.
        if (stuCardId != -1) {
            showLoadingLayout(progressRoot, R.id.view_title_divider)
            val disposable: Disposable? = cardApi
                    .cardChangeProperty(ChangeCardProperty.getRenewNotify(stuCardId, enable))
                    ?.subscribeOn(Schedulers.io())
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe({
                        postRenewNotify()
                    }, {
                        RequestUiUtils.postErrorEvent(it)
                    })
            addDisposable(disposable)
        }
    }

    /**
     * 终止卡
     * 继续卡
     */
    private fun terminateCard(terminate: Boolean) {
        // Only the false case (cancel terminate) is reached from the menu. A successful change
        // reloads the card.
        if (stuCardId != -1) {
            showLoadingLayout(progressRoot, R.id.view_title_divider)
            val disposable: Disposable? = cardApi
                    .cardChangeProperty(ChangeCardProperty.getTerminate(stuCardId, terminate))
                    ?.subscribeOn(Schedulers.io())
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe({ getDataFromNet() }, { RequestUiUtils.postErrorEvent(it) })
            addDisposable(disposable)
        }
    }


    companion object {
        /**
         * Forwards only the picked item text; position and update are ignored.
         */
        @JvmStatic
        fun onStuCardMenuChecked(activity: StuCardDetailActivity, position: Int, item: String?, update: Any?) =
            activity.onMenuChecked(item)

        /**
         * Takes the concrete activity class because this class is abstract. The extra key must
         * match the one getDataFromLastContext reads.
         */
        fun <T> start(context: Context, cls: Class<T>, studentCardId: Int) {
            val intent = Intent(context, cls)
            intent.putExtra("student_card_id", studentCardId)
            context.startActivity(intent)
        }
    }

    /**
     * Configures the light status bar through the placeholder view, only when the placeholder
     * exists.
     */
    override fun initStatusBar() {
        statusBarPlaceholder?.apply {
            StatusBarUtils.setupStatusBar(this@StuCardDetailActivity,
                    StatusBarStyle.LIGHT,
                    this,
                    R.color.colorffffff,
                    R.color.color2D000000
            )
        }
    }

    override fun initTitleGroup() {
        super.initTitleGroup()
        // Generic title shown until a detail response with a student name replaces it.
        tvTitle?.text = "学员课卡详情"
    }

    /**
     * Set in initOtherView. Both the detail load and the cal_method menu item skip it while it is
     * null.
     */
    private var calPopup: CalculationPopup? = null
    override fun onRefresh() {
        getDataFromNet()
    }

    /**
     * Reloads every time the screen comes back, so changes made on child screens (renew, move out,
     * handsel, class selection) show up.
     */
    override fun onResume() {
        super.onResume()
        getDataFromNet()
    }

    /**
     * Created once over the shared list, so later calls return the same adapter that
     * getDataFromNet fills.
     */
    override fun adapter(): StuCardDetailAdapter {
        if (adapter == null) adapter = StuCardDetailAdapter(list)
        return adapter as StuCardDetailAdapter
    }

}
