/*
 * Binds a TrialLessonsRecord to one history row of a trial lesson. It shows the student's name and
 * avatar, the operator, the follow-up count, the lesson's class, time, teachers and classroom, a
 * signed marker and a sign tag. Each nested object may be null, and every such case falls back to
 * a default image or a hidden view, so recycled rows keep no stale values.
 */
package com.telrera.manban.ui.crm.adapter

import android.text.TextUtils
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telrera.manban.R
import com.telrera.manban.ext.event.QuickAdapterUtil
import com.telrera.manban.ext.utils.image.ImageLoader2
import com.telrera.manban.ui.workbench.entry.TrialLessonsRecord

open class HistoryTrialLessonsAdapter : BaseQuickAdapter<TrialLessonsRecord, BaseViewHolder> {

    constructor(data: MutableList<TrialLessonsRecord>?,
                layoutResId: Int = R.layout.item_lv_activity_trial_lessons) : super(layoutResId, data)

    override fun convert(holder: BaseViewHolder?, trialLessonsRecord: TrialLessonsRecord?) {
        if (holder == null || trialLessonsRecord == null) return
        // With no student, the name gets null and the avatar falls back to the default header.
        trialLessonsRecord.student?.let { stu ->
            QuickAdapterUtil.setTextOrGone(holder, R.id.tv_stu_name, stu.name)
            val ivAvatar = holder.getView<ImageView>(R.id.iv_avatar)
            if (TextUtils.isEmpty(stu.avatar())) {
                ImageLoader2.loadResImageDefault(ivAvatar, R.drawable.ic_def_teacher_header)
            } else {
                ImageLoader2.loadPlainImage(ivAvatar, stu.avatar(), 40)
            }
        } ?: kotlin.run {
            QuickAdapterUtil.setTextOrGone(holder, R.id.tv_stu_name, null)
            ImageLoader2.loadResImageDefault(holder.getView<ImageView>(R.id.iv_avatar), R.drawable.ic_def_teacher_header)
        }
        // setVisible toggles between VISIBLE and INVISIBLE, so a missing operator keeps its space
        // in the layout.
        trialLessonsRecord.op_user?.let { opUser->
            holder.setText(R.id.tv_op_user_name, "操作人：${opUser.name}").setVisible(R.id.tv_op_user_name, true)
        } ?: kotlin.run {
            holder.setVisible(R.id.tv_op_user_name, false)
        }
        // A count of 3 gives "跟进+3"; the flag is false only when the count is 0.
        QuickAdapterUtil.setTextOrGone(holder, R.id.tv_student_activity_count, "跟进+${trialLessonsRecord.activity_count}", trialLessonsRecord.activity_count != 0)
        // A name is passed only when both lesson and its mclass exist; otherwise null.
        QuickAdapterUtil.setTextOrGone(holder, R.id.tvLessonName, if ((trialLessonsRecord.lesson != null && trialLessonsRecord.lesson?.mclass != null)) trialLessonsRecord.lesson?.mclass?.name else null)
        QuickAdapterUtil.setTextOrGone(holder, R.id.tvTime, trialLessonsRecord.lesson?.strDateTime)
        QuickAdapterUtil.setTextOrGone(holder, R.id.tvTeacherNames, trialLessonsRecord.lesson?.teacher_name)
        QuickAdapterUtil.setTextOrGone(holder, R.id.tvClassRoomName, if ((trialLessonsRecord.lesson != null && trialLessonsRecord.lesson?.classroom != null)) trialLessonsRecord.lesson?.classroom?.name else null)
        // setGone shows the signed icon only when sign.signed is true; a null sign hides it.
        holder.setGone(R.id.iv_signed, trialLessonsRecord.sign?.signed ?: false)
        QuickAdapterUtil.setTextOrGone(holder, R.id.tv_tag, trialLessonsRecord.sign?.tag)
    }

}
