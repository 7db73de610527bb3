/*
 * Lets the user pick teachers of the current organization. Preselected teachers arrive in the
 * launching intent, the organization's teachers load from the server into the shown list, and taps
 * toggle each row in and out of the selection kept in teachers. A newly added teacher comes back
 * through onActivityResult and is put at the top already chosen. Confirming returns the selection
 * directly when no class_id was passed; otherwise it asks whether to also change scheduled
 * lessons, posts the teacher ids to the server and then returns the selection.
 */
package com.telrera.manban.ui.mclass.activity.sel_teacher;

import androidx.collection.ArrayMap;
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

import com.telrera.manban.R;
import com.telrera.manban.api.ClassesApi;
import com.telrera.manban.api.OrgApi;
import com.telrera.manban.api.bean.user_old.Teacher;
import com.telrera.manban.progress.RequestUiUtils;
import com.telrera.manban.ext.utils.ToastUtils3;
import com.telrera.manban.ext.utils.CollectionUtils3;
import com.telrera.manban.ui.common.base.BaseBackActivity;
import com.telrera.manban.ui.common.dialog.bottom_menu_dialog.BottomMenuDialog;
import com.telrera.manban.ui.mclass.adapter.SelectTeacherAdapter;
import com.telrera.manban.ui.me.activity.AddTeacherActivity;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.android.schedulers.AndroidSchedulers;

import org.parceler.Parcels;

public class SelectTeacherActivity extends BaseBackActivity {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private SelectTeacherAdapter adapter;

    /**
     * Rows shown by the adapter, which holds this same list object, so every change here must be
     * followed by a notify call on the adapter.
     */
    private ArrayList<Teacher> list = new ArrayList<>();

    /**
     * Current selection, seeded from the intent and returned under "teachers". It can hold
     * teachers that never appear in list, such as preselected ones the server response leaves out.
     * contains and remove match entries through Teacher's equals.
     */
    protected ArrayList<Teacher> teachers = new ArrayList<>();

    private ClassesApi classesApi;
    private ArrayMap<String, Object> maps;
    /**
     * Stays -1 when the launcher passed no class_id, which makes submit return the selection
     * without any server call.
     */
    private int classId;
    private BottomMenuDialog changeLessonDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Runs before the network request so the preselection is in place when returned teachers
        // are marked checked.
        this.getData();
        adapter = new SelectTeacherAdapter(list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        this.getDataFromNet();
        // Flips both the checkbox and the model flag so a rebound row shows the same state, and
        // adds the teacher to the selection or removes it.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            CheckBox checkBox = view.findViewById(R.id.cbTeacher);
            if (checkBox.isChecked()) {
                checkBox.setChecked(false);
                list.get(position).isChecked = false;
                teachers.remove(list.get(position));
            } else {
                checkBox.setChecked(true);
                list.get(position).isChecked = true;
                teachers.add(list.get(position));
            }
        });
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_select_teacher;
    }

    protected void getData() {
        ArrayList<Teacher> teachers_ = Parcels.unwrap(getIntent().getParcelableExtra("teachers"));
        classId = getIntent().getIntExtra("class_id", -1);
        if (!CollectionUtils3.isEmpty(teachers_)) {
            teachers.addAll(teachers_);
        }
    }

    protected void getDataFromNet() {
        addDisposable(retrofit.create(OrgApi.class)
                .getOrgTeachers(orgId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(teachers -> {
                    // The lambda parameter shadows the teachers field, so the selection is reached
                    // through this.teachers.
                    List<Teacher> orgTeachers = teachers.teachers;
                    if (!CollectionUtils3.isEmpty(orgTeachers)) {
                        for (Teacher teacher : orgTeachers) {
                            // Marks teachers already selected so their rows render checked; an
                            // empty or null response leaves the list unchanged.
                            if (this.teachers.contains(teacher)) {
                                teacher.isChecked = true;
                            }
                        }
                        list.addAll(orgTeachers);
                        adapter.notifyDataSetChanged();
                    }
                }, RequestUiUtils::postErrorEvent));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result carrying a "teacher" extra is accepted, whatever the request code; the new
        // teacher is selected and inserted at position 0.
        if (resultCode == Activity.RESULT_OK) {
            Teacher teacher = Parcels.unwrap(data.getParcelableExtra("teacher"));
            if (teacher != null) {
                teacher.isChecked = true;
                teachers.add(teacher);
                list.add(0, teacher);
                adapter.notifyItemInserted(0);
            }
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_ok, R.id.tv_add_teacher})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // Leaves without setting a result, so the caller gets no changed selection.
                finish();
                break;
            case R.id.tv_add_teacher:
                AddTeacherActivity.startForResult(this, orgId);
                break;
            case R.id.tv_ok:
                submit();
                break;
        }
    }

    /**
     * 提交修改班级老师
     */
    protected void submit() {
        // A screen opened through startForResult has no class_id, so it only hands the selection
        // back.
        if (classId == -1) {
            setResultAndFinish();
            return;
        }
        showChangeLessonDialog();
    }

    private void setResultAndFinish() {
        Intent intent = getIntent();
        // Reuses the launching intent, so its other extras travel back along with the selection.
        intent.putExtra("teachers", Parcels.wrap(teachers));
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    public static void startForResult(Activity activity, ArrayList<Teacher> list) {
        Intent intent = new Intent(activity, SelectTeacherActivity.class);
        intent.putExtra("teachers", Parcels.wrap(list));
        // Request code 2. No class_id is passed, so confirming returns the selection without a
        // server update.
        activity.startActivityForResult(intent, 2);
    }

    /**
     * Joins the selected ids with commas. For example, ids 3, 7 and 9 give "3,7,9", and an empty
     * selection gives "".
     */
    private String getTeacherIds() {
        StringBuilder teacherIds = new StringBuilder();
        if (!CollectionUtils3.isEmpty(this.teachers)) {
            for (int i = 0; i < this.teachers.size(); i++) {
                if (i != 0) {
                    teacherIds.append(',');
                    teacherIds.append(teachers.get(i).id);
                } else {
                    teacherIds.append(teachers.get(i).id);
                }
            }
        }
        return teacherIds.toString();
    }

    private void updateClassTeachers(String changeLesson) {
        classesApi = retrofit.create(ClassesApi.class);
        maps = new ArrayMap<>();
        maps.put("class_id", classId);
        maps.put("teacher_ids", getTeacherIds());
        // The dialog always passes "0" or "1", so the key is present on every update it starts.
        if (!TextUtils.isEmpty(changeLesson))
            maps.put("change_lesson", changeLesson);
        // On success the server's update message is toasted if non-empty, then the selection is
        // returned. On failure the error is posted and the screen stays open.
        addDisposable(classesApi.updateClassTeachers(maps).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(msg -> {
            if (!TextUtils.isEmpty(msg.update_msg))
                ToastUtils3.show(msg.update_msg);
            setResultAndFinish();
        }, RequestUiUtils::postErrorEvent));
    }

    private void showChangeLessonDialog() {
        // Built once and reused. The first entry keeps the change to the class default setting and
        // sends "0"; the second also applies it to all later lessons and sends "1".
        if (changeLessonDialog == null) {
            changeLessonDialog = new BottomMenuDialog();
            ArrayList<String> menus = new ArrayList<>();
            menus.add("只修改班级默认设置");
            menus.add("同时修改之后的所有课节");
            changeLessonDialog.setArguments(menus, "是否同时修改已安排的课节", null);
            changeLessonDialog.setOnMenuCheckedListener((position, item, data) -> {
                if (position == 0) {
                    updateClassTeachers("0");
                } else {
                    updateClassTeachers("1");
                }
            });

        }
        // Skips showing while the fragment is already attached, so a second tap on OK does not add
        // the same dialog again.
        if (!changeLessonDialog.isAdded()) {
            changeLessonDialog.show(getFragmentManager(), "change_lesson");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog exists only after OK was pressed on a screen that has a class id.
        if (changeLessonDialog != null) {
            changeLessonDialog.dispose();
        }
    }
}
