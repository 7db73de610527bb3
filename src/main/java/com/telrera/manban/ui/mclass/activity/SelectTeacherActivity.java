/*
 * Lets the user pick a class's teachers from the organisation's teacher list, starting from a
 * preselected set passed in the launch intent, and returns the final selection to the caller as a
 * result. onCreate reads the preselection, attaches the adapter to the shared teachers list and
 * fetches the organisation's teachers, ticking those already selected. Row taps and teachers added
 * on another screen keep the checked flags and selectedTeachers in step. On confirm, a screen
 * opened without a class id returns at once. With a class id, it first asks whether scheduled
 * lessons should change too, then sends the new teacher ids to the server.
 */
package com.telrera.manban.ui.mclass.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telrera.manban.R;
import com.telrera.manban.api.ClassesApi;
import com.telrera.manban.api.OrgApi;
import com.telrera.manban.api.bean.Teachers;
import com.telrera.manban.api.bean.UpdateMsg;
import com.telrera.manban.api.bean.base.Teacher;
import com.telrera.manban.ext.utils.ToastUtils2;
import com.telrera.manban.ext.utils.CollectionUtils3;
import com.telrera.manban.ui.common.base.BaseBackActivity;
import com.telrera.manban.ui.common.dialog.BottomMenuDialog;
import com.telrera.manban.ui.mclass.adapter.SelectTeacherAdapter;
import com.telrera.manban.ui.me.activity.AddTeacherActivity;

import com.telrera.manban.progress.RequestUiUtils;

import d.f.a;

import h.b.e1.b;
import h.b.x0.g_2;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

/**
 * 选择老师
 */
public class SelectTeacherActivity extends BaseBackActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private SelectTeacherAdapter teacherAdapter;
    /**
     * Same list instance the adapter displays, so any change here must be followed by an adapter
     * notify call.
     */
    private ArrayList<Teacher> teachers = new ArrayList<>();
    /**
     * Teachers currently ticked; returned as the "teachers" result extra and joined into the ids
     * sent to the server.
     */
    private ArrayList<Teacher> selectedTeachers = new ArrayList<>();

    /**
     * Stays -1 when the screen was opened through start, which makes confirm return without a
     * server call.
     */
    private int classId;
    private ClassesApi classesApi;
    private a<String, Object> params;
    private BottomMenuDialog changeLessonDialog;


    /**
     * Opens the screen for a result with request code 2 and no class id, so confirming only hands
     * back the selection.
     */
    public static void start(Activity context, ArrayList<Teacher> teachers) {
        Intent intent = new Intent(context, SelectTeacherActivity.class);
        intent.putExtra("teachers", Parcels.wrap(teachers));
        context.startActivityForResult(intent, 2);
    }

    /**
     * Sends the class id and the comma-joined selected ids, plus the change_lesson choice when it
     * is non-empty. On success it shows any server message and finishes with the result. Failures
     * go to RequestUiUtils.postErrorEvent, and this method does not finish the screen.
     */
    private void updateClassTeachers(String change_lesson) {
        classesApi = apiFactory.create(ClassesApi.class);
        params = new a<>();
        params.put("class_id", classId);
        params.put("teacher_ids", collectTeacherIds());
        if (!TextUtils.isEmpty(change_lesson)) {
            params.put("change_lesson", change_lesson);
        }
        addDisposable(classesApi.updateClassTeachers(params)
                .c(b.b())
                .a(h.b.s0.d.a.a())
                .b((g_2<UpdateMsg>) msg -> {
                    if (!TextUtils.isEmpty(msg.update_msg)) {
                        ToastUtils2.show(msg.update_msg, this);
                    }
                    finishWithResult();
                }, (g_2<Throwable>) RequestUiUtils::postErrorEvent));
    }

    private void loadIntentData() {
        // A missing or empty list leaves selectedTeachers empty; the class id defaults to -1 when
        // the extra is absent.
        ArrayList<Teacher> teacherList = Parcels.unwrap(getIntent().getParcelableExtra("teachers"));
        classId = getIntent().getIntExtra("class_id", -1);
        if (!CollectionUtils3.isEmpty(teacherList)) {
            selectedTeachers.addAll(teacherList);
        }
    }

    /**
     * 收集教师id
     */
    private String collectTeacherIds() {
        // Joins ids with commas and no trailing separator: ids 4, 9, 12 give "4,9,12", and an
        // empty selection gives an empty string.
        StringBuilder teacherIds = new StringBuilder();
        if (!CollectionUtils3.isEmpty(selectedTeachers)) {
            for (int i = 0; i < selectedTeachers.size(); i++) {
                if (i == 0) {
                    teacherIds.append(selectedTeachers.get(i).id);
                } else {
                    teacherIds.append(',');
                    teacherIds.append(selectedTeachers.get(i).id);
                }
            }
        }
        return teacherIds.toString();
    }


    /**
     * 带结果返回
     */
    private void finishWithResult() {
        // Reuses the launch intent, so its extras, including class_id when present, go back
        // together with the refreshed "teachers" list.
        Intent intent = getIntent();
        intent.putExtra("teachers", Parcels.wrap(selectedTeachers));
        setResult(RESULT_OK, intent);
        finish();
    }

    private void showChangeLessonDialog() {
        // Built once and reused. The listener maps the first item (change only the class default)
        // to "0" and the other item (also change all later lessons) to "1".
        if (changeLessonDialog == null) {
            changeLessonDialog = new BottomMenuDialog();
            ArrayList<String> texts = new ArrayList<>();
            texts.add("只修改班级默认设置");
            texts.add("同时修改之后的所有课节");
            changeLessonDialog.setStringItems(texts, "是否同时修改已安排的课节", null);
            changeLessonDialog.setOnItemSelectedListener((position, name, tag) -> {
                if (position == 0) {
                    updateClassTeachers("0");
                } else {
                    updateClassTeachers("1");
                }
            });
        }
        // Skips show while the fragment is already attached, so a second confirm tap does not add
        // it twice.
        if (!changeLessonDialog.isAdded()) {
            changeLessonDialog.show(getFragmentManager(), "change_lesson");
        }
    }

    protected void loadOrgTeachers() {
        // Uses orgId inherited from the base class.
        addDisposable(apiFactory.create(OrgApi.class)
                .getOrgTeachers(orgId)
                .c(b.b())
                .a(h.b.s0.d.a.a())
                .b((g_2<Teachers>) teacherWrapperList -> {
                    List<Teacher> teacherList = teacherWrapperList.teachers;
                    if (!CollectionUtils3.isEmpty(teacherList)) {
                        for (Teacher teacher : teacherList) {
                            // contains relies on Teacher's equals, so preselected entries match
                            // fetched ones only as far as that equality does; matched teachers are
                            // flagged so their rows render ticked.
                            if (selectedTeachers.contains(teacher)) {
                                teacher.checked = true;
                            }
                        }
                        // Appends after any teacher already inserted at the top by
                        // onActivityResult; an empty response leaves the list untouched.
                        teachers.addAll(teacherList);
                        teacherAdapter.notifyDataSetChanged();
                    }
                }, (g_2<Throwable>) RequestUiUtils::postErrorEvent));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result is taken as a new teacher, whatever the request code; it is put first in
        // the list, ticked and added to the selection.
        if (resultCode == RESULT_OK) {
            Teacher teacher = Parcels.unwrap(data.getParcelableExtra("teacher"));
            if (teacher != null) {
                teacher.checked = true;
                selectedTeachers.add(teacher);
                teachers.add(0, teacher);
                teacherAdapter.notifyItemInserted(0);
            }
        }
    }


    @OnClick({R.id.iv_back, R.id.tv_ok, R.id.tv_add_teacher})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // Finishes without setting a result, so the caller receives RESULT_CANCELED.
                finish();
                break;
            case R.id.tv_ok:
                // Without a class id there is nothing to update on the server, so the selection is
                // returned immediately.
                if (classId == -1) {
                    finishWithResult();
                } else {
                    showChangeLessonDialog();
                }
                break;
            case R.id.tv_add_teacher:
                // The new teacher comes back through onActivityResult.
                AddTeacherActivity.start(this, orgId);
                break;
            default:
                break;

        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_teacher;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before recyclerView is configured below.
        ButterKnife.bind(this);
        // Runs before loadOrgTeachers so the preselection exists when fetched teachers are
        // compared with it.
        loadIntentData();
        teacherAdapter = new SelectTeacherAdapter(teachers);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(teacherAdapter);
        loadOrgTeachers();
        teacherAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Flips the row's checkbox directly instead of rebinding it, and keeps the model
                // flag and selectedTeachers in step; removal also goes through Teacher's equals.
                CheckBox cb = (CheckBox) view.findViewById(R.id.cbTeacher);
                if (cb.isChecked()) {
                    cb.setChecked(false);
                    teachers.get(position).checked = false;
                    selectedTeachers.remove(teachers.get(position));
                } else {
                    cb.setChecked(true);
                    teachers.get(position).checked = true;
                    selectedTeachers.add(teachers.get(position));
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog exists only if confirm was tapped with a class id.
        if (changeLessonDialog != null) {
            changeLessonDialog.release();
        }
    }

    public static void startForClass(Activity context, ArrayList<Teacher> teachers, int classId) {
        Intent intent = new Intent(context, SelectTeacherActivity.class);
        intent.putExtra("teachers", Parcels.wrap(teachers));
        intent.putExtra("class_id", classId);
        context.startActivityForResult(intent, 2);
    }
}
