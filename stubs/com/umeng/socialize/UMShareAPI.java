// Stand-in for Umeng Share 7.1 (com.umeng.umsdk:share-core), which no registry here serves: only the members
// this app calls, and init(Context, String) and APPKEY, which the served Umeng common SDK (UMConfigure.init)
// calls by reflection when the share SDK is present.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.utils.ContextUtil;
import com.umeng.socialize.utils.DeviceConfigInternal;

public class UMShareAPI {
  public static String APPKEY;
  private static UMShareAPI instance;

  private UMShareAPI(Context context) {
    setContext(context);
  }

  public static synchronized UMShareAPI get(Context context) {
    if (instance == null) {
      instance = new UMShareAPI(context);
    }
    return instance;
  }

  static void init(Context context, String appkey) {
    APPKEY = appkey;
    get(context);
  }

  private static void setContext(Context context) {
    if (context != null) {
      ContextUtil.setContext(context.getApplicationContext());
      DeviceConfigInternal.context = context.getApplicationContext();
    }
  }

  /** Results of the platform clients' activities: none is started here, so there is none to handle. */
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
  }
}
