// Stand-in for the vivo push SDK (vivo's vendor jar, Umeng's com.umeng.umsdk:vivo-push), which no registry here
// serves: only the members this app calls. vivo's push service exists only on vivo phones; initialize refuses a
// config whose privacy statement was not agreed, as the SDK does, and otherwise records it.
package com.vivo.push;

import android.content.Context;

import com.vivo.push.util.VivoPushException;

public class PushClient {
  private static PushClient instance;
  private final Context context;
  private PushConfig config;

  private PushClient(Context context) {
    this.context = context;
  }

  public static synchronized PushClient getInstance(Context context) {
    if (instance == null) {
      instance = new PushClient(context.getApplicationContext());
    }
    return instance;
  }

  public void initialize(PushConfig config) throws VivoPushException {
    if (config == null || !config.isAgreePrivacyStatement()) {
      throw new VivoPushException("the privacy statement must be agreed before initialize");
    }
    this.config = config;
  }
}
