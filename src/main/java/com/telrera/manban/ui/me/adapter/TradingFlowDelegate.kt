/*
 * Builds the display text for one student order row and fills that row's status and extra-info
 * text views in a list adapter. getBuyItemStr turns the order's card items, sundry items, unified
 * payment code flag and wallet top-ups into one multi-line SpannableStringBuilder, coloring parts
 * with ForegroundColorSpan. setOrderMoreInfo and setOrderStatus write straight into a
 * BaseViewHolder view chosen by id. Every branch depends on comparing top_status with
 * StudentOrder.TopStatus keys. No state is kept between calls, so the three methods can be called
 * in any order.
 */
package com.telrera.manban.ui.me.adapter

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseViewHolder
import com.telrera.manban.R
import com.telrera.manban.api.bean.base.CardType
import com.telrera.manban.api.bean.base.FormatBigDecimal
import com.telrera.manban.api.body.student_order.AchievementType
import com.telrera.manban.api.body.student_order.StudentOrder
import com.telrera.manban.ext.utils.DecimalFormatUtils
import com.telrera.manban.ext.utils.CollectionUtils3

import java.math.BigDecimal

class TradingFlowDelegate {

    /**
     * Each part is appended in a fixed order: card items, then sundry items, then the payment code
     * note, then wallet top-ups. Each part begins on a new line when text already exists.
     */
    fun getBuyItemStr(
        stuOrder: StudentOrder,
        mContext: Context
    ): SpannableStringBuilder {
        val paidStr = SpannableStringBuilder()

        stuOrder.card_items?.forEach {
            // A newline goes only before the second and later items, so the text never starts with
            // a blank line.
            if (paidStr.isNotEmpty()) {
                paidStr.append('\n')
            }
            // start marks where this item begins, so the first span covers only this item's tag,
            // title and amount, not earlier lines.
            val start = paidStr.length
            // The match is by enum name, so a null or unknown achievement_type gives null and no
            // bracketed tag is written.
            val achievementTypeText = when (it.achievement_type?.name) {
                AchievementType.reg.name -> {
                    AchievementType.reg.desc
                }
                AchievementType.renew.name -> {
                    AchievementType.renew.desc
                }
                AchievementType.cross.name -> {
                    AchievementType.cross.desc
                }
                AchievementType.experience_course.name -> {
                    AchievementType.experience_course.desc
                }
                else -> null
            }
            achievementTypeText?.let { paidStr.append("[$achievementTypeText]") }
            paidStr.append(it.title)

            // A type matching none of the three category keys gets no amount, expiry or color
            // span; only the tag and title are written.
            when (it.type) {
                CardType.CategoryDetail.CATEGORY_CLASS_HOUR.key -> {
                    // free lessons are added only when present
                    val classHourCount = it.lesson_count?.let { lessonCount ->
                        it.free_lesson_count?.let { freeLessonCount -> lessonCount.plus(freeLessonCount) }
                            ?: lessonCount
                    }
                    // classHourCount is null when lesson_count is null, even if free_lesson_count
                    // is set. For example, lesson_count 10 and free_lesson_count 2 pass the sum 12
                    // to toClassHourFormatStr.
                    classHourCount?.let { paidStr.append(" ${FormatBigDecimal(classHourCount.toBigDecimal()).toClassHourFormatStr(true)}课时") }
                    paidStr.setSpan(
                        ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color222222)),
                        start,
                        paidStr.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )

                    // start2 begins after the amount, so the expiry text gets its own span,
                    // separate from the title span.
                    val start2 = paidStr.length
                    // Inside this let, it is the expire_date string, not the card item.
                    it.expire_date?.let { paidStr.append(" 有效期至 $it") }
                    paidStr.setSpan(
                        ForegroundColorSpan(
                            ContextCompat.getColor(
                                mContext,
                                R.color.color222222
                            )
                        ),
                        start2,
                        paidStr.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                CardType.CategoryDetail.CATEGORY_DURATION.key -> {
                    // For example, days 30 with free_days null gives 30, and with free_days 5
                    // gives 35. If days is null, no day count is shown, whatever free_days holds.
                    val sum = it.days?.let { daySum ->
                        daySum + (it.free_days ?: 0)
                    }
                    sum?.let { paidStr.append(" ${sum}天") }
                    paidStr.setSpan(
                        ForegroundColorSpan(
                            ContextCompat.getColor(
                                mContext,
                                R.color.color222222
                            )
                        ),
                        start,
                        paidStr.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )

                    val start2 = paidStr.length
                    // The validity range is written only when both dates exist, and its span is
                    // set inside the inner let, so it is applied only then.
                    it.expire_date?.let { endDate ->
                        it.start_date?.let { startDate ->
                            paidStr.append(" 有效期${startDate}至$endDate")
                            paidStr.setSpan(
                                ForegroundColorSpan(
                                    ContextCompat.getColor(
                                        mContext,
                                        R.color.color222222
                                    )
                                ),
                                start2,
                                paidStr.length,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        }
                    }
                }
                CardType.CategoryDetail.CATEGORY_FEE.key -> {
                    // The value is already in yuan, unlike the wallet amounts below, which are
                    // converted from cents.
                    it.yuan?.let { yuan -> paidStr.append(" ${yuan.toPriceFormatStrFromYuan2Yuan(true)}元储值") }
                    paidStr.setSpan(
                        ForegroundColorSpan(
                            ContextCompat.getColor(
                                mContext,
                                R.color.color222222
                            )
                        ),
                        start,
                        paidStr.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )

                    val start2 = paidStr.length
                    it.expire_date?.let { expireDate -> paidStr.append(" 有效期至 $expireDate") }
                    paidStr.setSpan(
                        ForegroundColorSpan(
                            ContextCompat.getColor(
                                mContext,
                                R.color.color222222
                            )
                        ),
                        start2,
                        paidStr.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }

            // The allocation marker is added only for items with need_allocation true in orders
            // that are successful, in arrears or hidden. It uses themeColor rather than the body
            // color.
            if ((stuOrder.top_status == StudentOrder.TopStatus.SUCCESS_.key
                        || stuOrder.top_status == StudentOrder.TopStatus.IN_ARREAR_.key
                        || stuOrder.top_status == StudentOrder.TopStatus.HIDE_.key)
                && it.need_allocation == true
            ) {
                val start2 = paidStr.length
                paidStr.append(" 待分班")
                paidStr.setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(
                            mContext,
                            R.color.themeColor
                        )
                    ),
                    start2,
                    paidStr.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }

        // startIndex is taken after all card items, so the span below colors every sundry line at
        // once.
        val startIndex = paidStr.length
        stuOrder.sundry_items?.items?.forEach {
            if (paidStr.isNotEmpty()) {
                paidStr.append('\n')
            }
            paidStr.append(it.title)
            // An empty spec string is skipped. For example, title T, specs S, count 2 and unit 件
            // give T(S)：2件.
            it.sundry_specs?.let { sundrySpecs ->
                if (sundrySpecs.isNotEmpty()) {
                    paidStr.append("($sundrySpecs)")
                }
            }
            paidStr.append("：")
                .append(it.count.toString())
                .append(it.unit)
        }
        paidStr.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    mContext,
                    R.color.color222222
                )
            ),
            startIndex,
            paidStr.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // The note is appended after the sundry span is set, so it carries no color span.
        if (stuOrder.order?.unified_collection_code_info_json != null) {
            paidStr.append("\n（统一收款码支付）")
        }

        // The first top-up gets a leading newline only if text already exists. Each later item is
        // separated by a newline, with none after the last. Two items give two lines, each with an
        // amount converted from cents to yuan.
        if (!CollectionUtils3.isEmpty(stuOrder.wallet_items)) {
            stuOrder.wallet_items?.forEachIndexed { index, item ->
                if (index == 0 && paidStr.isNotEmpty()) {
                    paidStr.append("\n")
                }
                paidStr.append("电子钱包充值 ${item.origin_amount?.toPriceFormatStrFromCent2Yuan(true)}元")
                // Comparing with size minus one keeps a trailing newline off the last top-up line.
                if (index != stuOrder.wallet_items?.size?.minus(1)) {
                    paidStr.append("\n")
                }
            }
        }

        return paidStr
    }

    /**
     * Successful orders show their refund count. Orders in arrears show the amount still owed.
     * Every other status leaves the text empty.
     */
    fun setOrderMoreInfo(helper: BaseViewHolder, tvId: Int, stuOrder: StudentOrder) {
        var moreInfo = ""
        // If there is no refund count, moreInfo stays empty and the view is hidden.
        if (stuOrder.top_status == StudentOrder.TopStatus.SUCCESS_.key) {
            stuOrder.refund_info?.total_refund_record_count?.let { moreInfo = "$it 笔退款" }
        } else if (stuOrder.top_status == StudentOrder.TopStatus.IN_ARREAR_.key) {
            // If either amount is missing, the method returns before touching the view, so the
            // view keeps whatever text and visibility it already had.
            val actualPaid = stuOrder.order?.paid_amount ?: return
            val orderPaid = stuOrder.order?.amount?.bigDecimal ?: return
            // Both amounts are treated as cents. For example, amount 10000 and paid_amount 2500
            // give 7500, which becomes 75 after the division by 100. That value is then passed
            // with 2 as the first argument.
            val arrear = orderPaid.subtract(actualPaid)
            moreInfo = "欠${
                DecimalFormatUtils.formatDecimalFixed(
                    2,
                    arrear.divide(BigDecimal(100))
                )
            }元"
        }

        // With this BaseViewHolder, the boolean argument means visible, so an empty moreInfo hides the
        // view.
        helper.setText(tvId, moreInfo)
            .setGone(tvId, moreInfo.isNotEmpty())
    }

    /**
     * Maps top_status to a label taken from the matching TopStatus val and to a color resource.
     * Hidden and unmatched statuses show null text in grey.
     */
    fun setOrderStatus(helper: BaseViewHolder, mContext: Context, tvId: Int, stuOrder: StudentOrder) {
        val status: String?
        val color: Int
        // The chain tests each key in turn and the first match wins. Unpaid and arrears statuses
        // use the red resource; success and missing-student-info use the blue one.
        if (stuOrder.top_status == StudentOrder.TopStatus.NEED_ALLOCATION_.key) {
            status = StudentOrder.TopStatus.NEED_ALLOCATION_.`val`
            color = R.color.color8b8b8b
        } else if (stuOrder.top_status == StudentOrder.TopStatus.HIDE_.key) {
            status = null
            color = R.color.color8b8b8b
        } else if (stuOrder.top_status == StudentOrder.TopStatus.APP_UNPAID_.key) {
            status = StudentOrder.TopStatus.APP_UNPAID_.`val`
            color = R.color.colorFB5344
        } else if (stuOrder.top_status == StudentOrder.TopStatus.MINI_UNPAID_.key) {
            status = StudentOrder.TopStatus.MINI_UNPAID_.`val`
            color = R.color.colorFB5344
        } else if (stuOrder.top_status == StudentOrder.TopStatus.CANCEL_.key) {
            status = StudentOrder.TopStatus.CANCEL_.`val`
            color = R.color.color8b8b8b
        } else if (stuOrder.top_status == StudentOrder.TopStatus.REFUND_.key) {
            status = StudentOrder.TopStatus.REFUND_.`val`
            color = R.color.color8b8b8b
        } else if (stuOrder.top_status == StudentOrder.TopStatus.IN_REFUND_.key) {
            status = StudentOrder.TopStatus.IN_REFUND_.`val`
            color = R.color.color8b8b8b
        } else if (stuOrder.top_status == StudentOrder.TopStatus.SUCCESS_.key) {
            status = StudentOrder.TopStatus.SUCCESS_.`val`
            color = R.color.color0D73FC
        } else if (stuOrder.top_status == StudentOrder.TopStatus.IN_ARREAR_.key) {
            status = StudentOrder.TopStatus.IN_ARREAR_.`val`
            color = R.color.colorFB5344
        } else if (stuOrder.top_status == StudentOrder.TopStatus.NEED_STU_INFO_.key) {
            status = StudentOrder.TopStatus.NEED_STU_INFO_.`val`
            color = R.color.color0D73FC
        } else {
            status = null
            color = R.color.color8b8b8b
        }

        // getColor turns the resource id into a color int, which is the value setTextColor
        // expects; passing the id directly would give the wrong color.
        val colorInt = ContextCompat.getColor(mContext, color)
        helper.setText(tvId, status)
            .setTextColor(tvId, colorInt)
    }

}
