/*
 * Lists the organisation's teachers and admins and lets the user hand the principal role to one of
 * them. initData creates the API, wires the row tap and starts the load. loadData fetches on an IO
 * thread and passes the result to refreshData on the main thread. A tap on a registered teacher
 * asks for confirmation. transferLead then calls the server and, once the success dialog is
 * acknowledged, removes the current organisation from the session and finishes with RESULT_OK.
 */
package com.telrera.manban.ui.me.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telrera.manban.R;
import com.telrera.manban.api.OrgApi;
import com.telrera.manban.api.bean.user_old.Teacher;
import com.telrera.manban.ui.common.base.BaseRecyclerActivity;
import com.telrera.manban.ui.me.adapter.UserAdapter;

import com.telrera.manban.progress.RequestUiUtils;

import java.util.Locale;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class ChangeLeadActivity extends BaseRecyclerActivity<Teacher> {
    private OrgApi orgApi;

    @Override
    protected int layoutId() {
        return R.layout.activity_change_lead;
    }

    @Override
    protected BaseQuickAdapter adapter() {
        return new UserAdapter(list);
    }

    @Override
    protected void initData() {
        // orgApi has to exist before loadData runs at the end of this method, so it is created
        // first.
        orgApi = retrofit.create(OrgApi.class);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            Teacher teacher = list.get(position);
            // Only registered teachers can receive the role; tapping anyone else shows an
            // explanatory dialog and sends no request.
            if (teacher.isRegister()) {
                String message = String.format(Locale.getDefault(), "确定要将校长权限移交给「%s」？", teacher.name);
                new AlertDialog.Builder(this).setMessage(message)
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", (dialog, which) -> {
                            // The transfer request starts only from the positive button;
                            // cancelling closes the dialog without a request.
                            transferLead(teacher.id);
                        }).show();
            } else {
                new AlertDialog.Builder(this).setMessage(R.string.change_no_register).setPositiveButton("确定", null).show();
            }
        });

        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void loadData() {
        addDisposable(orgApi.getOrgTeachersAdmins(orgId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(teachers -> refreshData(teachers.teachers), RequestUiUtils::postErrorEvent));
    }

    @Override
    protected void getData() {

    }

    private void transferLead(int userId) {
        addDisposable(orgApi.transferLead(orgId, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(userInfo -> new AlertDialog.Builder(this).setMessage(R.string.change_success)
                        .setPositiveButton("确定", (dialog, which) -> {
                            // After the transfer, the organisation and both current-org keys are
                            // removed from the session before the screen returns.
                            mSession.removeOrg(orgId);
                            mSession.remove("current_org_id");
                            mSession.remove("current_org_simulated_flag");
                            // RESULT_OK goes back to the caller, which opened this screen with
                            // request code 10 in startForResult.
                            setResult(RESULT_OK);
                            finish();
                        }).show(), RequestUiUtils::postErrorEvent));
    }

    public static void startForResult(Activity activity) {
        Intent intent = new Intent(activity, ChangeLeadActivity.class);
        activity.startActivityForResult(intent, 10);
    }
}
