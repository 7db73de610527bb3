package com.telrera.manban.app.upload;

import android.app.Activity;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.telrera.manban.app.net.FileDownloader;
import com.telrera.manban.app.oss.OssClientUtil;
import com.telrera.manban.app.oss.OssClientUtils;
import com.telrera.manban.app.oss.PutObjParams;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import kotlin.Unit;

import retrofit2.Retrofit;

/**
 * Uploads an image (a logo, a sign photo) to the org's OSS bucket. Built with a Retrofit and a
 * screen it answers through a callback, as FileDownloader does; built with nothing it gives an
 * Observable that uploads in the thread it is subscribed on, whose result extractUrl reads.
 */
public class ImageUploader {

    private final FileDownloader fileDownloader;

    public ImageUploader() {
        fileDownloader = null;
    }

    public ImageUploader(Retrofit retrofit, Activity activity) {
        fileDownloader = new FileDownloader(retrofit, activity);
    }

    /**
     * The callback gets (success, uploaded URL, error message).
     */
    public Disposable upload(String path, FileDownloader.DownloadCallback callback) {
        return fileDownloader.upload(path, callback);
    }

    public Observable<PutObjParams> upload(String path) {
        return new OssClientUtil().syncCompressAndPutImageObjNoErr(path,
                (request, currentSize, totalSize) -> Unit.INSTANCE,
                (OSSCompletedCallback<PutObjectRequest, PutObjectResult>) null);
    }

    /**
     * The URL the server answered for the upload, else the uploaded object's name (the file's MD5,
     * which the server resolves); "" when the upload failed.
     */
    public String extractUrl(PutObjParams result) {
        PutObjectResult putResult = result.getSyncPutObjResult();
        if (putResult == null) {
            return "";
        }
        String url = OssClientUtils.getUploadedUrl(putResult.getServerCallbackReturnBody());
        return url.isEmpty() ? result.getUploadMd5FileName() : url;
    }
}
