package com.telrera.manban.ui.me.activity.orgsetting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;

import com.telrera.manban.R;
import com.telrera.manban.ui.common.base.BaseActivity;

/**
 * 机构设置: the org's two rule screens, hour consumption (UseRulesActivity) and notification
 * (NotifyRulesActivity). Written from its _ViewBinding, which binds only the three clicks; nothing in
 * this version of the app opens it (the same two entries sit in manage_org.ManageOrgActivity).
 */
public class OrgSettingsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_org_settings);
        ButterKnife.bind(this);
    }

    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.cli_use_rules) {
            startActivity(new Intent(this, UseRulesActivity.class));
        } else if (id == R.id.cli_notidy_rules) {
            startActivity(new Intent(this, NotifyRulesActivity.class));
        }
    }
}
