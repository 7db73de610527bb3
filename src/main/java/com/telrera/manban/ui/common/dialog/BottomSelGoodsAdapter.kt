/*
 * Binds Goods items into the rows of a goods selection list. Each row shows the name, the point
 * cost, a check mark that follows isChecked, and the first main image. Rows that cannot be
 * redeemed get grey text and a conflict tip. Taps on the detail icon reach the adapter's
 * child-click listener.
 */
package com.telrera.manban.ui.common.dialog

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telrera.manban.R
import com.telrera.manban.ext.event.QuickAdapterUtil
import com.telrera.manban.ext.utils.image.ImageLoader2
import com.telrera.manban.ui.common.bean.Goods

class BottomSelGoodsAdapter(data: MutableList<Goods>?,layoutResId: Int=R.layout.item_lv_select_goods):
    BaseQuickAdapter<Goods, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, goods: Goods?) {
        if (goods != null) {
            // The holder is marked non-recyclable, so RecyclerView does not reuse its views for
            // other items.
            helper.setIsRecyclable(false)
            QuickAdapterUtil.setTextOrGone(helper, R.id.tvGoodsName, goods.name)
            QuickAdapterUtil.setTextOrGone(helper, R.id.tv_redeem_expend, "${goods.redeem_expend}积分")
            helper.setGone(R.id.ivChecked, goods.isChecked)
            var attachments = goods.main_image
            // If the image list is null or empty, the image view is left unchanged.
            if (attachments != null && attachments.isNotEmpty()) {
                var attachment = attachments[0]
                if (attachment.url.isNullOrEmpty()) {
                    ImageLoader2.loadResImageDefault(helper.getView<ImageView>(R.id.ivMainImage), R.drawable.ic_def_teacher_header)
                } else {
                    ImageLoader2.loadImageOrHide(helper.getView<ImageView>(R.id.ivMainImage), attachments[0].url, 44, 44)
                }
            }
            val tv_conflict_tip = helper.getView<TextView>(R.id.tv_conflict_tip)
            // Only an explicit false greys out the row. A null value is treated as redeemable.
            if (goods.redeem_available == false) {
                helper.setTextColor(R.id.tvGoodsName, ContextCompat.getColor(mContext,R.color.colorC5C5C5))
                tv_conflict_tip.setVisibility(View.VISIBLE)
            } else {
                helper.setTextColor(R.id.tvGoodsName, ContextCompat.getColor(mContext,R.color.color222222))
                tv_conflict_tip.setVisibility(View.GONE)
            }
            helper.addOnClickListener(R.id.ivViewDetail)
        }
    }
}
