/*
 * Wraps Glide in blocking helpers that turn a URL, file path, resource id or any model into a
 * Bitmap, a Drawable or a cached File. Each call builds a request and waits on its future with
 * get(), so every loader blocks its thread and must run off the main thread. Sizes given in dp go
 * through DeviceUtils.dpToPx before reaching submit(), while the others are already pixels. The
 * OrFallback and Sized variants turn a failed load into null through a listener flag and a caught
 * ExecutionException. Two size planners read only the file's header bounds and feed
 * loadRoundedBitmap, and two other methods open a popup or a preview screen instead of loading.
 */
package com.telrera.manban.ext.utils.image

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.BaseRequestOptions
import com.bumptech.glide.request.RequestFutureTarget
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.telrera.manban.R
import com.telrera.manban.ext.utils.DeviceUtils
import com.telrera.manban.ui.common.image_displayer.NewLocalMedia
import com.telrera.manban.ui.common.image_displayer.PicturePreviewActivity
import com.orhanobut.logger.Logger
import java.io.File
import java.util.concurrent.ExecutionException

/**
 * Glide 图片加载工具类。
 */
object ImageLoader {

    //region 私有辅助方法

    private fun computeScaledBounds(context: Context, filePath: String, widthLimit: Float, heightLimit: Float): IntArray {
        val opts = BitmapFactory.Options()
        // This is a bounds-only decode: decodeFile fills outWidth and outHeight from the header
        // without allocating pixels, so the value it returns is ignored.
        opts.inJustDecodeBounds = true
        BitmapFactory.decodeFile(filePath, opts)
        // ratio compares the allowed area with the picture's area; for example, limits of
        // 1000x1000 over a 4000x1000 picture give 0.25, so k is 0.5 and the result is 2000x500,
        // which keeps the aspect ratio and meets the area limit exactly.
        val ratio = widthLimit * heightLimit / (opts.outWidth * opts.outHeight)
        // 面积超出上限时按面积比的平方根等比缩小
        val k = if (ratio >= 1.0f) 1.0 else Math.sqrt(ratio.toDouble())
        // toInt() truncates, so each side can lose up to one pixel.
        val w = (opts.outWidth * k).toInt()
        val h = (opts.outHeight * k).toInt()
        Logger.e("screenWidth = %d  ;  width = %d  ,  height = %d", DeviceUtils.getScreenWidth(context), w, h)
        return intArrayOf(w, h)
    }

    @Throws(InterruptedException::class, ExecutionException::class)
    private fun loadRoundedBitmap(context: Context, filePath: String, bounds: IntArray, dpCorner: Int): Bitmap {
        // dpCorner is in dp; a radius of 0 px skips the RoundedCorners transform, so the bitmap
        // keeps square corners.
        val px = DeviceUtils.dpToPx(context, dpCorner)
        val transform = if (px == 0) null else RoundedCorners(px)
        val w = bounds[0]
        val h = bounds[1]
        var opts: BaseRequestOptions<*> = RequestOptions().error(R.color.base_bg).placeholder(R.color.base_bg)
        if (transform != null) {
            opts = (opts as RequestOptions).transform(transform)
        }
        // submit(w, h) asks Glide for a bitmap fitted to the planned bounds, and get() blocks
        // until it is decoded or throws ExecutionException on failure.
        return Glide.with(context)
            .asBitmap()
            .load(filePath)
            .apply(opts)
            .submit(w, h)
            .get() as Bitmap
    }

    //endregion

    //region loadBitmap 系列 - 通过 Glide 同步加载 Bitmap

    /**
     * 加载圆形 Bitmap，尺寸以 dp 指定。
     */
    @Throws(InterruptedException::class, ExecutionException::class)
    fun loadBitmap(context: Context, url: String, cornerRadio: Int): Bitmap {
        // The dp value becomes the pixel edge of the square circle-cropped request.
        val size = DeviceUtils.dpToPx(context, cornerRadio)
        return loadCircleBitmap(context, url, size)
    }

    /**
     * 加载圆形 Bitmap。
     */
    @Throws(InterruptedException::class, ExecutionException::class)
    fun loadCircleBitmap(context: Context, url: String, radio: Int): Bitmap {
        // circleCropTransform crops to a circle inside a radio x radio bitmap, and the area
        // outside the circle is transparent.
        return Glide.with(context)
            .asBitmap()
            .load(url)
            .apply(RequestOptions.circleCropTransform())
            .submit(radio, radio)
            .get() as Bitmap
    }

    /**
     * 同步加载原始尺寸 Bitmap。
     */
    @Throws(InterruptedException::class, ExecutionException::class)
    fun loadBitmapSync(context: Context, url: String): Bitmap {
        // submit() without a size requests Glide's original-size target, so the bitmap keeps its
        // source dimensions.
        return Glide.with(context)
            .asBitmap()
            .load(url)
            .submit()
            .get() as Bitmap
    }

    //endregion

    //region loadBitmap 失败判定版本 - 加载失败时返回 null

    /**
     * 同步加载 Bitmap，加载失败时返回 null。
     */
    @Throws(InterruptedException::class, ExecutionException::class)
    fun loadBitmapOrFallback(
        context: Context,
        url: String,
        cornerRadio: Int,
    ): Bitmap? {
        // The listener callback sets this flag before the awaited future completes, so it is read
        // only after get() returns or throws.
        var failed = false
        // Here a cornerRadio of 0 means no rounding; any other value is converted from dp to
        // pixels first.
        val transform = if (cornerRadio == 0) null else RoundedCorners(DeviceUtils.dpToPx(context, cornerRadio))
        val opts = RequestOptions()
            .error(R.color.base_bg)
            .placeholder(R.color.base_bg)

        if (transform != null) {
            opts.transform(transform)
        }
        val listener = object : RequestListener<Bitmap> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>?, isFirstResource: Boolean): Boolean {
                // Returning false lets Glide carry on with its normal failure handling, which
                // fails the future so that get() throws.
                failed = true
                return false
            }

            override fun onResourceReady(resource: Bitmap?, model: Any?, target: Target<Bitmap>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean = false
        }
        // An ExecutionException from a failed load becomes null, but an InterruptedException still
        // reaches the caller.
        val bitmap = try { Glide.with(context)
            .asBitmap()
            .load(url)
            .apply(opts)
            .listener(listener)
            .submit()
            .get() as Bitmap } catch (e: ExecutionException) { null }

        // The flag and the caught exception both lead to null, so callers only need a null check.
        return if (failed) null else bitmap
    }

    /**
     * 同步加载指定尺寸的 Bitmap，加载失败时返回 null。
     */
    @Throws(InterruptedException::class, ExecutionException::class)
    fun loadBitmapSizedOrFallback(
        context: Context,
        url: String,
        w: Int,
        h: Int,
        cornerRadio: Int,
    ): Bitmap? {
        var failed = false
        val transform = if (cornerRadio == 0) null else RoundedCorners(DeviceUtils.dpToPx(context, cornerRadio))
        val opts = RequestOptions()
            .error(R.color.base_bg)
            .placeholder(R.color.base_bg)
        if (transform != null) {
            opts.transform(transform)
        }
        // This RequestFutureTarget subclass is handed only to listener(); the future that get()
        // waits on is the separate one returned by submit(w, h).
        val target = object : RequestFutureTarget<Bitmap>(w, h) {

            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>?, isFirstResource: Boolean): Boolean {
                failed = true
                // Calling super keeps the base class's own failure handling for this object after
                // the flag is set.
                return super.onLoadFailed(e, model, target, isFirstResource)
            }
        }
        // w and h are passed as pixels, with no dp conversion.
        val bitmap = try { Glide.with(context)
            .asBitmap()
            .load(url)
            .apply(opts)
            .listener(target)
            .submit(w, h)
            .get() as Bitmap } catch (e: ExecutionException) { null }

        return if (failed) null else bitmap
    }


    //endregion

    //region loadFile 系列 - 下载原始文件到本地缓存

    /** 同步下载文件（原始，无圆角）。 */
    @Throws(InterruptedException::class, ExecutionException::class)
    fun downloadFile(context: Context, url: String): File {
        // downloadOnly() resolves to the File that Glide keeps in its disk cache for the source
        // data, not to a decoded bitmap.
        return Glide.with(context)
            .downloadOnly()
            .load(url)
            .submit()
            .get() as File
    }

    /**
     * 同步下载文件，支持圆角，加载失败时返回 null。
     */
    @Throws(InterruptedException::class, ExecutionException::class)
    fun downloadFileOrFallback(
        context: Context,
        url: String,
        dpCorner: Int,
    ): File? {
        var failed = false
        // Rounding options are built the same way as in the Bitmap variants, and 0 again means
        // none.
        val transform = if (dpCorner == 0) null else RoundedCorners(DeviceUtils.dpToPx(context, dpCorner))
        val opts = RequestOptions()
            .error(R.color.base_bg)
            .placeholder(R.color.base_bg)
        if (transform != null) {
            opts.transform(transform)
        }
        val listener = object : RequestListener<File> {
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<File>?, isFirstResource: Boolean): Boolean {
                failed = true
                return false
            }

            override fun onResourceReady(resource: File?, model: Any?, target: Target<File>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean = false
        }

        // A failure sets the flag and also fails the future, whose ExecutionException is caught
        // and mapped to null.
        val file = try { Glide.with(context)
            .downloadOnly()
            .load(url)
            .apply(opts)
            .listener(listener)
            .submit()
            .get() as File } catch (e: ExecutionException) { null }

        return if (failed) null else file
    }

    /**
     * 同步下载文件，支持指定尺寸和圆角，加载失败时返回 null。
     */
    @Throws(InterruptedException::class, ExecutionException::class)
    fun downloadFileSized(
        context: Context,
        url: String,
        w: Int,
        h: Int,
        dpCorner: Int,
    ): File? {
        var failed = false
        val transform = if (dpCorner == 0) null else RoundedCorners(DeviceUtils.dpToPx(context, dpCorner))
        val opts = RequestOptions()
            .error(R.color.base_bg)
            .placeholder(R.color.base_bg)
        if (transform != null) {
            opts.transform(transform)
        }
        // The same w x h pair sizes both this listener object and the request passed to submit().
        val target = object : RequestFutureTarget<File>(w, h) {

            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<File>?, isFirstResource: Boolean): Boolean {
                failed = true
                return super.onLoadFailed(e, model, target, isFirstResource)
            }
        }
        val file = try { Glide.with(context)
            .downloadOnly()
            .load(url)
            .apply(opts)
            .listener(target)
            .submit(w, h)
            .get() as File } catch (e: ExecutionException) { null }

        return if (failed) null else file
    }

    //endregion

    //region loadThumbnail 系列

    /** 加载缩略图。 */
    @Throws(InterruptedException::class, ExecutionException::class)
    fun loadThumbnail(context: Context, url: String, size: Int): Bitmap {
        // size is in dp; the converted value becomes the pixel edge of a square request.
        val radio = DeviceUtils.dpToPx(context, size)
        return loadThumbnailSized(context, url, radio)
    }

    /**
     * 加载指定尺寸的缩略图。
     */
    @Throws(InterruptedException::class, ExecutionException::class)
    fun loadThumbnailSized(context: Context, url: String, radio: Int): Bitmap {
        // No transform is applied, so scaling is left to Glide's defaults for the radio x radio
        // target.
        return Glide.with(context)
            .asBitmap()
            .load(url)
            .submit(radio, radio)
            .get() as Bitmap
    }

    //endregion

    //region loadResourceBitmap

    /** 同步加载本地资源 Bitmap（原始尺寸）。 */
    @Throws(InterruptedException::class, ExecutionException::class)
    fun loadResourceBitmap(context: Context, resId: Int): Bitmap {
        // resId is loaded as an Android resource at its original size.
        return Glide.with(context)
            .asBitmap()
            .load(resId)
            .submit()
            .get() as Bitmap
    }

    //endregion

    //region loadObjectBitmap

    /** 同步加载任意对象的 Bitmap。 */
    @Throws(InterruptedException::class, ExecutionException::class)
    fun loadObjectBitmap(context: Context, file: Any): Bitmap {
        // The model's type decides which of Glide's registered loaders reads it.
        val opts = RequestOptions()
            .error(R.color.base_bg)
            .placeholder(R.color.base_bg)
        return Glide.with(context)
            .asBitmap()
            .load(file)
            .apply(opts)
            .submit()
            .get() as Bitmap
    }

    //endregion

    /**
     * 计算 Bitmap 缩放尺寸（用于 UI 显示）。
     */
    fun computeBitmapSize(
        context: Context,
        filePath: String,
        screenWidth: Int,
        screenHeight: Int,
    ): IntArray {
        val opts = BitmapFactory.Options()
        opts.inJustDecodeBounds = true
        // A bounds-only decode reads just the picture's dimensions, the same way as in
        // computeScaledBounds.
        BitmapFactory.decodeFile(filePath, opts)
        var w = screenWidth
        var h = screenHeight
        // Width is fitted first: a wider picture is scaled to screenWidth with its height shrunk
        // by the same factor, and a narrower one keeps its own size.
        if (opts.outWidth > w) {
            val factor = opts.outWidth.toFloat() / w
            h = (opts.outHeight / factor).toInt()
        } else {
            w = opts.outWidth
            h = opts.outHeight
        }
        // Height is fitted next: on a 1080x1920 screen, a 2160x4000 picture becomes 1080x2000
        // after the width step, which is too tall, so a factor of 4000/1920, about 2.083, yields
        // 1036x1920.
        if (h > screenHeight) {
            val factor = opts.outHeight.toFloat() / screenHeight
            w = (opts.outWidth / factor).toInt()
            h = screenHeight
        }
        Logger.e("screenWidth = %d  ;  width = %d  ,  height = %d", DeviceUtils.getScreenWidth(context), w, h)
        return intArrayOf(w, h)
    }

    /**
     * Shows the picture at path (a local file, else a URL) full size in a popup over view.
     */
    fun showRawImage(context: Context, view: android.view.View?, path: String?) {
        // Nothing is shown without an anchor view or a non-empty path.
        if (view == null || path.isNullOrEmpty()) return
        val file = File(path)
        val popup = com.telrera.manban.ui.common.dialog.BigImagePopup(context)
        // An existing local file goes to the popup as a File; any other string goes to its String
        // overload.
        if (file.exists()) popup.show(file, view) else popup.show(path, view)
    }

    //region loadDrawable 系列

    /**
     * 加载圆形 Drawable。
     * @param filePath 图片路径
     * @param sizeDp 显示尺寸（dp）
     */
    @Throws(InterruptedException::class, ExecutionException::class)
    fun loadDrawable(context: Context, filePath: String, sizeDp: Int): Drawable {
        // Without asBitmap() the request yields a Drawable, circle-cropped into a px x px square.
        val px = DeviceUtils.dpToPx(context, sizeDp)
        return Glide.with(context)
            .load(filePath)
            .apply(RequestOptions.circleCropTransform())
            .submit(px, px)
            .get() as Drawable
    }

    //endregion

    //region loadCircleFileBitmap

    /** 加载圆形 Bitmap（从本地文件）。 */
    @Throws(InterruptedException::class, ExecutionException::class)
    fun loadCircleFileBitmap(
        context: Context,
        filePath: String,
        size: Int,
    ): Bitmap {
        // size is already in pixels here, unlike in loadBitmap, which converts from dp.
        return Glide.with(context)
            .asBitmap()
            .load(filePath)
            .apply(RequestOptions.circleCropTransform())
            .submit(size, size)
            .get() as Bitmap
    }

    //endregion

    //region loadResourceCircleBitmap 系列

    /**
     * 加载本地资源的圆形 Bitmap（dp 级别）。
     */
    @Throws(InterruptedException::class, ExecutionException::class)
    fun loadResourceCircleBitmapScaled(
        context: Context,
        resId: Int,
        sizeDp: Int,
    ): Bitmap {
        // sizeDp is converted to pixels before it reaches loadResourceCircleBitmap.
        val radio = DeviceUtils.dpToPx(context, sizeDp)
        return loadResourceCircleBitmap(context, resId, radio)
    }

    /** 加载本地资源的圆形 Bitmap。 */
    @Throws(InterruptedException::class, ExecutionException::class)
    fun loadResourceCircleBitmap(context: Context, resId: Int, size: Int): Bitmap {
        return Glide.with(context)
            .asBitmap()
            .load(resId)
            .apply(RequestOptions.circleCropTransform())
            .submit(size, size)
            .get() as Bitmap
    }

    //endregion

    //region loadScaledBitmap - 根据宽高上限等比缩放并加载 Bitmap

    @Throws(InterruptedException::class, ExecutionException::class)
    fun loadScaledBitmap(context: Context, filePath: String, wLimit: Float, hLimit: Float, cornerRadioDp: Int): Bitmap {
        // Planning here is by area: the picture shrinks only when its pixel count exceeds
        // wLimit*hLimit, so one side may still exceed its own limit.
        val bounds = computeScaledBounds(context, filePath, wLimit, hLimit)
        return loadRoundedBitmap(context, filePath, bounds, cornerRadioDp)
    }

    @Throws(InterruptedException::class, ExecutionException::class)
    fun loadFileScaledBitmap(
        context: Context,
        filePath: String,
        wLimit: Int,
        hLimit: Int,
        cornerRadioDp: Int,
    ): Bitmap {
        // Planning here is by axis: width and then height are capped at wLimit and hLimit, as
        // computeBitmapSize does.
        val bounds = computeBitmapSize(context, filePath, wLimit, hLimit)
        return loadRoundedBitmap(context, filePath, bounds, cornerRadioDp)
    }

    //endregion

    //region loadRoundedCornerBitmap

    @Throws(InterruptedException::class, ExecutionException::class)
    fun loadRoundedCornerBitmap(
        context: Context,
        filePath: String,
        size: Int,
        corner: Int,
    ): Bitmap {
        // corner is a pixel radius and is always applied, with no dp conversion and no zero check.
        val transform = RoundedCorners(corner)
        val opts = RequestOptions()
            .error(R.color.base_bg)
            .placeholder(R.color.base_bg)
        opts.transform(transform)
        return Glide.with(context)
            .asBitmap()
            .load(filePath)
            .apply(opts)
            .submit(size, size)
            .get() as Bitmap
    }

    //endregion

    //region loadResourceThumbnail

    /** 加载本地资源缩略图。 */
    @Throws(InterruptedException::class, ExecutionException::class)
    fun loadResourceThumbnail(context: Context, resId: Int, size: Int): Bitmap {
        // No transform, error or placeholder options are set; the bitmap is requested at size x
        // size pixels.
        return Glide.with(context).asBitmap().load(resId).submit(size, size).get() as Bitmap
    }

    //endregion

    /**
     * Opens the picture previewer on url alone (view is the tapped image); no url opens nothing.
     */
    @JvmStatic
    fun preview(activity: Activity, view: View?, url: String?) {
        // Nothing opens for a null or empty url.
        if (url.isNullOrEmpty()) return
        // The previewer receives a one-item list with the url as its path and starts at index 0.
        PicturePreviewActivity.start(activity, 0, arrayListOf(NewLocalMedia().apply { path = url }))
    }
}
