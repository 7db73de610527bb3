package com.telrera.manban.ui.student.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telrera.manban.R
import com.telrera.manban.ui.student.entrys.HistoryStudentEntry

/**
 * The history student list: a period header (its time filter, tappable, and the count of its students)
 * above the students of that period. The entry's layout id is its view type.
 */
class HistoryStudentAdapter(data: MutableList<HistoryStudentEntry>) :
    BaseMultiItemQuickAdapter<HistoryStudentEntry, BaseViewHolder>(data) {

    init {
        addItemType(HistoryStudentEntry.TYPE_STUDENT_ITEM, HistoryStudentEntry.TYPE_STUDENT_ITEM)
        addItemType(HistoryStudentEntry.TYPE_TIME_FILTER_ITEM, HistoryStudentEntry.TYPE_TIME_FILTER_ITEM)
    }

    override fun convert(helper: BaseViewHolder, item: HistoryStudentEntry) {
        if (item.itemType == HistoryStudentEntry.TYPE_TIME_FILTER_ITEM) {
            helper.getView<TextView?>(R.id.tv_filter_time_history_student)?.text = item.period_str
            helper.getView<TextView?>(R.id.tv_statistics_history_student)?.text = "共" + item.period?.students?.size + "名"
            helper.addOnClickListener(R.id.tv_filter_time_history_student)
        } else {
            helper.getView<TextView?>(R.id.tv_name)?.text = item.student?.name
        }
    }
}
