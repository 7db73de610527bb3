/*
 * Places a drawable in the view with two matrices. A base matrix holds the fit chosen by the
 * display type and is rebuilt whenever the bitmap, the display type or the view's size changes. An
 * extra matrix holds changes made on top, such as zoom, and is applied after the base. The two are
 * combined into the image matrix, which also gives the bitmap's rect in the view.
 */
package com.telrera.manban.ui.frame.view.imagezoom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.telrera.manban.ui.frame.view.imagezoom.utils.IDisposable;

/**
 * Image view that places its bitmap with a matrix: FIT_TO_SCREEN scales it to fit the view
 * (centred), FIT_IF_BIGGER only scales it down, NONE shows it at its own size. getBitmapRect()
 * gives where the bitmap lies in the view, getImageViewMatrix() the matrix that puts it there.
 */
public class ImageViewTouchBase extends AppCompatImageView implements IDisposable {

    public enum DisplayType {
        NONE, FIT_TO_SCREEN, FIT_IF_BIGGER
    }

    /**
     * baseMatrix maps bitmap pixels to the fitted, centred place; suppMatrix is applied after it
     * in view coordinates and is reset whenever the base is rebuilt for a new bitmap or display
     * type.
     */
    protected final Matrix      baseMatrix  = new Matrix();
    protected final Matrix      suppMatrix  = new Matrix();
    private   final Matrix      displayMatrix = new Matrix();
    protected DisplayType       displayType = DisplayType.FIT_TO_SCREEN;

    public ImageViewTouchBase(Context context) {
        this(context, null);
    }

    public ImageViewTouchBase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageViewTouchBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The image matrix set in applyMatrix takes effect only with the MATRIX scale type.
        setScaleType(ScaleType.MATRIX);
    }

    public void setDisplayType(DisplayType type) {
        if (type != displayType) {
            displayType = type;
        }
        // The extra matrix is reset and the fit rebuilt even when the type is unchanged, so
        // passing the current type undoes any zoom.
        suppMatrix.reset();
        updateBaseMatrix();
    }

    public DisplayType getDisplayType() {
        return displayType;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // The new drawable is set first, so updateBaseMatrix reads its size.
        super.setImageBitmap(bm);
        suppMatrix.reset();
        updateBaseMatrix();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The fit depends on the view's size, so the base is rebuilt only when the bounds change.
        if (changed) updateBaseMatrix();
    }

    /** Where the bitmap lies in this view, or null without one. */
    public RectF getBitmapRect() {
        Drawable drawable = getDrawable();
        if (drawable == null) return null;
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        getImageViewMatrix().mapRect(rect);
        return rect;
    }

    /** The matrix from bitmap pixels to view coordinates. */
    public Matrix getImageViewMatrix() {
        displayMatrix.set(baseMatrix);
        displayMatrix.postConcat(suppMatrix);
        // displayMatrix is reused on every call, so callers get a copy of it.
        return new Matrix(displayMatrix);
    }

    protected void applyMatrix() {
        setImageMatrix(getImageViewMatrix());
        invalidate();
    }

    protected void updateBaseMatrix() {
        baseMatrix.reset();
        Drawable drawable = getDrawable();
        // Before layout the width and height are 0, so the base stays reset to identity, but
        // applyMatrix still runs.
        float viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        if (drawable != null && viewWidth > 0 && viewHeight > 0) {
            float w = drawable.getIntrinsicWidth();
            float h = drawable.getIntrinsicHeight();
            // A drawable without an intrinsic size reports a non-positive one and is shown
            // unscaled at the top-left corner of the padded area.
            if (w > 0 && h > 0) {
                float scale;
                switch (displayType) {
                    case FIT_TO_SCREEN:
                        // For a 1000x500 area and a 2000x500 bitmap the scale is min(0.5, 1) =
                        // 0.5, so the bitmap becomes 1000x250 and is moved down by (500 - 250) / 2
                        // = 125.
                        scale = Math.min(viewWidth / w, viewHeight / h);
                        break;
                    case FIT_IF_BIGGER:
                        // Never enlarges: a 200x100 bitmap in a 1000x500 area keeps scale 1 and is
                        // moved to (400, 200).
                        scale = Math.min(1f, Math.min(viewWidth / w, viewHeight / h));
                        break;
                    default:
                        scale = 1f;
                        break;
                }
                baseMatrix.postScale(scale, scale);
                // Translating after scaling keeps the centring offset in view pixels, with the
                // padding added.
                baseMatrix.postTranslate(getPaddingLeft() + (viewWidth - w * scale) / 2f, getPaddingTop() + (viewHeight - h * scale) / 2f);
            }
        }
        applyMatrix();
    }

    @Override
    public void dispose() {
        setImageDrawable(null);
    }
}
