/*
 * Screen for scheduling a make-up lesson. It receives a MakeUpStudents request and a description
 * string, then lets the user pick a date, start and end times, teachers and a notify flag before
 * submitting. Picker callbacks store their choices in fields. Teacher picks and the notify flag
 * are written into makeUpStudents as they happen, while validateInput turns the date and times
 * into epoch seconds and writes them with the org just before submit. On success it returns
 * RESULT_OK with the original intent and closes; on error it dismisses the loading dialog and
 * passes the failure to the shared error handler.
 */
package com.telrera.manban.ui.mclass.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalrelin.pickerviewlibrary.TimePickerView;
import com.d.a.j;
import com.suke.widget.SwitchButton;
import com.telrera.manban.R;
import com.telrera.manban.api.LessonApi;
import com.telrera.manban.api.bean.MakeUpStudents;
import com.telrera.manban.api.bean.base.Teacher;
import com.telrera.manban.ext.ApiCallbacks;
import com.telrera.manban.ext.utils.DateUtils;
import com.telrera.manban.ext.utils.ViewTextUtils;
import com.telrera.manban.ext.utils.ToastUtils2;
import com.telrera.manban.ui.common.base.BaseTitleActivity;
import com.telrera.manban.ui.common.dialog.LoadingDialog;
import com.telrera.manban.ui.common.dialog.TimePickerDialog;
import com.telrera.manban.ui.common.view.CommonListItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.parceler.Parcels;

/** 安排补课时间和老师 */
public class AddMakeUpLessonActivity extends BaseTitleActivity {
  /**
   * Intent extra key for the description text shown at the top of the screen.
   */
  public static final String EXTRA_MAKE_UP_FOR_INFO = "MAKE_UP_FOR_INFO";

  @BindView(R.id.tv_make_up_for_info)
  TextView tvMakeUpForInfo;
  @BindView(R.id.cli_date)
  CommonListItem cliDate;
  @BindView(R.id.cli_startTime)
  CommonListItem cliStartTime;
  @BindView(R.id.cli_endTime)
  CommonListItem cliEndTime;
  @BindView(R.id.cli_teacher)
  CommonListItem cliTeacher;

  @BindView(R.id.switchButton)
  SwitchButton switchButton;

  private TimePickerView datePicker;
  private TimePickerDialog startTimePicker;
  private TimePickerDialog endTimePicker;


  @BindView(R.id.iv_left)
  ImageView ivLeft;
  @BindView(R.id.tv_title)
  TextView tvTitle;
  @BindView(R.id.tv_right)
  TextView tvRight;
  @BindView(R.id.ll_notify)
  LinearLayout llNotify;
  private LoadingDialog progressDialog;
  /** 为谁安排补课的说明文字 */
  private String makeUpForInfo;

  // 补课时间 相关变量
  private long selectedDateMillis;
  /**
   * The time listeners store m * 5 in the minute fields, so a picker value of 3 becomes 15
   * minutes.
   */
  private int startHour, startMinute, endHour, endMinute;

  //补课老师 相关变量
  private ArrayList<Teacher> selectedTeachers = new ArrayList<>();

  /**
   * Loaded in readIntent; the notify, teacher and validation code all write into it and submit
   * sends it, so each of them expects it to be set.
   */
  private MakeUpStudents makeUpStudents = null;
  private LessonApi lessonApi;


  /**
   * Launches with request code 5, which is the code the caller's onActivityResult will see; the
   * request travels as a Serializable extra under "make_up_students".
   */
  public static void start(Activity context, String makeUpForInfo, MakeUpStudents studentsMakeUpInfo) {
    Intent intent = new Intent(context, AddMakeUpLessonActivity.class);
     intent.putExtra(EXTRA_MAKE_UP_FOR_INFO, makeUpForInfo)
             .putExtra("make_up_students", studentsMakeUpInfo);
    context.startActivityForResult(intent,5);
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_add_make_up_lesson);
    ButterKnife.bind(this);

    // readIntent has to run first, because it creates lessonApi and loads makeUpStudents, and the
    // listeners set up in initView write into makeUpStudents.
    readIntent();
    initView();
  }

  private void readIntent() {

    lessonApi = retrofit.create(LessonApi.class);

    Intent intent = getIntent();
    makeUpStudents = (MakeUpStudents) intent.getSerializableExtra("make_up_students");
    intent.getExtras().remove("make_up_students");
    makeUpForInfo = intent.getStringExtra(EXTRA_MAKE_UP_FOR_INFO);
  }

  private void initView() {
    tvTitle.setText("安排补课时间和老师");
    tvRight.setText("提交");

    ivLeft.setOnClickListener(this::onBackClicked);

    // A null description leaves an empty gap in the sentence instead of showing "null".
    tvMakeUpForInfo.setText(String.format("为%s安排补课上课时间和老师：", makeUpForInfo == null ? "" : makeUpForInfo) );

    datePicker = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
    datePicker.setLineSpacingMultiplier(4.5f);
    // The cast selects the listener interface for the method reference.
    datePicker.setOnTimeSelectListener((TimePickerView.OnTimeSelectListener) this::onDateSelected);


    startTimePicker = new TimePickerDialog(this, this::onStartTimeSelected);
    endTimePicker = new TimePickerDialog(this, this::onEndTimeSelected);

    switchButton.setOnCheckedChangeListener(this::onNotifyChanged);

  }

  private void onBackClicked(View view) {
    finish();
  }

  private void onDateSelected(Date date) {
    // Only the calendar day of this value is used later, because validateInput replaces its hour
    // and minute.
    selectedDateMillis = date.getTime();
    cliDate.setRightText(DateUtils.formatIsoDate(date));


  }

  private void onStartTimeSelected(String s, int h, int m) {
    startHour = h;
    startMinute = m * 5;
    cliStartTime.setRightText(s);
    // If no end time has been chosen yet, the end picker is preset to the start, passing h and m
    // in the picker's own units.
    if (TextUtils.isEmpty(cliEndTime.getText())) {
      endTimePicker.setTime(h, m);
    }
  }

  private void onEndTimeSelected(String s, int h, int m) {
    endHour = h;
    endMinute = m * 5;
    cliEndTime.setRightText(s);
  }

  private void onNotifyChanged(SwitchButton switchButton, boolean isChecked) {
    // Written straight into the request as 1 or 0.
    makeUpStudents.setNotify(isChecked ? 1 : 0);
    j.c("notify = " + (isChecked ? 1 : 0));
  }



  @OnClick({R.id.cli_teacher, R.id.cli_date, R.id.cli_startTime, R.id.cli_endTime, R.id.ll_notify, R.id.tv_right})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.cli_date:
        datePicker.show();
        break;
      case R.id.cli_startTime:
        startTimePicker.showPicker();
        break;
      case R.id.cli_endTime:
        endTimePicker.showPicker();
        break;
      case R.id.cli_teacher:
        // The current selection is passed along, and the chosen teachers come back through
        // onActivityResult.
        SelectTeacherActivity.start(this, selectedTeachers);
        break;
      case R.id.tv_right:
        // Submits only after validateInput has written the org and both times into the request.
        if (validateInput()) submit();
        break;
      case R.id.ll_notify:
        // Tapping anywhere on the row toggles the switch.
        switchButton.setChecked(!switchButton.isChecked());
        break;
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Results with request code 2 carry the chosen teachers under "teachers", wrapped by Parceler.
    if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
      selectedTeachers = Parcels.unwrap(data.getParcelableExtra("teachers"));
      StringBuilder names = new StringBuilder();
      // A null unwrap leaves selectedTeachers null and returns without touching the request or the
      // row text.
      if(selectedTeachers == null) {
        j.b("teachers avoid") ;
        return;
      }
      // The new pick replaces the earlier one.
      makeUpStudents.clearTeacherIds();
      for (Teacher t : selectedTeachers) {
        makeUpStudents.addTeacherId(t.id);
        names.append(t.name).append('、');
      }
      // Drops the trailing '、' separator, e.g. "A、B、" becomes "A、B"; no teacher shows nothing.
      cliTeacher.setRightText(names.length() == 0 ? "" : names.substring(0, names.length() - 1));
    }
  }

  private boolean validateInput() {
    // If any of the date, start or end rows is blank, a toast is shown and nothing is submitted.
    if (ViewTextUtils.hasEmptyValue(
            cliDate.getText(),
            cliStartTime.getText(),
            cliEndTime.getText())) {
      ToastUtils2.show("请选择时间和日期！", this);
      return false;
    }
      makeUpStudents.setOrg_id(orgId);

    // Times are built in the Asia/Shanghai zone whatever the device zone is: the chosen year,
    // month and day are kept and the hour and minute replaced, while seconds and milliseconds
    // carry over from selectedDateMillis.
    Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
    calendar.setTimeInMillis(selectedDateMillis);
    calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), startHour, startMinute);
    // Dividing by 1000 gives epoch seconds, e.g. 1,700,000,000,000 ms becomes 1,700,000,000.
    long startTime = calendar.getTimeInMillis() / 1000;
    makeUpStudents.setStart_time(startTime);

    // The same calendar and day are reused, so start and end always fall on the same date.
    calendar.set(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), endHour, endMinute);
    long endTime = calendar.getTimeInMillis() / 1000;

    makeUpStudents.setEnd_time(endTime);
    return true;
  }

  private void submit() {
    if (progressDialog == null) {
      // The dialog is built once and reused by later submits.
      progressDialog = new LoadingDialog().setMessage("正在提交数据 · · ·").setMode(0);
    }
    progressDialog.show(getFragmentManager(), null);

    // The body is the JSON form of makeUpStudents; onSubmitSuccess and onSubmitError are each
    // registered together with ApiCallbacks.executor().
    lessonApi.submitSingleMakeUpRequest(makeUpStudents.toSingleMakeUpJsonObjectJsonObject())
            .a(this::onSubmitSuccess, ApiCallbacks.executor())
            .a(this::onSubmitError, ApiCallbacks.executor());
  }

  private void onSubmitSuccess(Object result) {
    ToastUtils2.showSuccess("操作成功", this);
    // Passing back the starting intent gives the caller its own extras along with RESULT_OK.
    setResult(RESULT_OK, getIntent());
    finish();
  }

  /**
   * Closes the loading dialog, if it exists, before handing the result and the error to the shared
   * handler.
   */
  private void onSubmitError(Void result, Throwable throwable) {
    if (progressDialog != null) {
      progressDialog.dismiss();
    }
    ApiCallbacks.errorHandler().accept(result, throwable);
  }


}
