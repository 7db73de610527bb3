package com.telrera.manban.app.picture_selector;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.utils.ActivityCompatHelper;
import com.telrera.manban.R;

/**
 * Shared image engine for the picture selector. Obtain it through createGlideEngine, because the
 * constructor is private.
 */
public class GlideEngine implements ImageEngine {


  /**
   * 内部类创建单例模式
   */
  private static final class InstanceHolder {
    static final GlideEngine instance = new GlideEngine();
  }

  public static GlideEngine createGlideEngine() {
    return InstanceHolder.instance;
  }

  private GlideEngine() {
  }

  /**
   * 加载图片
   *
   * @param context   上下文
   * @param url       资源url
   * @param imageView 图片承载的 ImageView
   */
  @Override
  public void loadImage(Context context, String url, ImageView imageView) {
    // Does nothing when assertValidRequest rejects the context, so no request starts for it. Every
    // method here uses the same guard.
    if (!ActivityCompatHelper.assertValidRequest(context)) {
      return;
    }
    Glide.with(context).load(url).into(imageView);
  }

  /**
   * @param context   Context
   * @param imageView Image View
   * @param url       Image URL
   * @param maxWidth  The maximum width that the returned bitmap should be.
   * @param maxHeight The maximum height that the returned bitmap should be.
   */
  @Override
  public void loadImage(Context context, ImageView imageView, String url, int maxWidth, int maxHeight) {
    if (!ActivityCompatHelper.assertValidRequest(context)) {
      return;
    }
    Glide
        .with(context)
        .load(url)
        .override(maxWidth, maxHeight)
        .into(imageView);
  }

  /**
   * 加载网格图片  recyclerview
   *
   * @param context   上下文
   * @param url       图片资源 url
   * @param imageView 图片显示容器
   */
  @Override
  public void loadGridImage(Context context, String url, ImageView imageView) {
    if (!ActivityCompatHelper.assertValidRequest(context)) {
      return;
    }
    // Grid and cover loads use fixed sizes and ps_image_placeholder rather than sizes from the
    // caller.
    Glide
        .with(context)
        .load(url)
        .override(200, 200)
        .centerCrop()
        .placeholder(R.drawable.ps_image_placeholder)
        .into(imageView);
  }

  /**
   * 加载相册时的封面
   *
   * @param context   上下文
   * @param url       图片资源 url
   * @param imageView 图片显示容器
   */
  @Override
  public void loadAlbumCover(Context context, String url, ImageView imageView) {
    if (!ActivityCompatHelper.assertValidRequest(context)) {
      return;
    }
    Glide
        .with(context)
        .asBitmap()
        .load(url)
        .override(180, 180)
        .sizeMultiplier(0.5f)
        .transform(new CenterCrop(), new RoundedCorners(8))
        .placeholder(R.drawable.ps_image_placeholder)
        .into(imageView);
  }

  /**
   * 请求暂停 加载
   */
  @Override
  public void pauseRequests(Context context) {
    if (!ActivityCompatHelper.assertValidRequest(context)) {
      return;
    }
    Glide.with(context).pauseRequests();
  }

  /**
   * 恢复 请求
   */
  @Override
  public void resumeRequests(Context context) {
    if (!ActivityCompatHelper.assertValidRequest(context)) {
      return;
    }
    Glide.with(context).resumeRequests();
  }

}
