// Stand-in for the WeCom (WeWork) open API (lib_wwapi), which no registry here serves: only the members this app
// calls.
package com.tencent.wework.api;

import com.tencent.wework.api.model.BaseMessage;

public interface IWWAPI {
  boolean registerApp(String schema);

  boolean isWWAppInstalled();

  boolean sendMessage(BaseMessage message);

  boolean sendMessage(BaseMessage message, IWWAPIEventHandler callback);
}
