package com.telrera.manban.app.net;

import com.telrera.manban.ext.utils.LogUtils;

/**
 * Reports how far a transfer has got.
 */
public class ProgressHelper {

    /**
     * Logs the percentage done of the transfer the callback belongs to; a total of 0 or less
     * (unknown size) logs the bytes only.
     */
    public static void update(FileDownloader.DownloadCallback callback, long total, long progress) {
        if (total > 0) {
            LogUtils.logInfo("transfer " + callback + ": " + (progress * 100 / total) + "%");
        } else {
            LogUtils.logInfo("transfer " + callback + ": " + progress + " bytes");
        }
    }
}
