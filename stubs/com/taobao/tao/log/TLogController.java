// Stand-in for EMAS TLog (com.aliyun.ams:alicloud-android-tlog, Aliyun's own repository), which no registry here
// serves: the members this app and the served Umeng push SDK's TLog adapter (AdapterForTLog, TLogFileUploader,
// TLogConfigSwitchReceiver) call: the level TLog writes at, overall and per module.
package com.taobao.tao.log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TLogController {
  private static final TLogController instance = new TLogController();

  private volatile LogLevel level = LogLevel.I;
  private final Map<String, LogLevel> moduleLevels = new ConcurrentHashMap<>();

  public static TLogController getInstance() {
    return instance;
  }

  /** The level a module is written at: its own, else the overall one. */
  public LogLevel getLogLevel(String module) {
    LogLevel l = module == null ? null : moduleLevels.get(module);
    return l != null ? l : level;
  }

  public void setLogLevel(LogLevel level) {
    if (level != null && level != LogLevel.N) {
      this.level = level;
    }
  }

  public void addModuleFilter(Map<String, LogLevel> filters) {
    if (filters != null) {
      moduleLevels.putAll(filters);
    }
  }

  public void cleanModuleFilter() {
    moduleLevels.clear();
  }

  public void closeLog() {
    level = LogLevel.L;
  }
}
