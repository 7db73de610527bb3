package com.telrera.manban.ui.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.facebook.react.bridge.ReactContext;
import com.telrera.manban.R;
import com.telrera.manban.ext.utils.DeviceUtils;

/**
 * Draws attendance as a ring on a grey track, with arcs starting at 12 o'clock: blue for signed,
 * then orange for leave, then red for absent. Each progress is a 0..1 fraction of the full circle.
 */
public class SignCircle extends View {

    private Context context;

    private float signProgress;
    private float askForLeaveTagProgress;
    private float absentTagProgress;

    private float centerX;
    private String centerText = "";

    public SignCircle(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        obtainAttrs(context, attrs);
    }

    /**
     * No attributes here, so everything starts at 0 or "" until setCenterTextAndProgress is
     * called.
     */
    public SignCircle(ReactContext context) {
        super(context);
        this.context = context;
    }

    private void drawArc(Canvas canvas) {
        Paint paint1 = new Paint();
        paint1.setAntiAlias(true);
        paint1.setStyle(Paint.Style.STROKE);
        paint1.setStrokeCap(Paint.Cap.ROUND);
        paint1.setStrokeJoin(Paint.Join.ROUND);
        int strokeWidth = DeviceUtils.dp2px(context, 4);
        // Inset by half the stroke so the stroke stays inside the view. Only the width (centerX)
        // is used, so a non-square view is not fitted vertically. For example, a 12 px stroke at
        // width 200 gives an oval from 6 to 194.
        RectF oval = new RectF(strokeWidth / 2, strokeWidth / 2, centerX * 2 - strokeWidth / 2,
                centerX * 2 - strokeWidth / 2);
        paint1.setStrokeWidth(strokeWidth);
        paint1.setColor(ContextCompat.getColor(context, R.color.colore8e8e9));
        canvas.drawArc(oval, 0, 360, false, paint1);
        //画弧
        float signSweepAngle = signProgress * 360;
        paint1.setColor(ContextCompat.getColor(context, R.color.colorThemeBlue));

        Paint paint2 = new Paint();
        paint2.setAntiAlias(true);
        paint2.setStyle(Paint.Style.STROKE);
        paint2.setStrokeCap(Paint.Cap.ROUND);
        paint2.setStrokeJoin(Paint.Join.ROUND);
        paint2.setStrokeWidth(strokeWidth);
        paint2.setColor(ContextCompat.getColor(context, R.color.colorThemeOrange));
        float askForLeaveTag = askForLeaveTagProgress * 360;

        Paint paint3 = new Paint();
        paint3.setAntiAlias(true);
        paint3.setStyle(Paint.Style.STROKE);
        paint3.setStrokeCap(Paint.Cap.ROUND);
        paint3.setStrokeJoin(Paint.Join.ROUND);
        paint3.setStrokeWidth(strokeWidth);
        paint3.setColor(ContextCompat.getColor(context, R.color.colorThemeRed));
        // Each arc starts at 270° and is drawn from longest to shortest, so later arcs cover the
        // earlier ones. Only the tail of each colour stays visible. Reordering these calls hides
        // segments.
        canvas.drawArc(oval, 270f, absentTagProgress * 360f + signSweepAngle + askForLeaveTag, false, paint3);
        canvas.drawArc(oval, 270f, askForLeaveTag + signSweepAngle, false, paint2);
        canvas.drawArc(oval, 270f, signSweepAngle, false, paint1);
    }

    private void drawText(Canvas canvas) {
        int mleft = DeviceUtils.dp2px(context, 2); //文字与文字的间隔
        Paint textPaint3 = new Paint();
        textPaint3.setAntiAlias(true);

        // With null or empty text, neither the "签到" label nor the value is drawn.
        if (!TextUtils.isEmpty(centerText)) {
            textPaint3.setColor(ContextCompat.getColor(context, R.color.color999999));
            textPaint3.setTextSize(DeviceUtils.sp2px(context, 10));
            Rect smallRect = new Rect();
            textPaint3.getTextBounds("签到", 0, "签到".length(), smallRect);
            // The label baseline sits just above the centre and the value sits just below it. The
            // vertical position reuses centerX, which assumes a square view.
            canvas.drawText("签到", centerX - smallRect.width() / 2 - 0,
                    centerX - mleft, textPaint3);

            textPaint3.setColor(ContextCompat.getColor(context, R.color.color222222));
            textPaint3.setTextSize(DeviceUtils.sp2px(context, 11));
            Rect rect = new Rect();
            textPaint3.getTextBounds(centerText, 0, centerText.length(), rect);
            canvas.drawText(centerText, centerX - rect.width() / 2, centerX + mleft + rect.height(), textPaint3);
        }
    }

    private void obtainAttrs(Context context, @Nullable AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SignCircle);
        // Positional indices into R.styleable.SignCircle. They follow the declared attribute
        // order. getString may return null, which drawText tolerates.
        signProgress = typedArray.getFloat(1, 0f);
        centerText = typedArray.getString(0);
        typedArray.recycle();
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Integer division happens before widening, so a width of 201 gives 100.
        centerX = getWidth() / 2;
        drawArc(canvas);
        drawText(canvas);
    }

    public void setCenterTextAndProgress(String centerText, float progress, float askForLeaveTagProgress, float absentTagProgress) {
        this.centerText = centerText;
        this.signProgress = progress;
        this.askForLeaveTagProgress = askForLeaveTagProgress;
        this.absentTagProgress = absentTagProgress;
        // Keeps the three arcs within one turn by shrinking only the signed part. For example, 0.7
        // + 0.2 + 0.3 = 1.2, so signProgress becomes 0.5.
        if (progress + askForLeaveTagProgress + absentTagProgress > 1) {
            this.signProgress = 1 - askForLeaveTagProgress - absentTagProgress;
        }
        invalidate();
    }
}
