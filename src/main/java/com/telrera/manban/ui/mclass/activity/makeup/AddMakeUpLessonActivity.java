/*
 * Lets a user schedule one make-up lesson for the students passed in by the caller: pick a date, a
 * start and end time, main and assistant teachers, an optional classroom and a notify flag, then
 * submit. Each choice is written straight into the shared MakeUpStudents object as it is made. The
 * raw day, hour and minute values stay in fields until packData turns them into epoch seconds. The
 * teacher and classroom pickers refuse to open until the date and both times are set, because they
 * query conflicts for that exact window. On success the screen posts RefreshMakeupList, returns
 * RESULT_OK to its starter and finishes.
 */
package com.telrera.manban.ui.mclass.activity.makeup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalrelin.pickerviewlibrary.TimePickerView;
import com.lxj.xpopup.XPopup;
import com.suke.widget.SwitchButton;
import com.telrera.manban.R;
import com.telrera.manban.api.LessonApi;
import com.telrera.manban.api.bean.MakeUpStudents;
import com.telrera.manban.api.bean.user_old.Teacher;
import com.telrera.manban.api.body.PostPack;
import com.telrera.manban.progress.RequestUiUtils;
import com.telrera.manban.ext.utils.ViewTextUtils;
import com.telrera.manban.ext.utils.DateUtils;
import com.telrera.manban.ext.utils.ToastUtils3;
import com.telrera.manban.ui.common.base.BaseActivity;
import com.telrera.manban.ui.common.dialog.DoAndLoadingDialogFragment;
import com.telrera.manban.ui.common.dialog.HourMinutesPicker;
import com.telrera.manban.ui.common.view.CommonListItem;
import com.telrera.manban.ui.mclass.activity.sel_teacher.BottomSelClassRoomPop2;
import com.telrera.manban.ui.mclass.activity.sel_teacher.BottomSelTeacherPopup2;
import com.telrera.manban.ui.reactnative.modules.RefreshMakeupList;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import org.greenrobot.eventbus.EventBus;
import org.parceler.Parcels;

/**
 * Screen reached through startForResult; it reads a MakeUpStudents parcel under make_up_students
 * and an optional caption string under MAKE_UP_FOR_INFO.
 */
@SuppressLint("AutoDispose")
public class AddMakeUpLessonActivity extends BaseActivity {


  /**
   * These views are filled by AddMakeUpLessonActivity_ViewBinding when ButterKnife.bind runs in
   * onCreate, and are null before that and after unbind.
   */
  @BindView(R.id.img_left) ImageView ivLeft;
  @BindView(R.id.tv_title) TextView tvTitle;
  @BindView(R.id.tv_right) TextView tvRight;

  @BindView(R.id.tv_make_up_for_info) TextView tvMakeUpForInfo;
  @BindView(R.id.cli_date) CommonListItem cliDate;
  @BindView(R.id.cli_startTime) CommonListItem cliStartTime;
  @BindView(R.id.cli_endTime) CommonListItem cliEndTime;
  @BindView(R.id.cli_teacher) CommonListItem cliTeacher;
  @BindView(R.id.cli_assistant) CommonListItem cliAssistant;
  @BindView(R.id.cli_classroom) CommonListItem cliClassRoom;
  @BindView(R.id.switchButton) SwitchButton switchButton;
  @BindView(R.id.ll_notify) LinearLayout llNotify;



  private TimePickerView datePicker;
  private HourMinutesPicker startPicker; //开始时间选择
  private HourMinutesPicker endPicker; //结束时间选择

  /**
   * Milliseconds of the picked day from the date picker; it stays 0 until a date is chosen, and
   * only its year, month and day feed the built times.
   */
  private long milliTime;
  /**
   * Start and end as epoch seconds, written by packData with the same values it puts into
   * makeUpStudents.
   */
  private long startTime;
  private long endTime;
  /**
   * Hours and minutes of the chosen times; minutes are already scaled from the picker's 5-minute
   * option index, so index 9 becomes 45.
   */
  private int startHour;
  private int endHour;
  private int startMinute;
  private int endMinute;
  private String makeupForInfo;

  private LessonApi lessonApi;
  private DoAndLoadingDialogFragment dialog;
  private ArrayList<Teacher> mainTeachers = new ArrayList<>(); //已选的主教老师
  private ArrayList<Teacher> assistantTeachers = new ArrayList<>(); //已选的助教老师
  private MakeUpStudents makeUpStudents = null;
  /**
   * Selected classroom id, -1 while none is chosen; it is handed back to the classroom popup each
   * time that popup opens.
   */
  private int classRoomId = -1;
  public static final String MAKE_UP_FOR_INFO = "MAKE_UP_FOR_INFO";


  /**
   * Uses request code 5, which the caller's onActivityResult must match; makeUpStudents is wrapped
   * with Parceler here and unwrapped in initData.
   */
  public static void startForResult(Activity act, String makeupForInfo, MakeUpStudents makeUpStudents) {
    Intent i = new Intent(act, AddMakeUpLessonActivity.class);
    i.putExtra(MAKE_UP_FOR_INFO, makeupForInfo).putExtra("make_up_students", Parcels.wrap(makeUpStudents));
    act.startActivityForResult(i, 5);
  }

  /**
   * Fetches config on the io scheduler and applies it on the main thread. The assistant row is
   * shown only when show_teacher_assistant is TRUE, and a null value hides it. An area_type of
   * court switches the room row's label and hint to venue wording.
   */
  private void getConfig() {
    addDisposable(
        lessonApi.getLessonsMakeupCreateConfig()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(resp -> {
              if (Boolean.TRUE.equals(resp.show_teacher_assistant)) {
                cliAssistant.setVisibility(View.VISIBLE);
              } else {
                cliAssistant.setVisibility(View.GONE);
              }
              cliClassRoom.setLeftText("court".equals(resp.area_type) ? "场地" : "教室");
              cliClassRoom.setRightTextHint("court".equals(resp.area_type) ? "选择场地(选填)" : "选择教室(选填)");
            }, e -> RequestUiUtils.postErrorEvent(e))
    );
  }

  /**
   * initData must run before initView, because initView calls getConfig, which needs lessonApi to
   * be set.
   */
  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_add_make_up_lesson);
    ButterKnife.bind(this);
    initData();
    initView();
  }


  private void initData() {
    lessonApi = retrofit.create(LessonApi.class);

    Intent intent = getIntent();
    makeUpStudents = Parcels.unwrap(intent.getParcelableExtra("make_up_students"));
    // Removing the extra after unwrapping means the intent later passed to setResult no longer
    // carries the students parcel.
    intent.removeExtra("make_up_students");

    makeupForInfo = intent.getStringExtra(MAKE_UP_FOR_INFO);
  }

  private void initView() {
    tvTitle.setText("安排补课时间和老师");
    tvRight.setText("提交");
    ivLeft.setOnClickListener(v -> finish());

    // A missing caption is shown as an empty string rather than the text null.
    tvMakeUpForInfo.setText(String.format("为%s安排补课上课时间和老师：", makeupForInfo == null ? "" : makeupForInfo));

    datePicker = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
    datePicker.setLineSpacingMultiplier(4.5f);
    datePicker.setOnTimeSelectListener((Date d) -> {
      milliTime = d.getTime();
      cliDate.setRightText(DateUtils.formatDateWithWeekday(d));
    });

    startPicker = new HourMinutesPicker(this, (time, hour, minute) -> {
      startHour = hour;
      // The picker reports a minute option index, hence the multiply by 5; the end picker below
      // does the same.
      startMinute = minute * 5;
      cliStartTime.setRightText(time);

      // While no end time is chosen, the end picker is preset to the same hour and minute option,
      // so it opens at the start time.
      if (TextUtils.isEmpty(cliEndTime.getText())) {
        endPicker.setSelectedOption(hour, minute);
      }
    });

    endPicker = new HourMinutesPicker(this, ((time, hour, minute) -> {
      endHour = hour;
      endMinute = minute * 5;
      cliEndTime.setRightText(time);
    }));

    // Writes notify as 1 or 0 into the payload on every toggle, including toggles caused by
    // tapping ll_notify.
    switchButton.setOnCheckedChangeListener((view, isChecked) -> makeUpStudents.setNotify(isChecked ? 1 : 0));

    getConfig();
  }

  @OnClick({R.id.cli_date, R.id.cli_startTime, R.id.cli_endTime, R.id.cli_teacher, R.id.cli_assistant, R.id.cli_classroom, R.id.ll_notify, R.id.tv_right})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.cli_date: //日期
        datePicker.show();
        break;
      case R.id.cli_startTime: //开始时间
        startPicker.show();
        break;
      case R.id.cli_endTime: //结束时间
        endPicker.show();
        break;
      case R.id.cli_classroom: // 选择教室
        showBottomSelClassRoom();
        break;
      case R.id.cli_teacher: // 老师
      case R.id.cli_assistant: // 助教
        // The teacher list depends on the time window, so the popup does not open while the date,
        // start or end text is reported empty.
        if (ViewTextUtils.hasEmptyValue(cliDate.getText(), cliStartTime.getText(), cliEndTime.getText())) {
          ToastUtils3.showToast("请选择时间和日期！");
          return;
        }
        PostPack postPack = new PostPack();
        // The window sent for the conflict check is built by getStartTime and getEndTime and
        // formatted as yyyy-MM-dd HH:mm:ss.
        postPack = PostPack.checkConflictTeachers(
              null, DateUtils.formatMillis(getStartTime(), "yyyy-MM-dd HH:mm:ss"), DateUtils.formatMillis(getEndTime(), "yyyy-MM-dd HH:mm:ss"));
        BottomSelTeacherPopup2 bottomSelTeacherPopup = (BottomSelTeacherPopup2) new XPopup.Builder(this)
            .isDestroyOnDismiss(true)
            .isViewMode(true)
            .asCustom(new BottomSelTeacherPopup2(this, null))
            .show();

        // Runs when the popup's bottom button is tapped. The captured view id decides whether the
        // checked items replace the main list or the assistant list. Then toggle is called on the
        // popup, and null is returned as the callback's value.
        bottomSelTeacherPopup.setBtnBottomClick((selPop) -> {
          switch (view.getId()) {
            case R.id.cli_teacher:
              mainTeachers.clear();
              mainTeachers.addAll(selPop.getCheckedItemMap().values());
              handleTeacher(mainTeachers);
              break;
            case R.id.cli_assistant:
              assistantTeachers.clear();
              assistantTeachers.addAll(selPop.getCheckedItemMap().values());
              handleAssistant(assistantTeachers);
              break;
          }
          selPop.toggle();
          return null;
        });
        // Preselects the list already held for the tapped row, so reopening the popup shows the
        // earlier picks.
        if (view.getId() == R.id.cli_teacher) {
          bottomSelTeacherPopup.setCheckedItems(mainTeachers);
        } else {
          bottomSelTeacherPopup.setCheckedItems(assistantTeachers);
        }
        // Teachers are requested only after the popup is shown and its checked items are set.
        bottomSelTeacherPopup.getTeachers(postPack);
        break;
      case R.id.ll_notify:
        switchButton.setChecked(!switchButton.isChecked());
        break;
      case R.id.tv_right:
        // submit runs only when packData has passed its check and copied the times into
        // makeUpStudents.
        if (packData()) {
          submit();
        }
        break;
    }

  }

  /**
   * Combines the picked day from milliTime with startHour:startMinute in the default time zone;
   * seconds and milliseconds are kept from milliTime.
   */
  private long getStartTime() {
    Calendar calendar = Calendar.getInstance(Locale.getDefault());
    calendar.setTimeInMillis(milliTime);
    calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), startHour, startMinute);
    return calendar.getTimeInMillis();
  }

  private long getEndTime() {
    Calendar calendar = Calendar.getInstance(Locale.getDefault());
    calendar.setTimeInMillis(milliTime);
    calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), endHour, endMinute);
    return calendar.getTimeInMillis();
  }

  /**
   * Rebuilds the teacher ids in makeUpStudents and shows the names joined with 、. For teachers A
   * and B the builder holds A、B、, and the trailing separator is cut to give A、B. An empty
   * selection clears the ids and the text, while null leaves both unchanged.
   */
  private void handleTeacher(List<Teacher> beans) {
    StringBuilder builder = new StringBuilder();
    if (beans == null) {
      Logger.e("teachers avoid");
      return;
    }
    makeUpStudents.clearTeacherIds();
    for (Teacher bean : beans) {
      makeUpStudents.addTeacherId(bean.id);
      builder.append(bean.name + '、');
    }
    if (builder.length() > 0) {
      cliTeacher.setRightText(builder.substring(0, builder.length() - 1));
    } else {
      cliTeacher.setRightText("");
    }
  }

  /**
   * Mirrors handleTeacher for the assistant ids and the assistant row.
   */
  private void handleAssistant(List<Teacher> beans) {
    StringBuilder builder = new StringBuilder();
    if (beans == null) {
      Logger.e("teachers avoid");
      return;
    }
    makeUpStudents.clearAssistantIds();
    for (Teacher bean : beans) {
      makeUpStudents.addAssistantId(bean.id);
      builder.append(bean.name + '、');
    }
    if (builder.length() > 0) {
      cliAssistant.setRightText(builder.substring(0, builder.length() - 1));
    } else {
      cliAssistant.setRightText("");
    }
  }

  /**
   * Checks that the date and both times are filled, then stores orgId and the start and end as
   * epoch seconds. With 9 and 30 the start is 09:30 on the picked day, and its millis are divided
   * by 1000. The end reuses the same calendar and day, so it always falls on the start's date.
   */
  private boolean packData() {
    if (ViewTextUtils.hasEmptyValue(cliDate.getText(),cliStartTime.getText(),cliEndTime.getText())){
      ToastUtils3.showToast("请选择时间和日期！");
      return false;
    }
    makeUpStudents.setOrg_id(orgId);
    Calendar calendar = Calendar.getInstance(Locale.getDefault());
    calendar.setTimeInMillis(milliTime);
    calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), startHour, startMinute);
    startTime = calendar.getTimeInMillis() / 1000;
    makeUpStudents.setStart_time(startTime);
    calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), endHour, endMinute);
    endTime = calendar.getTimeInMillis() / 1000;
    makeUpStudents.setEnd_time(endTime);

    return true;
  }

  /**
   * The popup is shown first and then asked for classrooms that conflict with the chosen window.
   * Its click callback updates the row text, classRoomId and the payload.
   */
  private void showBottomSelClassRoom() {
    if (ViewTextUtils.hasEmptyValue(cliDate.getText(),cliStartTime.getText(),cliEndTime.getText())){
      ToastUtils3.showToast("请选择时间和日期！");
      return;
    }
    BottomSelClassRoomPop2 bottomPop = (BottomSelClassRoomPop2) new XPopup.Builder(this)
        .isDestroyOnDismiss(true)
        .isViewMode(true)
        .asCustom(new BottomSelClassRoomPop2(this, classRoomId))
        .show();
    PostPack postPack = new PostPack();
    postPack = PostPack.checkConflictTeachers(
        null, DateUtils.formatMillis(getStartTime(), "yyyy-MM-dd HH:mm:ss"), DateUtils.formatMillis(getEndTime(), "yyyy-MM-dd HH:mm:ss"));
    bottomPop.getConflictClassRooms(postPack);
    bottomPop.setSelClassRoomOnClick((roomId, roomName) -> {
      cliClassRoom.setRightText(roomName);
      classRoomId = roomId;
      // A roomId of -1 (no classroom) puts classroom_id back to its unset 0.
      if (roomId != -1) {
        makeUpStudents.setClassroom_id(roomId);
      } else {
        makeUpStudents.setClassroom_id(0);
      }
    });
  }


  private void submit() {
    // The loading dialog is created once and reused; the isAdded check stops a repeated submit
    // from adding the same fragment twice.
    if (dialog == null) {
      dialog = new DoAndLoadingDialogFragment().setMsg("正在提交数据 · · ·").progressBarVisibility(View.VISIBLE);
    }
    if (!dialog.isAdded()) {
      dialog.show(getFragmentManager(), null);
    }

    // On success the toast, the RefreshMakeupList event and the RESULT_OK result all come before
    // finish. On error the dialog is dismissed and the screen stays open, so the user can submit
    // again. Completion also dismisses the dialog.
    addDisposable(
        lessonApi.submitSingleMakeUpRequest(makeUpStudents.toSingleMakeUpJsonObjectJsonObject())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                resp -> {
                  ToastUtils3.showToast("操作成功");
                  EventBus.getDefault().post(new RefreshMakeupList());
                  setResult(RESULT_OK, getIntent());
                  finish();
                },
                e -> {
                  RequestUiUtils.postErrorEvent(e);
                  if (dialog != null) dialog.dismiss();
                },
                () -> {
                  if (dialog != null) dialog.dismiss();
                }
            )
    );
  }

}
