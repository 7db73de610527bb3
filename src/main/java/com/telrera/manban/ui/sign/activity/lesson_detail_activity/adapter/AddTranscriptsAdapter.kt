package com.telrera.manban.ui.sign.activity.lesson_detail_activity.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telrera.manban.R
import com.telrera.manban.api.bean.base.Student

/**
 * The students of AddTranscriptsActivity, one row each: the name and the score entered (empty until one is).
 */
class AddTranscriptsAdapter(data: MutableList<Student>?) :
    BaseQuickAdapter<Student, BaseViewHolder>(R.layout.item_lv_add_transcripts_stu, data) {

    override fun convert(helper: BaseViewHolder, item: Student) {
        helper.setText(R.id.tv_name, item.name)
            .setText(R.id.tv_score, item.score?.toPlainString() ?: "")
    }
}
