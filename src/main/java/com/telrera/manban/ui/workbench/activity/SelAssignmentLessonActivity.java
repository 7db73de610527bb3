/*
 * Lets the user pick lessons across days to assign homework to, and hands the picks back to the
 * calling screen. A week calendar marks days that have lessons from a cache covering a window of
 * dates. Choosing a day loads that day's lessons into the list, and the calendar window grows when
 * the visible week nears its edge. Taps toggle lessons in a map keyed by lesson id, which keeps
 * picks across day changes and feeds both the counter and the result. Responses that arrive after
 * the user has moved to another day are dropped by comparing the request date with the selected
 * date.
 */
package com.telrera.manban.ui.workbench.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.telrera.manban.R;
import com.telrera.manban.api.CrmApi;
import com.telrera.manban.api.LessonApi;
import com.telrera.manban.api.bean.Lessons;
import com.telrera.manban.api.bean.Timetables;
import com.telrera.manban.api.bean.base.Lesson;
import com.telrera.manban.api.bean.base.Timetable;
import com.telrera.manban.progress.RequestUiUtils;
import com.telrera.manban.ext.utils.DeviceUtils;
import com.telrera.manban.ext.utils.DateUtils;
import com.telrera.manban.ext.utils.image.CollectionUtils;
import com.telrera.manban.ext.utils.image.LruCache;
import com.telrera.manban.ui.common.base.BaseSwipeRefreshFragActivity;
import com.telrera.manban.ui.mclass.activity.makeup.adapter.AddAssignmentLessonAdapter;
import com.telrera.manban.ui.sign.SignFragment;
import com.telrera.manban.ui.sign.fragment.DayViewFragment;
import com.telrera.manban.ui.sign.fragment.SignFragCall;
import com.telrera.manban.ui.sign.fragment.ThreeDayViewFragment;
import com.telrera.manban.ui.sign.view.InterceptGestureLinearLayout;

import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import org.threeten.bp.LocalDate;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.parceler.Parcels;

/**
 * Must be started through startForResult, because getDataFromLastContext reads the previous picks
 * from the extra that method sets.
 */
@SuppressLint("AutoDispose")
public class SelAssignmentLessonActivity extends BaseSwipeRefreshFragActivity implements SwipeRefreshLayout.OnRefreshListener,
        CalendarView.OnCalendarSelectListener, CalendarView.OnWeekChangeListener, SignFragCall {


    @BindView(R.id.calendarView)
    CalendarView calendarView;
    @BindView(R.id.tv_date_str)
    TextView tvDateStr;
    @BindView(R.id.rv_list)
    RecyclerView recyclerView;
    protected LinearLayoutManager layoutManager;
    /**
     * Backing list the adapter was built on, so clearing and refilling it and then calling
     * notifyDataSetChanged is how a day's lessons reach the screen.
     */
    protected ArrayList<Lesson> list = new ArrayList<>();
    protected LessonApi lessonApi;
    protected CrmApi crmApi;
    @BindView(R.id.ll_calendar_content_view)
    InterceptGestureLinearLayout llCalendarContentView;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.tv_select_lesson_num)
    TextView tvSelectLessonNum;
    @BindView(R.id.tv_next_step)
    TextView tvNextStep;


    /**
     * Replaced wholesale in getDataFromLastContext; the result sent back is built from
     * selLessonMap, not from this list.
     */
    protected ArrayList<Lesson> selLessons = new ArrayList<>();

    /**
     * 缓存
     */
    // 日期 和 课程
    private LruCache<Calendar> schemesCache = new LruCache<>(140);
    private AddAssignmentLessonAdapter adapter;

    /**
     * Current picks keyed by Lesson.id, so a lesson picked on one day stays picked after switching
     * days and cannot be counted twice.
     */
    private HashMap<Integer, Lesson> selLessonMap = new HashMap<>();

    /**
     * 拿到日期构造出月视图 cache 的 key 格式
     */
    private Calendar getSchemeCalendar(int year, int month, int day) {
        // The cache stores these under calendar.toString(), so put and remove for one date rely on
        // that string being the same for the same year, month and day.
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(Color.parseColor("#FF000000"));
        calendar.setScheme("null");
        return calendar;
    }

    private void itemOnclick(int pos, final View view) {
        // pos must be a valid index into list; both click listeners check it before calling.
        Lesson lesson = list.get(pos);
        boolean sel = lesson.isSelected;
        if (sel) {
            // Un-picking removes by id, so a Lesson object re-created by a later load for the same
            // id is still removed.
            selLessonMap.remove(lesson.id);
        } else {
            selLessonMap.put(lesson.id, lesson);
        }

        lesson.isSelected = !sel;

        // Updates the clicked row's checkbox in place rather than rebinding the row; findViewById
        // searches the clicked view and its children, and if no checkbox is found only the flag
        // and the count change.
        CheckBox checkBox = view.findViewById(R.id.cb_select_check);
        if (checkBox != null) {   // 这里暂时不做动画
            checkBox.setChecked(lesson.isSelected);
        }
        refreshSelLessonNum();
    }

    private void refreshSelLessonNum() {
        // Counts the whole map, so lessons picked on days not on screen are included.
        tvSelectLessonNum.setText("已选择 " + selLessonMap.size() + " 节");
    }

    private void showContent() {
        EventBus.getDefault().post(new SignFragment.MessageEvent(SignFragment.MessageEvent.Flag.ShowContent));
    }


    public static void startForResult(Activity activity, ArrayList<Lesson> selLessons, int requestCode) {
        Intent intent = new Intent(activity, SelAssignmentLessonActivity.class);
        // The extra key here is the one getDataFromLastContext reads; the result goes back under a
        // different key, sel_assignement_sel_lesson.
        intent.putExtra("add_assignement_sel_lesson", Parcels.wrap(selLessons));

        activity.startActivityForResult(intent, requestCode);
    }

    private void switchCalendarColor(Calendar calendar) {
        // Dividing by 1000 turns milliseconds into seconds for DateUtils.isToday; only the first
        // theme color changes with today, the second is always themeColor.
        if (DateUtils.isToday(calendar.getTimeInMillis() / 1000)) {
            calendarView.setThemeColor(getResources().getColor(R.color.colorffffff), getResources().getColor(R.color.themeColor));
        } else {
            calendarView.setThemeColor(getResources().getColor(R.color.color101D37), getResources().getColor(R.color.themeColor));
        }
    }

    /**
     * 更新 tv date str
     */
    private void updateTvDate() {
        LocalDate localDate = LocalDate.of(calendarView.getSelectedCalendar().getYear(), calendarView.getSelectedCalendar().getMonth(), calendarView.getSelectedCalendar().getDay());

        // Posts the month as a label, for example 5月 for May.
        EventBus.getDefault().post(new SignFragment.MessageEvent(String.format(Locale.CHINA, "%d月", localDate.getMonthValue())));

        // Rounds getDayOfYear() / 7 up: 14 gives week 2, 15 gives week 3.
        int weekNum = localDate.getDayOfYear() / 7;
        if (localDate.getDayOfYear() % 7 > 0) {
            weekNum += 1;
        }
        // For 2024-02-10, day of year 41 gives 41 / 7 = 5 with remainder 6, so week 6 and text
        // 第06周 2024年02月10日 plus the Chinese weekday.
        tvDateStr.setText(String.format(Locale.CANADA, "第%02d周 %d年%02d月%02d日 %s", weekNum,
                localDate.getYear(), localDate.getMonthValue(), localDate.getDayOfMonth(), DateUtils.weekdayToChinese(localDate.getDayOfWeek())));
    }


    public String getCalendarYMD(Calendar calendar) {

        // Builds yyyy-MM-dd with zero-padded month and day, for example 2024, 3, 5 gives
        // 2024-03-05, the same text LocalDate.toString gives for four-digit years; years of 10000
        // or more keep only their last four digits.
        StringBuilder sb = new StringBuilder(10);
        String yearString = String.valueOf(calendar.getYear());
        if (calendar.getYear() >= 10000) {
            yearString = yearString.substring(yearString.length() - 4);
        }
        return sb.append(yearString)
                .append(calendar.getMonth() < 10 ? "-0" : "-")
                .append(calendar.getMonth())
                .append(calendar.getDay() < 10 ? "-0" : "-")
                .append(calendar.getDay()).toString();
    }

    @Override
    protected void getDataFromLastContext() {
        // Seeds the picks with what the caller passed in.
        ArrayList<Lesson> lastSelLessons = Parcels.unwrap(getIntent().getParcelableExtra("add_assignement_sel_lesson"));
        selLessons = lastSelLessons;
        if (!CollectionUtils.isEmpty(lastSelLessons)) {

            // Rebuilt only when the incoming list has items; two lessons with the same id collapse
            // into one entry.
            selLessonMap.clear();
            for (Lesson l : selLessons) {
                selLessonMap.put(l.id, l);
            }
        }
        // Runs even with nothing passed in, so the counter starts at 0.
        refreshSelLessonNum();
    }

    /**
     * 拿日历的数据
     */
    @Override
    protected void getDataFromNet() {
        // A result of -1 from the session check stops the load before any request is made.
        if (mSession.checkStateAndGetOrgId(SelAssignmentLessonActivity.this) == -1) {
            return;
        }

        LocalDate localDate = LocalDate.of(calendarView.getSelectedCalendar().getYear(),
                calendarView.getSelectedCalendar().getMonth(),
                calendarView.getSelectedCalendar().getDay());

        // The window is set only when no start or end date is stored yet; later growth happens in
        // onWeekChange and cacheTimetableSchemes.
        if (schemesCache.getStartDate() == null || schemesCache.getEndDate() == null || schemesCache.getStartDate().isEmpty() || schemesCache.getEndDate().isEmpty()) {

            // Start is the Monday of the selected week minus three weeks, end the Sunday plus
            // three weeks: for Wednesday 2024-05-15, Monday 05-13 minus 21 days gives 2024-04-22,
            // and Sunday 05-19 plus 21 days gives 2024-06-09.
            String lastSevenDay = localDate.plusDays(1 - localDate.getDayOfWeek().getValue()).plusWeeks(-3).toString();
            schemesCache.setStartDate(lastSevenDay);
            String nextSevenDay = localDate.plusDays(7 - localDate.getDayOfWeek().getValue()).plusWeeks(3).toString();
            schemesCache.setEndDate(nextSevenDay);
        }

        // Fetches the lesson markers for the whole window; the cache is rebuilt on the io thread,
        // and only the handoff to the calendar view is moved to the main thread.
        Observable<Timetables> scheme = lessonApi.getAssignmentsTimetables(schemesCache.getStartDate(), schemesCache.getEndDate())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .doOnNext(r -> {   // 先缓存 schemes
                    // Cleared before refilling, so days that no longer have lessons lose their
                    // marker.
                    schemesCache.clear();
                    List<Timetable> timetableList = r.timetable;
                    if (timetableList != null) {
                        for (Timetable ttable : timetableList) {
                            if (ttable.have_lesson) {
                                LocalDate date = LocalDate.parse(ttable.date);
                                Calendar calendar = getSchemeCalendar(date.getYear(), date.getMonthValue(), date.getDayOfMonth());
                                schemesCache.put(calendar.toString(), calendar);
                            }
                        }
                    }
                });

        // The calendar view must be touched on the main thread, hence the switch before
        // setSchemeDate.
        scheme = scheme.observeOn(AndroidSchedulers.mainThread())
                .doOnNext(r -> calendarView.setSchemeDate(
                        schemesCache.getMap())
                );

        String dateStr = localDate.toString();

        // Runs alongside the window request to load the lessons of the selected day.
        Observable<Lessons> list =
                lessonApi.getAssignmentsLessonsByDay(dateStr)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext(r -> {
                            // The user may have picked another day while this was in flight;
                            // dropping the response keeps the list in step with the calendar.
                            if (!getLocalDateFromCalendar().toString().equals(dateStr)) {
                                return;
                            }
                            this.list.clear();
                            List<Lesson> lessonList = r.lessons;
                            if (!CollectionUtils.isEmpty(lessonList)) {
                                // Marks lessons already in the map as selected so their checkboxes
                                // show picks made earlier or on other days; the check compares
                                // each lesson with every pick.
                                if (!selLessonMap.isEmpty()) {
                                    ArrayList<Lesson> selLessons = new ArrayList<>(selLessonMap.values());
                                    if (!CollectionUtils.isEmpty(selLessons)) {
                                        for (Lesson b : lessonList) {
                                            for (Lesson sel : selLessons) {
                                                if (b.id == sel.id) {
                                                    b.isSelected = true;
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }

                                this.list.addAll(lessonList);
                                // Old footers are removed first so repeated loads do not stack
                                // 80dp spacers.
                                adapter.removeAllFooterView();
                                View footerview = DeviceUtils.createMatchWidthViewDp(this, 80, R.color.transparent);
                                adapter.addFooterView(footerview);
                            }
                            // The empty view is turned on only when the day has no lessons.
                            adapter.isUseEmpty(this.list.isEmpty());
                            adapter.notifyDataSetChanged();
                        });


        // Both requests run at once; the spinner stops and content shows when both complete, or as
        // soon as either fails, since merge ends on the first error.
        addDisposable(Observable.merge(list,
                scheme)
                .subscribe(io.reactivex.internal.functions.Functions.emptyConsumer(),
                        e -> {
                            refreshLayout.setRefreshing(false);
                            showContent();

                            RequestUiUtils.postErrorEvent(e);
                        },
                        () -> {  // ~ 类似 finally一样
                            refreshLayout.setRefreshing(false);
                            showContent();
                        }

                ));

        // Runs right away, without waiting for either request.
        switchCalendarColor(calendarView.getSelectedCalendar());
    }


    /**
     * Used to check whether a response still matches the selected day.
     */
    public LocalDate getLocalDateFromCalendar() {
        LocalDate localDate = LocalDate.of(calendarView.getSelectedCalendar().getYear(),
                calendarView.getSelectedCalendar().getMonth(),
                calendarView.getSelectedCalendar().getDay());

        return localDate;
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_sel_assignment_lesson;
    }

    @Override
    protected void initData() {
        // Posts the loading event before any data is requested.
        showLoading();


        lessonApi = retrofit.create(LessonApi.class);
        crmApi = retrofit.create(CrmApi.class);

        // The adapter holds the shared list, so every change to list must be followed by a notify
        // call.
        adapter = new AddAssignmentLessonAdapter(list);
        adapter.setEmptyView(R.layout.sel_assignment_lesson_empty_view_of_sign, recyclerView);
        // The empty view stays off until a load has finished, so it does not show before the first
        // response.
        adapter.isUseEmpty(false);
        // A 12dp transparent spacer added as a header above the rows.
        View footerview = DeviceUtils.createMatchWidthViewDp(this, 12, R.color.transparent);
        adapter.addHeaderView(footerview);
        SimpleItemAnimator ia = (SimpleItemAnimator) recyclerView.getItemAnimator();
        if (ia != null) {
            // Change animations are turned off so checkbox updates and full refreshes do not flash
            // rows.
            ia.setSupportsChangeAnimations(false);
        }
        recyclerView.setAdapter(adapter);
        // Both whole-row and child clicks go to the same toggle, each guarded by a bounds check on
        // list.
        adapter.setOnItemClickListener((BaseQuickAdapter adapter, View view, int position) -> {
            if (position >= 0 && position < list.size()) {
                itemOnclick(position, view);
            }
        });
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (position >= 0 && position < list.size()) {
                itemOnclick(position, view);
            }
        });


    }

    @Override
    protected void initOtherView() {

        // tvTitle comes from the base class and may be absent in this layout.
        if (tvTitle != null) {
            tvTitle.setText("选择要布置作业的课节");
        }

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(R.color.themeColor);

        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);


        calendarView.setOnCalendarSelectListener(this);
        calendarView.setOnWeekChangeListener(this);
        // A horizontal fling on the content area moves the calendar one day back or forward;
        // LocalDate handles month and year edges, so 2024-01-01 minus one day gives 2023-12-31.
        llCalendarContentView.setCallBack(gestureType -> {

            Calendar calendarTem = calendarView.getSelectedCalendar();
            LocalDate localDate = LocalDate.of(calendarTem.getYear(), calendarTem.getMonth(), calendarTem.getDay());
            switch (gestureType) {
                case Fling_left_2_right: {
                    localDate = localDate.minusDays(1);
                    calendarView.scrollToCalendar(localDate.getYear(), localDate.getMonthValue(), localDate.getDayOfMonth());
                    Logger.i("手指从做向右滑动");

                    // Returning true consumes the gesture; other gesture types return false and
                    // pass on.
                    return true; // 全部拦截 后面就不在传递
                }
                case Fling_right_2_left: {
                    localDate = localDate.plusDays(1);
                    calendarView.scrollToCalendar(localDate.getYear(), localDate.getMonthValue(), localDate.getDayOfMonth());
                    Logger.i("手指从右向左滑动");

                    return true;
                }
                default: {
                    return false;
                }
            }


        });


        tvNextStep.setOnClickListener(v -> {
            Intent intent = new Intent();

            // Sends all picks from the map, in HashMap order, with RESULT_OK, then closes the
            // screen.
            intent.putExtra("sel_assignement_sel_lesson", Parcels.wrap(new ArrayList<>(selLessonMap.values())));
            setResult(RESULT_OK, intent);
            finish();
        });

    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {

    }

    /*点击别的时间*/
    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        // The date header is updated before the session check, so it follows the new day even if
        // no load happens.
        updateTvDate();

        // Same format as LocalDate.toString, which lets the stale checks below compare the two
        // strings.
        String selectedDate = getCalendarYMD(calendar);

        if (mSession.checkStateAndGetOrgId(SelAssignmentLessonActivity.this) == -1) {
            return;
        }

        refreshLayout.setRefreshing(true);


        //选择课程

        addDisposable(
                lessonApi.getAssignmentsLessonsByDay(selectedDate)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(r -> {
                                    // Stale responses are dropped before list is touched, so the
                                    // current day's rows are not cleared.
                                    if (!getLocalDateFromCalendar().toString().equals(selectedDate)) {
                                        return;
                                    }

                                    List<Lesson> lessonList = r.lessons;

                                    list.clear();

                                    String key = calendar.toString();
                                    // An empty day loses its marker, and the calendar is refreshed
                                    // only if a marker was actually removed.
                                    if (CollectionUtils.isEmpty(lessonList)) {

                                        if (schemesCache.remove(key) != null) {
                                            calendarView.setSchemeDate(schemesCache.getMap());
                                        }
                                    } else {
                                        // 有课才做处理
                                        if (!selLessonMap.isEmpty()) {
                                            ArrayList<Lesson> selLessons = new ArrayList<>(selLessonMap.values());
                                            if (!CollectionUtils.isEmpty(selLessons)) {
                                                for (Lesson b : lessonList) {
                                                    for (Lesson sel : selLessons) {
                                                        if (b.id == sel.id) {
                                                            b.isSelected = true;
                                                            break;
                                                        }
                                                    }
                                                }
                                            }
                                        }

                                        adapter.removeAllFooterView();
                                        View footer = DeviceUtils.createMatchWidthViewDp(this, 80, R.color.transparent);
                                        adapter.addFooterView(footer);
                                        list.addAll(lessonList);



                                        // put returns null only for a new key, so the calendar is
                                        // refreshed only when a new day gains a marker.
                                        if (schemesCache.put(key, calendar) == null) {        // 添加新的 cache 到已有的 cache
                                            calendarView.setSchemeDate(schemesCache.getMap());
                                        }

                                    }

                                    adapter.isUseEmpty(list.isEmpty());
                                    adapter.notifyDataSetChanged();
                                }
                                ,
                                e -> {
                                    // The spinner is stopped only if this request is still for the
                                    // selected day, so a newer request keeps its spinner.
                                    if (getLocalDateFromCalendar().toString().equals(selectedDate)) {
                                        refreshLayout.setRefreshing(false);
                                    }

                                    RequestUiUtils.postErrorEvent(e);
                                },
                                () -> {
                                    if (getLocalDateFromCalendar().toString().equals(selectedDate)) {
                                        refreshLayout.setRefreshing(false);
                                    }
                                }
                        ));

        switchCalendarColor(calendarView.getSelectedCalendar());
    }

    @Override
    public void isSwitchByTouch(boolean isTouch) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ThreeDayViewFragment.MessageEvent event) {   // 天课表 全天视图 事件
        // Only refreshDataOnly triggers a reload; this receives events only between onStart and
        // onStop.
        if (event == null)
            return;
        switch (event.flag) {

            case refreshDataOnly:
                this.onlyRefreshDataSet();
                break;
            default:
                break;

        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads both the markers and the current day's lessons.
        getDataFromNet();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every return to the foreground, which also posts the month label again.
        updateTvDate();
        // Registration is paired with unregistering in onStop.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onWeekChange(List<Calendar> visualSchemes) { // 选择周

        if (mSession.checkStateAndGetOrgId(SelAssignmentLessonActivity.this) == -1) {
            return;
        }

        // Takes the first and last visible days so the window check still holds after fast
        // scrolling across several weeks.
        Calendar first = visualSchemes.get(0);
        Calendar last = visualSchemes.get(visualSchemes.size() - 1);    // 获取当前可见的最初和最后的日期，应对快速向前向右滑动

        Calendar selected = calendarView.getSelectedCalendar();

        LocalDate localDateFirst = LocalDate.of(first.getYear(), first.getMonth(), first.getDay());
        LocalDate localDateLast = LocalDate.of(last.getYear(), last.getMonth(), last.getDay());
        LocalDate localDateSelected = LocalDate.of(selected.getYear(), selected.getMonth(), selected.getDay());

        long firstDays = localDateFirst.toEpochDay();
        long lastDays = localDateLast.toEpochDay();
        // Relies on getDataFromNet having already set both window dates.
        long firstCacheDays = LocalDate.parse(schemesCache.getStartDate()).toEpochDay();
        long lastCacheDays = LocalDate.parse(schemesCache.getEndDate()).toEpochDay();

        // leftDays is the gap from the window start to the first visible day; rightDays is the gap
        // from the last visible day to the window end.
        long leftDays = firstDays - firstCacheDays;
        long rightDays = lastCacheDays - lastDays;

        // When the nearer edge is 14 days or less away, 21 more days are fetched on that side; a
        // tie extends the left side. Window 2024-04-22 to 06-09 with visible 05-27 to 06-02 gives
        // 35 and 7, so 06-10 to 06-30 is fetched.
        if (Math.min(leftDays, rightDays) <= 7 * 2) {    // 缓存超过 2 周 则更新一次
            String startDay;
            String endDay;

            if (leftDays > rightDays) {
                LocalDate rightCache = LocalDate.parse(schemesCache.getEndDate()).plusDays(1);
                startDay = rightCache.toString();
                endDay = rightCache.plusDays(20).toString();
            } else {
                LocalDate leftCache = LocalDate.parse(schemesCache.getStartDate()).plusDays(-1);
                startDay = leftCache.plusDays(-20).toString();
                endDay = leftCache.toString();
            }
            // The window edge moves only inside the success handler, so a failed fetch leaves the
            // window as it was and the next week change tries again.
            addDisposable(lessonApi.getAssignmentsTimetables(startDay, endDay)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(r -> cacheTimetableSchemes(leftDays, rightDays, endDay, startDay, r),
                                    RequestUiUtils::postErrorEvent)
            );
        }
        // 缓存事件
        final Calendar[] selectedCalendar = {null};
        // Separately refreshes the markers for just the visible week, whatever the window holds.
        addDisposable(lessonApi.getAssignmentsTimetables(localDateFirst.toString(), localDateLast.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(r -> {
                    for (Timetable ttable : r.timetable) {
                        if (ttable.have_lesson) {
                            LocalDate localDate = LocalDate.parse(ttable.date);

                            Calendar calendar = getSchemeCalendar(localDate.getYear(), localDate.getMonthValue(), localDate.getDayOfMonth());

                            if (selectedCalendar[0] == null) {
                                schemesCache.put(calendar.toString(), calendar);        // 添加新的 cache 到已有的 cache
                                selectedCalendar[0] = calendar;
                            } else {
                                schemesCache.put(calendar.toString(), calendar);
                            }
                        }
                    }

                    // The calendar is refreshed only when at least one visible day has lessons.
                    if (selectedCalendar[0] != null) {
                        calendarView.setSchemeDate(schemesCache.getMap());
                    }
                }
                ,
                e -> {
                    // Content is shown on both error and completion, clearing any loading state.
                    showContent();
                    RequestUiUtils.postErrorEvent(e);
                },
                () -> {
                    showContent();
                }
        ));


        switchCalendarColor(calendarView.getSelectedCalendar());
    }

    @Override
    public void onlyRefreshDataSet() {
        getDataFromNet();
    }

    // 预加载并缓存日程表
    public void cacheTimetableSchemes(long leftDays, long rightDays, String endDay, String startDay, Timetables r) throws Exception {
        // Repeats the caller's leftDays > rightDays test, so the branch matches the side that was
        // fetched: putLast for later dates, putFirst for earlier ones.
        if (leftDays > rightDays) {
            // 右缓存
            for (Timetable ttable : r.timetable) {
                if (ttable.have_lesson) {

                    LocalDate localDate = LocalDate.parse(ttable.date);
                    Calendar calendar = getSchemeCalendar(localDate.getYear(), localDate.getMonthValue(), localDate.getDayOfMonth());
                    schemesCache.putLast(calendar.toString(), calendar);
                }
            }
            // Only the edge on the fetched side moves; the new markers are not pushed to the
            // calendar here and show up the next time setSchemeDate runs.
            schemesCache.setEndDate(endDay);
        } else {
            // 左缓存
            for (Timetable ttable : r.timetable) {
                if (ttable.have_lesson) {
                    LocalDate localDate = LocalDate.parse(ttable.date);
                    Calendar calendar = getSchemeCalendar(localDate.getYear(), localDate.getMonthValue(), localDate.getDayOfMonth());
                    schemesCache.putFirst(calendar.toString(), calendar);
                }
            }
            schemesCache.setStartDate(startDay);
        }
    }

    @Override
    public void refreshAll() {  // 重新加载全部
        getDataFromNet();
    }

    @Override
    public void scrollToCurrent() {
        // Delegates to the calendar view, moving it back to today.
        calendarView.scrollToCurrent();
    }

    /**
     * Posts the loading flag that showContent later replaces with the content flag.
     */
    protected void showLoading() {      // 包装成共用的显示 loading 事件
        EventBus.getDefault().post(new SignFragment.MessageEvent(SignFragment.MessageEvent.Flag.ShowLoading));
    }

    public static class MessageEvent {

        /**
         * Typed with DayViewFragment's Flag enum, not the Flag enum declared just below.
         */
        public DayViewFragment.MessageEvent.Flag flag;
        public String teacherIds;

        public enum Flag {
            refreshDataOnly;
        }

    }


}
