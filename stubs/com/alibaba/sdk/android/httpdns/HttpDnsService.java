// Stand-in for Aliyun HTTPDNS (com.aliyun.ams:alicloud-android-httpdns, Aliyun's own repository), which no
// registry here serves: only the members this app calls.
package com.alibaba.sdk.android.httpdns;

import java.util.ArrayList;

public interface HttpDnsService {
  void setCachedIPEnabled(boolean enabled);

  void setExpiredIPEnabled(boolean enabled);

  void setPreResolveAfterNetworkChanged(boolean enabled);

  void setHTTPSRequestEnabled(boolean enabled);

  void setPreResolveHosts(ArrayList<String> hosts);

  /** The cached address of the host, or null while it is being resolved (the caller then resolves it itself). */
  String getIpByHostAsync(String host);
}
