/*
 * Shows per-teacher achievement statistics for a date range, with the metric (teaching hours,
 * lesson count, consumed class hours, student visits or consumed amount) chosen by matching the
 * "title" extra against the title constants. onResume computes three preset ranges (current month,
 * last month, last week) and stores them as tags on the radio buttons. Checking a button or
 * picking a date calls getDataFromNet, which turns date strings into the startTime/endTime fields
 * and then requests the data through getDataWithTeacherType. Each response refills the list,
 * writes its dates back as tags on the date views, and checks the matching preset with a skip-load
 * tag so the check listener does not request again. Much of the shared state lives in view tags,
 * so the order of tag writes and reads matters.
 */
package com.telrera.manban.ui.me.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telrera.manban.R;
import com.telrera.manban.api.DownloadApi;
import com.telrera.manban.api.TeacherApi;
import com.telrera.manban.api.bean.ClassHours;
import com.telrera.manban.api.bean.base.ViewConfig;
import com.telrera.manban.api.bean.base.XClassHour;
import com.telrera.manban.progress.RequestUiUtils;
import com.telrera.manban.ext.utils.DeviceUtils;
import com.telrera.manban.ext.utils.DateUtils;
import com.telrera.manban.ext.utils.ToastUtils3;
import com.telrera.manban.ext.utils.DownloadUtils;
import com.telrera.manban.ext.utils.CollectionUtils3;
import com.telrera.manban.ext.utils.decoration.DividerDecorationFactory;
import com.telrera.manban.ui.common.base.BaseRecyclerActivity;
import com.telrera.manban.ui.common.dialog.bottom_menu_dialog.BottomMenuDialog;
import com.telrera.manban.ui.me.adapter.TeachAchievementStatisticsAdapter;
import com.telrera.manban.ui.util.DateToggleStampUtil;

import io.reactivex.Observable;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.internal.functions.Functions;
import io.reactivex.android.schedulers.AndroidSchedulers;
import com.orhanobut.logger.Logger;

/**
 * list, adapter, recyclerView, layoutManager, retrofit, orgId, tvRight and addDisposable are
 * inherited from BaseRecyclerActivity; this class only decides what to request and how to display
 * it.
 */
@SuppressLint("AutoDispose")
public class TeacherAchievementStatisticsActivity extends BaseRecyclerActivity<XClassHour> {
    /**
     * 开始/结束日期控件被点击的标记,用于日期选择后判断改变的是哪个日期.
     * tvStartDate.setTag("set tag to clicked")
     */
    private static final String tvSetClicked = "set tag to clicked";
    /**
     * rb set checked 后而不加载数据
     * rb.setTag("should set selected but don't load data")
     */
    private static final String rbSetCheckedUnLoad = "should set selected but don't load data";
    /**
     * title is compared against the *Title constants in every switch here, so it must equal one of
     * them exactly; any other value logs an error and skips the work. Each *Tip string is shown in
     * tvClickTip for its matching title.
     */
    public static final String teachHourTip = "点击可查看老师在各班级的授课时长统计";
    public static final String teachHourTitle = "老师授课时长业绩统计";
    public static final String teachCountTip = "点击可查看老师在各班级的授课节次统计";
    public static final String teachCountTitle = "老师授课节次业绩统计";
    public static final String consumeClassHourTip = "点击可查看老师在各个班级课消统计";
    public static final String consumeClassHourTitle = "老师课消业绩统计";
    public static final String consumeAmountByClassTip = "点击可查看老师在各个班级的授课人次统计";
    public static final String consumeAmountByClassTitle = "老师授课学员人次统计";
    public static final String consumeAmountByClassHourTip = "点击可查看老师在各个班级的课耗金额统计";
    public static final String consumeAmountByClassHourTitle = "老师课耗金额统计";
    //StaticMethod
    public static void start(Context context, String title) {
        Intent intent = new Intent(context, TeacherAchievementStatisticsActivity.class);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }
    @BindView(R.id.progress_root)
    ViewGroup progressRoot;
    @BindView(R.id.fl_title_group)
    FrameLayout flTitleGroup;
    @BindView(R.id.rb_current_month)
    RadioButton rbCurMonth;
    @BindView(R.id.rb_last_month)
    RadioButton rbLastMonth;
    @BindView(R.id.rb_last_week)
    RadioButton rbLastWeek;
    @BindView(R.id.rg_time_range)
    RadioGroup rgTimeRange;
    @BindView(R.id.tv_click_tip)
    TextView tvClickTip;
    @BindView(R.id.tv_start_date)
    TextView tvStartDate;
    @BindView(R.id.tv_end_date)
    TextView tvEndDate;

    //field
    private String startTime;
    private String endTime;
    private String startTimeStamp;
    private String endTimeStamp;
    private DownloadApi downloadApi;
    private String title;
    /**
     * The metric list from the last response, read by position in the click handler; list is the
     * adapter-bound copy refilled from it.
     */
    private List<XClassHour> classHourList;
    /**
     * The last successful response, with start_date/end_date already converted to date strings; it
     * is null until the first load succeeds.
     */
    private ClassHours classHours;
    private com.zalrelin.pickerviewlibrary.TimePickerView datePicker;
    /**
     * Tag keys: strDateTag holds the last loaded date string on each date view, and the rb* keys
     * hold each preset's millis (Long) and yyyy-MM-dd strings, written in onResume. The date views
     * also keep their loaded millis under their own view id.
     */
    private final int strDateTag = R.id.tag_data_str;   //用于上一次加载成功的时间    String
    private final int rbStartSecond = R.id.tag_start_second_radio_button; //Long
    private final int rbEndSecond = R.id.tag_end_second_radio_button;     //Long
    private final int rbStartStr = R.id.tag_start_str_radio_button;       //String
    private final int rbEndStr = R.id.tag_end_str_radio_button;           //String

    private TeacherApi teacherApi;

    @BindView(R.id.tv_teacher_type_filter)
    TextView tv_teacher_type_filter;
    /**
     * Sent as the teacher-role filter on every query, breakdown and export; it starts as a null
     * reference, while the "all" menu item sets the string "null".
     */
    String teacher_type = null;

    /**
     * These labels are both the menu text and the keys the menu listener switches on.
     */
    private final String item_teacher_type_all = "全部";
    private final String item_teacher_type_main = "授课老师";
    private final String item_teacher_type_assistant = "助教";

    @Override
    protected int layoutId() {
        return R.layout.activity_teacher_class_achievement_statistics;
    }

    @Override
    protected BaseQuickAdapter adapter() {
        return new TeachAchievementStatisticsAdapter(list, title);
    }

    /**
     * The tip argument is not used; instead an 8dp transparent header and a 50dp transparent
     * footer are added as spacing around the list.
     */
    @Override
    protected void addFooterView(String tip) {
        View footerView = DeviceUtils.createMatchWidthViewDp(this, 50, R.color.transparent);
        View headerView = DeviceUtils.createMatchWidthViewDp(this, 8, R.color.transparent);
        adapter.addHeaderView(headerView);
        adapter.addFooterView(footerView);
    }

    @Override
    protected void getData() {
        // title is read here because adapter(), getTitleStr() and every switch depend on it.
        title = getIntent().getStringExtra("title");
        teacherApi = retrofit.create(TeacherApi.class);
        downloadApi = retrofit.create(DownloadApi.class);
    }
    /**
     * Converts yyyy-MM-dd strings to a start-of-day and an end-of-day stamp. If a conversion
     * throws, the exception is only printed and the field it was meant to update keeps its earlier
     * value, so the request still goes out with whatever range the fields then hold.
     */
    private void getDataFromNet(String startStr, String endStr, boolean showLoading) {
        try {
            startTime = DateToggleStampUtil.dateToStamp(startStr);
            endTime = DateToggleStampUtil.dateToEndStamp(endStr);
        } catch (Exception e) {
            e.printStackTrace();
        }

        getDataWithTeacherType(showLoading);
    }

    @Override
    protected String getTitleStr() {
        return title;
    }

    @Override
    protected void initData() {
        // Horizontal dividers between rows, with none drawn after the last row.
        DividerDecorationFactory factory = new DividerDecorationFactory(this, layoutManager.getOrientation());
        Drawable drawable = getResources().getDrawable(R.drawable.divider_hor_h05dp_e5e5e5_l70dp_r20dp);
        factory.setDrawable(drawable);
        factory.setShowLastDivider(false);
        recyclerView.addItemDecoration(factory);

        // Picks the metric matching the title from the tapped row; a zero value shows a "no data"
        // toast, and any other value opens the per-class breakdown for that teacher with the last
        // response's dates and the current teacher_type. The lesson-count and student-visit titles
        // both read hour.count.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // Guards against a position beyond the current list, which can happen after a reload
            // has shortened it.
            if (!CollectionUtils3.isEmpty(classHourList) && classHourList.size() > position) {
                XClassHour hour = classHourList.get(position);
                BigDecimal value_BigDecimal;
                switch (title) {
                    case teachHourTitle: {
                        value_BigDecimal = BigDecimal.valueOf(hour.hour);
                        break;
                    }
                    case teachCountTitle: {
                        value_BigDecimal = BigDecimal.valueOf(hour.count);
                        break;
                    }
                    case consumeClassHourTitle: {
                        value_BigDecimal = BigDecimal.valueOf(hour.class_hour);
                        break;
                    }
                    case consumeAmountByClassTitle: {
                        value_BigDecimal = BigDecimal.valueOf(hour.count);
                        break;
                    }
                    case consumeAmountByClassHourTitle: {
                        value_BigDecimal = hour.amount;
                        break;
                    }
                    default: {
                        Logger.e(getString(R.string.string_unexpected_exception));
                        return;
                    }
                }
                // compareTo rather than equals, because equals also compares scale: BigDecimal of
                // "0.00" does not equal ZERO, but compareTo returns 0, so it still counts as no
                // data.
                if (value_BigDecimal.compareTo(BigDecimal.ZERO) == 0) {
                    ToastUtils3.showToast("暂无数据");
                } else {
                    switch (title) {
                        case teachHourTitle: {
                            TeacherStatisticsDivideByClassActivity.start(this, hour.teacher.id, classHours.start_date, classHours.end_date, "授课时长分班统计", teacher_type);
                            break;
                        }
                        case teachCountTitle: {
                            TeacherStatisticsDivideByClassActivity.start(this, hour.teacher.id, classHours.start_date, classHours.end_date, "授课节次分班统计", teacher_type);
                            break;
                        }
                        case consumeClassHourTitle: {
                            TeacherStatisticsDivideByClassActivity.start(this, hour.teacher.id, classHours.start_date, classHours.end_date, "课消分班统计", teacher_type); //课消分班统计
                            break;
                        }
                        case consumeAmountByClassHourTitle: {
                            TeacherStatisticsDivideByClassActivity.start(this, hour.teacher.id, classHours.start_date, classHours.end_date, "老师课耗金额分班统计", teacher_type);
                            break;
                        }
                        case consumeAmountByClassTitle: {
                            TeacherStatisticsDivideByClassActivity.start(this, hour.teacher.id, classHours.start_date, classHours.end_date, "授课人次分班统计", teacher_type);
                            break;
                        }
                        default: {
                            Logger.e(getString(R.string.string_unexpected_exception));
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();

        // clearCheck reports checkedId -1, which matches no case and so loads nothing. A non-null
        // plain tag means the response handler checked the button itself, so the tag is consumed
        // and no reload happens. Otherwise the preset strings written in onResume are loaded with
        // the overlay shown.
        rgTimeRange.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.rb_current_month: {
                    // Only a button that is now checked triggers a load.
                    if (rbCurMonth.isChecked()) {
                        Object tag = rbCurMonth.getTag();
                        if (tag != null) {
                            rbCurMonth.setTag(null);
                            return;
                        }
                        Object dateStart = rbCurMonth.getTag(rbStartStr);
                        Object dateEnd = rbCurMonth.getTag(rbEndStr);
                        if (dateStart == null || dateEnd == null) {
                            ToastUtils3.showToast(R.string.string_data_err_please_reopen);
                            return;
                        }
                        getDataFromNet((String) dateStart, (String) dateEnd, true);
                    }
                    return;
                }
                case R.id.rb_last_month: {
                    if (rbLastMonth.isChecked()) {
                        Object tag = rbLastMonth.getTag();
                        if (tag != null) {
                            rbLastMonth.setTag(null);
                            return;
                        }
                        Object dateStart = rbLastMonth.getTag(rbStartStr);
                        Object dateEnd = rbLastMonth.getTag(rbEndStr);
                        if (dateStart == null || dateEnd == null) {
                            ToastUtils3.showToast(R.string.string_data_err_please_reopen);
                            return;
                        }
                        getDataFromNet((String) dateStart, (String) dateEnd, true);
                    }
                    return;
                }
                case R.id.rb_last_week: {
                    if (rbLastWeek.isChecked()) {
                        Object tag = rbLastWeek.getTag();
                        if (tag != null) {
                            rbLastWeek.setTag(null);
                            return;
                        }
                        Object dateStart = rbLastWeek.getTag(rbStartStr);
                        Object dateEnd = rbLastWeek.getTag(rbEndStr);
                        if (dateStart == null || dateEnd == null) {
                            ToastUtils3.showToast(R.string.string_data_err_please_reopen);
                            return;
                        }
                        getDataFromNet((String) dateStart, (String) dateEnd, true);
                    }
                    return;
                }
            }
        });

        // On selection, the picked day replaces whichever end carries the tvSetClicked marker, and
        // the other end is taken from the last loaded date string stored under strDateTag. For
        // example, after tapping the start date, picking a day loads from that day up to the
        // previously loaded end date.
        datePicker = new com.zalrelin.pickerviewlibrary.TimePickerView(this, com.zalrelin.pickerviewlibrary.TimePickerView.Type.YEAR_MONTH_DAY);
        datePicker.setLineSpacingMultiplier(4.5f);
        datePicker.setOnTimeSelectListener(date -> {
            // Date.getTime() is in milliseconds, while formatSeconds takes seconds, hence the
            // division by 1000.
            String strDate = DateUtils.formatSeconds(date.getTime() / 1000, "yyyy-MM-dd");
            if (tvStartDate.getTag() != null) {
                String endDate = ((String) tvEndDate.getTag(strDateTag));
                getDataFromNet(strDate, endDate, true);
            } else if (tvEndDate.getTag() != null) {
                String startDate = (String) tvStartDate.getTag(strDateTag);
                getDataFromNet(startDate, strDate, true);
            } else {
                Logger.e(getString(R.string.string_unexpected_exception));
            }
        });

        // For an unknown title, the default case returns before the teacher-role click listener is
        // attached, so the filter stays inert.
        switch (title) {
            case teachHourTitle: {
                tvClickTip.setText(teachHourTip);
                break;
            }
            case teachCountTitle: {
                tvClickTip.setText(teachCountTip);
                break;
            }
            case consumeClassHourTitle: {
                tvClickTip.setText(consumeClassHourTip);
                break;
            }
            case consumeAmountByClassTitle: {
                tvClickTip.setText(consumeAmountByClassTip);
                break;
            }
            case consumeAmountByClassHourTitle: {
                tvClickTip.setText(consumeAmountByClassHourTip);
                break;
            }
            default: {
                Logger.e(getString(R.string.string_unexpected_exception));
                return;
            }
        }
        tv_teacher_type_filter.setOnClickListener(view -> showBottomMenuDialog());
    }

    /**
     * Offers three roles; the tapped label sets teacher_type and the filter text, then reloads
     * using the current startTime/endTime without re-reading the date views.
     */
    private void showBottomMenuDialog() {
        BottomMenuDialog dialog = new BottomMenuDialog();
        dialog.setArguments(CollectionUtils3.toArrayList(new String[]{item_teacher_type_all, item_teacher_type_main, item_teacher_type_assistant}));
        dialog.setOnMenuCheckedListener((index, menuItem, view) -> {
            switch (menuItem) {
                case item_teacher_type_all: {
                    teacher_type = "null";
                    tv_teacher_type_filter.setText("老师角色：全部");
                    break;
                }
                case item_teacher_type_main: {
                    teacher_type = "main";
                    tv_teacher_type_filter.setText("老师角色：授课老师");
                    break;
                }
                case item_teacher_type_assistant: {
                    teacher_type = "assistant";
                    tv_teacher_type_filter.setText("老师角色：助教");
                    break;
                }
            }
            getDataWithTeacherType(true);
        });
        dialog.show(getFragmentManager(), "选择teacher_type");
    }

    /**
     * Chooses the endpoint for the title and queries with the startTime/endTime fields, so
     * getDataFromNet must have set them first. The work runs on the io scheduler, results are
     * delivered on the main thread, and the subscription is registered through addDisposable.
     */
    private void getDataWithTeacherType(boolean showLoading) {
        Observable<ClassHours> ob = null;
        switch (title) {
            case teachHourTitle: {
                ob = teacherApi.getTeachHour(orgId, startTime, endTime, teacher_type);
                break;
            }
            case teachCountTitle: {
                ob = teacherApi.getTeachCount(orgId, startTime, endTime, teacher_type);
                break;
            }
            case consumeClassHourTitle: {
                ob = teacherApi.getConsumeClassHour(orgId, startTime, endTime, teacher_type);
                break;
            }
            case consumeAmountByClassTitle: {
                ob = teacherApi.getTeacherStudentCount(orgId, startTime, endTime, teacher_type);
                break;
            }
            case consumeAmountByClassHourTitle: {
                ob = teacherApi.getConsumeAmountByClassHour(orgId, startTime, endTime, teacher_type);
                break;
            }
            default: {
                Logger.e(getString(R.string.string_unexpected_exception));
                return;
            }
        }
        if (ob == null) return;
        if (showLoading) showLoading();
        addDisposable(ob
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(classHours -> {

                    // The stamps are replaced in place with date strings, so every later reader of
                    // classHours (click-through, export, strDateTag) sees dates, not stamps.
                    classHours.start_date = DateToggleStampUtil.stampToDate(classHours.start_date);
                    classHours.end_date = DateToggleStampUtil.stampToEndDate(classHours.end_date);
                    this.classHours = classHours;

                    // The filter is visible only when show_teacher_type is Boolean.TRUE; a missing
                    // config or a null flag hides it.
                    ViewConfig view_configs = classHours.view_configs;
                    if (view_configs != null) {
                        if (Boolean.TRUE.equals(view_configs.show_teacher_type)) {
                            tv_teacher_type_filter.setVisibility(View.VISIBLE);
                        } else {
                            tv_teacher_type_filter.setVisibility(View.GONE);
                        }

                    } else {
                        tv_teacher_type_filter.setVisibility(View.GONE);
                    }


                    list.clear();
                    switch (title) {
                        case teachHourTitle: {
                            classHourList = classHours.teach_hour;
                            break;
                        }
                        case teachCountTitle: {
                            classHourList = classHours.teach_count;
                            break;
                        }
                        case consumeClassHourTitle: {
                            classHourList = classHours.consume_class_hour;
                            break;
                        }
                        case consumeAmountByClassTitle: {
                            classHourList = classHours.teach_student_count;
                            break;
                        }
                        case consumeAmountByClassHourTitle: {
                            classHourList = classHours.consume_amount;
                            break;
                        }
                        default: {
                            Logger.e(getString(R.string.string_unexpected_exception));
                            return;
                        }
                    }

                    // A null or empty metric list leaves the displayed list empty;
                    // notifyDataSetChanged redraws it either way.
                    if (!CollectionUtils3.isEmpty(classHourList))
                        list.addAll(classHourList);
                    adapter.notifyDataSetChanged();

                    String start_date = classHours.start_date;
                    String end_date = classHours.end_date;
                    // Both dates are needed to update the date views and match a preset; otherwise
                    // only a toast is shown.
                    if (start_date == null || end_date == null) {
                        ToastUtils3.showToast(R.string.string_data_err_please_reopen);
                    } else {
                        // The start-of-day millis are stored under the view's own id as a Long;
                        // onViewClicked seeds the picker from it and onResume compares it with the
                        // presets.
                        long start_seconds = DateUtils.parseDayStartToDate(start_date).getTime();
                        String start_date_str = DateUtils.formatSeconds(start_seconds / 1000, "yyyy年MM月dd日");
                        tvStartDate.setText(start_date_str);
                        tvStartDate.setTag(tvStartDate.getId(), start_seconds); //用于datePicker加载

                        tvStartDate.setTag(strDateTag, classHours.start_date); //用于上一次加载成功的时间  String
                        // Clearing the plain tag resets the clicked marker, so the picker listener
                        // acts only after the user taps a date view again.
                        tvStartDate.setTag(null); //用于点击后,是否改变时间标识

                        long stamp_end_date = DateUtils.parseDayStartToDate(end_date).getTime();
                        String end_date_str = DateUtils.formatSeconds(stamp_end_date / 1000, "yyyy年MM月dd日");
                        tvEndDate.setText(end_date_str);
                        tvEndDate.setTag(tvEndDate.getId(), stamp_end_date);
                        tvEndDate.setTag(strDateTag, classHours.end_date); //用于上一次加载成功的时间 String
                        tvEndDate.setTag(null); //用于点击后,是否改变时间标识

                        // The returned range is compared with each preset; the matching one is
                        // checked under the skip-load tag so the listener does not request again,
                        // and no match clears the group so a custom range shows no preset as
                        // selected.
                        Object rbCurStartSecond = rbCurMonth.getTag(rbStartSecond);
                        Object rbCurEndSecond = rbCurMonth.getTag(rbEndSecond);
                        Object rbLastMonthStartSecond = rbLastMonth.getTag(rbStartSecond);
                        Object rbLastMonthEndSecond = rbLastMonth.getTag(rbEndSecond);
                        Object rbLastWeekStartSecond = rbLastWeek.getTag(rbStartSecond);
                        Object rbLastWeekEndSecond = rbLastWeek.getTag(rbEndSecond);

                        if (rbCurStartSecond == null ||
                                rbCurEndSecond == null ||
                                rbLastMonthStartSecond == null ||
                                rbLastMonthEndSecond == null ||
                                rbLastWeekStartSecond == null ||
                                rbLastWeekEndSecond == null) {
                            ToastUtils3.showToast(R.string.string_data_err_please_reopen);
                        } else {
                            if (DateUtils.compareDates(start_seconds, (Long) rbCurStartSecond) == 0 &&
                                    DateUtils.compareDates(stamp_end_date, (Long) rbCurEndSecond) == 0) {
                                if (!rbCurMonth.isChecked()) {
                                    rbCurMonth.setTag(rbSetCheckedUnLoad);  //只选中,不再加载数据
                                    rbCurMonth.setChecked(true);
                                }
                            } else if (DateUtils.compareDates(start_seconds, (Long) rbLastMonthStartSecond) == 0 &&
                                    DateUtils.compareDates(stamp_end_date, (Long) rbLastMonthEndSecond) == 0) {
                                if (!rbLastMonth.isChecked()) {
                                    rbLastMonth.setTag(rbSetCheckedUnLoad);
                                    rbLastMonth.setChecked(true);
                                }
                            } else if (DateUtils.compareDates(start_seconds, (Long) rbLastWeekStartSecond) == 0 &&
                                    DateUtils.compareDates(stamp_end_date, (Long) rbLastWeekEndSecond) == 0) {
                                if (!rbLastWeek.isChecked()) {
                                    rbLastWeek.setTag(rbSetCheckedUnLoad);
                                    rbLastWeek.setChecked(true);
                                }
                            } else {//未匹配
                                rgTimeRange.clearCheck();
                            }
                        }

                        dismissLoading();
                    }
                } , throwable -> {
                    // Shows the error in progressRoot; the export button is re-enabled only if an
                    // earlier response exists to export.
                    RequestUiUtils.handleRequestError(throwable, null, progressRoot);
                    if (tvRight != null && classHours != null) tvRight.setEnabled(true);
                }));


    }


    @OnClick({R.id.iv_left, R.id.tv_end_date, R.id.tv_start_date})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_left: {
                finish();
                return;
            }
            case R.id.tv_start_date: {
                // Until a response has stored the millis under the view's id, there is no date to edit.
                Object startTag = tvStartDate.getTag(tvStartDate.getId());
                if (startTag == null) break;
                // Marks this view as clicked and clears the other, so the picker listener takes
                // exactly one branch.
                tvStartDate.setTag(tvSetClicked);
                tvEndDate.setTag(null);
                // Unboxes the Long stored by the response handler.
                long time = (long) startTag;
                datePicker.setTime(new Date(time));
                datePicker.show();
                break;
            }
            case R.id.tv_end_date: {
                Object endTag = tvEndDate.getTag(tvEndDate.getId());
                if (endTag == null) break;
                tvEndDate.setTag(tvSetClicked);
                tvStartDate.setTag(null);
                long time = (long) endTag;
                datePicker.setTime(new Date(time));
                datePicker.show();
                break;
            }
        }
    }

    /**
     * The presets are recomputed on every resume so they follow the current date. On first resume
     * (no stored millis) the current month is loaded; on later resumes the stored range is
     * reloaded without the overlay, through its preset button when it matches one. setChecked on a
     * button that is already checked fires no callback, so in that case the load is made directly.
     */
    @Override
    protected void onResume() {
        super.onResume();

        Calendar lastMonthCalendar = Calendar.getInstance(Locale.CHINA);
        // Subtracting a month clamps the day if needed, and getActualMaximum is read after the
        // shift, so it gives last month's length; for a 30-day month, the end is set to day 30.
        // The time of day is left at the current time.
        lastMonthCalendar.add(Calendar.MONTH, -1);
        int maxDayLastMonth = lastMonthCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        lastMonthCalendar.set(Calendar.DAY_OF_MONTH, 1);
        long lastMonthStartSecond = lastMonthCalendar.getTimeInMillis();
        String lastMonthStartStr = DateUtils.formatSeconds(lastMonthStartSecond / 1000, "yyyy-MM-dd");
        lastMonthCalendar.set(Calendar.DAY_OF_MONTH, maxDayLastMonth);
        long lastMonthEndSecond = lastMonthCalendar.getTimeInMillis();
        String lastMonthEndStr = DateUtils.formatSeconds(lastMonthEndSecond / 1000, "yyyy-MM-dd");
        rbLastMonth.setTag(rbStartSecond, lastMonthStartSecond);
        rbLastMonth.setTag(rbEndSecond, lastMonthEndSecond);
        rbLastMonth.setTag(rbStartStr, lastMonthStartStr);
        rbLastMonth.setTag(rbEndStr, lastMonthEndStr);


        // 上周:上周一至周日
        Calendar lastWeekCalendar = Calendar.getInstance(Locale.CHINA);
        // DAY_OF_WEEK 1 is Calendar.SUNDAY, and which Sunday it lands on follows the first day of
        // the week for Locale.CHINA. That Sunday becomes the end, and the Monday one week earlier
        // becomes the start.
        lastWeekCalendar.set(Calendar.DAY_OF_WEEK, 1);
        long thisWeekStartSecond = lastWeekCalendar.getTimeInMillis();
        String thisWeekStartStr = DateUtils.formatSeconds(thisWeekStartSecond / 1000, "yyyy-MM-dd");  //周日,只用于结束
        lastWeekCalendar.add(Calendar.WEEK_OF_MONTH, -1);
        lastWeekCalendar.set(Calendar.DAY_OF_WEEK, 2);
        long lastWeekStartSecond = lastWeekCalendar.getTimeInMillis();
        String lastWeekStartStr = DateUtils.formatSeconds(lastWeekStartSecond / 1000, "yyyy-MM-dd"); //上周一(周一起始)

        rbLastWeek.setTag(rbStartSecond, lastWeekStartSecond);
        rbLastWeek.setTag(rbEndSecond, thisWeekStartSecond);
        rbLastWeek.setTag(rbStartStr, lastWeekStartStr);
        rbLastWeek.setTag(rbEndStr, thisWeekStartStr);


        Calendar curMonthCalendar = Calendar.getInstance(Locale.CHINA);
        int maxDayCurMonth = curMonthCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        curMonthCalendar.set(Calendar.DAY_OF_MONTH, 1);
        long curMonthStartSecond = curMonthCalendar.getTimeInMillis(); //本月第一天
        String curMonthStartStr = DateUtils.formatSeconds(curMonthStartSecond / 1000, "yyyy-MM-dd");
        curMonthCalendar.set(Calendar.DAY_OF_MONTH, maxDayCurMonth);
        long curMonthEndSecond = curMonthCalendar.getTimeInMillis(); //本月最后一天
        String curMonthEndStr = DateUtils.formatSeconds(curMonthEndSecond / 1000, "yyyy-MM-dd");
        rbCurMonth.setTag(rbStartSecond, curMonthStartSecond);
        rbCurMonth.setTag(rbEndSecond, curMonthEndSecond);
        rbCurMonth.setTag(rbStartStr, curMonthStartStr);
        rbCurMonth.setTag(rbEndStr, curMonthEndStr);

        // These millis exist only after a response has succeeded, so their absence means nothing
        // has loaded yet.
        final Object tagStart = tvStartDate.getTag(tvStartDate.getId());
        final Object tagEnd = tvEndDate.getTag(tvEndDate.getId());

        if (tagEnd == null || tagStart == null) {
            if (rbCurMonth.isChecked()) {
                getDataFromNet(curMonthStartStr, curMonthEndStr, true);
            } else {
                rbCurMonth.setChecked(true);
            }
        } else {
            long tagSecondStart = (long) tagStart;
            long tagSecondEnd = (long) tagEnd;
            if (DateUtils.compareDates(tagSecondStart, curMonthStartSecond) == 0 && DateUtils.compareDates(tagSecondEnd, curMonthEndSecond) == 0) {
                if (rbCurMonth.isChecked()) {
                    getDataFromNet(curMonthStartStr, curMonthEndStr, false);
                } else {
                    rbCurMonth.setChecked(true);
                }
            } else if (DateUtils.compareDates(tagSecondStart, lastMonthStartSecond) == 0 && DateUtils.compareDates(tagSecondEnd, lastMonthEndSecond) == 0) {
                if (rbLastMonth.isChecked()) {
                    getDataFromNet(lastMonthStartStr, lastMonthEndStr, false);
                } else {
                    rbLastMonth.setChecked(true);
                }
            } else if (DateUtils.compareDates(tagSecondStart, lastWeekStartSecond) == 0 && DateUtils.compareDates(tagSecondEnd, thisWeekStartSecond) == 0) {
                if (rbLastWeek.isChecked()) {
                    getDataFromNet(lastWeekStartStr, thisWeekStartStr, false);
                } else {
                    rbLastWeek.setChecked(true);
                }
            } else {

                // The range matches no preset, so the last loaded strings are reloaded. If they
                // are missing, the screen falls back to the current month: the plain tag is
                // cleared so the check is not skipped, clearCheck ensures setChecked really
                // changes state, and the listener then loads.
                Object tag_start_str = tvStartDate.getTag(strDateTag);  //String
                Object tag_end_str = tvEndDate.getTag(strDateTag);  //String

                if (tag_start_str == null || tag_end_str == null) {
                    Logger.e(getString(R.string.string_unexpected_exception));
                    rbCurMonth.setTag(null);
                    rgTimeRange.clearCheck();
                    rbCurMonth.setChecked(true);
                }else {
                    getDataFromNet((String) tag_start_str, (String) tag_end_str, false);
                }
            }
        }


    }

    /**
     * Shows the overlay below the title divider and disables export until it is dismissed.
     */
    private void showLoading() {
        io.github.dalbeno.libprogresslayout.ProgressLayoutKt.showLoadingLayout(progressRoot, R.id.view_title_divider);
        if (tvRight != null) tvRight.setEnabled(false);
    }

    /**
     * Acts only when the overlay is visible, so quiet reloads, which never show it, leave the
     * export button alone.
     */
    private void dismissLoading() {
        if (io.github.dalbeno.libprogresslayout.ProgressLayoutKt.isLoadingVisible(progressRoot)) {
            io.github.dalbeno.libprogresslayout.ProgressLayoutKt.hideLoading(progressRoot);
            if (tvRight != null) tvRight.setEnabled(true);
        }
    }

    /**
     * Exports the range of the last response: its date strings are converted back into stamps,
     * then a confirmation dialog is shown, and only on confirm is the download for the current
     * title started. Two of the download endpoints take no orgId.
     */
    @Override
    protected void onTitleRightClick() {
        super.onTitleRightClick();
        if (!DeviceUtils.isNetworkAvailable(this)) {
            ToastUtils3.showToast(R.string.no_network_toast);
        } else {
            try {
                startTimeStamp = DateToggleStampUtil.dateToStamp(classHours.start_date);
                endTimeStamp = DateToggleStampUtil.dateToEndStamp(classHours.end_date);
            } catch (Exception e) {
                e.printStackTrace();
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(TeacherAchievementStatisticsActivity.this);
            builder.setMessage("您可以选择发送到QQ或微信的方式，将文件发送到电脑中打开(有些手机上不支持查看excel)");
            builder.setPositiveButton("确定", (dialogInterface, i) -> {
                Observable ob = null;
                switch (title) {

                    case teachHourTitle: {
                        ob = downloadApi.downTeachHourExcel(orgId, startTimeStamp, endTimeStamp, teacher_type);
                        break;
                    }
                    case teachCountTitle: {
                        ob = downloadApi.downTeachCountExcel(orgId, startTimeStamp, endTimeStamp, teacher_type);
                        break;
                    }
                    case consumeClassHourTitle: {
                        ob = downloadApi.downConsumeClassHourExcel(orgId, startTimeStamp, endTimeStamp, teacher_type);
                        break;
                    }
                    case consumeAmountByClassTitle: {
                        ob = downloadApi.downTeacherStudentCountExcel(startTimeStamp, endTimeStamp, teacher_type);
                        break;
                    }
                    case consumeAmountByClassHourTitle: {
                        ob = downloadApi.downTeachConsumeAmountExcel(startTimeStamp, endTimeStamp, teacher_type);
                        break;
                    }
                    default: {
                        Logger.e(getString(R.string.string_unexpected_exception));
                        return;
                    }
                }
                if (ob == null) return;
                showLoading();
                // For the teaching-hours title this yields "Android-老师授课时长业绩统计-[start-end].xlsx",
                // with the last response's date strings as start and end.
                String strFormat = String.format(Locale.CHINA, "Android-%s-[%s-%s].xlsx", title, classHours.start_date, classHours.end_date);
                addDisposable(DownloadUtils.INSTANCE.downloadFile(this, ob, strFormat)
                        .subscribe(Functions.emptyConsumer(), throwable -> {
                            RequestUiUtils.postErrorEvent((Throwable) throwable);
                            dismissLoading();
                        } ,
                                () -> {
                                    // On completion the overlay is kept for two more seconds
                                    // before it is dismissed on the UI thread; on error it is
                                    // dismissed at once after posting the error event.
                                    progressRoot.postDelayed(() -> runOnUiThread(() -> {
                                        dismissLoading();
                                    }), 2000);


                                }));
            }).show();
        }
    }

    @Override
    protected String rightText() {
        // This text labels the title-bar right button, which onTitleRightClick handles as export.
        return "导出";
    }

}
