// Stand-in for Umeng Share 7.1 (com.umeng.umsdk:share-core), which no registry here serves: only the members
// this app calls. No share platform (WeChat, QQ) is installed here, so every share ends in onError with
// "not installed", on the main thread, as the SDK reports a missing client.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;

public class ShareAction {
  private final Activity activity;
  private SHARE_MEDIA platform;
  private BaseMediaObject media;
  private String text;
  private UMShareListener listener;

  public ShareAction(Activity activity) {
    this.activity = activity;
  }

  public ShareAction setPlatform(SHARE_MEDIA platform) {
    this.platform = platform;
    return this;
  }

  public ShareAction withMedia(BaseMediaObject media) {
    this.media = media;
    return this;
  }

  public ShareAction withText(String text) {
    this.text = text;
    return this;
  }

  public ShareAction setCallback(UMShareListener listener) {
    this.listener = listener;
    return this;
  }

  public void share() {
    final UMShareListener l = listener;
    final SHARE_MEDIA p = platform;
    if (l == null) {
      return;
    }
    new Handler(Looper.getMainLooper()).post(() -> {
      l.onStart(p);
      l.onError(p, new Throwable("2008 " + p + " is not installed"));
    });
  }
}
