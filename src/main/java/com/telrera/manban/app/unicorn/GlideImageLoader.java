/*
 * Implements the UnicornImageLoader interface with Glide, decoding each URI as a bitmap and
 * passing it to the listener once it is ready. Requests use the application context, so they
 * follow the application's lifecycle rather than an activity's. Synchronous loading always returns
 * null.
 */
package com.telrera.manban.app.unicorn;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.qiyukf.unicorn.api.ImageLoaderListener;
import com.qiyukf.unicorn.api.UnicornImageLoader;

/**
 * Description：Glide实现七鱼图片加载<br>
 */
public class GlideImageLoader implements UnicornImageLoader {
    private Context appContext;

    public GlideImageLoader(Context context) {
        // Keeping only the application context means the activity passed in is not held by the
        // loader.
        appContext = context.getApplicationContext();
    }

    @Override
    public void loadImage(String uri, int width, int height, final ImageLoaderListener listener) {
        // 尺寸无效时按原始尺寸加载
        if (width <= 0 || height <= 0) {
            // Integer.MIN_VALUE is the value of Glide's Target.SIZE_ORIGINAL; for example, width 0
            // with height 200 turns both into it.
            width = Integer.MIN_VALUE;
            height = Integer.MIN_VALUE;
        }
        Glide.with(appContext)
                .asBitmap()
                .load(uri)
                .into(new SimpleTarget<Bitmap>(width, height) {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // Only a successful load is passed on to the listener.
                        if (listener != null) {
                            listener.onLoadComplete(resource);
                        }
                    }
                });
    }

    // 不支持同步加载
    @Nullable
    @Override
    public Bitmap loadImageSync(String uri, int width, int height) {
        return null;
    }


}
