// Stand-in for PieChartLayout of OXChart (com.openxu.cview, OXViewLib), which no registry here serves: only the
// members this app calls. A ring chart of the data beans' values, read by field name, with a label list.
package com.openxu.cview.chart.piechart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class PieChartLayout extends LinearLayout {
    /** What the chart shows besides the ring: nothing extra, the chart only, or a label list. */
    public enum TAG_MODUL { MODUL_NOTICE, MODUL_CHART, MODUL_LABLE }

    private static final int[] COLORS = {0xFF4789F1, 0xFFFF6600, 0xFF36C28F, 0xFFFFC53D, 0xFF9B6CF6,
            0xFFEF5B5B, 0xFF3FC6E8, 0xFFB0B0B0};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Float> values = new ArrayList<>();
    private final List<String> names = new ArrayList<>();
    private int ringWidth;
    private TAG_MODUL tagModul = TAG_MODUL.MODUL_CHART;
    private boolean loading;

    public PieChartLayout(Context context) {
        this(context, null);
    }

    public PieChartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        ringWidth = (int) dp(20);
    }

    private float dp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    public int getRingWidth() {
        return ringWidth;
    }

    public void setRingWidth(int ringWidth) {
        this.ringWidth = ringWidth;
        invalidate();
    }

    public TAG_MODUL getTagModul() {
        return tagModul;
    }

    public void setTagModul(TAG_MODUL tagModul) {
        this.tagModul = tagModul;
        invalidate();
    }

    public boolean isLoading() {
        return loading;
    }

    /** While loading the chart shows a loading text instead of the ring. */
    public void setLoading(boolean loading) {
        this.loading = loading;
        invalidate();
    }

    /**
     * The data: for each bean of dataList (of clazz) the number field named per and the label field named name.
     * A bean whose number is missing counts as 0.
     */
    public void setChartData(Class<?> clazz, String per, String name, List<?> dataList, List<?> lableList) {
        values.clear();
        names.clear();
        if (dataList != null) {
            try {
                Field perField = clazz.getDeclaredField(per);
                Field nameField = clazz.getDeclaredField(name);
                perField.setAccessible(true);
                nameField.setAccessible(true);
                for (Object bean : dataList) {
                    Object v = perField.get(bean);
                    Object n = nameField.get(bean);
                    values.add(v instanceof Number ? ((Number) v).floatValue() : 0f);
                    names.add(n == null ? "" : n.toString());
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("no field " + per + " or " + name + " in " + clazz.getName(), e);
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setTextSize(dp(12));
        if (loading) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xFF8B8B8B);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("加载中...", getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        float total = 0;
        for (float v : values) total += Math.max(v, 0);
        boolean labels = tagModul == TAG_MODUL.MODUL_LABLE && !names.isEmpty();
        float chartWidth = labels ? getWidth() * 0.55f : getWidth();
        float size = Math.min(chartWidth, getHeight()) - ringWidth - dp(8);
        if (size <= 0) return;
        RectF oval = new RectF((chartWidth - size) / 2, (getHeight() - size) / 2,
                (chartWidth + size) / 2, (getHeight() + size) / 2);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ringWidth);
        if (total <= 0) {
            paint.setColor(0xFFE5E5E5);
            canvas.drawArc(oval, 0, 360, false, paint);
        } else {
            float start = -90;
            for (int i = 0; i < values.size(); i++) {
                float sweep = Math.max(values.get(i), 0) / total * 360;
                paint.setColor(COLORS[i % COLORS.length]);
                canvas.drawArc(oval, start, sweep, false, paint);
                start += sweep;
            }
        }
        if (labels) {
            paint.setStyle(Paint.Style.FILL);
            paint.setTextAlign(Paint.Align.LEFT);
            float line = dp(18);
            float y = Math.max(line, getHeight() / 2f - line * names.size() / 2f + line / 2);
            for (int i = 0; i < names.size(); i++, y += line) {
                paint.setColor(COLORS[i % COLORS.length]);
                canvas.drawRect(chartWidth, y - dp(8), chartWidth + dp(8), y, paint);
                paint.setColor(0xFF333333);
                String percent = total > 0 ? String.format(java.util.Locale.CHINA, " %.1f%%", Math.max(values.get(i), 0) / total * 100) : "";
                canvas.drawText(names.get(i) + percent, chartWidth + dp(12), y, paint);
            }
        }
    }
}
