/*
 * Lets a user add lessons to a class in one of two ways, chosen by the "start by" intent extra: a
 * batch of lessons that may repeat, or one temporary lesson for a single student. getData reads
 * the extras and prepares the request body. On the class paths that body is the maps field map; on
 * the student path it is a TempLesson. initView sets up the visible rows and builds the pickers,
 * and initData fetches the class's default lesson to seed the teachers and the per-lesson count.
 * Pickers and popups write each choice both into an on-screen item and into the pending body. The
 * save button runs isEmpty and then posts through LessonApi. startCalendar and endCalendar are
 * shared: the date picker sets their day, the time pickers set their hour and minute, and every
 * request formats them.
 */
package com.telrera.manban.ui.mclass.activity.add_lesson;

import androidx.collection.ArrayMap;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalrelin.pickerviewlibrary.OptionsPickerView;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.lxj.xpopup.XPopup;
import com.suke.widget.SwitchButton;
import com.telrera.manban.R;
import com.telrera.manban.api.LessonApi;
import com.telrera.manban.api.bean.base.Course;
import com.telrera.manban.api.bean.base.Lesson;
import com.telrera.manban.api.bean.base.Org;
import com.telrera.manban.api.bean.base.Student;
import com.telrera.manban.api.bean.base.Template;
import com.telrera.manban.api.bean.user_old.Teacher;
import com.telrera.manban.api.body.PostPack;
import com.telrera.manban.api.body.TempLesson;
import com.telrera.manban.progress.RequestUiUtils;
import com.telrera.manban.ext.utils.DecimalFormatUtils;
import com.telrera.manban.ext.utils.DeviceUtils;
import com.telrera.manban.ext.utils.ViewTextUtils;
import com.telrera.manban.ext.utils.DateUtils;
import com.telrera.manban.ext.utils.ToastUtils3;
import com.telrera.manban.ext.utils.image.CollectionUtils;
import com.telrera.manban.ui.common.base.BaseCancelActivity;
import com.telrera.manban.ui.common.dialog.HourMinutePicker;
import com.telrera.manban.ui.common.text_watcher.PriceTextWatcher;
import com.telrera.manban.ui.common.view.CommonEditItem2;
import com.telrera.manban.ui.common.view.CommonTextItem;
import com.telrera.manban.ui.common.web_view_activity.WebActivity;
import com.telrera.manban.ui.mclass.activity.sel_teacher.BottomSelClassRoomPop2;
import com.telrera.manban.ui.mclass.activity.sel_teacher.BottomSelTeacherPopup2;
import com.telrera.manban.ui.me.activity.sel_course.BottomSelCoursePop;
import com.telrera.manban.ui.sign.activity.SelectTemplateActivity;
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.LessonDetailActivityWithTvRight;

import io.github.dalbeno.libprogresslayout.ProgressLayoutKt;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import org.threeten.bp.LocalTime;

import org.parceler.Parcels;

/**
 * Every branch point switches on startBy. The three deprecated class-entry constants share one
 * path, which fills maps. startBy_StreamDetailActivity fills tempLesson. Any other value falls to
 * default and does nothing.
 */
@SuppressLint("AutoDispose")
public class AddLessonActivity extends BaseCancelActivity {

    // 从班级详情进入
    @Deprecated
    private static final String startBy_ClassDetailsActivity = "startBy_ClassDetailsActivity";
    // 从班级课节进入
    @Deprecated
    private static final String startBy_ClassLessonsActivity = "startBy_ClassLessonsActivity";

    // 从数据流详情进入
    public static final String startBy_StreamDetailActivity = "为指定学生增加临时课节";
    /**
     * The only constant the one-argument start sends, so the class-entry path is reached through
     * it.
     */
    @Deprecated
    private static final String startBy_def = "startBy_def";

    @BindView(R.id.cli_classroom)
    CommonTextItem cliClassRoom;
    @BindView(R.id.cli_date)
    CommonTextItem cliDate;
    @BindView(R.id.cli_endTime)
    CommonTextItem cliEndTime;
    @BindView(R.id.cli_recycle)
    CommonTextItem cliRecycle;
    @BindView(R.id.cli_repeat_count)
    CommonEditItem2 cliRepeatCount;
    @BindView(R.id.cli_startTime)
    CommonTextItem cliStartTime;
    @BindView(R.id.cli_teacher)
    CommonTextItem cliTeacher;
    @BindView(R.id.cli_assistant)
    CommonTextItem cliAssistant;
    @BindView(R.id.cli_use_count)
    CommonTextItem cliUseCount;
    @BindView(R.id.ll_notify)
    View llNotify;
    @BindView(R.id.cli_template)
    CommonTextItem cliTemplate;
    @BindView(R.id.switchButton)
    SwitchButton switchButton;
    @BindView(R.id.tv_sign_use_count_tip)
    TextView tvSignUseCountTip;
    @BindView(R.id.progressRoot)
    ViewGroup progressRoot;
    @BindView(R.id.tv_tip_info)
    TextView tvTipInfo;
    @BindView(R.id.tv_how_manage_lessons)
    TextView tvHowManageLessons;
    @BindView(R.id.cti_course_name)
    CommonTextItem ctiCourseName;


    // 扣课方式(课时/费用/时长)
    private String category;
    private LessonApi lessonApi;

    /**
     * Set to -1 when the extra is missing; it is sent as is to getDefaultLesson and
     * SelectTemplateActivity.
     */
    private int classId;
    /**
     * Null until the default-lesson request succeeds. The classroom and teacher popups read its
     * id.
     */
    private Lesson lesson; //获取该班级默认课节

    private OptionsPickerView<String> recyclePicker;
    private TimePickerView datePicker;
    private HourMinutePicker startTimePicker;
    private HourMinutePicker endTimePicker;
    private OptionsPickerView<String> pickerView;  // 课时

    /**
     * Repeat labels. The recycle listener indexes this list and repeatArr with the same position.
     */
    private ArrayList<String> list;
    /**
     * Holds seventeen strings from "0.0" to "8.0" in steps of 0.5, built in initPicker. Index i
     * holds 0.5*i, so "1.0" sits at index 2.
     */
    private ArrayList<String> pickerList;
    /**
     * Both calendars start at the moment the activity is created. The date picker replaces year,
     * month and day, and the time pickers replace hour, minute and second.
     */
    private Calendar startCalendar = Calendar.getInstance(Locale.getDefault());
    private Calendar endCalendar = Calendar.getInstance(Locale.getDefault());

    /**
     * Set from the template screen's result. Its name is sent as notify_name, and its title is
     * shown and passed back as the preselection.
     */
    private Template template;
    /**
     * Request body for addLesson, created only on the class-entry paths. The pickers add
     * teacher_ids, interval and sign_use_count as the user picks. addLessonDef then adds
     * repeat_count, notify, notify_name, start_time and end_time at save.
     */
    private Map<String, Object> maps;

    //--- 【为指定学生增加临时课节】
    private String startBy;  // 开始的缘由
    private Student student;
    private int streamId;
    /**
     * Request body for addTempLesson, created only on the student path. Its teacher and assistant
     * id sets are created in the default-lesson callback and refilled by handTeacher.
     */
    private TempLesson tempLesson;
    /**
     * Chosen in the course popup. When it is non-null, its id goes into tempLesson.course_id and
     * preselects the popup when it reopens.
     */
    private Course course;


    /**
     * Class-entry launcher. It uses request code 10 and sends no stream, student or category
     * extras, so category stays null.
     */
    public static void start(Activity activity, int classId) {
        Intent intent = new Intent(activity, AddLessonActivity.class);
        intent.putExtra("class_id", classId);
        intent.putExtra("start by", startBy_def);
        activity.startActivityForResult(intent, 10);
        activity.overridePendingTransition(R.anim.slide_bottom_in, 0);
    }

    /**
     * Passes an empty category string to the full launcher.
     */
    public static void start(Activity activity, @NonNull String startBy, int classId, int streamId, Student student) {
        start(activity, startBy, classId, streamId, student, "");
    }

    /**
     * Student-path launcher. It uses startActivity, so no result returns to the caller. The
     * student is wrapped with Parceler here and unwrapped in getData.
     */
    public static void start(Activity activity, @NonNull String startBy, int classId, int streamId, Student student, String category) {
        Intent intent = new Intent(activity, AddLessonActivity.class);
        intent.putExtra("start by", startBy);  // 开始的缘由
        intent.putExtra("class_id", classId);
        intent.putExtra("stream_id", streamId);
        intent.putExtra("student", Parcels.wrap(student));
        intent.putExtra("category", category);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_bottom_in, 0);
    }

    /**
     * Reads the launch extras and builds whichever request body the entry path needs. A missing
     * "start by" sets startBy to the literal "null", which every later switch sends to default,
     * and builds neither maps nor tempLesson.
     */
    @Override
    protected void getData() {
        Intent intent = getIntent();
        // The value is -1 when the extra is absent.
        classId = intent.getIntExtra("class_id", -1);
        category = intent.getStringExtra("category");

        startBy = intent.getStringExtra("start by");
        if (startBy == null) {
            startBy = "null";
            ToastUtils3.showToast(R.string.string_data_err_please_reopen);
            return;
        }

        switch (startBy) {

            case startBy_def:
            case startBy_ClassDetailsActivity:
            case startBy_ClassLessonsActivity:
                // class_id is the only key set before any picker fires.
                maps = new ArrayMap<>();
                maps.put("class_id", classId);
                break;


            case AddLessonActivity.startBy_StreamDetailActivity:
                tempLesson = new TempLesson();

                // Parcels.unwrap restores the Student. Its id is read on the next lines, and its
                // name is read in setViewVisible_StreamDetail.
                student = Parcels.unwrap(intent.getParcelableExtra("student"));

                streamId = intent.getIntExtra("stream_id", -1);

                // orgId comes from the base class. The four ids set here are not assigned again
                // anywhere in this activity.
                tempLesson.org_id = orgId;
                tempLesson.student_id = student.id;
                tempLesson.class_id = this.classId;
                tempLesson.stream_id = this.streamId;

                break;
            default:
                break;
        }
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_add_lesson;
    }

    /**
     * Fetches the class's default lesson and uses it to seed the form: the per-lesson count, and
     * the main and assistant teacher lists that handTeacher renders. The callback reads
     * pickerList, pickerView and cliUseCount, so initPicker must already have built them. The
     * loading layout stays up until the callback hides it or the error handler takes over.
     */
    @Override
    protected void initData() {

        // retrofit comes from the base class.
        lessonApi = retrofit.create(LessonApi.class);
        ProgressLayoutKt.showLoadingLayout(progressRoot, R.id.view_title_divider);

        addDisposable(lessonApi.getDefaultLesson(classId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(lesson -> {
                    if (lesson == null) return;

                    this.lesson = lesson;

                    // An absent list is replaced with an empty one, so the later loops and the
                    // popups get a list.
                    if (lesson.teachers == null) {
                        lesson.teachers = new ArrayList<>();
                    }
                    // Index 1 holds "0.5". It remains the selection whenever no case below
                    // overrides it.
                    int pickPosition = 1; // 默认选中的课时位置

                    switch (startBy) {
                        case startBy_def:
                        case startBy_ClassDetailsActivity:
                        case startBy_ClassLessonsActivity:

                            // 只提交主讲老师
                            String mainTeacherIds = lesson.getMainTeacherIds();
                            // Only main teachers go into teacher_ids here. handTeacher, called at
                            // the end of this callback, rewrites this key from the main
                            // teachers in mainTeachers.
                            if (!TextUtils.isEmpty(mainTeacherIds))
                                maps.put("teacher_ids", mainTeacherIds);
                            else
                                maps.remove("teacher_ids");

                            // The server-formatted count is shown as is.
                            String signUsedCount = lesson.getSignUsedCount();
                            cliUseCount.setRightText(signUsedCount);

                            // Looks up the lesson's used_count, formatted to one decimal, among
                            // the picker labels. For example, if the formatted value is "1.5", the
                            // index is 3. indexOf returns -1 when no label matches.
                            pickPosition = pickerList.indexOf(DecimalFormatUtils.formatDoubleOneDecimal(lesson.used_count));
                            break;

                        // 代表是数据流页面跳转过来的
                        case startBy_StreamDetailActivity:
                            // 为指定学生增加临时课节

                            tempLesson.teacher_ids = new HashSet<>();
                            // Both id sets are built fresh here. handTeacher clears and refills
                            // them again from mainTeachers and assistantTeachers at the end of
                            // this callback.
                            tempLesson.assistant_ids = new HashSet<>();
                            // 分开 来 给 主讲 助教
                            if (!CollectionUtils.isEmpty(lesson.teachers)) {
                                // Teachers whose type is neither "main" nor "assistant" are left
                                // out of both sets.
                                for (Teacher teacher : lesson.teachers) {
                                    if (teacher.teacher_type.equals("main")) {
                                        tempLesson.teacher_ids.add(teacher.id);
                                    } else if (teacher.teacher_type.equals("assistant")) {
                                        tempLesson.assistant_ids.add(teacher.id);
                                    }
                                }
                            }

                            // Default deduction of 1.0 for the temporary lesson, which matches the
                            // "1.0 课时" label set for class_hour. For fee the label is cleared and
                            // a hint is shown instead, so the user enters an amount.
                            tempLesson.sign_use_count = 1.0f;

                            // 根据扣课方式确定默认值
                            if (null != category)
                                switch (category) {
                                    case "class_hour":
                                        // String.valueOf(1.0) is "1.0", which sits at index 2 of
                                        // pickerList.
                                        pickPosition = pickerList.indexOf(String.valueOf(1.0));
                                        cliUseCount.setRightText("1.0 课时");

                                        break;
                                    case "fee":
                                        cliUseCount.setRightText("");
                                        cliUseCount.setRightTextHint("请输入扣课金额");

                                        break;
                                    case "duration":
                                        break;
                                }

                            break;
                        default:
                            break;
                    }
                    // Preselects pickPosition in the hour picker, so its first open shows the
                    // value just chosen.
                    pickerView.setSelectOptions(pickPosition, pickPosition, pickPosition);

                    // 分开 主讲 / 助教 老师
                    if (!CollectionUtils.isEmpty(lesson.teachers)) {
                        for (Teacher teacher : lesson.teachers) {
                            if (teacher.teacher_type.equals("main")) {
                                mainTeachers.add(teacher);
                            } else if (teacher.teacher_type.equals("assistant")) {
                                assistantTeachers.add(teacher);
                            }
                        }
                    }

                    // 处理老师展示
                    handTeacher();
                    // Hidden only after the teacher rows have been rendered.
                    ProgressLayoutKt.hideLoading(progressRoot);
                }, e -> RequestUiUtils.handleRequestError(e, null, progressRoot)));
    }


    /**
     * Sets the bar texts, applies the per-path visibility, limits the repeat count, builds the
     * pickers and wires the notify switch, then tailors the use-count row to the charging method.
     * The switch on startBy needs getData to have set it, because switching on a null String
     * throws NullPointerException.
     */
    @Override
    protected void initView() {
        super.initView();
        if (tvLeft != null) {
            tvLeft.setText("取消");
        }
        if (tvRight != null) {
            tvRight.setText("保存");
        }

        switch (startBy) {
            case startBy_def:
            case startBy_ClassDetailsActivity:
            case startBy_ClassLessonsActivity:

                if (tvTitle != null) tvTitle.setText("增加课节");
                setViewVisibleState_Def();
                break;

            case AddLessonActivity.startBy_StreamDetailActivity:
                if (tvTitle != null) tvTitle.setText("安排临时课");
                setViewVisible_StreamDetail();
                break;
            default:
                break;
        }

        // Allows digits only, and setEditRange bounds the count to 1–99. addLessonDef falls back
        // to 1 when the field is blank.
        cliRepeatCount.getEtRight().setInputType(InputType.TYPE_CLASS_NUMBER);
        cliRepeatCount.setEditRange(1, 99);

        // Must run before the default-lesson callback, which reads pickerList and pickerView.
        initPicker();

        // 必填项为空时拦截开关的触摸
        switchButton.setOnTouchListener((v, event) -> isEmpty());

        // Turning the switch on opens template selection. onActivityResult turns it back off when
        // that screen returns without RESULT_OK. Turning it off hides the template row, but the
        // template field keeps its value.
        switchButton.setOnCheckedChangeListener((view, isChecked) -> {
            if (isChecked) {
                goToNotifyTemplateActivity();
            } else {
                cliTemplate.setVisibility(View.GONE);
            }
        });

        // A null category, as from the one-argument launcher, skips this block, so the use-count
        // row stays as the visibility helpers set it.
        if (null != category)
            switch (category) {
                case "class_hour":
                    cliUseCount.setVisibility(View.VISIBLE);
                    cliUseCount.setLeftText("每节课时数");
                    tvSignUseCountTip.setVisibility(View.VISIBLE);
                    tvSignUseCountTip.setText("学生签到时则会扣相应课时");
                    break;
                case "fee":
                    cliUseCount.setVisibility(View.VISIBLE);
                    cliUseCount.setLeftText("每节课费用");
                    tvSignUseCountTip.setVisibility(View.VISIBLE);


                    tvSignUseCountTip.setText("学生签到时则会扣相应储值金额");
                    break;
                // duration hides the count entirely. On the student path, isEmpty does not require
                // a count for duration.
                case "duration":
                    cliUseCount.setVisibility(View.GONE);
                    tvSignUseCountTip.setVisibility(View.GONE);
                    break;
            }
    }

    // 校验 日期/开始时间/结束时间/扣课数/课节数, 有空值时返回 true
    private boolean isEmpty() {

        // Also used as the notify switch's touch listener: returning true consumes the touch, so
        // the switch cannot be flipped until the date and both times are picked.
        if (ViewTextUtils.hasEmptyValue(cliDate.getRightText(), cliStartTime.getRightText(), cliEndTime.getRightText())) {
            ToastUtils3.showToast("请选择时间和日期！");
            return true;
        }

        // The class-entry paths always need a per-lesson count, while the student path needs one
        // only for class_hour and fee. For example, the student path with "duration" gives false
        // || false || false, so the check is skipped.
        boolean needUseCount = !startBy_StreamDetailActivity.equals(startBy)
                || "class_hour".equals(category) || "fee".equals(category);
        if (needUseCount && ViewTextUtils.hasEmptyValue(cliUseCount.getRightText())) {
            ToastUtils3.showToast("请设置每节扣课数！");
            return true;
        }

        switch (startBy) {
            case startBy_def:
            case startBy_ClassDetailsActivity:
            case startBy_ClassLessonsActivity:
                // With no repeat ("无"), the repeat-count row is hidden, so its field is not
                // validated.
                if (cliRecycle.getRightText().equals("无")) return false;
                if (ViewTextUtils.hasEmptyValue(cliRepeatCount.getRightEdit())) {
                    ToastUtils3.showToast("请设置课节数！");
                    return true;
                }
                break;

            case AddLessonActivity.startBy_StreamDetailActivity:
                break;
            default:
                break;
        }

        return false;
    }

    /**
     * Completes maps from the current widgets and posts it. Keys that the pickers set earlier
     * (teacher_ids, interval, sign_use_count) are sent unchanged. On success it returns RESULT_OK
     * to the caller and closes.
     */
    private void addLessonDef() {
        //定义加载框
        ProgressLayoutKt.showLoadingLayout(progressRoot, R.id.view_title_divider);

        // repeat_count is sent only while the count row is shown, that is after a repeating option
        // was picked. A blank field counts as 1.
        if (cliRepeatCount.getVisibility() == View.VISIBLE) {
            int repeatCount = cliRepeatCount.getRightEdit().length() == 0 ? 1 : Integer.parseInt(cliRepeatCount.getRightEdit());
            maps.put("repeat_count", repeatCount);
        }

        int is_notify = switchButton.isChecked() ? 1 : 0;
        maps.put("notify", is_notify);
        // Reads template, which onActivityResult stores when the template screen returns
        // RESULT_OK.
        if (is_notify == 1) {
            maps.put("notify_name", template.name);
        }
        // Formatted to the minute as yyyy-MM-dd HH:mm, while the conflict checks send yyyy-MM-dd
        // HH:mm:ss.
        maps.put("start_time", DateUtils.formatMillis(startCalendar.getTimeInMillis(), "yyyy-MM-dd HH:mm"));
        maps.put("end_time", DateUtils.formatMillis(endCalendar.getTimeInMillis(), "yyyy-MM-dd HH:mm"));

        addDisposable(lessonApi.addLesson(maps).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(lessons -> {
                    ToastUtils3.showToast("增加成功！");
                    // Answers a caller that used the request-code-10 launcher.
                    setResult(RESULT_OK);
                    finish();
                }, e -> RequestUiUtils.handleRequestError(e, null, progressRoot),
                        () -> ProgressLayoutKt.hideLoading(progressRoot)));
    }

    /**
     * Sends the temporary lesson with times in epoch seconds. It then opens the new lesson's
     * detail screen by the returned lesson_id instead of setting a result.
     */
    private void addLesson_StreamsDetail_tempLesson() {
        // 定义加载框
        ProgressLayoutKt.showLoadingLayout(progressRoot, R.id.view_title_divider);

        // Integer division drops the milliseconds: 90500 ms becomes 90 s.
        tempLesson.start_time = startCalendar.getTimeInMillis() / 1000;
        tempLesson.end_time = endCalendar.getTimeInMillis() / 1000;

        // -1 means no classroom was picked, so classroom_id keeps the TempLesson default.
        if (classroomId != -1)
            tempLesson.classroom_id = classroomId;

        // Without a chosen course, course_id is left unset.
        if (null != course)
            tempLesson.course_id = course.id;
        addDisposable(lessonApi.addTempLesson(tempLesson).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(id -> {
                    ToastUtils3.showToast("增加成功！");
                    LessonDetailActivityWithTvRight.Companion.start(this, id.lesson_id);
                    finish();
                }, e -> RequestUiUtils.handleRequestError(e, null, progressRoot), () -> ProgressLayoutKt.hideLoading(progressRoot)));
    }

    /**
     * Passes the current time window and the previous template title, which is null before any
     * template is chosen.
     */
    private void goToNotifyTemplateActivity() {
        String selTemplateName = template == null ? null : template.title;
        SelectTemplateActivity.startForResult(this, classId, DateUtils.formatMillis(startCalendar.getTimeInMillis(), "yyyy-MM-dd HH:mm"),
                DateUtils.formatMillis(endCalendar.getTimeInMillis(), "yyyy-MM-dd HH:mm"), selTemplateName, false);
    }

    /**
     * Any result other than RESULT_OK switches notify back off. On RESULT_OK with request code 10,
     * the returned template is unwrapped and its title is shown as the row's hint.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            if (requestCode == 10) {
                template = Parcels.unwrap(data.getParcelableExtra("template"));
                cliTemplate.setVisibility(View.VISIBLE);
                cliTemplate.setRightTextHint(template.title);
            }
        } else {
            switchButton.setChecked(false);
        }

    }

    /**
     * Working selections for the teacher popups. They are seeded from the default lesson and
     * replaced wholesale when a popup confirms.
     */
    ArrayList<Teacher> mainTeachers = new ArrayList<>();
    ArrayList<Teacher> assistantTeachers = new ArrayList<>();
    /**
     * -1 means no classroom has been chosen. The classroom popup also uses it to preselect.
     */
    private int classroomId = -1;

    /**
     * Renders mainTeachers and assistantTeachers into the rows and copies their ids into the
     * current path's request body. The class paths send only main teachers, as one comma-joined
     * string. The student path refills both id sets.
     */
    private void handTeacher() {
        StringBuilder sb = new StringBuilder();
        StringBuilder ids = new StringBuilder();

        switch (startBy) {
            case startBy_def:
            case startBy_ClassDetailsActivity:
            case startBy_ClassLessonsActivity:

                cliTeacher.setRightText("");

                // An empty selection removes teacher_ids so that no earlier ids are posted.
                if (CollectionUtils.isEmpty(mainTeachers)) {
                    cliTeacher.getTvRight().setHint("选择老师");
                    cliTeacher.getTvRight().setText(null);
                    if (maps.containsKey("teacher_ids"))
                        maps.remove("teacher_ids");

                } else {
                    // Joins ids with ',' and names with '、', with no trailing separator. For
                    // example, ids 3 and 8 named A and B give "3,8" and "A、B".
                    for (int i = 0; i < mainTeachers.size(); i++) {
                        String name = mainTeachers.get(i).name;
                        if (i != 0) {
                            ids.append(',').append(mainTeachers.get(i).id);
                            sb.append('、').append(name);
                        } else {
                            ids.append(mainTeachers.get(i).id);
                            sb.append(name);
                        }
                    }
                    cliTeacher.setRightText(sb.toString());
                    maps.put("teacher_ids", ids.toString());
                }

                break;

            case AddLessonActivity.startBy_StreamDetailActivity:
                // The sets are cleared first so they mirror the lists exactly, which drops
                // default-lesson ids the user has deselected.
                tempLesson.teacher_ids.clear();
                tempLesson.assistant_ids.clear();

                cliTeacher.setRightText("");
                if (CollectionUtils.isEmpty(mainTeachers)) {// 主讲老师
                    cliTeacher.setRightTextHint("选择老师");
                } else {
                    for (Teacher teacher : mainTeachers) {
                        tempLesson.teacher_ids.add(teacher.id);
                        sb.append(teacher.name);
                        sb.append("、");
                    }
                    // Each name is followed by '、', so the last character is cut: "A、B、" becomes
                    // "A、B". This branch always has at least one name, so the length is never
                    // zero.
                    cliTeacher.setRightText(sb.substring(0, sb.length() - 1));
                }

                cliAssistant.setRightText("");
                if (CollectionUtils.isEmpty(assistantTeachers)) {// 助教老师
                    cliAssistant.setRightTextHint("选择助教老师");
                } else {
                    for (Teacher teacher : assistantTeachers) {
                        tempLesson.assistant_ids.add(teacher.id);
                        // On this path ids collects assistant names, since sb already holds the
                        // main names.
                        ids.append(teacher.name);
                        ids.append("、");
                    }
                    cliAssistant.setRightText(ids.substring(0, ids.length() - 1));
                }

                break;
            default:
                break;
        }
    }


    /**
     * Opens the classroom popup with the current pick preselected, then asks it to flag rooms that
     * clash with the chosen window. It reads lesson.id from the default lesson.
     */
    private void showBottomSelClassRoom() {

        BottomSelClassRoomPop2 popup2 = (BottomSelClassRoomPop2) new XPopup.Builder(this)
                .isDestroyOnDismiss(true)
                .isViewMode(true)
                .asCustom(new BottomSelClassRoomPop2(AddLessonActivity.this, classroomId))
                .show();

        // The choice updates only classroomId and the label. addLesson_StreamsDetail_tempLesson
        // copies it into tempLesson at save.
        popup2.setSelClassRoomOnClick((id, name) -> {
            classroomId = id;
            cliClassRoom.setRightText(name);
        });

        PostPack postPack = new PostPack();
        // The window is sent with seconds, as HH:mm:ss.
        popup2.getConflictClassRooms(postPack.checkConflictTeachers(
                lesson.id,
                DateUtils.formatMillis(startCalendar.getTimeInMillis(), "yyyy-MM-dd HH:mm:ss"),
                DateUtils.formatMillis(endCalendar.getTimeInMillis(), "yyyy-MM-dd HH:mm:ss")
        ));
    }


    /**
     * Builds the date, start-time, end-time, repeat and hour pickers. Each writes to its label and
     * to the calendars, maps or tempLesson.
     */
    private void initPicker() {

        //日期选择器
        datePicker = new TimePickerBuilder(this, (date, v) -> {
            // Only year, month and date are copied into both calendars. Times already picked
            // survive a later date change, and start and end share the picked day.
            Calendar co = Calendar.getInstance(Locale.getDefault());
            co.setTime(date);
            startCalendar.set(Calendar.YEAR, co.get(Calendar.YEAR));
            startCalendar.set(Calendar.MONTH, co.get(Calendar.MONTH));
            startCalendar.set(Calendar.DATE, co.get(Calendar.DATE));
            endCalendar.set(Calendar.YEAR, co.get(Calendar.YEAR));
            endCalendar.set(Calendar.MONTH, co.get(Calendar.MONTH));
            endCalendar.set(Calendar.DATE, co.get(Calendar.DATE));

            // EEE adds the locale's short weekday name in parentheses.
            cliDate.setRightText(DateUtils.formatMillis(date.getTime(), "yyyy-MM-dd(EEE)"));
        }).setType(new boolean[]{true, true, true, false, false, false}).isDialog(false).build();

        //开始时间选择器
        startTimePicker = new HourMinutePicker(this, (hour, minute) -> {
            // The LocalTime is stored as the view tag so the picker can reopen at the last pick.
            LocalTime minutesPastMidnight = LocalTime.of(hour, minute);

            cliStartTime.setTag(minutesPastMidnight);

            cliStartTime.setRightText(String.format(Locale.getDefault(), "%02d:%02d", hour, minute));
            startCalendar.set(Calendar.HOUR_OF_DAY, hour);
            startCalendar.set(Calendar.MINUTE, minute);
            // Seconds are zeroed so the formatted and epoch-second values fall on whole minutes.
            startCalendar.set(Calendar.SECOND, 0);

            // 触发重新计算时间字段
            startCalendar.getTime();
            return null;
        }, null);

        //结束时间选择器
        endTimePicker = new HourMinutePicker(this, (hour, minute) -> {
            LocalTime minutesPastMidnight = LocalTime.of(hour, minute);
            // Same tag scheme as the start time, read back by the end-time click.
            cliEndTime.setTag(minutesPastMidnight);
            cliEndTime.setRightText(String.format(Locale.getDefault(), "%02d:%02d", hour, minute));
            endCalendar.set(Calendar.HOUR_OF_DAY, hour);
            endCalendar.set(Calendar.MINUTE, minute);
            endCalendar.set(Calendar.SECOND, 0);

            // 触发重新计算时间字段
            endCalendar.getTime();
            return null;
        }, null);


        //课节重复选择器
        recyclePicker = new OptionsPickerView<>(this);
        recyclePicker.setTitle("选择课节重复类型");
        list = CollectionUtils.toArrayList(new String[]{"无", "每天", "隔天", "每周", "隔周"});
        recyclePicker.setPicker(list);
        // Day gaps per option, in the same order as list: 无→0, 每天→1, 隔天→2, 每周→7, 隔周→14.
        int[] repeatArr = new int[]{0, 1, 2, 7, 14};
        // Writes to maps, which exists only on the class paths. The picker is opened from
        // cliRecycle, which setViewVisible_StreamDetail hides.
        recyclePicker.setOnoptionsSelectListener((v, options1, option2) -> {
            if ("无".equals(list.get(v))) {
                cliRepeatCount.setVisibility(View.GONE);
                llNotify.setVisibility(View.VISIBLE); // 不重复时才可开启消息通知
                cliRecycle.setBottomSrc(R.drawable.divider_hor_h05dp_e5e5e5_no_padding);
            } else {
                cliRepeatCount.setVisibility(View.VISIBLE);
                llNotify.setVisibility(View.GONE);
                cliRecycle.setBottomSrc(R.color.transparent);
            }
            // For example, picking 每周 (index 3) stores interval 7.
            maps.put("interval", repeatArr[v]);
            cliRecycle.setRightText(list.get(v));
        });

        //课时选择器
        pickerList = new ArrayList<>();
        // i from 0 to 16 gives "0.0", "0.5", … up to "8.0".
        for (int i = 0; i < 17; i++) {
            pickerList.add(String.valueOf(0.5 * i));
        }
        pickerView = new OptionsPickerView<>(this);
        pickerView.setTitle("设置课节的每节课时数");
        pickerView.setPicker(pickerList);
        pickerView.setLabels("课时");
        pickerView.setOnoptionsSelectListener((v, options1, option2) -> {
            // The label shows the picked value with its unit, for example "1.5 课时".
            cliUseCount.setRightText(pickerList.get(v) + " 课时");


            switch (startBy) {
                case startBy_def:
                case startBy_ClassDetailsActivity:
                case startBy_ClassLessonsActivity:
                    // The class paths send the label string, while the student path parses it to a
                    // float.
                    maps.put("sign_use_count", pickerList.get(v));
                    break;

                case AddLessonActivity.startBy_StreamDetailActivity:
                    tempLesson.sign_use_count = Float.parseFloat(pickerList.get(v));
                    break;
                default:
                    break;
            }
        });

    }

    /**
     * One click handler for the whole form. The save button validates with isEmpty, then posts the
     * request for the current path.
     */
    @OnClick({R.id.tv_right, R.id.cli_date, R.id.cli_startTime,
            R.id.cli_endTime, R.id.cli_recycle, R.id.cli_teacher, R.id.cli_assistant,R.id.cli_template,
            R.id.cti_course_name,R.id.tv_how_manage_lessons, R.id.cli_classroom, R.id.cli_use_count})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_right:
                if (isEmpty()) return;

                switch (startBy) {
                    case startBy_def:
                    case startBy_ClassDetailsActivity:
                    case startBy_ClassLessonsActivity:
                        addLessonDef();
                        break;

                    case AddLessonActivity.startBy_StreamDetailActivity:
                        addLesson_StreamsDetail_tempLesson();
                        break;
                    default:
                        break;
                }

                break;

            case R.id.cli_classroom:
                showBottomSelClassRoom();
                break;

            case R.id.cli_teacher:
            case R.id.cli_assistant:

                // The teacher popup looks up teachers against this window and lesson.id, as the
                // classroom popup does.
                PostPack postPack = new PostPack();
                postPack = postPack.checkConflictTeachers(
                        lesson.id,
                        DateUtils.formatMillis(startCalendar.getTimeInMillis(), "yyyy-MM-dd HH:mm:ss"),
                        DateUtils.formatMillis(endCalendar.getTimeInMillis(), "yyyy-MM-dd HH:mm:ss")
                );

                // The main-teacher row passes a null title.
                String title = view.getId() == R.id.cli_assistant ? "选择助教老师" : null;

                BottomSelTeacherPopup2 popup2 = (BottomSelTeacherPopup2) new XPopup.Builder(AddLessonActivity.this)
                        .isRequestFocus(false)
                        .isDestroyOnDismiss(true)
                        .isViewMode(true)
                        .asCustom(new BottomSelTeacherPopup2(AddLessonActivity.this, title))
                        .show();

                // On confirm, the matching list is replaced with the popup's checked teachers.
                // handTeacher then re-renders the rows and rewrites the ids.
                popup2.setBtnBottomClick(popup -> {

                    if (view.getId() == R.id.cli_teacher) {
                        mainTeachers.clear();
                        mainTeachers.addAll(popup.getCheckedItems().values());
                    } else {
                        assistantTeachers.clear();
                        assistantTeachers.addAll(popup.getCheckedItems().values());
                    }
                    handTeacher();
                    popup.toggle();
                    return null;
                });

                // Preselects the teachers already held for the row that was tapped.
                if (view.getId() == R.id.cli_teacher)
                    popup2.setCheckedItems(mainTeachers);
                else
                    popup2.setCheckedItems(assistantTeachers);

                popup2.getTeachers(postPack);
                break;
            case R.id.cli_date:
                datePicker.show();
                break;
            case R.id.cli_startTime:
                // The tag holds the last LocalTime picked. With no tag, showHourMinutePickerByNow
                // is called.
                Object startTag = cliStartTime.getTag();
                if (null == startTag) {
                    startTimePicker.showHourMinutePickerByNow();
                    break;
                }
                if (startTag instanceof LocalTime) {
                    LocalTime startTime = (LocalTime) startTag;
                    startTimePicker.showHourMinutePicker(startTime.getHour(), startTime.getMinute());
                    break;
                }

                // tag 不是时间对象时直接显示
                startTimePicker.show();
                break;
            case R.id.cli_endTime:
                Object endTag = cliEndTime.getTag();
                if (null == endTag) {
                    endTimePicker.showHourMinutePickerByNow();
                    break;
                }
                if (endTag instanceof LocalTime) {
                    LocalTime endTime = (LocalTime) endTag;
                    endTimePicker.showHourMinutePicker(endTime.getHour(), endTime.getMinute());
                    break;
                }

                // tag 不是时间对象时直接显示
                endTimePicker.show();
                break;
            case R.id.cli_recycle:
                recyclePicker.show();
                break;
            case R.id.cli_use_count:
                // class_hour opens the half-hour list and fee asks for an amount. duration and a
                // null category do nothing.
                if (null != category) {
                    switch (category) {
                        case "class_hour":
                            pickerView.show();
                            break;
                        case "fee":
                            // 弹出对话框
                            showDialog();
                            break;
                        case "duration":
                            break;
                    }
                }

                break;
            case R.id.cli_template:
                goToNotifyTemplateActivity();
                break;

            case R.id.cti_course_name:

                // Preselects the current course by id, or -1 when there is none.
                BottomSelCoursePop bottomSelCoursePop = (BottomSelCoursePop) new XPopup.Builder(this)
                        .isRequestFocus(false)
                        .isDestroyOnDismiss(true)
                        .isViewMode(true)
                        .asCustom(new BottomSelCoursePop(this, orgId, course != null ? course.id : -1))
                        .show();
                // A null choice is still stored in course but leaves the label unchanged.
                bottomSelCoursePop.setItemOnclickListner(selCourse -> {
                    DeviceUtils.hideSoftInput(bottomSelCoursePop);
                    course = selCourse;
                    if (null != selCourse)
                        ctiCourseName.setRightText(selCourse.name);
                });

                break;

            case R.id.tv_how_manage_lessons:
                // 打开课节管理说明
                WebActivity.Companion.start(this, R.string.manage_lessons_url, R.string.manage_lessons_title);

                break;

            default:
                break;
        }
    }

    /**
     * Asks for a per-lesson fee, with 9999.99 passed to PriceTextWatcher. An empty entry shows a
     * toast and opens the dialog again. Otherwise the text is shown with 元 and stored as a string
     * in maps, or parsed to a float for tempLesson.
     */
    private void showDialog() {
        View inflate = DeviceUtils.inflateView(this, R.layout.layout_dialog_edittext);
        final EditText et_input = inflate.findViewById(R.id.etInput);
        if (null != et_input) {
            PriceTextWatcher priceTextWatcher = new PriceTextWatcher(et_input, 9999.99);
            et_input.addTextChangedListener(priceTextWatcher);

            new AlertDialog.Builder(AddLessonActivity.this)
                    .setTitle("设置每节的扣费金额（单位：元）")
                    .setView(inflate)
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.ok, (di, i) -> {
                        String inputValue = et_input.getText().toString();
                        if (inputValue.isEmpty()) {
                            ToastUtils3.showToast("请输入内容");
                            showDialog();
                        } else {
                            cliUseCount.setRightText(inputValue + " 元");
                            switch (startBy) {
                                case startBy_def:
                                case startBy_ClassDetailsActivity:
                                case startBy_ClassLessonsActivity:
                                    maps.put("sign_use_count", inputValue);
                                    break;

                                case AddLessonActivity.startBy_StreamDetailActivity:
                                    tempLesson.sign_use_count = Float.parseFloat(inputValue);
                                    break;
                                default:
                                    break;
                            }

                        }

                    }).create().show();
            // Requests the soft keyboard for the input 300 ms after the dialog is shown.
            et_input.postDelayed(() -> DeviceUtils.showSoftInput2(et_input), 300);
        }

    }

    //默认: 日期:必选;时间:必选;次数:默认隐藏
    private void setViewVisibleState_Def() {
        // The tip text is emptied and reduced to a 12 dp spacer.
        tvTipInfo.setText("");
        tvTipInfo.setPadding(0, 0, 0, 0);
        tvTipInfo.setHeight(DeviceUtils.dpToPx(this, 12));

        cliDate.setVisibility(View.VISIBLE);
        cliStartTime.setVisibility(View.VISIBLE);
        cliEndTime.setVisibility(View.VISIBLE);
        cliRecycle.setVisibility(View.VISIBLE);
        cliRepeatCount.setVisibility(View.GONE);
        cliTeacher.setVisibility(View.VISIBLE);

        // The assistant row appears only when the current org has teacher_assistant set. A null
        // org hides it.
        Org curOrg = mSession.getCurOrg();
        if (null != curOrg && curOrg.teacher_assistant) {
            cliAssistant.setVisibility(View.VISIBLE);
        } else {
            cliAssistant.setVisibility(View.GONE);
        }
        cliUseCount.setVisibility(View.VISIBLE);

        // The notify row starts visible. The repeat picker hides it whenever a repeating option is
        // chosen.
        llNotify.setVisibility(View.VISIBLE);
        cliTemplate.setVisibility(View.GONE);

        tvHowManageLessons.setVisibility(View.VISIBLE);
    }

    /**
     * Student path: no repeat, repeat count, notify or help link, plus a tip naming the student.
     * It reads student, which getData unwrapped.
     */
    private void setViewVisible_StreamDetail() {
        tvTipInfo.setText(String.format(Locale.getDefault(), "为%s临时安排一次上课", student.name));

        cliDate.setVisibility(View.VISIBLE);
        cliStartTime.setVisibility(View.VISIBLE);
        cliEndTime.setVisibility(View.VISIBLE);
        cliRecycle.setVisibility(View.GONE);
        cliRepeatCount.setVisibility(View.GONE);

        cliTeacher.setVisibility(View.VISIBLE);

        // Same assistant-row rule as the class path.
        Org curOrg = mSession.getCurOrg();
        if (null != curOrg && curOrg.teacher_assistant) {
            cliAssistant.setVisibility(View.VISIBLE);
        } else {
            cliAssistant.setVisibility(View.GONE);
        }
        cliUseCount.setVisibility(View.VISIBLE);

        llNotify.setVisibility(View.GONE);
        cliTemplate.setVisibility(View.GONE);

        tvHowManageLessons.setVisibility(View.GONE);
    }
}
