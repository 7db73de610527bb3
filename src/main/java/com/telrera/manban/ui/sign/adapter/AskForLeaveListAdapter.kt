/*
 * Adapter for a sectioned list of leave requests. Header rows get the section's header text. Item
 * rows cast their payload to AskForLeave and fill the avatar, name and reason. They also fill a
 * result label whose text and color come from the AskForLeaveEnum entry whose key matches the
 * stored result.
 */
package com.telrera.manban.ui.sign.adapter

import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telrera.manban.R
import com.telrera.manban.api.bean.base.AskForLeave
import com.telrera.manban.ext.utils.image.ImageLoader2

/**
 * Both layouts have defaults, so callers can pass only the section data.
 */
class AskForLeaveListAdapter(
        data: MutableList<AskForLeaveSection>?,
        sectionHeadResId: Int = R.layout.layout_space_with_16sp_top14dp_bottom_12dp_text,
        layoutResId: Int = R.layout.item_lv_ask_for_leave)
    : BaseSectionQuickAdapter<AskForLeaveSection, BaseViewHolder>(layoutResId, sectionHeadResId, data) {

    override fun convert(helper: BaseViewHolder, item: AskForLeaveSection?) {
        // Rows without a payload, including a null item, are left as they are.
        if (item?.t == null){
            return
        }
        item.run {
            // The cast is unchecked, so a section payload that is not an AskForLeave throws
            // ClassCastException here.
            val askForLeave = t as AskForLeave
            ImageLoader2.loadSizedImageDp(helper.getView(R.id.ivHeaderPicture) as ImageView, askForLeave.avatar_uri, 35)
            // The reason view is shown only when the reason is non-empty. Its text is still built
            // for a null reason, but that view is then hidden.
            helper.setText(R.id.tvName, askForLeave.student_name)
                    .setText(R.id.tvReason, "请假原因：${askForLeave.ask_for_leave_reason}")
                    .setGone(R.id.tvReason, !askForLeave.ask_for_leave_reason.isNullOrEmpty())

            // For the empty key or any unlisted result, tvResult is cleared.
            when (askForLeave.ask_for_leave_result) {
                // Each matched entry supplies both the label and a color resource, resolved
                // against the adapter's context.
                AskForLeave.AskForLeaveEnum.waitin.key -> {
                    helper.setText(R.id.tvResult, AskForLeave.AskForLeaveEnum.waitin.`val`)
                            .setTextColor(R.id.tvResult, ContextCompat.getColor(mContext, AskForLeave.AskForLeaveEnum.waitin.colorId))
                }
                AskForLeave.AskForLeaveEnum.agree.key -> {
                    helper.setText(R.id.tvResult, AskForLeave.AskForLeaveEnum.agree.`val`)
                            .setTextColor(R.id.tvResult, ContextCompat.getColor(mContext, AskForLeave.AskForLeaveEnum.agree.colorId))
                }
                AskForLeave.AskForLeaveEnum.refuse.key -> {
                    helper.setText(R.id.tvResult, AskForLeave.AskForLeaveEnum.refuse.`val`)
                            .setTextColor(R.id.tvResult, ContextCompat.getColor(mContext, AskForLeave.AskForLeaveEnum.refuse.colorId))
                }
                AskForLeave.AskForLeaveEnum.empty.key -> {
                    helper.setText(R.id.tvResult, "")
                }
                else -> {
                    helper.setText(R.id.tvResult, "")
                }
            }
        }
    }

    override fun convertHead(helper: BaseViewHolder?, item: AskForLeaveSection?) {
        helper?.setText(R.id.tvHead, item?.header)
    }
}
