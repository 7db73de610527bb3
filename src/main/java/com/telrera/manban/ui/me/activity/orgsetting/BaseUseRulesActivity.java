/*
 * Abstract screen that shows and edits two lesson-consumption rules, one for absence and one for
 * leave, for the current organisation and optionally a single class. onCreate binds the views,
 * sets up the status bar, creates OrgApi, reads the current org id, then calls getData, initData
 * and loadData in that order. Tapping a row opens a bottom menu, and the chosen option updates
 * that row's right-hand label. modifyLessonConsumeSetting then turns both rows' labels back into
 * API codes and sends them, and the response repaints the rows. The displayed labels are the
 * shared state between the dialog, the request builder and initViewWithData, so all three must use
 * identical strings.
 */
package com.telrera.manban.ui.me.activity.orgsetting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telrera.manban.R;
import com.telrera.manban.api.OrgApi;
import com.telrera.manban.api.bean.LessonUseSettingResult;
import com.telrera.manban.api.bean.base.LessonUseSetting;
import com.telrera.manban.api.body.LessonConsumeQuery;
import com.telrera.manban.app.MbDoubleUtil;
import com.telrera.manban.ext.utils.StatusBarStyle;
import com.telrera.manban.ext.utils.StatusBarUtils;
import com.telrera.manban.progress.RequestUiUtils;
import com.telrera.manban.ui.common.base.BaseBackActivity;
import com.telrera.manban.ui.common.dialog.bottom_menu_dialog.BottomMenuDialog;
import com.telrera.manban.ui.common.view.CommonTextItem;

import io.github.dalbeno.libprogresslayout.LibPlRelativeLayout;
import io.github.dalbeno.libprogresslayout.ProgressLayoutKt;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import io.reactivex.Observable;

public abstract class BaseUseRulesActivity extends BaseBackActivity {

    /**
     * Container that shows the loading state before each request, and that RequestUiUtils is given
     * for error and completion handling.
     */
    @BindView(R.id.progressRoot)
    LibPlRelativeLayout progressRoot;
    @BindView(R.id.ctiAbsentConsume)
    protected CommonTextItem ctiAbsentConsume; //缺席扣课
    @BindView(R.id.ctiAskForLeaveConsume)
    protected CommonTextItem ctiAskForLeaveConsume; //请假扣课

    protected OrgApi orgApi;
    protected int orgId;
    /**
     * A value of -1 means no class is selected, and the modify request then leaves class_id unset.
     * Subclasses can assign a class in getData.
     */
    protected int classId = -1;
    protected boolean absentFromUser;
    protected boolean leaveFromUser;
    protected boolean autoFromUser;

    //自定义参数，
    protected void getData() {

    }

    /**
     * Subclasses choose which settings to fetch. loadData subscribes to this and shows
     * result.lesson_consume_setting.
     */
    protected abstract Observable<LessonUseSettingResult> getLessonConsumeSettings();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId());
        ButterKnife.bind(this);
        initStatusBar();
        // The retrofit and mSession fields are inherited from BaseBackActivity.
        orgApi = retrofit.create(OrgApi.class);
        orgId = mSession.getCurrentOrgId();
        // getData runs before loadData, so any ids a subclass reads there are ready when
        // getLessonConsumeSettings builds its request.
        getData();
        initData();
        loadData();
    }

    //获取课耗设置，并显示
    protected void loadData() {
        ProgressLayoutKt.showLoadingLayout(progressRoot, R.id.view_title_divider);
        // The request runs on the IO scheduler and its results arrive on the main thread. An
        // RxJava Observable completes after emitting its item, so the null-error completion
        // callback also runs after a successful load.
        addDisposable(getLessonConsumeSettings().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result ->
                initViewWithData(result.lesson_consume_setting), e -> RequestUiUtils.handleRequestError(e, null, progressRoot), () -> RequestUiUtils.handleRequestError(null,
                null, progressRoot)));
    }

    //点击扣课方式，弹窗
    protected void initData() {
        ctiAbsentConsume.setOnClickListener(v -> {
            // Rapid repeat taps are ignored so that only one dialog opens.
            if (!MbDoubleUtil.Companion.isFastDoubleClick()) {
                // The tag string must match a case label in getMenuDialog's switch, or the
                // selection changes no label.
                this.showMenuDialog("ctiAbsentConsume");
            }
        });

        ctiAskForLeaveConsume.setOnClickListener(v -> {
            if (!MbDoubleUtil.Companion.isFastDoubleClick()) {
                this.showMenuDialog("ctiAskForLeaveConsume");
            }
        });

    }

    private void showMenuDialog(String clickViewName) {
        BottomMenuDialog dialog = getMenuDialog(clickViewName);
        ArrayList<String> options = new ArrayList<>();
        // These option texts must match the case labels in getMenuDialog exactly.
        options.add("不扣");
        options.add("总是询问");
        options.add("自动扣课(根据课节设置的扣课数)");
        dialog.setArguments(options, "");
        dialog.show(getFragmentManager(), "修改课耗规则的一级菜单");
    }

    private BottomMenuDialog getMenuDialog(String clickViewName) {
        BottomMenuDialog dialog = new BottomMenuDialog();
        // The listener captures clickViewName, so it knows which row's label to change.
        dialog.setOnMenuCheckedListener((idx, option, extra) -> {

            switch (clickViewName) {
                case "ctiAbsentConsume":
                    switch (option) {
                        case "不扣" -> {
                            ctiAbsentConsume.setRightText("不扣");
                        }
                        case "总是询问" -> {
                            ctiAbsentConsume.setRightText("总是询问");
                        }
                        // The long option text is shown as the short label "自动扣课", because that
                        // short text is what modifyLessonConsumeSetting matches.
                        case "自动扣课(根据课节设置的扣课数)" -> {
                            ctiAbsentConsume.setRightText("自动扣课");
                        }
                    }
                    break;
                case "ctiAskForLeaveConsume":
                    switch (option) {
                        case "不扣" -> {
                            ctiAskForLeaveConsume.setRightText("不扣");
                        }
                        case "总是询问" -> {
                            ctiAskForLeaveConsume.setRightText("总是询问");
                        }
                        case "自动扣课(根据课节设置的扣课数)" -> {
                            ctiAskForLeaveConsume.setRightText("自动扣课");
                        }
                    }
                    break;
            }
            //通过接口修改扣课规则
            this.modifyLessonConsumeSetting();
        });
        return dialog;
    }


    private void modifyLessonConsumeSetting() {

        ProgressLayoutKt.showLoadingLayout(progressRoot, R.id.view_title_divider);
        LessonConsumeQuery query = new LessonConsumeQuery(orgId);
        // The sentinel check keeps a class id out of organisation-wide requests.
        if (classId != -1) {
            query.class_id = classId;
        }
        // Maps each displayed label back to its API code, for example "自动扣课" becomes
        // "auto_consume". An empty or unrecognised label matches no case, so absent_consume keeps
        // whatever the constructor set.
        switch (ctiAbsentConsume.getRightText()) {
            case "总是询问" -> {
                query.absent_consume = "always_inquiry";
            }
            case "自动扣课" -> {
                query.absent_consume = "auto_consume";
            }
            case "不扣" -> {
                query.absent_consume = "not_consume";
            }
        }

        switch (ctiAskForLeaveConsume.getRightText()) {
            case "总是询问" -> {
                query.ask_for_leave_consume = "always_inquiry";
            }
            case "自动扣课" -> {
                query.ask_for_leave_consume = "auto_consume";
            }
            case "不扣" -> {
                query.ask_for_leave_consume = "not_consume";
            }
        }


        // The modify response has the same shape as the load response, so the rows are repainted
        // from what the server returns.
        addDisposable(orgApi.modifyLessonConsumeSetting(query).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(result ->
                initViewWithData(result.lesson_consume_setting), e -> RequestUiUtils.handleRequestError(e, null, progressRoot), () -> RequestUiUtils.handleRequestError(null,
                null, progressRoot)));
    }

    protected void initViewWithData(LessonUseSetting lesson_consume_setting) {

        String absent_consume = lesson_consume_setting.absent_consume;
        // A null or empty value leaves the current label unchanged, while an unrecognised value
        // blanks it with "".
        if (!TextUtils.isEmpty(absent_consume)) {
            switch (absent_consume) {
                case "always_inquiry" -> {
                    ctiAbsentConsume.setRightText("总是询问");
                }
                case "auto_consume" -> {
                    ctiAbsentConsume.setRightText("自动扣课");
                }
                case "not_consume" -> {
                    ctiAbsentConsume.setRightText("不扣");
                }
                default -> {
                    ctiAbsentConsume.setRightText("");
                }
            }
        }

        String ask_for_leave_consume = lesson_consume_setting.ask_for_leave_consume;
        if (!TextUtils.isEmpty(ask_for_leave_consume)) {
            switch (ask_for_leave_consume) {
                case "always_inquiry" -> {
                    ctiAskForLeaveConsume.setRightText("总是询问");
                }
                case "auto_consume" -> {
                    ctiAskForLeaveConsume.setRightText("自动扣课");
                }
                case "not_consume" -> {
                    ctiAskForLeaveConsume.setRightText("不扣");
                }
                default -> {
                    ctiAskForLeaveConsume.setRightText("");
                }
            }

        }
    }

    @Override
    protected void initStatusBar() {    //初始化状态栏
        // The placeholder is @Nullable and is looked up with plain findViewById, so setup is
        // skipped when the layout lacks it.
        if (statusBarPlaceholder != null) {
            StatusBarUtils.setupStatusBar(this, StatusBarStyle.LIGHT, statusBarPlaceholder, R.color.colorffffff, R.color.color2D000000);
        }
    }

    @Override
    protected abstract int layoutId();
    @Nullable
    @BindView(R.id.statusBarPlaceholder)
    View statusBarPlaceholder;

    /**
     * The back button closes the screen without saving anything beyond what the dialogs already
     * sent.
     */
    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        this.finish();
    }

}
