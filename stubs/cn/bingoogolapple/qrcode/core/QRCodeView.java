// Stand-in for BGAQRCode-Android 1.3 (cn.bingoogolapple:bga-qrcode-zxing), which no registry here serves: only
// the members this app calls; decoding and encoding use ZXing (com.google.zxing:core).
// The scanner view: a camera preview (android.hardware.Camera) under a scan box. While spotting, each preview
// frame is decoded off the main thread; a hit is handed to the delegate.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * This stub never sets a focus mode or asks the camera to autofocus, unlike the library, which
 * keeps the camera focusing while it scans.
 */
@SuppressWarnings("deprecation")
public abstract class QRCodeView extends RelativeLayout implements Camera.PreviewCallback, SurfaceHolder.Callback {

    public interface Delegate {
        /** A code was read; result is its text. */
        void onScanQRCodeSuccess(String result);

        /** The preview turned dark (true) or light again (false), e.g. to offer the flashlight. */
        void onCameraAmbientBrightnessChanged(boolean isDark);

        /** The camera could not be opened. */
        void onScanQRCodeOpenCameraError();
    }

    private final SurfaceView preview;
    private final ScanBoxView scanBox;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final ExecutorService decoder = Executors.newSingleThreadExecutor();
    private Delegate delegate;
    private Camera camera;
    private boolean surfaceReady;
    private boolean spotting;
    private boolean decoding;
    private Boolean dark;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        preview = new SurfaceView(context);
        preview.getHolder().addCallback(this);
        scanBox = new ScanBoxView(context);
        addView(preview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(scanBox, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    /** Opens the back camera and shows its preview. */
    public void startCamera() {
        if (camera != null) return;
        try {
            camera = Camera.open();
            if (camera == null) throw new RuntimeException("no camera");
            // This stub always turns the preview by 90 degrees, whatever the screen's rotation,
            // where the library works the angle out from the display rotation and the camera's
            // mounting.
            camera.setDisplayOrientation(90);
            if (surfaceReady) startPreview();
        } catch (RuntimeException e) {
            camera = null;
            if (delegate != null) delegate.onScanQRCodeOpenCameraError();
        }
    }

    public void stopCamera() {
        stopSpotAndHiddenRect();
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void startSpotAndShowRect() {
        scanBox.setVisibility(View.VISIBLE);
        spotting = true;
        requestFrame();
    }

    public void stopSpotAndHiddenRect() {
        spotting = false;
        scanBox.setVisibility(View.GONE);
    }

    public void openFlashlight() {
        setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
    }

    public void closeFlashlight() {
        setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
    }

    private void setFlashMode(String mode) {
        if (camera == null) return;
        try {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
        } catch (RuntimeException ignored) {
            // no flashlight
        }
    }

    /** Releases the camera and the decoder; the view is not used again. */
    public void onDestroy() {
        stopCamera();
        decoder.shutdownNow();
        delegate = null;
    }

    /** Decodes one preview frame (NV21); null when it holds no code. Runs off the main thread. */
    protected abstract String processData(byte[] data, int width, int height);

    private void startPreview() {
        try {
            camera.setPreviewDisplay(preview.getHolder());
            camera.startPreview();
            requestFrame();
        } catch (java.io.IOException | RuntimeException e) {
            if (delegate != null) delegate.onScanQRCodeOpenCameraError();
        }
    }

    private void requestFrame() {
        if (camera != null && spotting && !decoding) camera.setOneShotPreviewCallback(this);
    }

    @Override
    public void onPreviewFrame(final byte[] data, Camera cam) {
        if (!spotting || data == null || camera == null) return;
        Camera.Size size = cam.getParameters().getPreviewSize();
        final int width = size.width;
        final int height = size.height;
        reportBrightness(data, width * height);
        decoding = true;
        decoder.execute(() -> {
            final String result = processData(data, width, height);
            main.post(() -> {
                decoding = false;
                if (result != null && spotting && delegate != null) {
                    delegate.onScanQRCodeSuccess(result);
                } else {
                    requestFrame();
                }
            });
        });
    }

    private void reportBrightness(byte[] data, int pixels) {
        long sum = 0;
        int step = Math.max(1, pixels / 1000);
        int count = 0;
        for (int i = 0; i < pixels && i < data.length; i += step, count++) sum += data[i] & 0xFF;
        boolean isDark = count > 0 && sum / count < 60;
        if (dark == null || dark != isDark) {
            dark = isDark;
            if (delegate != null) delegate.onCameraAmbientBrightnessChanged(isDark);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (camera != null) startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        if (camera != null) camera.stopPreview();
    }

    /** The square frame the code is aimed into. */
    static final class ScanBoxView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        ScanBoxView(Context context) {
            super(context);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.WHITE);
            paint.setStrokeWidth(4);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // This stub draws only a plain white square, 65% of the shorter side, where the
            // library's scan box also draws corner marks, a moving scan line and a tinted mask
            // around the box, all of them configurable.
            float size = Math.min(getWidth(), getHeight()) * 0.65f;
            float left = (getWidth() - size) / 2;
            float top = (getHeight() - size) / 2;
            canvas.drawRect(left, top, left + size, top + size, paint);
        }
    }
}
