// Stand-in for the WeCom (WeWork) open API (lib_wwapi), which no registry here serves: only the members this app
// calls.
package com.tencent.wework.api;

import com.tencent.wework.api.model.BaseMessage;

public interface IWWAPIEventHandler {
  void handleResp(BaseMessage resp);
}
