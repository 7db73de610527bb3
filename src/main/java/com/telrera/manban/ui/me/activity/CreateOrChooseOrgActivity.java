/*
 * Entry screen with two tiles: create opens CreateOrgActivity and join opens ChooseOrgActivity.
 * Neither launch finishes this screen. ChooseOrgActivity is started without its from-Me extra, so
 * it reads that flag as false and opens the main screen after a choice.
 */
package com.telrera.manban.ui.me.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telrera.manban.R;

public class CreateOrChooseOrgActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_or_choose_org);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.fl_create_org, R.id.fl_join_org})
    public void onViewClicked(View view) {
        // Only the two ids listed in @OnClick reach this method, and any other id matches no case
        // and does nothing.
        switch (view.getId()) {
            case R.id.fl_create_org:
                startActivity(new Intent(this, CreateOrgActivity.class));
                break;
            case R.id.fl_join_org:
                startActivity(new Intent(this, ChooseOrgActivity.class));
                break;
        }
    }
}
