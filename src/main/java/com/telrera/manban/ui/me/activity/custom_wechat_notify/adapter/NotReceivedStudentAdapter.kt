/*
 * Binds one student row: the name, the avatar or a default picture, the resend-count label and the
 * not-bound-to-WeChat tag.
 */
package com.telrera.manban.ui.me.activity.custom_wechat_notify.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telrera.manban.R
import com.telrera.manban.api.bean.base.Student
import com.telrera.manban.ext.event.QuickAdapterUtil
import com.telrera.manban.ext.utils.image.ImageLoader2
import com.telrera.manban.view.CustomCircleAvatarImageView

class NotReceivedStudentAdapter constructor(data: MutableList<Student>?, layoutResId: Int = R.layout.item_rlv_not_received_students) : BaseQuickAdapter<Student, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: Student?) {
        if (item == null) return
        helper.setIsRecyclable(false)

        // 显示名字
        QuickAdapterUtil.setTextOrGone(helper, R.id.tvName, item.name)
        // 显示头像
        if (item.avatar().isNotEmpty()) {
            // A non-empty avatar address is loaded into the circular view. An empty one falls back
            // to the bundled default student image.
            ImageLoader2.loadAvatar(helper.getView<CustomCircleAvatarImageView>(R.id.iv), item.avatar(), 30)
        } else {
            ImageLoader2.loadResImageDefault(helper.getView<ImageView>(R.id.iv), R.drawable.png_def_stu)
        }
        // 显示重发次数
        QuickAdapterUtil.setTextOrGone(helper, R.id.tv_resend_count, "已重发${item.resend_count}次", item.resend_count > 0)
        // 未绑定
        helper.setGone(R.id.tv_unbind_wechat, !item.bind_wechat)
        // This call runs last, so it overrides the visibility set above. The count shows only for
        // bound students with at least one resend.
        helper.setGone(R.id.tv_resend_count, item.bind_wechat && item.resend_count > 0)
    }
}
