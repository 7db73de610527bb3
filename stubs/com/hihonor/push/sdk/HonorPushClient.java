// Stand-in for the Honor push SDK (com.hihonor.mcs:push, Umeng's com.umeng.umsdk:honor-push), which no registry
// here serves: only the members this app calls. It records the init; Honor's push service exists only on Honor
// phones, so no token is ever fetched here.
package com.hihonor.push.sdk;

import android.content.Context;

public class HonorPushClient {
  private static final HonorPushClient instance = new HonorPushClient();
  private Context context;
  private boolean autoInitToken;

  public static HonorPushClient getInstance() {
    return instance;
  }

  public void init(Context context, boolean autoInitToken) {
    this.context = context.getApplicationContext();
    this.autoInitToken = autoInitToken;
  }
}
