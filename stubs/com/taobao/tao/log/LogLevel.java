// Stand-in for EMAS TLog (com.aliyun.ams:alicloud-android-tlog, Aliyun's own repository), which no registry here
// serves: the levels, lowest first; L logs nothing, N is "not set". The served Umeng push SDK's TLog adapter
// (com.taobao.tlog.adapter.AdapterForTLog) reads them by name.
package com.taobao.tao.log;

public enum LogLevel {
  V, D, I, W, E, L, N
}
