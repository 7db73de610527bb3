package com.telrera.manban.app.net;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.telrera.manban.app.oss.OssClientUtils;

import java.io.File;

import io.reactivex.disposables.Disposable;

import retrofit2.Retrofit;

/**
 * Moves one file between the app and the org's OSS bucket for a screen: uploads an image and
 * answers with its URL, or downloads an object into the cache under a given name. The work is
 * done by OssClientUtils; this only turns its answers into one callback.
 */
public class FileDownloader {

    /**
     * onResult after an upload gets (success, url, error message); after a download it gets
     * (success, message, path of the downloaded file). The defaults let callers implement only
     * what they use.
     */
    public interface DownloadCallback {
        void onResult(boolean success, @Nullable String first, @Nullable String second);

        default void uploadProgress(long total, long progress) {
        }

        default void downLoadFile(File file) {
        }
    }

    private final Retrofit retrofit;
    private final Activity activity;

    public FileDownloader(Retrofit retrofit, Activity activity) {
        this.retrofit = retrofit;
        this.activity = activity;
    }

    /**
     * Compresses and uploads the image at path; the callback gets the uploaded URL.
     */
    public Disposable upload(String path, DownloadCallback callback) {
        return OssClientUtils.init(retrofit, activity).uploadImage(path, path,
                (success, objectKey, body, errorInfo) -> {
                    if (success) {
                        callback.onResult(true, OssClientUtils.getUploadedUrl(body), null);
                    } else {
                        callback.onResult(false, null, errorInfo);
                    }
                });
    }

    public Disposable uploadFile(String path, DownloadCallback callback) {
        return upload(path, callback);
    }

    /**
     * Downloads objectKey into the cache as fileName; the callback gets the file in downLoadFile,
     * then onResult with its path.
     */
    public Disposable download(String objectKey, String fileName, DownloadCallback callback) {
        return OssClientUtils.init(retrofit, activity).downLoadFile(objectKey, fileName,
                new OssClientUtils.OnUploadResultCallback() {
                    @Override
                    public void onResult(boolean success, @Nullable String key, @Nullable String body, @Nullable String errorInfo) {
                        callback.onResult(success, errorInfo, null);
                    }

                    @Override
                    public void uploadProgress(long currentSize, long totalSize) {
                        callback.uploadProgress(totalSize, currentSize);
                    }

                    @Override
                    public void downLoadFile(File file) {
                        callback.downLoadFile(file);
                        callback.onResult(true, null, file.getAbsolutePath());
                    }
                });
    }
}
