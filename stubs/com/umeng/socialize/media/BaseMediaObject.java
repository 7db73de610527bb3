// Stand-in for Umeng Share 7.1 (com.umeng.umsdk:share-core), which no registry here serves: only the members
// this app calls: the title, description and thumbnail every shared medium has.
package com.umeng.socialize.media;

public abstract class BaseMediaObject {
  protected final String url;
  private String title;
  private String description;
  private UMImage thumb;

  protected BaseMediaObject(String url) {
    this.url = url;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public void setThumb(UMImage thumb) {
    this.thumb = thumb;
  }
}
