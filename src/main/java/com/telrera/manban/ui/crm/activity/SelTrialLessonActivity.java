/*
 * Lets the user pick a lesson for a student's trial attendance and returns it to the calling
 * screen. startForResult passes the student id in, getDataFromLastContext reads it, and
 * initOtherView and initData set up the calendar, list and adapter. Selecting a day loads that
 * day's lessons into list. The calendar marks days that have lessons, using schemesCache and its
 * start/end date window: getDataFromNet fills the window and onWeekChange widens it as the user
 * pages through weeks. Tapping a lesson runs a server pre-check and a confirmation, then finishes
 * with the lesson as the result.
 */
package com.telrera.manban.ui.crm.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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
import com.telrera.manban.api.CrmApi;
import com.telrera.manban.api.LessonApi;
import com.telrera.manban.api.bean.Timetables;
import com.telrera.manban.api.bean.base.Lesson;
import com.telrera.manban.api.bean.base.Timetable;
import com.telrera.manban.api.body.PostPack;
import com.telrera.manban.ext.utils.DateUtils;
import com.telrera.manban.ext.utils.decoration.DividerDecorationFactory;
import com.telrera.manban.ext.utils.CollectionUtils3;
import com.telrera.manban.ext.utils.image.LruCache;
import com.telrera.manban.ext.utils.ViewUtils;
import com.telrera.manban.ui.common.base.BaseSwipeRefreshFragActivity;
import com.telrera.manban.ui.mclass.activity.makeup.adapter.TrialLessonAdapter;
import com.telrera.manban.ui.mclass.popup.ConfirmAddConflictPop;
import com.telrera.manban.ui.sign.SignFragment;
import com.telrera.manban.ui.sign.fragment.DayViewFragment;
import com.telrera.manban.ui.sign.fragment.SignFragCall;
import com.telrera.manban.ui.sign.fragment.ThreeDayViewFragment;
import com.telrera.manban.ui.sign.view.InterceptGestureLinearLayout;

import com.telrera.manban.progress.RequestUiUtils;
import com.telrera.manban.progress.AppConstants;

import com.orhanobut.logger.Logger;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.threeten.bp.LocalDate;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.parceler.Parcels;

@SuppressLint("AutoDispose")
public class SelTrialLessonActivity extends BaseSwipeRefreshFragActivity implements SwipeRefreshLayout.OnRefreshListener, CalendarView.OnCalendarSelectListener, CalendarView.OnWeekChangeListener, SignFragCall {
	/**
	 * Both API fields are created in initData from the inherited retrofit instance, so any request
	 * made before initData runs would hit null.
	 */
	protected LessonApi lessonApi;
	protected CrmApi crmApi;

	@BindView(R.id.calendarView)
	CalendarView calendarView;
	@BindView(R.id.tv_date_str)
	TextView tvDateStr;  // 完整日期文字

	@BindView(R.id.recyclerView)
	RecyclerView recyclerView;
	@BindView(R.id.ll_empty_view)
	LinearLayout llEmptyView;
	@BindView(R.id.refresh_layout)
	SwipeRefreshLayout refreshLayout;
	@BindView(R.id.nest_scroll_view)
	NestedScrollView nestScrollView;
	@BindView(R.id.ll_calendar_content_view)
	InterceptGestureLinearLayout llCalendarContentView; //能拦截手势的 包裹容器.
	@BindView(R.id.layout_simulate_top_tip)
	TextView tvSimulateTopTip;  // 顶部提示文字 (模拟模式/)
	@BindView(R.id.btn_look_class)
	TextView btn_look_class;

	/**
	 * The adapter holds this same list, so every reload clears and refills it in place and then
	 * calls notifyDataSetChanged instead of swapping the list.
	 */
	protected ArrayList<Lesson> list = new ArrayList<>();
	protected LinearLayoutManager layoutManager;
	private TrialLessonAdapter adapter;
	private int student_id = -1;  // 学员id
	/**
	 * Maps each marked day, keyed by the Calendar's toString, to a marker Calendar. It also stores
	 * the start/end dates of the window that has been fetched; getDataFromNet sets the window and
	 * onWeekChange widens it.
	 */
	private LruCache<com.haibin.calendarview.Calendar> schemesCache = new LruCache<>(140);

	@Override
	protected int layoutId() {
		return R.layout.activity_sel_make_up_lesson; // 试听课  选择页面和补课页面 size 布局一致
	}

	@Override
	protected void getDataFromLastContext() {
		// Stays -1 when the caller sent no extra; the value is passed unchanged into the pre-add
		// request.
		student_id = getIntent().getIntExtra("student_id", -1);
	}

	@Override
	protected void getDataFromNet() {
		// Nothing is fetched when this session check returns -1.
		if (mSession.checkStateAndGetOrgId(this) == -1) {
			return;
		}
		LocalDate selectedDate = LocalDate.of(calendarView.getSelectedCalendar().getYear(), calendarView.getSelectedCalendar().getMonth(), calendarView.getSelectedCalendar().getDay());
		// Only the first load, or a load after the window has been blanked, sets the window. Later
		// refreshes reuse the widened window so the dots already paged in are kept.
		if (schemesCache.getStartDate() == null || schemesCache.getEndDate() == null
				|| schemesCache.getStartDate().isEmpty() || schemesCache.getEndDate().isEmpty()) {
			// 缓存日期范围为空时 以选中日期所在周为基准初始化
			schemesCache.setStartDate(selectedDate.plusDays(1 - selectedDate.getDayOfWeek().getValue()).plusWeeks(-3L).toString());
			// plusDays(1 - dayOfWeek) moves to that week's Monday and plusDays(7 - dayOfWeek) to
			// its Sunday, because ISO day values run 1 to 7 from Monday. For a Wednesday (3) that
			// is -2 and +4 days. Shifting by three weeks each way gives a 49-day window.
			schemesCache.setEndDate(selectedDate.plusDays(7 - selectedDate.getDayOfWeek().getValue()).plusWeeks(3L).toString());
		}
		// 重新获取缓存日期范围内的 有课日期 并更新小黑点
		Observable<Timetables> timetablesObservable = lessonApi.getTrialLessonsTimetables(schemesCache.getStartDate(), schemesCache.getEndDate())
				.subscribeOn(Schedulers.io())
				.observeOn(Schedulers.io())
				.doOnNext(timetables -> {
					// Clearing before refilling drops dots for days that no longer have lessons.
					// This runs on the io scheduler, and the main-thread step that follows pushes
					// the rebuilt set to the calendar.
					schemesCache.clear();
					List<Timetable> timetableList = timetables.timetable;
					if (timetableList != null) {
						for (Timetable timetable : timetableList) {
							if (timetable.have_lesson) {
								LocalDate localDate = LocalDate.parse(timetable.date);
								com.haibin.calendarview.Calendar calendar = getSchemeCalendar(localDate.getYear(), localDate.getMonthValue(), localDate.getDayOfMonth());
								schemesCache.put(calendar.toString(), calendar);
							}
						}
					}
				})
				.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
				.doOnNext(timetables -> calendarView.setSchemeDate(schemesCache.getSchemes()));
		// Captured so the response can be compared with the date still selected when it arrives.
		// An answer for a day the user has already left is ignored.
		String dateStr = selectedDate.toString();
		// Merging makes the completion callback run only after both the day list and the timetable
		// have finished. That is where the refresh spinner stops and the loading state is
		// replaced. An error from either request does the same and reports the error.
		addDisposable(Observable.merge(lessonApi.getTrialLessonsByDay(dateStr)
						.subscribeOn(Schedulers.io())
						.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
						.doOnNext(lessons -> {
							if (AppConstants.isDebugEnabled()) {
								tvSimulateTopTip.setText(String.format(Locale.getDefault(), "当前为模拟机构，有%d人在共同操作", lessons.simulate_member));
							}
							if (!getLocalDateFromCalendar().toString().equals(dateStr)) {
								return;
							}
							list.clear();
							List<Lesson> enrs = lessons.lessons;
							if (CollectionUtils3.isEmpty(enrs)) {
								llEmptyView.setVisibility(View.VISIBLE);
								recyclerView.setVisibility(View.GONE);
							} else {
								llEmptyView.setVisibility(View.GONE);
								recyclerView.setVisibility(View.VISIBLE);
								list.addAll(enrs);
							}
							adapter.notifyDataSetChanged();
						}), timetablesObservable)
				.subscribe(io.reactivex.internal.functions.Functions.emptyConsumer(), e -> {
					refreshLayout.setRefreshing(false);
					showContent();
					RequestUiUtils.postErrorEvent(e);
				}, () -> {
					refreshLayout.setRefreshing(false);
					showContent();
				}));
		switchCalendarColor(calendarView.getSelectedCalendar());
	}

	/**
	 * Builds a dot marker for one day. Its toString is the key used for every put into and remove
	 * from schemesCache.
	 */
	private com.haibin.calendarview.Calendar getSchemeCalendar(int year, int month, int day) {
		com.haibin.calendarview.Calendar calendar = new com.haibin.calendarview.Calendar();
		calendar.setYear(year);
		calendar.setMonth(month);
		calendar.setDay(day);
		calendar.setSchemeColor(Color.parseColor("#FF000000"));
		calendar.setScheme("null");
		return calendar;
	}

	/**
	 * Sends the chosen lesson and the student to the server for a pre-check before anything is
	 * confirmed. If the response carries need_more_info, a conflict popup shows its title and
	 * content and only its continue button accepts the lesson. Otherwise a plain confirm dialog
	 * asks. Either way, acceptance puts the wrapped lesson under "lesson" with RESULT_OK and
	 * finishes; cancelling leaves the screen open.
	 */
	private void itemOnclick(int position) {
		Lesson lesson = list.get(position);
		if (lesson != null) {
			int attendedId = lesson.id; // 选中的课节id
			new PostPack();
			addDisposable(crmApi.preAddTrialLessons(PostPack.preAddTrialLessons(attendedId, student_id))
					.subscribeOn(Schedulers.io())
					.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
					.subscribe(resp -> {
						// 添加课限制 预先判断接口限制提示
						if (resp.need_more_info != null) {
							((ConfirmAddConflictPop) new XPopup.Builder(this)
									.isRequestFocus(false).isDestroyOnDismiss(true).isViewMode(true)
									.asCustom(new ConfirmAddConflictPop(this, resp.need_more_info.getTitle(), resp.need_more_info.getContent()))
									.show())
									.setBtnContinueDoOnClick(() -> {
										// 确定
										Intent intent = new Intent();
										intent.putExtra("lesson", Parcels.wrap(lesson));
										setResult(Activity.RESULT_OK, intent);
										finish();
									});
						} else {
							// 弹确认框确认安排试听课
							new AlertDialog.Builder(this)
									.setMessage("确认到此课节试听？")
									.setPositiveButton("确定", (dialogInterface, i) -> {
										Intent intent = new Intent();
										intent.putExtra("lesson", Parcels.wrap(lesson));
										setResult(Activity.RESULT_OK, intent);
										finish();
									})
									.setNegativeButton("取消", null)
									.show();
						}
					}, RequestUiUtils::postErrorEvent, () -> {
					}));
		}
	}

	/**
	 * 滚动到当前
	 */
	@Override
	public void scrollToCurrent() {
		calendarView.scrollToCurrent();
	}

	private void showContent() {
		EventBus.getDefault().post(new SignFragment.MessageEvent(SignFragment.MessageEvent.Flag.ShowContent));
	}

	protected void showLoading() {
		EventBus.getDefault().post(new SignFragment.MessageEvent(SignFragment.MessageEvent.Flag.ShowLoading));
	}

	/**
	 * The caller gets the picked lesson back in onActivityResult under request code REQ, in the
	 * "lesson" extra.
	 */
	public static void startForResult(Activity activity, int student_id, int REQ) {
		Intent intent = new Intent(activity, SelTrialLessonActivity.class);
		intent.putExtra("student_id", student_id);
		activity.startActivityForResult(intent, REQ);
	}

	private void switchCalendarColor(com.haibin.calendarview.Calendar calendar) {
		// The calendar's time in milliseconds is divided by 1000 before the check. Only the first
		// colour passed depends on whether the selected day is today; the second is the theme
		// colour either way.
		if (DateUtils.isToday(calendar.getTimeInMillis() / 1000)) {
			calendarView.setThemeColor(getResources().getColor(R.color.colorffffff), getResources().getColor(R.color.themeColor));
		} else {
			calendarView.setThemeColor(getResources().getColor(R.color.color101D37), getResources().getColor(R.color.themeColor));
		}
	}

	private void updateTvDate() {
		LocalDate localDate = LocalDate.of(calendarView.getSelectedCalendar().getYear(), calendarView.getSelectedCalendar().getMonth(), calendarView.getSelectedCalendar().getDay());
		// 发消息到顶部更新显示的 年月 显示
		EventBus.getDefault().post(new SignFragment.MessageEvent(String.format(Locale.CHINA, "%d月", localDate.getMonthValue())));
		// 更新底部完整显示的 年月日 和 星期几
		int weeksOfYear = localDate.getDayOfYear() / 7;
		if ((localDate.getDayOfYear() % 7) > 0) {
			++weeksOfYear;
		}
		tvDateStr.setText(
				String.format(Locale.CANADA, "第%02d周 %d年%02d月%02d日 %s",
						weeksOfYear,
						localDate.getYear(),
						localDate.getMonthValue(),
						localDate.getDayOfMonth(),
						DateUtils.weekdayToChinese(localDate.getDayOfWeek()))
		);
	}

	/**
	 * 初始化数据
	 */
	@Override
	protected void initData() {
		// layoutManager is read below to orient the divider, so initOtherView must already have
		// created it.
		showLoading();
		lessonApi = retrofit.create(LessonApi.class);
		crmApi = retrofit.create(CrmApi.class);

		adapter = new TrialLessonAdapter(list);
		// The header and footer are blank spacer views of 12 and 50 units.
		View footerSpace = ViewUtils.createSpaceView(this, 50, R.color.transparent);
		View headerSpace = ViewUtils.createSpaceView(this, 12, R.color.transparent);
		adapter.addHeaderView(headerSpace);
		adapter.addFooterView(footerSpace);
		recyclerView.setAdapter(adapter);
		DividerDecorationFactory dividerFactory = new DividerDecorationFactory(this, layoutManager.getOrientation());// 分隔线
		Drawable drawable = getResources().getDrawable(R.drawable.divider_hor_h05dp_eeeeee_l15dp_r15dp_ffffff);
		dividerFactory.setDrawable(drawable);
		dividerFactory.setShowLastDivider(false);
		recyclerView.addItemDecoration(dividerFactory);
		adapter.setOnItemChildClickListener(
				(adapter, view, position) -> {
					// Positions outside list are dropped before indexing, so a click that doesn't
					// map onto a loaded lesson does nothing.
					if (position >= 0 && position < list.size()) {
						itemOnclick(position);
					}
				}
		);
	}

	@Override
	protected void initOtherView() {
		if (tvTitle != null) {
			tvTitle.setText("选择跟班试听的课节");
		}
		if (AppConstants.isDebugEnabled()) {
			tvSimulateTopTip.setText("当前为模拟机构，有 - 人在共同操作");
		}
		btn_look_class.setVisibility(View.GONE);


		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setColorSchemeResources(R.color.themeColor);
		layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setNestedScrollingEnabled(false);

		calendarView.setOnCalendarSelectListener(this);
		calendarView.setOnWeekChangeListener(this);

		llEmptyView.setBackgroundColor(getResources().getColor(R.color.base_bg));

		// A left-to-right fling selects the previous day and a right-to-left fling the next day.
		// Returning true tells the container the gesture was consumed; any other gesture returns
		// false.
		llCalendarContentView.setCallBack(gesture -> {
			com.haibin.calendarview.Calendar calendar = calendarView.getSelectedCalendar();
			LocalDate selectedDate = LocalDate.of(calendar.getYear(), calendar.getMonth(), calendar.getDay());
			boolean result = false;
			switch (gesture) {
				case Fling_left_2_right: //从左向右滑动
					result = true;
					LocalDate leftDate = selectedDate.minusDays(1);
					calendarView.scrollToCalendar(leftDate.getYear(), leftDate.getMonthValue(), leftDate.getDayOfMonth());
					Logger.i("手指从做向右滑动");
					break;
				case Fling_right_2_left:
					//从右向左滑动
					result = true;
					LocalDate rightDate = selectedDate.plusDays(1);
					calendarView.scrollToCalendar(rightDate.getYear(), rightDate.getMonthValue(), rightDate.getDayOfMonth());
					Logger.i("手指从右向左滑动");
					break;
				default:
					break;
			}
			return result;
		});

	}

	@Override
	public void isSwitchByTouch(boolean switchByTouch) {
		isSwitchByTouch = switchByTouch;
	}

	@Override
	public void onCalendarOutOfRange(com.haibin.calendarview.Calendar calendar) {

	}

	private boolean isSwitchByTouch = false;  // 是否是因为触摸切换月份

	@Override
	public void onCalendarSelect(com.haibin.calendarview.Calendar calendar, boolean isClick) {
		updateTvDate();
		// Built with getCalendarYMD so it has the same yyyy-MM-dd form as LocalDate.toString. This
		// lets the staleness checks below compare it with the selected date.
		String dateStr = getCalendarYMD(calendar);

		if (mSession.checkStateAndGetOrgId(this) == -1) {
			return;
		}
		// The spinner is stopped only if this date is still selected when the answer or error
		// arrives, so a slower reply for an earlier day cannot stop the spinner of a newer
		// request.
		refreshLayout.setRefreshing(true);
		addDisposable(lessonApi.getTrialLessonsByDay(dateStr)
						.subscribeOn(Schedulers.io())
						.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
						.subscribe(lessons -> {
							if (!(dateStr.equals(getLocalDateFromCalendar().toString()))) {
								return;
							}
							List<Lesson> enrs = lessons.lessons;
							list.clear();

							String calenderStr = calendar.toString();
							// Brings the day's dot in line with what the server returned. An empty
							// day loses its marker and a non-empty day gains one, and the calendar
							// is redrawn only when the cache changed.
							if (CollectionUtils3.isEmpty(enrs)) {
								llEmptyView.setVisibility(View.VISIBLE);
								recyclerView.setVisibility(View.GONE);
								// 缓存中有数据 需要删除
								if (schemesCache.remove(calenderStr) != null) {
									calendarView.setSchemeDate(schemesCache.getSchemes());
								}
							} else {
								llEmptyView.setVisibility(View.GONE);
								recyclerView.setVisibility(View.VISIBLE);
								list.addAll(enrs);
								if (schemesCache.put(calenderStr, calendar) == null) {
									calendarView.setSchemeDate(schemesCache.getSchemes());
								}
							}
							// Scrolls back to the top so a new day's list does not open at the
							// previous day's scroll offset.
							nestScrollView.fullScroll(View.FOCUS_UP);
							adapter.notifyDataSetChanged();
						}, e -> {
							if (getLocalDateFromCalendar().toString().equals(dateStr)) {
								refreshLayout.setRefreshing(false);
							}
							RequestUiUtils.postErrorEvent(e);
						}, () -> {
							if (getLocalDateFromCalendar().toString().equals(dateStr)) {
								refreshLayout.setRefreshing(false);
							}
						})
		);
		switchCalendarColor(calendarView.getSelectedCalendar());
	}

	@Override
	public void refreshAll() {
		getDataFromNet();
	}

	public static class MessageEvent {
		public DayViewFragment.MessageEvent.Flag flag; // 消息事件标记.
		public String teacherIds;
		public enum Flag {

			refreshDataOnly //只刷新数据
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		updateTvDate();
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EventBus.getDefault().unregister(this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(ThreeDayViewFragment.MessageEvent messageEvent) {
		// Only refreshDataOnly is handled; it reloads the day list and the whole cached timetable
		// window.
		if (messageEvent == null) return;
		switch (messageEvent.flag) {
			case refreshDataOnly:
				onlyRefreshDataSet();
				break;
		}
	}

	@Override
	public void onlyRefreshDataSet() {
		getDataFromNet();
	}


	/**
	 * 一周改变时 刷新月数据 主要用来获取当前周最大的日期 和 最小的日期
	 */
	@Override
	public void onWeekChange(List<com.haibin.calendarview.Calendar> list) {

		if (mSession.checkStateAndGetOrgId(this) == -1) {
			return;
		}
		// Assumes the calendar passes the week's days in order, so the first and last elements
		// bound the visible week.
		final com.haibin.calendarview.Calendar weekFirstDay = list.get(0); //当前周第一天
		final com.haibin.calendarview.Calendar weekLastDay = list.get(list.size() - 1); //当前周最后一天
		final com.haibin.calendarview.Calendar currentDay = calendarView.getSelectedCalendar(); //当前选中日期


		// 获取当前周第一天/最后一天 和 当前选中日期
		LocalDate localDateFirst = LocalDate.of(weekFirstDay.getYear(), weekFirstDay.getMonth(), weekFirstDay.getDay());
		LocalDate localDateLast = LocalDate.of(weekLastDay.getYear(), weekLastDay.getMonth(), weekLastDay.getDay());
		LocalDate localDateCurrent = LocalDate.of(currentDay.getYear(), currentDay.getMonth(), currentDay.getDay());

		// 当前周和缓存日期的差值
		long subWeekMinCache = localDateFirst.toEpochDay() - LocalDate.parse(schemesCache.getStartDate()).toEpochDay();
		long subWeekMaxCache = LocalDate.parse(schemesCache.getEndDate()).toEpochDay() - localDateLast.toEpochDay();

		// With the starting 49-day window the current week is 21 days from each edge. Paging
		// forward one week gives 28 and 14. The smaller value is 14, so the window grows, and
		// because 28 > 14 it grows at the end by the 21 days from end+1 to end+21. When both
		// values are equal, the start side is widened.
		if (Math.min(subWeekMinCache, subWeekMaxCache) <= 14) {
			String maxSchemeStr, minSchemeStr;
			if (subWeekMinCache > subWeekMaxCache) {
				LocalDate maxSchemeDate = LocalDate.parse(schemesCache.getEndDate()).plusDays(1);  //获取缓存方案 最后一天 并向后递增一天
				minSchemeStr = maxSchemeDate.toString();
				maxSchemeStr = maxSchemeDate.plusDays(20).toString();
			} else {
				LocalDate minSchemeDate = LocalDate.parse(schemesCache.getStartDate()).plusDays(-1);  //获取缓存方案 第一天 并向前递减一天
				minSchemeStr = minSchemeDate.plusDays(-20).toString();
				maxSchemeStr = minSchemeDate.toString();
			}
			// 更新缓存和 需要显示小黑点的方案集合
			addDisposable(lessonApi.getTrialLessonsTimetables(minSchemeStr, maxSchemeStr)
					.subscribeOn(Schedulers.io())
					.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
					.subscribe(timetables -> cacheTimetableSchemes(subWeekMinCache, subWeekMaxCache, maxSchemeStr, minSchemeStr, timetables), RequestUiUtils::postErrorEvent));

		}


		// 在 timetable 中拿到当前周的原始数据 整理成 Calendar 数据 保存在缓存
		Object[] calendars = new Object[]{null};
		// Separately from the window widening, the visible week itself is fetched again so its
		// dots reflect current data, even when the window was not widened.
		addDisposable(lessonApi.getTrialLessonsTimetables(localDateFirst.toString(), localDateLast.toString())
						.subscribeOn(Schedulers.io())
						.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
						.subscribe(timetables -> {
							for (Timetable timetable : timetables.timetable) {
								if (timetable.have_lesson) {
									LocalDate localDate = LocalDate.parse(timetable.date);
									com.haibin.calendarview.Calendar calendar = getSchemeCalendar(localDate.getYear(), localDate.getMonthValue(), localDate.getDayOfMonth());
									if (calendars[0] == null) {
										schemesCache.put(calendar.toString(), calendar);
										calendars[0] = calendar;
									} else {
										schemesCache.put(calendar.toString(), calendar);
									}
								}
							}

							if (calendars[0] != null) {
								calendarView.setSchemeDate(schemesCache.getSchemes());
							}
						},e->{
							showContent();
							RequestUiUtils.postErrorEvent(e);
						}, this::showContent));
		switchCalendarColor(calendarView.getSelectedCalendar());

	}

	/**
	 * Markers are appended at the end for a rightward widening and prepended at the front for a
	 * leftward one, keeping the cache in date order. The window edge is moved only after all
	 * markers are added.
	 */
	public void cacheTimetableSchemes(long subWeekMinCache, long subWeekMaxCache, String maxSchemeStr, String minSchemeStr, Timetables timetables) throws Exception {
		if (subWeekMinCache > subWeekMaxCache) {
			//向右
			for (Timetable timetable : timetables.timetable) {
				if (timetable.have_lesson) {
					LocalDate localDate = LocalDate.parse(timetable.date);
					Calendar calendar = getSchemeCalendar(localDate.getYear(), localDate.getMonthValue(), localDate.getDayOfMonth());
					schemesCache.putLast(calendar.toString(), calendar);
				}
			}
			schemesCache.setEndDate(maxSchemeStr);
		} else {
			// 向左
			for (Timetable timetable : timetables.timetable) {
				if (timetable.have_lesson) {
					LocalDate localDate = LocalDate.parse(timetable.date);
					com.haibin.calendarview.Calendar calendar = getSchemeCalendar(localDate.getYear(), localDate.getMonthValue(), localDate.getDayOfMonth());
					schemesCache.putFirst(calendar.toString(), calendar);
				}
			}
			schemesCache.setStartDate(minSchemeStr);
		}
	}

	/**
	 * @return 获取当前日历选中的日期对象.
	 */
	public LocalDate getLocalDateFromCalendar() {
		return LocalDate.of(calendarView.getSelectedCalendar().getYear(), calendarView.getSelectedCalendar().getMonth(), calendarView.getSelectedCalendar().getDay());
	}

	/**
	 * Builds a yyyy-MM-dd string with zero-padded month and day, so month 3 day 7 gives "-03-07".
	 * Years of five or more digits keep only their last four.
	 */
	public String getCalendarYMD(Calendar calendar) {
		StringBuilder sb = new StringBuilder(10);   // 计算日历 上面的
		String year = String.valueOf(calendar.getYear());
		sb.append(calendar.getYear() >= 10000 ? year.substring(year.length() - 4) : year);
		sb.append(calendar.getMonth() >= 10 ? "-" : "-0").append(calendar.getMonth()).append(calendar.getDay() >= 10 ? "-" : "-0").append(calendar.getDay());
		return sb.toString();
	}

	@Override
	public void onRefresh() {
		// A pull to refresh reloads both the selected day's lessons and the whole cached timetable
		// window.
		getDataFromNet();
	}
}
