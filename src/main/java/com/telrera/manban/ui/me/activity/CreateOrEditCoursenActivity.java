/*
 * Lets the user create a course or edit an existing one through a name and note form, and reports
 * success back to the screen that opened it. The two startForResult overloads pick the mode by the
 * extras they put, and onCreate reads them back with -1 as the missing value. Pressing save checks
 * the name, shows the loading layout and sends createCourse or updateCourse off the main thread.
 * The result comes back on the main thread, where success sets RESULT_OK and closes the screen.
 */
package com.telrera.manban.ui.me.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telrera.manban.api.CourseApi;
import com.telrera.manban.api.bean.CourseResult;
import com.telrera.manban.progress.RequestUiUtils;
import com.telrera.manban.ext.utils.DeviceUtils;
import com.telrera.manban.ext.utils.StatusBarStyle;
import com.telrera.manban.ext.utils.StatusBarUtils;
import com.telrera.manban.ext.utils.ViewTextUtils;
import com.telrera.manban.ext.utils.ToastUtils3;
import com.telrera.manban.ui.common.base.BaseBackActivity;

import io.github.dalbeno.libprogresslayout.ProgressLayoutKt;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import io.reactivex.observers.ResourceObserver;

import com.telrera.manban.R;

import org.jetbrains.annotations.NotNull;

/**
 * 创建或编辑课程
 */
@SuppressLint("AutoDispose")
public class CreateOrEditCoursenActivity extends BaseBackActivity {


    @BindView(com.telrera.manban.R.id.et_name)
    EditText etName;
    @BindView(com.telrera.manban.R.id.et_note)
    EditText etNote;

    private CourseApi courseApi;
    @BindView(com.telrera.manban.R.id.status_bar_placeholder)
    View statusBarPlaceholder;

    /**
     * -1 when the screen was opened with the org-only overload; onCreate and save both treat -1 as
     * create mode.
     */
    private int courseId;
    /**
     * Only used in create mode; the edit overload never puts org_id, so in edit mode this reads as
     * -1.
     */
    private int orgId;
    @BindView(com.telrera.manban.R.id.progress_root)
    ViewGroup progressRoot;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * Opens the form in create mode with request code 10; for example, orgId 5 gives the title
     * 创建课程 and a later createCourse(5, name, note).
     */
    public static void startForResult(Activity from, int orgId) {
        Intent intent = new Intent(from, CreateOrEditCoursenActivity.class);
        intent.putExtra("org_id", orgId);
        from.startActivityForResult(intent, 10);
    }

    /**
     * Opens the form in edit mode with request code 10 and prefills it; org_id is not put, so
     * orgId reads as -1.
     */
    public static void startForResult(Activity from, int courseId, String coursenName, String note) {
        Intent intent = new Intent(from, CreateOrEditCoursenActivity.class);
        intent.putExtra("course_id", courseId);
        intent.putExtra("name", coursenName);
        intent.putExtra("note", note);
        from.startActivityForResult(intent, 10);
    }

    @Override
    protected int layoutId() {
        return com.telrera.manban.R.layout.activity_create_or_edit_coursen;
    }

    @Override
    protected void initStatusBar() {
        if (statusBarPlaceholder != null)
            StatusBarUtils.setupStatusBar(this, StatusBarStyle.LIGHT,
                    statusBarPlaceholder, com.telrera.manban.R.color.colorffffff,
                    com.telrera.manban.R.color.color2D000000);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        initStatusBar();
        courseApi = retrofit.create(CourseApi.class);
        Intent intent = getIntent();

        this.courseId = intent.getIntExtra("course_id", -1);
        this.orgId = intent.getIntExtra("org_id", -1);
        tvTitle.setText(courseId == -1 ? "创建课程" : "编辑课程");

        String name = intent.getStringExtra("name");
        // In create mode there is no name extra, so this sets null, which an EditText shows as
        // empty text.
        this.etName.setText(name);

        ViewTextUtils.setTextIfNotEmpty(this.etNote, intent.getStringExtra("note"));
        // Moves the cursor to the end of each prefilled field; this has to follow the setText
        // calls, or the length would still be 0.
        this.etNote.setSelection(this.etNote.length());
        this.etName.setSelection(this.etName.length());
    }

    @OnClick({com.telrera.manban.R.id.iv_back, com.telrera.manban.R.id.tv_save})
    public void onViewClicked(View view) {
        int vid = view.getId();
        if (vid == com.telrera.manban.R.id.iv_back) {
            finish();
        } else if (vid == com.telrera.manban.R.id.tv_save) {
            DeviceUtils.hideSoftInput(view);
            save();
        }
    }

    private void save() {
        // A visible loading layout means a request is still running, so a repeated tap on save is
        // refused rather than sending a second create or update.
        if (ProgressLayoutKt.isLoadingVisible(progressRoot)) {
            ToastUtils3.showToast("正在提交");
            return;
        }
        String name = etName.getText().toString();
        String note = etNote.getText().toString();
        // Only a truly empty name is rejected; a name made only of spaces and an empty note are
        // sent as typed.
        if (TextUtils.isEmpty(name)) {
            ToastUtils3.showToast("请输入课程名称！");
            return;
        }
        ProgressLayoutKt.showLoadingLayout(progressRoot, R.id.view_title_divider);

        int courseId = this.courseId;
        // courseId 为 -1 时新建，否则编辑
        addDisposable((courseId == -1
                ? courseApi.createCourse(this.orgId, name, note)
                : courseApi.updateCourse(courseId, name, note))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ResourceObserver<CourseResult>() {
                    @Override
                    public void onNext(@NotNull CourseResult courseResult) {
                        ToastUtils3.showToast("保存成功");
                        // Only this success path sets RESULT_OK; leaving through iv_back finishes
                        // with no result set.
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onComplete() {
                        // Completion and failure both pass progressRoot to the shared request
                        // helper; on normal completion the throwable passed is null.
                        RequestUiUtils.handleRequestError(null, null, progressRoot);
                    }

                    @Override
                    public void onError(@NotNull Throwable t) {
                        RequestUiUtils.handleRequestError(t, null, progressRoot);
                    }
                }));
    }

}
