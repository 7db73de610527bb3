package com.telrera.manban.ui.me.activity.custom_wechat_notify

import android.graphics.Bitmap
import android.graphics.Canvas

/** The poster being drawn: [canvas] draws onto [bitmap]; each stage of the invite poster passes it on. */
class Pack(val canvas: Canvas, val bitmap: Bitmap)
