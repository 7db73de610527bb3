// Stand-in for the EMAS crash reporter (com.aliyun.ams:alicloud-android-ha-crashreporter, Aliyun's own
// repository), which no registry here serves: only the members this app calls.
package com.alibaba.motu.crashreporter;

import java.util.Map;

public interface IUTCrashCaughtListener {
  Map<String, Object> onCrashCaught(Thread thread, Throwable ex);
}
