package com.telrera.manban.ui.sign.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telrera.manban.R
import com.telrera.manban.api.bean.base.Appointment
import com.telrera.manban.ext.utils.DateUtils

/**
 * A lesson's appointment log: what happened and when (the time in seconds), one row each, in the
 * operate-log row layout.
 */
class LessonAppointmentDetailsAdapter(data: MutableList<Appointment>?) :
    BaseQuickAdapter<Appointment, BaseViewHolder>(R.layout.item_lv_operate_log, data) {

    override fun convert(helper: BaseViewHolder, item: Appointment) {
        helper.setText(R.id.tv_log, item.content)
        helper.setText(R.id.tv_time, item.time?.let { DateUtils.formatSeconds(it, "yyyy-MM-dd HH:mm") } ?: "")
    }
}
