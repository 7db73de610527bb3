package com.telrera.manban.ui.sign.activity.stu_sign_detail;

import androidx.annotation.Nullable;

import com.telrera.manban.app.net.FileDownloader;

/**
 * Hands the result of the sign photo upload back to the sign details screen.
 */
class UploadImgCallback implements FileDownloader.DownloadCallback {

    private final StudentSignDetailsActivity activity;

    UploadImgCallback(StudentSignDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean success, @Nullable String imgUrl, @Nullable String errorMsg) {
        activity.onUploadResult(success, imgUrl, errorMsg);
    }
}
