/*
 * Shows per-person sales achievement totals for a date range and lets the user pick that range
 * from three presets (current month, last month, last week) or from two date fields, filter by
 * achievement type, open one person's breakdown, and export the range as a spreadsheet. Range
 * state lives in view tags: each preset radio button holds its start and end seconds, the date
 * TextViews hold the range last loaded, and their plain tags mark which field the date picker is
 * editing. onResume recomputes the presets, then checks a preset or reloads the shown range.
 * Checking a preset triggers getDataFromNet, whose success handler writes the range back into the
 * date fields and syncs the radio group. A plain-tag marker on a radio button lets that handler
 * check the button without the listener starting another request.
 */
package com.telrera.manban.ui.me.activity.fiance_flow;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telrera.manban.R;
import com.telrera.manban.api.DownloadApi;
import com.telrera.manban.api.FinanceApi;
import com.telrera.manban.api.bean.SalesAchievement;
import com.telrera.manban.api.bean.base.IncomeStatistics;
import com.telrera.manban.api.bean.user_old.Owner;
import com.telrera.manban.ext.utils.DateUtils;
import com.telrera.manban.ext.utils.DeviceUtils;
import com.telrera.manban.ext.utils.DownloadUtils;
import com.telrera.manban.ext.utils.ToastUtils2;
import com.telrera.manban.ext.utils.ToastUtils3;
import com.telrera.manban.ext.utils.decoration.DividerDecorationFactory;
import com.telrera.manban.ext.utils.CollectionUtils3;
import com.telrera.manban.progress.RequestUiUtils;
import com.telrera.manban.ui.common.base.BaseRecyclerActivity;
import com.telrera.manban.ui.common.dialog.bottom_menu_dialog.BottomMenuDialog;
import com.telrera.manban.ui.me.activity.SetAchievementActivity;
import com.telrera.manban.ui.me.adapter.SalesAchievementStatisticsAdapter;

import com.orhanobut.logger.Logger;

import io.reactivex.Observable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Rows are SalesAchievement items kept in the inherited list and shown by the adapter built in
 * adapter().
 */
public class SalesAchievementStatisticsActivity extends BaseRecyclerActivity<SalesAchievement> {
  /**
   * radioButton 双次设置 tag 标记： 表示应该设置选中，但是不应该加载
   */
  protected static final String rbSetCheckedUnLoad = "should set selected but don't load data";
  /**
   * 日期 TextView 处于点击选择状态的 tag
   */
  private static final String tvSetClicked = "set tag to clicked";
  /**
   * Tag key for each date TextView's formatted date string; the epoch seconds are stored beside it
   * under the view's own id.
   */
  protected final int strDateTag = R.id.tag_data_str;
  /**
   * Tag keys for a preset radio button's range start and end, in epoch seconds at local midnight,
   * filled in by onResume.
   */
  protected final int rbStartSecond = R.id.tag_start_second_radio_button;
  protected final int rbEndSecond = R.id.tag_end_second_radio_button;
  /**
   * Tag keys for the same preset range, formatted as yyyy-MM-dd.
   */
  private final int rbStartStr = R.id.tag_start_str_radio_button;
  private final int rbEndStr = R.id.tag_end_str_radio_button;
  /**
   * Rows from the last successful response; null when the response carried no list.
   */
  protected List<SalesAchievement> sales_achievement;
  protected FinanceApi financeApi;
  /**
   * Word used in labels, toasts and the dialog tag, read from the key_word extra.
   */
  protected String keyWord;
  @BindView(R.id.rb_current_month) RadioButton rbCurMonth;
  @BindView(R.id.rb_last_month) RadioButton rbLastMonth;
  @BindView(R.id.tv_start_date) TextView tvStartDate; //开始日期
  @BindView(R.id.tv_end_date) TextView tvEndDate; //截止日期
  @BindView(R.id.progress_root) ViewGroup progressRoot;
  @BindView(R.id.rb_last_week) RadioButton rbLastWeek;
  @BindView(R.id.rg_time_range) RadioGroup rgTimeRange;
  @BindView(R.id.fl_title_group) FrameLayout flTitleGroup;
  @BindView(R.id.salesAchievementStyle) TextView salesAchievementStyle;
  @BindView(R.id.tv_click_tip) TextView tvClickTip;
  private String title;
  private DownloadApi downloadApi;
  /**
   * One day picker serves both date fields; their plain tags decide which bound a picked date
   * replaces.
   */
  private com.zalrelin.pickerviewlibrary.TimePickerView datePicker;

  /**
   * Cuts the calendar to local midnight so that preset bounds and picked dates line up on whole
   * days and compare equal.
   */
  private void setZeroTime(Calendar calendar) {
    calendar.set(Calendar.HOUR_OF_DAY, 0);
    calendar.set(Calendar.MINUTE, 0);
    calendar.set(Calendar.SECOND, 0);
    calendar.set(Calendar.MILLISECOND, 0);
  }

  /**
   * Offers 全部 plus the four achievement types. A pick is stored as the plain tag of
   * salesAchievementStyle, which getType reads, and the range currently shown is reloaded with
   * that filter.
   */
  private void showBottomMenuDialog() {
    BottomMenuDialog bottomMenuDialog = new BottomMenuDialog();
    ArrayList<String> arrayList = CollectionUtils3.toArrayList("全部",
        SetAchievementActivity.SetAchievementType.NewReg.getValue(),
        SetAchievementActivity.SetAchievementType.ReReg.getValue(),
        SetAchievementActivity.SetAchievementType.ExtendCourse.getValue(),
        SetAchievementActivity.SetAchievementType.ExperienceCourse.getValue());
    bottomMenuDialog.setArguments(arrayList);
    bottomMenuDialog.setOnMenuCheckedListener((position1, checkedItem, extras) -> {
      // Any item other than the four known types, including 全部, clears the tag, so getType returns
      // null, which means no type filter.
      if (SetAchievementActivity.SetAchievementType.NewReg.getValue().equals(checkedItem)
          || SetAchievementActivity.SetAchievementType.ReReg.getValue().equals(checkedItem)
          || SetAchievementActivity.SetAchievementType.ExtendCourse.getValue().equals(checkedItem)
          || SetAchievementActivity.SetAchievementType.ExperienceCourse.getValue()
          .equals(checkedItem)) {
        salesAchievementStyle.setTag(checkedItem);
      } else {
        salesAchievementStyle.setTag(null);
      }

      // The range comes from the date fields, so nothing reloads until a first successful load has
      // filled them; until then only an error is logged.
      Object objStartTime = tvStartDate.getTag(tvStartDate.getId());
      Object objEndTime = tvEndDate.getTag(tvEndDate.getId());

      if (objStartTime != null && objEndTime != null) {
        long startTime = (long) objStartTime;
        long endTime = (long) objEndTime;
        getDataFromNet(startTime, endTime, getType(), true);
      } else {
        Logger.e(getString(R.string.string_unexpected_exception));
      }
    });
    bottomMenuDialog.show(getFragmentManager(), "选择" + keyWord + "类型");
  }

  /**
   * Opens the screen with the given title, with the keyword fixed to 业绩; FLAG_ACTIVITY_NEW_TASK
   * lets a non-Activity context start it.
   */
  public static void start(Context context, String title) {
    Intent starter = new Intent(context, SalesAchievementStatisticsActivity.class);
    starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    starter.putExtra("title", title);
    starter.putExtra("key_word", "业绩");
    context.startActivity(starter);
  }

  @Override
  protected BaseQuickAdapter adapter() {
    return new SalesAchievementStatisticsAdapter(list);
  }

  @Override
  protected void addFooterView(String tips) {
    View foot = DeviceUtils.createMatchWidthViewDp(this, 50, R.color.transparent);
    View head = DeviceUtils.createMatchWidthViewDp(this, 8, R.color.transparent);
    adapter.addHeaderView(head);
    adapter.addFooterView(foot);
  }

  /**
   * Hides loading and re-enables the export button only while loading is visible, so an extra call
   * does nothing.
   */
  protected void dismissLoading() {
    if (io.github.dalbeno.libprogresslayout.ProgressLayoutKt.isLoadingVisible(progressRoot)) {
      io.github.dalbeno.libprogresslayout.ProgressLayoutKt.hideLoading(progressRoot);
      if (tvRight != null) tvRight.setEnabled(true);
    }
  }

  /**
   * Moves a day given in epoch seconds one calendar day later, e.g. local midnight of the 31st
   * becomes midnight of the 1st, so an end day can be sent as an exclusive bound. Calendar.add
   * keeps the same local time even on days that are not 86400 seconds long.
   */
  protected Long endDayAddOneDay(Long endDate) {
    Calendar instance = Calendar.getInstance(Locale.CHINA);
    instance.setTimeInMillis(endDate * 1000);
    instance.add(Calendar.DATE, 1);
    return instance.getTimeInMillis() / 1000;
  }

  @Override
  protected void getData() {
    // Reads the launch extras and creates the finance and download clients used by getDataFromNet
    // and by the export.
    title = getIntent().getStringExtra("title");
    keyWord = getIntent().getStringExtra("key_word");
    financeApi = retrofit.create(FinanceApi.class);
    downloadApi = retrofit.create(DownloadApi.class);
  }

  /**
   * Loads totals for startDate through endDate (epoch seconds, end day included) and an optional
   * type, where null means all types. On success it replaces the list, stores the range in the
   * date fields and syncs the preset radio group; the loading flag only decides whether the
   * loading layout appears.
   */
  protected void getDataFromNet(Long startDate, Long endDate, String type, boolean loading) {
    // A null bound shows a toast and sends no request.
    if (startDate == null || endDate == null) {
      ToastUtils3.showToast("时间范围无效");
      return;
    }

    //截止时间包含当天
    Long queryEndDate = endDayAddOneDay(endDate);

    // The server gets the day after endDate as the end, while the screen keeps showing endDate
    // itself.
    Observable<IncomeStatistics> observable =
        financeApi.financeAchievementStatics(orgId, startDate, queryEndDate, type);
    if (loading) showLoading();
    // The request runs on the IO scheduler and results arrive on the main thread, because the
    // handlers update views.
    addDisposable(observable.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(it -> {
                                          if (it == null) return;
                                          sales_achievement = it.sales_achievement;
                                          // The list is cleared even when the response has no
                                          // rows, so an empty result blanks the screen.
                                          list.clear();
                                          if (!CollectionUtils3.isEmpty(sales_achievement)) {
                                            list.addAll(sales_achievement);
                                          }
                                          adapter.notifyDataSetChanged();

                                          // A missing list counts as bad data: the date fields and
                                          // radio group keep their previous state.
                                          if (sales_achievement == null) {
                                            ToastUtils3.showToast(R.string.string_data_err_please_reopen);
                                            dismissLoading();
                                            return;
                                          } else {
                                            String startStr =
                                                DateUtils.formatSeconds(startDate, "yyyy年MM月dd日");
                                            tvStartDate.setText(startStr);
                                            // The id-keyed tag is what getStartDate, the picker
                                            // and the export read; the text is for display only.
                                            tvStartDate.setTag(tvStartDate.getId(), startDate);
                                            tvStartDate.setTag(strDateTag, startStr);
                                            //清除状态, 未处于点击情况
                                            tvStartDate.setTag(null);

                                            String endStr =
                                                DateUtils.formatSeconds(endDate, "yyyy年MM月dd日");
                                            tvEndDate.setText(endStr);
                                            tvEndDate.setTag(tvEndDate.getId(), endDate);
                                            tvEndDate.setTag(strDateTag, endStr);
                                            //清除状态, 未处于点击情况
                                            tvEndDate.setTag(null);

                                            // Preset ranges come from onResume; if any of the six
                                            // is missing, the group is not synced and a reopen
                                            // toast is shown.
                                            Object objLmsLong =
                                                rbLastMonth.getTag(rbStartSecond);
                                            Object objLmeLong =
                                                rbLastMonth.getTag(rbEndSecond);

                                            Object objCmsLong =
                                                rbCurMonth.getTag(rbStartSecond);
                                            Object objCmeLong =
                                                rbCurMonth.getTag(rbEndSecond);

                                            Object objLwsLong =
                                                rbLastWeek.getTag(rbStartSecond);
                                            Object objLweLong =
                                                rbLastWeek.getTag(rbEndSecond);


                                            if (objLmsLong != null &&
                                                objLmeLong != null &&
                                                objCmsLong != null &&
                                                objCmeLong != null &&
                                                objLwsLong != null &&
                                                objLweLong != null
                                            ) {
                                              long lastMonthStartLong = (long) objLmsLong;
                                              long lastMonthEndLong = (long) objLmeLong;

                                              long curMonthStartLong = (long) objCmsLong;
                                              long curMonthEndLong = (long) objCmeLong;

                                              long lastWeekStartLong = (long) objLwsLong;
                                              long lastWeekEndLong = (long) objLweLong;

                                              // The loaded range is compared with the presets in
                                              // the order current month, last month, last week,
                                              // and the first one whose start and end both match
                                              // is selected.
                                              if (DateUtils.compareDatesBySeconds(startDate,
                                                  curMonthStartLong) == 0 &&
                                                  DateUtils.compareDatesBySeconds(endDate,
                                                      curMonthEndLong) == 0) {

                                                //如果是本月
                                                if (rbCurMonth.isChecked()) {
                                                } else {
                                                  // The marker makes the checked-change listener
                                                  // consume this change instead of loading again,
                                                  // since this range's data has just arrived. An
                                                  // already checked button is left alone because
                                                  // setChecked(true) would not fire the listener.
                                                  rbCurMonth.setTag(rbSetCheckedUnLoad);
                                                  rbCurMonth.setChecked(true);
                                                }
                                              } else if (DateUtils.compareDatesBySeconds(startDate,
                                                  lastMonthStartLong) == 0 &&
                                                  DateUtils.compareDatesBySeconds(endDate,
                                                      lastMonthEndLong) == 0) {
                                                if (rbLastMonth.isChecked()) {
                                                } else {
                                                  rbLastMonth.setTag(rbSetCheckedUnLoad);
                                                  rbLastMonth.setChecked(true);
                                                }
                                              } else if (DateUtils.compareDatesBySeconds(startDate,
                                                  lastWeekStartLong) == 0 &&
                                                  DateUtils.compareDatesBySeconds(endDate,
                                                      lastWeekEndLong) == 0) {
                                                if (rbLastWeek.isChecked()) {
                                                } else {
                                                  rbLastWeek.setTag(rbSetCheckedUnLoad);
                                                  rbLastWeek.setChecked(true);
                                                }
                                              } else {
                                                // A custom range unchecks every preset; the listener
                                                // then receives -1, which matches no case.
                                                rgTimeRange.clearCheck();
                                              }
                                            } else {
                                              ToastUtils3.showToast(R.string.string_data_err_please_reopen);
                                            }

                                            // The label shows the keyword with the active type, or
                                            // 全部 when the filter is null.
                                            if (type == null) {
                                              salesAchievementStyle.setText(keyWord + "类型：全部");
                                            } else {
                                              salesAchievementStyle.setText(keyWord + "类型：" + type);
                                            }

                                            dismissLoading();
                                          }
                                        },
                e -> {
                  // On failure the error view goes into progressRoot and export is re-enabled; the
                  // list and date fields keep their previous state.
                  RequestUiUtils.handleRequestError(e, null, progressRoot);
                  if (tvRight != null) tvRight.setEnabled(true);
                }));
  }

  /**
   * Shown range end in seconds, or null before the first successful load.
   */
  protected Long getEndDate() {
    Object objEndTime = tvEndDate.getTag(tvEndDate.getId());
    return objEndTime == null ? null : (long) objEndTime;
  }

  /**
   * Shown range start in seconds, or null before the first successful load.
   */
  protected Long getStartDate() {
    Object objStartTime = tvStartDate.getTag(tvStartDate.getId());
    return objStartTime == null ? null : (long) objStartTime;
  }

  @Override
  protected String getTitleStr() {
    return title;
  }

  /**
   * Type filter chosen in the bottom menu, or null for all types.
   */
  protected String getType() {
    String type;
    Object objStartTime = salesAchievementStyle.getTag();
    type = objStartTime == null ? null : (String) objStartTime;
    return type;
  }

  @Override
  protected void initData() {
    // Dividers follow the layout manager's orientation and are left off after the last row.
    DividerDecorationFactory factory =
        new DividerDecorationFactory(this, (layoutManager).getOrientation());

    factory.setDrawable(getResources().getDrawable(R.drawable.divider_hor_h05dp_e5e5e5_l70dp_r20dp));
    factory.setShowLastDivider(false);
    recyclerView.addItemDecoration(factory);

    adapter.setOnItemClickListener((adapter1, view, position) -> {
      // Positions at or past the end of list are ignored.
      if (position >= list.size()) return;
      SalesAchievement salesAchievement = list.get(position);
      // Rows with a zero amount only show a 暂无 toast; compareTo is used so that 0 and 0.00 both
      // count as zero.
      if (salesAchievement.amount.compareTo(BigDecimal.ZERO) == 0) {
        ToastUtils3.showToast("暂无" + keyWord);
        return;
      }

      Owner user = salesAchievement.user;
      if (user == null) {
        return;
      }
      Integer id = user.id;
      // Only rows with a user and a non-negative id open the breakdown.
      if (id != null && id >= 0) {
        itemClickListener(adapter1, view, position, id);
      }
    });
  }

  @Override
  protected void initView() {
    super.initView();
    // Each preset case first ignores callbacks where its button is not checked. It then either
    // consumes the rbSetCheckedUnLoad marker set by getDataFromNet, or loads the button's stored
    // range with the current type.
    rgTimeRange.setOnCheckedChangeListener((group, checkedId) -> {
      switch (checkedId) {
        case R.id.rb_current_month:
          if (!rbCurMonth.isChecked()) return;
          // A non-null plain tag means the check came from a load that has already finished, so
          // the marker is removed and nothing is fetched.
          if (rbCurMonth.getTag() != null) {
            rbCurMonth.setTag(null);
          } else {
            Object objStartTime = rbCurMonth.getTag(rbStartSecond);
            Object objEndTime = rbCurMonth.getTag(rbEndSecond);
            // Missing range tags show a reopen toast instead of sending a request.
            if (objStartTime == null || objEndTime == null) {
              ToastUtils3.showToast(R.string.string_data_err_please_reopen);
            } else {
              long startTime = (long) objStartTime;
              long endTime = (long) objEndTime;
              getDataFromNet(startTime, endTime, getType(), true);
            }
          }
          break;
        case R.id.rb_last_month:
          if (!rbLastMonth.isChecked()) return;
          if (rbLastMonth.getTag() != null) {
            rbLastMonth.setTag(null);
          } else {
            Object objLstTime = rbLastMonth.getTag(rbStartSecond);
            Object objLedTime = rbLastMonth.getTag(rbEndSecond);

            if (objLstTime == null || objLedTime == null) {
              ToastUtils3.showToast(R.string.string_data_err_please_reopen);
            } else {
              long startTime = (long) objLstTime;
              long endTime = (long) objLedTime;
              getDataFromNet(startTime, endTime, getType(), true);
            }
          }

          break;
        case R.id.rb_last_week:
          if (!rbLastWeek.isChecked()) return;
          if (rbLastWeek.getTag() != null) {
            rbLastWeek.setTag(null);
          } else {
            Object objLswTime = rbLastWeek.getTag(rbStartSecond);
            Object objLewTime = rbLastWeek.getTag(rbEndSecond);

            if (objLswTime == null || objLewTime == null) {
              ToastUtils3.showToast(R.string.string_data_err_please_reopen);
            } else {
              long startTime = (long) objLswTime;
              long endTime = (long) objLewTime;
              getDataFromNet(startTime, endTime, getType(), true);
            }
          }
          break;
      }
    });

    datePicker = new com.zalrelin.pickerviewlibrary.TimePickerView(this,
        com.zalrelin.pickerviewlibrary.TimePickerView.Type.YEAR_MONTH_DAY);
    // Line spacing of the picker's wheel rows.
    datePicker.setLineSpacingMultiplier(4.5f);

    // The picked date is cut to local midnight in seconds and replaces whichever bound is marked
    // as being edited, while the other bound is kept. For example, picking a new start keeps the
    // end stored under tvEndDate's id tag. If neither field is marked, only an error is logged.
    datePicker.setOnTimeSelectListener(date -> {
      long secondsFromData = date.getTime();

      Calendar instance = Calendar.getInstance(Locale.CHINA);
      instance.setTimeInMillis(secondsFromData);
      setZeroTime(instance);

      long nowTime = instance.getTimeInMillis() / 1000;
      if (tvStartDate.getTag() != null) {
        Long startTime = nowTime;
        Long endTime = (long) tvEndDate.getTag(tvEndDate.getId());
        getDataFromNet(startTime, endTime, getType(), true);
      } else if (tvEndDate.getTag() != null) {
        Long startTime = (long) tvStartDate.getTag(tvStartDate.getId());
        Long endTime = nowTime;
        getDataFromNet(startTime, endTime, getType(), true);
      } else {
        Logger.e(getString(R.string.string_unexpected_exception));
      }
    });

    tvClickTip.setText("点击可查看具体的报名记录");
  }

  /**
   * Opens the per-class breakdown for one user with the shown range and type; the end passed on is
   * already moved to the following day, like the end sent in getDataFromNet.
   */
  protected void itemClickListener(BaseQuickAdapter adapter, View view, int position, int id) {
    Long startDate = getStartDate();
    Long endDate = getEndDate();
    endDate = endDayAddOneDay(endDate);
    String type = getType();

    SalesStatisticsDivideByClassActivity.start(this,
        startDate,
        endDate,
        type,
        id);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Binds the @BindView fields and the @OnClick handler to this activity's views.
    ButterKnife.bind(this);
  }

  @Override
  protected void onResume() {
    // The three preset ranges are recomputed from today on every resume, then either the current
    // month or the range last shown is loaded.
    super.onResume();
    Calendar calendar = Calendar.getInstance(Locale.CHINA);

    setZeroTime(calendar);
    // Example: on 31 March, subtracting a month clamps to 28 or 29 February, so the maximum is
    // February's length; setting day 1 afterwards gives the range 1 February to the last day of
    // February.
    calendar.add(Calendar.MONTH, -1);
    int lastMonthLastDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    calendar.set(Calendar.DAY_OF_MONTH, 1);
    long lastMonthStartDay_s = (calendar.getTimeInMillis()) / 1000;
    String lastMonthStartStr = DateUtils.formatSeconds(lastMonthStartDay_s, "yyyy-MM-dd");
    calendar.set(Calendar.DAY_OF_MONTH, lastMonthLastDay);
    long lastMonthEndDay_s = (calendar.getTimeInMillis()) / 1000;
    String lastMonthEndStr = DateUtils.formatSeconds(lastMonthEndDay_s, "yyyy-MM-dd");

    rbLastMonth.setTag(rbStartSecond, lastMonthStartDay_s);
    rbLastMonth.setTag(rbEndSecond, lastMonthEndDay_s);
    rbLastMonth.setTag(rbStartStr, lastMonthStartStr);
    rbLastMonth.setTag(rbEndStr, lastMonthEndStr);

    Calendar calendarLastweek = Calendar.getInstance(Locale.CHINA);


    setZeroTime(calendarLastweek);
    // DAY_OF_WEEK 1 is the Sunday of the current week as this calendar defines it, and it becomes
    // the preset end. Stepping back one week and setting 2 (Monday) gives the start, so the exact
    // days depend on the calendar's first day of week.
    calendarLastweek.set(Calendar.DAY_OF_WEEK, 1);
    long endLastWeek_s = calendarLastweek.getTimeInMillis() / 1000;
    String endLastWeekStr = DateUtils.formatSeconds(endLastWeek_s, "yyyy-MM-dd");

    calendarLastweek.add(Calendar.WEEK_OF_MONTH, -1);
    calendarLastweek.set(Calendar.DAY_OF_WEEK, 2);
    long startLastWeek_s = calendarLastweek.getTimeInMillis() / 1000;
    String startLastWeekStr = DateUtils.formatSeconds(startLastWeek_s, "yyyy-MM-dd");

    rbLastWeek.setTag(rbStartSecond, startLastWeek_s);
    rbLastWeek.setTag(rbEndSecond, endLastWeek_s);
    rbLastWeek.setTag(rbStartStr, startLastWeekStr);
    rbLastWeek.setTag(rbEndStr, endLastWeekStr);

    Calendar curMonthCal = Calendar.getInstance(Locale.CHINA);
    setZeroTime(curMonthCal);
    // The current-month preset ends on the last day of the month at midnight, not today.
    int dayOfMonth =
        curMonthCal.getActualMaximum(Calendar.DAY_OF_MONTH);
    curMonthCal.set(Calendar.DAY_OF_MONTH, 1);
    long curMonthStartDay_s = (curMonthCal.getTimeInMillis()) / 1000;
    String curMonthStartDayStr =
        DateUtils.formatSeconds(curMonthStartDay_s, "yyyy-MM-dd");
    curMonthCal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
    long curMonthEndDay_s = (curMonthCal.getTimeInMillis()) / 1000;


    String curMonthEndDayStr = DateUtils.formatSeconds(curMonthEndDay_s, "yyyy-MM-dd");
    rbCurMonth.setTag(rbStartSecond, curMonthStartDay_s);
    rbCurMonth.setTag(rbEndSecond, curMonthEndDay_s);
    rbCurMonth.setTag(rbStartStr, curMonthStartDayStr);
    rbCurMonth.setTag(rbEndStr, curMonthEndDayStr);

    Object curStartTimeObj = tvStartDate.getTag(tvStartDate.getId());
    Object curEndTimeObj = tvEndDate.getTag(tvEndDate.getId());

    // No range has loaded yet. Checking rbCurMonth fires the listener, which loads the month; if
    // it is already checked, setChecked would not fire, so the month is loaded directly.
    if (curEndTimeObj == null || curStartTimeObj == null) {
      if (rbCurMonth.isChecked()) {
        getDataFromNet(curMonthStartDay_s, curMonthEndDay_s, getType(), true);
      } else {
        rbCurMonth.setChecked(true);
      }
      return;
    }

    long curStartDataTime = (long) curStartTimeObj;
    long curEndDataTime = (long) curEndTimeObj;

    // If the shown range equals a preset, an already checked button reloads without the loading
    // layout; otherwise the button is checked and the listener loads with loading shown.
    if (DateUtils.compareDatesBySeconds(curStartDataTime, curMonthStartDay_s) == 0 &&
        DateUtils.compareDatesBySeconds(curEndDataTime, curMonthEndDay_s) == 0
    ) {
      if (rbCurMonth.isChecked()) {
        getDataFromNet(curMonthStartDay_s, curMonthEndDay_s, getType(), false);
      } else {
        rbCurMonth.setChecked(true);
      }
      return;
    }

    if (DateUtils.compareDatesBySeconds(curStartDataTime, lastMonthStartDay_s) == 0 &&
        DateUtils.compareDatesBySeconds(curEndDataTime, lastMonthEndDay_s) == 0
    ) {
      if (rbLastMonth.isChecked()) {
        getDataFromNet(lastMonthStartDay_s, lastMonthEndDay_s, getType(), false);
      } else {
        rbLastMonth.setChecked(true);
      }
      return;
    }

    if (DateUtils.compareDatesBySeconds(curStartDataTime, startLastWeek_s) == 0 &&
        DateUtils.compareDatesBySeconds(curEndDataTime, endLastWeek_s) == 0
    ) {
      if (rbLastWeek.isChecked()) {
        getDataFromNet(startLastWeek_s, endLastWeek_s, getType(), false);
      } else {
        rbLastWeek.setChecked(true);
      }

      return;
    }

    Object objStartTime = tvStartDate.getTag(tvStartDate.getId());
    Object objEndTime = tvEndDate.getTag(tvEndDate.getId());

    if (objStartTime == null || objEndTime == null) {
      Logger.e(getString(R.string.string_unexpected_exception));
      rbCurMonth.setTag(null);
      rgTimeRange.clearCheck();
      rbCurMonth.setChecked(true);
      return;
    }

    long startTime = (long) objStartTime;
    long endTime = (long) objEndTime;


    // A custom range from the date fields is reloaded without the loading layout, using the
    // current type.
    getDataFromNet(startTime, endTime, getType(), false);
  }

  @Override
  protected void onTitleRightClick() {
    // Export needs network and a confirmation; it then downloads the shown range as an xlsx file.
    if (!DeviceUtils.isNetworkAvailable(this)) {
      ToastUtils3.showToast(R.string.no_network_toast);
      return;
    }
    new AlertDialog.Builder(this).setMessage(
        "您可以选择发送到QQ或微信的方式，将文件发送到电脑中打开(有些手机上不支持查看excel)")
        .setPositiveButton("确定", (dialog, which) -> {

          Object objStartTimeObj = tvStartDate.getTag(tvStartDate.getId());
          Object objEndTimeObj = tvEndDate.getTag(tvEndDate.getId());

          if (objStartTimeObj == null || objEndTimeObj == null) {
            ToastUtils2.INSTANCE.showToastMessage("数据异常, 请重新打开页面重试");
            return;
          }
          String startStr = DateUtils.formatSeconds((long) objStartTimeObj, "yyyy-MM-dd");
          String endStr = DateUtils.formatSeconds((long) objEndTimeObj, "yyyy-MM-dd");

          // Both bounds are sent as strings of epoch seconds; here the end adds a fixed 86400
          // seconds rather than going through endDayAddOneDay.
          Observable observable =
              downloadApi.sales_achievement_or_commission(orgId,
                  ((long) objStartTimeObj) + "",
                  ((long) objEndTimeObj) + 86400L + "",
                  getType());

          if (observable == null) return;
          showLoading();
          // The file name holds the title and both shown days as yyyy-MM-dd; the end is the
          // displayed end day, not the extended one.
          String fileName =
              String.format(Locale.CHINA, "Android-%s-[%s-%s].xlsx", title, startStr, endStr);
          // Errors post an error event and hide loading at once; on completion, loading is hidden
          // 2000 ms later on the UI thread.
          addDisposable(DownloadUtils.INSTANCE.downloadFile(this, observable, fileName)
                                              .subscribe(io.reactivex.internal.functions.Functions.emptyConsumer(),
                                                  throwable -> {
                                                    RequestUiUtils.postErrorEvent((Throwable) throwable);
                                                    dismissLoading();
                                                  },
                                                  () -> progressRoot.postDelayed(() -> {
                                                    runOnUiThread(this::dismissLoading);
                                                  }, 2000)));
        })
        .show();
  }

  @OnClick({
      R.id.tv_end_date,
      R.id.tv_start_date,
      R.id.iv_left,
      R.id.salesAchievementStyle
  }) public void onViewClicked(View view) {
    // A tap on a date field does nothing until a range has loaded. Otherwise that field is marked
    // as being edited, the other field's mark is cleared, and the picker opens at the field's
    // current date.
    switch (view.getId()) {
      case R.id.tv_start_date:
        if (tvStartDate.getTag(tvStartDate.getId()) == null) break;
        tvStartDate.setTag(tvSetClicked);
        tvEndDate.setTag(null);
        datePicker.setTime(new Date((Long) tvStartDate.getTag(tvStartDate.getId()) * 1000));

        datePicker.show();
        break;
      case R.id.tv_end_date:
        if (tvEndDate.getTag(tvEndDate.getId()) == null) break;
        tvEndDate.setTag(tvSetClicked);
        tvStartDate.setTag(null);
        datePicker.setTime(new Date((Long) tvEndDate.getTag(tvEndDate.getId()) * 1000));
        datePicker.show();
        break;
      case R.id.iv_left:
        finish();
        break;
      case R.id.salesAchievementStyle:
        showBottomMenuDialog();
        break;
    }
  }

  /**
   * Shows the loading layout in progressRoot with view_title_divider and disables export until
   * dismissLoading runs or a request fails.
   */
  protected void showLoading() {
    io.github.dalbeno.libprogresslayout.ProgressLayoutKt.showLoadingLayout(progressRoot, R.id.view_title_divider);
    if (tvRight != null) tvRight.setEnabled(false);
  }

  @Override
  protected int layoutId() {
    return R.layout.activity_sales_class_achievement_statistics;
  }

  @Override
  protected String rightText() {
    return "导出";
  }
}
