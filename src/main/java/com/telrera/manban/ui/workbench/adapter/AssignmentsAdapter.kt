/*
 * Binds assignment list rows. convert fills a type tag, a title, the content, a class-and-date
 * line and a progress counter from one Assignment. Whether send_time is present picks between two
 * layouts: sent rows show the counter and deadline, and unsent rows show only the waiting-to-send
 * label. The counter's text depends on assignment_type. Daka rows show check-in days out of total
 * days, and normal rows show submissions out of students, but only when online submission is on.
 */
package com.telrera.manban.ui.workbench.adapter

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telrera.manban.R
import com.telrera.manban.ext.event.QuickAdapterUtil
import com.telrera.manban.ext.utils.DateUtils
import com.telrera.manban.ext.utils.ToastUtils3
import com.telrera.manban.ui.workbench.entry.Assignment
import com.telrera.manban.ui.workbench.entry.AssignmentsDetail

@SuppressLint("UseCompatLoadingForDrawables")
open class AssignmentsAdapter(
    data: MutableList<Assignment>?,
    layoutResId: Int = R.layout.item_cl_assignment_detail
    ) : BaseQuickAdapter<Assignment, BaseViewHolder>(layoutResId, data) {

    /**
     * Returns at once for a null item. Every visibility set below is explicit on both branches of
     * send_time, so a recycled row does not keep the previous item's layout.
     */
    override fun convert(helper: BaseViewHolder, item: Assignment?) {
        item?: return

        val tvType = helper.getView<TextView>(R.id.tvAssignmentsType)
        // Only the DAKA and NORMAL values set the tag text, color and background; any other value
        // leaves the tag as it is.
        item.assignment_type.let {
            if (it == AssignmentsDetail.ASSIGNMENT_TYPE.DAKA.strVal) {
                tvType.text = AssignmentsDetail.ASSIGNMENT_TYPE.DAKA.strDesc
                tvType.setTextColor(mContext.resources.getColor(R.color.color0D73FC))
                tvType.background = mContext.resources.getDrawable(R.drawable.bg_ff0d73fc_a15_corner_4dp)
            } else if (it == AssignmentsDetail.ASSIGNMENT_TYPE.NORMAL.strVal) {
                tvType.text = AssignmentsDetail.ASSIGNMENT_TYPE.NORMAL.strDesc
                tvType.setTextColor(mContext.resources.getColor(R.color.colorFF6C00))
                tvType.background = mContext.resources.getDrawable(R.drawable.bg_ffff6c00_a15_corner_4dp)
            }
        }
        // Newlines are stripped so the title stays on a single line of text, for example "Week
        // 1\nReading" becomes "Week 1Reading".
        QuickAdapterUtil.setTextOrGone(helper, R.id.tvAssignmentsTitle, item.title?.replace("\n", "") )
        QuickAdapterUtil.setTextOrGone(helper, R.id.tvAssignmentsContent, item.content )
        //className + 创建时间
        helper.setGone(R.id.tvAssignmentsDesc, false)
        // The desc line was hidden just above and is only filled when format_class_name is
        // non-null; the creation date is appended after a tab-slash-tab separator only when
        // create_time is also present.
        item.format_class_name?.let {
            val sb = StringBuilder()
            sb.append(it)
            item.create_time?.let { createTime ->
                sb.append("\t/\t" + DateUtils.formatSeconds(createTime.toLong(), "yyyy-MM-dd")  )
            }
            QuickAdapterUtil.setTextOrGone(helper, R.id.tvAssignmentsDesc, sb )
        }


        // A non-null send_time means the assignment has been sent: the counter and deadline show,
        // and the waiting label hides.
        item.send_time?.toLong()?.let {
            helper.setGone(R.id.tvAssignmentsCount, true)
            helper.setGone(R.id.tvAssignmentsDeadlineDesc, true)
            helper.setGone(R.id.tvAssignmentsWaitingSend, false)
            QuickAdapterUtil.setTextOrGone(helper, R.id.tvAssignmentsDeadlineDesc, item.deadline_desc )
            item.assignment_type.let {
                if (it == AssignmentsDetail.ASSIGNMENT_TYPE.DAKA.strVal) {
                    // The counter is skipped entirely when current_daka_days is null; the total
                    // suffix is added only when total_daka_days is also present.
                    item.current_daka_days?.toInt()?.let { current_daka_days ->
                        val spanText = SpannableStringBuilder()
                        spanText.append(current_daka_days.toString())
                        // The current value is drawn at 26dp in the dark color; for example
                        // current 3 and total 21 yield "3" large, then "/21天" smaller and bold.
                        spanText.setSpan(
                            ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color222222)),
                            0,
                            spanText.length,
                            Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                        )
                        spanText.setSpan(
                            AbsoluteSizeSpan(26, true),
                            0,
                            spanText.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )

                        // subTextStart marks where the suffix begins, so the suffix spans cover
                        // only the appended "/total天" text and not the leading number.
                        item.total_daka_days?.toInt()?.let { total ->
                            val subTextStart = spanText.length
                            spanText.append("/" + total + "天")
                            spanText.setSpan(
                                ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color80222222)),
                                subTextStart,
                                spanText.length,
                                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                            )
                            spanText.setSpan(
                                AbsoluteSizeSpan(20, true),
                                subTextStart,
                                spanText.length,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            spanText.setSpan(
                                StyleSpan(Typeface.BOLD),
                                subTextStart,
                                spanText.length,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        }
                        // The last argument is true whenever the builder holds any text, which it
                        // always does here because the current count was appended first.
                        QuickAdapterUtil.setTextOrGone(
                            helper,
                            R.id.tvAssignmentsCount,
                            spanText,
                            !TextUtils.isEmpty(spanText)
                        )
                    }
                } else if (it == AssignmentsDetail.ASSIGNMENT_TYPE.NORMAL.strVal) {
                    // The counter is hidden before the online check, so it stays hidden unless
                    // submit_online is true and submit_count is non-null.
                    helper.setGone(R.id.tvAssignmentsCount, false)
                    if (item.submit_online == true) {
                        item.submit_count?.toInt()?.let { submit_count ->
                            val spanText = SpannableStringBuilder()
                            spanText.append(submit_count.toString())
                            spanText.setSpan(
                                ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color222222)),
                                0,
                                spanText.length,
                                Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                            )
                            spanText.setSpan(
                                AbsoluteSizeSpan(26, true),
                                0,
                                spanText.length,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )

                            // The same two-size styling as the daka branch, but the suffix is
                            // "/students" with no day unit, for example "5/30".
                            item.student_count?.toInt()?.let { total ->
                                val subTextStart = spanText.length
                                spanText.append("/" + total)
                                spanText.setSpan(
                                    ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color80222222)),
                                    subTextStart,
                                    spanText.length,
                                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                                )
                                spanText.setSpan(
                                    AbsoluteSizeSpan(20, true),
                                    subTextStart,
                                    spanText.length,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                )
                                spanText.setSpan(
                                    StyleSpan(Typeface.BOLD),
                                    subTextStart,
                                    spanText.length,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                )
                            }
                            QuickAdapterUtil.setTextOrGone(
                                helper,
                                R.id.tvAssignmentsCount,
                                spanText,
                                !TextUtils.isEmpty(spanText)
                            )
                        }
                    } else {
                        Unit
                    }
                } else {
                    // This is reached only for a sent assignment whose type is neither DAKA nor
                    // NORMAL.
                    ToastUtils3.isEnabled("位置作业类型")
                }
            }
            // Forces the let block to yield a non-null value. Without it, a null from the inner
            // lets would fall through to the run block and overwrite the sent layout with the
            // unsent one.
            Unit
        }?:run {
            // Reached only when send_time is null or cannot be converted: only the waiting-to-send
            // label is shown.
            helper.setGone(R.id.tvAssignmentsCount, false)
            helper.setGone(R.id.tvAssignmentsDeadlineDesc, false)
            helper.setGone(R.id.tvAssignmentsWaitingSend, true)
        }




    }
}
