/*
 * Binds lessons to cards in a list where exactly one card is marked selected through selIndex. The
 * selIndex setter flips isSelected on the old and new lessons and refreshes just those rows, and
 * convert then draws the selected state. convert gives the first and last cards a side margin of
 * half the screen minus half the card width, so they can be scrolled to the middle. Every other
 * card gets 10dp on each side. Each card's background, status text and colour come from an
 * AppointmentStatus chosen from the suspended flag or new_appointment_status.
 */
package com.telrera.manban.ui.mclass.adapter

import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telrera.manban.R
import com.telrera.manban.api.bean.base.Lesson
import com.telrera.manban.ext.utils.DateUtils
import com.telrera.manban.ext.utils.DeviceUtils

class ClassDetailLessonAdapter(data: MutableList<Lesson>?) : BaseQuickAdapter<Lesson, BaseViewHolder>(data) {


    /**
     * -1 means no lesson is selected yet. The new value is not range-checked, so it must be a
     * valid index into mData or mData[field] throws.
     */
    var selIndex = -1
        set(value) {
            // Selecting the same index again keeps it selected and redraws that row.
            if (value == field) {//选中的重复点击
                mData[field].isSelected = true
                refreshNotifyItemChanged(field)
            } else {
                //非重复点击
                if (field in 0 until mData.size) mData[field].isSelected = false
                if (field in 0 until mData.size) refreshNotifyItemChanged(field)
                field = value

                mData[field].isSelected = true
                refreshNotifyItemChanged(field)
            }
        }


    init {
        mLayoutResId = R.layout.item_lv_class_lesson2
    }

    override fun convert(helper: BaseViewHolder, item: Lesson?) {
        if (item == null) return

        // 这里计算设置左右 margin, 使 第一项 和 最后一项 可以被移动到中间位置
        val llBg = helper.getView<LinearLayout>(R.id.ll_bg)
        val layoutWidth = llBg?.width
        // A card that has not been laid out yet has width 0. measure(0, 0) uses UNSPECIFIED specs,
        // so measuredWidth holds its natural size for the margin maths below.
        if (layoutWidth == 0) {
            llBg.measure(0, 0)
        }
        //如果这里item在数据源中也是第一项，则设置margin
        if (mData.indexOf(item) == 0) {
            val layoutParams = llBg?.layoutParams as RecyclerView.LayoutParams
            //设置marginStart
            layoutParams.marginStart = ((DeviceUtils.getScreenWidth(mContext) - llBg!!.measuredWidth) / 2)
            layoutParams.marginEnd = (DeviceUtils.dpToPx(mContext, 10))
            llBg.layoutParams = layoutParams
        }
        //如果这里item在数据源中是最后一项，则设置margin
        else if (mData.indexOf(item) == mData.size - 1) {
            val layoutParams = llBg?.layoutParams as RecyclerView.LayoutParams
            //设置marginStart
            layoutParams.marginStart = (DeviceUtils.dpToPx(mContext, 10))
            // Mirrors the first-item case on the end side.
            layoutParams.marginEnd = ((DeviceUtils.getScreenWidth(mContext) - llBg!!.measuredWidth) / 2)
            llBg.layoutParams = layoutParams
        }
        //如果是一般item，则设置正常
        else {
            val layoutParams = llBg?.layoutParams as RecyclerView.LayoutParams
            //设置marginStart
            layoutParams.marginStart = ((DeviceUtils.dpToPx(mContext, 10)))
            // Both margins are set on every branch, because a reused holder may still carry the
            // wide margin of a first or last card.
            layoutParams.marginEnd = DeviceUtils.dpToPx(mContext, 10)
            llBg.layoutParams = layoutParams
        }
        //选中样式
        llBg.isSelected = (item.isSelected)
        //已停课
        if (item.suspended) {
            // A suspended lesson uses the cancelled style with "已停课", whatever its appointment
            // status is.
            val data = Lesson.AppointmentStatus.cancelled
            setItem(helper, data.rvItemBg, "已停课", DateUtils.formatMonthDay(item.start_time), DateUtils.getWeekdayStr(item.start_time), data.rvItemTvColor)
        }
        //正常态
        else {
            // not_started, in_progress and cancelled show appointment_status_desc; locking and
            // finished show the lesson number, such as "第3节" for lesson_no 3.
            when (item.new_appointment_status) {
                Lesson.AppointmentStatus.not_started.statusKey -> {
                    val data = Lesson.AppointmentStatus.not_started
                    setItem(helper, data.rvItemBg, item.appointment_status_desc, DateUtils.formatMonthDay(item.start_time), DateUtils.getWeekdayStr(item.start_time), data.rvItemTvColor)
                }
                Lesson.AppointmentStatus.in_progress.statusKey -> {
                    val data = Lesson.AppointmentStatus.in_progress
                    setItem(helper, data.rvItemBg, item.appointment_status_desc, DateUtils.formatMonthDay(item.start_time), DateUtils.getWeekdayStr(item.start_time), data.rvItemTvColor)
                }
                Lesson.AppointmentStatus.locking.statusKey -> {
                    val data = Lesson.AppointmentStatus.locking
                    setItem(helper, data.rvItemBg, "第" + item.lesson_no + "节", DateUtils.formatMonthDay(item.start_time), DateUtils.getWeekdayStr(item.start_time), data.rvItemTvColor)
                }
                Lesson.AppointmentStatus.finished.statusKey -> {
                    val data = Lesson.AppointmentStatus.finished
                    setItem(helper, data.rvItemBg, "第" + item.lesson_no + "节", DateUtils.formatMonthDay(item.start_time), DateUtils.getWeekdayStr(item.start_time), data.rvItemTvColor)
                }
                Lesson.AppointmentStatus.cancelled.statusKey -> {
                    val data = Lesson.AppointmentStatus.cancelled
                    setItem(helper, data.rvItemBg, item.appointment_status_desc, DateUtils.formatMonthDay(item.start_time), DateUtils.getWeekdayStr(item.start_time), data.rvItemTvColor)
                }
                else -> {
                    // An unrecognised status falls back to the finished style and the
                    // lesson-number text.
                    val data = Lesson.AppointmentStatus.finished
                    setItem(helper, data.rvItemBg, "第" + item.lesson_no + "节", DateUtils.formatMonthDay(item.start_time), DateUtils.getWeekdayStr(item.start_time), data.rvItemTvColor)
                }
            }
        }
    }

    /**
     * One colour is applied to all three texts, so the status, date and weekday always match.
     */
    private fun setItem(helper: BaseViewHolder, bg: Int, status: String, date: String, week: String, tvColor: Int) {
        helper.setBackgroundRes(R.id.ll_bg, bg)
                .setText(R.id.tv_status, status)
                .setTextColor(R.id.tv_status, tvColor)
                .setText(R.id.tv_date, date)
                .setTextColor(R.id.tv_date, tvColor)
                .setText(R.id.tv_week, week)
                .setTextColor(R.id.tv_week, tvColor)
    }
}
