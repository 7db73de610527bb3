// Stand-in for the EMAS HA adapter (com.aliyun.ams:alicloud-android-ha-adapter, Aliyun's own repository), which
// no registry here serves: only the members this app calls. The adapter's face of TLog: it writes through
// com.taobao.tao.log.TLog (a stand-in too).
package com.alibaba.ha.adapter.service.tlog;

import com.taobao.tao.log.TLog;
import com.taobao.tao.log.TLogInitializer;

public class TLogService {
  /** Whether TLog is there to write to. */
  public static boolean isValid = true;

  public static void updateLogLevel(TLogLevel level) {
    if (level != null) {
      TLogInitializer.getInstance().updateLogLevel(level.name());
    }
  }

  public static void OpenDebug(Boolean debug) {
    TLogInitializer.getInstance().setDebugMode(debug);
  }

  public static void logi(String module, String tag, String msg) {
    TLog.logi(module, tag, msg);
  }

  public static void loge(String module, String tag, Throwable t) {
    TLog.loge(module, tag, t);
  }
}
