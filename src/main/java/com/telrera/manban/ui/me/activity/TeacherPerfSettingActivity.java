/*
 * Shows and edits an organization's teacher performance settings. Six switch rows are each a
 * LinearLayout whose tip text, SwitchButton and cover view are looked up by shared ids in
 * initOtherView. Only the three calculation rows send an update when clicked. getDataFromNet
 * fetches the current TeacherPerfSetting, and onClick builds a new one from the switches, flips
 * one value and posts it. Both results go through thenAcceptAsync, the only place in this class
 * that sets the switches and calls hideLoading, and both requests need signApi, which
 * getDataFromLastContext creates.
 */
package com.telrera.manban.ui.me.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.suke.widget.SwitchButton;
import com.telrera.manban.R;
import com.telrera.manban.api.SignApi;
import com.telrera.manban.api.bean.TeacherPerfSetting;
import com.telrera.manban.ext.utils.StatusBarStyle;
import com.telrera.manban.ext.utils.StatusBarUtils;
import com.telrera.manban.progress.RequestUiUtils;
import com.telrera.manban.ui.common.base.BaseSwipeRefreshActivity;

import com.orhanobut.logger.Logger;

import io.github.dalbeno.libprogresslayout.ProgressLayoutKt;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class TeacherPerfSettingActivity extends BaseSwipeRefreshActivity implements SwitchButton.OnCheckedChangeListener, View.OnClickListener {
    @BindView(R.id.ll_has_student_sign_group)
    LinearLayout ll_has_student_sign_group;
    TextView tv_has_student_sign_group_tip;
    SwitchButton sb_has_student_sign;
    TextView tvCover_has_student_sign;

    @BindView(R.id.ll_no_student_sign_group)
    LinearLayout ll_no_student_sign_group;
    TextView tv_no_student_sign_group_tip;
    SwitchButton sb_no_student_sign;
    TextView tvCover_no_student_sign;

    @BindView(R.id.ll_sign_own_class_hour_group)
    LinearLayout ll_sign_own_class_hour_group;
    TextView tv_sign_own_class_hour_tip;
    SwitchButton sb_sign_own_class_hour;
    TextView tvCover_no_sign_perf_distribution;

    @BindView(R.id.ll_teach_hour_group)
    LinearLayout ll_teach_hour_group;
    TextView tv_teach_hour_tip;
    SwitchButton sb_teach_hour;
    TextView tvCover_teach_hour;

    @BindView(R.id.ll_teach_count_group)
    LinearLayout ll_teach_count_group;
    TextView tv_teach_count_tip;
    SwitchButton sb_teach_count;
    TextView tvCover_teach_count;

    @BindView(R.id.ll_teach_achievement_group)
    LinearLayout ll_teach_achievement_group;
    TextView tv_teach_achievement_tip;
    SwitchButton sb_teach_achievement;
    TextView tvCover_teach_achievement;

    @BindView(R.id.tv_calculate_mode)
    TextView tv_calculate_mode;

    @BindView(R.id.tv_table_show_mode)
    TextView tv_table_show_mode;

    @BindView(R.id.progress_root)
    ViewGroup progress_root;

    @BindView(R.id.iv_left)
    ImageView ivLeft;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    /**
     * Last setting accepted by thenAcceptAsync; it is compared by reference to skip re-applying
     * the same object.
     */
    private TeacherPerfSetting setting;
    /**
     * Created in getDataFromLastContext; getDataFromNet and onClick both call it and so depend on
     * that step having run.
     */
    private SignApi signApi;

    public static void start(Context context) {
        context.startActivity(new Intent(context, TeacherPerfSettingActivity.class));
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_teacher_perf_setting;
    }

    @Override
    protected void getDataFromLastContext() {
        signApi = retrofit.create(SignApi.class);

        // The loading layout stays up until thenAcceptAsync accepts a setting and hides it.
        ProgressLayoutKt.showLoadingLayout(progress_root, R.id.view_title_divider);
    }

    @Override
    protected void initTitleGroup() {

    }

    @Override
    protected void getDataFromNet() {
        // Loads the setting for orgId. An error is handled against the refresh and progress layouts, and the
        // third handler stops the refresh indicator.
        addDisposable(signApi.getTeacherPerfSetting(orgId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::thenAcceptAsync, e -> RequestUiUtils.handleRequestError(e, refreshLayout, progress_root), () -> refreshLayout.setRefreshing(false)));
    }

    /**
     * Both subscriptions observe on the main thread, so the switch updates run there; synchronized
     * only serializes calls. Null is ignored, and so is the object already stored, because the
     * check compares references, not contents. Example: after a fetch stores object A, passing A
     * again changes nothing. An update response B with equal values still resets the switches and
     * hides loading.
     */
    private synchronized void thenAcceptAsync(TeacherPerfSetting teacherPerfSetting) {
        if (teacherPerfSetting != null && (setting == null || setting != teacherPerfSetting)) {
            setting = teacherPerfSetting;
            Logger.d(teacherPerfSetting.toString());
            // Only the three calculation switches mirror the response; the chart switches are
            // never set here.
            sb_has_student_sign.setChecked(teacherPerfSetting.teach_hour_with_student_sign);
            sb_no_student_sign.setChecked(teacherPerfSetting.absent_in_teach_consume);
            sb_sign_own_class_hour.setChecked(teacherPerfSetting.sign_own_class_hour);

            ProgressLayoutKt.hideLoading(progress_root);
        }
    }

    @Override
    protected void initOtherView() {
        super.initOtherView();

        // The left icon simply finishes the activity.
        ivLeft.setOnClickListener(v -> {
            finish();
        });
        tvTitle.setText("统计配置");

        tv_calculate_mode.setText("计算方式");

        // Every group uses the same child ids tv_sb_tip, switch_button and tv_cover_click, so each
        // lookup must go through its group view to get that row's own children.
        tv_has_student_sign_group_tip = ll_has_student_sign_group.findViewById(R.id.tv_sb_tip);
        sb_has_student_sign = ll_has_student_sign_group.findViewById(R.id.switch_button);
        tvCover_has_student_sign = ll_has_student_sign_group.findViewById(R.id.tv_cover_click);
        // Both the row and its cover view send clicks to onClick, which matches on either one.
        tvCover_has_student_sign.setOnClickListener(this);
        ll_has_student_sign_group.setOnClickListener(this);
        tv_has_student_sign_group_tip.setText("有学生签到才算老师授课");

        tv_no_student_sign_group_tip = ll_no_student_sign_group.findViewById(R.id.tv_sb_tip);
        sb_no_student_sign = ll_no_student_sign_group.findViewById(R.id.switch_button);
        tvCover_no_student_sign = ll_no_student_sign_group.findViewById(R.id.tv_cover_click);
        tvCover_no_student_sign.setOnClickListener(this);
        ll_no_student_sign_group.setOnClickListener(this);
        tv_no_student_sign_group_tip.setText("未签到产生的课消也计入老师业绩");

        tv_sign_own_class_hour_tip = ll_sign_own_class_hour_group.findViewById(R.id.tv_sb_tip);
        sb_sign_own_class_hour = ll_sign_own_class_hour_group.findViewById(R.id.switch_button);
        tvCover_no_sign_perf_distribution = ll_sign_own_class_hour_group.findViewById(R.id.tv_cover_click);
        ll_sign_own_class_hour_group.setOnClickListener(this);
        tvCover_no_sign_perf_distribution.setOnClickListener(this);
        tv_sign_own_class_hour_tip.setText("谁给学生签到课消业绩就归谁");

        tv_table_show_mode.setText("图表展示");

        tv_teach_hour_tip = ll_teach_hour_group.findViewById(R.id.tv_sb_tip);
        sb_teach_hour = ll_teach_hour_group.findViewById(R.id.switch_button);
        tvCover_teach_hour = ll_teach_hour_group.findViewById(R.id.tv_cover_click);
        tvCover_teach_hour.setOnClickListener(this);
        ll_teach_hour_group.setOnClickListener(this);
        tv_teach_hour_tip.setText("授课时长");

        tv_teach_count_tip = ll_teach_count_group.findViewById(R.id.tv_sb_tip);
        sb_teach_count = ll_teach_count_group.findViewById(R.id.switch_button);
        tvCover_teach_count = ll_teach_count_group.findViewById(R.id.tv_cover_click);
        tvCover_teach_count.setOnClickListener(this);
        ll_teach_count_group.setOnClickListener(this);
        tv_teach_count_tip.setText("授课节次");

        tv_teach_achievement_tip = ll_teach_achievement_group.findViewById(R.id.tv_sb_tip);
        sb_teach_achievement = ll_teach_achievement_group.findViewById(R.id.switch_button);
        tvCover_teach_achievement = ll_teach_achievement_group.findViewById(R.id.tv_cover_click);
        tvCover_teach_achievement.setOnClickListener(this);
        ll_teach_achievement_group.setOnClickListener(this);
        tv_teach_achievement_tip.setText("授课业绩");
    }

    @Override
    protected void initStatusBar() {
        View statusBarPlaceholder = this.statusBarPlaceholder;
        if(statusBarPlaceholder != null) {
            // Runs only when the base class provides a placeholder view; without one the status
            // bar is left unstyled.
            StatusBarUtils.setupStatusBar(this, StatusBarStyle.LIGHT, statusBarPlaceholder, R.color.colorffffff, R.color.color2D000000);
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onCheckedChanged(SwitchButton view, boolean isChecked) {

    }

    @Override
    public void onClick(View v) {
        // Starts from all three current switch states, so the request always carries every
        // calculation flag, not only the changed one.
        boolean isOpen1 = sb_has_student_sign.isChecked();
        boolean isOpen2 = sb_no_student_sign.isChecked();
        boolean isOpen3 = sb_sign_own_class_hour.isChecked();

        // The tapped SwitchButton is not toggled here; it changes only when thenAcceptAsync
        // applies the server response. Example: with switches on, off, on, tapping the no-student
        // row sends (true, true, true).
        if (v == ll_has_student_sign_group || v == tvCover_has_student_sign) {
            isOpen1 = !sb_has_student_sign.isChecked();
        } else if (v == ll_no_student_sign_group || v == tvCover_no_student_sign) {
            isOpen2 = !sb_no_student_sign.isChecked();
        } else if (v == ll_sign_own_class_hour_group || v == tvCover_no_sign_perf_distribution) {
            isOpen3 = !sb_sign_own_class_hour.isChecked();
        } else {
            // Only the three calculation switches update the setting
            return;
        }

        TeacherPerfSetting setting = new TeacherPerfSetting(orgId, isOpen1, isOpen2, isOpen3);

        // Shows loading again; it is hidden only when thenAcceptAsync receives a setting object it
        // has not stored yet.
        ProgressLayoutKt.showLoadingLayout(progress_root, R.id.view_title_divider);
        addDisposable(signApi.updateTeacherPerfSetting(setting)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(orgSetting -> {
                    thenAcceptAsync(orgSetting);
                }, e -> {
                    // No refresh layout is passed, unlike getDataFromNet; the stored setting is
                    // then passed to thenAcceptAsync.
                    RequestUiUtils.handleRequestError(e, null, progress_root);
                    /**
                     * 失败了 需要重新刷新 !
                     * */
                    thenAcceptAsync(this.setting);
                }, () -> {
                    // On completion the stored setting is passed again; since it is the same
                    // reference, thenAcceptAsync leaves the views as they are.
                    thenAcceptAsync(this.setting);
                }));
    }

}
