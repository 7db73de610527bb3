// Stand-in for MPAndroidChart 3.1.0 (com.github.PhilJay:MPAndroidChart), which no registry here serves: only the
// members this app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

/** Draws each value as a bar of the data's bar width, centred on its x. */
public class BarChart extends BarLineChartBase<BarData> {
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The x range is always padded by half a bar width, which the library does only after
     * setFitBars(true); by default it leaves the outer bars half cut off.
     */
    @Override
    protected float xPadding() {
        return mData == null ? 0.5f : mData.getBarWidth() / 2;
    }

    @Override
    protected void drawData(Canvas canvas) {
        float half = mData.getBarWidth() / 2;
        for (IBarDataSet set : mData.getDataSets()) {
            BarDataSet bars = set instanceof BarDataSet ? (BarDataSet) set : null;
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float left = xToPixel(e.getX() - half);
                float right = xToPixel(e.getX() + half);
                float top = yToPixel(Math.max(e.getY(), 0));
                float bottom = yToPixel(Math.min(e.getY(), 0));
                barPaint.setStyle(Paint.Style.FILL);
                barPaint.setColor(set.getColor());
                canvas.drawRect(left, top, right, bottom, barPaint);
                if (bars != null && bars.getBarBorderWidth() > 0) {
                    barPaint.setStyle(Paint.Style.STROKE);
                    barPaint.setStrokeWidth(dp(bars.getBarBorderWidth()));
                    barPaint.setColor(bars.getBarBorderColor());
                    canvas.drawRect(left, top, right, bottom, barPaint);
                }
            }
        }
    }
}
