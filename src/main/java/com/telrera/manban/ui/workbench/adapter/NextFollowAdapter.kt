/*
 * Fills one follow-up lead row for each Leads item, with BaseQuickAdapter calling convert for
 * every row it binds. convert sets the title, the student avatar, and the intention, source and
 * salesman texts. It then shows or hides the next-follow, salesman and finish-time rows, and calls
 * setTvNoteUI last, which subclasses may override to change the two status labels.
 */
package com.telrera.manban.ui.workbench.adapter

import android.text.TextUtils
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telrera.manban.R
import com.telrera.manban.api.bean.Leads
import com.telrera.manban.ext.event.QuickAdapterUtil
import com.telrera.manban.ext.utils.DateUtils
import com.telrera.manban.ext.utils.image.ImageLoader2

open class NextFollowAdapter
constructor(list: MutableList<Leads>?, layoutResId: Int = R.layout.item_lv_crm_following_lead)
    : BaseQuickAdapter<Leads, BaseViewHolder>(layoutResId, list) {

    // Open hook run at the end of convert. A null flag counts as false, so tv_note shows only when
    // have_trial_lesson is true and tv_finished only when have_paid_order is true.
    open fun setTvNoteUI(helper: BaseViewHolder, item: Leads) {
        helper.setGone(R.id.tv_note, item.have_trial_lesson ?: false)
        helper.setGone(R.id.tv_finished, item.have_paid_order ?: false)
    }

    override fun convert(helper: BaseViewHolder?, item: Leads?) {
        if (helper == null || item == null) return
        helper.setText(R.id.tvTitle, item.title)

        item.student?.apply {
            val mImageView: ImageView = helper.getView(R.id.iv_avatar)
            // A null or empty avatar loads the bundled student picture instead of a remote image.
            if (TextUtils.isEmpty(avatar())) {
                ImageLoader2.loadResImageDefault(mImageView, R.drawable.png_def_stu)
            } else {
                ImageLoader2.loadPlainImage(mImageView, avatar(), 40)
            }
        }

        QuickAdapterUtil.setTextOrGone(helper, R.id.tv_intention, item.intention)
        QuickAdapterUtil.setTextOrGone(helper, R.id.tv_channel, item.source)
        QuickAdapterUtil.setTextOrGone(helper, R.id.tvSalesmanName, item.salesman?.name)
        // 下次跟进时间，复用分配时间的视图
        item.next_follow_time?.apply {
            QuickAdapterUtil.setTextOrGone(helper, R.id.tvAssignedTime, DateUtils.formatSeconds(toLong(), "yyyy-MM-dd HH:mm:ss"))
            helper.setGone(R.id.llAssignedTime, true)
            if (helper.setText(R.id.tvAssignedTimeTitle, "下次跟进时间：") == null) {
                helper.setGone(R.id.llAssignedTime, false)
            }
        } ?: apply {
            // Runs only when next_follow_time is null, hiding the whole row so a reused view does
            // not keep an earlier lead's time.
            helper.setGone(R.id.llAssignedTime, false)
        }

        if (item.salesman?.name == null) helper.setGone(R.id.llSalesmanName, false)
        else helper.setGone(R.id.llSalesmanName, true)

        helper.setText(R.id.tvFinishTime, item.last_terminal_time?.let { DateUtils.formatSeconds(it.toLong(), "yyyy-MM-dd HH:mm:ss") })
        // The text is always set, but the row shows only when last_terminal_time exists and
        // assigned_time is null, so a lead that has both times keeps the row hidden.
        if (item.last_terminal_time != null && item.assigned_time == null) {
            helper.setGone(R.id.llFinishTime, true)
        } else helper.setGone(R.id.llFinishTime, false)

        setTvNoteUI(helper, item)
    }
}
