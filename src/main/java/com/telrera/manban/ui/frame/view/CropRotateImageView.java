package com.telrera.manban.ui.frame.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * The editor's panel for the crop and rotate tools: a RotateImageView over the main image that can
 * also show a crop frame of a fixed width/height ratio, centred on the image (setCropRatio; 0
 * frames the whole image, a negative value hides the frame).
 */
public class CropRotateImageView extends RotateImageView {

    private final Paint dimPaint    = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private       float cropRatio   = -1f;

    public CropRotateImageView(Context context) {
        this(context, null);
    }

    public CropRotateImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropRotateImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dimPaint.setColor(Color.parseColor("#99000000"));
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(3f);
    }

    public void setCropRatio(float ratio) {
        this.cropRatio = ratio;
        invalidate();
    }

    /** The crop frame in this view's coordinates (the image's own rect when there is no ratio). */
    public RectF getCropRect() {
        RectF shown = shownImageRect();
        if (cropRatio <= 0 || shown.isEmpty()) return shown;
        float w = shown.width();
        float h = w / cropRatio;
        if (h > shown.height()) {
            h = shown.height();
            w = h * cropRatio;
        }
        return new RectF(shown.centerX() - w / 2, shown.centerY() - h / 2, shown.centerX() + w / 2, shown.centerY() + h / 2);
    }

    /** Where the (unturned) bitmap lies: imageRect narrowed to the bitmap's own ratio. */
    public RectF shownImageRect() {
        if (bitmap == null || imageRect.isEmpty()) return new RectF();
        float scale = Math.min(imageRect.width() / bitmap.getWidth(), imageRect.height() / bitmap.getHeight());
        float w = bitmap.getWidth() * scale, h = bitmap.getHeight() * scale;
        return new RectF(imageRect.centerX() - w / 2, imageRect.centerY() - h / 2, imageRect.centerX() + w / 2, imageRect.centerY() + h / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (cropRatio < 0 || bitmap == null) return;
        RectF frame = getCropRect();
        Path outside = new Path();
        outside.setFillType(Path.FillType.EVEN_ODD);
        outside.addRect(shownImageRect(), Path.Direction.CW);
        outside.addRect(frame, Path.Direction.CW);
        canvas.drawPath(outside, dimPaint);
        canvas.drawRect(frame, borderPaint);
    }
}
