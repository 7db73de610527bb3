/*
 * Shows the students whose birthdays fall in a chosen time range, and lets the user turn a
 * birthday notification setting on or off. On start, getData builds the API clients and a
 * this-week range in epoch seconds, then loadData shows a loading layout and requests the list.
 * The tvFilter menu either sets a preset range or opens a date-range picker, whose result goes
 * through the LocalDate overload of getStudentByFilter. The fields startTime, endTime and
 * emptyStrTip hold the current range and empty-list message, and every request path shares them,
 * including the base class's getDataFromNet hook. Each successful list response also sets the
 * notification switch.
 */
package com.telrera.manban.ui.student.activity;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.schedulers.Schedulers;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.telrera.manban.R;
import com.telrera.manban.api.OtherApi;
import com.telrera.manban.api.StudentApi;
import com.telrera.manban.api.bean.base.Student;
import com.telrera.manban.api.body.PostPack;
import com.telrera.manban.ext.utils.DateUtils;
import com.telrera.manban.ext.utils.decoration.DividerDecorationFactory;
import com.telrera.manban.ext.utils.CollectionUtils3;
import com.telrera.manban.ext.utils.image.ImageLoader2;
import com.telrera.manban.ext.utils.ToastUtils2;
import com.telrera.manban.ext.utils.ViewUtils;
import com.telrera.manban.ui.common.base.BaseRefreshActivity;
import com.telrera.manban.ui.common.dialog.TimeSel.FullScreenTimeSel;
import com.telrera.manban.ui.common.dialog.bottom_menu_dialog.BottomMenuDialog;
import com.telrera.manban.ui.common.view.CommonSwitchItem;
import com.telrera.manban.ui.me.activity.student_info.StudentInfoActivity;
import com.telrera.manban.ui.student.adapter.StudentBirthdayAdapter;
import com.telrera.manban.ui.util.DateToggleStampUtil;
import com.telrera.manban.ui.workbench.util.TimeFilterUtil;

import com.telrera.manban.progress.RequestUiUtils;
import java.util.ArrayList;

import org.threeten.bp.LocalDate;

public class StudentBirthdayActivity extends BaseRefreshActivity<Student> {

    @BindView(R.id.iv_left)
    ImageView ivLeft;
    //view
    @BindView(R.id.progress_root)
    ViewGroup progressRoot;

    @BindView(R.id.csiMsgSwitch)
    CommonSwitchItem csiMsgSwitch;

    @BindView(R.id.tv_filter)
    TextView tvFilter;
    @BindView(R.id.tv_student_count)
    TextView tvStudentCount;

    private OtherApi otherApi;
    private StudentApi studentApi;

    @Override
    protected BaseQuickAdapter adapter() {
        // The adapter wraps the base class's shared list, so the request callbacks can clear and
        // refill that list in place and then call notifyDataSetChanged.
        return new StudentBirthdayAdapter(list);
    }

    @Override
    protected void addFooterView(String hasStr) {
        View view;
        // The footer is a transparent spacer whose height is the macro_footer_space_dp dimension,
        // so the last row can scroll clear of the bottom edge.
        view = ViewUtils.createFooterSpace(this, getResources().getDimensionPixelSize(R.dimen.macro_footer_space_dp), R.color.transparent);
        adapter.addFooterView(view);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, StudentBirthdayActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a Context that is not an
        // Activity, such as an application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_student_birthday;
    }

    @Override
    protected String getTitleStr() {
        return "生日安排";
    }

    @Override
    protected void getData() {
        // Both clients are created here because initDefCallOrder runs getData before initView and
        // loadData, and the switch listener and the first request both use studentApi.
        studentApi = retrofit.create(StudentApi.class);
        otherApi = retrofit.create(OtherApi.class);
        // getTime() is in milliseconds, so dividing by 1000 gives epoch seconds; the end bound
        // gets one extra second, e.g. an end at 1000999 ms becomes 1000 s and is sent as 1001.
        startTime = String.valueOf(TimeFilterUtil.getBeginDayOfWeek().getTime() / 1000L);
        endTime = String.valueOf((TimeFilterUtil.getEndDayOfWeek().getTime() / 1000L) + 1L);
        // The message uses the end instant without the extra second, so the date it shows is the
        // range's own last day.
        emptyStrTip = "暂无学员在" + DateUtils.formatSeconds(this.startTime, "yyyy年MM月dd日")
                + "-" + DateUtils.formatSeconds(String.valueOf(TimeFilterUtil.getEndDayOfWeek().getTime() / 1000L), "yyyy年MM月dd日") + "时间段内生日";
    }

    @Override
    protected void initData() {

        //分割线
        DividerDecorationFactory factory = new DividerDecorationFactory(StudentBirthdayActivity.this, layoutManager.getOrientation());
        factory.setDrawable(getResources().getDrawable(R.drawable.divider_hor_h05dp_e5e5e5_l70dp_r20dp));
        // No divider is drawn after the last row.
        factory.setDrawLastDivider(false);
        recyclerView.addItemDecoration(factory);

        adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
            // A click on an empty list or a null entry shows an error toast instead of opening a
            // student with no id.
            if (CollectionUtils3.isEmpty(list) || list.get(position) == null) {
                ToastUtils2.showToast(R.string.string_data_err_please_reopen, this);
                return;
            }
            StudentInfoActivity.Companion.start(this,list.get(position).id);
        });

        // The empty view stays hidden until the first response decides whether the list is empty.
        adapter.isUseEmpty(false);
    }


    @Override
    protected void initDefCallOrder() {
        // The order matters: getData must fill studentApi and the range before initView wires
        // listeners that use them, and before loadData sends the first request.
        initStatusBar();
        getData();
        initTitle();
        initView();
        initRecycler();
        initData();
        loadData();
    }

    @Override
    protected void initView() {
        super.initView();

        ivLeft.setOnClickListener(v -> {
            finish();
        });

        // The callback sends the inverse of the switch's current state, and the switch changes
        // only when the server's reply arrives in setBirthdayNotify.
        csiMsgSwitch.disableSwitchBtnClick(() -> {
            setBirthdayNotify();
        });
        tvFilter.setOnClickListener(v -> {
            showMenuDialog();
        });
    }

    public void loadData() {
        // The loading layout shown here is hidden by the success callback in getStudentByFilter,
        // or through RequestUiUtils on error or completion.
        io.github.dalbeno.libprogresslayout.ProgressLayoutKt.showLoadingLayout(progressRoot, R.id.view_divider_1dp_e5e5e5_match_horizental);
        getDataFromNet();
    }

    @Override
    protected void getDataFromNet() {
        // Reloads with whatever range the shared fields hold at the moment, so a refresh keeps the
        // last chosen filter.
        getStudentByFilter(this.startTime, this.endTime);
    }

    /**
     * --条件筛选
     */
    private String emptyStrTip = "真是暂无数据呀";
    private String startTime = null, endTime = null;
    /**
     * These are constant variables (final String fields set to literals), which is what lets them
     * serve as case labels in the menu's string switch.
     */
    private final String itemThisWeek = "本周";
    private final String itemNextWeek = "下周";
    private final String itemThisMonth = "本月";
    private final String itemNextMonth = "下月";
    private final String itemCustom = "自定义时间段";

    // 一级菜单
    private BottomMenuDialog getMenuDialog() {
        BottomMenuDialog bottomMenuDialog = new BottomMenuDialog();
        bottomMenuDialog.setOnMenuCheckedListener((position, title, item) -> {
            // Each preset case updates the filter label, then the range in epoch seconds (end plus
            // one second), then the empty message, and only then requests data, because
            // getStudentByFilter reads emptyStrTip when it builds the empty view.
            switch (title) {
                case itemThisWeek:
                    refreshTvFilterText(title + "生日");
                    this.startTime = String.valueOf(TimeFilterUtil.getBeginDayOfWeek().getTime() / 1000L);
                    this.endTime = String.valueOf(TimeFilterUtil.getEndDayOfWeek().getTime() / 1000L + 1L);
                    this.emptyStrTip = "暂无学员在" + DateUtils.formatSeconds(this.startTime, "yyyy年MM月dd日")
                            + "-" + DateUtils.formatSeconds(TimeFilterUtil.getEndDayOfWeek().getTime() / 1000L, "yyyy年MM月dd日") + "时间段内生日";
                    getStudentByFilter(this.startTime, this.endTime);
                    break;
                case itemNextWeek:
                    refreshTvFilterText(title + "生日");
                    this.startTime = String.valueOf(TimeFilterUtil.getBeginDayOfNextWeek().getTime() / 1000L);
                    this.endTime = String.valueOf(TimeFilterUtil.getEndDayOfNextWeek().getTime() / 1000L + 1L);
                    this.emptyStrTip = "暂无学员在" + DateUtils.formatSeconds(this.startTime, "yyyy年MM月dd日")
                            + "-" + DateUtils.formatSeconds(TimeFilterUtil.getEndDayOfNextWeek().getTime() / 1000L, "yyyy年MM月dd日") + "时间段内生日";
                    getStudentByFilter(this.startTime, this.endTime);
                    break;
                case itemThisMonth:
                    this.emptyStrTip = "暂无学员在本周生日";
                    refreshTvFilterText(title + "生日");
                    this.startTime = String.valueOf(TimeFilterUtil.getBeginDayOfMonth().getTime() / 1000L);
                    this.endTime = String.valueOf(TimeFilterUtil.getEndDayOfMonth().getTime() / 1000L + 1L);
                    // This assignment replaces the fixed message set above, so the empty view for
                    // this month shows the month's start and end dates.
                    this.emptyStrTip = "暂无学员在" + DateUtils.formatSeconds(this.startTime, "yyyy年MM月dd日")
                            + "-" + DateUtils.formatSeconds(TimeFilterUtil.getEndDayOfMonth().getTime() / 1000L, "yyyy年MM月dd日") + "时间段内生日";
                    getStudentByFilter(this.startTime, this.endTime);
                    break;
                case itemNextMonth:
                    refreshTvFilterText(title + "生日");
                    this.startTime = String.valueOf(TimeFilterUtil.getBeginDayOfNextMonth().getTime() / 1000L);
                    this.endTime = String.valueOf(TimeFilterUtil.getEndDayOfNextMonth().getTime() / 1000L + (1L));
                    this.emptyStrTip = "暂无学员在"
                            + DateUtils.formatSeconds(this.startTime, "yyyy年MM月dd日")
                            + "-" + DateUtils.formatSeconds(TimeFilterUtil.getEndDayOfNextMonth().getTime() / 1000L, "yyyy年MM月dd日") + "时间段内生日";
                    getStudentByFilter(this.startTime, this.endTime);
                    break;
                case itemCustom:
                    // The custom case sends no request itself; the picker's OK callback later goes
                    // through checkedData.
                    showSelDataPopup();
                    bottomMenuDialog.dismiss();
                    break;
            }
        });
        return bottomMenuDialog;
    }

    private void showMenuDialog() {
        BottomMenuDialog menuDialog = getMenuDialog();
        ArrayList<String> menuItems = new ArrayList<>();
        menuItems.add(itemThisWeek);
        menuItems.add(itemNextWeek);
        menuItems.add(itemThisMonth);
        menuItems.add(itemNextMonth);
        menuItems.add(itemCustom);
        // The item order here sets the on-screen order; the listener matches items by title text
        // rather than position.
        menuDialog.setArguments(menuItems, "");
        menuDialog.show(getFragmentManager(), "根据时间条件筛选学员生日的一级菜单");
    }


    private void setBirthdayNotify() {
        // Returns early while a loading layout is visible, so a second toggle cannot be sent while
        // a request is still in flight.
        if (io.github.dalbeno.libprogresslayout.ProgressLayoutKt.isLoadingVisible(progressRoot))
            return;
        io.github.dalbeno.libprogresslayout.ProgressLayoutKt.showLoadingLayout(progressRoot, R.id.view_divider_1dp_e5e5e5_match_horizental);
        addDisposable(studentApi.setBirthdayNotify(PostPack.setBirthdayNotify(!csiMsgSwitch.isChecked()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(birthdayNotifyStates -> {
                    if (birthdayNotifyStates == null) return;
                    // A reply without a birthday_notify value leaves the switch as it was.
                    if (birthdayNotifyStates.getBirthday_notify() == null)
                        return; //这里应该提示数据异常
                    csiMsgSwitch.setCheck(birthdayNotifyStates.getBirthday_notify());
                }, throwable -> RequestUiUtils.handleRequestError(throwable, refreshLayout, progressRoot), () -> RequestUiUtils.stopRefreshing(refreshLayout, progressRoot)));
    }

    private void refreshTvFilterText(String filterText) {
        tvFilter.setText(filterText);
    }

    private void checkedData(LocalDate localStartDate, LocalDate localEndDate) {
        this.getStudentByFilter(localStartDate, localEndDate);
    }

    /**
     * 获取学员数据(根据条件筛选)
     *
     * @param startTime 查看学员生日列表的起始时间戳
     * @param endTime   查看学员生日列表的结束时间戳
     */
    private void getStudentByFilter(String startTime, String endTime) {
        // The empty view is rebuilt before each request so that it carries the emptyStrTip set by
        // the caller for this range.
        View emptyView = ViewUtils.inflateView(this, R.layout.layout_tip_empty_magnifier);
        TextView tvEmptyTip = emptyView.findViewById(R.id.tv_empty_tip);
        if (tvEmptyTip != null) {
            tvEmptyTip.setText(emptyStrTip);
        }
        adapter.setEmptyView(emptyView);


        addDisposable(studentApi.getStudentBirthday(this.orgId, startTime, endTime)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(studentBirthdayList -> {
                    // A null body or a null student list returns before the loading layout is
                    // hidden or the list is touched, so the previous rows stay on screen.
                    if (studentBirthdayList == null || studentBirthdayList.students == null) return;
                    csiMsgSwitch.setCheck(studentBirthdayList.birthday_notify);

                    list.clear();
                    list.addAll(studentBirthdayList.students);

                    if (!CollectionUtils3.isEmpty(list)) {
                        tvStudentCount.setVisibility(View.VISIBLE);
                        // The count label shows the number of returned students and is hidden when
                        // none are returned.
                        tvStudentCount.setText(list.size() + "名学员");
                    } else {
                        tvStudentCount.setVisibility(View.GONE);
                    }


                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                    io.github.dalbeno.libprogresslayout.ProgressLayoutKt.hideLoading(progressRoot);
                    // The empty view is turned on only when the new list is empty, so it never
                    // shows alongside rows.
                    adapter.isUseEmpty(CollectionUtils3.isEmpty(list));
                    adapter.notifyDataSetChanged();

                }, throwable -> RequestUiUtils.handleRequestError(throwable, refreshLayout, progressRoot), () -> RequestUiUtils.stopRefreshing(refreshLayout, progressRoot)));
    }

    /**
     * 获取学员数据(根据条件筛选)
     *
     * @param startTime 查看学员生日列表的起始日期
     * @param endTime   查看学员生日列表的结束日期
     */
    private void getStudentByFilter(LocalDate startTime, LocalDate endTime) {

        //记录上一次数据
        String cacheEmptyStrTop = emptyStrTip;
        String cacheStartTop = this.startTime;
        String cacheEndTop = this.endTime;

        //处理参数
        try {
            //获取筛选开始日期0点时间戳
            this.startTime = DateToggleStampUtil.dateToEndStamp2(startTime.toString());
            //获取筛选结束23：59分时间戳
            this.endTime = DateToggleStampUtil.dateToEndStamp(endTime.toString());
        } catch (Exception e) {
            e.printStackTrace();
            //数据异常
        }

        addDisposable(studentApi.getStudentBirthday(this.orgId, this.startTime, this.endTime)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(studentBirthdayList -> {
                    // As in the string overload, a null body or student list returns early and
                    // leaves the picked range stored in the fields.
                    if (studentBirthdayList == null || studentBirthdayList.students == null) return;

                    csiMsgSwitch.setCheck(studentBirthdayList.birthday_notify);

                    list.clear();
                    list.addAll(studentBirthdayList.students);

                    if (!CollectionUtils3.isEmpty(list)) {
                        tvStudentCount.setVisibility(View.VISIBLE);
                        tvStudentCount.setText(list.size() + "名学员");
                    } else {
                        tvStudentCount.setVisibility(View.GONE);
                    }

                    if (refreshLayout.isRefreshing()) {
                        refreshLayout.setRefreshing(false);
                    }
                    io.github.dalbeno.libprogresslayout.ProgressLayoutKt.hideLoading(progressRoot);
                    adapter.isUseEmpty(CollectionUtils3.isEmpty(list));
                    adapter.notifyDataSetChanged();
                    // Unlike the preset path, the message and empty view are updated after the
                    // data arrives, and the end date shown comes from the same conversion used
                    // here for the start.
                    this.emptyStrTip = "暂无学员在" + DateUtils.formatSeconds(this.startTime, "yyyy年MM月dd日")
                            + "-" + DateUtils.formatSeconds(DateToggleStampUtil.dateToEndStamp2(endTime.toString()), "yyyy年MM月dd日") + "时间段内生日";
                    View emptyView = ViewUtils.inflateView(this, R.layout.layout_tip_empty_magnifier);
                    TextView tvEmptyTip = emptyView.findViewById(R.id.tv_empty_tip);
                    if (tvEmptyTip != null) {
                        tvEmptyTip.setText(emptyStrTip);
                    }
                    adapter.setEmptyView(emptyView);
                    // The label shows the two picked dates in LocalDate's ISO form, joined by 至.
                    String filterText = startTime.toString() + "至" + endTime.toString();
                    tvFilter.setText(filterText);
                }, throwable -> {
                    // On error the saved range and message come back, and the empty view is
                    // rebuilt with the restored message before the shared error handling runs.
                    this.startTime = cacheStartTop;
                    this.endTime = cacheEndTop;
                    this.emptyStrTip = cacheEmptyStrTop;

                    View emptyView = ViewUtils.inflateView(this, R.layout.layout_tip_empty_magnifier);
                    TextView tvEmptyTip = emptyView.findViewById(R.id.tv_empty_tip);
                    if (tvEmptyTip != null) {
                        tvEmptyTip.setText(emptyStrTip);
                    }
                    adapter.setEmptyView(emptyView);
                    RequestUiUtils.handleRequestError(throwable, refreshLayout, progressRoot);
                }, () -> RequestUiUtils.stopRefreshing(refreshLayout, progressRoot)));
    }

    /**
     * 显示日期选择框
     */
    private void showSelDataPopup() {
        // A new picker in time-slot mode is built on each call, with its OK button shown so a
        // range can be confirmed.
        FullScreenTimeSel fullScreenTimeSel = new FullScreenTimeSel(this, otherApi)
                .setSelMode(FullScreenTimeSel.SelMode.TimeSlot)
                .setTvOkVisibility(View.VISIBLE);

        fullScreenTimeSel.clearSelDate();
        // The preset date is taken from tvFilter's tag only when clearSelDate has left no single
        // date selected.
        if (fullScreenTimeSel.getSingleDate() == null) {
            // A tag on tvFilter is used as the preset date only when it holds a LocalDate.
            if (tvFilter.getTag() != null && tvFilter.getTag() instanceof LocalDate) {
                fullScreenTimeSel.setSingleDate((LocalDate) tvFilter.getTag());
            }
        }

        BasePopupView show = new XPopup.Builder(StudentBirthdayActivity.this)
                .popupAnimation(com.lxj.xpopup.enums.PopupAnimation.TranslateFromBottom)
                .hasStatusBarShadow(false)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onShow(BasePopupView sourceView) {
                    }

                    @Override
                    public void onDismiss(BasePopupView sourceView) {
                    }

                    @Override
                    public boolean onBackPressed(BasePopupView basePopupView) {
                        // Returning false leaves back-press handling to the popup library's
                        // default behaviour.
                        return false;
                    }

                    @Override
                    public void onKeyBoardStateChanged(BasePopupView sourceView, int height) {
                    }

                    @Override
                    public void onDrag(BasePopupView sourceView, int value, float percent, boolean upOrLeft) {
                    }

                    @Override
                    public void onCreated(BasePopupView sourceView) {
                    }

                    @Override
                    public void beforeShow(BasePopupView sourceView) {
                    }

                    @Override
                    public void beforeDismiss(BasePopupView sourceView) {
                    }
                })
                .asCustom(fullScreenTimeSel);

        //auto change status
        show.toggle();
        // 设置关闭逻辑
        fullScreenTimeSel.setCloseCall(show::dismiss);
        // The popup is dismissed before the new range is requested, so the result is seen on the
        // list rather than behind the picker.
        fullScreenTimeSel.setSlotOkClick((localStartDate, localEndDate) -> {
            show.dismiss();
            checkedData(localStartDate, localEndDate);
        });
    }

}
