/*
 * Lists an organisation's teachers and lets the user add, delete or open them, with adding gated
 * by a teacher quota taken from the launching Intent. loadData fetches the teachers, replaces the
 * items and puts the count in the title. It runs on every resume and again after a successful
 * return for request code 10. When the quota is used up, a cached dialog offers a way to contact
 * customer service. The footer's help text has its last eight characters coloured and opens a web
 * page when tapped.
 */
package com.telrera.manban.ui.me.activity;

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
import com.telrera.manban.api.bean.Teachers;
import com.telrera.manban.api.bean.base.EmptyResult;
import com.telrera.manban.api.bean.base.Org;
import com.telrera.manban.api.bean.base.Teacher;
import com.telrera.manban.ext.utils.ViewUtils;
import com.telrera.manban.ui.common.activity.WebActivity;
import com.telrera.manban.ui.me.activity.user_detail.TeacherDetailActivity;
import com.telrera.manban.ui.me.adapter.UserAdapter;

import com.telrera.manban.progress.RequestUiUtils;
import h.b.b0;
import h.b.e1.b;
import h.b.s0.d.a;
import h.b.x0.g_2;

import java.util.Locale;

public class TeacherManageActivity extends BaseManagerActivity<Teacher> {

    private OrgApi orgApi;
    /**
     * -1 means unlimited. readIntentExtras sets it from the Intent, defaulting to 0 when the extra
     * is absent.
     */
    private int teacherQuota;
    /**
     * Built once on first need and reused after that.
     */
    private AlertDialog quotaDialog;

    public static void start(Context context, int orgId, int teacherQuota) {
        Intent intent = new Intent(context, TeacherManageActivity.class);
        intent.putExtra("id", orgId);
        intent.putExtra("teacher_quota", teacherQuota);
        context.startActivity(intent);
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        return new UserAdapter(items);
    }

    @Override
    protected void onAddClick() {
        // -1 表示无限制
        if ( teacherQuota == -1 ) {
            AddTeacherActivity.start(this, orgId);
        } else if (teacherQuota > items.size()) {
            AddTeacherActivity.start(this, orgId);
        } else if (teacherQuota <= items.size()) {
            showQuotaDialog();
        }
    }

    private void showQuotaDialog() {
        if ( quotaDialog == null ) {
            // The message is formatted from teacherQuota when the dialog is first built. It would
            // not change if the quota did.
            quotaDialog = new AlertDialog.Builder(this)
                    .setMessage(
                            String.format(Locale.getDefault()
                                    , "当前老师额度为%d，无法再添加。购买额度可联系客服", teacherQuota)
                    )
                    .setPositiveButton("联系客服", (dialog, which) -> {
                        // Without a current organisation, the organisation name and logo are sent
                        // as empty strings rather than null.
                        String avatar = userSession.getCurrentUser().avatar_uri;
                        Org currentOrg = userSession.getCurrentOrg();
                        String wechatName = currentOrg == null ? "" : currentOrg.name;
                        String wechatQRCode = currentOrg == null ? "" : currentOrg.logo();
                        String title = "新增教师受限";
                        String operatePath = "我的 tab > 添加和删除老师 > 新增老师";
                        SettingsActivity.startContactService(TeacherManageActivity.this, avatar, wechatName, wechatQRCode, title, operatePath);
                    })
                    .setNegativeButton(getString(R.string.cancel),null)
                    .create();
        }
        // The isShowing check keeps repeated taps from stacking a second copy of the dialog.
        if ( ! quotaDialog.isShowing()) quotaDialog.show();
    }

    @Override
    protected String getAddTitle() {
        return "新增老师";
    }

    @Override
    protected b0<EmptyResult> createDeleteCall() {
        // Deletes the item at position, so position must point inside items when this is called.
        return orgApi.deleteOrgTeacher(orgId, items.get(position).id);
    }

    @Override
    protected void readIntentExtras() {
        super.readIntentExtras();
        orgApi = retrofit.a(OrgApi.class);
        // The service is created here, before loadData can run, since loadData depends on orgApi.
        teacherQuota = getIntent().getIntExtra("teacher_quota", 0);
    }

    @Override
    protected void loadData() {
        addDisposable(orgApi.getOrgTeachers(orgId)
                .c(b.b())
                .a(a.a())
                .b((g_2<Teachers>) teachers -> {
                    // The title count comes from items after setItems, so three teachers give
                    // "老师(3名)".
                    setItems(teachers.teachers);
                    tvTitle.setText(String.format(Locale.CHINA, "老师(%d名)", items.size()));
                }, (g_2<Throwable>) RequestUiUtils::postErrorEvent));
    }

    @Override
    protected void initListeners() {
        TextView tvHelp = (TextView) footerView.findViewById(R.id.tv_help);
        highlightSuffix(tvHelp);
        tvHelp.setOnClickListener(view -> WebActivity.startWithUrlRes(TeacherManageActivity.this, R.string.teacher_url, R.string.teacher_title));

        adapter.setOnItemClickListener((adapter, view, position) -> {
            // Ignores positions outside items, so only a real teacher's id opens the detail
            // screen.
            if (position < 0 || position >= items.size()) return;
            TeacherDetailActivity.Companion.start(TeacherManageActivity.this, items.get(position).id);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 10 with RESULT_OK triggers a reload from here. Any other result is
        // left to the superclass.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            loadData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume keeps the list and the count current after returning from the
        // add or detail screens.
        loadData();
    }

    @Override
    protected int getFooterLayoutId() {
        return R.layout.manage_teacher_footer;
    }

    private void highlightSuffix(TextView textView) {
        SpannableString spannableString = new SpannableString(textView.getText());
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ViewUtils.getColor(this, R.color.themeColor));
        int length = textView.getText().length();
        // Colours the last eight characters, so the text must be at least eight characters long or
        // setSpan rejects the negative start. For a 20-character text the span covers 12 to 20.
        // With the INCLUSIVE end, text later appended at the end takes the colour too.
        spannableString.setSpan(foregroundColorSpan, length - 8, length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        textView.setText(spannableString);
    }
}
