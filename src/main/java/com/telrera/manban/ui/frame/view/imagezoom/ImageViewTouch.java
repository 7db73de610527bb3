/*
 * Adds pinch zoom to the matrix image view: a ScaleGestureDetector turns each pinch step into a
 * scale of the extra matrix about the fingers' focus point. The zoom is tracked in currentScale
 * and clamped to 1x to 4x. A new drawable or display type starts unzoomed again.
 */
package com.telrera.manban.ui.frame.view.imagezoom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * ImageViewTouchBase that can be pinch-zoomed (between 1x and 4x of the fitted size) when scaling
 * is enabled.
 */
public class ImageViewTouch extends ImageViewTouchBase {

    private static final float MAX_SCALE = 4f;

    private boolean              scaleEnabled = true;
    private float                currentScale = 1f;
    private ScaleGestureDetector scaleDetector;

    public ImageViewTouch(Context context) {
        this(context, null);
    }

    public ImageViewTouch(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageViewTouch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the running zoom, then applies only the step that reaches it: at 3x a
                // pinch factor of 2 gives target min(4, 6) = 4, so the matrix is scaled by 4/3 and
                // currentScale becomes 4.
                float target = Math.max(1f, Math.min(MAX_SCALE, currentScale * detector.getScaleFactor()));
                float factor = target / currentScale;
                currentScale = target;
                suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
    }

    public void setScaleEnabled(boolean value) {
        scaleEnabled = value;
    }

    public boolean getScaleEnabled() {
        return scaleEnabled;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // A new drawable starts unzoomed, so the tracked zoom goes back to 1 to match.
        currentScale = 1f;
        super.setImageDrawable(drawable);
    }

    @Override
    public void setDisplayType(DisplayType type) {
        currentScale = 1f;
        super.setDisplayType(type);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While scaling is on, every touch goes to the detector and is consumed, so the base
        // view's own touch handling does not run.
        if (!scaleEnabled) return super.onTouchEvent(event);
        scaleDetector.onTouchEvent(event);
        return true;
    }
}
