/*
 * Collects a stop-lesson request for one lesson and sends it to the server. Callers launch it with
 * start or startForResult, passing a lesson id, a class name and a lesson label in the intent, and
 * initData reads those back and builds the LessonApi client. Turning the SMS switch on, or tapping
 * the template row, opens the template picker. The picked template is stored in the template
 * field, which both the next picker launch and the submit call read. Submitting sends the lesson
 * id, a 1/0 SMS flag and the template name, then on success sets RESULT_OK and finishes.
 */
package com.telrera.manban.ui.sign.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.suke.widget.SwitchButton;
import com.telrera.manban.R;
import com.telrera.manban.api.LessonApi;
import com.telrera.manban.api.bean.base.EmptyResult;
import com.telrera.manban.api.bean.base.Template;
import com.telrera.manban.ext.utils.ToastUtils2;
import com.telrera.manban.ui.common.base.BaseCancelActivity;
import com.telrera.manban.ui.common.view.CommonTextItem;

import com.telrera.manban.progress.RequestUiUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.parceler.Parcels;

public class StopLessonActivity extends BaseCancelActivity {

    /**
     * Extra keys shared by both launchers and initData; the lesson id uses the literal "lesson_id"
     * key instead, which has to match in all three places.
     */
    private static String classNameKey = "class_name";
    private static String lessonInfoKey = "startEndTimeLessonNo";

    @BindView(R.id.tv_class_name)
    TextView tvClassName;
    @BindView(R.id.tv_start_end_time_lesson_no)
    TextView tvStartEndTimeLessonNo;
    @BindView(R.id.switchButton)
    SwitchButton switchButton;
    @BindView(R.id.cli_template)
    CommonTextItem cliTemplate;
    private LessonApi lessonApi;
    private int lessonId;
    /**
     * Last template picked, null until a pick arrives in onActivityResult; its title seeds the
     * picker and its name is sent on submit.
     */
    private Template template;

    /**
     * Launches without expecting a result and slides the screen in from the bottom.
     */
    public static void start(Activity activity, int mLessonId, String className, String lessonNo) {
        Intent intent = new Intent(activity, StopLessonActivity.class);
        intent.putExtra("lesson_id", mLessonId);
        intent.putExtra(classNameKey, className);
        intent.putExtra(lessonInfoKey, lessonNo);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_bottom_in, 0);
    }


    /**
     * Same extras as start, but the caller's onActivityResult receives RESULT_OK with requestCode
     * once the lesson is stopped.
     */
    public static void startForResult(Activity activity, int mLessonId, String className, String lessonNo, int requestCode) {
        Intent intent = new Intent(activity, StopLessonActivity.class);
        intent.putExtra("lesson_id", mLessonId);
        intent.putExtra(classNameKey, className);
        intent.putExtra(lessonInfoKey, lessonNo);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.slide_bottom_in, 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_stop_lesson;
    }


    @Override
    protected void initData() {
        // Falls back to -1 when the extra is absent, and that value is passed unchanged to the
        // picker and the stop request.
        lessonId = getIntent().getIntExtra("lesson_id", -1);

        // retrofit comes from the base class; the client has to exist before submitStopLesson
        // runs.
        lessonApi = retrofit.create(LessonApi.class);
        tvClassName.setText(String.format("班级: %s", getIntent().getStringExtra(classNameKey)));
        tvStartEndTimeLessonNo.setText(String.format("课节: %s", getIntent().getStringExtra(lessonInfoKey)));
    }

    @Override
    protected void initListener() {
        // Turning the switch on does not show the template row by itself; the row becomes visible
        // only after a pick comes back.
        switchButton.setOnCheckedChangeListener((view, isChecked) -> {
            if (isChecked) {
                openTemplateSelect();
            } else {
                cliTemplate.setVisibility(View.GONE);
            }
        });
    }

    @OnClick({R.id.cli_template, R.id.tv_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cli_template:
                openTemplateSelect();
                break;
            case R.id.tv_commit:
                submitStopLesson();
                break;

        }
    }

    // 打开选择模版页面
    private void openTemplateSelect() {
        // Passes the current title so the picker can show the earlier choice; it is null on the
        // first open.
        String templateTitle = template == null ? null : template.title;
        SelectTemplateActivity.startForResult(this, lessonId, templateTitle, true);
    }

    private void submitStopLesson() {
        // The name is null when nothing was picked, and sendSms encodes the switch as 1 for on and
        // 0 for off.
        String smsTemplateName = template == null ? null : template.name;
        int sendSms = switchButton.isChecked() ? 1 : 0;
        // Registered through addDisposable; the call runs on an IO thread and delivers on the main
        // thread, so the toast and finish run on the UI thread.
        addDisposable(lessonApi.stopLesson(lessonId, sendSms, smsTemplateName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<EmptyResult>() {
                    @Override
                    public void accept(EmptyResult it) {
                        ToastUtils2.showToast("停课成功！", StopLessonActivity.this);
                        // The result is set before finish, so callers that used startForResult see
                        // RESULT_OK.
                        setResult(RESULT_OK);
                        finish();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Failures are only forwarded to RequestUiUtils, so the screen stays open
                        // and the user can submit again.
                        RequestUiUtils.postErrorEvent(throwable);
                    }
                }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 10 together with RESULT_OK counts as a pick, and data is read only in
        // this branch; any other combination unchecks the switch.
        if (requestCode == 10 && resultCode == RESULT_OK) {
            template = Parcels.unwrap(data.getParcelableExtra("template"));
            // 显示模板title
            cliTemplate.setVisibility(View.VISIBLE);
            // The picked title is shown as the row's hint text.
            cliTemplate.setRightTextHint(template.title);
        } else {
            // 用户没选模版， 把switchButton设置为false
            switchButton.setChecked(false);
        }
    }
}
