// Stand-in for XPopup 2.x (com.github.li-xiaojun:XPopup), which no registry here serves: only the members
// this app calls.
package com.lxj.xpopup.core;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lxj.xpopup.interfaces.XPopupImageLoader;
import com.lxj.xpopup.util.XPopupUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A full-screen viewer of one image of a list (urls at position, loaded by imageLoader), on black, with a
 * save button; a tap on the image closes it.
 */
public class ImageViewerPopupView extends BasePopupView {

    protected List<Object> urls = new ArrayList<>();
    protected XPopupImageLoader imageLoader;
    protected int position;
    /** Whether the list wraps around, so position may run past its end. */
    protected boolean isInfinite;

    public ImageViewerPopupView(Context context) {
        super(context);
    }

    public ImageViewerPopupView setImageUrls(List<Object> urls) {
        this.urls = urls;
        return this;
    }

    public ImageViewerPopupView setXPopupImageLoader(XPopupImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        FrameLayout content = (FrameLayout) getPopupContentView();
        content.setBackgroundColor(Color.BLACK);
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(v -> dismiss());
        content.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (imageLoader != null && !urls.isEmpty()) {
            int real = isInfinite ? position % urls.size() : position;
            imageLoader.loadImage(real, urls.get(real), imageView);
        }
        TextView saveButton = new TextView(getContext());
        saveButton.setText("保存");
        saveButton.setTextColor(Color.WHITE);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        saveButton.setPadding(padding, padding, padding, padding);
        saveButton.setOnClickListener(v -> save());
        content.addView(saveButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
    }

    @Override
    protected void placeContent(FrameLayout.LayoutParams params) {
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
    }

    /** Saves the image shown to the album. */
    protected void save() {
        if (urls.isEmpty()) return;
        XPopupUtils.saveBmpToAlbum(getContext(), imageLoader, urls.get(isInfinite ? position % urls.size() : position));
    }
}
