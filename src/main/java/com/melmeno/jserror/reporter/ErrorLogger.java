package com.melmeno.jserror.reporter;

import android.util.Log;

/**
 * Log lines of the JS error reporter, under its module's tag.
 */
public class ErrorLogger {

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg, Exception e) {
        Log.e(tag, String.valueOf(msg), e);
    }
}
