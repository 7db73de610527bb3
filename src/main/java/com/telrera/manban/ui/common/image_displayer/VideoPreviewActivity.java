/*
 * Plays a video whose URL arrives in the launch intent, and lets the user save that video to the
 * device gallery. The player's "more" action opens a one-item bottom menu. Choosing the item
 * requests media or storage permission, downloads the object through OssClientUtils while a
 * circular progress view shows the percentage, and copies the downloaded file into the public
 * Movies collection. The isDownLoading flag is set before the download starts and cleared on
 * failure or when the file arrives; while it is set, no second download starts.
 */
package com.telrera.manban.ui.common.image_displayer;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tbruyelle.rxpermissions3.RxPermissions;
import com.tencent.liteav.demo.superplayer.SuperPlayerModel;
import com.tencent.liteav.demo.superplayer.SuperPlayerView;
import com.telrera.manban.R;
import com.telrera.manban.app.oss.OssClientUtils;
import com.telrera.manban.ext.utils.LogUtils;
import com.telrera.manban.ext.utils.ToastUtils2;
import com.telrera.manban.ext.utils.ToastUtils3;
import com.telrera.manban.ui.common.base.SwipeBackFragmentActivity;
import com.telrera.manban.ui.common.dialog.bottom_menu_dialog.BottomMenuDialogX;
import com.telrera.manban.ui.common.view.CircleProgress;
import com.telrera.manban.ui.util.AttachmentsClassifyUtil;
import com.telrera.manban.ui.util.PermissionPageManagement;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class VideoPreviewActivity extends SwipeBackFragmentActivity {

    @BindView(R.id.superVodPlayerView)
    SuperPlayerView mSuperPlayerView;
    @BindView(R.id.circle_progress)
    CircleProgress circle_progress;

    /**
     * Filled from the intent in onCreate; it is both the player's source and the URL from which
     * saveVideo derives the object name to download.
     */
    private String videoUrl;
    private String frontCoverUrl;
    /**
     * Guard set in requestPermissions just before saveVideo and reset on the UI thread on failure
     * or delivery; while true, a further save request only shows a toast.
     */
    private boolean isDownLoading;

    /**
     * Packs both URLs under the keys "video_url" and "front_cover_url", which onCreate reads back;
     * either value may be null.
     */
    public static void start(Activity activity, String videoUrl, String frontCoverUrl) {
        Intent starter = new Intent(activity, VideoPreviewActivity.class);
        starter.putExtra("video_url", videoUrl);
        starter.putExtra("front_cover_url", frontCoverUrl);
        activity.startActivity(starter);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The saved state is not handed to the superclass, so nothing saved before a recreation is
        // restored by it.
        super.onCreate(null);

        setContentView(R.layout.activity_video_preview);
        // Binding must precede any use of mSuperPlayerView or circle_progress, which are only
        // assigned here.
        ButterKnife.bind(this);

        videoUrl = getIntent().getStringExtra("video_url");
        frontCoverUrl = getIntent().getStringExtra("front_cover_url");

        Window window = this.getWindow();

        //添加 Flag 把状态栏设为可绘制模式
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        //设置状态栏颜色为黑色
        window.setStatusBarColor(getResources().getColor(android.R.color.black, null));
        //恢复默认的系统 UI 显示并退出全屏
        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);


        SuperPlayerModel model = new SuperPlayerModel();
        model.appId = 0;  // 腾讯云点播应用ID
        model.url = videoUrl;
        model.coverPictureUrl = frontCoverUrl;

        mSuperPlayerView.playWithModelNeedLicence(model);

        // The player's "more" button is the only way into the save menu.
        mSuperPlayerView.setPlayerViewCustomCallback(new SuperPlayerView.OnSuperPlayerViewCustomCallback() {

            @Override
            public void clickMoreAction() {
                showDialog();
            }
        });

        // Of the player callbacks, only the small return button is acted on, and it closes the
        // activity; all other events are ignored.
        mSuperPlayerView.setPlayerViewCallback(new SuperPlayerView.OnSuperPlayerViewCallback() {
            @Override
            public void onStartFullScreenPlay() {

            }

            @Override
            public void onStopFullScreenPlay() {

            }

            @Override
            public void onClickFloatCloseBtn() {

            }

            @Override
            public void onClickSmallReturnBtn() {
                finish();
            }

            @Override
            public void onStartFloatWindowPlay() {

            }

            @Override
            public void onPlaying() {

            }

            @Override
            public void onPlayEnd() {

            }

            @Override
            public void onError(int i) {

            }

            @Override
            public void onShowCacheListClick() {

            }
        });

    }

    @Override
    protected void onDestroy() {
        // The player is reset before the superclass tears the activity down.
        mSuperPlayerView.resetPlayer();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Playback is paused whenever the activity leaves the foreground.
        mSuperPlayerView.onPause();
        super.onPause();
    }

    @SuppressLint("CheckResult")
    private void requestPermissions() {
        RxPermissions rxPermissions = new RxPermissions(this);

        // Above API 32 only READ_MEDIA_VIDEO is requested; on older versions both read and write
        // external storage are requested, and RxPermissions reports true only when every requested
        // permission is granted.
        if (Build.VERSION.SDK_INT > 32) {
            rxPermissions.request(Manifest.permission.READ_MEDIA_VIDEO).subscribe(aBoolean -> {
                if (aBoolean) {
                    if (!isDownLoading) {
                        isDownLoading = true;
                        saveVideo();
                    } else {
                        ToastUtils2.INSTANCE.showToastMessage("正在下载中，请稍后操作");
                    }
                } else {
                    PermissionPageManagement.showPermissionDenyPopup(this,"file");
                }
            });
        } else {
            rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(aBoolean -> {
                if (aBoolean) {
                    if (!isDownLoading) {
                        isDownLoading = true;
                        saveVideo();
                    } else {
                        ToastUtils2.INSTANCE.showToastMessage("正在下载中，请稍后操作");
                    }
                } else {
                    PermissionPageManagement.showPermissionDenyPopup(this,"file");
                }
            });
        }
    }

    /**
     * Requires videoUrl to be set and isDownLoading already true. The object name parsed from the
     * URL is the object to fetch, and the same name with ".mp4" appended is passed as the second
     * argument.
     */
    private void saveVideo() {

        // 从视频地址中取出要下载文件的 objectName
        String objectName = AttachmentsClassifyUtil.Companion.getObjectNameByUrl(videoUrl);

        circle_progress.setVisibility(View.VISIBLE);

        addDisposable(OssClientUtils.init(retrofit, this).saveVideo(objectName, objectName + ".mp4", new OssClientUtils.OnUploadResultCallback() {
            @Override
            public void onResult(boolean isSuccess, @Nullable String msg, @Nullable String objectName, @Nullable String isShowLoading) {
                // A success result does nothing here; the progress view and the flag are reset in
                // saveVideoToGallery once downLoadFile delivers the file.
                if (!isSuccess) {
                    runOnUiThread(() -> {
                        circle_progress.setVisibility(View.GONE);
                        isDownLoading = false;
                    });
                }
            }

            @Override
            public void uploadProgress(long currentSize, long totalSize) {
                // For example, 512 of 2048 bytes gives 0.25 and "25%". If totalSize is 0, float
                // division yields NaN or Infinity instead of throwing.
                float progress = (float) currentSize / (float) totalSize;
                String percent = (int) (progress * 100) + "%";
                // The view update is posted to the UI thread because views may only be touched
                // there.
                runOnUiThread(() -> circle_progress.setCenterTextAndProgress(percent, progress));
            }

            @Override
            public void downLoadFile(File file) {
                LogUtils.logInfo("test:::player:file:" + file.getAbsolutePath());

                saveVideoToGallery(file);

            }

        }));
    }

    /**
     * The progress view and the flag are reset before the copy, so a new download can start while
     * this copy is still running. If the file does not exist, nothing else happens and no toast is
     * shown.
     */
    private void saveVideoToGallery(File file) {
        runOnUiThread(() -> {
            circle_progress.setVisibility(View.GONE);
            isDownLoading = false;
        });

        if (file.exists()) {


            try {
                // Below Android 10 the file is copied into the public Movies directory under the
                // same name and a media-scan broadcast is sent. From Android 10 on, a MediaStore
                // row is inserted under Movies with the file's name and an mp4 type, and the bytes
                // are streamed into it.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    File externalStoragePublicDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
                    externalStoragePublicDirectory = new File(externalStoragePublicDirectory, file.getName());
                    copyFile(file, externalStoragePublicDirectory);

                    // 通知媒体扫描服务
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    mediaScanIntent.setData(Uri.fromFile(externalStoragePublicDirectory));
                    sendBroadcast(mediaScanIntent);
                } else {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
                    values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
                    values.put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_MOVIES);

                    Uri collection = MediaStore.Video.Media.getContentUri("external_primary");
                    Uri uri = getContentResolver().insert(collection, values);

                    // insert may return null. In that case nothing is written and the save is reported as failed.
                    if (uri != null) {
                        try (OutputStream out = getContentResolver().openOutputStream(uri);
                             InputStream in = new FileInputStream(file)) {
                            copyStream(in, out);
                        } catch (IOException e) {
                            // The partly written row is removed before the exception is rethrown,
                            // so no broken entry remains and the outer catch reports the failure.
                            getContentResolver().delete(uri, null, null);
                            throw e;
                        }
                    } else {
                        throw new IOException("MediaStore insert returned null");
                    }
                }

                ToastUtils3.showToast("保存相册成功");
                // The downloaded file is deleted after both success and failure, so it never
                // outlives this call.
                file.delete();
            } catch (IOException e) {
                file.delete();
                ToastUtils3.showToast("保存相册失败:" + e.getMessage());
                Log.e("MainActivity", "Failed to save video: " + e.getMessage());
            }
        }
    }

    /**
     * Try-with-resources closes both streams even when the copy throws; an existing destination
     * file is overwritten.
     */
    private void copyFile(File sourceFile, File destFile) throws IOException {
        try (InputStream in = new FileInputStream(sourceFile);
             OutputStream out = new FileOutputStream(destFile)) {
            copyStream(in, out);
        }
    }

    /**
     * Copies in 1 KB chunks until read returns -1; for example, a 2500-byte file is written as
     * 1024, 1024 and 452 bytes. This method neither flushes nor closes the streams, so callers
     * close them.
     */
    private void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int length;
        while ((length = in.read(buffer)) > 0) {
            out.write(buffer, 0, length);
        }
    }

    /**
     * Any selection triggers requestPermissions, whatever its position. The tag includes the
     * current time, so each show uses a distinct fragment tag.
     */
    private void showDialog() {
        BottomMenuDialogX bottomDialog = new BottomMenuDialogX();
        bottomDialog.setOnMenuCheckedListener(new BottomMenuDialogX.OnMenuCheckedListener() {
            @Override
            public void onMenuChecked(int position, String text, Object tag) {
                requestPermissions();
            }
        });

        ArrayList<String> menuItemList = new ArrayList<>();
        menuItemList.add("保存到相册");
        bottomDialog.setArguments(menuItemList, "");
        bottomDialog.show(getSupportFragmentManager(), "BottomDialog in VideoPlayer" + System.currentTimeMillis());
    }
}
