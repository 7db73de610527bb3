// Stand-in for UmengNotifyClick of Umeng Push 6.5 (com.umeng.umsdk:push), which the served push 6.0.1 lacks:
// only the members this app calls. A vendor channel's notification opens the app's activity with the message
// JSON in the "body" extra; the activity hands its intents here and gets the message back in onMessage.
package com.umeng.message;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.umeng.message.entity.UMessage;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class UmengNotifyClick {
  public void onCreate(Activity activity, Intent intent) {
    handle(intent);
  }

  public void onNewIntent(Intent intent) {
    handle(intent);
  }

  private void handle(Intent intent) {
    String body = intent == null ? null : intent.getStringExtra("body");
    if (body == null || body.isEmpty()) {
      return;
    }
    UMessage msg;
    try {
      msg = new UMessage(new JSONObject(body));
    } catch (JSONException e) {
      Log.w("UmengNotifyClick", "message body is not JSON: " + body, e);
      return;
    }
    onMessage(msg);
  }

  public abstract void onMessage(UMessage msg);
}
