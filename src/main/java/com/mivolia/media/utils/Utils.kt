package com.mivolia.media.utils

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide

object Utils {
    /** Inflates a list row with the parent's layout params, not attached (an adapter attaches it). */
    @JvmStatic
    fun inflate(context: Context, layoutId: Int, parent: ViewGroup): View =
        LayoutInflater.from(context).inflate(layoutId, parent, false)

    @JvmStatic
    fun loadImage(path: String, imageView: ImageView) {
        Glide.with(imageView).load(path).into(imageView)
    }
}
