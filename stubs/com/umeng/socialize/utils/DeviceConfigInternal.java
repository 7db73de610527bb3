// Stand-in for Umeng Share 7.1 (com.umeng.umsdk:share-core), which no registry here serves: only the members
// this app calls. The application context the share SDK was initialised with (UMShareAPI).
package com.umeng.socialize.utils;

import android.content.Context;

public class DeviceConfigInternal {
  public static Context context;
}
