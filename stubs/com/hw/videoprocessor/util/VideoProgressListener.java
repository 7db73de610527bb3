// Stand-in for VideoProcessor 2.4 (com.github.yellowcath:VideoProcessor), which no registry here serves: only the
// members this app calls.
package com.hw.videoprocessor.util;

public interface VideoProgressListener {
    /** How much is done, 0..1; 1 once the output is complete. */
    void onProgress(float progress);
}
