// Stand-in for JPush's JPushMessageReceiver (cn.jiguang.sdk:jpush), which no registry here serves: only what this
// app uses, the receiver class its own JPush message receiver extends. Without JCore's long connection no
// message ever arrives, so a broadcast that reaches it is ignored.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class JPushMessageReceiver extends BroadcastReceiver {
  @Override
  public void onReceive(Context context, Intent intent) {
  }
}
