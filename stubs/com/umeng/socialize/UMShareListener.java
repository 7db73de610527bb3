// Stand-in for Umeng Share 7.1 (com.umeng.umsdk:share-core), which no registry here serves: only the members
// this app calls.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface UMShareListener {
  void onStart(SHARE_MEDIA platform);

  void onResult(SHARE_MEDIA platform);

  void onError(SHARE_MEDIA platform, Throwable t);

  void onCancel(SHARE_MEDIA platform);
}
