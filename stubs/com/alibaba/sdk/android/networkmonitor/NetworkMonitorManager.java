// Stand-in for the EMAS network monitor (com.aliyun.ams:alicloud-android-networkmonitor, Aliyun's own
// repository), which no registry here serves: only the members this app calls: the loggers the monitor writes
// to (none unless one is added).
package com.alibaba.sdk.android.networkmonitor;

import com.alibaba.sdk.android.networkmonitor.utils.Logger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NetworkMonitorManager {
  private static final NetworkMonitorManager instance = new NetworkMonitorManager();
  private final List<Logger> loggers = new CopyOnWriteArrayList<>();

  public static NetworkMonitorManager getInstance() {
    return instance;
  }

  public List<Logger> getLoggers() {
    return loggers;
  }
}
