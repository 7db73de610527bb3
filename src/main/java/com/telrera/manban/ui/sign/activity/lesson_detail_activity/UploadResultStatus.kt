package com.telrera.manban.ui.sign.activity.lesson_detail_activity

/**
 * Where one media file's compress-and-upload stands. The screens retry the failure states
 * (OSS_FAILURE, OBSERVABLE_THROWABLE, COMPRESS_THROWABLE, FILE_ERR) and send the OSS_SUCCESS /
 * OBSERVABLE_ON_NEXT ones with the form.
 */
enum class UploadResultStatus {
    /** Not started yet (the state a media has when it is first shown). */
    NORMAL,
    /** The upload observable emitted its result without an exception. */
    OBSERVABLE_ON_NEXT,
    /** The upload observable completed. */
    OBSERVABLE_ON_COMPLETE,
    /** The upload observable failed outside compressing and OSS. */
    OBSERVABLE_THROWABLE,
    /** Compressing the image or video failed. */
    COMPRESS_THROWABLE,
    /** The OSS client or service reported an error. */
    OSS_FAILURE,
    /** The file is on OSS under uploadMd5FileName. */
    OSS_SUCCESS,
    /** The picked media has no readable file path. */
    FILE_ERR
}
