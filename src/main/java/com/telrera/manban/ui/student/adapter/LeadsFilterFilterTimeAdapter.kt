/*
 * Renders each time filter as a title plus a tappable detail line. The detail shows the chosen
 * date range when both stamps are present, and otherwise a prompt built from the title. Taps on
 * the detail reach the adapter's child click listener.
 */
package com.telrera.manban.ui.student.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telrera.manban.R
import com.telrera.manban.ext.event.QuickAdapterUtil
import com.telrera.manban.ext.utils.DateUtils
import com.telrera.manban.ui.student.entrys.LeadsTimeFilter

open class LeadsFilterFilterTimeAdapter(data: MutableList<LeadsTimeFilter>?, layoutResId: Int = R.layout.item_lv_followed_leads_time_filter) :
    BaseQuickAdapter<LeadsTimeFilter, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: LeadsTimeFilter?) {
        item ?: return
        // The holder is marked non-recyclable, so the RecyclerView does not reuse it for another
        // filter.
        helper.setIsRecyclable(false)
        QuickAdapterUtil.setTextOrGone(helper, R.id.tvTimeFilterTitle, item.title)

        var ok = false
        // The stamps go to formatSeconds, so they are treated as seconds. If only one of the two
        // is set, the prompt is shown instead of a half range.
        val startMil = item.startTimeStamp?.toLong()
        val endMil = item.endTImeStamp?.toLong()
        if (startMil != null && endMil != null) {
            val startString = DateUtils.formatSeconds(startMil, "yyyy-MM-dd")
            val endString = DateUtils.formatSeconds(endMil, "yyyy-MM-dd")
            QuickAdapterUtil.setTextOrGone(helper, R.id.tvTimeFilterTimeDetail, "$startString 至 $endString")
            ok = true
        }

        // No complete time range yet: prompt the user to pick one
        if (!ok) {
            QuickAdapterUtil.setTextOrGone(helper, R.id.tvTimeFilterTimeDetail, "选择${item.title}")
        }

        // The listener is added in both branches, so the prompt and the range are both tappable.
        helper.addOnClickListener(R.id.tvTimeFilterTimeDetail)
    }
}
