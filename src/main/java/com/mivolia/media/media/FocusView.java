/*
 * Draws a square focus frame in a fixed color with a 2dp stroke, plus four short ticks pointing
 * inward from the middle of each edge. The constructor fixes the side length and the paint.
 * onMeasure derives the center and half-side from that length and forces a square size, and onDraw
 * reads those values.
 */
package com.mivolia.media.media;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.telrera.manban.R;
import com.telrera.manban.ext.utils.DeviceUtils;

import androidx.core.content.ContextCompat;

public class FocusView extends View {
    private Paint paint;
    private int size;
    private int radius;
    private int centerX;
    private int centerY;

    public FocusView(Context context) {
        this(context, null);
    }


    public FocusView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FocusView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The side is one fifth of the screen width; e.g. a 1080px-wide screen gives 216, so
        // onMeasure sets center 108 and radius 106, and each tick ends 21px in from its edge.
        size = DeviceUtils.getScreenWidth(context) / 5;

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(ContextCompat.getColor(context, R.color.colore93a3a));
        paint.setStrokeWidth(DeviceUtils.dp2px(context, 2));
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(centerX - radius, centerY - radius, centerX + radius, centerY + radius, paint);
        // Each tick starts 2px inside an edge and ends size/10 from it, matching the 2px inset of
        // the frame.
        canvas.drawLine(2, getHeight() / 2, size / 10, getHeight() / 2, paint);
        canvas.drawLine(getWidth() - 2, getHeight() / 2, getWidth() - size / 10, getHeight() / 2, paint);
        canvas.drawLine(getWidth() / 2, 2, getWidth() / 2, size / 10, paint);
        canvas.drawLine(getWidth() / 2, getHeight() - 2, getWidth() / 2, getHeight() - size / 10, paint);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // These values are set only here, so nothing is drawn in the right place until the view
        // has been measured.
        centerX = (int) (size / 2d);
        centerY = (int) (size / 2d);
        radius = (int) (size / 2d) - 2;
        // Ignores the parent's measure specs; the view is always size by size pixels.
        setMeasuredDimension(size, size);
    }
}
