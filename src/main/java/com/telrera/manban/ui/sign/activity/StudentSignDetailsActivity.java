/*
 * Shows one student's attendance record for one lesson and lets staff change it. initView wires
 * the toolbar, refresh layout and list spacing. It then calls initData, which reads lesson_id,
 * student_id and color_id from the launching Intent, and calls refresh, whose loadSignDetails
 * stores the fetched Sign, derives its SignState and redraws every section: header colours,
 * remark, review list, make-up schedule, signatures, tag and button group. Taps go through
 * onViewClicked, which ignores them until a load has set sign, and most actions open a bottom menu
 * whose single listener dispatches on the item text to sign, revoke, mark or make-up calls.
 * Successful calls and results from child screens end in refresh(true) so the page is rebuilt from
 * the server.
 */
package com.telrera.manban.ui.sign.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalrelin.pickerviewlibrary.OptionsPickerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.flexbox.FlexboxLayout;
import com.lxj.xpopup.XPopup;
import com.telrera.androidutils.PermissionHelper;
import com.telrera.manban.R;
import com.telrera.manban.api.MakeUpApi;
import com.telrera.manban.api.SignApi;
import com.telrera.manban.api.StudentApi;
import com.telrera.manban.api.bean.Logs;
import com.telrera.manban.api.bean.MakeUpStudents;
import com.telrera.manban.api.bean.base.AskForLeave;
import com.telrera.manban.api.bean.base.MClass;
import com.telrera.manban.api.bean.base.Org;
import com.telrera.manban.api.bean.base.Review;
import com.telrera.manban.api.bean.base.Sign;
import com.telrera.manban.api.bean.base.SignState;
import com.telrera.manban.api.bean.base.Student_Lesson_Id;
import com.telrera.manban.api.body.SignTagRequest;
import com.telrera.manban.app.upload.ImageUploader;
import com.telrera.manban.ext.utils.FileUtils;
import com.telrera.manban.ext.utils.DateUtils;
import com.telrera.manban.ext.utils.DrawableUtils;
import com.telrera.manban.ext.utils.PermissionUtils;
import com.telrera.manban.ext.utils.decoration.SpaceItemDecoration2;
import com.telrera.manban.ext.utils.StatusBarStyle;
import com.telrera.manban.ext.utils.StatusBarUtils;
import com.telrera.manban.ext.utils.ToastUtils2;
import com.telrera.manban.ext.utils.ViewUtils;
import com.telrera.manban.ext.utils.image.ImageLoader2;
import com.telrera.manban.ext.utils.CollectionUtils3;
import com.telrera.manban.ui.common.base.Base2RecyclerNestedActivity;
import com.telrera.manban.ui.common.dialog.BigImagePopup;
import com.telrera.manban.ui.common.dialog.BottomMenuDialog;
import com.telrera.manban.ui.common.dialog.ConfirmDialog;
import com.telrera.manban.ui.common.view.CommonTextItem;
import com.telrera.manban.ui.mclass.activity.class_detail.ClassDetailActivity;
import com.telrera.manban.ui.mclass.activity.makeup.AddMakeUpLessonActivity;
import com.telrera.manban.ui.mclass.activity.makeup.SelectMakeUpClassActivity;
import com.telrera.manban.ui.me.activity.student_info.StudentInfoActivity;
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.DetailTeacherReviewActivity;
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.LessonDetailActivityWithTvRight;
import com.telrera.manban.ui.sign.adapter.MakeUpAdapter;
import com.telrera.manban.ui.sign.adapter.OriginAdapter;
import com.telrera.manban.ui.sign.bean.SignListItem;
import com.telrera.manban.ui.sign.view.MarkTagPopup;

import d.j.d.d_2;

import f.n.a.j_2;
import com.telrera.manban.progress.RequestUiUtils;
import h.b.e1.b;

import io.github.dalbeno.libprogresslayout.ProgressLayoutKt;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * 学生签到详情<br>
 */
public class StudentSignDetailsActivity extends Base2RecyclerNestedActivity<Object, SignListItem> {

    /**
     * Root that refresh(false) covers with the loading layout and that hideLoading clears; it is
     * also the view handed to PermissionUtils.apply at the end of every successful load.
     */
    @BindView(R.id.progress_root) ViewGroup progressRoot;

    /**
     * Tapping either signature image opens it full size through ImageLoader.showBigImage with the
     * matching URI from sign; updateSignature loads both thumbnails at 146x60.
     */
    @BindView(R.id.iv_l_handwrite) ImageView ivLHandwrite;//左边的手写签名
    @BindView(R.id.iv_r_camera) ImageView ivRCamera;//右边的拍照签名

    @BindView(R.id.tv_title) TextView tvTitle;
    /**
     * Both header containers are first painted with the color_id extra in initData, then repainted
     * with the state colour from SignState.getVal on every load.
     */
    @BindView(R.id.fl_title_group) FrameLayout flTitleGroup; //大标题区域FrameLayout
    @BindView(R.id.ll_header_group) LinearLayout llHeaderGroup; // 大背景

    @BindView(R.id.tv_sign_status) TextView tvSignStatus;//签到状态
    @BindView(R.id.tv_lesson_name_and_time) TextView tvLessonNameAndTime;//课节名称和上课时间
    @BindView(R.id.tv_latest_log) TextView tvLatestLog;//最近操作日志
    /**
     * Filled from sign.used_count_desc after each load, or emptied when that text is blank.
     */
    @BindView(R.id.tv_used_and_last_count) TextView tvUsedAndLastCount;
    @BindView(R.id.tv_modify_used_count) TextView tvModifyUsedCount;  //修改扣课时
    @BindView(R.id.tv_sign_tag) TextView tvSignTag;//签到状态标签
    @BindView(R.id.tv_add_attendance_remark) TextView tvAddAttendanceRemark;// 添加考勤备注
    @BindView(R.id.tv_schedule_make_up) TextView tvScheduleMakeUp;//安排补课
    @BindView(R.id.tv_other_sign) TextView tvOtherSign;//其他签到方式
    @BindView(R.id.tv_fix_sign) TextView tvFixSign;//修正签到
    @BindView(R.id.tv_del_student) TextView tvDelStudent; // 删除临时上课学生

    /**
     * Whole visibility of this group and of its four buttons is decided by updateButtonGroup from
     * the state and whether the student is in a temporary class.
     */
    @BindView(R.id.fl_btn_group) FlexboxLayout flBtnGroup; // 按钮组
    @BindView(R.id.ll_current_lesson) LinearLayout llCurrentLesson; // 当前课节
    @BindView(R.id.fl_temp_class_group) FrameLayout flTempClassGroup;//临时上课提示框提示信息
    /**
     * Its view tag holds the temporary class id set by showTempClass; onViewClicked reads it back
     * as an Integer to open the class detail.
     */
    @BindView(R.id.ll_temp_class_group) LinearLayout llTempClassGroup; //临时班级的详情区域
    @BindView(R.id.tv_teacher_name) TextView tvTeacherName; //临时上课老师名称显示
    @BindView(R.id.tv_courser_name) TextView tvCourserName; // 临时班级的课程名称
    @BindView(R.id.tv_temp_tip) TextView tvTempTip;// 临时上课提示
    /**
     * Title above the schedule list; set to the caller's title by showMakeUpList or by the origins
     * branch of updateMakeUpSchedule.
     */
    @BindView(R.id.tv_cur_make_up_lesson) TextView tvCurMakeUpLesson;// 本次要补的课节

    @BindView(R.id.tv_make_up_consume_count) TextView tvMakeUpConsumeCount;//补课消耗课时

    @BindView(R.id.view_make_up_schedule_divider) View viewMakeUpScheduleDivider;// 补课课表上的分隔条
    @BindView(R.id.view_review_divider) View viewReviewDivider;
    @BindView(R.id.ll_modify_used_count_group) LinearLayout llModifyUsedCountGroup;// 修改扣课时区域
    @BindView(R.id.view_modify_used_count_group_divider) View viewModifyUsedCountGroupDivider;
    @BindView(R.id.ll_make_up_schedule) LinearLayout llMakeUpSchedule; //补课课表
    @BindView(R.id.ll_signature) LinearLayout llSignature; //签名区域
    @BindView(R.id.ctiComment) CommonTextItem ctiComment;
    @BindView(R.id.ctiAskForLeave) CommonTextItem ctiAskForLeave;// 请假按钮

    /**
     * The three API objects are built in initData, which initView runs before the first refresh,
     * so every request method can assume they exist.
     */
    private SignApi signApi;
    private MakeUpApi makeUpApi;
    private StudentApi studentApi;

    /**
     * Copied from the load response; when true the title shows a right arrow and, for non-teacher
     * orgs, tapping it opens the student profile.
     */
    private boolean viewStudentDetail = false;//点击标题是否可查看学生资料

    /**
     * Built lazily on the first use of the used-count picker and kept for the activity's life; the
     * list holds 17 strings from "0.0" to "8.0" in steps of 0.5.
     */
    private ArrayList<String> timeOptions; //扣课时选项
    private OptionsPickerView optionsPicker;

    /**
     * Replaced by every successful load and null before the first one; nearly every handler reads
     * its fields, and onViewClicked returns at once while it is null.
     */
    private Sign sign;

    /**
     * Both ids default to -1 when the Intent lacks the extra; the leave row checks for -1 before
     * opening its screen.
     */
    private int lessonId;
    private int studentId;

    /**
     * Leave request attached to this lesson by the last load; its result string chooses the text
     * and colour of ctiAskForLeave.
     */
    private AskForLeave askForLeave;

    private Drawable triangleIcon;//学生详情箭头

    private BottomMenuDialog bottomMenuDialog;
    /**
     * Each confirm dialog is created on first use and reused; their confirm lambdas read the sign
     * field when pressed, so they always use the latest loaded record.
     */
    private ConfirmDialog delStudentDialog, delMakeUpDialog; // 删除临时学生、删除补课时的确认框
    private MarkTagPopup markTagPopup;
    private BigImagePopup bigImagePopup;

    /**
     * Created only when the photo sign menu item is first chosen; onRequestPermissionsResult
     * forwards permission results to it.
     */
    private PermissionHelper permissionRequester;
    /**
     * Target file passed to the camera as EXTRA_OUTPUT; onActivityResult uploads it for request
     * 100 and warns instead when it is null.
     */
    private File cameraFile;

    // 补课列表数据
    private MakeUpStudents makeUpStudents;
    /**
     * Taken from sign.deny on each load; PermissionUtils.check consults it before every editing
     * action and PermissionUtils.apply after each load.
     */
    private Set<String> denySet;

    // 菜单项
    private final String signText = "签到";
    private final String handwriteSignText = "手写签到";
    private final String photoSignText = "拍照签到";
    private final String revokeSignText = "撤销签到";
    private final String makeUpWithClassText = "跟班补课";
    private final String makeUpAloneText = "单独补课";
    private final String completeMakeUpText = "完成补课";
    private final String cancelCompleteMakeUpText = "取消完成补课";
    private final String markAbsentText = "标记旷课";
    private final String markLeaveText = "标记请假";
    private final String cancelAbsentText = "取消旷课";
    private final String cancelLeaveText = "取消请假";

    /**
     * Uses the primary dark colour for the status bar and header until the first load replaces it
     * with the state colour.
     */
    public static void start(Context ctx, int lessonId, int studentId) {
        start(ctx, lessonId, studentId, R.color.colorPrimaryDark);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_student_sign_details;
    }

    /**
     * No adapter is supplied here; recyclerFirst receives a fresh adapter in showMakeUpList or the
     * origins branch of updateMakeUpSchedule whenever a load shows a schedule.
     */
    @Override
    protected BaseQuickAdapter createAdapter() {
        return null;
    }

    @Override
    protected BaseQuickAdapter createHeaderAdapter() {
        return null;
    }

    @Override
    protected void initData() {

        signApi = apiFactory.create(SignApi.class);
        makeUpApi = apiFactory.create(MakeUpApi.class);
        studentApi = apiFactory.create(StudentApi.class);

        Intent intent = getIntent();
        lessonId = intent.getIntExtra("lesson_id", -1);
        studentId = intent.getIntExtra("student_id", -1);
        // This is a colour resource id, not a colour value: setStatusBarColor uses it as a
        // background resource, and getColor resolves it for the two header views.
        int colorId = intent.getIntExtra("color_id", R.color.colorPrimaryDark);

        setStatusBarColor(colorId);

        int color = getResources().getColor(colorId);
        flTitleGroup.setBackgroundColor(color);
        llHeaderGroup.setBackgroundColor(color);

        // Arrow drawn at the right of the title when the response allows viewing student details.
        triangleIcon = DrawableUtils.getDrawable(this, R.drawable.ic_triangle_right_8_ffffff);
    }

    @Override
    protected void initView() {
        initToolbar();
        if (ivBack != null) {
            ivBack.setOnClickListener(v -> finish());
        }
        if (ivLeft != null) {
            ivLeft.setOnClickListener(v -> finish());
        }
        initRefreshLayout();
        initRecyclerDecoration();
        initData();
        refresh(false);
    }

    @Override
    protected void initRecyclerDecoration() {
        super.initRecyclerDecoration();
        // Adds 12 dp spacing between rows of the schedule list, converted to pixels for this
        // screen's density.
        recyclerFirst.addItemDecoration(new SpaceItemDecoration2(ViewUtils.dp2px(this, 12f)));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result other than RESULT_OK is ignored, including a cancelled camera capture, so no
        // upload is attempted.
        if (resultCode != RESULT_OK) return;

        switch (requestCode) {
            // These request codes all reload the page with the swipe spinner so it shows what the
            // child screen changed.
            case 5:
            case 6:
            case 10:
                refresh(true);
                break;
            // Request 49 matches the AttendanceRemarkActivity.start call in onViewClicked. When
            // data comes back the remark is shown at once without a reload and copied into sign,
            // so the next remark screen opens with the new values; with no data the full page
            // reloads instead.
            case 49: // 添加考勤备注
                if (data != null) {
                    String note = data.getStringExtra("sign_note");
                    boolean force_show = data.getBooleanExtra("force_show", false);

                    updateRemark(note, force_show);

                    if (sign != null) {
                        sign.note = note;
                        sign.note_emphasize = force_show;
                    }
                } else {
                    refresh(false);
                }

                break;
            // Request 100 matches the camera launch in the photo sign menu item, which sets
            // cameraFile just before starting the capture.
            case 100:// 拍照
                if (cameraFile != null) {
                    uploadSignPhoto(cameraFile.getAbsolutePath());
                } else {
                    ToastUtils2.showWarning("获取图像失败请重试", this);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fields annotated with @BindView stay null until this bind call, after super.onCreate.
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The bottom menu dialog is kept across menus, so it is released here when the activity
        // goes away.
        if (bottomMenuDialog != null)
            bottomMenuDialog.release();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        j_2.c("onNewInstance");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionRequester.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @OnClick({R.id.tv_del_student, R.id.tv_other_sign, R.id.tv_fix_sign, R.id.ll_temp_class_group,
            R.id.ll_current_lesson, R.id.iv_l_handwrite, R.id.iv_r_camera, R.id.tv_add_attendance_remark, R.id.tv_modify_used_count,
            R.id.tv_schedule_make_up, R.id.ctiComment, R.id.tv_title, R.id.tv_latest_log, R.id.ctiAskForLeave // 请假按钮
    })
    public void onViewClicked(View view) {
        // Every button depends on loaded data, so taps are ignored until a load has succeeded.
        if (sign == null) return;

        switch (view.getId()) {
            // Deleting a temporary student: on confirm the dialog switches to a deleting state
            // with a progress bar and no cancel button, then calls removeTempStudent. The first
            // callback closes the activity because this record no longer exists; the second
            // dismisses the dialog and posts the error, and the completion callback dismisses it
            // too.
            case R.id.tv_del_student: // 删除上课临时学生
                if (delStudentDialog == null) {
                    delStudentDialog = new ConfirmDialog()
                            .setContent(getResources().getString(R.string.confirm_del_student))
                            .setCancelButton(getResources().getString(R.string.cancel), null)
                            .setConfirmButton(getResources().getString(R.string.ok), (dialog, content, progressBar, ok) -> {
                                ok.setText(getResources().getString(R.string.deleting));
                                progressBar.setVisibility(View.VISIBLE);
                                dialog.setCancelVisibility(View.GONE);
                                addDisposable(studentApi.removeTempStudent(new Student_Lesson_Id(sign.student_id, sign.lesson_id))
                                        .c(b.b())
                                        .a(h.b.s0.d.a.a())
                                        .b(v -> {
                                            dialog.dismiss();
                                            ToastUtils2.show("删除成功！", StudentSignDetailsActivity.this);
                                            finish();
                                        }, e -> {
                                            dialog.dismiss();
                                            RequestUiUtils.postErrorEvent(e);
                                        }, dialog::dismiss)
                                );
                            });
                }

                if (!delStudentDialog.isAdded()) {
                    delStudentDialog.show(getFragmentManager(), null);
                }

                break;
            case R.id.tv_other_sign://其他签到
                // Editing actions are gated on the sign edit permission key checked against
                // denySet; the menu here offers handwritten and photo signing.
                if (PermissionUtils.check(denySet, PermissionUtils.signEditKey(), this))
                    showDefaultMenu(CollectionUtils3.toArrayList(handwriteSignText, photoSignText));
                break;

            case R.id.ll_current_lesson:
                // Opens the lesson this record belongs to.
                LessonDetailActivityWithTvRight.launcher.start(this, sign.lesson.id);
                break;
            case R.id.iv_l_handwrite://显示手写签名大图
                ImageLoader.showBigImage(this, ivLHandwrite, sign.handwrite_image_uri);
                break;
            case R.id.iv_r_camera:
                ImageLoader.showBigImage(this, ivRCamera, sign.photo_image_uri);
                break;
            case R.id.tv_modify_used_count://修改扣课时
                // Same edit permission as other signing; the picker preselects the current count
                // and sends the chosen value.
                if (PermissionUtils.check(denySet, PermissionUtils.signEditKey(), this))
                    showModifyUsedCountPicker();
                break;
            case R.id.tv_schedule_make_up: // 安排补课
                // Needs the make-up permission. The student and this lesson are put into
                // makeUpStudents before the menu opens, so either make-up screen chosen from it
                // gets them; repeated taps put the same pair again.
                if (PermissionUtils.check(denySet, PermissionUtils.makeUpKey(), this)) {
                    if (makeUpStudents == null) {
                        makeUpStudents = new MakeUpStudents();
                    }
                    makeUpStudents.put(sign.student_id, lessonId);

                    showDefaultMenu(CollectionUtils3.toArrayList(makeUpWithClassText, makeUpAloneText));
                }

                break;
            case R.id.tv_fix_sign: //修复签到
                // Builds the correction menu from the student's state; when the card is terminated
                // only an explanatory message is shown and no action is offered.
                if (PermissionUtils.check(denySet, PermissionUtils.signEditKey(), this)) {
                    if (sign == null || sign.student == null || sign.student.signState == null) break;
                    if (sign.card_terminated) {// 课包已终止时只给出提示
                        showMenuDialog(null, "此学员课包已终止，无法修改签到状态");
                        break;
                    }

                    switch (sign.student.signState) {
                        // Not signed: a temporary student can only be signed. Otherwise the tag
                        // chooses the menu; for example a tag of 旷课 gives sign, mark leave and
                        // cancel absence, 请假 gives sign, cancel leave and mark absent, and no tag
                        // gives sign plus both marks. Any other tag calls j_2.b and falls back to
                        // the no-tag menu.
                        case NotSigned: //点击修复签到
                            if (sign.temp_class != null) {// 临时学生直接签到
                                showDefaultMenu(CollectionUtils3.toArrayList(signText));
                                break;
                            }
                            ArrayList<String> MENU;
                            if (sign.tag == null) { //标记签到相关值
                                MENU = CollectionUtils3.toArrayList(signText, markLeaveText, markAbsentText);
                            } else if (sign.tag.equals("旷课")) {
                                MENU = CollectionUtils3.toArrayList(signText, markLeaveText, cancelAbsentText);
                            } else if (sign.tag.equals("请假")) {
                                MENU = CollectionUtils3.toArrayList(signText, cancelLeaveText, markAbsentText);
                            } else {
                                j_2.b(getString(R.string.string_unexpected_exception));
                                MENU = CollectionUtils3.toArrayList(signText, markLeaveText, markAbsentText);
                            }
                            if (!CollectionUtils3.isEmpty(MENU)) {
                                showDefaultMenu(MENU);
                            }
                            break;
                        // Signed records and completed make-ups offer only an undo item, handled
                        // by cancelSign in the menu listener; an unfinished make-up offers
                        // completion, which uses createSign.
                        case HasSigned://可撤销
                            showDefaultMenu(CollectionUtils3.toArrayList(revokeSignText));
                            break;
                        case MakeUpNotComplete://完成补课
                            showDefaultMenu(CollectionUtils3.toArrayList(completeMakeUpText));
                            break;
                        case MakeUpHasComplete://可撤销
                            showDefaultMenu(CollectionUtils3.toArrayList(cancelCompleteMakeUpText));
                            break;
                        default:
                            j_2.b("异常状态");
                    }

                }
                break;
            case R.id.tv_latest_log: //显示'最近操作'
                // The logs are wrapped in a Logs object for OperateLogActivity; an empty or null
                // list only shows a warning toast.
                if (!CollectionUtils3.isEmpty(sign.logs)) {
                    Logs logs = new Logs();
                    logs.logs = sign.logs;
                    OperateLogActivity.start(this, logs);
                } else {
                    ToastUtils2.showWarning("暂无操作日志", this);
                }
                break;

            case R.id.tv_add_attendance_remark:// 添加考勤备注
                // Needs the attendance remark permission; the current note and its emphasis flag
                // are passed in, and request code 49 brings the edited values back to
                // onActivityResult.
                if (PermissionUtils.check(denySet, PermissionUtils.attendanceRemarkKey(), this))
                    AttendanceRemarkActivity.start(StudentSignDetailsActivity.this, sign.lesson_id, sign.student_id, sign.note, sign.note_emphasize, 49);

                break;
            case R.id.ll_temp_class_group: // 点击临时班级栏目
                // The tag is only set when showTempClass saw a temporary class, so a null tag
                // means there is nothing to open.
                Object tag = llTempClassGroup.getTag();
                if (tag != null) {
                    ClassDetailActivity.launcher.start(this, (Integer) tag);
                }
                break;
            case R.id.ctiComment:// 老师点评
                // Uses the ids from the Intent rather than from sign.
                DetailTeacherReviewActivity.launcher.start(this, lessonId, studentId);

                break;
            case R.id.tv_title: // 非老师且允许查看时跳转学生资料
                // The profile opens only when an org exists, the user is not a teacher, and the
                // last load allowed viewing student details.
                Org org = orgProvider.getOrg();
                if (org != null && !org.isTeacher()) {
                    if (viewStudentDetail)
                        StudentInfoActivity.Companion.start(this, sign.student_id);
                }
                break;
            case R.id.ctiAskForLeave:// 请假按钮
                // All of the leave record, both ids from the Intent and the leave request id must
                // be present, otherwise the tap does nothing.
                if (askForLeave != null && lessonId != -1 && studentId != -1 && askForLeave.ask_for_leave_id != null) {
                    AskForLeaveActivity.launcher.start(this, lessonId, studentId, askForLeave.ask_for_leave_id);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        refresh(true);
    }

    public static void start(Context ctx, int lessonId, int studentId, int colorId) {
        // Packs the three extras that initData reads back under the same keys.
        Intent intent = new Intent(ctx, StudentSignDetailsActivity.class);
        intent.putExtra("lesson_id", lessonId);
        intent.putExtra("student_id", studentId);
        intent.putExtra("color_id", colorId);

        ctx.startActivity(intent);
    }

    /**
     * 刷新
     */
    private void refresh(boolean isSwipeRefresh) {
        if (isSwipeRefresh) {
            refreshLayout.setRefreshing(isSwipeRefresh);
        } else {
            ProgressLayoutKt.showLoadingLayout(progressRoot, R.id.fl_title_group);
        }

        loadSignDetails();
    }

    private MarkTagPopup getMarkTagPopup() {
        // One MarkTagPopup is built on first use and reused, so each showMarkTag call must reset
        // its title, explanation, tip, default and listeners.
        if (markTagPopup == null) {
            markTagPopup = (MarkTagPopup) new XPopup.Builder(this)
                    .asCustom(new MarkTagPopup(this));
        }

        return markTagPopup;
    }

    /**
     * 显示扣课时选择器
     */
    private void showModifyUsedCountPicker() {
        // The option list and picker are built together on first use. The selection listener reads
        // the state at the moment of selection: HasMakeUp sends the chosen string, for example
        // "1.5", to modifyMakeUpUseCount, and every other listed state sends it to
        // setLessonSignUsed; both refresh on success.
        if (timeOptions == null || optionsPicker == null) {
            timeOptions = new ArrayList<>();
            // i runs 0..16 inclusive, so i * 0.5 gives 0.0 to 8.0; String.valueOf of these doubles
            // gives strings such as "0.0", "0.5" and "8.0".
            for (int i = 0; i <= 16; i++) {
                timeOptions.add(String.valueOf(i * 0.5));
            }

            optionsPicker = new OptionsPickerView(this);
            optionsPicker.setPicker(timeOptions);
            optionsPicker.setLabels("课时");
            optionsPicker.setOnoptionsSelectListener((option1, option2, option3) -> {

                switch (sign.student.signState) {
                    case NotMakeUp:
                    case MakeUpNotComplete:
                    case NotSigned:
                    case MakeUpHasComplete:
                    case HasSigned:
                        addDisposable(signApi.setLessonSignUsed(lessonId, studentId, timeOptions.get(option1))
                                .c(b.b())
                                .a(h.b.s0.d.a.a())
                                .b(s -> {
                                    ToastUtils2.show("修改成功！", this);
                                    refresh(true);
                                }, RequestUiUtils::postErrorEvent)
                        );
                        break;
                    case HasMakeUp:
                        addDisposable(makeUpApi.modifyMakeUpUseCount(lessonId, String.valueOf(studentId), timeOptions.get(option1))
                                .c(b.b())
                                .a(h.b.s0.d.a.a())
                                .b(s -> {
                                    ToastUtils2.show("修改成功！", this);
                                    refresh(true);
                                }, RequestUiUtils::postErrorEvent)
                        );
                        break;
                    default:
                        j_2.b("意外请检查");
                }

            });
        }

        // Preselects the stored count by formatting it the same way as the options: a used_count
        // of "2" parses to 2.0, formats to "2.0" and is found at index 4. A value such as "2.3" or
        // anything above 8 is not in the list, so the picker keeps its previous selection. States
        // not listed keep the previous title.
        switch (sign.student.signState) {
            case NotMakeUp:
            case MakeUpNotComplete:
            case NotSigned:
            case HasSigned:
            case MakeUpHasComplete:
                optionsPicker.setTitle("修改扣课数");
                if (!TextUtils.isEmpty(sign.used_count)) {
                    // Locale.CHINA formats with a dot as decimal separator, which matches the
                    // strings produced by String.valueOf for the options.
                    String usedCount = String.format(Locale.CHINA, "%.1f", Float.parseFloat(sign.used_count));
                    int index = timeOptions.indexOf(usedCount);
                    if (index != -1) {
                        optionsPicker.setSelectOptions(index);
                    }
                }
                break;
            case HasMakeUp:
                optionsPicker.setTitle("修改补课扣课数");
                if (!TextUtils.isEmpty(sign.makeup_used_count)) {
                    String usedCount = String.format(Locale.CHINA, "%.1f", Float.parseFloat(sign.makeup_used_count));
                    int index = timeOptions.indexOf(usedCount);
                    if (index != -1) {
                        optionsPicker.setSelectOptions(index);
                    }
                }
                break;

        }

        optionsPicker.show();
    }

    /*点评分隔条:已签到/已补课且有点评时显示*/
    private void updateReviewDivider() {
        // Runs after items has been rebuilt because the divider needs both a completed state and
        // at least one review row; an unknown state returns without touching the divider.
        boolean showDivider;

        switch (sign.student.signState) {
            case NotSigned:
            case NotMakeUp:
            case MakeUpNotComplete:
                showDivider = false;
                break;

            case MakeUpHasComplete:
            case HasSigned:
            case HasMakeUp:
                showDivider = true;
                break;

            default:
                j_2.b("异常状况");
                return;
        }

        if (showDivider && !CollectionUtils3.isEmpty(items)) {
            viewReviewDivider.setVisibility(View.VISIBLE);
        } else {
            viewReviewDivider.setVisibility(View.GONE);
        }
    }

    /**
     * 加载签到详情
     */
    protected void loadSignDetails() {
        // Loads the record for lessonId and studentId and rebuilds every section from it. The
        // success lambda sets sign, askForLeave and denySet, derives the state, rebuilds the
        // review list, then updates header, remark, title, lesson line, log, state-specific
        // sections, temporary class and buttons, and finally clears all loading indicators.
        addDisposable(signApi.getSignDetails(lessonId, studentId)
                .c(b.b())
                .a(h.b.s0.d.a.a())
                .b(signDetails -> {
                    sign = signDetails.sign;
                    askForLeave = signDetails.ask_for_leave;
                    denySet = sign != null ? sign.deny : null;
                    // The state is derived on the client by calculateStudentSignState and stored
                    // on sign.student; every later switch in this class reads it from there.
                    sign.student.signState = sign.calculateStudentSignState();
                    // The review list is rebuilt from scratch on every load, so no rows survive
                    // from the previous record.
                    items.clear();

                    // Remembers which date labels already have a header row; put returns null only
                    // for a new key, so each date gets exactly one header even if its reviews are
                    // not adjacent.
                    final Map<String, String> reviewDateMaps = new d.f.a<>();
                    if (sign != null && sign.reviews != null) {

                        // Reviews are removed from sign.reviews as they are turned into rows,
                        // leaving that list empty after the load. For example two text reviews
                        // from the same day give one date header followed by two rows of view type
                        // 6 or 4.
                        while (sign.reviews.size() > 0) {
                            Review review = sign.reviews.remove(0);
                            long timeInMillis = Long.parseLong(review.create_time);
                            // The label joins the weekday text and the formatted date of
                            // create_time, which is parsed as a long and used as the key in
                            // reviewDateMaps.
                            String currentDate = DateUtils.getWeekText("星期", timeInMillis) + DateUtils.formatDate(timeInMillis);
                            if (reviewDateMaps.put(currentDate, currentDate) == null) {
                                // 增加点评内容之前首先在列表中添加一条日期记录
                                items.add(new SignListItem(true, currentDate));
                            }


                            // View types: text reviews are 6 with a user and 4 without, image
                            // reviews 7 with a user and 5 without. A null content_type adds no
                            // row; any other type calls j_2.b and also adds none.
                            if (review.content_type != null) {
                                if (review.content_type.equals("text")) {
                                    if (review.user != null) {
                                        items.add(new SignListItem(review, 6));
                                    } else {
                                        items.add(new SignListItem(review, 4));
                                    }
                                } else if (review.content_type.equals("image")) {
                                    if (review.user != null) {
                                        items.add(new SignListItem(review, 7));
                                    } else {
                                        items.add(new SignListItem(review, 5));

                                    }
                                } else {
                                    j_2.b("意外请处理");
                                }
                            }
                        }
                    }

                    // Without a derived state nothing below can choose a layout, so the screen
                    // warns and closes.
                    if (sign.student.signState != null) {

                    } else {
                        j_2.b("异常状态");
                        ToastUtils2.showWarning("数据异常", this);
                        finish();
                        return;
                    }

                    // Must follow the review loop because the divider depends on items being
                    // non-empty.
                    updateReviewDivider();

                    // 初始化请假按钮
                    if (askForLeave != null && askForLeave.result != null) {
                        if (AskForLeave.AskForLeaveEnum.waitin.key.equals(askForLeave.result)) {
                            ctiAskForLeave.setVisibility(View.VISIBLE);
                            ctiAskForLeave.setRightText(AskForLeave.AskForLeaveEnum.waitin.val);
                            ctiAskForLeave.setRightTextColor(d_2.a(this, AskForLeave.AskForLeaveEnum.waitin.colorId));
                        } else if (AskForLeave.AskForLeaveEnum.agree.key.equals(askForLeave.result)) {
                            ctiAskForLeave.setVisibility(View.VISIBLE);
                            ctiAskForLeave.setRightText(AskForLeave.AskForLeaveEnum.agree.val);
                            ctiAskForLeave.setRightTextColor(d_2.a(this, AskForLeave.AskForLeaveEnum.agree.colorId));
                        } else if (AskForLeave.AskForLeaveEnum.refuse.key.equals(askForLeave.result)) {
                            ctiAskForLeave.setVisibility(View.VISIBLE);
                            ctiAskForLeave.setRightText(AskForLeave.AskForLeaveEnum.refuse.val);
                            ctiAskForLeave.setRightTextColor(d_2.a(this, AskForLeave.AskForLeaveEnum.refuse.colorId));
                        } else if (AskForLeave.AskForLeaveEnum.empty.key.equals(askForLeave.result)) {
                            ctiAskForLeave.setVisibility(View.GONE);
                        }
                    } else {
                        ctiAskForLeave.setVisibility(View.GONE);
                    }

                    // 初始化老师点评按钮
                    if (sign != null && sign.teacher_review != null && sign.teacher_review.getCreate_time() != null) {
                        String placeValue = DateUtils.formatSeconds(sign.teacher_review.getCreate_time(), "yyyy年MM月dd日 HH:mm:ss");
                        ctiComment.setRightText(placeValue + "点评");
                        ctiComment.setVisibility(View.VISIBLE);
                    } else {
                        ctiComment.setVisibility(View.GONE);
                    }

                    // Completed states use the dark status bar style and pending ones the light
                    // style; the same state colour id is passed for both colour arguments. States
                    // not listed leave the status bar unchanged.
                    int statusBarColorId = sign.student.signState.getColorID();

                    switch (sign.student.signState) {
                        case HasSigned:
                        case MakeUpHasComplete:
                        case HasMakeUp:
                            StatusBarUtils.setStatusBar(this, StatusBarStyle.DARK, statusBarPlaceholder, statusBarColorId, statusBarColorId);
                            break;
                        case NotSigned:
                        case NotMakeUp:
                        case MakeUpNotComplete:
                            StatusBarUtils.setStatusBar(this, StatusBarStyle.LIGHT, statusBarPlaceholder, statusBarColorId, statusBarColorId);
                            break;
                    }

                    // 背景颜色
                    flTitleGroup.setBackgroundColor(sign.student.signState.getVal());
                    llHeaderGroup.setBackgroundColor(sign.student.signState.getVal());

                    // 状态字段
                    tvSignStatus.setText(sign.student.signState.getKey());
                    // 考勤备注
                    updateRemark(sign.note, sign.note_emphasize);

                    tvTitle.setText(TextUtils.isEmpty(sign.student.name) ? "" : sign.student.name);
                    // The arrow icon follows the permission so the title only looks tappable when
                    // tapping can open the profile.
                    viewStudentDetail = signDetails.view_student_detail;
                    if (viewStudentDetail) {
                        tvTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, triangleIcon, null);
                    } else {
                        tvTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    }

                    // 上课时间
                    tvLessonNameAndTime.setText(String.format(Locale.CHINA, "%s\n%s %s-%s",
                            sign.mclass.name,
                            DateUtils.formatSeconds(sign.lesson.start_time, "yyyy-MM-dd"),
                            DateUtils.formatSeconds(sign.lesson.start_time, "HH:mm"),
                            DateUtils.formatSeconds(sign.lesson.end_time, "HH:mm")
                    ));

                    // 最近操作日志
                    if (TextUtils.isEmpty(sign.latest_log)) {
                        tvLatestLog.setVisibility(View.GONE);
                    } else {
                        tvLatestLog.setText(sign.latest_log);
                        tvLatestLog.setVisibility(View.VISIBLE);
                    }


                    // 根据学生签到状态进行界面的初始化
                    switch (sign.student.signState) {
                        case HasMakeUp://已安排补课
                            updateModifyCountVisibility(View.VISIBLE);
                            tvModifyUsedCount.setText(getString(R.string.modify_make_up_deduction_lesson_count));
                            updateMakeUpSchedule(View.VISIBLE, getString(R.string.make_up_schedule));
                            updateSignature(View.GONE, sign.handwrite_image_uri, sign.photo_image_uri);
                            updateSignTag(View.VISIBLE, sign.tag);
                            break;
                        case NotMakeUp:
                            updateModifyCountVisibility(View.VISIBLE);
                            tvModifyUsedCount.setText(getString(R.string.modify_deduction_lesson_count));
                            updateMakeUpSchedule(View.VISIBLE, getString(R.string.make_up_schedule));
                            updateSignature(View.GONE, sign.handwrite_image_uri, sign.photo_image_uri);
                            updateSignTag(View.VISIBLE, sign.tag);
                            break;
                        case MakeUpNotComplete:
                            updateModifyCountVisibility(View.GONE);
                            updateMakeUpSchedule(View.VISIBLE, "本次要补的课节");
                            updateSignature(View.GONE, sign.handwrite_image_uri, sign.photo_image_uri);
                            updateSignTag(View.GONE, sign.tag);
                            break;
                        case MakeUpHasComplete:
                            updateModifyCountVisibility(View.GONE);
                            updateMakeUpSchedule(View.VISIBLE, "此次要补的课节");
                            updateSignature(View.VISIBLE, sign.handwrite_image_uri, sign.photo_image_uri);
                            updateSignTag(View.GONE, sign.tag);
                            break;
                        case NotSigned:
                            updateModifyCountVisibility(View.VISIBLE);
                            tvModifyUsedCount.setText(getString(R.string.modify_deduction_lesson_count));
                            updateMakeUpSchedule(View.GONE, null);
                            updateSignature(View.GONE, sign.handwrite_image_uri, sign.photo_image_uri);
                            updateSignTag(View.VISIBLE, sign.tag);
                            break;
                        case HasSigned:
                            updateModifyCountVisibility(View.VISIBLE);
                            tvModifyUsedCount.setText(getString(R.string.modify_deduction_lesson_count));
                            updateMakeUpSchedule(View.GONE, null);
                            updateSignature(View.VISIBLE, sign.handwrite_image_uri, sign.photo_image_uri);
                            updateSignTag(View.GONE, sign.tag);
                            break;
                        default:
                            j_2.b("异常状态");
                            finish();
                    }

                    // 临时上课
                    showTempClass(sign.temp_class);

                    // 配置按钮组是否显示
                    updateButtonGroup(sign.student.signState, sign.temp_class != null);

                    tvLatestLog.setText(TextUtils.isEmpty(sign.latest_log) ? "" : sign.latest_log);
                    tvUsedAndLastCount.setText(!TextUtils.isEmpty(sign.used_count_desc) ? sign.used_count_desc : "");

                    // Whichever indicator refresh started, swipe spinner, progress dialog from a
                    // photo upload, or loading layout, is cleared here on success.
                    if (refreshLayout.b()) {
                        refreshLayout.setRefreshing(false);
                    }

                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    ProgressLayoutKt.hideLoading(progressRoot);

                    // Called last, with the whole progressRoot and the sign detail key, after
                    // every view has been filled from the record.
                    PermissionUtils.apply(denySet, PermissionUtils.signDetailKey(), progressRoot, this, false);

                }, RequestUiUtils::postErrorEvent));
    }

    /**
     * 照片签到上传中转,成功后再调用签到接口
     *
     * @param cameraFileAbsolutePath 拍照的结果
     */
    private void uploadSignPhoto(String cameraFileAbsolutePath) {
        // A new progress dialog replaces any previous one and is shown only while the activity is
        // active. On a successful upload createPhotoSign sends the returned path and dismisses the
        // dialog when it finishes; on failure it is dismissed here and the error message is shown,
        // or a default error when the activity is no longer active.
        progressDialog = new ProgressDialog(StudentSignDetailsActivity.this);
        if (ViewUtils.isActive(this))
            progressDialog.show();

        addDisposable(new ImageUploader(apiFactory, this)
                .upload(cameraFileAbsolutePath, (isSuccess, uploadPath, errorMessage) -> {
                    if (isSuccess) {//成功后执行其他
                        createPhotoSign(uploadPath);
                    } else {
                        progressDialog.dismiss();
                        if (ViewUtils.isActive(this))
                            ToastUtils2.show(errorMessage, this);
                        else
                            ToastUtils2.showDefaultError(this);
                    }
                }));
    }

    /**
     * 更新补课课表
     */
    private void updateMakeUpSchedule(int status, String mTitle) {
        // VISIBLE requires a non-empty title and throws otherwise. HasMakeUp and NotMakeUp list
        // sign.makeups, with the close button only for NotMakeUp; the two make-up-lesson states
        // list sign.origins, whose rows open the origin lesson. GONE hides the heading, list and
        // divider together.
        switch (status) {
            case View.VISIBLE:
                if (TextUtils.isEmpty(mTitle))
                    throw new RuntimeException("意料之外的情况");
                switch (sign.student.signState) {
                    case HasMakeUp://已安排补课
                        showMakeUpList(mTitle, false);
                        tvMakeUpConsumeCount.setVisibility(View.GONE);
                        break;
                    case NotMakeUp://未安排补课
                        showMakeUpList(mTitle, true);
                        tvMakeUpConsumeCount.setVisibility(View.GONE);
                        break;
                    case MakeUpNotComplete://未完成补课
                    case MakeUpHasComplete://已完成补课
                        if (sign.origins != null && sign.origins.size() > 0) {
                            // A new adapter is attached on every load and dataList is refilled
                            // with the same origins; rows open the lesson at the tapped position.
                            BaseQuickAdapter adapter = new OriginAdapter(sign.origins);

                            adapter.setOnItemClickListener((adapter1, view, position) -> {
                                LessonDetailActivityWithTvRight.launcher.start(this, sign.origins.get(position).id);
                            });

                            recyclerFirst.setAdapter(adapter);
                            dataList.clear();
                            dataList.addAll(sign.origins);
                            RecyclerView.Adapter adapter1 = recyclerFirst.getAdapter();
                            if (adapter1 != null) {
                                adapter1.notifyDataSetChanged();
                            }
                            tvCurMakeUpLesson.setText(mTitle);
                            // The consumed-count line appears only once the make-up is complete,
                            // showing used_count_desc or nothing.
                            if (sign.student.signState.equals(SignState.MakeUpHasComplete)) {
                                tvMakeUpConsumeCount.setText(TextUtils.isEmpty(sign.used_count_desc) ? "" : sign.used_count_desc);
                                tvMakeUpConsumeCount.setVisibility(View.VISIBLE);
                            } else {
                                tvMakeUpConsumeCount.setVisibility(View.GONE);
                            }
                            llMakeUpSchedule.setVisibility(View.VISIBLE);
                            recyclerFirst.setVisibility(View.VISIBLE);
                            viewMakeUpScheduleDivider.setVisibility(View.VISIBLE);
                        } else {
                            // With no origins the whole schedule block is hidden even though
                            // VISIBLE was requested.
                            llMakeUpSchedule.setVisibility(View.GONE);
                            recyclerFirst.setVisibility(View.GONE);
                            viewMakeUpScheduleDivider.setVisibility(View.GONE);
                        }
                        break;
                    default:
                        j_2.b("意料之外的状态");
                }
                break;
            case View.GONE:
                llMakeUpSchedule.setVisibility(View.GONE);
                recyclerFirst.setVisibility(View.GONE);
                viewMakeUpScheduleDivider.setVisibility(View.GONE);
                break;
            default:
                j_2.b("意料之外的状态调整");
        }
    }

    /**
     * 抽取的私有方法用于处理补课课表显示
     *
     * @param mTitle      tvCurMakeUpLesson中的显示字符串
     * @param isShowClose 控制MakeUpAdapter的细节(关闭按钮)
     */
    private void showMakeUpList(String mTitle, boolean isShowClose) {
        // Lists sign.makeups in a new MakeUpAdapter; row taps open that lesson. Child taps, the
        // close control shown when isShowClose is true, open a reusable confirm dialog whose
        // delete call uses the record's lesson and student ids rather than the tapped position,
        // then reloads. An empty or null list hides the block.
        if (sign.makeups != null && sign.makeups.size() > 0) {
            BaseQuickAdapter adapter = new MakeUpAdapter(sign.makeups, isShowClose);

            adapter.setOnItemClickListener((adapter1, view, position) -> LessonDetailActivityWithTvRight.launcher.start(this, sign.makeups.get(position).id));

            adapter.setOnItemChildClickListener((adapter1, view, position) -> {
                if (delMakeUpDialog == null) {
                    delMakeUpDialog = new ConfirmDialog()
                            .setContent(getResources().getString(R.string.confirm_del_make_up_schedule))
                            .setCancelButton(getResources().getString(R.string.cancel), null)
                            .setConfirmButton(getResources().getString(R.string.ok), (dialog, content, progressBar, ok) -> {
                                ok.setText(getResources().getString(R.string.deleting));
                                progressBar.setVisibility(View.VISIBLE);
                                dialog.setCancelVisibility(View.GONE);

                                addDisposable(makeUpApi.delMakeUp(sign.lesson_id, sign.student_id)
                                        .c(b.b())
                                        .a(h.b.s0.d.a.a())
                                        .b(v -> {
                                            dialog.dismiss();
                                            ToastUtils2.show("删除成功！", StudentSignDetailsActivity.this);
                                            refresh(true);
                                        }, e -> {
                                            dialog.dismiss();
                                            RequestUiUtils.postErrorEvent(e);
                                        }, dialog::dismiss)
                                );
                            });
                }

                if (!delMakeUpDialog.isAdded()) {
                    delMakeUpDialog.show(getFragmentManager(), null);
                }
            });

            recyclerFirst.setAdapter(adapter);
            dataList.clear();
            dataList.addAll(sign.makeups);
            RecyclerView.Adapter adapter1 = recyclerFirst.getAdapter();
            if (adapter1 != null) {
                adapter1.notifyDataSetChanged();
            }
            tvCurMakeUpLesson.setText(mTitle);
            llMakeUpSchedule.setVisibility(View.VISIBLE);
            recyclerFirst.setVisibility(View.VISIBLE);
            viewMakeUpScheduleDivider.setVisibility(View.VISIBLE);
        } else {
            llMakeUpSchedule.setVisibility(View.GONE);
            recyclerFirst.setVisibility(View.GONE);
            viewMakeUpScheduleDivider.setVisibility(View.GONE);
        }
    }

    /**
     * 更新手写签名,拍照签名
     */
    private void updateSignature(int status, String handwriteSignUri, String photoSignUri) {
        switch (status) {
            // GONE hides the whole signature area. VISIBLE shows it only when at least one URI is
            // non-empty, loading each present image at 146x60 and hiding the missing one.
            case View.GONE:
                llSignature.setVisibility(View.GONE);
                break;
            case View.VISIBLE:
                if (TextUtils.isEmpty(handwriteSignUri) && TextUtils.isEmpty(photoSignUri)) {
                    llSignature.setVisibility(View.GONE);
                } else {
                    llSignature.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(handwriteSignUri)) {
                        ImageLoader2.loadImageSized(ivLHandwrite, handwriteSignUri, 146, 60);
                        ivLHandwrite.setVisibility(View.VISIBLE);
                    } else {
                        ivLHandwrite.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(photoSignUri)) {
                        ImageLoader2.loadImageSized(ivRCamera, photoSignUri, 146, 60);
                        ivRCamera.setVisibility(View.VISIBLE);
                    } else {
                        ivRCamera.setVisibility(View.GONE);
                    }
                }
                break;
            default:
                j_2.b("意料之外的状态调整");
        }
    }

    /**
     * @param state         签到状态
     * @param haveTempClass 是否临时上课
     */
    private void updateButtonGroup(SignState state, boolean haveTempClass) {
        // Temporary students only expect NotSigned or HasSigned: both show other sign and fix
        // sign, and only NotSigned also shows the delete button. Any other state calls j_2.b and
        // closes the screen.
        if (haveTempClass) {
            // 临时学生
            switch (state) {
                case NotSigned:
                    tvDelStudent.setVisibility(View.VISIBLE);
                    tvScheduleMakeUp.setVisibility(View.GONE);
                    tvOtherSign.setVisibility(View.VISIBLE);
                    tvFixSign.setVisibility(View.VISIBLE);
                    flBtnGroup.setVisibility(View.VISIBLE);
                    break;
                case HasSigned:
                    tvDelStudent.setVisibility(View.GONE);
                    tvScheduleMakeUp.setVisibility(View.GONE);
                    tvOtherSign.setVisibility(View.VISIBLE);
                    tvFixSign.setVisibility(View.VISIBLE);
                    flBtnGroup.setVisibility(View.VISIBLE);
                    break;
                default:
                    j_2.b("异常状态");
                    finish();
            }
        } else {
            // 非临时课程时
            switch (state) {
                // Regular students: HasMakeUp and NotMakeUp hide the whole group without touching
                // its children; NotSigned shows the schedule make-up button; MakeUpNotComplete
                // shows delete; the completed states show only the sign buttons.
                case HasMakeUp://已安排补课
                    flBtnGroup.setVisibility(View.GONE);
                    break;
                case NotMakeUp://未安排补课
                    flBtnGroup.setVisibility(View.GONE);
                    break;
                case MakeUpNotComplete://未完成补课
                    tvDelStudent.setVisibility(View.VISIBLE);
                    tvScheduleMakeUp.setVisibility(View.GONE);
                    tvOtherSign.setVisibility(View.VISIBLE);
                    tvFixSign.setVisibility(View.VISIBLE);
                    flBtnGroup.setVisibility(View.VISIBLE);
                    break;
                case MakeUpHasComplete://已完成补课
                case HasSigned://已签到
                    tvDelStudent.setVisibility(View.GONE);
                    tvScheduleMakeUp.setVisibility(View.GONE);
                    tvOtherSign.setVisibility(View.VISIBLE);
                    tvFixSign.setVisibility(View.VISIBLE);
                    flBtnGroup.setVisibility(View.VISIBLE);
                    break;
                case NotSigned://未签到
                    tvDelStudent.setVisibility(View.GONE);
                    tvScheduleMakeUp.setVisibility(View.VISIBLE);
                    tvOtherSign.setVisibility(View.VISIBLE);
                    tvFixSign.setVisibility(View.VISIBLE);
                    flBtnGroup.setVisibility(View.VISIBLE);
                    break;
                default:
                    j_2.b("异常状态");
                    finish();
            }
        }
        // 课包已终止时隐藏其他签到和安排补课
        if (sign.card_terminated) {
            tvOtherSign.setVisibility(View.GONE);
            tvScheduleMakeUp.setVisibility(View.GONE);
        }
    }

    /**
     * 更新签到标签
     */
    private void updateSignTag(int status, String tag) {
        // VISIBLE with a non-empty tag shows it, styled orange-toned for HasMakeUp and a second
        // style for NotMakeUp and NotSigned; other states keep whatever background and text colour
        // the view already had. An empty tag, or GONE, hides it.
        switch (status) {
            case View.GONE:
                tvSignTag.setVisibility(View.GONE);
                break;
            case View.VISIBLE:
                if (TextUtils.isEmpty(tag)) {
                    tvSignTag.setVisibility(View.GONE);
                } else {
                    tvSignTag.setText(tag);
                    switch (sign.student.signState) {
                        case HasMakeUp:
                            tvSignTag.setBackground(getResources().getDrawable(R.drawable.bg_faae65_corner25dp));
                            tvSignTag.setTextColor(getResources().getColor(R.color.colorFCD6B2));
                            break;
                        case NotMakeUp:
                        case NotSigned:
                            tvSignTag.setBackground(getResources().getDrawable(R.drawable.bg_d1c0ba_corner25dp));
                            tvSignTag.setTextColor(getResources().getColor(R.color.colorE88B6D));
                            break;
                        default:
                            break;
                    }
                    tvSignTag.setVisibility(View.VISIBLE);
                }
                break;
            default:
                j_2.b("意料之外的状态调整");
        }
    }

    /**
     * 创建照片签到
     */
    private void createPhotoSign(String photoPath) {
        // Signs with the uploaded photo path as the last argument and null for the other image.
        // Success shows a toast and reloads; the error and completion callbacks both dismiss the
        // upload progress dialog if one exists.
        addDisposable(apiFactory.create(SignApi.class)
                .createSign(lessonId, studentId, null, photoPath)
                .c(b.b())
                .a(h.b.s0.d.a.a())
                .b(s -> {
                    ToastUtils2.show("拍照签到成功！", this);
                    refresh(true);
                }, e -> {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }

                    RequestUiUtils.postErrorEvent(e);
                }, () -> {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }));
    }

    /**
     * 设置状态条颜色
     */
    @SuppressLint("ResourceType")
    private void setStatusBarColor(@androidx.annotation.w int statusBarColorId) {
        // The placeholder can be absent, so the colour resource is applied only when it exists.
        if (statusBarPlaceholder != null) {
            statusBarPlaceholder.setBackgroundResource(statusBarColorId);
        }
    }

    /**
     * 显示默认菜单
     */
    private void showDefaultMenu(ArrayList<String> menuItems) {
        // Shows a menu with no hint text; the isAdded check keeps the shared dialog fragment from
        // being added a second time while it is still showing.
        bottomMenuDialog = showBottomMenu(menuItems, "");
        if (!bottomMenuDialog.isAdded()) {
            bottomMenuDialog.show(getFragmentManager(), "stu sign detail activity 1");
        }
    }

    /**
     * 显示隐藏临时上课的提示框跟原始课程显示
     */
    private void showTempClass(MClass tempClass) {
        // Hidden when there is no temporary class or both its course and teacher names are empty;
        // otherwise each non-empty name is shown and the class id is stored on llTempClassGroup
        // for the click handler.
        if (tempClass == null || (TextUtils.isEmpty(tempClass.course_name) && TextUtils.isEmpty(tempClass.teacher_name))) {
            tvTempTip.setVisibility(View.GONE);
            flTempClassGroup.setVisibility(View.GONE);
        } else {
            // 展示老师跟原始课程
            if (TextUtils.isEmpty(tempClass.course_name)) {
                tvCourserName.setVisibility(View.GONE);
            } else {
                tvCourserName.setText(tempClass.course_name);
            }

            if (TextUtils.isEmpty(tempClass.teacher_name)) {
                tvTeacherName.setVisibility(View.GONE);
            } else {
                tvTeacherName.setText(tempClass.teacher_name);
            }


            llTempClassGroup.setTag(tempClass.id);

            tvTempTip.setVisibility(View.VISIBLE);
            flTempClassGroup.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 提交签到标签,需要更多信息时弹窗确认是否扣课时
     *
     * @param tag               操作名称
     * @param notSignedSchedule 标签
     * @param useType           是否扣课时
     */
    private void showMarkTag(String tag, String notSignedSchedule, @Nullable Integer useType) {
        // Two-step tagging. The first call passes useType null. If the response carries
        // need_more_info the popup asks whether to deduct lessons, showing sign_use_count, and
        // checking it calls this method again with 1 or 0. For example marking absent calls ("标记",
        // "旷课", null), the popup is titled 标记旷课, and a later reply without need_more_info shows
        // 标记旷课成功！ and reloads. Cancelling a mark passes null as notSignedSchedule.
        addDisposable(signApi
                .signTags(new SignTagRequest(lessonId, studentId, notSignedSchedule, useType))
                .c(b.b())
                .a(h.b.s0.d.a.a())
                .b(v -> {
                    if (v.need_more_info != null) {
                        // set_limit must be non-null and true to attach the extra popup callback;
                        // otherwise the callback is cleared, which matters because the popup is
                        // reused.
                        if (v.need_more_info.set_limit != null && v.need_more_info.set_limit) {
                            getMarkTagPopup()
                                    .setTitleText(tag + (notSignedSchedule != null ? notSignedSchedule : ""))
                                    .setExplain(v.need_more_info.accord_explain)
                                    .setUseCountTip(String.format(Locale.CHINA, "本次是否扣课时(%s课时)",
                                            v.need_more_info.sign_use_count)
                                    )
                                    .setDefaultUse(v.need_more_info.default_use)
                                    .setOnCheckListener((selectedView, checked) -> showMarkTag(tag, notSignedSchedule, checked ? 1 : 0))
                                    .setTagPopupCallback((MarkTagPopup.TagPopupCallback) (() -> {
                                        ToastUtils2.showMessage("需要 rightesID|category ", this);
                                    }))
                                    .s();
                        } else {
                            getMarkTagPopup()
                                    .setTitleText(tag + (notSignedSchedule != null ? notSignedSchedule : ""))
                                    .setExplain(v.need_more_info.accord_explain)
                                    .setUseCountTip(String.format(Locale.CHINA, "本次是否扣课时(%s课时)",
                                            v.need_more_info.sign_use_count)
                                    )
                                    .setDefaultUse(v.need_more_info.default_use)
                                    .setOnCheckListener((selectedView, checked) -> showMarkTag(tag, notSignedSchedule, checked ? 1 : 0))
                                    .setTagPopupCallback((MarkTagPopup.TagPopupCallback) null)
                                    .s();

                        }
                    } else {
                        ToastUtils2.show(tag + (notSignedSchedule == null ? "" : notSignedSchedule) + "成功！", this);
                        refresh(true);
                    }
                }, RequestUiUtils::postErrorEvent));
    }

    /**
     * 带提示文字显示菜单
     */
    private void showMenuDialog(ArrayList<String> menuItems, String markTag) {
        // Used with null items so the menu shows only the hint text, as for a terminated card.
        bottomMenuDialog = showBottomMenu(menuItems, markTag);
        if (!bottomMenuDialog.isAdded()) {
            bottomMenuDialog.show(getFragmentManager(), "stu sign detail activity 2");
        }
    }

    /**
     * 准备底部菜单
     *
     * @param stringArrayList 菜单内容
     * @param markTag         菜单提示文字
     */
    public BottomMenuDialog showBottomMenu(ArrayList<String> stringArrayList, String markTag) {
        // One dialog and one item listener are created and then reused by all menus; the listener
        // dispatches on the tapped text. If setStringItems throws, the dialog is dropped and this
        // method runs again to build a fresh one with the same items.
        if (bottomMenuDialog == null) {
            bottomMenuDialog = new BottomMenuDialog();
            bottomMenuDialog.setOnMenuItemClickListener((position, text, obj) -> {
                switch (text) {
                    case signText:// 签到
                    // Signing and completing a make-up both call createSign with no handwriting or
                    // photo, then reload.
                    case completeMakeUpText://完成补课
                        addDisposable(signApi.createSign(lessonId, studentId, null, null)
                                .c(b.b())
                                .a(h.b.s0.d.a.a())
                                .b(signDetails -> {
                                    ToastUtils2.show("签到成功！", this);
                                    refresh(true);
                                }, RequestUiUtils::postErrorEvent)
                        );
                        break;
                    case handwriteSignText:// 手写签到
                        // Passes the lesson and student ids together with the class and lesson
                        // label and the student's name.
                        HandwriteSignActivity.start(StudentSignDetailsActivity.this
                                , sign.lesson_id
                                , sign.student_id
                                , sign.classNameLessonNo()
                                , sign.student.name);
                        break;
                    case photoSignText:// 拍照签到
                        // The helper is created once and kept so onRequestPermissionsResult can
                        // forward results to it.
                        if (permissionRequester == null) {
                            permissionRequester = new PermissionHelper(this);
                        }

                        permissionRequester.requestCameraPermission(() -> {
                            try {
                                // The capture file is created first so its path can be given to
                                // the camera. On Android N and later the URI comes from
                                // getUriForFile with the provider_name string; earlier versions
                                // use Uri.fromFile. If the file cannot be created the IOException
                                // is printed and the camera is not started.
                                cameraFile = FileUtils.createImageFile(this);
                                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                            d.j.d.f_2.getUriForFile(this, getString(R.string.provider_name), cameraFile)
                                    );
                                } else {
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
                                }
                                // Request code 100 is handled in onActivityResult, which uploads
                                // cameraFile.
                                startActivityForResult(intent, 100);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        });
                        break;
                    case revokeSignText:// 撤销签到
                    case cancelCompleteMakeUpText:// 取消完成补课
                        // Revoking a sign and cancelling a completed make-up both call cancelSign;
                        // the page reloads only when the reply contains a sign. With no loaded
                        // sign a toast is shown instead.
                        if (sign != null) {
                            addDisposable(signApi.cancelSign(sign.lesson_id, sign.student_id)
                                    .c(b.b())
                                    .a(h.b.s0.d.a.a())
                                    .b(signDetails -> {
                                        if (signDetails != null && signDetails.sign != null) {
                                            refresh(true);
                                        }
                                    }, RequestUiUtils::postErrorEvent));
                        } else {
                            ToastUtils2.showRes(R.string.no_network_toast, this);
                        }
                        break;
                    case makeUpWithClassText:// 跟班补课
                        // Both make-up screens receive makeUpStudents, which the schedule make-up
                        // tap has just filled with this student and lesson.
                        SelectMakeUpClassActivity.start(StudentSignDetailsActivity.this, makeUpStudents);
                        break;
                    case makeUpAloneText:// 单独补课
                        AddMakeUpLessonActivity.start(StudentSignDetailsActivity.this, sign.student.name + "(缺勤1次数)", makeUpStudents);
                        break;
                    // Each mark or cancel item maps to showMarkTag: marking passes 标记 plus the tag
                    // text, cancelling passes the cancel label with no tag; none preselect the
                    // deduction choice.
                    case markAbsentText:
                        showMarkTag("标记", "旷课", null);
                        break;
                    case markLeaveText:
                        showMarkTag("标记", "请假", null);
                        break;
                    case cancelAbsentText:
                        showMarkTag("取消旷课", null, null);
                        break;
                    case cancelLeaveText:
                        showMarkTag("取消请假", null, null);
                        break;
                    default:
                        j_2.b("意外状态");
                        break;
                }
            });
        }
        try {
            bottomMenuDialog.setStringItems(stringArrayList, markTag);
        } catch (Exception e) {
            bottomMenuDialog = null;
            return showBottomMenu(stringArrayList, markTag);
        }
        return bottomMenuDialog;
    }

    /**
     * 更新考勤备注的显示
     */
    private void updateRemark(String noteText, boolean force_show) {
        // An empty note shows the add prompt with a plus icon at the start. Otherwise the text
        // reads "备注 : " plus the note, with （强展现） added when the emphasis flag is set, for example
        // "备注 : late（强展现）", and a right arrow at the end.
        if (TextUtils.isEmpty(noteText)) {
            tvAddAttendanceRemark.setText("添加考勤备注");
            tvAddAttendanceRemark.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    DrawableUtils.getDrawable(this, R.drawable.ic_plus_12_ffffff), null, null, null);
        } else {
            tvAddAttendanceRemark.setText("备注 : " + noteText + (force_show ? "（强展现）" : ""));
            tvAddAttendanceRemark.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
                    DrawableUtils.getDrawable(this, R.drawable.ic_right_with_left_border_12_ffffff), null);
        }
    }

    /**
     * 按课包扣课方式调整修改扣课时区域
     */
    private void updateModifyCountVisibility(int visibility) {
        // Without a use_type the count row keeps its current visibility. For class_hour it follows
        // the requested visibility; for duration it is always hidden; other types are left
        // unchanged.
        if (sign.use_type == null) return;

        switch (sign.use_type) {
            case "class_hour":
                llModifyUsedCountGroup.setVisibility(visibility);
                viewModifyUsedCountGroupDivider.setVisibility(visibility);
                break;
            case "duration":
                llModifyUsedCountGroup.setVisibility(View.GONE);
                viewModifyUsedCountGroupDivider.setVisibility(View.GONE);
                break;
            default:
                // 其余扣课方式不调整
                break;
        }
    }


}
