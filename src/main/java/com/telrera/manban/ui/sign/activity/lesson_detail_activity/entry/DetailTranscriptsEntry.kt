package com.telrera.manban.ui.sign.activity.lesson_detail_activity.entry

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.telrera.manban.api.bean.base.Score

/**
 * One row of a transcript (DetailTranscriptsActivity): the column titles, a student's score, the line between two
 * students, or the space at the end. [itemType] is the row's layout.
 */
class DetailTranscriptsEntry private constructor(private val type: Int, val score: Score? = null) : MultiItemEntity {

    override fun getItemType(): Int = type

    companion object {
        const val TITLE_HEADER = 1
        const val STU_ITEM = 2
        const val DIVIDER = 3
        const val FOOTER = 4

        fun get_transcript_detail_title_header() = DetailTranscriptsEntry(TITLE_HEADER)

        fun get_transcript_detail_stu_item(score: Score) = DetailTranscriptsEntry(STU_ITEM, score)

        fun get_transcript_detail_divider() = DetailTranscriptsEntry(DIVIDER)

        fun get_transcript_detail_footer() = DetailTranscriptsEntry(FOOTER)
    }
}
