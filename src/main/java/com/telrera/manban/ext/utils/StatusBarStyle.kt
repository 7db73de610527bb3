package com.telrera.manban.ext.utils

/**
 * LIGHT adds SYSTEM_UI_FLAG_LIGHT_STATUS_BAR on API 23+, while DARK keeps only the base layout
 * flags.
 */
enum class StatusBarStyle {
    LIGHT,  // 浅色状态栏（深色图标）- 用于浅色背景页面
    DARK    // 深色状态栏（浅色图标）- 用于深色背景页面
}
