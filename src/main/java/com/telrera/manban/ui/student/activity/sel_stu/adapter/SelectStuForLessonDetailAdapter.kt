/*
 * Each entry carries its layout resource as its view type. init registers each of the five layouts
 * as its own type, and convert() switches on those same ids. Header rows only set text. The plain
 * not-reviewed row exposes its review button as a child click, and the selectable row shows the
 * student's checked flag. Reviewed rows show a Moment's student and content. bindStudent fills
 * avatar and name for all three student row types.
 */
package com.telrera.manban.ui.student.activity.sel_stu.adapter

import android.widget.CheckBox
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telrera.manban.R
import com.telrera.manban.api.bean.base.Student
import com.telrera.manban.ext.utils.image.ImageLoader2
import com.telrera.manban.ui.student.activity.sel_stu.entry.SelectStuForLessonDetailEntry
import com.telrera.manban.view.CustomCircleAvatarImageView

/**
 * The lesson's review student list: section titles, students not yet reviewed (with a review button,
 * or a check box in batch mode), and the reviews already written.
 */
class SelectStuForLessonDetailAdapter(data: List<SelectStuForLessonDetailEntry>) :
    BaseMultiItemQuickAdapter<SelectStuForLessonDetailEntry, BaseViewHolder>(data) {

    /**
     * Type id and layout id are the same value, which matches entries returning their layout id as
     * item type.
     */
    init {
        addItemType(R.layout.item_lv_sel_stu_for_lesson_detail_teacher_not_review_stu_header, R.layout.item_lv_sel_stu_for_lesson_detail_teacher_not_review_stu_header)
        addItemType(R.layout.item_lv_sel_stu_for_lesson_detail_teacher_has_review_stu_header, R.layout.item_lv_sel_stu_for_lesson_detail_teacher_has_review_stu_header)
        addItemType(R.layout.item_lv_sel_stu_for_lesson_detail_teacher_not_review_stu, R.layout.item_lv_sel_stu_for_lesson_detail_teacher_not_review_stu)
        addItemType(R.layout.item_lv_sel_stu_for_lesson_detail_teacher_not_review_selectable_stu, R.layout.item_lv_sel_stu_for_lesson_detail_teacher_not_review_selectable_stu)
        addItemType(R.layout.item_lv_sel_stu_for_lesson_detail_teacher_has_review_stu, R.layout.item_lv_sel_stu_for_lesson_detail_teacher_has_review_stu)
    }

    override fun convert(helper: BaseViewHolder, item: SelectStuForLessonDetailEntry?) {
        // With a null item the row is left as recycled.
        item ?: return
        when (item.itemTypeVal) {
            R.layout.item_lv_sel_stu_for_lesson_detail_teacher_not_review_stu_header,
            R.layout.item_lv_sel_stu_for_lesson_detail_teacher_has_review_stu_header -> {
                helper.setText(R.id.tvHeader, item.header)
            }
            R.layout.item_lv_sel_stu_for_lesson_detail_teacher_not_review_stu -> {
                // A null student returns early, which skips both the binding and the review
                // button's child-click registration.
                bindStudent(helper, item.teacherNotReviewStu ?: return)
                helper.addOnClickListener(R.id.tvBtnReview)
            }
            R.layout.item_lv_sel_stu_for_lesson_detail_teacher_not_review_selectable_stu -> {
                val student = item.teacherNotReviewStu ?: return
                bindStudent(helper, student)
                // Set from checked on every bind, so a recycled row cannot keep another student's
                // tick. This is the same layout SelStuForLessonDetailAdapter uses.
                helper.getView<CheckBox>(R.id.cb_check).isChecked = student.checked
            }
            R.layout.item_lv_sel_stu_for_lesson_detail_teacher_has_review_stu -> {
                val moment = item.teacherHasReviewStuMoment ?: return
                // A moment without a student skips avatar and name but still sets the content.
                moment.student?.let { bindStudent(helper, it) }
                helper.setText(R.id.tvContent, moment.content)
            }
        }
    }

    private fun bindStudent(helper: BaseViewHolder, student: Student) {
        // The avatar is loaded at size 40 for every student row type.
        ImageLoader2.loadAvatar(helper.getView<CustomCircleAvatarImageView>(R.id.iv_avatar), student.avatar_uri, 40)
        helper.setText(R.id.tvName, student.name)
    }
}
