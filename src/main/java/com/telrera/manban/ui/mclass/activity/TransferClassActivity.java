/*
 * Moves a group of student streams from one class to another. The caller passes stream ids,
 * student ids and the source class id. Picking a target class resets the join time, then fetches
 * the join times offered for that class and preselects the server's default. An optional template
 * is taken from the result with code 10. The title's right button runs checkConflict, which asks
 * the server for lesson conflicts. It then submits at once, or shows a conflict popup whose
 * continue button submits. A successful submit returns RESULT_OK and closes the screen.
 */
package com.telrera.manban.ui.mclass.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.suke.widget.SwitchButton;
import com.telrera.manban.R;
import com.telrera.manban.api.LessonApi;
import com.telrera.manban.api.StudentApi;
import com.telrera.manban.api.bean.base.Template;
import com.telrera.manban.api.body.PostPack;
import com.telrera.manban.progress.RequestUiUtils;
import com.telrera.manban.ext.utils.CollectionUtils3;
import com.telrera.manban.ext.utils.DeviceUtils;
import com.telrera.manban.ext.utils.ToastUtils3;
import com.telrera.manban.ui.common.base.BaseBackActivity2;
import com.telrera.manban.ui.common.view.CommonListItem;
import com.telrera.manban.ui.mclass.activity.class_setting.entry.JoinTime;
import com.telrera.manban.ui.mclass.activity.class_setting.entry.JoinTimeResult;
import com.telrera.manban.ui.mclass.activity.class_setting.popup.BottomSelDivisionTimePopup;
import com.telrera.manban.ui.mclass.popup.LessonConflictPopup;
import com.telrera.manban.ui.sign.activity.SelectTemplateActivity;
import io.github.dalbeno.libprogresslayout.ProgressLayoutKt;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import org.parceler.Parcels;

@SuppressLint("AutoDispose")
public class TransferClassActivity extends BaseBackActivity2 {
    /**
     * Extra key for the chosen class's name in the SelectClassActivity result.
     */
    public static final String CLASS_NAME = "class_name";
    private static final int SELECT_REQUEST_CODE = 112;

    @BindView(R.id.cli_template)
    CommonListItem cliTemplate;
    @BindView(R.id.cli_new_class)
    CommonListItem cliNewClass;

    @BindView(R.id.cli_new_class_time)
    CommonListItem cliNewClassTime;

    @BindView(R.id.switchButton)
    SwitchButton switchButton;
    @BindView(R.id.et_note)
    EditText etNote;

    private ArrayList<Integer> streamIDs;//由哪些stream转班
    private StudentApi studentApi;
    private LessonApi lessonApi;
    private Template template;
    /**
     * Sent as a set in the conflict check; when it holds exactly one id, that id also narrows the
     * join-time query.
     */
    private ArrayList<Integer> studentIds;
    /**
     * -1 until a class is picked; the time picker, checkConflict and submit all refuse to go on
     * while it is -1.
     */
    private int toClassId = -1;
    private int fromClassId;
    @BindView(R.id.switchDivider)
    View switchDivider;

    /**
     * The last join-time response, handed to the time popup; null until a fetch succeeds.
     */
    private JoinTimeResult joinTimeResult;
    /**
     * Boxed so that null can mean no join time chosen; the value is sent as is in both requests.
     */
    private Long joinTimeStamp = null;


    /**
     * The students_id argument is stored under "stream_ids", and the last argument under
     * "student_ids".
     */
    public static void startForResult(Activity context, ArrayList<Integer> students_id, int fromClassId, int request_code, ArrayList<Integer> studentIds) {
        Intent intent = new Intent(context, TransferClassActivity.class);
        intent.putExtra("from_class_id", fromClassId);
        intent.putIntegerArrayListExtra("stream_ids", students_id);
        intent.putIntegerArrayListExtra("student_ids", studentIds);
        context.startActivityForResult(intent, request_code);
    }

    @Override
    protected void getDataFromLastContext() {
        Intent intent = getIntent();
        streamIDs = intent.getIntegerArrayListExtra("stream_ids");
        studentIds = intent.getIntegerArrayListExtra("student_ids");
        // Defaults to -1 when the caller passed no source class.
        fromClassId = intent.getIntExtra("from_class_id", -1);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_transfer_class;
    }

    @Override
    protected void getDataFromNet() {

    }

    @Override
    protected void initData() {
        studentApi = retrofit.create(StudentApi.class);
        lessonApi = retrofit.create(LessonApi.class);

    }

    @Override
    protected void initTitleGroup() {
        super.initTitleGroup();
        if (tvTitle != null) {
            tvTitle.setText("转班设置");
        }
        if (tvRight != null) {
            tvRight.setText("提交");
            // Submitting always goes through the conflict check first.
            tvRight.setOnClickListener((view) -> checkConflict());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that were cancelled leave the current choices untouched.
        if (resultCode == Activity.RESULT_OK) {
            // Result code 10 carries a parceled "template"; the template row and its divider are
            // shown only once one has been chosen.
            if (requestCode == 10) {
                template = Parcels.unwrap(data.getParcelableExtra("template"));
                cliTemplate.setVisibility(View.VISIBLE);
                cliTemplate.setRightTextHint(template.title);
                switchDivider.setVisibility(View.VISIBLE);

            } else if (requestCode == SELECT_REQUEST_CODE) {
                // A new class changes which join times are valid, so the list is fetched again and
                // the old time is cleared.
                toClassId = data.getIntExtra("class_id", -1);
                cliNewClass.setRightText(data.getStringExtra(CLASS_NAME));
                getClassesJoinTimeList();
            }
        }
    }

    @Override
    protected void initOtherView() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and the @OnClick handler through the generated binding; these
        // fields are null until this runs.
        ButterKnife.bind(this);
    }

    @OnClick({R.id.cli_template, R.id.cli_new_class, R.id.cli_new_class_time})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cli_template:
                // Passes the current template text so the picker can mark it.
                SelectTemplateActivity.startForResult(this, fromClassId, toClassId, cliTemplate.getText());
                break;
            case R.id.cli_new_class:
                // With null or empty stream ids the click does nothing. Otherwise [3, 7] prints as
                // "[3, 7]", and trimming the brackets and removing spaces sends "3,7".
                if (!CollectionUtils3.isNullOrEmpty(streamIDs)) {
                    String student = streamIDs.toString();
                    SelectClassActivity.startForResult(this, student.substring(1, student.length() - 1).replaceAll(" ", ""), SELECT_REQUEST_CODE);
                }
                break;

            case R.id.cli_new_class_time:
                // Hides the keyboard, which may be open for the note field, before the bottom
                // popup opens.
                DeviceUtils.hideSoftInput(view);
                selTransferClassTime();
                break;
        }
    }

    private void selTransferClassTime() {
        if (toClassId == -1) {
            ToastUtils3.show("请选择新的班级！");
            return;
        }

        // The popup is built from the last fetched joinTimeResult, which is still null if no fetch
        // has succeeded yet.
        BottomSelDivisionTimePopup popup = (BottomSelDivisionTimePopup) new XPopup.Builder(TransferClassActivity.this)
                .isRequestFocus(false)
                .isDestroyOnDismiss(true)
                .isViewMode(true)
                .asCustom(new BottomSelDivisionTimePopup(this, joinTimeResult)).show();
        // A chosen time replaces both the shown label and the timestamp; a null time keeps the
        // previous choice.
        popup.setBtnBottomClick((popup1, time) -> {
            if (time != null) {
                cliNewClassTime.setRightText(time.getDesc());
                joinTimeStamp = time.getJoin_timestamp();
            }
            return null;
        });
        // Marks the entry whose label matches the time currently shown.
        popup.setCheckedItem(cliNewClassTime.getText());
    }

    private void checkConflict() {
        if (toClassId == -1) {
            ToastUtils3.show("请选择新的班级！");
            return;
        }

        // Checks the shown label rather than joinTimeStamp; both are cleared together whenever the
        // class changes or a fetch fails.
        if (TextUtils.isEmpty(cliNewClassTime.getText())) {
            ToastUtils3.show("请选择转班时间");
            return;
        }

        // Wrapping studentIds in a HashSet drops duplicate ids before the request is sent.
        addDisposable(lessonApi.addStudentsToClassCheckLessonConflict(PostPack.addStudentsToClassCheckLessonConflict(toClassId, new HashSet<>(studentIds), joinTimeStamp,fromClassId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(addStudentsToClassCheckLessonConflictResult -> {

                    List<com.telrera.manban.api.bean.Conflict> conflicts = addStudentsToClassCheckLessonConflictResult.getConflicts();
                    // An empty conflict list submits directly. Otherwise the popup lists the
                    // conflicts, and only its continue button goes on to submit.
                    if (CollectionUtils3.isEmpty(conflicts)) {
                        //无冲突
                        submit();
                    } else {
                        //有冲突
                        BasePopupView popupView = new XPopup.Builder(this)
                                .isDestroyOnDismiss(true)
                                .isViewMode(true)
                                .isRequestFocus(false)
                                .asCustom(new LessonConflictPopup(this));

                        ((LessonConflictPopup) popupView).setBtnContinueDoClick(popup -> {
                            submit();
                            return null;
                        });

                        ((LessonConflictPopup) popupView).refreshConflictList(conflicts);

                        popupView.show();
                    }

                }, e -> {
                    RequestUiUtils.handleRequestError(e, null, progressRoot);

                }, () -> {
                    RequestUiUtils.stopRefreshing(null, progressRoot);
                }));
    }

    private void getClassesJoinTimeList() {
        // Cleared before the request, so a time picked for the old class cannot be submitted with
        // the new one if this fetch fails.
        cliNewClassTime.setRightText(null);
        joinTimeStamp = null;

        Integer studentId;
        // Only a single student narrows the query: [5] sends 5, while [5, 6] or an empty list
        // sends null.
        if (CollectionUtils3.isEmpty(studentIds) || studentIds.size() > 1) {
            studentId = null;
        } else {
            studentId = studentIds.get(0);
        }

        addDisposable(lessonApi.getLessonJoinTimeList(toClassId, studentId, fromClassId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                    this.joinTimeResult = res;

                    //选中默认日期
                    if (!CollectionUtils3.isEmpty(joinTimeResult.getTime_list())) {
                        // Preselects the entry at the server's default_index. For example, with
                        // three times and index 1, the second one is shown.
                        JoinTime selectedItem = joinTimeResult.getTime_list().get(joinTimeResult.getDefault_index());
                        if (selectedItem != null) {
                            cliNewClassTime.setRightText(selectedItem.getDesc());
                            joinTimeStamp = selectedItem.getJoin_timestamp();
                        } else {
                            cliNewClassTime.setRightText(null);
                            joinTimeStamp = null;
                        }

                    } else {
                        cliNewClassTime.setRightText(null);
                        joinTimeStamp = null;
                    }

                }, e -> {
                    // On failure the time stays empty, so checkConflict blocks submitting until a
                    // fetch succeeds.
                    cliNewClassTime.setRightText(null);
                    joinTimeStamp = null;
                    RequestUiUtils.handleRequestError(e, null, progressRoot);
                }, () -> {
                    RequestUiUtils.stopRefreshing(null, progressRoot);
                }));
    }


    /**
     * post提交
     */
    private void submit() {
        // Checked again because submit is also reached from the conflict popup's callback.
        if (toClassId == -1) {
            ToastUtils3.show("请选择新的班级！");
            return;
        }
        int transferSchedule = 0;
        String scheduleScopeType = null;
        // With the switch on this sends transferSchedule 1 and the chosen template's name, or
        // "default" when none was chosen. With it off it sends 0 and no name.
        if (switchButton.isChecked()) {
            transferSchedule = 1;
            scheduleScopeType = template != null ? template.name : "default";
        }
        // The loading layout stays up on success, because the screen then closes; it is hidden
        // only when the result reports an error.
        ProgressLayoutKt.showLoadingLayout(progressRoot, R.id.view_divider_1dp_e5e5e5_match_horizental);
        //传值
        addDisposable(studentApi.stuBatchTransferClass(PostPack.stuBatchTransferClass(orgId, toClassId,
                streamIDs, transferSchedule, scheduleScopeType, etNote.getText().toString().trim(),joinTimeStamp))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // When toastError() returns true, the screen stays open with all choices kept,
                    // so the user can retry.
                    if (result.toastError()) {
                        ProgressLayoutKt.hideLoading(progressRoot);
                    } else {
                        ToastUtils3.show("转班成功!");
                        // The caller gets RESULT_OK with no data.
                        setResult(RESULT_OK);
                        finish();
                    }
                }, e -> {
                    RequestUiUtils.handleRequestError(e, null, progressRoot);
                }, () -> {
                    RequestUiUtils.stopRefreshing(null, progressRoot);
                }));
    }
}
