/*
 * Binds one DakaAnalyseData per ranking row, with rank, student name, avatar and count. Each
 * optional view is hidden when its value is null.
 */
package com.telrera.manban.ui.sign.activity.lesson_detail_activity.adapter

import android.text.TextUtils
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telrera.manban.R
import com.telrera.manban.ext.utils.image.ImageLoader2
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.entry.DakaAnalyseData

open class DakaAnalyseAdapter(
        data: List<DakaAnalyseData>?, layoutResId: Int = R.layout.item_lv_daka_analyse_rank
) : BaseQuickAdapter<DakaAnalyseData, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, data: DakaAnalyseData?) {
        if (data == null) {
            return
        }

        // The rank comes from the holder's layout position, not from the data. A row at position 3
        // shows "3".
        helper.setText(R.id.tv_rank, helper.layoutPosition.toString())

        // A null student or a null name hides the name view.
        data.student?.name?.let {
            helper.setText(R.id.tv_name, it).setVisible(R.id.tv_name, true)
        } ?: helper.setVisible(R.id.tv_name, false)

        // Runs only when student is non-null. An empty avatar string loads the default student
        // drawable.
        data.student?.apply {
            val ivAvatar = helper.getView(R.id.iv_avatar) as ImageView

            if (TextUtils.isEmpty(avatar())) {
                ImageLoader2.loadResImageDefault(ivAvatar, R.drawable.png_def_stu)
            } else {
                ImageLoader2.loadPlainImage(ivAvatar, avatar(), 40)
            }
        }

        // The count gets the 次 suffix, so 5 shows as "5次". A null count hides the view.
        data.daka_count?.apply {
            helper.setText(R.id.tv_point_detail, "${toString()}次").setVisible(R.id.tv_point_detail, true)
        } ?: helper.setVisible(R.id.tv_point_detail, false)

    }
}
