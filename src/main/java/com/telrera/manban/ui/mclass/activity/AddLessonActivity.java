/*
 * Screen for adding lessons to a class, in one of two modes chosen by the "start by" extra. The
 * three class start values build the params map that addLesson posts. TEMP_LESSON_TITLE instead
 * fills a TempLesson for one student, which addTempLesson posts. initData picks the mode, and
 * loadData fetches the class's default lesson to seed the teachers and hours per lesson. initViews
 * shows the rows for the mode and builds the pickers, which write into the shared startCalendar
 * and endCalendar that are read only on save. Teacher and template choices come back through
 * onActivityResult, and Save runs validateInput before the submit method for the mode.
 */
package com.telrera.manban.ui.mclass.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalrelin.pickerviewlibrary.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.suke.widget.SwitchButton;
import com.telrera.manban.R;
import com.telrera.manban.api.LessonApi;
import com.telrera.manban.api.bean.base.Lesson;
import com.telrera.manban.api.bean.base.Student;
import com.telrera.manban.api.bean.base.Teacher;
import com.telrera.manban.api.bean.base.Template;
import com.telrera.manban.api.body.TempLesson;
import com.telrera.manban.ext.utils.DecimalFormatUtils;
import com.telrera.manban.ext.utils.DateUtils;
import com.telrera.manban.ext.utils.ViewTextUtils;
import com.telrera.manban.ext.utils.ToastUtils2;
import com.telrera.manban.ext.utils.ViewUtils;
import com.telrera.manban.ext.utils.CollectionUtils3;
import com.telrera.manban.ui.common.activity.WebActivity;
import com.telrera.manban.ui.common.base.BaseCancelActivity;
import com.telrera.manban.ui.common.dialog.TimeWheelDialog;
import com.telrera.manban.ui.common.view.CommonEditItem2;
import com.telrera.manban.ui.common.view.CommonTextItem;
import com.telrera.manban.ui.sign.activity.SelectTemplateActivity;
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.LessonDetailActivityWithTvRight;

import com.telrera.manban.progress.RequestUiUtils;
import h.b.s0.d.a;

import io.github.dalbeno.libprogresslayout.ProgressLayoutKt;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;

import org.parceler.Parcels;

public class AddLessonActivity extends BaseCancelActivity {

    /**
     * Opens the screen in default class mode. It uses request code 10, so the caller gets
     * RESULT_OK back only after submitLesson succeeds.
     */
    public static void start(Activity activity, int classId) {
        Intent intent = new Intent(activity, AddLessonActivity.class);
        intent.putExtra("class_id", classId);
        intent.putExtra("start by", START_BY_DEF);
        activity.startActivityForResult(intent, 10);
        activity.overridePendingTransition(R.anim.slide_bottom_in, 0);
    }

    /**
     * Values of the "start by" extra; every switch on startBy groups the three class values
     * together, and TEMP_LESSON_TITLE also serves as the key for temporary-lesson mode.
     */
    public static final String START_BY_DEF = "startBy_def";
    public static final String START_BY_CLASS_DETAILS = "startBy_ClassDetailsActivity";
    public static final String START_BY_CLASS_LESSONS = "startBy_ClassLessonsActivity";
    public static final String TEMP_LESSON_TITLE = "为指定学生增加临时课节";

    @BindView(R.id.progress_root)
    ViewGroup progressRoot;
    @BindView(R.id.tv_tip_info)
    TextView tvTipInfo;
    @BindView(R.id.cli_date)
    CommonTextItem cliDate;
    @BindView(R.id.cli_startTime)
    CommonTextItem cliStartTime;
    @BindView(R.id.cli_endTime)
    CommonTextItem cliEndTime;
    @BindView(R.id.cli_recycle)
    CommonTextItem cliRecycle;
    @BindView(R.id.cli_repeat_count)
    CommonEditItem2 cliRepeatCount;
    @BindView(R.id.cli_teacher)
    CommonTextItem cliTeacher;
    @BindView(R.id.ll_notify)
    View llNotify;
    @BindView(R.id.switchButton)
    SwitchButton switchButton;
    @BindView(R.id.cli_template)
    CommonTextItem cliTemplate;
    @BindView(R.id.cli_use_count)
    CommonTextItem cliUseCount;
    @BindView(R.id.tv_how_manage_lessons)
    TextView tvHowManageLessons;

    private int classId;
    /**
     * Request body for addLesson, created only in the class modes; it gathers class_id,
     * teacher_ids, sign_use_count, interval, repeat_count, notify, notify_name, start_time and
     * end_time as the user edits.
     */
    private Map<String, Object> params;
    private Lesson lesson;
    private LessonApi lessonApi;
    /**
     * Template returned by the template picker in onActivityResult; it stays null until one comes
     * back.
     */
    private Template template;

    // 为指定学生增加临时课节 的场景
    private int streamId;
    /**
     * Set only in temporary mode, and showTempLayout reads its name for the tip text.
     */
    private Student student;

    private TimePickerView datePicker;
    /**
     * Both calendars start at the current moment; datePicker writes only their day, and the time
     * wheels write only their hour, minute and second.
     */
    private Calendar startCalendar = Calendar.getInstance(Locale.getDefault());
    private Calendar endCalendar = Calendar.getInstance(Locale.getDefault());
    private TimeWheelDialog startTimePicker;
    private TimeWheelDialog endTimePicker;
    private OptionsPickerView<String> repeatPicker;
    private ArrayList<String> repeatOptions;
    private OptionsPickerView<String> useCountPicker;
    private ArrayList<String> useCountOptions;

    // 启动来源，决定增加普通课节还是临时课节
    private String startBy;
    /**
     * Created only in temporary mode; loadData, the hours picker and refreshTeachers fill it, and
     * submitTempLesson sets its times.
     */
    private TempLesson tempLesson;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_lesson;
    }

    @Override
    protected void initData() {

        final Intent intent = getIntent();
        // A missing class id falls back to -1.
        classId = intent.getIntExtra("class_id", -1);
        startBy = intent.getStringExtra("start by");
        if (startBy != null) {
            switch (startBy) {
                case START_BY_DEF:
                case START_BY_CLASS_DETAILS:
                case START_BY_CLASS_LESSONS:
                    params = new d.f.a<>();
                    params.put("class_id", classId);
                    break;
                case TEMP_LESSON_TITLE:
                    tempLesson = new TempLesson();
                    student = Parcels.unwrap(intent.getParcelableExtra("student"));
                    streamId = intent.getIntExtra("stream_id", -1);
                    tempLesson.org_id = orgId;
                    tempLesson.student_id = student.id;
                    tempLesson.class_id = classId;
                    tempLesson.stream_id = streamId;
                    break;
            }
        } else {
            // Switching on a null String throws NullPointerException, so the placeholder keeps the
            // later switches from failing; it matches no case, so none of the mode branches run.
            startBy = "null";
            ToastUtils2.showRes(R.string.string_data_err_please_reopen, this);
        }
    }

    @Override
    protected void loadData() {

        lessonApi = retrofit.create(LessonApi.class);

        // 为课节添加 老师的初始值
        ProgressLayoutKt.showLoadingLayout(progressRoot, R.id.view_title_divider);
        addDisposable(lessonApi.getDefaultLesson(classId)
                .c(h.b.e1.b.b())
                .a(a.a())
                .b(lesson -> {
                    // A null response leaves lesson and the rows unchanged.
                    if (lesson == null) return;
                    this.lesson = lesson;
                    // Replaces a missing teacher list with an empty one, so SelectTeacherActivity
                    // and refreshTeachers always get a list.
                    if (this.lesson.teachers == null) this.lesson.teachers = new ArrayList<>();
                    switch (startBy) {
                        case START_BY_DEF:
                        case START_BY_CLASS_DETAILS:
                        case START_BY_CLASS_LESSONS:
                            String teacherIds = lesson.getTeacherIds();
                            // An empty id string removes the key rather than sending an empty
                            // value.
                            if (!TextUtils.isEmpty(teacherIds)) {
                                params.put("teacher_ids", teacherIds);
                            } else {
                                params.remove("teacher_ids");
                            }
                            params.put("sign_use_count", lesson.sign_use_count);
                            break;
                        case TEMP_LESSON_TITLE:
                            // A set, so the same teacher id is stored once.
                            tempLesson.teacher_ids = new HashSet<>();
                            if (!CollectionUtils3.isEmpty(lesson.teachers)) {
                                for (Teacher teacher : lesson.teachers)
                                    tempLesson.teacher_ids.add(teacher.id);
                            }
                            // Temporary lessons start at one hour, whatever the default lesson's
                            // sign_use_count is.
                            tempLesson.sign_use_count = 1;
                            break;
                    }
                    cliTeacher.setRightText(lesson.getTeacher().replace("老师：", ""));

                    // Stays 1, which is the "0.5" option, if startBy matches no case.
                    int index = 1;
                    switch (startBy) {
                        case START_BY_DEF:
                        case START_BY_CLASS_DETAILS:
                        case START_BY_CLASS_LESSONS:
                            cliUseCount.setRightText(lesson.getSignUsedCount());
                            // Depends on useCountOptions, which initPickers builds.
                            index = useCountOptions.indexOf(AmountFormatter.format(lesson.used_count));
                            break;
                        case TEMP_LESSON_TITLE:
                            cliUseCount.setRightText("1.0课时");
                            // "1.0" is the third option (2 × 0.5), so index becomes 2.
                            index = useCountOptions.indexOf(String.valueOf(1.0));
                            break;
                    }
                    // The picker has a single level, so only the first index matters.
                    useCountPicker.setSelectOptions(index, index, index);
                    ProgressLayoutKt.hideLoading(progressRoot);
                }, RequestUiUtils::postErrorEvent));
    }

    @Override
    protected void initViews() {

        super.initViews();
        // tvLeft, tvRight and tvTitle come from the base class and are checked for null before
        // use.
        if (tvLeft != null) tvLeft.setText("取消");
        if (tvRight != null) tvRight.setText("保存");
        switch (startBy) {
            case START_BY_DEF:
            case START_BY_CLASS_DETAILS:
            case START_BY_CLASS_LESSONS:
                if (tvTitle != null) tvTitle.setText("增加课节");
                showClassLayout();
                break;
            case TEMP_LESSON_TITLE:
                if (tvTitle != null) tvTitle.setText("安排临时课");
                showTempLayout();
                break;
        }

        // The repeat count is digits only, limited to 1 to 99.
        cliRepeatCount.getEtRight().setInputType(InputType.TYPE_CLASS_NUMBER);
        cliRepeatCount.setInputRange(1, 99);

        initPickers();

        // A touch listener that returns true consumes the touch. The switch therefore cannot be
        // flipped while validateInput reports missing date, times, hours or repeat count.
        switchButton.setOnTouchListener((v, event) -> validateInput());
        // Turning the switch on opens the template picker, and turning it off hides the template
        // row.
        switchButton.setOnCheckedChangeListener((view, isChecked) -> {
            if (isChecked) {
                openTemplatePicker();
            } else {
                cliTemplate.setVisibility(View.GONE);
            }
        });
    }

    private void initPickers() {
        datePicker = new com.bigkoo.pickerview.builder.TimePickerBuilder(this, (date, v) -> {

            Calendar tempCalendar = Calendar.getInstance(Locale.getDefault()); // 应用 单独的日历
            tempCalendar.setTime(date);

            // Copies only year, month and day, so times already picked on the wheels survive a
            // later date change, and start and end always fall on the same day.
            startCalendar.set(Calendar.YEAR, tempCalendar.get(Calendar.YEAR));
            startCalendar.set(Calendar.MONTH, tempCalendar.get(Calendar.MONTH));
            startCalendar.set(Calendar.DATE, tempCalendar.get(Calendar.DATE));
            endCalendar.set(Calendar.YEAR, tempCalendar.get(Calendar.YEAR));
            endCalendar.set(Calendar.MONTH, tempCalendar.get(Calendar.MONTH));
            endCalendar.set(Calendar.DATE, tempCalendar.get(Calendar.DATE));

            // The "EEE" pattern appends the weekday name after the date.
            cliDate.setRightText(DateUtils.formatMillis(date.getTime(), "yyyy-MM-dd(EEE)"));
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .isDialog(false)
                .build();

        // The callback passes the formatted text, the hour, and the index of the minute wheel.
        startTimePicker = new TimeWheelDialog(this, (time, h, m) -> {
            cliStartTime.setRightText(time);
            startCalendar.set(Calendar.HOUR_OF_DAY, h);
            // Each minute-wheel step is five minutes, so m = 3 gives minute 15.
            startCalendar.set(Calendar.MINUTE, m * 5);
            startCalendar.set(Calendar.SECOND, 0); // 不需要精确到秒
            // While no end time is chosen, the end wheel is preset to the start time.
            if (TextUtils.isEmpty(cliEndTime.getRightText()))
                endTimePicker.setTime(h, m);
        });

        endTimePicker = new TimeWheelDialog(this, (time, h, m) -> {
            cliEndTime.setRightText(time);
            endCalendar.set(Calendar.HOUR_OF_DAY, h);
            endCalendar.set(Calendar.MINUTE, m * 5);
            endCalendar.set(Calendar.SECOND, 0); // 不需要精确到秒
        });

        /*
         * 课节重复类型
         * 0 不重复
         * 1 天
         * 2 隔天
         * 3 周
         * 4 隔周*/
        repeatPicker = new OptionsPickerView<>(this);
        repeatPicker.setTitle("选择课节重复类型");
        // The order of these labels matches the intervals array, position by position.
        repeatOptions = CollectionUtils3.toArrayList(new String[]{"无", "每天", "隔天", "每周", "隔周"});
        repeatPicker.setPicker(repeatOptions);

        // Days between repeats for each option; picking "隔周" at position 4 sends interval 14, and
        // "无" sends 0.
        int[] intervals = new int[]{0, 1, 2, 7, 14};
        repeatPicker.setOnoptionsSelectListener((options1, options2, options3) -> {
            // 返回的分别是三个级别的选中位置
            if ("无".equals(repeatOptions.get(options1))) {
                // With no repeat, the count row is hidden and the notify row shown; any repeat
                // type reverses this. submitLesson sends repeat_count only while the count row is
                // visible.
                cliRepeatCount.setVisibility(View.GONE);
                llNotify.setVisibility(View.VISIBLE);
                cliRecycle.setBottomSrc(R.drawable.divider_hor_h05dp_e5e5e5_no_padding);
            } else {
                cliRepeatCount.setVisibility(View.VISIBLE);
                llNotify.setVisibility(View.GONE);
                cliRecycle.setBottomSrc(R.color.transparent);
            }

            /*
             * 课节重复类型
             * 0 不重复
             * 1 天
             * 2 隔天
             * 7 周
             * 14隔周*/
            params.put("interval", intervals[options1]);

            cliRecycle.setRightText(repeatOptions.get(options1));
        });

        // Seventeen options, "0.0" to "8.0" in steps of 0.5, written as String.valueOf of a
        // double.
        useCountOptions = new ArrayList<>();
        for (int i = 0; i < 17; i++) {
            useCountOptions.add(String.valueOf(i * 0.5));
        }
        useCountPicker = new OptionsPickerView<>(this);
        useCountPicker.setTitle("设置课节的每节课时数");
        useCountPicker.setPicker(useCountOptions);
        useCountPicker.setLabels("课时");
        useCountPicker.setOnoptionsSelectListener((options1, options2, options3) -> {
            // Class mode stores the option string in params, while temporary mode parses it to a
            // float for tempLesson.
            cliUseCount.setRightText(useCountOptions.get(options1) + " 课时");
            switch (startBy) {
                case START_BY_DEF:
                case START_BY_CLASS_DETAILS:
                case START_BY_CLASS_LESSONS:
                    params.put("sign_use_count", useCountOptions.get(options1));
                    break;
                case TEMP_LESSON_TITLE:
                    tempLesson.sign_use_count = Float.parseFloat(useCountOptions.get(options1));
                    break;
            }
        });

    }

    /**
     * Returns true after showing a toast when something is missing, and false when input is
     * complete; the Save button and the switch both treat true as a stop.
     */
    private boolean validateInput() {
        if (ViewTextUtils.hasEmptyValue(cliDate.getRightText(), cliStartTime.getRightText(), cliEndTime.getRightText())) {
            ToastUtils2.show("请选择时间和日期！", this);
            return true;
        }

        if (ViewTextUtils.hasEmptyValue(cliUseCount.getRightText())) {
            ToastUtils2.show("请设置每节课时数！", this);
            return true;
        }

        switch (startBy) {
            case START_BY_DEF:
            case START_BY_CLASS_DETAILS:
            case START_BY_CLASS_LESSONS:
                // The repeat count is required only when a repeat type other than "无" is set.
                if (!cliRecycle.getRightText().equals("无")) {
                    if (ViewTextUtils.hasEmptyValue(cliRepeatCount.getRightEdit())) {
                        ToastUtils2.show("请设置课节数！", this);
                        return true;
                    }
                }
                break;
            default:
                break;
        }
        return false;
    }

    private void openTemplatePicker() {
        String templateName = template == null ? null : template.title;
        // Passes the current start and end, formatted as "yyyy-MM-dd HH:mm", together with the
        // title of the template already chosen, or null if there is none.
        SelectTemplateActivity.start(this, classId,
                DateUtils.formatMillis(startCalendar.getTimeInMillis(), "yyyy-MM-dd HH:mm"),
                DateUtils.formatMillis(endCalendar.getTimeInMillis(), "yyyy-MM-dd HH:mm"),
                templateName, false);
    }

    /**
     * Shows every row and clears the tip text and its padding.
     */
    private void showNormalLayout() {
        tvTipInfo.setText("");
        tvTipInfo.setPadding(0, 0, 0, 0);
        cliDate.setVisibility(View.VISIBLE);
        cliStartTime.setVisibility(View.VISIBLE);
        cliEndTime.setVisibility(View.VISIBLE);
        cliRecycle.setVisibility(View.VISIBLE);
        cliRepeatCount.setVisibility(View.VISIBLE);
        cliTeacher.setVisibility(View.VISIBLE);
        cliUseCount.setVisibility(View.VISIBLE);
        llNotify.setVisibility(View.VISIBLE);
        cliTemplate.setVisibility(View.VISIBLE);
        tvHowManageLessons.setVisibility(View.VISIBLE);
    }

    /**
     * Class mode uses the empty tip as a 12dp spacer. It keeps the repeat count hidden until a
     * repeat type is picked, and the template row hidden until a template comes back.
     */
    private void showClassLayout() {
        tvTipInfo.setText("");
        tvTipInfo.setPadding(0, 0, 0, 0);
        tvTipInfo.setHeight(ViewUtils.dp2px(this, 12));
        cliDate.setVisibility(View.VISIBLE);
        cliStartTime.setVisibility(View.VISIBLE);
        cliEndTime.setVisibility(View.VISIBLE);
        cliRecycle.setVisibility(View.VISIBLE);
        cliRepeatCount.setVisibility(View.GONE);
        cliTeacher.setVisibility(View.VISIBLE);
        cliUseCount.setVisibility(View.VISIBLE);
        llNotify.setVisibility(View.VISIBLE);
        cliTemplate.setVisibility(View.GONE);
        tvHowManageLessons.setVisibility(View.VISIBLE);
    }

    /**
     * Temporary mode hides the repeat, count, notify, template and help rows. It needs student,
     * which initData sets from the extras.
     */
    private void showTempLayout() {
        tvTipInfo.setText(String.format(Locale.getDefault(), "为%s临时安排一次上课", student.name));
        cliDate.setVisibility(View.VISIBLE);
        cliStartTime.setVisibility(View.VISIBLE);
        cliEndTime.setVisibility(View.VISIBLE);
        cliRecycle.setVisibility(View.GONE);
        cliRepeatCount.setVisibility(View.GONE);
        cliTeacher.setVisibility(View.VISIBLE);
        cliUseCount.setVisibility(View.VISIBLE);
        llNotify.setVisibility(View.GONE);
        cliTemplate.setVisibility(View.GONE);
        tvHowManageLessons.setVisibility(View.GONE);
    }

    @OnClick({
            R.id.cli_date,
            R.id.cli_startTime,
            R.id.cli_endTime,
            R.id.cli_recycle,
            R.id.cli_teacher,
            R.id.cli_template,
            R.id.cli_use_count,
            R.id.tv_right,
            R.id.tv_how_manage_lessons
    })
    public void onViewClicked(View view) {
        // Each row opens its picker or screen, and tv_right is the Save button.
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
            case R.id.cli_recycle:
                repeatPicker.show();
                break;
            case R.id.cli_use_count:
                useCountPicker.show();
                break;
            case R.id.cli_teacher:
                // Passes the current teachers; the selection is read back in onActivityResult
                // under request code 2.
                SelectTeacherActivity.start(this, lesson.teachers);
                break;
            case R.id.cli_template:
                openTemplatePicker();
                break;
            case R.id.tv_how_manage_lessons:
                WebActivity.start(this, R.string.manage_lessons_url, R.string.manage_lessons_title);
                break;

            case R.id.tv_right:
                // Nothing is sent while validateInput reports missing input.
                if (validateInput()) break;
                switch (startBy) {
                    case START_BY_DEF:
                    case START_BY_CLASS_DETAILS:
                    case START_BY_CLASS_LESSONS:
                        submitLesson();
                        break;
                    case TEMP_LESSON_TITLE:
                        submitTempLesson();
                        break;
                }
                break;
        }
    }

    private void submitLesson() {
        ProgressLayoutKt.showLoadingLayout(progressRoot, R.id.view_title_divider);
        // An empty count field is sent as 1.
        if (cliRepeatCount.getVisibility() == View.VISIBLE) {
            int repeatCount = cliRepeatCount.getRightEdit().length() == 0 ? 1 : Integer.parseInt(cliRepeatCount.getRightEdit());
            params.put("repeat_count", repeatCount);
        }
        // notify is 1 while the switch is on, and notify_name is then read from the template set
        // in onActivityResult.
        int notify = switchButton.isChecked() ? 1 : 0;
        params.put("notify", notify);
        if (notify == 1) {
            params.put("notify_name", template.name);
        }
        // Times are sent as "yyyy-MM-dd HH:mm" strings in the default time zone.
        params.put("start_time", DateUtils.formatMillis(startCalendar.getTimeInMillis(), "yyyy-MM-dd HH:mm"));
        params.put("end_time", DateUtils.formatMillis(endCalendar.getTimeInMillis(), "yyyy-MM-dd HH:mm"));
        addDisposable(lessonApi.addLesson(params)
                .c(h.b.e1.b.b())
                .a(a.a())
                .b(lessons -> {
                            ToastUtils2.show("增加成功！", this);
                            // Tells the caller of start that lessons were added.
                            setResult(RESULT_OK);
                            finish();
                        }, e -> {
                            // On failure the loading layout is hidden and the screen stays open,
                            // so the user can retry.
                            ProgressLayoutKt.hideLoading(progressRoot);
                            RequestUiUtils.postErrorEvent(e);
                        }, () -> ProgressLayoutKt.hideLoading(progressRoot)
                ));
    }

    private void submitTempLesson() {
        ProgressLayoutKt.showLoadingLayout(progressRoot, R.id.view_title_divider);
        // Integer division turns milliseconds into whole seconds: 90,500 ms gives 90.
        tempLesson.start_time = startCalendar.getTimeInMillis() / 1000;
        tempLesson.end_time = endCalendar.getTimeInMillis() / 1000;
        addDisposable(lessonApi.addTempLesson(tempLesson)
                .c(h.b.e1.b.b())
                .a(a.a())
                .b(responseId -> {
                            ToastUtils2.show("增加成功！", this);
                            // Opens the new lesson's detail screen with the returned lesson_id.
                            // The temporary screen was opened without a request code, so no result
                            // is set.
                            LessonDetailActivityWithTvRight.Companion.start(this, responseId.lesson_id);
                            finish();
                        }, e -> {
                            ProgressLayoutKt.hideLoading(progressRoot);
                            RequestUiUtils.postErrorEvent(e);
                        }, () -> ProgressLayoutKt.hideLoading(progressRoot)
                ));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 签到模板
                case 10:
                    // The template arrives wrapped with Parceler under the "template" key and
                    // shows as the row's hint.
                    template = Parcels.unwrap(data.getParcelableExtra("template"));
                    cliTemplate.setVisibility(View.VISIBLE);
                    cliTemplate.setRightTextHint(template.title);
                    break;
                // 选择老师
                case 2:
                    // Replaces the teacher list, and refreshTeachers then rebuilds the row text
                    // and the ids for the current mode.
                    lesson.teachers = Parcels.unwrap(data.getParcelableExtra("teachers"));
                    refreshTeachers();
                    break;
            }
        } else if (requestCode == 10) {
            // A template picker closed without RESULT_OK unchecks the switch, so the switch stays
            // on only after a template came back.
            switchButton.setChecked(false);
        }
    }

    /**
     * Rebuilds the teacher row and the ids sent to the server from lesson.teachers, formatting
     * them for the current mode.
     */
    private void refreshTeachers() {
        StringBuilder sb = new StringBuilder();
        switch (startBy) {
            case START_BY_DEF:
            case START_BY_CLASS_DETAILS:
            case START_BY_CLASS_LESSONS:
                StringBuilder sb2 = new StringBuilder();

                cliTeacher.setRightText("");
                if (!CollectionUtils3.isEmpty(lesson.teachers)) {
                    for (int i = 0; i < lesson.teachers.size(); i++) {
                        if (i != 0) {
                            // Ids are joined with ',' and names with '、': teachers (5, "A") and
                            // (9, "B") give "5,9" and "A、B".
                            sb2.append(',').append(lesson.teachers.get(i).id);

                            sb.append('、').append(lesson.teachers.get(i).name);
                        } else {
                            sb2.append(lesson.teachers.get(i).id);
                            sb.append(lesson.teachers.get(i).name);
                        }
                    }

                    cliTeacher.setRightText(sb.toString());
                    params.put("teacher_ids", sb2.toString());
                } else {
                    // An empty selection shows the hint and drops teacher_ids from the request.
                    cliTeacher.getTvRight().setHint("选择老师");
                    cliTeacher.getTvRight().setText(null);
                    params.remove("teacher_ids");
                }
                break;
            case TEMP_LESSON_TITLE:
                // The set is cleared first, so teachers removed in the picker are not sent.
                tempLesson.teacher_ids.clear();
                cliTeacher.setRightText(null);

                if (CollectionUtils3.isEmpty(lesson.teachers)) {
                    cliTeacher.setRightTextHint("选择老师");
                } else {
                    for (Teacher teacher : lesson.teachers) {
                        // add returns false for an id already in the set, so a repeated teacher is
                        // named once.
                        if (tempLesson.teacher_ids.add(teacher.id)) {
                            sb.append(teacher.name);
                            sb.append("、");
                        }
                    }

                    // Drops the trailing '、'. The list is non-empty and the set was just cleared,
                    // so at least one name was appended.
                    cliTeacher.setRightText(sb.substring(0, sb.length() - 1));
                }
                break;
        }
    }

    /**
     * Opens temporary mode when startBy is TEMP_LESSON_TITLE. The student is wrapped with Parceler
     * for initData to unwrap, and the screen is started without a request code.
     */
    public static void startForStudent(Activity activity, @NonNull String startBy, int classId, int streamId, Student student) {
        Intent intent = new Intent(activity, AddLessonActivity.class);
        intent.putExtra("start by", startBy);
        intent.putExtra("class_id", classId);
        intent.putExtra("stream_id", streamId);
        intent.putExtra("student", Parcels.wrap(student));
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_bottom_in, 0);
    }
}
