/*
 * Fills one refund-record row from a Refund: the amount in 元, a count row whose label and unit
 * depend on the refund category, the note, the creation time and the operator's name. The layout
 * is set in init because the adapter is built with data only. Fields are read null-safely, and
 * every path through the category logic sets the visibility of ll_days, so a recycled row does not
 * keep the previous item's state.
 */
package com.telrera.manban.ui.me.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telrera.manban.R
import com.telrera.manban.api.bean.base.Refund
import com.telrera.manban.ext.utils.DateUtils
import com.telrera.manban.ext.utils.DecimalFormatUtils
import java.math.BigDecimal

class RefundRecordAdapter_del(data: MutableList<Refund>?) : BaseQuickAdapter<Refund, BaseViewHolder>(data) {

    init {
        mLayoutResId = R.layout.item_lv_refund_record
    }

    override fun convert(helper: BaseViewHolder, item: Refund?) {
        if (item == null) {
            return
        }

        item.apply {
            this.amount?.let {
                // The stored amount is divided by 100 before formatting, so 12345 becomes 123.45.
                // Dividing by 100 always gives an exact decimal, so BigDecimal.divide without a
                // scale cannot fail here.
                val price = BigDecimal(it.toInt()).divide(BigDecimal(100))
                helper.setText(R.id.tv_refund_amount, DecimalFormatUtils.formatDecimalTrimmed(2, price) + "元")
            }
            this.category?.let {
                // Only class_hour and duration show ll_days, and only when their count field is
                // set. The let chain returns the holder, so the elvis branch hides the row only
                // when that count is null.
                when (it) {
                    "class_hour" -> {//课时
                        this.lesson_count?.let {
                            // Lesson counts keep one decimal, so 1.5 shows as 1.5课时.
                            val classHour = it.toFloat()
                            helper.setText(R.id.tv_refund_classHourOrStage, "退课时数")
                            helper.setText(R.id.tv_days, DecimalFormatUtils.formatFloatTrimmed(1, classHour) + "课时")
                                    .setGone(R.id.ll_days, true)
                        } ?: helper.setGone(R.id.ll_days, false)
                    }
                    "duration" -> {//时长
                        this.days?.let {
                            val day = it.toInt()
                            helper.setText(R.id.tv_refund_classHourOrStage, "退  天  数")
                            helper.setText(R.id.tv_days, "${day}天")
                                    .setGone(R.id.ll_days, true)
                        } ?: helper.setGone(R.id.ll_days, false)
                    }
                    "stage" -> {//阶段班
                        helper.setGone(R.id.ll_days, false)
                    }
                    "fee" -> {
                        helper.setGone(R.id.ll_days, false)
                    }
                    "lesson_times" -> {//多节课
                        helper.setGone(R.id.ll_days, false)
                    }
                    else -> {
                        helper.setGone(R.id.ll_days, false)
                    }
                }
            } ?: helper.setGone(R.id.ll_days, false)
            helper.setText(R.id.tv_refund_note, this.note)
            this.create_time?.let {
                val time = it.toLong()
                helper.setText(R.id.tv_refund_time, DateUtils.formatSeconds(time, "yyyy年MM月dd日 HH:mm:ss"))
            }
            this.op_user?.name?.let {
                helper.setText(R.id.tv_refund_teacher, it)
            } ?: helper.setText(R.id.tv_refund_teacher, "")
        }

    }
}
