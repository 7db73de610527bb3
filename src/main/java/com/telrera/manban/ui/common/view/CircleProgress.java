/*
 * Draws a ring progress indicator. A light full-circle track is drawn first, then a theme-coloured
 * arc that starts at the top and sweeps clockwise by progress times 360 degrees, then the centre
 * text if there is any. The first progress and text come from the SignCircle attributes, and
 * setCenterTextAndProgress replaces both and redraws. onDraw works out centerX from the width each
 * time; it serves as the x and y of the centre and sets the ring's size, so the ring fits a square
 * as wide as the view.
 */
package com.telrera.manban.ui.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.telrera.manban.R;
import com.telrera.manban.ext.utils.DeviceUtils;

public class CircleProgress extends View {

    /**
     * Read as a fraction of a full turn: 0.25 sweeps 90 degrees.
     */
    private float progress;
    private String centerText = "";
    /**
     * Half the view width, set at the start of each onDraw before the draw helpers read it.
     */
    private float centerX;
    private Context context;

    public CircleProgress(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        obtainAttrs(context, attrs);
    }

    private void drawArc(Canvas canvas) {

        Paint progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStrokeJoin(Paint.Join.ROUND);

        int strokeWidth = DeviceUtils.dpToPx(context, 4);
        // The stroke is centred on the oval's edge, so the oval is inset by half the stroke to
        // keep it inside the view; at 8 px wide the inset is 4 px.
        int stroke = strokeWidth / 2;
        RectF rectF = new RectF(stroke, stroke, centerX * 2 - stroke, centerX * 2 - stroke);


        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setColor(ContextCompat.getColor(context, R.color.colore8e8e9));
        canvas.drawArc(rectF, 0f, 360, false, progressPaint);

        float arcValue = 360 * progress;

        progressPaint.setColor(ContextCompat.getColor(context, R.color.themeColor));

        // In Android's angles 0 points right and angles grow clockwise, so starting at 270 puts
        // the start at 12 o'clock.
        canvas.drawArc(rectF, 270, arcValue, false, progressPaint);

    }

    private void drawText(Canvas canvas) {

        Paint mPaint2 = new Paint();
        mPaint2.setAntiAlias(true);
        mPaint2.setColor(ContextCompat.getColor(context, R.color.color222222));
        mPaint2.setTextSize(DeviceUtils.spToPx(context, 7.0f));
        Rect r = new Rect();
        mPaint2.setTextAlign(Paint.Align.CENTER);
        if (centerText != null && centerText.length() != 0) {
            mPaint2.getTextBounds(centerText, 0, centerText.length(), r);
            // The baseline sits half the text height below centerX, which is also the vertical
            // centre, so the glyphs end up about centred on the ring.
            canvas.drawText(centerText, centerX, (centerX + r.height() / 2), mPaint2);
        }

    }

    private void obtainAttrs(Context context, @Nullable AttributeSet attrs) {
        // Indexes 1 and 0 are positions in the SignCircle styleable array; getString can return
        // null, which drawText checks for.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SignCircle);
        progress = ta.getFloat(1, 0.0f);
        centerText = ta.getString(0);
        ta.recycle();
    }

    /**
     * drawArc and drawText build new Paint objects on every draw, hence the lint suppression.
     */
    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        centerX = (float) (getWidth() / 2);
        drawArc(canvas);
        drawText(canvas);
    }

    public void setCenterTextAndProgress(String toValue, float progress) {
        centerText = toValue;
        this.progress = progress;
        invalidate();
    }
}
