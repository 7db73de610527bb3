/*
 * Binds a student list grouped into sections: each header row shows a group label, and each
 * student row shows an avatar, a styled name-and-age line, contact icons, a tag or school line and
 * an organization name. The base convert fills these shared views and sets the checked state. It
 * then hands the checkbox, the student and the holder to the abstract hook that each subclass
 * implements.
 */
package com.telrera.manban.ui.student.activity.sel_stu.adapter

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.widget.CheckBox
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telrera.manban.R
import com.telrera.manban.api.bean.base.Student
import com.telrera.manban.ext.utils.image.ImageLoader2
import com.telrera.manban.ui.student.activity.sel_stu.entry.SelectStudentEntries
import com.telrera.manban.view.CustomCircleAvatarImageView

/**
 * 通用学员adpater
 */
abstract class SelStuAdapter(data: List<SelectStudentEntries>) :
    BaseSectionQuickAdapter<SelectStudentEntries, BaseViewHolder>(
        R.layout.item_lv_select_student, R.layout.item_lv_alphabet_group_header, data
    ) {
    @Volatile
    var bind_card_before_class = false

    override fun convertHead(helper: BaseViewHolder, item: SelectStudentEntries) {
        helper.setText(R.id.tv_char, item.header)
    }

    override fun convert(helper: BaseViewHolder, entries: SelectStudentEntries?) {
        // A null entry or a null student payload stops binding here, before any view is touched.
        val student = entries?.t ?: return
        // Stops RecyclerView from putting this holder back into its recycled pool for reuse by
        // another row.
        helper.setIsRecyclable(false)
        val iv = helper.getView<CustomCircleAvatarImageView>(R.id.iv_avatar)
        ImageLoader2.loadAvatar(iv, student.avatar_uri, 40)
        // Name text is colored color222222 at 16dp. When age is set, a space and age_desc are
        // appended in colorFF6C00 at 13dp. For example, name Tom with age_desc 8y gives spans 0–3
        // and 3–6.
        val nameAge = SpannableStringBuilder()
        nameAge.append(student.name)
        nameAge.setSpan(
            ForegroundColorSpan(
                mContext.resources.getColor(
                    R.color.color222222
                )
            ),
            0,
            nameAge.length,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        nameAge.setSpan(
            AbsoluteSizeSpan(16, true),
            0,
            nameAge.length,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        if (student.age != null) {
            val spLength = nameAge.length
            nameAge.append(" " + student.age_desc)
            nameAge.setSpan(
                ForegroundColorSpan(
                    mContext.resources.getColor(
                        R.color.colorFF6C00
                    )
                ),
                spLength,
                nameAge.length,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            )
            nameAge.setSpan(
                AbsoluteSizeSpan(13, true),
                spLength,
                nameAge.length,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            )
        }
        helper.setText(R.id.tv_stu_name, nameAge)
        helper.setGone(R.id.iv_wechat_tip, student.bind_wechat)
        // The phone icon treats a mobile number that is the literal string "null" the same as a
        // null or empty one.
        helper.setGone(R.id.iv_tel_tip, !TextUtils.isEmpty(student.default_mobile) && !"null".equals(student.default_mobile))
        val tagArr = student.tags
        val school = student.school
        // This line shows when there are tags or a non-empty school, but its text always comes
        // from tagsStr.
        helper.setGone(
            R.id.tv_raw_student_class,
            (tagArr != null && tagArr.isNotEmpty()) || (school != null && !TextUtils.isEmpty(school))
        ).setText(
            R.id.tv_raw_student_class, student.tagsStr
        )
        helper.setText(R.id.tv_stu_org_name, student.org_name)
            .setGone(
                R.id.tv_stu_org_name,
                student.org_name != null && !TextUtils.isEmpty(student.org_name)
            )
        val cbSelectCheck = helper.getView<CheckBox>(R.id.cb_select_check)

        // 是否选中的状态
        cbSelectCheck.isChecked = student.checked
        // The subclass hook runs last, after the checked state is set, so whatever it changes on
        // the checkbox or the row replaces the shared binding.
        convert(cbSelectCheck, student, helper)
    }

    abstract fun convert(cbSelectCheck: CheckBox, student: Student, helper: BaseViewHolder)

}
