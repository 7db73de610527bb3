/*
 * Binds each Leads entry of a conflict list to a row showing the student's name, the conflict note
 * and an avatar. The right-arrow indicator and row clickability follow self_follow, and the
 * get-leads button follows receivable.
 */
package com.telrera.manban.ui.me.activity.sel_leads

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telrera.manban.R
import com.telrera.manban.api.bean.Leads
import com.telrera.manban.ext.event.QuickAdapterUtil
import com.telrera.manban.ext.utils.image.ImageLoader2

class BottomLeadsConflictStuAdapter(data: List<Leads>?, layoutResId: Int = R.layout.item_lv_leads_stu) : BaseQuickAdapter<Leads, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: Leads?) {
        if (item == null) {
            return
        }
        helper.run {
            QuickAdapterUtil.setTextOrGone(helper, R.id.tv_stu_name, item.student?.name)
            QuickAdapterUtil.setTextOrGone(helper, R.id.tv_conflict_note, item.conflict_note)

            // A null self_follow counts as false. Such rows are not clickable and hide
            // iv_right_can_click, because setGone shows a view only when passed true. This is set
            // on each bind since row views are reused.
            itemView.isClickable = item.self_follow ?: false
            setGone(R.id.iv_right_can_click, item.self_follow ?: false)

            setGone(R.id.tv_get_leads, item.receivable ?: false)


            // A missing student or an empty avatar_uri falls back to the bundled default drawable.
            if (item.student?.avatar_uri.isNullOrEmpty()) { //显示默认图片
                ImageLoader2.loadResImageDefault(helper.getView(R.id.ivUserAvatar), R.drawable.ic_def_teacher_header)
            } else {
                ImageLoader2.loadPlainImage(helper.getView(R.id.ivUserAvatar), item.student?.avatar_uri, 30)
            }
            // Taps on tv_get_leads reach the adapter's item-child click listener, not the row
            // click.
            addOnClickListener(R.id.tv_get_leads)

        }
    }

}
