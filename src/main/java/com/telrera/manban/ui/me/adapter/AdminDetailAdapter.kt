/*
 * Multi-type adapter that maps each AdminDetailEntry's item type to a layout. Course entries show
 * the course name; student entries show the student name with the select checkbox hidden.
 */
package com.telrera.manban.ui.me.adapter

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telrera.manban.R
import com.telrera.manban.ui.me.sectionEntries.AdminDetailEntry

/** The courses or students an admin is in charge of (AdminDetailActivity), one name a row. */
class AdminDetailAdapter(data: MutableList<AdminDetailEntry>?) : BaseMultiItemQuickAdapter<AdminDetailEntry, BaseViewHolder>(data) {

    init {
        addItemType(AdminDetailEntry.typeCourse, R.layout.item_lv_course)
        addItemType(AdminDetailEntry.typeStu, R.layout.item_lv_sel_stu_for_admin)
    }

    override fun convert(helper: BaseViewHolder, item: AdminDetailEntry?) {
        // A null item, or one of any other type, binds nothing and keeps the row as inflated.
        when (item?.itemType) {
            AdminDetailEntry.typeCourse -> helper.setText(R.id.tv_name, item.course?.name)
            AdminDetailEntry.typeStu -> helper.setText(R.id.tv_stu_name, item.stu?.name)
                    .setGone(R.id.cb_select_check, false)
        }
    }
}
