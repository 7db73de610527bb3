/*
 * Lets the user pick a lesson on a week calendar into which one student is temporarily moved, then
 * submits that move and returns RESULT_OK to the caller. The lessons of the selected day come from
 * getTempShiftLessonsByDay, while getTempShiftTimetables marks the days that have lessons. Those
 * marks live in schemesCache, together with a start and end date bounding the range already
 * fetched, and onWeekChange widens that range as the visible week nears either end. Day-list
 * handlers drop any response for a day that is no longer selected, so quick swipes cannot show
 * another day's lessons. Tapping a lesson runs a confirm dialog, then a conflict check, then the
 * submission, with the same MakeUpStudents object carrying the chosen lesson id into each request.
 */
package com.telrera.manban.ui.sign.activity.stu_sign_detail;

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
import com.telrera.manban.api.bean.Lessons;
import com.telrera.manban.api.bean.MakeUpStudents;
import com.telrera.manban.api.bean.Timetables;
import com.telrera.manban.api.bean.base.Lesson;
import com.telrera.manban.api.bean.base.Org;
import com.telrera.manban.api.bean.base.Timetable;
import com.telrera.manban.api.body.PostPack;
import com.telrera.manban.progress.AppConstants;
import com.telrera.manban.progress.RequestUiUtils;
import com.telrera.manban.ext.utils.DeviceUtils;
import com.telrera.manban.ext.utils.DateUtils;
import com.telrera.manban.ext.utils.ToastUtils3;
import com.telrera.manban.ext.utils.image.CollectionUtils;
import com.telrera.manban.ext.utils.image.LruCache;
import com.telrera.manban.ext.utils.decoration.DividerDecorationFactory;
import com.telrera.manban.ui.common.base.BaseSwipeRefreshFragActivity;
import com.telrera.manban.ui.mclass.activity.makeup.adapter.MakeUpLessonAdapter;
import com.telrera.manban.ui.mclass.activity.makeup.popup.BottomSelOrgPop;
import com.telrera.manban.ui.mclass.popup.ConfirmAddConflictPop;
import com.telrera.manban.ui.mclass.popup.LessonConflictPopup;
import com.telrera.manban.ui.reactnative.modules.RefreshStudentSignDetail;
import com.telrera.manban.ui.sign.SignFragment;
import com.telrera.manban.ui.sign.fragment.DayViewFragment;
import com.telrera.manban.ui.sign.fragment.SignFragCall;
import com.telrera.manban.ui.sign.fragment.ThreeDayViewFragment;
import com.telrera.manban.ui.sign.view.InterceptGestureLinearLayout;

import com.orhanobut.logger.Logger;

import io.github.dalbeno.lib.update.DoAndLoadingDialogFragmentCompat;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.parceler.Parcels;
import org.threeten.bp.LocalDate;

@SuppressLint("AutoDispose")
public class SelShiftLessonActivity extends BaseSwipeRefreshFragActivity implements SwipeRefreshLayout.OnRefreshListener,
		CalendarView.OnCalendarSelectListener, CalendarView.OnWeekChangeListener, SignFragCall {

	@BindView(R.id.calendarView) CalendarView calendarView;
	@BindView(R.id.tv_date_str) TextView tvDateStr;
	@BindView(R.id.btn_look_class) TextView btn_look_class;

	@BindView(R.id.recycler_view) RecyclerView recyclerView;
	@BindView(R.id.refreshLayout) SwipeRefreshLayout refreshLayout;
	@BindView(R.id.nestScrollView) NestedScrollView nestScrollView;
	@BindView(R.id.ll_empty_view) LinearLayout llEmptyView;
	/**
	 * Turns horizontal flings over the calendar area into moves to the next or previous day; the
	 * callback is set in initOtherView.
	 */
	@BindView(R.id.ll_calendar_content_view) InterceptGestureLinearLayout llCalendarContentView;
	/**
	 * Filled only when AppConstants.isDebugEnabled() is true, first with a placeholder count and
	 * later with simulate_member from each day response.
	 */
	@BindView(R.id.tv_simulate_top_tip) TextView tvSimulateTopTip;
	/**
	 * Shows the name of selectOrg, and is hidden when no org is chosen or the chosen org has an
	 * empty name.
	 */
	@BindView(R.id.tv_org_name) TextView tvOrgName;

	private MakeUpLessonAdapter adapter;
	protected LinearLayoutManager layoutManager;

	/** 数据list */
	protected ArrayList<Lesson> list = new ArrayList<>();

	protected LessonApi lessonApi;

	/**
	 * Index into list of the row last tapped; showMakeUpDialog reads it to pick the lesson.
	 */
	private int mPosition = 0;

	/**
	 * Holds one marked Calendar per day with lessons, keyed by Calendar.toString(), plus ISO start
	 * and end date strings bounding the range already requested; calendarView.setSchemeDate is fed
	 * from toMap().
	 */
	private LruCache<Calendar> schemesCache = new LruCache<>(140);

	private boolean isSwitchByTouch = false;

	/**
	 * Lesson left out of the conflict check; null when the caller passed none.
	 */
	private Integer exclude_lesson_id;

	/**
	 * Request payload for the student being moved; its lesson id is overwritten with the tapped
	 * lesson before the conflict check and submit.
	 */
	private MakeUpStudents makeUpStudents;

	public static class MessageEvent {
		public DayViewFragment.MessageEvent.Flag flag;
		public String teacherIds;

		public enum Flag {
			refreshDataOnly
		}
	}

	@Override
	protected int layoutId() {
		return R.layout.activity_sel_shift_lesson;
	}

	@Override
	protected void getDataFromLastContext() {
		// Both extras are written by startForResult, so this screen expects to be opened through
		// it.
		makeUpStudents = Parcels.unwrap(getIntent().getParcelableExtra("make_up_students"));
		// A missing extra, or an explicit -1, becomes null, which is then passed as the excluded
		// lesson in checkConflict.
		exclude_lesson_id = getIntent().getIntExtra("exclude_lesson_id", -1);
		if (exclude_lesson_id == -1) {
			exclude_lesson_id = null;
		}
	}

	@Override
	protected void getDataFromNet() {

		// A result of -1 stops the whole reload, leaving the list and the calendar marks
		// unchanged.
		int orgId = mSession.checkStateAndGetOrgId(this);
		if (orgId == -1) return;

		LocalDate localDateFromCalendar = getLocalDateFromCalendar();

		// The range is set only on the first load; later reloads keep whatever range onWeekChange
		// has widened it to.
		if (this.schemesCache.getStartDate() == null || this.schemesCache.getEndDate() == null ||
				this.schemesCache.getStartDate().isEmpty() || this.schemesCache.getEndDate().isEmpty()) {
			// 缓存范围: 本周一往前 3 周 到 本周日往后 3 周
			this.schemesCache.setStartDate(localDateFromCalendar.plusDays(1 - localDateFromCalendar.getDayOfWeek().getValue()).plusWeeks(-3).toString());
			// Example: with Wednesday selected (day-of-week value 3), plusDays(1 - 3) steps back
			// to Monday and plusDays(7 - 3) forward to Sunday; shifting each by three weeks gives
			// a seven-week, 49-day range.
			this.schemesCache.setEndDate(localDateFromCalendar.plusDays(7 - localDateFromCalendar.getDayOfWeek().getValue()).plusWeeks(+3).toString());
		}

		// Fetches marks for the whole cached range; the first doOnNext runs on the io thread to
		// rebuild the cache, and only the second one touches the view, on the main thread.
		Observable<Timetables> ob_timetable = lessonApi.getTempShiftTimetables(schemesCache.getStartDate(), schemesCache.getEndDate(),
						makeUpStudents.getLessonIDStr(), selectOrg != null ? selectOrg.id : orgId)
				.subscribeOn(Schedulers.io())
				.observeOn(Schedulers.io())
				.doOnNext(timetables -> {
					// 得到更多的可变课表, 并且进行缓存
					this.schemesCache.clear(); // 清空
					if (timetables.timetable != null) {
						for (Timetable item : timetables.timetable) {
							if (item.have_lesson) {
								LocalDate lessonDate = LocalDate.parse(item.date);
								Calendar calendarScheme = getSchemeCalendar(lessonDate.getYear(), lessonDate
										.getMonthValue(), lessonDate.getDayOfMonth());

								this.schemesCache.put(calendarScheme.toString(), calendarScheme);
							}
						}
					}
				})
				.observeOn(AndroidSchedulers.mainThread())
				.doOnNext(timetables -> {
					// UI标记
					calendarView.setSchemeDate(this.schemesCache.toMap());
				});


		// The selected day is captured now so the handler can tell whether the user has moved on
		// before the response arrives.
		LocalDate selectedDate = LocalDate.of(calendarView.getSelectedCalendar().getYear(),
				calendarView.getSelectedCalendar().getMonth(), calendarView.getSelectedCalendar().getDay());

		Observable<Lessons> ob_list = lessonApi.getTempShiftLessonsByDay(
				selectedDate.toString(),
				makeUpStudents.getLessonIDStr(),
				selectOrg != null ? selectOrg.id : orgId)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.doOnNext(this_lessons -> {
					if (AppConstants.isDebugEnabled()) {
						tvSimulateTopTip.setText(String.format(Locale.getDefault(), "当前为模拟机构，有%d人在共同操作", this_lessons.simulate_member));
					}
					String nowSelectDate = selectedDate.toString();
					if (!getLocalDateFromCalendar().toString().equals(nowSelectDate)) return; // 防止快速滑动

					// The org switch icon appears only when view_config exists and show_switch_org
					// is Boolean.TRUE; a null flag hides it.
					if (ivRight != null) {
						ivRight.setVisibility(this_lessons.view_config != null &&
								Boolean.TRUE.equals(this_lessons.view_config.show_switch_org) ? View.VISIBLE : View.GONE);
					}

					list.clear();
					List<Lesson> this_lessons_lessons = this_lessons.lessons;
					// A null or empty lesson list shows the empty view and hides the recycler.
					if (CollectionUtils.isEmpty(this_lessons_lessons)) {
						llEmptyView.setVisibility(View.VISIBLE);
						recyclerView.setVisibility(View.GONE);
					} else {
						llEmptyView.setVisibility(View.GONE);
						recyclerView.setVisibility(View.VISIBLE);
						list.addAll(this_lessons_lessons);
					}
					adapter.notifyDataSetChanged();
				});

		// Both requests run in parallel; merge completes only after both complete and ends on the
		// first error, so each path stops the spinner and posts ShowContent exactly once.
		addDisposable(Observable.merge(ob_list, ob_timetable)
				.subscribe(Functions.emptyConsumer(),
						e -> {
							refreshLayout.setRefreshing(false);
							showContent();
							RequestUiUtils.postErrorEvent(e);
						},
						() -> {
							refreshLayout.setRefreshing(false);
							showContent();
						}
				));

		// Runs right away from the current selection, without waiting for either response.
		switchCalendarColor(calendarView.getSelectedCalendar());
	}

	/**
	 * Builds a LocalDate from the calendar's current selection; its toString() is what handlers
	 * compare against their request day.
	 */
	public LocalDate getLocalDateFromCalendar() {
		return LocalDate.of(calendarView.getSelectedCalendar().getYear(),
				calendarView.getSelectedCalendar().getMonth(), calendarView.getSelectedCalendar().getDay());
	}

	@Override
	public void isSwitchByTouch(boolean isSwitchByTouch) {
		this.isSwitchByTouch = isSwitchByTouch;
	}

	@Override
	protected void initData() {
		showLoading();
		// Must run before any fetch, since every request method uses lessonApi.
		lessonApi = retrofit.create(LessonApi.class);
		// ----------------------------------------------------------
		// 初始化 adapter
		adapter = new MakeUpLessonAdapter(list);
		// 注意, 这里divider 要交给自己把控, 添加一个伪 head 和 footer
		View bottomBlankView = DeviceUtils.createBlankView(this, 50, R.color.transparent);
		View topBlankView = DeviceUtils.createBlankView(this, 12, R.color.transparent);
		adapter.addHeaderView(topBlankView);
		adapter.addFooterView(bottomBlankView);

		recyclerView.setAdapter(adapter);

		// ----------------------------------------------------------
		// 设置 分割线
		DividerDecorationFactory ddf = new DividerDecorationFactory(this, layoutManager.getOrientation());
		ddf.setDrawable(getResources().getDrawable(R.drawable.divider_hor_h05dp_eeeeee_l15dp_r15dp_ffffff));
		ddf.setDrawLastDivider(false);
		recyclerView.addItemDecoration(ddf);

		// ----------------------------------------------------------
		// 设置条目 event
		adapter.setOnItemChildClickListener((adapter, view, position) -> {
			// Positions outside list are ignored, so a header or footer position cannot reach
			// list.get in showMakeUpDialog.
			if (position < 0 || position >= list.size()) {
				return;
			}
			mPosition = position;
			// The click path always passes false, so the first submission goes out unforced.
			showMakeUpDialog(false);
		});
	}

	@Override
	protected void initOtherView() {
		if (tvTitle != null) {
			tvTitle.setText("选择要临时调入的课节");
		}

		if (AppConstants.isDebugEnabled()) {
			tvSimulateTopTip.setText("当前为模拟机构，有 - 人在共同操作");
		}

		btn_look_class.setVisibility(View.GONE);

		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setColorSchemeResources(R.color.themeColor);

		layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
		recyclerView.setLayoutManager(layoutManager);
		// Scrolling is left to nestScrollView, which onCalendarSelect scrolls back to the top
		// after each day load.
		recyclerView.setNestedScrollingEnabled(false);
		calendarView.setOnCalendarSelectListener(this);
		calendarView.setOnWeekChangeListener(this);
		// The icon starts hidden; a lessons response shows it when show_switch_org is true.
		if (ivRight != null) {
			ivRight.setVisibility(View.GONE);
			ivRight.setImageDrawable(getResources().getDrawable(R.drawable.icon_swich_org_for_sel_make_up_or_temp_shift_lesson));
		}
		ivRight.setOnClickListener(v -> {
			// The org picker is opened with the current org id, selectOrg's when one is chosen,
			// otherwise the session org.
			BottomSelOrgPop pop = (BottomSelOrgPop) new XPopup.Builder(this)
					.isRequestFocus(false)
					.isDestroyOnDismiss(true)
					.isViewMode(true)
					.asCustom(new BottomSelOrgPop(this, selectOrg != null ? selectOrg.id : orgId))
					.show();
			pop.setItemOnclickListener(org -> {
				pop.dismiss();
				// Picking an org replaces selectOrg, updates the label, then reloads both marks
				// and lessons for that org.
				selectOrg = org;
				if (org != null && !TextUtils.isEmpty(org.name)) {
					tvOrgName.setVisibility(View.VISIBLE);
					tvOrgName.setText(org.name);
				} else {
					tvOrgName.setVisibility(View.GONE);
				}
				getDataFromNet();
			});
		});

		llEmptyView.setBackgroundColor(getResources().getColor(R.color.base_bg));

		// A right-to-left fling moves the selection one day forward and a left-to-right fling one
		// day back, with month and year rollover handled by LocalDate; only these two gestures
		// return true.
		llCalendarContentView.setCallBack(gesture -> {
			Calendar selectedCalendar = calendarView.getSelectedCalendar();
			LocalDate this_g_2 = LocalDate.of(selectedCalendar.getYear(),
					selectedCalendar.getMonth(), selectedCalendar.getDay());

			switch (gesture) {
				case Fling_right_2_left: {
					LocalDate new_g_2 = this_g_2.plusDays(1); // 将要显示的日子
					calendarView.scrollToCalendar(new_g_2.getYear(), new_g_2.getMonthValue(), new_g_2.getDayOfMonth());
					Logger.i("手指从右向左滑动");
					return true;
				}
				case Fling_left_2_right: {
					LocalDate new_g_2 = this_g_2.minusDays(1); // 将要显示的日子
					calendarView.scrollToCalendar(new_g_2.getYear(), new_g_2.getMonthValue(), new_g_2.getDayOfMonth());
					Logger.i("手指从做向右滑动");
					return true;
				}
				default:
					return false;
			}
		});

	}

	@Override
	public void scrollToCurrent() {
		calendarView.scrollToCurrent();
	}

	/**
	 * Out-of-range selections are ignored.
	 */
	@Override
	public void onCalendarOutOfRange(Calendar calendar) {
	}

	/**
	 * Both SignFragCall refresh callbacks do the same full reload of marks and day lessons.
	 */
	@Override
	public void refreshAll() {
		getDataFromNet();
	}

	@Override
	public void onlyRefreshDataSet() {
		getDataFromNet();
	}

	@Override
	public void onCalendarSelect(Calendar calendar, boolean isClick) {
		// Posts the month label and rewrites the date header for the new selection before any
		// network call.
		updateTvDate();

		// Gives yyyy-MM-dd, the same text LocalDate.toString() gives for four-digit years, so the
		// stale-response checks below can compare the two strings.
		String dateStr = getCalendarYMD(calendar);

		int orgId = mSession.checkStateAndGetOrgId(this);
		if (orgId == -1) return;

		// Starts the spinner here; the completion and error handlers stop it only if this day is
		// still selected, so a newer request keeps its spinner.
		refreshLayout.setRefreshing(true);
		addDisposable(lessonApi.getTempShiftLessonsByDay(dateStr,
				makeUpStudents.getLessonIDStr(), selectOrg != null ? selectOrg.id : orgId)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(this_lessons -> {
					if (!getLocalDateFromCalendar().toString().equals(dateStr)) return; // 防止快速滑动
					if (ivRight != null) {
						ivRight.setVisibility(this_lessons.view_config != null
								&& Boolean.TRUE.equals(this_lessons.view_config.show_switch_org) ? View.VISIBLE : View.GONE);
					}

					List<Lesson> this_lessons_lessons = this_lessons.lessons;

					list.clear();
					String this_calendar_key = calendar.toString();
					if (CollectionUtils.isEmpty(this_lessons_lessons)) {
						llEmptyView.setVisibility(View.VISIBLE);
						recyclerView.setVisibility(View.GONE);

						// A day that now has no lessons loses its mark; the calendar is redrawn
						// only when remove reports an entry was there.
						if (schemesCache.remove(this_calendar_key) != null) {
							// 要撤销了
							// 刷新布局
							calendarView.setSchemeDate(schemesCache.toMap());
						}

					} else {
						llEmptyView.setVisibility(View.GONE);
						recyclerView.setVisibility(View.VISIBLE);
						list.addAll(this_lessons_lessons);

						// A day with lessons gains a mark, and the calendar is redrawn only when
						// put reports there was no entry before.
						if (schemesCache.put(this_calendar_key, calendar) == null) {
							// 要添加
							// 刷新布局
							calendarView.setSchemeDate(schemesCache.toMap());
						}
					}
					nestScrollView.fullScroll(NestedScrollView.FOCUS_UP); // 滚动到顶部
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
				}));


		// Recolours the calendar for the new selection as soon as the request is sent.
		switchCalendarColor(calendarView.getSelectedCalendar());
	}

	@Override
	public void onWeekChange(List<Calendar> weekCalendars) {
		int orgId = mSession.checkStateAndGetOrgId(this);
		if (orgId == -1) return;

		// 网络请求 (获取根据缓存, 向前或向后适配移动)
		Calendar firstCalendarDay = weekCalendars.get(0);
		Calendar lastCalendarDay = weekCalendars.get(weekCalendars.size() - 1);
		Calendar selectedCalendar = calendarView.getSelectedCalendar();
		LocalDate firstDay = LocalDate.of(firstCalendarDay.getYear(), firstCalendarDay.getMonth(), firstCalendarDay.getDay());
		LocalDate lastDay = LocalDate.of(lastCalendarDay.getYear(), lastCalendarDay.getMonth(), lastCalendarDay.getDay());
		LocalDate selectedDate = LocalDate.of(selectedCalendar.getYear(), selectedCalendar.getMonth(), selectedCalendar.getDay());

		// left counts days from the cache start to the week's first day, right counts days from
		// the week's last day to the cache end.
		long left = firstDay.toEpochDay() - LocalDate.parse(this.schemesCache.getStartDate()).toEpochDay();
		long right = LocalDate.parse(this.schemesCache.getEndDate()).toEpochDay() - lastDay.toEpochDay();

		// 当距离最近的课表信息小于或等于 2个星期加载一次新的
		final long least_pre_load_day_count = 14L;
		// Example: a week 21 days after the cache start and 7 days before its end gives min(21, 7)
		// = 7, which is at most 14, so more days are fetched.
		if (Math.min(left, right) <= least_pre_load_day_count) {
			// 需要加载更多的课表缓存
			// 再预加载 20 天, 加载到缓存中
			LocalDate this_g_2_start;
			LocalDate this_g_2_end;

			final long this_more_preload_day_count = 20L;
			// The extension goes to the closer side: left > right means the end is closer, so 21
			// days (start to start plus 20, inclusive) are added after the current end date.
			if (left > right) {
				// 向右侧 (后续) 扩展
				this_g_2_start = LocalDate.parse(this.schemesCache.getEndDate()).plusDays(1);
				this_g_2_end = this_g_2_start.plusDays(this_more_preload_day_count);

			} else {
				// Otherwise 21 days ending the day before the current start date are fetched.
				this_g_2_end = LocalDate.parse(this.schemesCache.getStartDate()).plusDays(-1);
				this_g_2_start = this_g_2_end.plusDays(-this_more_preload_day_count);
			}

			final String this_start_date = this_g_2_start.toString();
			final String this_end_date = this_g_2_end.toString();

			// left and right are captured now so cacheTimetableSchemes extends the same side this
			// range was computed for.
			addDisposable(lessonApi.getTempShiftTimetables(
					this_start_date, this_end_date,
					makeUpStudents.getLessonIDStr(), selectOrg != null ? selectOrg.id : orgId)
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(timetables -> cacheTimetableSchemes(left, right, this_end_date, this_start_date, timetables)
							, RequestUiUtils::postErrorEvent));

		}


		// 使用缓存的标记
		final Calendar[] selectedMarkCalendar = new Calendar[]{null};

		// Also fetches marks for the visible week; the one-element array lets the lambda record
		// whether any day in it had lessons.
		addDisposable(lessonApi.getTempShiftTimetables(
				firstDay.toString(),
				lastDay.toString(),
				makeUpStudents.getLessonIDStr(), selectOrg != null ? selectOrg.id : orgId)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(
						this_timetables -> {
							// Each day with have_lesson is put into the cache under its Calendar
							// key, the same key used by the other handlers.
							for (Timetable item : this_timetables.timetable) {
								if (item.have_lesson) {
									LocalDate lessonDate = LocalDate.parse(item.date);
									Calendar calendarScheme = getSchemeCalendar(lessonDate.getYear(), lessonDate
											.getMonthValue(), lessonDate.getDayOfMonth());

									if (selectedMarkCalendar[0] == null) {
										this.schemesCache.put(calendarScheme.toString(), calendarScheme);
										selectedMarkCalendar[0] = calendarScheme;
									} else {
										this.schemesCache.put(calendarScheme.toString(), calendarScheme);
									}
								}
							}

							// The calendar is redrawn only when at least one day in the week had
							// lessons.
							if (selectedMarkCalendar[0] != null) {
								calendarView.setSchemeDate(this.schemesCache.toMap());
							}
						},
						e -> {
							showContent();
							RequestUiUtils.postErrorEvent(e);
						},
						() -> {
							showContent();
						}
				));
		// Recolours the calendar for the selection as soon as the week changes, without waiting
		// for either response.
		switchCalendarColor(calendarView.getSelectedCalendar());
	}

	/**
	 * 加载更多的课表数据后, 加入缓存并更新缓存的范围
	 *
	 * @param left            左侧需要的间隔
	 * @param right           右侧需要的间隔
	 * @param this_end_date   这次 请求的结束日期
	 * @param this_start_date 这次 请求的开始日期
	 * @param this_timetables 请求到的课表
	 */
	public void cacheTimetableSchemes(final long left, final long right,
									  final String this_end_date, final String this_start_date,
									  Timetables this_timetables) throws Exception {

		// 增量删除 和 添加
		if (left > right) {
			// 后面的
			// 需要补齐
			for (Timetable item : this_timetables.timetable) {
				if (item.have_lesson) {
					LocalDate lessonDate = LocalDate.parse(item.date);
					Calendar calendarScheme = getSchemeCalendar(lessonDate.getYear(), lessonDate
							.getMonthValue(), lessonDate.getDayOfMonth());

					// Later dates go in through putLast, matching the side being extended.
					this.schemesCache.putLast(calendarScheme.toString(), calendarScheme);

				}
			}
			// The end date moves out to the extension's last day only after the new marks are in.
			this.schemesCache.setEndDate(this_end_date);
		} else {
			// 前面的
			for (Timetable item : this_timetables.timetable) {
				if (item.have_lesson) {
					LocalDate lessonDate = LocalDate.parse(item.date);
					Calendar calendarScheme = getSchemeCalendar(lessonDate.getYear(), lessonDate
							.getMonthValue(), lessonDate.getDayOfMonth());

					// Earlier dates go in through putFirst, matching the side being extended.
					this.schemesCache.putFirst(calendarScheme.toString(), calendarScheme);
				}
			}
			// The start date moves back to the extension's first day only after the new marks are
			// in.
			this.schemesCache.setStartDate(this_start_date);
		}
	}

	/**
	 * Builds the marked Calendar for one day; its toString() is the cache key, so onCalendarSelect
	 * can find it through the selected Calendar's toString().
	 */
	private Calendar getSchemeCalendar(int year, int month, int day) {
		Calendar calendar = new Calendar();
		calendar.setYear(year);
		calendar.setMonth(month);
		calendar.setDay(day);
		calendar.setSchemeColor(Color.parseColor("#FF000000"));
		// Every mark gets the same colour and scheme text, so marks differ only by date.
		calendar.setScheme("null");
		return calendar;
	}

	@SuppressLint("NewApi")
	private void updateTvDate() {
		LocalDate selectedDate = LocalDate.of(calendarView.getSelectedCalendar().getYear(),
				calendarView.getSelectedCalendar().getMonth(), calendarView.getSelectedCalendar().getDay());
		EventBus.getDefault().post(
				new SignFragment.MessageEvent(
						String.format(Locale.CHINA, "%d月",
								selectedDate.getMonthValue())));

		// Counts the week as day of year divided by 7, rounded up; day of year 15 gives 15 / 7 = 2
		// with remainder 1, so week 3, shown as 第03周.
		int weekOfMonth = selectedDate.getDayOfYear() / 7;
		if (selectedDate.getDayOfYear() % 7 > 0) {
			weekOfMonth += 1;
		}
		// Pads week, month and day to two digits and appends the weekday in Chinese from
		// DateUtils.
		tvDateStr.setText(String.format(Locale.CANADA, "第%02d周 %d年%02d月%02d日 %s",
				weekOfMonth,
				selectedDate.getYear(),
				selectedDate.getMonthValue(),              // month
				selectedDate.getDayOfMonth(),              // day of month
				DateUtils.weekdayToChinese(selectedDate.getDayOfWeek())));
	}

	/**
	 * Tells SignFragment listeners to leave the loading state.
	 */
	private void showContent() {
		EventBus.getDefault().post(
				new SignFragment.MessageEvent(SignFragment.MessageEvent.Flag.ShowContent));
	}

	/**
	 * Called at the start of initData so SignFragment listeners enter the loading state before the
	 * first load.
	 */
	protected void showLoading() {
		EventBus.getDefault().post(
				new SignFragment.MessageEvent(SignFragment.MessageEvent.Flag.ShowLoading));
	}

	@Override
	public void onRefresh() {
		// 刷新调用接口获取列表数据
		getDataFromNet();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Refreshes the header every time the screen becomes visible, before registering for
		// events.
		updateTvDate();
		// 注册
		EventBus.getDefault().register(this);
	}

	/**
	 * Unregistering here means events posted while the screen is hidden do not trigger reloads.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		// 取消注册 (如果是隐藏了, 就取消接受数据)
		EventBus.getDefault().unregister(this);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(ThreeDayViewFragment.MessageEvent messageEvent) {
		// Only the refreshDataOnly flag triggers a reload; other flags are ignored.
		if (messageEvent == null) return;
		switch (messageEvent.flag) {
			case refreshDataOnly:
				onlyRefreshDataSet();
				break;
		}
	}

	/**
	 * 检查冲突, 然后提交
	 */
	private void checkConflict(final DoAndLoadingDialogFragmentCompat doAndLoadingDialog, final boolean isConfirmMake) {

		// The conflict check covers only the single student from makeUpStudents.
		HashSet<Integer> student_ids = new HashSet<>(); // 学生的 id
		student_ids.add(makeUpStudents.student_id);

		// Checks the tapped lesson, set by showMakeUpDialog, for clashes, leaving out
		// exclude_lesson_id when it is not null.
		addDisposable(lessonApi
				.addStudentToLessonsCheckLessonConflict(PostPack.addStudentToLessonsCheckLessonConflict(makeUpStudents.getLessonId(),
						student_ids,
						exclude_lesson_id))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new_conflictlist -> {
							// 如果有冲突, 那就弹出冲突框
							List<Conflict> conflicts = new_conflictlist.getConflicts();
							// With no conflicts the request goes straight to submit with the same
							// force flag.
							if (CollectionUtils.isEmpty(conflicts)) {
								submit(isConfirmMake);
								return;
							}

							LessonConflictPopup mTempShiftLessonConflictPopup = (LessonConflictPopup) new XPopup.Builder(this)
									.isDestroyOnDismiss(true)
									.isViewMode(true)
									.isRequestFocus(false)
									.asCustom(new LessonConflictPopup(this));

							// With conflicts the popup lists them, and only its continue button
							// goes on to submit.
							mTempShiftLessonConflictPopup
									.setBtnContinueDoClick((v -> {
										submit(isConfirmMake);
										return null;
									}));
							mTempShiftLessonConflictPopup.refreshConflictList(conflicts);
							mTempShiftLessonConflictPopup.show();

						}, e -> {
							RequestUiUtils.postErrorEvent(e);
							// The loading dialog is closed on completion or error, whether or not
							// a conflict popup was shown.
							if (doAndLoadingDialog != null) {
								doAndLoadingDialog.dismiss();
							}
						},
						() -> {
							if (doAndLoadingDialog != null) {
								doAndLoadingDialog.dismiss();
							}
						}
				));
	}


	/**
	 * 显示确认临时调入的框
	 */
	private void showMakeUpDialog(final boolean isConfirmMake) {

		// mPosition was checked against list size when the row was tapped.
		Lesson lesson = list.get(mPosition);
		if (lesson != null) {
			// The tapped lesson id is written into makeUpStudents, which both checkConflict and
			// submit send.
			makeUpStudents.setLesson_id(lesson.id);
		}
		new DoAndLoadingDialogFragmentCompat()
				.setContentText("确认要将学员临时调入此节课？")
				.setNegativeAction(getString(R.string.cancel), (dialog, view, bar, loadingTv) -> dialog.dismiss())
				.setPositiveAction(getString(R.string.ok), (dialog, view, bar, loadingTv) -> {
					// Shows the progress bar and hides the dialog buttons so the action cannot be
					// confirmed twice while requests run.
					loadingTv.setText("正在提交数据 · · ·");
					bar.setVisibility(View.VISIBLE);
					dialog.setAttitudeBtnVisibility(View.GONE);

					checkConflict(dialog, isConfirmMake);
				})
				.show(getSupportFragmentManager(), null);
	}

	/**
	 * Formats a Calendar as year-month-day with two-digit month and day; month 3 and day 5 give
	 * -03-05, and a five-digit year such as 12345 keeps only its last four digits, 2345.
	 */
	public String getCalendarYMD(Calendar calendar) {
		final StringBuilder stringBuilder = new StringBuilder(10);
		String year = String.valueOf(calendar.getYear());
		return stringBuilder
				.append((calendar.getYear() >= 10000) ? year.substring(year.length() - 4) : year)
				.append(calendar.getMonth() < 10 ? "-0" : "-").append(calendar.getMonth())
				.append(calendar.getDay() >= 10 ? "-" : "-0").append(calendar.getDay())
				.toString();
	}

	/**
	 * Org chosen in the picker; null means requests use the session's org id.
	 */
	private Org selectOrg = null;

	private void switchCalendarColor(Calendar calendar) {
		// getTimeInMillis() is divided by 1000 to give seconds for DateUtils.isToday; today uses
		// colorffffff as the first theme colour, other days color101D37, with themeColor as the
		// second either way.
		if (DateUtils.isToday(calendar.getTimeInMillis() / 1000)) {
			calendarView.setThemeColor(getResources().getColor(R.color.colorffffff), getResources().getColor(R.color.themeColor));
		} else {
			calendarView.setThemeColor(getResources().getColor(R.color.color101D37), getResources().getColor(R.color.themeColor));
		}
	}

	public static void startForResult(Activity activity, MakeUpStudents makeUpStudents) {
		startForResult(activity, makeUpStudents, null);
	}

	/**
	 * The caller gets the outcome in onActivityResult under request code 6; a null
	 * exclude_lesson_id arrives as -1 and is turned back into null.
	 */
	public static void startForResult(Activity activity, MakeUpStudents makeUpStudents, Integer exclude_lesson_id) {
		Intent intent = new Intent(activity, SelShiftLessonActivity.class);
		intent.putExtra("make_up_students", Parcels.wrap(makeUpStudents));
		intent.putExtra("exclude_lesson_id", exclude_lesson_id);
		activity.startActivityForResult(intent, 6);
	}

	/**
	 * 提交临时调课
	 */
	private void submit(final boolean force) {
		// force comes from the conflict flow first; a later retry always sends true.
		addDisposable(lessonApi.submitTempShiftRequest(makeUpStudents.toTempShiftJsonObject(force))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(make_up_result -> {
					// When the server returns need_more_info, nothing is saved yet: a popup shows
					// its title and content, and its continue button resubmits with force true.
					if (make_up_result.getNeed_more_info() != null) {
						((ConfirmAddConflictPop) new XPopup.Builder(this)
								.isDestroyOnDismiss(true)
								.isViewMode(true)
								.asCustom(new ConfirmAddConflictPop(this, make_up_result.getNeed_more_info().getTitle(),
										make_up_result.getNeed_more_info().getContent()))
								.show())
								.setBtnContinueDoOnClick(() -> {
									submit(true);
								});

						return;
					}

					ToastUtils3.show("操作成功");

					// On success the student sign detail screen is told to refresh, then RESULT_OK
					// is returned and this screen closes.
					EventBus.getDefault().post(new RefreshStudentSignDetail());

					setResult(RESULT_OK);
					finish();
				}, RequestUiUtils::postErrorEvent));
	}

}
