// Stand-in for Umeng Share 7.1 (com.umeng.umsdk:share-core), which no registry here serves: only the members
// this app calls. It keeps the platform keys the app registers; no share platform SDK is present here.
package com.umeng.socialize;

import java.util.HashMap;
import java.util.Map;

public class PlatformConfig {
  private static final Map<String, String[]> keys = new HashMap<>();
  private static final Map<String, String> fileProviders = new HashMap<>();

  public static void setWeixin(String appId, String appSecret) {
    keys.put("WEIXIN", new String[] {appId, appSecret});
  }

  public static void setWXFileProvider(String authority) {
    fileProviders.put("WEIXIN", authority);
  }

  public static void setQQZone(String appId, String appKey) {
    keys.put("QQ", new String[] {appId, appKey});
  }

  public static void setQQFileProvider(String authority) {
    fileProviders.put("QQ", authority);
  }
}
