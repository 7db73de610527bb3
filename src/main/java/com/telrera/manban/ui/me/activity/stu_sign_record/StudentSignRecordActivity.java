/*
 * Activity that shows a student's sign records, with a time filter, a class filter and export to a
 * spreadsheet file. start() passes the student id and a title. initData creates the two Retrofit
 * services. initOtherView sets up the header, spacer footer, divider, row clicks and the export
 * button. getDataFromNet(start, end, classIDs) loads the records and fills the list, the header
 * count and the class options. Each filter popup is created on the first tap of its group. When a
 * popup is dismissed, data reloads only if its values differ from those stored on the last loaded
 * response. onRefresh copies the popup values into startDate, endDate and classIDs, and export
 * reads those same fields, so an export always uses the filters of the last refresh.
 */
package com.telrera.manban.ui.me.activity.stu_sign_record;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.XPopupCallback;
import com.telrera.manban.R;
import com.telrera.manban.api.DownloadApi;
import com.telrera.manban.api.StudentApi;
import com.telrera.manban.api.bean.StudentSigns;
import com.telrera.manban.api.bean.base.Sign;
import com.telrera.manban.api.bean.base.Student;
import com.telrera.manban.ext.utils.decoration.DividerDecorationFactory;
import com.telrera.manban.ext.utils.DownloadUtils;
import com.telrera.manban.ext.utils.CollectionUtils3;
import com.telrera.manban.ext.utils.ToastUtils2;
import com.telrera.manban.ext.utils.ViewUtils;
import com.telrera.manban.ui.common.base.BaseRefreshActivity2;
import com.telrera.manban.ui.me.adapter.StudentSignRecordAdapter;
import com.telrera.manban.ui.me.view.StudentSignsFilterPopup;
import com.telrera.manban.ui.sign.activity.stu_sign_detail.StudentSignDetailsActivity;
import com.telrera.manban.ui.util.DateToggleStampUtil;

import com.telrera.manban.progress.RequestUiUtils;

import io.reactivex.Observable;

import io.github.dalbeno.libprogresslayout.ProgressLayoutKt;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class StudentSignRecordActivity extends BaseRefreshActivity2<Sign> {

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.fl_title_group)
    FrameLayout flTitleGroup;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.fl_time_group)
    FrameLayout flTimeGroup;
    @BindView(R.id.tv_class)
    TextView tvClass;
    @BindView(R.id.fl_class_group)
    FrameLayout flClassGroup;
    @BindView(R.id.progress_root)
    ViewGroup progressRoot;
    @BindView(R.id.tv_empty_tip)
    TextView tvEmptyTip;

    /**
     * Read from the intent, with -1 when it is missing. Any negative value makes every load show
     * an error toast and send no request.
     */
    private int studentId;
    /**
     * The last non-null response, stamped with the filter values it was requested with.
     * isNeedRefresh compares the popups against these values.
     */
    private StudentSigns studentSigns;
    private TextView headerText;
    private String headerStr;
    private StudentApi studentApi;
    private DownloadApi downloadApi;

    private StudentSignsFilterPopup timeFilterPopup;
    private StudentSignsFilterPopup classFilterPopup;
    /**
     * Class filter options: a leading string entry followed by the loaded classes, rebuilt on each
     * successful load. It is typed Object because it mixes a string with class entries.
     */
    private List<Object> classList = new ArrayList<>();


    @Override
    protected int layoutId() {
        return R.layout.activity_student_sign_record;
    }

    @Override
    protected String rightText() {
        return null;
    }


    @Override
    protected BaseQuickAdapter adapter() {
        return new StudentSignRecordAdapter(R.layout.item_lv_student_sign_record, list);
    }

    /**
     * The title is the student's name plus a fixed suffix. It is shown as the screen title and
     * also begins the export file name.
     */
    public static void start(Context context, int studentId, String studentName) {
        Intent intent = new Intent(context, StudentSignRecordActivity.class);
        intent.putExtra("student_id", studentId);
        intent.putExtra("title", studentName + "的签到记录");
        context.startActivity(intent);
    }

    @Override
    protected void getDataFromLastContext() {
        Intent intent = getIntent();
        titleStr = intent.getStringExtra("title");
        studentId = intent.getIntExtra("student_id", -1);
    }

    @Override
    protected void getDataFromNet() {
        // The base load sends no filters; filtered loads come through onRefresh.
        getDataFromNet(null, null, null);
    }

    @Override
    protected void initData() {
        // Both services come from the inherited retrofit instance. Requests and export depend on
        // this having run before them.
        studentApi = retrofit.create(StudentApi.class);
        downloadApi = retrofit.create(DownloadApi.class);
    }

    /**
     * Computed only when export is tapped, from startDate and endDate.
     */
    private String startTimeStamp;
    private String endTimeStamp;
    /**
     * The filter values last passed to a request; null means that filter is not applied.
     */
    private String startDate = null;
    private String endDate = null;
    private String classIDs = null;

    @Override
    protected void initOtherView() {
        super.initOtherView();

        //header
        headerText = (TextView) ViewUtils.createHeaderText(this, R.layout.layout_space_with_16sp_bold_text);
        View footerSpace = ViewUtils.createSpaceView(this, 50, R.color.transparent);

        // The header holds the sign count text set after each load.
        adapter.setHeaderView(headerText);
        adapter.addFooterView(footerSpace);

        adapter.setOnItemClickListener((adapter, view, position) -> {
            // Ignores positions outside the rows, for example a tap on the spacer footer.
            if (position >= list.size()) {
                return;
            }
            Sign item = list.get(position);
            if (item == null) {
                return;
            }
            // Passes the row's computed sign state to the detail screen. If reading it throws, the
            // screen opens through the overload without a state.
            try {
                //send current state to detail activity
                StudentSignDetailsActivity.start(this, item.lesson_id, studentId, item.student.signState.getColorID());
            } catch (Exception e) {
                StudentSignDetailsActivity.start(this, item.lesson_id, studentId);
                e.printStackTrace();
            }
        });

        // setShowLastDivider(false) leaves no line under the final row.
        DividerDecorationFactory dividerItemDecoration = new DividerDecorationFactory(this, layoutManager.getOrientation());
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.divider_hor_h05dp_e5e5e5_l20dp_r20dp_ffffff));
        dividerItemDecoration.setShowLastDivider(false);

        //分割线
        if (recyclerView != null) {
            recyclerView.addItemDecoration(dividerItemDecoration);
        }


        // tvRight comes from the base activity, and export is only wired up when that view exists.
        if (tvRight != null) {
            //change btn str
            tvRight.setText("导出");
            tvRight.setOnClickListener(v -> {
                //点击导出到 excel 文件
                //download file  from server
                try {
                    // If either conversion throws, the trace is printed and the request is still
                    // sent with the stamps left from any earlier export, which are null at first.
                    startTimeStamp = DateToggleStampUtil.dateToStamp(startDate);
                    endTimeStamp = DateToggleStampUtil.dateToEndStamp(endDate);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Observable excelResponse = downloadApi.downSignListExcel(startTimeStamp, endTimeStamp, studentId, classIDs);
                ProgressLayoutKt.showLoadingLayout(progressRoot, R.id.view_title_divider);
                //文件名: 标题+起止日期
                String fileName = String.format(Locale.CHINA, "Android-%s-[%s-%s].xlsx", titleStr, startDate, endDate);
                // Downloaded items are ignored. Errors go to the shared error handler, and on
                // completion loading stops after a 200 ms delay posted on progressRoot and run on
                // the UI thread.
                addDisposable(DownloadUtils.INSTANCE.downloadFile(this, excelResponse, fileName)
                        .subscribe(Functions.emptyConsumer(), throwable -> RequestUiUtils.handleRequestError((Throwable) throwable, refreshLayout, progressRoot),
                                () -> {
                                    progressRoot.postDelayed(() -> runOnUiThread(() ->
                                            RequestUiUtils.stopRefreshing(refreshLayout, progressRoot)), 200);
                                }));
            });
        }

        // The loading layout stays until the first request succeeds or fails.
        ProgressLayoutKt.showLoadingLayout(progressRoot, R.id.view_title_divider);
    }

    /**
     * Null-safe string equality: two nulls are equal, one null against a value is not, and
     * otherwise equals() decides.
     */
    private boolean checkEqual(String first, String second) {
        if (first == null) {
            return second == null;
        }
        if (second == null) {
            return false;
        }
        if (first.equals(second)) {
            return true;
        }
        return false;
    }

    /**
     * A refresh is needed when nothing has loaded yet or any popup value differs from the stamped
     * response. A popup that was never created counts as null, so it matches a response that was
     * loaded with a null filter.
     */
    private boolean isNeedRefresh() {
        if (studentSigns == null) {
            return true;
        }
        if (!checkEqual(timeFilterPopup == null ? null : timeFilterPopup.getStartDate(), studentSigns.start_date)) {
            return true;
        }
        if (!checkEqual(timeFilterPopup == null ? null : timeFilterPopup.getEndDate(), studentSigns.end_date)) {
            return true;
        }
        return !checkEqual(classFilterPopup == null ? null : classFilterPopup.getClassIDs(), studentSigns.class_ids);
    }

    /**
     * Called from both popups' dismiss callbacks. It shows the refresh spinner before reloading,
     * so closing a popup without changing anything does not reload.
     */
    public void filterPopupDismissCall() {
        if (isNeedRefresh()) {
            refreshLayout.setRefreshing(true);
            onRefresh();
        }
    }

    /**
     * A popup that was never opened leaves its filter fields as they were, so its earlier values
     * still apply.
     */
    @Override
    public void onRefresh() {
        if (timeFilterPopup != null) {
            startDate = timeFilterPopup.getStartDate();
            endDate = timeFilterPopup.getEndDate();
        }
        if (classFilterPopup != null) {
            classIDs = classFilterPopup.getClassIDs();
        }
        getDataFromNet(startDate, endDate, classIDs);
    }

    /**
     * If either popup is open, the tap only dismisses it and returns, even when the other group
     * was tapped. That dismissal may then trigger a refresh.
     */
    @OnClick({R.id.fl_time_group, R.id.fl_class_group})
    public void onViewClicked(View view) {
        if (timeFilterPopup != null && timeFilterPopup.isShown()) {
            timeFilterPopup.dismiss();
            return;
        }
        if (classFilterPopup != null && classFilterPopup.isShow()) {
            classFilterPopup.dismiss();
            return;
        }
        switch (view.getId()) {
            case R.id.fl_time_group: {
                // Created once, anchored to the tapped group and capped at 300 dp high. Its option
                // list is set only at creation.
                if (timeFilterPopup == null) {
                    timeFilterPopup = (StudentSignsFilterPopup) new XPopup.Builder(this)
                            .atView(view)
                            .setPopupCallback(new XPopupCallback() {
                                @Override
                                public void onShow(BasePopupView popupView) {

                                }

                                @Override
                                public void onDismiss(BasePopupView popupView) {
                                    // The time label is updated from the popup before the refresh
                                    // check, so it changes even when no reload follows.
                                    tvTime.setText(timeFilterPopup.getTimeFilterTipStr());
                                    filterPopupDismissCall();
                                }

                                @Override
                                public void beforeShow(BasePopupView popupView) {

                                }

                                @Override
                                public void beforeDismiss(BasePopupView popupView) {

                                }

                                @Override
                                public boolean onBackPressed(BasePopupView popupView) {
                                    return false;
                                }

                                @Override
                                public void onDrag(BasePopupView popupView, int value, float percent, boolean upOrLeft) {

                                }

                                @Override
                                public void onKeyBoardStateChanged(BasePopupView popupView, int height) {

                                }

                                @Override
                                public void onCreated(BasePopupView popupView) {

                                }
                            })
                            .maxHeight(ViewUtils.dp(this, 300))
                            .asCustom(new StudentSignsFilterPopup(this));
                    timeFilterPopup
                            .setList(StudentSignsFilterPopup.timeFilterList, 1);
                }
                timeFilterPopup.show();
                break;
            }
            case R.id.fl_class_group: {
                if (classFilterPopup == null) {
                    classFilterPopup = (StudentSignsFilterPopup) new XPopup.Builder(this)
                            .atView(view)
                            .setPopupCallback(new XPopupCallback() {
                                @Override
                                public void onShow(BasePopupView popupView) {

                                }

                                @Override
                                public void onDismiss(BasePopupView popupView) {
                                    filterPopupDismissCall();
                                }

                                @Override
                                public void beforeShow(BasePopupView popupView) {

                                }

                                @Override
                                public void beforeDismiss(BasePopupView popupView) {

                                }

                                @Override
                                public boolean onBackPressed(BasePopupView popupView) {
                                    return false;
                                }

                                @Override
                                public void onDrag(BasePopupView popupView, int value, float percent, boolean upOrLeft) {

                                }

                                @Override
                                public void onKeyBoardStateChanged(BasePopupView popupView, int height) {

                                }

                                @Override
                                public void onCreated(BasePopupView popupView) {

                                }
                            })
                            .maxHeight(ViewUtils.dp(this, 300))
                            .asCustom(new StudentSignsFilterPopup(this));
                }
                // Set on every open, unlike the time popup, so the options follow the most recent
                // load.
                classFilterPopup.setList(classList, 0);
                classFilterPopup.show();
                break;
            }
        }
    }

    /**
     * Loads with the given filters; null arguments leave those filters off.
     */
    private void getDataFromNet(String startDate, String endDate, String classIDs) {
        if (studentId < 0) {
            ToastUtils2.showToast(R.string.string_data_err_please_reopen, this);
            return;
        }
        addDisposable(studentApi.getStudentSigns(studentId, startDate, endDate, classIDs).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(studentSigns -> {
                    // A null response leaves the list, header and stored response unchanged.
                    if (studentSigns == null) {
                        return;
                    }
                    this.studentSigns = studentSigns;
                    // Stores the request arguments on the response so that later popup dismissals
                    // can tell whether the filters changed.
                    studentSigns.student_id = studentId;
                    studentSigns.start_date = startDate;
                    studentSigns.end_date = endDate;
                    studentSigns.class_ids = classIDs;
                    headerStr = "";
                    // Only sign_count is shown, formatted as a decimal into the header text.
                    headerStr += String.format(Locale.CHINA, "共签到%d次数", studentSigns.sign_count);
                    list.clear();
                    if (!CollectionUtils3.isEmpty(studentSigns.signs)) {
                        for (Sign signData : studentSigns.signs) {
                            // Gives each sign a non-null student so the computed sign state can be
                            // stored on it. The row click handler reads that state later.
                            if (signData.student == null) {
                                signData.student = new Student();
                            }
                            signData.student.signState = signData.calculateStudentSignState4ClassLesson(signData.have_makeup_origins);
                            list.add(signData);
                        }
                    }
                    // The leading string entry is always present, even when the response has no
                    // classes.
                    classList.clear();
                    classList.add("不限");
                    if (!CollectionUtils3.isEmpty(studentSigns.classes)) {
                        classList.addAll(studentSigns.classes);
                    }
                    headerText.setText(headerStr);
                    // An empty result hides the list and shows the empty tip. notifyDataSetChanged
                    // runs only when rows are present, which is also when the list becomes visible
                    // again.
                    if (CollectionUtils3.isEmpty(list)) {
                        if (recyclerView != null) {
                            recyclerView.setVisibility(View.GONE);
                        }
                        tvEmptyTip.setVisibility(View.VISIBLE);
                    } else {
                        if (recyclerView != null) {
                            recyclerView.setVisibility(View.VISIBLE);
                        }
                        tvEmptyTip.setVisibility(View.GONE);
                        adapter.notifyDataSetChanged();
                    }
                }, throwable -> RequestUiUtils.handleRequestError(throwable, refreshLayout, progressRoot), () -> RequestUiUtils.stopRefreshing(refreshLayout, progressRoot)));
    }

}
