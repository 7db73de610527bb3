// Stand-in for the fork of Android Week View (com.github.alamkanak:android-week-view) that this app was built with,
// which no registry here serves (the served 1.2.6 lacks the fork's members): only the members this app calls.
package com.alamkanak.weekview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A timetable of a few days side by side: a header row with one column a day, an hour column, and the events
 * of each day placed by their start and end times. The events come month by month from the month change
 * listener (month 1-12). A horizontal swipe moves by whole screens (the horizontal scroll granularity, one
 * screen's days) and tells the scroll listener the new first and last visible days; a vertical drag scrolls
 * the hours; a tap on an event goes to the event click listener.
 */
public class WeekView extends View {

    public interface EventClickListener {
        void onEventClick(WeekViewEvent event, RectF eventRect);
    }

    public interface MonthChangeListener {
        List<? extends WeekViewEvent> onMonthChange(int newYear, int newMonth);
    }

    public interface ScrollListener {
        void onFirstVisibleDayChanged(Calendar firstVisibleDay, Calendar lastVisibleDay);
    }

    private int numberOfVisibleDays = 3;
    private Calendar firstVisibleDay;
    private float hourHeight;
    private float headerHeight;
    private float timeColumnWidth;
    private float scrollY;
    private float dragX;
    private EventClickListener eventClickListener;
    private MonthChangeListener monthChangeListener;
    private ScrollListener scrollListener;
    private DateTimeInterpreter dateTimeInterpreter;
    /** The events of each month already asked for, keyed year * 100 + month. */
    private final Map<Integer, List<WeekViewEvent>> monthEvents = new HashMap<>();
    private final List<WeekViewEvent> drawnEvents = new ArrayList<>();
    private final List<RectF> drawnRects = new ArrayList<>();
    private final Paint linePaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint eventPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestureDetector;

    public WeekView(Context context) {
        this(context, null);
    }

    public WeekView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        hourHeight = 50 * density;
        headerHeight = 40 * density;
        timeColumnWidth = 40 * density;
        linePaint.setColor(0xFFE5E5E5);
        textPaint.setTextSize(12 * density);
        textPaint.setColor(0xFF666666);
        firstVisibleDay = startOfDay(Calendar.getInstance(Locale.getDefault()));
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                dragX = 0;
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                dragX += distanceX;
                if (Math.abs(distanceY) > Math.abs(distanceX)) {
                    float max = Math.max(0, headerHeight + 24 * hourHeight - getHeight());
                    scrollY = Math.max(0, Math.min(max, scrollY + distanceY));
                    invalidate();
                }
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                for (int i = drawnRects.size() - 1; i >= 0; i--) {
                    if (drawnRects.get(i).contains(e.getX(), e.getY()) && eventClickListener != null) {
                        eventClickListener.onEventClick(drawnEvents.get(i), drawnRects.get(i));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    private static Calendar startOfDay(Calendar day) {
        Calendar c = (Calendar) day.clone();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    public void setOnEventClickListener(EventClickListener listener) {
        eventClickListener = listener;
    }

    public void setMonthChangeListener(MonthChangeListener listener) {
        monthChangeListener = listener;
        notifyDatasetChanged();
    }

    public void setScrollListener(ScrollListener listener) {
        scrollListener = listener;
    }

    public void setDateTimeInterpreter(DateTimeInterpreter interpreter) {
        dateTimeInterpreter = interpreter;
        invalidate();
    }

    public int getNumberOfVisibleDays() {
        return numberOfVisibleDays;
    }

    public void setNumberOfVisibleDays(int numberOfVisibleDays) {
        this.numberOfVisibleDays = Math.max(1, numberOfVisibleDays);
        invalidate();
    }

    /** How many days one horizontal swipe moves: one screen. */
    public int getmHorMinScrollGranularity() {
        return numberOfVisibleDays;
    }

    public Calendar getFirstVisibleDay() {
        return (Calendar) firstVisibleDay.clone();
    }

    public Calendar getLastVisibleDay() {
        Calendar last = getFirstVisibleDay();
        last.add(Calendar.DATE, numberOfVisibleDays - 1);
        return last;
    }

    /** Shows the given day first and scrolls the hours so that the given time of day is at the top. */
    public void goToDate(Calendar date) {
        float hours = date.get(Calendar.HOUR_OF_DAY) + date.get(Calendar.MINUTE) / 60f;
        scrollY = Math.max(0, Math.min(hours * hourHeight, Math.max(0, headerHeight + 24 * hourHeight - getHeight())));
        setFirstVisibleDay(startOfDay(date));
    }

    /** Drops the events asked for so far; they are asked for again, month by month, when drawn. */
    public void notifyDatasetChanged() {
        monthEvents.clear();
        invalidate();
    }

    private void setFirstVisibleDay(Calendar day) {
        boolean changed = !WeekViewUtil.isSameDay(day, firstVisibleDay);
        firstVisibleDay = day;
        invalidate();
        if (changed && scrollListener != null) {
            scrollListener.onFirstVisibleDayChanged(getFirstVisibleDay(), getLastVisibleDay());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = gestureDetector.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_UP && Math.abs(dragX) > getWidth() / 4f) {
            Calendar next = getFirstVisibleDay();
            next.add(Calendar.DATE, dragX > 0 ? getmHorMinScrollGranularity() : -getmHorMinScrollGranularity());
            dragX = 0;
            setFirstVisibleDay(next);
        }
        return handled || super.onTouchEvent(event);
    }

    /**
     * In this stub, each month is asked for once, only when one of its days is drawn, and then
     * kept until notifyDatasetChanged. The library instead fetches the previous, current and next
     * months together around the shown days.
     */
    private List<WeekViewEvent> eventsOfMonth(int year, int month) {
        Integer key = year * 100 + month;
        List<WeekViewEvent> events = monthEvents.get(key);
        if (events == null) {
            events = new ArrayList<>();
            if (monthChangeListener != null) {
                List<? extends WeekViewEvent> got = monthChangeListener.onMonthChange(year, month);
                if (got != null) events.addAll(got);
            }
            monthEvents.put(key, events);
        }
        return events;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawnEvents.clear();
        drawnRects.clear();
        float dayWidth = (getWidth() - timeColumnWidth) / numberOfVisibleDays;
        float top = headerHeight - scrollY;
        for (int hour = 0; hour < 24; hour++) {
            float y = top + hour * hourHeight;
            if (y < headerHeight - hourHeight || y > getHeight()) continue;
            canvas.drawLine(timeColumnWidth, y, getWidth(), y, linePaint);
            String label = dateTimeInterpreter != null ? dateTimeInterpreter.interpretTime(hour) : hour + ":00";
            canvas.drawText(label, 4, y + textPaint.getTextSize(), textPaint);
        }
        Calendar day = getFirstVisibleDay();
        for (int i = 0; i < numberOfVisibleDays; i++, day.add(Calendar.DATE, 1)) {
            float left = timeColumnWidth + i * dayWidth;
            canvas.drawLine(left, 0, left, getHeight(), linePaint);
            List<WeekViewEvent> events = new ArrayList<>();
            for (WeekViewEvent event : eventsOfMonth(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1)) {
                if (event.getStartTime() != null && event.getEndTime() != null && WeekViewUtil.isSameDay(event.getStartTime(), day)) {
                    events.add(event);
                }
            }
            // In this stub, a day's width is shared equally by every event that starts on it,
            // overlapping or not. For example, three events that never overlap still each get a
            // third of the column. The library gives side-by-side columns only to events that
            // overlap and lets the others take the full width.
            float laneWidth = dayWidth / Math.max(1, events.size());
            for (int lane = 0; lane < events.size(); lane++) {
                WeekViewEvent event = events.get(lane);
                float start = event.getStartTime().get(Calendar.HOUR_OF_DAY) + event.getStartTime().get(Calendar.MINUTE) / 60f;
                float end = WeekViewUtil.isSameDay(event.getEndTime(), day)
                        ? event.getEndTime().get(Calendar.HOUR_OF_DAY) + event.getEndTime().get(Calendar.MINUTE) / 60f : 24f;
                RectF rect = new RectF(left + lane * laneWidth + 1, Math.max(headerHeight, top + start * hourHeight),
                        left + (lane + 1) * laneWidth - 1, top + Math.max(end, start + 0.25f) * hourHeight);
                if (rect.bottom <= headerHeight) continue;
                drawEvent(canvas, event, rect);
                drawnEvents.add(event);
                drawnRects.add(rect);
            }
            String header = dateTimeInterpreter != null ? dateTimeInterpreter.interpretDate(day)
                    : String.valueOf(day.get(Calendar.DATE));
            eventPaint.setShader(null);
            eventPaint.setStyle(Paint.Style.FILL);
            eventPaint.setColor(0xFFFFFFFF);
            canvas.drawRect(left, 0, left + dayWidth, headerHeight, eventPaint);
            textPaint.setColor(WeekViewUtil.isSameDay(day, WeekViewUtil.today()) ? 0xFF4789F1 : 0xFF666666);
            canvas.drawText(header, left + 4, headerHeight / 2 + textPaint.getTextSize() / 2, textPaint);
            textPaint.setColor(0xFF666666);
        }
    }

    private void drawEvent(Canvas canvas, WeekViewEvent event, RectF rect) {
        eventPaint.setStyle(Paint.Style.FILL);
        eventPaint.setShader(null);
        eventPaint.setColor(event.getFillColor() != null ? event.getFillColor() : event.getColor());
        canvas.drawRect(rect, eventPaint);
        if (event.getFillColor() == null && event.getBackgroundResource() != 0) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), event.getBackgroundResource());
            if (bitmap != null) {
                eventPaint.setShader(new BitmapShader(bitmap, event.getTileModeX(), event.getTileModeY()));
                canvas.drawRect(rect, eventPaint);
                eventPaint.setShader(null);
            }
        }
        if (event.isDrawStroke()) {
            eventPaint.setStyle(Paint.Style.STROKE);
            eventPaint.setColor(event.getColor());
            canvas.drawRect(rect, eventPaint);
            eventPaint.setStyle(Paint.Style.FILL);
        }
        if (event.getName() != null) {
            int old = textPaint.getColor();
            textPaint.setColor(event.getTextColor());
            canvas.save();
            canvas.clipRect(rect);
            canvas.drawText(event.getName(), rect.left + 4, rect.top + textPaint.getTextSize() + 2, textPaint);
            canvas.restore();
            textPaint.setColor(old);
        }
    }
}
