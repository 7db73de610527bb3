/*
 * Binds each card entry of a student's enrolment to one row, turning the nullable card fields into
 * labelled strings. Each private helper returns null when its input is missing, and convert passes
 * that null to QuickAdapterUtil.setTextOrGone to hide the matching view, so a recycled row never
 * keeps text from an earlier entry. The card category decides whether the purchase line shows
 * lessons or days. Taps on the fix and delete buttons go to the adapter's child click listener.
 */
package com.telrera.manban.ui.student.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telrera.manban.R
import com.telrera.manban.ext.event.QuickAdapterUtil
import com.telrera.manban.ext.utils.DecimalFormatUtils
import com.telrera.manban.ui.student.entrys.ReporterCardItemHolder

class ReportCardAdapter(list: MutableList<ReporterCardItemHolder>?) : BaseQuickAdapter<ReporterCardItemHolder, BaseViewHolder>(list) {
    init {
        // The layout is set here because only the list is passed to the superclass constructor.
        mLayoutResId = R.layout.item_lv_report_class
    }

    private fun getDays(days: Int?): String? {
        return days?.let {
            "购买时长：${it}天"
        }
    }

    private fun getExpireDate(expireDate: String?): String? {
        return expireDate?.let {
            "有效期至$it"
        }
    }

    private fun getLessonCount(lessonCount: Float?): String? {
        return lessonCount?.let {
            "购买课时：${DecimalFormatUtils.formatFloatObjectFixed(1, it)}课时"
        }
    }

    private fun note(note: String?): String? {
        return note?.let { "备注：$note" }
    }

    private fun price(price: Double?): String? {
        return price?.let { "${DecimalFormatUtils.formatDoubleFixed(2, it)}元" }
    }

    private fun usedLessonCount(usedLessonCount: Float?): String? {
        return usedLessonCount?.let {
            // Zero or negative counts yield null, so the row hides the line; for example 0.0 hides
            // it, while 2.5 shows with one decimal.
            if (it > 0)
                "未记录的已消耗课时数：${DecimalFormatUtils.formatFloatObjectFixed(1, it)}"
            else null
        }
    }

    override fun convert(helper: BaseViewHolder, holder: ReporterCardItemHolder?) {
        helper.setText(R.id.tv_name, holder?.cardName)

        // A category of "class_hour" shows the lesson count and "duration" shows the days; any
        // other value, including a null holder, hides the line.
        when (holder?.category) {
            "class_hour" -> {
                QuickAdapterUtil.setTextOrGone(helper, R.id.tv_buy_lesson_count, getLessonCount(holder.createStuCard.lesson_count))
            }
            "duration" -> {
                QuickAdapterUtil.setTextOrGone(helper, R.id.tv_buy_lesson_count, getDays(holder.createStuCard.days))
            }
            else -> {
                QuickAdapterUtil.setTextOrGone(helper, R.id.tv_buy_lesson_count, null)
            }
        }

        QuickAdapterUtil.setTextOrGone(helper, R.id.tv_expire_date, getExpireDate(holder?.createStuCard?.expire_date))
        QuickAdapterUtil.setTextOrGone(helper, R.id.tv_used_lesson_count, usedLessonCount(holder?.createStuCard?.used_lesson_count))
        QuickAdapterUtil.setTextOrGone(helper, R.id.tv_note, note(holder?.createStuCard?.note))

        // The price text and its whole group use the same null test, so a missing price hides the
        // group instead of leaving an empty amount.
        helper.setText(R.id.tv_price, price(holder?.createStuCard?.price))
                ?.setGone(R.id.rl_price_group, holder?.createStuCard?.price != null)

        helper.addOnClickListener(R.id.tv_btn_fix, R.id.tv_btn_del)
    }
}
