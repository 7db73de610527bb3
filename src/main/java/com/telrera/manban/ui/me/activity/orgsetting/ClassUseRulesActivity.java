/*
 * Shows lesson-use rules for one class. It reuses the rule screen of BaseUseRulesActivity and only
 * swaps in the class title and the class id used to load settings.
 */
package com.telrera.manban.ui.me.activity.orgsetting;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import butterknife.BindView;

import com.telrera.manban.api.bean.LessonUseSettingResult;

import io.reactivex.Observable;

import com.telrera.manban.R;

public class ClassUseRulesActivity extends BaseUseRulesActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @Override
    protected void getData() {
        super.getData();
        tvTitle.setText(getIntent().getStringExtra("name"));
        // Falls back to -1 when the extra is missing; start always sets it.
        classId = getIntent().getIntExtra("class_id", -1);
    }

    @Override
    protected Observable<LessonUseSettingResult> getLessonConsumeSettings() {
        // Passes both the inherited orgId and this class's id, so the settings fetched belong to
        // the chosen class.
        return orgApi.getOrgOrClassLessonConsumeSettings(orgId, classId);
    }

    public static void start(Context context, String name, int classId) {
        Intent intent = new Intent(context, ClassUseRulesActivity.class);
        intent.putExtra("class_id", classId);
        intent.putExtra("name", name);
        context.startActivity(intent);
    }

    @Override
    protected int layoutId() {
        return com.telrera.manban.R.layout.activity_class_use_rules;
    }
}
