/*
 * Binds contacts into a two-type list of letter headers and student rows. The init block maps each
 * type to a layout, and convert fills a row according to its itemTypeVal. A student row shows its
 * name and phone numbers and hides either one when it is empty. Only students not yet selected get
 * an enabled add button whose clicks reach the adapter's child click listener.
 */
package com.telrera.manban.ui.student.adapter

import android.text.TextUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telrera.manban.R
import com.telrera.manban.api.bean.base.Student
import com.telrera.manban.ui.student.entrys.AddStuFromContactEntry

class AddStuFromContactAdapter(data: MutableList<AddStuFromContactEntry>?) :
    BaseMultiItemQuickAdapter<AddStuFromContactEntry, BaseViewHolder>(data) {

    /**
     * Each type constant here must match one that convert checks; otherwise that row is inflated
     * but left unfilled.
     */
    init {
        addItemType(AddStuFromContactEntry.itemHeader, R.layout.item_lv_letter_header_lr20dp_tb15dp)
        addItemType(AddStuFromContactEntry.itemItem, R.layout.item_lv_add_student_from_contact)
    }

    override fun convert(helper: BaseViewHolder, item: AddStuFromContactEntry?) {
        if (item != null) {
            val itemType = item.itemTypeVal
            if (itemType == AddStuFromContactEntry.itemItem) {
                helper.setText(R.id.tv_name, item.stu?.name)
                    .setGone(R.id.tv_name, !TextUtils.isEmpty(item.stu?.name))

                val telNum = item.stu?.getMobiles()
                helper.setText(R.id.tv_tel, telNum)
                    .setGone(R.id.tv_tel, !TextUtils.isEmpty(telNum))

                // A missing student counts as already added
                val isAdd = if (item.stu == null) true else item.stu!!.selected
                helper.setText(R.id.tv_add_student_btn, if (isAdd) "已添加" else "添加")
                    .setEnabled(R.id.tv_add_student_btn, !isAdd)

                // Rows that are already added, or that have no student, register no click
                // listener, so their disabled button reports nothing.
                if (!isAdd) {
                    helper.addOnClickListener(R.id.tv_add_student_btn)
                }
            } else if (itemType == AddStuFromContactEntry.itemHeader) {
                // Header rows only show the entry's letter, taken from getChar.
                helper.setText(R.id.tv_char, item.getChar().toString())
            }
        }
    }

}
