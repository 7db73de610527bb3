package com.melmeno.monitor.perf.util;

import android.util.Log;

/**
 * Log lines of the performance monitor, under its module's tag.
 */
public class PerfLogger {

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
