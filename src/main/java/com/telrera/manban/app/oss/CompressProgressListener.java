/*
 * Callback that reports compression progress as a float.
 */
package com.telrera.manban.app.oss;

public interface CompressProgressListener {
    void onProgress(float progress);
}
