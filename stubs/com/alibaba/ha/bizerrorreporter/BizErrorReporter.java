// Stand-in for the EMAS biz-error reporter (com.aliyun.ams:alicloud-android-ha-bizerrorreporter, Aliyun's own
// repository), which no registry here serves: only the members this app calls. EMAS's server is not reachable
// here: each report is written to the system log, with the custom info added to it, on the reporter's own
// thread (com.alibaba.ha.bizerrorreporter.executor.ReportExecutor, which this app declares).
package com.alibaba.ha.bizerrorreporter;

import android.content.Context;
import android.util.Log;

import com.alibaba.ha.bizerrorreporter.executor.ReportExecutor;
import com.alibaba.ha.bizerrorreporter.module.BizErrorModule;
import com.alibaba.ha.protocol.request.ErrorCallback;

import java.util.LinkedHashMap;
import java.util.Map;

public class BizErrorReporter {
  private static final BizErrorReporter instance = new BizErrorReporter();

  private final Map<String, String> customInfo = new LinkedHashMap<>();
  private final ReportExecutor executor = new ReportExecutor();
  private ErrorCallback errorCallback;

  public static BizErrorReporter getInstance() {
    return instance;
  }

  public synchronized void addCustomInfo(String key, String value) {
    if (key != null) {
      customInfo.put(key, value);
    }
  }

  public void setErrorCallback(ErrorCallback callback) {
    this.errorCallback = callback;
  }

  public void send(Context context, final BizErrorModule module) {
    if (module == null) {
      return;
    }
    final String info;
    synchronized (this) {
      info = customInfo.toString();
    }
    executor.execute(() -> Log.w("BizErrorReporter", module.businessType + " " + module.aggregationType
        + " id=" + module.exceptionId + " code=" + module.exceptionCode + " detail=" + module.exceptionDetail
        + " args=" + module.exceptionArg1 + "," + module.exceptionArg2 + "," + module.exceptionArg3
        + " custom=" + info, module.throwable));
  }
}
