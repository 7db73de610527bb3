package com.telrera.manban.ui.mclass.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.telrera.manban.R;
import com.telrera.manban.api.bean.ClassCourse;
import com.telrera.manban.api.bean.base.MClass;
import com.telrera.manban.ui.mclass.activity.class_group_list.ClassGroupListByLearningStationActivity;
import com.telrera.manban.ui.mclass.activity.class_group_list.ClassGroupListByTeacherActivity;

import java.util.List;

/**
 * The class list adapter of the class tab, its search and the course screens: the rows of ClassesAdapter_BACK,
 * the month headers (header_str) that ClosedClassActivity puts between its closed classes, and the tab's teacher
 * and teaching-site group rows, drawn as its course rows and opening that group's classes.
 */
public class ClassesAdapter extends ClassesAdapter_BACK {

    private static final int HEADER_BY_MONTH = MClass.ClassType.classTypeGroupHeaderByMonth.getItemType();
    private static final int TEACHER_GROUP = MClass.ClassType.classTypeTeacherGroup.getItemType();
    private static final int LEARNING_STATION_GROUP = MClass.ClassType.classTypeLearningStationGroup.getItemType();

    public ClassesAdapter(List<ClassCourse> data) {
        super(data);
        addItemType(HEADER_BY_MONTH, R.layout.item_lv_letter_header_lr20dp_tb15dp);
        addItemType(TEACHER_GROUP, R.layout.item_lv_class_course);
        addItemType(LEARNING_STATION_GROUP, R.layout.item_lv_class_course);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassCourse item) {
        if (helper.getItemViewType() == HEADER_BY_MONTH) {
            helper.setText(R.id.tv_char, item.header_str);
            return;
        }
        super.convert(helper, item);
        if (helper.getItemViewType() == TEACHER_GROUP) {
            helper.setText(R.id.tv_class_num, item.classCount());
            helper.itemView.setOnClickListener(v -> ClassGroupListByTeacherActivity.Companion.start(mContext, item.id, item.name));
        } else if (helper.getItemViewType() == LEARNING_STATION_GROUP) {
            helper.setText(R.id.tv_class_num, item.classCount());
            helper.itemView.setOnClickListener(v -> ClassGroupListByLearningStationActivity.Companion.start(mContext, item.id, item.name));
        }
    }
}
