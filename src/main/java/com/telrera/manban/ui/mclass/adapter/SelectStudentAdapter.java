/*
 * Renders a two-level list: CStudent header rows showing an initial letter (TYPE_LEVEL), and
 * Student rows with name, avatar and checkbox (TYPE_STUDENT). Each bind copies the student's
 * checked and selected flags onto the checkbox, so the state lives in the model rather than the
 * recycled view. A tap on a student row either returns that student to the calling activity and
 * closes it (single mode), or toggles it and notifies OnMultiCheckedChangeListener (multi mode),
 * which SelectStudentActivity uses to keep its selection map.
 */
package com.telrera.manban.ui.mclass.adapter;

import org.parceler.Parcels;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.telrera.manban.R;
import com.telrera.manban.api.bean.CStudentsResult;
import com.telrera.manban.api.bean.base.Student;
import com.telrera.manban.ext.utils.image.ImageLoader2;

import java.util.List;

/**
 * 学员
 */
public class SelectStudentAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {


    /**
     * These values must match what each item's getItemType returns, since
     * BaseMultiItemQuickAdapter picks the layout registered for that type.
     */
    public static final int TYPE_LEVEL = 0;
    public static final int TYPE_STUDENT = 1;

    private boolean singleSelect; //是否单选


    public SelectStudentAdapter(List<MultiItemEntity> data, boolean singleSelect) {
        super(data);
        addItemType(TYPE_LEVEL, R.layout.item_lv_level_fchar);
        addItemType(TYPE_STUDENT, R.layout.item_lv_select_student);
        this.singleSelect = singleSelect;
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity multiItemEntity) {
        convertItem(helper, multiItemEntity);
    }

    /**
     * 条目赋值
     */
    protected void convertItem(BaseViewHolder helper, MultiItemEntity multiItemEntity) {
        // The view type decides which cast below is valid: headers are CStudent, and rows are
        // Student.
        switch (helper.getItemViewType()) {
            case TYPE_LEVEL:
                CStudentsResult.CStudent firstLevelItem = (CStudentsResult.CStudent) multiItemEntity;
                helper.setText(R.id.tv_char, firstLevelItem.fChar);
                break;

            case TYPE_STUDENT:
                Student secondLevelItem = (Student) multiItemEntity;
                helper.setText(R.id.tv_name, secondLevelItem.name);
                ImageLoader2.loadImageSimple(helper.getView(R.id.iv_avatar), secondLevelItem.avatar_uri);

                CheckBox cb = helper.getView(R.id.cb_select_check);
                cb.setChecked(secondLevelItem.checked);
                // The selected state marks students already linked to the class; checked is the
                // user's pick in this session.
                cb.setSelected(secondLevelItem.selected);

                // 点击条目进行选择
                helper.itemView.setOnClickListener(v -> onItemClick(cb, multiItemEntity, v));
                break;

        }
    }

    private void onItemClick(CheckBox cb, MultiItemEntity multiItemEntity, View v) {

        if (singleSelect) {
            // 单选(选择一对一学员)
            cb.setChecked(true);
            Activity activity = (Activity) mContext;
            Intent data = activity.getIntent();
            data.putExtra("student", Parcels.wrap((Student) multiItemEntity));
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        } else {
            // 多选(是否已经关联当前班级)
            Student student = (Student) multiItemEntity;
            // Students already linked ignore taps, so they can neither be unchecked nor added
            // twice.
            if (!student.selected) {
                // 未加入该班级
                cb.setChecked(!cb.isChecked());
                // Writing the new state back to the model keeps the check when the row is rebound,
                // and lets the listener read it.
                student.checked = cb.isChecked();

                if (listener != null) {
                    listener.onMultiCheckedChange(student);
                }
            }
        }
    }


    private OnMultiCheckedChangeListener listener;

    public void setOnMultiCheckedChangeListener(OnMultiCheckedChangeListener listener) {
        this.listener = listener;
    }

    public interface OnMultiCheckedChangeListener {
        void onMultiCheckedChange(Student student);
    }

}
