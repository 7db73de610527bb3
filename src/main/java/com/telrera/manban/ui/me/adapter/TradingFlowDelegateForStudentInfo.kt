/*
 * Builds the text for the card-purchase details in student info and sets the order-status label,
 * without keeping any state between calls. getBuyItemStr writes one line for each card item and
 * then one line for each sundry item into a single SpannableStringBuilder. It records the start
 * offset of each part before appending it, so each ForegroundColorSpan covers exactly the text
 * just added. setOrderStatus maps top_status to a label and a color resource and applies both to
 * the given view in the holder.
 */
package com.telrera.manban.ui.me.adapter

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseViewHolder
import com.telrera.manban.R
import com.telrera.manban.api.bean.base.CardType.CategoryDetail
import com.telrera.manban.api.bean.base.FormatBigDecimal
import com.telrera.manban.api.body.student_order.AchievementType
import com.telrera.manban.api.body.student_order.CreateStudentCardWithCard
import com.telrera.manban.api.body.student_order.StudentOrder
import com.telrera.manban.ext.utils.DateUtils

/**
 * 学员信息里 -> 购卡详情的业务逻辑
 */
class TradingFlowDelegateForStudentInfo {

    /**
     * 获取 buyItemStr
     */
    fun getBuyItemStr(stuOrder: StudentOrder, mContext: Context): SpannableStringBuilder {
        val sb = SpannableStringBuilder()
        stuOrder.card_items?.forEach {
            // Each card_items element is cast to CreateStudentCardWithCard, so an element of any
            // other type throws ClassCastException.
            it as CreateStudentCardWithCard
            // Newlines go only between lines, so the first line has no leading break.
            if (sb.isNotEmpty())
                sb.append("\n")

            // This is taken after the newline, so the dark span below covers the tag, title and
            // amount of this item only.
            val start = sb.length
            // 成就类型
            when {
                // Matching is by enum name. A null or unmatched achievement_type gives null, so no
                // "[...]" tag is added.
                it.achievement_type?.name == AchievementType.reg.name -> {    // 注册
                    AchievementType.reg.desc
                }
                it.achievement_type?.name == AchievementType.renew.name -> { // 续费
                    AchievementType.renew.desc
                }
                it.achievement_type?.name == AchievementType.cross.name -> {  // 跨类
                    AchievementType.cross.desc
                }
                else -> {
                    null
                }
            }?.let { desc -> sb.append("[$desc]") }

            sb.append(it.title)
            // Types other than class-hour and duration get no amount, no date and no dark span
            // over their title.
            when (it.type) {
                CategoryDetail.CATEGORY_CLASS_HOUR.key -> {
                    // Free lessons are added to lesson_count when present, e.g. 10 + 2 gives 12. A
                    // null lesson_count appends nothing, even if free lessons exist.
                    val classHourCount: FormatBigDecimal? = it.lesson_count?.let { count -> it.free_lesson_count?.let { free -> count.plus(free) } ?: count }?.let { count -> FormatBigDecimal(count.toBigDecimal()) }
                    classHourCount?.let { sb.append(" ${classHourCount.toClassHourFormatStr(true)}课时") }
                    sb.setSpan(ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color222222)), start, sb.length, SPAN_EXCLUSIVE_EXCLUSIVE)
                    val start2 = sb.length
                    // A null expire_date leaves the grey span below empty, from start2 to start2.
                    it.expire_date?.let { sb.append(" 有效期至 $it") }
                    sb.setSpan(ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color8b8b8b)), start2, sb.length, SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                CategoryDetail.CATEGORY_DURATION.key -> {   // 显示开卡时间
                    // Free days are added when present, e.g. 30 + 5 gives " 35天". A null days
                    // value appends nothing.
                    val days: Number? = it.days?.toInt()?.let { days -> days + (it.free_days?.toInt() ?: 0) }
                    days?.let { sb.append(" ${days.toInt()}天") }
                    sb.setSpan(ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color222222)), start, sb.length, SPAN_EXCLUSIVE_EXCLUSIVE)

                    val start2 = sb.length
                    // create_time is passed as a Long to DateUtils.formatSeconds with the pattern
                    // yyyy-MM-dd.
                    it.create_time?.let { sb.append(" 开卡日期 ${DateUtils.formatSeconds(it.toLong(), "yyyy-MM-dd")}")
                    }
                    sb.setSpan(ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color8b8b8b)), start2, sb.length, SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
            // The allocation marker in theme color is shown only for paid orders whose item has
            // need_allocation set to true.
            if (stuOrder.order?.status == StudentOrder.PayStatus.PAID.key) {
                if (it.need_allocation == true) {
                    val start2 = sb.length
                    sb.append(" 待分班")
                    sb.setSpan(ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.themeColor)), start2, sb.length, SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
        }
        // All sundry lines share the single dark span set after the loop. With no sundry items,
        // that span is empty.
        val start = sb.length
        stuOrder.sundry_items?.items?.forEach {
            if (sb.isNotEmpty())
                sb.append("\n")
            // Each line reads title, space, count, unit, e.g. title "X", count 2 and unit "件" give
            // "X 2件".
            sb.append(it.title).append(" ").append(it.count.toString()).append(it.unit)
        }
        sb.setSpan(ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color222222)), start, sb.length, SPAN_EXCLUSIVE_EXCLUSIVE)
        return sb
    }

    /**
     * 设置 订单状态
     */
    fun setOrderStatus(helper: BaseViewHolder, mContext: Context, tvId: Int, stuOrder: StudentOrder) {
        // Blue is the default and stays for statuses that set no color of their own, such as
        // SUCCESS_ and NEED_STU_INFO_.
        var cId = R.color.color0D73FC
        var statusText: String? = null
        when {
            stuOrder.top_status == StudentOrder.TopStatus.NEED_ALLOCATION_.key -> {    // 待分班
                statusText = StudentOrder.TopStatus.NEED_ALLOCATION_.`val`
                cId = R.color.color8b8b8b
            }
            // A hidden order keeps statusText null, so the view's text is cleared.
            stuOrder.top_status == StudentOrder.TopStatus.HIDE_.key -> {   // 已隐藏
                cId = R.color.color8b8b8b
            }
            stuOrder.top_status == StudentOrder.TopStatus.APP_UNPAID_.key -> { // app待支付
                statusText = StudentOrder.TopStatus.APP_UNPAID_.`val`
                cId = R.color.colorFB5344
            }
            stuOrder.top_status == StudentOrder.TopStatus.MINI_UNPAID_.key -> { // 小程序待支付
                statusText = StudentOrder.TopStatus.MINI_UNPAID_.`val`
                cId = R.color.colorFB5344
            }
            stuOrder.top_status == StudentOrder.TopStatus.CANCEL_.key -> { // 已取消
                statusText = StudentOrder.TopStatus.CANCEL_.`val`
                cId = R.color.color8b8b8b
            }
            stuOrder.top_status == StudentOrder.TopStatus.REFUND_.key -> { // 已退款
                statusText = StudentOrder.TopStatus.REFUND_.`val`
                cId = R.color.color8b8b8b
            }
            stuOrder.top_status == StudentOrder.TopStatus.IN_REFUND_.key -> { // 退款中
                statusText = StudentOrder.TopStatus.IN_REFUND_.`val`
                cId = R.color.color8b8b8b
            }
            stuOrder.top_status == StudentOrder.TopStatus.SUCCESS_.key -> { // 交易成功
                statusText = StudentOrder.TopStatus.SUCCESS_.`val`
            }
            stuOrder.top_status == StudentOrder.TopStatus.IN_ARREAR_.key -> { //欠费中
                statusText = StudentOrder.TopStatus.IN_ARREAR_.`val`
                cId = R.color.colorFB5344
            }
            stuOrder.top_status == StudentOrder.TopStatus.NEED_STU_INFO_.key -> { // 待补资料
                statusText = StudentOrder.TopStatus.NEED_STU_INFO_.`val`
            }
            else -> {
                // -1 marks an unknown status. The text is cleared, but the color is left as the
                // view already had it.
                cId = -1
            }
        }

        // statusText stays null for hidden and unknown statuses, which clears the label.
        helper.setText(tvId, statusText)
        if (cId != -1) {
            val color = ContextCompat.getColor(mContext, cId)
            helper.setTextColor(tvId, color)
        }
    }
}
