// Stand-in for the EMAS HA adapter (com.aliyun.ams:alicloud-android-ha-adapter, Aliyun's own repository), which
// no registry here serves: only the members this app calls.
package com.alibaba.ha.adapter;

public enum Plugin {
  crashreporter, telescope, tlog, apm
}
