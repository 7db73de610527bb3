/*
 * Reschedules lessons in one of three modes named by an intent extra. ONLY_TIME and ONLY_DATE act
 * on a lesson-id string and are started through launchForLessonIds. ALL acts on one lesson,
 * started through launchWithTimeRange with millisecond start and end timestamps. readIntent fixes
 * the mode in section, initData builds only the pickers and listeners that mode uses, and
 * updateViewVisibility shows only its rows. On commit, validateInput checks those rows, then
 * submitChange picks the matching LessonApi call behind a loading dialog and finishes with
 * RESULT_OK on success. In ALL mode a switch and SelectTemplateActivity let the user attach a
 * notice template, which comes back through onActivityResult.
 */
package com.telrera.manban.ui.sign.activity;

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
import com.telrera.manban.ext.utils.ViewTextUtils;
import com.telrera.manban.ext.utils.ToastUtils2;
import com.telrera.manban.ui.common.base.BaseCancelActivity;
import com.telrera.manban.ui.common.dialog.ConfirmDialog;
import com.telrera.manban.ui.common.dialog.TimeWheelDialog;
import com.telrera.manban.ui.common.view.CommonEditItem;
import com.telrera.manban.ui.common.view.CommonListItem;
import com.telrera.manban.ui.common.view.CommonTextItem;

import f.n.a.j;
import com.telrera.manban.progress.RequestUiUtils;
import h.b.b0;
import h.b.s0.d.a;
import h.b.x0.g;

import org.parceler.Parcels;

public class ModifyLessonTimeActivity extends BaseCancelActivity {
    @BindView(R.id.cli_date)
    CommonListItem cliDate;
    @BindView(R.id.cli_startTime)
    CommonListItem cliStartTime;
    @BindView(R.id.cli_endTime)
    CommonListItem cliEndTime;
    @BindView(R.id.switchButton)
    SwitchButton switchButton;
    @BindView(R.id.cli_template)
    CommonTextItem cliTemplate;
    @BindView(R.id.ll_notify)
    LinearLayout llNotify;
    @BindView(R.id.tv_delay_days_tip)
    TextView tvDelayDaysTip;
    @BindView(R.id.cei_delay_days)
    CommonEditItem ceiDelayDays;
    @BindView(R.id.tv_sel_new_lesson_time_tip)
    TextView tvSelNewLessonTimeTip;

    /**
     * 调课的模式
     * onlyTime : 只是调整时间
     * onlyDate : 只是进行日期的顺延
     * all :调整时间、日期
     * temp : 仅用于页面的标识，代表传递进来的模式无法识别
     */
    public enum SectionType {
        /**
         * Each constant's section string equals its name. The string travels in the
         * change_lesson_time_section extra and readIntent maps it back, so the strings and the
         * comparisons must stay in step. TEMP matches no case in initData, updateViewVisibility or
         * validateInput. In submitChange it leaves the request null, which shows the failure
         * toast.
         */
        TEMP("TEMP"),
        ONLY_TIME("ONLY_TIME"),
        ONLY_DATE("ONLY_DATE"),
        ALL("ALL");

        private String section;
        SectionType(String section){
            this.section = section;
        }

        public String getSection() {
            return section;
        }
    }

    /**
     * Created in initData from apiFactory and used only by submitChange.
     */
    private LessonApi lessonApi;

    /**
     * Id list exactly as passed in the lesson_ids extra and forwarded unchanged to the batch
     * calls. It is set only in ONLY_TIME and ONLY_DATE.
     */
    private String lessonIds;
    /**
     * Single lesson id for ALL mode; -1 when the id extra is missing.
     */
    private int lessonId;

    /**
     * Millisecond timestamps held as strings. initData parses them with Long.parseLong, in ALL
     * mode only.
     */
    private String startTime; // 时间戳
    private String endTime; // 时间戳
    /**
     * yyyy-MM-dd date taken first from startTime in initData and then from the date picker.
     * buildStartDateTime and buildEndDateTime put it in front of the chosen times.
     */
    private String lessonDate;//上课日期

    /**
     * Set only by a RESULT_OK result for request 10. submitChange reads its name and
     * openTemplatePicker reads its title.
     */
    private Template template;
    /**
     * datePicker is created only in ALL mode and the time pickers only in ONLY_TIME and ALL.
     * updateViewVisibility hides the rows that open them in ONLY_DATE, and hides the date row in
     * ONLY_TIME.
     */
    private TimePickerView datePicker;
    private TimeWheelDialog startTimePicker;
    private TimeWheelDialog endTimePicker;

    /**
     * Mode set once by readIntent; initData, updateViewVisibility, submitChange and validateInput
     * each branch on it.
     */
    private SectionType section;

    @OnClick({
            R.id.cli_date,
            R.id.cli_startTime,
            R.id.cli_endTime,
            R.id.tv_commit,
            R.id.cli_template})
    public void onViewClicked(View view) {
        // Dispatches by view id. The template row reopens template selection whether or not the
        // switch is on.
        switch (view.getId()) {
            case R.id.cli_date:
                datePicker.show();
                break;
            case R.id.cli_startTime:
                startTimePicker.show();
                break;
            case R.id.cli_endTime:
                endTimePicker.show();
                break;
            case R.id.tv_commit:
                submitChange();
                break;
            case R.id.cli_template:
                openTemplatePicker();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 10 with RESULT_OK stores a template and shows its title as the row hint.
        // Any other result, from any request code, unchecks the switch.
        if (requestCode == 10 && resultCode == Activity.RESULT_OK){
            template = Parcels.unwrap(data.getParcelableExtra("template"));
            cliTemplate.setVisibility(View.VISIBLE);
            cliTemplate.setRightTextHint(template.title);
        }else {
            switchButton.setChecked(false);
        }
    }



    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_lesson_time;
    }

    @Override
    protected void readIntent() {
        Intent intent = getIntent();
        // Mode string written by launchForLessonIds or launchWithTimeRange. A value that matches
        // none of the three becomes TEMP.
        String passSection = intent.getStringExtra("change_lesson_time_section");

        // 判断传递过来的section是什么
        if (passSection.equals(SectionType.ONLY_DATE.getSection())){
            section = SectionType.ONLY_DATE;
        }else if (passSection.equals(SectionType.ONLY_TIME.getSection())){
            section = SectionType.ONLY_TIME;
        }else if (passSection.equals(SectionType.ALL.getSection())){
            section = SectionType.ALL;
        }else {
            section = SectionType.TEMP;
        }

        // 读取数据
        switch (section) {
            case ONLY_TIME:

                lessonIds = intent.getStringExtra("lesson_ids");
                break;
            case ONLY_DATE:
                lessonIds = intent.getStringExtra("lesson_ids");
                break;
            case ALL:
                lessonId = intent.getIntExtra("id", -1);
                startTime = intent.getStringExtra("start_time");
                endTime = intent.getStringExtra("end_time");

                break;
        }
    }

    @Override
    protected void initData() {
        lessonApi = apiFactory.create(LessonApi.class);

        // 初始化数据
        switch (section) {

            case ONLY_DATE:
                break;
            case ONLY_TIME:
                initTimePickers();
                break;
            // In ALL mode, touching the switch first runs validateInput. A true result consumes
            // the touch, so the switch cannot toggle until the date, start and end rows are
            // filled, and the toast shows instead.
            case ALL:
                // 初始化日期
                initDatePicker();
                // 初始化时间
                initTimePickers();
                // 初始化模板的选择
                switchButton.setOnTouchListener((v, event) -> validateInput());

                // Turning the switch on opens template selection at once. Turning it off hides the
                // template row, but the template field keeps its last value.
                switchButton.setOnCheckedChangeListener((view, isChecked) -> {
                    if (isChecked){
                        openTemplatePicker();
                    }else {
                        cliTemplate.setVisibility(View.GONE);
                    }
                });

                // One parse of the start timestamp gives three outputs: lessonDate in yyyy-MM-dd
                // form, a display date with weekday, and an HH:mm start time. On a parse failure
                // the stack trace is printed and the rows stay empty. If startTime itself fails to
                // parse, lessonDate also stays unset.
                try {
                    long stampMillis = Long.parseLong(startTime);
                    //用于提交请求的日期
                    lessonDate = DateUtils.formatMillis(stampMillis,"yyyy-MM-dd");
                    //用于页面展示的日期
                    String lessonDate = DateUtils.formatMillis(stampMillis,"yyyy-MM-dd(EEE)");

                    // These locals shadow the startTime and endTime fields, so the end field is
                    // reached through ModifyLessonTimeActivity.this.
                    String startTime = DateUtils.formatMillis(stampMillis,"HH:mm");
                    String endTime = DateUtils.formatMillis(Long.parseLong(ModifyLessonTimeActivity.this.endTime),"HH:mm");

                    cliDate.setRightText(lessonDate);
                    cliStartTime.setRightText(startTime);
                    cliEndTime.setRightText(endTime);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    protected void updateViewVisibility() {
        super.updateViewVisibility();

        // TEMP matches no case, so the rows keep the visibilities given by the layout.
        switch (section) {
            case ONLY_TIME:
                // 是否显示顺延结束和下面的日期选择
                ceiDelayDays.setVisibility(View.GONE);
                tvDelayDaysTip.setVisibility(View.GONE);
                cliDate.setVisibility(View.GONE);
                llNotify.setVisibility(View.GONE);

                // The tip text is emptied and its padding zeroed. Only ALL gives it text and
                // padding.
                tvSelNewLessonTimeTip.setText("");
                tvSelNewLessonTimeTip.setPadding(0,0,0,0);
                // 时间限制的显示
                cliStartTime.setVisibility(View.VISIBLE);
                cliEndTime.setVisibility(View.VISIBLE);

                break;
            case ONLY_DATE:
                ceiDelayDays.setVisibility(View.VISIBLE);
                tvDelayDaysTip.setVisibility(View.VISIBLE);
                tvSelNewLessonTimeTip.setText("");
                tvSelNewLessonTimeTip.setPadding(0,0,0,0);

                cliDate.setVisibility(View.GONE);
                llNotify.setVisibility(View.GONE);

                cliStartTime.setVisibility(View.GONE);
                cliEndTime.setVisibility(View.GONE);

                break;
            case ALL:
                ceiDelayDays.setVisibility(View.GONE);
                tvDelayDaysTip.setVisibility(View.GONE);
                tvSelNewLessonTimeTip.setText("请选择新的上课时间");
                // 15dp left and top and 10dp bottom, converted to pixels for this screen's
                // density.
                tvSelNewLessonTimeTip.setPadding(ViewUtils.dpToPx(this, 15.0F),ViewUtils.dpToPx(this,15.0F),0,ViewUtils.dpToPx(this,10.0F));

                cliDate.setVisibility(View.VISIBLE);
                llNotify.setVisibility(View.VISIBLE);

                cliStartTime.setVisibility(View.VISIBLE);
                cliEndTime.setVisibility(View.VISIBLE);

                break;
        }
    }

    /**
     * 提交修改
     */
    private void submitChange() {
        // 验证输入
        boolean flag = validateInput();
        // validateInput returns true on failure after showing its toast, so a true result aborts
        // here before the dialog appears.
        if (flag) return;

        // 进行提交
        ConfirmDialog loadingDialog = new ConfirmDialog().setMessage("正在提交请求 · · ·");
        // The dialog is dismissed by the second or third callback below, or at once when no
        // request was built.
        loadingDialog.show(getFragmentManager(), null);


        // Stays null for TEMP, which leads to the failure branch at the end.
        b0 o =null;

        switch (section){
            case ONLY_TIME:
                // 请求接口
                 o = lessonApi.batchChangeLessonTime(
                        lessonIds,
                        cliStartTime.getText(),
                        cliEndTime.getText());
                break;
            case ONLY_DATE:
                String days = ceiDelayDays.getText();
                 o = lessonApi.batchDelayLessonDays(
                        lessonIds,
                        days);
                break;
            case ALL:
                // 是否需要通知
                boolean needNotice = switchButton.isChecked();
                // The template name is sent only when the switch is on. Otherwise the request gets
                // null and notice flag 0.
                String templateTitle = null;
                if (needNotice){
                    templateTitle = template.name;
                }
                // 请求修改
                o = lessonApi.changeLessonTime(
                        lessonId,
                        buildStartDateTime(),
                        buildEndDateTime(),
                        needNotice?1:0,
                        templateTitle);
                break;
        }

        if (o != null) {
            // The subscription is handed to addDisposable. The first callback sets RESULT_OK and
            // finishes the screen. The second receives the Throwable, dismisses the dialog and
            // posts the error through RequestUiUtils. The third only dismisses the dialog.
            addDisposable(o
                    .c(h.b.e1.b.b())
                    .a(a.a())
                    .b((g<EmptyResult>) result -> {
                                setResult(RESULT_OK);
                                finish();
                            },
                            (g<Throwable>) error -> {
                                if (loadingDialog != null) {
                                    loadingDialog.dismiss();
                                }
                                RequestUiUtils.postErrorEvent(error);
                            }, () -> {
                                if (loadingDialog != null) {
                                    loadingDialog.dismiss();
                                }
                            }));
        }else {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            ToastUtils2.show("信息提交失败，请重试！", this);
        }

    }

    /**
     * Joins lessonDate and the end row text with one space. For example, a yyyy-MM-dd lessonDate
     * and 10:15 give that date, a space, then 10:15. A lessonDate that was never set is appended
     * as the text null.
     */
    private String buildEndDateTime() {
        StringBuilder sb = new StringBuilder();
        sb.append(lessonDate);
        sb.append(" ");
        sb.append(cliEndTime.getText());

        return sb.toString();
    }

    /**
     * Same format as buildEndDateTime, but uses the start row text.
     */
    private String buildStartDateTime() {
        StringBuilder sb = new StringBuilder();

        sb.append(lessonDate);
        sb.append(" ");
        sb.append(cliStartTime.getText());

        return sb.toString();
    }

    /**
     * 打开模板选择页
     */
    private void openTemplatePicker() {
        // Passes the last picked template's title, or null if none was picked, together with the
        // lesson id, the built start and end strings, and true.
        String templateName = template==null?null:template.title;
        SelectTemplateActivity.start(this,lessonId,buildStartDateTime(), buildEndDateTime(),templateName,true);
    }

    /**
     * 初始化日期选择器组件
     */
    private void initDatePicker() {
        // Year-month-day wheel. Its listener keeps the formatIsoDate form in lessonDate for the
        // request and shows a weekday form in the row.
        datePicker = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        datePicker.setLineSpacingMultiplier(4.5f);
        datePicker.setOnTimeSelectListener((TimePickerView.OnTimeSelectListener) date -> {
            this.lessonDate = DateUtils.formatIsoDate(date);
            String showDate = DateUtils.formatDateWithWeekday(date);

            cliDate.setRightText(showDate);
        });


    }

    /**
     * 初始化时间选择器
     */
    private void initTimePickers() {
        // While no end time is set, picking a start time also moves the end picker's wheels to the
        // same hour and minute.
        startTimePicker = new TimeWheelDialog(this, (value, hourOfDay, minute) -> {
            cliStartTime.setRightText(value);

            if (TextUtils.isEmpty(cliEndTime.getText())) {
                endTimePicker.setTime(hourOfDay, minute);
            }
        });
        // The end picker only writes its row text.
        endTimePicker = new TimeWheelDialog(this,
                (value, hourOfDay, minute) -> cliEndTime.setRightText(value));
    }


    /**
     * 验证本地输入是否符合规则
     *
     * @return 如果通过，返回false；否则提示错误并返回true
     */
    private boolean validateInput() {
        // Each mode checks only the rows it shows. TEMP checks nothing, leaves error null and
        // passes.
        String error = null;
        switch (section) {
            case ONLY_TIME:
                if (ViewTextUtils.hasEmptyValue(cliStartTime.getText(), cliEndTime.getText())) {
                    error = "请填写时间！";
                }
                break;
            case ONLY_DATE:
                if (TextUtils.isEmpty(ceiDelayDays.getText())){
                    error = "请填写顺延天数！";
                }
                break;
            case ALL:
                if (ViewTextUtils.hasEmptyValue(cliDate.getText(), cliStartTime.getText(), cliEndTime.getText())) {
                    error = "请选择时间和日期！";
                }
                break;
        }

        // An empty error means the input is valid, which gives false. Otherwise the message is
        // toasted and true is returned.
        if (TextUtils.isEmpty(error)) {
            return false;
        }
        ToastUtils2.show(error, this);
        return true;
    }

    /**
     * 调整时间的入口
     */
    public static void launchForLessonIds(Activity act, String lessonIds, SectionType type) {
        // The calling activity gets its result under request code 7 for ONLY_TIME and 8 for
        // ONLY_DATE.
        Intent intent = new Intent(act, ModifyLessonTimeActivity.class);
        intent.putExtra("lesson_ids", lessonIds);
        intent.putExtra("change_lesson_time_section",type.getSection());

        switch (type) {

            case ONLY_TIME:
                act.startActivityForResult(intent, 7);
                act.overridePendingTransition(R.anim.slide_bottom_in, 0);
                break;
            case ONLY_DATE:
                act.startActivityForResult(intent, 8);
                act.overridePendingTransition(R.anim.slide_bottom_in, 0);
                break;
            // TEMP and ALL start nothing here and only pass a message to j.b. ALL is opened
            // through launchWithTimeRange instead.
            case TEMP:
            case ALL:
                j.b("尚未兼容", new Object[0]);
                break;
        }
    }

    public static void launchWithTimeRange(Activity act, int lessonId, String start, String end) {
        // start and end must be millisecond timestamps in string form, because initData parses
        // them with Long.parseLong.
        Intent intent = new Intent(act, ModifyLessonTimeActivity.class);
        intent.putExtra("id", lessonId);
        intent.putExtra("start_time", start);
        intent.putExtra("end_time", end);
        intent.putExtra("change_lesson_time_section",SectionType.ALL.getSection());
        // Started without a request code, so the RESULT_OK that submitChange sets reaches no
        // onActivityResult in the caller.
        act.startActivity(intent);
        act.overridePendingTransition(R.anim.slide_bottom_in, 0);
    }
}
