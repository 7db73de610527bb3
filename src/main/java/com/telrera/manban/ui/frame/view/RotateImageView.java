package com.telrera.manban.ui.frame.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows a bitmap in a given rectangle turned by an angle about the rectangle's centre.
 * getImageNewRect() is the box the turned image needs (its size gives the output bitmap's).
 */
public class RotateImageView extends View {

    private final Paint  paint     = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Matrix matrix    = new Matrix();
    protected     Bitmap bitmap;
    protected     RectF  imageRect = new RectF();
    protected     int    rotateAngle;

    public RotateImageView(Context context) {
        this(context, null);
    }

    public RotateImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RotateImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The bitmap and where it lies in this view (as the image view shows it). */
    public void addBit(Bitmap bit, RectF imageRect) {
        this.bitmap = bit;
        this.imageRect = imageRect != null ? new RectF(imageRect) : new RectF();
        invalidate();
    }

    public void rotateImage(int angle) {
        rotateAngle = angle;
        invalidate();
    }

    public int getRotateAngle() {
        return rotateAngle;
    }

    public void reset() {
        rotateAngle = 0;
        invalidate();
    }

    /** The bounding box of the bitmap turned by the current angle, in bitmap pixels. */
    public RectF getImageNewRect() {
        if (bitmap == null) return new RectF();
        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        Matrix m = new Matrix();
        m.setRotate(rotateAngle, rect.centerX(), rect.centerY());
        m.mapRect(rect);
        return rect;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || imageRect.isEmpty()) return;
        matrix.reset();
        matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), imageRect, Matrix.ScaleToFit.CENTER);
        matrix.postRotate(rotateAngle, imageRect.centerX(), imageRect.centerY());
        canvas.drawBitmap(bitmap, matrix, paint);
    }
}
