/*
 * Acts as the process-wide Application: it sets up native loading, WebView directories, logging,
 * the event bus, the Dagger graph and the React Native host, and it starts the analytics, push,
 * crash and monitoring SDKs once a stored preference allows it. Most runtime work arrives over the
 * default EventBus. Failed API calls posted as FutureThrowEvent become toasts or dialogs on the
 * activity that lifecycleCallbacks reports as topmost. WeChat pay responses come back as
 * MessageEvent and are answered on the React Native callback saved by wxPay. Other posted objects
 * are forwarded to JavaScript through RnEventHelper while reactApplicationContext is set.
 */
package com.telrera.manban.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.camera2.Camera2Config;
import androidx.camera.core.CameraXConfig;
import androidx.fragment.app.FragmentActivity;

import base.lib.BaseApplication;

import cn.reactnative.modules.update.UpdateContext;

import com.facebook.react.PackageList;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.soloader.SoLoader;
import com.google.gson.Gson;
import com.hihonor.push.sdk.HonorPushClient;
import com.lxj.xpopup.XPopup;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.telrera.manban.R;
import com.telrera.manban.api.bean.base.EmptyResult;
import com.telrera.manban.api.bean.base.WeChatPaySign;
import com.telrera.manban.app.ali_emas.AliEMAS;
import com.telrera.manban.app.exception.ErrorReport;
import com.telrera.manban.app.exception.GlobalExceptionHandler;
import com.telrera.manban.app.net_module.NetModule;
import com.telrera.manban.app.push.PushUtilKt;
import com.telrera.manban.progress.ApiErrorHolder;
import com.telrera.manban.progress.AppConstants;
import com.telrera.manban.ext.event.FutureThrowEvent;
import com.telrera.manban.ext.event.LoginRequiredEvent;
import com.telrera.manban.ext.utils.SpUtils;
import com.telrera.manban.ext.utils.ColorStateListLoader;
import com.telrera.manban.ext.utils.DeviceUtils;
import com.telrera.manban.ext.utils.ToastUtils2;
import com.telrera.manban.ext.utils.ToastUtils3;
import com.telrera.manban.ext.utils.LogUtils;
import com.telrera.manban.ext.utils.wxpay.WeChatPayCode;
import com.telrera.manban.ext.utils.wxpay.WeChatPayLauncher;
import com.telrera.manban.ui.me.activity.BuySmsActivity;
import com.telrera.manban.ui.reactnative.RnEventHelper;
import com.telrera.manban.ui.reactnative.activity.RNActivity;
import com.telrera.manban.ui.reactnative.modules.CloseLeadsDetail;
import com.telrera.manban.ui.reactnative.modules.RefreshClassStudentList;
import com.telrera.manban.ui.reactnative.modules.RefreshCorrectionHomeworkImages;
import com.telrera.manban.ui.reactnative.modules.RefreshLeadsDetail;
import com.telrera.manban.ui.reactnative.modules.RefreshLessonDetail;
import com.telrera.manban.ui.reactnative.modules.RefreshMakeupList;
import com.telrera.manban.ui.reactnative.modules.RefreshMessageCount;
import com.telrera.manban.ui.reactnative.modules.RefreshMountPicture;
import com.telrera.manban.ui.reactnative.modules.RefreshRewardPointGoodsListMsgEvent;
import com.telrera.manban.ui.reactnative.modules.RefreshSmartFormDetail;
import com.telrera.manban.ui.reactnative.modules.RefreshSmartFormList;
import com.telrera.manban.ui.reactnative.modules.RefreshStaffBrowser;
import com.telrera.manban.ui.reactnative.modules.RefreshStudentActivityEvent;
import com.telrera.manban.ui.reactnative.modules.RefreshStudentCardDetail;
import com.telrera.manban.ui.reactnative.modules.RefreshStudentDetail;
import com.telrera.manban.ui.reactnative.modules.RefreshStudentOrderDetail;
import com.telrera.manban.ui.reactnative.modules.RefreshStudentOrderPaySuccess;
import com.telrera.manban.ui.reactnative.modules.RefreshStudentSignDetail;
import com.telrera.manban.ui.reactnative.modules.RefreshStudentSignResult;
import com.telrera.manban.ui.reactnative.modules.RefreshUploadMediaProgress;
import com.telrera.manban.ui.reactnative.modules.RefreshWechatLoginResult;
import com.telrera.manban.ui.reactnative.modules.RefreshWechatNotifyList;
import com.telrera.manban.ui.reactnative.modules.RefreshWechatWorkContactDetail;
import com.telrera.manban.ui.reactnative.modules.ViewWillAppear;
import com.telrera.manban.ui.reactnative.packages.RnPackages;
import com.telrera.manban.ui.student.popup.CheckOrgExpireFullScreenPopup;
import com.telrera.manban.wxapi.WXPayEntryActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.PushAgent;
import com.umeng.socialize.PlatformConfig;
import com.vivo.push.PushClient;
import com.vivo.push.PushConfig;
import com.vivo.push.ups.CodeResult;
import com.vivo.push.ups.UPSTurnCallback;
import com.vivo.push.ups.VUpsManager;
import com.vivo.push.util.VivoPushException;
import com.wheelpicker.WheelPickerPackage;

import lib.kit.core.AppKit;
import lib.log.core.LogFilter;
import lib.log.core.LogUtil;
import lib.sdk.SdkLoader;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;

import javax.inject.Inject;
import javax.net.ssl.SSLPeerUnverifiedException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements CameraXConfig.Provider so CameraX takes its setup from getCameraXConfig, and
 * ReactApplication so React Native screens obtain the shared host from getReactNativeHost.
 */
public class MbApplication extends BaseApplication implements CameraXConfig.Provider, ReactApplication {

  /**
   * Set in onCreate before the analytics pre-init; it stays null until then, and getChannelName
   * returns null while it is unset.
   */
  public static MbApplication mbApplication;

  static {
    // Runs once when the class loads, before onCreate, so the share SDK has the WeChat and QQ app
    // identifiers and the FileProvider authority before any share starts. The authority must match
    // a FileProvider registered for the app, or file URIs cannot be granted to those apps.
    PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
    PlatformConfig.setWXFileProvider("com.telrera.manban.fileprovider");
    PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
    PlatformConfig.setQQFileProvider("com.telrera.manban.fileprovider");
  }

  /**
   * Tags a MessageEvent so onMessageEvent can route it; WXPayEvent is the only value, so every
   * MessageEvent ends in weChatPayResult.
   */
  public enum FLAG {
    WXPayEvent
  }

  /**
   * Bus event that carries a WeChat response; its private fields are read directly by
   * onMessageEvent, which Java allows because the class is nested here.
   */
  public static class MessageEvent {
    private FLAG flag;
    private BaseResp baseResp;

    public MessageEvent(FLAG flag, BaseResp baseResp) {
      this.flag = flag;
      this.baseResp = baseResp;
    }
  }

  /**
   * Dagger graph built in onCreate; component() returns null if it is called earlier.
   */
  private AppComponent component;

  /**
   * React Native context shared with the bridge side; it is assigned outside this class, and
   * onRnNotificationEvent drops every event while it is null.
   */
  public static ReactApplicationContext reactApplicationContext;

  /**
   * Tracks the foreground activity; the error handlers use getTopActivity to choose between a
   * dialog and a toast. It is null until onCreate registers it.
   */
  public MActivityLifecycleCallbacks lifecycleCallbacks;

  /**
   * Filled by component.inject in onCreate; initSdks, the 403 handler and the login handler all
   * read it, so none of them may run before injection.
   */
  @Inject
  MSession mSession;

  /**
   * Full analytics setup with the app key, channel and secret from resources, following the
   * preInit done in onCreate; AUTO page mode lets the SDK record activity pages without manual
   * calls.
   */
  private void configUM() {
    UMConfigure.init(this, getResources().getString(R.string.UMENG_APPKEY), getChannelName(), UMConfigure.DEVICE_TYPE_PHONE,
            getResources().getString(R.string.UMENG_SECRET));
    MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
  }

  public static MbApplication getMbApplication() {
    return mbApplication;
  }

  /**
   * Registers the app with the push library, creates the notification channel, then starts each
   * vendor push client in turn. A VivoPushException from PushClient initialization is caught, so
   * the UPS and Honor setup still run.
   */
  private void initPush() {
    PushUtilKt.pushInit(this);

    // 创建通知渠道
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      // Notification channels exist only from API 26, so older devices skip this block.
      NotificationManager notificationManager =
              (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
      if (notificationManager != null) {
        // The group id here must equal the string later passed to setGroup, otherwise the channel
        // would point at a group that was never created.
        NotificationChannelGroup notificationChannelGroup =
                new NotificationChannelGroup("custom_gourp", "通知类别");
        notificationManager.createNotificationChannelGroup(notificationChannelGroup);
        // Notifications must name the id manban_push to use this channel. Once the channel exists,
        // the system keeps the user's choices for importance, lights and vibration, so editing
        // these values does not change devices that already created it.
        NotificationChannel notificationChannel =
                new NotificationChannel("manban_push", "新消息通知",
                        NotificationManager.IMPORTANCE_HIGH);
        notificationChannel.setGroup("custom_gourp");
        notificationChannel.setDescription("收到新消息时使用的通知类别");
        notificationChannel.enableLights(true);
        notificationChannel.enableVibration(true);
        notificationChannel.setShowBadge(true);
        notificationManager.createNotificationChannel(notificationChannel);
      }
    }

    // 初始化push推送服务
    try {
      PushConfig config = new PushConfig.Builder()
              .agreePrivacyStatement(true).build();
      PushClient.getInstance(getApplicationContext()).initialize(config);
    } catch (VivoPushException e) {
    }

    // Asks the UPS manager to turn push on for this app.
    VUpsManager.getInstance().turnOnPush(this, new UPSTurnCallback() {
      @Override
      public void onResult(CodeResult codeResult) {
        codeResult.getReturnCode();
      }
    });

    // 初始化荣耀推送
    HonorPushClient.getInstance().init(this, true);
  }

  /**
   * From API 28, WebView refuses to share one data directory across processes of the same app. Any
   * process whose name differs from the package name therefore gets its own suffix. This must
   * happen before the process creates any WebView, which is why onCreate calls it early.
   */
  private void initWebViewProcess() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
      String packageName = getPackageName();
      String processName = getProcessName();
      if (!packageName.equals(processName)) {
        WebView.setDataDirectorySuffix(getProcessName());
      }
    }
  }

  /**
   * Reports whether this is the main process by scanning the running processes for an entry with
   * this pid whose name equals the application's process name. A secondary process, whose name
   * adds a suffix to the package name, finds its pid but fails the name check and gets false.
   */
  private boolean shouldInit() {
    ActivityManager am = ((ActivityManager)getSystemService(Context.ACTIVITY_SERVICE));
    List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
    String mainProcessName = getApplicationInfo().processName;
    int myPid = Process.myPid();
    for (ActivityManager.RunningAppProcessInfo info : processInfos) {
      if (info.pid == myPid && mainProcessName.equals(info.processName)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Latest React Native callback passed to wxPay; each call replaces the previous one, so only the
   * most recent payment request receives a result.
   */
  private Callback callback;

  /**
   * Saves the callback, points the payment entry activity at MessageEvent, then parses the JSON
   * into WeChatPaySign and launches payment. The result does not return here: it arrives as a
   * MessageEvent on the bus and reaches the saved callback through onMessageEvent and
   * weChatPayResult.
   */
  public void wxPay(String paySignJson, Callback callback) {
    this.callback = callback;
    WXPayEntryActivity.setEventClass(MessageEvent.class);
    WeChatPayLauncher.pay(this, new Gson().fromJson(paySignJson, WeChatPaySign.class));
  }

  /**
   * RS0 answers "success" to React Native. RS1 answers "fail " followed by errCode, errStr,
   * transaction and openId, one per line. RS2 shows a toast and answers "fail " followed by errCode.
   * Any other code does nothing.
   */
  private void weChatPayResult(BaseResp resp) {
    // Codes are compared against WeChatPayCode values, so the order of the checks does not matter;
    // success also shows a toast before answering.
    if (resp.errCode == WeChatPayCode.RS0.getCode()) {

      ToastUtils3.show(WeChatPayCode.RS0.getMessage());//成功

      // 返回 RN
      if (callback != null) {
        callback.invoke("success");
      }

    } else if (resp.errCode == WeChatPayCode.RS1.getCode()) {
      // Each field line ends in a newline, so the answer reads "fail errCode:…" followed by four
      // lines, the last one ending in a newline too.
      StringBuilder builder = new StringBuilder();
      builder.append("errCode:").append(resp.errCode).append("\n");
      builder.append("errStr:").append(resp.errStr).append("\n");
      builder.append("transaction:").append(resp.transaction).append("\n");
      builder.append("openId:").append(resp.openId).append("\n");

      // 返回 RN
      if (callback != null) {
        callback.invoke("fail " + builder);
      }

    } else if (resp.errCode == WeChatPayCode.RS2.getCode()) {
      ToastUtils3.show(WeChatPayCode.RS2.getMessage());//取消

      // 返回 RN
      if (callback != null) {
        callback.invoke("fail errCode:" + resp.errCode + "\n");
      }
    }
  }

  /**
   * Returns the Dagger graph built in onCreate, or null before it.
   */
  public AppComponent component() {
    return component;
  }

  @Override
  public void onCreate() {

    // Called first, ahead of super.onCreate and every SDK setup below.
    ColorStateListLoader.INSTANCE.killIfOldAndroid();

    super.onCreate();

    // Prepares the native library loader that React Native needs; it must run before the host
    // starts a bridge.
    SoLoader.init(this, /* native exopackage */ false);
    initWebViewProcess();
    // Assigned before the analytics pre-init below, because getChannelName returns null while
    // mbApplication is unset.
    mbApplication = this;

    // The filter ignores level and message, so all logging is switched on or off together by the
    // debug boolean resource.
    LogUtil.addAdapter(new LogFilter() {
      @Override
      public boolean isLoggable(int level, @Nullable String message) {
        return MbApplication.this.getResources().getBoolean(R.bool.debug);
      }
    });
    // register event bus
    EventBus.getDefault().register(this);

    lib.monitor.base.AppMonitor.install(this);

    // 友盟预初始化
    UMConfigure.preInit(MbApplication.this, getResources().getString(R.string.UMENG_APPKEY), getChannelName());

    //全局当前Activity监听
    registerActivityLifecycleCallbacks(lifecycleCallbacks = new MActivityLifecycleCallbacks());

    AppKit.init(this);

    //dagger 初始化
    component = DaggerAppComponent.builder()
            .netModule(new NetModule(this)).build();

    //注入
    component.inject(this);

    // initSdks runs at startup only when the init_sdks preference holds a non-empty value;
    // otherwise the SDKs stay off until something calls initSdks. The check comes after
    // component.inject because initSdks reads mSession.
    if (!TextUtils.isEmpty(SpUtils.getInstance(this).getString("init_sdks"))) {
      initSdks();
    }

    // 前后台监听
    new AppFrontBackHelper().register(this, new AppFrontBackHelper.OnAppStatusListener() {
      // Each return to the foreground asks the React Native side to check for updates through the
      // checkoutUpdate event.
      @Override public void onFront() {
        LogUtils.logInfo("test:::显示 后台 -> 前台");
        new RnEventHelper(reactApplicationContext).sendRnEventWithEventNameAndNoVar("checkoutUpdate");
      }

      @Override public void onBack() {
        LogUtils.logInfo("test:::显示 前台 -> 后台");
      }
    });
  }

  /**
   * Public so it can be called later, after the preference is set, as well as from onCreate. It
   * reads mSession and uses resources, so it must not run before onCreate has injected the
   * session.
   */
  public void initSdks() {
    configUM();

    SdkLoader.init(this);

    // The debug flag follows whether the session reports the current organisation as simulated.
    AppConstants.setDebugEnabled(mSession.getCurOrgSimulated());

    initPush();

    PushAgent.getInstance(this).onAppStart();

    //异常捕捉
    new GlobalExceptionHandler().init();

    // 初始化阿里EMAS
    AliEMAS.INSTANCE.init();
  }

  /**
   * Central handler for failed API calls, run on the main thread so it can show toasts and
   * dialogs. With no network it only shows the offline toast. Otherwise the status text from
   * ApiErrorHolder picks a branch: "402", for example, toasts the parsed error text, and any value
   * not listed falls to default.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onFutureThrowEvent(FutureThrowEvent event) {

    if (!DeviceUtils.isNetworkAvailable(this)) {
      ToastUtils3.show(getString(R.string.no_network_toast));
      return;
    }

    final Throwable throwable = event.getThrowable();
    switch (ApiErrorHolder.ApiErrorParser.getErrorMessage(throwable)) {
      case "304": {
        String throwableTitle = "验证码已经发送！";
        if (!TextUtils.isEmpty(throwableTitle)) {
          ToastUtils3.show(throwableTitle);
        }
      }
      break;
      case "402": {
        String errCode402 = ApiErrorHolder.ApiErrorParser.parseErrorText(throwable);
        if (!TextUtils.isEmpty(errCode402)) {
          errCode402(errCode402);
        }
      }
      break;
      // A 403 first looks at the structured reason before falling back to the errCode403 dialog.
      case "403": {
        errCode403New(throwable);
      }
      break;
      case "404": {
        String errCode404 = ApiErrorHolder.ApiErrorParser.parseErrorText(throwable);
        if (!TextUtils.isEmpty(errCode404)) {
          errCode404(errCode404);
        }
      }
      break;
      case "412": {
        // Without a visible activity, a 412 shows nothing. The buy button calls the application's
        // startActivity, and starting an activity from a non-activity context needs
        // FLAG_ACTIVITY_NEW_TASK.
        final Activity activity = lifecycleCallbacks.getTopActivity();
        if (activity != null) {
          new AlertDialog.Builder(activity)
                  .setTitle("短信余量不足，请购买后再发送")
                  .setNegativeButton("取消", null)
                  .setPositiveButton("购买短信", (dialog, which) -> {
                    Intent intent = new Intent(activity, BuySmsActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                  })
                  .show();
        }
      }
      break;
      // 405 and 400 share one branch, which toasts the server text if there is any.
      case "405":
      case "400": {
        String throwableTitle = ApiErrorHolder.ApiErrorParser.parseErrorText(throwable);
        if (!TextUtils.isEmpty(throwableTitle)) {
          ToastUtils3.show(throwableTitle);
        }
      }
      break;
      // A 417 forces an update. The dialog cannot be cancelled, and its only button opens the
      // official website. An empty server text falls back to the default title.
      case "417": {
        String throwableTitle = ApiErrorHolder.ApiErrorParser.parseErrorText(throwable);
        if (TextUtils.isEmpty(throwableTitle)) {
          throwableTitle = "发现新版本";
        }

        if (lifecycleCallbacks.getTopActivity() != null) {
          new AlertDialog.Builder(lifecycleCallbacks.getTopActivity())
                  .setTitle(throwableTitle)
                  .setCancelable(false)
                  .setPositiveButton("立即更新", (dialog, which) -> {
                    Uri uri = Uri.parse(getString(R.string.official_website));
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                  })
                  .show();
        }
      }
      break;
      // 418 and 422 need the whole parsed error body, so they receive the throwable rather than
      // text.
      case "418":
        errCode418(throwable);
        break;
      case "422":
        errCode422(throwable);
        break;
      case "500":
      case "502": {
        String throwableTitle = "系统繁忙，请稍后再试";
        if (!TextUtils.isEmpty(throwableTitle)) {
          ToastUtils3.show(throwableTitle);
        }
      }
      break;
      // Unrecognized codes: connect, DNS, timeout and unverified-SSL-peer exceptions, plus four
      // exact timeout messages, map to the network quality toast. Every default case is reported
      // to analytics and printed, whether or not a toast follows. A SocketTimeoutException gets
      // the toast; an IllegalStateException with message "boom" is only reported.
      default: {
        String lowQuality = "";
        if (throwable instanceof ConnectException) {
          lowQuality = getString(R.string.network_low_quality);
          // 网络可能不好
        } else if (throwable instanceof UnknownHostException) {
          lowQuality = getString(R.string.network_low_quality);
        } else if (throwable instanceof SocketTimeoutException) {
          lowQuality = getString(R.string.network_low_quality);
        } else if (throwable instanceof SSLPeerUnverifiedException) {
          lowQuality = getString(R.string.network_low_quality);
        } else {
          // Timeouts wrapped in other exception types are recognized only by their exact message
          // text, so these strings must match character for character.
          String throwableTitle = throwable.getMessage();
          if (throwableTitle != null) {
            switch (throwableTitle) {
              case "timeout":
              case "SSL handshake timed out":
              case "java.net.SocketTimeoutException: timeout":
              case "java.net.SocketTimeoutException: SSL handshake timed out": {
                lowQuality = getString(R.string.network_low_quality);
                break;
              }
            }
          }
        }
        ErrorReport.INSTANCE.reportUM(throwable, "没有导致崩溃的异常信息 , 必要的时候需要关心");
        throwable.printStackTrace();
        if (!TextUtils.isEmpty(lowQuality)) {
          ToastUtils3.show(lowQuality);
        }
      }
      break;
    }
  }

  /**
   * Receives the events posted for the payment entry activity; WXPayEvent is the only branch that
   * acts.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(MessageEvent messageEvent) {
    switch (messageEvent.flag) {
      case WXPayEvent:
        weChatPayResult(messageEvent.baseResp);
        break;
      default:
        break;
    }
  }

  /**
   * Toasts the message; an empty one shows nothing.
   */
  public void errCode402(String message) {
    if (!TextUtils.isEmpty(message)) {
      ToastUtils3.show(message);
    }
  }

  /**
   * With a foreground activity, shows a non-cancelable dialog whose confirm button clears the
   * current organisation and opens the organisation list. Without one it only toasts, and the
   * organisation is left in place.
   */
  public void errCode403(String message) {
    if (lifecycleCallbacks.getTopActivity() != null) {
      new AlertDialog.Builder(lifecycleCallbacks.getTopActivity())
              .setMessage(message)
              .setCancelable(false)
              .setPositiveButton("确定", (dialog, which) -> {
                mSession.clearCurOrg();
                RNActivity.Companion.startSelectOrgList(this, true);
              })
              .show();
    } else {
      if (!TextUtils.isEmpty(message)) {
        ToastUtils3.show(message);
      }
    }
  }

  /**
   * Routes by the reason field of the parsed body. NO_OPERATION_PERMISSION gives a centered toast
   * popup, NO_VIEW_PERMISSION a full-screen one, and any other reason the errCode403 dialog. When
   * the body cannot be parsed, the raw error text goes to errCode403 instead.
   */
  public void errCode403New(Throwable throwable) {

    EmptyResult emptyResult = ApiErrorHolder.ApiErrorParser.parseErrorResult(throwable);
    if (emptyResult != null) {
      String reason = emptyResult.reason;
      String msg = emptyResult.error;

      if ("NO_OPERATION_PERMISSION".equals(reason)) {
        ToastUtils2.INSTANCE.showCenterToastPopup(msg);
      } else if ("NO_VIEW_PERMISSION".equals(reason)) {
        ToastUtils2.INSTANCE.showFullScreenToastPopup(msg);
      } else {  // else 中转到 原来的方法
        errCode403(msg);
      }


    } else {
      errCode403(ApiErrorHolder.ApiErrorParser.parseErrorText(throwable));
    }

  }

  /**
   * Shows a titled dialog with the message on the top activity, or a toast if there is none; its
   * button and dismiss listener only let the dialog close.
   */
  public void errCode404(String message) {
    final Activity activity = lifecycleCallbacks.getTopActivity();
    if (activity != null) {
      AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity)
              .setTitle("未找到数据")
              .setMessage(message)
              .setPositiveButton("确定", (dialog, which) -> {
              });
      alertDialog.setOnDismissListener(dialog -> {
      });
      alertDialog.show();
    } else {
      if (!TextUtils.isEmpty(message)) {
        ToastUtils3.show(message);
      }
    }
  }

  /**
   * Shows the full-screen expiry popup with the error text and the kf_url from the body. The top
   * activity is cast to FragmentActivity, so it must be one. When the body or the activity is
   * missing, nothing appears.
   */
  public void errCode418(Throwable throwable) {
    EmptyResult emptyResult = ApiErrorHolder.ApiErrorParser.parseErrorResult(throwable);
    if (emptyResult != null) {
      String s = emptyResult.error;
      String kfUrl = emptyResult.kf_url;
      final Activity activity = lifecycleCallbacks.getTopActivity();
      if (activity != null) {
        new XPopup.Builder((FragmentActivity) activity)
                .hasStatusBarShadow(true)
                .asCustom(new CheckOrgExpireFullScreenPopup(activity, s, kfUrl))
                .show();

      }
    }
  }

  /**
   * Shows the error text as a dialog title. An unparsed body, an empty error or no visible
   * activity each mean nothing is shown.
   */
  public void errCode422(Throwable throwable) {
    EmptyResult emptyResult = ApiErrorHolder.ApiErrorParser.parseErrorResult(throwable);
    if (emptyResult != null) {
      if (!TextUtils.isEmpty(emptyResult.error)) {
        String error = emptyResult.error;
        final Activity activity = lifecycleCallbacks.getTopActivity();
        // 没有前台 Activity 时无法弹窗
        if (activity != null) {
          new AlertDialog.Builder(activity)
                  .setTitle(error)
                  .setPositiveButton("确定", null)
                  .show();
        }
      }
    }
  }

  /**
   * Any posted LoginRequiredEvent logs the session out internally.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onLoginRequiredEvent(LoginRequiredEvent event) {
    mSession.internalLogout();
  }

  /**
   * CameraX reads this when it initializes, selecting its Camera2-backed implementation.
   */
  @Override
  @NonNull
  @meta.check.core.NotNullValue
  public CameraXConfig getCameraXConfig() {
    return Camera2Config.defaultConfig();
  }

  /**
   * Subscribes to Object, so with EventBus's default event inheritance it receives every posted
   * event, including those the other handlers here take; types not listed fall through the chain
   * untouched. Nothing is sent while the React Native context is null, so events posted before
   * React Native starts are lost.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onRnNotificationEvent(Object event) {
    if (event == null || reactApplicationContext == null) {
      return;
    }

    // Each branch builds a fresh RnEventHelper: typed events forward their payload, and the rest
    // send a fixed event name with no arguments.
    if (event instanceof RefreshRewardPointGoodsListMsgEvent) {
      RefreshRewardPointGoodsListMsgEvent notification = (RefreshRewardPointGoodsListMsgEvent) event;

      new RnEventHelper(reactApplicationContext).sendRefreshRefreshRewardPointGoodsListMsgWithGoodsId(notification.getGoodsId());
    } else if (event instanceof RefreshStudentActivityEvent) {
      RefreshStudentActivityEvent notification = (RefreshStudentActivityEvent) event;

      new RnEventHelper(reactApplicationContext).sendRefreshStudentActivityListWithActivityId(notification.getActivityId());
    } else if (event instanceof RefreshMessageCount) {
      RefreshMessageCount notification = (RefreshMessageCount) event;

      new RnEventHelper(reactApplicationContext).sendRefreshMessageCount(notification.getCount());
    }  else if (event instanceof RefreshMountPicture) {
      RefreshMountPicture notification = (RefreshMountPicture) event;

      new RnEventHelper(reactApplicationContext).sendRefreshMountPicture(notification.getRefId(), notification.getRefType(), notification.getIdx(), notification.getData());
    }  else if (event instanceof RefreshUploadMediaProgress) {
      RefreshUploadMediaProgress notification = (RefreshUploadMediaProgress) event;

      new RnEventHelper(reactApplicationContext).sendRefreshMediaProgress(notification.getRnMedia());
    }  else if (event instanceof RefreshLeadsDetail) {

      new RnEventHelper(reactApplicationContext).sendRnEventWithEventNameAndNoVar("refreshLeadsDetail");
    } else if (event instanceof RefreshStaffBrowser) {

      new RnEventHelper(reactApplicationContext).sendRnEventWithEventNameAndNoVar("staffBrowserListRefresh");
    } else if (event instanceof CloseLeadsDetail) {

      new RnEventHelper(reactApplicationContext).sendRnEventWithEventNameAndNoVar("closeLeadsDetail");
    } else if (event instanceof RefreshSmartFormDetail) {

      new RnEventHelper(reactApplicationContext).sendRnEventWithEventNameAndNoVar("refreshSmartFormDetail");
    } else if (event instanceof RefreshSmartFormList) {

      new RnEventHelper(reactApplicationContext).sendRnEventWithEventNameAndNoVar("refreshSmartFormList");
    } else if (event instanceof RefreshStudentDetail) {

      new RnEventHelper(reactApplicationContext).sendRnEventWithEventNameAndNoVar("refreshStudentDetail");
    }  else if (event instanceof RefreshWechatWorkContactDetail) {

      new RnEventHelper(reactApplicationContext).sendRnEventWithEventNameAndNoVar("refreshWechatWorkContactDetail");
    }  else if (event instanceof RefreshStudentOrderPaySuccess) {

      new RnEventHelper(reactApplicationContext).sendRnEventWithEventNameAndNoVar("refreshStudentOrderPaySuccess");
    }  else if (event instanceof RefreshWechatNotifyList) {

      new RnEventHelper(reactApplicationContext).sendRnEventWithEventNameAndNoVar("refreshWechatNotifyList");
    } else if (event instanceof RefreshStudentSignDetail) {

      new RnEventHelper(reactApplicationContext).sendRnEventWithEventNameAndNoVar("refreshStudentSignDetail");
    } else if (event instanceof RefreshStudentSignResult) {
      RefreshStudentSignResult notification = (RefreshStudentSignResult) event;

      new RnEventHelper(reactApplicationContext).sendSignResult(notification);
    } else if (event instanceof RefreshStudentCardDetail) {

      new RnEventHelper(reactApplicationContext).sendRnEventWithEventNameAndNoVar("refreshStudentCardDetail");
    } else if (event instanceof RefreshStudentOrderDetail) {

      new RnEventHelper(reactApplicationContext).sendRnEventWithEventNameAndNoVar("refreshStudentOrderDetail");

    } else if (event instanceof RefreshCorrectionHomeworkImages) {
      RefreshCorrectionHomeworkImages notification = (RefreshCorrectionHomeworkImages) event;
      new RnEventHelper(reactApplicationContext).sendRefreshCorrectionImages(notification.getImages());

    } else if (event instanceof RefreshWechatLoginResult) {
      RefreshWechatLoginResult notification = (RefreshWechatLoginResult) event;
      new RnEventHelper(reactApplicationContext).sendWechatLoginResult(notification);

    } else if (event instanceof ViewWillAppear) {
      // ViewWillAppear carries its own event name, so the JavaScript event it fires depends on
      // whoever posted it.
      ViewWillAppear notification = (ViewWillAppear) event;
      new RnEventHelper(reactApplicationContext).sendRnEventWithEventNameAndNoVar(notification.getEventKey());

    } else if (event instanceof RefreshMakeupList) {
      new RnEventHelper(reactApplicationContext).sendRnEventWithEventNameAndNoVar("refreshMakeupList");
    } else if (event instanceof RefreshClassStudentList) {
      new RnEventHelper(reactApplicationContext).sendRnEventWithEventNameAndNoVar("refreshClassStudentList");
    } else if (event instanceof RefreshLessonDetail) {
      new RnEventHelper(reactApplicationContext).sendRnEventWithEventNameAndNoVar("refreshLessonDetail");
    }
  }

  /**
   * Reads the UMENG_CHANNEL meta-data once and caches it in CHANNEL_ID; later calls return the
   * cache. It returns null while mbApplication is unset, and it also returns null when the package
   * info or meta-data bundle is absent, in which case the next call tries again. A missing key
   * inside a present bundle becomes the text "null" through concatenation, which is non-empty and
   * so is cached.
   */
  public String getChannelName() {
    if (TextUtils.isEmpty(CHANNEL_ID)) {

      if (mbApplication == null) {
        return null;
      }
      //获取包管理器
      PackageManager pm = null;
      if (mbApplication != null) {
        pm = mbApplication.getPackageManager();
      }
      //获取应用信息
      ApplicationInfo appInfo = null;
      if (pm != null) {
        try {
          appInfo = pm.getApplicationInfo(mbApplication.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
          e.printStackTrace();
        }
      }
      //获取Bundle里的信息
      Bundle bundle = null;
      if (appInfo != null) {
        bundle = appInfo.metaData;
      }

      if (bundle != null) {
        CHANNEL_ID = bundle.get("UMENG_CHANNEL") + "";
      }
    }
    return CHANNEL_ID;
  }

  /**
   * Cache for getChannelName; null or empty means the channel is not resolved yet.
   */
  private String CHANNEL_ID;

  /**
   * One host shared by every React Native screen through getReactNativeHost.
   */
  private final ReactNativeHost mReactNativeHost =
          new ReactNativeHost(this) {
            @Override
            @Nullable
            protected String getJSBundleFile() {
              return UpdateContext.getBundleUrl(MbApplication.this);
            }

            @Override
            protected List<ReactPackage> getPackages() {
              // Autolinked packages come first, then the two that must be registered by hand.
              List<ReactPackage> packages = new PackageList(this).getPackages();
              // Packages that cannot be autolinked yet can be added manually here
              packages.add(new RnPackages());
              packages.add(new WheelPickerPackage());
              return packages;
            }

            @Override
            protected String getJSMainModuleName() {
              // Name of the JavaScript entry module.
              return "index";
            }

            @Override
            public boolean getUseDeveloperSupport() {
              // With developer support off, the app never loads from a packager server and always
              // uses the bundle from getJSBundleFile or the assets.
              return false;
            }
          };

  @Override
  public ReactNativeHost getReactNativeHost() {
    return mReactNativeHost;
  }

}
