// Stand-in for Umeng Share 7.1 (com.umeng.umsdk:share-core), which no registry here serves: only the members
// this app calls: a WeChat mini program page (its path and original id), with a web page for old clients.
package com.umeng.socialize.media;

public class UMMin extends BaseMediaObject {
  private String path;
  private String userName;

  public UMMin(String url) {
    super(url);
  }

  public String getPath() {
    return path;
  }

  public void setPath(String path) {
    this.path = path;
  }

  public String getUserName() {
    return userName;
  }

  public void setUserName(String userName) {
    this.userName = userName;
  }
}
