/*
 * Shows one video full screen. A start method packs the video URL and an optional cover URL into
 * the intent, and init, run from initData, reads them back. It then configures the player, cover,
 * orientation handling and save button, and starts playback either at once or when the
 * shared-element enter transition ends. Saving asks for media or storage permission, downloads
 * through OssClientUtils while a circular view shows progress, and registers the finished file in
 * the system media store. The isDownLoading flag blocks overlapping downloads, and the back and
 * lifecycle callbacks leave fullscreen, pause, resume and release the player.
 */
package com.telrera.manban.ui.common.play_video;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.transition.Transition;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.core.view.ViewCompat;

import butterknife.BindView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.player.IjkPlayerManager;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.utils.OrientationOption;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.tbruyelle.rxpermissions3.RxPermissions;
import com.telrera.manban.R;
import com.telrera.manban.app.oss.OssClientUtils;
import com.telrera.manban.ext.utils.ToastUtils2;
import com.telrera.manban.ext.utils.ToastUtils3;
import com.telrera.manban.ext.utils.image.ImageLoader2;
import com.telrera.manban.ui.common.base.BaseSwipeRefreshFragActivity;
import com.telrera.manban.ui.common.view.CircleProgress;
import com.telrera.manban.ui.util.AttachmentsClassifyUtil;
import com.telrera.manban.ui.util.PermissionPageManagement;

import java.io.File;

import com.orhanobut.logger.Logger;

public class SimplePlayer extends BaseSwipeRefreshFragActivity {
    /**
     * Assigned by SimplePlayer_ViewBinding, which is why these view fields are not private.
     */
    @BindView(R.id.video_player)
    MyGSYVideoPlayer videoPlayer;

    @BindView(R.id.tv_save_video)
    TextView tv_save_video;

    @BindView(R.id.circle_progress)
    CircleProgress circle_progress;

    /**
     * Shared-element name. The launcher pairs the thumbnail view with it and initTransition gives
     * it to videoPlayer, so both sides must use this same string.
     */
    public static final String IMG_TRANSITION = "IMG_TRANSITION";

    private String videoUrl;
    /**
     * The window's shared-element enter transition, held while a listener waits for it to end.
     */
    private Transition transition;
    /**
     * Not changed anywhere in this class, so the SDK check alone decides whether playback waits
     * for the transition and how back exits.
     */
    private boolean isTransition = true; //是否有转场动画
    /**
     * Drives fullscreen rotation. It is created in init and read by onBackPressed, so init must
     * run before back is handled.
     */
    OrientationUtils orientationUtils;

    /**
     * Optional. When it is empty, a local file still gets a frame thumbnail and a remote URL gets
     * none.
     */
    private String frontCoverUrl;

    /**
     * Set by the save-button handler before saveVideo and cleared on the UI thread in
     * getVideoContentValues. A second tap while downloading therefore only shows a toast.
     */
    private boolean isDownLoading = false; // 是否正在下载

    /**
     * Rejects a null or empty URL with a toast. From API 21 the launch animates the thumbnail into
     * the player through IMG_TRANSITION; below that it falls back to a fade.
     */
    public static void start(Activity activity, String videoUrl, String frontCoverUrl, View imgThumbnail) {
        if (TextUtils.isEmpty(videoUrl)) {
            ToastUtils3.showToast("无效视频");
            return;
        }
        Intent intent = new Intent(activity, SimplePlayer.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("video_url", videoUrl);
        intent.putExtra("front_cover_url", frontCoverUrl);

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ContextCompat.startActivity(activity, intent,
                    ActivityOptionsCompat.makeSceneTransitionAnimation(activity,
                            new Pair<>(imgThumbnail, IMG_TRANSITION)).toBundle());
        } else {
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
        }
    }


    /**
     * Same launch without a shared element, always using the fade animation.
     */
    public static void start(Activity activity, String videoUrl, String frontCoverUrl) {
        if (TextUtils.isEmpty(videoUrl)) {
            ToastUtils3.showToast("无效视频");
            return;
        }
        Intent intent = new Intent(activity, SimplePlayer.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("video_url", videoUrl);
        intent.putExtra("front_cover_url", frontCoverUrl);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_simple_play;
    }

    /**
     * Left empty; the extras are read in init instead.
     */
    @Override
    protected void getDataFromLastContext() {

    }

    @Override
    protected void getDataFromNet() {

    }


    /**
     * Expects the "video_url" extra to be non-null, since startsWith is called on it directly. The
     * start methods guarantee this only for launches made through them.
     */
    @SuppressLint("CheckResult")
    private void init() {
        videoUrl = getIntent().getStringExtra("video_url");
        frontCoverUrl = getIntent().getStringExtra("front_cover_url");

        if (videoUrl.startsWith("file:///")) {
            tv_save_video.setVisibility(View.GONE);
        } else {
            tv_save_video.setVisibility(View.VISIBLE);
        }
        // Asks for the permission that matches the SDK: READ_MEDIA_VIDEO above API 32, and the two
        // external-storage permissions otherwise. request emits one boolean, true only when every
        // listed permission is granted.
        tv_save_video.setOnClickListener(v -> { //下载视频
            RxPermissions rxPermissions = new RxPermissions(SimplePlayer.this);
            if(android.os.Build.VERSION.SDK_INT>32) {
                rxPermissions.request(Manifest.permission.READ_MEDIA_VIDEO).subscribe(aBoolean -> {
                    if (aBoolean) {
                        if (!isDownLoading) {
                            isDownLoading = true;
                            saveVideo();
                        } else {
                            ToastUtils2.INSTANCE.showToastMessage("正在下载中，请稍后操作");
                        }
                    } else {
                        // A refusal opens the app's permission-denied popup for file access
                        // instead of downloading.
                        PermissionPageManagement.showPermissionDenyPopup(SimplePlayer.this,"file");
                    }
                });
            }else{
                rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(aBoolean -> {
                    if (aBoolean) {
                        if (!isDownLoading) {
                            isDownLoading = true;
                            saveVideo();
                        } else {
                            ToastUtils2.INSTANCE.showToastMessage("正在下载中，请稍后操作");
                        }
                    } else {
                        PermissionPageManagement.showPermissionDenyPopup(SimplePlayer.this,"file");
                    }
                });
            }
        });

        // Binds the URL to the player only; playback starts later from initTransition or the
        // transition listener.
        videoPlayer.setUp(videoUrl, true, null);

        // A static, process-wide choice of the IJK engine, made before startPlayLogic runs in
        // initTransition.
        PlayerFactory.setPlayManager(IjkPlayerManager.class);

        // 增加封面
        if (!TextUtils.isEmpty(frontCoverUrl)) {
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader2.loadImageWhite(imageView, frontCoverUrl);
            videoPlayer.setThumbImageView(imageView);
        } else if (videoUrl.startsWith("file:///")) {
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageBitmap(ImageLoader2.getVideoFrame(videoUrl));
            videoPlayer.setThumbImageView(imageView);
        }

        videoPlayer.getTitleTextView().setVisibility(View.VISIBLE);
        videoPlayer.getBackButton().setVisibility(View.VISIBLE);

        //设置旋转
        orientationUtils = new OrientationUtils(this, videoPlayer);
        OrientationOption orientationOption = orientationUtils.getOrientationOption();
        setSensitivity(orientationOption);
        //设置全屏按键功能
        videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orientationUtils.resolveByClick();
            }
        });

        //是否可以滑动调整
        videoPlayer.setIsTouchWiget(true);
        //设置返回按键功能
        videoPlayer.getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        initTransition();

    }

    /**
     * Sets degree windows for orientation detection. The pairs sit 10 on each side of 0 (350 and
     * 10), 90 (80 to 100) and 270 (260 to 280).
     */
    private void setSensitivity(OrientationOption option) {
        final int normalPortraitAngleStart = 10;
        final int normalPortraitAngleEnd = 350;
        final int reverseLandAngleStart = 80;
        final int reverseLandAngleEnd = 100;
        final int normalLandAngleStart = 260;
        final int normalLandAngleEnd = 280;
        //设置竖屏
        option.setNormalPortraitAngleStart(normalPortraitAngleStart);
        option.setNormalPortraitAngleEnd(normalPortraitAngleEnd);

        //反向横屏
        option.setReverseLandAngleStart(reverseLandAngleStart);
        option.setReverseLandAngleEnd(reverseLandAngleEnd);

        //正常横屏
        option.setNormalLandAngleStart(normalLandAngleStart);
        option.setNormalLandAngleEnd(normalLandAngleEnd);


    }

    @Override
    public void onRefresh() {

    }

    /**
     * The only caller of init, so all view setup happens when the base activity runs initData.
     */
    @Override
    protected void initData() {
        init();
    }

    /**
     * The transition name is set before startPostponedEnterTransition so the shared element can be
     * matched. If no enter transition exists, playback starts immediately instead of waiting.
     */
    private void initTransition() {

        if (isTransition && Build.VERSION.SDK_INT >= 21) {
            postponeEnterTransition();
            ViewCompat.setTransitionName(videoPlayer, IMG_TRANSITION);
            if (!addTransitionListener()) {
                videoPlayer.startPlayLogic();
            }
            startPostponedEnterTransition();
        } else {
            videoPlayer.startPlayLogic();
        }
    }

    /**
     * Returns true only when a shared-element enter transition exists. Its listener starts
     * playback when the animation ends and then removes itself so it runs once.
     */
    @TargetApi(21)
    private boolean addTransitionListener() {
        transition = getWindow().getSharedElementEnterTransition();
        if (transition != null) {
            transition.addListener(new OnTransitionListener() {
                @Override
                public void onTransitionEnd(Transition transition) {
                    super.onTransitionEnd(transition);
                    videoPlayer.startPlayLogic();
                    transition.removeListener(this);
                }
            });
            return true;
        }
        return false;
    }


    @Override
    public void onBackPressed() {
        //先返回正常状态
        if (orientationUtils.getScreenType() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            // In landscape, the back press only clicks the fullscreen button, which rotates back
            // through resolveByClick, and the press is consumed.
            videoPlayer.getFullscreenButton().performClick();
            return;
        }
        // Stops rotation handling and player callbacks before releasing every GSY video, so
        // nothing reacts while the activity closes.
        orientationUtils.setEnable(false);
        videoPlayer.setVideoAllCallBack(null);
        GSYVideoManager.releaseAllVideos();
        // With the transition, this defers to super.onBackPressed. Otherwise finish runs after a
        // 300 ms delay with a fade.
        if (isTransition && Build.VERSION.SDK_INT >= 21) {
            super.onBackPressed();
        } else {
            new Handler().postDelayed(() -> {
                finish();
                overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
            }, 300);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the players again because the activity can be destroyed without passing through
        // onBackPressed. The null check covers a destroy before init created orientationUtils.
        GSYVideoManager.releaseAllVideos();
        if (orientationUtils != null)
            orientationUtils.releaseListener();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause and resume are forwarded so playback follows the activity's visibility.
        videoPlayer.onVideoPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoPlayer.onVideoResume();
    }

    /**
     * Logs the name of each player event through Logger; onComplete does nothing.
     */
    private class MyVideoAllCallBack implements VideoAllCallBack {
        @Override
        public void onStartPrepared(String url, Object... objects) {
            Logger.i("public void onStartPrepared(String url, Object... objects) {");

        }

        @Override
        public void onPrepared(String url, Object... objects) {
            Logger.i("public void onPrepared(String url, Object... objects) {");
        }

        @Override
        public void onClickStartIcon(String url, Object... objects) {
            Logger.i("public void onClickStartIcon(String url, Object... objects) {");
        }

        @Override
        public void onClickStartError(String url, Object... objects) {
            Logger.i("public void onClickStartError(String url, Object... objects) {");
        }

        @Override
        public void onClickStop(String url, Object... objects) {
            Logger.i("public void onClickStop(String url, Object... objects) {");
        }

        @Override
        public void onClickStopFullscreen(String url, Object... objects) {
            Logger.i("public void onClickStopFullscreen(String url, Object... objects) {");
        }

        @Override
        public void onClickResume(String url, Object... objects) {
            Logger.i("public void onClickResume(String url, Object... objects) {");
        }

        @Override
        public void onClickResumeFullscreen(String url, Object... objects) {
            Logger.i("public void onClickResumeFullscreen(String url, Object... objects) {");
        }

        @Override
        public void onClickSeekbar(String url, Object... objects) {
            Logger.i("public void onClickSeekbar(String url, Object... objects) {");
        }

        @Override
        public void onClickSeekbarFullscreen(String url, Object... objects) {
            Logger.i("public void onClickSeekbarFullscreen(String url, Object... objects) {");
        }

        @Override
        public void onAutoComplete(String url, Object... objects) {
            Logger.i("public void onAutoComplete(String url, Object... objects) {");
        }

        @Override
        public void onComplete(String url, Object... objects) {

        }

        @Override
        public void onEnterFullscreen(String url, Object... objects) {
            Logger.i("public void onEnterFullscreen(String url, Object... objects) {");
        }

        @Override
        public void onQuitFullscreen(String url, Object... objects) {
            Logger.i("public void onQuitFullscreen(String url, Object... objects) {");
        }

        @Override
        public void onEnterSmallWidget(String url, Object... objects) {
            Logger.i("public void onEnterSmallWidget(String url, Object... objects) {");
        }

        @Override
        public void onQuitSmallWidget(String url, Object... objects) {
            Logger.i("public void onQuitSmallWidget(String url, Object... objects) {");
        }

        @Override
        public void onTouchScreenSeekVolume(String url, Object... objects) {
            Logger.i("public void onTouchScreenSeekVolume(String url, Object... objects) {");
        }

        @Override
        public void onTouchScreenSeekPosition(String url, Object... objects) {
            Logger.i("public void onTouchScreenSeekPosition(String url, Object... objects) {");
        }

        @Override
        public void onTouchScreenSeekLight(String url, Object... objects) {
            Logger.i("public void onTouchScreenSeekLight(String url, Object... objects) {");
        }

        @Override
        public void onPlayError(String url, Object... objects) {
            Logger.i("public void onPlayError(String url, Object... objects) {");
        }

        @Override
        public void onClickStartThumb(String url, Object... objects) {
            Logger.i("public void onClickStartThumb(String url, Object... objects) {");
        }

        @Override
        public void onClickBlank(String url, Object... objects) {
            Logger.i("public void onClickBlank(String url, Object... objects) {");
        }

        @Override
        public void onClickBlankFullscreen(String url, Object... objects) {
            Logger.i("public void onClickBlankFullscreen(String url, Object... objects) {");
        }

    }

    /**
     * 保存视频
     */
    private void saveVideo() {
        // Derives the storage object name from the URL, shows the progress circle and downloads to
        // objectName + ".mp4". The returned handle goes to addDisposable.
        String objectName = AttachmentsClassifyUtil.Companion.getObjectNameByUrl(videoUrl);
        circle_progress.setVisibility(View.VISIBLE);
        addDisposable(OssClientUtils.init(retrofit,this).saveVideo(objectName, objectName + ".mp4", new OssClientUtils.OnUploadResultCallback() {
            @Override
            public void onResult(boolean success, @NonNull String objectKey, @NonNull String body, @NonNull String errorInfo) {
            }

            @Override
            public void uploadProgress(long currentSize, long totalSize) {
                // E.g. currentSize = 512, totalSize = 2048 gives 0.25 and "25%". A total of 0 yields NaN or
                // Infinity rather than an exception.
                float progress = (float) currentSize / totalSize;
                String percentProgress = (int) (progress * 100) + "%";
                // Posted with runOnUiThread so the view update works whichever thread reports
                // progress.
                runOnUiThread(() -> circle_progress.setCenterTextAndProgress(percentProgress, progress));
            }

            @Override
            public void downLoadFile(File file) {
                // The finished file is registered with the media store; this is also the step
                // where isDownLoading is cleared.
                saveVideo(SimplePlayer.this, file);
            }
        }));
    }

    /**
     * 将下载好的视频登记到系统媒体库
     */
    private void saveVideo(Context context, File source) {

        // Inserts a row for the file into the external video collection, then broadcasts a
        // media-scanner request with the returned URI.
        ContentResolver mContentResolver = context.getContentResolver();
        ContentValues values = getVideoContentValues(source, System.currentTimeMillis());
        Uri uri = mContentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));

    }

    /**
     * 添加Video 信息
     */
    private ContentValues getVideoContentValues(File file, long time) {
        // Hides the progress circle and clears isDownLoading on the UI thread before the values
        // are built, so a new save becomes possible as soon as the file arrives.
        runOnUiThread(() -> {
            circle_progress.setVisibility(View.GONE);
            isDownLoading = false;
        });
        ContentValues values = new ContentValues();
        // Duration in milliseconds, or 0 when it cannot be read.
        long duration = getDurationOfVideo(file.getAbsolutePath());
        values.put(MediaStore.Video.Media.TITLE, file.getName());
        values.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        // One timestamp from the caller, System.currentTimeMillis(), fills all three date columns;
        // the modified and added columns take it in seconds.
        values.put(MediaStore.Video.Media.DATE_TAKEN, time);
        values.put(MediaStore.Video.Media.DATE_MODIFIED, time / 1000);
        values.put(MediaStore.Video.Media.DATE_ADDED, time / 1000);
        // DATA holds the absolute path and SIZE the byte length of the file.
        values.put(MediaStore.Video.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Video.Media.SIZE, file.length());
        values.put(MediaStore.Video.Media.DURATION, duration);
        return values;
    }

    /**
     * 获取视频时长 ms
     */
    private long getDurationOfVideo(String filePath) {
        // Reads METADATA_KEY_DURATION as a millisecond string. Any failure, including a missing
        // value that makes parseLong throw, returns 0. The retriever is released in finally, and
        // errors from release are ignored.
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            mediaMetadataRetriever.setDataSource(filePath);
            String duration = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return Long.parseLong(duration);
        } catch (Exception e) {
            return 0;
        } finally {
            try {
                mediaMetadataRetriever.release();
            } catch (Exception ignored) {
            }
        }
    }

}
