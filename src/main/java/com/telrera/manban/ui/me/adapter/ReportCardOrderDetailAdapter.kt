/*
 * Binds a multi-type list for one student order: wallet top-ups, student headers, purchased cards,
 * sundry goods, an amount summary and spacer rows. Each entry's itemType is one of the layout ids
 * registered in the constructor, and convert picks its branch by it. Most branches build a
 * SpannableStringBuilder line by line, adding a newline first only when text already exists, style
 * each piece with colour and size spans, then set the result on a TextView. The companion helpers
 * append the discount line, the clickable 调整优惠 link, the 小计 subtotal and the 合计 total to a builder
 * passed in, so the order of calls sets the order of lines. Discount taps reach this adapter's
 * listener through a tag the adapter leaves on the bound TextView.
 */
package com.telrera.manban.ui.me.adapter

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telrera.manban.R
import com.telrera.manban.api.bean.Order
import com.telrera.manban.api.bean.base.CardType
import com.telrera.manban.api.bean.base.FormatBigDecimal
import com.telrera.manban.api.bean.contract.ContractStatus
import com.telrera.manban.api.body.student_order.CreateStudentCard
import com.telrera.manban.api.body.student_order.StudentOrder
import com.telrera.manban.app.MbApplication
import com.telrera.manban.ext.event.QuickAdapterUtil
import com.telrera.manban.ext.utils.ColorStateListLoader
import com.telrera.manban.ext.utils.DecimalFormatUtils
import com.telrera.manban.ext.utils.image.ImageLoader2
import com.telrera.manban.ui.me.activity.SetAchievementActivity
import com.telrera.manban.ui.reactnative.activity.RNActivity
import com.telrera.manban.view.CustomCircleAvatarImageView

import java.math.BigDecimal

import kotlin.math.abs

import org.threeten.bp.LocalDate

/**
 * Multi-item adapter whose item type keys are layout resource ids, so the same value selects both
 * the row's layout and its convert branch.
 */
class ReportCardOrderDetailAdapter : BaseMultiItemQuickAdapter<ReportCardOrderDetailEntry, BaseViewHolder>  {

    /**
     * Each addItemType call maps a layout id to itself as the type. The three divider and spacer
     * types have no branch in convert, so their rows are only inflated and never bound. An entry
     * whose itemType matches none of these ids has no layout registered here.
     */
    constructor(data: List<ReportCardOrderDetailEntry>?) : super(data) {
        addItemType(layout_student_wallet, layout_student_wallet)
        addItemType(layout_student,layout_student)
        addItemType(layout_student_card,layout_student_card)
        addItemType(layout_student_sundries,layout_student_sundries)
        addItemType(layout_amount_summary,layout_amount_summary)
        addItemType(layout_05_divider_line,layout_05_divider_line)

        addItemType(layout_12_divider_space, layout_12_divider_space)
        addItemType(layout_20_divider_space, layout_20_divider_space)


    }

    /**
     * The listener belongs to this adapter instance. Text views holding the "调整优惠" link carry
     * a tag pointing back at the adapter, and a tap reads the listener from it at that moment.
     */
    private var btnDisCountOnClickListener: ((studentOrderItemId: Int, discountKey: String?, disCountValue: String?, maxPrice: Double) -> Unit)? = null

    /**
     * Passing null clears the listener. Rows already on screen pick up the new value on their next
     * tap, because the click span reads the field at tap time rather than capturing it at bind
     * time.
     */
    fun setDiscountOnClickListener(listener: ((studentOrderItemId: Int, discountKey: String?, disCountValue: String?, maxPrice: Double) -> Unit)?) {
        btnDisCountOnClickListener = listener
    }

    /**
     * Fills one recycled row from an entry. Each branch returns early when its payload is null,
     * leaving the row's views as the previous binding left them.
     */
    override fun convert(helper: BaseViewHolder, entry: ReportCardOrderDetailEntry?) {
        if(entry == null){
            return
        }
        val multipleItemType = entry?.itemType
        // Only student header rows and sundry rows get a background here. Cards, wallet, summary
        // and spacer rows keep whatever their layouts define.
        if(multipleItemType != layout_student_card
            && (entry?.itemType == layout_student || entry?.itemType == layout_student_sundries)){
            // Corner flags choose the background: both null gives transparent, both true rounds
            // all four corners, only topCorner true rounds the top, only bottomCorner true rounds
            // the bottom. Any other mix, such as false with null, falls through to a plain white
            // colour.
            if(entry?.topCorner == null &&  entry?.bottomCorner == null){
                helper.setBackgroundRes(R.id.view_item_root, R.color.transparent)
            }else if(entry?.topCorner == true &&  entry?.bottomCorner == true){
                helper.setBackgroundRes(R.id.view_item_root, R.drawable.bg_ffffff_corner_4dp)
            }else if(entry?.topCorner == true ){
                helper.setBackgroundRes(R.id.view_item_root, R.drawable.bg_ffffff_corner_top_4dp)
            }else if(entry?.bottomCorner == true){
                helper.setBackgroundRes(R.id.view_item_root, R.drawable.bg_ffffff_corner_bottom_4dp)
            }else {
                helper.setBackgroundRes(R.id.view_item_root, R.color.colorffffff)
            }
        }
        when(multipleItemType){
            layout_student_wallet->{
                val studentWallet = entry?.studentWallet ?: return
                // The label reads 充值 plus the amount formatted by
                // toPriceFormatStrFromCent2Yuan(true) plus 元. The presence of amount is passed as
                // the condition beside the text.
                QuickAdapterUtil.setTextOrGone(helper,R.id.tvStuWalletAmount,"充值：${studentWallet.amount?.toPriceFormatStrFromCent2Yuan(true)}元",studentWallet.amount!=null)
            }
            layout_student->{
                val student = entry?.student ?: return
                // The avatar is loaded only when avatar_uri is non-null. With a null uri, a
                // recycled view keeps the image it already showed.
                student.avatar_uri?.let {
                    helper.getView<CustomCircleAvatarImageView?>(R.id.civItemStudentCardOrderDetailStuAvatar)?.let { avatarView -> ImageLoader2.loadAvatar(avatarView, it, 30) }
                }
                QuickAdapterUtil.setTextOrGone(helper,R.id.tvItemStudentCardOrderDetailStuName,student.name)

                helper.addOnClickListener(R.id.view_item_root)
                // setOnClickListener replaces any click listener the view already had, so a tap on
                // the row opens the student detail screen for student.id using the application
                // context.
                helper.getView<LinearLayout>(R.id.view_item_root).setOnClickListener {
                    RNActivity.startStudentDetailActivity(MbApplication.getMbApplication()
                        .applicationContext,student.id)
                }
            }

            layout_student_card->{
                // Both createStudentCard and its item must be present, or the row is left unbound.
                val studentCard = (entry?.createStudentCard?:return)?.item ?:return
                helper.setText(R.id.tvClassCardName,studentCard.title)
                // The type badge gets the description and background of the matching card
                // category. An unknown type leaves the badge's text and background as they were.
                if(studentCard.type == CardType.CategoryDetail.CATEGORY_CLASS_HOUR.key){
                    helper.setText(R.id.tvItemStudentCardOrderDetailOrderClassCheckInMultiCardGetOrderCardType,CardType.CategoryDetail.CATEGORY_CLASS_HOUR.desc)
                    helper.setBackgroundRes(R.id.tvItemStudentCardOrderDetailOrderClassCheckInMultiCardGetOrderCardType,CardType.CategoryDetail.CATEGORY_CLASS_HOUR._fourCornerBgDrawableID)

                }else if(studentCard.type == CardType.CategoryDetail.CATEGORY_DURATION.key){
                    helper.setText(R.id.tvItemStudentCardOrderDetailOrderClassCheckInMultiCardGetOrderCardType,CardType.CategoryDetail.CATEGORY_DURATION.desc)
                    helper.setBackgroundRes(R.id.tvItemStudentCardOrderDetailOrderClassCheckInMultiCardGetOrderCardType,CardType.CategoryDetail.CATEGORY_DURATION._fourCornerBgDrawableID)

                }else if(studentCard.type == CardType.CategoryDetail.CATEGORY_FEE.key){
                    helper.setText(R.id.tvItemStudentCardOrderDetailOrderClassCheckInMultiCardGetOrderCardType,CardType.CategoryDetail.CATEGORY_FEE.desc)
                    helper.setBackgroundRes(R.id.tvItemStudentCardOrderDetailOrderClassCheckInMultiCardGetOrderCardType,CardType.CategoryDetail.CATEGORY_FEE._fourCornerBgDrawableID)
                }

                // The tips text is built in a fixed order: category lines, then the discount line
                // and optional 调整优惠 link, then the 小计 subtotal. Every helper below appends to this
                // same builder.
                val spannableStringBuilder = SpannableStringBuilder()
                // Class-hour card lines: purchased lessons, free lessons, validity with expiry
                // date, leave allowance and unrecorded consumed lessons. Each line is added only
                // when its value is present.
                if(studentCard.type == CardType.CategoryDetail.CATEGORY_CLASS_HOUR.key){
                    spannableStringBuilder.append("购买: ")
                        .append(studentCard.lesson_count?.toClassHourFormatStr(true))
                        .append("课时")
                    // The 赠送 line is added only for a strictly positive free_lesson_count, so zero
                    // free lessons adds no line.
                    studentCard.free_lesson_count?.let {
                        if(it > BigDecimal.ZERO){
                            if(spannableStringBuilder.isNotEmpty()){
                                spannableStringBuilder.append("\n")
                            }
                            spannableStringBuilder.append("赠送: ")
                                .append(studentCard.free_lesson_count?.toClassHourFormatStr(true))
                                .append("课时")
                        }
                    }
                    // These spans cover everything appended so far in the class-hour branch, which
                    // is the 购买 line and the optional 赠送 line.
                    spannableStringBuilder.setSpan(ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color222222)),0,spannableStringBuilder.length,  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    spannableStringBuilder.setSpan(AbsoluteSizeSpan(14,true),0,spannableStringBuilder.length,  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

                    // The validity section appears only when expire_date is set. Without it, the
                    // card shows no 有效期 line even if aval_days has a value.
                    if(studentCard.expire_date == null){
                        spannableStringBuilder.setSpan(ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color222222)),0,spannableStringBuilder.length,  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        spannableStringBuilder.setSpan(AbsoluteSizeSpan(14,true),0,spannableStringBuilder.length,  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }else{
                        if(spannableStringBuilder.isNotEmpty()){
                            spannableStringBuilder.append("\n")
                        }

                        // start marks where this piece begins, so the next spans style only the
                        // newly appended text and leave earlier lines untouched.
                        var start = spannableStringBuilder.length
                        spannableStringBuilder.append("有效期: ")
                        // aval_days is truncated to a whole number of days by toInt. A trailing
                        // space separates it from the bracketed expiry date.
                        studentCard.aval_days?.let { spannableStringBuilder.append("${it.toInt()}天 ") }
                        spannableStringBuilder.setSpan(ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color222222)),start,spannableStringBuilder.length,  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        spannableStringBuilder.setSpan(AbsoluteSizeSpan(14,true),start,spannableStringBuilder.length,  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        start = spannableStringBuilder.length
                        spannableStringBuilder.append("(至${studentCard.expire_date}) ")
                        spannableStringBuilder.setSpan(ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color222222)),start,spannableStringBuilder.length,  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        spannableStringBuilder.setSpan(AbsoluteSizeSpan(14,true),start,spannableStringBuilder.length,  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                    // free_ask_for_leave_count becomes an Int before display, so a fractional
                    // count shows only its whole part. A count of zero still shows a line reading
                    // 0次.
                    studentCard.free_ask_for_leave_count?.toInt()?.let {
                        if(spannableStringBuilder.isNotEmpty()){
                            spannableStringBuilder.append("\n")
                        }
                        val start = spannableStringBuilder.length
                        spannableStringBuilder.append("可请假次数：${it}次")
                        spannableStringBuilder.setSpan(ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color222222)),start,spannableStringBuilder.length,  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        spannableStringBuilder.setSpan(AbsoluteSizeSpan(14,true),start,spannableStringBuilder.length,  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                    studentCard.used_lesson_count?.let {
                        // The consumed-lessons line appears only when the value is above zero. Its
                        // text comes from the value's own toString.
                        if(it.bigDecimal.toFloat()>0f){

                            if(spannableStringBuilder.isNotEmpty()){
                                spannableStringBuilder.append("\n")
                            }
                            val start = spannableStringBuilder.length
                            spannableStringBuilder.append("未记录的已消耗课时数: ").append(it.toString())
                            spannableStringBuilder.setSpan(ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color222222)),start,spannableStringBuilder.length,  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                            spannableStringBuilder.setSpan(AbsoluteSizeSpan(14,true),start,spannableStringBuilder.length,  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

                        }
                    }

                }else if(studentCard.type == CardType.CategoryDetail.CATEGORY_DURATION.key){
                    // Duration card lines: purchased days, free days, then a validity line that
                    // runs from start_date to a computed end date.
                    spannableStringBuilder.append("购买: ")
                        .append(studentCard.days?.toString())
                        .append("天")
                    studentCard.free_days?.let {
                        // Free days show only when their Int value is above zero.
                        if(it.toInt()>0){
                            if(spannableStringBuilder.isNotEmpty()){
                                spannableStringBuilder.append("\n")
                            }
                            spannableStringBuilder.append("赠送: ")
                                .append(studentCard.free_days?.toString())
                                .append("天")
                        }
                    }
                    // These spans cover the 购买 and 赠送 lines appended so far in the duration
                    // branch.
                    spannableStringBuilder.setSpan(ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color222222)),0,spannableStringBuilder.length,  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    spannableStringBuilder.setSpan(AbsoluteSizeSpan(14,true),0,spannableStringBuilder.length,  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    // The validity line needs start_date. Without it, no 有效期 line is shown even
                    // when days are known.
                    studentCard.start_date?.let { startDate ->
                        if(spannableStringBuilder.isNotEmpty()){
                            spannableStringBuilder.append("\n")
                        }
                        var start = spannableStringBuilder.length
                        spannableStringBuilder.append("有效期: ")
                        studentCard.aval_days?.let { spannableStringBuilder.append("${it.toInt()}天") }
                        spannableStringBuilder.setSpan(ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color222222)),start,spannableStringBuilder.length,  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        spannableStringBuilder.setSpan(AbsoluteSizeSpan(14,true),start,spannableStringBuilder.length,  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        start = spannableStringBuilder.length
                        // startDate is appended as it is stored. Below, the same string is parsed
                        // as an ISO local date, so it must be in yyyy-MM-dd form or
                        // LocalDate.parse throws.
                        spannableStringBuilder.append(startDate)

                        // Example: days 30 with free_days 5 gives 35. The end date is then
                        // startDate plus 34 days, because the start day counts as day one. If only
                        // one of the two is present, that value alone is used.
                        val days = studentCard.days
                        val freeDays = studentCard.free_days
                        // purchased days plus free days, or whichever of the two is present
                        val totalDays = if (days != null && freeDays != null) days + freeDays else days ?: freeDays

                        // When neither days nor free_days is present, the line ends at the start
                        // date and shows no 至 part.
                        totalDays?.let {
                            spannableStringBuilder.append(" 至 ${LocalDate.parse(startDate).plusDays(it - 1L)}")
                        }

                        spannableStringBuilder.setSpan(ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color222222)),start,spannableStringBuilder.length,  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        spannableStringBuilder.setSpan(AbsoluteSizeSpan(14,true),start,spannableStringBuilder.length,  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                }else if(studentCard.type == CardType.CategoryDetail.CATEGORY_FEE.key){
                    // Stored-value card: the amount line, then validity, then leave allowance.
                    // This branch has no consumed-lessons line.
                    spannableStringBuilder.append("储值金额：")

                    // origin_amount is divided by 100 and formatted to at most two decimals with
                    // trailing zeros trimmed, then 元 is appended.
                    studentCard.origin_amount?.let { originAmount ->
                        spannableStringBuilder.append(DecimalFormatUtils.formatDecimalTrimmed(2,originAmount.divide(BigDecimal("100")).bigDecimal)).append("元")

                        // Example: yuan 1200 and origin_amount 100000 give 120000 minus 100000,
                        // which is 20000. That is shown as 送200元. The bonus appears only when the
                        // difference is positive.
                        studentCard.yuan?.let { yuan ->
                            val freeGold = yuan.multiply(BigDecimal("100")).subtract(originAmount)
                            if(freeGold > BigDecimal.ZERO){
                                spannableStringBuilder.append("送")
                                spannableStringBuilder.append(DecimalFormatUtils.formatDecimalTrimmed(2,freeGold.divide(BigDecimal("100")).bigDecimal)).append("元")
                            }
                        }

                    }

                    // These spans style the whole 储值金额 line, including the optional 送 part.
                    spannableStringBuilder.setSpan(ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color222222)),0,spannableStringBuilder.length,  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    spannableStringBuilder.setSpan(AbsoluteSizeSpan(14,true),0,spannableStringBuilder.length,  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

                    // The validity section mirrors the class-hour branch. The only difference is
                    // that the bracketed expiry date has no trailing space.
                    if(studentCard.expire_date == null){
                        spannableStringBuilder.setSpan(ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color222222)),0,spannableStringBuilder.length,  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        spannableStringBuilder.setSpan(AbsoluteSizeSpan(14,true),0,spannableStringBuilder.length,  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }else{
                        if(spannableStringBuilder.isNotEmpty()){
                            spannableStringBuilder.append("\n")
                        }

                        var start = spannableStringBuilder.length
                        spannableStringBuilder.append("有效期: ")
                        studentCard.aval_days?.let { spannableStringBuilder.append("${it.toInt()}天 ") }
                        spannableStringBuilder.setSpan(ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color222222)),start,spannableStringBuilder.length,  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        spannableStringBuilder.setSpan(AbsoluteSizeSpan(14,true),start,spannableStringBuilder.length,  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        start = spannableStringBuilder.length
                        spannableStringBuilder.append("(至${studentCard.expire_date})")
                        spannableStringBuilder.setSpan(ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color222222)),start,spannableStringBuilder.length,  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        spannableStringBuilder.setSpan(AbsoluteSizeSpan(14,true),start,spannableStringBuilder.length,  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                    // The leave-allowance line works the same way as in the class-hour branch:
                    // truncated to Int, and shown whenever the value is non-null.
                    studentCard.free_ask_for_leave_count?.toInt()?.let {
                        if(spannableStringBuilder.isNotEmpty()){
                            spannableStringBuilder.append("\n")
                        }
                        val start = spannableStringBuilder.length
                        spannableStringBuilder.append("可请假次数：${it}次")
                        spannableStringBuilder.setSpan(ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color222222)),start,spannableStringBuilder.length,  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        spannableStringBuilder.setSpan(AbsoluteSizeSpan(14,true),start,spannableStringBuilder.length,  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                    //fee没有未记录的已消耗课时数
                }

                // Appends the discount line and, where allowed, the 调整优惠 link. The card item id
                // and the card itself are passed so the link can report the item and the "fee"
                // type can be recognised.
                discountUi(spannableStringBuilder, entry.order, studentCard.discount_type, studentCard.discount_value, studentCard.origin_amount, mContext, studentCard.id, studentCard, entry.createStudentCard.can_change_discount)

                val start = spannableStringBuilder.length
                // amountShow itself returns without output when origin_amount is null. So the
                // subtotal appears only when an original amount exists.
                studentCard.discount_amount.let { discountAmount->
                    if(studentCard.origin_amount != null || studentCard.discount_amount != null){
                        amountShow(spannableStringBuilder,discountAmount,studentCard.origin_amount,mContext)
                    }
                }
                // The row's text now holds the card lines, the discount line and the subtotal, all
                // styled by span.
                helper.setText(R.id.tvItemStudentCardOrderDetailStuTips,spannableStringBuilder)
                // LinkMovementMethod is what routes taps to the ClickableSpan inside the text.
                // Without it, the 调整优惠 link would not react.
                helper.getView<TextView>(R.id.tvItemStudentCardOrderDetailStuTips).movementMethod = LinkMovementMethod.getInstance()
                // The adapter is stored on the TextView under the R.id.view_item_root key. The
                // companion's click span has no adapter reference and reads this tag to find the
                // listener.
                helper.getView<TextView>(R.id.tvItemStudentCardOrderDetailStuTips).setTag(R.id.view_item_root, this@ReportCardOrderDetailAdapter)
                //成交业绩
                helper.setText(R.id.tvAchievementType, when(entry.createStudentCard.item.achievement_type){
                    // Maps the card's achievement_type key to its display value. An unknown key or
                    // null sets null text on the view.
                    SetAchievementActivity.SetAchievementType.ExperienceCourse.key->SetAchievementActivity.SetAchievementType.ExperienceCourse.value
                    SetAchievementActivity.SetAchievementType.ExtendCourse.key->SetAchievementActivity.SetAchievementType.ExtendCourse.value
                    SetAchievementActivity.SetAchievementType.NewReg.key->SetAchievementActivity.SetAchievementType.NewReg.value
                    SetAchievementActivity.SetAchievementType.ReReg.key->SetAchievementActivity.SetAchievementType.ReReg.value
                    else -> null
                })
                //去分班
                helper.getView<TextView>(R.id.tvAdjustment).apply {
                    // The allocation button starts hidden. It is shown as the 已分班 state when
                    // already_allocation is true, and only otherwise as the 去分班 action when
                    // can_allocation is true.
                    var goneFlag = View.GONE
                    if (entry.createStudentCard.already_allocation == true){
                        text = "已分班"
                        setBackgroundResource(R.drawable.selector_pressed_true_e5e5e5_false_transparent)
                        setTextColor(ContextCompat.getColor(mContext, R.color.color222222))
                        goneFlag = View.VISIBLE
                    } else if(entry.createStudentCard.can_allocation == true){
                        text = "去分班"
                        setBackgroundResource(R.drawable.selector_pressed_true_themecolor_false_transparent)
                        setTextColor(ColorStateListLoader.loadColorStateList(mContext.resources, R.color.selector_text_color_true_ffffff_false_0d73fc))
                        goneFlag = View.VISIBLE
                    }
                    // Visibility is assigned on every bind, so a recycled row does not keep the
                    // previous card's button state.
                    visibility = goneFlag
                }
                //发起电子合同
                entry.createStudentCard.contract?.let { contract ->
                    contract.contract_id?.toInt()?.let {
                        // A contract with an id hides the 发起电子合同 button and shows the contract
                        // detail group. BaseViewHolder.setGone takes true to show the view and
                        // false to hide it.
                        helper.setGone(R.id.tvInitiateContract,false).setGone(R.id.clContractDetailGroup,true)
                        val tvContractStatus = helper.getView<TextView>(R.id.tvContractStatus)
                        // Each known status key sets its description and text colour. A status
                        // matching none of the five keys leaves the text view unchanged.
                        entry.createStudentCard.contract?.status.let { status ->
                            if(status == ContractStatus.WaitCertification.key){
                                tvContractStatus.text = ContractStatus.WaitCertification.desc
                                tvContractStatus.setTextColor(mContext.resources.getColor(R.color.colorFD7334))
                            }else if(status == ContractStatus.WaitSign.key){
                                tvContractStatus.text = ContractStatus.WaitSign.desc
                                tvContractStatus.setTextColor(mContext.resources.getColor(R.color.colorFD7334))
                            }else if(status == ContractStatus.Refused.key){
                                tvContractStatus.text = ContractStatus.Refused.desc
                                tvContractStatus.setTextColor(mContext.resources.getColor(R.color.color909090))
                            }else if(status == ContractStatus.Revoked.key){
                                tvContractStatus.text = ContractStatus.Revoked.desc
                                tvContractStatus.setTextColor(mContext.resources.getColor(R.color.color909090))
                            } else if(status == ContractStatus.Succeed.key){
                                tvContractStatus.text = ContractStatus.Succeed.desc
                                tvContractStatus.setTextColor(mContext.resources.getColor(R.color.color0D73FC))
                            }
                        }
                        // Unit makes this let yield a non-null value, so the elvis branch below
                        // runs only when contract_id is null or cannot be converted by toInt.
                        Unit
                    } ?: helper.setGone(R.id.tvInitiateContract,true).setGone(R.id.clContractDetailGroup,false)
                }

                // With no contract at all, the detail group is hidden and the initiate button
                // shows only when show_initiate_contract is true.
                if(entry?.createStudentCard?.contract == null){
                    helper.setGone(R.id.tvInitiateContract,entry?.createStudentCard?.show_initiate_contract == true)
                        .setGone(R.id.clContractDetailGroup,false)
                }

                // These child views report their taps through the adapter's item-child click
                // listener, which the owning screen handles.
                helper.addOnClickListener(R.id.tvAchievementType,R.id.tvAdjustment,R.id.tvInitiateContract,R.id.tvContractViewDetail)

            }
            layout_student_sundries->{
                // Sundry rows: one line per item, then the discount line and subtotal for the
                // whole sundry group. Here view_item_root is itself the TextView.
                val order_sundry_items = entry?.sundry_items ?: return
                val spannableStringBuilder = SpannableStringBuilder()
                order_sundry_items.items?.forEach {
                    var start = 0
                    if(spannableStringBuilder.isNotEmpty()){
                        spannableStringBuilder.append("\n")
                    }
                    start = spannableStringBuilder.length
                    // Each line reads title, then (spec) when spec is non-empty, then ：count and
                    // unit. For example, a count of 3 gives ：3 followed by the item's unit.
                    spannableStringBuilder.append("${it.title}")
                    it.sundry_specs?.let { spec->
                        if(spec.isNotEmpty()){
                            spannableStringBuilder.append("($spec)")
                        }
                    }
                    spannableStringBuilder.append("：${it.count}${it.unit}")
                    spannableStringBuilder.setSpan(ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color222222)),start,spannableStringBuilder.length,  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    spannableStringBuilder.setSpan(AbsoluteSizeSpan(14,true),start,spannableStringBuilder.length,  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    //商品领取
                    if(order_sundry_items.show_item_received_info == true){
                        spannableStringBuilder.append("\t\t")
                        val received_count = it.received_count ?:0
                        val wait_received_count = it.wait_received_count ?:0

                        if(wait_received_count >0){
                            start = spannableStringBuilder.length
                            spannableStringBuilder.append("$wait_received_count${it.unit}待领取")
                            spannableStringBuilder.setSpan(ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.colorFD7334)),start,spannableStringBuilder.length,  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                            spannableStringBuilder.setSpan(AbsoluteSizeSpan(14,true),start,spannableStringBuilder.length,  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

                        }else if(received_count >0){
                            start = spannableStringBuilder.length
                            spannableStringBuilder.append("已领取")
                            spannableStringBuilder.setSpan(ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color80222222)),start,spannableStringBuilder.length,  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                            spannableStringBuilder.setSpan(AbsoluteSizeSpan(14,true),start,spannableStringBuilder.length,  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        }
                    }
                }
                // The group's discount applies to all items, yet the first item's id is the one
                // passed for the link. A null card means the "fee" check never applies, so the
                // discount value line is shown by the same status rules as for non-fee cards.
                discountUi(spannableStringBuilder, entry.order, order_sundry_items.discount_type, order_sundry_items.discount_value, order_sundry_items.origin_total_amount, mContext, order_sundry_items.items?.get(0)?.id, null, entry.sundry_items?.can_change_discount)
                // The subtotal uses the group totals. It is skipped inside amountShow when
                // origin_total_amount is null.
                order_sundry_items.discount_total_amount.let { total_amount->
                    amountShow(spannableStringBuilder,order_sundry_items.discount_total_amount,order_sundry_items.origin_total_amount,mContext)
                }

                helper.setText(R.id.view_item_root, spannableStringBuilder)
                // The movement method and the adapter tag are needed here for the same reason as
                // on card rows: the 调整优惠 span only fires through LinkMovementMethod and finds the
                // listener through the tag.
                helper.getView<TextView>(R.id.view_item_root).movementMethod = LinkMovementMethod.getInstance()
                helper.getView<TextView>(R.id.view_item_root).setTag(R.id.view_item_root, this@ReportCardOrderDetailAdapter)
                // The receive and stock-record menus are shown only when their flags are exactly
                // true. Null counts as hidden.
                if(entry?.sundry_items?.show_received_menu == true){
                    helper.setGone(R.id.tvItemClassCheckInMultiSundryReceive,true)

                }else{
                    helper.setGone(R.id.tvItemClassCheckInMultiSundryReceive,false)
                }
                if(entry?.sundry_items?.show_stock_record_menu == true){
                    helper.setGone(R.id.tvReceiveRecord,true)
                }else{
                    helper.setGone(R.id.tvReceiveRecord,false)
                }
                helper.addOnClickListener(R.id.tvReceiveRecord,R.id.tvItemClassCheckInMultiSundryReceive)

            }

            layout_amount_summary->{
                // The summary row shows the points line and the order total built by amountStyle.
                val order = entry?.order ?: return
                QuickAdapterUtil.setTextOrGone(helper,R.id.view_item_root,amountStyle(order,mContext))
            }
        }
    }

    companion object{
        /**
         * Layout resource ids used both as item types and as the layouts registered for them.
         */
        val layout_student_wallet = R.layout.item_lv_activity_report_many_card_order_detail_student_wallet
        val layout_student = R.layout.item_lv_activity_report_many_card_order_detail_student
        val layout_student_card = R.layout.item_lv_activity_report_many_card_order_detail_student_card
        val layout_student_sundries = R.layout.item_lv_activity_report_many_card_order_detail_student_sundries
        val layout_amount_summary = R.layout.item_lv_activity_report_many_card_order_detail_amount_summary

        val layout_05_divider_line = R.layout.item_lv_activity_report_many_card_order_detail_divider_line

        val layout_12_divider_space = R.layout.item_lv_multi_item_space_12dp
        val layout_20_divider_space = R.layout.item_lv_multi_item_space_20dp


        /**
         * Appends a space, then the 调整优惠 text at size 14 as a clickable span. The span captures
         * the item id, the discount and origin_amount at build time, so a rebuilt row gets fresh
         * values.
         */
        fun discountAdjustUi(string: SpannableStringBuilder, discount_type: String?, discount_value: FormatBigDecimal?, mContext: Context, stu_order_item_id: Int? = null, origin_amount: FormatBigDecimal? = null){
            string.append(" ")
            var start = string.length
            string.append("调整优惠")
            string.setSpan(AbsoluteSizeSpan(14,true),start,string.length,  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            // tapping the text hands the item's discount to the registered listener
            string.setSpan(object : ClickableSpan() {
                // A tap does nothing without an item id, or when the widget carries no adapter
                // tag. maxPrice is origin_amount as a Double, or 0.0 when it is absent.
                override fun onClick(widget: View) {
                    val itemId = stu_order_item_id ?: return
                    val adapter = widget.getTag(R.id.view_item_root) as? ReportCardOrderDetailAdapter
                    adapter?.btnDisCountOnClickListener?.invoke(itemId, discount_type, discount_value?.toString(), origin_amount?.bigDecimal?.toDouble() ?: 0.0)
                }

                // Overriding updateDrawState replaces the default link styling: the text takes
                // color0D73FC and loses the underline ClickableSpan would otherwise draw.
                override fun updateDrawState(ds: TextPaint) {
                    ds.color = ContextCompat.getColor(mContext, R.color.color0D73FC)
                    ds.isUnderlineText = false
                }
            },start,string.length,  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        }

        /***
         * 是否需要小计
         */
        fun amountShow(string: SpannableStringBuilder, discount_amount: FormatBigDecimal?, origin_amount: FormatBigDecimal?, mContext: Context){
            // Without an original amount nothing is appended, not even the 小计 label, whatever
            // discount_amount holds.
            if(origin_amount == null){
                return
            }
            if(string.isNotEmpty()){
                string.append("\n")
            }
            var start = string.length
            string.append("小计: ")
            string.setSpan(ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color222222)),start,string.length,  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            string.setSpan(AbsoluteSizeSpan(14,true),start,string.length,  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            // Equal amounts show one price. Different amounts show the discounted price in the
            // large bold style, followed by the original price in grey with strikethrough. When
            // discount_amount is null, only the original is shown in the large style.
            if(discount_amount != null && origin_amount!= null){
                if(discount_amount.compareTo(origin_amount) == 0){
                    discountStyleAmount(string,origin_amount,mContext)
                }else{
                    discountStyleAmount(string,discount_amount,mContext)
                    originStyleAmount(string,origin_amount,mContext)
                }
            }else{
                origin_amount?.let {
                    discountStyleAmount(string,it,mContext)
                }
            }
        }

        /**
         * The payment state decides the discount output. An unpaid order, or a paid order still in
         * arrears, always gets a discount line (forceShow) and gets the adjust link when
         * origin_amount is above zero and can_change_discount is true. Other orders get the
         * discount line only when a discount exists, and never the link. Cards whose type is the
         * literal "fee" never get the discount line, but can still get the link.
         */
        fun discountUi(string: SpannableStringBuilder, order: Order?, discount_type: String?, discount_value: FormatBigDecimal?, origin_amount: FormatBigDecimal?, mContext: Context, stu_order_item_id: Int? = null, studentCard: CreateStudentCard?, can_change_discount: Boolean?){
            when(order?.status){
                StudentOrder.PayStatus.UNPAID.key->{
                    if(studentCard?.type != "fee"){
                        discountValueUi(string,discount_type,discount_value,mContext,true)
                    }
                    if(origin_amount != null && origin_amount > BigDecimal.ZERO && can_change_discount == true){
                        discountAdjustUi(string,discount_type,discount_value,mContext,stu_order_item_id,origin_amount)
                    }
                }
                StudentOrder.PayStatus.PAID.key->{
                    if(order?.in_arrear == true){
                        if(studentCard?.type != "fee"){
                            discountValueUi(string,discount_type,discount_value,mContext,true)
                        }
                        if(origin_amount != null && origin_amount > BigDecimal.ZERO && can_change_discount == true){
                            discountAdjustUi(string,discount_type,discount_value,mContext,stu_order_item_id,origin_amount)
                        }
                    }else if(studentCard?.type != "fee"){
                        discountValueUi(string,discount_type,discount_value,mContext)
                    }
                }
                else->{
                    if(studentCard?.type != "fee"){
                        discountValueUi(string,discount_type,discount_value,mContext)
                    }
                }
            }
        }

        /**
         * Builds the 优惠 line. Cut shows its way text, ¥ and the formatted value. Percent shows its
         * way text, the value truncated to an Int and %, so 85.6 shows as 85%. With no usable
         * discount, forceShow writes the NoWay text. Otherwise the builder is cleared and no line
         * is appended.
         */
        fun discountValueUi(string: SpannableStringBuilder, discount_type: String?, discount_value: FormatBigDecimal?, mContext: Context, forceShow: Boolean = false){
            val builder = StringBuilder()
            builder.append("优惠: ")
            if(discount_type != null && discount_value != null){
                if(discount_type == StudentOrder.DiscountWay.Cut.key){
                    builder.append(StudentOrder.DiscountWay.Cut.way)
                    builder.append("¥")
                    builder.append(discount_value.toPriceFormatStrFromCent2Yuan())
                }else if(discount_type == StudentOrder.DiscountWay.Percent.key){
                    builder.append(StudentOrder.DiscountWay.Percent.way)
                    builder.append(discount_value.bigDecimal.toInt().toString())
                    builder.append("%")
                }else if(forceShow){
                    builder.append(StudentOrder.DiscountWay.NoWay.way)
                }else{
                    builder.setLength(0)
                }
            }else if(forceShow){
                builder.append(StudentOrder.DiscountWay.NoWay.way)
            }else{
                builder.setLength(0)
            }
            // The newline is added only when the target already has text, so the discount line
            // never starts the text with an empty line.
            if(builder.isNotEmpty()){
                if(string.isNotEmpty()){
                    string.append("\n")
                }
                val start = string.length
                string.append(builder)
                string.setSpan(ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color222222)),start,string.length,  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                string.setSpan(AbsoluteSizeSpan(14,true),start,string.length,  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }

        /**
         * Struck-through price at size 14, preceded by a space so it sits apart from the
         * discounted price appended just before it.
         */
        fun originStyleAmount(string: SpannableStringBuilder,amount: FormatBigDecimal,mContext: Context){
            val start = string.length
            string.append(" ¥").append(amount.toPriceFormatStrFromCent2Yuan())
            string.setSpan(ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color8b8b8b)),start,string.length,  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            string.setSpan(AbsoluteSizeSpan(14,true),start,string.length,  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            string.setSpan(StrikethroughSpan(),start,string.length,  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        /**
         * Returns a new builder rather than appending to one. It holds an optional points line and
         * an optional 合计 total, either of which may be missing, so the result can be empty.
         */
        fun amountStyle(order: Order, mContext: Context):SpannableStringBuilder{
          return SpannableStringBuilder().apply {
               order.reward_point_record?.let {
                   var start = length
                   append("积分: ")
                   // Points are shown by absolute value, so a record of -200 displays as 200积分.
                   // The 抵扣 part appears only when extra and its convertible_amount are both
                   // present.
                   it.point?.let { append("${abs(it)}").append("积分") }
                   it.extra?.convertible_amount?.let { append(" 抵扣").append(it.toPriceFormatStrFromCent2Yuan()).append("元") }
                   setSpan(ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color222222)),start,length,  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                   setSpan(AbsoluteSizeSpan(14,true),start,length,  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
               }
               order.amount?.let {
                   // The total goes on its own line only when a points line came before it.
                   if(isNotEmpty()){
                       append("\n")
                   }
                   var start = length
                   append("合计: ")
                   setSpan(ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color222222)),start,length,  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                   setSpan(AbsoluteSizeSpan(14,true),start,length,  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

                   // Only the price part gets the large bold style. The 合计 label keeps size 14.
                   start = length
                   append("¥")
                    .append(it.toPriceFormatStrFromCent2Yuan())
                   setSpan(ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.colorFB5344)),start,length,  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                   setSpan(AbsoluteSizeSpan(18,true),start,length,  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                   setSpan(StyleSpan(Typeface.BOLD),start,length,  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
               }
           }
        }

        /**
         * Main price style: a ¥ sign and the formatted amount at size 18, bold, in colorFB5344.
         * amountShow and the subtotal path both use it for the figure that counts.
         */
        fun discountStyleAmount(string: SpannableStringBuilder,amount: FormatBigDecimal,mContext: Context){

            var start = string.length
            string.append("¥").append(amount.toPriceFormatStrFromCent2Yuan())

            string.setSpan(ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.colorFB5344)),start,string.length,  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            string.setSpan(AbsoluteSizeSpan(18,true),start,string.length,  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            string.setSpan(StyleSpan(Typeface.BOLD),start,string.length,  Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        }
    }
}
