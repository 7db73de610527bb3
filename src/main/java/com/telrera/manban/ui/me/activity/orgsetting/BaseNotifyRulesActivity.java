/*
 * Base screen for notification rules, used by subclasses that supply the layout and the request
 * that fetches current settings. onCreate creates the API, reads the class id from the intent,
 * builds a NotifySettingQuery for either the whole organization or one class, wires the switches,
 * and then loads. A switch toggle, a template picked in SelectTemplateActivity or a time chosen
 * from the bottom menu edits the shared query and calls modifyNotifySettings. That method posts
 * the query and reloads on success. initViewWithData copies the server's values back into both the
 * views and the query, so the query follows what was last loaded or edited.
 */
package com.telrera.manban.ui.me.activity.orgsetting;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.telrera.manban.R;
import com.telrera.manban.api.OrgApi;
import com.telrera.manban.api.bean.NotifySettingResult;
import com.telrera.manban.api.bean.base.NotifySetting;
import com.telrera.manban.api.bean.base.SignNotify;
import com.telrera.manban.api.bean.base.Template;
import com.telrera.manban.api.body.NotifySettingQuery;
import com.telrera.manban.progress.RequestUiUtils;
import com.telrera.manban.ext.utils.StatusBarStyle;
import com.telrera.manban.ext.utils.StatusBarUtils;
import com.telrera.manban.ui.common.base.BaseBackActivity;
import com.telrera.manban.ui.common.dialog.bottom_menu_dialog.BottomMenuDialog;
import com.telrera.manban.ui.common.view.CommonListItem;
import com.telrera.manban.ui.common.view.CommonSwitchItem;
import com.telrera.manban.ui.sign.activity.SelectTemplateActivity;
import com.telrera.manban.ui.util.MvpSpUtils;

import java.util.ArrayList;

import io.github.dalbeno.libprogresslayout.ProgressLayoutKt;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.parceler.Parcels;

@SuppressLint("AutoDispose")
public abstract class BaseNotifyRulesActivity extends BaseBackActivity {
    protected int classId = -1;                         //查询id， -1为查全局
    protected NotifySettingQuery query;   //查询体
    @BindView(R.id.statusBarPlaceholder)
    @Nullable
    protected View statusBarPlaceholder;
    @BindView(R.id.cli_sign_template)
    @Nullable
    protected CommonListItem cliSignTemplate;
    @BindView(R.id.cli_cancel_sign_template)
    @Nullable
    protected CommonListItem cliCancelSignTemplate;
    @BindView(R.id.cli_absent_template)
    @Nullable
    protected CommonListItem cliAbsentTemplate;
    @BindView(R.id.cli_leave_template)
    @Nullable
    protected CommonListItem cliLeaveTemplate;
    @BindView(R.id.cli_teacher_today_template)
    @Nullable
    protected CommonListItem cliTeacherTodayTemplate;
    @BindView(R.id.cli_auto_class_notify)
    @Nullable
    CommonListItem cliAutoClassNotify;
    @BindView(R.id.csiSwitchSign)
    @Nullable
    protected CommonSwitchItem csiSwitchSign;
    @BindView(R.id.csiSwitchCancelSign)
    @Nullable
    protected CommonSwitchItem csiSwitchCancelSign;
    @BindView(R.id.csiSwitchAbsent)
    @Nullable
    protected CommonSwitchItem csiSwitchAbsent;
    @BindView(R.id.csiSwitchLeave)
    @Nullable
    protected CommonSwitchItem csiSwitchLeave;
    @BindView(R.id.csiSwitchTeacherToday)
    @Nullable
    protected CommonSwitchItem csiSwitchTeacherToday;

    @BindView(R.id.rl_progress_root)
    @Nullable
    ViewGroup progressRoot;

    protected OrgApi orgApi;
    /**
     * Last successful load result. modifyNotifySettings reads the lesson lead time from it when
     * isCommitTime is true, so a load must have succeeded before such a submit.
     */
    private NotifySettingResult notifySettingResult;
    /**
     * Set true only when a modify request starts; cleared when a load or modify completes or
     * fails.
     */
    protected boolean isLoading = false;
    /**
     * Refreshed from shared preferences in onStart and onRestart.
     */
    private boolean isCommitTime;   //是否已设置公共课提前多少分钟通知

    /**
     * These labels are both the menu item texts and the case labels in getMenuDialog; they work as
     * case labels only because they are final fields initialized with literals.
     */
    private final String itemTodayNine = "当天晚上9:00";
    private final String itemTomorrowNine = "第二天早上9:00";

    protected void getData() {
        // With no extra, the value falls back to -1, which selects the organization-wide query.
        classId = getIntent().getIntExtra("class_id", -1);
    }

    protected void initData() {
        if (classId == -1) {
            query = new NotifySettingQuery(orgId);
        } else {
            //班级设置
            query = new NotifySettingQuery(orgId, classId);
        }
        // When the switch reads as checked, the field is cleared to an empty string; otherwise it
        // is set to "default". In both cases the query is posted at once.
        csiSwitchSign.disableSwitchBtnClick(() -> {
            if (csiSwitchSign.isChecked()) {
                query.sign = "";
            } else {
                query.sign = "default";
            }
            modifyNotifySettings();
        });

        csiSwitchCancelSign.disableSwitchBtnClick(() -> {
            if (csiSwitchCancelSign.isChecked()) {
                query.cancel_sign = "";
            } else {
                query.cancel_sign = "default";
            }
            modifyNotifySettings();
        });

        csiSwitchAbsent.disableSwitchBtnClick(() -> {
            if (csiSwitchAbsent.isChecked()) {
                query.absent = "";
            } else {
                query.absent = "default";
            }
            modifyNotifySettings();
        });

        csiSwitchLeave.disableSwitchBtnClick(() -> {
            if (csiSwitchLeave.isChecked()) {
                query.ask_for_leave = "";
            } else {
                query.ask_for_leave = "default";
            }
            modifyNotifySettings();
        });

        // Turning the daily report on first sets the evening slot and opens the menu. Because show
        // does not block, "today" is posted right away, and a later pick posts again.
        csiSwitchTeacherToday.disableSwitchBtnClick(() -> {
            if (csiSwitchTeacherToday.isChecked()) {
                query.teacher_daily_work_report_notify_time = "";
            } else {
                cliTeacherTodayTemplate.setRightText(itemTodayNine);
                query.teacher_daily_work_report_notify_time = "today";
                showMenuDialog();
            }
            modifyNotifySettings();
        });

        cliTeacherTodayTemplate.setOnClickListener(view -> showMenuDialog());
    }

    /**
     * Not cancelable, so the dialog closes only through a menu item. The listener from
     * getMenuDialog handles each item, including one marked with the cancel label.
     */
    private void showMenuDialog() {
        final BottomMenuDialog menuDialog = getMenuDialog();
        menuDialog.setCancelable(false);
        ArrayList<String> items = new ArrayList<>();
        items.add(itemTodayNine);
        items.add(itemTomorrowNine);
        menuDialog.setArguments(items, "选择每日汇总通知时间");
        menuDialog.show(getFragmentManager(), "选择通知时间的一级菜单");
    }

    @Override
    protected void initStatusBar() {
        // Skipped when the layout has no placeholder view.
        if (statusBarPlaceholder != null)
            StatusBarUtils.setupStatusBar(BaseNotifyRulesActivity.this, StatusBarStyle.LIGHT, statusBarPlaceholder, R.color.colorffffff, R.color.color2D000000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: initData needs the classId that getData sets, and the load result is
        // written into the query that initData builds.
        initStatusBar();
        orgApi = retrofit.create(OrgApi.class);
        getData();
        initData();
        loadData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reread whenever the screen becomes visible, so a value saved on another screen applies
        // to the next submit.
        isCommitTime = MvpSpUtils.getBoolean("isCommitTime");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        isCommitTime = MvpSpUtils.getBoolean("isCommitTime");
    }

    /**
     * For each notify type, a non-null entry sets both the template row text and the query field,
     * and its switch is checked only when the entry exists. A null entry leaves the query field as
     * it was.
     */
    protected void initViewWithData(NotifySetting notifySetting) {
        if (cliAutoClassNotify != null)
            cliAutoClassNotify.setRightTextHint(notifySetting.lesson_time_before_title, 11.0F);

        SignNotify signNotify = notifySetting.sign;
        if (signNotify != null) {
            query.sign = signNotify.notify_name;
            cliSignTemplate.setRightText(signNotify.notify_title);
        }
        csiSwitchSign.setCheck(notifySetting.sign != null);

        SignNotify cancelNotify = notifySetting.cancel_sign;
        if (cancelNotify != null) {
            query.cancel_sign = cancelNotify.notify_name;
            cliCancelSignTemplate.setRightText(cancelNotify.notify_title);
        }
        csiSwitchCancelSign.setCheck(notifySetting.cancel_sign != null);

        SignNotify absentNotify = notifySetting.absent;
        if (absentNotify != null) {
            query.absent = absentNotify.notify_name;
            cliAbsentTemplate.setRightText(absentNotify.notify_title);
        }
        csiSwitchAbsent.setCheck(notifySetting.absent != null);

        SignNotify leaveNotify = notifySetting.ask_for_leave;
        if (leaveNotify != null) {
            query.ask_for_leave = leaveNotify.notify_name;
            cliLeaveTemplate.setRightText(leaveNotify.notify_title);
        }
        csiSwitchLeave.setCheck(notifySetting.ask_for_leave != null);

        // Example: "tomorrow" checks the switch, shows the row with the next-morning label and
        // copies "tomorrow" into the query. An unrecognized non-empty value checks the switch but
        // hides the row.
        csiSwitchTeacherToday.setCheck(!TextUtils.isEmpty(notifySetting.teacher_daily_work_report_notify_time));
        if (!TextUtils.isEmpty(notifySetting.teacher_daily_work_report_notify_time)) {
            query.teacher_daily_work_report_notify_time = notifySetting.teacher_daily_work_report_notify_time;
            switch (notifySetting.teacher_daily_work_report_notify_time) {
                case "today":
                    cliTeacherTodayTemplate.setRightText(itemTodayNine);
                    cliTeacherTodayTemplate.setVisibility(View.VISIBLE);
                    break;
                case "tomorrow":
                    cliTeacherTodayTemplate.setRightText(itemTomorrowNine);
                    cliTeacherTodayTemplate.setVisibility(View.VISIBLE);
                    break;
                default:
                    cliTeacherTodayTemplate.setVisibility(View.GONE);
                    break;
            }
        } else {
            cliTeacherTodayTemplate.setVisibility(View.GONE);
        }
    }

    protected void loadData() {
        // The fetch runs on the IO scheduler and its result is handled on the main thread; the
        // subscription is registered with addDisposable.
        ProgressLayoutKt.showLoadingLayout(progressRoot, R.id.view_title_divider);
        addDisposable(getNotifySettings()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {

                    // Kept so modifyNotifySettings can copy the fixed lesson lead time from it.
                    notifySettingResult = result;

                    initViewWithData(notifySettingResult.notify_setting);

                    RequestUiUtils.handleRequestError(null, null, progressRoot);
                    isLoading = false;
                }, error -> {
                    RequestUiUtils.handleRequestError(error, null, progressRoot);
                    isLoading = false;
                }));
    }

    @OnClick({R.id.iv_back, R.id.cli_leave_template, R.id.cli_sign_template, R.id.cli_absent_template, R.id.cli_cancel_sign_template})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.cli_cancel_sign_template:
                // The int argument comes back as requestCode in onActivityResult: 4 for sign, 5
                // for cancel sign, 6 for absent and 7 for leave.
                goToTemplate(cliCancelSignTemplate.getText(), 5);
                break;
            case R.id.cli_absent_template:
                goToTemplate(cliAbsentTemplate.getText(), 6);
                break;
            case R.id.cli_leave_template:
                goToTemplate(cliLeaveTemplate.getText(), 7);
                break;
            case R.id.cli_sign_template:
                goToTemplate(cliSignTemplate.getText(), 4);
                break;
        }
    }

    //跳转模板库
    private void goToTemplate(String defaultTemplateTitle, int resultCode) {
        SelectTemplateActivity.startForResult(this, classId, defaultTemplateTitle, resultCode);
    }

    //模板库-跳转
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10 never enters this branch. In the else branch no case matches it, so
        // nothing changes.
        if (resultCode == RESULT_OK && requestCode != 10) {
            // The extra holds a Parcels-wrapped Template, and unwrap returns the Template inside.
            Template template = Parcels.unwrap(data.getParcelableExtra("template"));
            switch (requestCode) {
                case 4:
                    cliSignTemplate.setRightText(template.title);
                    query.sign = template.name;
                    modifyNotifySettings();
                    break;
                case 5:
                    cliCancelSignTemplate.setRightText(template.title);
                    query.cancel_sign = template.name;
                    modifyNotifySettings();
                    break;
                case 6:
                    cliAbsentTemplate.setRightText(template.title);
                    query.absent = template.name;
                    modifyNotifySettings();
                    break;
                case 7:
                    cliLeaveTemplate.setRightText(template.title);
                    query.ask_for_leave = template.name;
                    modifyNotifySettings();
                    break;

            }
        } else {
            //未保存则关闭switch
            switch (requestCode) {
                case 4:
                    csiSwitchSign.setCheck(false);
                    break;
                case 5:
                    csiSwitchCancelSign.setCheck(false);
                    break;
                case 6:
                    csiSwitchAbsent.setCheck(false);
                    break;
                case 7:
                    csiSwitchLeave.setCheck(false);
                    break;

            }
        }
    }

    private void modifyNotifySettings() {
        // When isCommitTime is set, the lead time from the last load is sent again; otherwise the
        // field is nulled in the query.
        if (isCommitTime) {
            query.lesson_time_fixed_before = notifySettingResult.notify_setting.lesson_time_fixed_before;

        } else {
            query.lesson_time_fixed_before = null;
        }
        ProgressLayoutKt.showLoadingLayout(progressRoot, R.id.view_title_divider);
        isLoading = true;
        // On success the settings are reloaded so the views show what the server stored. isLoading
        // is cleared by that load, or directly here on error.
        addDisposable(orgApi.modifyNotifySettings(query)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    RequestUiUtils.handleRequestError(null, null, progressRoot);
                    loadData();
                }, error -> {
                    RequestUiUtils.handleRequestError(error, null, progressRoot);
                    isLoading = false;
                }));
    }

    /**
     * Supplied by subclasses. loadData subscribes to the returned Observable every time it runs,
     * including after each successful modify.
     */
    protected abstract Observable<NotifySettingResult> getNotifySettings();

    /**
     * 菜单跳转
     */
    private BottomMenuDialog getMenuDialog() {
        BottomMenuDialog menuDialog = new BottomMenuDialog();
        // mark is compared with the two time labels and the cancel label. Cancel clears the time,
        // unchecks the switch and hides the row. Every path, including an unmatched mark, ends by
        // posting the query.
        menuDialog.setOnMenuCheckedListener((position, mark, data) -> {
            switch (mark) {
                case itemTodayNine:
                    query.teacher_daily_work_report_notify_time = "today";   //当天晚上9:00
                    cliTeacherTodayTemplate.setRightText(itemTodayNine);
                    break;
                case itemTomorrowNine:
                    query.teacher_daily_work_report_notify_time = "tomorrow"; //第二天早上9点
                    cliTeacherTodayTemplate.setRightText(itemTomorrowNine);
                    break;
                case "取消":
                    query.teacher_daily_work_report_notify_time = "";
                    csiSwitchTeacherToday.setCheck(false);
                    cliTeacherTodayTemplate.setVisibility(View.GONE);
                    break;
            }
            modifyNotifySettings();
        });

        return menuDialog;
    }

    /**
     * initData uses the switch bindings and cliTeacherTodayTemplate directly, so the layout a
     * subclass returns needs those ids.
     */
    @Override
    protected abstract int layoutId();


}
