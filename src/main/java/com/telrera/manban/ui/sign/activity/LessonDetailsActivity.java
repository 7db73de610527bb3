/*
 * Shows one lesson's details and its students' sign-in list, and lets the user sign students, tag
 * them, arrange make-ups and edit the lesson. initDefCallOrder reads the intent, builds the title
 * bars, list, footer and listeners, then creates the API clients and the class-hour picker in
 * initData. onResume, pull-to-refresh and each successful edit call loadLessonDetails, which
 * stores the server's lesson in the lesson field, applies visibility rules by organisation role
 * and lesson type, and refills dataList. Taps on a student open a menu built from its SignState
 * and tag. Menu choices call the sign or lesson APIs or open other activities, and those results
 * lead back to a reload. The fields lesson and deniedIds stay null until the first load succeeds,
 * and most actions depend on them.
 */
package com.telrera.manban.ui.sign.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalrelin.pickerviewlibrary.OptionsPickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lxj.xpopup.XPopup;
import com.telrera.manban.R;
import com.telrera.manban.api.LessonApi;
import com.telrera.manban.api.SignApi;
import com.telrera.manban.api.StudentApi;
import com.telrera.manban.api.bean.MakeUpStudents;
import com.telrera.manban.api.bean.base.Lesson;
import com.telrera.manban.api.bean.base.Org;
import com.telrera.manban.api.bean.base.SignState;
import com.telrera.manban.api.bean.base.Student;
import com.telrera.manban.api.bean.base.Student_Lesson_Id;
import com.telrera.manban.api.bean.base.Teacher;
import com.telrera.manban.api.body.PostPack;
import com.telrera.manban.api.body.SignTagRequest;
import com.telrera.manban.ext.utils.DrawableUtils;
import com.telrera.manban.ext.utils.ViewTextUtils;
import com.telrera.manban.ext.utils.PermissionUtils;
import com.telrera.manban.ext.utils.StatusBarStyle;
import com.telrera.manban.ext.utils.StatusBarUtils;
import com.telrera.manban.ext.utils.ToastUtils2;
import com.telrera.manban.ext.utils.ViewUtils;
import com.telrera.manban.ext.utils.image.ImageLoader;
import com.telrera.manban.ext.utils.CollectionUtils3;
import com.telrera.manban.ui.common.base.BaseRefreshActivity2;
import com.telrera.manban.ui.common.dialog.BottomMenuDialog;
import com.telrera.manban.ui.common.dialog.ConfirmDialog;
import com.telrera.manban.ui.mclass.activity.sel_teacher.SelectTeacherActivity;
import com.telrera.manban.ui.mclass.activity.class_detail.ClassDetailActivity;
import com.telrera.manban.ui.mclass.activity.makeup.AddMakeUpLessonActivity;
import com.telrera.manban.ui.mclass.activity.makeup.SelectMakeUpClassActivity;
import com.telrera.manban.ui.mclass.activity.makeup.SelectMakeUpStudentActivity;
import com.telrera.manban.ui.sign.adapter.StudentSignAdapter;
import com.telrera.manban.ui.sign.view.MarkTagPopup;
import com.telrera.manban.ui.student.activity.sel_stu.SelStu4AddAppointmentStuToLessonActivity;
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.temp_shift.SelStu4AddTempStuToLessonForAddTemp;
import com.telrera.manban.ui.sign.activity.modify_lesson_time.ModifyLessonTimeActivity;
import com.telrera.manban.ui.sign.activity.stop_lesson.StopLessonActivity;
import com.telrera.manban.ui.sign.activity.stu_sign_detail.StudentSignDetailsActivity;

import com.telrera.manban.progress.RequestUiUtils;
import com.telrera.manban.progress.AppConstants;

import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.SkeletonScreen;
import com.ethanhua.skeleton.ViewSkeletonScreen;
import com.orhanobut.logger.Logger;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import io.alterac.blurkit.BlurKit;
import io.github.dalbeno.libprogresslayout.ProgressLayoutKt;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.parceler.Parcels;

public class LessonDetailsActivity extends BaseRefreshActivity2<Student> {
    /**
     * Tags sent as the "start by" extra by launch and read back into startBy. Of these tags, only
     * the first two change anything in updateStartByVisibility. CARD_TERMINATED_TIP is in the same
     * declaration but is a tip text, not a tag; the student click handler shows the same text as a
     * literal.
     */
    public static final String
            // Opened from the class detail pages: the top-right class detail button is hidden
            START_BY_CLASS_LESSONS_ACTIVITY_WITHOUT_RIGHT_TOP_VIEW = "\u73ed\u7ea7>\u73ed\u7ea7>\u73ed\u7ea7\u8be6\u60c5>\u8bfe\u8282\u8be6\u60c5\u9875>\u4e0d\u663e\u793a\u53f3\u4e0a\u89d2\u73ed\u7ea7\u8be6\u60c5\u6309\u94ae",
    START_BY_CLASS_HOUR_DETAIL_ACTIVITY = "startBy_ClassHourDetailActivity",
    START_BY_CLASS_LESSONS_ACTIVITY = "startBy_ClassLessonsActivity",
    START_BY_DAY_VIEW_FRAGMENT = "startBy_DayViewFragment",
    START_BY_MAKE_UP_SCHEDULE_ACTIVITY = "startBy_MakeUpScheduleActivity",
    START_BY_STUDENT_SIGN_DETAILS_ACTIVITY = "startBy_StudentSignDetailsActivity",
    START_BY_THREE_DAY_VIEW_FRAGMENT = "startBy_ThreeDayViewFragment",
    START_BY_ASK_FOR_LEAVE_DETAILS = "\u4ece\u8bf7\u5047\u8be6\u60c5\u9875\u542f\u52a8\u8bfe\u8282\u8be6\u60c5\u9875",
    CARD_TERMINATED_TIP = "\u6b64\u5b66\u5458\u8bfe\u5305\u5df2\u7ec8\u6b62\uff0c\u65e0\u6cd5\u4fee\u6539\u7b7e\u5230\u72b6\u6001",
    START_BY_ADD_LESSON_ACTIVITY = "startBy_AddLessonActivity";

    /**
     * Inflated once on the first load that reports pending leave requests, then reused as a list
     * header on later reloads.
     */
    private LinearLayout askForLeaveView;
    private LessonApi lessonApi;
    private SignApi signApi;
    private StudentApi studentApi;
    /**
     * Read from the "lesson_id" extra, and -1 when that extra is absent. launch never starts this
     * screen with an id below 1. onNewIntent may replace the value before the next reload.
     */
    private int lessonId;
    /**
     * Must be non-null, because updateStartByVisibility switches on it and a switch on a null
     * String throws NullPointerException.
     */
    private String startBy;
    private MarkTagPopup markTagPopup;
    /**
     * Every showSkeleton call appends one screen here. hideSkeleton hides all of them and empties
     * the list, so its emptiness tells whether a skeleton is showing.
     */
    private ArrayList<SkeletonScreen> showSkeleton = new ArrayList<>();
    /**
     * Holds tvRight's visibility from just before the skeleton hid it, so hideSkeleton restores
     * that state instead of forcing the button visible.
     */
    private int rightVisibilityBeforeSkeleton = View.VISIBLE;
    private Lesson lesson;
    /**
     * Permission keys the server denies for this lesson, taken from lesson.deny on each load. The
     * keys checked through PermissionUtils include "sign", "batch_sign", "notify", "topic",
     * "edit", "will_join" and "view".
     */
    private Set<String> deniedIds;
    /**
     * Cached lesson menu. It is set to null when a submenu must replace the dialog that is
     * currently showing, so that the next createLessonMenu builds a new one.
     */
    private BottomMenuDialog menuDialog;
    private BottomMenuDialog studentMenuDialog;
    private BottomMenuDialog unusedDialog;
    /**
     * Teachers returned by the teacher picker under request code 2. joinTeacherIds turns them into
     * the id string sent to editLessonTeachers.
     */
    private ArrayList<Teacher> teachers;
    /**
     * The same widgets exist in both list title bars: the bottom one inside the scroll content and
     * the pinned top copy. initListeners looks them up, and every update writes to both so the two
     * bars match.
     */
    TextView signedCountBottomText, signedCountTopText, searchBottomText, searchTopText;
    /**
     * Current organisation from the session, read once in loadIntentData. When it is null, tvRight
     * stays hidden.
     */
    private Org org;
    /**
     * Footer that opens the will-join student list. It is removed on every load and put back only
     * while lesson.will_join_count is above zero.
     */
    private View willJoinFooter;
    private TextView willJoinText;
    /**
     * One dialog shared by the delete-temp-student and cancel-appointment confirmations. Each use
     * sets a new message and new button callbacks on it.
     */
    private ConfirmDialog confirmDialog = new ConfirmDialog();
    /**
     * className and lessonNo keep values from the last load and are passed on when the appointment
     * status view is tapped.
     */
    private String className = null;
    private String lessonNo = null;
    /**
     * usedCountPicker option i corresponds to usedCounts.get(i), so a selected index is turned
     * back into its text through usedCounts.
     */
    private OptionsPickerView<String> usedCountPicker;
    private ArrayList<String> usedCounts;
    /**
     * Holds the same list object as the inherited list field, and the adapter is built over it.
     * Clearing or filling dataList therefore changes what the adapter shows once
     * notifyDataSetChanged runs.
     */
    private final ArrayList<Student> dataList = list;

    /**
     * Labels for the student and lesson menu items. Menu choices are dispatched by string
     * equality, so each item list and the switch that handles it must use exactly the same text.
     */
    private final String SIGN = "\u7b7e\u5230";
    private final String COMPLETE_MAKE_UP = "\u5b8c\u6210\u8865\u8bfe";
    private final String MARK_LEAVE = "\u6807\u8bb0\u8bf7\u5047";
    private final String MARK_ABSENT = "\u6807\u8bb0\u65f7\u8bfe";
    private final String MAKE_UP = "\u8865\u8bfe";
    private final String MAKE_UP_WITH_CLASS = "\u8ddf\u73ed\u8865\u8bfe";
    private final String MAKE_UP_ALONE = "\u5355\u72ec\u8865\u8bfe";
    private final String MORE = "\u66f4\u591a";
    private final String ABSENT = "\u65f7\u8bfe";
    private final String LEAVE = "\u8bf7\u5047";
    private final String MODIFY_TIME = "\u4fee\u6539\u65f6\u95f4";
    private final String ADD_STUDENT = "\u589e\u52a0\u5b66\u5458";
    private final String ADD_APPOINTMENT_STUDENT = "\u589e\u52a0\u7ea6\u8bfe\u5b66\u5458";
    private final String SELECT_ADD_STUDENT_TYPE = "\u9009\u62e9\u589e\u52a0\u5b66\u5458\u7c7b\u578b";
    private final String TEMP_LESSON = "\u4e34\u65f6\u4e0a\u8bfe";
    private final String ADD_MAKE_UP_BY_CLASS = "\u8ddf\u73ed\u8865\u8bfe";
    private final String ADD_TEMP_STUDENT = "\u589e\u52a0\u4e34\u65f6\u4e0a\u8bfe\u5b66\u5458";
    private final String ADD_MAKE_UP_STUDENT = "\u65b0\u589e\u8865\u8bfe\u5b66\u5458";
    private final String STOP_LESSON = "\u505c\u8bfe";
    private final String MODIFY_TEACHER = "\u4fee\u6539\u4e0a\u8bfe\u8001\u5e08";
    private final String MODIFY_USED_COUNT = "\u4fee\u6539\u672c\u8282\u8bfe\u65f6\u6570";
    private final String CANCEL_APPOINTMENT = "\u53d6\u6d88\u6b64\u5b66\u5458\u7684\u7ea6\u8bfe";
    private final String DELETE_TEMP_STUDENT = "\u5220\u9664\u6b64\u4e34\u65f6\u5b66\u5458";

    @BindView(R.id.et_search)
    EditText etSearchView;
    @BindView(R.id.iv_clear_search_words)
    AppCompatImageView ivClearSearchWords;
    @BindView(R.id.ll_bottom_operate_group)
    LinearLayout llBottomOperateGroup;
    @BindView(R.id.ll_class_info)
    LinearLayout llClassInfo;
    @BindView(R.id.ll_list_title_bottom)
    LinearLayout llListTitleBottom;
    @BindView(R.id.ll_list_title_top)
    LinearLayout llListTitleTop;
    @BindView(R.id.ll_search_gray)
    LinearLayout llSearchGray;
    @BindView(R.id.ll_search_title)
    LinearLayout llSearchTitleView;
    @BindView(R.id.ll_teacher)
    View llTeacher;
    @BindView(R.id.nest_scroll_view)
    NestedScrollView nestedScrollView;
    @BindView(R.id.progress_root)
    ViewGroup progressRoot;
    @BindView(R.id.statusBarPlaceholder)
    View statusBarPlaceholder;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.tv_search_cancel)
    TextView tvSearchCancel;
    @BindView(R.id.tv_substitute)
    TextView tvSubstitute;
    @BindView(R.id.tv_teacher)
    TextView tvTeacher;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_used_count)
    TextView tvUsedCount;
    @BindView(R.id.view_title_divider)
    View viewTitleDivider;
    @BindView(R.id.tv_notify_count)
    TextView tvNotifyCount;
    /**
     * Pinned title group. The scroll listener shows it once the list title scrolls past, and the
     * search mode shows it too.
     */
    @BindView(R.id.fl_two_title_group)
    FrameLayout llTwoTitleGroup;
    /**
     * llNameContent shows the lesson topic and content. tvSetNameContent is its empty-topic
     * prompt, and loadLessonDetails shows only one of the two at a time.
     */
    @BindView(R.id.ll_name_content)
    FrameLayout llNameContent;
    @BindView(R.id.tv_set_name_content)
    TextView tvSetNameContent;
    @BindView(R.id.tv_name_content)
    TextView tvNameContent;

    /**
     * Shows the lesson's appointment status with a tinted arrow. It is hidden when the status is
     * none of the four known keys.
     */
    @BindView(R.id.tv_appointment_status)
    TextView tvAppointmentStatus;

    @Override
    protected int layoutId() {
        return R.layout.activity_lesson_details;
    }

    /**
     * Checks isLoadingVisible first, so repeated calls do not add another loading layout over
     * progressRoot. The layout is anchored to the title divider view.
     */
    private void showProgressLayout() {
        if (!ProgressLayoutKt.isLoadingVisible(progressRoot)) {
            ProgressLayoutKt.showLoadingLayout(progressRoot, R.id.view_title_divider);
        }
    }

    /**
     * The skeleton list and the hidden views are restored by hideSkeleton when the lesson load
     * returns or fails.
     */
    private void showSkeleton() {
        // Covers refreshLayout with a placeholder layout that shimmers over a 2000 ms cycle until
        // the lesson load returns.
        ViewSkeletonScreen skeletonScreen = Skeleton.bind(refreshLayout)
                .load(R.layout.layout_skeleton_activity_lesson_refresh_layout)
                .duration(2000)
                .color(R.color.colorE5E5E5)
                .show();
        showSkeleton.add(skeletonScreen);
        // Remembers the current visibility before hiding tvRight. Without this, hideSkeleton could
        // not tell whether initTitle or updateStartByVisibility had already hidden the button.
        if (tvRight != null) {
            rightVisibilityBeforeSkeleton = tvRight.getVisibility();
            tvRight.setVisibility(View.GONE);
        }
        // The bottom action bar stays hidden while the placeholder shows. hideSkeleton makes it
        // visible again every time it runs.
        llBottomOperateGroup.setVisibility(View.GONE);

    }

    /**
     * Same as start, but the flags replace the intent's flags through Intent.setFlags. A null
     * lessonId or an id below 1 starts nothing.
     */
    public static void startWithFlags(Context context, @NonNull String startBy, Integer lessonId, Integer flags) {
        launch(context, startBy, lessonId, flags);
    }

    /**
     * Built on first use and then reused, so every tag prompt from signWithTag goes through one
     * popup instance.
     */
    private MarkTagPopup getMarkTagPopup() {
        if (markTagPopup == null) {
            markTagPopup = (MarkTagPopup) new XPopup.Builder(this)
                    .asCustom(new MarkTagPopup(this));
        }
        return markTagPopup;
    }

    // Joins the selected teachers' ids with commas
    private String joinTeacherIds() {
        // Puts a comma before each id except the first. For example, teachers with ids 3, 7 and 9
        // give "3,7,9", and a null or empty teachers list gives "".
        StringBuilder sb = new StringBuilder();
        if (!CollectionUtils3.isEmpty(teachers)) {

            for (int i = 0; i < teachers.size(); i++) {
                if (i != 0) {
                    sb.append(',');
                    sb.append(teachers.get(i).id);
                } else {
                    sb.append(teachers.get(i).id);
                }

            }
        }
        return sb.toString();
    }


    private void hideSkeleton() {
        // wasShown must be read before the list is cleared. Otherwise tvRight would be reset to a
        // stale saved value even when no skeleton was showing, which would undo visibility set by
        // initTitle or the lesson load.
        boolean wasShown = !showSkeleton.isEmpty();
        for (SkeletonScreen skeletonScreen :
                showSkeleton) {
            skeletonScreen.hide();
        }
        showSkeleton.clear();
        if (wasShown && tvRight != null) tvRight.setVisibility(rightVisibilityBeforeSkeleton);
        // Runs on every call, including the error and completion paths of the load, so the bottom
        // actions come back even when the request fails.
        llBottomOperateGroup.setVisibility(View.VISIBLE);

    }

    // Picker for the class hours used per lesson: 0, 0.5, ... 8
    private void initUsedCountPicker() {
        // The 17 entries come from String.valueOf(i * 0.5), so they read "0.0", "0.5", "1.0" and
        // so on up to "8.0". That form matters when loadLessonDetails looks up the current value
        // with indexOf.
        usedCounts = new ArrayList<>();
        for (int i = 0; i < 17; i++) {
            usedCounts.add(String.valueOf(i * 0.5));
        }
        usedCountPicker = new OptionsPickerView<>(this);
        usedCountPicker.setTitle("\u8bbe\u7f6e\u8bfe\u8282\u7684\u6bcf\u8282\u8bfe\u65f6\u6570");

        usedCountPicker.setPicker(usedCounts);
        usedCountPicker.setLabels("\u8bfe\u65f6");
        // Picking a value saves it at once with the "current" and "class_hour" arguments. On
        // success only tvUsedCount is updated, trimmed by ViewTextUtils (for example "1.0" is
        // shown through formatTrimmedNumber), and the lesson is not reloaded. Failures go to
        // RequestUiUtils.postErrorEvent.
        usedCountPicker.setOnoptionsSelectListener((optionOne, optionTwo, optionThree) -> addDisposable(lessonApi.setSignUsedCount(lessonId, usedCounts.get(optionOne), "current", "class_hour").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(resultNull -> {
            tvUsedCount.setText(String.format("%s\u8bfe\u65f6", ViewTextUtils.formatTrimmedNumber(usedCounts.get(optionOne))));
            ToastUtils2.show("\u4fee\u6539\u6210\u529f\uff01", LessonDetailsActivity.this);
        }, RequestUiUtils::postErrorEvent)));

    }


    @Override
    protected void initStatusBar() {
        // Only styles the status bar when the layout provides a placeholder view for it.
        if (statusBarPlaceholder != null)
            StatusBarUtils.setStatusBar(
                    this
                    , StatusBarStyle.LIGHT
                    , statusBarPlaceholder
                    , R.color.colorffffff, R.color.color2D000000
            );
    }

    @Override
    protected void initData() {
        // BlurKit is initialised with this activity's context before anything on the screen can
        // ask it to blur.
        BlurKit.init(this);
        // The lesson and sign clients are created here, and loadLessonDetails and the picker
        // listener both use lessonApi. studentApi is created lazily, only when a temporary student
        // is deleted.
        lessonApi = retrofit.create(LessonApi.class);
        signApi = retrofit.create(SignApi.class);

        // Needs startBy, which loadIntentData has already set because initDefCallOrder calls it
        // first.
        updateStartByVisibility();

        if (ViewUtils.isSkeletonEnabled(this)) {
            showSkeleton();
        }
        // The picker must exist before any lesson load succeeds, because the load callback
        // preselects the current value in it.
        initUsedCountPicker();

        if (recyclerView != null) {
            // Turns off nested scrolling for the list so that it does not take part in nested
            // scroll handling.
            recyclerView.setNestedScrollingEnabled(false);
        }
        adapter.setOnItemClickListener((quickAdapter, view, position) -> {

            // Ignores positions past the current data, for example a stale click that arrives
            // after a reload or search has replaced the list.
            if (position >= dataList.size()) return;
            ViewUtils.hideKeyboard(recyclerView);

            Student student = dataList.get(position);
            if (student == null) return;

            // Denied "sign" permission stops every student action, including the read-only detail
            // view.
            if (!PermissionUtils.isAllowed(deniedIds, "sign", this)) {
                return;
            }

            SignState signState = student.signState;
            // A student without a SignState cannot be placed in any menu, so the user is asked to
            // reopen the page.
            if (signState == null) {
                ToastUtils2.showToast(R.string.string_data_err_please_reopen, LessonDetailsActivity.this);
                return;
            }

            // A student whose course package has ended cannot change sign state. The menu offers
            // only MORE, plus DELETE_TEMP_STUDENT for a temporary student, with the terminated tip
            // as its message.
            if (student.card_terminated) {
                if (student.have_temp_class) {
                    showMenuDialog(CollectionUtils3.toArrayList("\u5220\u9664\u6b64\u4e34\u65f6\u5b66\u5458", "\u66f4\u591a"), "\u6b64\u5b66\u5458\u8bfe\u5305\u5df2\u7ec8\u6b62\uff0c\u65e0\u6cd5\u4fee\u6539\u7b7e\u5230\u72b6\u6001", student);
                } else {
                    showMenuDialog(CollectionUtils3.toArrayList("\u66f4\u591a"), "\u6b64\u5b66\u5458\u8bfe\u5305\u5df2\u7ec8\u6b62\uff0c\u65e0\u6cd5\u4fee\u6539\u7b7e\u5230\u72b6\u6001", student);
                }

                return;
            }

            // Students already signed or in any make-up state other than MakeUpNotComplete go
            // straight to the sign details page with their state's colour. NotSigned and
            // MakeUpNotComplete get action menus, and any other state does nothing.
            switch (signState) {
                case HasSigned:
                case HasMakeUp:
                case NotMakeUp:
                case MakeUpHasComplete: {
                    StudentSignDetailsActivity.start(this, lesson.id, student.id, student.signState.getColorID());
                    break;
                }
                case NotSigned: {
                    // For a regular student the mark matching the existing tag is replaced by
                    // MAKE_UP. For example, a tag equal to ABSENT gives SIGN, MARK_LEAVE, MAKE_UP
                    // and MORE, while no tag gives SIGN, MARK_ABSENT, MARK_LEAVE and MORE. A
                    // temporary student gets SIGN, DELETE_TEMP_STUDENT and MORE.
                    ArrayList<String> list;
                    if (student.have_temp_class) {
                        list = CollectionUtils3.toArrayList("\u7b7e\u5230", "\u5220\u9664\u6b64\u4e34\u65f6\u5b66\u5458", "\u66f4\u591a");
                    } else {
                        if (TextUtils.isEmpty(student.tag)) {
                            list = CollectionUtils3.toArrayList("\u7b7e\u5230", "\u6807\u8bb0\u65f7\u8bfe", "\u6807\u8bb0\u8bf7\u5047", "\u66f4\u591a");
                        } else {
                            switch (student.tag) {
                                case "\u65f7\u8bfe":
                                    list = CollectionUtils3.toArrayList("\u7b7e\u5230", "\u6807\u8bb0\u8bf7\u5047", "\u8865\u8bfe", "\u66f4\u591a");
                                    break;
                                case "\u8bf7\u5047":
                                    list = CollectionUtils3.toArrayList("\u7b7e\u5230", "\u6807\u8bb0\u65f7\u8bfe", "\u8865\u8bfe", "\u66f4\u591a");
                                    break;
                                default:
                                    // A tag that is neither ABSENT nor LEAVE is logged, and the
                                    // student gets the same menu as an untagged one.
                                    Logger.e("\u610f\u5916\u72b6\u51b5\u8bf7\u5904\u7406", new Object[0]);
                                    list = CollectionUtils3.toArrayList("\u7b7e\u5230", "\u6807\u8bb0\u65f7\u8bfe", "\u6807\u8bb0\u8bf7\u5047", "\u66f4\u591a");
                                    break;
                            }
                        }
                    }
                    // On a lesson that has an appointment status, CANCEL_APPOINTMENT is added
                    // after MORE. For example, an untagged student then sees five items.
                    if (lesson.appointment_status != null) {
                        list.add("\u53d6\u6d88\u6b64\u5b66\u5458\u7684\u7ea6\u8bfe");
                    }
                    if (!CollectionUtils3.isEmpty(list)) showStudentMenu(list, student);
                    break;
                }
                case MakeUpNotComplete: {
                    showStudentMenu(CollectionUtils3.toArrayList("\u5b8c\u6210\u8865\u8bfe", "\u66f4\u591a"), student);
                    break;
                }
            }

        });

        // Child clicks, under the same bounds, null and "sign" permission checks, open the
        // student's avatar at full size. Nothing happens when the avatar uri is empty.
        adapter.setOnItemChildClickListener((quickAdapter, view, position) -> {
            if (position >= dataList.size()) return;
            ViewUtils.hideKeyboard(recyclerView);
            Student student = dataList.get(position);
            if (student == null) return;
            if (!PermissionUtils.isAllowed(deniedIds, "sign", this)) {
                return;
            }
            if (!TextUtils.isEmpty(student.avatar_uri)) {
                ImageLoader.INSTANCE.showRawImage(this, view, student.avatar_uri);
            }
        });
    }

    @Override
    protected void initDefCallOrder() {
        // The order matters. loadIntentData sets org and startBy before initTitle and initData
        // read them. The list is set up before initFooter and initData use adapter. initListeners
        // finds the signed-count views that every later load writes to.
        initStatusBar();
        loadIntentData();
        initTitle();
        initRecyclerView();
        initFooter();
        initListeners();
        initData();
    }

    protected void initListeners() {
        // Both title bars contain views with the same ids, so each lookup is scoped to its own
        // bar.
        signedCountBottomText = llListTitleBottom.findViewById(R.id.tv_total_signed_count);
        signedCountTopText = llListTitleTop.findViewById(R.id.tv_total_signed_count);
        searchBottomText = llListTitleBottom.findViewById(R.id.tv_search_btn);
        searchTopText = llListTitleTop.findViewById(R.id.tv_search_btn);
        // Swallow clicks on the title bars
        llListTitleBottom.setOnClickListener(v -> {

        });
        llListTitleTop.setOnClickListener(v -> {

        });
        searchBottomText.setOnClickListener(v -> {
            // Entering search from the in-list title disables pull-to-refresh, so a refresh
            // gesture cannot reload the full list over the results. It then swaps the class info
            // and top title for the search bar and keeps the pinned group visible.
            refreshLayout.setEnabled(false);
            viewTitleDivider.setVisibility(View.GONE);
            llClassInfo.setVisibility(View.GONE);
            llListTitleTop.setVisibility(View.GONE);
            llSearchTitleView.setVisibility(View.VISIBLE);
            llTwoTitleGroup.setVisibility(View.VISIBLE);

            ViewUtils.showKeyboard(etSearchView);
        });
        searchTopText.setOnClickListener(v -> {
            refreshLayout.setEnabled(false);
            viewTitleDivider.setVisibility(View.GONE);
            llClassInfo.setVisibility(View.GONE);
            llSearchTitleView.setVisibility(View.VISIBLE);
            llListTitleTop.setVisibility(View.GONE);
            // From the pinned title, the view first scrolls to the top. The keyboard opens 300 ms
            // later, after the scroll has been posted.
            nestedScrollView.scrollTo(0, 0);
            nestedScrollView.postDelayed(() -> ViewUtils.showKeyboard(etSearchView), 300);

        });

        llSearchTitleView.setOnClickListener(v -> {
        });

        llSearchGray.setOnClickListener(v -> {
        });

        tvSearchCancel.setOnClickListener(v -> {
            // Leaving search restores every view hidden on entry and re-enables refresh. It then
            // reloads the whole lesson, because search results had replaced dataList.
            refreshLayout.setEnabled(true);
            viewTitleDivider.setVisibility(View.VISIBLE);
            llClassInfo.setVisibility(View.VISIBLE);
            llListTitleTop.setVisibility(View.VISIBLE);
            llSearchTitleView.setVisibility(View.GONE);
            llTwoTitleGroup.setVisibility(View.GONE);

            nestedScrollView.scrollTo(0, 0);
            ViewUtils.hideKeyboard(etSearchView);
            // setText(null) still fires afterTextChanged, but with length 0, so no search request
            // is sent.
            etSearchView.setText(null);
            loadLessonDetails();
        });

        ivClearSearchWords.setOnClickListener(v -> {
            // Clearing the words brings back the full student list through a reload rather than by
            // filtering locally.
            etSearchView.setText(null);
            loadLessonDetails();
        });

        etSearchView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit with non-empty text sends one search request. An empty field sends
                // none, so the full list returns only through the clear icon, cancel or a reload.
                if (etSearchView.getVisibility() == View.VISIBLE) {
                    if (s.length() > 0) {
                        searchStudents(s.toString());
                    }
                }
            }
        });

        // Show the pinned title group once the list title scrolls out of view
        nestedScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {

            // The pinned group appears once the scroll offset reaches the top of the in-list title
            // bar, and it hides again when scrolled back above it.
            if (scrollY >= llListTitleBottom.getTop()) {
                llTwoTitleGroup.setVisibility(View.VISIBLE);
            } else {
                llTwoTitleGroup.setVisibility(View.GONE);
            }

        });

        nestedScrollView.setOnTouchListener((v, event) -> {
            // Returning false lets the scroll view still handle the touch after the keyboard is
            // dismissed.
            ViewUtils.hideKeyboard(nestedScrollView);
            return false;
        });

    }

    protected void initFooter() {
        // A 50-unit-high row with blue 16-size text. It is only attached to the adapter by
        // loadLessonDetails when students are waiting to join.
        willJoinFooter = ViewUtils.createTextItem(this, R.layout.layout_width_match_left_text_view_with_right, R.id.text_view, null, 50, R.color.transparent, R.color.color4285F4, 16f);

        willJoinText = willJoinFooter.findViewById(R.id.text_view);

        willJoinFooter.setOnClickListener(v -> {
            if (!PermissionUtils.isAllowed(deniedIds, "will_join", this)) return;
            WillJoinStuActivity.start(this, lessonId);
        });


        // Blank bottom spacer added once here. The will-join footer is later inserted at index 0,
        // above it.
        adapter.addFooterView(ViewUtils.createBlankView(this, 50, R.color.transparent));
    }

    protected void initTitle() {
        initTitleGroup();
        // tvRight is hidden when there is no organisation, or when a teacher's organisation has
        // the appointment system function. Its label is set in every case.
        if (org == null) {
            if (tvRight != null) {
                tvRight.setVisibility(View.GONE);
            }

        } else {
            if (org.isTeacher()) {
                List<String> func = org.func;
                if (func != null && func.contains(Org.Func.appointment_system.key)) {
                    if (tvRight != null) {
                        tvRight.setVisibility(View.GONE);
                    }
                }
            }
        }
        if (tvRight != null) {
            tvRight.setText("\u73ed\u7ea7\u8be6\u60c5");
        }
    }

    // Hides the class detail button when opened from the class pages
    public synchronized void updateStartByVisibility() {
        // Only the first two tags hide tvRight. The other known tags and any unknown tag leave i
        // at -1 or a non-hiding value, so nothing changes. loadLessonDetails calls this again for
        // normal lessons.
        int i = -1;
        switch (startBy) {
            case START_BY_CLASS_LESSONS_ACTIVITY_WITHOUT_RIGHT_TOP_VIEW:
                i = 0;
                break;
            case START_BY_CLASS_LESSONS_ACTIVITY:
                i = 1;
                break;
            case START_BY_CLASS_HOUR_DETAIL_ACTIVITY:
                i = 2;
                break;
            case START_BY_DAY_VIEW_FRAGMENT:
                i = 3;
                break;
            case START_BY_MAKE_UP_SCHEDULE_ACTIVITY:
                i = 4;
                break;
            case START_BY_STUDENT_SIGN_DETAILS_ACTIVITY:
                i = 5;
                break;
            case START_BY_THREE_DAY_VIEW_FRAGMENT:
                i = 6;
                break;
            case START_BY_ASK_FOR_LEAVE_DETAILS:
                i = 7;
                break;
            case START_BY_ADD_LESSON_ACTIVITY:
                i = 8;
                break;
        }
        switch (i) {
            case 0:
            case 1:
                if (tvRight != null) tvRight.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Code 2 carries the chosen teachers in the "teachers" extra and saves them at
                // once. Codes 5 and 6 reload the lesson. Code 17 is the code given to
                // StopLessonActivity, so a stopped lesson closes this page. Other codes, such as
                // the 0 used for the student pickers, rely on onResume's reload.
                case 2:
                    teachers = Parcels.unwrap(data.getParcelableExtra("teachers"));
                    editLessonTeachers(lessonId, joinTeacherIds());
                    break;
                case 5:
                case 6:
                    loadLessonDetails();
                    break;
                case 17:
                    finish();
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only lessonId is replaced, while startBy keeps its earlier value. The onResume that
        // follows loads the new lesson.
        lessonId = intent.getIntExtra("lesson_id", -1);


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to this screen clears the search and reloads, which is how results from
        // child activities without a handled request code appear.
        etSearchView.setText(null);

        loadLessonDetails();
    }

    @OnClick({R.id.tv_set_name_content, R.id.tv_right, R.id.tv_batch_sign, R.id.tv_used_count, R.id.tv_modify, R.id.tv_edit, R.id.btn_notify, R.id.tv_appointment_status})
    public void onViewClicked(View viewId) {
        // Every button needs a loaded lesson, so before the first successful load the user only
        // sees a data-loading toast.
        if (lesson == null) {
            ToastUtils2.showDataLoading(this);
            return;
        }
        switch (viewId.getId()) {
            case R.id.tv_batch_sign:
                if (!PermissionUtils.isAllowed(deniedIds, "batch_sign", this)) {
                    return;
                }
                ArrayList<Student> selectedList = new ArrayList<>();
                for (Student student : lesson.students
                        ) {
                    // Batch sign skips terminated packages, signed students and students with a
                    // make-up. An untagged student is included. A tagged one is included unless
                    // the tag equals the tag_make_up or tag_leave string, so a student tagged
                    // absent is still offered.
                    if (student.card_terminated || student.signed || student.makeup != null) {
                        continue;
                    }
                    if (student.tag == null) {
                        selectedList.add(student);

                    } else {
                        if (!student.tag.equals(getString(R.string.tag_make_up)) && !student.tag.equals(getString(R.string.tag_leave))) {
                            selectedList.add(student);
                        }
                    }
                }
                if (selectedList.size() == 0) {
                    ToastUtils2.show("\u65e0\u7b26\u5408\u6761\u4ef6\u7684\u5b66\u751f\uff01", this);
                    return;
                }
                BatchSignActivity.start(this, lesson.id, selectedList);
                break;
            case R.id.btn_notify:
                if (PermissionUtils.isAllowed(deniedIds, "notify", this)) {
                    LessonNotifyActivity.start(this, lesson.id, lesson.mclass.id, lesson.start_time, lesson.end_time, lesson.students);
                }
                break;
            case R.id.tv_right:
                ClassDetailActivity.Companion.start(this, lesson.mclass.id);
                break;

            case R.id.tv_used_count:
                if (!PermissionUtils.isAllowed(deniedIds, "sign_use_count", this)) {
                    return;
                }
                usedCountPicker.show();
                break;

            case R.id.tv_set_name_content:
                if (!PermissionUtils.isAllowed(deniedIds, "topic", this)) {
                    return;
                }
                // When AppConstants reports debug mode, topic setting and lesson editing show the
                // experience-organisation tip instead of opening.
                if (AppConstants.isDebugEnabled()) {
                    ToastUtils2.showToast(R.string.experience_org_tip, LessonDetailsActivity.this);
                } else {
                    EditTopicActivity.startActivity(this, lessonId);
                }
                break;
            case R.id.tv_edit:
                if (!PermissionUtils.isAllowed(deniedIds, "topic", this)) {
                    return;
                }
                // Unlike tv_set_name_content, this passes the current topic and content so the
                // editor starts with them.
                EditTopicActivity.startActivity(this, lessonId, lesson.topic, lesson.content);
                break;
            case R.id.tv_modify:
                if (!PermissionUtils.isAllowed(deniedIds, "edit", this)) {
                    return;
                }
                if (AppConstants.isDebugEnabled()) {
                    ToastUtils2.showToast(R.string.experience_org_tip, LessonDetailsActivity.this);
                } else {
                    // lesson.type ("normal", "makeup", "temp" or other) chooses which items the
                    // lesson menu offers.
                    showLessonMenu(lesson.type);
                }
                break;
            case R.id.tv_appointment_status:
                LessonAppointmentDetailsActivity.Companion.start(this, lessonId, className, lessonNo);
                break;
        }
    }

    @Override
    public void onRefresh() {
        loadLessonDetails();
    }

    public ConfirmDialog getConfirmDialog() {
        // Recreated when missing, so callers can chain setters without checking for null.
        if (confirmDialog == null) confirmDialog = new ConfirmDialog();
        return confirmDialog;
    }

    /**
     * @param startBy  tag of the page that opens this one
     * @param lessonID lesson id
     */
    public static void start(Context context, @NonNull String startBy, Integer lessonID) {
        launch(context, startBy, lessonID, null);
    }

    private static void launch(Context context, @NonNull String startBy, Integer lessonID, Integer flag) {
        // A null id or an id below 1 is dropped silently, and no activity is started.
        if (lessonID == null || lessonID < 1) return;
        Intent intent = new Intent(context, LessonDetailsActivity.class);
        // The key "start by", with its space, must match the one loadIntentData reads.
        intent.putExtra("start by", startBy);
        intent.putExtra("lesson_id", lessonID);
        if (flag != null) intent.setFlags(flag);
        context.startActivity(intent);
    }


    private BottomMenuDialog createLessonMenu(String addType) {
        // The listener is attached only when the dialog is first built. Later calls only replace
        // the items, and the listener reads lesson at the moment an item is picked.
        if (menuDialog == null) {
            menuDialog = new BottomMenuDialog();
            menuDialog.setOnItemSelectedListener(
                    (position, item, tag) -> {

                        switch (item) {
                            case "\u4fee\u6539\u65f6\u95f4":
                                ModifyLessonTimeActivity.start(this, lesson.id, lesson.start_time, lesson.end_time);
                                break;

                            case "\u505c\u8bfe":
                                // A lesson with any signed student cannot be stopped. Otherwise
                                // StopLessonActivity is opened with request code 17, which
                                // finishes this page on success.
                                if (lesson.hasAnySigned()) {
                                    ToastUtils2.show("\u672c\u8bfe\u8282\u5df2\u6709\u5b66\u5458\u7b7e\u5230\uff0c\u65e0\u6cd5\u5220\u9664\uff08\u53ef\u64a4\u9500\u7b7e\u5230\u540e\u5220\u9664\uff09!", LessonDetailsActivity.this);
                                } else {
                                    StopLessonActivity.startForResult(this, lesson.id, lesson.mclass.name, lesson.getStartEndyMdLessonNo(), 17);
                                }
                                break;

                            case "\u589e\u52a0\u5b66\u5458":
                                // Dropping the cached dialog makes showLessonMenu build a new one
                                // for the submenu, because the current dialog is still added and
                                // would not be shown again.
                                menuDialog = null;
                                showLessonMenu("\u589e\u52a0\u5b66\u5458");
                                break;
                            case "\u4e34\u65f6\u4e0a\u8bfe":
                            case "\u589e\u52a0\u4e34\u65f6\u4e0a\u8bfe\u5b66\u5458":
                                Logger.d("\u4e34\u65f6\u4e0a\u8bfe", new Object[0]);
                                // Both TEMP_LESSON from the submenu and ADD_TEMP_STUDENT from the
                                // temp-lesson menu open the same student picker, with request code
                                // 0.
                                SelStu4AddTempStuToLessonForAddTemp.Companion.startForResult(this, lessonId, 0);
                                break;

                            case "\u8ddf\u73ed\u8865\u8bfe":

                            case "\u65b0\u589e\u8865\u8bfe\u5b66\u5458":
                                Logger.d("\u8ddf\u73ed\u8865\u8bfe", new Object[0]);
                                // MAKE_UP_WITH_CLASS from the submenu and ADD_MAKE_UP_STUDENT from
                                // the make-up menu both pick make-up students for this known
                                // lesson.
                                SelectMakeUpStudentActivity.start(
                                        this,
                                        "\u8bfe\u8282\u5df2\u77e5\uff0c\u4e3a\u5df2\u77e5\u7684\u8bfe\u8282\u589e\u52a0\u8865\u8bfe\u5b66\u751f",
                                        lessonId
                                );
                                break;

                            case "\u4fee\u6539\u4e0a\u8bfe\u8001\u5e08":
                                // The chosen teachers come back in onActivityResult under request
                                // code 2.
                                SelectTeacherActivity.startForResult(this, lesson.teachers);
                                break;

                            case "\u4fee\u6539\u672c\u8282\u8bfe\u65f6\u6570":
                                // Opens the same picker as tapping tvUsedCount, and a selection is
                                // saved immediately.
                                usedCountPicker.show();
                                break;
                            case "\u589e\u52a0\u7ea6\u8bfe\u5b66\u5458":
                                SelStu4AddAppointmentStuToLessonActivity.Companion.startForResult(this, lessonId, 0);
                                break;
                        }

                    });
        }

        // If building the items throws, the cached dialog is dropped and the method calls itself
        // with a new dialog. That second call goes through the same catch.
        try {
            if (addType != null) {
                switch (addType) {

                    case "normal":
                        // A one-to-one class has no ADD_STUDENT. Other normal lessons offer
                        // ADD_STUDENT, or ADD_APPOINTMENT_STUDENT when the lesson has an
                        // appointment status.
                        if (!TextUtils.isEmpty(lesson.mclass.type) && lesson.mclass.type.equals("1v1")) {
                            menuDialog.setStringItems(
                                    CollectionUtils3.toArrayList(
                                            "\u4fee\u6539\u65f6\u95f4",
                                            "\u505c\u8bfe",
                                            "\u4fee\u6539\u4e0a\u8bfe\u8001\u5e08",
                                            "\u4fee\u6539\u672c\u8282\u8bfe\u65f6\u6570"
                                    )
                            );
                        } else {
                            if (lesson.appointment_status == null) {
                                menuDialog.setStringItems(CollectionUtils3.toArrayList(
                                        "\u4fee\u6539\u65f6\u95f4",
                                        "\u589e\u52a0\u5b66\u5458",
                                        "\u505c\u8bfe",
                                        "\u4fee\u6539\u4e0a\u8bfe\u8001\u5e08",
                                        "\u4fee\u6539\u672c\u8282\u8bfe\u65f6\u6570"
                                ));
                            } else {
                                menuDialog.setStringItems(CollectionUtils3.toArrayList(
                                        "\u4fee\u6539\u65f6\u95f4",
                                        "\u589e\u52a0\u7ea6\u8bfe\u5b66\u5458",
                                        "\u505c\u8bfe",
                                        "\u4fee\u6539\u4e0a\u8bfe\u8001\u5e08",
                                        "\u4fee\u6539\u672c\u8282\u8bfe\u65f6\u6570"
                                ));
                            }
                        }

                        break;

                    // Make-up and temp lessons offer adding their own kind of student, and they do
                    // not offer MODIFY_USED_COUNT.
                    case "makeup":
                        menuDialog.setStringItems(CollectionUtils3.toArrayList(
                                "\u4fee\u6539\u65f6\u95f4",
                                "\u65b0\u589e\u8865\u8bfe\u5b66\u5458",
                                "\u505c\u8bfe",
                                "\u4fee\u6539\u4e0a\u8bfe\u8001\u5e08"
                        ));
                        break;

                    case "temp":
                        menuDialog.setStringItems(CollectionUtils3.toArrayList(
                                "\u4fee\u6539\u65f6\u95f4",
                                "\u589e\u52a0\u4e34\u65f6\u4e0a\u8bfe\u5b66\u5458",
                                "\u505c\u8bfe",
                                "\u4fee\u6539\u4e0a\u8bfe\u8001\u5e08"
                        ));
                        break;

                    case "\u589e\u52a0\u5b66\u5458":
                        // Submenu titled with SELECT_ADD_STUDENT_TYPE. Its two items are handled
                        // by the TEMP_LESSON and MAKE_UP_WITH_CLASS cases above.
                        menuDialog.setStringItems(CollectionUtils3.toArrayList("\u4e34\u65f6\u4e0a\u8bfe", "\u8ddf\u73ed\u8865\u8bfe"),
                                "\u9009\u62e9\u589e\u52a0\u5b66\u5458\u7c7b\u578b");
                        break;

                    default:
                        // Any other type, like a null type, gets the four basic items.
                        menuDialog.setStringItems(CollectionUtils3.toArrayList(
                                "\u4fee\u6539\u65f6\u95f4",
                                "\u505c\u8bfe",
                                "\u4fee\u6539\u4e0a\u8bfe\u8001\u5e08",
                                "\u4fee\u6539\u672c\u8282\u8bfe\u65f6\u6570"
                        ));
                        break;
                }
            } else {
                menuDialog.setStringItems(CollectionUtils3.toArrayList(
                        "\u4fee\u6539\u65f6\u95f4",
                        "\u505c\u8bfe",
                        "\u4fee\u6539\u4e0a\u8bfe\u8001\u5e08",
                        "\u4fee\u6539\u672c\u8282\u8bfe\u65f6\u6570"
                ));
            }

        } catch (Exception e) {
            e.printStackTrace();
            menuDialog = null;
            return createLessonMenu(addType);
        }

        return menuDialog;
    }

    protected void loadIntentData() {
        Intent intent = getIntent();
        // Defaults to -1 when the extra is missing.
        lessonId = intent.getIntExtra("lesson_id", -1);
        startBy = intent.getStringExtra("start by");

        org = mSession.getCurOrg();
    }

    protected void loadLessonDetails() {
        // The search text is cleared first. Because the field is then empty, no search request
        // runs alongside the reload.
        etSearchView.setText(null);
        addDisposable(lessonApi.getLessonDetails(lessonId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(details -> {
                    // The skeleton is removed before any null check, so an empty response still
                    // shows the page.
                    hideSkeleton();
                    if (details == null) return;

                    // Entry to the pending leave requests of this lesson
                    if (details.ask_for_leave != null && details.ask_for_leave.ask_for_leave_count != null && details.ask_for_leave.ask_for_leave_count != 0) {
                        if (askForLeaveView == null) {
                            askForLeaveView = (LinearLayout) ViewUtils.inflate(this, R.layout.layout_include_lesson_details_ask_for_leave_opt);
                            askForLeaveView.setOnClickListener(
                                    v -> {
                                        AskForLeaveListActivity.Companion.start(LessonDetailsActivity.this, lessonId);
                                    }
                            );
                        }

                        TextView lesson_stu_count = askForLeaveView.findViewById(R.id.tvAskLeaveStuNum);
                        TextView tv_right_text = askForLeaveView.findViewById(R.id.tvRightText);
                        lesson_stu_count.setText(details.ask_for_leave.ask_for_leave_count + "\u540d");
                        if (details.ask_for_leave.ask_for_leave_count == 0) {
                            tv_right_text.setText(null);
                        } else {
                            tv_right_text.setText("\u53bb\u5904\u7406");
                        }

                        // A header already attached by an earlier load is not added again. Only
                        // its texts are refreshed.
                        if (askForLeaveView.getParent() == null) {
                            adapter.addHeaderView(askForLeaveView);
                        }
                    } else {
                        adapter.removeAllHeaderView();
                    }

                    // A response without a lesson keeps the previous lesson, permissions and list.
                    if (details.lesson == null) return;

                    this.lesson = details.lesson;


                    deniedIds = lesson.deny;


                    if (org == null) {
                        if (tvRight != null) tvRight.setVisibility(View.GONE);
                    } else {

                        // tvRight stays hidden for a teacher with the appointment system.
                        // Otherwise temp and makeup lessons hide it, and normal lessons re-apply
                        // updateStartByVisibility and show the class-hour count. A makeup lesson
                        // also hides tvUsedCount and tvSubTitle, but tvSubTitle is shown again
                        // further down when lessonNo is not empty. A normal lesson does not itself
                        // make tvRight visible.
                        if (org.isTeacher()) {
                            List<String> func = org.func;
                            if (func != null && func.contains(Org.Func.appointment_system.key)) {
                                if (tvRight != null) tvRight.setVisibility(View.GONE);
                            } else {
                                if (lesson.type != null) {
                                    switch (lesson.type) {
                                        case "temp":
                                            if (tvRight != null) {
                                                tvRight.setVisibility(View.GONE);
                                            }
                                            break;
                                        case "normal":
                                            updateStartByVisibility();
                                            tvUsedCount.setVisibility(View.VISIBLE);
                                            break;
                                        case "makeup":
                                            if (tvRight != null) {
                                                tvRight.setVisibility(View.GONE);
                                            }
                                            tvUsedCount.setVisibility(View.GONE);
                                            if (tvSubTitle != null) tvSubTitle.setVisibility(View.GONE);
                                            break;
                                    }
                                }
                            }


                        } else {
                            if (lesson.type != null) {
                                switch (lesson.type) {
                                    case "temp":
                                        if (tvRight != null) {
                                            tvRight.setVisibility(View.GONE);
                                        }
                                        break;
                                    case "normal":
                                        updateStartByVisibility();
                                        tvUsedCount.setVisibility(View.VISIBLE);
                                        break;
                                    case "makeup":
                                        if (tvRight != null) {
                                            tvRight.setVisibility(View.GONE);
                                        }
                                        tvUsedCount.setVisibility(View.GONE);
                                        if (tvSubTitle != null) tvSubTitle.setVisibility(View.GONE);
                                        break;
                                }
                            }
                        }
                    }


                    // Removing the footer first keeps it from being added twice. Inserting it at
                    // index 0 places it above the blank spacer from initFooter.
                    adapter.removeFooterView(willJoinFooter);
                    if (lesson.will_join_count > 0) {
                        adapter.addFooterView(willJoinFooter, 0);
                        willJoinText.setText(String.format(Locale.getDefault(), "\u5f85\u63d2\u73ed\u5b66\u5458\uff08%d\u540d\uff09", lesson.will_join_count));
                    }
                    className = lesson.mclass.name;
                    lessonNo = lesson.lesson_no_str();
                    if (tvTitle != null) {
                        tvTitle.setText(className);
                        if (!TextUtils.isEmpty(className)) {
                            tvTitle.setVisibility(View.VISIBLE);
                        } else {
                            tvTitle.setVisibility(View.GONE);
                        }
                    }
                    if (tvSubTitle != null) {
                        tvSubTitle.setText(lessonNo);
                        if (!TextUtils.isEmpty(lessonNo)) {
                            tvSubTitle.setVisibility(View.VISIBLE);
                        } else {
                            tvSubTitle.setVisibility(View.GONE);
                        }
                    }


                    // getOrderStudents supplies the display order. updateStudentList replaces
                    // dataList's contents in place.
                    updateStudentList(lesson.getOrderStudents());


                    // The server's enable_search decides whether both search buttons show.
                    setSearchVisibility(details.enable_search ? View.VISIBLE : View.GONE);


                    // Lesson info
                    tvDate.setText(lesson.getyMdWeek());
                    tvTime.setText(lesson.getstart_end_hm());
                    tvUsedCount.setText(lesson.getSignUsedCount());
                    tvTeacher.setText(lesson.getTeacher());
                    // The teacher row hides when the lesson has no teachers. The substitute mark
                    // follows lesson.substitute.
                    llTeacher.setVisibility(CollectionUtils3.isEmpty(lesson.teachers) ? View.GONE : View.VISIBLE);
                    tvSubstitute.setVisibility(lesson.substitute ? View.VISIBLE : View.GONE);

                    // Lesson topic
                    boolean isNull = TextUtils.isEmpty(lesson.topic);
                    tvSetNameContent.setVisibility(isNull ? View.VISIBLE : View.GONE);
                    llNameContent.setVisibility(isNull ? View.GONE : View.VISIBLE);
                    if (!isNull) {
                        tvNameContent.setText(lesson.getTopicContent());
                    }
                    tvNotifyCount.setText(lesson.notify_times());

                    updateSignedCount(lesson.getStudentSignedCount());

                    // Preselect the current class hours in the picker
                    usedCountPicker.setSelectOptions(usedCounts.indexOf(lesson.signUsedCountF()));

                    // Permissions
                    PermissionUtils.checkDeny(deniedIds, "view", progressRoot, this, true);

                    // Appointment status on the right
                    androidx.vectordrawable.graphics.drawable.VectorDrawableCompat next_drawable = DrawableUtils.getVectorDrawable(this, R.drawable.ic_right_with_right_border_12_4688f1);
                    // Each of the four known status keys sets its own text, colour and a matching
                    // tint on the one arrow drawable, then shows the view. Any other value,
                    // including null, hides it.
                    if (Lesson.AppointmentStatus.not_started.statusKey.equals(lesson.appointment_status)) {
                        tvAppointmentStatus.setText(Lesson.AppointmentStatus.not_started.statusVal);
                        tvAppointmentStatus.setTextColor(Lesson.AppointmentStatus.not_started.intColor);
                        next_drawable.setTint(Lesson.AppointmentStatus.not_started.intColor);
                        tvAppointmentStatus.setCompoundDrawablesWithIntrinsicBounds(null, null, next_drawable, null);
                        tvAppointmentStatus.setVisibility(View.VISIBLE);
                    } else if (Lesson.AppointmentStatus.in_progress.statusKey.equals(lesson.appointment_status)) {
                        tvAppointmentStatus.setText(Lesson.AppointmentStatus.in_progress.statusVal);
                        tvAppointmentStatus.setTextColor(Lesson.AppointmentStatus.in_progress.intColor);
                        next_drawable.setTint(Lesson.AppointmentStatus.in_progress.intColor);
                        tvAppointmentStatus.setCompoundDrawablesWithIntrinsicBounds(null, null, next_drawable, null);
                        tvAppointmentStatus.setVisibility(View.VISIBLE);
                    } else if (Lesson.AppointmentStatus.finished.statusKey.equals(lesson.appointment_status)) {
                        tvAppointmentStatus.setText(Lesson.AppointmentStatus.finished.statusVal);
                        tvAppointmentStatus.setTextColor(Lesson.AppointmentStatus.finished.intColor);
                        next_drawable.setTint(Lesson.AppointmentStatus.finished.intColor);
                        tvAppointmentStatus.setCompoundDrawablesWithIntrinsicBounds(null, null, next_drawable, null);
                        tvAppointmentStatus.setVisibility(View.VISIBLE);
                    } else if (Lesson.AppointmentStatus.cancelled.statusKey.equals(lesson.appointment_status)) {
                        tvAppointmentStatus.setText(Lesson.AppointmentStatus.cancelled.statusVal);
                        tvAppointmentStatus.setTextColor(Lesson.AppointmentStatus.cancelled.intColor);
                        next_drawable.setTint(Lesson.AppointmentStatus.cancelled.intColor);
                        tvAppointmentStatus.setCompoundDrawablesWithIntrinsicBounds(null, null, next_drawable, null);
                        tvAppointmentStatus.setVisibility(View.VISIBLE);
                    } else {
                        tvAppointmentStatus.setVisibility(View.GONE);
                    }


                }, throwable -> {
                    // A failed load hands the error to RequestUiUtils and clears the skeleton.
                    // Completion stops the refresh indicator and clears the skeleton again, which
                    // does nothing if it is already empty.
                    RequestUiUtils.handleRequestError(throwable, refreshLayout, progressRoot);
                    hideSkeleton();
                }, () -> {
                    RequestUiUtils.stopRefreshing(refreshLayout, progressRoot);
                    hideSkeleton();
                }));
    }

    private void searchStudents(String key) {
        // Each call sends its own request. The results are ordered with Lesson.orderStudents
        // before they replace the list. A response without students leaves the current list
        // unchanged.
        addDisposable(lessonApi.searchStudentInLesson(lessonId, key).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(studentList -> {

            if (studentList.students != null)
                updateStudentList(Lesson.orderStudents(studentList.students));
        }, throwable -> RequestUiUtils.handleRequestError(throwable, refreshLayout, progressRoot), () -> RequestUiUtils.stopRefreshing(refreshLayout, progressRoot)));
    }

    private void updateSignedCount(String count) {
        signedCountBottomText.setText(count);
        signedCountTopText.setText(count);
    }

    @Override
    protected BaseQuickAdapter adapter() {
        // The adapter is built over dataList, so the list is shown through the same object that
        // updateStudentList and the delete paths modify.
        return new StudentSignAdapter(dataList);
    }

    private void showLessonMenu(String addType) {
        menuDialog = createLessonMenu(addType);
        // isAdded prevents showing the dialog again while it is already attached.
        if (!menuDialog.isAdded()) {
            menuDialog.show(getFragmentManager(), "lessonMenu");
        }
    }

    private void showMenuDialog(ArrayList<String> values, String confirmInfo, Student student) {
        // Unlike showStudentMenu, this passes a message for the menu, and it shows under a
        // different fragment tag.
        studentMenuDialog = createStudentMenu(values, confirmInfo, student);
        if (!studentMenuDialog.isAdded()) {
            studentMenuDialog.show(getFragmentManager(), "LessonDetailsActivity1");
        }

    }

    private void setSearchVisibility(int visibility) {
        searchBottomText.setVisibility(visibility);
        searchTopText.setVisibility(visibility);
    }

    private void editLessonTeachers(int lessonID, String teacherIds) {
        addDisposable(
                lessonApi.editLessonTeachers(lessonID, teacherIds, "current").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(resultNull -> {
                                    loadLessonDetails();
                                    ToastUtils2.show("\u4fee\u6539\u6210\u529f\uff01", this);
                                }
                                , RequestUiUtils::postErrorEvent)
        );
    }

    /**
     * @param values      menu items
     * @param confirmInfo tip shown in the menu
     * @param student     student the menu acts on
     */
    private BottomMenuDialog createStudentMenu(ArrayList<String> values, String confirmInfo, Student student) {
        // One dialog is reused for every student, and its listener is set only once. The listener
        // therefore reads the tapped student from the tag passed to setStringItemsWithTag, not
        // from the student parameter, which belongs only to the first call.
        if (studentMenuDialog == null) {
            studentMenuDialog = new BottomMenuDialog();
            studentMenuDialog.setOnItemSelectedListener((position, item, tag) -> {


                Student data = (Student) tag;

                switch (item) {
                    case "\u7b7e\u5230":
                    case "\u5b8c\u6210\u8865\u8bfe":
                        // SIGN and COMPLETE_MAKE_UP send the same sign request. The server decides
                        // what it means for the student's state.
                        signStudent(lesson.id, data.id);
                        break;
                    case "\u6807\u8bb0\u8bf7\u5047":
                        // The first tag request passes a null modifyUsed. signWithTag asks again
                        // with a value only if the server requests more information.
                        signWithTag(lesson.id, data.id, "\u8bf7\u5047", null);
                        break;
                    case "\u6807\u8bb0\u65f7\u8bfe":
                        signWithTag(lesson.id, data.id, "\u65f7\u8bfe", null);
                        break;
                    case "\u8865\u8bfe":
                        // The cached dialog is dropped so the MAKE_UP_WITH_CLASS and MAKE_UP_ALONE
                        // submenu opens in a new dialog rather than in the one being shown.
                        studentMenuDialog = null;
                        showStudentMenu(CollectionUtils3.toArrayList("\u8ddf\u73ed\u8865\u8bfe", "\u5355\u72ec\u8865\u8bfe"), data);
                        break;
                    case "\u8ddf\u73ed\u8865\u8bfe":
                        // Maps the student's id to this lesson's id, passing the single missed
                        // lesson on to the make-up class picker.
                        MakeUpStudents makeUpStudentsHashSet = new MakeUpStudents();
                        makeUpStudentsHashSet.put(data.id, lesson.id);
                        SelectMakeUpClassActivity.startForResult(this, makeUpStudentsHashSet);
                        break;
                    case "\u5355\u72ec\u8865\u8bfe":
                        makeUpStudentsHashSet = new MakeUpStudents();
                        makeUpStudentsHashSet.put(data.id, lesson.id);
                        // The title pattern is filled with the student's name and the fixed number
                        // 1, formatted with Locale.CHINA.
                        AddMakeUpLessonActivity.startForResult(this, String.format(Locale.CHINA, "%s(\u7f3a\u52e4%d\u6b21)", data.name, 1), makeUpStudentsHashSet);
                        break;
                    case "\u66f4\u591a":
                        if (data.signState != null) {
                            StudentSignDetailsActivity.start(LessonDetailsActivity.this, lesson.id, data.id, data.signState.getColorID());
                        } else {
                            StudentSignDetailsActivity.start(LessonDetailsActivity.this, lesson.id, data.id);
                        }
                        break;
                    case "\u5220\u9664\u6b64\u4e34\u65f6\u5b66\u5458":
                        if (studentApi == null)
                            studentApi = retrofit.create(StudentApi.class);
                        // The shared confirm dialog gets a new message and callbacks. The delete
                        // only runs when the positive button is pressed.
                        this.getConfirmDialog()
                                .setMessage(getResources().getString(R.string.confirm_del_student))
                                .setNegativeButton(getResources().getString(R.string.cancel), (ConfirmDialog.OnNegativeClickListener) null)
                                .setPositiveButton(
                                        getResources().getString(R.string.ok),
                                        (confirmDialog1, dialogView, dialogBar1, tvCancel) -> {
                                            confirmDialog1.showProgress(getResources().getString(R.string.deleting));
                                            addDisposable(studentApi
                                                    .removeTempStudent(new Student_Lesson_Id(data.id, lessonId))
                                                    .subscribeOn(Schedulers.io())
                                                    .observeOn(AndroidSchedulers.mainThread())
                                                    .subscribe(o -> {
                                                        ToastUtils2.show("\u5220\u9664\u6210\u529f\uff01", LessonDetailsActivity.this);
                                                        // On success the student is removed locally from
                                                        // both dataList and lesson.students, and the signed
                                                        // count is recomputed, with no reload.
                                                        dataList.remove(data);
                                                        lesson.students.remove(data);
                                                        adapter.notifyDataSetChanged();
                                                        updateSignedCount(lesson.getStudentSignedCount());
                                                        confirmDialog1.dismiss();
                                                    }, throwable -> {
                                                        confirmDialog1.dismiss();
                                                        confirmDialog1.hideProgress();
                                                        RequestUiUtils.postErrorEvent(throwable);
                                                    }, () -> {
                                                        confirmDialog1.dismiss();
                                                        confirmDialog1.hideProgress();
                                                    })

                                            );
                                        }
                                );
                        // getConfirmDialog has just ensured the field is not null. The isAdded
                        // check prevents showing it twice.
                        if (!confirmDialog.isAdded()) {
                            confirmDialog.show(getFragmentManager(), "\u5220\u9664\u4e34\u65f6\u5b66\u5458");
                        }
                        break;
                    case "\u53d6\u6d88\u6b64\u5b66\u5458\u7684\u7ea6\u8bfe":
                        getConfirmDialog()
                                .setMessage("\u786e\u8ba4\u5c06\u6b64\u5b66\u5458\u79fb\u9664\uff1f")
                                .setNegativeButton(getString(R.string.cancel), (ConfirmDialog.OnNegativeClickListener) null)
                                .setPositiveButton(getString(R.string.ok),
                                        (confirmDialog1, dialogView, dialogBar1, tvCancel) -> {

                                            confirmDialog1.showProgress(getString(R.string.removing));
                                            addDisposable(lessonApi
                                                    .cancelAppointment(PostPack.cancelAppointment(lessonId, data.id))
                                                    .subscribeOn(Schedulers.io())
                                                    .observeOn(AndroidSchedulers.mainThread())
                                                    .subscribe(result -> {
                                                        // When toastError returns true, the error is shown
                                                        // and the dialog is closed. Otherwise the student is
                                                        // removed locally, and on success the completion
                                                        // callback closes the dialog.
                                                        if (result.toastError(this)) {
                                                            confirmDialog1.dismiss();
                                                            confirmDialog1.hideProgress();
                                                        } else {
                                                            ToastUtils2.show("\u79fb\u9664\u6210\u529f\uff01", this);
                                                            dataList.remove(data);
                                                            lesson.students.remove(data);
                                                            adapter.notifyDataSetChanged();
                                                            updateSignedCount(lesson.getStudentSignedCount());
                                                        }

                                                    }, throwable -> {
                                                        confirmDialog1.dismiss();
                                                        confirmDialog1.hideProgress();
                                                        RequestUiUtils.postErrorEvent(throwable);
                                                    }, () -> {
                                                        confirmDialog1.dismiss();
                                                        confirmDialog1.hideProgress();
                                                    }));

                                        });

                        if (!confirmDialog.isAdded()) {
                            confirmDialog.show(getFragmentManager(), "\u79fb\u9664\u7ea6\u8bfe\u5b66\u5458");
                        }
                        break;
                    default:
                        Logger.e("\u610f\u5916\u72b6\u6001", new Object[0]);
                        break;
                }
            });
        }
        try {
            // If the reused dialog rejects the new items by throwing, it is replaced with a new
            // dialog and the call is retried.
            studentMenuDialog.setStringItemsWithTag(values, confirmInfo, student);
        } catch (Exception e) {
            studentMenuDialog = null;
            return createStudentMenu(values, confirmInfo, student);
        }
        return studentMenuDialog;
    }

    private void showStudentMenu(ArrayList<String> values, Student student) {
        // Student menus shown this way carry an empty message.
        studentMenuDialog = createStudentMenu(values, "", student);
        if (!studentMenuDialog.isAdded()) {
            studentMenuDialog.show(getFragmentManager(), "LessonDetailsActivity2");
        }
    }


    private void signStudent(int lesson_id, int student_id) {
        // The two trailing arguments are passed as null. A success shows a toast and reloads the
        // lesson, so the row shows its new state.
        addDisposable(
                signApi
                        .createSign(lesson_id, student_id, null, null)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(signDetails -> {
                            ToastUtils2.show("\u7b7e\u5230\u6210\u529f\uff01", LessonDetailsActivity.this);
                            loadLessonDetails();
                        }, RequestUiUtils::postErrorEvent)
        );
    }

    private void signWithTag(int lesson_id, int student_id, String tag, @Nullable Integer modifyUsed) {
        // Tagging takes up to two requests. If the first response has no need_more_info, the tag
        // is confirmed and the lesson reloads. Otherwise the popup shows the server's explanation,
        // class-hour count and default switch, and OK repeats the request with 1 when the switch
        // is on and 0 when it is off. The response to that second request follows the same rule.
        addDisposable(
                signApi
                        .signTags(new SignTagRequest(lesson_id, student_id, tag, modifyUsed))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(moreInfo -> {
                            if (moreInfo.need_more_info == null) {
                                ToastUtils2.show("\u6807\u8bb0" + tag + "\u6210\u529f\uff01", LessonDetailsActivity.this);
                                loadLessonDetails();
                            } else {
                                // The server asks whether class hours should be deducted for this tag
                                getMarkTagPopup()
                                        .setStrTitle("\u6807\u8bb0" + tag)
                                        .setStrExplain(moreInfo.need_more_info.accord_explain)
                                        .setStrSignCount(String.valueOf(moreInfo.need_more_info.sign_use_count))
                                        .setSwitchStatus(moreInfo.need_more_info.default_use)
                                        .setOkClickListener((popupView, check) -> {
                                            signWithTag(lesson_id, student_id, tag, check ? 1 : 0);
                                        })
                                        .show();


                            }
                        }, RequestUiUtils::postErrorEvent)
        );
    }

    protected void updateStudentList(List<Student> list) {
        // A null list leaves dataList empty, and the adapter is refreshed in both cases.
        dataList.clear();
        if (list != null) dataList.addAll(list);
        adapter.notifyDataSetChanged();
    }

    /** Reloads the lesson (SignOrTagDialog, after a sign or tag). */
    public void refresh() {
        loadLessonDetails();
    }
}
