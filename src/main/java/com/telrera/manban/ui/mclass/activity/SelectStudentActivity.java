/*
 * Shows an organization's students grouped under letter headers and lets the user pick either one
 * student (single mode) or several students to add to a class (multi mode). onCreate reads the
 * intent, builds SelectStudentAdapter over the shared items list, then loads the students by
 * organization. onStudentsLoaded fills items and marks the students already in the class, after
 * which the adapter is refreshed and expanded. Checks made in the adapter flow back through
 * onStudentChecked into selectedStudents, which the next button hands to
 * FillInRegistrationActivity. Students created from the add button are inserted under a "新登记学员"
 * header at the top.
 */
package com.telrera.manban.ui.mclass.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.telrera.manban.R;
import com.telrera.manban.api.StudentApi;
import com.telrera.manban.api.bean.CStudentsResult;
import com.telrera.manban.api.bean.base.Student;
import com.telrera.manban.ext.ApiCallbacks;
import com.telrera.manban.ext.utils.ViewUtils;
import com.telrera.manban.ext.utils.ToastUtils2;
import com.telrera.manban.ext.utils.CollectionUtils3;
import com.telrera.manban.ui.common.base.BaseActivity;
import com.telrera.manban.ui.mclass.adapter.SelectStudentAdapter;
import com.telrera.manban.ui.me.activity.CreateOrEditStudentActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectStudentActivity extends BaseActivity {

    private StudentApi studentApi;

    private SelectStudentAdapter adapter;

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_next)
    TextView tvNext;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Backing list shared with the adapter, so changes made here show up after
     * notifyDataSetChanged. It holds CStudent group headers and, once expanded or inserted,
     * Student rows.
     */
    private List<MultiItemEntity> items = new ArrayList<>();

    private int orgId; // 机构id
    private int classId; // 班级id

    /**
     * Ids of the students passed in through the multi-select start method. Loaded students with
     * these ids are flagged selected, so the adapter ignores taps on them.
     */
    private ArrayList<Integer> selectedIds = new ArrayList<>();

    private static final String EXTRA_IS_SINGLE_SELECT = "is_single_select"; // 是否单选
    public static final int SELECT_REQUEST_CODE = 101;
    private ProgressDialog progressDialog;
    private boolean isSingleSelect; //是否单选
    /**
     * The same list instance becomes the sub-items of the new-student header, and its size gives
     * the insert position of each new row.
     */
    ArrayList<Student> newStudents = new ArrayList<>(); // 新登记的学员
    private boolean hasNewStudentHeader; // 是否有"新登记学员"标志

    /**
     * Keyed by student id, so checking the same student again replaces the entry instead of adding
     * a second one. This map is what the next button submits.
     */
    private Map<Integer, Student> selectedStudents = new HashMap<>();

    /**
     * 单选学员
     */
    public static void start(Activity context, int orbId) {
        Intent intent = new Intent(context, SelectStudentActivity.class);
        intent.putExtra("org_id", orbId);
        // No class_id is sent here, so classId stays -1 in single mode, and the next button is
        // hidden there.
        intent.putExtra(EXTRA_IS_SINGLE_SELECT, true);
        context.startActivityForResult(intent, 0);
    }

    /**
     * 选择学员加入班级
     */
    public static void start(Activity context, int orbId, ArrayList<Student> students, int classId) {
        Intent intent = new Intent(context, SelectStudentActivity.class);
        intent.putExtra("org_id", orbId);
        intent.putExtra("class_id", classId);
        // The list is stored as a Serializable extra; initData reads it back with
        // getSerializableExtra.
        intent.putExtra("students", students);
        context.startActivityForResult(intent, 0);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_student);
        ButterKnife.bind(this);
        // initData must run after ButterKnife.bind because it writes to tvTitle and tvNext. It
        // must also run before the adapter is built, because the adapter needs isSingleSelect.
        initData();

        studentApi = retrofit.create(StudentApi.class);

        adapter = new SelectStudentAdapter(items, isSingleSelect);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        progressDialog = new ProgressDialog(this);
        // The dialog is shown only when a network is available. It is dismissed by onLoadError at
        // the end of the load chain, or in onDestroy.
        if (ViewUtils.isNetworkAvailable(this)) {
            progressDialog.show();
        }

        loadStudents();
        adapter.setOnMultiCheckedChangeListener(this::onStudentChecked);
    }

    /**
     * The adapter calls this after it has already flipped student.checked, so the map follows the
     * visible checkbox by id.
     */
    private void onStudentChecked(Student student) {
        if (student.checked) {
            selectedStudents.put(student.id, student);
        } else {
            selectedStudents.remove(student.id);
        }
    }

    private void initData() {
        Intent intent = getIntent();
        // A missing extra falls back to -1.
        orgId = intent.getIntExtra("org_id", -1);
        classId = intent.getIntExtra("class_id", -1);

        ArrayList<Student> list = (ArrayList<Student>) intent.getSerializableExtra("students");
        if (!CollectionUtils3.isEmpty(list)) {
            for (Student student : list) {
                selectedIds.add(student.id);
            }
        }
        isSingleSelect = intent.getBooleanExtra(EXTRA_IS_SINGLE_SELECT, false);
        tvTitle.setText(isSingleSelect ? "选择一对一学员" : "选择学员加入班级");
        tvNext.setVisibility(isSingleSelect ? View.GONE : View.VISIBLE);
    }


    /**
     * The stages run in order: fill items from the result, refresh and expand the adapter, then
     * the final whenComplete stage dismisses the dialog and passes the value and any error to the
     * default handler.
     */
    private void loadStudents() {
        studentApi.getStudentsByOrg(orgId, null, null, null).as(ApiCallbacks.future())
                .thenAccept(c -> onStudentsLoaded(c))

                .thenAcceptAsync(v -> onLoadSuccess(v), ApiCallbacks.defaultError())
                .whenCompleteAsync((v, t) -> onLoadError(v, t), ApiCallbacks.defaultError());
    }

    /**
     * Replaces the contents of items. Only CStudent headers are added here; their Student
     * sub-items appear when expandAll runs in onLoadSuccess.
     */
    private void onStudentsLoaded(CStudentsResult result) {
        List<CStudentsResult.CStudent> cstudents = result.getCstudents();
        items.clear();
        if (!CollectionUtils3.isEmpty(cstudents)) {
            items.addAll(cstudents);
            // Single mode marks nothing here, since selectedIds is filled only by the multi-select
            // start method.
            if (!isSingleSelect) {
                // 多选时, 把传入的学员标记为已选中
                for (CStudentsResult.CStudent student : cstudents) {
                    for (Student subItem : student.getSubItems()) {
                        if (selectedIds.contains(subItem.id)) {
                            subItem.selected = true;
                        }
                    }
                }
            }
        }
    }

    private void onLoadSuccess(Void v) {
        adapter.notifyDataSetChanged();
        // Runs after the notify so that each header's students are inserted below it.
        adapter.expandAll();
    }

    private void onLoadError(Void v, Throwable t) {
        progressDialog.dismiss();
        ApiCallbacks.defaultErrorConsumer().accept(v, t);
    }

    @OnClick({R.id.iv_back, R.id.tv_add_student, R.id.tv_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_add_student:
                // 新增学员
                CreateOrEditStudentActivity.startForResult(this, 10);
                break;
            case R.id.tv_next:
                // The list is built from the map's values, so each checked student appears once.
                ArrayList<Student> list = new ArrayList<>();
                for (Integer key : selectedStudents.keySet()) {
                    list.add(selectedStudents.get(key));
                }
                if (CollectionUtils3.isEmpty(list)) {
                    ToastUtils2.show("请选择至少一位学员！", this);
                } else {
                    FillInRegistrationActivity.start(this, list, classId);
                }
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {

            if (requestCode == 10) {
                // 新增学员(回调)
                final Student student = (Student) data.getSerializableExtra("student");
                if (student != null) {
                    newStudents.add(student);

                    if (!hasNewStudentHeader) {
                        // The header is created only once, and its sub-item list is newStudents
                        // itself.
                        items.add(0, new CStudentsResult.CStudent("新登记学员", newStudents));
                        hasNewStudentHeader = true;
                    }
                    // 更新显示列表
                    items.add(newStudents.size(), student);
                    // In multi mode a new student is checked and registered as if it had been
                    // tapped, so next includes it.
                    if (!isSingleSelect) {
                        student.checked = true;
                        selectedStudents.put(student.id, student);
                    }
                    adapter.notifyDataSetChanged();
                }
            } else {

                // 其他页面返回成功时, 结束当前页面
                setResult(Activity.RESULT_OK);
                finish();
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissed here so the dialog does not outlive the activity's window.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
