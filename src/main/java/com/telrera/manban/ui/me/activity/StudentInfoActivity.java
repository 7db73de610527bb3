/*
 * Shows one student's details, loaded by the id given to start or startForResult, and lets the
 * user pick which of the student's numbers is the default, dial it, open a joined class's records
 * or edit the student. onCreate reads the id and builds both lists, then wires the mobile menu and
 * click handlers, then loads. Each successful load, and each default change, rebuilds the header,
 * the class list and the info rows from the returned Student. The classes, infoItems and
 * mobileItems lists are refilled in place rather than replaced, because the adapters and the menu
 * dialog were given these list objects once at setup.
 */
package com.telrera.manban.ui.me.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telrera.manban.R;
import com.telrera.manban.api.StudentApi;
import com.telrera.manban.api.bean.InfoKeyMap;
import com.telrera.manban.api.bean.InfoKeyMapAdapter;
import com.telrera.manban.api.bean.StudentResult;
import com.telrera.manban.api.bean.base.EmptyResult;
import com.telrera.manban.api.bean.base.MClass;
import com.telrera.manban.api.bean.base.Mobile;
import com.telrera.manban.api.bean.base.Student;
import com.telrera.manban.ext.ApiCallbacks;
import com.telrera.manban.ext.utils.ViewUtils;
import com.telrera.manban.ext.utils.ToastUtils2;
import com.telrera.manban.ext.utils.image.ImageLoader2;
import com.telrera.manban.ext.utils.CollectionUtils3;
import com.telrera.manban.ui.common.base.BaseActivity;
import com.telrera.manban.ui.common.dialog.BottomMenuDialog;
import com.telrera.manban.ui.common.dialog.LoadingDialog;
import com.telrera.manban.ui.mclass.activity.ClassRecordActivity;
import com.telrera.manban.ui.me.adapter.ClassAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * @description:学生
 */

public class StudentInfoActivity extends BaseActivity {
    public static void start(Context context, int id) {
        Intent intent = new Intent(context, StudentInfoActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    /**
     * Request code 10 is what the caller's onActivityResult receives back; this screen sets
     * RESULT_OK after an edit returns OK.
     */
    public static void startForResult(Activity activity, int id) {
        Intent intent = new Intent(activity, StudentInfoActivity.class);
        intent.putExtra("id", id);
        activity.startActivityForResult(intent, 10);
    }

    @BindView(R.id.iv_avatar) ImageView ivAvatar;
    @BindView(R.id.tv_name) TextView tvName;
    @BindView(R.id.recycler_class) RecyclerView recyclerClass;
    @BindView(R.id.tv_modify_default_phone) TextView tvModifyDefaultPhone;
    @BindView(R.id.recycler_info) RecyclerView recyclerInfo;
    @BindView(R.id.ll_class_info) View llClassInfo;

    private StudentApi api;

    /**
     * Menu labels, one per entry of student.mobiles and in the same order, so a menu position
     * indexes student.mobiles directly.
     */
    private ArrayList<String> mobileItems;
    private BottomMenuDialog menuDialog;
    private int studentId;
    private Student student;
    private List<MClass> classes = new ArrayList<>();
    private List<InfoKeyMap> infoItems = new ArrayList<>();
    private ClassAdapter classAdapter;
    private InfoKeyMapAdapter infoAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        ButterKnife.bind(this);
        api = ApiClient.create(StudentApi.class);
        // Must run first: it reads studentId and creates the two adapters that setupListeners
        // attaches handlers to and that loadStudent's result fills.
        initRecyclerViews();
        setupListeners();
        loadStudent();
    }

    private void setupListeners() {
        mobileItems = new ArrayList<>();
        menuDialog = new BottomMenuDialog();
        menuDialog.setItems(mobileItems, "修改接收通知的手机", "");
        menuDialog.setOnMenuItemClickListener((position, txt, data) -> changeDefaultMobile(position, txt, data));
        infoAdapter.setOnItemClickListener((adapter, view, position) -> onInfoItemClick(adapter, view, position));
        classAdapter.setOnItemClickListener((adapter, view, position) -> onClassItemClick(adapter, view, position));
    }

    private void changeDefaultMobile(int position, String txt, Object data) {
        // The position maps into student.mobiles because showStudent built mobileItems from that
        // list in order; choosing the second menu entry sends student.mobiles.get(1).mobile as the
        // new default.
        api.setDefaultMobile(studentId, student.mobiles.get(position).mobile)
                .a(result -> onDefaultMobileChanged(result), ApiCallbacks.executor())
                .a(ApiCallbacks.errorHandler(), ApiCallbacks.executor());
    }

    private void onDefaultMobileChanged(EmptyResult result) {
        ToastUtils2.show("修改成功！", this);
        // Reloads so the info rows are rebuilt and the new default number gets the flagged row.
        loadStudent();
    }

    private void onInfoItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Only the row whose value equals the default mobile dials; every other row, including
        // non-default numbers, ignores the click.
        if (infoItems.get(position).value.equals(student.default_mobile))
            dialDefaultMobile();
    }

    private void onClassItemClick(BaseQuickAdapter adapter, View view, int position) {
        ClassRecordActivity.start(this, classes.get(position).id, studentId);
    }

    private void loadStudent() {
        // A new dialog for each load; the same instance goes to dismissAndHandle, so each load
        // closes the dialog it opened.
        LoadingDialog loadingDialog = new LoadingDialog().setMessage("正在加载学员信息 · · ·");
        loadingDialog.show(getFragmentManager(), null);
        api.getStudent(studentId)
                .a(studentResult -> showStudent(studentResult), ApiCallbacks.executor())
                .a((aVoid, throwable) -> dismissAndHandle(loadingDialog, aVoid, throwable), ApiCallbacks.executor());
    }

    private void showStudent(StudentResult studentResult) {
        student = studentResult.student;
        tvName.setText(student.name);
        // The avatar loads only when avatar() is non-empty, sized to 100 dp converted to pixels
        // for the screen density.
        if (!TextUtils.isEmpty(student.avatar()))
            ImageLoader2.loadPlainImage(ivAvatar, student.avatar_uri, ViewUtils.dpToPx(this, 100));
        // With no mobiles the change-default button is hidden, so the menu built from mobileItems
        // can't be opened.
        if (CollectionUtils3.isEmpty(student.mobiles)) {
            tvModifyDefaultPhone.setVisibility(View.GONE);
        } else {
            tvModifyDefaultPhone.setVisibility(View.VISIBLE);
            mobileItems.clear();
            for (Mobile mobile : student.mobiles) {
                // Each label is relation, colon, number: relation R with number N becomes "R: N".
                mobileItems.add(mobile.relation + ": " + mobile.mobile);
            }
        }
        // The class section is hidden when the student joined none; classes is refilled only when
        // there is something to show.
        if (CollectionUtils3.isEmpty(student.joined_classes)) {
            llClassInfo.setVisibility(View.GONE);
        } else {
            llClassInfo.setVisibility(View.VISIBLE);
            classes.clear();
            classes.addAll(student.joined_classes);
            classAdapter.notifyDataSetChanged();
        }
        buildInfoItems();
    }

    private static void dismissAndHandle(LoadingDialog loadingDialog, Void aVoid, Throwable throwable) {
        loadingDialog.dismiss();
        // Runs after the dialog is closed and always forwards the pair to the shared error
        // handler, whether or not throwable is set.
        ApiCallbacks.errorHandler().accept(aVoid, throwable);
    }

    /**
     * Row order is fixed: every mobile first, then birthday, sex, address and note; empty text
     * fields are skipped by addInfoItem.
     */
    private void buildInfoItems() {
        infoItems.clear();
        if (!CollectionUtils3.isEmpty(student.mobiles))
        for (Mobile mobile : student.mobiles) {
            // The default number is added directly with the extra true argument; any other number
            // goes through addInfoItem and is dropped if empty.
            if (mobile.mobile.equals(student.default_mobile))
                infoItems.add(new InfoKeyMap(mobile.relation, mobile.mobile, true));
            else
                addInfoItem(mobile.relation, mobile.mobile);
        }
        if (!TextUtils.isEmpty(student.birthday())) {
            // The birthday field is followed by age() in brackets, so a birthday B with age A
            // becomes B(A).
            String desc = String.format("%s(%s)", student.birthday, student.age());
            infoItems.add(new InfoKeyMap("生日", desc));
        }
        addInfoItem("性别", student.sex);
        addInfoItem("住址", student.address);
        addInfoItem("备注", student.note);
        infoAdapter.notifyDataSetChanged();
    }

    private void addInfoItem(String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            infoItems.add(new InfoKeyMap(key, value));
        }
    }

    private void initRecyclerViews() {
        // Falls back to -1 when no id extra was passed, and the load still runs with that value.
        studentId = getIntent().getIntExtra("id", -1);
        recyclerClass.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerInfo.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerInfo.setNestedScrollingEnabled(false);
        recyclerClass.setNestedScrollingEnabled(false);
        classAdapter = new ClassAdapter(classes);
        recyclerClass.setAdapter(classAdapter);
        infoAdapter = new InfoKeyMapAdapter(infoItems);
        recyclerInfo.setAdapter(infoAdapter);
    }

    @OnClick({R.id.iv_back, R.id.tv_modify_default_phone, R.id.tv_edit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_modify_default_phone:
                // The menu shows mobileItems as showStudent last filled it; this button is visible
                // only when the student has mobiles.
                menuDialog.show(getFragmentManager(), "modifyDefaultMobile");
                break;
            case R.id.tv_edit:
                CreateOrEditStudentActivity.startForEdit(this, student);
                break;
        }
    }


    private void dialDefaultMobile() {
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call, so
        // no call permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + student.default_mobile));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A RESULT_OK return marks this screen's own result OK for whoever started it and then
        // reloads; a RESULT_CANCELED return closes this screen.
        if (resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            loadStudent();
        } else if (resultCode == Activity.RESULT_CANCELED) {
            finish();
        }
    }
}
