package com.telrera.manban.ui.sign.activity.lesson_detail_activity.temp_shift.popup

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telrera.manban.R
import com.telrera.manban.ext.utils.DateUtils
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.temp_shift.response.LessonInClass

/**
 * The lessons of a student's own class to shift out of: the lesson's start, and whether it is
 * signed or suspended already.
 */
class ForTempBindClassLessonAdapter(data: MutableList<LessonInClass>) :
    BaseQuickAdapter<LessonInClass, BaseViewHolder>(R.layout.item_lv_lesson_in_bind_class, data) {

    override fun convert(helper: BaseViewHolder, item: LessonInClass) {
        val start = item.start_time?.toLongOrNull()
        helper.setText(R.id.tv_name, if (start != null) DateUtils.formatSeconds(start, "yyyy-MM-dd HH:mm") else item.start_time ?: "")
        helper.setText(R.id.tv_remain_desc, when {
            item.signed == true -> "已签到"
            item.suspended == true -> "已停课"
            else -> ""
        })
    }
}
