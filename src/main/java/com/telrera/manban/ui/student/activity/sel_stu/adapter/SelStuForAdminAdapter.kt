/*
 * Binds a sectioned student list for selection: header entries show their title text, and item
 * entries show the wrapped student's name, avatar, contact-tip icons, optional manager line and a
 * checkbox. The base adapter picks the header or item layout for each entry and calls convertHead
 * or convert to match.
 */
package com.telrera.manban.ui.student.activity.sel_stu.adapter

import android.widget.CheckBox
import android.widget.ImageView
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telrera.manban.R
import com.telrera.manban.api.bean.base.Student
import com.telrera.manban.ext.utils.image.ImageLoader2
import com.telrera.manban.ui.me.sectionEntries.StudentSectionEntries

class SelStuForAdminAdapter(list: ArrayList<StudentSectionEntries>?,
                            layoutResId: Int = R.layout.item_lv_sel_stu_for_admin,
                            sectionHeadResId: Int = R.layout.item_lv_level_fchar
) : BaseSectionQuickAdapter<StudentSectionEntries, BaseViewHolder>(layoutResId, sectionHeadResId, list) {

    /**
     * The holder is nullable here, so the header text is only set when one is supplied.
     */
    override fun convertHead(holder: BaseViewHolder?, entries: StudentSectionEntries?) {
        holder?.let {
            it.setText(R.id.tv_char, entries?.header)
        }
    }

    override fun convert(helper: BaseViewHolder, entries: StudentSectionEntries?) {
        // Entries with no wrapped student are left unbound, so the row keeps whatever the layout
        // shows by default.
        val student = entries?.t
        if (student != null) {
            helper.let {
                it.setText(R.id.tv_stu_name, student.name)
                it.setGone(R.id.iv_wechat_tip, student.bind_wechat)
                // The phone tip is shown only for a real number, so both an empty value and the
                // literal text "null" hide it.
                it.setGone(R.id.iv_tel_tip, !student.default_mobile.isNullOrEmpty() && student.default_mobile != "null")
                ImageLoader2.loadPlainImage(it.getView<ImageView>(R.id.iv_avatar), student.avatar_uri, 40)
                // setGone returns the holder, so the text is always assigned and the flag decides
                // only visibility; an empty server_name hides the line.
                it.setGone(R.id.tv_stu_manage, !student.server_name.isNullOrEmpty())?.run {
                    setText(R.id.tv_stu_manage, "学管师：" + student.server_name)
                }
                // The checkbox state comes only from serving.
                it.getView<CheckBox>(R.id.cb_select_check).isChecked = student.serving
            }
        }
    }
}
