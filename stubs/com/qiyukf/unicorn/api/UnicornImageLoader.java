// Stand-in for the Qiyu (NetEase) customer-service SDK (com.qiyukf.unicorn), which no registry here serves: only
// the members this app implements: the image loader the SDK asks for pictures.
package com.qiyukf.unicorn.api;

import android.graphics.Bitmap;

public interface UnicornImageLoader {
  Bitmap loadImageSync(String uri, int width, int height);

  void loadImage(String uri, int width, int height, ImageLoaderListener listener);
}
