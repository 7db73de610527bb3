// Stand-in for the EMAS network monitor (com.aliyun.ams:alicloud-android-networkmonitor, Aliyun's own
// repository), which no registry here serves: only the members this app calls.
package com.alibaba.sdk.android.networkmonitor.utils;

public interface Logger {
  void logi(String tag, String msg);

  void logw(String tag, String msg);

  void logd(String tag, String msg);
}
