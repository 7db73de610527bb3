/*
 * Binds refund records for a student card. The category decides whether the second row shows
 * refunded lesson hours, refunded days or nothing. The amount is divided by 100 for display.
 * Payment method, status and note rows are hidden when empty, followed by the refund time and the
 * operator name.
 */
package com.telrera.manban.ui.me.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telrera.manban.R
import com.telrera.manban.api.bean.base.Refund
import com.telrera.manban.ext.utils.DateUtils
import com.telrera.manban.ext.utils.DecimalFormatUtils
import java.math.BigDecimal

class StuCardRefundRecordAdapter(data: MutableList<Refund>?) : BaseQuickAdapter<Refund, BaseViewHolder>(data) {


    /**
     * The layout is assigned here because the constructor passes only the data to the base
     * adapter.
     */
    init {
        mLayoutResId = R.layout.item_lv_refund_record
    }

    override fun convert(helper: BaseViewHolder, item: Refund?) {

        item ?: return

        // Any category other than these two, or a missing count, hides the whole second-count row.
        when (item.category) {
            "class_hour" -> {

                val lessonCount = item.lesson_count
                if (lessonCount == null) {
                    helper.setGone(R.id.tvSecondCount, false)
                } else {
                    val lessonCountValue = lessonCount.toFloat()

                    helper.setText(R.id.tvSecondCountTitle, "退课时数")
                    helper.setText(R.id.tvSecondCountValue, DecimalFormatUtils.formatFloatTrimmed(1, lessonCountValue) + "课时").setGone(R.id.tvSecondCount, true)
                }

            }
            "duration" -> {
                val dayNum = item.days?.toInt()
                if (dayNum == null) {
                    helper.setGone(R.id.tvSecondCount, false)
                } else {
                    val timeLimitNote = "$dayNum"
                    helper.setText(R.id.tvSecondCountTitle, "退  天  数")

                    helper.setText(R.id.tvSecondCountValue, "${timeLimitNote}天").setGone(R.id.tvSecondCount, true)
                }

            }
            else -> {
                helper.setGone(R.id.tvSecondCount, false)
            }
        }


        // Price and time are reset first, so a null value leaves them empty instead of keeping
        // text from a recycled row.
        helper.setText(R.id.tvRefundPrice, "")
        item.amount?.let {
            // The amount is divided by 100 and shown with two decimals; for example, 12345 becomes
            // 123.45, followed by the unit.
            val priceBd = BigDecimal(it.toInt()).divide(BigDecimal(100))
            val noteText = DecimalFormatUtils.formatDecimalFixed(2, priceBd)

            helper.setText(R.id.tvRefundPrice, "${noteText}" + "元")
        }

        helper.setText(R.id.tvRefundMethod, item.payment?.method).setGone(R.id.llRefundMethodGroup, !item.payment?.method.isNullOrEmpty())
        helper.setText(R.id.tvRefundStatus, item.payment?.status_msg).setGone(R.id.llRefundStatusGroup, !item.payment?.status_msg.isNullOrEmpty())
        helper.setText(R.id.tvRefundReason, item.note).setGone(R.id.llRefundReasonGroup, !item.note.isNullOrEmpty())

        helper.setText(R.id.tvRefundTime, "")
        item.create_time?.let {
            val timeText = DateUtils.formatSeconds(it.toLong(), "yyyy年MM月dd日 HH:mm:ss")
            helper.setText(R.id.tvRefundTime, timeText)
        }
        helper.setText(R.id.tvRefundUser, item.op_user?.name)

    }


}
