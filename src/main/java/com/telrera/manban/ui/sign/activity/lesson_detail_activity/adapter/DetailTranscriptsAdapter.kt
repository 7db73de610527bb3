package com.telrera.manban.ui.sign.activity.lesson_detail_activity.adapter

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telrera.manban.R
import com.telrera.manban.ext.utils.DecimalFormatUtils
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.entry.DetailTranscriptsEntry

/**
 * The rows of a transcript: the column titles, each student with the score (trimmed to one decimal), the lines
 * between them and the space at the end.
 */
class DetailTranscriptsAdapter(data: MutableList<DetailTranscriptsEntry>?) :
    BaseMultiItemQuickAdapter<DetailTranscriptsEntry, BaseViewHolder>(data) {

    init {
        addItemType(DetailTranscriptsEntry.TITLE_HEADER, R.layout.item_lv_transcript_detail_title_header)
        addItemType(DetailTranscriptsEntry.STU_ITEM, R.layout.item_lv_transcript_detail_stu)
        addItemType(DetailTranscriptsEntry.DIVIDER, R.layout.item_lv_transcript_detail_divider)
        addItemType(DetailTranscriptsEntry.FOOTER, R.layout.item_lv_transcript_detail_footer)
    }

    override fun convert(helper: BaseViewHolder, item: DetailTranscriptsEntry) {
        if (item.itemType != DetailTranscriptsEntry.STU_ITEM) return
        val score = item.score ?: return
        helper.setText(R.id.tv_name, score.student?.name)
            .setText(R.id.tv_score, score.score?.let { DecimalFormatUtils.formatDecimalTrimmed(1, it) } ?: "")
    }
}
