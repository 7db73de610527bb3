// Stand-in for MPAndroidChart 3.1.0 (com.github.PhilJay:MPAndroidChart), which no registry here serves: only the
// members this app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

/**
 * A chart over an x and a y axis. It shows a window of the x range (setVisibleXRange, moveViewToX), scrolls it
 * with a horizontal drag when x scaling is on, and highlights the value nearest a tap, with the marker.
 */
public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {
    protected final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    protected final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private boolean pinchZoom;
    private boolean scaleXEnabled = true;
    private boolean scaleYEnabled = true;
    private float visibleXRange = -1;
    /** The lowest x shown. */
    protected float lowestVisibleX;
    protected final RectF content = new RectF();
    protected final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float downX;
    private float downLowX;
    private boolean dragging;

    public BarLineChartBase(Context context) {
        this(context, null);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        labelPaint.setTextSize(dp(10));
        axisPaint.setStrokeWidth(dp(1) / 2);
    }

    /**
     * The flag is only stored, because this stub has no pinch or other zoom gesture at all.
     */
    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleXEnabled = enabled;
        scaleYEnabled = enabled;
    }

    public void setScaleXEnabled(boolean enabled) {
        scaleXEnabled = enabled;
    }

    public boolean isScaleXEnabled() {
        return scaleXEnabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        scaleYEnabled = enabled;
    }

    public boolean isScaleYEnabled() {
        return scaleYEnabled;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    /** Shows at least minXRange and at most maxXRange of the x axis at once. */
    public void setVisibleXRange(float minXRange, float maxXRange) {
        // Only the larger bound is kept, and it becomes a fixed window width; the library treats
        // the two values as limits on zooming.
        visibleXRange = Math.max(minXRange, maxXRange);
        lowestVisibleX = clampLowX(lowestVisibleX);
        invalidate();
    }

    /** Scrolls so that the window starts at xValue (as far as the data allows). */
    public void moveViewToX(float xValue) {
        lowestVisibleX = clampLowX(xValue);
        invalidate();
    }

    @Override
    public void notifyDataSetChanged() {
        lowestVisibleX = clampLowX(lowestVisibleX);
        super.notifyDataSetChanged();
    }

    /** The half width around each x that the chart leaves free (bars need room). */
    protected float xPadding() {
        return 0f;
    }

    /**
     * The x range always starts at 0 (less any padding) rather than at the smallest x of the data
     * as in the library, so the window cannot scroll to negative x.
     */
    protected float xMin() {
        return -xPadding();
    }

    protected float xMax() {
        return (mData == null ? 0 : mData.getXMax()) + xPadding();
    }

    protected float shownRange() {
        float full = Math.max(xMax() - xMin(), 1f);
        return visibleXRange > 0 ? Math.min(visibleXRange, full) : full;
    }

    private float clampLowX(float x) {
        return Math.max(xMin(), Math.min(x, xMax() - shownRange()));
    }

    protected float yMin() {
        return mAxisLeft.minimumFor(mData.getYMin());
    }

    protected float yMax() {
        float max = mData.getYMax();
        return max <= yMin() ? yMin() + 1 : max + (max - yMin()) * 0.1f;
    }

    protected float xToPixel(float x) {
        return content.left + (x - lowestVisibleX) / shownRange() * content.width();
    }

    protected float yToPixel(float y) {
        return content.bottom - (y - yMin()) / (yMax() - yMin()) * content.height();
    }

    @Override
    protected void drawChart(Canvas canvas) {
        // Only the left y axis and the x axis are drawn. An enabled right axis just reserves 36dp
        // of margin, where the library draws its line and labels.
        content.set(mAxisLeft.isEnabled() ? dp(36) : dp(8), dp(8),
                getWidth() - (mAxisRight.isEnabled() ? dp(36) : dp(8)), getHeight() - (mXAxis.isEnabled() ? dp(20) : dp(8)));
        drawAxes(canvas);
        int save = canvas.save();
        canvas.clipRect(content);
        drawData(canvas);
        canvas.restoreToCount(save);
        if (mHighlight != null) {
            float px = xToPixel(mHighlight.getX());
            float py = yToPixel(mHighlight.getY());
            if (mMarker != null && content.contains(px, Math.min(py, content.bottom - 1))) {
                Entry e = entryAt(mHighlight);
                if (e != null) {
                    mMarker.refreshContent(e, mHighlight);
                    mMarker.draw(canvas, px, py);
                }
            }
        }
    }

    private void drawAxes(Canvas canvas) {
        float yLow = yMin();
        float yHigh = yMax();
        if (mAxisLeft.isEnabled()) {
            axisPaint.setColor(mAxisLeft.getAxisLineColor());
            canvas.drawLine(content.left, content.top, content.left, content.bottom, axisPaint);
            labelPaint.setColor(mAxisLeft.getTextColor());
            labelPaint.setTextAlign(Paint.Align.RIGHT);
            float step = niceStep((yHigh - yLow) / 5, mAxisLeft.getGranularity());
            for (float v = (float) Math.ceil(yLow / step) * step; v <= yHigh; v += step) {
                float y = yToPixel(v);
                canvas.drawText(mAxisLeft.labelFor(v), content.left - dp(4), y + dp(3), labelPaint);
                if (mAxisLeft.isDrawGridLinesEnabled()) {
                    axisPaint.setColor(mAxisLeft.getGridColor());
                    canvas.drawLine(content.left, y, content.right, y, axisPaint);
                }
            }
        }
        if (mXAxis.isEnabled()) {
            axisPaint.setColor(mXAxis.getAxisLineColor());
            float axisY = mXAxis.getPosition() == XAxis.XAxisPosition.TOP ? content.top : content.bottom;
            canvas.drawLine(content.left, axisY, content.right, axisY, axisPaint);
            labelPaint.setColor(mXAxis.getTextColor());
            labelPaint.setTextAlign(Paint.Align.CENTER);
            float step = Math.max(mXAxis.getGranularity(), niceStep(shownRange() / 6, mXAxis.getGranularity()));
            float first = (float) Math.ceil(Math.max(lowestVisibleX, 0) / step) * step;
            for (float v = first; v <= lowestVisibleX + shownRange(); v += step) {
                float x = xToPixel(v);
                if (x < content.left - 1 || x > content.right + 1) continue;
                float textY = mXAxis.getPosition() == XAxis.XAxisPosition.TOP ? content.top - dp(2) : content.bottom + dp(13);
                canvas.drawText(mXAxis.labelFor(v), x, textY, labelPaint);
                if (mXAxis.isDrawGridLinesEnabled()) {
                    axisPaint.setColor(mXAxis.getGridColor());
                    canvas.drawLine(x, content.top, x, content.bottom, axisPaint);
                }
            }
        }
    }

    private static float niceStep(float raw, float granularity) {
        if (raw <= 0) return Math.max(granularity, 1f);
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double n = raw / magnitude;
        double step = (n > 5 ? 10 : n > 2 ? 5 : n > 1 ? 2 : 1) * magnitude;
        return (float) Math.max(step, granularity);
    }

    protected abstract void drawData(Canvas canvas);

    private Entry entryAt(Highlight h) {
        IDataSet<? extends Entry> set = mData.getDataSetByIndex(h.getDataSetIndex());
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            if (e.getX() == h.getX()) return e;
        }
        return null;
    }

    /** The value nearest the pixel x among the highlightable data sets, or null. */
    protected Highlight highlightAt(float px) {
        if (!hasData()) return null;
        float x = lowestVisibleX + (px - content.left) / content.width() * shownRange();
        Highlight best = null;
        float bestDistance = Float.MAX_VALUE;
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            IDataSet<? extends Entry> set = mData.getDataSetByIndex(s);
            if (!set.isHighlightEnabled()) continue;
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float d = Math.abs(e.getX() - x);
                if (d < bestDistance) {
                    bestDistance = d;
                    best = new Highlight(e.getX(), e.getY(), s);
                }
            }
        }
        return best;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!hasData()) return super.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downLowX = lowestVisibleX;
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                if (Math.abs(dx) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) dragging = true;
                // Dragging here depends on x scaling being enabled and stops dead on release. The
                // library gates dragging with setDragEnabled and decelerates after release. The y
                // scaling flag is never read in this stub.
                if (dragging && scaleXEnabled && content.width() > 0) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    lowestVisibleX = clampLowX(downLowX - dx / content.width() * shownRange());
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    Highlight h = highlightAt(event.getX());
                    boolean same = h != null && mHighlight != null && h.getX() == mHighlight.getX()
                            && h.getDataSetIndex() == mHighlight.getDataSetIndex();
                    mHighlight = same ? null : h;
                    invalidate();
                    performClick();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
