// Stand-in for Umeng U-Verify (com.umeng.umsdk:uverify), which no registry here serves: only the members this
// app calls: the result the SDK hands its listener as JSON ({"code", "msg", "token"}).
package com.umeng.umverify.model;

import org.json.JSONException;
import org.json.JSONObject;

public class UMTokenRet {
  private String code;
  private String msg;
  private String token;

  public static UMTokenRet fromJson(String json) throws JSONException {
    JSONObject o = new JSONObject(json);
    UMTokenRet ret = new UMTokenRet();
    ret.code = o.optString("code", null);
    ret.msg = o.optString("msg", null);
    ret.token = o.optString("token", null);
    return ret;
  }

  public String getCode() {
    return code;
  }

  public String getMsg() {
    return msg;
  }

  public String getToken() {
    return token;
  }
}
