/*
 * Holds the log tag and two message methods whose bodies do nothing.
 */
package com.telrera.manban.ext.utils;

public class LogUtils {
    public static final String LOG_TAG = "阿岚日志：";

    public static void logInfo(String msg) {
    }

    public static void logError(String msg) {
    }
}
