/*
 * Screen that takes one or more student streams out of a class. On load it fetches the allowed
 * quit times for the class and student, then shows the server's default time and stores its
 * timestamp. The user can pick another time from a bottom popup, and can pick an SMS template
 * through SelectTemplateActivity, which returns with request code 10. The submit button in the
 * title bar sends a batch quit request with the stream ids, the send flag, the template name, the
 * note and the chosen timestamp, and returns RESULT_OK on success. The time item's text and
 * joinTimeStamp are always set together, and submit() checks only the text.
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
import com.suke.widget.SwitchButton;
import com.telrera.manban.R;
import com.telrera.manban.api.LessonApi;
import com.telrera.manban.api.StudentApi;
import com.telrera.manban.api.bean.base.Template;
import com.telrera.manban.api.body.PostPack;
import com.telrera.manban.progress.RequestUiUtils;
import com.telrera.manban.ext.utils.DeviceUtils;
import com.telrera.manban.ext.utils.ToastUtils3;
import com.telrera.manban.ext.utils.image.CollectionUtils;
import com.telrera.manban.ui.common.base.BaseBackActivity2;
import com.telrera.manban.ui.common.view.CommonListItem;
import com.telrera.manban.ui.mclass.activity.class_setting.entry.JoinTime;
import com.telrera.manban.ui.mclass.activity.class_setting.entry.JoinTimeResult;
import com.telrera.manban.ui.mclass.activity.class_setting.popup.BottomSelDivisionTimePopup;
import com.telrera.manban.ui.sign.activity.SelectTemplateActivity;

import io.github.dalbeno.libprogresslayout.ProgressLayoutKt;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Arrays;

import io.reactivex.schedulers.Schedulers;

import org.parceler.Parcels;

//退班
@SuppressLint("AutoDispose")
public class QuitClassActivity extends BaseBackActivity2 {

    @BindView(R.id.switchButton)
    SwitchButton switchButton;
    @BindView(R.id.cli_template)
    CommonListItem cliTemplate;

    private int classId;
    /**
     * Stream ids passed in by the caller, sent unchanged when the form is submitted.
     */
    private ArrayList<Integer> streamIDs;

    @BindView(R.id.cli_quit_class_time)
    CommonListItem cliQuitClassTime;
    @BindView(R.id.et_note)
    EditText etNote;
    @BindView(R.id.switchDivider)
    View switchDivider;

    /**
     * Null rather than -1 when the caller gave no student, and passed that way to the join-time
     * request.
     */
    private Integer studentId;

    /**
     * Last quit-time response, handed to the selection popup. It stays null until a load succeeds.
     */
    private JoinTimeResult joinTimeResult;

    // 选中的时间
    private Long joinTimeStamp;


    /**
     * Template returned by SelectTemplateActivity. While it is null, submit() sends the name
     * "default" if the switch is on.
     */
    private Template template;

    /**
     * Varargs overload that wraps the ids in a list. Note that requestCode comes before classId
     * here but after it in the other overload.
     */
    public static void startForResult(Activity activity, Integer studentId, int requestCode, int classId, Integer... arrayList) {
        startForResult(activity, studentId, new ArrayList<>(Arrays.asList(arrayList)), classId, requestCode);
    }

    public static void startForResult(Activity activity, Integer studentId, ArrayList<Integer> streamIDs, int classId, int requestCode) {
        Intent intent = new Intent(activity, QuitClassActivity.class);
        intent.putExtra("class_id", classId);
        intent.putIntegerArrayListExtra("stream_ids", streamIDs);
        intent.putExtra("student_id", studentId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_quit_class;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for request code 10 is handled. The template comes back wrapped with
        // Parceler, and once one is chosen its title is shown and the template item and divider
        // become visible.
        if (resultCode == Activity.RESULT_OK && requestCode == 10) {
            template = (Template) Parcels.unwrap(data.getParcelableExtra("template"));
            cliTemplate.setVisibility(View.VISIBLE);
            cliTemplate.setRightTextHint(template.title);
            switchDivider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void getDataFromLastContext() {
        Intent intent = getIntent();
        classId = intent.getIntExtra("class_id", -1);
        streamIDs = intent.getIntegerArrayListExtra("stream_ids");
        studentId = intent.getIntExtra("student_id", -1);
        // Converts the -1 default into null so that the request gets no student id.
        studentId = studentId == -1 ? null : studentId;
    }

    @Override
    protected void getDataFromNet() {
        getClassesJoinTimeList();
    }

    private void getClassesJoinTimeList() {
        //获取退课时间数据
        cliQuitClassTime.setRightText(null);
        joinTimeStamp = null;
        addDisposable(retrofit.create(LessonApi.class).getLessonJoinTimeList(classId, studentId, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(joinTimeResult -> {
                    this.joinTimeResult = joinTimeResult;
                    if (!CollectionUtils.isEmpty(joinTimeResult.getTime_list())) {//展示推荐数据
                        // Takes the element at default_index; for example, with three times and
                        // default_index 1, the second entry's description is shown. A null entry
                        // leaves nothing selected.
                        JoinTime joinTime = this.joinTimeResult.getTime_list().get(this.joinTimeResult.getDefault_index());
                        if (joinTime != null) {
                            cliQuitClassTime.setRightText(joinTime.getDesc());
                            joinTimeStamp = joinTime.getJoin_timestamp();
                        } else {
                            cliQuitClassTime.setRightText(null);
                            joinTimeStamp = null;
                        }
                    } else {
                        cliQuitClassTime.setRightText(null);
                        joinTimeStamp = null;
                    }
                }, e -> {
                    cliQuitClassTime.setRightText(null);
                    joinTimeStamp = null;
                    // On error the time is cleared as well, so submit() asks the user to choose
                    // one.
                    RequestUiUtils.handleRequestError(e, null, progressRoot);
                }, () -> RequestUiUtils.stopRefreshing(null, progressRoot)));
    }


    @Override
    protected void initOtherView() {

    }

    @Override
    protected void initTitleGroup() {
        super.initTitleGroup();
        if (tvTitle != null) {
            tvTitle.setText("退班设置");
        }
        if (tvRight != null) {
            tvRight.setText("提交");
            tvRight.setOnClickListener(v -> submit());
        }
    }

    private void selQuitClassTime() {
        // classId is -1 when the intent had no "class_id" extra.
        if (classId == -1) {
            ToastUtils3.showToast("信息有误，请重试！");
            return;
        }
        // The popup is destroyed on dismiss, so a new one is built for each tap and gets the
        // current joinTimeResult.
        BottomSelDivisionTimePopup bottomSelDivisionTimePopup = (BottomSelDivisionTimePopup) new XPopup.Builder(this)
                .isRequestFocus(false)
                .isDestroyOnDismiss(true)
                .isViewMode(true)
                .asCustom(new BottomSelDivisionTimePopup(this, joinTimeResult));
        bottomSelDivisionTimePopup.show();
        // A null choice keeps the previous time. The callback returns null to satisfy the popup's
        // function type.
        bottomSelDivisionTimePopup.setBtnBottomClick((basePopupView, tw) -> {
            if (tw != null) {
                cliQuitClassTime.setRightText(tw.getDesc());
                joinTimeStamp = tw.getJoin_timestamp();
            }
            return null;
        });

        // Marks the currently shown time as checked, matching it by its text.
        bottomSelDivisionTimePopup.setCheckedItem(cliQuitClassTime.getText());
    }

    private void submit() {
        // An empty text means no time was set by the load or the popup.
        if (TextUtils.isEmpty(cliQuitClassTime.getText())) {
            ToastUtils3.showToast("请选择退班时间");
            return;
        }

        // Sent as 1 or 0.
        boolean isSend = switchButton.isChecked();
        // With the switch on, the notice goes out with the chosen template's name, or "default" when
        // none was chosen. With it off, 0 and a null name are sent.
        String templateName = switchButton.isChecked() ? (template != null ? template.name : "default") : null;
        // The loading layout stays visible until the request succeeds, fails or completes.
        ProgressLayoutKt.showLoadingLayout(progressRoot, R.id.view_divider_1dp_e5e5e5_match_horizental);
        addDisposable(retrofit.create(StudentApi.class).streamBatchQuitStudent(PostPack.streamBatchQuitStudent(orgId, streamIDs, isSend ? 1 : 0, templateName,
                etNote.getText().toString().trim(), joinTimeStamp))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // When toastError() reports an error, only the loading layout is hidden and
                    // the screen stays open.
                    if (!result.toastError()) {
                        ToastUtils3.showToast("退班成功!");
                        setResult(Activity.RESULT_OK);
                        finish();
                    } else {
                        ProgressLayoutKt.hideLoading(progressRoot);
                    }
                }, e -> RequestUiUtils.handleRequestError(e, null, progressRoot), () -> ProgressLayoutKt.hideLoading(progressRoot)));
    }

    @OnClick({R.id.cli_template, R.id.cli_quit_class_time})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cli_template:
                // Passes the current template text so that the template screen can mark it.
                SelectTemplateActivity.startForResult(this, classId, cliTemplate.getText());
                break;
            case R.id.cli_quit_class_time:
                // Hides the keyboard the note field may have opened before the popup appears.
                DeviceUtils.hideSoftInput(view);
                selQuitClassTime();
                break;
        }
    }
}
