/*
 * An ImageSpan that copies the paint's own font metrics in getSize, so the line height follows the
 * text and not the image. In draw it shifts the image vertically by an offset worked out from
 * those metrics and the line bottom. Both methods share one drawable, held by a weak reference and
 * fetched again from getDrawable once that reference has been cleared.
 */
package com.telrera.manban.ui.common.span;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;

public class CenteredImageSpan extends ImageSpan {
    /**
     * Filled by getCachedDrawable; when the garbage collector clears it, the next call fetches the
     * drawable again.
     */
    private WeakReference<Drawable> mDrawableRef;

    public CenteredImageSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        Drawable drawable = getCachedDrawable();
        // save and restore keep the translation below from moving anything the canvas draws after
        // this span.
        canvas.save();

        int drawableHeight = drawable.getIntrinsicHeight();
        Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
        int ascent = fontMetrics.ascent;
        int descent = fontMetrics.descent;
        int standardHeight = descent - ascent;
        // Example: a 60 px image with ascent -40 and descent 10 gives a text height of 50, so this
        // is (60 - 50) / 2 = 5; with bottom 100 and a bounds bottom of 60, the next line adds 40,
        // so the canvas is translated down by 45.
        int transY = (drawableHeight - standardHeight) / 2;
        transY += bottom - drawable.getBounds().bottom;
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable drawable = getCachedDrawable();
        Rect rect = drawable.getBounds();

        // fm is null when the caller only wants the width.
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            fm.ascent = fmPaint.ascent;
            fm.descent = fmPaint.descent;
            fm.top = fmPaint.top;
            fm.bottom = fmPaint.bottom;
        }
        // The width is the right edge of the bounds, which equals the image width when the bounds
        // start at 0.
        return rect.right;
    }

    private Drawable getCachedDrawable() {
        WeakReference<Drawable> wr = mDrawableRef;
        Drawable d = null;
        if (wr != null)
            d = wr.get();
        if (d == null) {
            d = getDrawable();
            mDrawableRef = new WeakReference<>(d);
        }
        return d;
    }
}
