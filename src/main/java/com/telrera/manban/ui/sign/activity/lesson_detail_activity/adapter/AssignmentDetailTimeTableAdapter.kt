/*
 * Binds each DakaTimeTable to one row of a time-table list. Each bind first clears the selected
 * flag on the row and its three text views. It then sets selection and text colours from
 * can_choice and default_choice. Last, it fills the status, date and weekday texts from daka_no
 * and timestamp. Rows are styled through the selected flag together with the background resource
 * set at the end of each bind, so the flag must be settled before that call.
 */
package com.telrera.manban.ui.sign.activity.lesson_detail_activity.adapter

import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telrera.manban.R
import com.telrera.manban.api.bean.DakaTimeTable
import com.telrera.manban.ext.utils.DateUtils

class AssignmentDetailTimeTableAdapter(list: List<DakaTimeTable>?) : BaseQuickAdapter<DakaTimeTable, BaseViewHolder>(list) {

    /**
     * The superclass is built with only the list, so the row layout is given here through
     * mLayoutResId before any row is bound.
     */
    init {
        mLayoutResId = R.layout.item_lv_assignment_time_table
    }

    /**
     * A null item returns before any view is touched.
     */
    override fun convert(helper: BaseViewHolder, table: DakaTimeTable?) {
        if (table == null) {
            return
        }
        val llBg = helper.getView(R.id.ll_bg) as LinearLayout
        val tvStatus = helper.getView(R.id.tv_status) as TextView
        val tvDate = helper.getView(R.id.tv_date) as TextView
        val tvWeek= helper.getView(R.id.tv_week) as TextView
        // Cleared first because views are recycled. Every branch below also sets all four flags,
        // so the final state depends only on this item.
        llBg.isSelected = false
        tvStatus.isSelected = false
        tvDate.isSelected = false
        tvWeek.isSelected = false
        // There are three outcomes. Choosable and default gives all views selected with white
        // text. Choosable but not default gives unselected views with dark status and date and the
        // lighter colour on the weekday. Not choosable gives unselected views with the lighter
        // colour on all three texts.
        when(table.can_choice) {
            true -> {
                when(table.default_choice) {
                    true -> {
                        llBg.isSelected = true
                        tvStatus.isSelected = true
                        tvDate.isSelected = true
                        tvWeek.isSelected = true
                        tvStatus.setTextColor(mContext.resources.getColor(R.color.colorFFFFFF))
                        tvDate.setTextColor(mContext.resources.getColor(R.color.colorFFFFFF))
                        tvWeek.setTextColor(mContext.resources.getColor(R.color.colorFFFFFF))
                    }
                    false -> {
                        llBg.isSelected = false
                        tvStatus.isSelected = false
                        tvDate.isSelected = false
                        tvWeek.isSelected = false
                        tvStatus.setTextColor(mContext.resources.getColor(R.color.color222222))
                        tvDate.setTextColor(mContext.resources.getColor(R.color.color222222))
                        tvWeek.setTextColor(mContext.resources.getColor(R.color.color80222222))
                    }
                }
            }
            false -> {
                llBg.isSelected = false
                tvStatus.isSelected = false
                tvDate.isSelected = false
                tvWeek.isSelected = false
                tvStatus.setTextColor(mContext.resources.getColor(R.color.color80222222))
                tvDate.setTextColor(mContext.resources.getColor(R.color.color80222222))
                tvWeek.setTextColor(mContext.resources.getColor(R.color.color80222222))
            }
        }
        // The timestamp is passed to both DateUtils calls as its string form.
        val date = DateUtils.formatMonthDay(table.timestamp.toString())
        val week = DateUtils.getWeekdayStr(table.timestamp.toString())
        // A null daka_no shows as empty status text.
        val tableNo = table.daka_no
        helper.setBackgroundRes(R.id.ll_bg, R.drawable.shape_bg_0d73fc_true_ffffff_false_corner_4dp_select)
                .setText(R.id.tv_status, tableNo?.toString() ?: "")
                .setText(R.id.tv_date, date)
                .setText(R.id.tv_week, week)
    }
}
