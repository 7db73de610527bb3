/*
 * Collects a student's or a lead's details into one UpdateStudentQuery and submits it to the
 * student or CRM API, with the integer "request_key" launch extra choosing the mode. The launch
 * helpers put extras that getDataFromLastContext reads into requestCode, studentOrderId and
 * leadsId while it prefills views and query; text watchers, pickers and onActivityResult then keep
 * query in step with every edit. A submit button first runs a duplicate check (same-name students
 * or conflicting leads), which either lists the matches in a bottom popup or calls commit. commit
 * uploads a picked avatar before createOrEdit picks the endpoint, and onNext sets the result and
 * finishes. The progressRoot loading layout doubles as a busy flag, because commit and the create
 * branches return early while it is visible.
 */
package com.telrera.manban.ui.me.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.zalrelin.pickerviewlibrary.OptionsPickerView;
import com.zalrelin.pickerviewlibrary.TimePickerView;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.lxj.xpopup.XPopup;
import com.telrera.manban.R;
import com.telrera.manban.api.CrmApi;
import com.telrera.manban.api.StudentApi;
import com.telrera.manban.api.bean.Leads;
import com.telrera.manban.api.bean.StudentResult;
import com.telrera.manban.api.bean.base.Mobile;
import com.telrera.manban.api.bean.base.Org;
import com.telrera.manban.api.bean.base.Student;
import com.telrera.manban.api.bean.user.Salesman;
import com.telrera.manban.api.bean.user.User;
import com.telrera.manban.api.body.PostPack;
import com.telrera.manban.api.body.StuBody;
import com.telrera.manban.api.body.UpdateStudentQuery;
import com.telrera.manban.app.MbApplication;
import com.telrera.manban.app.oss.OssClientUtils;
import com.telrera.manban.progress.RequestUiUtils;
import com.telrera.manban.ext.utils.DateUtils;
import com.telrera.manban.ext.utils.DeviceUtils;
import com.telrera.manban.ext.utils.StatusBarStyle;
import com.telrera.manban.ext.utils.StatusBarUtils;
import com.telrera.manban.ext.utils.ViewTextUtils;
import com.telrera.manban.ext.utils.ToastUtils3;
import com.telrera.manban.ext.utils.image.CollectionUtils;
import com.telrera.manban.ext.utils.image.ImageLoader2;
import com.telrera.manban.ext.utils.picker.PictureSelectorHelper;
import com.telrera.manban.ui.common.base.BaseBackActivity2;
import com.telrera.manban.ui.common.dialog.bottom_menu_dialog.BottomMenuDialog;
import com.telrera.manban.ui.common.view.CommonEditItem3;
import com.telrera.manban.ui.common.view.MidCommonTextItemRightToLeft;
import com.telrera.manban.ui.crm.activity.SelGradsActivity;
import com.telrera.manban.ui.me.activity.manage_activity.SalesmanSingleSelectActivity;
import com.telrera.manban.ui.me.activity.sel_leads.BottomLeadsConflictStuPopup;
import com.telrera.manban.ui.me.activity.sel_stu.BottomSameNameStuPopup;
import com.telrera.manban.ui.me.adapter.MobileAdapter;
import com.telrera.manban.ui.reactnative.activity.RNActivity;
import com.telrera.manban.ui.student.activity.FillInRegistrationFinish2StuInfoActivity;
import com.telrera.manban.ui.student.activity.FillUnifiedFinish2StuInfoActivity;
import com.telrera.manban.ui.util.MvpSpUtils;
import com.telrera.manban.view.CustomCircleAvatarImageView;

import com.orhanobut.logger.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import io.github.dalbeno.libprogresslayout.ProgressLayoutKt;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import org.threeten.bp.LocalDate;
import org.threeten.bp.ZoneId;

import org.parceler.Parcels;

/**
 * 创建/编辑/登记对象
 **/
@SuppressLint("AutoDispose")
public class CreateOrEditStudentActivity extends BaseBackActivity2 {


    @BindView(R.id.iv_avatar_picker) CustomCircleAvatarImageView ivAvatarPicker;
    @BindView(R.id.et_name) EditText etName;
    @BindView(R.id.et_student_age) EditText etStudentAge;
    @BindView(R.id.et_student_birthday) TextView etStudentBirthday;
    @BindView(R.id.cti_sex) MidCommonTextItemRightToLeft ctiSex;
    @BindView(R.id.recycler_view) RecyclerView recyclerView;
    @BindView(R.id.cei_address) CommonEditItem3 ceiAddress;
    @BindView(R.id.et_note) EditText etNote;
    @BindView(R.id.cti_stu_grade) MidCommonTextItemRightToLeft ctiStuGrade;
    @BindView(R.id.cei_school) CommonEditItem3 ceiSchool;
    @BindView(R.id.cti_sel_salesman) MidCommonTextItemRightToLeft ctiSelSalesman;
    @BindView(R.id.cti_stu_manager) MidCommonTextItemRightToLeft ctiStuManager;
    @BindView(R.id.cei_vip_no) CommonEditItem3 ceiVipNo;
    @BindView(R.id.cti_channel) MidCommonTextItemRightToLeft ctiChannel;
    @BindView(R.id.cti_intention) MidCommonTextItemRightToLeft ctiIntention;
    @BindView(R.id.nest_scroll_view) NestedScrollView nestScrollView;
    @BindView(R.id.ll_bottom_group) LinearLayout llBottomGroup;
    @BindView(R.id.tv_btn_only_reg) TextView tvBtnOnlyReg;
    @BindView(R.id.tv_btn_continue_sel_class) TextView tvBtnContinueSelClass;
    /**
     * Shown only in mode 147, where getDataFromLastContext makes it visible.
     */
    @BindView(R.id.tv_leads_info)
    TextView tvLeadsInfo;
    /**
     * checkConflictByMobiles shows this with the text built by getSameMobilesStr when entered
     * numbers match existing records, and hides it otherwise.
     */
    @BindView(R.id.tv_check_conflict_student_tip)
    TextView tv_check_conflict_student_tip;

    /**
     * Read from the "leads id" extra and -1 when absent; only mode 107 uses it, to bind the newly
     * created student to that lead.
     */
    private int leadsId = -1;
    /**
     * The value picks the title, the bottom buttons, which prefill runs, which endpoint
     * createOrEdit calls and which result onNext returns; codes that createOrEdit does not list
     * reach its default branch and submit nothing.
     */
    private int requestCode; //页面跳转关键,确认新建还是编辑

    /**
     * Built in initBirthdayAndSex during initOtherView, so the sex row's click handler relies on
     * that setup having run.
     */
    private OptionsPickerView<String> sexPicker;
    /**
     * Created lazily by getTimePickerView so that getDataFromLastContext can seed a date before
     * initOtherView configures the picker.
     */
    private TimePickerView timePickerView;
    /**
     * Both API clients are created in initData, which runs after getDataFromLastContext; no
     * request is sent before that.
     */
    private StudentApi studentApi;
    private CrmApi crmApi;
    /**
     * Assigned only in commit when an avatar has to be uploaded, so every error handler checks it
     * for null before dismissing it; onDestroy dismisses it too.
     */
    private ProgressDialog dialog;

    /**
     * The single request body for every submit path; getDataFromLastContext creates it with
     * org_id, and listeners, pickers and activity results overwrite its fields as the user edits.
     */
    private UpdateStudentQuery query;
    /**
     * The unwrapped "student" extra; it stays null in modes that never read that extra, and
     * newCommitStartByCrmV2 then sends a null id to the same-name check.
     */
    private Student student;

    /**
     * -1 unless the four-argument launcher supplied it; onNext passes it to
     * FillUnifiedFinish2StuInfoActivity in modes 66 and 131.
     */
    private int studentOrderId;

    /**
     * The phone rows shown by phoneAdapter; the activity adds and removes entries here and then
     * notifies the adapter, and initOtherView points query.mobiles at this same list.
     */
    private List<Mobile> mobiles = new ArrayList<>();
    private MobileAdapter phoneAdapter;
    /**
     * Local file path of the picked avatar; when it is non-empty, commit uploads it and stores the
     * returned URL in query.avatar before submitting.
     */
    private String avatarStr = null;
    /**
     * Set by the button handlers just before a submit; onNext reads it in modes 66, 73 and 131 to
     * decide whether to open the follow-up info screen.
     */
    private boolean continueSelClass = false;  //是否继续选班，false 表示为仅报名
    /**
     * Starts as an empty Salesman so that salesman.getId() can be passed to the picker before any
     * choice; onActivityResult replaces it with the first salesman returned for request 144.
     */
    private Salesman salesman = new Salesman();

    private String studentAvaterUri;
    private String studentName;

    /**
     * requestId serves twice: as the code Android returns to the caller's onActivityResult and as
     * the "request_key" extra that selects this screen's mode; with no "student" extra, the
     * prefill branches see null and leave the form empty.
     */
    public static void startForResult(Activity activity, int requestId) {
        Intent intent = new Intent(activity, CreateOrEditStudentActivity.class);
        intent.putExtra("request_key", requestId);
        activity.startActivityForResult(intent, requestId);
    }

    /**
     * Same as the Activity overload, but the result is delivered to the fragment's own
     * onActivityResult.
     */
    public static void startForResult(Fragment fragment, int requestId) {
        Intent intent = new Intent(fragment.getContext(), CreateOrEditStudentActivity.class);
        intent.putExtra("request_key", requestId);
        fragment.startActivityForResult(intent, requestId);
    }

    /**
     * The student travels as a Parcels wrapper; only modes 19, 73, 136, 131, 133, 107 and 132
     * unwrap it.
     */
    public static void startForResult(Activity activity, Student student, int requestId) {
        Intent intent = new Intent(activity, CreateOrEditStudentActivity.class);
        intent.putExtra("student", Parcels.wrap(student));
        intent.putExtra("request_key", requestId);
        activity.startActivityForResult(intent, requestId);
    }

    /**
     * @param studentOrderId 学员报名的订单id
     */
    public static void startForResult(Activity activity, Student student, int studentOrderId, int requestId) {
        // The only launcher that sets "student_order_id"; the others leave it out, so it reads
        // back as -1.
        Intent intent = new Intent(activity, CreateOrEditStudentActivity.class);
        intent.putExtra("student", Parcels.wrap(student));
        intent.putExtra("student_order_id", studentOrderId);
        intent.putExtra("request_key", requestId);
        activity.startActivityForResult(intent, requestId);
    }

    /**
     * 编辑或新建
     */
    private void createOrEdit() {
        // Mode 19 updates the existing student with no loading guard; errors dismiss the avatar
        // dialog and hand the failure to RequestUiUtils, and completion stops the loading layout.
        switch (requestCode) {
            case 19: //编辑学员资料
                addDisposable(studentApi.updateStudent(query)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(result -> onNext(result), e -> {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            RequestUiUtils.handleRequestError(e, null, progressRoot);
                        }, () -> RequestUiUtils.stopRefreshing(null, progressRoot)));
                break;
            // All of these codes call createStudent and share one handler; onNext then decides per
            // code what to return and where to go next.
            case 23:
            case 25:
            case 66:
            case 73:
            case 131:
            case 132:
            case 133:
            case 136:
            case 148:
                // While ProgressLayoutKt.isLoadingVisible(progressRoot) is true, a tap only shows "正在提交" and returns, so no
                // second create request is sent.
                if (ProgressLayoutKt.isLoadingVisible(progressRoot)) {
                    ToastUtils3.showToast("正在提交");
                    return;
                }
                // Showing the loading layout arms the guard above until the completion callback
                // calls stopRefreshing or the error callback runs.
                ProgressLayoutKt.showLoadingLayout(progressRoot, R.id.view_title_divider);
                addDisposable(studentApi.createStudent(query)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(result -> onNext(result), e -> {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            RequestUiUtils.handleRequestError(e, null, progressRoot);
                        }, () -> RequestUiUtils.stopRefreshing(null, progressRoot)));
                break;
            case 107:
                //创建学员后绑定到线索
                if (ProgressLayoutKt.isLoadingVisible(progressRoot)) {
                    ToastUtils3.showToast("正在提交");
                    return;
                }
                ProgressLayoutKt.showLoadingLayout(progressRoot, R.id.view_title_divider);
                // The bind request starts only after createStudent succeeds, taking the new
                // student's id and leadsId; if the result has no student, the mapper throws and
                // the error callback receives it.
                addDisposable(studentApi.createStudent(query)
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .flatMap(result -> crmApi.changeLeadsBindStudent(PostPack.changeLeadsBindStudent(leadsId, result.student.id)))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(result -> {
                            // When toastError() returns true the screen stays open, with the
                            // dialog dismissed and loading hidden so the user can try again;
                            // otherwise it returns RESULT_OK with no data.
                            if (result.toastError()) {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                ProgressLayoutKt.hideLoading(progressRoot);
                                return;
                            }
                            setResult(RESULT_OK);
                            finish();
                        }, e -> {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            RequestUiUtils.handleRequestError(e, null, progressRoot);
                        }
                                , () -> RequestUiUtils.stopRefreshing(null, progressRoot)));
                break;
            case 147: //新增线索
                // Mode 147 posts query to addLeads without the loading guard and ignores the
                // response body; success finishes with RESULT_OK and no toast.
                addDisposable(crmApi.addLeads(query)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(result -> {
                            setResult(RESULT_OK);
                            finish();
                        }, e -> {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            RequestUiUtils.handleRequestError(e, null, progressRoot);
                        }, () -> RequestUiUtils.stopRefreshing(null, progressRoot)));
                break;
            default:
                // Any other requestCode only logs and sends nothing.
                Logger.e("意外未执行提交动作");
        }
    }

    /**
     * 根据不同的请求码构造不同的返回值
     */
    private void onNext(StudentResult result) {
        // Most branches send back the launching intent itself, so its original extras such as
        // "request_key" and "student" go back along with the added ones; the toast at the end
        // shows unless a branch clears resultMsg.
        Intent intent = getIntent();
        String resultMsg = "提交成功";
        switch (requestCode) {
            case 19: {
                // Mode 19 builds a fresh intent: "operate" is the int 20, and "student_id" is
                // added only when the response holds a student with a positive id.
                Intent resultIntent19 = new Intent();
                resultIntent19.putExtra("operate", 20);
                if (result.student != null) {
                    if (result.student.id > 0) {
                        resultIntent19.putExtra("student_id", result.student.id);
                    }
                }
                setResult(RESULT_OK, resultIntent19);
                finish();
                break;
            }
            case 23:
            case 136:
                // Returns the created student under "student"; a null result keeps the screen open
                // without a toast.
                if (result != null) {
                    intent.putExtra("student", Parcels.wrap(result.student));
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    resultMsg = null;
                }
                break;
            case 25:
                setResult(RESULT_OK);
                // Sets RESULT_OK, then opens the React Native student detail for the new id;
                // result.student must be present here.
                RNActivity.Companion.startStudentDetailActivity(this, result.student.id);
                finish();
                break;
            case 73: {
                if (result == null || result.student == null) {
                    resultMsg = null;
                    break;
                }
                intent.putExtra("student_id", result.student.id);
                setResult(RESULT_OK, intent);
                // With continueSelClass, "operate" becomes the string "finish" and the screen
                // finishes; the next screen is posted to the main looper, so it starts after this
                // callback returns and is launched from the activity that lifecycleCallbacks
                // reports last, since this one is already finishing.
                if (continueSelClass) {
                    intent.putExtra("operate", "finish");
                    setResult(RESULT_OK, intent);
                    finish();
                    int studentId = result.student.id;
                    String name = result.student.name;
                    String avatar = result.student.avatar_uri;
                    // The follow-up screen opens only for a positive id, so an id of 0 just closes
                    // this screen.
                    if (studentId > 0) {
                        new Handler(Looper.getMainLooper()).postDelayed(() -> {
                            Activity lastActivity = MbApplication.getMbApplication().lifecycleCallbacks.getLastActivity();
                            FillInRegistrationFinish2StuInfoActivity.Companion.start(lastActivity, studentId, name, avatar);
                        }, 0);
                    }
                    break;
                }
                finish();
                break;
            }
            case 66:
            case 131: {
                // Same flow as mode 73, but it first stores false under
                // "llUsePointsGroup_visivility_true" and passes studentOrderId to
                // FillUnifiedFinish2StuInfoActivity.
                if (result == null || result.student == null) {
                    resultMsg = null;
                    break;
                }
                intent.putExtra("student_id", result.student.id);
                setResult(RESULT_OK, intent);
                if (continueSelClass) {
                    intent.putExtra("operate", "finish");
                    setResult(RESULT_OK, intent);
                    finish();
                    int studentId = result.student.id;
                    String name = result.student.name;
                    String avatar = result.student.avatar_uri;
                    if (studentId > 0) {
                        MvpSpUtils.saveCommit("llUsePointsGroup_visivility_true", false);
                        new Handler(Looper.getMainLooper()).postDelayed(() -> {
                            Activity lastActivity = MbApplication.getMbApplication().lifecycleCallbacks.getLastActivity();
                            FillUnifiedFinish2StuInfoActivity.Companion.start(lastActivity, studentId, studentOrderId, name, avatar);
                        }, 0);
                    }
                    break;
                }
                finish();
                break;
            }
            case 132:
            case 148:
                // Returns the whole created student under "student" without the null check the
                // neighbouring branches make.
                intent.putExtra("student", Parcels.wrap(result.student));
                setResult(RESULT_OK, intent);
                finish();
                break;
            case 133:
                // Mode 133 always returns "student_id" with "operate" set to "finish" and closes;
                // it has no continue branch.
                if (result == null || result.student == null) {
                    resultMsg = null;
                    break;
                }
                intent.putExtra("student_id", result.student.id);
                setResult(RESULT_OK, intent);
                intent.putExtra("operate", "finish");
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                resultMsg = null;
                break;
        }

        // A cleared or empty resultMsg means nothing was submitted successfully for this code, so
        // no toast appears.
        if (!TextUtils.isEmpty(resultMsg)) {
            ToastUtils3.showToast(resultMsg);
        }
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_create_or_edit_student;
    }

    /**
     * The order matters: getDataFromLastContext must set requestCode and fill mobiles and query
     * before initTitleGroup reads the mode and before initOtherView binds the list and seeds the
     * pickers from query.
     */
    @Override
    protected void initDefCallOrder() {
        initStatusBar();
        getDataFromLastContext();
        initData();
        initTitleGroup();
        initOtherView();
        getDataFromNet();
    }

    @Override
    protected void getDataFromLastContext() {
        //初始化请求体
        query = new UpdateStudentQuery();
        query.org_id = orgId;
        Intent intent = getIntent();
        requestCode = intent.getIntExtra("request_key", -1);
        studentOrderId = intent.getIntExtra("student_order_id", -1);
        // The key contains a space and must match the one written by startForCreateAndBindResult.
        leadsId = intent.getIntExtra("leads id", -1);
        switch (requestCode) {
            case 19: //编辑学员资料
                // Edit mode copies every stored field into both the views and query, and setting
                // query.id makes updateStudent target this record.
                student = Parcels.unwrap(intent.getParcelableExtra("student"));
                if (tvTitle != null) {
                    tvTitle.setText("编辑学员");
                }
                if (student != null) {
                    if (!CollectionUtils.isEmpty(student.mobiles)) {
                        // Only the list is filled here; initOtherView later assigns it to
                        // query.mobiles.
                        mobiles.addAll(student.mobiles);
                    }
                    etName.setText(student.name);
                    if (!TextUtils.isEmpty(student.avatar)) {
                        ImageLoader2.loadAvatar(ivAvatarPicker, student.avatar, DeviceUtils.dpToPx(this, 60));
                    }
                    ceiAddress.getEtRight().setText(student.address);
                    // query.address is assigned directly because the address TextWatcher is
                    // attached only later in initOtherView, so setText here does not reach query.
                    query.address = student.address;
                    ctiStuGrade.setRightText(student.grade);
                    query.grade = student.grade;
                    ceiSchool.setRightText(student.school);
                    query.school = student.school;
                    ViewTextUtils.setTextIfNotEmpty(etNote, student.note);
                    if (student.age != null) {
                        // The stored Integer age is widened to the long that query.age holds.
                        query.age = (long) student.age.intValue();
                        etStudentAge.setText(String.valueOf(query.age));
                    }

                    if (!TextUtils.isEmpty(student.birthday)) {
                        query.birthday = student.birthday;
                        // setBirthdayRightText overwrites the age set above with one derived from
                        // the birthday, so a stored birthday takes precedence over a stored age.
                        setBirthdayRightText();
                        try {
                            getTimePickerView().setTime(getDateFormat().parse(student.birthday));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    if (!TextUtils.isEmpty(student.sex)) {
                        query.sex = student.sex;
                        ctiSex.setRightText(query.sex);
                    }

                    if (student.server != null) {
                        // server supplies both the manager id sent in the request and the name
                        // shown on the manager row.
                        query.server_id = student.server.id;
                        ctiStuManager.setRightText(student.server.getNameStr());
                    }
                    query.member_no = student.member_no;
                    ceiVipNo.setRightText(query.member_no);
                    query.channel_name = student.channel_name;
                    ctiChannel.setRightText(query.channel_name);

                    query.id = student.id;
                }
                break;
            case 147:
                //录入生源线索
                if (tvTitle != null) {
                    tvTitle.setText("录入生源线索");
                }
                // A lead form starts with one empty mother phone row, and the salesman and
                // intention rows are shown because the submit check in onViewClicked requires a
                // salesman.
                mobiles.add(new Mobile("母亲", ""));
                tvLeadsInfo.setVisibility(View.VISIBLE);
                ctiSelSalesman.setVisibility(View.VISIBLE);
                ctiIntention.setVisibility(View.VISIBLE);
                break;
            case 73:
            case 136:
            case 131:
            case 133:
                // These registration modes prefill only the name, phones, address, grade, school,
                // birthday and sex; the avatar, note, manager, member number and channel stay
                // empty.
                if (tvTitle != null) {
                    tvTitle.setText("登记学员");
                }
                student = Parcels.unwrap(intent.getParcelableExtra("student"));
                if (student != null) {
                    if (!CollectionUtils.isEmpty(student.mobiles)) {
                        mobiles.addAll(student.mobiles);
                        query.mobiles = mobiles;
                    }

                    etName.setText(student.name);
                    query.name = student.name;

                    ceiAddress.getEtRight().setText(student.address);
                    query.address = student.address;
                    ctiStuGrade.setRightText(student.grade);
                    query.grade = student.grade;
                    ceiSchool.setRightText(student.school);
                    query.school = student.school;
                    if (!TextUtils.isEmpty(student.birthday())) {
                        query.birthday = student.birthday;
                        setBirthdayRightText();
                        try {
                            getTimePickerView().setTime(getDateFormat().parse(student.birthday));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    if (!TextUtils.isEmpty(student.sex)) {
                        query.sex = student.sex;
                        ctiSex.setRightText(query.sex);
                    }
                }
                break;
            case 23:
            case 25:
            case 66:
            case 148:
                if (tvTitle != null) {
                    tvTitle.setText("登记学员");
                }
                //默认添加母亲电话
                mobiles.add(new Mobile("母亲", ""));
                break;
            case 107:
                // Prefills like edit mode but sets neither query.id nor the age; the status
                // not_in_progress is sent to createStudent, which creates a new record.
                student = Parcels.unwrap(intent.getParcelableExtra("student"));
                if (tvTitle != null) {
                    tvTitle.setText("登记学员");
                }
                if (student != null) {
                    if (!CollectionUtils.isEmpty(student.mobiles)) {
                        mobiles.addAll(student.mobiles);
                    }

                    etName.setText(student.name);
                    if (!TextUtils.isEmpty(student.avatar)) {
                        ImageLoader2.loadAvatar(ivAvatarPicker, student.avatar, DeviceUtils.dpToPx(this, 60));
                    }

                    ceiAddress.getEtRight().setText(student.address);
                    query.address = student.address;
                    ctiStuGrade.setRightText(student.grade);
                    query.grade = student.grade;
                    ceiSchool.setRightText(student.school);
                    query.school = student.school;
                    ViewTextUtils.setTextIfNotEmpty(etNote, student.note);

                    if (!TextUtils.isEmpty(student.birthday())) {
                        query.birthday = student.birthday;
                        setBirthdayRightText();
                        try {
                            getTimePickerView().setTime(getDateFormat().parse(student.birthday));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    if (!TextUtils.isEmpty(student.sex)) {
                        query.sex = student.sex;
                        ctiSex.setRightText(query.sex);
                    }

                    if (student.server != null) {
                        query.server_id = student.server.id;
                        ctiStuManager.setRightText(student.server.getNameStr());
                    }
                    query.member_no = student.member_no;
                    ceiVipNo.setRightText(query.member_no);
                    query.channel_name = student.channel_name;
                    ctiChannel.setRightText(query.channel_name);

                    query.status = Student.StudentStatus.not_in_progress.name();
                }
                break;
            case 132:
                if (tvTitle != null) {
                    tvTitle.setText("登记学员");
                }
                student = Parcels.unwrap(intent.getParcelableExtra("student"));
                if (student != null) {
                    if (!CollectionUtils.isEmpty(student.mobiles)) {
                        mobiles.addAll(student.mobiles);
                        query.mobiles = mobiles;
                    }
                    etName.setText(student.name);
                    query.name = student.name;
                } else {
                    // With no student passed in, a single empty mother phone row is added; the
                    // status suspect is set in either case.
                    mobiles.add(new Mobile("母亲", ""));
                }
                query.status = Student.StudentStatus.suspect.name();
                break;
            default:
                break;
        }

    }

    /**
     * Nothing is fetched at startup; all initial data comes from the intent.
     */
    @Override
    protected void getDataFromNet() {

    }

    /**
     * 初始化一些数据
     */
    @Override
    protected void initData() {
        // retrofit is inherited; the clients exist before any click can reach a submit path.
        studentApi = retrofit.create(StudentApi.class);
        crmApi = retrofit.create(CrmApi.class);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void initOtherView() {

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The delete callback removes the row from the shared list first and then tells the
        // adapter which position went away.
        phoneAdapter = new MobileAdapter(mobiles, (position) -> {
            mobiles.remove(position);
            phoneAdapter.notifyItemRemoved(position);
        });
        // Every submit and conflict check reads phones through query.mobiles, so it must refer to
        // the same list that the adapter and the add button change.
        query.mobiles = mobiles;
        recyclerView.setAdapter(phoneAdapter);
        // Whenever the adapter reports a number edit, a fresh conflict check is sent, so the tip
        // follows the latest numbers.
        phoneAdapter.setEditTextChangeListener(() ->
                checkConflictByMobiles()
        );
        initBirthdayAndSex();
        ViewTextUtils.moveCursorToEnd(etName, ceiAddress.getEtRight(), etNote);
        etNote.setOnTouchListener((v, event) -> {
            // 备注输入框触摸时不让父布局拦截事件
            if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP) {
                // Stops the NestedScrollView from taking the gesture so the multi-line note can
                // scroll by itself; returning false lets the EditText still handle the touch.
                v.getParent().requestDisallowInterceptTouchEvent(true);
            }
            return false;
        });

        ceiAddress.getEtRight().setImeOptions(EditorInfo.IME_ACTION_DONE);
        // Each finished edit copies the full text into query.address, and the two watchers below
        // do the same for member_no and school.
        ceiAddress.getEtRight().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                query.address = s.toString();
            }
        });

        ceiVipNo.getEtRight().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                query.member_no = s.toString();
            }
        });

        ceiSchool.getEtRight().setImeOptions(EditorInfo.IME_ACTION_DONE);
        ceiSchool.getEtRight().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                query.school = s.toString();
            }
        });
        // Touching the scroll area hides the keyboard; returning false leaves normal scrolling in
        // place.
        nestScrollView.setOnTouchListener((v, event) -> {
            DeviceUtils.hideSoftInput(v);
            return false;
        });

        Org curOrg = mSession.getCurOrg();
        // With no current org the role is null and the manager row stays visible; the
        // "subset_courses" and "subset_students" scopes hide it and give the school row the
        // divider without padding.
        String currentRole = (curOrg == null) ? null : curOrg.admin_scope;
        if ("subset_courses".equals(currentRole) || "subset_students".equals(currentRole)) {
            ctiStuManager.setVisibility(View.GONE);
            ceiSchool.setBottomSrc(R.drawable.divider_hor_h05dp_e5e5e5_no_padding);
        } else {
            ctiStuManager.setVisibility(View.VISIBLE);
            ceiSchool.setBottomSrc(R.drawable.divider_hor_h05dp_e5e5e5_l20dp_r20dp_ffffff);
        }
    }

    @Override
    protected void initTitleGroup() {
        super.initTitleGroup();
        // Modes 147, 19 and 23 submit from the title bar and hide the bottom buttons; 136, 131,
        // 132 and 148 keep only the continue button, relabelled; 107 relabels it for binding; all
        // other modes keep the layout's defaults.
        switch (requestCode) {
            case 147:
            case 19:
            case 23:
                if (tvRight != null) {
                    tvRight.setText("提交");
                    llBottomGroup.setVisibility(View.GONE);
                }
                break;
            case 136:
            case 131:
            case 132:
                tvBtnOnlyReg.setVisibility(View.GONE);
                tvBtnContinueSelClass.setText("提交并继续");
                llBottomGroup.setVisibility(View.VISIBLE);
                break;
            case 148:
                tvBtnOnlyReg.setVisibility(View.GONE);
                tvBtnContinueSelClass.setText("提交并继续");
                llBottomGroup.setVisibility(View.VISIBLE);
                break;
            case 107:
                tvBtnOnlyReg.setVisibility(View.GONE);
                tvBtnContinueSelClass.setText("提交并绑定");
                llBottomGroup.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void initStatusBar() {
        // The placeholder may be absent, and then the status bar is left unstyled.
        if (statusBarPlaceholder != null) {
            StatusBarUtils.setupStatusBar(this, StatusBarStyle.LIGHT, statusBarPlaceholder,
                    com.telrera.manban.R.color.colorffffff, com.telrera.manban.R.color.color2D000000);
        }
    }

    /**
     * Called from initOtherView after getDataFromLastContext, so a prefilled birthday is already
     * in query when the picker's date is seeded.
     */
    private void initBirthdayAndSex() {
        getTimePickerView().setTitle("选择生日");
        getTimePickerView().setLineSpacingMultiplier(4.5f);
        try {
            // With no birthday the picker opens on 2008-8-15; the yyyy-MM-dd format still parses
            // the single-digit month because SimpleDateFormat is lenient by default.
            getTimePickerView().setTime(getDateFormat().parse(query.birthday == null ? "2008-8-15" : query.birthday));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        getTimePickerView().setOnTimeSelectListener(date -> {
            // A picked date is stored as an ISO date string, and setBirthdayRightText then
            // refreshes the text and derives the age.
            query.birthday = DateUtils.formatIsoDate(date);
            setBirthdayRightText();
        });

        List<String> sexList = new ArrayList<>();
        sexList.add("男");
        sexList.add("女");
        sexPicker = new OptionsPickerView<>(this);
        sexPicker.setTitle("选择性别");
        sexPicker.setPicker(sexList);
        sexPicker.setOnoptionsSelectListener((options1, option2, options3) -> {
            // options1 indexes sexList, so index 0 stores 男 and index 1 stores 女 in query.sex.
            query.sex = sexList.get(options1);
            ctiSex.setRightText(sexList.get(options1));
        });
    }


    @OnClick({R.id.iv_avatar_picker, R.id.cti_sex, R.id.et_student_birthday
            , R.id.tv_add_phone, R.id.cti_stu_grade, R.id.cti_stu_manager, R.id.cti_channel,
            R.id.cti_sel_salesman, R.id.cti_intention
            , R.id.tv_btn_continue_sel_class, R.id.tv_btn_only_reg, R.id.tv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_avatar_picker:
                selAvatar();
                break;
            case R.id.cti_sex:
                DeviceUtils.hideSoftInput(ctiSex);
                sexPicker.show();
                break;
            case R.id.cti_stu_manager:
                // Passes the current manager id, or -1 when none is set; onActivityResult handles
                // the reply under code 80.
                SelEduAdmin.Companion.startForResult(this, query.server_id == null ? -1 : query.server_id, 80);
                break;
            case R.id.cti_channel:
                SelChannelActivity.Companion.startForResult(this, query.channel_name, 81);
                break;
            case R.id.et_student_birthday:
                try {
                    // Resets the picker to the current birthday before showing it, so reopening
                    // shows the last value and not a date scrolled to earlier but never confirmed.
                    getTimePickerView().setTime(getDateFormat().parse(query.birthday == null ? "2008-8-15" : query.birthday));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                DeviceUtils.hideSoftInput(etStudentBirthday);
                getTimePickerView().show();
                break;
            case R.id.tv_add_phone:
                mobiles.add(new Mobile("母亲", ""));
                // The new row is the last element, so with two rows already present it is inserted
                // at index 2.
                phoneAdapter.notifyItemInserted(mobiles.size() - 1);
                break;
            case R.id.cti_stu_grade:
                SelGradsActivity.Companion.startForResult(this, ctiStuGrade.getRightText(), 146);
                break;
            case R.id.tv_right:
                // Outside the lead modes, the title-bar submit runs the same-name check with
                // continueSelClass cleared.
                if (requestCode != 147 && requestCode != 108) {
                    DeviceUtils.hideSoftInput(view);
                    continueSelClass = false;
                    newCommitStartByCrmV2();
                    break;
                }
                //新增线索需要更严格的检查
                DeviceUtils.hideSoftInput(view);
                // A lead needs a name, a chosen follower and at least one phone row before the
                // conflict check is sent.
                if (ViewTextUtils.hasEmptyValue(etName)) {
                    ToastUtils3.showToast("请输入姓名！");
                    return;
                }
                if (query.salesman_id == null) {
                    ToastUtils3.showToast("请选择线索跟进人！");
                    return;
                }
                if (CollectionUtils.isEmpty(query.mobiles)) {
                    ToastUtils3.showToast("请填写手机号！");
                    return;
                }
                commitNewLeads();
                break;
            case R.id.cti_sel_salesman:
                SalesmanSingleSelectActivity.Companion.startForResult(this, salesman.getId(), 144);
                break;
            case R.id.cti_intention:
                showIntentionDialog();
                break;
            case R.id.tv_btn_continue_sel_class:
                // Mode 132 goes through the lead conflict check instead of the same-name check,
                // but it also sets continueSelClass.
                if (requestCode != 132) {
                    continueSelClass = true;
                    newCommitStartByCrmV2();
                    break;
                }
                continueSelClass = true;
                commitNewLeads();
                break;
            case R.id.tv_btn_only_reg:
                // Register-only submits with continueSelClass false, so onNext returns without
                // opening a follow-up screen.
                DeviceUtils.hideSoftInput(view);
                continueSelClass = false;
                newCommitStartByCrmV2();
                break;
            default:
                break;
        }
    }

    private void newCommitStartByCrmV2() {
        // The loading layout stays up while the check runs, which also blocks createOrEdit's
        // create branches from being sent twice.
        ProgressLayoutKt.showLoadingLayout(progressRoot, R.id.view_title_divider);

        addDisposable(
                studentApi.createStuCheckConflict(PostPack.getCreateStuSameNameStudents(etName.getText().toString(), (student != null) ? Integer.valueOf(student.id) : null))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                stus -> {
                                    // When same-name students exist, the popup lists them and
                                    // nothing is submitted from here; the completion callback then
                                    // stops the loading layout.
                                    if (!CollectionUtils.isEmpty(stus.getStudents())) {
                                        ((BottomSameNameStuPopup) new XPopup.Builder(CreateOrEditStudentActivity.this)
                                                .isDestroyOnDismiss(true)
                                                .isViewMode(true)
                                                .asCustom(new BottomSameNameStuPopup(CreateOrEditStudentActivity.this))
                                                .show())
                                                .setCheckedItems(stus.getStudents());
                                    } else {
                                        // stopRefreshing runs first, because commit returns
                                        // without submitting whenever ProgressLayoutKt.isLoadingVisible(progressRoot) is true.
                                        RequestUiUtils.stopRefreshing(null, progressRoot);
                                        commit();
                                    }
                                },
                                e -> {
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                    RequestUiUtils.handleRequestError(e, null, progressRoot);
                                },
                                () -> RequestUiUtils.stopRefreshing(null, progressRoot)));
    }

    private void commitNewLeads() {
        // Sends query.name and query.mobiles to the lead conflict check; on no conflict it clears
        // the loading layout before commit for the same reason as newCommitStartByCrmV2.
        ProgressLayoutKt.showLoadingLayout(progressRoot, R.id.view_title_divider);
        addDisposable(crmApi.getConflictLeadsStudents(PostPack.getConflictLeadsStudents(query.name, query.mobiles))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(stu -> {
                            // Conflicting students are shown in BottomLeadsConflictStuPopup and
                            // the submit stops there.
                            if (!CollectionUtils.isEmpty(stu.getStudents())) {
                                ((BottomLeadsConflictStuPopup) new XPopup.Builder(CreateOrEditStudentActivity.this)
                                        .isDestroyOnDismiss(true)
                                        .isViewMode(true)
                                        .asCustom(new BottomLeadsConflictStuPopup(CreateOrEditStudentActivity.this))
                                        .show())
                                        .setCheckedItems(stu.getStudents());
                            } else {
                                RequestUiUtils.stopRefreshing(null, progressRoot);
                                //可以提交
                                commit();
                            }
                        }, e -> {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            RequestUiUtils.handleRequestError(e, null, progressRoot);
                        }
                        , () -> RequestUiUtils.stopRefreshing(null, progressRoot)
                ));
    }

    private void commit() {
        // Returns silently while the loading layout is visible, so callers must stop it first.
        if (progressRoot != null && ProgressLayoutKt.isLoadingVisible(progressRoot)) {
            return;
        }
        // The name field is checked on every path, including the lead modes that validated it
        // already.
        if (ViewTextUtils.hasEmptyValue(etName)) {
            ToastUtils3.showToast("请输入姓名！");
            return;
        }
        if (!TextUtils.isEmpty(avatarStr)) {
            // The progress dialog is shown only when the network is available, but it is always
            // created, so the upload callback can dismiss it.
            dialog = new ProgressDialog(this);
            if (DeviceUtils.isNetworkAvailable(this))
                dialog.show();
            //先上传头像再提交
            addDisposable(OssClientUtils.init(retrofit, this).uploadImage(avatarStr, avatarStr,
                    (isSuccess, url, uri, error) -> {
                        // On success the uploaded URL replaces query.avatar and submission
                        // continues; on failure the dialog closes and the error is toasted when
                        // online, or the current toast is dismissed when offline.
                        if (isSuccess) {
                            query.avatar = url;
                            createOrEdit();
                        } else {
                            dialog.dismiss();
                            if (DeviceUtils.isNetworkAvailable(this))
                                ToastUtils3.showToast(error);
                            else
                                ToastUtils3.dismissToast();
                        }
                    }));
        } else {
            // Without a picked avatar the request goes out directly, and query.avatar keeps
            // whatever it held.
            createOrEdit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 10) {
                // Request 10 returns the phone row position and its new relation, which is written
                // into that Mobile and redrawn.
                int position = data.getIntExtra("rel_position", -1);
                String rel = data.getStringExtra("rel");
                mobiles.get(position).relation = rel;
                phoneAdapter.notifyItemChanged(position);
            } else if (requestCode == 80) {
                if (data != null) {
                    // Request 80 returns the chosen manager as a Parcels-wrapped User, whose id
                    // goes to query.server_id.
                    User user = Parcels.unwrap(data.getParcelableExtra("user"));

                    if (user != null) {
                        ctiStuManager.setRightText(user.getNameStr());
                        query.server_id = user.getId();
                    }
                }
            } else if (requestCode == 81) {
                if (data != null) {
                    // Lead modes store the channel in query.source, other modes in channel_name;
                    // the row shows channel_name when non-empty, else source, so in mode 147 it
                    // shows source.
                    if (this.requestCode == 108 || this.requestCode == 147) {
                        query.source = data.getStringExtra("channel");
                    } else {
                        query.channel_name = data.getStringExtra("channel");
                    }

                    String channel = !TextUtils.isEmpty(query.channel_name) ? query.channel_name : query.source;
                    ctiChannel.setRightText(channel);
                }
            } else if (requestCode == 55) {
                // Request 55 passes its result data straight back to this screen's caller and
                // closes.
                setResult(RESULT_OK, data);
                finish();
            } else if (requestCode == 146) {
                if (data != null) {
                    // Request 146 returns the grade under the key "grad".
                    query.grade = data.getStringExtra("grad");
                    ctiStuGrade.setRightText(query.grade);
                }
            } else if (requestCode == 144) {
                // Request 144 returns a list; only its first salesman is kept as the lead's
                // follower.
                List<Salesman> salesmanList = Parcels.unwrap(data.getParcelableExtra("salesmans"));
                if (salesmanList != null && !salesmanList.isEmpty()) {
                    salesman = salesmanList.get(0);
                    ctiSelSalesman.setRightText(salesman.getNameStr());
                    query.salesman_id = salesman.getId();
                }
            }
        } else if (requestCode == 55) {
            // A cancelled request 55 also closes this screen.
            finish();
        }
        // Request 67 closes the screen whatever its result code.
        if (requestCode == 67) {
            finish();
        }
    }

    private void selAvatar() {
        // An empty selection clears avatarStr so commit skips the upload; otherwise the first
        // item's file path is kept and previewed; cancelling keeps any earlier pick.
        PictureSelectorHelper.INSTANCE.pickMedia(this, new ArrayList<>(), new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(ArrayList<LocalMedia> result) {
                // 选择结果回调
                if (CollectionUtils.isEmpty(result)) {
                    avatarStr = null;
                    return;
                }
                avatarStr = PictureSelectorHelper.INSTANCE.getFilePath(result.get(0));
                ImageLoader2.loadLocalFileImage(ivAvatarPicker, avatarStr);
            }

            @Override
            public void onCancel() {
            }
        }, "", 1, 0);
    }

    @OnTextChanged(value = R.id.et_student_age, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void onAgeChanged(CharSequence s) {
        // An empty field sends no age; setBirthdayRightText also fires this when it writes the
        // derived age.
        query.age = s.toString().isEmpty() ? null : Long.valueOf(s.toString());
    }

    @OnTextChanged(value = R.id.et_name, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void onNameChanged(CharSequence s) {
        // Keeps query.name equal to the field, which the duplicate checks read.
        query.name = s.toString();
    }

    @OnTextChanged(value = R.id.et_note, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void onNoteChanged(CharSequence s) {
        // Lead modes send the note as description, other modes as note.
        if (requestCode == 108 || requestCode == 147) {
            query.description = s.toString();
        } else {
            query.note = s.toString();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the upload dialog if one was created, so it does not outlive the activity.
        if (dialog != null) {
            dialog.dismiss();
        }
    }


    private final LocalDate curLocalDate = LocalDate.now(ZoneId.systemDefault());

    /**
     * 检测提交的手机号是否与已有学员手机号有冲突
     */
    private void checkConflictByMobiles() {
        List<String> toCheckList = new ArrayList<>();
        // Every row's number is sent, empty ones included, together with the current name.
        for (Mobile mobile : query.mobiles) {
            toCheckList.add(mobile.mobile);
        }
        addDisposable(
                studentApi.checkConflictByMobiles(StuBody.getConflictLeadsStudents(query.name, toCheckList))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                stu -> {
                                    // A match shows the tip built from the returned records; an
                                    // empty reply hides it.
                                    if (!CollectionUtils.isEmpty(stu.getStudents())) {
                                        tv_check_conflict_student_tip.setVisibility(View.VISIBLE);
                                        tv_check_conflict_student_tip.setText(getSameMobilesStr(stu.getStudents()));
                                    } else {
                                        tv_check_conflict_student_tip.setVisibility(View.GONE);
                                    }
                                },
                                e -> {
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                    RequestUiUtils.handleRequestError(e, null, progressRoot);
                                },
                                () -> RequestUiUtils.stopRefreshing(null, progressRoot)));
    }

    /**
     * 获取有相同的手机号 的线索的字符串
     *
     * @param leads 获取有相同手机号的的线索list
     */
    private String getSameMobilesStr(ArrayList<Leads> leads) {
        // Returns an empty string for an empty list; for example, leads for A followed by X and
        // for B with no follower give 已存在此手机号的学员（A,跟进人：X;B,跟进人：无;).
        String content = ""; //没有返回空str

        if (CollectionUtils.isEmpty(leads)) {
            return content;
        }
        StringBuilder builder = new StringBuilder();
        builder.append("已存在此手机号的学员（");
        for (Leads lead : leads) {
            // Leads without a student or a student name add nothing, so if all are skipped the
            // text is just the prefix and the closing bracket.
            if (lead.getStudent() != null && lead.getStudent().name != null) {
                builder.append(lead.getStudent().name);
                builder.append(",跟进人：");
                builder.append((lead.getFollower_name() != null) ? lead.getFollower_name() : "无");
                builder.append(";");
            }
        }
        if (builder.toString() != null && builder.toString().length() > 0) {
            builder.append(")");
            content = builder.toString();
        }
        return content;
    }

    //学员意向度
    private final String INTENTION_A = "A";
    /**
     * These four letters are the whole choice offered by the intention menu, and the picked one is
     * sent as it stands.
     */
    private final String INTENTION_B = "B";
    private final String INTENTION_C = "C";
    private final String INTENTION_D = "D";

    private void showIntentionDialog() {
        BottomMenuDialog menuDialog = getMenuDialog();
        ArrayList<String> extras = new ArrayList<>();
        extras.add(INTENTION_A);
        extras.add(INTENTION_B);
        extras.add(INTENTION_C);
        extras.add(INTENTION_D);
        // The extras list becomes the menu entries in the order A to D.
        menuDialog.setArguments(extras, "");
        menuDialog.show(getFragmentManager(), "选择意向度菜单");
    }

    //意向度菜单dialog
    private BottomMenuDialog getMenuDialog() {
        BottomMenuDialog menuDialog = new BottomMenuDialog();
        menuDialog.setOnMenuCheckedListener((index, menuName, extra) -> {
            // The chosen menu name is stored in query.intention and shown on the intention row.
            query.intention = menuName;
            ctiIntention.setRightText(menuName);
        });
        return menuDialog;
    }


    /**
     * 生日选择器
     */
    public TimePickerView getTimePickerView() {
        // One picker is reused, so the listener and title set in initBirthdayAndSex apply to every
        // later show.
        if (timePickerView == null) {
            timePickerView = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        }
        return timePickerView;
    }

    private void setBirthdayRightText() {
        if (!TextUtils.isEmpty(query.birthday)) {
            etStudentBirthday.setText(query.birthday);
            // Adds one day, 86,400,000 ms, to the current time, which stays within int range,
            // before counting whole years to the birthday.
            long curTimes = System.currentTimeMillis() + 1000 * 60 * 60 * 24;
            long date = DateUtils.parseToMillis(query.birthday, "yyyy-MM-dd");
            //根据生日算出年龄，年龄不再手动填写
            String age = DateUtils.getYearsBetween(curTimes, date);
            etStudentAge.setText(age);
            // Once a birthday is set, the age field is no longer clickable or focusable, so it
            // always shows the derived age.
            etStudentAge.setClickable(false);
            etStudentAge.setFocusable(false);
            // query.age is assigned directly as well as through the age field's watcher.
            query.age = Long.parseLong(age);
        }
    }

    public SimpleDateFormat getDateFormat() {
        if (dateFormat == null) {
            // Created lazily in the default locale, parsing and formatting dates such as
            // 2008-08-15.
            dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        }
        return dateFormat;
    }

    private SimpleDateFormat dateFormat;

    /**
     * Prefills a new student (from a lead's data) and, in mode 107, binds the created student to the lead
     * "leads id"; the lead's bottom menus start it.
     */
    public static void startForCreateAndBindResult(Activity activity, Student student, int leadsId, int requestId) {
        Intent intent = new Intent(activity, CreateOrEditStudentActivity.class);
        intent.putExtra("student", Parcels.wrap(student));
        // Uses the same spaced key that getDataFromLastContext reads into leadsId.
        intent.putExtra("leads id", leadsId);
        intent.putExtra("request_key", requestId);
        activity.startActivityForResult(intent, requestId);
    }
}
