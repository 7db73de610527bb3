/*
 * Binds each store goods item to a card row: a sale-status badge, a thumbnail from its first
 * attachment, its name, the first spec's price, and a label for how its card type is sold. Fields
 * that are missing hide their views instead of showing empty text.
 */
package com.telrera.manban.ui.me.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telrera.manban.R
import com.telrera.manban.api.bean.base.CardType
import com.telrera.manban.api.bean.base.OrgStoreGoods
import com.telrera.manban.ext.utils.DecimalFormatUtils
import com.telrera.manban.ext.utils.StrikeThroughUtils
import com.telrera.manban.ext.utils.image.ImageLoader2

class SelClassCenterAdapter(data: MutableList<OrgStoreGoods>?, layoutResId: Int = R.layout.item_lv_sel_class_center) : BaseQuickAdapter<OrgStoreGoods, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, bean: OrgStoreGoods?) {

        bean ?: return

        val tvScaleStatus = helper.getView<TextView>(R.id.tvScaleStatus)
        val statusBg: Int
        val statusText: String
        // Only true counts as on sale, so false and null both get the off-shelf badge. The
        // strikethrough below applies only to an explicit false.
        if (bean.saleable == true) {
            statusBg = R.drawable.shape_bg_left_top_right_bottom_2dp_fe615a
            statusText = "售卖中"
        } else {
            statusBg = R.drawable.shape_bg_left_top_right_bottom_2dp_9c9fa1
            statusText = "已下架"
        }
        tvScaleStatus.text = statusText
        tvScaleStatus.setBackgroundResource(statusBg)

        val ivHeader = helper.getView<ImageView>(R.id.ivHeader)
        // Only the first attachment's url is loaded. A null or empty list or a null url clears the image.
        val headUrl = bean.head_attachment?.firstOrNull()?.url
        if (headUrl != null) {
            ImageLoader2.loadThumbnailDp(ivHeader, headUrl, 90, 68, 2)
        } else {
            ivHeader.setImageDrawable(null)
        }

        helper.setText(R.id.tvCardName, bean.name)

        //已下架状态,给名称加上删除线
        StrikeThroughUtils.setTextStrikeThrough(helper.getView<TextView>(R.id.tvCardName), bean.saleable == false)


        // Only the first spec's price is shown, formatted with two fixed decimals.
        val goodsSpecs = bean.specs?.firstOrNull()
        val price = goodsSpecs?.price?.let {
            DecimalFormatUtils.formatDecimalFixed(2, it)
        }

        // When price is null the text would read null followed by the unit, but setGone hides the
        // view whenever price is null or empty.
        helper.setText(R.id.tvCardPrice, "${price}元").setGone(R.id.tvCardPrice, !price.isNullOrEmpty())

        // A null category, or one matching none of the listed keys, yields null, which hides the
        // label below.
        val text = when (bean.card_type?.category) {
            CardType.CategoryDetail.CATEGORY_CLASS_HOUR.key -> {
                "按课时售卖"
            }
            CardType.CategoryDetail.CATEGORY_STAGE.key -> {
                "按阶段售卖"
            }
            CardType.CategoryDetail.CATEGORY_DURATION.key -> {
                "按时段售卖"
            }
            CardType.CategoryDetail.CATEGORY_FEE.key -> {
                "按学费售卖"
            }
            CardType.CategoryDetail.CATEGORY_LESSON_TIMES.key -> {
                "按次售卖"
            }
            else -> {
                null
            }
        }


        helper.setText(R.id.tv_class_lesson, text).setGone(R.id.tv_class_lesson, !text.isNullOrEmpty())
    }

}
