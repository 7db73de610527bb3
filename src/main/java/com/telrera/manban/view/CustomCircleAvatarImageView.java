package com.telrera.manban.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A round avatar: the image is clipped to a circle, or, for a person without a photo, the end of
 * their name is drawn on a coloured disc (setUserName). Setting an image again shows the image.
 */
public class CustomCircleAvatarImageView extends AppCompatImageView {

    private static final int NAME_BACKGROUND = Color.parseColor("#4688F1");

    private final Path clipPath = new Path();
    private final Paint discPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect textBounds = new Rect();
    private String userName;

    public CustomCircleAvatarImageView(Context context) {
        this(context, null);
    }

    public CustomCircleAvatarImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomCircleAvatarImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.CENTER_CROP);
        discPaint.setColor(NAME_BACKGROUND);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** Shows the last two characters of name instead of an image (no name: the image again). */
    public void setUserName(String name) {
        this.userName = TextUtils.isEmpty(name) ? null : (name.length() > 2 ? name.substring(name.length() - 2) : name);
        invalidate();
    }

    public String getUserName() {
        return userName;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        userName = null;
        super.setImageDrawable(drawable);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        if (userName != null) {
            canvas.drawCircle(cx, cy, radius, discPaint);
            textPaint.setTextSize(radius * (userName.length() > 1 ? 0.7f : 0.9f));
            textPaint.getTextBounds(userName, 0, userName.length(), textBounds);
            canvas.drawText(userName, cx, cy + textBounds.height() / 2f, textPaint);
            return;
        }
        clipPath.reset();
        clipPath.addCircle(cx, cy, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
