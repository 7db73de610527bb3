/*
 * Base for dialog view holders: the constructor inflates the layout that a subclass names through
 * layoutResId and keeps it in view.
 */
package com.telrera.androidutils.dialog;

import android.content.Context;
import android.view.View;

public abstract class BaseHolder {

    View view;

    public BaseHolder(Context context) {
        // layoutResId runs here, before any subclass constructor body, so it must not depend on
        // subclass fields.
        view  = View.inflate(context, layoutResId(), null);
    }

    public abstract int layoutResId();
}
