// Stand-in for Umeng U-Verify (com.umeng.umsdk:uverify), which no registry here serves: only the members this
// app calls. One-tap sign-in needs the carrier SDK and a SIM's data connection, which are not here: every
// token request fails, as the SDK reports an unusable environment (code 600008), on the main thread.
package com.umeng.umverify;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.umverify.listener.UMTokenResultListener;

import org.json.JSONException;
import org.json.JSONObject;

public class UMVerifyHelper {
  public static final String CODE_ENV_UNAVAILABLE = "600008";
  private static UMVerifyHelper instance;

  private UMTokenResultListener listener;
  private String authSdkInfo;

  private UMVerifyHelper() {
  }

  public static synchronized UMVerifyHelper getInstance(Context context, UMTokenResultListener listener) {
    if (instance == null) {
      instance = new UMVerifyHelper();
    }
    instance.listener = listener;
    return instance;
  }

  public void setAuthSDKInfo(String info) {
    this.authSdkInfo = info;
  }

  public void setAuthListener(UMTokenResultListener listener) {
    this.listener = listener;
  }

  public void getLoginToken(Context context, int timeout) {
    final UMTokenResultListener l = listener;
    if (l == null) {
      return;
    }
    String ret;
    try {
      ret = new JSONObject().put("code", CODE_ENV_UNAVAILABLE)
          .put("msg", "one-tap sign-in is not available on this device").toString();
    } catch (JSONException e) {
      throw new IllegalStateException(e);
    }
    new Handler(Looper.getMainLooper()).post(() -> l.onTokenFailed(ret));
  }

  /** No sign-in page is ever shown here, so there is none to close. */
  public void quitLoginPage() {
  }
}
