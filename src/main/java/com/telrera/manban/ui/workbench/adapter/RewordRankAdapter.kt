/*
 * Binds one reward-point ranking row for each RewardPointRanking: rank number, student name,
 * avatar, point total and, for the top three, a crown and an avatar ring. Ranks 1 to 3 share one
 * highlight text color and each gets its own crown and ring drawables, while every other rank uses
 * the grey color and hides both images. Missing fields hide their view with setVisible(false),
 * which makes it INVISIBLE, so the row keeps its layout space.
 */
package com.telrera.manban.ui.workbench.adapter

import android.text.TextUtils
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telrera.manban.R
import com.telrera.manban.ext.utils.image.ImageLoader2
import com.telrera.manban.ui.workbench.entry.RewardPointRanking

open class RewordRankAdapter constructor(list: MutableList<RewardPointRanking>?,
                                         layoutResId: Int = R.layout.item_lv_workbench_point_rank)
    : BaseQuickAdapter<RewardPointRanking, BaseViewHolder>(layoutResId, list) {
    override fun convert(helper: BaseViewHolder?, item: RewardPointRanking?) {
        if (helper == null || item == null) return
        item.rank?.apply {
            val rank = toInt()
            // A rank of 1, 2 or 3 gets the highlight color; for example, rank 4 falls to the else
            // branch and is drawn in the dimmer color.
            if ((item.rank?.toInt() ?: 0 == 1) || (item.rank?.toInt() ?: 0 == 2) || (item.rank?.toInt()
                            ?: 0 == 3)) {
                helper.setTextColor(R.id.tv_rank, ContextCompat.getColor(mContext, R.color.colorFD7334))
            } else {
                helper.setTextColor(R.id.tv_rank, ContextCompat.getColor(mContext, R.color.color80222222))
            }
            helper.setText(R.id.tv_rank, rank.toString()).
                    setVisible(R.id.tv_rank, true) ?: helper.setVisible(R.id.tv_rank, false)
        } ?: helper.setVisible(R.id.tv_rank, false)

        // The name is shown only when both the student and the name are present; otherwise tv_name
        // is made invisible.
        item.student?.name?.apply {
            if (item.student == null || this == null ||
                    helper.setText(R.id.tv_name, this).setVisible(R.id.tv_name, true) == null) {
                helper.setVisible(R.id.tv_name, false)
            }
        } ?: helper.setVisible(R.id.tv_name, false)


        item.student?.apply {
            val mImageView: ImageView = helper.getView(R.id.iv_avatar)
            if (TextUtils.isEmpty(avatar())) {
                ImageLoader2.loadResImageDefault(mImageView, R.drawable.png_def_stu)
            } else {
                ImageLoader2.loadPlainImage(mImageView, avatar(), 40)
            }
        }

        // The total passes through toLong before it becomes text, so the label shows a whole
        // number followed by the points suffix; for example, 120 becomes 120积分.
        item.student?.total_reward_point?.toLong()?.toString()?.apply {
            if (item.student == null || this == null ||
                    helper.setText(R.id.tv_point_detail, "$this" + "积分").
                            setVisible(R.id.tv_point_detail, true) == null) {
                helper.setVisible(R.id.tv_point_detail, false)
            }
        } ?: helper.setVisible(R.id.tv_point_detail, false)


        // Crown and ring are chosen by rank: 1, 2 and 3 each map to their own drawables, and any
        // other rank hides both views.
        item.rank?.apply {
            if ((item.rank?.toInt() ?: 0 == 1)) {
                helper.setBackgroundRes(R.id.iv_crown, R.drawable.ic_crown1)
                        .setVisible(R.id.iv_crown, true)
                helper.setBackgroundRes(R.id.iv_avatar_bg, R.drawable.bg_circle_ring_reward_point1)
                        .setVisible(R.id.iv_avatar_bg, true)
            } else if ((item.rank?.toInt() ?: 0 == 2)) {
                helper.setBackgroundRes(R.id.iv_crown, R.drawable.ic_crown2)
                        .setVisible(R.id.iv_crown, true)
                helper.setBackgroundRes(R.id.iv_avatar_bg, R.drawable.bg_circle_ring_reward_point2)
                        .setVisible(R.id.iv_avatar_bg, true)
            } else if (item.rank?.toInt() ?: 0 == 3) {
                helper.setBackgroundRes(R.id.iv_crown, R.drawable.ic_crown3)
                        .setVisible(R.id.iv_crown, true)
                helper.setBackgroundRes(R.id.iv_avatar_bg, R.drawable.bg_circle_ring_reward_point3)
                        .setVisible(R.id.iv_avatar_bg, true)
            } else {
                helper.setVisible(R.id.iv_avatar_bg, false)
                helper.setVisible(R.id.iv_crown, false)
            }
        } ?: apply {
            helper.setVisible(R.id.iv_avatar_bg, false)
            helper.setVisible(R.id.iv_crown, false)
        }

    }
}
