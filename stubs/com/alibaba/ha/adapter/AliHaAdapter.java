// Stand-in for the EMAS HA adapter (com.aliyun.ams:alicloud-android-ha-adapter, Aliyun's own repository), which
// no registry here serves: only the members this app calls. It checks the config and sets up what the app's
// own code reads back (the report sender's keys, the activity lifecycle forwarding of com.alibaba.ha.protocol);
// the crash, performance and log uploads go to EMAS's servers, which are not reachable here, so none is started.
package com.alibaba.ha.adapter;

import android.app.Application;
import android.util.Log;

import com.alibaba.ha.adapter.service.tlog.TLogService;
import com.alibaba.ha.protocol.lifecycle.ActivityLifecycleForwarder;
import com.alibaba.motu.tbrest.SendService;

import java.util.ArrayList;
import java.util.List;

public class AliHaAdapter {
  private static final String TAG = "AliHaAdapter";
  private static final AliHaAdapter instance = new AliHaAdapter();

  private final List<Plugin> plugins = new ArrayList<>();
  private Application application;

  public static AliHaAdapter getInstance() {
    return instance;
  }

  /** Takes the application and forwards its activity lifecycle to the HA protocol's listeners. */
  public synchronized void init(Application application) {
    if (application != null && this.application == null) {
      this.application = application;
      application.registerActivityLifecycleCallbacks(new ActivityLifecycleForwarder());
    }
  }

  public synchronized void addPlugin(Plugin plugin) {
    if (plugin != null && !plugins.contains(plugin)) {
      plugins.add(plugin);
    }
  }

  public void openDebug(Boolean debug) {
    TLogService.OpenDebug(debug);
  }

  public synchronized Boolean start(AliHaConfig config) {
    if (config == null || config.application == null || config.context == null
        || config.appKey == null || config.appSecret == null || config.appVersion == null) {
      Log.e(TAG, "config is not complete: HA not started");
      return false;
    }
    init(config.application);
    SendService send = SendService.getInstance();
    send.appKey = config.appKey;
    send.appSecret = config.appSecret;
    send.appVersion = config.appVersion;
    send.channel = config.channel;
    send.userNick = config.userNick;
    Log.i(TAG, "started with plugins " + plugins + "; no EMAS server is reachable, nothing is uploaded");
    return true;
  }
}
