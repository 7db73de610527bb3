/*
 * Lists an organization's students grouped under first-character section headers, with a header
 * row of add-student entries, a spacer footer and an index bar that jumps to a letter's group. The
 * list reloads on every onResume and after the create screen returns OK. showStudents flattens
 * each result into items, which the adapter reads directly. When the current org's isLead() is
 * true, an export button downloads the students spreadsheet with OkHttp, writes it into the
 * external cache and passes it to FileUtils.shareExcel, with progressDialog shown while this runs.
 */
package com.telrera.manban.ui.me.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.telrera.androidutils.PermissionHelper;
import com.telrera.manban.R;
import com.telrera.manban.api.StudentApi;
import com.telrera.manban.api.bean.CStudentsResult;
import com.telrera.manban.api.bean.base.Student;
import com.telrera.manban.app.AuthInterceptor;
import com.telrera.manban.ext.ApiCallbacks;
import com.telrera.manban.ext.utils.ViewUtils;
import com.telrera.manban.ext.utils.FileUtils;
import com.telrera.manban.ext.utils.ToastUtils2;
import com.telrera.manban.ext.utils.CollectionUtils3;
import com.telrera.manban.ui.common.base.BaseActivity;
import com.telrera.manban.ui.common.dialog.DoAndLoadingDialogFragment;
import com.telrera.manban.ui.common.view.IndexBar;
import com.telrera.manban.ui.me.adapter.CStudentAdapter;
import com.telrera.manban.ui.me.sectionEntries.StudentSectionEntries;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * @description:  学员管理
 */

public class StudentManageActivity extends BaseActivity {
    @BindView(R.id.recyclerView) RecyclerView recyclerView;
    @BindView(R.id.alphabetBar) IndexBar alphabetBar;
    @BindView(R.id.tv_student_count) TextView tvStudentCount;
    @BindView(R.id.tv_export) TextView tvExport;
    private CStudentAdapter adapter;
    /**
     * Flat list shared with the adapter: section header entries interleaved with student entries.
     */
    private List<StudentSectionEntries> items = new ArrayList<StudentSectionEntries>();

    private int orgId;
    private StudentApi api;
    /**
     * Latest result, kept so scrollToLetter can map a letter to a list position.
     */
    private CStudentsResult studentsResult;

    public static void start(Context context, int orgId) {
        Intent intent = new Intent(context, StudentManageActivity.class);
        intent.putExtra("id", orgId);
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads every time the screen returns to the foreground, so changes made on other
        // screens show up.
        loadStudents();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_manage);

        ButterKnife.bind(this);
        // Read under the same "id" key that start writes; -1 when absent.
        orgId = getIntent().getIntExtra("id", -1);
        api = ApiClient.create(StudentApi.class);
        // Both are created here, before any click can start an export or deliver a permission
        // result.
        progressDialog = new ProgressDialog(this);
        permissionHelper = new PermissionHelper(this);
        initViews();
    }

    private void initViews() {
        if (mSession.getCurOrg() != null) {
            // With no current organization the export button keeps its layout visibility.
            tvExport.setVisibility(mSession.getCurOrg().isLead() ? View.VISIBLE : View.GONE);
        }
        adapter = new CStudentAdapter(R.layout.item_lv_cstudent_name_clear, R.layout.item_lv_level_fchar, items);
        recyclerView.setAdapter(adapter);
        ViewHolder holder = new ViewHolder(this);
        // The header holds the add-student entries; the footer adds blank space after the last
        // student.
        adapter.addHeaderView(holder.rootView);
        adapter.addFooterView(ViewUtils.inflate(this, R.layout.layout_space_50dp));
        recyclerView.setLayoutManager(getLinearLayoutManager());
        alphabetBar.setOnLetterChangeListener((position, letter) -> scrollToLetter(position, letter));
    }

    private void scrollToLetter(int position, String letter) {
        // Offset 0 puts the first row of the letter's group at the top of the list.
        getLinearLayoutManager().scrollToPositionWithOffset(studentsResult.getPositionByChar(letter), 0);
    }

    private void loadStudents() {
        DoAndLoadingDialogFragment loadingDialog = new DoAndLoadingDialogFragment().onlyLoading("正在加载学员数据 · · ·");
        loadingDialog.show(getFragmentManager(), null);
        // Each load opens its own dialog, and the completion step closes that same dialog through
        // dismissAndHandle.
        api.getStudentsByOrg(orgId, null, null, null).as(ApiCallbacks.future())
                .thenAcceptAsync(result -> showStudents(result), ApiCallbacks.executor())
                .whenCompleteAsync((aVoid, throwable) -> dismissAndHandle(loadingDialog, aVoid, throwable), ApiCallbacks.executor());
    }

    private void showStudents(CStudentsResult result) {
        studentsResult = result;
        List<CStudentsResult.CStudent> cstudents = result.getCstudents();
        // Locale.CHINA fixes how %d is written; a count of 42 appears as 42 inside the brackets.
        tvStudentCount.setText(String.format(Locale.CHINA, "管理机构学员（%d名）", result.getStudentCount()));
        items.clear();
        // Each group adds one header entry with its first character and then its students, so
        // group A with two students and group B with one give five items: A header, two students,
        // B header, one student. A null group list leaves items empty.
        if (cstudents != null) for (CStudentsResult.CStudent cstudent : cstudents) {
            items.add(new StudentSectionEntries(true, cstudent.fChar));
            for (Student student : cstudent.getSubItems()) items.add(new StudentSectionEntries(student));
        }
        alphabetBar.setLetters(result.getAlphabet());
        adapter.notifyDataSetChanged();
    }

    private static void dismissAndHandle(DoAndLoadingDialogFragment loadingDialog, Void aVoid, Throwable throwable) {
        // The dialog is closed before errorHandler sees the outcome, however the call ended.
        if (loadingDialog != null) loadingDialog.dismiss();
        ApiCallbacks.errorHandler().accept(aVoid, throwable);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 10 is the value the add-student header passes when it opens the create screen.
        if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
            loadStudents();
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_export})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_export:
                showExportConfirm();
                break;
        }
    }

    private void showExportConfirm() {
        // Only a confirm button is set; closing the dialog any other way exports nothing.
        new AlertDialog.Builder(this).setMessage("你可以将所有学员导出到表格，并通过微信或QQ发到电脑上。（此权限只对机构主管开通），是否现在导出？")
                .setPositiveButton("确定", (dialog, which) -> exportStudents(dialog, which))
                .show();
    }

    private void exportStudents(DialogInterface dialog, int which) {
        // The progress dialog is shown only while ViewUtils.isActivityAlive holds, but the
        // download starts either way.
        if (ViewUtils.isActivityAlive(this))
            progressDialog.show();
        downloadExcel();
    }

    private void downloadExcel() {
        // Uses the base_url string resource and the session's current org id, not the orgId extra
        // this screen was opened with.
        String fullUrl = getString(R.string.base_url) + "students/export_by_org?org_id=" + mSession.getCurrentOrgId();
        Request request = new Request.Builder().url(fullUrl).build();
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new AuthInterceptor(this)).build();

        // enqueue runs the call asynchronously, and OkHttp calls onFailure or onResponse on its
        // own worker thread, so saveExcelFile's disk writes also run there.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed connection only closes the progress dialog; no message is shown.
                progressDialog.dismiss();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only status 200 is saved; any other response is closed to release its
                // connection.
                if (response.code() == 200)
                    saveExcelFile(response);
                else {
                    response.close();
                    progressDialog.dismiss();
                }
            }
        });
    }

    private boolean saveExcelFile(Response response) {
        // A name from the header wins; without one the name is the current org's name, a dash,
        // today's date as yyyy-MM-dd, then .xlsx.
        String fileName = getFileName(response);
        if (TextUtils.isEmpty(fileName)) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            String date = sdf.format(new Date());
            fileName = mSession.getCurOrg().name + "-" + date +".xlsx";
        }
        InputStream is = response.body().byteStream();
        File file = FileUtils.getExternalCacheFile(this, "excel", fileName);
        FileOutputStream fos = null;
        byte[] buf = new byte[2048];
        int len = 0;
        try {
            fos = new FileOutputStream(file);
            // Copies in 2048-byte chunks until read returns -1 at end of stream; each write covers
            // only the len bytes just read.
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            fos.flush();
            is.close();
            // Sharing starts only after the whole body is written and flushed.
            FileUtils.shareExcel(this, file);
            Logger.d("文件下载完成");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs after success and after any IOException: it closes the file stream, closes the
            // response and hides the progress dialog.
            try {
                if (fos != null)
                    fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            response.close();
            progressDialog.dismiss();
        }
        return false;
    }

    private void shareFile(File file) {
        if (file != null && file.exists()) {
            // Sends the file as a stream attachment through a chooser; a null or missing file only
            // shows a toast.
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, getShareUri(intent, file));
            intent.setType("application/vnd.ms-excel");//此处样式为分享excel表格
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // The read grant lets the receiving app open a content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(intent, "分享文件"));//启动自选分享界面
        } else {
            ToastUtils2.show("分享文件不存在", this);
        }
    }

    /**
     * 7.0以上的分享需要FileProvider
     */
    private Uri getShareUri(Intent intent, File file) {
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, getString(R.string.provider_name), file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }

    /**
     * 从response的头部获取文件名
     */
    public String getFileName(Response response){
        String fileName = "";
        // Only the second "; "-separated part is read: attachment; filename="students.xlsx" splits
        // into two parts, and removing filename= and the quotes leaves students.xlsx.
        String contentDisposition = response.header("Content-Disposition");
        if (!TextUtils.isEmpty(contentDisposition)){
            String[] dispositions = contentDisposition.split("; ");
            if (dispositions.length>1){
                String dirtyFilename = dispositions[1];
                fileName = dirtyFilename.replace("filename=", "");
                fileName = fileName.replace("\"", "");
                // getName keeps only the last path segment, so dir/list.xlsx becomes list.xlsx and
                // the file stays in the excel cache folder; "." and ".." become empty, so the
                // caller uses its own name.
                fileName = new File(fileName).getName();
                if (".".equals(fileName) || "..".equals(fileName))
                    fileName = "";
                return fileName;
            }
        }
        // Empty when the header is missing or has no second part.
        return fileName;
    }

    private LinearLayoutManager linearLayoutManager;

    private LinearLayoutManager getLinearLayoutManager() {
        // Created once and reused, so scrollToLetter moves the same manager that initViews set on
        // the RecyclerView.
        if (linearLayoutManager == null) linearLayoutManager = verticalLayoutManager();
        return linearLayoutManager;
    }

    private ProgressDialog progressDialog;
    private PermissionHelper permissionHelper;
    private String[] permissions = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE };
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the grant results to the PermissionHelper created in onCreate.
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Inner rather than static, so it can start activities through StudentManageActivity.this.
     */
    class ViewHolder {
        View rootView;
        @BindView(R.id.tv_add_student) TextView tvAddStudent;
        @BindView(R.id.tv_add_from_mac) TextView tvAddFromMac;

        ViewHolder(Activity activity) {
            // Inflated without a parent because the adapter attaches it as the list header.
            rootView = LayoutInflater.from(activity).inflate(R.layout.layout_add_student, null);
            ButterKnife.bind(this, rootView);
            tvAddFromMac.setOnClickListener(view -> onAddFromMacClick(activity, view));
            tvAddStudent.setOnClickListener(view -> onAddStudentClick(activity, view));
        }

        private void onAddFromMacClick(Activity activity, View view) {
            StudentManageActivity.this.startActivity(new Intent(activity, AddFromMacActivity.class));
        }

        private void onAddStudentClick(Activity activity, View view) {
            // Passes 10, the same value onActivityResult checks as the request code before
            // reloading.
            CreateOrEditStudentActivity.startForResult(activity, 10);
        }
    }
}
