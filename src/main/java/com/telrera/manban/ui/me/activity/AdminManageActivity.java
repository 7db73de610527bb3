/*
 * Shows the admins of one organization in the list screen built by BaseManagerActivity, and fills
 * in its hooks with admin-specific behaviour. start puts an organization id and an admin quota
 * into the intent, and readIntentExtras reads them back. initListeners creates the OrgApi client,
 * and loadData then fetches the admins into the shared items list. Adding an admin is allowed or
 * refused by comparing the quota with items.size(). The add and detail screens report back through
 * onActivityResult, which reloads the list.
 */
package com.telrera.manban.ui.me.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telrera.manban.R;
import com.telrera.manban.api.OrgApi;
import com.telrera.manban.api.bean.base.EmptyResult;
import com.telrera.manban.api.bean.base.Org;
import com.telrera.manban.api.bean.base.Teacher;
import com.telrera.manban.ui.me.activity.user_detail.AdminDetailActivity;
import com.telrera.manban.ui.me.adapter.UserAdapter;

import com.telrera.manban.progress.RequestUiUtils;

import h.b.b0;
import h.b.e1.b;
import h.b.s0.d.a;

import java.util.Locale;

public class AdminManageActivity extends BaseManagerActivity<Teacher> {

    /**
     * Created in initListeners, which the base onCreate runs before loadData, so loadData and
     * createDeleteCall can use it.
     */
    private OrgApi orgApi;
    /**
     * Built on first need and reused, so its message keeps the quota value from when it was first
     * built.
     */
    private AlertDialog quotaDialog;
    /**
     * Maximum number of admins; -1 means no limit, and 0 is used when the intent carries no
     * "admin_quota" extra.
     */
    private int adminQuota;

    public static void start(Context context, int orgId, int adminQuota) {
        Intent starter = new Intent(context, AdminManageActivity.class);
        starter.putExtra("id", orgId);
        starter.putExtra("admin_quota", adminQuota);
        context.startActivity(starter);
    }

    /**
     * 教务额度已用完时，提示联系客服
     */
    private void showContactServiceDialog() {
        if (quotaDialog == null) {
            quotaDialog = new AlertDialog.Builder(this)
                    .setMessage(String.format(Locale.getDefault(),
                    "当前教务额度为%d，无法再添加。购买额度可联系客服", adminQuota))
                    .setPositiveButton("联系客服", (dialog, which) -> {
                        // The contact action sends the user's avatar, and empty strings for the
                        // organization name and logo when no organization is stored.
                        String avatarUri = accountStore.getUser().avatar_uri;
                        Org org = accountStore.getOrg();
                        String name = org == null? "" : org.name;
                        String logo = org == null ? "" : org.logo();
                        SettingsActivity.contactCustomerService(this, avatarUri, name, logo,
                                "新增教务受限", "我的 tab > 添加和删除教务 > 新增教务");
                    })
                    .setNegativeButton(getString(R.string.cancel), null)
                    .create();
        }
        // Skips show while the dialog is already visible, so repeated taps do not show it again.
        if (!quotaDialog.isShowing()) {
            quotaDialog.show();
        }
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        return new UserAdapter(items);
    }

    @Override
    protected void onAddClick() {
        // -1 表示不限额度
        if (adminQuota == -1) {
            // Request code 82 sends the add screen's result to onActivityResult, which opens the
            // new admin's detail screen and reloads the list.
            AddAdminActivity.Companion.start(this, 82);
        } else if (adminQuota > items.size()) {
            AddAdminActivity.Companion.start(this, 82);
        } else if (adminQuota<=items.size()) {
            // Reached when the list already holds the quota. With quota 3 and 3 admins loaded,
            // this dialog appears; with 2 admins loaded, the add screen opens.
            showContactServiceDialog();
        }
    }

    @Override
    protected b0<EmptyResult> createDeleteCall() {
        // Deletes the admin at index position of items from organization orgId; the base class
        // calls this only after the user confirms.
        return orgApi.deleteOrgAdmin(orgId, items.get(position).id);
    }

    @Override
    protected void readIntentExtras() {
        super.readIntentExtras();
        adminQuota = getIntent().getIntExtra("admin_quota", 0);
    }

    @Override
    protected void loadData() {
        // On success the list is replaced and the title shows the count, e.g. 3 admins gives
        // "教务(3名)"; errors go to RequestUiUtils.postErrorEvent.
        addDisposable(orgApi.getOrgAdmins(orgId)
                .c(b.b())
                .a(a.a())
                .b(admins -> {
                    setItems(admins.admins);
                    tvTitle.setText(String.format(Locale.CHINA, "教务(%d名)", items.size()));
                }, RequestUiUtils::postErrorEvent));
    }

    @Override
    protected void initListeners() {
        orgApi = retrofit.create(OrgApi.class);

        adapter.setOnItemClickListener((baseAdapter, view, pos) -> {
            // Positions outside items are ignored, so items.get cannot go out of range.
            if (pos >= items.size()) {
                return;
            }
            Teacher teacher = items.get(pos);
            AdminDetailActivity.Companion.start(this, teacher.id, 85);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful results are handled; a cancelled screen leaves the list as it is.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 82:
                    // 跳入到添加教务成功的页面
                    if (data != null) {
                        // -1 is the fallback when no "user id" is returned, and then no detail
                        // screen is opened.
                        int userId = data.getIntExtra("user id", -1);
                        if (userId != -1) {
                            AdminDetailActivity.Companion.start(this, userId, 85);
                        }
                    }
                    // 继续刷新列表
                case 10:
                case 85:
                    // Case 82 has no break, so it falls through to here and reloads after an add,
                    // just as codes 10 and 85 do.
                    loadData();
                    break;
            }
        }
    }

    @Override
    protected int getFooterLayoutId() {
        return R.layout.layout_space_50dp;
    }

    @Override
    protected String getAddTitle() {
        return "新增教务";
    }

}
