// Stand-in for Umeng Share 7.1 (com.umeng.umsdk:share-core), which no registry here serves: only the members
// this app calls.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
  WEIXIN, WEIXIN_CIRCLE, QQ, QZONE
}
