/*
 * Turns the strike-through flag on or off, either on a TextView's paint flags or on a Paint's
 * flags. It sets the flag with OR and clears it with AND against the inverted flag, so all other
 * flags keep their values.
 */
package com.telrera.manban.ext.utils

import android.graphics.Paint
import android.widget.TextView

/**
 * 删除线工具类
 */
object StrikeThroughUtils {

    /**
     * 为文本设置删除线状态
     *
     * @param textView 目标TextView
     * @param enableStrikeThrough 是否启用删除线
     */
    fun setTextStrikeThrough(textView: TextView, enableStrikeThrough: Boolean) {
        // The Boolean only picks between the enable and clear helpers.
        if (enableStrikeThrough) {
            enableTextStrikeThrough(textView)
        } else {
            clearTextStrikeThrough(textView)
        }
    }

    /**
     * 为Paint对象设置删除线状态
     *
     * @param paint 目标Paint对象
     * @param enableStrikeThrough 是否启用删除线
     */
    fun setPaintStrikeThrough(paint: Paint, enableStrikeThrough: Boolean) {
        if (enableStrikeThrough) {
            enablePaintStrikeThrough(paint)
        } else {
            clearPaintStrikeThrough(paint)
        }
    }

    /**
     * 启用文本删除线
     */
    fun enableTextStrikeThrough(textView: TextView) {
        textView.paintFlags = textView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
    }

    /**
     * 清除文本删除线
     */
    fun clearTextStrikeThrough(textView: TextView) {
        // Clearing is idempotent: if the text has no strike-through, the AND with the inverted
        // mask changes nothing.
        textView.paintFlags = textView.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
    }

    /**
     * 启用Paint删除线
     */
    fun enablePaintStrikeThrough(paint: Paint) {
        // Changing a Paint affects only text drawn with it afterwards.
        paint.flags = paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
    }

    /**
     * 清除Paint删除线
     */
    fun clearPaintStrikeThrough(paint: Paint) {
        paint.flags = paint.flags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
    }
}
