/*
 * The adapter uses a single layout and keeps no state of its own. convert() reads everything from
 * the Student, so a row changes only when the list is refreshed after the caller edits the
 * student.
 */
package com.telrera.manban.ui.student.activity.sel_stu.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telrera.manban.R
import com.telrera.manban.api.bean.base.Student
import com.telrera.manban.ext.utils.image.ImageLoader2
import com.telrera.manban.view.CustomCircleAvatarImageView

/**
 * The lesson's students for picking one (SelStuForLessonDetailActivity): avatar, name, and a check box showing the
 * student marked selected.
 */
class SelStuForLessonDetailAdapter(data: List<Student>) :
    BaseQuickAdapter<Student, BaseViewHolder>(R.layout.item_lv_sel_stu_for_lesson_detail_teacher_not_review_selectable_stu, data) {

    override fun convert(helper: BaseViewHolder, item: Student?) {
        // A null item leaves the recycled row unbound.
        item ?: return
        ImageLoader2.loadAvatar(helper.getView<CustomCircleAvatarImageView>(R.id.iv_avatar), item.avatar_uri, 40)
        helper.setText(R.id.tvName, item.name)
        // Reads selected, not the checked flag that the lesson review list uses.
        helper.setChecked(R.id.cb_check, item.selected)
    }
}
