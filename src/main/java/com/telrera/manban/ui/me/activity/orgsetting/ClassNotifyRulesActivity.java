/*
 * Notification-rules screen for one class. start puts the class id and name into the intent,
 * getData reads them back to set the title and classId, and getNotifySettings uses them to fetch
 * that class's settings together with the org id.
 */
package com.telrera.manban.ui.me.activity.orgsetting;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import butterknife.BindView;

import com.telrera.manban.api.bean.NotifySettingResult;

import io.reactivex.Observable;

import com.telrera.manban.R;

/**
 * 班级通知规则
 */
public class ClassNotifyRulesActivity extends BaseNotifyRulesActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * Defaults to -1 when the "class_id" extra is missing.
     */
    private int classId;

    public static void start(Context context, String className, int classId) {
        Intent intent = new Intent(context, ClassNotifyRulesActivity.class);
        intent.putExtra("class_id", classId);
        intent.putExtra("name", className);
        context.startActivity(intent);
    }

    @Override
    protected void getData() {
        super.getData();
        tvTitle.setText(getIntent().getStringExtra("name"));
        // This must run before getNotifySettings, which reads classId.
        classId = getIntent().getIntExtra("class_id", -1);
    }

    @Override
    protected Observable<NotifySettingResult> getNotifySettings() {
        return orgApi.getClassNotifySettings(orgId, classId);
    }

    @Override
    protected int layoutId() {
        return com.telrera.manban.R.layout.activity_class_notify_rules;
    }
}
