/*
 * Renders a reward-point history as a mixed list of period headings, record rows and dividers,
 * with the row kind picked by each entry's itemType. The init block registers the three layouts,
 * and convert binds each row by that type. A record row gets its title, an operator-and-time line,
 * a signed and colored point count and, for some record types, a trailing arrow icon. The arrow
 * drawable is built once and shared by every row that shows it.
 */
package com.telrera.manban.ui.me.activity.student_info

import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telrera.manban.R
import com.telrera.manban.api.bean.RewardPointRecordType
import com.telrera.manban.ext.utils.DateUtils
import com.telrera.manban.ext.utils.DrawableUtils

class RewardPointListAdapter(list: MutableList<RewardPointRecordPeriodEntry>?) : BaseMultiItemQuickAdapter<RewardPointRecordPeriodEntry, BaseViewHolder>(list) {
    companion object {
        @LayoutRes
        const val itemRecordPointTime = R.layout.item_lv_reward_point_time

        @LayoutRes
        const val itemRecordPoint = R.layout.item_lv_reward_point

        @LayoutRes
        const val itemDivider = R.layout.item_lv_divider_e5e5e5_h1dp_hor_padding20dp
    }

    /**
     * Built on first use, once mContext exists; the same drawable instance is then set on every
     * record row that needs an arrow.
     */
    private val svg by lazy { DrawableUtils.getVectorDrawable(mContext, R.drawable.ic_right_with_right_border_12_bfbfbf) }

    /**
     * Each layout id is also its view type, so an entry's itemType must be one of these three ids.
     * Divider entries need no binding in convert.
     */
    init {
        addItemType(itemRecordPointTime, itemRecordPointTime)
        addItemType(itemRecordPoint, itemRecordPoint)
        addItemType(itemDivider, itemDivider)
    }

    override fun convert(holder: BaseViewHolder?, item: RewardPointRecordPeriodEntry?) {
        if (null == holder || null == item) return
        when (item.itemType) {
            itemRecordPointTime -> {
                holder.setText(R.id.textView, item.itemRecordPointTime)
            }
            itemRecordPoint -> {
                holder.setText(R.id.tvTitle, item.itemRecordPoint?.reward_desc)

                val opt = StringBuilder()
                val referType = item.itemRecordPoint?.refer_type
                // The operator name is shown only for manual add and reduce records; all other
                // types show just the time.
                if (referType == RewardPointRecordType.add.name || referType == RewardPointRecordType.reduce.name) {
                    item.itemRecordPoint.op_user?.nameStr?.let {
                        opt.append("操作人: $it")
                    }
                }
                item.itemRecordPoint?.create_time?.let {
                    // A newline is added only after an operator line, so a record without one
                    // shows the time alone on a single line.
                    if (0 < opt.length) opt.append("\n")
                    opt.append(DateUtils.formatSeconds(it.toLong(), "yyyy.MM.dd HH:mm:ss"))
                }
                holder.setText(R.id.tvOpt, opt.toString())

                //+ - 颜色
                val countRet = item.itemRecordPoint?.point?.toLong()?.run {
                    when {
                        0L < this -> {
                            ContextCompat.getColor(mContext, R.color.themeColor) to "+$this"
                        }
                        0L == this -> {
                            ContextCompat.getColor(mContext, R.color.color222222) to this.toString()
                        }
                        else -> ContextCompat.getColor(mContext, R.color.colorFE615A) to this.toString()
                    }
                }
                countRet?.let {
                    holder.setText(R.id.tvCount, it.second).setTextColor(R.id.tvCount, it.first)
                } ?: holder.setText(R.id.tvCount, null)

                //剪头图片
                val tvCount = holder.getView<TextView>(R.id.tvCount)
                val referType2 = item.itemRecordPoint?.refer_type
                // The arrow is shown for sign, order, homework and order-conversion records and
                // their cancellations. Deleted homework, WeChat binding, manual add or reduce,
                // moments sharing and any unknown type get none.
                val drawableSvg: VectorDrawableCompat? = when (referType2) {
                    RewardPointRecordType.sign.name -> svg
                    RewardPointRecordType.cancel_sign.name -> svg
                    RewardPointRecordType.student_order.name -> svg
                    RewardPointRecordType.cancel_student_order.name -> svg
                    RewardPointRecordType.homework.name -> svg
                    RewardPointRecordType.deleted_homework.name -> null
                    RewardPointRecordType.bind_wechat.name -> null
                    RewardPointRecordType.add.name -> null
                    RewardPointRecordType.share_moments.name -> null
                    RewardPointRecordType.reduce.name -> null
                    RewardPointRecordType.convert_student_order.name -> svg
                    RewardPointRecordType.cancel_convert_student_order.name -> svg
                    else -> null
                }
                // This always runs, even with null, so a recycled view drops an arrow left over
                // from an earlier row.
                tvCount?.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableSvg, null)
            }
        }
    }
}
