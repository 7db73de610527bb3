/*
 * A RecyclerView smooth scroller whose time per pixel comes from a supplied function. It falls
 * back to LinearSmoothScroller's default when there is no function or it returns null.
 */
package com.telrera.manban.view

import android.content.Context
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearSmoothScroller

/**RecyclerView的滚动速度构造控制*/
class SpeedScroller(context: Context?, val speedFunction: ((DisplayMetrics?) -> Float)?) :
        LinearSmoothScroller(context) {

    override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics?): Float {
        val r = speedFunction?.invoke(displayMetrics)
        return r ?: super.calculateSpeedPerPixel(displayMetrics)
    }

}
