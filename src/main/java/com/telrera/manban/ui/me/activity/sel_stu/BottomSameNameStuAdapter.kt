/*
 * Fills each row of a same-name student list with the name, the mobiles from getMobiles() and an
 * avatar. A null or empty avatar_uri falls back to png_def_stu.
 */
package com.telrera.manban.ui.me.activity.sel_stu

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telrera.manban.R
import com.telrera.manban.api.bean.base.Student
import com.telrera.manban.ext.event.QuickAdapterUtil
import com.telrera.manban.ext.utils.image.ImageLoader2

/** 选择学员时，相同名字的adapter */
class BottomSameNameStuAdapter(data: List<Student>?, layoutResId: Int = R.layout.item_lv_show_same_name_stu) : BaseQuickAdapter<Student, BaseViewHolder>(layoutResId, data) {

    /**
     * Null items are skipped, so their reused row keeps whatever the previous bind set.
     */
    override fun convert(helper: BaseViewHolder, item: Student?) {
        if (item == null) {
            return
        }
        helper.run {
            // Every row is marked non-clickable on each bind, so these rows only display
            // candidates and do not react as item taps.
            itemView.isClickable = false
            QuickAdapterUtil.setTextOrGone(helper, R.id.tv_stu_name, item.name)
            QuickAdapterUtil.setTextOrGone(helper, R.id.tvMobile, item.getMobiles())

            if (item.avatar_uri.isNullOrEmpty()) { //显示默认图片
                ImageLoader2.loadResImageDefault(helper.getView(R.id.ivUserAvatar), R.drawable.png_def_stu)
            } else {
                ImageLoader2.loadPlainImage(helper.getView(R.id.ivUserAvatar), item.avatar_uri, 30)
            }
        }
    }

}
