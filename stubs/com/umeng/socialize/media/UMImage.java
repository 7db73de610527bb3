// Stand-in for Umeng Share 7.1 (com.umeng.umsdk:share-core), which no registry here serves: only the members
// this app calls: an image given by URL or as a bitmap.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage extends BaseMediaObject {
  private final Bitmap bitmap;

  public UMImage(Context context, String url) {
    super(url);
    this.bitmap = null;
  }

  public UMImage(Context context, Bitmap bitmap) {
    super(null);
    this.bitmap = bitmap;
  }
}
