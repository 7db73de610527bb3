/*
 * Settings screen for one class: it shows the rule texts, teacher names and per-lesson hour count
 * passed in by start(), and sends close, delete and hour-count changes to ClassesApi. Each server
 * call chains a success step and then ApiCallbacks' error handler, both run on
 * ApiCallbacks.executor(). The close switch and the closeFailed flag work together to undo a
 * failed close without sending a second request. Changing the hour count goes picker, then
 * change-lesson dialog, then request, with the picked value carried in pendingSignUseCount.
 */
package com.telrera.manban.ui.mclass.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalrelin.pickerviewlibrary.OptionsPickerView;
import com.suke.widget.SwitchButton;
import com.telrera.manban.R;
import com.telrera.manban.api.ClassesApi;
import com.telrera.manban.api.bean.UpdateMsg;
import com.telrera.manban.api.bean.base.Teacher;
import com.telrera.manban.ext.ApiCallbacks;
import com.telrera.manban.ext.utils.ToastUtils2;
import com.telrera.manban.ext.utils.CollectionUtils3;
import com.telrera.manban.ui.common.base.BaseActivity;
import com.telrera.manban.ui.common.dialog.BottomMenuDialog;
import com.telrera.manban.ui.common.view.CommonListItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClassSettingsActivity extends BaseActivity {

  private static final String NOTIFY_EXPLAIN_KEY = "notify_explain";
  private static final String CONSUME_EXPLAIN_KEY = "consume_explain";

  /**
   * Opens the screen with request code 3; a successful delete ends it with RESULT_OK. teachers
   * goes in as Serializable and initData reads it back as ArrayList, so the list passed must be an
   * ArrayList.
   */
  public static void start(Activity con, int classId, String notifyExplain, String consumeExplain, List<Teacher> teachers, double signUseCount) {
    Intent starter = new Intent(con, ClassSettingsActivity.class);
    starter.putExtra("class_id", classId);
    starter.putExtra(NOTIFY_EXPLAIN_KEY, notifyExplain);
    starter.putExtra(CONSUME_EXPLAIN_KEY, consumeExplain);
    starter.putExtra("teachers", (Serializable) teachers);
    starter.putExtra("sign_use_count", signUseCount);
    con.startActivityForResult(starter, 3);
  }

  @BindView(R.id.switchButton)
  SwitchButton switchButton;
  @BindView(R.id.tv_notify_rules)
  TextView tvNotifyRules;
  @BindView(R.id.tv_consume_rules)
  TextView tvConsumeRules;
  @BindView(R.id.cli_sign_use_count)
  CommonListItem cliSignUseCount;
  @BindView(R.id.cli_teacher)
  CommonListItem cliTeacher;

  private int classId;
  private ArrayList<Teacher> teachers;
  private ClassesApi classesApi;
  /**
   * Set when a close request fails and cleared when one succeeds; while set, setClassClosed
   * ignores a switch change to off.
   */
  private boolean closeFailed;
  private BottomMenuDialog deleteDialog;
  private int currentOrgId;
  private OptionsPickerView<String> signUseCountPicker;
  private ArrayList<String> signUseCountOptions;
  private Map<String, Object> updateParams;
  private BottomMenuDialog changeLessonDialog;
  private String pendingSignUseCount;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_class_settings);
    // Binding must come before initData, which writes into the bound views.
    ButterKnife.bind(this);

    initData();
    classesApi = apiFactory.create(ClassesApi.class);
    currentOrgId = userSession.getOrgId();

    deleteDialog = new BottomMenuDialog();
    deleteDialog.setMenuItem("是", "是否删除", "是");
    // Every menu item of this dialog triggers the delete; the index is not checked.
    deleteDialog.setOnMenuClickListener((index, content, tag) -> {
      deleteClass();
    });

    // Fires for programmatic changes too, which is why setClassClosed needs the closeFailed guard.
    switchButton.setOnCheckedChangeListener((view, isChecked) -> {
      setClassClosed(isChecked);
    });
  }

  private void initData() {
    // A missing extra gives -1, which is then sent as class_id in every request.
    classId = getIntent().getIntExtra("class_id", -1);
    tvNotifyRules.setText(getIntent().getStringExtra(NOTIFY_EXPLAIN_KEY));
    tvConsumeRules.setText(getIntent().getStringExtra(CONSUME_EXPLAIN_KEY));
    teachers = (ArrayList<Teacher>) getIntent().getSerializableExtra("teachers");
    // Double concatenation gives text such as "1.0" or "1.5", the same form as the picker options;
    // with no extra the default 1 is shown as "1.0".
    cliSignUseCount.setRightText(getIntent().getDoubleExtra("sign_use_count", 1) + "");

    refreshTeacherText();
  }


  private void setClassClosed(boolean closed) {
    // Trace: switch turned on, closeClass(1) fails, onCloseResult sets closeFailed and calls
    // setChecked(false), the listener calls this with false and it returns here, so no reopen
    // request is sent. Turning the switch on again still goes through.
    if (closeFailed && !closed) return;

    // 1 asks the server to close the class and 0 to reopen it; onCloseSuccess runs only if the
    // request succeeds, while onCloseResult runs afterwards in both cases.
    classesApi.closeClass(closed ? 1 : 0, classId)
        .thenAcceptAsync(this::onCloseSuccess, ApiCallbacks.executor())
        .whenCompleteAsync(this::onCloseResult, ApiCallbacks.executor());
  }

  private void onCloseSuccess(Object o) {
    ToastUtils2.show("操作成功！", this);
    closeFailed = false;
  }

  /**
   * throwable is non-null if the request or onCloseSuccess failed. closeFailed is set before
   * setChecked(false) so that setClassClosed ignores the listener call that follows.
   */
  private void onCloseResult(Void aVoid, Throwable throwable) {
    ApiCallbacks.errorHandler().accept(aVoid, throwable);
    if (throwable != null) {
      closeFailed = true;
      switchButton.setChecked(false);
    }
  }


  /**
   * Every id listed here also gets a listener in the binding class; view.getId() picks the action.
   */
  @OnClick({R.id.iv_back, R.id.cli_update_class, R.id.cli_modify_record, R.id.tv_del, R.id.cli_teacher, R.id.cli_sign_use_count})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.iv_back:
        finish();
        break;

      case R.id.cli_update_class: // 修改班级
        AddOrUpdateClassActivity.startForUpdate(this, currentOrgId, classId);
        break;

      case R.id.cli_modify_record: // 修改记录
        ClassLogActivity.start(this, classId);
        break;

      case R.id.tv_del: // 删除班级
        deleteDialog.show(getFragmentManager(), "delClass");
        break;

      case R.id.cli_teacher:
        SelectTeacherActivity.start(this, teachers, classId);
        break;
      case R.id.cli_sign_use_count:  // 选择每节课课时
        // Built on first use only, so setSelectOptions runs once, with the count shown at that
        // first open.
        if(signUseCountPicker == null) {
          initSignUseCountPicker();
        }
        signUseCountPicker.show();
        break;
    }
  }

  /**
   * 初始化 消耗课时
   */
  private void initSignUseCountPicker() {
    signUseCountOptions = new ArrayList<>();
    // Sixteen options from 0.5 to 8.0 in steps of 0.5: i = 1 gives "0.5", i = 3 gives "1.5", i =
    // 16 gives "8.0".
    for (int i = 1; i < 17; i++) {
      signUseCountOptions.add(String.valueOf(0.5 * i));
    }
    signUseCountPicker = new OptionsPickerView<>(this);
    signUseCountPicker.setTitle("每节课课时数");
    signUseCountPicker.setPicker(signUseCountOptions);
    signUseCountPicker.setLabels("课时");
    // indexOf returns -1 when the current text matches none of the options.
    signUseCountPicker.setSelectOptions(signUseCountOptions.indexOf(cliSignUseCount.getText()));
    signUseCountPicker.setOnoptionsSelectListener((options1, options2, options3) -> {
      String selectedSignUserCount = signUseCountOptions.get(options1);
      // 弹出选择框 是否同时修改之后的所有课节
      showChangeLessonDialog(selectedSignUserCount);
    });
  }

  /**
   * change_lesson is sent only when non-empty; its only caller passes "0" or "1". The row text
   * changes only after the server accepts the update.
   */
  private void updateSignUseCount(String selectedSignUserCount, String changeLesson) {
    // 调用接口去修改该选项
    updateParams = new HashMap<>();
    updateParams.put("class_id", classId);
    updateParams.put("sign_use_count", selectedSignUserCount);
    if(!TextUtils.isEmpty(changeLesson)) {
      updateParams.put("change_lesson", changeLesson);
    }
    classesApi.updateClassSignUseCount(updateParams)
        .thenAcceptAsync(updateMsg -> this.onSignUseCountUpdated(selectedSignUserCount, updateMsg), ApiCallbacks.executor())
        .whenCompleteAsync(ApiCallbacks.errorHandler(), ApiCallbacks.executor());
  }

  private void onSignUseCountUpdated(String selectedSignUserCount, UpdateMsg updateMsg) {
    // The server message is shown only when non-empty; the row is updated either way.
    if(!TextUtils.isEmpty(updateMsg.update_msg)) {
      ToastUtils2.show(updateMsg.update_msg, this);
    }
    cliSignUseCount.setRightText(selectedSignUserCount);
  }

  private void showChangeLessonDialog(String selectedSignUserCount) {
    // the dialog is reused, so its listener reads the latest picked count
    pendingSignUseCount = selectedSignUserCount;
    // Created once and shown again on later picks.
    if(changeLessonDialog == null) {
      changeLessonDialog = new BottomMenuDialog();
      ArrayList<String> items = new ArrayList<>();
      items.add("只修改班级设置");
      items.add("同时修改之后的所有课节");
      changeLessonDialog.setMenuItems(items, "是否同时修改已安排的课节", null);
      changeLessonDialog.setOnMenuClickListener((index, content, tag) -> {
        this.onChangeLessonChoice(pendingSignUseCount, index, content, tag);
      });
    }
    changeLessonDialog.show(getFragmentManager(), "change_lesson");
  }

  private void onChangeLessonChoice(String selectedSignUserCount, int index, String content, Object tag) {
    // Index 0, the first menu item, sends "0"; any other index sends "1".
    if(index == 0) {
      updateSignUseCount(selectedSignUserCount, "0");
    } else {
      updateSignUseCount(selectedSignUserCount, "1");
    }
  }

  private void deleteClass() {
    classesApi.deleteClass(classId)
        .thenAcceptAsync(this::onDeleteSuccess, ApiCallbacks.executor())
        .whenCompleteAsync(ApiCallbacks.errorHandler(), ApiCallbacks.executor());
  }

  private void onDeleteSuccess(Object o) {
    ToastUtils2.show("删除成功！", this);
    // RESULT_OK tells the caller of start() (request code 3) that the class was deleted.
    setResult(Activity.RESULT_OK);
    finish();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only request code 2 with RESULT_OK is handled; teachers is replaced by the list in the
    // returned 'teachers' extra.
    if (resultCode == RESULT_OK && requestCode == 2) {
      teachers = (ArrayList<Teacher>) data.getSerializableExtra("teachers");
      refreshTeacherText();
    }
  }

  private void refreshTeacherText() {
    StringBuilder sb = new StringBuilder();
    // Cleared first so an empty teacher list leaves the row blank instead of showing old names.
    cliTeacher.setRightText("");
    if (!CollectionUtils3.isEmpty(teachers)) {
      for (int i = 0; i < teachers.size(); i++) {
        // The separator goes before every name except the first: names A, B, C give "A、B、C".
        if (i != 0) {
          sb.append('、');
          sb.append(teachers.get(i).name);
        } else {
          sb.append(teachers.get(i).name);
        }
      }
      cliTeacher.setRightText(sb.toString());
    }
  }
}
