/*
 * Uploads images, videos and audio to an OSS bucket and downloads stored objects to local cache
 * files. Every public entry point first checks the shared STS token for expiry; a valid token is
 * reused, and otherwise a new one is requested over Retrofit, cached, and used to build a
 * configured OSS client before the transfer starts. Uploads attach a JSON callback body and custom
 * variables, so the server's callback reply comes back as the result body. All outcomes reach the
 * caller through one OnUploadResultCallback per instance, posted to the UI thread by the
 * handleCallback overloads.
 */
package com.telrera.manban.app.oss;

import android.app.Activity;
import android.media.MediaMetadataRetriever;
import android.util.Base64;

import androidx.annotation.Nullable;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.telrera.manban.R;
import com.telrera.manban.api.AuthApi;
import com.telrera.manban.api.bean.base.STSToken;
import com.telrera.manban.app.MbApplication;
import com.telrera.manban.ext.utils.DateUtils;
import com.telrera.manban.ext.utils.DeviceUtils;
import com.telrera.manban.ext.utils.FileUtil;
import com.telrera.manban.ext.utils.FileUtils;
import com.telrera.manban.ext.utils.LogUtils;
import com.telrera.manban.ext.utils.SpUtils;

import app.tlog.TLogBridge;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Objects;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;

public class OssClientUtils {
    /**
     * Receives transfer outcomes. onResult reports uploads and every failure, with the server
     * callback reply as body on success and a user-facing message as errorInfo on failure. The two
     * default methods do nothing, so callers override only progress or download completion when
     * they need them.
     */
    public interface OnUploadResultCallback {
        void onResult(boolean success, @Nullable String objectKey, @Nullable String body, @Nullable String errorInfo);

        default void uploadProgress(long currentSize, long totalSize) {

        }

        default void downLoadFile(File file) {

        }
    }

    private Retrofit retrofit;
    private String endpoint;
    private OSS ossClient;

    private Activity activity;

    /**
     * Replaced by each public call and read later by the asynchronous SDK callbacks, so a second
     * call on the same instance before the first finishes sends the first call's results to the
     * new callback.
     */
    private OnUploadResultCallback callback;


    /**
     * Static, so every instance shares one token. Each refresh path overwrites it, and the public
     * entry points compare its expiration before reuse.
     */
    private static volatile STSToken stsToken;

    /**
     * Only the value "face" selects the token's face bucket; any other value, including the empty
     * default, selects the regular bucket.
     */
    private String bucketType = "";

    /**
     * Set on the first image compression failure, so this instance retries that failure at most
     * once.
     */
    private boolean hasClearMemory = false;

    /**
     * Creates an instance bound to the default bucket, because an empty bucket type never matches
     * "face".
     */
    public static OssClientUtils init(Retrofit retrofit, Activity activity) {
        OssClientUtils m = new OssClientUtils();
        m.setRetrofit(retrofit, activity, "");
        return m;
    }

    public static OssClientUtils init(Retrofit retrofit, Activity activity, String bucketType) {
        OssClientUtils m = new OssClientUtils();
        m.setRetrofit(retrofit, activity, bucketType);
        return m;
    }

    /**
     * The endpoint comes from a string resource. The activity is kept for that lookup, for cache
     * files, for preferences and for posting callbacks to the UI thread.
     */
    private void setRetrofit(Retrofit retrofit, Activity activity, String bucketType) {
        this.activity = activity;
        this.retrofit = retrofit;
        this.bucketType = bucketType;
        this.endpoint = activity.getString(R.string.oss_endpoint);
    }

    /**
     * Downloads objectKey into a cache file named fileName and reports it through downLoadFile.
     * With a valid cached token it starts at once and returns null, because nothing is subscribed.
     * Otherwise it returns the Disposable of the token request, and the download starts from
     * inside that request.
     */
    public Disposable downLoadFile(String objectKey, String fileName, OnUploadResultCallback callback) {
        this.callback = callback;


        // Stays false when no token is cached, and the null check below then forces a refresh. A
        // token whose expiration cannot be parsed makes the method return null without invoking
        // the callback.
        boolean timeAfter = false;
        try {
            if (stsToken != null) {
                timeAfter = DateUtils.isStsTokenExpired(stsToken.getExpiration());
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
        if (stsToken != null && !timeAfter) {
            asyncDownloadFile(objectKey, fileName);
            return null;
        }
        Logger.i("请求新的身份校验信息");
        // On the io scheduler the new token is stored in the shared field, then a client is built
        // with a 15 s connect timeout, 300 s socket timeout, at most 5 concurrent requests and 2
        // retries. The download starts on the same thread.
        Observable<STSToken> newToken =
                retrofit.create(AuthApi.class).requestSTSAuth()
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.schedulers.Schedulers.io())
                        .doOnNext(
                                stsToken -> {
                                    OssClientUtils.stsToken = stsToken;
                                    OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(OssClientUtils.stsToken.getAccessKeyId(), OssClientUtils.stsToken.getAccessKeySecret(), OssClientUtils.stsToken.getSecurityToken());
                                    ClientConfiguration conf = new ClientConfiguration();
                                    conf.setConnectionTimeout(15 * 1000); // 连接超时
                                    conf.setSocketTimeout(300 * 1000); // socket超时
                                    conf.setMaxConcurrentRequest(5); // 最大并发请求数
                                    conf.setMaxErrorRetry(2); // 失败后最大重试次数
                                    ossClient = new OSSClient(activity, endpoint, credentialProvider, conf);
                                    asyncDownloadFile(objectKey, fileName);
                                })
                        .doOnError(e -> {
                            // Reports a failed token request through the callback. The
                            // subscriber's error consumer only prints the trace, so the error goes
                            // no further than that.
                            handleCallback(false, null, null, e.getMessage());
                        });
        if (newToken != null) {
            return newToken
                    .subscribe(Functions.emptyConsumer(), new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    });
        }
        return null;
    }

    /**
     * 上传图片
     *
     * @param path 上传的文件路径
     * @return 上传回调
     */
    public Disposable uploadImage(String path, String originPath, OnUploadResultCallback callback) {
        // Defaults to WebP output at quality 15.
        return uploadImage(path, originPath, "webp", 15, callback);
    }

    /**
     * @param filePath        file path
     * @param fileType        [file,video,image]
     * @param contentType     [video/mp4,image/webp,...]
     * @param imageWidth
     * @param imageHeight
     * @param durationSeconds
     */
    private void asyncUpload(String filePath, String fileType, String contentType, String originFileSha1, String imageWidth, String imageHeight, String durationSeconds) {
        // Shared upload step for images and videos. Md5Utils supplies the object key. Matching the
        // sentinel text means the file could not be read, and that text is passed on as the error
        // info.
        String objectKey = Md5Utils.getMD5(filePath);//文件名
        //如果外面获取的文件名为无权限,则直接返回!
        if (Objects.equals(objectKey, "无权限读取图片")) {
            handleCallback(false, null, null, objectKey);
            return;
        }
        // Reads the bucket from the cached token, so the token must already be set before this
        // runs.
        String tmpBucketName = stsToken.getBucketName();
        if (Objects.equals(bucketType, "face")) {
            tmpBucketName = stsToken.getFaceBucketName();
        }
        String bucketName = tmpBucketName;
        PutObjectRequest put = new PutObjectRequest(bucketName, objectKey, filePath);
        ObjectMetadata metadata = new ObjectMetadata();
        // The key is treated as a hex string. Each pair of hex digits becomes a byte and is
        // Base64-encoded for the Content-MD5 header, for example "0a1b" → {0x0A, 0x1B} → "Chs=".
        String strBase64 = stringToBase64(objectKey);
        metadata.setContentMD5(strBase64);
        metadata.setContentType(contentType);
        put.setMetadata(metadata);
        // Progress arrives on an SDK thread and is posted to the UI thread before it reaches the
        // callback.
        put.setProgressCallback((request, currentSize, totalSize) -> activity.runOnUiThread(() -> callback.uploadProgress(currentSize, totalSize)));
        // The ${...} placeholders are filled in by the OSS server when it calls back. ${imageInfo}
        // is only a local marker that is swapped out below before the request is sent.
        String callbackBody = "{\"bucket\":${bucket},\"object\":${object},\"contentMd5\":${contentMd5},\"etag\":${etag},\"size\":${size},\"mimeType\":${mimeType},${imageInfo}\"x:platform\":${x:platform},\"x:version\":${x:version},\"x:file_type\":${x:file_type},\"x:width\":${x:width},\"x:height\":${x:height},\"x:authorization\":${x:authorization},\"x:user_type\":${x:user_type},\"x:origin_sha1\":${x:origin_sha1},\"x:duration\":${x:duration}}";
        // 只有图片才带上图片信息
        if (Objects.equals(fileType, "image")) {
            // The inserted fragment ends with a comma, so the "x:platform" field that follows
            // still forms valid JSON. For non-images the marker is removed, leaving "mimeType"
            // directly before "x:platform".
            callbackBody = callbackBody.replace("${imageInfo}", "\"imageInfo.height\":\"${imageInfo.height}\",\"imageInfo.width\":\"${imageInfo.width}\",\"imageInfo.format\":${imageInfo.format},");
        } else {
            callbackBody = callbackBody.replace("${imageInfo}", "");
        }
        SpUtils.forRN(activity).getString("api_url");
        final String finalCallbackBody = callbackBody;
        // After storing the object, the server posts the JSON body to this callback URL. Its reply
        // becomes getServerCallbackReturnBody in onSuccess.
        put.setCallbackParam(new HashMap<String, String>() {
            {
                put("callbackUrl", "https://api.example" + "/oss/upload/callback");
                put("callbackBodyType", "application/json");
                put("callbackBody", finalCallbackBody);
            }
        });
        // Builds "Basic " plus the NO_WRAP Base64 of "authToken:orgId". For example, token "t" and
        // org 7 give "t:7" → "dDo3".
        String authorizationBase64 = "Basic " + Base64.encodeToString((SpUtils.forRN(activity).getString("auth_token") + ":"
                + new SpUtils(activity).getInt("current_org_id")).getBytes(), Base64.NO_WRAP);

        // Only videos send width, height and duration, and null values become empty strings. Every
        // upload sends user type, platform, version, origin SHA-1, file type and authorization.
        put.setCallbackVars(new HashMap<String, String>() {{
            put("x:user_type", "manban_user");
            put("x:platform", DeviceUtils.getPlatform(activity));
            put("x:version", DeviceUtils.getAppVersion(activity));
            put("x:origin_sha1", originFileSha1);
            put("x:file_type", fileType);
            put("x:authorization", authorizationBase64);
            if (Objects.equals(fileType, "video")) {
                put("x:width", imageWidth == null ? "" : imageWidth);
                put("x:height", imageHeight == null ? "" : imageHeight);
                put("x:duration", durationSeconds == null ? "" : durationSeconds);
            }
        }});
        LogUtils.logInfo("test:::originSHA1:" + originFileSha1);
        LogUtils.logInfo("test:::objectKey:" + objectKey);

        // The SDK can pass both a client and a service exception, and the checks are independent,
        // so one failure can call onResult twice.
        heldClient().asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                String serverCallbackReturnBody = result.getServerCallbackReturnBody();
                handleCallback(true, objectKey, serverCallbackReturnBody, null);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serverException) {
                if (clientException != null) {
                    LogUtils.logInfo("test:::clientException::" + clientException.getMessage());
                    handleClientException(clientException);
                }
                if (serverException != null) {
                    LogUtils.logInfo("test:::getRequestId:::" + serverException.getRequestId());
                    LogUtils.logInfo("test:::serviceException:::" + serverException.getMessage());
                    handleServiceException(serverException);
                }
            }
        });
    }

    /**
     * A client built here uses a default ClientConfiguration, not the timeouts and retry limits
     * set in the token-refresh paths.
     */
    private OSS heldClient() {
        // An instance made after the token was cached holds no client yet: it builds one from that
        // token.
        if (ossClient == null) {
            ossClient = new OSSClient(activity, endpoint, new OSSStsTokenCredentialProvider(stsToken.getAccessKeyId(),
                    stsToken.getAccessKeySecret(), stsToken.getSecurityToken()), new ClientConfiguration());
        }
        return ossClient;
    }

    /**
     * Posts the result to the UI thread. If no callback was given, the result is dropped.
     */
    private void handleCallback(boolean success, @Nullable String objectKey, @Nullable String serverCallbackReturnBody, @Nullable String errorInfo) {
        if (callback != null) {
            activity.runOnUiThread(() -> callback.onResult(success, objectKey, serverCallbackReturnBody, errorInfo));
        }
    }

    private void handleClientException(ClientException e) {
        // Only a message starting with the invalid-object-key text gets the objectKey message.
        // Every other client error is reported with the network message.
        String objectKeyError = e.getMessage().startsWith("The object key is invalid") ? "请求失败,请稍后重试[objectKey]" : "您当前网络不佳，上传失败，请检查网络[client]";
        handleCallback(false, null, null, objectKeyError);
        TLogBridge.logErrorWithThrowable("OssclientUtils", "client_error", e);
    }

    private void handleServiceException(ServiceException e) {
        String errorCode = e.getErrorCode();
        // Two size error codes get their own messages. Any other code is embedded in the generic
        // text, so "AccessDenied" yields "...[server:AccessDenied]".
        String serverError = errorCode.equals("EntityTooLarge") ? "文件太大,上传失败" :
                errorCode.equals("EntityTooSmall") ? "文件太小,上传失败"
                        : "上传失败请稍后重试[server:" + errorCode + "]";
        handleCallback(false, null, null, serverError);
        TLogBridge.logErrorWithThrowable("OssclientUtils", "server_error:" + errorCode, e);
    }

    /**
     * Compresses the image at originPath to the given format and quality, then uploads it. With a
     * valid token it subscribes to the compression pipeline directly. Otherwise it concatenates a
     * token refresh ahead of it, so compression and upload start only after the new client exists.
     */
    public Disposable uploadImage(String path, String originPath, String format, int quality, OnUploadResultCallback callback) {
        this.callback = callback;
        boolean timeAfter = false;
        try {
            LogUtils.logInfo("stsToken:::uploadImage" + stsToken);
            if (stsToken != null) {
                timeAfter = DateUtils.isStsTokenExpired(stsToken.getExpiration());
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
        LogUtils.logInfo("stsToken:::timeAfter:::" + stsToken + ":" + timeAfter);
        if (stsToken != null && !timeAfter) {
            return uploadImage(path, originPath, format, quality)
                    .subscribe(Functions.emptyConsumer(), new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    });
        }
        Logger.i("请求新的身份校验信息");
        // The refresh path here only stores the token and builds the client. The upload comes from
        // the concatenated observable and not from this doOnNext.
        Observable newToken =
                retrofit.create(AuthApi.class).requestSTSAuth()
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.schedulers.Schedulers.io())
                        .doOnNext(
                                stsToken -> {
                                    OssClientUtils.stsToken = stsToken;
                                    LogUtils.logInfo("stsToken:::" + OssClientUtils.stsToken.getBucketName());
                                    LogUtils.logInfo("stsToken:::" + OssClientUtils.stsToken.getFaceBucketName());
                                    OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(OssClientUtils.stsToken.getAccessKeyId(), OssClientUtils.stsToken.getAccessKeySecret(), OssClientUtils.stsToken.getSecurityToken());
                                    ClientConfiguration conf = new ClientConfiguration();
                                    conf.setConnectionTimeout(15 * 1000); // 连接超时
                                    conf.setSocketTimeout(300 * 1000); // socket超时
                                    conf.setMaxConcurrentRequest(5); // 最大并发请求数
                                    conf.setMaxErrorRetry(2); // 失败后最大重试次数
                                    ossClient = new OSSClient(activity, endpoint, credentialProvider, conf);
                                })
                        .doOnError(e -> {
                            handleCallback(false, null, null, e.getMessage());
                        });
        Observable newUpload = uploadImage(path, originPath, format, quality);
        if (newToken != null && newUpload != null) {
            // concat subscribes to newUpload only after newToken completes, so asyncUpload reads
            // the refreshed token and client.
            return Observable.concat(newToken, newUpload)
                    .subscribe(Functions.emptyConsumer(), new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    });
        }
        return null;
    }

    /**
     * 上传视频
     *
     * @param path        上传的文件路径
     * @param originPaths 原始文件路径
     * @return 上传回调
     */
    public Disposable uploadVideo(String path, String originPaths, OnUploadResultCallback callback) {
        // Reads width, height and duration from the video at path, hashes the file at originPaths,
        // and uploads path as video/mp4. Even the cached-token branch runs the work on the io
        // scheduler, and its failures, including IOException and parse errors, are reported
        // through the callback.
        this.callback = callback;
        boolean timeAfter = false;
        try {
            if (stsToken != null) {
                timeAfter = DateUtils.isStsTokenExpired(stsToken.getExpiration());
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
        if (stsToken != null && !timeAfter) {
            return Observable.just(stsToken).observeOn(io.reactivex.schedulers.Schedulers.io())
                    .doOnNext(kept -> asyncUploadVideo(path, originPaths))
                    .subscribe(Functions.emptyConsumer(), e -> handleCallback(false, null, null, e.getMessage()));
        }
        Logger.i("请求新的身份校验信息");
        Observable<STSToken> newToken =
                retrofit.create(AuthApi.class).requestSTSAuth()
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.schedulers.Schedulers.io())
                        .doOnNext(
                                stsToken -> {
                                    OssClientUtils.stsToken = stsToken;
                                    OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(OssClientUtils.stsToken.getAccessKeyId(), OssClientUtils.stsToken.getAccessKeySecret(), OssClientUtils.stsToken.getSecurityToken());
                                    ClientConfiguration conf = new ClientConfiguration();
                                    conf.setConnectionTimeout(15 * 1000); // 连接超时
                                    conf.setSocketTimeout(300 * 1000); // socket超时
                                    conf.setMaxConcurrentRequest(5); // 最大并发请求数
                                    conf.setMaxErrorRetry(2); // 失败后最大重试次数
                                    ossClient = new OSSClient(activity, endpoint, credentialProvider, conf);
                                    asyncUploadVideo(path, originPaths);
                                })
                        .doOnError(e -> {
                            // The suffix marks the failure as coming from the token request, not
                            // from the upload.
                            handleCallback(false, null, null, e.getMessage() + "[校验信息]");
                        });
        if (newToken != null) {
            return newToken
                    .subscribe(Functions.emptyConsumer(), new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    });
        }
        return null;
    }

    /**
     * Metadata comes from the file being uploaded, but the SHA-1 comes from the original file. A
     * null SHA-1 from an unreadable original is sent as is.
     */
    private void asyncUploadVideo(String path, String originPaths) throws IOException {
        String originSha1 = getFileSha1(originPaths);
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        String originWidth;
        String originHeight;
        int sourceDurationInSeconds;
        try {
            retriever.setDataSource(path);

            // 获取视频的宽高
            originWidth = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            originHeight = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            // 获取视频的时长（以毫秒为单位）
            String sourceDurationInMillis = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // 转换为秒
            sourceDurationInSeconds = Integer.parseInt(sourceDurationInMillis) / 1000;
        } finally {
            // 关闭资源
            retriever.release();
        }
        LogUtils.logInfo("test:::originWidth:" + originWidth);
        LogUtils.logInfo("test:::originHeight:" + originHeight);
        LogUtils.logInfo("test:::duration:" + sourceDurationInSeconds);
        asyncUpload(path, "video", "video/mp4", originSha1, originWidth, originHeight, "" + sourceDurationInSeconds);
    }

    /**
     * Downloads the object whose key is originFileSha1 into a new cache video file, passes it with
     * objectFileName to FileUtil.saveVideo, then reports it through downLoadFile. If no cache file
     * can be created, it returns with no callback at all.
     */
    private void saveVideoToSDCard(String originFileSha1, String objectFileName) {
        String tmpBucketName = stsToken.getBucketName();
        if (Objects.equals(bucketType, "face")) {
            tmpBucketName = stsToken.getFaceBucketName();
        }
        String bucketName = tmpBucketName;

        // 创建获取OSS对象的请求
        GetObjectRequest getObjectRequest = new GetObjectRequest(bucketName, originFileSha1);
        // Unlike the upload progress, this listener calls the callback on the SDK's thread without
        // posting to the UI thread.
        getObjectRequest.setProgressListener((request, currentSize, totalSize) -> callback.uploadProgress(currentSize, totalSize));
        File newCacheFile = FileUtil.INSTANCE.getNewCacheFile(MbApplication.getMbApplication(), FileUtil.INSTANCE.getVideoType());
        if (newCacheFile == null) return;
        File cacheVideoFile = new File(newCacheFile.getAbsolutePath());

        // 异步下载文件
        heldClient().asyncGetObject(getObjectRequest, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
            @Override
            public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                FileUtils.writeStreamToFile(result.getObjectContent(), cacheVideoFile);
                FileUtil.INSTANCE.saveVideo(cacheVideoFile, objectFileName);
                handleCallback(cacheVideoFile);
            }

            @Override
            public void onFailure(GetObjectRequest request, ClientException clientException, ServiceException serviceException) {
                if (clientException != null) {
                    handleClientException(clientException);
                }
                if (serviceException != null) {
                    handleServiceException(serviceException);
                }
            }
        });
    }

    /**
     * Returns the face bucket for "face" and the regular bucket otherwise. A missing token or an
     * empty bucket name triggers a blocking token request, so this must not run on the main
     * thread. The expiry is not checked here, and no client is built; heldClient builds one later
     * if needed.
     */
    public String getBucketName(String bucketType) {

        if (stsToken == null || stsToken.getBucketName().isEmpty()) {
            LogUtils.logInfo("stsToken::::getStsToken1:" + stsToken + ":" + retrofit);
            // blockingFirst waits for the first emitted token and rethrows any request error to
            // the caller.
            stsToken = retrofit.create(AuthApi.class).requestSTSAuth().blockingFirst();
            LogUtils.logInfo("stsToken::::getStsToken2:" + stsToken);
            LogUtils.logInfo("stsToken::::getStsToken3:" + stsToken + ":" + stsToken.getBucketName());
        }
        LogUtils.logInfo("stsToken::::getStsToken4:" + bucketType + ":" + stsToken.getBucketName());

        if (Objects.equals(bucketType, "face")) {
            return stsToken.getFaceBucketName();
        } else {
            return stsToken.getBucketName();
        }
    }

    /**
     * Returns the shared cached token, which is null until some instance has fetched one.
     */
    public STSToken getStsToken() {
        return stsToken;
    }

    /**
     * Completion path for downloads. It posts the finished file to the callback's downLoadFile on
     * the UI thread.
     */
    private void handleCallback(File cacheVideoFile) {
        if (callback != null) {
            activity.runOnUiThread(() -> callback.downLoadFile(cacheVideoFile));
        }
    }

    /**
     * Saves a stored video to the device, with the same token handling as downLoadFile. It returns
     * null when the cached token is reused and the request's Disposable when a refresh is needed.
     */
    public Disposable saveVideo(String originFileSha1, String objectFileName, OnUploadResultCallback callback) {
        this.callback = callback;
        boolean timeAfter = false;
        try {
            if (stsToken != null) {
                timeAfter = DateUtils.isStsTokenExpired(stsToken.getExpiration());
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
        if (stsToken != null && !timeAfter) {
            saveVideoToSDCard(originFileSha1, objectFileName);
            return null;
        }
        Logger.i("请求新的身份校验信息");
        Observable<STSToken> newToken =
                retrofit.create(AuthApi.class).requestSTSAuth()
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.schedulers.Schedulers.io())
                        .doOnNext(
                                stsToken -> {
                                    OssClientUtils.stsToken = stsToken;
                                    OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(OssClientUtils.stsToken.getAccessKeyId(), OssClientUtils.stsToken.getAccessKeySecret(), OssClientUtils.stsToken.getSecurityToken());
                                    ClientConfiguration conf = new ClientConfiguration();
                                    conf.setConnectionTimeout(15 * 1000); // 连接超时
                                    conf.setSocketTimeout(300 * 1000); // socket超时
                                    conf.setMaxConcurrentRequest(5); // 最大并发请求数
                                    conf.setMaxErrorRetry(2); // 失败后最大重试次数
                                    ossClient = new OSSClient(activity, endpoint, credentialProvider, conf);
                                    saveVideoToSDCard(originFileSha1, objectFileName);


                                })
                        .doOnError(e -> {
                            handleCallback(false, null, null, e.getMessage());
                        });
        if (newToken != null) {
            return newToken
                    .subscribe(Functions.emptyConsumer(), new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    });
        }
        return null;
    }

    /**
     * Uploads an AAC file. The duration is supplied by the caller as a string and forwarded
     * unchanged.
     */
    public Disposable uploadAudio(String path, String sourceDurationInSeconds, OnUploadResultCallback callback) {
        this.callback = callback;
        boolean timeAfter = false;
        try {
            if (stsToken != null) {
                timeAfter = DateUtils.isStsTokenExpired(stsToken.getExpiration());
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
        if (stsToken != null && !timeAfter) {
            asyncUploadAudio(path, sourceDurationInSeconds);
            return null;
        }
        Logger.i("请求新的身份校验信息");
        Observable<STSToken> newToken =
                retrofit.create(AuthApi.class).requestSTSAuth()
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.schedulers.Schedulers.io())
                        .doOnNext(
                                stsToken -> {
                                    OssClientUtils.stsToken = stsToken;
                                    OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(OssClientUtils.stsToken.getAccessKeyId(), OssClientUtils.stsToken.getAccessKeySecret(), OssClientUtils.stsToken.getSecurityToken());
                                    ClientConfiguration conf = new ClientConfiguration();
                                    conf.setConnectionTimeout(15 * 1000); // 连接超时
                                    conf.setSocketTimeout(300 * 1000); // socket超时
                                    conf.setMaxConcurrentRequest(5); // 最大并发请求数
                                    conf.setMaxErrorRetry(2); // 失败后最大重试次数
                                    ossClient = new OSSClient(activity, endpoint, credentialProvider, conf);
                                    asyncUploadAudio(path, sourceDurationInSeconds);

                                })
                        .doOnError(e -> {
                            handleCallback(false, null, null, e.getMessage());
                        });
        if (newToken != null) {
            return newToken
                    .subscribe(Functions.emptyConsumer(), new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    });
        }
        return null;
    }

    /**
     * Unlike asyncUpload, it checks a different sentinel text, hashes the uploaded file itself,
     * sends a fixed callback body without image info, and sends no width or height variables.
     * Progress is passed to the callback on the SDK thread.
     */
    private void asyncUploadAudio(String path, String sourceDurationInSeconds) {
        String objectKey = Md5Utils.getMD5(path);//文件名
        //如果外面获取的文件名为无权限,则直接返回!
        if (Objects.equals(objectKey, "无权限读取文件")) {
            handleCallback(false, null, null, objectKey);
            return;
        }
        String tmpBucketName = stsToken.getBucketName();
        if (Objects.equals(bucketType, "face")) {
            tmpBucketName = stsToken.getFaceBucketName();
        }
        String bucketName = tmpBucketName;
        PutObjectRequest put = new PutObjectRequest(bucketName, objectKey, path);
        // 异步上传，可以设置进度回调
        put.setProgressCallback((request, currentSize, totalSize) -> {
            Logger.d("currentSize: " + currentSize + " totalSize: " + totalSize);
            callback.uploadProgress(currentSize, totalSize);
        });
        ObjectMetadata metadata = new ObjectMetadata();
        String strBase64 = stringToBase64(objectKey);
        metadata.setContentMD5(strBase64);
        metadata.setContentType("audio/aac");
        put.setMetadata(metadata);
        SpUtils.forRN(activity).getString("h5_url");
        put.setCallbackParam(new HashMap<String, String>() {
            {
                put("callbackUrl", "https://api.example" + "/oss/upload/callback");
                put("callbackBodyType", "application/json");
                put("callbackBody", "{\"bucket\":${bucket},\"object\":${object},\"contentMd5\":${contentMd5},\"etag\":${etag},\"size\":${size},\"mimeType\":${mimeType},\"x:platform\":${x:platform},\"x:version\":${x:version},\"x:file_type\":${x:file_type},\"x:width\":${x:width},\"x:height\":${x:height},\"x:authorization\":${x:authorization},\"x:user_type\":${x:user_type},\"x:origin_sha1\":${x:origin_sha1},\"x:duration\":${x:duration}}");
            }
        });
        String authorizationBase64 = "Basic " + Base64.encodeToString((SpUtils.forRN(activity).getString("auth_token") + ":"
                + new SpUtils(activity).getInt("current_org_id")).getBytes(), Base64.NO_WRAP);
        String originSha1 = getFileSha1(path);
        put.setCallbackVars(new HashMap<String, String>() {{
            put("x:user_type", "manban_user");
            put("x:platform", DeviceUtils.getPlatform(activity));
            put("x:version", DeviceUtils.getAppVersion(activity));
            put("x:origin_sha1", originSha1);
            put("x:file_type", "audio");
            put("x:authorization", authorizationBase64);
            put("x:duration", sourceDurationInSeconds);
        }});
        LogUtils.logInfo("test:::duration:" + sourceDurationInSeconds);
        heldClient().asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                String serverCallbackReturnJson = result.getServerCallbackReturnBody();
                LogUtils.logInfo("test:::serverCallbackReturnJson::" + serverCallbackReturnJson);
                handleCallback(true, objectKey, serverCallbackReturnJson, null);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // 请求异常。
                if (clientException != null) {
                    handleClientException(clientException);
                }
                if (serviceException != null) {
                    handleServiceException(serviceException);
                }
            }
        });
    }

    /**
     * Streams the file through SHA-1 in 8 KB blocks and returns 40 lowercase hex characters. Any
     * exception, such as a missing file, is logged and yields null.
     */
    public static String getFileSha1(String videoAbsolutePath) {

        String fileAbsolutePath = videoAbsolutePath;
        try {
            // 获取文件对象
            File file = new File(fileAbsolutePath);

            // 创建 SHA-1 算法的 MessageDigest 实例
            MessageDigest digest = MessageDigest.getInstance("SHA-1");


            // 读取文件内容并计算哈希值
            FileInputStream fis = new FileInputStream(file);
            byte[] byteArray = new byte[8192];
            int bytesRead = 0;
            while ((bytesRead = fis.read(byteArray)) != -1) {
                digest.update(byteArray, 0, bytesRead);
            }

            // 关闭文件输入流
            fis.close();

            // 获取哈希值的十六进制字符串表示
            byte[] bytes = digest.digest();
            StringBuilder sb = new StringBuilder();
            for (byte aByte : bytes) {
                // A negative byte still formats as two digits, for example (byte) -1 → "ff",
                // because %x on a Byte treats it as unsigned.
                sb.append(String.format("%02x", aByte));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logInfo("test:::e:" + e.getMessage());
        }
        return null;
    }


    /**
     * Extracts the "url" field from the server callback reply, for example {"url":"a"} → "a". Null
     * input gives "", and malformed JSON or a missing field also gives "" because JSONObject.get
     * throws JSONException.
     */
    public static String getUploadedUrl(String serverCallbackReturnJson) {
        if (serverCallbackReturnJson == null) {
            return "";
        }
        String uploadedUrl = "";
        try {
            LogUtils.logInfo("test:::json::" + serverCallbackReturnJson);
            JSONObject objectReturn = new JSONObject(serverCallbackReturnJson);
            Object url = objectReturn.get("url");

            uploadedUrl = url.toString();
        } catch (JSONException e) {
        }
        return uploadedUrl;
    }

    /**
     * Compresses on the io scheduler and runs the upload step on the main thread. "webp" selects
     * the WebP cache-file type, and every other format uses the generic image type. The content
     * type is "image/" plus format, for example "image/webp", and images send empty width, height
     * and duration.
     */
    private Observable uploadImage(String path, String originPath, String format, int quality) {
        String file_type = FileUtil.INSTANCE.getImageType();
        file_type = "webp".equals(format) ? FileUtil.INSTANCE.getImageWebpType() : file_type;
        File compressedFile = FileUtil.INSTANCE.getNewCacheFile(activity, file_type);
        TLogBridge.logInfo("uploadImage", "查看上传时path", path + "\n" + "originPath:" + originPath);
        return ImageCompressUtil.compressToFileCompletableFuture1(originPath, compressedFile.getAbsolutePath(), format, quality)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnNext(compressedFileStr -> {
                    System.gc();
                    // The hash comes from the original, uncompressed file, while the compressed
                    // file is the one uploaded.
                    String originFileSha1 = getFileSha1(originPath);
                    String contentType = "image/" + format;
                    TLogBridge.logInfo("uploadImage", "压缩后的path", compressedFileStr + "\n" + "originPath:" + originPath);
                    asyncUpload(compressedFileStr, "image", contentType, originFileSha1, "", "", "");
                })
                .doOnError(e -> {
                    TLogBridge.logInfo("uploadImage_doOnError", "图片压缩出错:", e.getMessage());
                    Logger.e("图片压缩出错" + e.getMessage());
                    if (hasClearMemory) {
                        activity.runOnUiThread(() -> {
                            if (callback != null) {
                                // A second compression failure reports failure with null error
                                // info instead of retrying.
                                callback.onResult(false, null, null, null);
                            }
                        });
                    } else {
                        // 第一次失败时按低内存处理，清理后重试一次
                        Logger.d("低内存， 开始清理垃圾, path is %s.", path);
                        hasClearMemory = true;
                        TLogBridge.logInfo("uploadImage_doOnError", "原始文件路径:", originPath);
                        TLogBridge.logInfo("uploadImage_doOnError", "path:", path);
                        // The retry goes through the three-argument overload, so format and
                        // quality fall back to WebP at 15 whatever the first call used. It also
                        // re-runs the token check.
                        activity.runOnUiThread(() -> uploadImage(path, originPath, callback));
                    }
                });
    }


    /**
     * Converts each pair of hex digits into one byte, for example "ff00" → {-1, 0}. An odd length
     * makes charAt read past the end and throw. A non-hex character reads as digit -1 and corrupts
     * that byte.
     */
    public static byte[] md5StringToBytes(String md5) {
        int i;
        int length = md5.length();
        byte[] bytes = new byte[length / 2];
        for (i = 0; i < length; i += 2) {
            bytes[i / 2] = (byte) ((Character.digit(md5.charAt(i), 16) << 4)
                    + Character.digit(md5.charAt(i + 1), 16));
        }
        return bytes;
    }

    /**
     * Returns the NO_WRAP Base64 of the decoded bytes. Any failure, such as odd-length input, is
     * printed and yields null.
     */
    public static String stringToBase64(String md5) {
        try {
            byte[] bytes = md5StringToBytes(md5);
            return Base64.encodeToString(bytes, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The target file is placed in the cache directory for the Excel type and named fileName. It
     * is written fully from the object stream before downLoadFile is posted.
     */
    private void asyncDownloadFile(String objectKey, String fileName) {
        String tmpBucketName = stsToken.getBucketName();
        if (Objects.equals(bucketType, "face")) {
            tmpBucketName = stsToken.getFaceBucketName();
        }
        String bucketName = tmpBucketName;
        // 构造下载文件请求
        GetObjectRequest get = new GetObjectRequest(bucketName, objectKey);
        // 异步下载
        File fileAsync = FileUtil.INSTANCE.getCacheFileInDir(activity, FileUtil.INSTANCE.getExcelType(), fileName);

        heldClient().asyncGetObject(get, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
            @Override
            public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                // 请求成功
                // 获取文件输入流
                InputStream inputStream = result.getObjectContent();
                FileUtils.writeStreamToFile(inputStream, fileAsync);
                handleCallback(fileAsync);
            }

            @Override
            public void onFailure(GetObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // 请求异常
                if (clientException != null) {
                    handleClientException(clientException);
                }
                if (serviceException != null) {
                    handleServiceException(serviceException);
                }
            }
        });
    }

    /**
     * Reads the whole file with a single read, Base64-encodes it, and logs it in 3000-character
     * pieces tagged with their start offset. A 7000-character string logs pieces at 0, 3000 and
     * 6000, and the last piece holds 1000 characters.
     */
    private void imageToBase64(String imagePath) {
        try {
            // 获取文件对象
            File file = new File(imagePath);

            // 读取文件内容
            FileInputStream fis = new FileInputStream(file);

            byte[] byteArray = new byte[(int) file.length()];
            fis.read(byteArray);
            // 关闭文件输入流
            fis.close();

            // 转成base64后分段输出日志
            String base64String = Base64.encodeToString(byteArray, Base64.NO_WRAP);
            int length = 3000;
            int firSub = 0;
            while (firSub < base64String.length()) {
                // Math.min keeps the final piece from running past the end of the string.
                int secondSub = Math.min(firSub + length, base64String.length());
                String subStr = base64String.substring(firSub, secondSub);
                TLogBridge.logInfo("imageToBase64", firSub + ":查看base64", subStr);
                firSub = firSub + length;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
