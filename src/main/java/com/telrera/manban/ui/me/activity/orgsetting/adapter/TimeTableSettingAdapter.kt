package com.telrera.manban.ui.me.activity.orgsetting.adapter

import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telrera.manban.R
import com.telrera.manban.ui.me.activity.orgsetting.entry.OrgTimetableEntry

/**
 * The org's time slots under their period headers; each slot shows "start - end" and a delete
 * button, reported as an item child click.
 */
class TimeTableSettingAdapter(
    data: MutableList<OrgTimetableEntry>?,
    layoutResId: Int = R.layout.item_lv_time_table_setting,
    sectionHeadResId: Int = R.layout.item_lv_time_table_setting_header
) : BaseSectionQuickAdapter<OrgTimetableEntry, BaseViewHolder>(layoutResId, sectionHeadResId, data) {

    override fun convert(helper: BaseViewHolder, item: OrgTimetableEntry?) {
        item?.t?.let { timetable ->
            helper.setText(R.id.tvTimeRange, "${timetable.start_time.orEmpty()} - ${timetable.end_time.orEmpty()}")
                .addOnClickListener(R.id.tvDelete)
        }
    }

    override fun convertHead(helper: BaseViewHolder?, item: OrgTimetableEntry?) {
        if (item?.isHeader == true)
            helper?.setText(R.id.header, item.header)
    }
}
