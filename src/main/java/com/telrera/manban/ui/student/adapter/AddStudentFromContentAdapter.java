/*
 * Binds Student records into rows of a list for adding students, showing name and phone only when
 * present. It also shows an add button that turns into a disabled "已添加" label once the student is
 * selected.
 */
package com.telrera.manban.ui.student.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.telrera.manban.R;
import com.telrera.manban.api.bean.base.Student;

import java.util.List;

public class AddStudentFromContentAdapter extends BaseQuickAdapter<Student, BaseViewHolder> {
    public AddStudentFromContentAdapter(List<Student> data) {
        super(R.layout.item_lv_add_student_from_contact, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Student item) {
        // A null item returns before any view is touched, so that row keeps whatever the view held
        // before.
        if (item == null) {
            return;
        }
        //姓名
        helper.setText(R.id.tv_name, item.name)
                .setGone(R.id.tv_name, !TextUtils.isEmpty(item.name));
        //电话
        String tel = item.getMobiles();
        // The phone text comes from getMobiles(). setGone hides the view when that string is empty
        // or null.
        helper.setText(R.id.tv_tel, tel)
                .setGone(R.id.tv_tel, !TextUtils.isEmpty(tel));
        //按钮
        helper.setText(R.id.tv_add_student_btn, item.selected ? "已添加" : "添加")
                .setEnabled(R.id.tv_add_student_btn, !item.selected);

    }
}
