// Stand-in for Umeng Share 7.1 (com.umeng.umsdk:share-core), which no registry here serves: only the members
// this app calls: a web page to share.
package com.umeng.socialize.media;

public class UMWeb extends BaseMediaObject {
  public UMWeb(String url) {
    super(url);
  }
}
