/*
 * Binds each rights move-out record to a row. The three-point menu shows only when a cancel action
 * is offered, and the top padding changes to match. The nested record fills the count, amount,
 * target card, note, time and operator. Clicks on the menu and on the move-in card group are
 * registered as child clicks for the adapter's listener.
 */
package com.telrera.manban.ui.me.adapter

import android.view.View
import android.widget.LinearLayout
import androidx.annotation.LayoutRes
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telrera.manban.R
import com.telrera.manban.api.bean.base.CardType
import com.telrera.manban.api.bean.base.RightsMoveOutRecordItem
import com.telrera.manban.ext.utils.DateUtils
import com.telrera.manban.ext.utils.DeviceUtils

class MoveOutRecordAdapter(data: MutableList<RightsMoveOutRecordItem>?,
                           @LayoutRes layoutResId: Int = R.layout.item_lv_move_out_record
) : BaseQuickAdapter<RightsMoveOutRecordItem, BaseViewHolder>(layoutResId, data) {

    /**
     * These paddings are converted from dp lazily, once, on first use inside convert.
     */
    private val p15 by lazy { DeviceUtils.dpToPx(mContext, 15) }
    private val p20 by lazy { DeviceUtils.dpToPx(mContext, 20) }
    private val p22 by lazy { DeviceUtils.dpToPx(mContext, 22) }

    override fun convert(helper: BaseViewHolder, rights: RightsMoveOutRecordItem?) {
        rights ?: return

        val llRoot = helper.getView<LinearLayout>(R.id.llRoot)
        val ivThreePointMenu = helper.getView<View>(R.id.ivThreePointMenu)
        // A null menu counts as having no cancel action. When the menu icon is shown, the top
        // padding grows from 15dp to 22dp.
        if (rights.menu?.contains(RightsMoveOutRecordItem.RightsMoveOutRecordItemMenu.cancel.name) == true) {
            ivThreePointMenu.visibility = View.VISIBLE
            llRoot.setPadding(p20, p22, p20, p15)
        } else {
            ivThreePointMenu.visibility = View.GONE
            llRoot.setPadding(p20, p15, p20, p15)
        }
        helper.addOnClickListener(R.id.ivThreePointMenu)

        rights.rights_move_out_record?.let { record ->
            val studentCardCategoryUnit =  when (record.student_card?.card_type?.category) {
                CardType.CategoryDetail.CATEGORY_CLASS_HOUR.key -> "课时"
                CardType.CategoryDetail.CATEGORY_DURATION.key -> "天"
                else -> ""
            }
            helper.setText(R.id.tvMoveOutCount, "${record.move_out_count ?: "-"} $studentCardCategoryUnit")
            helper.setText(R.id.tvMoveOutAmount, "${record.move_out_amount?.toPriceFormatStrFromCent2Yuan()}元")
            helper.setText(R.id.tvMoveInCard, "${record.student?.name} 的 \"${record.student_card?.card_type?.name}\"")
            helper.addOnClickListener(R.id.llMoveInCardGroup)
            helper.setText(R.id.tvMoveOutNote, record.note)
            // create_time is read as seconds and formatted down to the second. A null create_time
            // passes null as the text.
            helper.setText(R.id.tvMoveOutTime, record.create_time?.let { DateUtils.formatSeconds (it.toLong(), "yyyy-MM-dd HH:mm:ss") })
            helper.setText(R.id.tvMoveOutPerson, record.op_user?.name)
        }
    }

}
