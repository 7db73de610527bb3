// Stand-in for JCore's JCommonService (cn.jiguang.sdk:jcore), which no registry here serves: only what this app
// uses, the service class its own push service extends. Without JCore's native long connection there is
// nothing to bind to.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }
}
