package com.telrera.manban.ext.utils

import android.app.Activity
import android.view.View

// The helpers of DeviceUtils, ToastUtils3, DateUtils and StatusBarUtils in the receiver form that
// Kotlin screens call them in.

fun View?.hideSoftInput() = DeviceUtils.hideSoftInput(this)

fun View?.hideKeyboard() = DeviceUtils.hideSoftInput(this)

fun View?.showSoftInput2() = DeviceUtils.showSoftInput(this)

fun String?.showToast() = ToastUtils3.showToast(this)

fun Long.formatMillis(format: String): String = DateUtils.formatMillis(this, format)

fun setStatusBar(context: Activity, status: StatusBarStyle, placeHolderView: View, lightColor: Int, normalColor: Int) =
    StatusBarUtils.setupStatusBar(context, status, placeHolderView, lightColor, normalColor)
