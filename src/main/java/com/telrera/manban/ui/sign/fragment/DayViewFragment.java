/*
 * Shows one day's lessons under a week calendar and marks the days that have lessons.
 * getDataFromNet loads the selected day's lessons together with a seven-week timetable window
 * around that day. Picking a date reloads only that day through a Handler message. A week change
 * fetches that week's marks and adds 21 days to the window when the visible week comes within 14
 * days of either edge. All these paths share schemesCache, which holds the marked days keyed by
 * Calendar.toString() plus the start and end date strings of the window, and each change is pushed
 * to the calendar with setSchemeDate. Loading state and the month title are sent to SignFragment
 * over EventBus.
 */
package com.telrera.manban.ui.sign.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.telrera.manban.R;
import com.telrera.manban.api.LessonApi;
import com.telrera.manban.api.bean.Lessons;
import com.telrera.manban.api.bean.Timetables;
import com.telrera.manban.api.bean.base.Lesson;
import com.telrera.manban.api.bean.base.Timetable;
import com.telrera.manban.progress.AppConstants;
import com.telrera.manban.progress.RequestUiUtils;
import com.telrera.manban.ext.utils.DeviceUtils;
import com.telrera.manban.ext.utils.DateUtils;
import com.telrera.manban.ext.utils.image.CollectionUtils;
import com.telrera.manban.ext.utils.image.LruCache;
import com.telrera.manban.ui.MainActivity;
import com.telrera.manban.ui.common.base.BaseFragment;
import com.telrera.manban.ui.mclass.nobugclass.RecyclerViewNoBugLinearLayoutManager;
import com.telrera.manban.ui.reactnative.activity.RNActivity;
import com.telrera.manban.ui.sign.SignFragment;
import com.telrera.manban.ui.sign.activity.lesson_detail_activity.LessonDetailActivityWithTvRight;
import com.telrera.manban.ui.sign.adapter.LessonAdapter;
import com.telrera.manban.ui.sign.view.InterceptGestureLinearLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import com.orhanobut.logger.Logger;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.threeten.bp.LocalDate;

@SuppressLint("AutoDispose")
public class DayViewFragment extends BaseFragment implements CalendarView.OnCalendarSelectListener, CalendarView.OnWeekChangeListener, SwipeRefreshLayout.OnRefreshListener, SignFragCall {
  @BindView(R.id.calendarView)
  CalendarView calendarView;
  @BindView(R.id.rlv_sign_and_lesson)
  RecyclerView recyclerView;
  protected LessonApi lessonApi;
  @BindView(R.id.ll_empty_view)
  LinearLayout llEmptyView;
  @BindView(R.id.swipe_refresh_layout)
  SwipeRefreshLayout refreshLayout;
  @BindView(R.id.nest_scroll_view)
  NestedScrollView nestScrollView;
  @BindView(R.id.ll_calendar_content_view)
  InterceptGestureLinearLayout llCalendarContentView;
  @BindView(R.id.tvSimulateTopTip)
  TextView tvSimulateTopTip;
  @BindView(R.id.btn_look_class)
  TextView btn_look_class;

  /**
   * Backing list handed to LessonAdapter in initData; it is cleared and refilled in place, and
   * each change must be followed by notifyDataSetChanged.
   */
  protected ArrayList<Lesson> list = new ArrayList<>();
  private LessonAdapter adapter;

  /**
   * Besides the marked days, this cache carries the start and end date strings of the window it
   * covers; a null or empty edge makes getDataFromNet build a fresh window.
   */
  private LruCache<Calendar> schemesCache = new LruCache<>(140);
  /**
   * Set by the host through isSwitchByTouch; while true, every onResume reloads everything.
   */
  private boolean isSwitchByTouch = false;

  /**
   * Event with a flag and teacher ids; onMessageEvent in this class listens for
   * ThreeDayViewFragment.MessageEvent rather than this type.
   */
  public static class MessageEvent {
    public Flag flag;
    public String teacherIds;

    public enum Flag {
      refreshDataOnly
    }
  }

  protected RecyclerViewNoBugLinearLayoutManager layoutManager;


  @Override
  protected int layoutId() {
    return R.layout.fragment_day_view;
  }

  @Override
  protected void getDataFromNet() {
    super.getDataFromNet();


    // -1 means no usable organization, so the spinner is stopped and content shown to keep the
    // screen from staying in loading state.
    int orgId = mSession.checkStateAndGetOrgId(context);
    if (orgId == -1) {
      refreshLayout.setRefreshing(false);
      showContent();
      return;
    }

    LocalDate toLoadDate = LocalDate.of(calendarView.getSelectedCalendar().getYear(), calendarView.getSelectedCalendar().getMonth(), calendarView.getSelectedCalendar().getDay());
    // The window is built only when none is set, so later refreshes reload the same, possibly
    // extended, range.
    if (schemesCache.getStartDate() == null || schemesCache.getEndDate() == null || schemesCache.getStartDate().isEmpty() || schemesCache.getEndDate().isEmpty()) {
      // Trace for a Wednesday (getValue 3): the start goes back 2 days to Monday and then 3 weeks;
      // the end goes forward 4 days to Sunday and then 3 weeks, giving 49 days from Monday to
      // Sunday.
      schemesCache.setStartDate(toLoadDate.plusDays(1 - toLoadDate.getDayOfWeek().getValue()).plusWeeks(-3L).toString());
      schemesCache.setEndDate(toLoadDate.plusDays(7 - toLoadDate.getDayOfWeek().getValue()).plusWeeks(3L).toString());
    }


    // Runs only as part of the merge below. It clears and refills the cache on an IO thread, then
    // pushes the whole map to the calendar on the main thread, so the marks hold only days the
    // server flags with have_lesson.
    Observable<Timetables> getMonthTimetable = lessonApi.getTimetables(orgId, schemesCache.getStartDate(), schemesCache.getEndDate(), getTeacherIds())
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .doOnNext(timetables -> {
              schemesCache.clear();
              if (timetables.timetable != null) {
                for (Timetable timetable : timetables.timetable) {
                  if (timetable.have_lesson) {
                    LocalDate date = LocalDate.parse(timetable.date);
                    Calendar schemeCalendar = getSchemeCalendar(date.getYear(), date.getMonthValue(), date.getDayOfMonth());
                    schemesCache.put(schemeCalendar.toString(), schemeCalendar);
                  }
                }
              }
            })
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext(timetables -> calendarView.setSchemeDate(schemesCache.asMap()));

    String dateStr = toLoadDate.toString();
    // The merge completes only after both requests complete; an error from either one goes to the
    // error handler, and both handlers stop the spinner and show content.
    addDisposable(Observable.merge(
            lessonApi.getLessonsByDay(orgId, dateStr, getTeacherIds()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnNext(lessons -> {
              // The header is rebuilt before the staleness check, so it follows this response even
              // when the list is left alone.
              initRlvHeaderView(lessons);
              if (AppConstants.isDebugEnabled()) {
                tvSimulateTopTip.setText(String.format(Locale.getDefault(), "当前为模拟机构，有%d人在共同操作", lessons.simulate_member));
              }

              // Skips the list update if the user picked another date while this request was
              // running.
              if (!getLocalDateFromCalendar().toString().equals(dateStr)) return;

              list.clear();

              List<Lesson> returnLesson = lessons.lessons;

              if (CollectionUtils.isEmpty(returnLesson)) {
                llEmptyView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
              } else {
                llEmptyView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                list.addAll(returnLesson);
              }
              adapter.notifyDataSetChanged();

            })
            , getMonthTimetable).subscribe(Functions.emptyConsumer(), error -> {

      refreshLayout.setRefreshing(false);
      showContent();
      RequestUiUtils.postErrorEvent(error);
    }, () -> {

      refreshLayout.setRefreshing(false);
      showContent();
    }));
    // The calendar colors follow the selected date right away, without waiting for the reply.
    switchCalendarColor(calendarView.getSelectedCalendar());


  }

  /**
   * Reloads only the chosen day's lessons and keeps that day's mark in step with the result; it is
   * reached through taskHandler with the Calendar from onCalendarSelect.
   */
  private void getDataFromNetByDate(Object object) {

    Calendar calendar = (Calendar) object;

    if (calendar == null) return;

    // For four-digit years this matches LocalDate.toString, which the staleness checks below
    // compare against.
    String dateStr = getCalendarYMD(calendar);

    int orgId = mSession.checkStateAndGetOrgId(context);
    // Unlike getDataFromNet, this returns without touching the spinner or the loading state.
    if (orgId == -1) return;

    refreshLayout.setRefreshing(true);

    addDisposable(lessonApi.getLessonsByDay(orgId, dateStr, getTeacherIds()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(lessons -> {
      initRlvHeaderView(lessons);
      if (!getLocalDateFromCalendar().toString().equals(dateStr)) return;

      List<Lesson> returnLesson = lessons.lessons;

      list.clear();
      String key = calendar.toString();

      if (CollectionUtils.isEmpty(returnLesson)) {
        llEmptyView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        // A day with no lessons loses its mark and a day with lessons gains one; the calendar is
        // redrawn only when remove found an entry or put reports there was none for the key.
        if (schemesCache.remove(key) != null) {
          calendarView.setSchemeDate(schemesCache.asMap());
        }
      } else {
        llEmptyView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        list.addAll(returnLesson);
        if (schemesCache.put(key, calendar) == null) {
          calendarView.setSchemeDate(schemesCache.asMap());
        }
      }
      // Brings the scroll view back to the top for the newly loaded day.
      nestScrollView.fullScroll(View.FOCUS_UP);
      adapter.notifyDataSetChanged();
    }, error -> {
      // The spinner is stopped only if this date is still selected, so a late reply for an earlier
      // date leaves the current request's spinner running.
      if (getLocalDateFromCalendar().toString().equals(dateStr)) {
        refreshLayout.setRefreshing(false);
      }
      RequestUiUtils.postErrorEvent(error);
    }, () -> {
      if (getLocalDateFromCalendar().toString().equals(dateStr)) {
        refreshLayout.setRefreshing(false);
      }
    }));

    switchCalendarColor(calendarView.getSelectedCalendar());

  }

  /**
   * Every marked day gets the same fixed color and the literal scheme text "null"; only the date
   * varies.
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

  /**
   * Handler(Callback) uses the Looper of the thread that creates the fragment; what 1 carries the
   * selected Calendar. Returning false lets Handler's own handleMessage run too, which does
   * nothing here.
   */
  private final Handler taskHandler = new Handler(msg -> {
    switch (msg.what) {
      case 1:
        getDataFromNetByDate(msg.obj);
        break;
      default:
        break;
    }
    return false;
  });

  /**
   * Read on each call, so every request uses whatever teacher filter SignFragment holds at that
   * moment.
   */
  private String getTeacherIds() {
    return SignFragment.teachersIds;
  }

  @Override
  protected void initView() {
    super.initView();

    if (AppConstants.isDebugEnabled()) {
      tvSimulateTopTip.setText("当前为模拟机构，有 - 人在共同操作");
    }

    btn_look_class.setVisibility(View.GONE);
    refreshLayout.setOnRefreshListener(this);
    refreshLayout.setColorSchemeResources(R.color.themeColor);
    layoutManager = new RecyclerViewNoBugLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
    recyclerView.setLayoutManager(layoutManager);
    // Lets the enclosing NestedScrollView do the scrolling instead of the list.
    recyclerView.setNestedScrollingEnabled(false);
    calendarView.setOnCalendarSelectListener(this);
    calendarView.setOnWeekChangeListener(this);

    llEmptyView.setBackgroundColor(getResources().getColor(R.color.base_bg));

    // Horizontal flings on the calendar area move the selection one day back (left to right) or
    // forward (right to left); LocalDate arithmetic carries over month and year ends. Other
    // gestures return false.
    llCalendarContentView.setCallBack(gesture -> {
      Calendar calendar = calendarView.getSelectedCalendar();
      LocalDate localDate = LocalDate.of(calendar.getYear(), calendar.getMonth(), calendar.getDay());

      switch (gesture) {
        case Fling_left_2_right:
          localDate = localDate.minusDays(1);
          calendarView.scrollToCalendar(localDate.getYear(), localDate.getMonthValue(), localDate.getDayOfMonth());
          Logger.i("手指从做向右滑动");
          return true;
        case Fling_right_2_left:
          localDate = localDate.plusDays(1);
          calendarView.scrollToCalendar(localDate.getYear(), localDate.getMonthValue(), localDate.getDayOfMonth());
          Logger.i("手指从右向左滑动");
          return true;
        default:
          return false;
      }
    });

  }

  @Override
  protected void initData() {
    // showContent in the request callbacks ends this loading state.
    showLoading();

    // lessonApi and adapter are created here, so initData must run before any of the load methods.
    lessonApi = retrofit.create(LessonApi.class);
    adapter = new LessonAdapter(list);
    // A 50dp transparent footer leaves space below the last lesson.
    View footView = DeviceUtils.createMatchWidthViewDp(context, 50, R.color.transparent);
    adapter.addFooterView(footView);
    SimpleItemAnimator animator = (SimpleItemAnimator) recyclerView.getItemAnimator();
    if (animator != null) {
      // Turns off the change animation for items whose content changes.
      animator.setSupportsChangeAnimations(false);
    }
    recyclerView.setAdapter(adapter);
    adapter.setOnItemClickListener((adapter1, view, position) -> {
      // Positions outside the list are ignored, since list.get would throw for them.
      if (position < 0 || position >= list.size()) return;
      Lesson lesson = list.get(position);
      LessonDetailActivityWithTvRight.Companion.start(context, lesson.id);
    });
  }

  @Override
  public void onResume() {
    super.onResume();
    // The first resume always loads; later ones reload only while the touch-switch flag is set.
    if (isSwitchByTouch || isFirstResume) {
      refreshAll();
      isFirstResume = false;
    }
    tvSimulateTopTip.setVisibility(AppConstants.isDebugEnabled() ? View.VISIBLE : View.GONE);
  }

  @OnClick(R.id.btn_look_class)
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.btn_look_class:
        ((MainActivity) context).goToClassFragment();
        break;
    }
  }

  @Override
  public void onCalendarOutOfRange(Calendar calendar) {

  }

  @Override
  public void onCalendarSelect(Calendar calendar, boolean isClick) {
    updateTvDate();

    // Drops any selection still queued and unhandled, so rapid selections load only the latest
    // one.
    taskHandler.removeMessages(1);
    Message message = new Message();
    message.what = 1;
    message.obj = calendar;
    // Even with zero delay the message goes through the queue, so the load runs after this
    // callback returns.
    taskHandler.sendMessageDelayed(message, 0);
  }

  @Override
  public void onWeekChange(List<Calendar> weekCalendars) {

    int orgId = mSession.checkStateAndGetOrgId(context);
    if (orgId == -1) return;

    Calendar beginOfWeek = weekCalendars.get(0);
    Calendar endOfWeek = weekCalendars.get(weekCalendars.size() - 1);
    Calendar select = calendarView.getSelectedCalendar();

    LocalDate beginDate = LocalDate.of(beginOfWeek.getYear(), beginOfWeek.getMonth(), beginOfWeek.getDay());
    LocalDate endDate = LocalDate.of(endOfWeek.getYear(), endOfWeek.getMonth(), endOfWeek.getDay());

    LocalDate selectDate = LocalDate.of(select.getYear(), select.getMonth(), select.getDay());


    // These are epoch days, so left and right below are day counts.
    long beginMillis = beginDate.toEpochDay();
    long endMillis = endDate.toEpochDay();
    // Expects the window edges that getDataFromNet set.
    long minCacheMillis = LocalDate.parse(schemesCache.getStartDate()).toEpochDay();
    long maxCacheMillis = LocalDate.parse(schemesCache.getEndDate()).toEpochDay();

    // left is the number of days from the window start to the week start; right is the number from
    // the week end to the window end.
    long left = beginMillis - minCacheMillis;
    long right = maxCacheMillis - endMillis;

    // extend the cached scheme range on the side the visible week is closest to
    if (Math.min(left, right) <= 14) {

      // Trace for a 49-day window starting at day S with the week on S+28..S+34: left 28, right
      // 14, so the end is extended by the 21 days from the day after the current end.
      String startRequestDate;
      String endRequestDate;

      if (left > right) {
        LocalDate requestDate = LocalDate.parse(schemesCache.getEndDate()).plusDays(1);
        startRequestDate = requestDate.toString();
        endRequestDate = requestDate.plusDays(20).toString();
      } else {
        LocalDate requestDate = LocalDate.parse(schemesCache.getStartDate()).plusDays(-1);
        startRequestDate = requestDate.plusDays(-20).toString();
        endRequestDate = requestDate.toString();
      }


      // left and right are captured now and passed on, so updateSchemesCache extends the same edge
      // that was chosen here.
      addDisposable(lessonApi.getTimetables(orgId, startRequestDate, endRequestDate, getTeacherIds())
              .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
              .subscribe(
                      timetables -> updateSchemesCache(left, right, endRequestDate, startRequestDate, timetables)
                      , RequestUiUtils::postErrorEvent));

    }

    {
      // The one-element array lets the lambda record whether any lesson day was found, and the
      // calendar is redrawn only then; this request adds marks for the visible week but never
      // removes any.
      Calendar[] realSchemes = new Calendar[1];
      addDisposable(lessonApi.getTimetables(orgId, beginDate.toString(), endDate.toString(), getTeacherIds())
              .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
              .subscribe(timetables -> {
                for (Timetable timetable : timetables.timetable) {
                  if (timetable.have_lesson) {
                    LocalDate date = LocalDate.parse(timetable.date);
                    Calendar schemeCalendar = getSchemeCalendar(date.getYear(), date.getMonthValue(), date.getDayOfMonth());
                    if (realSchemes[0] == null) {
                      schemesCache.put(schemeCalendar.toString(), schemeCalendar);
                      realSchemes[0] = schemeCalendar;
                    } else {
                      schemesCache.put(schemeCalendar.toString(), schemeCalendar);
                    }
                  }
                }
                if (realSchemes[0] != null) {
                  calendarView.setSchemeDate(schemesCache.asMap());
                }

              }, error -> {

                // Content is shown whether this request ends with an error or completes.
                showContent();

                RequestUiUtils.postErrorEvent(error);
              }, () -> {
                showContent();
              }));
    }

    switchCalendarColor(calendarView.getSelectedCalendar());
  }

  /**
   * Merges an edge request into the cache using the same left > right test as onWeekChange: later
   * days go in with putLast and move the end date, earlier days go in with putFirst and move the
   * start date.
   */
  public void updateSchemesCache(long left, long right, String endRequestDate, String startRequestDate, Timetables timetables) throws Exception {

    if (left > right) {
      for (Timetable timetable : timetables.timetable) {
        if (timetable.have_lesson) {
          LocalDate date = LocalDate.parse(timetable.date);

          Calendar schemeCalendar = getSchemeCalendar(date.getYear(), date.getMonthValue(), date.getDayOfMonth());
          schemesCache.putLast(schemeCalendar.toString(), schemeCalendar);
        }
      }
      // The window edge moves only when the reply arrives, after its days are stored.
      schemesCache.setEndDate(endRequestDate);

    } else {
      for (Timetable timetable : timetables.timetable) {
        if (timetable.have_lesson) {
          LocalDate date = LocalDate.parse(timetable.date);

          Calendar schemeCalendar = getSchemeCalendar(date.getYear(), date.getMonthValue(), date.getDayOfMonth());
          schemesCache.putFirst(schemeCalendar.toString(), schemeCalendar);
        }
      }

      schemesCache.setStartDate(startRequestDate);

    }
  }


  @Override
  public void isSwitchByTouch(boolean isSwitchByTouch) {
    this.isSwitchByTouch = isSwitchByTouch;
  }

  @Override
  public void refreshAll() {
    getDataFromNet();
  }

  @Override
  public void onlyRefreshDataSet() {
    // Same full reload as refreshAll.
    getDataFromNet();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(ThreeDayViewFragment.MessageEvent messageEvent) {
    // Null events are ignored, and refreshDataOnly is the only flag handled.
    if (messageEvent == null) return;


    switch (messageEvent.flag) {

      case refreshDataOnly:
        onlyRefreshDataSet();
        break;
    }


  }

  @Override
  public void scrollToCurrent() {
    calendarView.scrollToCurrent();
  }

  @Override
  public void onStart() {
    super.onStart();
    updateTvDate();
    // Registered from onStart to onStop, so events posted while the fragment is stopped are not
    // delivered here.
    EventBus.getDefault().register(this);
  }

  @Override
  public void onStop() {
    super.onStop();
    EventBus.getDefault().unregister(this);
  }

  @Override
  public void onRefresh() {
    getDataFromNet();
  }

  public LocalDate getLocalDateFromCalendar() {

    Calendar calendar = calendarView.getSelectedCalendar();
    return LocalDate.of(calendar.getYear(), calendar.getMonth(), calendar.getDay());

  }

  /**
   * Builds yyyy-MM-dd by hand. Month and day under 10 get a leading zero (month 3 becomes "-03",
   * day 12 stays "-12"), and years of 10000 or more keep only their last four digits (12345
   * becomes "2345").
   */
  public String getCalendarYMD(Calendar c) {
    StringBuilder builder = new StringBuilder(10);
    String year = String.valueOf(c.getYear());

    builder.append(c.getYear() >= 10000 ? year.substring(year.length() - 4) : year).append(c.getMonth() < 10 ? "-0" : "-")
            .append(c.getMonth()).append(c.getDay() >= 10 ? "-" : "-0").append(c.getDay());
    return builder.toString();

  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    // calendarView is null until the views are bound, so the title is sent only after that.
    if (isVisibleToUser && calendarView != null) {
      updateTvDate();
    }
  }

  /**
   * Sends the selected date's year and month as the title text to SignFragment.
   */
  private void updateTvDate() {

    LocalDate localDate = LocalDate.of(calendarView.getSelectedCalendar().getYear(), calendarView.getSelectedCalendar().getMonth(), calendarView.getSelectedCalendar().getDay());

    EventBus.getDefault().post(new SignFragment.MessageEvent(String.format(Locale.CHINA, "%d年%d月", localDate.getYear(), localDate.getMonthValue())));
  }

  /**
   * Runs on every lesson reply. Removing the old headers first leaves exactly one header: the
   * statistic row when sign_statistic_desc is non-empty, otherwise a 12dp spacer.
   */
  private void initRlvHeaderView(Lessons senData) {
    adapter.removeAllHeaderView();
    if (!TextUtils.isEmpty(senData.sign_statistic_desc)) {
      View headerView = DeviceUtils.inflateView(getContext(), R.layout.layout_day_view_fragment_header_view_show_sign_detail);
      adapter.addHeaderView(headerView);
      TextView tvSignStatisticDesc = headerView.findViewById(R.id.tvSignStatisticDesc);
      tvSignStatisticDesc.setText(senData.sign_statistic_desc);
      LinearLayout llSignStatisticDescGroup = headerView.findViewById(R.id.llSignStatisticDescGroup);
      llSignStatisticDescGroup.setOnClickListener(v -> startSignStatisticDetail());
    } else {
      //添加空白视图
      adapter.addHeaderView(DeviceUtils.createMatchWidthViewDp(context, 12, R.color.transparent));
    }
    adapter.notifyDataSetChanged();
  }

  private void showContent() {
    EventBus.getDefault().post(new SignFragment.MessageEvent(SignFragment.MessageEvent.Flag.ShowContent));
  }

  protected void showLoading() {
    EventBus.getDefault().post(new SignFragment.MessageEvent(SignFragment.MessageEvent.Flag.ShowLoading));

  }


  /**
   * Passes the selected day's start and that start plus 86400 seconds (24 × 3600) as strings;
   * dividing by 1000 turns the epoch milliseconds into seconds.
   */
  private void startSignStatisticDetail() {
    LocalDate localDate = LocalDate.of(calendarView.getSelectedCalendar().getYear(), calendarView.getSelectedCalendar().getMonth(), calendarView.getSelectedCalendar().getDay());
    long targetDateStartTimeStamp = DateUtils.parseToTimestamp(localDate.toString(), "yyyy-MM-dd").toEpochMilli() / 1000;
    String targetDateStartTimeStampStr = String.valueOf(targetDateStartTimeStamp);
    String targetDateEndTimeStampStr = String.valueOf(targetDateStartTimeStamp + 24 * 3600);
    RNActivity.Companion.startSignStatisticDetailActivity(context, targetDateStartTimeStampStr, targetDateEndTimeStampStr);
  }

  /**
   * Today gets one date text color and other days another, with themeColor as the second color in
   * both cases; isToday is given seconds, not milliseconds.
   */
  private void switchCalendarColor(final Calendar calendar) {
    if (DateUtils.isToday(calendar.getTimeInMillis() / 1000)) {
      calendarView.setThemeColor(getActivity().getResources().getColor(R.color.colorffffff), getActivity().getResources().getColor(R.color.themeColor));
    } else {
      calendarView.setThemeColor(getActivity().getResources().getColor(R.color.color101D37), getActivity().getResources().getColor(R.color.themeColor));
    }
  }


}
