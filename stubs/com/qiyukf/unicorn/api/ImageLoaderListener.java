// Stand-in for the Qiyu (NetEase) customer-service SDK (com.qiyukf.unicorn), which no registry here serves: only
// the members this app calls.
package com.qiyukf.unicorn.api;

import android.graphics.Bitmap;

public interface ImageLoaderListener {
  void onLoadComplete(Bitmap bitmap);
}
