/*
 * Shows an organization's admin (教务) list, fetched through OrgApi, on top of BaseManagerActivity,
 * which provides list, adapter, orgId, selectedPos, tvTitle and the add/delete hooks this class
 * fills in. start puts org_id and admin_quota into the Intent, and getData reads the quota after
 * the base class's getData has run. add compares the quota with the current list size and either
 * opens AddAdminActivity with request code 82 or shows a quota dialog. Results from the add and
 * detail screens come back through onActivityResult and trigger getDataFromNet, which reloads the
 * list and rewrites the title count.
 */
package com.telrera.manban.ui.me.activity.manage_activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telrera.manban.R;
import com.telrera.manban.api.OrgApi;
import com.telrera.manban.api.bean.base.EmptyResult;
import com.telrera.manban.api.bean.user_old.Admins;
import com.telrera.manban.api.bean.user_old.Teacher;
import com.telrera.manban.ui.me.activity.AddAdminActivity;
import com.telrera.manban.ui.me.activity.user_detail.AdminDetailActivity;
import com.telrera.manban.ui.me.adapter.UserAdapter;
import com.telrera.manban.wxapi.WXEntryActivity;

import com.telrera.manban.progress.RequestUiUtils;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.Locale;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class AdminManageActivity extends BaseManagerActivity<Teacher>{
    private OrgApi orgApi;
    /**
     * Maximum number of admins. -1 means no limit, and a missing extra reads as 0, which makes add
     * show the dialog even when the list is empty.
     */
    private int admin_quota;

    @Override
    protected void getData() {
        super.getData();
        admin_quota = getIntent().getIntExtra("admin_quota", 0);
    }

    /**
     * Built once and then reused. Its message embeds admin_quota at creation, and admin_quota is
     * assigned only in getData.
     */
    private AlertDialog dialog;

    private void showDialog() {
        if (dialog == null) {
            dialog = new AlertDialog.Builder(this).setMessage(String.format(Locale.getDefault(), "当前教务额度为%d，无法再添加。购买额度可联系客服", admin_quota))
                    .setPositiveButton("联系客服", (dialog, which) -> WXEntryActivity.Companion.contactCustomerService(this, false))
                    .setNegativeButton(getString(R.string.cancel), null)
                    .create();
        }
        // Show is called only when the dialog is not already visible, so repeated taps on add
        // don't stack calls.
        if (dialog.isShowing()){
        }else {
            dialog.show();
        }
    }

    @Override
    protected void initData() {
        orgApi = retrofit.create(OrgApi.class);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // Guards list.get against a position past the data list. Negative positions are not
            // checked here, unlike the teacher screen.
            if (position >= list.size()) return;
            Teacher teacher = list.get(position);
            // The detail screen takes the admin's staff id, user id and org.
            AdminDetailActivity.Companion.startForResult(this, teacher.staff_id, teacher.id, orgId);
        });
    }

    @Override
    protected BaseQuickAdapter adapter() {
        return new UserAdapter(list);
    }

    @Override
    protected String setAddText() {
        return "新增教务";
    }

    @Override
    protected void add() {
        // Example: with a quota of 3 and 2 admins, the add screen opens with request code 82. With
        // 3 admins, the dialog appears instead. A quota of -1 skips the size check entirely.
        if (admin_quota == -1) {
            AddAdminActivity.Companion.startForResult(this, 82);
        }else if (admin_quota > list.size()) {
            AddAdminActivity.Companion.startForResult(this, 82);
        }else if (admin_quota <= list.size()) {
            showDialog();
        }
    }

    @Override
    protected void getDataFromNet() {
        addDisposable(
                orgApi.getOrgAdminList(orgId)
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe( admins -> {
                    Admins orgAdmins = admins;
                    refreshData(orgAdmins.admins);
                    // The count is read from list after refreshData, so the title matches the list
                    // that refreshData leaves behind.
                    tvTitle.setText(String.format(Locale.CHINA, "教务(%d名)", list.size()));
                }, RequestUiUtils::postErrorEvent)
        );
    }

    @Override
    protected Observable<EmptyResult> delete() {
        // Uses the id of the admin at selectedPos, so selectedPos must point at the intended row
        // when this is called.
        return orgApi.deleteOrgAdmin(orgId, list.get(selectedPos).id);
    }

    @Override
    protected int footerId() {
        return R.layout.layout_space_50dp;
    }

    // 跳转到
    public static void start(Context context, int org_id, int admin_quota) {
        Intent intent = new Intent(context, AdminManageActivity.class);
        intent.putExtra("org_id", org_id);
        intent.putExtra("admin_quota", admin_quota);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Codes 85 and 10 only reload the list. Code 82 is the result of the add screen.
                case 85:
                case 10: {
                    getDataFromNet();
                    break;
                }
                case 82: {
                    // 添加成功, 直接进入教务详情页添加详细信息
                    if (data != null) {
                        // The new admin's user id arrives under the key "user id". If it is -1 the
                        // key was absent, and only the list is reloaded.
                        int id = data.getIntExtra("user id", -1);
                        if (id != -1) {
                            // Opens the detail screen for the new admin, passing null where a row
                            // click passes staff_id.
                            AdminDetailActivity.Companion.startForResult(this, null, id, orgId);
                        }
                    }
                    getDataFromNet();
                    break;
                }
            }
        }
    }
}
