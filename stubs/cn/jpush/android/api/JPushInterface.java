// Stand-in for the JPush SDK (cn.jiguang.sdk:jpush with jcore), which no registry here serves: only the members this
// app calls. JPush registers the device over JCore's long connection to its servers, which are not reachable
// here: init records the context and no registration id is ever issued ("" as JPush answers before it has one).
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
  private static Context context;

  public static void init(Context context) {
    JPushInterface.context = context.getApplicationContext();
  }

  public static String getRegistrationID(Context context) {
    return "";
  }
}
