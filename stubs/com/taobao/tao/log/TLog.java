// Stand-in for EMAS TLog (com.aliyun.ams:alicloud-android-tlog, Aliyun's own repository), which no registry here
// serves: only the members this app calls. TLog keeps an uploadable log; here the lines at or above the level
// set through TLogInitializer go to the system log (logcat), with the module as the tag.
package com.taobao.tao.log;

import android.util.Log;

public class TLog {
  /** The levels by name, lowest first (TLogInitializer.updateLogLevel takes one of these names). */
  static final String[] LEVELS = {"VERBOSE", "DEBUG", "INFO", "WARN", "ERROR"};
  private static final int[] PRIORITIES = {Log.VERBOSE, Log.DEBUG, Log.INFO, Log.WARN, Log.ERROR};
  static volatile int level = 0;

  private static void log(int lv, String module, String tag, String msg, Throwable t) {
    if (lv < level) {
      return;
    }
    String line = tag + ": " + msg + (t == null ? "" : "\n" + Log.getStackTraceString(t));
    Log.println(PRIORITIES[lv], module == null ? "TLog" : module, line);
  }

  public static void logv(String module, String tag, String msg) {
    log(0, module, tag, msg, null);
  }

  public static void logd(String module, String tag, String msg) {
    log(1, module, tag, msg, null);
  }

  public static void logi(String module, String tag, String msg) {
    log(2, module, tag, msg, null);
  }

  public static void logw(String module, String tag, String msg) {
    log(3, module, tag, msg, null);
  }

  public static void logw(String module, String tag, Throwable t) {
    log(3, module, tag, "", t);
  }

  public static void loge(String module, String tag, String msg) {
    log(4, module, tag, msg, null);
  }

  public static void loge(String module, String tag, Throwable t) {
    log(4, module, tag, "", t);
  }

  /** A line with no level, routed by its key: always written. */
  public static void traceLog(String key, String msg) {
    Log.println(Log.INFO, "TLog", key + ": " + msg);
  }
}
