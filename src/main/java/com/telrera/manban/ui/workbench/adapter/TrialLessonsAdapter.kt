/*
 * Binds each TrialLessonsRecord into a trial-lesson row: student name and avatar, operator, lesson
 * class, time, teacher, classroom, sign state, tag and follow-up count. Nested nullable fields are
 * checked one level at a time, so a missing lesson, class, classroom or sign hides or clears its
 * view instead of failing.
 */
package com.telrera.manban.ui.workbench.adapter

import android.text.TextUtils
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telrera.manban.R
import com.telrera.manban.ext.event.QuickAdapterUtil
import com.telrera.manban.ext.utils.image.ImageLoader2
import com.telrera.manban.ui.workbench.entry.TrialLessonsRecord

open class TrialLessonsAdapter constructor(list: MutableList<TrialLessonsRecord>?,
                                           layoutResId: Int = R.layout.item_lv_activity_trial_lessons)
    : BaseQuickAdapter<TrialLessonsRecord, BaseViewHolder>(layoutResId, list) {
    override fun convert(helper: BaseViewHolder?, item: TrialLessonsRecord?) {
        if (helper == null || item == null) return
        item.student?.apply {
            QuickAdapterUtil.setTextOrGone(helper, R.id.tv_stu_name, name)

            val iv: ImageView = helper.getView(R.id.iv_avatar)
            if (TextUtils.isEmpty(avatar())) {
                ImageLoader2.loadResImageDefault(iv, R.drawable.ic_def_teacher_header)
            } else {
                ImageLoader2.loadPlainImage(iv, avatar(), 40)
            }
        } ?: run {
            QuickAdapterUtil.setTextOrGone(helper, R.id.tv_stu_name, null)
            ImageLoader2.loadResImageDefault(helper.getView<ImageView>(R.id.iv_avatar), R.drawable.ic_def_teacher_header)
        }

        item.op_user?.apply {
            // The operator name gets the operator label as a prefix and is made visible; with no
            // operator, the view is made invisible.
            if (this == null ||
                    helper.setText(R.id.tv_op_user_name, "操作人：$name")
                            .setVisible(R.id.tv_op_user_name, true) == null) {
                helper.setVisible(R.id.tv_op_user_name, false)
            }
        } ?: helper.setVisible(R.id.tv_op_user_name, false)
        QuickAdapterUtil.setTextOrGone(helper, R.id.tvLessonName,
                if (item.lesson != null && item.lesson!!.mclass != null) item.lesson!!.mclass!!.name
                else null)

        QuickAdapterUtil.setTextOrGone(helper, R.id.tvTime,
                item.lesson?.strDateTime)

        QuickAdapterUtil.setTextOrGone(helper, R.id.tvTeacherNames,
                item.lesson?.teacher_name)

        QuickAdapterUtil.setTextOrGone(helper, R.id.tvClassRoomName,
                if (item.lesson != null && item.lesson!!.classroom != null) item.lesson!!.classroom!!.name
                else null)

        // The signed icon shows only when a sign exists and its signed flag is true; otherwise it
        // is gone.
        helper.setGone(R.id.iv_signed, item.sign != null && item.sign!!.signed)

        QuickAdapterUtil.setTextOrGone(helper, R.id.tv_tag, item.sign?.tag)
        // The last argument is false when activity_count is 0; for example, a count of 3 passes
        // true with the text 跟进+3.
        QuickAdapterUtil.setTextOrGone(helper, R.id.tv_student_activity_count, "跟进+" + item.activity_count, item.activity_count != 0)
    }
}
