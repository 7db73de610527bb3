// Stand-in for EMAS TLog (com.aliyun.ams:alicloud-android-tlog, Aliyun's own repository), which no registry here
// serves: the helpers the served Umeng push SDK's TLog adapter calls.
package com.taobao.tao.log;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class TLogUtils {
  /** A level by its name or first letter (VERBOSE or V, ..., ERROR or E); null for anything else. */
  public static LogLevel convertLogLevel(String name) {
    if (name == null || name.isEmpty()) {
      return null;
    }
    try {
      return LogLevel.valueOf(name.substring(0, 1).toUpperCase());
    } catch (IllegalArgumentException e) {
      return null;
    }
  }

  /** Module levels from "module:level" pairs separated by commas. */
  public static Map<String, LogLevel> makeModule(String spec) {
    Map<String, LogLevel> modules = new HashMap<>();
    if (spec != null) {
      for (String pair : spec.split(",")) {
        String[] kv = pair.split(":");
        LogLevel l = kv.length == 2 ? convertLogLevel(kv[1].trim()) : null;
        if (l != null) {
          modules.put(kv[0].trim(), l);
        }
      }
    }
    return modules;
  }

  /** Deletes what a directory holds; true when it is empty afterwards. */
  public static boolean cleanDir(File dir) {
    File[] files = dir == null ? null : dir.listFiles();
    boolean clean = true;
    if (files != null) {
      for (File f : files) {
        if (f.isDirectory()) {
          cleanDir(f);
        }
        clean &= f.delete();
      }
    }
    return clean;
  }
}
