// Stand-in for EMAS TLog (com.aliyun.ams:alicloud-android-tlog, Aliyun's own repository), which no registry here
// serves: the members this app and the served Umeng push SDK's TLog adapter call. It keeps TLog's settings; the
// upload endpoints it names (host, OSS bucket, message host) are not reachable here, so uploadTlog only records
// that nothing was sent, and there is no log file dir.
package com.taobao.tao.log;

import android.util.Log;

public class TLogInitializer {
  private static final TLogInitializer instance = new TLogInitializer();

  public String accsServiceId;
  public String accsTag;
  public String messageHostName;
  public String ossBucketName;
  private String configHost;
  private String rsaPublishKey;
  private boolean debugMode;
  private boolean openHttp;
  private Integer sampling;

  public static TLogInitializer getInstance() {
    return instance;
  }

  public void setDebugMode(Boolean debug) {
    debugMode = Boolean.TRUE.equals(debug);
  }

  public void changeConfigHost(String host) {
    configHost = host;
  }

  public void changeRsaPublishKey(String key) {
    rsaPublishKey = key;
  }

  public void openHttp(boolean open) {
    openHttp = open;
  }

  /** Sets the lowest level TLog writes, by name (VERBOSE or V, ..., ERROR or E); other names are ignored. */
  public void updateLogLevel(String levelName) {
    TLogController.getInstance().setLogLevel(TLogUtils.convertLogLevel(levelName));
  }

  public void startUpSampling(Integer sampling) {
    this.sampling = sampling;
  }

  /** The dir of TLog's log files: none is written here. */
  public String getFileDir() {
    return null;
  }

  public void uploadTlog(String userNick) {
    Log.i("TLog", "upload for " + userNick + " not sent: no TLog service is reachable");
  }
}
