// Stand-in for EMAS Motu watch (the HA SDKs' main-thread watch, Aliyun's own repository), which no registry here
// serves: only the members this app calls. It keeps the listeners whose data a watch report would carry; the
// reports go to EMAS's server, which is not reachable here, so no watch runs.
package com.alibaba.motu.watch;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MotuWatch {
  private static final MotuWatch instance = new MotuWatch();
  private final List<IWatchListener> listeners = new CopyOnWriteArrayList<>();

  public static MotuWatch getInstance() {
    return instance;
  }

  public void setMyWatchListenerList(IWatchListener listener) {
    if (listener != null) {
      listeners.add(listener);
    }
  }
}
