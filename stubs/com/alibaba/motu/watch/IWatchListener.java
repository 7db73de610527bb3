// Stand-in for EMAS Motu watch (the HA SDKs' main-thread watch, Aliyun's own repository), which no registry here
// serves: only the members this app implements.
package com.alibaba.motu.watch;

import java.util.Map;

public interface IWatchListener {
  void onWatch(Map<String, Object> sourceData);

  Map<String, String> onListener(Map<String, Object> sourceData);

  Map<String, String> onCatch();
}
