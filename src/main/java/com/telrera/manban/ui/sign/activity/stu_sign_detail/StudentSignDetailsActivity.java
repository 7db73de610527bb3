/*
 * Shows one student's attendance record for one lesson and lets staff change it. The start methods
 * put the lesson id, student id and a status-bar colour resource into the intent, and initData
 * reads them back. Every load goes through getDataFromNet, and getDataFromNetNext then stores the
 * response in the shared fields sign, askForLeave, deny and menu. From them it colours the header
 * and fills the review timeline, follow-up records, make-up or origin lessons, signature images
 * and action buttons. Clicks arrive in onViewClicked, and most edits go through bottom menus from
 * getItemClickMenuDialog. Most successful write requests call loadData(true) to rebuild the page,
 * and results from other screens return through onActivityResult by request code.
 */
package com.telrera.manban.ui.sign.activity.stu_sign_detail;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.android.flexbox.FlexboxLayout;
import com.lxj.xpopup.XPopup;
import com.telrera.manban.R;
import com.telrera.manban.api.LessonApi;
import com.telrera.manban.api.MakeUpApi;
import com.telrera.manban.api.SignApi;
import com.telrera.manban.api.StudentApi;
import com.telrera.manban.api.bean.ActivityBean;
import com.telrera.manban.api.bean.Interaction;
import com.telrera.manban.api.bean.Logs;
import com.telrera.manban.api.bean.MakeUpStudents;
import com.telrera.manban.api.bean.MenuStr;
import com.telrera.manban.api.bean.SignDetails;
import com.telrera.manban.api.bean.base.AskForLeave;
import com.telrera.manban.api.bean.base.Attachment;
import com.telrera.manban.api.bean.base.EmptyResult;
import com.telrera.manban.api.bean.base.FormatBigDecimal;
import com.telrera.manban.api.bean.base.Lesson;
import com.telrera.manban.api.bean.base.MClass;
import com.telrera.manban.api.bean.base.Makeup;
import com.telrera.manban.api.bean.base.Mobile;
import com.telrera.manban.api.bean.base.Org;
import com.telrera.manban.api.bean.base.Origin;
import com.telrera.manban.api.bean.base.Review;
import com.telrera.manban.api.bean.base.Sign;
import com.telrera.manban.api.bean.base.SignState;
import com.telrera.manban.api.bean.base.Student_Lesson_Id;
import com.telrera.manban.api.bean.base.TempShiftLesson;
import com.telrera.manban.api.body.PostPack;
import com.telrera.manban.api.body.SignTagRequest;
import com.telrera.manban.app.net.FileDownloader;
import com.telrera.manban.ext.utils.DateUtils;
import com.telrera.manban.ext.utils.DrawableUtils;
import com.telrera.manban.ext.utils.FileUtil;
import com.telrera.manban.ext.utils.DecimalFormatUtils;
import com.telrera.manban.ext.utils.PermissionUtils;
import com.telrera.manban.ext.utils.StatusBarStyle;
import com.telrera.manban.ext.utils.StatusBarUtils;
import com.telrera.manban.ext.utils.ToastUtils2;
import com.telrera.manban.ext.utils.ToastUtils2;
import com.telrera.manban.ext.utils.ViewUtils;
import com.telrera.manban.ext.utils.CollectionUtils3;
import com.telrera.manban.ext.utils.image.ImageLoader;
import com.telrera.manban.ext.utils.image.ImageLoader2;
import com.telrera.manban.ext.utils.decoration.SpaceItemDecoration;
import com.telrera.manban.ui.common.base.Base2RecyclerNestedActivity;
import com.telrera.manban.ui.common.dialog.ClassHourSelBottomDialog;
import com.telrera.manban.ui.common.dialog.DoAndLoadingDialogFragment;
import com.telrera.manban.ui.common.dialog.bottom_menu_dialog.BottomMenuDialog;
import com.telrera.manban.ui.common.image_displayer.NewLocalMedia;
import com.telrera.manban.ui.common.image_displayer.PicturePreviewActivity;
import com.telrera.manban.ui.common.play_video.SimplePlayer;
import com.telrera.manban.ui.common.span.CenteredImageSpan;
import com.telrera.manban.ui.common.text_watcher.PriceTextWatcher;
import com.telrera.manban.ui.common.view.CommonTextItem;
import com.telrera.manban.ui.mclass.activity.class_detail.ClassDetailActivity;
import com.telrera.manban.ui.mclass.activity.makeup.AddMakeUpLessonActivity;
import com.telrera.manban.ui.mclass.activity.makeup.SelMakeUpLessonActivity;
import com.telrera.manban.ui.me.activity.student_info.AddFollowUpRecordActivity;
import com.telrera.manban.ui.me.activity.student_info.StudentInfoActivity;
import com.telrera.manban.ui.me.activity.student_info.UpdateFollowUpRecordActivity;
import com.telrera.manban.ui.me.activity.student_info.adapter.StuActDetailEntry;
import com.telrera.manban.ui.me.activity.student_info.adapter.StudentActAdapter;
import com.telrera.manban.ui.me.activity.student_info.body.DeleteUpRecordBody;
import com.telrera.manban.ui.sign.activity.AddNoteKotlinActivityKt;
import com.telrera.manban.ui.sign.activity.AskForLeaveActivity;
import com.telrera.manban.ui.sign.activity.HandwriteSignActivity;
import com.telrera.manban.ui.sign.activity.OperateLogActivity;
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.DetailTeacherReviewActivity;
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.LessonDetailActivityWithTvRight;
import com.telrera.manban.ui.sign.adapter.MakeUpAdapter;
import com.telrera.manban.ui.sign.adapter.OriginAdapter;
import com.telrera.manban.ui.sign.sectionEntries.ReviewEntries;
import com.telrera.manban.ui.sign.view.MarkTagPopup;
import com.telrera.manban.ui.util.AttachmentsClassifyUtil;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.telrera.manban.progress.RequestUiUtils;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Of the base class's two lists, list1 holds the Makeup or Origin objects shown in recyclerFirst,
 * and list2 holds the ReviewEntries timeline with its date headers. The base class gets no
 * adapters from adapter1 or adapter2. Instead, recyclerFirst is given a MakeUpAdapter or an
 * OriginAdapter on each load, depending on the sign state.
 */
@SuppressLint({"AutoDispose", "NonConstantResourceId"})
public class StudentSignDetailsActivity extends Base2RecyclerNestedActivity<Object, ReviewEntries> {

    @BindView(R.id.ll_header_group)
    RelativeLayout llHeaderGroup;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ctiComment)
    CommonTextItem ctiComment;
    @BindView(R.id.ctiAskForLeave)
    CommonTextItem ctiAskForLeave;
    @BindView(R.id.tv_add_student_activity)
    TextView tvAddStudentActivity;
    @BindView(R.id.tvSignShowAllStuAct)
    TextView tvSignShowAllStuAct;
    @BindView(R.id.rlvSignAct)
    RecyclerView rlvSignAct;
    @BindView(R.id.tv_add_attendance_remark)
    TextView tvAddAttendanceRemark;
    @BindView(R.id.tv_lesson_name_and_time)
    TextView tvLessonNameAndTime;
    @BindView(R.id.view_review_divider)
    View viewReviewDivider;
    @BindView(R.id.tv_other_sign)
    TextView tvOtherSign;
    @BindView(R.id.fl_btn_group)
    FlexboxLayout flBtnGroup;
    @BindView(R.id.progress_root)
    ViewGroup progressRoot;
    @BindView(R.id.fl_title_group)
    FrameLayout flTitleGroup;
    @BindView(R.id.tv_sign_status)
    TextView tvSignStatus;
    @BindView(R.id.tv_latest_log)
    TextView tvLatestLog;
    @BindView(R.id.tvConsumeAmount)
    TextView tvConsumeAmount;
    @BindView(R.id.tv_del_text_for_shift)
    TextView tvDelTextForShift;
    @BindView(R.id.tv_start_end_time_and_lesson_name_for_shift)
    TextView tvStartEndTimeAndLessonNameForShift;
    @BindView(R.id.iv_tel_tip)
    ImageView iv_tel_tip;
    @BindView(R.id.tv_title_for_shift)
    TextView tvTitleForShift;
    @BindView(R.id.ll_shift_lesson_detail_group)
    LinearLayout llShiftLessonDetailGroup;
    // A single action menu is reused for every menu on this screen. It is created lazily in
    // getItemClickMenuDialog, it picks the action by the tapped label's text, and it is disposed
    // in onDestroy.
    private BottomMenuDialog bottomMenuDialog;
    /** Shown while a sign picture uploads. */
    private ProgressDialog dialog;

    // Copied from each SignDetails response. It enables the title view, and tapping the title
    // opens the student profile only while this is true and the user is not a teacher.
    private boolean view_student_detail = false;//查看详情权限

    // The leave request from the last response. It decides whether the leave row is shown and
    // which leave id the row opens.
    private AskForLeave askForLeave;

    // Returns no adapter, because recyclerFirst gets its adapter per load in
    // llMakeUpSchedule_visibility and initMakeUpList.
    @Override
    protected BaseQuickAdapter adapter1() {
        return null;
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_student_sign_details;
    }

    @Override
    protected BaseQuickAdapter adapter2() {
        return null;
    }

    @BindView(R.id.ll_current_lesson)
    LinearLayout llCurrentLesson;
    @BindView(R.id.tv_teacher_name)
    TextView tvTeacherName;
    @BindView(R.id.tv_courser_name)
    TextView tvCourserName;
    @BindView(R.id.ll_temp_class_group)
    LinearLayout llTempClassGroup;
    @BindView(R.id.fl_temp_class_group)
    FrameLayout flTempClassGroup;
    @BindView(R.id.tv_temp_tip)
    TextView tvTempTip;

    @BindView(R.id.ll_signature)
    LinearLayout llSignature;
    @BindView(R.id.iv_l_handwrite)
    ImageView ivLHandwrite;
    @BindView(R.id.iv_r_camera)
    ImageView ivRCamera;

    @BindView(R.id.ll_make_up_schedule)
    LinearLayout llMakeUpSchedule;
    @BindView(R.id.tv_cur_make_up_lesson)
    TextView tvCurMakeUpLesson;
    @BindView(R.id.view_make_up_schedule_divider)
    View viewMakeUpScheduleDivider;
    @BindView(R.id.tv_modify_used_count)
    TextView tvModifyUsedCount;
    @BindView(R.id.tv_used_and_last_count)
    TextView tvUsedAndLastCount;
    @BindView(R.id.tv_make_up_consume_count)
    TextView tvMakeUpConsumeCount;
    @BindView(R.id.tv_sign_tag)
    TextView tvSignTag;
    @BindView(R.id.ll_modify_used_count_group)
    LinearLayout llModifyUsedCountGroup;
    @BindView(R.id.view_modify_used_count_group_divider)
    View viewModifyUsedCountGroupDivider;


    @BindView(R.id.tv_schedule_make_up)
    TextView tvScheduleMakeUp;
    @BindView(R.id.tv_fix_sign)
    TextView tvFixSign;
    @BindView(R.id.tv_del_student)
    TextView tvDelStudent;
    @BindView(R.id.tv_temp_shift)
    TextView tvTempShift;

    // Read from the intent in initData. It is -1 when the extra is missing, and the leave row
    // click checks for that value before opening details.
    private int lessonId;
    private int studentId;

    // The latest sign record, replaced on every response that carries one. Nearly every handler
    // reads it, and onViewClicked ignores all clicks while it is still null.
    private Sign sign;
    private LessonApi lessonApi;
    private SignApi signApi;
    private MakeUpApi makeUpApi;
    private StudentApi studentApi;


    // Permission keys denied for this sign, taken from sign.deny. PermissionUtils checks them for
    // "view", "edit", "make_up" and "edit_note" before the matching action runs.
    private Set<String> deny;
    private VectorDrawableCompat svgTriangleBottom;

    // Button labels from the last response. A null or empty label hides its button, and
    // getDelObservable chooses the delete endpoint by which delete label is present.
    MenuStr menu;
    // Output file for the camera. It is created just before the capture intent is sent, and
    // onActivityResult reads it back for request code 100.
    private File file;

    // These labels are both the menu text and the case keys in the menu listener of
    // getItemClickMenuDialog. Every entry passed to showItemClickMenuDialog must equal one of
    // these constants exactly, or the tap only logs.
    private final String item_Sign = "签到";
    private final String item_HandWriteSign = "手写签到";
    private final String item_TakePhotoSign = "拍照签到";
    private final String item_CancelSigned = "撤销签到";

    // The two make-up choices offered by the schedule-make-up button. Both hand makeUpStudents to
    // the next screen.
    private final String item_FollowMakeUp = "跟班补课";
    private final String item_SingleMakeUp = "单独补课";


    // Labels for finishing or undoing a make-up, and for marking or clearing the absent and leave
    // tags. The tag labels become markTag calls.
    private final String item_MakeUpComplete = "完成补课";
    private final String item_CancelMakeUpComplete = "取消完成补课";
    private final String item_MarkAbsent = "标记旷课";
    private final String item_MarkLeave = "标记请假";
    private final String item_CancelAbsent = "取消旷课";
    private final String item_CancelLeave = "取消请假";

    // Created on the first make-up or shift click and then kept, not recreated. Each of those
    // clicks writes the current lesson and student into it before it is passed on to the next
    // screen.
    private MakeUpStudents makeUpStudents;
    // Built once by getMarkTagPopup and reused for every markTag follow-up question.
    private MarkTagPopup markTagPopup;

    /**
     * 课卡终止提示
     */
    public final String title_card_terminated = "此学员课卡已终止，无法修改签到状态";

    // Uses colorPrimaryDark for the status bar and header.
    public static void start(Context context, int lessonId, int studentId) {
        start(context, lessonId, studentId, R.color.colorPrimaryDark);
    }

    // status_bar_color 传递 R.color.xxx
    public static void start(Context context, int lessonId, int studentId, int status_bar_color) {
        // The extras are read in initData: lesson_id and student_id default to -1, and color_id
        // defaults to colorPrimaryDark.
        Intent intent = new Intent(context, StudentSignDetailsActivity.class);
        intent.putExtra("lesson_id", lessonId);
        intent.putExtra("student_id", studentId);
        intent.putExtra("color_id", status_bar_color);
        context.startActivity(intent);
    }

    // Same as the colour overload, but it also replaces the intent flags. getDataFromNetNext looks
    // at them: only when they equal exactly FLAG_ACTIVITY_NEW_TASK does it decide whether the
    // current-lesson link is shown, based on the user's role.
    public static void start(Context context, int lessonId, int studentId, int status_bar_color, int flags) {
        Intent intent = new Intent(context, StudentSignDetailsActivity.class);
        intent.setFlags(flags);
        intent.putExtra("lesson_id", lessonId);
        intent.putExtra("student_id", studentId);
        intent.putExtra("color_id", status_bar_color);
        context.startActivity(intent);
    }

    // The order matters. initData must run before loadData, because it creates signApi and reads
    // lessonId and studentId, which the details request needs.
    @Override
    protected void initDefCallOrder() {
        initStatusBar();
        if (ivBack != null) {
            ivBack.setOnClickListener(v -> finish());
        }
        if (ivLeft != null) {
            ivLeft.setOnClickListener(v -> finish());
        }
        getData();
        initView();
        initData();
        loadData(false);
    }

    @Override
    protected void initData() {
        // The API services are created here, from the base class's retrofit, before any request is
        // made.
        signApi = retrofit.create(SignApi.class);
        makeUpApi = retrofit.create(MakeUpApi.class);
        studentApi = retrofit.create(StudentApi.class);
        lessonApi = retrofit.create(LessonApi.class);

        Intent intent = getIntent();
        lessonId = intent.getIntExtra("lesson_id", -1);
        studentId = intent.getIntExtra("student_id", -1);
        // color_id is a colour resource id, not a colour value. It is passed unchanged to
        // setStatusBarColor, which uses it as a background resource, and is only then turned into
        // a colour int for the two header views.
        int color = intent.getIntExtra("color_id", R.color.colorPrimaryDark);

        setStatusBarColor(color);
        color = getResources().getColor(color);

        flTitleGroup.setBackgroundColor(color);
        llHeaderGroup.setBackgroundColor(color);

        svgTriangleBottom = DrawableUtils.getVectorDrawable(
                this, R.drawable.ic_triangle_right_8_ffffff
        );
        // Tapping the estimated amount opens the bottom popup with the sign's details for this
        // student and lesson.
        tvConsumeAmount.setOnClickListener(v -> showSignDetailPop());
    }

    @Override
    protected void initView() {
        super.initView();
        // Adds 12 dp of spacing between the make-up or origin lesson items in recyclerFirst.
        int spaceWidth = ViewUtils.dp2px(this, 12f);
        recyclerFirst.addItemDecoration(new SpaceItemDecoration(spaceWidth));
    }

    @SuppressLint("ResourceType")
    private void setStatusBarColor(@ColorRes int colorId) {
        if (statusBarPlaceholder != null) {
            statusBarPlaceholder.setBackgroundResource(colorId);
        }
    }

    // A new progress dialog is created on every call, so onUploadResult and createSign can dismiss
    // it. It is only shown while the network is available, and the upload still runs either way.
    private void uploadImg(String filePath) {
        dialog = new ProgressDialog(this);

        if (ViewUtils.isNetworkAvailable(this)) {
            dialog.show();
        }
        addDisposable(new FileDownloader(retrofit, this)
                .upload(filePath, new UploadImgCallback(this)));
    }

    // Receives the result of the upload callback. On success the dialog stays up until
    // createSign's request ends. On failure it is dismissed and the server message is shown, or a
    // network error if the device is offline.
    public void onUploadResult(boolean success, String imgUrl, String errorMsg) {
        if (success) {
            createSign(imgUrl);
        } else {
            dialog.dismiss();
            if (ViewUtils.isNetworkAvailable(this)) {
                ToastUtils2.show(errorMsg, this);
            } else {
                ToastUtils2.showNetworkError(this);
            }
        }
    }

    // Registers a photo sign for this lesson and student, with null as the third argument and the
    // uploaded URL as the fourth. The dialog is dismissed on error or on completion, and the
    // success handler reloads the page.
    private void createSign(String imgUrl) {
        addDisposable(retrofit.create(SignApi.class).createSign(lessonId, studentId, null, imgUrl).subscribeOn(Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(sign -> {
            ToastUtils2.show("拍照签到成功！", StudentSignDetailsActivity.this);
            loadData(true);
        }, e -> {
            if (dialog != null) {
                dialog.dismiss();
            }
            RequestUiUtils.postErrorEvent(e);
        }, () -> {
            if (dialog != null) {
                dialog.dismiss();
            }
        }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled. Code 100 is the camera capture started from the menu, 49 is
        // the note editor, and codes 5, 6 and 10 just trigger a refresh.
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                if (file != null) {
                    uploadImg(file.getAbsolutePath());
                } else {
                    ToastUtils2.showTip("获取图像失败请重试", this);
                }
            } else if (requestCode == 5 || requestCode == 6 || requestCode == 10) {
                loadData(true);
            } else if (requestCode == 49) {
                // 有返回数据时直接使用返回的备注，否则重新加载
                if (data != null) {
                    // The returned note is applied both to the view and to the cached sign.
                    // Reopening the editor then starts from the new text without a reload.
                    String note = data.getStringExtra("sign_note");
                    boolean note_emphasize = data.getBooleanExtra("force_show", false);
                    initNote(note, note_emphasize);
                    if (sign != null) {
                        sign.note = note;
                        sign.note_emphasize = note_emphasize;
                    }
                } else {
                    // With no data returned, the page reloads behind the full loading layout
                    // instead of the pull-to-refresh spinner.
                    loadData(false);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views are bound only after super.onCreate has returned.
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the shared action menu, if one was ever created.
        if (bottomMenuDialog != null) {
            bottomMenuDialog.dispose();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        com.orhanobut.logger.Logger.i("onNewInstance");
    }

    //执行的节点是onActivityResult之后
    @Override
    protected void onResume() {
        // Every resume issues the details request again, without the loading layout or spinner.
        // Returning from another screen therefore shows fresh state even when no result code was
        // matched.
        super.onResume();
        getDataFromNet();
    }

    @Override
    public void onRefresh() {
        loadData(true);
    }

    // With isRefresh true, the pull-to-refresh spinner is shown. With false, the loading layout
    // covers the page below the title group. Both then issue the same request.
    private void loadData(boolean isRefresh) {
        if (isRefresh) {
            refreshLayout.setRefreshing(isRefresh);
        } else {
            io.github.dalbeno.libprogresslayout.ProgressLayoutKt.showLoadingLayout(progressRoot, R.id.fl_title_group);
        }

        getDataFromNet();
    }

    @Override
    protected void getDataFromNet() {
        // Both onError and onComplete pass the refresh layout and progress root to
        // handleRequestError, with a null error on completion, so the loading indicators are
        // cleared at either end.
        addDisposable(signApi.getSignDetails(lessonId, studentId).subscribeOn(Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(new io.reactivex.observers.DisposableObserver<SignDetails>() {
            @Override
            public void onNext(SignDetails signDetails) {
                getDataFromNetNext(signDetails);
            }

            @Override
            public void onError(Throwable e) {
                RequestUiUtils.handleRequestError(e, refreshLayout, progressRoot);
            }

            @Override
            public void onComplete() {
                RequestUiUtils.handleRequestError(null, refreshLayout, progressRoot);
            }
        }));
    }

    // Rebuilds the whole page from one response. The shared fields are assigned first. A null sign
    // stops here and leaves the views from the previous load as they were, but askForLeave and
    // deny are already overwritten.
    private void getDataFromNetNext(SignDetails signDetails) {
        sign = signDetails.sign;
        askForLeave = signDetails.ask_for_leave;
        deny = sign == null ? null : sign.deny;

        if (sign == null) {
            return;
        }
        // The state has to be derived before the checks below. Every later switch reads
        // sign.student.signState, and a null result closes the screen a few steps further down.
        sign.student.signState = sign.calculateStudentSignState();

        // The view permission check runs 100 ms later on the progress root, passing deny and this
        // activity.
        progressRoot.postDelayed(() -> {
            PermissionUtils.checkDeny(deny, "view", progressRoot, StudentSignDetailsActivity.this, true);
        },100);

        // The adapter is created over stuActDetailEntries itself, so the list is cleared and
        // refilled in place. Then notifyDataSetChanged runs on the new adapter, and the records
        // section is hidden when the response has no student activities.
        stuActDetailEntries.clear();
        if (!CollectionUtils3.isEmpty(signDetails.student_activities)) {
            BaseQuickAdapter adapter = getSignStudentActivitiesAdapter();
            rlvSignAct.setVisibility(View.VISIBLE);
            rlvSignAct.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            rlvSignAct.setAdapter(adapter);
            stuActDetailEntries.addAll(signDetails.getStuActEntry());
            adapter.notifyDataSetChanged();
        } else {
            rlvSignAct.setVisibility(View.GONE);
        }

        // list2 is rebuilt from scratch. reviewIsVisibility later reads it, so the timeline must
        // be complete before that call.
        list2.clear();
        // 按日期分组，每个新日期先插入一个分组头
        Map<String, String> weekMap = new androidx.collection.ArrayMap<>();
        // weekMap serves as a set of date labels. put returns null only for a label not seen
        // before, and only then is a header entry added. For example, reviews dated A, A, B give
        // header A, review, review, header B, review. The loop removes each review as it goes, so
        // sign.reviews is empty afterwards.
        if (sign != null && sign.reviews != null) {
            while (sign.reviews.size() > 0) {
                Review review = sign.reviews.remove(0);

                // create_time arrives as a string. It is parsed with Long.parseLong, so a
                // non-numeric value throws NumberFormatException, and DateUtils.formatSeconds
                // turns it into a weekday plus a Chinese-format date.
                long create_time = Long.parseLong(review.create_time);
                String week = DateUtils.appendWeekday("星期", create_time) + DateUtils.formatSeconds(create_time, DateUtils.FORMAT_CN_DATE);
                String last = weekMap.put(week, week);

                if (last == null) {
                    list2.add(new ReviewEntries(true, week));
                }

                // A review without a content_type has already produced its date header, but it
                // adds no item of its own.
                if (review.content_type == null) {
                    continue;
                }
                // A review that has a user goes on the right side, and one without a user goes on
                // the left, for both text and image reviews. Any other content type is only
                // logged.
                if (review.content_type.equals("text")) {
                    if (review.user != null) {
                        list2.add(new ReviewEntries(review, ReviewEntries.REVIEW_ITEM_RIGHT_TEXT));
                    } else {
                        list2.add(new ReviewEntries(review, ReviewEntries.REVIEW_ITEM_LEFT_TEXT));
                    }
                } else if (review.content_type.equals("image")) {
                    if (review.user != null) {
                        list2.add(new ReviewEntries(review, ReviewEntries.REVIEW_ITEM_RIGHT_IMAGE));
                    } else {
                        list2.add(new ReviewEntries(review, ReviewEntries.REVIEW_ITEM_LEFT_IMAGE));
                    }
                } else {
                    com.orhanobut.logger.Logger.e("意外请处理");
                }
            }
        }

        // A sign whose state could not be derived shows a data error toast and closes the page
        // before any view depends on the state.
        if (sign != null && sign.student.signState == null) {
            com.orhanobut.logger.Logger.e("异常状态");
            ToastUtils2.showTip("数据异常", this);
            finish();
            return;
        }

        // The review divider needs list2 to be filled and the state to be set, so this call has to
        // stay after both.
        reviewIsVisibility();

        //是否展示请假栏目
        if (askForLeave != null && askForLeave.result != null) {
            // Each of the four known result keys sets the row's label and colour from its enum
            // entry, and the empty key hides the row. A non-null result that matches none of them
            // leaves the row's visibility as the previous load set it.
            if (AskForLeave.AskForLeaveEnum.waitin.key.equals(askForLeave.result)) {
                ctiAskForLeave.setVisibility(View.VISIBLE);
                ctiAskForLeave.setRightText(AskForLeave.AskForLeaveEnum.waitin.val);
                ctiAskForLeave.setRightTextColor(ContextCompat.getColor(this, AskForLeave.AskForLeaveEnum.waitin.colorId));
            } else if (AskForLeave.AskForLeaveEnum.agree.key.equals(askForLeave.result)) {
                ctiAskForLeave.setVisibility(View.VISIBLE);
                ctiAskForLeave.setRightText(AskForLeave.AskForLeaveEnum.agree.val);
                ctiAskForLeave.setRightTextColor(ContextCompat.getColor(this, AskForLeave.AskForLeaveEnum.agree.colorId));
            } else if (AskForLeave.AskForLeaveEnum.refuse.key.equals(askForLeave.result)) {
                ctiAskForLeave.setVisibility(View.VISIBLE);
                ctiAskForLeave.setRightText(AskForLeave.AskForLeaveEnum.refuse.val);
                ctiAskForLeave.setRightTextColor(ContextCompat.getColor(this, AskForLeave.AskForLeaveEnum.refuse.colorId));
            } else if (AskForLeave.AskForLeaveEnum.empty.key.equals(askForLeave.result)) {
                ctiAskForLeave.setVisibility(View.GONE);
            }
        } else {
            ctiAskForLeave.setVisibility(View.GONE);
        }

        //是否有点评
        if (sign != null && sign.teacher_review != null && sign.teacher_review.getCreate_time() != null) {
            // The comment row shows the review's creation time followed by the suffix that marks
            // it as a review. It is hidden when there is no review or no creation time.
            Interaction teacher_review = sign.teacher_review;
            String ctiCommentStr = DateUtils.formatSeconds(teacher_review.getCreate_time(), "yyyy年MM月dd日 HH:mm:ss") + "点评";
            ctiComment.setRightText(ctiCommentStr);
            ctiComment.setVisibility(View.VISIBLE);
        } else {
            ctiComment.setVisibility(View.GONE);
        }
        //配置标题栏颜色
        int color = this.sign.student.signState.getColorID();
        switch (sign.student.signState) {
            case HasSigned:
            case HasMakeUp:
            case MakeUpHasComplete:
                StatusBarUtils.setStatusBar(this, StatusBarStyle.DARK, statusBarPlaceholder, color, color);
                break;
            case NotSigned:
            case NotMakeUp:
            case MakeUpNotComplete:
                StatusBarUtils.setStatusBar(this, StatusBarStyle.LIGHT, statusBarPlaceholder, color, color);
                break;
        }

        // For the header, getVal() is used directly as the background colour and getKey() as the
        // status text.
        flTitleGroup.setBackgroundColor(sign.student.signState.getVal());
        llHeaderGroup.setBackgroundColor(sign.student.signState.getVal());
        tvSignStatus.setText(sign.student.signState.getKey());

        //设置考勤备注
        initNote(sign.note, sign.note_emphasize);
        //设置学生名
        tvTitle.setText(TextUtils.isEmpty(sign.student.name) ? "" : sign.student.name);

        // Stored for the click handler on the title. The title is also disabled when this flag is
        // false.
        view_student_detail = signDetails.view_student_detail;
        tvTitle.setEnabled(view_student_detail);

        // Two lines: the class name first, then the lesson date with its start and end times on
        // the second line, all taken from the same timestamp fields.
        String lessonInfo = String.format(Locale.CHINA, "%s\n%s %s-%s",
                sign.mclass.name,
                DateUtils.formatSeconds(sign.lesson.start_time, "yyyy-MM-dd"),
                DateUtils.formatSeconds(sign.lesson.start_time, "HH:mm"),
                DateUtils.formatSeconds(sign.lesson.end_time, "HH:mm")
        );
        tvLessonNameAndTime.setText(lessonInfo);

        //上次操作日志
        if (TextUtils.isEmpty(sign.latest_log)) {
            // The latest-operation line is hidden when there is no log text. Tapping it opens the
            // full log list.
            tvLatestLog.setVisibility(View.GONE);
        } else {
            tvLatestLog.setText(sign.latest_log);
            tvLatestLog.setVisibility(View.VISIBLE);
        }

        // 查看学员手机号
        Boolean view_student_mobiles = signDetails.view_student_mobiles;
        // A missing flag counts as false, which hides the phone icon.
        if (view_student_mobiles != null && view_student_mobiles) {
            iv_tel_tip.setVisibility(View.VISIBLE);
        } else {
            iv_tel_tip.setVisibility(View.GONE);
        }

        // Each state decides three sections. The make-up list is requested for the four make-up
        // related states, the signature images for HasSigned and MakeUpHasComplete, and the tag
        // chip for NotSigned, NotMakeUp and HasMakeUp. Only HasMakeUp switches the deduction
        // button to the make-up wording. The two MakeUp*Complete states leave that text unchanged.
        switch (sign.student.signState) {
            case NotSigned:
                tvModifyUsedCount.setText(getString(R.string.modify_deduction_lesson_count));
                llMakeUpSchedule_visibility(View.GONE, null);
                llSignature_visibility(View.GONE, sign.handwrite_image_uri, sign.photo_image_uri);
                tvSignTagTail_visibility(View.VISIBLE, sign.tag);
                break;
            case HasSigned:
                tvModifyUsedCount.setText(getString(R.string.modify_deduction_lesson_count));
                llMakeUpSchedule_visibility(View.GONE, null);
                llSignature_visibility(View.VISIBLE, sign.handwrite_image_uri, sign.photo_image_uri);
                tvSignTagTail_visibility(View.GONE, sign.tag);
                break;
            case NotMakeUp:
                tvModifyUsedCount.setText(getString(R.string.modify_deduction_lesson_count));
                llMakeUpSchedule_visibility(View.VISIBLE, getString(R.string.make_up_schedule));
                llSignature_visibility(View.GONE, sign.handwrite_image_uri, sign.photo_image_uri);
                tvSignTagTail_visibility(View.VISIBLE, sign.tag);
                break;
            case HasMakeUp:
                tvModifyUsedCount.setText(getString(R.string.modify_make_up_deduction_lesson_count));
                llMakeUpSchedule_visibility(View.VISIBLE, getString(R.string.make_up_schedule));
                llSignature_visibility(View.GONE, sign.handwrite_image_uri, sign.photo_image_uri);
                tvSignTagTail_visibility(View.VISIBLE, sign.tag);
                break;
            case MakeUpNotComplete:
                llMakeUpSchedule_visibility(View.VISIBLE, "本次要补的课节");
                llSignature_visibility(View.GONE, sign.handwrite_image_uri, sign.photo_image_uri);
                tvSignTagTail_visibility(View.GONE, sign.tag);
                break;
            case MakeUpHasComplete:
                llMakeUpSchedule_visibility(View.VISIBLE, "此次要补的课节");
                llSignature_visibility(View.VISIBLE, sign.handwrite_image_uri, sign.photo_image_uri);
                tvSignTagTail_visibility(View.GONE, sign.tag);
                break;
            default:
                com.orhanobut.logger.Logger.e("异常状态");
                finish();
                break;
        }

        // The temporary class block depends only on sign.temp_class, whatever the state.
        tempClassGroupVisible(sign.temp_class);

        // A missing flag counts as not a trial-lesson student, so the deduction row may still be
        // shown.
        Boolean trail_lesson_student = sign.trail_lesson_student;
        boolean isTrailLessonStudent = (trail_lesson_student != null) && trail_lesson_student;
        //显示按钮
        menuBtnVisible(signDetails);


        //修改扣费按钮
        modifyUsedCountVisible(sign.student.signState,isTrailLessonStudent);



        // Sets the log text once more, as an empty string when there is no log. The visibility was
        // already decided above.
        tvLatestLog.setText(TextUtils.isEmpty(sign.latest_log) ? "" : sign.latest_log);

        // The used and remaining count description, shown as an empty string when missing.
        tvUsedAndLastCount.setText(TextUtils.isEmpty(sign.used_count_desc) ? "" : sign.used_count_desc);

        // The estimated amount row appears only when the current organisation's functions include
        // finance_system.
        Org org = mSession.getCurOrg();
        //使用财务才显示
        if (org != null && org.func != null && org.func.contains(Org.Func.finance_system.key)) {
            SpannableStringBuilder spannable = new SpannableStringBuilder();
            String consumeAmountValue = null;
            if (sign != null && sign.used_amount != null) {
                // used_amount is divided by 100 and formatted with two decimals. For example,
                // 12345 becomes 123.45, giving the estimate sentence followed by a space and a
                // two-character word. The span then replaces those last two characters with the
                // centred tip icon, and the tap target is the whole view.
                consumeAmountValue = DecimalFormatUtils.formatDecimalFixed(2, sign.used_amount.divide(new BigDecimal(100)));
                consumeAmountValue = String.format(Locale.getDefault(), "预估本节结转%s元", consumeAmountValue);

                spannable.append(consumeAmountValue).append(" 签到");
                spannable.setSpan(new CenteredImageSpan(this, R.drawable.tip_point), spannable.length() - 2, spannable.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            // The value stays null when used_amount is missing, which hides the row instead of
            // showing an empty sentence.
            if (TextUtils.isEmpty(consumeAmountValue)) {
                tvConsumeAmount.setVisibility(View.GONE);
            } else {
                tvConsumeAmount.setText(spannable);
                tvConsumeAmount.setVisibility(View.VISIBLE);
            }
        } else {
            tvConsumeAmount.setVisibility(View.GONE);
        }



        // Whichever indicator started this load is cleared here: the refresh spinner, or the
        // photo-upload dialog if it is still showing.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // The comparison is for exact equality. An intent carrying FLAG_ACTIVITY_NEW_TASK together
        // with any other flag never reaches this block, and the current-lesson link keeps its
        // layout default.
        int flags = getIntent().getFlags();

        if (flags == Intent.FLAG_ACTIVITY_NEW_TASK) {
            Org curOrg = mSession.getCurOrg();
            if (curOrg != null && curOrg.roles != null && (curOrg.roles.contains(Org.UserIdentity.Lead.key) || curOrg.roles.contains(Org.UserIdentity.Admin.key))) {
                llCurrentLesson.setVisibility(View.VISIBLE);
            } else {
                llCurrentLesson.setVisibility(View.GONE);
            }
        }

        //临时调课
        if (sign != null && sign.temp_shift != null) {
            // A target shift (to_temp_shift) takes priority over an origin lesson. Showing it also
            // hides the deduction row, which overrides what modifyUsedCountVisible set above, so
            // this step must come after that call. With neither present, the shift block is hidden
            // while its title text is still set.
            TempShiftLesson temp_shift = sign.temp_shift;
            tvTitleForShift.setText(temp_shift.getTitle());
            if (sign.temp_shift.getTo_temp_shift() != null) {
                llModifyUsedCountGroup.setVisibility(View.GONE);
                initShiftLessonUI(View.VISIBLE, sign.temp_shift.getTo_temp_shift());
            } else if (sign.temp_shift.getOrigin() != null) {
                initShiftLessonUI(View.VISIBLE, sign.temp_shift.getOrigin());
            } else {
                initShiftLessonUI(View.GONE, null);
            }

            // The cancel-shift link appears only when the shift menu contains "deleted". An empty
            // or null menu hides it.
            if (CollectionUtils3.isEmpty(sign.temp_shift.getMenu())) {
                tvDelTextForShift.setVisibility(View.GONE);
            } else {
                tvDelTextForShift.setVisibility(sign.temp_shift.getMenu().contains("deleted") ? View.VISIBLE : View.GONE);
            }
        } else {
            initShiftLessonUI(View.GONE, null);
        }
    }

    // Shows the divider above the reviews only for the completed states, and only when list2 holds
    // at least one entry; a date header counts as an entry. An unrecognised state logs and leaves
    // the divider as it was.
    private void reviewIsVisibility() {
        boolean isSigned;
        switch (sign.student.signState) {
            case HasSigned:
            case HasMakeUp:
            case MakeUpHasComplete:
                isSigned = true;
                break;
            case NotSigned:
            case NotMakeUp:
            case MakeUpNotComplete:
                isSigned = false;
                break;
            default:
                com.orhanobut.logger.Logger.e("异常状况");
                return;
        }
        viewReviewDivider.setVisibility(isSigned && !CollectionUtils3.isEmpty(list2) ? View.VISIBLE : View.GONE);
    }

    // The block is shown when the temporary class has a name or a teacher name. Each empty field
    // hides its own text view. The class id is stored as an Integer tag, which the block's click
    // handler reads to open the class detail.
    private void tempClassGroupVisible(MClass tempClass) {
        if (tempClass != null && (!TextUtils.isEmpty(tempClass.name) || !TextUtils.isEmpty(tempClass.teacher_name))) {
            if (TextUtils.isEmpty(tempClass.name)) {
                tvCourserName.setVisibility(View.GONE);
            } else {
                tvCourserName.setText(tempClass.name);
            }
            if (TextUtils.isEmpty(tempClass.teacher_name)) {
                tvTeacherName.setVisibility(View.GONE);
            } else {
                tvTeacherName.setText(tempClass.teacher_name);
            }
            llTempClassGroup.setTag(Integer.valueOf(tempClass.id));
            tvTempTip.setVisibility(View.VISIBLE);
            flTempClassGroup.setVisibility(View.VISIBLE);
        } else {
            tvTempTip.setVisibility(View.GONE);
            flTempClassGroup.setVisibility(View.GONE);
        }
    }

    // Trial-lesson students and duration billing always hide the deduction row and its divider.
    // For class_hour and fee billing, the row shows in HasSigned, NotSigned, NotMakeUp and
    // HasMakeUp, and hides in the two MakeUp*Complete states. A null or unknown use_type leaves
    // both views untouched.
    private void modifyUsedCountVisible(SignState signState, boolean isTrailLessonStudent) {

        if (isTrailLessonStudent) {
            llModifyUsedCountGroup.setVisibility(View.GONE);
            viewModifyUsedCountGroupDivider.setVisibility(View.GONE);
        } else {
            if (sign.use_type != null) {
                switch (sign.use_type) {
                    case "duration": //按时扣费
                        llModifyUsedCountGroup.setVisibility(View.GONE);
                        viewModifyUsedCountGroupDivider.setVisibility(View.GONE);
                        break;
                    case "class_hour": //按课时
                    case "fee":
                        switch (signState) {
                            case HasSigned:
                            case NotSigned:
                            case NotMakeUp:
                            case HasMakeUp:
                                llModifyUsedCountGroup.setVisibility(View.VISIBLE);
                                viewModifyUsedCountGroupDivider.setVisibility(View.VISIBLE);
                                break;
                            case MakeUpHasComplete:
                            case MakeUpNotComplete:
                                llModifyUsedCountGroup.setVisibility(View.GONE);
                                viewModifyUsedCountGroupDivider.setVisibility(View.GONE);
                                break;
                            default:
                                com.orhanobut.logger.Logger.e("异常状态");
                                finish();
                                break;
                        }
                        break;
                }
            }
        }
    }


    private void initShiftLessonUI(int visibility, Lesson lesson) {

        // The visibility is applied before the null check. A call with GONE and null therefore
        // only hides the three views and binds no listeners.
        llShiftLessonDetailGroup.setVisibility(visibility);
        tvTitleForShift.setVisibility(visibility);
        tvStartEndTimeAndLessonNameForShift.setVisibility(visibility);
        if (lesson == null) {
            return;
        }

        String lessonInfo = String.format(Locale.CHINA, "%s\n%s %s-%s",
                lesson.mclass.name,
                DateUtils.formatSeconds(lesson.start_time, "yyyy-MM-dd"),
                DateUtils.formatSeconds(lesson.start_time, "HH:mm"),
                DateUtils.formatSeconds(lesson.end_time, "HH:mm")
        );
        tvStartEndTimeAndLessonNameForShift.setText(lessonInfo);
        // Both listeners are bound here, to this lesson. The cancel link only acts after a shift
        // lesson has been shown at least once.
        tvDelTextForShift.setOnClickListener(
                v -> delShiftLesson()
        );
        llShiftLessonDetailGroup.setOnClickListener(
                v -> LessonDetailActivityWithTvRight.Companion.start(this, lesson.id)
        );
    }


    // Asks for confirmation and then cancels the temporary shift for this lesson and student.
    // While the request runs, the OK button shows the deleting text with a progress bar and the
    // other buttons are hidden. The dialog closes on success, error or completion, and success
    // also reloads.
    private void delShiftLesson() {
        DialogFragment doDloadingDialogFragment = new DoAndLoadingDialogFragment()
                .setMsg("确认要取消本次临时调课？")
                .setNegativeClick(getResources().getString(R.string.cancel), null)
                .setPositiveClick(getResources().getString(R.string.ok), (dialogFragment, btn, pb, btnOK) -> {
                    btnOK.setText(getResources().getString(R.string.deleting));
                    pb.setVisibility(View.VISIBLE);
                    dialogFragment.setAttitudeBtnVisibility(View.GONE);
                    addDisposable(
                            signApi.tempShiftRemoveForSign(
                                    PostPack.tempShiftRemoveForSign(lessonId, studentId)
                            )
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                    .subscribe(result -> {
                                        dialogFragment.dismiss();
                                        ToastUtils2.show("删除成功！", StudentSignDetailsActivity.this);
                                        loadData(true);
                                    }, e -> {
                                        dialogFragment.dismiss();
                                        RequestUiUtils.postErrorEvent(e);
                                    }, dialogFragment::dismiss)
                    );
                });

        if (!doDloadingDialogFragment.isAdded()) {
            doDloadingDialogFragment.show(getFragmentManager(), null);
        }
    }

    // VISIBLE requires a non-empty tip, otherwise a RuntimeException is thrown. NotMakeUp and
    // HasMakeUp pass the tip to initMakeUpList, with the not-made-up flag set to true or false.
    // The two MakeUp*Complete states list sign.origins with an OriginAdapter. An empty list hides
    // the whole block.
    private void llMakeUpSchedule_visibility(int visibility, String tip) {
        switch (visibility) {
            case View.GONE:
                llMakeUpSchedule.setVisibility(View.GONE);
                recyclerFirst.setVisibility(View.GONE);
                viewMakeUpScheduleDivider.setVisibility(View.GONE);
                break;
            case View.VISIBLE:

                if (TextUtils.isEmpty(tip)) {
                    throw new RuntimeException("意料之外的情况");
                } else {
                    switch (sign.student.signState) {
                        case NotMakeUp:
                            initMakeUpList(tip, true);
                            tvMakeUpConsumeCount.setVisibility(View.GONE);
                            break;
                        case HasMakeUp:
                            initMakeUpList(tip, false);
                            tvMakeUpConsumeCount.setVisibility(View.GONE);
                            break;

                        case MakeUpNotComplete:
                        case MakeUpHasComplete:
                            List<Origin> origins = sign.origins;
                            if (origins != null && origins.size() > 0) {
                                OriginAdapter originAdapter = new OriginAdapter(sign.origins);
                                originAdapter.setOnItemClickListener((adapter, view, position) -> {
                                    // Opens the detail of the origin at the tapped position,
                                    // reading sign.origins at the moment of the tap.
                                    LessonDetailActivityWithTvRight.Companion.start(this, sign.origins.get(position).id);
                                });
                                recyclerFirst.setAdapter(originAdapter);

                                // list1 is kept in step with the adapter's data so the base
                                // class's list matches what recyclerFirst shows.
                                list1.clear();
                                list1.addAll(sign.origins);
                                RecyclerView.Adapter<?> adapter = recyclerFirst.getAdapter();
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }

                                tvCurMakeUpLesson.setText(tip);
                                // Only a completed make-up shows the consumed-count text under the
                                // list. An incomplete one hides it.
                                if (sign.student.signState.equals(SignState.MakeUpHasComplete)) {
                                    String used_count_desc = TextUtils.isEmpty(sign.used_count_desc) ? "" : sign.used_count_desc;
                                    tvMakeUpConsumeCount.setText(used_count_desc);
                                    tvMakeUpConsumeCount.setVisibility(View.VISIBLE);
                                } else {
                                    tvMakeUpConsumeCount.setVisibility(View.GONE);
                                }
                                llMakeUpSchedule.setVisibility(View.VISIBLE);
                                recyclerFirst.setVisibility(View.VISIBLE);
                                viewMakeUpScheduleDivider.setVisibility(View.VISIBLE);
                            } else {
                                llMakeUpSchedule.setVisibility(View.GONE);
                                recyclerFirst.setVisibility(View.GONE);
                                viewMakeUpScheduleDivider.setVisibility(View.GONE);
                            }
                            break;
                        default:
                            com.orhanobut.logger.Logger.e("意料之外的状态");
                            break;
                    }
                }

                break;

            default:
                com.orhanobut.logger.Logger.e("意料之外的状态调整");
                break;
        }
    }

    // With VISIBLE, the block is still hidden when both image URIs are empty. Otherwise each image
    // that has a URI is loaded at a requested size of 146 by 60 and shown, and an image without a
    // URI is hidden on its own.
    private void llSignature_visibility(int visibility, String handwrite_image_uri, String photo_image_uri) {
        switch (visibility) {
            case View.GONE:
                llSignature.setVisibility(View.GONE);
                break;
            case View.VISIBLE:
                if (TextUtils.isEmpty(handwrite_image_uri) && TextUtils.isEmpty(photo_image_uri)) {
                    llSignature.setVisibility(View.GONE);
                } else {
                    llSignature.setVisibility(View.VISIBLE);

                    if (!TextUtils.isEmpty(handwrite_image_uri)) {
                        ImageLoader2.loadImageSized(ivLHandwrite, handwrite_image_uri, 146, 60);
                        ivLHandwrite.setVisibility(View.VISIBLE);
                    } else {
                        ivLHandwrite.setVisibility(View.GONE);
                    }

                    if (!TextUtils.isEmpty(photo_image_uri)) {
                        ImageLoader2.loadImageSized(ivRCamera, photo_image_uri, 146, 60);
                        ivRCamera.setVisibility(View.VISIBLE);
                    } else {
                        ivRCamera.setVisibility(View.GONE);
                    }
                }
                break;
            default:
                com.orhanobut.logger.Logger.e("意料之外的状态调整");
                break;
        }
    }

    // With VISIBLE, an empty tag hides the chip. NotSigned and NotMakeUp use one background and
    // text colour, and HasMakeUp uses another. Any other state keeps whatever background and
    // colour the chip had from before.
    private void tvSignTagTail_visibility(int visibility, String tag) {
        switch (visibility) {
            case View.GONE:
                tvSignTag.setVisibility(View.GONE);
                break;
            case View.VISIBLE:
                if (TextUtils.isEmpty(tag)) {
                    tvSignTag.setVisibility(View.GONE);
                } else {
                    tvSignTag.setText(tag);
                    switch (sign.student.signState) {
                        case NotSigned:
                        case NotMakeUp:
                            tvSignTag.setBackground(getResources().getDrawable(R.drawable.bg_d1c0ba_corner25dp));
                            tvSignTag.setTextColor(getResources().getColor(R.color.colorE88B6D));
                            break;
                        case HasMakeUp:
                            tvSignTag.setBackground(getResources().getDrawable(R.drawable.bg_faae65_corner25dp));
                            tvSignTag.setTextColor(getResources().getColor(R.color.colorFCD6B2));
                            break;
                        default:
                            break;

                    }

                    tvSignTag.setVisibility(View.VISIBLE);
                }
                break;
            default:
                com.orhanobut.logger.Logger.e("意料之外的状态调整");
                break;
        }
    }

    /**
     * 初始化备注显示
     */
    private void initNote(String noteStr, boolean note_emphasize) {
        // With no note, the row shows the add-note prompt with a plus icon at the start. Otherwise
        // it shows the note after a label prefix, adds an emphasis suffix when note_emphasize is
        // true, and moves an arrow icon to the end.
        if (TextUtils.isEmpty(noteStr)) {
            tvAddAttendanceRemark.setText("添加考勤备注");
            tvAddAttendanceRemark.setCompoundDrawablesRelativeWithIntrinsicBounds(DrawableUtils.getVectorDrawable(this, R.drawable.ic_plus_12_ffffff), null, null, null);
        } else {
            noteStr = "备注 : " + noteStr + (note_emphasize ? "（强展现）" : "");
            tvAddAttendanceRemark.setText(noteStr);
            tvAddAttendanceRemark.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, DrawableUtils.getVectorDrawable(this, R.drawable.ic_right_with_left_border_12_ffffff), null);
        }
    }


    // The data list for the follow-up records adapter. The same instance is cleared and refilled
    // on each load, and the click handlers read it by position.
    private ArrayList<StuActDetailEntry> stuActDetailEntries = new ArrayList<>();

    // TextView children are treated as the edit and delete buttons. Any other child is treated as
    // a media cell inside a FlexboxLayout, and its position there is used to pick the attachment.
    private BaseQuickAdapter<StuActDetailEntry, BaseViewHolder> getSignStudentActivitiesAdapter() {
        BaseQuickAdapter<StuActDetailEntry, BaseViewHolder> adapter = new StudentActAdapter(this.stuActDetailEntries);
        adapter.setOnItemChildClickListener((adapter1, view, position) -> {
            //编辑、删除按钮
            if (view instanceof TextView) {
                // A missing entry or activity bean ends the click. Edit opens the update screen
                // with the bean, and delete asks for confirmation first.
                StuActDetailEntry stuActDetailEntry = this.stuActDetailEntries.get(position);
                if (stuActDetailEntry == null) {
                    return;
                }
                ActivityBean activityBean = stuActDetailEntry.getActBean();
                if (activityBean == null) {
                    return;
                }
                switch (view.getId()) {
                    case R.id.tv_update:
                        UpdateFollowUpRecordActivity.Companion.start(this, activityBean);
                        break;
                    case R.id.tv_del:
                        this.showDelStuActDialog(activityBean);
                        break;
                }
            }
            //图片、视频网格点击
            else {
                // Only attachments that are images or videos are looked up here, in the order
                // AttachmentsClassifyUtil returns them.
                StuActDetailEntry stuActDetailEntry = this.stuActDetailEntries.get(position);
                if (stuActDetailEntry == null || stuActDetailEntry.getActBean() == null) {
                    return;
                } else if (stuActDetailEntry.getActBean() == null) {
                    return;
                }
                ActivityBean actBean = stuActDetailEntry.getActBean();
                List<Attachment> allMedia = AttachmentsClassifyUtil.Companion.getImageAndVideo(actBean.getAttachments());
                ImageView imageView = view.findViewById(R.id.ivMediaVideo);
                //当前网格在父布局中的位置
                int index = ((FlexboxLayout) view.getParent()).indexOfChild(view);
                Attachment currentMedia = allMedia.get(index);
                if (currentMedia == null) {
                    return;
                }
                String mediaUrl = currentMedia.getUrl();
                if (currentMedia.getType() != null) {
                    switch (currentMedia.getType()) {
                        case "image":
                            if (!CollectionUtils3.isEmpty(allMedia)) {
                                ArrayList<Attachment> attachments = new ArrayList<>();
                                ArrayList<String> imgUrls = new ArrayList<>();
                                // Only images go to the preview. For example, allMedia [video,
                                // image A, image B] with B tapped at cell index 2 gives the image
                                // list [A, B], and indexOf then returns 1.
                                for (Attachment media : allMedia) {
                                    if (media.getType() != null && media.getType().equals("image")) {
                                        attachments.add(media);
                                    }
                                }
                                for (Attachment at : attachments) {
                                    imgUrls.add(at.getUrl());
                                }
                                ArrayList<NewLocalMedia> mediaList = new ArrayList<>();
                                for (String imgUrl : imgUrls) {
                                    NewLocalMedia newLocalMedia = new NewLocalMedia();
                                    newLocalMedia.setPath(imgUrl);
                                    mediaList.add(newLocalMedia);
                                }
                                // The preview opens at the tapped image's index within the image
                                // list.
                                PicturePreviewActivity.start(StudentSignDetailsActivity.this, attachments.indexOf(currentMedia), mediaList);
                            }
                            break;
                        case "video":
                            // A video is played from its URL, with a snapshot URL from
                            // ImageLoader2 and the cell's video image view passed along to the
                            // player.
                            SimplePlayer.start(this, mediaUrl, ImageLoader2.videoSnapshotUrl(mediaUrl), imageView);
                            break;

                    }
                }
            }
        });
        return adapter;
    }

    // After confirmation, the page is covered with the loading layout and the follow-up record is
    // deleted by its id. Success reloads the page, and an error or completion clears the loading
    // state.
    private void showDelStuActDialog(ActivityBean bean) {
        new AlertDialog.Builder(this)
                .setTitle("是否删除当前跟进记录？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialogInterface, which) -> {
                    io.github.dalbeno.libprogresslayout.ProgressLayoutKt.showLoadingLayout(progressRoot, R.id.fl_title_group);
                    addDisposable(studentApi.delStuFollowUp(new DeleteUpRecordBody(bean.getId()))
                            .subscribeOn(Schedulers.io())
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribeWith(new io.reactivex.observers.DisposableObserver<EmptyResult>() {
                                @Override
                                public void onNext(EmptyResult result) {
                                    loadData(true);
                                }

                                @Override
                                public void onError(Throwable e) {
                                    RequestUiUtils.handleRequestError(e, refreshLayout, progressRoot);
                                }

                                @Override
                                public void onComplete() {
                                    RequestUiUtils.handleRequestError(null, refreshLayout, progressRoot);
                                }
                            }));
                })
                .show();
    }

    /**
     * 存在补课信息时，初始化补课列表
     *
     * @param isNotMakeUp 是否为未补课状态
     */
    private void initMakeUpList(String tip, boolean isNotMakeUp) {
        // A null or empty makeups list hides the make-up block entirely, including the divider.
        List<Makeup> skedules = sign.makeups;
        if (skedules != null && skedules.size() > 0) {
            MakeUpAdapter makeUpAdapter = new MakeUpAdapter(sign.makeups, isNotMakeUp);
            makeUpAdapter.setOnItemClickListener((adapter, view, position) -> {
                LessonDetailActivityWithTvRight.Companion.start(this, sign.makeups.get(position).id);
            });
            // Any child click in a make-up row asks to delete the make-up. Whichever row was
            // tapped, the request uses sign.lesson_id and sign.student_id, not the row's own id.
            makeUpAdapter.setOnItemChildClickListener((adapter, view, position) -> {

                DialogFragment doDloadingDialogFragment = new DoAndLoadingDialogFragment()
                        .setMsg(getResources().getString(R.string.confirm_del_make_up_schedule))
                        .setNegativeClick(getResources().getString(R.string.cancel), null)
                        .setPositiveClick(getResources().getString(R.string.ok), (dialogFragment, btn, pb, btnOK) -> {
                            btnOK.setText(getResources().getString(R.string.deleting));
                            pb.setVisibility(View.VISIBLE);
                            dialogFragment.setAttitudeBtnVisibility(View.GONE);
                            addDisposable(
                                    makeUpApi.delMakeUp(sign.lesson_id, sign.student_id)
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                            .subscribe(result -> {
                                                dialogFragment.dismiss();
                                                ToastUtils2.show("删除成功！", StudentSignDetailsActivity.this);
                                                loadData(true);
                                            }, e -> {
                                                dialogFragment.dismiss();
                                                RequestUiUtils.postErrorEvent(e);
                                            }, dialogFragment::dismiss)
                            );
                        });

                if (!doDloadingDialogFragment.isAdded()) {
                    doDloadingDialogFragment.show(getFragmentManager(), null);
                }
            });
            recyclerFirst.setAdapter(makeUpAdapter);

            // list1 mirrors the make-up list shown in recyclerFirst, as in the origin branch.
            list1.clear();
            list1.addAll(sign.makeups);
            RecyclerView.Adapter<?> adapter = recyclerFirst.getAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

            tvCurMakeUpLesson.setText(tip);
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
     * 按钮文字为空时隐藏按钮
     */
    private void initMenuBtn(String makeup, TextView tv) {
        if (TextUtils.isEmpty(makeup)) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setVisibility(View.VISIBLE);
            tv.setText(makeup);
        }
    }

    /**
     * 显示按钮
     */
    private void menuBtnVisible(SignDetails data) {
        // With a null menu, the whole button group is hidden. Otherwise the delete button is
        // hidden first, then each button is shown only when its label is non-empty.
        if (data == null) return;

        if (data.menu == null) {
            flBtnGroup.setVisibility(View.GONE);
        } else {
            tvDelStudent.setVisibility(View.GONE);
            flBtnGroup.setVisibility(View.VISIBLE);

            menu = data.menu;

            initMenuBtn(menu.makeup, tvScheduleMakeUp);

            initMenuBtn(menu.other_sign, tvOtherSign);

            initMenuBtn(menu.change_sign, tvFixSign);

            initMenuBtn(menu.temp_shift, tvTempShift);

            // 删除跟班学员 / 删除预约学员
            if (menu.deleted_temp_student != null || menu.deleted_appointment_student != null) {
                // When both delete labels are present, the temporary-student label wins, matching
                // the endpoint getDelObservable chooses.
                String strButton;
                if (menu.deleted_temp_student != null) {
                    strButton = menu.deleted_temp_student;
                } else {
                    strButton = menu.deleted_appointment_student;
                }
                initMenuBtn(strButton, tvDelStudent);
            }
        }
    }

    // class_hour billing opens the class-hour picker, pre-filled with the current count in
    // class-hour format or empty when unknown. fee billing opens the money input dialog, and any
    // other billing type does nothing.
    private void modifyUsedCount() {
        if (sign == null || sign.use_type == null) {
            return;
        }
        String used_count;
        switch (sign.use_type) {
            case "class_hour":
                used_count = "";
                if (!TextUtils.isEmpty(sign.used_count)) {
                    used_count = FormatBigDecimal.Companion.createFromString(sign.used_count).toClassHourFormatStr(true);
                }
                ClassHourSelBottomDialog bottomDialog = new ClassHourSelBottomDialog(this, "修改扣课数", used_count, used_count1 -> {
                    // HasMakeUp changes the count through the make-up API, which takes the student
                    // id as a string. The other five states use setLessonSignUsed. Each success
                    // reloads the page, and an error goes to handleRequestError.
                    switch (sign.student.signState) {
                        case HasSigned:
                        case NotSigned:
                        case NotMakeUp:
                        case MakeUpHasComplete:
                        case MakeUpNotComplete:
                            refreshLayout.setRefreshing(true);
                            addDisposable(signApi.setLessonSignUsed(lessonId, studentId, used_count1).subscribeOn(Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(signDetails -> {
                                ToastUtils2.show("修改成功！");

                                loadData(true);
                            }, e -> RequestUiUtils.handleRequestError(e, refreshLayout, progressRoot)));
                            break;
                        case HasMakeUp:
                            refreshLayout.setRefreshing(true);
                            addDisposable(makeUpApi.modifyMakeUpUseCount(lessonId, String.valueOf(studentId), used_count1).subscribeOn(Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(result -> {
                                ToastUtils2.show("修改成功！");
                                loadData(true);
                            }, e -> RequestUiUtils.handleRequestError(e, refreshLayout, progressRoot)));
                            break;
                        default:
                            com.orhanobut.logger.Logger.e("意外请检查");
                            break;
                    }

                    // The picker callback must return a value, so it returns null after the
                    // request has been started.
                    return null;
                });
                bottomDialog.show();
                break;
            case "fee":
                showDialog();
                break;
            default:
                break;
        }

    }

    @OnClick({R.id.ctiComment, R.id.ctiAskForLeave, R.id.iv_l_handwrite, R.id.iv_r_camera, R.id.tv_fix_sign, R.id.tv_del_student, R.id.tv_title, R.id.tv_other_sign, R.id.tv_temp_shift, R.id.tv_schedule_make_up, R.id.tv_modify_used_count, R.id.ll_temp_class_group, R.id.tv_add_attendance_remark, R.id.tv_add_student_activity, R.id.tvSignShowAllStuAct, R.id.tv_latest_log, R.id.ll_current_lesson, R.id.iv_tel_tip})
    public void onViewClicked(View view) {
        // No click does anything until a sign has loaded, so handlers below can read sign without
        // checking it.
        if (sign == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_tel_tip:
                callStuMobiles();
                break;
            case R.id.ctiAskForLeave:
                // Opens the leave details only when both ids came from the intent and the leave
                // request carries its own id.
                if (askForLeave != null && lessonId != -1 && studentId != -1 && askForLeave.ask_for_leave_id != null) {
                    AskForLeaveActivity.Companion.start(this, lessonId, studentId, askForLeave.ask_for_leave_id);
                }
                break;
            case R.id.ctiComment:
                DetailTeacherReviewActivity.Companion.start(this, lessonId, studentId);
                break;
            case R.id.ll_current_lesson:
                LessonDetailActivityWithTvRight.Companion.start(this, sign.lesson.id);
                break;

            case R.id.iv_l_handwrite:
                ImageLoader.preview(this, ivLHandwrite, sign.handwrite_image_uri);
                break;

            case R.id.iv_r_camera:
                ImageLoader.preview(this, ivRCamera, sign.photo_image_uri);
                break;

            case R.id.ll_temp_class_group:
                //进入班级详情
                Object tag = llTempClassGroup.getTag();
                if (tag != null) {
                    ClassDetailActivity.Companion.start(this, (Integer) tag);
                }
                break;


            case R.id.tv_title:
                Org org = mSession.getCurOrg();
                // Teachers, and users without permission to view student details, stay on this
                // page.
                if (org != null && !org.isTeacher() && view_student_detail){
                    StudentInfoActivity.Companion.start(this, sign.student_id);
                }
                break;

            case R.id.tv_modify_used_count:
                // Both the deduction change and the other sign methods need the "edit" permission.
                // A denied key blocks the action.
                if (PermissionUtils.isAllowed(deny, "edit", this)) {
                    modifyUsedCount();
                }
                break;

            case R.id.tv_other_sign:
                if (PermissionUtils.isAllowed(deny, "edit", this)) {
                    showItemClickMenuDialog(CollectionUtils3.toArrayList(new String[]{item_HandWriteSign, item_TakePhotoSign}));
                }
                break;

            case R.id.tv_schedule_make_up:
                if (PermissionUtils.isAllowed(deny, "make_up", this)) {
                    // The student and lesson are written into the shared makeUpStudents before the
                    // make-up choice is shown, because both choices pass that object on.
                    if (makeUpStudents == null) {
                        makeUpStudents = new MakeUpStudents();
                    }
                    makeUpStudents.put(sign.student_id, lessonId);
                    showItemClickMenuDialog(CollectionUtils3.toArrayList(new String[]{item_FollowMakeUp, item_SingleMakeUp}));
                }
                break;

            case R.id.tv_del_student:
                // Nothing happens unless the last response offered one of the two delete labels.
                if (menu == null || (menu.deleted_appointment_student == null && menu.deleted_temp_student == null)) {
                    return;
                }

                DialogFragment doDloadingDialogFragment = new DoAndLoadingDialogFragment()
                        .setMsg(getResources().getString(R.string.confirm_del_student))
                        .setNegativeClick(getResources().getString(R.string.cancel), null)
                        .setPositiveClick(getResources().getString(R.string.ok), (dialogFragment, btn, pb, btnOK) -> {
                            btnOK.setText(getResources().getString(R.string.deleting));
                            pb.setVisibility(View.VISIBLE);
                            dialogFragment.setAttitudeBtnVisibility(View.GONE);
                            addDisposable(getDelObservable().subscribeOn(Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(result -> {
                                dialogFragment.dismiss();
                                ToastUtils2.show("删除成功！", StudentSignDetailsActivity.this);
                                // After a successful delete the page closes instead of reloading.
                                finish();
                            }, e -> {
                                dialogFragment.dismiss();
                                RequestUiUtils.postErrorEvent(e);
                            }, dialogFragment::dismiss));
                        });

                if (!doDloadingDialogFragment.isAdded()) {
                    doDloadingDialogFragment.show(getFragmentManager(), null);
                }
                break;

            case R.id.tv_fix_sign:
                if (PermissionUtils.isAllowed(deny, "edit", this)) {
                    if (sign == null || sign.student == null || sign.student.signState == null) {
                        return;
                    }
                    //课卡已终止时只显示提示文案
                    if (sign.card_terminated) {
                        showItemClickMenuDialog(null, title_card_terminated);
                    } else {
                        // HasSigned offers cancel sign, MakeUpHasComplete offers cancel
                        // completion, and MakeUpNotComplete offers complete. NotSigned offers sign
                        // only for a temporary class. Otherwise the current tag decides between
                        // mark and cancel entries. For example, an absent tag gives sign, mark
                        // leave and cancel absent. NotMakeUp and HasMakeUp only log.
                        switch (sign.student.signState) {
                            case HasSigned:
                                showItemClickMenuDialog(CollectionUtils3.toArrayList(new String[]{item_CancelSigned}));
                                break;
                            case MakeUpHasComplete:
                                showItemClickMenuDialog(CollectionUtils3.toArrayList(new String[]{item_CancelMakeUpComplete}));
                                break;
                            case NotSigned:
                                if (sign.temp_class != null) {
                                    showItemClickMenuDialog(CollectionUtils3.toArrayList(new String[]{item_Sign}));
                                } else {
                                    ArrayList<String> itemClickMenu;
                                    if (sign.tag == null) {
                                        itemClickMenu = CollectionUtils3.toArrayList(new String[]{item_Sign, item_MarkLeave, item_MarkAbsent});
                                    } else if (sign.tag.equals("旷课")) {
                                        itemClickMenu = CollectionUtils3.toArrayList(new String[]{item_Sign, item_MarkLeave, item_CancelAbsent});
                                    } else if (sign.tag.equals("请假")) {
                                        itemClickMenu = CollectionUtils3.toArrayList(new String[]{item_Sign, item_CancelLeave, item_MarkAbsent});
                                    } else {
                                        // An unknown tag is logged and falls back to the same
                                        // three entries as no tag.
                                        com.orhanobut.logger.Logger.e(getString(R.string.string_unexpected_exception));
                                        itemClickMenu = CollectionUtils3.toArrayList(new String[]{item_Sign, item_MarkLeave, item_MarkAbsent});
                                    }

                                    if (!CollectionUtils3.isEmpty(itemClickMenu)) {
                                        showItemClickMenuDialog(itemClickMenu);
                                    }
                                }
                                break;
                            case MakeUpNotComplete:
                                showItemClickMenuDialog(CollectionUtils3.toArrayList(new String[]{item_MakeUpComplete}));
                                break;
                            default:
                                com.orhanobut.logger.Logger.e("异常状态");
                                break;
                        }
                    }
                }
                break;

            case R.id.tv_temp_shift:
                if (makeUpStudents == null) {
                    makeUpStudents = new MakeUpStudents();
                }
                // Records the original lesson and the student in makeUpStudents before the shift
                // lesson picker is opened for a result.
                makeUpStudents.setOriginLessonIdAndStudentId(lessonId, studentId);
                SelShiftLessonActivity.startForResult(this, makeUpStudents);
                break;

            //查看操作日志
            case R.id.tv_latest_log:
                // Opens the log screen when the sign has logs; otherwise it shows a tip.
                if (!CollectionUtils3.isEmpty(sign.logs)) {
                    Logs logs = new Logs();
                    logs.logs = sign.logs;
                    OperateLogActivity.start(this, logs);
                } else {
                    ToastUtils2.showTip("暂无操作日志", this);
                }
                break;

            case R.id.tv_add_attendance_remark:
                if (PermissionUtils.isAllowed(deny, "edit_note", this)) {
                    // Request code 49 must match the branch in onActivityResult that applies the
                    // returned note.
                    AddNoteKotlinActivityKt.startForResult(this, sign.lesson_id, sign.student_id, sign.note, sign.note_emphasize, 49);
                }
                break;

            case R.id.tv_add_student_activity:
                AddFollowUpRecordActivity.Companion.start(this, studentId, lessonId);
                break;

            case R.id.tvSignShowAllStuAct:
                HistoryStudentActActivity.Companion.start(this, studentId);
                break;
            default:
                break;
        }
    }

    // The popup is destroyed on dismiss, so each tap builds a new one for this student and lesson.
    private void showSignDetailPop() {
        XPopup.Builder builder = new XPopup.Builder(this)
                .isRequestFocus(false)
                .isDestroyOnDismiss(true)
                .isViewMode(true);
        BottomSignDetailPop popSignDetail = new BottomSignDetailPop(this, studentId, lessonId);
        builder.asCustom(popSignDetail)
                .show();
    }

    // A tap is ignored while the loading layout is visible. The list of display strings and the
    // mobiles field are filled in the same order, so the menu index selects the matching Mobile.
    // Completion clears the loading state.
    private void callStuMobiles() {
        if (io.github.dalbeno.libprogresslayout.ProgressLayoutKt.isLoadingVisible(progressRoot)) {
            ToastUtils2.show("加载中");
            return;
        }
        io.github.dalbeno.libprogresslayout.ProgressLayoutKt.showLoadingLayout(progressRoot, R.id.fl_title_group);
        addDisposable(studentApi.getStudentMobiles(studentId).subscribeOn(Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(
                mobiles -> {
                    ArrayList<String> exhibition_mobiles = new ArrayList<>();
                    if (mobiles != null && CollectionUtils3.isNotEmpty(mobiles.mobiles)) {
                        // The previous numbers are dropped only when the new response has some. An
                        // empty response keeps the old list but shows the no-number tip.
                        StudentSignDetailsActivity.this.mobiles.clear();
                        for (Mobile mobile : mobiles.mobiles) {
                            exhibition_mobiles.add(mobile.relation + "：" + mobile.mobile);
                            this.mobiles.add(mobile);
                        }
                    }

                    if (CollectionUtils3.isEmpty(exhibition_mobiles)) {
                        ToastUtils2.showTip("暂未录入手机号", this);
                    } else {
                        this.showTelDialog(exhibition_mobiles);
                    }
                },
                e -> RequestUiUtils.handleRequestError(e, refreshLayout, progressRoot),
                () -> {
                    RequestUiUtils.stopRefreshing(refreshLayout, progressRoot);
                }
        ));
    }

    // Holds the student's numbers in the same order as the phone menu entries.
    private ArrayList<Mobile> mobiles = new ArrayList<>();

    private void showTelDialog(ArrayList<String> list) {
        BottomMenuDialog bottomMenuDialog = new BottomMenuDialog();
        bottomMenuDialog.setOnMenuCheckedListener((index, title, data) -> {
            // Ignores an index outside the stored numbers, then dials only a non-empty number.
            if (index < 0 || index >= mobiles.size()) {
                return;
            }
            Mobile mobile = this.mobiles.get(index);
            if (mobile == null || TextUtils.isEmpty(mobile.mobile)) {
                return;
            }
            ViewUtils.callPhone(this, mobile.mobile);
        });
        bottomMenuDialog.setArguments(list);
        bottomMenuDialog.show(getFragmentManager(), "bottomMenuDialog:签到详情页拨打电话");
    }

    // The temporary-student endpoint is used when that label is present, otherwise the appointment
    // cancel, both built from the sign's own ids.
    private Observable<?> getDelObservable() {
        if (menu.deleted_temp_student != null) {
            return studentApi.removeTempStudent(new Student_Lesson_Id(sign.student_id, sign.lesson_id));
        } else {
            return lessonApi.cancelAppointment(PostPack.cancelAppointment(sign.lesson_id, sign.student_id));
        }
    }

    // Shows the shared menu with an empty message. The two overloads differ only in the message
    // and the fragment tag.
    private void showItemClickMenuDialog(ArrayList<String> list) {
        bottomMenuDialog = getItemClickMenuDialog(list, "");
        if (!bottomMenuDialog.isAdded()) {
            bottomMenuDialog.show(getFragmentManager(), "stu sign detail activity 1");
        }
    }

    private void showItemClickMenuDialog(ArrayList<String> list, String exception) {
        bottomMenuDialog = getItemClickMenuDialog(list, exception);
        if (!bottomMenuDialog.isAdded()) {
            bottomMenuDialog.show(getFragmentManager(), "stu sign detail activity 2");
        }
    }

    // The menu is created and its listener attached only once, and later calls just replace its
    // items and message. If setArguments throws, the instance is dropped and the method calls
    // itself to build a fresh one. The listener branches on the tapped label's text.
    public BottomMenuDialog getItemClickMenuDialog(ArrayList<String> list, String exception) {
        if (bottomMenuDialog == null) {
            bottomMenuDialog = new BottomMenuDialog();
            bottomMenuDialog.setOnMenuCheckedListener((index, title, data) -> {
                switch (title) {
                    case item_Sign:
                    case item_MakeUpComplete:
                        // Signing in and completing a make-up use the same request, with null for
                        // both image arguments, and reload on success.
                        addDisposable(signApi.createSign(lessonId, studentId, null, null).subscribeOn(Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(signDetails -> {
                            ToastUtils2.show("签到成功！", StudentSignDetailsActivity.this);
                            loadData(true);
                        }, RequestUiUtils::postErrorEvent));
                        break;
                    case item_CancelSigned:
                    case item_CancelMakeUpComplete:
                        if (sign != null) {
                            // A response without a sign ends without reloading the page.
                            addDisposable(signApi.cancelSign(sign.lesson_id, sign.student_id).subscribeOn(Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(signDetails -> {
                                if (signDetails == null || signDetails.sign == null) {
                                    return;
                                }
                                loadData(true);
                            }, RequestUiUtils::postErrorEvent));
                        } else {
                            ToastUtils2.showRes(R.string.no_network_toast, this);
                        }
                        break;

                    case item_SingleMakeUp:
                        // The title passed on is the student name followed by an absence count
                        // that is always 1.
                        AddMakeUpLessonActivity.startForResult(this, sign.student.name + "(缺勤" + 1 + "次数)", makeUpStudents);
                        break;
                    case item_FollowMakeUp:
                        SelMakeUpLessonActivity.startForResult(this, makeUpStudents);
                        break;

                    case item_CancelAbsent:
                        // The cancel entries send a null tag name, and the mark entries send the
                        // tag to set. All of them start with no deduction choice and needMoreInfo
                        // 0.
                        markTag("取消旷课", null, null, 0);
                        break;
                    case item_CancelLeave:
                        markTag("取消请假", null, null, 0);
                        break;
                    case item_MarkAbsent:
                        markTag("标记", "旷课", null, 0);
                        break;

                    case item_MarkLeave:
                        markTag("标记", "请假", null, 0);
                        break;

                    case item_TakePhotoSign:
                        // The camera is only started after the camera permission is granted. The
                        // output file is created first, so the result under code 100 finds it in
                        // the file field.
                        new com.tbruyelle.rxpermissions2.RxPermissions(this)
                                .request("android.permission.CAMERA")
                                .subscribe(granted -> {
                                    if (granted) {
                                        FileUtil fileUtil = FileUtil.INSTANCE;
                                        file = fileUtil.getNewCacheFile(this, fileUtil.getImageType());

                                        Intent intent = new Intent(
                                                MediaStore.ACTION_IMAGE_CAPTURE);
                                        // From API 24 the camera gets a FileProvider content URI;
                                        // before that it gets a plain file URI. The authority string
                                        // must match a provider declared in the manifest, or
                                        // getUriForFile throws.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                            // The authority string passed to getUriForFile must
                                            // match a provider declared in the manifest.
                                            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getApplicationContext(), "com.telrera.manban.fileprovider", file));
                                        } else {
                                            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                                        }
                                        startActivityForResult(intent, 100);
                                    }
                                });
                        break;

                    case item_HandWriteSign:
                        //跳转签字界面
                        HandwriteSignActivity.startForResult(this, sign.lesson_id, sign.student_id, sign.classNameLessonNo(), sign.student.name);

                        break;
                    default:
                        com.orhanobut.logger.Logger.e("意外状态");
                        break;
                }
            });
        }
        try {
            // Replaces the items and message every time the shared menu is reused.
            bottomMenuDialog.setArguments(list, exception);
        } catch (Exception e) {
            bottomMenuDialog = null;
            return getItemClickMenuDialog(list, exception);
        }
        return bottomMenuDialog;
    }

    // The first call sends signOff null and needMoreInfo 0. When the response asks for more
    // information, a popup asks whether to deduct class hours, and OK sends the same request again
    // with signOff 1 or 0 and needMoreInfo 1. For example, marking absent shows the mark word plus
    // the tag plus the success word once the server needs nothing more.
    private void markTag(String mark, String tagName, @Nullable Integer signOff, Integer needMoreInfo) {
        addDisposable(signApi.signTags(new SignTagRequest(lessonId, studentId, tagName, signOff, needMoreInfo)).subscribeOn(Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(
                signDetails -> {
                    if (signDetails.need_more_info == null) {
                        ToastUtils2.show(mark + (tagName == null ? "" : tagName) + "成功！", this);
                        loadData(true);
                    } else if (signDetails.need_more_info.sign_use_explain != null) {
                        getMarkTagPopup()
                                .setStrTitle(mark + (tagName == null ? "" : tagName))
                                .setStrExplain(signDetails.need_more_info.accord_explain)
                                .setStrSignUseExplain(signDetails.need_more_info.sign_use_explain)
                                .setStrSignCount(String.format(Locale.CHINA, "本次是否扣课时(%s课时)", signDetails.need_more_info.sign_use_count))
                                .setSwitchStatus(signDetails.need_more_info.default_use)
                                .setOkClickListener((checkBox, isChecked) -> {
                                    markTag(mark, tagName, isChecked ? 1 : 0, 1);
                                })
                                .setExplainClickListener(null)
                                .toggle();
                    } else {
                        getMarkTagPopup()
                                .setStrTitle(mark + (tagName == null ? "" : tagName))
                                .setStrExplain(signDetails.need_more_info.accord_explain)
                                .setStrSignUseExplain(null)
                                .setVisibility(signDetails.need_more_info.default_use)
                                .setStrSignCount(String.format(Locale.CHINA, "本次是否扣课时(%s课时)", signDetails.need_more_info.sign_use_count))
                                .setSwitchStatus(signDetails.need_more_info.default_use)
                                .setOkClickListener((checkBox, isChecked) -> {
                                    markTag(mark, tagName, isChecked ? 1 : 0, 1);
                                })
                                .setExplainClickListener(() -> {
                                    ToastUtils2.showInfo("需要 rightesID|category ", this);
                                })
                                .toggle();
                    }
                },
                RequestUiUtils::postErrorEvent
        ));
    }

    // The popup is built once through XPopup and reused. Its texts and listeners are replaced
    // before each toggle.
    private MarkTagPopup getMarkTagPopup() {
        if (markTagPopup == null) {
            XPopup.Builder builder = new XPopup.Builder(this);
            markTagPopup = (MarkTagPopup) builder
                    .asCustom(new MarkTagPopup(this));
        }
        return markTagPopup;

    }

    // The money dialog for fee billing. PriceTextWatcher caps the input at 9999.99. Empty input
    // shows a tip and sends nothing. As in modifyUsedCount, HasMakeUp sends through the make-up
    // API and the other states use setLessonSignUsed.
    private void showDialog() {
        View v = ViewUtils.inflate(this, R.layout.layout_dialog_edittext);
        EditText etInput = v.findViewById(R.id.etInput);
        if (etInput != null) {
            etInput.addTextChangedListener(new PriceTextWatcher(etInput, 9999.99));
            new AlertDialog.Builder(this)
                    .setTitle("修改本节的扣费金额（单位：元）")
                    .setView(v)
                    .setNegativeButton(R.string.cancel, null)
                    .setPositiveButton(R.string.ok, (dialog, which) -> {
                        String used_count = etInput.getText().toString();
                        if (used_count.isEmpty()) {
                            ToastUtils2.show("请输入内容", this);
                            return;
                        }
                        // The text is sent exactly as entered, and a successful change reloads the
                        // page.
                        switch (sign.student.signState) {
                            case HasSigned:
                            case NotSigned:
                            case NotMakeUp:
                            case MakeUpHasComplete:
                            case MakeUpNotComplete:
                                refreshLayout.setRefreshing(true);
                                addDisposable(signApi.setLessonSignUsed(lessonId, studentId, used_count).subscribeOn(Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(signDetails -> {
                                    ToastUtils2.show("修改成功！");
                                    loadData(true);
                                }, e -> RequestUiUtils.handleRequestError(e, refreshLayout, progressRoot)));
                                break;
                            case HasMakeUp:
                                refreshLayout.setRefreshing(true);
                                addDisposable(makeUpApi.modifyMakeUpUseCount(lessonId, String.valueOf(studentId), used_count).subscribeOn(Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(result -> {
                                    ToastUtils2.show("修改成功！");
                                    loadData(true);
                                }, e -> RequestUiUtils.handleRequestError(e, refreshLayout, progressRoot)));
                                break;
                            default:
                                com.orhanobut.logger.Logger.e("意外请检查");
                                break;
                        }

                    })
                    .create()
                    .show();

            // The keyboard is opened 300 ms later, after the dialog has been shown.
            etInput.postDelayed(() -> ViewUtils.showSoftInput(etInput), 300);
        }
    }


}
