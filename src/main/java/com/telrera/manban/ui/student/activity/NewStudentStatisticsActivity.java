/*
 * Shows a bar chart of newly added students for the current organization, switchable between
 * per-day, per-week and per-month series with a radio group. onCreate binds the views, styles the
 * chart and then sends one statistics request. A successful response becomes three
 * data/formatter/marker triples held in fields. bindChart swaps the triple for the checked button
 * into the single shared chart. Both the radio listener and the response handler go through
 * bindChart, and a series chosen before data arrives is skipped because its BarData field is still
 * null.
 */
package com.telrera.manban.ui.student.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.telrera.manban.R;
import com.telrera.manban.api.StudentApi;
import com.telrera.manban.api.bean.base.Coordinate;
import com.telrera.manban.ext.utils.StatusBarStyle;
import com.telrera.manban.ext.utils.StatusBarUtils;
import com.telrera.manban.progress.RequestUiUtils;
import com.telrera.manban.ui.common.base.BaseBackActivity;
import com.telrera.manban.ui.common.chart.ChartMarkView;
import com.telrera.manban.ui.common.chart.MyValueFormatter;

import com.orhanobut.logger.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;

@SuppressLint("AutoDispose")
public class NewStudentStatisticsActivity extends BaseBackActivity {
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.bar_chart)
    BarChart barChart;
    @BindView(R.id.rb_by_month)
    RadioButton rbByMonth;
    @BindView(R.id.rb_by_week)
    RadioButton rbByWeek;
    @BindView(R.id.rb_bay_day)
    RadioButton rbByDay;
    @BindView(R.id.rg_time_range)
    RadioGroup rgTimeRange;
    @BindView(R.id.progress_root)
    ViewGroup progressRoot;
    @BindView(R.id.status_bar_placeholder)
    View statusBarPlaceholder;

    /**
     * One chart data set per time range, filled only by initBarData after a successful response;
     * bindChart treats a null one as nothing to show.
     */
    private BarData bdByMonth, bdByWeek, bdByDay;
    private MarkerView mvByMonth, mvByWeek, mvByDay;
    /**
     * Each formatter holds the x labels of its series and maps a bar index to its label, for both
     * the x axis and the marker text.
     */
    private MyValueFormatter vfByMonth, vfByWeek, vfByDay;

    /**
     * Selects which field triple initBarData fills.
     */
    enum ByX {
        byDay, byWeek, byMonth
    }

    private StudentApi studentApi;

    @Override
    protected int layoutId() {
        return R.layout.activity_new_student_statistics;
    }

    @Override
    protected void onCreate(@NonNull Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before initStatusBar and initView read them, and initView registers
        // the listener and styles the chart before any data can arrive.
        ButterKnife.bind(this);
        initStatusBar();
        initView();
        initData();
    }

    private void initView() {
        ivLeft.setOnClickListener(v -> finish());
        tvTitle.setText("新增学员统计");
        // Each case rebinds the chart with the series of the newly checked range; before the
        // request completes, bindChart returns early on the null data.
        rgTimeRange.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.rb_bay_day:
                    if (rbByDay.isChecked()) bindChart(bdByDay, vfByDay, mvByDay);
                    break;
                case R.id.rb_by_month:
                    if (rbByMonth.isChecked()) bindChart(bdByMonth, vfByMonth, mvByMonth);
                    break;
                case R.id.rb_by_week:
                    if (rbByWeek.isChecked()) bindChart(bdByWeek, vfByWeek, mvByWeek);
                    break;
            }
        });

        // Only horizontal scaling is allowed, and the no-data text reads as loading until setData
        // is first called.
        barChart.setDescription(null);
        barChart.getLegend().setEnabled(false);
        barChart.setPinchZoom(false);
        barChart.setScaleEnabled(false);
        barChart.setScaleYEnabled(false);
        barChart.setScaleXEnabled(true);
        barChart.setNoDataText(getString(R.string.loading));
        barChart.setNoDataTextColor(getResources().getColor(R.color.color8b8b8b));
        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        // Entries sit at integer x positions, so a granularity of 1 gives at most one label per
        // bar.
        xAxis.setGranularity(1f);
        xAxis.setAxisLineColor(getResources().getColor(R.color.colorE5E5E5));
        xAxis.setTextColor(getResources().getColor(R.color.color8b8b8b));

        AxisBase leftAxis = barChart.getAxisLeft();
        leftAxis.setDrawGridLines(false);
        leftAxis.setGranularity(1f);
        // Counts are drawn up from a zero baseline.
        leftAxis.setAxisMinimum(0f);
        leftAxis.setAxisLineColor(getResources().getColor(R.color.colorE5E5E5));

        AxisBase rightAxis = barChart.getAxisRight();
        rightAxis.setEnabled(false);
    }

    private void initData() {
        studentApi = retrofit.create(StudentApi.class);
        // An orgId of -1 means no organization is known yet; if the session also yields -1, no
        // request is made.
        if (orgId == -1) {
            orgId = mSession.checkStateAndGetOrgId(NewStudentStatisticsActivity.this);
            if (orgId == -1) return;
        }
        getDataFromNet();
    }

    private void getDataFromNet() {
        // The loading layout covers progressRoot and is hidden below only when all three series
        // are present; on failure, progressRoot is handed to RequestUiUtils.
        io.github.dalbeno.libprogresslayout.ProgressLayoutKt.showLoadingLayout(progressRoot, R.id.view_divider_1dp_e5e5e5_match_horizental);
        // The request runs on the io scheduler and results come back on the main thread because
        // the handlers touch views; addDisposable registers the subscription.
        addDisposable(studentApi.getNewStudentStatistics(orgId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ss -> {
                    // All three series are needed; if any is missing, nothing is built, the error
                    // is logged and the loading layout stays up.
                    if (ss != null &&
                            ss.student_count != null &&
                            ss.student_count.by_day != null &&
                            ss.student_count.by_month != null &&
                            ss.student_count.by_week != null &&
                            ss.student_count.by_day.added != null &&
                            ss.student_count.by_month.added != null &&
                            ss.student_count.by_week.added != null) {
                        initBarData(ss.student_count.by_day.added, ByX.byDay);
                        initBarData(ss.student_count.by_week.added, ByX.byWeek);
                        initBarData(ss.student_count.by_month.added, ByX.byMonth);
                        // Shows the series for the button already checked; if none is checked,
                        // checking month fires the radio listener, which binds the month series
                        // that now exists.
                        if (rbByDay.isChecked()) {
                            bindChart(bdByDay, vfByDay, mvByDay);
                        } else if (rbByWeek.isChecked()) {
                            bindChart(bdByWeek, vfByWeek, mvByWeek);
                        } else if (rbByMonth.isChecked()) {
                            bindChart(bdByMonth, vfByMonth, mvByMonth);
                        } else {
                            rbByMonth.setChecked(true);
                        }
                        io.github.dalbeno.libprogresslayout.ProgressLayoutKt.hideLoading(progressRoot);
                    } else {
                        Logger.e("空数据端数据异常");
                    }
                }, e -> RequestUiUtils.handleRequestError(e, null, progressRoot)));
    }

    /**
     * Turns a coordinate list into bars at x = 0..n-1 with a parallel label list, e.g. [(a, 3),
     * (b, 5)] gives bars (0, 3) and (1, 5) with labels [a, b]; an empty list gives an empty data
     * set.
     */
    private void initBarData(List<Coordinate> coordinateList, ByX ByXX) {
        List<BarEntry> entries = new ArrayList<>();
        List<String> xs = new ArrayList<>();
        Coordinate coordinate;
        for (int i = 0; i < coordinateList.size(); i++) {
            coordinate = coordinateList.get(i);
            BarEntry barEntry = new BarEntry(i, coordinate.y.floatValue());
            entries.add(barEntry);
            xs.add(coordinate.x);
        }
        BarDataSet set = new BarDataSet(entries, "BarDataSet");
        set.setColor(getResources().getColor(R.color.color4789F1));
        set.setBarBorderWidth(1f);
        set.setBarBorderColor(getResources().getColor(R.color.color4789F1));
        // Values are not drawn above bars; the formatter set below is what the axis and marker
        // use.
        set.setDrawValues(false);
        set.setValueTextColor(getResources().getColor(R.color.color4789F1));
        // Stores the finished triple in the fields for this range; each marker renders its text
        // through setContent with its own formatter.
        switch (ByXX) {
            case byDay:
                vfByDay = new MyValueFormatter(xs, null);
                set.setValueFormatter(vfByDay);
                bdByDay = new BarData(set);
                mvByDay = new ChartMarkView(this, vfByDay, R.layout.layout_custom_marker_view, this::setContent);
                break;
            case byWeek:
                vfByWeek = new MyValueFormatter(xs, null);
                set.setValueFormatter(vfByWeek);
                bdByWeek = new BarData(set);
                mvByWeek = new ChartMarkView(this, vfByWeek, R.layout.layout_custom_marker_view, this::setContent);
                break;
            case byMonth:
                vfByMonth = new MyValueFormatter(xs, null);
                set.setValueFormatter(vfByMonth);
                bdByMonth = new BarData(set);
                mvByMonth = new ChartMarkView(this, vfByMonth, R.layout.layout_custom_marker_view, this::setContent);
                break;
        }
    }

    private void bindChart(BarData bd, MyValueFormatter vf, MarkerView mv) {
        // Before the response arrives there is no data to bind.
        if (bd == null) return;
        AxisBase xAxis = barChart.getXAxis();
        // The chart is cleared and notified before the x formatter is replaced, so old bars are
        // never labelled with the new series' labels.
        barChart.clear();
        barChart.notifyDataSetChanged();
        xAxis.setValueFormatter(vf);
        bd.setBarWidth(0.375f);
        barChart.setData(bd);
        mv.setChartView(barChart);
        barChart.setMarker(mv);
        barChart.invalidate();
        // These calls need data to be set first. The window is fixed at 6 bars, and moving to the
        // label count scrolls to the right end: with 30 labels, indices 24 to 29 are shown.
        barChart.setVisibleXRange(6, 6);
        barChart.moveViewToX(vf.getXAxis().size());
    }

    @Override
    protected void initStatusBar() {
        // The placeholder is checked because the layout may not contain it.
        if (statusBarPlaceholder != null)
            StatusBarUtils.setupStatusBar(this, StatusBarStyle.LIGHT, statusBarPlaceholder, R.color.colorffffff,
                    R.color.color2D000000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.github.mikephil.charting.jobs.MoveViewJob.getInstance(null, 0.0F, 0.0F, null, null);
    }

    @OnClick(R.id.tv_title)
    public void onViewClicked() {
        barChart.getXAxis().setValueFormatter(null);
        barChart.clear();
        barChart.notifyDataSetChanged();
    }

    /**
     * Marker text is "label, value": a bar at x = 2 shows the label at index 2 and the formatted
     * y.
     */
    public Unit setContent(TextView tv, Entry e, MyValueFormatter v) {
        tv.setText(String.format(Locale.CHINA, "%s, %s", v.getAxisLabel(e.getX()), v.getFormattedValue(e.getY())));
        return null;
    }
}
