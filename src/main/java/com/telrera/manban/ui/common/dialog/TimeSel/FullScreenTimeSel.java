/*
 * Full-screen popup for picking either one date or a start/end range on a scrolling month calendar
 * that reaches sixty months before and after the current month. A day binder draws each cell from
 * the selection fields and from per-year festival data. That data is fetched over the network as
 * months scroll into view and cached in festivalMap. A tap updates the selection, redraws the
 * calendar and restyles the OK button. The mode and callbacks are set through the chained setters
 * before the popup is created, and onCreate builds the views. Confirming hands the dates to the
 * matching callback, then runs the close callback.
 */
package com.telrera.manban.ui.common.dialog.TimeSel;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;

import com.kizitonwose.calendarview.CalendarView;
import com.kizitonwose.calendarview.model.CalendarDay;
import com.kizitonwose.calendarview.model.CalendarMonth;
import com.kizitonwose.calendarview.model.DayOwner;
import com.kizitonwose.calendarview.ui.DayBinder;
import com.kizitonwose.calendarview.ui.MonthHeaderFooterBinder;
import com.lxj.xpopup.impl.FullScreenPopupView;
import com.telrera.manban.R;
import com.telrera.manban.api.OtherApi;
import com.telrera.manban.api.bean.base.Festival;
import com.telrera.manban.app.exception.ErrorReport;
import com.telrera.manban.progress.RequestUiUtils;
import com.telrera.manban.ext.utils.StatusBarUtils;
import com.telrera.manban.ext.utils.ToastUtils3;

import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.jetbrains.annotations.NotNull;
import org.threeten.bp.DayOfWeek;
import org.threeten.bp.LocalDate;
import org.threeten.bp.YearMonth;
import org.threeten.bp.ZoneId;

import org.xmlpull.v1.XmlPullParserException;

public class FullScreenTimeSel extends FullScreenPopupView {

    public interface OnCloseCall {
        void close();
    }

    public interface OnSlotOkClick {
        void okClick(LocalDate startDate, LocalDate endDate);
    }

    public interface OnSingleOkClick {
        void okClick(LocalDate singleDate);
    }

    public enum SelMode{
        TimePoint,
        TimeSlot
    }

    /**
     * Source of festival data; when it is null, as after the one-argument constructor,
     * getDataFromNet does nothing and cells show plain day numbers.
     */
    private OtherApi otherApi;

    /**
     * When false, slot-mode taps on days after today are refused with a toast, and unselected
     * future days are drawn in a dimmer text color.
     */
    private boolean optionalFutureTime = true;

    /**默认可见，设置后一次后，这里的visibility就一直生效了*/
    private int tvOkVisibility = View.VISIBLE;

    private LocalDate startDate = null;
    private LocalDate endDate = null;
    private LocalDate singleDate = null;

    /**
     * Must be set before the popup is created, because the switch statements in initView and in
     * the day binder fail on a null value.
     */
    private SelMode selMode;

    private CalendarView calendarView;

    /**
     * Festival data by year, each inner map keyed by the LocalDate.toString() form of a date. An
     * empty inner map marks a year whose request is still in flight.
     */
    private final Map<Integer, Map<String, Festival>> festivalMap = new ArrayMap<>();

    private TextView tvOk;

    private OnCloseCall closeCall;

    private OnSlotOkClick slotOkClick;

    private OnSingleOkClick singleOkClick;

    /**
     * Created lazily by addDisposable and emptied by dispose.
     */
    protected CompositeDisposable compositeDisposable = null;

    public FullScreenTimeSel(Context context) {
        super(context);
    }



    public FullScreenTimeSel(@NonNull Context context, @NotNull OtherApi otherApi) {
        super(context);
        this.otherApi = otherApi;
    }


    /**
     * Requests festival data for one year unless that year already has an entry. An empty map is
     * stored before subscribing, so later scrolls over the same year make no second request while
     * this one runs. On success the real map replaces it and the calendar redraws so cells pick up
     * names and flags. On failure the entry is removed so a later scroll can retry, and the error
     * is posted.
     */
    private void getDataFromNet(int year, String jYear, String dYear) {
        if (otherApi == null) return;
        if (festivalMap.get(year) != null) return;

        Map<String, Festival> festivals = new ArrayMap<>();
        festivalMap.put(year, festivals);

        addDisposable(otherApi.getCalendarsFestival(jYear, dYear)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(e1 -> {
                    festivalMap.put(year, e1.festivals);
                    calendarView.notifyCalendarChanged();
                }, e1 -> {
                    festivalMap.remove(year);
                    RequestUiUtils.postErrorEvent(e1);
                }));
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_full_screen_time_sel;
    }

    /**
     * Wires the header controls, the OK button and the calendar binders, then sets up the calendar
     * range. It runs once from onCreate, after selMode has been set.
     */
    private void initView() {

        Space topView = findViewById(R.id.top_space);
        // Sizes the top spacer from the status bar height so the content starts below it.
        topView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, StatusBarUtils.getStatusBarHeight(getContext(), 22)));

        ImageView close = findViewById(R.id.iv_cloce);
        if (close != null) {
            close.setImageResource(R.drawable.ic_cross_16_ff2c2c2c);
            close.setOnClickListener(v -> {
                if (closeCall != null) closeCall.close();
            });
        }

        TextView textView = findViewById(R.id.tv_title);
        if (textView != null) {
            switch (selMode) {
                case TimePoint:
                    textView.setText("选择日期");
                    break;
                case TimeSlot:
                    textView.setText("选择开始/结束时间");
                    break;
            }

        }

        ImageView today = findViewById(R.id.iv_today);
        if (today != null) today.setOnClickListener(v -> {
            calendarView.scrollToMonth(YearMonth.now(ZoneId.systemDefault()));
        });

        tvOk = findViewById(R.id.tv_ok);

        // In slot mode, and also when no mode is set, both dates must be chosen. In point mode the
        // single date must be chosen. If the date is missing, a toast is shown and the popup stays
        // open. If the matching callback is null, the check is skipped and the popup just closes.
        tvOk.setOnClickListener(v -> {

            if (selMode == null || selMode == SelMode.TimeSlot) {
                if (slotOkClick != null) {
                    if (startDate == null) {
                        ToastUtils3.showToast("请选择一个时间段");
                        return;
                    } else if (endDate == null) {
                        ToastUtils3.showToast("请选择一个时间段");
                        return;
                    }
                    slotOkClick.okClick(startDate, endDate);
                }

            } else if (selMode == SelMode.TimePoint) {
                 if (singleOkClick != null) {
                     if (singleDate == null) {
                         ToastUtils3.showToast("请选择一个日期");
                         return;
                     }
                     singleOkClick.okClick(singleDate);
                 }
            }

            if (closeCall != null) closeCall.close();
        });

        calendarView = findViewById(R.id.calendar_view);

        // The typeface is loaded once here and shared by every day cell and month header.
        Typeface face = Typeface.createFromAsset(getContext().getAssets(),"fonts/dincondensed_bold.ttf");

        calendarView.setDayBinder(new DayBinder<DayViewContainer>() {
            // Captured once when the binder is built, so the highlighted "today" cell is the day
            // the popup was created.
            final LocalDate today = LocalDate.now(ZoneId.systemDefault());

            private Map<String, Festival> tempFestivalMap;
            private String midText;
            private String bottomText;
            private  Festival tempFestival;

            // Computes midText and bottomText for a day. Today's label wins first, then a
            // non-empty festival name, then the day number. bottomText comes only from a festival
            // entry's flag. If the year has no map yet, or the date has no entry, the cell shows
            // just the number.
            void preBind(@NotNull CalendarDay day) {
                tempFestivalMap = festivalMap.get(day.getDate().getYear());
                bottomText = null;

                if (day.getDate().equals(today)) {
                    midText = "今天";
                } else if (tempFestivalMap == null){
                    midText = String.valueOf(day.getDay());
                } else {
                    tempFestival = tempFestivalMap.get(day.getDate().toString());
                    if (tempFestival == null) midText = String.valueOf(day.getDay());
                    else {
                        midText = TextUtils.isEmpty(tempFestival.festival) ? String.valueOf(day.getDay()) : tempFestival.festival;
                        bottomText = tempFestival.flag;
                    }
                }

            }
            // Point mode: only days of the displayed month are filled, and the one equal to
            // singleDate is marked SelSingle. Days from neighbouring months are blanked.
            private void bindModePoint(@NotNull DayViewContainer container, @NotNull CalendarDay day) {
                container.day = day;

                preBind(day);

                if (day.getOwner() == DayOwner.THIS_MONTH) {

                    if (day.getDate().equals(singleDate)) {

                        setText(container, null, midText, bottomText,DayViewContainer.SelPosition.SelSingle);

                    } else setText(container, null, midText, bottomText,DayViewContainer.SelPosition.Def);
                } else setText(container, null, null, null, DayViewContainer.SelPosition.Def);
            }

            // Slot mode marks the start cell SelStart, the end cell SelEnd, the days strictly
            // between them SelMid, and a lone chosen date SelSingle. For example, with start on
            // the 3rd and end on the 6th, the 4th and 5th are SelMid. When start equals end, the
            // one cell gets the combined start/end label.
            private void bindModeSlot(@NotNull DayViewContainer container, @NotNull CalendarDay day) {

                container.day = day;

                if (day.getOwner() == DayOwner.THIS_MONTH) {

                    preBind(day);

                    if (startDate == null && endDate == null) {
                        setText(container,null, midText, bottomText, DayViewContainer.SelPosition.Def);
                    }

                    else if (startDate == null) {
                        if (day.getDate().equals(endDate)) setText(container, "开始", midText, bottomText,DayViewContainer.SelPosition.SelSingle);
                        else setText(container, null, midText, bottomText,DayViewContainer.SelPosition.Def);

                    }

                    else if (endDate == null) {
                        if (day.getDate().equals(startDate)) setText(container, "开始",midText, bottomText, DayViewContainer.SelPosition.SelSingle);
                        else setText(container, null, midText, bottomText,DayViewContainer.SelPosition.Def);

                    }

                    else {

                        if (day.getDate().equals(startDate)) {
                            if (startDate.equals(endDate)) setText(container, "开始/结束",midText, bottomText, DayViewContainer.SelPosition.SelSingle);
                            else setText(container, "开始",midText, bottomText, DayViewContainer.SelPosition.SelStart);
                        }
                        else if (day.getDate().equals(endDate)) {
                            setText(container, "结束",midText, bottomText, DayViewContainer.SelPosition.SelEnd);
                        }
                        else if (day.getDate().compareTo(startDate) > 0 &&
                                day.getDate().compareTo(endDate) < 0) setText(container, null,midText, bottomText,DayViewContainer.SelPosition.SelMid);
                        else setText(container, null, midText, bottomText,DayViewContainer.SelPosition.Def);
                    }


                } else setText(container, null, null, null, DayViewContainer.SelPosition.Def);

            }

            // Ignores taps on days from neighbouring months. When the OK button is GONE, the tap
            // itself confirms: after 200 ms the single-date callback runs and the popup closes.
            // Otherwise it only enables the OK button.
            void containerClickPoint(DayViewContainer container) {
                if (container.day.getOwner() != DayOwner.THIS_MONTH) {
                    return;
                }

                singleDate = container.day.getDate();
                calendarView.notifyCalendarChanged();
                if (tvOk.getVisibility() == View.GONE) {
                    tvOk.postDelayed(() -> {
                        if (singleOkClick != null) singleOkClick.okClick(singleDate);
                        if (closeCall != null) closeCall.close();
                    }, 200);
                } else tvOkClickable(singleDate != null);
            }

            // Each tap moves the range one step. With nothing chosen, the tap becomes the start.
            // With only a start, a later tap becomes the end, the same day makes a one-day range,
            // and an earlier tap swaps them. For example, start on the 5th plus a tap on the 3rd
            // gives start 3rd and end 5th. A tap on a complete range starts a new range at the
            // tapped day. The OK button is enabled only when both ends are set.
            void containerClickSlot(DayViewContainer container) {
                if (container.day.getOwner() != DayOwner.THIS_MONTH) {
                    return;
                }

                LocalDate lastDate = container.day.getDate();

                // The future check compares with LocalDate.now() in the default zone, at the
                // moment of the tap.
                if (!optionalFutureTime && lastDate.compareTo(LocalDate.now()) > 0) {
                    ToastUtils3.showToast("选择的时间不能大于今日");
                    return;
                }

                if (startDate == null && endDate == null) {
                    startDate = lastDate;
                }
                else if (startDate == null) {
                    int r = lastDate.compareTo(endDate);
                    if (r > 0) {
                         startDate = endDate;
                         endDate = lastDate;
                    } else if (r == 0){
                        startDate = lastDate;
                        endDate = null;
                    } else {
                        startDate = lastDate;
                    }
                }

                else if (endDate == null) {
                    int r = lastDate.compareTo(startDate);
                    if (r > 0) {
                        endDate = lastDate;
                    } else if (r == 0){
                        startDate = lastDate;
                        endDate = lastDate;
                    } else {
                        endDate = startDate;
                        startDate = lastDate;
                    }
                } else {
                    startDate = lastDate;
                    endDate = null;
                }

                calendarView.notifyCalendarChanged();
                tvOkClickable(startDate != null && endDate != null);
            }

            // Dispatches to the mode-specific drawing.
            @Override
            public void bind(@NotNull DayViewContainer container, @NotNull CalendarDay day) {

                switch (selMode) {
                    case TimePoint:
                        bindModePoint(container, day);
                        break;
                    case TimeSlot:
                        bindModeSlot(container, day);
                        break;
                }

            }

            @NotNull
            @Override
            public DayViewContainer create(@NotNull View view) {
                // Each cell gets the shared typeface and one click listener that reads
                // container.day. bind updates container.day, so a recycled cell always reports the
                // day it currently shows.
                DayViewContainer container = (new DayViewContainer(view)).setMidTypeFace(face);

                container.getView().setOnClickListener(v -> {
                    switch (selMode) {
                        case TimePoint:
                            containerClickPoint(container);
                            break;
                        case TimeSlot:
                            containerClickSlot(container);
                            break;
                    }
                });

                return container;
            }


            // Writes the three texts and sets the cell background and text colors from the
            // selection position. When bottom is null, the badge background becomes transparent,
            // and each of the two flag values in the switch gets its own badge shape. Selected
            // positions use white text on their background. Def clears the background and, when
            // future dates are disabled, dims days after today.
            void setText(@NotNull DayViewContainer container,
                         String top, String center, String bottom, DayViewContainer.SelPosition position) {

                container.tvTop.setText(top);
                container.tvMid.setText(center);
                container.tvBom.setText(bottom);

                if (bottom == null) {
                    container.tvBom.setBackgroundResource(R.color.transparent);
                }
                else switch (bottom) {
                    case "班":
                        container.tvBom.setBackgroundResource(R.drawable.shape_bg_b0afaf_corner_2dp);
                        break;
                    case "休":
                        container.tvBom.setBackgroundResource(R.drawable.shape_bg_ff7272_corner_2dp);
                        break;
                }

                switch (position) {
                    case SelStart:
                        container.getView().setBackgroundResource(R.drawable.layer_list_time_sel_start);
                        container.tvTop.setTextColor(ContextCompat.getColor(FullScreenTimeSel.this.getContext(), R.color.colorffffff));
                        container.tvMid.setTextColor(ContextCompat.getColor(FullScreenTimeSel.this.getContext(), R.color.colorffffff));
                        break;
                    case SelMid:
                        container.getView().setBackgroundResource(R.drawable.shape_time_sel_mid);
                        container.tvTop.setTextColor(ContextCompat.getColor(FullScreenTimeSel.this.getContext(), R.color.color222222));
                        container.tvMid.setTextColor(ContextCompat.getColor(FullScreenTimeSel.this.getContext(), R.color.color222222));
                        break;
                    case SelEnd:
                        container.getView().setBackgroundResource(R.drawable.layer_list_time_sel_end);
                        container.tvTop.setTextColor(ContextCompat.getColor(FullScreenTimeSel.this.getContext(), R.color.colorffffff));
                        container.tvMid.setTextColor(ContextCompat.getColor(FullScreenTimeSel.this.getContext(), R.color.colorffffff));
                        break;
                    case SelSingle:
                        container.getView().setBackgroundResource(R.drawable.shape_time_sel_single);
                        container.tvTop.setTextColor(ContextCompat.getColor(FullScreenTimeSel.this.getContext(), R.color.colorffffff));
                        container.tvMid.setTextColor(ContextCompat.getColor(FullScreenTimeSel.this.getContext(), R.color.colorffffff));
                        break;
                    case Def:
                        container.getView().setBackground(null);
                        if (!optionalFutureTime) {
                            LocalDate now = LocalDate.now();
                            if (container.day != null && container.day.getDate().compareTo(now) > 0) {
                                container.tvTop.setTextColor(ContextCompat.getColor(FullScreenTimeSel.this.getContext(), R.color.color80222222));
                                container.tvMid.setTextColor(ContextCompat.getColor(FullScreenTimeSel.this.getContext(), R.color.color80222222));
                            } else {
                                container.tvTop.setTextColor(ContextCompat.getColor(FullScreenTimeSel.this.getContext(), R.color.color222222));
                                container.tvMid.setTextColor(ContextCompat.getColor(FullScreenTimeSel.this.getContext(), R.color.color222222));
                            }
                        } else {
                            container.tvTop.setTextColor(ContextCompat.getColor(FullScreenTimeSel.this.getContext(), R.color.color222222));
                            container.tvMid.setTextColor(ContextCompat.getColor(FullScreenTimeSel.this.getContext(), R.color.color222222));
                        }
                        break;
                }
            }
        });

        calendarView.setMonthHeaderBinder(new MonthHeaderFooterBinder<MonthViewContainer>() {
            @Override
            public void bind(@NotNull MonthViewContainer container, @NotNull CalendarMonth month) {
                // The header is the year and the month number, each followed by its label, in the
                // shared typeface.
                String s = month.getYear() + "年" + month.getMonth() + "月";

                container.textView.setTypeface(face);
                container.textView.setText(s);
            }

            @NotNull
            @Override
            public MonthViewContainer create(@NotNull View view) {
                return new MonthViewContainer(view);
            }
        });

        calendarView.setMonthFooterBinder(new MonthHeaderFooterBinder<MonthFooterContainer>() {

            @Override
            public void bind(@NotNull MonthFooterContainer container, @NotNull CalendarMonth month) {
            }

            @NotNull
            @Override
            public MonthFooterContainer create(@NotNull View view) {
                return new MonthFooterContainer(view);
            }

        });

        // On each month scroll it asks for festival data for the visible year Y and both
        // neighbours. It fetches Y, then Y+1, then (Y+1)-2 = Y-1. getDataFromNet skips years
        // already cached or pending, so repeated scrolls inside a year send no new requests.
        calendarView.setMonthScrollListener(month -> {

            int year = month.getYear();

            String jYear = year + "-01-01";
            String dYear = year + "-12-31";

            getDataFromNet(year, jYear, dYear);

            year++;
            jYear = year + "-01-01";
            dYear = year + "-12-31";

            getDataFromNet(year, jYear, dYear);

            year = year - 2;
            jYear = year + "-01-01";
            dYear = year + "-12-31";

            getDataFromNet(year, jYear, dYear);

            // The listener is a Kotlin function type, so Java must return null for its Unit
            // result.
            return null;
        });

        YearMonth currentMonth = YearMonth.now(ZoneId.systemDefault());
        YearMonth lastMonth = currentMonth.plusMonths(60);
        YearMonth firstMonth = currentMonth.minusMonths(60);

        // Weeks start on Monday, and the range is 121 months centred on the current month.
        calendarView.setup(firstMonth, lastMonth, DayOfWeek.MONDAY);

        calendarView.scrollToMonth(currentMonth);
    }

    /**
     * Styles the OK button as enabled or disabled. It does not change whether the button takes
     * clicks, because the click handler checks the dates itself. The enabled text color is read
     * from an XML color state list: API 23 and later use the overload with a theme argument,
     * passed as null here. The parser is closed in finally, and a parse failure is reported while
     * the text color is left as it was.
     */
    private void tvOkClickable(boolean clickAble) {
        if (clickAble) {
            tvOk.setBackgroundResource(R.drawable.selector_pressed_true_ffffff_false_themecolor);
            XmlResourceParser xml = null;
            try {
                xml = getResources().getXml(R.color.selector_text_color_true_0d73fc_false_ffffff);

                ColorStateList colorStateList;

                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    //Build.VERSION_CODES.M，不低于23
                    colorStateList = ColorStateList.createFromXml(getResources(), xml, null);

                } else {
                    //Build.VERSION_CODES.M，低于23
                    colorStateList = ColorStateList.createFromXml(getResources(), xml);
                }
                tvOk.setTextColor(colorStateList);
            } catch (IOException | XmlPullParserException e) {
                ErrorReport.INSTANCE.reportUM(e);
            } finally {
                if (xml != null) xml.close();
            }


        } else {
            tvOk.setBackgroundResource(R.drawable.shape_bg_8b8b8b_corner_4dp);
            tvOk.setTextColor(ContextCompat.getColor(getContext(), R.color.colorffffff));
        }
    }

    /**把全部订阅丢进来*/
    protected void addDisposable(Disposable subscription) {
        // Null or already disposed subscriptions are ignored.
        if (subscription == null || subscription.isDisposed()) return;

        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }

        compositeDisposable.add(subscription);
    }

    /**
     * Clears every selection, redraws and returns to the current month. It does nothing before
     * onCreate has built the calendar.
     */
    public void clearSelDate() {
        if (calendarView != null) {
            startDate = endDate = singleDate = null;
            calendarView.notifyCalendarChanged();
            calendarView.scrollToMonth(YearMonth.now(ZoneId.systemDefault()));
        }
    }



    /**
     * Disposes every tracked request, which also stops the callbacks that would touch festivalMap
     * and the calendar. It is skipped when no subscription was ever added.
     */
    public void dispose() {
        if (compositeDisposable != null && compositeDisposable.size() > 0 && !compositeDisposable.isDisposed())
            compositeDisposable.dispose();
    }

    public LocalDate getEndDate() {
        return endDate;
    }

    public LocalDate getSingleDate() {
        return singleDate;
    }

    public LocalDate getStartDate() {
        return startDate;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initView();
        // Shows the OK button enabled only if a single date was preset through setSingleDate. Slot
        // dates start out null.
        tvOkClickable(singleDate != null);

        // Applies the stored visibility now that tvOk exists; a call to setTvOkVisibility before
        // creation only records the value.
        setTvOkVisibility(tvOkVisibility);
    }



    /**
     * In slot mode it scrolls to the month of the start date, or of the end date when only that is
     * set. It does nothing when neither is set. Point mode only logs.
     */
    public void scrollSelStartMonth() {
        if (calendarView == null) return;

        switch (selMode) {
            case TimePoint:
                Logger.e("暂空");
                break;
            case TimeSlot:
                if (startDate == null && endDate == null) return;
                if (startDate != null) calendarView.scrollToMonth(YearMonth.of(startDate.getYear(), startDate.getMonthValue()));
                else calendarView.scrollToMonth(YearMonth.of(endDate.getYear(), endDate.getMonthValue()));
                break;
        }

    }

    public FullScreenTimeSel setCloseCall(OnCloseCall closeCall) {
        this.closeCall = closeCall;
        return this;
    }

    /**是否显示未来时间*/
    public FullScreenTimeSel setOptionalFutureTime(boolean optionalFutureTime) {
        this.optionalFutureTime = optionalFutureTime;
        return this;
    }

    public FullScreenTimeSel setSelMode(SelMode selMode) {
        this.selMode = selMode;
        return this;
    }

    public FullScreenTimeSel setSingleDate(LocalDate singleDate) {
        this.singleDate = singleDate;
        return this;
    }

    public FullScreenTimeSel setSingleOkClick(OnSingleOkClick singleOkClick) {
        this.singleOkClick = singleOkClick;
        return this;
    }

    public FullScreenTimeSel setSlotOkClick(OnSlotOkClick slotOkClick) {
        this.slotOkClick = slotOkClick;
        return this;
    }

    /**
     * The value is kept, so it is applied again on every onCreate. GONE also switches point mode
     * to confirming on tap.
     */
    public FullScreenTimeSel setTvOkVisibility(int tvOkVisibility) {
        this.tvOkVisibility = tvOkVisibility;
        if (tvOk != null) tvOk.setVisibility(tvOkVisibility);
        return this;
    }
}
