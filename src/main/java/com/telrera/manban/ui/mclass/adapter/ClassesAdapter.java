package com.telrera.manban.ui.mclass.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.telrera.manban.R;
import com.telrera.manban.api.bean.ClassCourse;
import com.telrera.manban.api.bean.base.MClass;

import java.util.List;

/**
 * The class list adapter of the class tab, its search and the course screens: the rows of ClassesAdapter_BACK,
 * and the month headers (header_str) that ClosedClassActivity puts between its closed classes.
 */
public class ClassesAdapter extends ClassesAdapter_BACK {

    private static final int HEADER_BY_MONTH = MClass.ClassType.classTypeGroupHeaderByMonth.getItemType();

    public ClassesAdapter(List<ClassCourse> data) {
        super(data);
        addItemType(HEADER_BY_MONTH, R.layout.item_lv_letter_header_lr20dp_tb15dp);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassCourse item) {
        if (helper.getItemViewType() == HEADER_BY_MONTH) {
            helper.setText(R.id.tv_char, item.header_str);
            return;
        }
        super.convert(helper, item);
    }
}
