/*
 * Binds one deleted-student row: a line saying who deleted the student and when, the avatar, a
 * styled line built from name, age and WeChat or phone icons, the tag text, and a click hook for
 * the rollback button. The styled line is one SpannableStringBuilder. Each part records its start
 * offset before it is appended, so later spans cover only that part. Icons are placed by laying
 * image spans over two-character placeholder text.
 */
package com.telrera.manban.ui.me.adapter

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telrera.manban.R
import com.telrera.manban.api.bean.base.Student
import com.telrera.manban.ext.event.QuickAdapterUtil
import com.telrera.manban.ext.utils.DateUtils
import com.telrera.manban.ext.utils.DrawableUtils
import com.telrera.manban.ext.utils.image.ImageLoader2
import com.telrera.manban.ui.common.span.CenteredImageSpan

/**
 * 已删除学员列表adapter
 */
class ResumeDelStudentsAdapter(data: MutableList<Student>?, layoutResId: Int = R.layout.item_lv_resume_del_student) : BaseQuickAdapter<Student, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: Student?) {
        if (item == null) return
        //操作人/删除日期
        val sb = StringBuilder()
        // The text is the operator name plus 于, then a space, the formatted delete time and 删除.
        // With neither value present the string is empty.
        item.delete_op_user?.nameStr?.let { sb.append("${it}于") }
        item.delete_time?.let { longNanoseconds ->
            sb.append(" ").append(DateUtils.formatSeconds(longNanoseconds.toLong(), "yyyy-MM-dd HH:mm:ss"))
            sb.append(" 删除")
        }
        QuickAdapterUtil.setTextOrGone(helper, R.id.tvOptInfo, sb.toString())

        ImageLoader2.loadPlainImage(helper.getView<ImageView>(R.id.ivStudentAvatar), item.avatar_uri, 40)

        //姓名
        val ssbName = SpannableStringBuilder()
        if (item.name.isNotEmpty()) {
            ssbName.append("${item.name} ")
            // The trailing space falls inside the 16dip dark spans, so the age that follows begins
            // right after it.
            ssbName.setSpan(AbsoluteSizeSpan(16, true), 0, ssbName.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            ssbName.setSpan(ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.color222222)), 0, ssbName.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        //年龄
        if (item.age().isNotEmpty()) {
            // ageStart marks where the age starts, so the 13dip orange spans cover only the age.
            val ageStart = ssbName.length
            ssbName.append(item.age())
            ssbName.setSpan(AbsoluteSizeSpan(13, true), ageStart, ssbName.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            ssbName.setSpan(ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.colorFF6C00)), ageStart, ssbName.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        //绑定微信
        val wxStart = if (item.bind_wechat) {
            ssbName.append(" ")
            ssbName.length.also {
                ssbName.append("微信")
            }
        } else {
            -1
        }

        //联系电话
        val phoneStart = if (item.mobiles.isNullOrEmpty()
                && (item.default_mobile.isNullOrEmpty() || item.default_mobile == "null")) {
            -1
        } else {
            ssbName.append(" ")
            ssbName.length.also {
                ssbName.append("电话")
            }
        }

        // Each image span replaces exactly the two placeholder characters, so the +2 must match
        // the length of 微信 and 电话.
        if (wxStart != -1) {
            ssbName.setSpan(CenteredImageSpan(mContext, R.drawable.ic_wechat_tip_gray_16dp), wxStart, wxStart + 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        }
        if (phoneStart != -1) {
            ssbName.setSpan(CenteredImageSpan(mContext, R.drawable.ic_telephone_gray_16dp), phoneStart, phoneStart + 2, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        }
        QuickAdapterUtil.setTextOrGone(helper, R.id.id_7f0a0c51, ssbName)


        //标签
        helper.setGone(R.id.tv_raw_student_class, !item.tags.isNullOrEmpty()).setText(R.id.tv_raw_student_class, item.getTagsStr())

        // Clicks on the rollback button go to the adapter's item-child click listener, not the row
        // click.
        helper.addOnClickListener(R.id.tv_btn_rollback)
    }

    private val svgWeChat by lazy {
        DrawableUtils.getVectorDrawable(mContext, R.drawable.ic_wechat_tip_gray_16dp)
    }
    private val svgPhone by lazy {
        DrawableUtils.getVectorDrawable(mContext, R.drawable.ic_telephone_gray_16dp)
    }
}
