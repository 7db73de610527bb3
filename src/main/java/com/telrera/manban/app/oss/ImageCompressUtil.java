/*
 * Wraps one image compression call in an RxJava Observable, so the work runs when a subscriber
 * arrives. It emits a single path: the target directory name when compression succeeds, or the
 * original image path when it does not.
 */
package com.telrera.manban.app.oss;

import com.telrera.manban.app.MbApplication;

import io.reactivex.Observable;

public class ImageCompressUtil {

    private final static String TAG = "ImageCompressUtil";
    private static int MAX_WIDTH = 1024;
    private static int MAX_HEIGHT = 2048;

    private ImageCompressUtil() {
    }

    public static Observable<String> compressToFileCompletableFuture1(String imgPath, String dirName, String srcFileName, int maxArea) {
        return Observable.create(emitter -> {
                    try {
                        // The size caps are fixed at 1024 by 2048, and maxArea is passed on as
                        // given.
                        boolean isSuccess = ImageCompressUtilKt.INSTANCE.compressToFile(MbApplication.getMbApplication(), MAX_WIDTH, MAX_HEIGHT, imgPath, dirName, srcFileName, maxArea);
                        emitter.onNext(isSuccess ? dirName : imgPath);
                    } catch (Exception e) {
                        emitter.onError(e);
                        // Returning here skips onComplete, so an error ends the stream with no
                        // item emitted.
                        return;
                    }
                    emitter.onComplete();
                }
        );
    }
}
