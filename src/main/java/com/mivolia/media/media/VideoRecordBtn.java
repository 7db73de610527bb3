/*
 * A round record button that shows a growing progress ring while it records. Touch down and up are
 * either passed straight to a RecordListener (enabled true) or, when enabled is false, start and
 * stop a recording owned by the button. That recording begins only through the permission helper's
 * callback and is driven by a CountDownTimer that advances the ring and stops it after 13.5
 * seconds. The host must forward permission results to onPermissionResult and call release when
 * finished; the timer is cancelled on detach.
 */
package com.mivolia.media.media;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telrera.manban.R;
import com.telrera.manban.ext.utils.DeviceUtils;
import com.telrera.androidutils.PermissionHelper;
import com.telrera.androidutils.TxyToastUtils;

import androidx.core.content.ContextCompat;

public class VideoRecordBtn extends View {

    private long tickInterval = 50;     // 计时回调间隔millis
    /**
     * Length of one self-run recording; when it runs out, onFinish stops the recording just as
     * lifting the finger would.
     */
    private long durationMillis = 13500;
    private boolean recording = false;  // 是否正在录制中
    public boolean enabled = true;     // 为true时只通知监听器，为false时由本控件自行录制
    private float progress = 0;         // [0,1]区间内的进度
    private int startAngle = 270;    // 起始角度
    private Context context;
    private CountDownTimer timer;
    private RecordListener listener;
    private TxyToastUtils toast;
    private PermissionHelper permissionHelper;

    public VideoRecordBtn(Context context) {
        this(context, null);
    }

    public VideoRecordBtn(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoRecordBtn(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        Activity activity = findActivity(context);
        if (activity != null) {
            permissionHelper = new PermissionHelper(activity);
        }
        toast = new TxyToastUtils(context);
        // The timer copies durationMillis and tickInterval now, so changing those fields later
        // does not change the running countdown.
        timer = new CountDownTimer(durationMillis, tickInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (recording) {
                    // Example: with 4500 ms left, progress is (13500 - 4500) / 13500 = 0.667,
                    // which onDraw turns into a 240 degree arc.
                    progress = (float) (durationMillis - millisUntilFinished) / durationMillis;
                    invalidate();
                }
            }

            @Override
            public void onFinish() {
                stopRecording();
            }
        };
    }

    /**
     * Unwraps ContextWrapper layers until an Activity appears; returns null when there is none, in
     * which case permissionHelper stays null.
     */
    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        timer.cancel();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The drawing assumes a square view and uses half the width as both center coordinates and
        // outer radius.
        float r = getWidth() / 2;
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        if (recording) {
            drawRecording(paint, canvas, r);
        } else {
            drawIdle(paint, canvas, r);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (!enabled) {
                    // Recording starts only from this callback, so startRecording runs only if the
                    // helper invokes it.
                    permissionHelper.runWithPermissions(new Runnable() {
                        @Override
                        public void run() {
                            startRecording();
                        }
                    });
                } else if (listener != null) {
                    listener.onRecordStart();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!enabled) {
                    stopRecording();
                } else if (listener != null) {
                    listener.onRecordEnd();
                }
                break;
            default:
                break;
        }

        // Consuming every event, including the DOWN, is what makes the view receive the matching
        // UP or CANCEL.
        return true;
    }

    public void setOnRecordListener(RecordListener listener) {
        this.listener = listener;
    }

    private void startRecording() {
        recording = true;
        invalidate();
        timer.start();
        if (listener != null) {
            listener.onRecordStart();
        }
    }

    private void stopRecording() {
        // Guards against a second end notification, e.g. a finger lifted after the timer already
        // finished, or a release when recording never started.
        if (!recording) {
            return;
        }
        recording = false;
        progress = 0;
        timer.cancel();
        invalidate();
        if (listener != null) {
            listener.onRecordEnd();
        }
    }


    private void drawRecording(Paint paint, Canvas canvas, float r) {
        float innerR = DeviceUtils.dp2px(context, 18);
        float strokeWidth = DeviceUtils.dp2px(context, 2);

        paint.setColor(ContextCompat.getColor(context, R.color.color40white));
        canvas.drawCircle(r, r, r, paint);

        paint.setColor(Color.WHITE);
        canvas.drawCircle(r, r, innerR, paint);

        paint.setColor(ContextCompat.getColor(context, R.color.colore93a3a));
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStyle(Paint.Style.STROKE);
        // Insetting the arc bounds by half the stroke keeps the ring inside the view; a 6px stroke
        // gives a 3px inset on each side.
        int deflating = (int) (strokeWidth / 2);
        RectF f = new RectF(
                deflating,
                deflating,
                2 * r - deflating,
                2 * r - deflating);
        // Canvas angles run clockwise from three o'clock, so a start of 270 makes the ring grow
        // clockwise from the top.
        float sweepAngle = 360 * progress;
        canvas.drawArc(f, startAngle, sweepAngle, false, paint);
    }

    private void drawIdle(Paint paint, Canvas canvas, float r) {
        // The idle circles use fixed dp radii, unlike the recording state whose outer circle
        // follows the view width.
        float innerR = DeviceUtils.dp2px(context, 25);
        float outterR = DeviceUtils.dp2px(context, 34);

        paint.setColor(ContextCompat.getColor(context, R.color.color40white));
        canvas.drawCircle(r, r, outterR, paint);

        paint.setColor(Color.WHITE);
        canvas.drawCircle(r, r, innerR, paint);
    }

    /**
     * The host Activity must route its onRequestPermissionsResult here so the helper can resume a
     * pending start.
     */
    public void onPermissionResult(int requestCode,
                                   @NonNull String[] permissions,
                                   @NonNull int[] grantResults) {
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void release() {
        if (permissionHelper != null) {
            permissionHelper.release();
        }
        toast.cancelAll();
    }

    public interface RecordListener {
        void onRecordStart();

        void onRecordEnd();
    }
}
