// Stand-in for the vivo push SDK (vivo's vendor jar, Umeng's com.umeng.umsdk:vivo-push), which no registry here
// serves: only the members this app calls. This is no vivo phone: turning push on answers that the system does
// not support it (return code 101).
package com.vivo.push.ups;

import android.content.Context;

public class VUpsManager {
  public static final int CODE_SYSTEM_NOT_SUPPORT = 101;
  private static final VUpsManager instance = new VUpsManager();

  public static VUpsManager getInstance() {
    return instance;
  }

  public void turnOnPush(Context context, UPSTurnCallback callback) {
    if (callback != null) {
      callback.onResult(new CodeResult(CODE_SYSTEM_NOT_SUPPORT));
    }
  }
}
