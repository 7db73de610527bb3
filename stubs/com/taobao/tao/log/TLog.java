// Stand-in for EMAS TLog (com.aliyun.ams:alicloud-android-tlog, Aliyun's own repository), which no registry here
// serves: the members this app and the served Umeng push SDK's TLog adapter (AdapterForTLog) call. TLog keeps an
// uploadable log; here the lines at or above a module's level (TLogController) go to the system log (logcat),
// with the module as the tag.
package com.taobao.tao.log;

import android.util.Log;

public class TLog {
  private static final int[] PRIORITIES = {Log.VERBOSE, Log.DEBUG, Log.INFO, Log.WARN, Log.ERROR};

  private static void log(LogLevel lv, String module, String line) {
    LogLevel at = TLogController.getInstance().getLogLevel(module);
    if (at == LogLevel.N || lv.ordinal() < at.ordinal()) {
      return;
    }
    Log.println(PRIORITIES[lv.ordinal()], module == null ? "TLog" : module, line);
  }

  private static String join(String... parts) {
    return parts == null ? "" : String.join(" ", parts);
  }

  private static String line(String tag, String msg, Throwable t) {
    return tag + ": " + msg + (t == null ? "" : "\n" + Log.getStackTraceString(t));
  }

  public static void logv(String module, String tag, String msg) {
    log(LogLevel.V, module, line(tag, msg, null));
  }

  public static void logd(String module, String tag, String msg) {
    log(LogLevel.D, module, line(tag, msg, null));
  }

  public static void logi(String module, String tag, String msg) {
    log(LogLevel.I, module, line(tag, msg, null));
  }

  public static void logw(String module, String tag, String msg) {
    log(LogLevel.W, module, line(tag, msg, null));
  }

  public static void loge(String module, String tag, String msg) {
    log(LogLevel.E, module, line(tag, msg, null));
  }

  public static void logw(String module, String tag, Throwable t) {
    log(LogLevel.W, module, line(tag, "", t));
  }

  public static void loge(String module, String tag, Throwable t) {
    log(LogLevel.E, module, line(tag, "", t));
  }

  public static void logv(String module, String msg) {
    log(LogLevel.V, module, msg);
  }

  public static void logd(String module, String msg) {
    log(LogLevel.D, module, msg);
  }

  public static void logi(String module, String msg) {
    log(LogLevel.I, module, msg);
  }

  public static void logw(String module, String msg) {
    log(LogLevel.W, module, msg);
  }

  public static void loge(String module, String msg) {
    log(LogLevel.E, module, msg);
  }

  public static void logv(String module, String... msgs) {
    log(LogLevel.V, module, join(msgs));
  }

  public static void logd(String module, String... msgs) {
    log(LogLevel.D, module, join(msgs));
  }

  public static void logi(String module, String... msgs) {
    log(LogLevel.I, module, join(msgs));
  }

  public static void logw(String module, String... msgs) {
    log(LogLevel.W, module, join(msgs));
  }

  public static void loge(String module, String... msgs) {
    log(LogLevel.E, module, join(msgs));
  }

  /** A line with no level, routed by its key: always written. */
  public static void traceLog(String key, String msg) {
    Log.println(Log.INFO, "TLog", key + ": " + msg);
  }
}
