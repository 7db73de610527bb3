/*
 * Shows one image full screen in a PopupWindow built once per instance from big_image_popup. Each
 * show overload loads the image from a file or a URL into the PhotoView, then opens the window at
 * the parent window's top-left corner. The back icon or dismiss closes it.
 */
package com.telrera.manban.ui.common.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telrera.manban.R;
import com.telrera.manban.ext.utils.DeviceUtils;
import com.telrera.manban.ext.utils.image.ImageLoader2;

import java.io.File;

import uk.co.senab.photoview.PhotoView;

public class BigImagePopup {

    @BindView(R.id.photoView)
    PhotoView photoView;

    private final PopupWindow popupWindow;

    public BigImagePopup(Context context) {
        View view = DeviceUtils.inflateView(context, R.layout.big_image_popup);
        // Binding has to come before any show, because photoView is only filled in here.
        ButterKnife.bind(this, view);
        // The last argument makes the window focusable, so it takes input away from the screen
        // beneath.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setClippingEnabled(true);
        popupWindow.setTouchable(true);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    @OnClick(R.id.iv_back)
    public void onClick() {
        popupWindow.dismiss();
    }

    public void show(File file, View parent) {
        ImageLoader2.loadFileImage(photoView, file);
        popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
    }

    public void show(String url, View parent) {
        // Unlike the File overload, a null URL or parent returns without showing anything.
        if (url == null || parent == null) {
            return;
        }
        ImageLoader2.loadImageWhite(photoView, url);
        popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
    }
}
