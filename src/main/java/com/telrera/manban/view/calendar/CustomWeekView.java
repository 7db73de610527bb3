/*
 * Draws each day cell of a week row for the calendar library: a filled circle behind the selected
 * day, the day number above its lunar text, and a small dot for days with a scheme. Text and dot
 * colors depend on whether the cell's date is before, on or after today. That is found by
 * truncating both dates to local midnight with java.util.Calendar and comparing them.
 * onPreviewHook derives the circle size from the item size that the draw callbacks then use.
 */
package com.telrera.manban.view.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.haibin.calendarview.WeekView;
import com.telrera.manban.R;

import java.util.Calendar;
import java.util.Locale;

public class CustomWeekView extends WeekView {


    private int circleRadius;

    private Paint textPaint = new Paint();
    private Paint dotPaint = new Paint();
    /**
     * Converted from dp once at construction; dotOffset only sets how far the dot sits above the
     * cell bottom.
     */
    private int dotOffset;
    private float dotRadius;


    public CustomWeekView(Context context) {
        super(context);

        textPaint.setColor(0xff489dff);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        dotPaint.setAntiAlias(true);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setTextAlign(Paint.Align.CENTER);
        dotPaint.setColor(0xffff0000);
        dotOffset = dp2px(getContext(), 3);
        dotRadius = dp2px(context, 2);
    }

    private static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 2.625 is
        // 7.875, giving 8.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Start of the day holding the given instant in the default time zone, so two instants on the
     * same local day compare equal.
     */
    public static Calendar getDayStart(long timeInMillis) {
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        calendar.setTimeInMillis(timeInMillis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    public static Calendar getTodayStart() {
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }


    // Sizes the selection circle from the item width and height
    @Override
    protected void onPreviewHook() {
        textPaint.setTextSize(mCurMonthLunarTextPaint.getTextSize());
        // Integer division runs before the multiply, so the radius is about five elevenths of the
        // smaller side: 110 gives 50, but 100 gives 45.
        circleRadius = Math.min(mItemWidth, mItemHeight) / 11 * 5;
    }

    // Draws the circular background of the selected day
    @Override
    protected boolean onDrawSelected(Canvas canvas, com.haibin.calendarview.Calendar calendar, int x, boolean hasScheme) {
        if (calendar.isCurrentDay()) {
            mSelectedPaint.setColor(getContext().getResources().getColor(R.color.color3072F6));
        } else {
            mSelectedPaint.setColor(getContext().getResources().getColor(R.color.color101D37));
        }
        // x is the cell's left edge, so the circle is centered in the cell.
        canvas.drawCircle(x + mItemWidth / 2, mItemHeight / 2, circleRadius, mSelectedPaint);


        return true;
    }


    // Draws day number and lunar text, colored by whether the day is past, today or future
    @Override
    protected void onDrawText(Canvas canvas, com.haibin.calendarview.Calendar calendar, int x, boolean hasScheme, boolean isSelected) {

        int cx = x + mItemWidth / 2;
        // Lifts the day number by a sixth of the cell height and drops the lunar text by a tenth.
        // At height 120 the number sits 20 above the base line and the lunar text 12 below it.
        int top = -mItemHeight / 2 / 3;
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + top, mSelectTextPaint);
            canvas.drawText(calendar.getLunar(), cx, mTextBaseLine + mItemHeight / 10, mSelectedLunarTextPaint);
        } else {
            // Calendar.compareTo compares instants, so with both at midnight the sign tells past,
            // today or future.
            int compareTo = getDayStart(calendar.getTimeInMillis()).compareTo(getTodayStart());
            if (compareTo == 0) {
                canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + top, mCurDayTextPaint);
                canvas.drawText(calendar.getLunar(), cx, mTextBaseLine + mItemHeight / 10, mCurDayLunarTextPaint);
            } else if (compareTo > 0) {
                // The future and past branches share the current-month paints, so each sets the
                // color again before drawing.
                int color = getResources().getColor(R.color.color101D37);
                mCurMonthTextPaint.setColor(color);
                mCurMonthLunarTextPaint.setColor(color);
                canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + top, mCurMonthTextPaint);
                canvas.drawText(calendar.getLunar(), cx, mTextBaseLine + mItemHeight / 10, mCurMonthLunarTextPaint);
            } else if (compareTo < 0) {
                int color = getResources().getColor(R.color.color838A97);
                mCurMonthTextPaint.setColor(color);
                mCurMonthLunarTextPaint.setColor(color);
                canvas.drawText(String.valueOf(calendar.getDay()), cx, mTextBaseLine + top, mCurMonthTextPaint);
                canvas.drawText(calendar.getLunar(), cx, mTextBaseLine + mItemHeight / 10, mCurMonthLunarTextPaint);
            }
        }

    }


    // Draws the scheme dot below the day
    @Override
    protected void onDrawScheme(Canvas canvas, com.haibin.calendarview.Calendar calendar, int x) {

        int color = -1;

        // The dot follows the same color rule as the text, except that it is white on a selected
        // day.
        if (isSelected(calendar)) {
            color = getResources().getColor(R.color.colorffffff);
        } else {
            int compareTo = getDayStart(calendar.getTimeInMillis()).compareTo(getTodayStart());
            if (compareTo == 0) {
                color = getResources().getColor(R.color.color3072F6);
            } else if (compareTo > 0) {
                color = getResources().getColor(R.color.color101D37);
            } else if (compareTo < 0) {
                color = getResources().getColor(R.color.color838A97);
            }
        }
        dotPaint.setColor(color);
        int cx = x + mItemWidth / 2;
        // The dot sits 2.5 dot offsets above the cell bottom, truncated: an offset of 9 puts it 22
        // pixels up.
        canvas.drawCircle(cx, mItemHeight - (int) (dotOffset * 2.5), dotRadius, dotPaint);
    }


}
