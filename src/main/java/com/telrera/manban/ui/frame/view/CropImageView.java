/*
 * Draws and edits a crop frame over an image shown in another view. The owner gives the image's
 * on-screen rect through setOriginImageCropRect, setRatioCropRect or setCropRect, and cropRect is
 * then moved or resized by touch, each step checked against imageRect. onDraw dims the view
 * outside cropRect and outlines the frame. getCropRect hands out a copy, so changing it leaves the
 * frame as it is.
 */
package com.telrera.manban.ui.frame.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Crop frame drawn over an image view: the area outside the frame is dimmed. Dragging inside moves
 * the frame, dragging a corner resizes it (keeping the ratio when one is set); the frame stays
 * within the image. getCropRect() is in this view's coordinates.
 */
public class CropImageView extends View {

    private final Paint dimPaint    = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF cropRect    = new RectF();
    private final RectF imageRect   = new RectF();
    /**
     * Reach of a corner's grab zone, 24dp: a touch within 24dp of both a corner's x and its y
     * grabs that corner.
     */
    private final float touchSlop;
    /**
     * Smallest side a corner drag can make, 40dp.
     */
    private final float minSize;

    /**
     * Width over height; 0 or less means a free frame.
     */
    private float ratio = 0f;
    private int   dragMode;            // 0 none, 1 move, 2..5 corners (lt, rt, lb, rb)
    private float lastX, lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dimPaint.setColor(Color.parseColor("#99000000"));
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        // Pixels per dp on this screen; the 2dp border, 24dp slop and 40dp minimum are scaled by
        // it.
        float dp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        borderPaint.setStrokeWidth(2 * dp);
        touchSlop = 24 * dp;
        minSize = 40 * dp;
    }

    /** Frames the whole image, with a free ratio. */
    public void setOriginImageCropRect(RectF imageRect) {
        if (imageRect == null) return;
        this.imageRect.set(imageRect);
        this.ratio = 0f;
        // The frame starts as the whole image, and the ratio is reset so resizing is free again.
        cropRect.set(imageRect);
        invalidate();
    }

    /** The largest frame of the given width/height ratio, centred in the image (free when 0). */
    public void setRatioCropRect(RectF imageRect, Float ratio) {
        if (imageRect == null) return;
        this.imageRect.set(imageRect);
        // A null ratio counts as 0, a free frame.
        this.ratio = ratio == null ? 0f : ratio;
        if (this.ratio <= 0) {
            cropRect.set(imageRect);
        } else {
            // Full width is tried first; if the height it needs is too tall, full height is used
            // instead. For a 400x300 image, ratio 16/9 gives h 225, which fits, so the frame is
            // 400x225; ratio 9/16 needs h about 711, so h becomes 300 and w 168.75.
            float w = imageRect.width();
            float h = w / this.ratio;
            if (h > imageRect.height()) {
                h = imageRect.height();
                w = h * this.ratio;
            }
            // The frame is centred on the image.
            float cx = imageRect.centerX(), cy = imageRect.centerY();
            cropRect.set(cx - w / 2, cy - h / 2, cx + w / 2, cy + h / 2);
        }
        invalidate();
    }

    public void setCropRect(RectF rect) {
        if (rect == null) return;
        cropRect.set(rect);
        // If no image rect was given yet, this rect becomes it, so moves and resizes have bounds.
        if (imageRect.isEmpty()) imageRect.set(rect);
        invalidate();
    }

    /** A copy of the frame, in this view's coordinates. */
    public RectF getCropRect() {
        return new RectF(cropRect);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn until a frame exists.
        if (cropRect.isEmpty()) return;
        Path outside = new Path();
        // EVEN_ODD makes the frame, which lies inside the full-view rect, a hole, so only the area
        // outside it is dimmed.
        outside.setFillType(Path.FillType.EVEN_ODD);
        outside.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        outside.addRect(cropRect, Path.Direction.CW);
        canvas.drawPath(outside, dimPaint);
        canvas.drawRect(cropRect, borderPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning false for a touch outside the frame and its corners means this view
                // gets no more events for that gesture.
                dragMode = hitTest(x, y);
                lastX = x;
                lastY = y;
                return dragMode != 0;
            case MotionEvent.ACTION_MOVE:
                // A gesture that began outside the frame changes nothing.
                if (dragMode == 0) return false;
                // Deltas are taken from the previous event and the last point then moves on, so a
                // drag adds up step by step.
                float dx = x - lastX, dy = y - lastY;
                lastX = x;
                lastY = y;
                // Moving uses the deltas; resizing uses the finger's position itself.
                if (dragMode == 1) move(dx, dy);
                else resize(x, y);
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Ends the drag, so the next gesture starts with a fresh hit test.
                dragMode = 0;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * Corners are checked before the inside, in the order lt, rt, lb, rb. On a frame narrower than
     * twice touchSlop, a touch near both left and right is taken as the left corner.
     */
    private int hitTest(float x, float y) {
        if (near(x, cropRect.left) && near(y, cropRect.top)) return 2;
        if (near(x, cropRect.right) && near(y, cropRect.top)) return 3;
        if (near(x, cropRect.left) && near(y, cropRect.bottom)) return 4;
        if (near(x, cropRect.right) && near(y, cropRect.bottom)) return 5;
        // Inside the frame means move (1); elsewhere is 0, no drag.
        return cropRect.contains(x, y) ? 1 : 0;
    }

    private boolean near(float a, float b) {
        return Math.abs(a - b) <= touchSlop;
    }

    private void move(float dx, float dy) {
        // Each step is clamped so no edge crosses imageRect: with cropRect.left 10 and
        // imageRect.left 0, a step of -25 becomes -10.
        dx = Math.max(imageRect.left - cropRect.left, Math.min(imageRect.right - cropRect.right, dx));
        dy = Math.max(imageRect.top - cropRect.top, Math.min(imageRect.bottom - cropRect.bottom, dy));
        cropRect.offset(dx, dy);
    }

    private void resize(float x, float y) {
        // The finger is clamped to the image, so a drag past its edge resizes only up to that
        // edge.
        x = Math.max(imageRect.left, Math.min(imageRect.right, x));
        y = Math.max(imageRect.top, Math.min(imageRect.bottom, y));
        // The corner opposite the dragged one stays put: lt (2) and lb (4) keep the right edge; lt
        // and rt (3) keep the bottom edge.
        float fixedX = (dragMode == 2 || dragMode == 4) ? cropRect.right : cropRect.left;
        float fixedY = (dragMode == 2 || dragMode == 3) ? cropRect.bottom : cropRect.top;
        // Neither side goes below minSize, even when the finger crosses the fixed corner.
        float w = Math.max(minSize, Math.abs(x - fixedX));
        float h = Math.max(minSize, Math.abs(y - fixedY));
        if (ratio > 0) {
            // With a ratio, height follows width and the finger's y is not used: width 300 at
            // ratio 3/4 gives height 400.
            h = w / ratio;
        }
        float left = (dragMode == 2 || dragMode == 4) ? fixedX - w : fixedX;
        float top = (dragMode == 2 || dragMode == 3) ? fixedY - h : fixedY;
        RectF next = new RectF(left, top, left + w, top + h);
        // A frame that would leave the image is dropped whole; the old frame stays until the
        // finger reaches a size that fits, for example when a ratio pushes the height past the
        // image.
        if (imageRect.contains(next)) cropRect.set(next);
    }
}
