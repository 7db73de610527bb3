/*
 * Shows commission statistics per salesperson on the sales achievement statistics screen, reusing
 * its list, date views and time-range radio buttons. start launches it with a title and a keyword
 * extra. getDataFromNet requests the organisation's commission statistics for a date range and
 * type on the IO thread. On the main thread it refills the shared list, writes the requested dates
 * into the date views and checks the radio button whose stored range matches. A row click opens
 * the per-class commission breakdown for that user with the same range and type, and initView
 * hides the type label.
 */
package com.telrera.manban.ui.me.activity.fiance_flow;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.telrera.manban.R;
import com.telrera.manban.api.bean.base.IncomeStatistics;
import com.telrera.manban.ext.utils.DateUtils;
import com.telrera.manban.ext.utils.ToastUtils3;
import com.telrera.manban.ext.utils.CollectionUtils3;
import com.telrera.manban.progress.RequestUiUtils;

import io.reactivex.Observable;

public class SalesCommissionStatisticsActivity extends SalesAchievementStatisticsActivity {
    public static void start(Context context, String title) {
        Intent intent = new Intent(context, SalesCommissionStatisticsActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets this be called with a non-activity context such as the
        // application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("title", title);
        intent.putExtra("key_word", "提成");
        context.startActivity(intent);
    }

    @Override
    protected void getDataFromNet(final Long startDate, final Long endDate, String type, boolean init) {
        // A missing bound shows a toast and returns before any request or loading indicator is
        // started.
        if (startDate == null || endDate == null) {
            ToastUtils3.showToast("时间范围无效");
            return;
        }
        // Only the request uses the shifted end from endDayAddOneDay; the unshifted endDate is the
        // one shown in the view and compared with the radio button ranges below.
        Long end = endDayAddOneDay(endDate);
        Observable<IncomeStatistics> finance = financeApi.financeCommissionStatics(orgId, startDate, end, type);
        // The loading view is shown only on the first load, so later refreshes keep the current
        // list on screen.
        if (init) showLoading();
        addDisposable(finance.subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(sales_achievementApiWaper -> {
                    if (sales_achievementApiWaper == null) {
                        dismissLoading();
                        return;
                    }
                    // The list is cleared even when the response has no commission entries, so the
                    // adapter then shows an empty list rather than stale rows.
                    sales_achievement = sales_achievementApiWaper.sales_commission;
                    list.clear();
                    if (!CollectionUtils3.isEmpty(sales_achievement)) {
                        list.addAll(sales_achievement);
                    }
                    adapter.notifyDataSetChanged();
                    // A null commission list counts as a data error, and the date views and radio
                    // buttons are left unchanged.
                    if (sales_achievement == null) {
                        dismissLoading();
                        ToastUtils3.showToastRes(R.string.string_data_err_please_reopen);
                    } else {
                        //改变tv中的显示时间，并在tag中存下该时间
                        String sd = DateUtils.formatSeconds(startDate, "yyyy年MM月dd日");
                        tvStartDate.setText(sd);
                        // setTag with a key needs an app resource id; the view's own id qualifies.
                        // That slot holds the epoch seconds, and tag_data_str holds the
                        // formatted text.
                        tvStartDate.setTag(tvStartDate.getId(), startDate);
                        tvStartDate.setTag(R.id.tag_data_str, sd);
                        // Only the unkeyed tag is reset here; the two keyed slots written just
                        // above keep their values.
                        tvStartDate.setTag(null);
                        String ed = DateUtils.formatSeconds(endDate, "yyyy年MM月dd日");
                        tvEndDate.setText(ed);
                        tvEndDate.setTag(tvEndDate.getId(), endDate);
                        tvEndDate.setTag(R.id.tag_data_str, ed);
                        tvEndDate.setTag(null);

                        // Each radio button carries its own range as keyed start and end seconds;
                        // if any of the six is missing, a data-error toast is shown instead of
                        // syncing the selection.
                        Object st = rbCurMonth.getTag(R.id.tag_start_second_radio_button);
                        Object et = rbCurMonth.getTag(R.id.tag_end_second_radio_button);
                        Object st_l = rbLastMonth.getTag(R.id.tag_start_second_radio_button);
                        Object et_l = rbLastMonth.getTag(R.id.tag_end_second_radio_button);
                        Object st_w = rbLastWeek.getTag(R.id.tag_start_second_radio_button);
                        Object et_w = rbLastWeek.getTag(R.id.tag_end_second_radio_button);
                        if (st != null && et != null && st_l != null && et_l != null && st_w != null && et_w != null) {
                            //查询区间与某个单选按钮的时间范围相同时选中该按钮,都不相同则清除选中
                            if (DateUtils.compareDates(startDate, (long) st) == 0 && DateUtils.compareDates(endDate, (long) et) == 0) {
                                // setChecked fires a change only when the state changes, so an
                                // already checked button is left alone and its marker tag is not
                                // set.
                                if (!rbCurMonth.isChecked()) {
                                    // The marker tag is set before setChecked, so it is already in
                                    // place when any check-change handler runs during that call.
                                    rbCurMonth.setTag("should set selected but don't load data");
                                    rbCurMonth.setChecked(true);
                                }
                            } else if (DateUtils.compareDates(startDate, (long) st_l) == 0 && DateUtils.compareDates(endDate, (long) et_l) == 0) {
                                if (!rbLastMonth.isChecked()) {
                                    rbLastMonth.setTag("should set selected but don't load data");
                                    rbLastMonth.setChecked(true);
                                }
                            } else if (DateUtils.compareDates(startDate, (long) st_w) == 0 && DateUtils.compareDates(endDate, (long) et_w) == 0) {
                                if (!rbLastWeek.isChecked()) {
                                    rbLastWeek.setTag("should set selected but don't load data");
                                    rbLastWeek.setChecked(true);
                                }
                            } else {
                                rgTimeRange.clearCheck();
                            }
                        } else {
                            ToastUtils3.showToastRes(R.string.string_data_err_please_reopen);
                        }
                        // A null type means no filter, and the label shows a fixed text in place
                        // of a type name.
                        if (type == null) {
                            salesAchievementStyle.setText(keyWord + "类型：全部");
                        } else {
                            salesAchievementStyle.setText(keyWord + "类型：" + type);
                        }
                        dismissLoading();
                    }
                }, throwable -> {
                    RequestUiUtils.handleRequestError(throwable, null, progressRoot);
                    // Re-enables the right title button after a failed request when the parent has
                    // created one.
                    if (tvRight != null) tvRight.setEnabled(true);
                }));
    }

    @Override
    protected void initView() {
        super.initView();
        // The type label is hidden on this screen, so the type stays whatever the parent holds.
        salesAchievementStyle.setVisibility(View.GONE);
    }

    @Override
    protected void itemClickListener(BaseQuickAdapter adapter, View view, int position, int userId) {
        // The end is shifted in the same way as in getDataFromNet, so the breakdown covers the
        // same range as the list row that was tapped.
        Long end = endDayAddOneDay(getEndDate());
        SalesCommissionStatisticsDivideByClassActivity.Companion.start(this, getStartDate(), end, getType(), userId);
    }
}
