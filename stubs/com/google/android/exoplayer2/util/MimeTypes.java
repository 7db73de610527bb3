// Stand-in for ExoPlayer 2 exoplayer-common (com.google.android.exoplayer2.util.MimeTypes), which no registry here
// serves: only the MIME type checks this app calls.
package com.google.android.exoplayer2.util;

import androidx.annotation.Nullable;

public final class MimeTypes {
    public static final String BASE_TYPE_VIDEO = "video";
    public static final String BASE_TYPE_AUDIO = "audio";
    public static final String BASE_TYPE_IMAGE = "image";
    public static final String BASE_TYPE_TEXT = "text";

    private MimeTypes() {
    }

    /** The top-level type of a MIME type ("video" for "video/mp4"), or null when there is none. */
    @Nullable
    public static String getTopLevelType(@Nullable String mimeType) {
        if (mimeType == null) return null;
        int slash = mimeType.indexOf('/');
        return slash == -1 ? null : mimeType.substring(0, slash);
    }

    public static boolean isVideo(@Nullable String mimeType) {
        return BASE_TYPE_VIDEO.equals(getTopLevelType(mimeType));
    }

    public static boolean isAudio(@Nullable String mimeType) {
        return BASE_TYPE_AUDIO.equals(getTopLevelType(mimeType));
    }

    public static boolean isImage(@Nullable String mimeType) {
        return BASE_TYPE_IMAGE.equals(getTopLevelType(mimeType));
    }

    public static boolean isText(@Nullable String mimeType) {
        return BASE_TYPE_TEXT.equals(getTopLevelType(mimeType));
    }
}
