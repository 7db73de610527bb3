// Stand-in for the EMAS HA adapter (com.aliyun.ams:alicloud-android-ha-adapter, Aliyun's own repository), which
// no registry here serves: only the members this app calls.
package com.alibaba.ha.adapter;

import android.app.Application;
import android.content.Context;

public class AliHaConfig {
  public Application application;
  public Context context;
  public String appKey;
  public String appSecret;
  public String appVersion;
  public boolean isAliyunos;
  public String channel;
  public String userNick;
  public String rsaPublicKey;
}
