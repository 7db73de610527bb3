/*
 * Lists the organisations the user belongs to and lets them pick one. onCreate binds the views,
 * attaches an adapter over orgList and starts an asynchronous load whose result replaces orgList's
 * contents on the callback executor. Tapping a teacher-role organisation opens the teacher flow.
 * Tapping any other saves its id as current in the session and closes this screen, first opening
 * the main screen unless the screen was launched from the Me page. Creating an organisation uses
 * request code 10, and the list reloads when that screen returns RESULT_OK.
 */
package com.telrera.manban.ui.me.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telrera.manban.R;
import com.telrera.manban.api.OrgApi;
import com.telrera.manban.api.bean.orgs.Orgs;
import com.telrera.manban.api.bean.base.Org;
import com.telrera.manban.ext.ApiCallbacks;
import com.telrera.manban.ext.utils.ToastUtils2;
import com.telrera.manban.ext.utils.CollectionUtils3;
import com.telrera.manban.ui.MainActivity;
import com.telrera.manban.ui.common.base.BaseActivity;
import com.telrera.manban.ui.me.adapter.OrgAdapter;

import java.util.ArrayList;
import java.util.List;

public class ChooseOrgActivity extends BaseActivity {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private OrgAdapter orgAdapter;
    private List<Org> orgList = new ArrayList<>();
    /**
     * Key of the flag that start writes; onItemClick reads it with a default of false, so a launch
     * without this extra behaves as not-from-Me.
     */
    private static String KEY_IS_FROM_ME = "is_from_me";

    public static void start(Context context, boolean isFromMe) {
        Intent intent = new Intent(context, ChooseOrgActivity.class);
        intent.putExtra(KEY_IS_FROM_ME, isFromMe);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_org);
        ButterKnife.bind(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        orgAdapter = new OrgAdapter(orgList);
        recyclerView.setAdapter(orgAdapter);

        loadOrgs();

        orgAdapter.setOnItemClickListener(this::onItemClick);

    }


    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // position can index orgList directly because the adapter was built over this same list
        // instance.
        Org org = orgList.get(position);

        if (org.isTeacher()) {  //老师身份
            // This branch neither saves the org id nor finishes, so this screen stays in the back
            // stack under the teacher screen.
            TeacherLeadActivity.start(this);
        } else {
            mSession.saveCurrentOrgId(org.id);
            // 不是从我界面过来
            if (!getIntent().getBooleanExtra(KEY_IS_FROM_ME, false)) {
                MainActivity.start(ChooseOrgActivity.this);
            }
            finish();
        }

    }

    private void loadOrgs() {
        ApiClient.create(OrgApi.class)
                .listOrgs().as(ApiCallbacks.future())
                .thenAcceptAsync(this::handleOrgs, ApiCallbacks.executor())
                .whenCompleteAsync(ApiCallbacks.completeHandler(), ApiCallbacks.executor());
    }

    private void handleOrgs(Orgs result) {
        // When toastError returns true the handler stops here, and the list keeps its previous
        // contents.
        if (result.toastError(this)) {
            return;
        }
        // A null or empty org list only shows a toast and leaves any existing rows in place.
        if (CollectionUtils3.isEmpty(result.orgs)) {
            ToastUtils2.show("你还没有加入任何机构！", this);
        } else {
            orgList.clear();
            orgList.addAll(result.orgs);
            orgAdapter.notifyDataSetChanged();
        }
    }

    @OnClick(R.id.tv_create_org)
    public void onViewClicked() {
        // 10 is the request code that onActivityResult checks before reloading.
        CreateOrgActivity.start(this, CreateOrgActivity.NO_SCENE_CREATE_ORG, 10);
    }

    @OnClick(R.id.iv_back)
    public void back() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other outcome, including a cancelled create, leaves the list as it is.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            // 重新刷新机构
            loadOrgs();
        }
    }
}
