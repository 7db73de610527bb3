// Stand-in for XPopup 2.x (com.github.li-xiaojun:XPopup), which no registry here serves: only the members
// this app calls.
package com.lxj.xpopup.interfaces;

import android.content.Context;
import android.widget.ImageView;

import java.io.File;

/** Loads the images of an image viewer popup. */
public interface XPopupImageLoader {
    void loadImage(int position, Object uri, ImageView imageView);

    /** The image as a local file (for saving it), or null. */
    File getImageFile(Context context, Object uri);
}
