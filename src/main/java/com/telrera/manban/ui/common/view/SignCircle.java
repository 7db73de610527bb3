/*
 * Draws a ring progress indicator with a centred caption. A grey full-circle track is drawn first.
 * Three arcs are then stacked from the top (270°), clockwise: red sweeps absent+leave+sign, orange
 * sweeps leave+sign, and blue sweeps sign. Each later arc paints over the start of the one before
 * it, so the visible segments run blue, then orange, then red. setCenterTextAndProgress stores the
 * fractions, clamps the sign share and calls invalidate. onDraw then recomputes centerX from the
 * width before calling drawArc and drawText.
 */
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

public class SignCircle extends View {

    private Context context;

    private float signProgress;
    private float askForLeaveTagProgress;
    private float absentTagProgress;

    private float centerX;
    private String centerText = "";

    /**
     * The layout-inflation path reads the initial progress and text from XML attributes.
     */
    public SignCircle(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        obtainAttrs(context, attrs);
    }

    /**
     * This path reads no attributes, so all progress values start at 0 and the text starts empty
     * until setCenterTextAndProgress is called.
     */
    public SignCircle(ReactContext context) {
        super(context);
        this.context = context;
    }

    private void drawArc(Canvas canvas) {
        Paint signPaint = new Paint();
        signPaint.setAntiAlias(true);
        signPaint.setStyle(Paint.Style.STROKE);
        signPaint.setStrokeCap(Paint.Cap.ROUND);
        signPaint.setStrokeJoin(Paint.Join.ROUND);
        int strokeWidth = DeviceUtils.dp2px(context, 4);
        // The oval is a square sized from the width alone, inset by half the stroke so the stroke
        // stays inside it; for example, an 8px stroke gives an inset of 4px.
        RectF oval = new RectF(strokeWidth / 2, strokeWidth / 2, centerX * 2 - strokeWidth / 2,
                centerX * 2 - strokeWidth / 2);
        signPaint.setStrokeWidth(strokeWidth);
        signPaint.setColor(ContextCompat.getColor(context, R.color.colore8e8e9));
        // The full 360° grey track goes down first so the coloured arcs cover it.
        canvas.drawArc(oval, 0, 360, false, signPaint);
        //画弧
        float signSweepAngle = signProgress * 360;
        signPaint.setColor(ContextCompat.getColor(context, R.color.colorThemeBlue));

        Paint askForLeavePaint = new Paint();
        askForLeavePaint.setAntiAlias(true);
        askForLeavePaint.setStyle(Paint.Style.STROKE);
        askForLeavePaint.setStrokeCap(Paint.Cap.ROUND);
        askForLeavePaint.setStrokeJoin(Paint.Join.ROUND);
        askForLeavePaint.setStrokeWidth(strokeWidth);
        askForLeavePaint.setColor(ContextCompat.getColor(context, R.color.colorThemeOrange));
        float askForLeaveTag = askForLeaveTagProgress * 360;

        Paint absentPaint = new Paint();
        absentPaint.setAntiAlias(true);
        absentPaint.setStyle(Paint.Style.STROKE);
        absentPaint.setStrokeCap(Paint.Cap.ROUND);
        absentPaint.setStrokeJoin(Paint.Join.ROUND);
        absentPaint.setStrokeWidth(strokeWidth);
        absentPaint.setColor(ContextCompat.getColor(context, R.color.colorThemeRed));
        // Order matters: the longest arc is drawn first and the shorter ones on top. With sign
        // 0.5, leave 0.2 and absent 0.1, red sweeps 288°, orange 252° and blue 180°, so from the
        // top blue shows 0–180°, orange 180–252° and red 252–288°.
        canvas.drawArc(oval, 270f, absentTagProgress * 360f + signSweepAngle + askForLeaveTag, false, absentPaint);
        canvas.drawArc(oval, 270f, askForLeaveTag + signSweepAngle, false, askForLeavePaint);
        canvas.drawArc(oval, 270f, signSweepAngle, false, signPaint);
    }

    private void drawText(Canvas canvas) {
        // Vertical gap kept between each text line and the centre.
        int mleft = DeviceUtils.dp2px(context, 2); //文字与文字的间隔
        Paint textPaint = new Paint();
        textPaint.setAntiAlias(true);

        // getString can return null when the attribute is absent; isEmpty covers both null and "",
        // and both lines are then skipped.
        if (!TextUtils.isEmpty(centerText)) {
            textPaint.setColor(ContextCompat.getColor(context, R.color.color999999));
            textPaint.setTextSize(DeviceUtils.sp2px(context, 10));
            Rect smallRect = new Rect();
            textPaint.getTextBounds("签到", 0, "签到".length(), smallRect);
            // The fixed caption is centred horizontally from its measured width, with its baseline
            // mleft above the centre.
            canvas.drawText("签到", centerX - smallRect.width() / 2 - 0,
                    centerX - mleft, textPaint);

            textPaint.setColor(ContextCompat.getColor(context, R.color.color222222));
            textPaint.setTextSize(DeviceUtils.sp2px(context, 11));
            Rect rect = new Rect();
            textPaint.getTextBounds(centerText, 0, centerText.length(), rect);
            // The baseline sits mleft plus the text height below the centre, so the value's top
            // lands about mleft under the midline.
            canvas.drawText(centerText, centerX - rect.width() / 2, centerX + mleft + rect.height(), textPaint);
        }
    }

    private void obtainAttrs(Context context, @Nullable AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SignCircle);
        // Index 1 holds progress (default 0) and index 0 holds the text; the indices follow the
        // order of the SignCircle styleable entries.
        signProgress = typedArray.getFloat(1, 0f);
        centerText = typedArray.getString(0);
        typedArray.recycle();
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Integer division, so an odd width such as 301 gives 150.
        centerX = getWidth() / 2;
        drawArc(canvas);
        drawText(canvas);
    }

    public void setCenterTextAndProgress(String centerText, float progress, float askForLeaveTagProgress, float absentTagProgress) {
        this.centerText = centerText;
        this.signProgress = progress;
        this.askForLeaveTagProgress = askForLeaveTagProgress;
        this.absentTagProgress = absentTagProgress;
        // Only the sign share is reduced; the other two are kept as given. For example, 0.7, 0.2
        // and 0.3 sum to 1.2, so sign becomes 1 - 0.2 - 0.3 = 0.5.
        if (progress + askForLeaveTagProgress + absentTagProgress > 1) {
            this.signProgress = 1 - askForLeaveTagProgress - absentTagProgress;
        }
        invalidate();
    }
}
