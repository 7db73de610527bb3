/*
 * Draws an outline behind the text by first drawing the text layout with the view's own paint
 * switched to a stroke in the outline colour, then putting that paint back so the normal TextView
 * drawing fills the text on top. The setters only store a value and redraw, and the default width
 * of 0 draws no outline.
 */
package com.telrera.manban.ui.frame.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text with an outline: the text is drawn once as a stroke in the stroke colour and width, then
 * filled in its own colour on top.
 */
public class StrokeTextView extends AppCompatTextView {

    private int strokeColor = Color.TRANSPARENT;
    private int strokeWidth = 0;

    public StrokeTextView(Context context) {
        super(context);
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStrokeColor(int color) {
        this.strokeColor = color;
        invalidate();
    }

    public void setStrokeWidth(int width) {
        this.strokeWidth = width;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (strokeWidth > 0 && getLayout() != null) {
            Paint paint = getPaint();
            // getPaint() is the same paint super.onDraw uses, so its fill colour is kept here and
            // put back below; otherwise the text itself would come out as a stroke in the outline
            // colour.
            int color = paint.getColor();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setColor(strokeColor);
            canvas.save();
            // Shifts the canvas by the same offsets TextView uses for its layout, so the outline
            // lines up with the filled text.
            canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());
            getLayout().draw(canvas);
            canvas.restore();
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(0);
            paint.setColor(color);
        }
        super.onDraw(canvas);
    }
}
