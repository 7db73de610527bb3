/*
 * Shows lessons in a scrolling WeekView and keeps a local cache of them, loaded from LessonApi one
 * date range and teacher filter at a time. Each response is merged on an io thread under the write
 * lock. The merge clears cached lessons where the ranges overlap, widens the loaded range held in
 * lessons, and files the new lessons by month; the main thread then refreshes the view. The view's
 * month listener builds events from that cache under the read lock, and its scroll listener
 * requests the visible screen and a neighbouring one. Loads start on resume, on becoming visible,
 * on EventBus messages and on explicit refresh calls.
 */
package com.telrera.manban.ui.sign.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Shader;
import android.text.TextUtils;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.alamkanak.weekview.DateTimeInterpreter;
import com.alamkanak.weekview.WeekView;
import com.alamkanak.weekview.WeekViewEvent;
import com.alamkanak.weekview.WeekViewUtil;
import com.telrera.manban.R;
import com.telrera.manban.api.LessonApi;
import com.telrera.manban.api.bean.Lessons;
import com.telrera.manban.api.bean.base.Lesson;
import com.telrera.manban.progress.AppConstants;
import com.telrera.manban.progress.RequestUiUtils;
import com.telrera.manban.ext.utils.CollectionUtils3;
import com.telrera.manban.ext.utils.DateUtils;
import com.telrera.manban.ext.utils.image.CollectionUtils;
import com.telrera.manban.ui.common.base.BaseFragment;
import com.telrera.manban.ui.sign.SignFragment;
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.LessonDetailActivityWithTvRight;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import org.threeten.bp.LocalDate;
import org.threeten.bp.ZoneId;
import org.threeten.bp.ZonedDateTime;
import org.threeten.bp.format.DateTimeFormatter;

import com.orhanobut.logger.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 三日视图和周视图
 */
@SuppressLint("AutoDispose")
public class ThreeDayViewFragment extends BaseFragment implements SignFragCall {


    /**
     * 视图模式：一日视图、三日视图、周视图
     */
    private static final int TYPE_DAY_VIEW = 1;
    private static final int TYPE_THREE_DAY_VIEW = 2;
    private static final int TYPE_WEEK_VIEW = 3;
    private int mWeekViewType = TYPE_THREE_DAY_VIEW;
    @BindView(R.id.weekView)
    WeekView mWeekView;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * -2 is only the starting value; each request overwrites it from the session, and -1 from
     * there stops that request.
     */
    private int orgId = -2;
    private LessonApi lessonApi;

    /**
     * Posted through EventBus and handled in onMessageEvent while the fragment is between onStart
     * and onStop; refreshDataOnly reloads the whole loaded range without scrolling.
     */
    public static class MessageEvent {
        public enum Flag {
            refreshDataOnly
        }

        public Flag flag;
    }

    /**
     * Set only by the first valid response for the current teacher filter; later responses only
     * widen start_date and end_date, and its lessons list is never updated after that.
     */
    private volatile Lessons lessons;    // 已加载数据的区间，start_date / end_date 随后续的网络加载扩展

    // key: "yyyy-MM"
    // value: 课程 id -> lesson
    private volatile Map<String, ConcurrentHashMap<Integer, Lesson>> data = new ConcurrentHashMap<>();

    /**
     * Parses the start_date and end_date of responses when their ranges are merged.
     */
    private final DateTimeFormatter dateTimeFormatter = DateUtils.createFormatter("yyyy-MM-dd");
    /**
     * Holds the keys of requests in flight, each as start:end:teacherIds. A request whose key is
     * already present is dropped. The key is removed when its request errors or completes.
     */
    private volatile Map<String, String> getDataFromNetQueue = new ConcurrentHashMap<>();

    /**
     * Lets the first response refresh the view whatever the teacher filter; later responses
     * refresh it only if their filter still matches the current one.
     */
    private boolean firstGetDateFromNetCall = true;
    /**
     * The write lock is held while a response is merged into the cache, and the read lock while
     * the month listener turns cached lessons into events, so events are never built from a
     * half-merged cache.
     */
    private ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    /**
     * True until the first refreshAll from onResume or fatherGroupOnResume. After that,
     * fatherGroupOnResume only reloads data and onResume adds nothing.
     */
    private boolean isFirstOnResume = true;
    private boolean isSwitchByTouch = false;

    /**
     * 按月清除与 [startDate, endDate] 重合的已缓存课程
     * <p>
     * startDate -> endDate 这个区间可能跨多个年月
     */
    private synchronized void clearCoincideDataByDay(LocalDate startDate, LocalDate endDate) {
        String yearMonth = null;
        // Months are stepped from the first day of startDate's month, so a start day later than
        // the end day still reaches the end's month, and startDate stays the lower bound.
        LocalDate month = startDate.withDayOfMonth(1);
        // Example: startDate on the 28th and endDate on the 3rd of the next month visit both
        // months, and only lessons dated from the 28th to the 3rd inclusive are removed.
        while (!month.isAfter(endDate)) {
            yearMonth = String.format(Locale.getDefault(), "%d-%02d", month.getYear(), month.getMonth().getValue());

            // Months never loaded have no map and are skipped. The method shares this fragment's
            // monitor with syncNewData, so removals and inserts never interleave.
            ConcurrentHashMap<Integer, Lesson> _data_ym = data.get(yearMonth);

            Collection<Lesson> values__data_ym = null;
            if (!CollectionUtils3.isEmpty(_data_ym)) {
                values__data_ym = _data_ym.values();
            }
            if (!CollectionUtils3.isEmpty(values__data_ym)) {
                // Removing through the iterator of the values view removes the entry from the
                // month map itself.
                for (Iterator<Lesson> lessonIterator = values__data_ym.iterator();
                     lessonIterator.hasNext(); ) {
                    Lesson lesson = lessonIterator.next();

                    final String ss = lesson.start_time_str;
                    // A lesson without a start time string cannot be placed on a day, so it is
                    // dropped whenever its month is cleared.
                    if (TextUtils.isEmpty(ss)) {
                        lessonIterator.remove();
                        continue;
                    }

                    // Only the date part is kept, so a lesson at any hour on startDate or endDate
                    // counts as inside the range.
                    final LocalDate ld = LocalDate.parse(ss, DateUtils.createFormatter("yyyy-MM-dd HH:mm:ss"));

                    // 上课日期不早于 startDate 且不晚于 endDate 时删除
                    if (!ld.isBefore(startDate)
                            && !ld.isAfter(endDate)
                            ) {
                        lessonIterator.remove();
                    }

                }
            }

            month = month.plusMonths(1);
        }
    }

    /**
     * Empties every cached month from startDate's month through endDate's month, including lessons
     * on days outside the range; the month entries stay in the map, only emptied.
     */
    private void clearCoincideDataByMonth(LocalDate startDate, LocalDate endDate) {
        String yearMonth = null;
        // From the first day of its month, so that the end's month is reached too.
        startDate = startDate.withDayOfMonth(1);
        while (!startDate.isAfter(endDate)) {
            yearMonth = String.format(Locale.getDefault(), "%d-%02d", startDate.getYear(), startDate.getMonth().getValue());

            ConcurrentHashMap<Integer, Lesson> _data_ym = data.get(yearMonth);
            if (!CollectionUtils3.isEmpty(_data_ym)) {
                _data_ym.clear();
            }

            startDate = startDate.plusMonths(1);
        }
    }

    /**
     * Picks an event's background: the last six characters of colorStr are read as RGB, with alpha
     * 80 hex (about half) once the lesson has ended and CC otherwise. Example: "#4789F1" with
     * endTimeInSec at or before nowInSec gives "#804789F1". A null, too-short or non-hex string
     * falls back to "#CC4789F1".
     */
    private int fixEventColor(long endTimeInSec, long nowInSec, String colorStr) {
        int color;
        try {
            int len = colorStr.length();
            String rgbHex = colorStr.substring(len - 6, len);
            color = Color.parseColor(endTimeInSec <= nowInSec
                            ? "#80" + rgbHex   // 过期50%透明度
                            : "#CC" + rgbHex
                    );
        } catch (Exception e) {
            color = Color.parseColor("#CC4789F1");
            Logger.e(e, "颜色修正失败");
        }
        return color;
    }

    /**
     * Picks the text colour: an ended lesson gets the RGB part at alpha 80 hex, and a running or
     * future one gets colorStr unchanged. So "#FFFFFF" stays opaque white until the end time
     * passes, then becomes "#80FFFFFF".
     */
    private int fixEventTextColor(long endTimeInSec, long nowInSec, String colorStr) {
        int color;
        try {
            int len = colorStr.length();
            String rgbHex = colorStr.substring(len - 6, len);
            color = Color.parseColor(endTimeInSec <= nowInSec
                    ? "#80" + rgbHex
                    : colorStr);
        } catch (Exception e) {
            color = Color.parseColor("#CC4789F1");
            Logger.e(e, "颜色修正失败");
        }
        return color;
    }

    /**
     * Read from SignFragment's static field on each call, so a response can be checked against the
     * filter that is current when it arrives.
     */
    private String getTeacherIds() {
        return SignFragment.teachersIds;
    }

    /**
     * Day headers are the day of month and DateUtils' weekday string for that instant, joined by
     * an underscore; hour labels read "H:00", e.g. "9:00".
     */
    private void setupDateTimeInterpreter(final boolean shortDate) {
        mWeekView.setDateTimeInterpreter(new DateTimeInterpreter() {
            @Override
            public String interpretDate(Calendar date) {
                return String.format("%s_%s", date.get(Calendar.DATE), DateUtils.getWeekdayStr(date.getTimeInMillis() / 1000));
            }

            @Override
            public String interpretTime(int hour) {
                return String.format(Locale.getDefault(), "%d:00", hour);
            }
        });
    }

    /**
     * Runs when a request completes: tells SignFragment to show its content and stops the
     * pull-to-refresh spinner if it is spinning.
     */
    private void showContent() {
        EventBus.getDefault().post(new SignFragment.MessageEvent(SignFragment.MessageEvent.Flag.ShowContent));
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Called only before the first load, while lessons is still null.
     */
    private void showLoading() {
        EventBus.getDefault().post(new SignFragment.MessageEvent(SignFragment.MessageEvent.Flag.ShowLoading));
    }

    /**
     * Files each lesson under the "yyyy-MM" month of its start time, keyed by id, so a lesson
     * already cached is replaced rather than duplicated; a month's map is created on first use.
     * This only adds or replaces, which is why overlapping days are cleared before it runs.
     */
    private synchronized void syncNewData(List<Lesson> newLessons) {

        for (Lesson lesson : newLessons) {
            String month = DateUtils.formatSeconds(lesson.start_time, "yyyy-MM");

            ConcurrentHashMap<Integer, Lesson> monthLessons = data.get(month);
            if (monthLessons == null) {
                monthLessons = new ConcurrentHashMap<>();
                data.put(month, monthLessons);
            }

            monthLessons.put(lesson.id, lesson);
        }

    }

    /**
     * Posts a year-and-month title for SignFragment from the first visible day, or from now if the
     * view is not bound; Calendar months are zero-based, hence the plus one.
     */
    private void updateTitle() {
        String title = null;
        Calendar startTime = mWeekView != null ? mWeekView.getFirstVisibleDay()
                : Calendar.getInstance(Locale.getDefault());
        title = String.format(Locale.getDefault(),
                "%d年%d月",
                startTime.get(Calendar.YEAR),
                startTime.get(Calendar.MONTH) + 1
        );
        EventBus.getDefault().post(new SignFragment.MessageEvent(title));
    }

    @Override
    public void fatherGroupOnResume() {
        Logger.e("ThreeDayView.fatherGroupOnResume : isSwitchByTouch = " + isSwitchByTouch);

        // Does nothing while the fragment is not the visible page; setUserVisibleHint loads it
        // when it becomes visible.
        if (!getUserVisibleHint()) {
            return;
        }

        super.fatherGroupOnResume();

        // The first resume also scrolls to the current time; later resumes only reload.
        if (isFirstOnResume) {
            refreshAll();
            isFirstOnResume = false;
        } else {
            onlyRefreshDataSet();
        }

    }

    @Override
    public void getDataFromNet() {
        super.getDataFromNet();

        // -1 from the session means there is no organisation to load for, and nothing is
        // requested.
        orgId = mSession.checkStateAndGetOrgId(context);
        if (orgId == -1) {
            return;
        }

        String startDateStr = null;
        String endDateStr = null;

        Calendar startCal;
        Calendar endCal;

        // Before any response has been kept, the range is built around the visible days. After
        // that, the whole loaded range in lessons is requested again, which refreshes every cached
        // day.
        if (null == lessons) {
            showLoading();

            startCal = (Calendar) mWeekView.getFirstVisibleDay().clone();
            endCal =   (Calendar) mWeekView.getFirstVisibleDay().clone();

            int visibleDays = mWeekView.getNumberOfVisibleDays();
            // 首次加载：在可见区间前后各多加载两屏
            startCal.add(Calendar.DATE, -visibleDays * 2);
            // With visibleDays = 3 and first visible day D the range is D-6 to D+8: six days
            // before, the three visible, six after.
            endCal.add(Calendar.DATE, visibleDays * 2 + (visibleDays - 1));

            startDateStr = DateUtils.formatSeconds(startCal.getTimeInMillis() / 1000, "yyyy-MM-dd");
            endDateStr = DateUtils.formatSeconds(endCal.getTimeInMillis() / 1000, "yyyy-MM-dd");
        } else {
            startDateStr = lessons.start_date;
            endDateStr = lessons.end_date;
        }

        getDataFromNet(startDateStr, endDateStr, getTeacherIds());
    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_three_day_view;
    }

    @Override
    protected void initData() {
        lessonApi = retrofit.create(LessonApi.class);
    }

    @Override
    protected void initView() {
        super.initView();
        swipeRefreshLayout.setColorSchemeResources(R.color.themeColor);
        // Pull to refresh is wired to a full reload, but the layout starts disabled, so the
        // gesture does nothing until something enables it.
        swipeRefreshLayout.setOnRefreshListener(this::getDataFromNet);
        swipeRefreshLayout.setEnabled(false);

        // 点击课程打开课程详情
        mWeekView.setOnEventClickListener((event, eventRect) -> {
            // The event id is the lesson id, so the detail screen opens for that lesson.
            LessonDetailActivityWithTvRight.Companion.start(context, (int) event.getId());
        });

        // The week view has infinite scrolling horizontally. We have to provide the events of a
        // month every time the month changes on the week view.
        mWeekView.setMonthChangeListener((year, month) -> {
            updateTitle();

            List<WeekViewEvent> events = new ArrayList<>();

            // Until a valid response has been kept there is nothing to draw, so the view gets an
            // empty list.
            if (null == lessons
                    || TextUtils.isEmpty(lessons.start_date)
                    || TextUtils.isEmpty(lessons.end_date)
                    ) {
                return events;
            }

            // The month is zero-padded to match syncNewData's "yyyy-MM" keys; year Y and month 3
            // look up "Y-03".
            String yearMonth = String.format(Locale.getDefault(), "%d-%02d", year, month);
            ConcurrentHashMap<Integer, Lesson> monthLessons = data.get(yearMonth);
            if (CollectionUtils3.isEmpty(monthLessons)) {
                return events;
            }

            // The read lock keeps a merge in doOnNext from clearing or filling maps while events
            // are being built.
            lock.readLock().lock();

            final Calendar ca = Calendar.getInstance(Locale.getDefault());
            try {
                for (Lesson lesson : monthLessons.values()) {
                    Calendar startTime = (Calendar) ca.clone();
                    Calendar endTime   = (Calendar) ca.clone();
                    // start_time and end_time are epoch seconds held as strings. A value that
                    // fails to parse ends the loop through the catch, and the events built so far
                    // are still returned.
                    startTime.setTimeInMillis(Long.parseLong(lesson.start_time) * 1000);
                    endTime.setTimeInMillis(Long.parseLong(lesson.end_time) * 1000);
                    long nowInSec = Calendar.getInstance(Locale.getDefault()).getTimeInMillis() / 1000;
                    int bgColor = fixEventColor(Long.parseLong(lesson.end_time),
                            nowInSec,
                            lesson.color);
                    WeekViewEvent event = new WeekViewEvent(lesson.id, lesson.class_name, null, startTime, endTime, false, bgColor);


                    // Text is white by default. Suspended and cancelled lessons instead get a
                    // white fill, an outline and dark text in place of the lesson colour.
                    String textColorStr = "#FFFFFF";
                    if (lesson.suspended) {
                        event.setFillColor(Color.WHITE);
                        event.setDrawStroke(true);
                        textColorStr = "#222222";
                    } else {
                        if (lesson.new_appointment_status != null) {

                            // Lessons that are not started or in progress are drawn with a tiled
                            // white cover image and no fill colour.
                            if (Lesson.AppointmentStatus.not_started.statusKey.equals(lesson.new_appointment_status) || Lesson.AppointmentStatus.in_progress.statusKey.equals(lesson.new_appointment_status)) {
                                event.setBackgroundResource(R.drawable.png_cover_white);
                                event.setTileModeX(Shader.TileMode.REPEAT);
                                event.setTileModeY(Shader.TileMode.REPEAT);
                                event.setFillColor(null);

                            } else if (Lesson.AppointmentStatus.cancelled.statusKey.equals(lesson.new_appointment_status)) {
                                event.setFillColor(Color.WHITE);
                                event.setDrawStroke(true);
                                textColorStr = "#222222";
                            }

                        }
                    }

                    // Applied after the status choice, so ended lessons fade their text as well;
                    // e.g. "#222222" becomes "#80222222".
                    event.setTextColor(fixEventTextColor(Long.parseLong(lesson.end_time),
                            nowInSec,
                            textColorStr));
                    events.add(event);
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                lock.readLock().unlock();
            }

            return events;
        });

        setupDateTimeInterpreter(false);

        // 滚动到整屏位置时加载当前屏及相邻一屏的数据
        mWeekView.setScrollListener((Calendar firstVisibleDay, Calendar lastVisibleDay) -> {
            // Scrolling loads nothing until the first response is kept; getDataFromNet() loads the
            // initial range.
            if (lessons == null) {
                return;
            }

            if (firstVisibleDay == null || lastVisibleDay == null) {
                return;
            }

            long now = LocalDate.from(ZonedDateTime.now()).toEpochDay();
            LocalDate firstGgDate = LocalDate.of(firstVisibleDay.get(Calendar.YEAR),
                    firstVisibleDay.get(Calendar.MONTH) + 1,
                    firstVisibleDay.get(Calendar.DAY_OF_MONTH));
            LocalDate lastGgDate = LocalDate.of(lastVisibleDay.get(Calendar.YEAR),
                    lastVisibleDay.get(Calendar.MONTH) + 1,
                    lastVisibleDay.get(Calendar.DAY_OF_MONTH));

            // Loads only when the first visible day is a whole number of granularity steps from
            // today. Example: with granularity 3 and the first visible day six days before today,
            // 6 % 3 == 0, so that day and the two after it are requested; five days away would
            // load nothing.
            long daysToToday = now - firstGgDate.toEpochDay();
            if (daysToToday % mWeekView.getmHorMinScrollGranularity() == 0) {
                getDataFromNet(
                        firstGgDate.toString(),
                        firstGgDate.plusDays(mWeekView.getmHorMinScrollGranularity() - 1).toString(),
                        getTeacherIds());
                {
                    // If firstVisibleDay is later than lastVisibleDay, the following screen is
                    // requested too; if earlier, the preceding one; if equal, only the current
                    // one. With granularity 3 and first day D this gives D+3 to D+5 or D-3 to D-1.
                    if (firstGgDate.isAfter(lastGgDate)) {
                        getDataFromNet(
                                firstGgDate.plusDays(mWeekView.getmHorMinScrollGranularity()).toString(),
                                firstGgDate.plusDays(mWeekView.getmHorMinScrollGranularity() * 2 - 1).toString(),
                                getTeacherIds());
                    } else if (firstGgDate.isBefore(lastGgDate)) {
                        getDataFromNet(
                                firstGgDate.minusDays(mWeekView.getmHorMinScrollGranularity()).toString(),
                                firstGgDate.minusDays(1).toString(),
                                getTeacherIds());
                    }
                }
            }

        });
    }

    /**
     * 是否是当天
     */
    public boolean isCurrentDay() {
        // Compares only the date of the first visible day with today in the system zone, so this
        // is true whenever today is the leftmost column.
        Calendar ca = mWeekView.getFirstVisibleDay();
        LocalDate firstGdate = LocalDate.of(ca.get(Calendar.YEAR), ca.get(Calendar.MONTH) + 1,
                ca.get(Calendar.DAY_OF_MONTH));
        LocalDate currentGdate = LocalDate.now(ZoneId.systemDefault());
        return currentGdate.isEqual(firstGdate);
    }

    @Override
    public void isSwitchByTouch(boolean isSwitchByTouch) {
        this.isSwitchByTouch = isSwitchByTouch;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event == null) {
            return;
        }

        switch (event.flag) {
            case refreshDataOnly:
                onlyRefreshDataSet();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (isFirstOnResume) {
            refreshAll();
            isFirstOnResume = false;
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        updateTitle();
        // Registered only between onStart and onStop, so MessageEvents posted while the fragment
        // is stopped are not received.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onlyRefreshDataSet() {
        // Reloads the loaded range without scrolling.
        getDataFromNet();
    }

    @Override
    public void refreshAll() {
        getDataFromNet();

        if (mWeekView != null) {
            // Posting puts the scroll on the view's message queue, behind work already queued
            // there.
            mWeekView.post(() -> {

                scrollToCurrentOnly(Calendar.getInstance(Locale.getDefault()));

            });
        }
    }

    @Override
    public void scrollToCurrent() {
        Calendar ca = Calendar.getInstance(Locale.getDefault());
        scrollToCurrentOnly(ca);
        // When the view already shows today, the data is reloaded as well, and refreshAll scrolls
        // to the current time again.
        if (WeekViewUtil.isSameDay(mWeekView.getFirstVisibleDay(), ca)) {
            refreshAll();
        }
    }

    public void scrollToCurrentOnly(Calendar ca) {
        // Shows the day from three hours before the given time, clamped at midnight: 14:20 goes to
        // 11 and 2:00 to 0. The passed Calendar is changed in place.
        int currentHour = ca.get(Calendar.HOUR_OF_DAY);
        if (currentHour >= 3) { //小于3点显示0点
            currentHour -= 3;
        } else {
            currentHour = 0;
        }
        ca.set(Calendar.HOUR_OF_DAY, currentHour);
        mWeekView.goToDate(ca);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Each time the page becomes visible after its views are bound, it reloads and scrolls to
        // now.
        if (isVisibleToUser && null != mWeekView) {
            updateTitle();
            Logger.e("更新了位置");
            refreshAll();
        }

    }

    protected void getDataFromNet(String startDateStr, String endDateStr, String teacherIds) {

        // The key includes the teacher filter, so the same range can be in flight for two filters
        // at once.
        String key = String.format("%s:%s:%s",
                startDateStr, endDateStr,
                teacherIds);
        // A request identical to one still running is dropped.
        if (getDataFromNetQueue.get(key) != null) {
            return;
        }
        getDataFromNetQueue.put(key, key);

        orgId = mSession.checkStateAndGetOrgId(context);
        if (orgId == -1) {
            return;
        }

        // The response is merged on an io thread; only the view update runs on the main thread.
        addDisposable(lessonApi.getLessonsByPeriod(orgId, startDateStr, endDateStr, teacherIds)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .doOnNext(lessons -> {
                    lock.writeLock().lock();

                    try {

                        // Returning from this consumer only skips the merge: the response still
                        // reaches subscribe, which may still refresh the view.
                        if (null == lessons
                                || TextUtils.isEmpty(lessons.start_date)
                                || TextUtils.isEmpty(lessons.end_date)
                                ) {
                            Logger.d("err");
                            return;
                        }

                        if (AppConstants.isDebugEnabled()) {
                            EventBus.getDefault().post(new SignFragment.MessageEvent(lessons.simulate_member));
                        }

                        // A response for a teacher filter that is no longer the current one leaves
                        // the cache and range unchanged.
                        if (!TextUtils.equals(teacherIds, getTeacherIds())) {
                            return;
                        }

                        // The first valid response becomes the loaded range itself, and its
                        // lessons are cached without any clearing.
                        if (this.lessons == null) {
                            this.lessons = lessons;

                            if (this.lessons.lessons == null) {
                                Logger.d("err");
                                return;
                            }

                            syncNewData(this.lessons.lessons);
                            return;
                        }
                        LocalDate startDateStrLocalNew = LocalDate.parse(lessons.start_date, dateTimeFormatter);
                        LocalDate endDateStrLocalNew = LocalDate.parse(lessons.end_date, dateTimeFormatter);
                        LocalDate startDateStrLocalOld = LocalDate.parse(this.lessons.start_date, dateTimeFormatter);
                        LocalDate endDateStrLocalOld = LocalDate.parse(this.lessons.end_date, dateTimeFormatter);

                        // 合并新旧两个日期区间：清除重合部分的旧数据，并扩展已加载区间
                        do {

                            // Reversed or single-day ranges skip the merge, but their lessons are
                            // still synced below.
                            if (startDateStrLocalNew.isAfter(endDateStrLocalNew)
                                    || startDateStrLocalOld.isAfter(endDateStrLocalOld)
                                    ) {
                                break;
                            }

                            if (startDateStrLocalNew.isEqual(endDateStrLocalNew)
                                    || startDateStrLocalOld.isEqual(endDateStrLocalOld)
                                    ) {
                                break;
                            }

                            // The new range starts earlier: whatever part of the old range it
                            // covers is cleared and start_date moves back; end_date also moves if
                            // the new range reaches past the old end.
                            if (startDateStrLocalNew.isBefore(startDateStrLocalOld)) {
                                if (endDateStrLocalNew.isBefore(startDateStrLocalOld)) {
                                    // A new range ending before the old start only widens
                                    // start_date, whether or not it is adjacent.
                                    if (endDateStrLocalNew.plusDays(1).isEqual(startDateStrLocalOld)) {
                                        this.lessons.start_date = lessons.start_date;
                                    } else {
                                        this.lessons.start_date = lessons.start_date;
                                    }
                                } else if (endDateStrLocalNew.isEqual(startDateStrLocalOld)) {
                                    clearCoincideDataByDay(endDateStrLocalNew, startDateStrLocalOld);
                                    this.lessons.start_date = lessons.start_date;
                                } else if (endDateStrLocalNew.isAfter(startDateStrLocalOld)
                                        && endDateStrLocalNew.isBefore(endDateStrLocalOld)) {
                                    clearCoincideDataByDay(startDateStrLocalOld, endDateStrLocalNew);
                                    this.lessons.start_date = lessons.start_date;
                                } else if (endDateStrLocalNew.isEqual(endDateStrLocalOld)) {
                                    clearCoincideDataByDay(startDateStrLocalOld, endDateStrLocalOld);
                                    this.lessons.start_date = lessons.start_date;
                                } else if (endDateStrLocalNew.isAfter(endDateStrLocalOld)) {
                                    clearCoincideDataByDay(startDateStrLocalOld, endDateStrLocalOld);
                                    this.lessons.start_date = lessons.start_date;
                                    this.lessons.end_date = lessons.end_date;
                                }
                            }
                            else if (startDateStrLocalNew.isEqual(startDateStrLocalOld)) {
                                // With equal starts, the overlap up to the earlier end is cleared,
                                // and end_date moves only if the new end is later.
                                if (endDateStrLocalNew.isAfter(startDateStrLocalOld)
                                        && endDateStrLocalNew.isBefore(endDateStrLocalOld)) {
                                    clearCoincideDataByDay(startDateStrLocalOld, endDateStrLocalNew);
                                } else if (endDateStrLocalNew.isEqual(endDateStrLocalOld)) {
                                    clearCoincideDataByDay(startDateStrLocalOld, endDateStrLocalOld);
                                } else if (endDateStrLocalNew.isAfter(endDateStrLocalOld)) {
                                    clearCoincideDataByDay(startDateStrLocalOld, endDateStrLocalOld);
                                    this.lessons.end_date = lessons.end_date;
                                }
                            }
                            else if (startDateStrLocalNew.isAfter(startDateStrLocalOld)
                                    &&      startDateStrLocalNew.isBefore(endDateStrLocalOld)) {
                                // The new range starts inside the old one: days from the new start
                                // to the earlier of the two ends are cleared. Example: old 1 to 10
                                // and new 5 to 14 clear 5 to 10 and set end_date to 14.
                                if (endDateStrLocalNew.isBefore(endDateStrLocalOld)) {
                                    clearCoincideDataByDay(startDateStrLocalNew, endDateStrLocalNew);
                                } else if (endDateStrLocalNew.isEqual(endDateStrLocalOld)) {
                                    clearCoincideDataByDay(startDateStrLocalNew, endDateStrLocalOld);
                                } else if (endDateStrLocalNew.isAfter(endDateStrLocalOld)) {
                                    clearCoincideDataByDay(startDateStrLocalNew, endDateStrLocalOld);
                                    this.lessons.end_date = lessons.end_date;
                                }
                            }
                            else if (startDateStrLocalNew.isEqual(endDateStrLocalOld)) {
                                // Starts on the old end day: that one day is cleared and end_date
                                // moves forward.
                                clearCoincideDataByDay(startDateStrLocalNew, endDateStrLocalOld);
                                this.lessons.end_date = lessons.end_date;
                            }
                            else if (startDateStrLocalNew.isAfter(endDateStrLocalOld)) {
                                // Starts after the old end: nothing is cleared and end_date moves
                                // forward whether or not days lie in between.
                                if (endDateStrLocalOld.plusDays(1)
                                        .isEqual(startDateStrLocalNew)) {
                                    this.lessons.end_date = lessons.end_date;
                                } else {
                                    this.lessons.end_date = lessons.end_date;
                                }

                            }

                        } while (false);

                        // The cleared overlap is refilled from this response, so lessons the
                        // server no longer returns for those days drop out of the cache.
                        if (CollectionUtils.isEmpty(lessons.lessons)) {
                        } else {
                            syncNewData(lessons.lessons);
                        }
                    } finally {
                        lock.writeLock().unlock();
                    }

                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(lessons -> {

                    // The first response refreshes the view whatever its filter. Later ones go
                    // through a null-aware comparison, and an answer for an earlier filter leaves
                    // the view as it is.
                    if (firstGetDateFromNetCall) {// 首次加载数据

                        firstGetDateFromNetCall = false;
                    } else {

                        // 请求时的教师 ID 与当前界面的教师 ID 不一致时不更新界面
                        if (teacherIds == null && getTeacherIds() == null) {
                            // 都为空，正常更新
                        } else if (teacherIds != null && getTeacherIds() == null) {
                            return;
                        } else if (teacherIds == null && getTeacherIds() != null) {
                            return;
                        } else {
                            if (!teacherIds.equals(getTeacherIds())) {
                                Logger.d("NET 教师 ID 和 UI 教师 ID 不匹配 拒绝更新 UI ");
                                return;
                            }
                        }
                    }

                    // Asks the view to refresh its events, which come from the month listener
                    // reading the updated cache.
                    mWeekView.notifyDatasetChanged();
                }, throwable -> {
                    // The key is freed on error as well, so the same range can be requested again.
                    // The error goes to RequestUiUtils, and the loading state is not cleared here.
                    getDataFromNetQueue.remove(key);
                    RequestUiUtils.postErrorEvent(throwable);
                }, () -> {
                    // Completion frees the key and shows content, which also stops the
                    // pull-to-refresh spinner.
                    getDataFromNetQueue.remove(key);
                    showContent();
                }));

    }

}
