/*
 * Base screen for picking several students from a list, used either as a recipient picker or as
 * batch sign-in, depending on whether a lesson id was passed. Subclasses supply the layout
 * manager, the adapter and the confirm action. The student list comes from the intent, and maps
 * mirrors which entries are selected, keyed by student id. The row click handler and the check-all
 * toggle both keep the per-student flags, the map, the check-all state and the count label in
 * step.
 */
package com.telrera.manban.ui.sign.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telrera.manban.R;
import com.telrera.manban.api.bean.base.Student;
import com.telrera.manban.ui.common.base.BaseBackActivity;
import com.telrera.manban.ui.sign.adapter.BatchAdapter;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

import org.parceler.Parcels;

public abstract class BaseBatchActivity extends BaseBackActivity {

    @BindView(R.id.recyclerView)
    protected RecyclerView recyclerView;
    @BindView(R.id.tv_check_all)
    protected TextView tvCheckAll;
    @BindView(R.id.tv_selected_total)
    protected TextView tvSelectedTotal;
    @BindView(com.telrera.manban.R.id.tv_title)
    protected TextView tvTitle;
    @BindView(R.id.tv_comfirm)
    protected TextView tvComfirm;
    @BindView(R.id.take_photo)
    protected View takePhoto;
    protected ArrayList<Student> students;
    /**
     * Keyed by Student.id, so two list entries that share an id count only once here.
     */
    protected Map<Integer, Student> maps = new androidx.collection.ArrayMap<>();//存放选中的学生列表
    protected BatchAdapter adapter;
    protected int lessonId;//获取上个页面传递的lesson_id
    protected ImageView ivBack;
    @Override
    protected int layoutId() {
        return R.layout.activity_batch_sign;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        Logger.i(getClass().toString());

        super.onCreate(savedInstanceState);
        // Views must be bound before getData, which writes tvTitle and tvComfirm, and getData must
        // run before initData, which iterates students.
        setContentView(layoutId());
        ButterKnife.bind(BaseBatchActivity.this);
        getData();
        initData();
    }

    protected void initData() {
        initLayoutManager();
        adapter = adapter();
        recyclerView.setAdapter(adapter);
        // Seeds the map from flags that were already set in the incoming list, so preselected
        // students are counted from the start.
        for (Student value : students) {
            if (value.isSelected) {
                maps.put(value.id, value);
            }
        }
        // Check-all shows as selected only when every student is in the map; an empty list counts
        // as all selected, since 0 equals 0.
        tvCheckAll.setSelected(maps.size() == students.size());
        setTvSelectedTotal(maps.size());

        adapter.setOnItemClickListener((adapter1, view, position) -> {
            Student select = students.get(position);
            // Flips the tapped student's flag, redraws only that row, then adds it to or removes
            // it from the map to match.
            select.isSelected = !select.isSelected;
            adapter.notifyItemChanged(position);
            if (select.isSelected) {
                maps.put(select.id, select);
            } else {
                maps.remove(select.id);
            }
            tvCheckAll.setSelected(maps.size() == students.size());
            setTvSelectedTotal(maps.size());
        });
    }

    protected abstract void initLayoutManager();

    protected abstract BatchAdapter adapter();

    protected void getData() {

        // lessonId stays -1 when no lesson_id extra is present, which switches the title and
        // confirm labels to picker mode.
        students = (ArrayList<Student>) Parcels.unwrap(getIntent().getParcelableExtra("students"));
        lessonId = getIntent().getIntExtra("lesson_id", -1);
        tvTitle.setText(lessonId == -1 ? "选择接收人" : "批量签到模式");
        tvComfirm.setText(lessonId == -1 ? "确定" : "快速签到");
    }

    @OnClick({R.id.iv_back, R.id.tv_check_all, R.id.tv_comfirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back://返回
                finish();
                break;
            case R.id.tv_check_all://全选
                handleCheckAll();
                break;
            case R.id.tv_comfirm://快速签到
                comfirm();
                break;
        }

    }

    protected abstract void comfirm();

    private void handleCheckAll() {
        // The new state is the opposite of the current check-all state, not derived from the rows;
        // only rows whose flag actually changes are redrawn.
        boolean select = !tvCheckAll.isSelected();
        tvCheckAll.setSelected(select);
        for (int i = 0; i < students.size(); i++) {
            Student student = students.get(i);
            if (student.isSelected != select) {
                student.isSelected = select;
                adapter.notifyItemChanged(i);
            }
        }
        // The map is rebuilt rather than patched: it is emptied, then refilled with every student
        // when selecting all.
        maps.clear();
        if (select) {
            for (Student entry : students) {
                maps.put(entry.id, entry);
            }
        }
        setTvSelectedTotal(maps.size());
    }

    protected void setTvSelectedTotal(int size) {
        // Example: 2 selected out of 5 students gives "选择2，共5个".
        tvSelectedTotal.setText(String.format(Locale.CHINA, "选择%d，共%d个", size, students.size()));
    }
}
