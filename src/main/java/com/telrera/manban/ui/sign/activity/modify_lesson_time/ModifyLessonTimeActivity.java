/*
 * Changes lesson times in one of several modes read from the launching intent. ALL edits one
 * lesson's date, start and end, and can attach a notification template; ONLY_DATE shifts a batch
 * of lessons by a number of days; ONLY_TIME sets new start and end times for a batch. TEMP, used
 * when the mode extra is missing or unknown, shows no specific controls, and submitting in it only
 * shows a failure toast. getData must run before initData and initView, since both switch on the
 * mode it sets. Submitting sends one LessonApi request and, on success, finishes with RESULT_OK.
 */
package com.telrera.manban.ui.sign.activity.modify_lesson_time;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalrelin.pickerviewlibrary.TimePickerView;
import com.suke.widget.SwitchButton;
import com.telrera.manban.R;
import com.telrera.manban.api.LessonApi;
import com.telrera.manban.api.bean.base.EmptyResult;
import com.telrera.manban.api.bean.base.Template;
import com.telrera.manban.ext.utils.DateUtils;
import com.telrera.manban.ext.utils.ViewUtils;
import com.telrera.manban.ext.utils.ToastUtils3;
import com.telrera.manban.ext.utils.ViewTextUtils;
import com.telrera.manban.progress.RequestUiUtils;
import com.telrera.manban.ui.common.base.BaseCancelActivity;
import com.telrera.manban.ui.common.dialog.DoAndLoadingDialogFragment;
import com.telrera.manban.ui.common.dialog.HourMinutesPicker;
import com.telrera.manban.ui.common.view.CommonEditItem;
import com.telrera.manban.ui.common.view.CommonListItem;
import com.telrera.manban.ui.common.view.CommonTextItem;
import com.telrera.manban.ui.sign.activity.SelectTemplateActivity;

import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import org.parceler.Parcels;

/**
 *  修改上课时间
 */
public class ModifyLessonTimeActivity extends BaseCancelActivity {
    /**
     * Single-lesson fields, filled only in ALL mode; lessonId is -1 when the extra is missing.
     */
    private int lessonId;
    private String startTime;
    private String endTime;
    /**
     * Notification template picked in the template screen; it stays null until a result arrives.
     */
    private Template template;
    @BindView(R.id.tv_sel_new_lesson_time_tip)
    TextView tvSelNewLessonTimeTip;
    @BindView(R.id.cli_date)
    CommonListItem cliDate;
    @BindView(R.id.cli_startTime)
    CommonListItem cliStartTime;
    @BindView(R.id.cli_endTime)
    CommonListItem cliEndTime;
    @BindView(R.id.switchButton)
    SwitchButton switchButton;
    @BindView(R.id.ll_notify)
    LinearLayout llNotify;
    @BindView(R.id.cli_template)
    CommonTextItem cliTemplate;

    /**
     * Date part of the submitted times: yyyy-MM-dd from the intent, or the ISO format from the
     * date picker. getStartTime and getEndTime put it in front of the row times.
     */
    private String formatDate;
    private HourMinutesPicker startPicker;
    private HourMinutesPicker endPicker;
    private TimePickerView datePicker;
    private LessonApi lessonApi;
    @BindView(R.id.tv_delay_days_tip)
    TextView tvDelayDaysTip;
    @BindView(R.id.cei_delay_days)
    CommonEditItem ceiDelayDays;
    /**
     * Mode chosen in getData; every later setup, validation and submit step branches on it.
     */
    private ChangeLessonTimeSection changeLessonTimeSection;

    /**
     * Batch fields, read only in the ONLY_DATE and ONLY_TIME modes and passed to the API
     * unchanged.
     */
    private String lessonIds; //课时id
    private String change_all; //是否应用到所有


    /**
     * Modes of the screen; val is the string carried in the intent extra and matched back in
     * getData.
     */
    public enum ChangeLessonTimeSection{
        TEMP("TEMP"), ONLY_TIME("ONLY_TIME"), ONLY_DATE("ONLY_DATE"), ALL("ALL");

        private String val;

        ChangeLessonTimeSection(String val) {
            this.val = val;
        }

        public String getVal() {
            return val;
        }
    }


    /**
     * Opens ALL mode for one lesson with no result expected. Start and end are passed as strings
     * that initData parses as seconds.
     */
    public static void start(Activity context, int lessonId, String lessonStartTime, String lessonEndTime) {
        Intent intent = new Intent(context, ModifyLessonTimeActivity.class);
        intent.putExtra("id", lessonId);
        intent.putExtra("start_time", lessonStartTime);
        intent.putExtra("end_time", lessonEndTime);
        intent.putExtra("change_lesson_time_section", ChangeLessonTimeSection.ALL.getVal());
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.slide_bottom_in, 0);
    }

    /**
     * Single-lesson mode (ALL) for a result (RESULT_OK once saved); the times in milliseconds.
     * The current start is the one shown, which is the start.
     */
    public static void startForResult(Activity context, long startTimeMillis, long currentStartTimeMillis, long endTimeMillis, int lessonId, int requestCode) {
        Intent intent = new Intent(context, ModifyLessonTimeActivity.class);
        intent.putExtra("id", lessonId);
        // Millisecond values become whole seconds, as initData expects. For example, 1500000000999
        // becomes "1500000000".
        intent.putExtra("start_time", String.valueOf(currentStartTimeMillis / 1000));
        intent.putExtra("end_time", String.valueOf(endTimeMillis / 1000));
        intent.putExtra("change_lesson_time_section", ChangeLessonTimeSection.ALL.getVal());
        context.startActivityForResult(intent, requestCode);
        context.overridePendingTransition(R.anim.slide_bottom_in, 0);
    }

    /**
     *  mLessonIds                  课时id
     *  change_lesson_time_section  改时间section
     *  is_change_all               是否全部应用
     */
    public static void startSection(Activity context, String mLessonIds, ChangeLessonTimeSection change_lesson_time_section, String is_change_all) {
        Intent intent = new Intent(context, ModifyLessonTimeActivity.class);
        intent.putExtra("lesson_ids", mLessonIds);
        intent.putExtra("change_lesson_time_section", change_lesson_time_section.getVal());
        intent.putExtra("change_all", is_change_all);

        // ONLY_TIME uses request code 7 and ONLY_DATE uses code 8. ALL and TEMP only log an error
        // and start nothing.
        switch (change_lesson_time_section) {
            case ONLY_TIME:
                context.startActivityForResult(intent, 7);
                context.overridePendingTransition(R.anim.slide_bottom_in, 0);
                break;
            case ONLY_DATE:
                context.startActivityForResult(intent, 8);
                context.overridePendingTransition(R.anim.slide_bottom_in, 0);
                break;
            case ALL:
            case TEMP:
            default:
                Logger.e("尚未兼容");
                break;

        }


    }

    @Override
    protected void getData() {
        Intent intent = getIntent();
        String change_lesson_time_section = intent.getStringExtra("change_lesson_time_section");
        // A missing extra and any unrecognised value both fall back to TEMP.
        if (change_lesson_time_section == null) {
            changeLessonTimeSection = ChangeLessonTimeSection.TEMP;
        } else if (change_lesson_time_section.equals(ChangeLessonTimeSection.ONLY_DATE.getVal())) {
            changeLessonTimeSection = ChangeLessonTimeSection.ONLY_DATE;
        } else if (change_lesson_time_section.equals(ChangeLessonTimeSection.ONLY_TIME.getVal())) {
            changeLessonTimeSection = ChangeLessonTimeSection.ONLY_TIME;
        } else if (change_lesson_time_section.equals(ChangeLessonTimeSection.ALL.getVal())) {
            changeLessonTimeSection = ChangeLessonTimeSection.ALL;
        } else {
            changeLessonTimeSection = ChangeLessonTimeSection.TEMP;
        }

        switch (changeLessonTimeSection) {
            case ONLY_DATE:
            case ONLY_TIME:
                this.lessonIds = intent.getStringExtra("lesson_ids");
                this.change_all = intent.getStringExtra("change_all");
                break;
            case ALL:
                // A missing id gives -1, and missing times stay null; the later parse then fails
                // and the rows stay empty.
                this.lessonId = intent.getIntExtra("id", -1);
                this.startTime = intent.getStringExtra("start_time");
                this.endTime = intent.getStringExtra("end_time");
                break;
            default:
                break;
        }

    }

    @Override
    protected void initData() {
        lessonApi = retrofit.create(LessonApi.class);

        switch (changeLessonTimeSection) {
            case ONLY_DATE:
                // ONLY_DATE needs no picker, because its only input is the delay-days field.
                break;
            case ONLY_TIME:
                // ONLY_TIME gets the start and end pickers but no date picker, as its date row is
                // hidden.
                initTimePicker();
                break;
            case ALL:
                initDatePicker();
                initTimePicker();

                // Returning true consumes the touch, so the notify switch cannot be flipped until
                // date, start and end all have values. isEmpty also toasts the reason.
                switchButton.setOnTouchListener((v, event) -> isEmpty());

                // Turning the switch on opens template selection at once; turning it off hides the
                // template row.
                switchButton.setOnCheckedChangeListener((view, isChecked) -> {
                    if (isChecked) {
                        goToNotifyTemplateActivity();
                    } else {
                        cliTemplate.setVisibility(View.GONE);
                    }

                });

                try {
                    // The start extra holds seconds and gives both formatDate for the request and
                    // the displayed date, start and end texts. A null or non-numeric value throws,
                    // is caught, and leaves the rows without text.
                    long startSign = Long.parseLong(startTime);
                    formatDate = DateUtils.formatSeconds(startSign, "yyyy-MM-dd");
                    String date = DateUtils.formatSeconds(startSign, "yyyy-MM-dd(EEE)");
                    String startTime = DateUtils.formatSeconds(startSign, "HH:mm");
                    String endTime = DateUtils.formatSeconds(Long.parseLong(this.endTime), "HH:mm");

                    cliDate.setRightText(date);
                    cliStartTime.setRightText(startTime);
                    cliEndTime.setRightText(endTime);

                } catch (Exception e) {
                    e.printStackTrace();
                    e.printStackTrace();
                }
                break;
        }

    }

    private void initDatePicker() {
        datePicker = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        datePicker.setLineSpacingMultiplier(4.5f);
        // A chosen day updates both formatDate for submission and the weekday-labelled row text.
        datePicker.setOnTimeSelectListener(date -> {
            formatDate = DateUtils.formatIsoDate(date);
            cliDate.setRightText(DateUtils.formatDateWithWeekday(date));
        });
    }

    private void initTimePicker() {
        // Picking a start time while the end row is still empty preselects the same hour and
        // minute in the end picker. endPicker is assigned below, but it is only read when the user
        // picks, by which time it exists.
        startPicker = new HourMinutesPicker(this, (time, hour, minute) -> {
            cliStartTime.setRightText(time);

            if (TextUtils.isEmpty(cliEndTime.getText())) {
                endPicker.setSelectedOption(hour, minute);
            }
        });

        endPicker = new HourMinutesPicker(this, (time, hour, minute) -> cliEndTime.setRightText(time));
    }

    @Override
    protected void initView() {
        super.initView();
        // Shows only the controls the mode submits; TEMP keeps the layout's defaults.
        switch (changeLessonTimeSection) {
            case ALL:
                ceiDelayDays.setVisibility(View.GONE);
                tvDelayDaysTip.setVisibility(View.GONE);
                tvSelNewLessonTimeTip.setText("请选择新的上课时间");
                // The tip text gets top, left and bottom padding through ViewUtils.toPx only in
                // ALL mode; the batch modes clear both the text and the padding.
                tvSelNewLessonTimeTip.setPadding(ViewUtils.toPx(this, 15.0F), ViewUtils.toPx(this, 15.0F), 0, ViewUtils.toPx(this, 10.0F));
                cliDate.setVisibility(View.VISIBLE);
                llNotify.setVisibility(View.VISIBLE);
                cliStartTime.setVisibility(View.VISIBLE);
                cliEndTime.setVisibility(View.VISIBLE);
                break;
            case ONLY_DATE:
                ceiDelayDays.setVisibility(View.VISIBLE);
                tvDelayDaysTip.setVisibility(View.VISIBLE);
                tvSelNewLessonTimeTip.setText("");
                tvSelNewLessonTimeTip.setPadding(0, 0, 0, 0);
                cliDate.setVisibility(View.GONE);
                llNotify.setVisibility(View.GONE);
                cliStartTime.setVisibility(View.GONE);
                cliEndTime.setVisibility(View.GONE);
                break;
            case ONLY_TIME:
                ceiDelayDays.setVisibility(View.GONE);
                tvDelayDaysTip.setVisibility(View.GONE);
                cliDate.setVisibility(View.GONE);
                llNotify.setVisibility(View.GONE);
                tvSelNewLessonTimeTip.setText("");
                tvSelNewLessonTimeTip.setPadding(0, 0, 0, 0);
                cliStartTime.setVisibility(View.VISIBLE);
                cliEndTime.setVisibility(View.VISIBLE);

                break;


            case TEMP:
            default:
                break;

        }

    }

    @Override
    protected int layoutId() {
        return R.layout.activity_modify_lesson_time;
    }

    @OnClick({R.id.cli_date, R.id.cli_startTime, R.id.cli_endTime, R.id.cli_template, R.id.tv_commit})
    public void onViewClicked(View view) {
        // The date picker exists only in ALL mode, and the date row is hidden in the other modes.
        switch (view.getId()) {
            case R.id.cli_date:
                datePicker.show();
                break;
            case R.id.cli_startTime:
                startPicker.show();
                break;
            case R.id.cli_endTime:
                endPicker.show();
                break;
            case R.id.cli_template:
                goToNotifyTemplateActivity();
                break;
            case R.id.tv_commit:
                commit();
                break;

        }
    }

    /**跳转到通知模板选择界面*/
    private void goToNotifyTemplateActivity() {
        // Passes the current template title, or null, along with the lesson id and the composed
        // start and end strings.
        String templateTitle = template == null ? null : template.title;
        SelectTemplateActivity.startForResult(this, lessonId, getStartTime(), getEndTime(), templateTitle, true);
    }

    /**
     * Returns true, after a toast, when an input the mode requires is blank. TEMP never fails
     * here, so commit reaches the request step for it.
     */
    private boolean isEmpty() {
        String errorMsg = null;
        switch (changeLessonTimeSection) {
            case ALL:
                if (ViewTextUtils.hasEmptyValue(cliDate.getText(), cliStartTime.getText(), cliEndTime.getText()))
                    errorMsg = "请选择时间和日期！";
                break;
            case ONLY_DATE:
                if (TextUtils.isEmpty(ceiDelayDays.getText()))
                    errorMsg = "请填写顺延天数！";
                break;
            case ONLY_TIME:
                if (ViewTextUtils.hasEmptyValue(cliStartTime.getText(), cliEndTime.getText()))
                    errorMsg = "请填写时间！";
                break;
            case TEMP:
            default:
                break;

        }
        if (!TextUtils.isEmpty(errorMsg)) {
            ToastUtils3.showToast(errorMsg);
            return true;
        }
        return false;
    }


    private void commit() {
        if (isEmpty())
            return;
        // Every path after this either dismisses the loading dialog or finishes the activity.
        DoAndLoadingDialogFragment doAndLoadingDialogFragment = new DoAndLoadingDialogFragment().onlyLoading("正在提交请求 · · ·");
        doAndLoadingDialogFragment.show(getFragmentManager(), null);

        Observable<EmptyResult> emptyResultNetworkBound = null;
        switch (changeLessonTimeSection) {
            case ALL:
                // Switch state is sent as 1 or 0, and the template name is sent only when it is 1;
                // otherwise null is sent.
                int checkState = switchButton.isChecked() ? 1 : 0;
                String tile = (checkState == 1) ? template.name : null;
                emptyResultNetworkBound = lessonApi.changeLessonTime(lessonId, getStartTime(), getEndTime(), checkState, tile);
                break;
            case ONLY_DATE:
                String days = ceiDelayDays.getText();
                // Delay days are sent as the raw field text.
                emptyResultNetworkBound = lessonApi.batchDelayLessonDays(lessonIds, days, change_all);
                break;
            case ONLY_TIME:
                // In ONLY_TIME the times are sent exactly as shown in the rows, without a date.
                emptyResultNetworkBound = lessonApi.batchChangeLessonTime(lessonIds, cliStartTime.getText(), cliEndTime.getText(), change_all);
                break;
            case TEMP:
            default:
                break;

        }

        // The request runs on the io scheduler and delivers results on the main thread. Success
        // sets RESULT_OK and finishes, an error dismisses the dialog and posts an error event, and
        // completion dismisses the dialog.
        if (emptyResultNetworkBound != null) {
            addDisposable(
                    emptyResultNetworkBound
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(result -> {
                                setResult(Activity.RESULT_OK);
                                finish();
                            }, throwable -> {
                                if (doAndLoadingDialogFragment != null)
                                    doAndLoadingDialogFragment.dismiss();
                                RequestUiUtils.postErrorEvent(throwable);
                            }, () -> {
                                if (doAndLoadingDialogFragment != null)
                                    doAndLoadingDialogFragment.dismiss();
                            }));

        } else {
            // A null request means TEMP mode, so nothing is sent and the failure toast shows.
            if (doAndLoadingDialogFragment != null)
                doAndLoadingDialogFragment.dismiss();

            ToastUtils3.showToast("信息提交失败，请重试！");
        }


    }

    /**
     * Joins formatDate and the row time with one space; with "09:30" in the start row, the result
     * is formatDate followed by " 09:30".
     */
    private String getStartTime() {
        return formatDate + " " + cliStartTime.getText();
    }

    private String getEndTime() {
        return formatDate + " " + cliEndTime.getText();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 10 with RESULT_OK is taken as a template choice, and its title is
        // shown as the row hint.
        if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
            this.template = Parcels.unwrap(data.getParcelableExtra("template"));
            cliTemplate.setVisibility(View.VISIBLE);
            cliTemplate.setRightTextHint(template.title);
        } else {
            // Any other result, such as cancelling template selection, unchecks the notify switch,
            // so commit sends no template name.
            switchButton.setChecked(false);
        }
    }
}
