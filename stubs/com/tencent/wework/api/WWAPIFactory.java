// Stand-in for the WeCom (WeWork) open API (lib_wwapi), which no registry here serves: only the members this app
// calls. The WeCom client is not installed here: the API says so, and sends nothing.
package com.tencent.wework.api;

import android.content.Context;
import android.util.Log;

import com.tencent.wework.api.model.BaseMessage;

public class WWAPIFactory {
  public static IWWAPI createWWAPI(Context context) {
    return new IWWAPI() {
      private String schema;

      @Override
      public boolean registerApp(String schema) {
        this.schema = schema;
        return true;
      }

      @Override
      public boolean isWWAppInstalled() {
        return false;
      }

      @Override
      public boolean sendMessage(BaseMessage message) {
        return sendMessage(message, null);
      }

      @Override
      public boolean sendMessage(BaseMessage message, IWWAPIEventHandler callback) {
        Log.w("WWAPI", "WeCom is not installed: message not sent");
        return false;
      }
    };
  }
}
