package com.telrera.manban.ui.crm.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telrera.manban.R
import com.telrera.manban.api.bean.base.Lesson

/**
 * The lessons of one class a lead can try: each row shows the class name and the lesson's date
 * and time.
 */
class SelectLessonForTrialAdapter(
    private val className: String?,
    data: MutableList<Lesson>?
) : BaseQuickAdapter<Lesson, BaseViewHolder>(R.layout.item_lv_for_trial_lesson, data) {

    override fun convert(helper: BaseViewHolder, item: Lesson?) {
        if (item == null) return
        helper.setText(R.id.tv_class_name, className.orEmpty())
            .setText(R.id.tv_lesson_time, item.startEndTime_yMdWHm)
    }
}
