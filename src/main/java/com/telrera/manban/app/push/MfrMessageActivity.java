/*
 * Activity opened when a vendor-channel push notification is tapped. On creation it injects
 * Retrofit and the session, starts MainActivity, and hands the intent to a Umeng click handler;
 * every later intent goes to the same handler. The handler's onMessage builds a message entry from
 * the raw push JSON, taking routing extras from "extra", title and text from "body", and the user
 * id from the current profile. When the extras carry a positive message id, it fetches that
 * organisation message, sets the entry's status to true in the local message database, and routes
 * the notification through PushUtil. Otherwise it stops after logging.
 */
package com.telrera.manban.app.push;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.telrera.manban.api.OrgApi;
import com.telrera.manban.api.bean.Messages;
import com.telrera.manban.api.bean.RoutingSystemExtras;
import com.telrera.manban.api.bean.base.MessageContent;
import com.telrera.manban.app.MSession;
import com.telrera.manban.app.room.msg.MsgDatabase;
import com.telrera.manban.app.room.msg.MsgEntry;
import com.telrera.manban.progress.AppComponentProvider;
import com.telrera.manban.progress.RequestUiUtils;
import com.telrera.manban.ext.utils.LogUtils;
import com.telrera.manban.ui.MainActivity;
import com.umeng.message.UmengNotifyClick;
import com.umeng.message.entity.UMessage;

import javax.inject.Inject;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Retrofit;

/**
 * @Description: 用来处理第三方 厂商通道推送发过来的信息
 */
public class MfrMessageActivity extends Activity {

  private static final String TAG ="PushKit:::MfrMessageActivity";

  @Inject
  protected Retrofit retrofit;
  @Inject
  protected MSession mSession;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Injection comes before the intent is handed on, because onMessage uses retrofit and
    // mSession.
    AppComponentProvider.getAppComponent(this).inject(this);
    LogUtils.logInfo(TAG + "onCreate: " + getIntent());
    MainActivity.start(this);
    mNotificationClick.onCreate(this, getIntent());
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    LogUtils.logInfo(TAG + "Intent: " + intent);
    mNotificationClick.onNewIntent(intent);
  }

  /**
   * As an instance field initialiser this runs at construction, before onCreate, so the handler
   * already exists when onCreate and onNewIntent call it.
   */
  private final UmengNotifyClick mNotificationClick = new UmengNotifyClick() {

    @SuppressLint("CheckResult")
    @Override
    public void onMessage(UMessage msg) {
      JSONObject json = msg.getRaw(); //第三方推送统一用法
      LogUtils.logInfo(TAG+"json: " + json);
      //获取服务器自定义的消息
      final MsgEntry[] msgEntry = {new MsgEntry()};
      Gson gson = new Gson();
      // It is final and assigned only inside the try, and the catch returns, so it is definitely
      // assigned when the lambda captures it.
      final RoutingSystemExtras RoutingSystemExtras;
      // Any missing "extra" or "body" object, or a missing title or text, raises JSONException,
      // which is logged and ends handling of the message.
      try {
        LogUtils.logInfo(TAG+"try: " );
        String value = json.getJSONObject("extra").toString();
        LogUtils.logInfo(TAG+"extraJson: " + value);
        LogUtils.logInfo(TAG+"extraJson: " + gson.fromJson(value, RoutingSystemExtras.class));
        RoutingSystemExtras = gson.fromJson(value, RoutingSystemExtras.class);
        LogUtils.logInfo(TAG+" getMsg_id: " + RoutingSystemExtras.getMsg_id());
        LogUtils.logInfo(TAG+" getOrg_id: " + RoutingSystemExtras.getOrg_id());
        msgEntry[0].setExtras(RoutingSystemExtras);
        //不为空的时候进行设置
        if (RoutingSystemExtras.getMsg_id() != null) {
          msgEntry[0].setMsg_id(RoutingSystemExtras.getMsg_id());
        }
        if (RoutingSystemExtras.getOrg_id() != null) {
          msgEntry[0].setOrg_id(RoutingSystemExtras.getOrg_id());
        }
        LogUtils.logInfo(TAG+"3: ");
        msgEntry[0].setUser_id(mSession.getProfileId()); //添加用户的 id
        LogUtils.logInfo(TAG+"4: ");
        JSONObject body = json.getJSONObject("body");
        LogUtils.logInfo(TAG+"5: " + body);
        MessageContent messageContent = new MessageContent();
        LogUtils.logInfo(TAG+"6: ");
        messageContent.setTitle(body.getString("title"));
        LogUtils.logInfo(TAG+"7: ");
        messageContent.setBody(body.getString("text"));
        LogUtils.logInfo(TAG+"8: ");
        msgEntry[0].setContent(messageContent);
        LogUtils.logInfo(TAG+"9: ");


        LogUtils.logInfo(TAG+"json: " + json.getJSONObject("extra").toString());
        LogUtils.logInfo(TAG+"json: " + json.getJSONObject("body").toString());
      } catch (JSONException e) {
        LogUtils.logInfo(TAG+"JSONException: " + e.getMessage());
        return;
      }

      LogUtils.logInfo(TAG+" msgEntry: " + msgEntry[0].toString());
      LogUtils.logInfo(TAG+"msgEntry.getMsg_id(): " + msgEntry[0].getMsg_id());
      // A message id of zero or below counts as absent, and handling ends after a log line.
      if (msgEntry[0].getMsg_id() <= 0) {//如果msg_id 没有
        LogUtils.logInfo(TAG+"10: ");
      } else {
        // The id is sent as a string, the request runs on the IO scheduler, and the result is
        // handled on the main thread. Errors go to RequestUiUtils.postErrorEvent, and in that case
        // the local entry is not updated and no routing happens.
        retrofit.create(OrgApi.class)
            //获取消息
            .getOrgMsgs(mSession.getCurrentOrgId(), msgEntry[0].getMsg_id() + "")
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe((Messages messages) -> {
                      //让本地的信息已经读取完成 -- 然后进行routing
                      LogUtils.logInfo(TAG+"finalRoutingSystemExtras: " + RoutingSystemExtras);
                      msgEntry[0].setStatus(true);
                      // runBlocking calls the suspending DAO update from this callback and waits
                      // for it, so the status is stored before routing starts.
                      BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> MsgDatabase.Companion
                          .getDatabase(getBaseContext(), null).msgDao().update(msgEntry[0], c));
                      // Routing uses the extras parsed from the push.
                      PushUtil.INSTANCE.notificationOpened(getBaseContext(), RoutingSystemExtras);

                    }
                , RequestUiUtils::postErrorEvent);
      }

    }

  };

}
