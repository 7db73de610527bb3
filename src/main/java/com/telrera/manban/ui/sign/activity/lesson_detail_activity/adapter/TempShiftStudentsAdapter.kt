/*
 * Binds a TempStudent row with the student's name, avatar and the target class text. Rows missing
 * student or lesson are skipped.
 */
package com.telrera.manban.ui.sign.activity.lesson_detail_activity.adapter

import android.text.TextUtils
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telrera.manban.R
import com.telrera.manban.ext.event.QuickAdapterUtil
import com.telrera.manban.ext.utils.image.ImageLoader2
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.entry.TempStudent

open class TempShiftStudentsAdapter(data: List<TempStudent>?, layoutResId: Int = R.layout.item_lv_student) :
        BaseQuickAdapter<TempStudent, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, studentTemp: TempStudent?) {
        // The row returns before touching any view when the wrapper, its student or its lesson is
        // null.
        if (studentTemp == null) return
        val student = studentTemp.student ?: return
        val lesson = studentTemp.lesson ?: return
        QuickAdapterUtil.setTextOrGone(helper, R.id.tv_name, student.name)

        val ivAvatar = helper.getView<ImageView>(R.id.iv_avatar)
        // An empty avatar string loads the default student drawable instead of a remote image.
        if (TextUtils.isEmpty(student.avatar())) {
            ImageLoader2.loadResImageDefault(ivAvatar, R.drawable.png_def_stu)
        } else {
            ImageLoader2.loadPlainImage(ivAvatar, student.avatar(), 40)
        }
        // The text is built even when class_name is null. The fourth argument, true only for a
        // non-empty class_name, is the condition passed with it. For class_name "A", the text is
        // "调至「A」".
        QuickAdapterUtil.setTextOrGone(helper, R.id.tv_desc, "调至「${lesson.class_name}」", 
                !lesson.class_name.isNullOrEmpty())
    }

}
