/*
 * Shows and edits the settings of one class, identified by the class_id intent extra, by loading
 * them from ClassesApi and pushing each change back through it. onResume calls getDataFromNet,
 * which stores the returned mclass and viewConfig, and getData then paints every row from them;
 * teacher and classroom edits end by reloading in the same way so the screen reflects the server.
 * Edits that may touch lessons already scheduled take two steps. The first request carries no
 * change_lesson choice, and if the reply has need_more_info, a dialog or menu lets the user pick
 * "class default only" (0/false) or "later lessons too" (1/true), and a second request is sent.
 * The loading layout in progressRoot doubles as a busy flag: the teacher update methods and
 * updateClassRoom refuse to start while it is visible. Every network call subscribes on the io
 * scheduler, observes on the main thread and is registered with addDisposable.
 */
package com.telrera.manban.ui.mclass.activity.class_setting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lxj.xpopup.XPopup;
import com.suke.widget.SwitchButton;
import com.telrera.manban.R;
import com.telrera.manban.api.ClassesApi;
import com.telrera.manban.api.bean.base.EnumClassRoom;
import com.telrera.manban.api.bean.base.MClass;
import com.telrera.manban.api.bean.base.ViewConfig;
import com.telrera.manban.api.bean.user_old.Teacher;
import com.telrera.manban.api.body.PostPack;
import com.telrera.manban.progress.AppConstants;
import com.telrera.manban.progress.RequestUiUtils;
import com.telrera.manban.ext.utils.DeviceUtils;
import com.telrera.manban.ext.utils.ToastUtils2;
import com.telrera.manban.ext.utils.ToastUtils3;
import com.telrera.manban.ext.utils.image.CollectionUtils;
import com.telrera.manban.ui.common.base.BaseBackActivity;
import com.telrera.manban.ui.common.dialog.ClassHourSelBottomDialog;
import com.telrera.manban.ui.common.dialog.bottom_menu_dialog.BottomMenuDialog;
import com.telrera.manban.ui.common.text_watcher.PriceTextWatcher;
import com.telrera.manban.ui.common.view.CommonListItem;
import com.telrera.manban.ui.common.view.CommonSwitchItem;
import com.telrera.manban.ui.common.view.CommonTextItem;
import com.telrera.manban.ui.mclass.activity.AddOrUpdateClassActivity;
import com.telrera.manban.ui.mclass.activity.ClassNoResortKtActivityKt;
import com.telrera.manban.ui.mclass.activity.class_setting.body.FixTeacherPack;
import com.telrera.manban.ui.mclass.activity.class_setting.body.UpDateClassRoomBody;
import com.telrera.manban.ui.mclass.activity.sel_teacher.BottomSelClassRoomPop;
import com.telrera.manban.ui.mclass.activity.sel_teacher.BottomSelTeacherPopup;
import com.telrera.manban.ui.me.activity.manage_org.GroupAppointmentConfigurationActivity;
import com.telrera.manban.ui.me.activity.manage_org.OneToOneAppointmentConfigurationActivity;
import com.telrera.manban.ui.me.activity.manage_org.bean.AppointmentSetting;
import com.telrera.manban.ui.reactnative.activity.RNActivity;

import io.github.dalbeno.libprogresslayout.LibPlRelativeLayout;
import io.github.dalbeno.libprogresslayout.ProgressLayoutKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Settings screen for a single class. It must be started with a class_id extra, as startForResult
 * does, because classId falls back to -1 otherwise and every request here is built from it.
 */
@SuppressLint("AutoDispose")
public class ClassSettingsActivity extends BaseBackActivity {

    @BindView(R.id.progressRoot)
    LibPlRelativeLayout progressRoot;
    @BindView(R.id.iv_left)
    AppCompatImageView ivLeft;
    @BindView(com.telrera.manban.R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.switchButton)
    SwitchButton switchButton;
    @BindView(R.id.tv_notify_rules)
    TextView tvNotifyRules;
    @BindView(R.id.tv_consume_rules)
    TextView tvConsumeRules;
    @BindView(R.id.cli_classroom)
    CommonListItem cliClassRoom;
    @BindView(R.id.cli_teacher)
    CommonListItem cliTeacher;
    @BindView(R.id.cli_sign_use_count)
    CommonListItem cliSignUseCount;
    @BindView(R.id.csiAppointmentSwitch)
    CommonSwitchItem csiAppointmentSwitch;
    @BindView(R.id.ctiAppointmentSetting)
    CommonTextItem ctiAppointmentSetting;

    @BindView(R.id.cli_class_no_resort)
    CommonListItem cliClassNoResort;
    /**
     * Serves both as the row label and as the mode marker. getData sets it when the class bills by
     * class hours. The click handler and both sign-use-count requests compare the row's left text
     * against it to choose class_hour or fee, so editing this text changes both the label and the
     * check.
     */
    private final String itemDefaultClassHour = "每节课的课时数";
    /**
     * Label used when the class bills a fee per lesson. Nothing compares against it, so any left
     * text other than itemDefaultClassHour means fee mode.
     */
    private final String itemDefaultFee = "默认每节课费用";


    /**
     * Closed state from the last load; the close switch is put back to it when the debug check
     * blocks a change.
     */
    private boolean defSwitchBtn;
    /**
     * Request body for the latest classroom change, rebuilt on every call to
     * showFixClassRoomDialog or updateClassRoom.
     */
    private UpDateClassRoomBody upDateClassRoomBody;

    private ClassesApi classesApi;
    /**
     * Read from the class_id extra in onCreate, -1 when absent; only the class-number-resort
     * branch checks for -1.
     */
    private int classId;
    /**
     * Selected classroom id, with -1 meaning none. It is filled from mclass.classroom on each
     * load, overwritten by the picker's choice, and passed to BottomSelClassRoomPop as the
     * preselection.
     */
    private int classRoomId = -1;
    /**
     * Stays null until the first classSetting response; getData reads it directly, so getData must
     * only run after a load has stored it.
     */
    private ViewConfig viewConfig;
    /**
     * Class loaded by the last classSetting response; changeAppointmentSetting also patches its
     * appointment fields in place.
     */
    private MClass mclass;
    /**
     * Teacher list from the last loaded class. It feeds the teacher row text, the popup
     * preselection and the main/assistant split.
     */
    private ArrayList<Teacher> teachers;
    /**
     * Parameter map for the sign-use-count requests, replaced with a new ArrayMap on each request.
     */
    private Map<String, Object> maps;


    /**
     * Handles clicks on the appointment switch. The request carries the negation of the switch's
     * current checked state, so it asks for the opposite of what is shown. On success the strategy
     * and setting are copied from the response into mclass, and getData repaints, which sets the
     * switch and the settings row from the new values. Errors and completion are handed to
     * RequestUiUtils with progressRoot.
     */
    private void changeAppointmentSetting(){
        ProgressLayoutKt.showLoadingLayout(progressRoot, R.id.view_title_divider);
        addDisposable(classesApi.changeAppointmentSetting(PostPack.changeAppointmentSetting( classId,  !csiAppointmentSwitch.isChecked()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response->{
                    // The reply is dropped when no class has been loaded yet, since getData needs
                    // mclass.
                    if (mclass == null) return;
                    mclass.appointment_strategy = response.getAppointment_strategy();
                    mclass.appointment_setting = response.getAppointment_setting();
                    // Enabled exactly when the strategy equals the org_default or custom key. For
                    // example, "custom" gives true, while "disable" or a null strategy gives
                    // false.
                    mclass.appointment_enable = AppointmentSetting.AppointmentStrategy.org_default.getKey().equals(response.getAppointment_strategy()) || AppointmentSetting.AppointmentStrategy.custom.getKey().equals(response.getAppointment_strategy());
                    getData();
                }, e->RequestUiUtils.handleRequestError(e, null, progressRoot), ()->RequestUiUtils.stopRefreshing(null, progressRoot)));
    }

    /**
     * 判断 班级老师列表当中是否包含助教老师
     */
    private boolean checkDataHasAssistantTeacher() {
        // A null or empty list counts as having no assistant.
        if (CollectionUtils.isEmpty(teachers)) return false;
        for (Teacher teacher : teachers) {
            // Matches the literal type "assistant"; the same literal drives the main/assistant
            // split in onViewClicked.
            if (teacher.teacher_type.equals("assistant")) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_class_settings;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        ProgressLayoutKt.showLoadingLayout(progressRoot, R.id.view_title_divider);
        tvTitle.setText("班级设置");

        // -1 when the extra is missing.
        classId = getIntent().getIntExtra("class_id", -1);
        // retrofit is inherited from the base activity.
        classesApi = retrofit.create(ClassesApi.class);

        // Consuming every touch by returning true keeps the switch from toggling itself. On finger
        // release it asks closeClass for the opposite of the current state. The switch changes
        // only after the server accepts, or it is reset in debug-enabled mode.
        switchButton.setOnTouchListener((v, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                closeClass(!switchButton.isChecked());
            }
            return true;
        });

        // Hands changeAppointmentSetting to the appointment switch item as its click handler.
        csiAppointmentSwitch.disableSwitchBtnClick(this::changeAppointmentSetting);
    }

    @Override
    protected void onResume() {
        // Reloads on every resume, so changes made in screens opened from onViewClicked show up
        // when the user returns.
        super.onResume();
        getDataFromNet();
    }

    private void closeClass(boolean close) {
        // When isDebugEnabled is true, nothing is sent: a tip is toasted and the switch is reset
        // to defSwitchBtn.
        if (AppConstants.isDebugEnabled()) {
            ToastUtils3.showToast(R.string.experience_org_tip);
            // Posted to the view's queue so the reset runs after the current touch dispatch.
            switchButton.post(() -> switchButton.setChecked(defSwitchBtn));
            return;
        }
        // The first attempt always sends change_lesson 0.
        closeClass(close, 0);
    }

    /**
     * 请求网络
     *
     * @param change_lesson 1/0
     */
    private void closeClass(boolean close, int change_lesson) {

        // close is sent as 1 or 0. If the reply has non-empty need_more_info, that text is shown
        // in a confirm dialog. OK repeats the request with change_lesson 1; Cancel sends nothing
        // and leaves the switch unchanged.
        PostPack postPack = PostPack.closeClass(classId, close ? 1 : 0, change_lesson);
        addDisposable(
                classesApi.closeClass(postPack)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(response -> {
                            if (TextUtils.isEmpty(response.getNeed_more_info())) {
                                ToastUtils3.showToast("操作成功！");
                                // The switch shows the new state only here, after a success with
                                // no follow-up question. defSwitchBtn keeps its old value until
                                // the next load.
                                switchButton.setChecked(close);
                            } else {
                                new AlertDialog.Builder(this)
                                        .setMessage(response.getNeed_more_info())
                                        .setPositiveButton(R.string.ok, (dialog, which) -> {
                                            closeClass(close, 1);
                                        })
                                        .setNegativeButton(R.string.cancel, null)
                                        .show();
                            }
                        }, e -> {
                            RequestUiUtils.handleRequestError(e, null, progressRoot);
                        })
        );
    }

    /**
     * Paints every row from mclass and viewConfig, so both must be non-null. For the
     * sign-use-count row, a class-hour count wins over a fee. A count of 2 gives the
     * itemDefaultClassHour label and "2课时", which also puts the row's click into class-hour mode.
     * Only a fee of 50 gives "50元" and fee mode. With neither, the row is hidden.
     */
    private void getData() {
        // A class_hour entry whose count is null falls through to the fee check.
        if (mclass.support_card_categories != null && mclass.support_card_categories.getClass_hour() != null && mclass.support_card_categories.getClass_hour().getCount() != null) {
            cliSignUseCount.setLeftText(itemDefaultClassHour);
            cliSignUseCount.setRightText(mclass.support_card_categories.getClass_hour().getCount() + "课时");
        } else if (mclass.support_card_categories != null && mclass.support_card_categories.getFee() != null) {
            cliSignUseCount.setLeftText(itemDefaultFee);
            cliSignUseCount.setRightText(mclass.support_card_categories.getFee().getCount() + "元");
        } else {
            cliSignUseCount.setVisibility(View.GONE);
        }
        // Each rule text falls back to empty when its setting is absent.
        tvNotifyRules.setText(mclass.notify_setting == null ? "" : mclass.notify_setting.explain);
        tvConsumeRules.setText(mclass.lesson_consume_setting == null ? "" : mclass.lesson_consume_setting.explain);
        // teachers takes the loaded list by reference, or null.
        if (mclass.teachers != null) {
            teachers = mclass.teachers;
        } else {
            teachers = null;
        }
        if (mclass.classroom != null) {
            cliClassRoom.setRightText(mclass.classroom.name);
        } else {
            cliClassRoom.setRightText("");
        }
        // An area_type equal to the court key gets court wording for both label and hint; any
        // other value, null included, gets classroom wording.
        cliClassRoom.setLeftText(EnumClassRoom.court.getKey().equals(viewConfig.area_type) ? "默认场地" : "默认教室");
        cliClassRoom.setRightTextHint(EnumClassRoom.court.getKey().equals(viewConfig.area_type) ? "选择场地(选填)" : "选择教室(选填)");
        // Remembered so a blocked close toggle can revert to it.
        defSwitchBtn = mclass.closed;
        switchButton.setChecked(defSwitchBtn);
        handTeacher();
        //是否启用预约排课系统
        if (Boolean.TRUE.equals(viewConfig.appointment_system)) {
            csiAppointmentSwitch.setVisibility(View.VISIBLE);
        } else {
            csiAppointmentSwitch.setVisibility(View.GONE);
        }
        // The switch is checked and the settings row shown only when the class has appointments
        // enabled and the view config turns the appointment system on. Otherwise both are off,
        // even if the class itself is enabled.
        if (Boolean.TRUE.equals(mclass.appointment_enable) && Boolean.TRUE.equals(viewConfig.appointment_system)) {
            csiAppointmentSwitch.setCheck(true);
            ctiAppointmentSetting.setVisibility(View.VISIBLE);

            // Maps the strategy key to its display text. A key matching none of the three cases
            // leaves the row's previous right text.
            switch (mclass.appointment_strategy){
                case "disable":
                    ctiAppointmentSetting.setRightText(AppointmentSetting.AppointmentStrategy.disable.getDesc());
                    break;
                case "org_default":
                    ctiAppointmentSetting.setRightText(AppointmentSetting.AppointmentStrategy.org_default.getDesc());
                    break;
                case "custom":
                    ctiAppointmentSetting.setRightText(AppointmentSetting.AppointmentStrategy.custom.getDesc());
                    break;
            }

        } else {
            csiAppointmentSwitch.setCheck(false);
            ctiAppointmentSetting.setVisibility(View.GONE);
        }

    }

    /**
     * Collects the teachers' ids into a set, so duplicate ids collapse to one. A null or empty
     * list yields an empty set.
     */
    private Set<Integer> getTeacherIds(List<Teacher> teachers) {
        Set<Integer> teacherId = new HashSet<>();
        if (!CollectionUtils.isEmpty(teachers)) {
            for (Teacher t : teachers) {
                teacherId.add(t.id);
            }
        }
        return teacherId;
    }


    /**
     * Joins teacher names in list order into the teacher row, with one fixed separator character,
     * cast from its code point, between them. Names A and B give A, the separator, then B. A null
     * or empty list clears the row.
     */
    private void handTeacher() {
        StringBuilder builder = new StringBuilder();
        if (!CollectionUtils.isEmpty(teachers)) {
            for (int i = 0; i < teachers.size(); i++) {
                if (i != 0) {
                    builder.append((char) 12289);
                    builder.append(teachers.get(i).name);
                } else {
                    builder.append(teachers.get(i).name);
                }
            }
            cliTeacher.setRightText(builder.toString());
        } else {
            cliTeacher.setRightText("");
        }
    }

    /**
     * On success it sets RESULT_OK and finishes, so a caller using startForResult can tell the
     * class is gone. On error the screen stays and RequestUiUtils handles the failure.
     */
    private void delClass() {

        addDisposable(
                classesApi.deleteClass(classId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(o -> {
                            ToastUtils3.showToast("删除成功！");
                            setResult(Activity.RESULT_OK);
                            finish();
                        }, e -> {
                            RequestUiUtils.handleRequestError(e, null, progressRoot);
                        })
        );
    }

    /**
     * Opens the teacher picker. On its bottom button, the values of the popup's checked-item map
     * become the new list, the popup is toggled, and showFixTeacherDialog sends the selection.
     */
    private void showBottomSelTeacherPopup() {
        BottomSelTeacherPopup bottomSelTeacherPopup = (BottomSelTeacherPopup) new XPopup.Builder(ClassSettingsActivity.this)
                .isDestroyOnDismiss(true)
                .isViewMode(true)
                .asCustom(new BottomSelTeacherPopup(this, null)).show();

        bottomSelTeacherPopup.setBtnBottomClick((bottomSelTeacherPopup1) -> {
            List<Teacher> teachers = new ArrayList<>(bottomSelTeacherPopup1.getCheckedItemMap().values());

            bottomSelTeacherPopup1.toggle();
            showFixTeacherDialog(teachers);
            // The callback must return a value; null is returned because nothing is needed from
            // it.
            return null;
        });

        // The current teachers are preselected; the popup is shown only when it is not already showing.
        bottomSelTeacherPopup.setCheckedItems(teachers);
        if (!bottomSelTeacherPopup.isShow()) {
            bottomSelTeacherPopup.show();
        }

    }

    /**
     * Opens the classroom picker with the current classRoomId preselected. The pick is stored in
     * classRoomId before showFixClassRoomDialog sends it, so reopening the picker starts from the
     * new choice even if the request fails.
     */
    private void showBottomSelClassRoom() {
        ((BottomSelClassRoomPop) new XPopup.Builder(this)
                .isDestroyOnDismiss(true)
                .isViewMode(true)
                .asCustom(new BottomSelClassRoomPop(this, classRoomId))
                .show())
                .setSelClassRoomOnClick((classRoomId, classRoomName) -> {
                    this.classRoomId = classRoomId;
                    showFixClassRoomDialog(classRoomId, classRoomName);
                });
    }

    /**
     * First step of the teacher change. It toasts and stops while the loading layout is visible,
     * otherwise shows it and sends the ids with change_lesson null. If the reply has
     * need_more_info, a bottom menu chooses index 0 (false) or any other index (true), and
     * updateClassTeachers repeats the request. Otherwise the update message is toasted and
     * getDataFromNetNoChangeLesson reloads.
     */
    private void showFixTeacherDialog(List<Teacher> teachers) {
        Set<Integer> teacherIds = getTeacherIds(teachers);
        if (ProgressLayoutKt.isLoadingVisible(progressRoot)) {
            ToastUtils2.INSTANCE.showToastMessage("加载中");
            return;
        }
        ProgressLayoutKt.showLoadingLayout(progressRoot, R.id.view_title_divider);
        FixTeacherPack fixTeacherPack = FixTeacherPack.Companion.classSettingNewFixTeacherAndAssistant(classId, teacherIds, null, null);
        addDisposable(
                classesApi.newFixTeacherAndAssistant(fixTeacherPack)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(msg -> {
                            RequestUiUtils.handleRequestError(null, null, progressRoot);
                            if (msg.need_more_info != null) {
                                BottomMenuDialog bottomMenuDialog = new BottomMenuDialog();
                                ArrayList<String> menuList = new ArrayList<>();
                                menuList.add("只修改班级默认设置");
                                menuList.add("同时修改之后的所有课节");
                                bottomMenuDialog.setArguments(menuList, "是否同时修改已安排的课节", null);
                                bottomMenuDialog.setOnMenuCheckedListener((which, menuValue, isMenuChecked) -> {
                                    if (which == 0) {
                                        updateClassTeachers(false, teacherIds);
                                    } else {
                                        updateClassTeachers(true, teacherIds);
                                    }
                                });
                                bottomMenuDialog.show(getFragmentManager(), ClassSettingsActivity.class.getName() + " :修改老师");
                            } else {
                                if (!TextUtils.isEmpty(msg.update_msg)) {
                                    ToastUtils3.showToast(msg.update_msg);
                                }
                                getDataFromNetNoChangeLesson();
                            }
                        }, e -> RequestUiUtils.handleRequestError(e, null, progressRoot))
        );

    }

    /**
     * First step of the classroom change, sent without a change_lesson value; -1 is sent as an
     * empty classroom. Unlike the teacher path, it neither checks nor shows the loading layout.
     * With need_more_info, the menu passes "0" or "1" to updateClassRoom; otherwise the message is
     * toasted. When the stream completes, getDataFromNet reloads.
     */
    private void showFixClassRoomDialog(int classRoomId, String classRoomName) {
        if (classRoomId != -1) {
            upDateClassRoomBody = UpDateClassRoomBody.upDateClassRoom(classId, classRoomId);
        } else {
            upDateClassRoomBody = UpDateClassRoomBody.upDateClassRoom(classId, "");
        }
        addDisposable(
                classesApi.updateClassRooms(upDateClassRoomBody)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(msg -> {
                            if (msg.need_more_info != null) {
                                BottomMenuDialog bottomMenuDialog = new BottomMenuDialog();
                                ArrayList<String> menuList = new ArrayList<>();
                                menuList.add("只修改班级默认设置");
                                menuList.add("同时修改之后的所有课节");
                                bottomMenuDialog.setArguments(menuList, "是否同时修改已安排的课节", null);
                                bottomMenuDialog.setOnMenuCheckedListener((which, menuValue, isMenuChecked) -> {
                                    if (which == 0) {
                                        updateClassRoom("0", classRoomId);
                                    } else {
                                        updateClassRoom("1", classRoomId);
                                    }
                                });
                                bottomMenuDialog.show(getFragmentManager(), ClassSettingsActivity.class.getName() + " :修改教室");
                            } else if (!TextUtils.isEmpty(msg.update_msg)) {
                                ToastUtils3.showToast(msg.update_msg);
                            }
                        }, e -> {
                            RequestUiUtils.handleRequestError(e, null, progressRoot);
                        }, () -> {
                            getDataFromNet();
                        })
        );

    }

    /**
     * Confirms deletion through a bottom menu. The listener ignores which item was picked, so any
     * choice calls delClass.
     */
    private void showDelDialog() {
        BottomMenuDialog bottomMenuDialog = new BottomMenuDialog();
        bottomMenuDialog.setArguments("是", "只有未产生课消的班级才能被删除，对于已有课消的，请使用完结班级功能。是否继续删除？", "是");
        bottomMenuDialog.setOnMenuCheckedListener((first, menuValue, isMenuChecked) -> {
            delClass();
        });
        bottomMenuDialog.show(getFragmentManager(), ClassSettingsActivity.class.getName() + " : 删除班级");
    }

    /**
     * First step of changing the per-lesson count or fee. It sends class_id, the value and
     * category_type (class_hour when the row label equals itemDefaultClassHour, else fee), with no
     * change_lesson. With need_more_info, the menu leads to updateClassSignUseCount with "0" or
     * "1". Otherwise the row is updated locally without a reload; for example, "3" becomes "3课时"
     * in class-hour mode.
     */
    private void showChangeLessonDialog(final String edtText) {
        maps = new ArrayMap<>();
        maps.put("class_id", classId);
        maps.put("sign_use_count", edtText);
        maps.put("category_type", cliSignUseCount.getLeftText().equals(itemDefaultClassHour) ? "class_hour" : "fee");
        addDisposable(
                classesApi.updateClassSignUseCount(maps)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(msg -> {
                            if (msg.need_more_info != null) {
                                BottomMenuDialog bottomMenuDialog = new BottomMenuDialog();
                                ArrayList<String> menuList = new ArrayList<>();
                                menuList.add("只修改班级默认设置");
                                menuList.add("同时修改之后的所有课节");
                                bottomMenuDialog.setArguments(menuList, "是否同时修改已安排的课节", null);
                                bottomMenuDialog.setOnMenuCheckedListener((which, menuValue, isMenuChecked) -> {
                                    if (which == 0) {
                                        updateClassSignUseCount(edtText, "0");
                                    } else {
                                        updateClassSignUseCount(edtText, "1");
                                    }
                                });
                                bottomMenuDialog.show(getFragmentManager(), ClassSettingsActivity.class.getName() + " : 修改课时");
                            } else {
                                if (!TextUtils.isEmpty(msg.update_msg)) {
                                    ToastUtils3.showToast(msg.update_msg);
                                }
                                // The unit is chosen again from mclass's categories. This check
                                // only requires a class_hour entry, not a count.
                                if (mclass.support_card_categories != null && mclass.support_card_categories.getClass_hour() != null) {
                                    cliSignUseCount.setRightText(edtText + "课时");
                                } else if (mclass.support_card_categories != null && mclass.support_card_categories.getFee() != null) {
                                    cliSignUseCount.setRightText(edtText + "元");
                                } else {
                                    cliSignUseCount.setVisibility(View.GONE);
                                }
                            }

                        }, e -> {
                            RequestUiUtils.handleRequestError(e, null, progressRoot);
                        })
        );
    }


    /**
     * Input for fee mode: an edit-text dialog whose watcher is given 9999.99 as its limit. OK with
     * empty text only toasts; any other text goes to showChangeLessonDialog as typed. If the
     * inflated layout has no etInput, no dialog appears.
     */
    private void showDialog() {
        View dialogView = DeviceUtils.inflateView(this, R.layout.layout_dialog_edittext);
        EditText etInput = dialogView.findViewById(R.id.etInput);
        if (etInput != null) {
            etInput.addTextChangedListener(new PriceTextWatcher(etInput, 9999.99));

            (new AlertDialog.Builder(this))
                    .setTitle("设置每节的扣费金额（单位：元）")
                    .setView(dialogView)
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.ok, (dialog, which) -> {
                        String text = etInput.getText().toString();
                        if (text.isEmpty()) {
                            ToastUtils3.showToast("请输入内容");
                        } else {
                            showChangeLessonDialog(text);
                        }
                    })
                    .create()
                    .show();
            // The soft keyboard is requested 300 ms later, after the dialog has been shown.
            etInput.postDelayed(() -> {
                DeviceUtils.showSoftInput2(etInput);
            }, 300);
        }
    }

    /**
     * Single ButterKnife click handler for every listed view. Several branches read mclass or
     * viewConfig, which exist only after a finished load.
     */
    @OnClick({R.id.iv_left,
            R.id.tv_del,
            R.id.cli_classroom,
            R.id.cli_class_no_resort,
            R.id.cli_teacher,
            R.id.cli_update_class,
            R.id.cli_sign_use_count,
            R.id.ctiAppointmentSetting,
            R.id.cli_modify_record,})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ctiAppointmentSetting:
                // Does nothing before the class loads. A null type is treated as group and written
                // back into mclass. Any type other than 1v1 or group falls through without opening
                // a screen.
                if (mclass == null) return;
                if (mclass.type == null) mclass.type = "group";
                switch(mclass.type){
                    case "1v1":
                        OneToOneAppointmentConfigurationActivity.Companion.start(this, classId, mclass.appointment_strategy, mclass.appointment_setting);
                        return;
                    case "group":
                        GroupAppointmentConfigurationActivity.Companion.start(this, classId, mclass.appointment_strategy, mclass.appointment_setting);
                        return;
                }
                break;
            case R.id.cli_class_no_resort:
                // Skipped when the class_id extra was missing.
                if (classId != -1) {
                    ClassNoResortKtActivityKt.start(this, classId);
                }
                break;
            case R.id.cli_modify_record:
                // The modification log screen receives only class_id.
                HashMap<String, Object> params = new HashMap<>();
                params.put("class_id", classId);
                RNActivity.Companion.startViewLog(this, params);
                break;
            case R.id.tv_del:
                // In debug-enabled mode, deletion is blocked with a tip; editing class info is
                // blocked the same way.
                if (AppConstants.isDebugEnabled()) {
                    ToastUtils3.showToast(R.string.experience_org_tip);
                    return;
                }
                showDelDialog();
                break;
            case R.id.iv_left:
                finish();
                break;
            case R.id.cli_classroom:
                showBottomSelClassRoom();
                break;
            // The dedicated main/assistant screen is used when the view config shows assistants
            // and the class is a group class, or when any loaded teacher is already an assistant.
            // Otherwise the single-list popup is used.
            case R.id.cli_teacher:
                // 如果包含助教老师 则展示新的助教排课和助教排课。
                if ((Boolean.TRUE.equals(viewConfig.show_teacher_assistant) && mclass != null && mclass.isClassGroup()) || checkDataHasAssistantTeacher() == true) {

                    // Teachers whose type is neither main nor assistant go into neither list.
                    ArrayList<Teacher> main = new ArrayList<>();
                    ArrayList<Teacher> assistant = new ArrayList<>();

                    if (!CollectionUtils.isEmpty(teachers)) {
                        for (Teacher teacher : teachers) {
                            if (teacher.teacher_type.equals("main")) {
                                main.add(teacher);

                            } else if (teacher.teacher_type.equals("assistant")) {
                                assistant.add(teacher);
                            }
                        }
                    }

                    ClassSettingFixTeacherAndAssistantActivity.Companion.start(this, classId, main, assistant);
                } else {
                    showBottomSelTeacherPopup();
                }
                break;
            case R.id.cli_sign_use_count:
                DeviceUtils.hideSoftInput(cliSignUseCount);
                // In class-hour mode, the current count is read from the row text by stripping the
                // "课时" unit ("2课时" gives "2") and preselected in the picker. The picked value goes
                // to showChangeLessonDialog. Fee mode uses the free-text dialog instead.
                if (cliSignUseCount.getLeftText().equals(itemDefaultClassHour)) {
                    String text = cliSignUseCount.getText();
                    if (text == null) {
                        text = "";
                    }
                    final String edtText = text.replace("课时", "");
                    new ClassHourSelBottomDialog(this, edtText, classCount -> {
                        showChangeLessonDialog(classCount);
                        return null;
                    }).show();
                } else {
                    showDialog();
                }
                break;
            case R.id.cli_update_class:
                if (AppConstants.isDebugEnabled()) {
                    ToastUtils3.showToast(R.string.experience_org_tip);
                    return;
                }
                // Opens the class editor in its edit-class-info start mode.
                AddOrUpdateClassActivity.Companion companion = AddOrUpdateClassActivity.Companion;
                companion.start(this, classId, companion.getStartBy_editClassInfo());
                break;
        }
    }

    /**
     * Second step of the count or fee change. It adds the user's change_lesson choice when
     * non-empty, and on success updates the row locally the same way showChangeLessonDialog does,
     * with no reload.
     */
    private void updateClassSignUseCount(final String edtText, final String change_lesson) {
        maps = new ArrayMap<>();
        maps.put("class_id", classId);
        maps.put("sign_use_count", edtText);
        maps.put("category_type", cliSignUseCount.getLeftText().equals(itemDefaultClassHour) ? "class_hour" : "fee");
        if (!TextUtils.isEmpty(change_lesson)) {
            maps.put("change_lesson", change_lesson);
        }
        addDisposable(
                classesApi.updateClassSignUseCount(maps)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(msg -> {
                            if (!TextUtils.isEmpty(msg.update_msg)) {
                                ToastUtils3.showToast(msg.update_msg);
                            }
                            if (mclass.support_card_categories != null && mclass.support_card_categories.getClass_hour() != null) {
                                cliSignUseCount.setRightText(edtText + "课时");
                            } else if (mclass.support_card_categories != null && mclass.support_card_categories.getFee() != null) {
                                cliSignUseCount.setRightText(edtText + "元");
                            } else {
                                cliSignUseCount.setVisibility(View.GONE);
                            }
                        }, e -> {
                            RequestUiUtils.handleRequestError(e, null, progressRoot);
                        })
        );
    }

    /**
     * Second step of the teacher change, sending the menu's Boolean. It refuses while the loading
     * layout is visible, shows it otherwise, and reloads through getDataFromNetNoChangeLesson on
     * completion. An error skips that reload.
     */
    private void updateClassTeachers(Boolean change_lesson, Set<Integer> teacherIds) {
        if (ProgressLayoutKt.isLoadingVisible(progressRoot)) {
            ToastUtils2.INSTANCE.showToastMessage("加载中");
            return;
        }
        ProgressLayoutKt.showLoadingLayout(progressRoot, R.id.view_title_divider);
        FixTeacherPack fixTeacherPack = FixTeacherPack.Companion.classSettingNewFixTeacherAndAssistant(classId, teacherIds, null, change_lesson);

        addDisposable(
                classesApi.newFixTeacherAndAssistant(fixTeacherPack)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(msg -> {
                            if (!TextUtils.isEmpty(msg.update_msg)) {
                                ToastUtils3.showToast(msg.update_msg);
                            }
                        }, e -> {
                            RequestUiUtils.handleRequestError(e, null, progressRoot);
                        }, () -> {
                            getDataFromNetNoChangeLesson();
                        })
        );
    }


    /**
     * Second step of the classroom change. A non-empty change_lesson must be an integer string
     * because it goes through Integer.parseInt; the two callers pass "0" or "1". A classRoomId of
     * -1 is sent as null when a choice is given, or through the class-id-only factory when none
     * is.
     */
    private void updateClassRoom(String change_lesson, int classRoomId) {
        if (ProgressLayoutKt.isLoadingVisible(progressRoot)) {
            ToastUtils2.INSTANCE.showToastMessage("加载中");
            return;
        }
        ProgressLayoutKt.showLoadingLayout(progressRoot, R.id.view_title_divider);
        if (!TextUtils.isEmpty(change_lesson)) {
            if (classRoomId != -1) {
                upDateClassRoomBody = UpDateClassRoomBody.upDateClassRoom(classId, classRoomId, Integer.parseInt(change_lesson));
            } else {
                upDateClassRoomBody = UpDateClassRoomBody.upDateClassRoom(classId, null, Integer.parseInt(change_lesson));
            }
        } else {
            if (classRoomId != -1) {
                upDateClassRoomBody = UpDateClassRoomBody.upDateClassRoom(classId, classRoomId);
            } else {
                upDateClassRoomBody = UpDateClassRoomBody.upDateClassRoom(classId);
            }

        }
        addDisposable(
                classesApi.updateClassRooms(upDateClassRoomBody)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(msg -> {
                            if (!TextUtils.isEmpty(msg.update_msg)) {
                                ToastUtils3.showToast(msg.update_msg);
                            }
                        }, e -> {
                            RequestUiUtils.handleRequestError(e, null, progressRoot);
                        }, () -> {
                            getDataFromNetNoChangeLesson();
                        })
        );
    }


    /**
     * Full reload that shows the loading layout first. It stores mclass and viewConfig and
     * repaints through getData. classRoomId is overwritten only when the class has a classroom,
     * and a null response leaves the previous state in place.
     */
    public void getDataFromNet() {
        ProgressLayoutKt.showLoadingLayout(progressRoot, R.id.view_title_divider);
        addDisposable(
                classesApi.classSetting(classId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(classSetting -> {
                            if (classSetting != null) {
                                mclass = classSetting.mclass;
                                viewConfig = classSetting.view_config;
                                if (mclass.classroom != null) {
                                    classRoomId = mclass.classroom.id;
                                }
                                getData();
                            }
                        }, e -> {
                            RequestUiUtils.handleRequestError(e, null, progressRoot);
                        }, () -> {
                            RequestUiUtils.stopRefreshing(null, progressRoot);
                        })
        );
    }


    /**
     * Same reload without showing the loading layout. It runs after teacher and classroom updates,
     * which have already shown that layout themselves.
     */
    public void getDataFromNetNoChangeLesson() {
        addDisposable(
                classesApi.classSetting(classId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(classSetting -> {
                            if (classSetting != null) {
                                mclass = classSetting.mclass;
                                viewConfig = classSetting.view_config;
                                if (mclass.classroom != null) {
                                    classRoomId = mclass.classroom.id;
                                }
                                getData();
                            }
                        }, e -> {
                            RequestUiUtils.handleRequestError(e, null, progressRoot);
                        }, () -> {
                            RequestUiUtils.stopRefreshing(null, progressRoot);
                        })
        );
    }

    /**
     * Starts this screen for a result, putting the id under the class_id key that onCreate reads.
     * RESULT_OK is set only after a deletion.
     */
    public static void startForResult(Activity activity, int classId, int requestCode) {
        Intent intent = new Intent(activity, ClassSettingsActivity.class);
        intent.putExtra("class_id", classId);
        activity.startActivityForResult(intent, requestCode);
    }
}
