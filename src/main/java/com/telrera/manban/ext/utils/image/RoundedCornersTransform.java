/*
 * A Glide bitmap transformation. It centre-crops the image, paints it through a shader into a
 * rounded rectangle, then paints square patches over the corners that are to stay sharp. equals,
 * hashCode and updateDiskCacheKey all depend on radius and roundMode, so Glide caches each pair of
 * values apart.
 */
package com.telrera.manban.ext.utils.image;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation: centre-crops to the target size and rounds the corners chosen by roundMode
 * with radius (px). roundMode is a sum of TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT; 0 rounds
 * all four.
 */
public class RoundedCornersTransform extends BitmapTransformation {

    /**
     * ALL is 0, not the OR of the four bits; transform expands it to all four corners.
     */
    public static final int ALL = 0;
    public static final int TOP_LEFT = 1;
    public static final int TOP_RIGHT = 2;
    public static final int BOTTOM_LEFT = 4;
    public static final int BOTTOM_RIGHT = 8;

    /**
     * Goes into both the hash and the disk cache key, which keeps them distinct from other
     * transformations' keys.
     */
    private static final String ID = "com.telrera.manban.ext.utils.image.RoundedCornersTransform";

    private final int radius;
    private final int roundMode;

    public RoundedCornersTransform(int radius, int roundMode) {
        this.radius = radius;
        this.roundMode = roundMode;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // After the crop, width and height below are outWidth and outHeight.
        Bitmap source = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        int width = source.getWidth();
        int height = source.getHeight();
        // setHasAlpha lets the cut-away corners of the result stay transparent.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        result.setHasAlpha(true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The shader image and the canvas are the same size. Any shape drawn with this paint
        // therefore shows the matching part of the picture.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // All four corners are rounded here; the steps below restore the square ones.
        canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
        // roundMode 3 (TOP_LEFT | TOP_RIGHT) leaves bits 4 and 8 clear, so both bottom corners get
        // squared.
        int mode = roundMode == ALL ? (TOP_LEFT | TOP_RIGHT | BOTTOM_LEFT | BOTTOM_RIGHT) : roundMode;
        // square off the corners that are not rounded
        if ((mode & TOP_LEFT) == 0) {
            // Each patch is radius by radius, covering the area the rounding cut away at that
            // corner.
            canvas.drawRect(0, 0, radius, radius, paint);
        }
        if ((mode & TOP_RIGHT) == 0) {
            canvas.drawRect(width - radius, 0, width, radius, paint);
        }
        if ((mode & BOTTOM_LEFT) == 0) {
            canvas.drawRect(0, height - radius, radius, height, paint);
        }
        if ((mode & BOTTOM_RIGHT) == 0) {
            canvas.drawRect(width - radius, height - radius, width, height, paint);
        }
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundedCornersTransform
                && ((RoundedCornersTransform) o).radius == radius
                && ((RoundedCornersTransform) o).roundMode == roundMode;
    }

    @Override
    public int hashCode() {
        // Built from the same fields as equals, so equal transformations hash alike for Glide's
        // memory cache.
        return ID.hashCode() + radius * 31 + roundMode;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // With radius 10 and mode 3, the key is ID followed by "10_3", UTF-8 encoded.
        messageDigest.update((ID + radius + "_" + roundMode).getBytes(Charset.forName("UTF-8")));
    }
}
