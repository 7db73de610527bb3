/*
 * Circular progress view with two concentric stroked rings, centered text, and an arc on the inner
 * ring. The arc starts at twelve o'clock and its angle is proportional to progress out of 100.
 * Each constructor path reaches one that stores the context before initAttrs reads the styled
 * attributes. setmProgress sets the angle at once, while setAnimProgress animates the angle and
 * the label from zero. onDraw reads the angle, label and progress fields these leave behind.
 */
package com.telrera.manban.view.progressbar;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.telrera.manban.R;

public class CircleProgressBar extends View {


    private Paint paint;
    private int strokeWidth;
    private float textSize;
    private int innerColor;
    private int arcColor;
    private int outerColor;
    private String text;
    private int textColor;
    private boolean textBold;
    private int progress = 0;
    private int sweepAngle;
    private static int MAX_PROGRESS = 100;
    private Context context;
    private int unusedSize;

    public CircleProgressBar(Context context) {
        this(context, null);
    }


    /**
     * Needs the context field set first, as the constructors do. strokeWidth defaults to 20 pixels
     * and colors default to color resources.
     */
    public void initAttrs(AttributeSet attrs) {

        paint = new Paint();
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressBar);
        outerColor = attributes.getColor(2, getResources().getColor(R.color.colorPrimary));
        innerColor = attributes.getColor(0, getResources().getColor(R.color.colorPrimaryDark));
        arcColor = attributes.getColor(3, getResources().getColor(R.color.colorAccent));
        textBold = attributes.getBoolean(4, false);
        textColor = attributes.getColor(5, Color.BLACK);
        strokeWidth = attributes.getDimensionPixelOffset(1, 20);

        attributes.recycle();
    }

    public int getmProgress() {
        return progress;
    }

    /**
     * Values above 100 are clamped and drawn as a full circle. Otherwise the angle is progress
     * times 360 over 100 in integer math, so 33 gives 118 degrees.
     */
    public void setmProgress(int progress) {
        if (progress > MAX_PROGRESS) {
            this.progress = MAX_PROGRESS;
            sweepAngle=360;
        } else {
            this.progress = progress;
            sweepAngle = progress * 360 / MAX_PROGRESS;
        }
        invalidate();
    }

    public String getmText() {
        return text;
    }

    public void setmText(String text) {
        // Does not redraw; a non-empty text replaces the percentage at the next draw.
        this.text = text;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Half the width serves as both center coordinates, so the drawing assumes a view at least
        // as tall as it is wide.
        int cx = getWidth() / 2;
        // With width 200 and stroke 20, the outer ring is centered at radius 90 and reaches the
        // edge. The inner ring at 70 sits just inside it, and the arc is drawn there too.
        int radius = cx - strokeWidth / 2;
        paint.setColor(outerColor);
        paint.setStrokeWidth(strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        canvas.drawCircle(cx, cx, radius, paint);
        paint.setColor(innerColor);
        radius = radius - strokeWidth;
        canvas.drawCircle(cx, cx, radius, paint);

        paint.setColor(arcColor);
        RectF rectF = new RectF(cx - radius, cx - radius, cx + radius, cx + radius);
        // An angle of -90 starts the arc at the top, sweeping clockwise.
        canvas.drawArc(rectF, -90, sweepAngle, false, paint);

        canvas.save();
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        canvas.translate(cx, cx);
        canvas.rotate(sweepAngle - 90);
        canvas.restore();


        // 文字以圆心为原点绘制
        canvas.translate(cx, cx);
        // Zero stroke width under the fill-and-stroke style set above draws the text as filled
        // glyphs.
        paint.setStrokeWidth(0);
        paint.setColor(textColor);
        if (textBold) {
            paint.setTypeface(Typeface.DEFAULT_BOLD);
        }
        String shown = text;
        if (TextUtils.isEmpty(shown)) {
            // Generated text is kept local, so each draw reflects the current progress.
            shown = progress + "%";
        }

        // Font size is the inner radius over the character count: radius 70 and a three-character
        // label give about 23.3.
        textSize = (float) radius / shown.length();
        paint.setTextSize(textSize);
        float textLenth = paint.measureText(shown);
        // Starting at minus half the measured width centers the text horizontally, and a baseline
        // half a text size below the center roughly centers it vertically.
        float y2 = textSize/2;
        canvas.drawText(shown, -textLenth / 2, y2, paint);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Clamps like setmProgress, then animates from 0 to the clamped value over 3000 ms. Each frame
     * writes the angle and the text field, so the label keeps the last animated percentage after
     * the run ends.
     */
    public void setAnimProgress(int progress){

        if (progress > MAX_PROGRESS) {
            this.progress = MAX_PROGRESS;
        } else {
            this.progress = progress;
        }

        ValueAnimator value = new ValueAnimator();
        value=ValueAnimator.ofInt(0,this.progress);
        value.setDuration(3000);
        value.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int animatedValue = (int) valueAnimator.getAnimatedValue();
                sweepAngle = animatedValue *360/ MAX_PROGRESS;
                text = animatedValue + "%";
                invalidate();
            }
        });
        value.start();
    }

    public CircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initAttrs(attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRec) {
        super(context, attrs, defStyleAttr, defStyleRec);
        this.context = context;
        initAttrs(attrs);
    }
}
