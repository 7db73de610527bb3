package com.telrera.manban.ext.utils

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

/**
 * Drawables (vector ones included on every API level) for icons set in code, e.g. the triangles and
 * arrows beside texts.
 */
object DrawableUtils {

    @JvmStatic
    fun getVectorDrawable(context: Context, @DrawableRes resId: Int): VectorDrawableCompat? =
        VectorDrawableCompat.create(context.resources, resId, context.theme)

    @JvmStatic
    fun getDrawable(context: Context?, @DrawableRes resId: Int): VectorDrawableCompat? =
        context?.let { getVectorDrawable(it, resId) }

    @JvmStatic
    fun getDrawableById(context: Context, @DrawableRes resId: Int) = getVectorDrawable(context, resId)

    @JvmStatic
    fun loadDrawable(context: Context, @DrawableRes resId: Int) = getVectorDrawable(context, resId)

    @JvmStatic
    fun loadVectorDrawable(context: Context, @DrawableRes resId: Int) = getVectorDrawable(context, resId)
}
