/*
 * Shows a calendar and the lessons on the selected day, so that the make-up students passed in by
 * startForResult can be placed into one of those lessons. Selecting a day loads that day's lessons
 * into list, which backs the adapter. A timetable window around the selection marks the days that
 * have lessons in schemesCache, and that window grows as the user reaches its edges by week.
 * Picking a lesson runs a confirm dialog, then a conflict check, then the submit request, which
 * the server may ask to resend with confirm set. On success the screen posts refresh events,
 * returns RESULT_OK and finishes; selectOrg, when set, replaces the session org id in every
 * request.
 */
package com.telrera.manban.ui.mclass.activity.makeup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.lxj.xpopup.XPopup;
import com.telrera.manban.R;
import com.telrera.manban.api.LessonApi;
import com.telrera.manban.api.bean.Conflict;
import com.telrera.manban.api.bean.MakeUpStudents;
import com.telrera.manban.api.bean.Timetables;
import com.telrera.manban.api.bean.base.Lesson;
import com.telrera.manban.api.bean.base.Org;
import com.telrera.manban.api.bean.base.Timetable;
import com.telrera.manban.api.body.PostPack;
import com.telrera.manban.ext.utils.DateUtils;
import com.telrera.manban.ext.utils.DeviceUtils;
import com.telrera.manban.ext.utils.ToastUtils3;
import com.telrera.manban.ext.utils.decoration.DividerDecorationFactory;
import com.telrera.manban.ext.utils.image.CollectionUtils;
import com.telrera.manban.ext.utils.image.LruCache;
import com.telrera.manban.progress.AppConstants;
import com.telrera.manban.progress.RequestUiUtils;
import com.telrera.manban.ui.common.base.BaseSwipeRefreshFragActivity;
import com.telrera.manban.ui.mclass.activity.makeup.adapter.MakeUpLessonAdapter;
import com.telrera.manban.ui.mclass.activity.makeup.popup.BottomSelOrgPop;
import com.telrera.manban.ui.mclass.popup.ConfirmAddConflictPop;
import com.telrera.manban.ui.mclass.popup.LessonConflictPopup;
import com.telrera.manban.ui.reactnative.modules.RefreshMakeupList;
import com.telrera.manban.ui.reactnative.modules.RefreshStudentSignDetail;
import com.telrera.manban.ui.sign.SignFragment;
import com.telrera.manban.ui.sign.fragment.DayViewFragment;
import com.telrera.manban.ui.sign.fragment.SignFragCall;
import com.telrera.manban.ui.sign.fragment.ThreeDayViewFragment;
import com.telrera.manban.ui.sign.view.InterceptGestureLinearLayout;

import com.orhanobut.logger.Logger;

import io.github.dalbeno.lib.update.DoAndLoadingDialogFragmentCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import org.threeten.bp.LocalDate;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.parceler.Parcels;

/**
 * Activity that answers swipe-to-refresh, calendar day selection, week changes and the
 * SignFragCall callbacks. Each of these reloads some or all of the day's lessons and the calendar
 * marks, and each request is registered through addDisposable.
 */
@SuppressLint("AutoDispose")
public class SelMakeUpLessonActivity extends BaseSwipeRefreshFragActivity implements SwipeRefreshLayout.OnRefreshListener, CalendarView.OnCalendarSelectListener, CalendarView.OnWeekChangeListener, SignFragCall {

    /**
     * Unwrapped from the launching intent; it supplies the lesson and student id strings for every
     * request and receives the chosen lesson id in showMakeUpDialog.
     */
    private MakeUpStudents makeUpStudents;
    @BindView(R.id.ll_calendar_content_view)
    InterceptGestureLinearLayout llCalendarContentView;
    @BindView(R.id.tv_date_str)
    TextView tvDateStr;
    @BindView(R.id.calendarView)
    com.haibin.calendarview.CalendarView calendarView;

    @BindView(R.id.btn_look_class)
    TextView btn_look_class;

    @BindView(R.id.ll_empty_view)
    LinearLayout llEmptyView;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.nest_scrollView)
    NestedScrollView nestScrollView;


    @BindView(R.id.tv_simulate_top_tip)
    TextView tvSimulateTopTip;



    /**
     * Created in initOtherView; initData reads its orientation, so it must exist before initData
     * runs.
     */
    protected LinearLayoutManager layoutManager;

    protected LessonApi lessonApi;
    private MakeUpLessonAdapter adapter;

    /**
     * Backing list handed to the adapter once; it is only cleared and refilled in place, so the
     * adapter keeps seeing the same instance.
     */
    protected ArrayList<Lesson> list = new ArrayList<>();

    /**
     * 本地缓存
     */
    private LruCache<Calendar> schemesCache = new LruCache<>(140);

    private boolean isSwitchByTouch = false;

    /*切换组织*/
    private Org selectOrg = null;
    @BindView(R.id.tv_org_name)
    TextView tvOrgName;

    /**
     * 补课时想要排除的课节id
     */
    private Integer exclude_lesson_id;

    //检测选择的学员在所选课节上是否有冲突
    private void checkConflict(DoAndLoadingDialogFragmentCompat doAndLoadingDialogFragmentCompat) {
        // Asks the server whether the chosen students clash with the selected lesson, leaving out
        // exclude_lesson_id; the dialog passed in is the confirm dialog from showMakeUpDialog.
        addDisposable(lessonApi.addStudentToLessonsCheckLessonConflict(PostPack.addStudentToLessonsCheckLessonConflict(makeUpStudents.getLessonId(), makeUpStudents.getStudentIds(), exclude_lesson_id)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(conflictList -> {
                    final List<Conflict> conflicts = conflictList.getConflicts();
                    // Without conflicts the make-up request goes straight out; otherwise it only
                    // goes out if the user presses continue in the conflict popup.
                    if (CollectionUtils.isEmpty(conflicts)) {
                        submit(doAndLoadingDialogFragmentCompat);
                    } else {
                        LessonConflictPopup lessonConflictPopup = (LessonConflictPopup) new XPopup.Builder(this)
                                .isDestroyOnDismiss(true)
                                .isViewMode(true)
                                .isRequestFocus(false)
                                .asCustom(new LessonConflictPopup(this));
                        lessonConflictPopup.setBtnContinueDoClick(input -> {
                            submit(doAndLoadingDialogFragmentCompat);
                            return null;
                        });
                        lessonConflictPopup.refreshConflictList(conflicts);
                        lessonConflictPopup.show();
                    }
                }, e -> {
                    // On error, and on completion below, the loading dialog is dismissed; the null
                    // checks allow a call without a dialog.
                    if (doAndLoadingDialogFragmentCompat != null) {
                        doAndLoadingDialogFragmentCompat.dismiss();
                    }
                    RequestUiUtils.postErrorEvent(e);
                }, () -> {
                    if (doAndLoadingDialogFragmentCompat != null) {
                        doAndLoadingDialogFragmentCompat.dismiss();
                    }
                }));
    }

    /**
     * Builds a calendar day with a black scheme colour and the literal scheme text "null"; the
     * calendar view draws such entries as days that have lessons.
     */
    private Calendar getSchemeCalendar(int year, int month, int day) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(Color.parseColor("#FF000000"));
        calendar.setScheme("null");
        return calendar;
    }

    private void showContent() {
        // Loading and content state are not handled here; they are sent as SignFragment events
        // over the EventBus.
        EventBus.getDefault().post(new SignFragment.MessageEvent(SignFragment.MessageEvent.Flag.ShowContent));
    }

    private void showMakeUpDialog(int position) {
        // The position has already been bounds-checked by the click listener in initData, so this
        // lookup stays within list.
        Lesson lesson = list.get(position);
        if (null != lesson) {
            makeUpStudents.setLesson_id(lesson.id);
        }

        // The confirm dialog doubles as the progress display: pressing OK swaps its text for a
        // loading message, shows the progress bar and hides both buttons, then hands the dialog on
        // so the request chain can dismiss it.
        DoAndLoadingDialogFragmentCompat doAndLoadingDialogFragmentCompat = new DoAndLoadingDialogFragmentCompat();
        doAndLoadingDialogFragmentCompat
                .setContentText(getString(R.string.submit_make_up_info_confirm))
                .setNegativeAction(getString(R.string.cancel), (commonDialogFragment, view, progressBar, textView) -> commonDialogFragment.dismiss())
                .setPositiveAction(getString(R.string.ok), (commonDialogFragment, view, progressBar, textView) -> {
                    String loadingStr = "正在提交数据 · · ·";
                    textView.setText(loadingStr);

                    progressBar.setVisibility(View.VISIBLE);
                    commonDialogFragment.setAttitudeBtnVisibility(View.GONE);
                    checkConflict(commonDialogFragment);
                })
                .show(getSupportFragmentManager(), null);
    }

    /**
     * Starts the screen without an excluded lesson.
     */
    public static void startForResult(Activity activity, MakeUpStudents makeUpStudents) {
        startForResult(activity, makeUpStudents, null);
    }

    private void submit(DoAndLoadingDialogFragmentCompat doAndLoadingDialogFragmentCompat) {
        // The first attempt always goes out with confirm set to false; only the server's follow-up
        // question leads to a resend with true.
        submitFollowClassMakeUpRequest(doAndLoadingDialogFragmentCompat, false);
    }

    private void submitFollowClassMakeUpRequest(DoAndLoadingDialogFragmentCompat doAndLoadingDialogFragmentCompat, boolean confirm) {
        addDisposable(lessonApi.submitFollowClassMakeUpRequest(makeUpStudents.toFollowClassMakeUpJsonObject(confirm))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(makeUpResponseBean -> {
                    // A non-null need_more_info means the server wants confirmation; the popup
                    // shows its title and content, and pressing continue resends the same request
                    // with confirm true, so a second reply can again be a question or a success.
                    if (makeUpResponseBean.getNeed_more_info() != null) {
                        ((ConfirmAddConflictPop) new XPopup.Builder(this)
                                .isDestroyOnDismiss(true)
                                .isViewMode(true)
                                .asCustom(new ConfirmAddConflictPop(this, makeUpResponseBean.getNeed_more_info().getTitle(), makeUpResponseBean.getNeed_more_info().getContent())).show())
                                .setBtnContinueDoOnClick(() -> submitFollowClassMakeUpRequest(doAndLoadingDialogFragmentCompat, true));
                    } else {
                        ToastUtils3.showToast("操作成功");
                        // Posts both refresh events before finishing, so other screens can reload
                        // their student sign details and make-up lists.
                        EventBus.getDefault().post(new RefreshStudentSignDetail());
                        EventBus.getDefault().post(new RefreshMakeupList());
                        setResult(RESULT_OK);
                        finish();
                    }
                }, e -> {
                    if (doAndLoadingDialogFragmentCompat != null) {
                        doAndLoadingDialogFragmentCompat.dismiss();
                    }
                    RequestUiUtils.postErrorEvent(e);
                }, () -> {
                    if (doAndLoadingDialogFragmentCompat != null) {
                        doAndLoadingDialogFragmentCompat.dismiss();
                    }
                }));
    }

    private void switchCalendarColor(Calendar selectCalendar) {
        // Today gets a white text colour on the theme colour and other days a dark text colour on
        // it, to stay readable when the selected day is today.
        if (selectCalendar.isCurrentDay()) {
            calendarView.setThemeColor(getResources().getColor(R.color.colorffffff), getResources().getColor(R.color.themeColor));
        } else {
            calendarView.setThemeColor(getResources().getColor(R.color.color101D37), getResources().getColor(R.color.themeColor));
        }
    }

    @SuppressLint("NewApi")
    private void updateTvDate() {
        // Rebuilds the selected day as a LocalDate so the month label, week number and weekday can
        // be derived from it.
        final LocalDate selectDayLocalDate = LocalDate.of(calendarView.getSelectedCalendar().getYear()
                , calendarView.getSelectedCalendar().getMonth()
                , calendarView.getSelectedCalendar().getDay());

        // Publishes the month label, for example month 3 gives "3月", for whoever listens to
        // SignFragment events.
        EventBus.getDefault().post(new SignFragment.MessageEvent(String.format(Locale.CHINA, "%d月", selectDayLocalDate.getMonthValue())));

        // Week number is the day of the year divided by 7 and rounded up: day 8 gives 8 / 7 = 1
        // plus 1 for the remainder, so week 2, while day 14 gives exactly 2.
        int wk = selectDayLocalDate.getDayOfYear() / 7;

        if (selectDayLocalDate.getDayOfYear() % 7 > 0) {
            wk += 1;
        }

        tvDateStr.setText(String.format(Locale.CANADA,
                "第%02d周 %d年%02d月%02d日 %s",
                wk, selectDayLocalDate.getYear(),
                        selectDayLocalDate.getMonthValue(),
                        selectDayLocalDate.getDayOfMonth(),
                        DateUtils.weekdayToChinese(selectDayLocalDate.getDayOfWeek())));

    }

    /**
     * Formats a calendar day the same way as LocalDate.toString for four-digit years, with
     * zero-padded month and day (month 3, day 5 gives "-03-05"; month 11, day 20 gives "-11-20").
     * This lets the stale-response checks compare it with getLocalDateFromCalendar().toString().
     */
    public String getCalendarYMD(Calendar calendar) {
        StringBuilder sb = new StringBuilder(10);
        String year = String.valueOf(calendar.getYear());
        int len = year.length();

        // A year of five digits or more keeps only its last four digits.
        if (calendar.getYear() >= 10000) {
            year = year.substring(len - 4);
        }
        sb.append(year).append(calendar.getMonth() < 10 ? "-0" : "-").append(calendar.getMonth())
                .append(calendar.getDay() >= 10 ? "-" : "-0").append(calendar.getDay());
        return sb.toString();
    }

    @Override
    protected void getDataFromLastContext() {
        // Reads the students packed by startForResult under the same key.
        makeUpStudents = Parcels.unwrap(getIntent().getParcelableExtra("make_up_students"));
        // -1 stands in for "no lesson to exclude"; a null value or a missing extra also reads back
        // as -1, so all of these end up as null.
        exclude_lesson_id = getIntent().getIntExtra("exclude_lesson_id", -1);
        if (exclude_lesson_id == -1) exclude_lesson_id = null;
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_sel_make_up_lesson;
    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar){}

    /**
     * Full reload: fetches the selected day's lessons together with the timetable for the whole
     * cached window, and merges both so refreshing stops only when both finish or either fails. It
     * returns early when the session gives no org id.
     */
    @Override
    protected void getDataFromNet() {
        int orgId = mSession.checkStateAndGetOrgId(this);
        if (orgId == -1) {
            return;
        }

        LocalDate localDate = LocalDate.of(calendarView.getSelectedCalendar().getYear()
                , calendarView.getSelectedCalendar().getMonth()
                , calendarView.getSelectedCalendar().getDay());

        // 为空时按选中日期重置
        if (schemesCache.getStartDate() == null || schemesCache.getEndDate() == null
                || schemesCache.getStartDate().isEmpty() || schemesCache.getEndDate().isEmpty()) {
            // Only an empty window is reset: it runs from the Monday three weeks before the
            // selected week to the Sunday three weeks after it, seven weeks in all. For a
            // Wednesday (weekday 3), the start moves back 2 days and the end forward 4 days before
            // the week shifts are applied.
            schemesCache.setStartDate(localDate.plusDays(1 - localDate.getDayOfWeek().getValue()).
                    plusWeeks(-3L).toString());
            schemesCache.setEndDate(localDate.plusDays(7 - localDate.getDayOfWeek().getValue())
                    .plusWeeks(3L).toString());
        }

        Observable<Timetables> timetablesObservable = lessonApi.getMakeUpsTimetables(
                schemesCache.getStartDate(), schemesCache.getEndDate(), makeUpStudents.getStrMakeUpLessonsID(), selectOrg != null ? selectOrg.id : orgId)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .doOnNext(timetables -> {
                    // The cache is emptied and rebuilt from this response on the io thread, then
                    // pushed to the calendar on the main thread in the next step.
                    schemesCache.clear();
                    List<Timetable> timetableList = timetables.timetable;
                    if (timetableList != null) {
                        for (Timetable timetable : timetableList) {
                            // Only days flagged have_lesson get a mark; other days are left out of
                            // the cache.
                            if (timetable.have_lesson) {
                                final LocalDate localDate1 = LocalDate.parse(timetable.date);
                                Calendar calendar = getSchemeCalendar(localDate1.getYear(), localDate1.getMonthValue(),
                                        localDate1.getDayOfMonth());
                                schemesCache.put(calendar.toString(), calendar);
                            }
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(timetables -> {
                    calendarView.setSchemeDate(schemesCache.getSchemes());
                });

        final String dateStr = localDate.toString();
        addDisposable(Observable.merge(lessonApi.getMakeUpLessonsByDay(dateStr, makeUpStudents.getStrMakeUpLessonsID(), selectOrg != null ? selectOrg.id : orgId, makeUpStudents.getStrMakeUpStudentsID())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(lessons -> {
                    // The org-switch button is shown only when the response's view_config asks for
                    // it.
                    if (null != ivRight) {
                        ivRight.setVisibility(lessons.view_config != null && Boolean.TRUE.equals(lessons.view_config.show_switch_org) ? View.VISIBLE : View.GONE);
                    }
                    if (AppConstants.isDebugEnabled()) {
                        tvSimulateTopTip.setText(String.format(Locale.getDefault(), "当前为模拟机构，有%d人在共同操作", lessons.simulate_member));
                    }
                    // 只允许被选到的结果进行UI更新
                    if (!getLocalDateFromCalendar().toString().equals(dateStr)) {
                        return;
                    }
                    list.clear();
                    List<Lesson> lessonList = lessons.lessons;
                    // An empty or missing lesson list shows the empty view instead of the list.
                    if (CollectionUtils.isEmpty(lessonList)) {
                        llEmptyView.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        llEmptyView.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        list.addAll(lessonList);
                    }
                    adapter.notifyDataSetChanged();
                }), timetablesObservable)
                .subscribe(Functions.emptyConsumer(), e -> {
                    refreshLayout.setRefreshing(false);
                    showContent();
                    RequestUiUtils.postErrorEvent(e);
                }, () -> {
                    refreshLayout.setRefreshing(false);
                    showContent();
                }));

        // Runs right away, not when the data arrives, so the colours follow the selection at once.
        switchCalendarColor(calendarView.getSelectedCalendar());
    }

    /**
     * Selected day as a LocalDate; its toString is what the stale-response checks compare against.
     */
    public LocalDate getLocalDateFromCalendar() {
        return LocalDate.of(calendarView.getSelectedCalendar().getYear()
                , calendarView.getSelectedCalendar().getMonth()
                , calendarView.getSelectedCalendar().getDay());
    }

    @Override
    protected void initData() {
        // Posts the loading state before the adapter and decorations are set up.
        showLoading();
        lessonApi = retrofit.create(LessonApi.class);

        adapter = new MakeUpLessonAdapter(list);

        // Transparent spacers, 50dp below and 12dp above the lessons, added as footer and header
        // of the adapter.
        View footerView = DeviceUtils.createMatchWidthViewDp(this, 50, R.color.transparent);
        View headerView = DeviceUtils.createMatchWidthViewDp(this, 12, R.color.transparent);
        adapter.addHeaderView(headerView);
        adapter.addFooterView(footerView);
        recyclerView.setAdapter(adapter);
        DividerDecorationFactory dividerDecorationFactory = new DividerDecorationFactory(this, layoutManager.getOrientation());

        dividerDecorationFactory.setDrawable(getResources().getDrawable(R.drawable.divider_hor_h05dp_eeeeee_l15dp_r15dp_ffffff));
        dividerDecorationFactory.setShowLastDivider(false);
        recyclerView.addItemDecoration(dividerDecorationFactory);

        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Positions outside list are ignored, so taps on the header or footer cannot reach
            // showMakeUpDialog.
            if (position >= 0 && position < list.size()) {
                showMakeUpDialog(position);
            }
        });
    }

    @Override
    protected void initOtherView() {
        if (null != tvTitle) {
            tvTitle.setText("选择要补课的课节");
        }
        if (AppConstants.isDebugEnabled()) {
            tvSimulateTopTip.setText("当前为模拟机构，有 - 人在共同操作");
        }

        // The view-class button from the shared layout is not used on this screen.
        btn_look_class.setVisibility(View.GONE);

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(R.color.themeColor);
        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);

        calendarView.setOnCalendarSelectListener(this);

        calendarView.setOnWeekChangeListener(this);

        llEmptyView.setBackgroundColor(getResources().getColor(R.color.base_bg));

        if (null != ivRight) {
            ivRight.setVisibility(View.GONE);
            ivRight.setImageDrawable(getResources().getDrawable(R.drawable.icon_swich_org_for_sel_make_up_or_temp_shift_lesson));
        }

        ivRight.setOnClickListener(v -> {
            // The org picker opens with the org currently in use, selectOrg if set and otherwise
            // orgId, as its starting choice.
            BottomSelOrgPop bottomSelOrgPop = (BottomSelOrgPop) new XPopup.Builder(SelMakeUpLessonActivity.this)
                    .isRequestFocus(false)
                    .isDestroyOnDismiss(true)
                    .isViewMode(true)
                    .asCustom(new BottomSelOrgPop(SelMakeUpLessonActivity.this, selectOrg != null ? selectOrg.id : orgId)).show();

            bottomSelOrgPop.setItemOnclickListener(org -> {
                DeviceUtils.hideSoftInput(bottomSelOrgPop);
                selectOrg = org;
                // The org label is shown only when the picked org has a name; after any pick the
                // whole screen reloads for that org.
                if (selectOrg != null && !TextUtils.isEmpty(selectOrg.name)) {
                    tvOrgName.setVisibility(View.VISIBLE);
                    tvOrgName.setText(selectOrg.name);
                } else {
                    tvOrgName.setVisibility(View.GONE);
                }
                getDataFromNet();
            });
        });

        // Horizontal flings over the calendar area move the selection by one day, right-to-left to
        // the next day and left-to-right to the previous one. Returning true consumes those
        // gestures, and any other gesture is left alone.
        llCalendarContentView.setCallBack(gesture -> {
            final Calendar selectedCalendar = calendarView.getSelectedCalendar();
            LocalDate currentSelectLocalDate = LocalDate.of(selectedCalendar.getYear(), selectedCalendar.getMonth(), selectedCalendar.getDay());
            switch (gesture) {
                case Fling_right_2_left: {
                    LocalDate localDate = currentSelectLocalDate.plusDays(1L);
                    calendarView.scrollToCalendar(localDate.getYear(), localDate.getMonthValue(), localDate.getDayOfMonth());
                    Logger.i("手指从右向左滑动");
                    return true;
                }
                case Fling_left_2_right: {
                    LocalDate localDate = currentSelectLocalDate.minusDays(1L);
                    calendarView.scrollToCalendar(localDate.getYear(), localDate.getMonthValue(), localDate.getDayOfMonth());
                    Logger.i("手指从做向右滑动");
                    return true;
                }
                default: {
                    return false;
                }
            }
        });
    }

    @Override
    public void isSwitchByTouch(boolean touch) {
        // Only stored; nothing else in this class reads it.
        isSwitchByTouch = touch;
    }

    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        updateTvDate();
        final String dateStr = getCalendarYMD(calendar);

        int orgId = mSession.checkStateAndGetOrgId(this);
        if (orgId == -1) {
            return;
        }

        // Shows the spinner for this request; only the response for the day that is still selected
        // turns it off again.
        refreshLayout.setRefreshing(true);

        addDisposable(lessonApi.getMakeUpLessonsByDay(dateStr, makeUpStudents.getStrMakeUpLessonsID(), selectOrg != null ? selectOrg.id : orgId, makeUpStudents.getStrMakeUpStudentsID())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(lessons -> {
                    // 只允许被选到的结果进行UI更新
                    if (!getLocalDateFromCalendar().toString().equals(dateStr)) {
                        return;
                    }
                    if (null != ivRight) {
                        ivRight.setVisibility(lessons.view_config != null && Boolean.TRUE.equals(lessons.view_config.show_switch_org) ? View.VISIBLE : View.GONE);
                    }
                    List<Lesson> lessonsList = lessons.lessons;
                    list.clear();
                    // The selected calendar's toString is the same cache key that
                    // getSchemeCalendar entries use for that day.
                    String key = calendar.toString();

                    if (CollectionUtils.isEmpty(lessonsList)) {
                        llEmptyView.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        // With no lessons, the cached marks are pushed again only when this day
                        // already has an entry.
                        if (null != schemesCache.get(key)) {
                            calendarView.setSchemeDate(schemesCache.getSchemes());
                        }
                    } else {
                        llEmptyView.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        list.addAll(lessonsList);
                        // With lessons, the day is put into the cache, and the calendar is updated
                        // only when put returns null.
                        if (null == schemesCache.put(key, calendar)) {
                            calendarView.setSchemeDate(schemesCache.getSchemes());
                        }
                    }

                    // Scrolls back to the top so a new day's list starts at its first lesson.
                    nestScrollView.fullScroll(View.FOCUS_UP);
                    adapter.notifyDataSetChanged();

                }, e -> {
                    // The spinner is left running when the selection has moved on, since the newer
                    // request owns it.
                    if (getLocalDateFromCalendar().toString().equals(dateStr)) {
                        refreshLayout.setRefreshing(false);
                    }
                    RequestUiUtils.postErrorEvent(e);
                }, () -> {
                    if (getLocalDateFromCalendar().toString().equals(dateStr)) {
                        refreshLayout.setRefreshing(false);
                    }
                }));


        switchCalendarColor(calendarView.getSelectedCalendar());


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ThreeDayViewFragment.MessageEvent event) {
        if (null == event) return;

        switch (event.flag) {
            case refreshDataOnly:
                onlyRefreshDataSet();
                return;
        }
    }

    @Override
    public void onRefresh() {
        this.getDataFromNet();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The date header is rebuilt each time the screen becomes visible, before event
        // registration begins.
        updateTvDate();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 星期切换时刷新页面
     */
    @Override
    public void onWeekChange(List<Calendar> list) {
        int orgId = mSession.checkStateAndGetOrgId(this);
        if (orgId == -1) return;
        final Calendar startCalendar = list.get(0);
        final Calendar endCalendar = list.get(list.size() - 1);
        final Calendar selectedCalendar = calendarView.getSelectedCalendar();
        final LocalDate firstDayOfWeek = LocalDate.of(startCalendar.getYear(), startCalendar.getMonth(), startCalendar.getDay());
        final LocalDate lastDayOfWeek = LocalDate.of(endCalendar.getYear(), endCalendar.getMonth(), endCalendar.getDay());
        final LocalDate selectedLocalDate = LocalDate.of(selectedCalendar.getYear(), selectedCalendar.getMonth(), selectedCalendar.getDay());

        final long startEpochDay = firstDayOfWeek.toEpochDay();
        final long endEpochDay = lastDayOfWeek.toEpochDay();
        final long startEpochDay1 = LocalDate.parse(schemesCache.getStartDate()).toEpochDay();
        final long endEpochDay1 = LocalDate.parse(schemesCache.getEndDate()).toEpochDay();
        // Days between the window start and the week's Monday, and between the week's Sunday and
        // the window end.
        final long start2EndDays = startEpochDay - startEpochDay1;
        final long end2StartDays = endEpochDay1 - endEpochDay;

        // Example: a start gap of 28 and an end gap of 14 give a minimum of 14, which is at most
        // 14, so the window grows. The end gap is smaller, so the fetch runs from the day after
        // the current end to 20 days after that, 21 days in all.
        if (Math.min(start2EndDays, end2StartDays) <= 2 * 7) {
            final String startDate, endDate;
            if (start2EndDays > end2StartDays) {
                final LocalDate localDate = LocalDate.parse(schemesCache.getEndDate()).plusDays(1L);
                startDate = localDate.toString();
                endDate = localDate.plusDays(4 * 5).toString();
            } else {
                // Growing backwards mirrors this: the new range ends the day before the current
                // start and begins 20 days earlier.
                final LocalDate localDate = LocalDate.parse(schemesCache.getStartDate()).plusDays(-1L);
                startDate = localDate.plusDays(-4 * 5).toString();
                endDate = localDate.toString();
            }

            addDisposable(lessonApi.getMakeUpsTimetables(startDate, endDate, makeUpStudents.getStrMakeUpLessonsID(), selectOrg != null ? selectOrg.id : orgId).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(timetables -> updateSchemesCache(start2EndDays, end2StartDays, endDate, startDate, timetables), RequestUiUtils::postErrorEvent));
        }

        // 更新当前周
        final Object[] firstPutResult = {null};

        addDisposable(lessonApi.getMakeUpsTimetables(firstDayOfWeek.toString(), lastDayOfWeek.toString(), makeUpStudents.getStrMakeUpLessonsID(), selectOrg != null ? selectOrg.id : orgId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(timetables -> {
                    for (Timetable timetable : timetables.timetable) {
                        if (timetable.have_lesson) {
                            LocalDate localDate = LocalDate.parse(timetable.date);
                            Calendar calendar = getSchemeCalendar(localDate.getYear(), localDate.getMonthValue(),
                                    localDate.getDayOfMonth());
                            schemesCache.put(calendar.toString(), calendar);
                            firstPutResult[0] = calendar;
                        }
                    }

                    if (firstPutResult[0] != null) {
                        calendarView.setSchemeDate(schemesCache.getSchemes());
                    }
                }, e -> {
                    showContent();
                    RequestUiUtils.postErrorEvent(e);
                }, () -> {
                    showContent();
                }));

        // Applies the colours for the current selection right away, before either request
        // finishes.
        switchCalendarColor(calendarView.getSelectedCalendar());

    }

    @Override
    public void onlyRefreshDataSet() {
        this.getDataFromNet();
    }

    @Override
    public void refreshAll() {
        this.getDataFromNet();
    }

    @Override
    public void scrollToCurrent() {
        calendarView.scrollToCurrent();
    }

    protected void showLoading() {
        EventBus.getDefault().post(new SignFragment.MessageEvent(SignFragment.MessageEvent.Flag.ShowLoading));
    }

    /**
     * Event type with a single refreshDataOnly flag and a teacherIds string; its flag field is
     * typed with DayViewFragment's enum, not the enum declared here.
     */
    public static class MessageEvent {
        public enum Flag {
            refreshDataOnly
        }

        public DayViewFragment.MessageEvent.Flag flag;
        public String teacherIds;
    }

    /**
     * Merges a fetched extension into the cache. The same gap comparison as in onWeekChange picks
     * the direction: later days are added with putLast and the window end moves to endDate,
     * earlier days are added with putFirst and the window start moves to startDate. Only
     * have_lesson days are added.
     */
    public void updateSchemesCache(long start2EndDays, long end2StartDays, String endDate, String startDate, Timetables timetables) throws Exception {
        if (start2EndDays > end2StartDays) {
            for (Timetable timetable : timetables.timetable) {
                if (timetable.have_lesson) {
                    LocalDate localDate = LocalDate.parse(timetable.date);
                    Calendar calendar = getSchemeCalendar(localDate.getYear(), localDate.getMonthValue(),
                            localDate.getDayOfMonth());
                    schemesCache.putLast(calendar.toString(), calendar);
                }
            }
            schemesCache.setEndDate(endDate);
        } else {
            for (Timetable timetable : timetables.timetable) {
                if (timetable.have_lesson) {
                    LocalDate localDate = LocalDate.parse(timetable.date);
                    Calendar calendar = getSchemeCalendar(localDate.getYear(), localDate.getMonthValue(),
                            localDate.getDayOfMonth());
                    schemesCache.putFirst(calendar.toString(), calendar);
                }
            }
            schemesCache.setStartDate(startDate);
        }
    }

    /**
     * Packs the students with Parceler and the optional excluded lesson id, then starts the screen
     * for a result with request code 6; success returns RESULT_OK.
     */
    public static void startForResult(Activity activity, MakeUpStudents makeUpStudents, Integer exclude_lesson_id) {
        Intent intent = new Intent(activity, SelMakeUpLessonActivity.class);
        intent.putExtra("make_up_students", Parcels.wrap(makeUpStudents));
        intent.putExtra("exclude_lesson_id", exclude_lesson_id);
        activity.startActivityForResult(intent, 6);
    }
}
