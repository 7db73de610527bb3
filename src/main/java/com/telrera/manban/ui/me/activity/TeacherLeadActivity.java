/*
 * Shows the activity_teacher_lead layout on the back-activity base, where the iv_back view
 * finishes the activity.
 */
package com.telrera.manban.ui.me.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telrera.manban.R;
import com.telrera.manban.ui.common.base.BaseBackActivity;

public class TeacherLeadActivity extends BaseBackActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, TeacherLeadActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Attaches the @OnClick handler below to iv_back; without this call the view would have no
        // listener from this class.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_teacher_lead;
    }
}
