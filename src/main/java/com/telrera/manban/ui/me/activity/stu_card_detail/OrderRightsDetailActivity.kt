/*
 * Shows the detail page of one rights record: the remaining amounts, where it came from, its
 * quantity and dates, move-out and refund totals, an expandable usage list, the ask-for-leave
 * counts and a change log. The intent supplies an ID and a category key. getDataFromNet loads the
 * detail through OrderRightsApi and fills the header rows, the expandable list held in list, and
 * the edit buttons allowed for the category and source type. getUserLogsAndRefreshUI loads the
 * change log into a second RecyclerView. Both loads run again on every onResume and on
 * pull-to-refresh, and date edits return through onActivityResult, are posted, and then trigger a
 * new detail load.
 */
package com.telrera.manban.ui.me.activity.stu_card_detail

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.entity.AbstractExpandableItem
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.telrera.manban.R
import com.telrera.manban.api.LogApi
import com.telrera.manban.api.OrderRightsApi
import com.telrera.manban.api.bean.base.CardType.CategoryDetail
import com.telrera.manban.api.bean.base.Log
import com.telrera.manban.api.bean.base.Rights
import com.telrera.manban.api.bean.base.RightsDetail
import com.telrera.manban.api.body.PostPack
import com.telrera.manban.ext.utils.DateUtils
import com.telrera.manban.ext.utils.DrawableUtils
import com.telrera.manban.ext.utils.StatusBarStyle
import com.telrera.manban.ext.utils.StatusBarUtils
import com.telrera.manban.progress.RequestUiUtils
import com.telrera.manban.ui.common.base.BaseRecyclerRefreshFragActivity
import com.telrera.manban.ui.common.forms.DateFormActivity
import com.telrera.manban.ui.me.activity.refund_record.MoveOutRecordActivity
import com.telrera.manban.ui.me.activity.refund_record.RefundRecordActivity
import com.telrera.manban.ui.me.activity.report_card_order_detail.ReportCardOrderDetailActivity
import com.telrera.manban.ui.me.adapter.ContentExpiredEntry
import com.telrera.manban.ui.me.adapter.ContentLessonConsumeEntry
import com.telrera.manban.ui.me.adapter.ContentLessonConsumeStartDateEntry
import com.telrera.manban.ui.me.adapter.HeaderDividerEntry
import com.telrera.manban.ui.me.adapter.HeaderExpiredEntry
import com.telrera.manban.ui.me.adapter.HeaderLessonConsumeEntry
import com.telrera.manban.ui.me.adapter.OrderRightsDetailAdapter
import com.telrera.manban.ui.me.adapter.Space20Dp
import com.telrera.manban.ui.me.adapter.UseLogsAdapter
import com.telrera.manban.ui.util.MvpSpUtils

import java.util.Locale

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.github.dalbeno.libprogresslayout.showLoadingLayout
import kotlinx.android.synthetic.main.activity_order_rights_detail.*

/**
 * 课包使用情况详情页
 */
@SuppressLint("AutoDispose")
class OrderRightsDetailActivity :
    BaseRecyclerRefreshFragActivity<MultiItemEntity>() {
    // Builds the adapter over the shared list, passing category as it is when this is called. A
    // tap toggles an item only when the position is inside list, the item is an
    // AbstractExpandableItem, and its level equals OrderRightsDetailAdapter.layout_level_header_0;
    // other items are left as they are.
    override fun adapter(): BaseQuickAdapter<*, *> {
        return OrderRightsDetailAdapter(category, list).apply {
            setOnItemClickListener { adapter_, _, position ->
                if (position in 0 until list.size) {
                    val item = list[position] ?: return@setOnItemClickListener
                    if (item !is AbstractExpandableItem<*>) return@setOnItemClickListener

                    // Header taps flip state: an expanded header collapses its sub-items, and a
                    // collapsed one expands them.
                    if (item.level == OrderRightsDetailAdapter.layout_level_header_0) {
                        if (item.isExpanded) {
                            adapter_.collapse(position)
                        } else {
                            adapter_.expand(position)
                        }
                    }
                }
            }
        }
    }

    // Empty override. The detail is loaded from onResume and onRefresh, and the logs also from
    // initOtherView.
    override fun initData() {

    }

    // Reads the two extras written by start. An ID below 1 (including the default -1 when the
    // extra is absent) or a category key that matches none of the three CategoryDetail keys closes
    // the page.
    override fun getDataFromLastContext() {
        orderRightsId = intent.getIntExtra("rights_id", -1)
        if (orderRightsId < 1) {
            //没有传ID 关闭页面
            finish()
        }

        val categoryKey = intent.getStringExtra("category")
        // Maps the key to its CategoryDetail constant. For example, the value of
        // CATEGORY_DURATION.key gives CATEGORY_DURATION, while a null or unknown key gives null.
        category = if (categoryKey == CategoryDetail.CATEGORY_CLASS_HOUR.key) {
            CategoryDetail.CATEGORY_CLASS_HOUR
        } else if (categoryKey == CategoryDetail.CATEGORY_DURATION.key) {
            CategoryDetail.CATEGORY_DURATION
        } else if (categoryKey == CategoryDetail.CATEGORY_FEE.key) {
            CategoryDetail.CATEGORY_FEE
        } else {
            null
        }

        if (category == null) {
            //分类为空 关闭页面
            finish()
        }
    }

    // Category of the record. It is set from the intent first and overwritten by getDataFromNet
    // when the server's category string matches a known key. The adapter, the count rows, the edit
    // buttons and onActivityResult all branch on it.
    private var category //分类
            : CategoryDetail? = null
    // Created on first use from the inherited retrofit. It serves the detail load and the three
    // date-change calls.
    private val orderRightsApi by lazy { retrofit.create(OrderRightsApi::class.java) }
    // ID from the intent. It is used for the detail and log requests and is passed to the
    // ask-for-leave screens.
    private var orderRightsId = -1 //页面传入的权益ID
    // ID taken from order_rights in the detail response. It stays null until a detail load
    // succeeds, and the edit buttons guarded by it do nothing while it is null.
    private var rightsId //详情接口返回的权益ID
            : Int? = null

    // Last loaded rights object. Click handlers read expire_date, start_date, student_order_id and
    // the leave counts from it, so they see the values of the most recent successful detail load.
    private var orderRights: Rights? = null
    // Prefills the expiry-date form opened by tvFixExpireDate.
    private var rightsExpiredDate: String? = null // 权益过期日期
    // Loads the detail for orderRightsId on an IO thread and applies it on the main thread. The
    // parts are applied in this order: header, then source and count rows, then move-out and
    // refund rows, then the usage list, then the ask-for-leave panel. Each part checks its own
    // piece of the response for null and hides its rows when that piece is missing. Errors go to
    // RequestUiUtils.handleRequestError and completion goes to stopRefreshing, and the
    // subscription is registered with addDisposable.
    override fun getDataFromNet() {
        addDisposable(orderRightsApi.orderRightsDetail(orderRightsId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ t: RightsDetail? ->
                rightsId = t?.order_rights?.id
                orderRights = t?.order_rights
                //1.头部左侧UI显示待课消学费
                val remainIncome = t?.remain_income_recognition_amount
                // When an amount is present, the left header reads ¥, then the amount formatted by
                // toPriceFormatStrFromCent2Yuan, then a caption on a new line, at 14, 24 and 16
                // dip. When it is absent, the text, the divider and the spacer are hidden
                // together.
                if (remainIncome != null) {
                    val spBuilder = SpannableStringBuilder()
                    // start is saved before every append so that each AbsoluteSizeSpan covers only
                    // the piece just appended. SPAN_EXCLUSIVE_EXCLUSIVE keeps later appends
                    // outside the previous span.
                    var start = spBuilder.length
                    spBuilder.append("¥")
                    spBuilder.setSpan(
                        AbsoluteSizeSpan(14, true),
                        start,
                        spBuilder.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    start = spBuilder.length
                    spBuilder.append(remainIncome.toPriceFormatStrFromCent2Yuan())
                    spBuilder.setSpan(
                        AbsoluteSizeSpan(24, true),
                        start,
                        spBuilder.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    start = spBuilder.length
                    spBuilder.append("\n待课消学费")
                    spBuilder.setSpan(
                        AbsoluteSizeSpan(16, true),
                        start,
                        spBuilder.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    tvRemainAmount.text = spBuilder
                    tvRemainAmount.visibility = View.VISIBLE
                    ivDivider.visibility = View.VISIBLE
                    space.visibility = View.VISIBLE
                } else {
                    tvRemainAmount.visibility = View.GONE
                    ivDivider.visibility = View.GONE
                    space.visibility = View.GONE
                }

                //2.头部右侧UI显示剩余课时
                t?.order_rights?.apply {
                    val spBuilder = SpannableStringBuilder()
                    var start = spBuilder.length
                    when (this.category) {
                        CategoryDetail.CATEGORY_CLASS_HOUR.key -> {
                            // Class-hour remainders are formatted with toClassHourFormatStr(true).
                            remain_count?.toClassHourFormatStr(true)?.let { spBuilder.append(it) }
                            spBuilder.setSpan(
                                AbsoluteSizeSpan(24, true),
                                start,
                                spBuilder.length,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            start = spBuilder.length
                            spBuilder.append("课时")
                            spBuilder.setSpan(
                                AbsoluteSizeSpan(14, true),
                                start,
                                spBuilder.length,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            start = spBuilder.length
                            spBuilder.append("\n剩余课时")
                            spBuilder.setSpan(
                                AbsoluteSizeSpan(16, true),
                                start,
                                spBuilder.length,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        }
                        CategoryDetail.CATEGORY_DURATION.key -> {
                            // Days are converted with toInt() before they are appended.
                            remain_days?.let { spBuilder.append(it.toInt().toString()) }
                            spBuilder.setSpan(
                                AbsoluteSizeSpan(24, true),
                                start,
                                spBuilder.length,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            start = spBuilder.length
                            spBuilder.append("天")
                            spBuilder.setSpan(
                                AbsoluteSizeSpan(14, true),
                                start,
                                spBuilder.length,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            start = spBuilder.length
                            spBuilder.append("\n剩余天数")
                            spBuilder.setSpan(
                                AbsoluteSizeSpan(16, true),
                                start,
                                spBuilder.length,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        }
                        CategoryDetail.CATEGORY_FEE.key -> {
                            // Stored value is formatted by toPriceFormatStrFromYuan2Yuan(true),
                            // unlike the left header, which uses toPriceFormatStrFromCent2Yuan.
                            remain_yuan
                                ?.toPriceFormatStrFromYuan2Yuan(true)
                                ?.let { spBuilder.append(it) }
                            spBuilder.setSpan(
                                AbsoluteSizeSpan(24, true),
                                start,
                                spBuilder.length,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            start = spBuilder.length
                            spBuilder.append("元")
                            spBuilder.setSpan(
                                AbsoluteSizeSpan(14, true),
                                start,
                                spBuilder.length,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            start = spBuilder.length
                            spBuilder.append("\n剩余储值金额")
                            spBuilder.setSpan(
                                AbsoluteSizeSpan(16, true),
                                start,
                                spBuilder.length,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        }
                    }
                    tvRemainCount.text = spBuilder
                }

                //3.其他UI
                t?.order_rights?.apply {
                    // Replaces the activity's category with the server's when the key is known,
                    // and otherwise keeps the intent value. Everything later in this callback, and
                    // later clicks and onActivityResult, use this result.
                    this@OrderRightsDetailActivity.category = when (this.category) {
                        CategoryDetail.CATEGORY_CLASS_HOUR.key -> {
                            CategoryDetail.CATEGORY_CLASS_HOUR
                        }
                        CategoryDetail.CATEGORY_DURATION.key -> {
                            CategoryDetail.CATEGORY_DURATION
                        }
                        CategoryDetail.CATEGORY_FEE.key -> {
                            CategoryDetail.CATEGORY_FEE
                        }
                        else ->
                            this@OrderRightsDetailActivity.category
                    }
                    val spBuilder = SpannableStringBuilder()

                    // Source row, chosen by source_type: the import, student_order_item, free and
                    // move_in texts are all colored color222222. The row is enabled for import and
                    // student_order_item and disabled for free and move_in. Any other source type
                    // leaves the text empty, which hides the row below.
                    when (source_type) {
                        "import" -> {
                            spBuilder.append("导入")
                            spBuilder.setSpan(
                                ForegroundColorSpan(
                                    ContextCompat.getColor(
                                        this@OrderRightsDetailActivity,
                                        R.color.color222222
                                    )
                                ),
                                0,
                                spBuilder.length,
                                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                            )
                            tvSources.movementMethod = null
                            trSourcesGroup.isEnabled = true
                        }
                        Rights.SourceType.student_order_item.name -> {
                            val start = spBuilder.length
                            spBuilder.append(Rights.SourceType.student_order_item.desc)
                            spBuilder.setSpan(
                                ForegroundColorSpan(
                                    ContextCompat.getColor(
                                        this@OrderRightsDetailActivity,
                                        R.color.color222222
                                    )
                                ),
                                start,
                                spBuilder.length,
                                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                            )
                            tvSources.movementMethod = null
                            trSourcesGroup.isEnabled = true
                        }
                        Rights.SourceType.free.name -> {
                            val start = spBuilder.length
                            spBuilder.append(Rights.SourceType.free.desc)
                            spBuilder.setSpan(
                                ForegroundColorSpan(
                                    ContextCompat.getColor(
                                        this@OrderRightsDetailActivity,
                                        R.color.color222222
                                    )
                                ),
                                start,
                                spBuilder.length,
                                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                            )
                            tvSources.movementMethod = null
                            trSourcesGroup.isEnabled = false
                        }
                        // Move-in text is the type's desc, then an opening bracket, the source
                        // student's name followed by a possessive suffix when the name is not
                        // empty, then the card type name in quotes. For example, name N and card C
                        // give desc(从N的“C”). The card name carries a ClickableSpan, and that span
                        // only reacts to taps because LinkMovementMethod is set below.
                        Rights.SourceType.move_in.name -> {
                            /**
                             * 该课包由XX同学的xx转班而来
                             */
                            var start = spBuilder.length
                            spBuilder.append(Rights.SourceType.move_in.desc)
                            spBuilder.append("(从")

                            move_in_student?.name?.apply {
                                if (isNotEmpty()) {
                                    spBuilder.append(this)
                                        .append("的")
                                }
                            }

                            spBuilder.append("“")
                            // This color span runs from the saved start to here, so one span
                            // covers desc, bracket, name and opening quote.
                            spBuilder.setSpan(
                                ForegroundColorSpan(
                                    ContextCompat.getColor(
                                        this@OrderRightsDetailActivity,
                                        R.color.color222222
                                    )
                                ),
                                start,
                                spBuilder.length,
                                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                            )

                            // The card name gets no color span, so it keeps the default
                            // ClickableSpan link styling.
                            start = spBuilder.length
                            move_in_student_card?.card_type?.name?.apply {
                                if (isNotEmpty()) {
                                    spBuilder.append(this)
                                    spBuilder.setSpan(
                                        object : ClickableSpan() {
                                            override fun onClick(widget: View) {
                                            }
                                        },
                                        start,
                                        spBuilder.length,
                                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                    )
                                }
                            }

                            start = spBuilder.length
                            spBuilder.append("”)")
                            spBuilder.setSpan(
                                ForegroundColorSpan(
                                    ContextCompat.getColor(
                                        this@OrderRightsDetailActivity,
                                        R.color.color222222
                                    )
                                ),
                                start,
                                spBuilder.length,
                                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                            )

                            tvSources.movementMethod = LinkMovementMethod.getInstance()
                            trSourcesGroup.isEnabled = false
                        }
                    }

                    tvSources.text = spBuilder
                    // The row is shown only if one of the four known source types produced text.
                    trSourcesGroup.visibility =
                        if (tvSources.text != null && tvSources.text.isNotEmpty()) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }


                    //课包数量及有效期
                    val spnBuilder = StringBuilder()
                    // Count row, chosen by the updated category. Class-hour records show hours
                    // plus unit and, if set, the expiry date in brackets. Duration records show
                    // whole days with no expiry. Fee records show the stored value plus unit and
                    // expiry. A null category, or a null quantity and expiry, leaves the builder
                    // empty and hides the row.
                    when (this@OrderRightsDetailActivity.category) {
                        CategoryDetail.CATEGORY_CLASS_HOUR -> {
                            lesson_count?.apply {
                                spnBuilder.append(toClassHourFormatStr(true))
                                spnBuilder.append("课时")
                            }
                            expire_date?.let { spnBuilder.append("(有效期$it)") }
                        }
                        CategoryDetail.CATEGORY_DURATION -> {
                            days?.apply {
                                spnBuilder.append(toInt().toString())
                                spnBuilder.append("天")
                            }
                        }
                        CategoryDetail.CATEGORY_FEE -> {
                            yuan?.apply {
                                spnBuilder.append(toPriceFormatStrFromYuan2Yuan(true))
                                spnBuilder.append("元")
                            }
                            expire_date?.let { spnBuilder.append("(有效期$it)") }
                        }
                        else -> {}
                    }

                    tvCount.text = spnBuilder.toString()
                    trCountGroup.visibility = if (spnBuilder.isEmpty()) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }

                    // Note row is hidden for a null or empty note.
                    tvNote.text = note
                    trNoteGroup.visibility = if (note != null && note.isNotEmpty()) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }

                    //处理开始时间
                    if (this@OrderRightsDetailActivity.category == CategoryDetail.CATEGORY_DURATION) {
                        tvStartTime.text = "$start_date(预计${expire_date}结束)"
                        trStartTimeGroup.visibility = View.VISIBLE
                    } else {
                        trStartTimeGroup.visibility = View.GONE
                    }

                    // The label before the time row follows source_type; unknown types get a
                    // generic label.
                    tvTimeTip.text = when (source_type) {
                        Rights.SourceType.student_order_item.name -> Rights.SourceType.student_order_item.desc + "时间:　"
                        Rights.SourceType.free.name -> Rights.SourceType.free.desc + "时间:　"
                        Rights.SourceType.move_in.name -> Rights.SourceType.move_in.desc + "时间:　"
                        "import" -> "导入时间: "
                        else -> "时　　间:　"
                    }

                    // Kept for prefilling the expiry form.
                    rightsExpiredDate = expire_date
                    // create_time is converted with toLong(), handed to MvpSpUtils.saveCommit
                    // under a fixed key as a side effect, and formatted by
                    // DateUtils.formatSeconds. With no create_time, tvTime gets null and the time
                    // row hides.
                    tvTime.text = create_time?.toLong()?.let {
                        MvpSpUtils.saveCommit("权益详情页课包的购买时间戳", it.toString())
                        DateUtils.formatSeconds(it, "yyyy.MM.dd HH:mm:ss")
                    }
                    trOptTimeGroup.visibility = if (tvTime.text != null && tvTime.text.isNotEmpty()) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }

                    // Only student_order_item sources that have a student_order_id get the
                    // trailing arrow drawable. This matches the trSourcesGroup handler, which
                    // opens the order only when that ID exists.
                    if (source_type == Rights.SourceType.student_order_item.name) {
                        if (student_order_id == null) {
                            tvSources.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
                        } else {
                            tvSources.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null)
                        }
                    } else {
                        tvSources.setCompoundDrawablesRelative(null, null, null, null)
                    }

                    // Edit buttons depend on category and source. Class-hour and fee records from
                    // import, move_in or student_order_item can only change the expiry date. Free
                    // records can also change class hours (class-hour records) or stored value
                    // (fee records). Duration records change days and start date. A class-hour or
                    // fee record with any other source_type keeps whatever visibility the buttons
                    // already had.
                    when (this@OrderRightsDetailActivity.category) {
                        /**
                         * CATEGORY_CLASS_HOUR
                         * 导入、转班、购买的只能改有效期；
                         * 免费赠送的还可改课时
                         */
                        CategoryDetail.CATEGORY_CLASS_HOUR -> {
                            if (this.source_type == "import" || this.source_type == Rights.SourceType.move_in.name || this.source_type == Rights.SourceType.student_order_item.name) {
                                tvFixDays.visibility = View.GONE
                                tvFixStartDate.visibility = View.GONE
                                tvFixClassHour.visibility = View.GONE
                                tvFixExpireDate.visibility = View.VISIBLE
                                tvFixFee.visibility = View.GONE
                            } else if (this.source_type == Rights.SourceType.free.name) {
                                tvFixDays.visibility = View.GONE
                                tvFixStartDate.visibility = View.GONE
                                tvFixClassHour.visibility = View.VISIBLE
                                tvFixExpireDate.visibility = View.VISIBLE
                                tvFixFee.visibility = View.GONE
                            }

                        }
                        CategoryDetail.CATEGORY_DURATION -> {
                            tvFixDays.visibility = View.VISIBLE
                            tvFixStartDate.visibility = View.VISIBLE
                            tvFixClassHour.visibility = View.GONE
                            tvFixExpireDate.visibility = View.GONE
                            tvFixFee.visibility = View.GONE
                        }
                        /**
                         * CATEGORY_FEE
                         * 导入、转班、购买的只能改有效期；
                         * 免费赠送的还可改储值
                         */
                        CategoryDetail.CATEGORY_FEE -> {
                            if (this.source_type == "import" || this.source_type == Rights.SourceType.move_in.name || this.source_type == Rights.SourceType.student_order_item.name) {
                                tvFixDays.visibility = View.GONE
                                tvFixStartDate.visibility = View.GONE
                                tvFixClassHour.visibility = View.GONE
                                tvFixExpireDate.visibility = View.VISIBLE
                                tvFixFee.visibility = View.GONE
                            } else if (this.source_type == Rights.SourceType.free.name) {
                                tvFixDays.visibility = View.GONE
                                tvFixStartDate.visibility = View.GONE
                                tvFixClassHour.visibility = View.GONE
                                tvFixExpireDate.visibility = View.VISIBLE
                                tvFixFee.visibility = View.VISIBLE
                            }
                        }
                        else -> {
                        }
                    }
                    // Header block is shown only once order_rights has been applied.
                    tlHeaderGroup.visibility = View.VISIBLE
                } ?: run {
                    tlHeaderGroup.visibility = View.GONE
                }

                //====================================转班数据显示策略===========================

                t?.move_out_info?.let { orderRightsMoveInSchedule ->
                    val spnBuilder = StringBuilder()
                    orderRightsMoveInSchedule.total_move_out_count?.let {
                        spnBuilder.append(it.toClassHourFormatStr(true))
                        when (category) {
                            CategoryDetail.CATEGORY_DURATION -> {
                                spnBuilder.append("天")
                            }
                            CategoryDetail.CATEGORY_CLASS_HOUR -> {
                                spnBuilder.append("课时")
                            }
                            else -> {
                            }
                        }
                    }

                    orderRightsMoveInSchedule.total_move_out_amount?.let {
                        if (spnBuilder.isNotEmpty()) {
                            spnBuilder.append(", ")
                        }

                        spnBuilder.append("共")
                        spnBuilder.append(it.toPriceFormatStrFromCent2Yuan())
                        spnBuilder.append("元")
                    }
                    tvMoveOut.text = spnBuilder.toString()
                    trMoveOutGroup.visibility = View.VISIBLE
                } ?: run {
                    trMoveOutGroup.visibility = View.GONE
                }
                // Refund row works the same way, except that fee records format the count with
                // toPriceFormatStrFromYuan2Yuan and the 元储值 unit, and an unknown category adds no
                // count text.
                t?.refund_info?.let { refundInfo ->
                    val spnBuilder = StringBuilder()
                    refundInfo.total_refund_count?.let {
                        when (category) {
                            CategoryDetail.CATEGORY_DURATION -> {
                                spnBuilder.append(it.toClassHourFormatStr(true))
                                spnBuilder.append("天")
                            }
                            CategoryDetail.CATEGORY_CLASS_HOUR -> {
                                spnBuilder.append(it.toClassHourFormatStr(true))
                                spnBuilder.append("课时")
                            }
                            CategoryDetail.CATEGORY_FEE -> {
                                spnBuilder.append(it.toPriceFormatStrFromYuan2Yuan(true))
                                spnBuilder.append("元储值")
                            }
                            else -> {
                            }
                        }
                    }

                    refundInfo.total_refund_amount?.let {
                        if (spnBuilder.isNotEmpty()) {
                            spnBuilder.append(", ")
                        }
                        spnBuilder.append("共")
                        spnBuilder.append(it.toPriceFormatStrFromCent2Yuan())
                        spnBuilder.append("元")
                    }
                    trRefund.text = spnBuilder.toString()
                    trRefundGroup.visibility = View.VISIBLE
                } ?: run {
                    trRefundGroup.visibility = View.GONE
                }

                // The separator line is hidden only when both the move-out row and the refund row
                // are hidden.
                ivDividerLine.visibility =
                    if (trMoveOutGroup.visibility == View.GONE && trRefundGroup.visibility == View.GONE) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }

                // Rebuilds the usage list from scratch on each load. It is cleared even when
                // used_detail is null, which leaves the list empty.
                list.clear()
                val detail = t?.used_detail
                if (detail != null) {
                    val itemLessonConsume: AbstractExpandableItem<MultiItemEntity>
                    val lessonConsume = detail.lesson_consume
                    // Lesson-consume group is a header whose sub-items are an optional start-date
                    // line before the first used class, one entry per used class, and a Space20Dp
                    // at the end if any sub-item was added. The header is added even when
                    // used_classes is null or empty.
                    if (lessonConsume != null) {
                        itemLessonConsume = HeaderLessonConsumeEntry(lessonConsume)
                        // isFirst makes the start-date line appear at most once, ahead of the
                        // first class, and only if start_used_date is set.
                        var isFirst = true
                        lessonConsume.used_classes?.forEach {
                            if (isFirst) {
                                t?.order_rights?.start_used_date?.let { start_used_date ->
                                    itemLessonConsume.addSubItem(
                                        ContentLessonConsumeStartDateEntry(
                                            "从 ${
                                                DateUtils.formatSeconds(
                                                    start_used_date.toLong(),
                                                    "yyyy年MM月dd日"
                                                )
                                            } 开始使用"
                                        )
                                    )

                                }
                            }
                            isFirst = false
                            itemLessonConsume.addSubItem(ContentLessonConsumeEntry(it))
                        }

                        if (itemLessonConsume.subItems.isNotEmpty()) {
                            itemLessonConsume.addSubItem(Space20Dp())
                        }

                        list.add(itemLessonConsume as MultiItemEntity)
                    }

                    // Expired group is a header with one description entry. A HeaderDividerEntry
                    // separates it from the lesson-consume group when that group was added.
                    // Because the description entry is always present, the Space20Dp is always
                    // appended.
                    detail.expired?.let { expired ->
                        val itemExpiredEntry: AbstractExpandableItem<MultiItemEntity> = HeaderExpiredEntry(expired)
                        itemExpiredEntry.addSubItem(ContentExpiredEntry(expired.expired_desc))

                        if (list.isNotEmpty()) {
                            list.add(HeaderDividerEntry())
                        }

                        if (itemExpiredEntry.subItems.isNotEmpty()) {
                            itemExpiredEntry.addSubItem(Space20Dp())
                        }

                        list.add(itemExpiredEntry as MultiItemEntity)
                    }
                }

                // Every group is expanded after the rebuild, and then the adapter is told that the
                // whole data set changed.
                adapter.expandAll()
                adapter.notifyDataSetChanged()


                //无权益使用，隐藏标题
                tvUsageTip.visibility = if (list.isNotEmpty()) {
                    View.VISIBLE
                } else {
                    View.GONE
                }

                // Add-leave-count button is shown for class-hour and fee records from
                // student_order_item or import, and hidden for other sources and for duration. The
                // next block can still hide it.
                when (category) {
                    CategoryDetail.CATEGORY_CLASS_HOUR, CategoryDetail.CATEGORY_FEE -> {
                        val sourceType = orderRights?.source_type
                        if (sourceType == Rights.SourceType.student_order_item.name ||
                            sourceType == "import"
                        ) {
                            tv_add_ask_for_leave_count.visibility = View.VISIBLE
                        } else {
                            tv_add_ask_for_leave_count.visibility = View.GONE
                        }
                    }
                    CategoryDetail.CATEGORY_DURATION -> {
                        tv_add_ask_for_leave_count.visibility = View.GONE
                    }
                    else -> {}
                }
                // When free_ask_for_leave_count is set, the panel shows it and the add button is
                // hidden; the count can then be edited through iv_ask_leave_count. ask_leave_count
                // keeps the integer for that edit screen.
                if (orderRights?.free_ask_for_leave_count != null) {
                    cl_ask_leave_count.visibility = View.VISIBLE
                    tv_add_ask_for_leave_count.visibility = View.GONE

                    orderRights?.free_ask_for_leave_count?.apply {
                        this.toInt().let {
                            ask_leave_title.text = String.format(Locale.getDefault(), "可请假次数：%d次", it)
                            ask_leave_count = it
                        }
                    }
                    // Usage text has three cases. A non-zero used count shows used and remaining
                    // counts, with the remainder from surplusAskLeaveCount(). A null count shows
                    // zero used, and a zero count also shows zero used. The last two cases remove
                    // the compound drawables of ask_leave_desc.
                    if (this.orderRights?.used_free_ask_for_leave_count != null && this.orderRights?.used_free_ask_for_leave_count != 0) {
                        ask_leave_desc.text = String.format(
                            Locale.getDefault(),
                            "使用%d次,剩余%s次",
                            this.orderRights?.used_free_ask_for_leave_count,
                            this.orderRights?.surplusAskLeaveCount()
                        )
                    } else if (this.orderRights?.used_free_ask_for_leave_count == null) {
                        ask_leave_desc.text = String.format(Locale.getDefault(), "使用%d次", 0)
                        ask_leave_desc.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                    } else {
                        ask_leave_desc.text = String.format(
                            Locale.getDefault(),
                            "使用%d次",
                            this.orderRights?.used_free_ask_for_leave_count
                        )
                        ask_leave_desc.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                    }
                    // The panel opens AskLeaveCountActivity unless the used count is exactly zero.
                    cl_ask_leave_count.setOnClickListener {
                        if (this.orderRights?.used_free_ask_for_leave_count == null || this.orderRights?.used_free_ask_for_leave_count != 0) {
                            AskLeaveCountActivity.start(this@OrderRightsDetailActivity, orderRightsId)
                        }
                    }
                } else {
                    cl_ask_leave_count.visibility = View.GONE
                }
            }, {
                // Errors and completion are both handed to RequestUiUtils with refreshLayout and
                // progressRoot.
                RequestUiUtils.handleRequestError(it, refreshLayout, progressRoot)
            }, {
                RequestUiUtils.stopRefreshing(refreshLayout, progressRoot)
            })
        )
    }

    // Arrow drawable for the source row, created once on first use.
    private val drawable by lazy {
        DrawableUtils.getVectorDrawable(this, R.drawable.ic_right_with_right_border_12_bfbfbf)
    }

    private val logApi by lazy { retrofit.create(LogApi::class.java) }

    // curPN, curCPP and curTotalCount stay -1 until the first log response, which sets them from
    // its pn, cpp and total_count. They then size every later log request.
    private var curPN = -1
    private var curCPP = -1
    private var curTotalCount = -1
    // Integer free ask-for-leave count from the last detail load, passed to the edit screen; it is
    // -1 until then.
    private var ask_leave_count = -1
    // Fetches the change log by passing 0 and count to orderRightsLogs, and replaces the log list
    // each time. The first call asks for 20 entries. After that it asks for (curPN + 1) * curCPP,
    // which for curPN 1 and curCPP 20 is 40. Errors and completion are handled like the detail
    // request.
    fun getUserLogsAndRefreshUI() {
        val count: Int = if (curPN != -1 && curCPP != -1 && curTotalCount != -1) {
            (curPN + 1) * curCPP
        } else {
            20
        }
        // 权益修改日志列表
        addDisposable(logApi.orderRightsLogs(orderRightsId, 0, count)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // After the first response, total_count is refreshed on every response, but curPN
                // is recomputed only when total_count is below the response's cpp: it becomes the
                // number of curCPP-sized pages minus one. For example, total_count 35 with curCPP
                // 20 gives 35/20-1 = 0, and the remainder 15 raises it to 1. On the first
                // response, all three values are copied.
                if (curPN != -1 && curCPP != -1 && curTotalCount != -1) {
                    if (it.total_count < it.cpp) {
                        //返回内容小于每页数量只有一页

                        curPN = it.total_count / curCPP - 1

                        if (it.total_count % curCPP > 0) {
                            curPN++
                        }
                    }
                    curTotalCount = it.total_count
                } else {
                    curPN = it.pn
                    curCPP = it.cpp
                    curTotalCount = it.total_count
                }
                val logs = it.logs
                if (logs != null && logs.isNotEmpty()) {
                    cl_user_log.visibility = View.VISIBLE
                    // A new adapter and LinearLayoutManager are installed on every load, and the
                    // logs are cast to ArrayList for UseLogsAdapter. An empty or null log list
                    // hides the section.
                    val logsAdapter = UseLogsAdapter(this@OrderRightsDetailActivity, logs as ArrayList<Log>)
                    layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
                    rlv_logs.layoutManager = layoutManager
                    rlv_logs.adapter = logsAdapter
                    logsAdapter.notifyDataSetChanged()

                } else {
                    cl_user_log.visibility = View.GONE
                }
            }, {
                RequestUiUtils.handleRequestError(it, refreshLayout, progressRoot)
            }, {
                RequestUiUtils.stopRefreshing(refreshLayout, progressRoot)
            })
        )
    }

    override fun layoutId(): Int {
        return R.layout.activity_order_rights_detail
    }

    // Setup order is status bar first, then intent extras, so orderRightsId and category already
    // hold intent values when the title, list and other views are built. initOtherView also starts
    // the first log request.
    override fun initDefCallOrder() {
        initStatusBar()
        getDataFromLastContext()
        initTitleGroup()
        initRecyclerView()
        initOtherView()
        initData()
    }

    // Wires click handlers that read rightsId, orderRights and category at click time, so they act
    // on the latest detail load. The handlers guarded by rightsId do nothing until a detail load
    // has set it.
    override fun initOtherView() {
        super.initOtherView()


        // Opens the order detail only if the loaded rights object has a student_order_id. The row
        // is disabled for free and move_in sources.
        trSourcesGroup.setOnClickListener {
            orderRights?.student_order_id?.let { id ->
                ReportCardOrderDetailActivity.start(this@OrderRightsDetailActivity, id.toInt())
            }

        }

        // Opens the date form with request code 122 for class-hour or fee records, prefilled with
        // rightsExpiredDate; the boolean argument tells whether an expiry date is currently set.
        // Other categories get nothing here.
        tvFixExpireDate.setOnClickListener {
            rightsId?.let {
                val startTime_ = orderRights?.expire_date
                when (category) {
                    CategoryDetail.CATEGORY_CLASS_HOUR -> {
                        DateFormActivity.startForResult(
                            this@OrderRightsDetailActivity,
                            "设置有效期",
                            "保存",
                            "有效期至",
                            "选择有效期",
                            rightsExpiredDate,
                            "课时存在有效期",
                            0,
                            startTime_ != null, 122
                        )
                    }
                    CategoryDetail.CATEGORY_FEE -> {
                        DateFormActivity.startForResult(
                            this@OrderRightsDetailActivity,
                            "设置有效期",
                            "保存",
                            "有效期至",
                            "选择有效期",
                            rightsExpiredDate,
                            "储值存在有效期",
                            0,
                            startTime_ != null, 122
                        )
                    }
                    else -> {
                    }
                }
            }
        }

        // For class-hour records, opens FixRightsActivityClassHour with rightsId. A duration
        // record would open FixRightsActivityDuration with the current expiry date.
        tvFixClassHour.setOnClickListener {
            rightsId?.let {
                when (category) {
                    CategoryDetail.CATEGORY_CLASS_HOUR -> FixRightsActivityClassHour.start(this, it)
                    CategoryDetail.CATEGORY_DURATION -> {
                        val startTime_ = orderRights?.expire_date
                        FixRightsActivityDuration.start(this, it, startTime_)
                    }
                    else -> {
                    }
                }
            }
        }

        // Opens the stored-value editor only for fee records.
        tvFixFee.setOnClickListener {
            rightsId?.let {
                if (category == CategoryDetail.CATEGORY_FEE) {
                    FixRightsActivityFee.start(this, it)
                }
            }
        }

        // Opens the days editor with the record ID and the current expiry date.
        tvFixDays.setOnClickListener {
            rightsId?.also {
                val startTime_ = orderRights?.expire_date
                FixRightsActivityDuration.start(this, it, startTime_)
            }
        }

        // Opens the date form with request code 123, prefilled with start_date. onActivityResult
        // treats 122 and 123 alike and picks the API by category.
        tvFixStartDate.setOnClickListener {
            DateFormActivity.startForResult(
                this@OrderRightsDetailActivity,
                "设置课时开始时间",
                "保存",
                "开始时间为",
                "选择开始时间",
                orderRights?.start_date, "课时存在开始时间", 8, true, 123

            )
        }

        // The refund and move-out history screens receive rightsId, which is null before the first
        // detail load.
        trRefundGroup.setOnClickListener {
            RefundRecordActivity.start(
                this@OrderRightsDetailActivity, rightsId
            )
        }

        trMoveOutGroup.setOnClickListener {
            MoveOutRecordActivity.start(
                this@OrderRightsDetailActivity, rightsId
            )

        }
        // The add screen gets no count, while the edit screen gets ask_leave_count from the last
        // detail load.
        tv_add_ask_for_leave_count.setOnClickListener {
            AddOrUpdateAskLeaveCountActivity.start(this, orderRightsId, "添加可请假次数")
        }
        iv_ask_leave_count.setOnClickListener {
            AddOrUpdateAskLeaveCountActivity.start(this, orderRightsId, "修改可请假次数", ask_leave_count)
        }

        // First log request, made during view setup.
        getUserLogsAndRefreshUI()
    }


    // Sets up the status bar placeholder with the light style and two color resources, and paints
    // progressRoot white.
    override fun initStatusBar() {
        statusBarPlaceholder?.apply {
            StatusBarUtils.setupStatusBar(
                this@OrderRightsDetailActivity, StatusBarStyle.LIGHT, this,
                R.color.colorffffff, R.color.color2D000000
            )
        }
        progressRoot?.setBackgroundColor(ContextCompat.getColor(this, R.color.colorffffff))
    }

    // Sets the title and shows the loading layout on progressRoot, passing R.id.fl_title_group.
    // The request callbacks later hand progressRoot to RequestUiUtils.
    override fun initTitleGroup() {
        super.initTitleGroup()
        tvTitle?.text = "课包使用情况"
        progressRoot.showLoadingLayout(R.id.fl_title_group)

    }

    // Handles results from the two date forms. Class-hour and fee records post an expiry-date
    // change, and duration records post a start-date change, both built with rightsId. For
    // example, a class-hour record with the switch on posts result_str through
    // changeClassHourExpireDate.
    override fun onActivityResult(
        requestCode: Int, resultCode: Int,
        intent: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (resultCode == Activity.RESULT_OK && (requestCode == 122 || requestCode == 123)) {
            // hasData is false when the intent or the switch extra is missing, and in that case a
            // null date is posted.
            val hasData = intent?.getBooleanExtra("common_switch_val", false) == true
            val date = if (hasData) {
                intent?.getStringExtra("result_str")
            } else {
                null
            }
            val observable = when (category) {
                CategoryDetail.CATEGORY_CLASS_HOUR -> {
                    orderRightsApi.changeClassHourExpireDate(PostPack.changeExpireDate(rightsId, date))
                }
                CategoryDetail.CATEGORY_FEE -> {
                    orderRightsApi.changeFeeExpireDate(PostPack.changeExpireDate(rightsId, date))
                }
                CategoryDetail.CATEGORY_DURATION -> {
                    orderRightsApi.changeStartDate(PostPack.changeStartDate(rightsId, date))
                }
                else -> {
                    null
                }
            }
            // A loading layout is shown during the post. A response with toastError() true stops
            // the loading; any other response reloads the detail, whose completion then stops it.
            // A failure goes to handleRequestError.
            if (observable != null) {
                //添加加载顶层UI
                progressRoot.showLoadingLayout(R.id.view_divider_1dp_e5e5e5_match_horizental)
                val disposableWithDialog = observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        if (it?.toastError() == true) {
                            RequestUiUtils.stopRefreshing(refreshLayout, progressRoot)
                        } else {
                            getDataFromNet()
                        }
                    }, {
                        RequestUiUtils.handleRequestError(it, refreshLayout, progressRoot)
                    })
                addDisposable(disposableWithDialog)
            }
        }
    }

    // Pull-to-refresh reloads both the detail and the log list.
    override fun onRefresh() {
        getDataFromNet()
        getUserLogsAndRefreshUI()
    }

    // Reloading on every resume picks up changes made in the editor screens opened from this page.
    override fun onResume() {
        super.onResume()
        getDataFromNet()
        getUserLogsAndRefreshUI()
    }

    companion object {
        /**
         * Does nothing for IDs below 1. Otherwise it starts the page with the rights_id and
         * category extras read by getDataFromLastContext. The category string has to match one of
         * the three CategoryDetail keys, or the page closes itself.
         */
        fun start(context: Context, order_rights_id: Int, category: String) {
            if (order_rights_id < 1) return
            val i = Intent(context, OrderRightsDetailActivity::class.java)
            i.putExtra("rights_id", order_rights_id)
            i.putExtra("category", category)
            context.startActivity(i)
        }
    }
}
