// Stand-in for the WeCom (WeWork) open API (lib_wwapi), which no registry here serves: only the members this app
// calls.
package com.tencent.wework.api.model;

public abstract class BaseMessage {
  public String appPkg;
  public String appName;
  public String appId;
  public String agentId;
}
