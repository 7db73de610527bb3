package com.telrera.manban.app

/**
 * Guards against double taps: a second call within DOUBLE_CLICK_INTERVAL ms of the previous one
 * counts as a fast double click.
 */
class MbDoubleUtil {
    companion object {
        private const val DOUBLE_CLICK_INTERVAL = 500L

        @Volatile
        private var lastClickTime = 0L

        @JvmStatic
        @Synchronized
        fun isFastDoubleClick(): Boolean {
            val now = System.currentTimeMillis()
            val fast = now - lastClickTime in 0 until DOUBLE_CLICK_INTERVAL
            lastClickTime = now
            return fast
        }
    }
}
