// Stand-in for MPAndroidChart 3.1.0 (com.github.PhilJay:MPAndroidChart), which no registry here serves: only the
// members this app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

/** Draws each data set as a line through its values, with circles and an optional fill under it. */
public class LineChart extends BarLineChartBase<LineData> {
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * No value labels are drawn above the points, though the library draws them by default.
     */
    @Override
    protected void drawData(Canvas canvas) {
        for (ILineDataSet set : mData.getDataSets()) {
            if (set.getEntryCount() == 0) continue;
            LineDataSet line = set instanceof LineDataSet ? (LineDataSet) set : null;
            Path path = new Path();
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                if (i == 0) path.moveTo(xToPixel(e.getX()), yToPixel(e.getY()));
                else path.lineTo(xToPixel(e.getX()), yToPixel(e.getY()));
            }
            if (line != null && line.isDrawFilledEnabled()) {
                Path fill = new Path(path);
                fill.lineTo(xToPixel(set.getEntryForIndex(set.getEntryCount() - 1).getX()), content.bottom);
                fill.lineTo(xToPixel(set.getEntryForIndex(0).getX()), content.bottom);
                fill.close();
                int save = canvas.save();
                canvas.clipPath(fill);
                Drawable drawable = line.getFillDrawable();
                if (drawable != null) {
                    drawable.setBounds((int) content.left, (int) content.top, (int) content.right, (int) content.bottom);
                    drawable.draw(canvas);
                } else {
                    linePaint.setStyle(Paint.Style.FILL);
                    // Without a fill drawable, the area takes the line colour at alpha 0x40; the
                    // library uses the data set's own fill colour and fill alpha, 85 by default.
                    linePaint.setColor((line.getColor() & 0x00FFFFFF) | 0x40000000);
                    canvas.drawRect(content, linePaint);
                }
                canvas.restoreToCount(save);
            }
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setColor(set.getColor());
            linePaint.setStrokeWidth(dp(line != null ? line.getLineWidth() : 1f));
            canvas.drawPath(path, linePaint);
            if (line != null && line.isDrawCirclesEnabled()) {
                for (int i = 0; i < set.getEntryCount(); i++) {
                    Entry e = set.getEntryForIndex(i);
                    float x = xToPixel(e.getX());
                    float y = yToPixel(e.getY());
                    linePaint.setStyle(Paint.Style.FILL);
                    linePaint.setColor(line.getCircleColor());
                    canvas.drawCircle(x, y, dp(line.getCircleRadius()), linePaint);
                    if (line.isDrawCircleHoleEnabled()) {
                        linePaint.setColor(0xFFFFFFFF);
                        canvas.drawCircle(x, y, dp(line.getCircleRadius()) / 2, linePaint);
                    }
                }
            }
        }
    }
}
