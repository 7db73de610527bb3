// Stand-in for the EMAS crash reporter (com.aliyun.ams:alicloud-android-ha-crashreporter, Aliyun's own
// repository), which no registry here serves: only the members this app calls. It keeps what the app sets for
// its reports; the reports themselves go to EMAS's server, which is not reachable here, so none is made (the
// app's own GlobalExceptionHandler handles crashes).
package com.alibaba.motu.crashreporter;

import com.alibaba.ha.protocol.request.ErrorCallback;

import java.util.LinkedHashMap;
import java.util.Map;

public class MotuCrashReporter {
  private static final MotuCrashReporter instance = new MotuCrashReporter();

  private final Map<String, String> customInfo = new LinkedHashMap<>();
  private final Map<String, String> nativeHeaderInfo = new LinkedHashMap<>();
  private IUTCrashCaughtListener crashCaughtListener;
  private ErrorCallback errorCallback;
  private String host;
  private String appVersion;
  private String ttid;
  private String userNick;

  public static MotuCrashReporter getInstance() {
    return instance;
  }

  public synchronized void addCustomInfo(String key, String value) {
    customInfo.put(key, value);
  }

  public synchronized void addNativeHeaderInfo(String key, String value) {
    nativeHeaderInfo.put(key, value);
  }

  public void setCrashCaughtListener(IUTCrashCaughtListener listener) {
    crashCaughtListener = listener;
  }

  public void setErrorCallback(ErrorCallback callback) {
    errorCallback = callback;
  }

  public void changeHost(String host) {
    this.host = host;
  }

  public void setAppVersion(String version) {
    appVersion = version;
  }

  public void setTTid(String ttid) {
    this.ttid = ttid;
  }

  public void setUserNick(String userNick) {
    this.userNick = userNick;
  }
}
