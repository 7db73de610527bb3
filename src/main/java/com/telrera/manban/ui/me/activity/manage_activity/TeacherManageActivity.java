/*
 * Shows an organization's teacher list from OrgApi on BaseManagerActivity, following the same
 * pattern as the admin screen but with a teacher quota and a help footer. getData creates the API
 * and reads teacher_quota. initData wires the footer's help link and the row clicks. add either
 * opens AddTeacherActivity for orgId or shows the quota dialog. The list is reloaded in every
 * onResume, so returning from the add or detail screens refreshes it without any result codes.
 */
package com.telrera.manban.ui.me.activity.manage_activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telrera.manban.R;
import com.telrera.manban.api.OrgApi;
import com.telrera.manban.api.bean.base.EmptyResult;
import com.telrera.manban.api.bean.user_old.Teacher;
import com.telrera.manban.api.bean.user_old.Teachers;
import com.telrera.manban.ext.utils.ViewUtils;
import com.telrera.manban.ui.common.web_view_activity.WebActivity;
import com.telrera.manban.ui.me.activity.AddTeacherActivity;
import com.telrera.manban.ui.me.activity.user_detail.TeacherDetailActivity;
import com.telrera.manban.ui.me.adapter.UserAdapter;
import com.telrera.manban.wxapi.WXEntryActivity;

import com.telrera.manban.progress.RequestUiUtils;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.Locale;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class TeacherManageActivity extends BaseManagerActivity<Teacher>{

    private OrgApi orgApi;
    private int teacher_quota;

    /**
     * Colors the last 8 characters of the text with themeColor. The text must be at least 8
     * characters long; otherwise the span start is negative and setSpan throws.
     * SPAN_EXCLUSIVE_INCLUSIVE means text appended at the end also takes the color.
     */
    private void setHelpText(TextView textView) {
        SpannableString ss = new SpannableString(textView.getText());
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ViewUtils.getColor(this, R.color.themeColor));
        int length = textView.getText().length();
        ss.setSpan(colorSpan, length - 8, length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        textView.setText(ss);
    }

    @Override
    protected void getData() {
        super.getData();
        orgApi = retrofit.create(OrgApi.class);
        // A missing extra gives 0, which makes add always show the quota dialog. -1 means
        // unlimited.
        teacher_quota = getIntent().getIntExtra("teacher_quota", 0);
    }

    @Override
    protected void initData() {
        // footer is the view inflated from footerId, so tv_help must exist in
        // manage_teacher_footer.
        TextView tv_help = footer.findViewById(R.id.tv_help);
        setHelpText(tv_help);
        // The help page's address and title both come from string resources.
        tv_help.setOnClickListener(v -> WebActivity.Companion.start(this, R.string.teacher_url, R.string.teacher_title));
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // Both bounds are checked before list.get, so an out-of-range click does nothing.
            if (position < 0 || position >= list.size()) return;
            int teacherId = list.get(position).id;
            // The detail screen opens without a request code. Any changes made there show up
            // through the reload in onResume.
            TeacherDetailActivity.Companion.start(this, teacherId);
        });
    }

    @Override
    protected BaseQuickAdapter adapter() {
        return new UserAdapter(list);
    }

    @Override
    protected int footerId() {
        return R.layout.manage_teacher_footer;
    }


    @Override
    protected String setAddText() {
        return "新增老师";
    }

    @Override
    protected void add() {
        // Example: with a quota of 5 and 4 teachers, AddTeacherActivity opens. With 5 teachers,
        // the dialog appears. -1 always opens the add screen.
        if (teacher_quota == -1) {
            AddTeacherActivity.startForResult(this, orgId);
        }else if (teacher_quota > list.size()) {
            AddTeacherActivity.startForResult(this, orgId);
        }else if (teacher_quota <= list.size()) {
            showDialog();
        }
    }

    private AlertDialog dialog;

    private void showDialog() {
        if (dialog == null) {
            dialog = new AlertDialog.Builder(this).setMessage(String.format(Locale.getDefault(), "当前老师额度为%d，无法再添加。购买额度可联系客服", teacher_quota))
                    .setPositiveButton("联系客服", (dialog, which) -> WXEntryActivity.Companion.contactCustomerService(this, false))
                    .setNegativeButton(getString(R.string.cancel), null)
                    .create();
        }
        // show is skipped while the dialog is already on screen.
        if (dialog.isShowing()){
        }else {
            dialog.show();
        }
    }

    @Override
    protected void getDataFromNet() {
        addDisposable(
                orgApi.getOrgTeachers(orgId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe( teachers -> {
                    Teachers teachers1 = teachers;
                    refreshData(teachers1.teachers);
                    // The count is taken from list after refreshData, so it matches what is
                    // displayed.
                    tvTitle.setText(String.format(Locale.CHINA, "老师(%d名)", list.size()));
                }, RequestUiUtils::postErrorEvent)
        );
    }

    @Override
    protected Observable<EmptyResult> delete() {
        return orgApi.deleteOrgTeacher(orgId, list.get(selectedPos).id);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first display and on every return, so the list and the title count reflect
        // changes made on other screens.
        getDataFromNet();
    }

    public static void start(Context context, int org_id, int teacher_quota) {
        Intent intent = new Intent(context, TeacherManageActivity.class);
        intent.putExtra("org_id", org_id);
        intent.putExtra("teacher_quota", teacher_quota);
        context.startActivity(intent);
    }
}
