package com.telrera.manban.ext.utils

import android.content.res.Resources

/** The screen's shorter side in pixels (its width in portrait). */
val deviceShortHeight: Int
    get() = Resources.getSystem().displayMetrics.let { Math.min(it.widthPixels, it.heightPixels) }
