/*
 * Mutable holder for one media item's upload and compression state; sendRefreshMediaProgress
 * copies every field into an event map under the same key name.
 */
package com.telrera.manban.ui.reactnative.entry;

// 媒体信息传入ReactNative
public class RNMedia {
    /**
     * The float and long fields are widened to double when sent.
     */
    public float compress_progress;
    public long duration;
    public boolean is_local;
    public String cover;
    public String fileId;
    public String key;
    public String status;
    public String compress_status;
    public String md5;
    public String path;
    public String type;
    public String url;
    public double progress_value;
    public String error_message;
}
