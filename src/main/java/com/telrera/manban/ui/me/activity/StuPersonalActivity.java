/*
 * Shows one student's profile: text rows for birthday, sex, grade, school, address, note, manager,
 * member number, channel and tags, plus a tappable list of phone numbers. getDataFromLastContext
 * reads the student id from the intent, initData creates studentApi, and getDataFromNet fetches
 * the profile and fills both the rows and the inherited list behind MobileInfoAdapter. Loading
 * runs on every onResume, on pull-to-refresh and after an edit returns, so the screen shows
 * changes made in the edit and tag screens. The loaded student and its deny set are kept for the
 * edit and tag actions.
 */
package com.telrera.manban.ui.me.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telrera.manban.R;
import com.telrera.manban.api.StudentApi;
import com.telrera.manban.api.bean.base.Mobile;
import com.telrera.manban.api.bean.base.Student;
import com.telrera.manban.ext.utils.CollectionUtils3;
import com.telrera.manban.ext.utils.decoration.DividerDecorationFactory;
import com.telrera.manban.ext.utils.PermissionUtils;
import com.telrera.manban.ext.utils.StatusBarStyle;
import com.telrera.manban.ext.utils.StatusBarUtils;
import com.telrera.manban.ext.utils.ToastUtils2;
import com.telrera.manban.ext.utils.ViewUtils;
import com.telrera.manban.ui.common.base.BaseRefreshActivity2;
import com.telrera.manban.ui.common.span.CenteredImageSpan;
import com.telrera.manban.ui.common.view.CommonTextItem;
import com.telrera.manban.ui.me.adapter.MobileInfoAdapter;

import com.telrera.manban.progress.RequestUiUtils;
import com.telrera.manban.progress.AppConstants;

import io.github.dalbeno.libprogresslayout.ProgressLayoutKt;

import java.util.ArrayList;
import java.util.Set;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 学生个人信息
 */

public class StuPersonalActivity extends BaseRefreshActivity2<Mobile> {
    @BindView(R.id.ll_root)
    LinearLayout llRoot;
    @BindView(R.id.tv_empty_tip)
    TextView tvEmptyTip;
    @BindView(R.id.fl_empty_group)
    FrameLayout flEmptyGroup;


    /**
     * Comes from the student_id extra and is -1 when the extra is absent; startForResult never
     * launches with a negative id.
     */
    public int stuID;

    public StudentApi studentApi;
    /**
     * Permission denials from the last loaded profile. It is null until the first response, is
     * checked for "view" after each load, and is checked for "edit" before editing.
     */
    private Set<String> deny;
    /**
     * The last loaded profile. It is null until the first response, so the edit and tag handlers
     * check for null.
     */
    public Student student;
    @BindView(R.id.cti_birthday)
    CommonTextItem ctiBirthday;
    @BindView(R.id.cti_sex)
    CommonTextItem ctiSex;
    @BindView(R.id.cti_address)
    CommonTextItem ctiAddress;
    @BindView(R.id.cti_note)
    CommonTextItem ctiNote;
    @BindView(R.id.cti_stu_manager)
    CommonTextItem ctiStuManager;
    @BindView(R.id.cti_vip_no)
    CommonTextItem ctiVipNo;
    @BindView(R.id.cti_channel)
    CommonTextItem ctiChannel;
    @BindView(R.id.tvMobileTip)
    TextView tvMobileTip;
    @BindView(R.id.cti_grade)
    CommonTextItem ctiGrade;
    @BindView(R.id.cti_school)
    CommonTextItem ctiSchool;
    @BindView(R.id.cti_tag)
    CommonTextItem cti_tag;

    @Override
    protected void initDefCallOrder() {
        // studentApi is created in initData, the final step, so getDataFromNet must not run before
        // this sequence completes.
        initStatusBar();
        getDataFromLastContext();
        initTitleGroup();
        initRecyclerView();
        initOtherView();
        initData();
    }

    @Override
    protected void initData() {
        studentApi = retrofit.create(StudentApi.class);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_stu_personal;
    }

    @Override
    protected void getDataFromLastContext() {
        stuID = getIntent().getIntExtra("student_id", -1);
    }

    @Override
    protected void getDataFromNet() {
        addDisposable(studentApi.getStudentProfile(stuID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(studentPack -> {
                    // A null pack or student leaves the screen unchanged and skips even the
                    // permission check, but the completion callback still stops refreshing.
                    if (studentPack == null || studentPack.student == null) {
                        return;
                    }
                    student = studentPack.student;
                    deny = student.deny;
                    // When every profile field is empty, showEmptyView shows the empty tip and the
                    // detail block is hidden. Otherwise each of the nine text rows is filled and
                    // hidden if its own value is empty. For example, a student with only a school
                    // shows just the school row. The tag row stays visible even when there are no
                    // tags.
                    if (showEmptyView(student)) {
                        llRoot.setVisibility(View.GONE);
                    } else {
                        llRoot.setVisibility(View.VISIBLE);
                        ctiBirthday.setRightText(student.birthday);
                        ctiBirthday.setVisibility(TextUtils.isEmpty(student.birthday) ? View.GONE : View.VISIBLE);
                        String sex = student.getSex(student.sex);
                        ctiSex.setRightText(sex);
                        ctiSex.setVisibility(TextUtils.isEmpty(sex) ? View.GONE : View.VISIBLE);
                        ctiGrade.setRightText(student.grade);
                        ctiGrade.setVisibility(TextUtils.isEmpty(student.grade) ? View.GONE : View.VISIBLE);
                        ctiSchool.setRightText(student.school);
                        ctiSchool.setVisibility(TextUtils.isEmpty(student.school) ? View.GONE : View.VISIBLE);
                        ctiAddress.setRightText(student.address);
                        ctiAddress.setVisibility(TextUtils.isEmpty(student.address) ? View.GONE : View.VISIBLE);
                        ctiNote.setRightText(student.note);
                        ctiNote.setVisibility(TextUtils.isEmpty(student.note) ? View.GONE : View.VISIBLE);
                        ctiStuManager.setRightText(student.server_name);
                        ctiStuManager.setVisibility(TextUtils.isEmpty(student.server_name) ? View.GONE : View.VISIBLE);
                        ctiVipNo.setRightText(student.member_no);
                        ctiVipNo.setVisibility(TextUtils.isEmpty(student.member_no) ? View.GONE : View.VISIBLE);
                        ctiChannel.setRightText(student.channel_name);
                        ctiChannel.setVisibility(TextUtils.isEmpty(student.channel_name) ? View.GONE : View.VISIBLE);
                        cti_tag.setRightText(student.getTagsStr('、'));
                        // The phone list is rebuilt from scratch on each load. Each mobile's isDef
                        // comes from checkDef with the student's default_relation and
                        // default_mobile.
                        list.clear();
                        for (Mobile mobile : studentPack.student.mobiles) {
                            mobile.isDef = mobile.checkDef(studentPack.student.default_relation,
                                    studentPack.student.default_mobile);
                            list.add(mobile);
                        }
                        // The WeChat legend appears only when there is at least one number.
                        if (list.isEmpty()) {
                            tvMobileTip.setVisibility(View.GONE);
                        } else {
                            tvMobileTip.setVisibility(View.VISIBLE);
                        }
                        adapter.notifyDataSetChanged();
                    }
                    // Runs for empty and filled profiles alike, passing the deny set with the
                    // "view" action.
                    PermissionUtils.checkDeny(deny, "view", progressRoot, this, false);
                }, throwable -> RequestUiUtils.handleRequestError(throwable, null, progressRoot),
                        () -> RequestUiUtils.stopRefreshing(refreshLayout, progressRoot)));
    }

    @Override
    protected void initTitleGroup() {
        super.initTitleGroup();
        // The edit button is set up only when AppConstants.isDebugEnabled() returns false.
        if (!AppConstants.isDebugEnabled()) {
            if (tvRight != null) {
                tvRight.setText("编辑");
                tvRight.setOnClickListener(this::edit);
            }
        }

        if (tvTitle != null) {
            tvTitle.setText("详细信息");
        }
    }

    @Override
    protected void initOtherView() {
        super.initOtherView();

        // The loading layer is shown during view setup, before any request is made.
        ProgressLayoutKt.showLoadingLayout(progressRoot,R.id.view_divider_1dp_e5e5e5_match_horizental);

        if (recyclerView != null) {
            recyclerView.addItemDecoration(DividerDecorationFactory.create(this,
                    layoutManager.getOrientation(),R.drawable.divider_hor_h05dp_e5e5e5_l20dp_r20dp_ffffff));
        }
        adapter.setOnItemClickListener((baseQuickAdapter, view, i) -> {
            // Positions beyond the current list are ignored, and an empty number is not dialed.
            if (i >= list.size()) {
                return;
            }
            Mobile mobile = list.get(i);
            if (mobile != null && !TextUtils.isEmpty(mobile.mobile)) {
                ViewUtils.dial(this, mobile.mobile);
            }
        });

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append("以下手机号前面有“微信”符号标识，代表已绑定微信");
        // Span 9 to 11 covers the two characters 微信 at indices 9 and 10 of the tip text, and the
        // WeChat icon is drawn over them. Rewording the sentence means moving these offsets.
        spannableStringBuilder.setSpan(new CenteredImageSpan(this, R.drawable.ic_wechat_16), 9, 11, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tvMobileTip.setText(spannableStringBuilder);

        cti_tag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList arrayList;
                // The tag screen gets a copy of the current tags, or an empty list if the profile
                // has not loaded yet.
                if (student != null && student.tags != null)
                    arrayList = new ArrayList<>(student.tags);
                else arrayList = new ArrayList<>();
                TagActivity.Companion.start(StuPersonalActivity.this, stuID, arrayList);
            }
        });
    }

    private boolean showEmptyView(Student student) {
        // Empty means no phone numbers and all nine text fields empty. Tags are not checked, so a
        // student with only tags still counts as empty.
        if (CollectionUtils3.isEmpty(student.mobiles)
                && TextUtils.isEmpty(student.birthday)
                && TextUtils.isEmpty(student.getSex(student.sex))
                && TextUtils.isEmpty(student.address)
                && TextUtils.isEmpty(student.note)
                && TextUtils.isEmpty(student.channel_name)
                && TextUtils.isEmpty(student.server_name)
                && TextUtils.isEmpty(student.member_no)
                && TextUtils.isEmpty(student.school)
                && TextUtils.isEmpty(student.grade)
                ) {
            tvEmptyTip.setText("无详细信息，请完善");
            flEmptyGroup.setVisibility(View.VISIBLE);
            return true;
        } else {
            flEmptyGroup.setVisibility(View.GONE);
            return false;
        }
    }

    @Override
    protected BaseQuickAdapter adapter() {
        return new MobileInfoAdapter(list);
    }

    //去编辑
    private void edit(View view) {
        // Editing needs a loaded student and "edit" allowed by the deny set. The result comes back
        // through onActivityResult with request code 19.
        if (PermissionUtils.isAllowed(deny, "edit", this) && student != null) {
            CreateOrEditStudentActivity.startForResult(this, student, 19);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads every time the screen comes to the front, including the first display.
        getDataFromNet();
    }

    public static void startForResult(@NonNull Activity context, int stuId, int requestCode) {
        // A negative id, such as the -1 default, shows an error toast instead of opening the
        // screen.
        if (stuId < 0) {
            ToastUtils2.show("内部错误，student id : " + stuId, context);
        } else {
            Intent intent = new Intent(context, StuPersonalActivity.class);
            intent.putExtra("student_id", stuId);
            context.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 19:
                    // If an OK edit result has operate equal to 21, it is passed up to this
                    // screen's caller and the screen closes. Any other OK result reloads the
                    // profile.
                    if (data.getIntExtra("operate", -1) == 21) {
                        setResult(Activity.RESULT_OK, data);
                        finish();
                    } else {
                        getDataFromNet();
                    }
                    break;
            }

        }
    }

    @Override
    protected void initStatusBar() {
        if (statusBarPlaceholder != null) {
            StatusBarUtils.setStyle(this, StatusBarStyle.LIGHT, statusBarPlaceholder,
                    R.color.colorffffff, R.color.color2D000000);
        }
    }

    @Override
    public void onRefresh() {
        getDataFromNet();
    }
}
