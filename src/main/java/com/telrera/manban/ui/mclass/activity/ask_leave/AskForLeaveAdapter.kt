/*
 * Binds each leave request to one list row: the student's avatar and name, the lesson's class name
 * and time, the reason text, and one of three status views picked by the result key. Rows are
 * reused, so when a section's source object is null, its views keep what the previous item set.
 * The class is open so a subclass can pass another row layout with the same view ids.
 */
package com.telrera.manban.ui.mclass.activity.ask_leave

import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telrera.manban.R
import com.telrera.manban.api.bean.base.AskForLeave
import com.telrera.manban.ext.event.QuickAdapterUtil
import com.telrera.manban.ext.utils.image.ImageLoader2
import com.telrera.manban.view.CustomCircleAvatarImageView

open class AskForLeaveAdapter(
    data: MutableList<AskForLeave>?, layoutResId: Int = R.layout.item_lv_activity_ask_for_leave
) : BaseQuickAdapter<AskForLeave, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, leave: AskForLeave?) {
        // A null item leaves the whole row unbound.
        leave ?: return
        // 头像与姓名
        leave.student?.let { student ->
            val ivHeader = helper.getView<CustomCircleAvatarImageView>(R.id.iv_header)
            // isEmpty is true for both null and empty URIs, so either one falls back to the
            // bundled default student picture.
            if (TextUtils.isEmpty(student.avatar_uri)) {
                ImageLoader2.loadResImageDefault(ivHeader, R.drawable.png_def_stu)
            } else {
                ImageLoader2.loadAvatar(ivHeader, student.avatar_uri, 40)
            }
            QuickAdapterUtil.setTextOrGone(helper, R.id.tv_name, student.name)
        }
        // 课名与课的时间
        leave.lesson?.let { lesson ->
            // 课名
            QuickAdapterUtil.setTextOrGone(helper, R.id.tv_class_name, lesson.mclass.name)
            QuickAdapterUtil.setTextOrGone(helper, R.id.tv_time, lesson.strDateTime)
        }
        // 请假理由 是否带有图片
        helper.getView<TextView>(R.id.tv_reason).visibility = View.GONE
        leave.ask_for_reason?.let {
            val stringBuffer = StringBuffer()
            stringBuffer.append(it)
            // The image marker is appended only when the attachment list has at least one entry,
            // e.g. reason "sick" with two attachments shows "sick[图片]".
            leave.attachments?.let {
                if (it.isNotEmpty()) {
                    stringBuffer.append("[图片]")
                }
            }
            QuickAdapterUtil.setTextOrGone(helper, R.id.tv_reason, stringBuffer.toString())
        }

        // 三种状态显示
        val tvAgree = helper.getView<TextView>(R.id.tv_status_agree)
        val tvRefused = helper.getView<TextView>(R.id.tv_status_refused)
        val llWaitin = helper.getView<LinearLayout>(R.id.ll_watting)

        // One of the three views is shown for a matching key; a result matching none of the keys
        // leaves all three as they were.
        leave.result.let {
            if (it == AskForLeave.AskForLeaveEnum.agree.key) {
                tvAgree.visibility = View.VISIBLE
                tvRefused.visibility = View.GONE
                llWaitin.visibility = View.GONE
            } else if (it == AskForLeave.AskForLeaveEnum.refuse.key) {
                tvAgree.visibility = View.GONE
                tvRefused.visibility = View.VISIBLE
                llWaitin.visibility = View.GONE
            } else if (it == AskForLeave.AskForLeaveEnum.waitin.key) {
                tvAgree.visibility = View.GONE
                tvRefused.visibility = View.GONE
                llWaitin.visibility = View.VISIBLE
            }
        }
    }
}
