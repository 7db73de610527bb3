/*
 * Removes a lesson: it reads the lesson id and two display strings from the launching intent, lets
 * the user turn on notification and pick a template, and on commit asks through a bottom menu
 * whether to delete only this lesson or the class's later lessons as well. Turning the switch on
 * opens the template picker, and the result handler either stores the chosen template or turns the
 * switch back off. The chosen scope, switch state and template name are then posted through
 * LessonApi, and a successful reply sets RESULT_OK and closes the screen.
 */
package com.telrera.manban.ui.sign.activity.stop_lesson;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.suke.widget.SwitchButton;
import com.telrera.manban.R;
import com.telrera.manban.api.LessonApi;
import com.telrera.manban.api.bean.base.Template;
import com.telrera.manban.api.body.PostPack;
import com.telrera.manban.ext.utils.ToastUtils2;
import com.telrera.manban.ext.utils.CollectionUtils3;
import com.telrera.manban.ui.common.base.BaseCancelActivity;
import com.telrera.manban.ui.common.dialog.bottom_menu_dialog.BottomMenuDialog;
import com.telrera.manban.ui.common.view.CommonTextItem;
import com.telrera.manban.ui.sign.activity.SelectTemplateActivity;

import com.telrera.manban.progress.RequestUiUtils;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import org.parceler.Parcels;

public class StopLessonActivity extends BaseCancelActivity {

    @BindView(R.id.tv_class_name)
    TextView tvClassName;
    @BindView(R.id.tv_start_end_time_lesson_no)
    TextView tvStartEndTimeLessonNo;
    @BindView(R.id.switchButton)
    SwitchButton switchButton;
    @BindView(R.id.cli_template)
    CommonTextItem cliTemplate;
    /**
     * Filled in getData from the lesson_id extra, and -1 when that extra is absent.
     */
    private int lessonId;
    private LessonApi lessonApi;
    /**
     * Last template returned by SelectTemplateActivity; it stays null until one comes back, and
     * the request then sends a null notify_name.
     */
    private Template template;

    /**
     * Intent extra keys shared by startForResult and getData; both must use the same keys for the
     * two labels to fill in.
     */
    private static String CLASS_NAME = "class_name";
    private static String START_END_TIME_LESSONNO = "startEndTimeLessonNo";
    /**
     * Created on the first commit and reused afterwards, so its menu listener is attached only
     * once.
     */
    private BottomMenuDialog delLessonDialog;


    @Override
    protected int layoutId() {
        return R.layout.activity_stop_lesson;
    }

    @Override
    protected void getData() {
        this.lessonId = getIntent().getIntExtra("lesson_id", -1);
        // The retrofit instance is taken from the base activity, and lessonApi must be set here
        // before any request is sent.
        lessonApi = retrofit.create(LessonApi.class);
        tvClassName.setText(String.format("班级: %s", getIntent().getStringExtra(CLASS_NAME)));
        tvStartEndTimeLessonNo.setText(String.format("课节: %s", getIntent().getStringExtra(START_END_TIME_LESSONNO)));
    }

    @Override
    protected void initData() {
        // Switching on always opens the template picker, while switching off only hides the
        // template row and keeps the stored template, so a later submit sends its name with notify
        // set to 0.
        switchButton.setOnCheckedChangeListener((view, isChecked) -> {
            if (isChecked) {
                goToNotifyTemplateActivity();
            } else {
                cliTemplate.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than request 10 with RESULT_OK turns the switch back off, so cancelling
        // the picker leaves notification disabled.
        if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
            // The template comes back wrapped by Parceler under the "template" extra and is
            // unwrapped into a Template.
            template = (Template) Parcels.unwrap(data.getParcelableExtra("template"));
            cliTemplate.setVisibility(View.VISIBLE);
            cliTemplate.setRightTextHint(template.title);
        } else {
            switchButton.setChecked(false);
        }
    }

    /*跳转到选择模板activity*/
    private void goToNotifyTemplateActivity() {
        // The current title goes to the picker along with the lesson id, or null when no template
        // has been picked yet.
        String title = template == null ? null : template.title;
        SelectTemplateActivity.startForResult(StopLessonActivity.this, lessonId, title, true);
    }


    @OnClick({R.id.cli_template, R.id.tv_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cli_template: {
                goToNotifyTemplateActivity();
                break;
            }
            case R.id.tv_commit: {
                // Commit sends nothing at once and first asks which lessons to delete.
                showDelLessonDialog();

                break;
            }
        }
    }

    /**
     * Scope values sent with the request: current deletes only this lesson, and after also deletes
     * the class's later lessons.
     */
    private final String change_lesson_current = "current";
    private final String change_lesson_after = "after";
    private final String title_SelDelScrop = "选择删除范围";
    /**
     * The menu labels are compile-time constants because they also serve as case labels in the
     * menu listener, so editing a label changes both the text shown and the text matched.
     */
    private final String item_JustDelCurLesson = "只删除此课节";
    private final String item_DelFollowUpLeson = "同时删除本班后续所有课节";

    private void showDelLessonDialog() {
        if (delLessonDialog == null) {
            delLessonDialog = new BottomMenuDialog();
            delLessonDialog.setArguments(CollectionUtils3.toArrayList(new String[]{item_JustDelCurLesson, item_DelFollowUpLeson}), title_SelDelScrop);

            // The listener switches on the tapped item text, not its index i, and an item matching
            // neither label does nothing.
            delLessonDialog.setOnMenuCheckedListener((i, item, content) -> {
                switch (item) {
                    case item_JustDelCurLesson: { // 只删除此课节
                        stopLesson(change_lesson_current);
                        break;
                    }
                    case item_DelFollowUpLeson: { // 删除本班后续课节
                        stopLesson(change_lesson_after);

                        break;
                    }
                }
            });
        }
        // The isAdded check keeps a second tap from showing the dialog again while it is still
        // attached.
        if (!delLessonDialog.isAdded()) {
            delLessonDialog.show(getFragmentManager(), title_SelDelScrop);
        }
    }

    /**
     * The parameter carries the chosen scope, current or after, into PostPack.delLesson.
     */
    private void stopLesson(String change_lesson_current) {
        String templateContent;
        templateContent = template == null ? null : template.name;
        // notify is sent as 1 or 0 from the switch state, and notify_name comes from
        // template.name, not from the title shown in the row.
        boolean isNotify = switchButton.isChecked();

        PostPack pack = PostPack.delLesson(lessonId, change_lesson_current);
        pack.notify = isNotify ? 1 : 0;
        pack.notify_name = templateContent;
        // The request runs on the IO scheduler and its reply is handled on the main thread; the
        // subscription goes to addDisposable, and errors go to RequestUiUtils.postErrorEvent.
        addDisposable(lessonApi.delLesson(pack).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(postStatus -> {
                    ToastUtils2.show("删除课节成功！", this);
                    // RESULT_OK is set before finish so that the launching activity's
                    // onActivityResult receives it.
                    setResult(Activity.RESULT_OK);
                    finish();
                }, RequestUiUtils::postErrorEvent));
    }

    // 停课
    private void stopLesson() {
        // Sends the lesson id, notify flag and template name as separate stopLesson arguments
        // rather than as a PostPack, with no deletion scope.
        String templateContent;
        templateContent = template == null ? null : template.name;
        int isNotify = switchButton.isChecked() ? 1 : 0;

        addDisposable(lessonApi.stopLesson(lessonId, isNotify, templateContent).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(postStatus -> {
                    ToastUtils2.show("删除课节成功！", this);
                    setResult(Activity.RESULT_OK);
                    finish();
                }, RequestUiUtils::postErrorEvent));
    }

    /**
     * Opens the screen for a result with the given request code and slides it in from the bottom,
     * and the class name and time string only fill the two labels.
     */
    public static void startForResult(Activity activity, int lessonId, String className, String startEndTimeLessonNo, int requestCode) {
        Intent intent = new Intent(activity, StopLessonActivity.class);
        intent.putExtra("lesson_id", lessonId);
        intent.putExtra(CLASS_NAME, className);
        intent.putExtra(START_END_TIME_LESSONNO, startEndTimeLessonNo);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.slide_bottom_in, 0);
    }

}
