// Stand-in for EMAS TLog (com.aliyun.ams:alicloud-android-tlog, Aliyun's own repository), which no registry here
// serves: only the members this app calls. It keeps TLog's settings; the upload endpoints it names (host, OSS
// bucket, message host) are not reachable here, so uploadTlog only records that nothing was sent.
package com.taobao.tao.log;

import android.util.Log;

import java.util.Arrays;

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

  /** Sets the lowest level TLog writes, by name (VERBOSE, DEBUG, INFO, WARN, ERROR); other names are ignored. */
  public void updateLogLevel(String levelName) {
    int i = levelName == null ? -1 : Arrays.asList(TLog.LEVELS).indexOf(levelName.toUpperCase());
    if (i >= 0) {
      TLog.level = i;
    }
  }

  public void uploadTlog(String userNick) {
    Log.i("TLog", "upload for " + userNick + " not sent: no TLog service is reachable");
  }
}
