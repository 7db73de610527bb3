/*
 * Builds an ARGB color int by writing each channel as two hex digits into "#AARRGGBB" for
 * Color.parseColor; a channel outside 0–255 gives a string it rejects.
 */
package com.telrera.manban.ext.utils

import android.graphics.Color

/**
 * @description:颜色工具类
 */
object ColorUtils {

    /**
     *argb
     */
    fun toColor(alpha: Int, red: Int, green: Int, blue: Int): Int {
        val alp = String.format("%02X",alpha)
        val r = String.format("%02X",red)
        val g = String.format("%02X",green)
        val b = String.format("%02X",blue)
        return Color.parseColor("#" + alp + r + g + b)
    }
}
