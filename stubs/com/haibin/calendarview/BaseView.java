// Stand-in for CalendarView 3.7.x by huanghaibin (com.haibin:calendarview), which no registry here serves: only
// the members this app calls. The paints and sizes a day row draws with.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseView extends View {
    protected Paint mCurMonthTextPaint = new Paint();
    protected Paint mOtherMonthTextPaint = new Paint();
    protected Paint mCurMonthLunarTextPaint = new Paint();
    protected Paint mSelectedLunarTextPaint = new Paint();
    protected Paint mOtherMonthLunarTextPaint = new Paint();
    protected Paint mSchemeLunarTextPaint = new Paint();
    protected Paint mSchemePaint = new Paint();
    protected Paint mSelectedPaint = new Paint();
    protected Paint mSchemeTextPaint = new Paint();
    protected Paint mSelectTextPaint = new Paint();
    protected Paint mCurDayTextPaint = new Paint();
    protected Paint mCurDayLunarTextPaint = new Paint();
    /** The days drawn, left to right. */
    protected List<Calendar> mItems = new ArrayList<>();
    protected int mItemHeight;
    protected int mItemWidth;
    protected float mTextBaseLine;

    CalendarView calendarView;

    /**
     * These colours and sizes are fixed here, whereas the library later replaces them with the
     * values set on the CalendarView.
     */
    public BaseView(Context context) {
        super(context);
        float text = sp(14);
        float lunar = sp(10);
        setupText(mCurMonthTextPaint, text, 0xFF111111);
        setupText(mOtherMonthTextPaint, text, 0xFFE1E1E1);
        setupText(mCurMonthLunarTextPaint, lunar, 0xFFCFCFCF);
        setupText(mSelectedLunarTextPaint, lunar, Color.WHITE);
        setupText(mOtherMonthLunarTextPaint, lunar, 0xFFE1E1E1);
        setupText(mSchemeLunarTextPaint, lunar, 0xFFCFCFCF);
        setupText(mSchemeTextPaint, text, 0xFF111111);
        setupText(mSelectTextPaint, text, Color.WHITE);
        setupText(mCurDayTextPaint, text, 0xFF3072F6);
        setupText(mCurDayLunarTextPaint, lunar, 0xFF3072F6);
        mSchemePaint.setAntiAlias(true);
        mSchemePaint.setStyle(Paint.Style.FILL);
        mSchemePaint.setColor(0xFFFF0000);
        mSelectedPaint.setAntiAlias(true);
        mSelectedPaint.setStyle(Paint.Style.FILL);
        mSelectedPaint.setColor(0xFF3072F6);
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }

    private static void setupText(Paint paint, float size, int color) {
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(size);
        paint.setColor(color);
    }

    /** Called once the item sizes are known, before drawing; subclasses size their own shapes here. */
    protected void onPreviewHook() {
    }

    /** Whether the day is the selected one. */
    protected boolean isSelected(Calendar calendar) {
        return calendarView != null && calendar.equals(calendarView.getSelectedCalendar());
    }
}
