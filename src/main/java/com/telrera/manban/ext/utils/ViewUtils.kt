/*
 * Gathers one-line forwards to DeviceUtils and the platform under many names: dp-to-pixel
 * conversion, screen width, colour lookup, inflating layouts and text rows, full-width blank
 * views, keyboard show and hide, network and device queries, and dialling. Several names lead to
 * the same call, so a change to a target method reaches every alias at once. The object keeps no
 * state. Only a few methods have bodies of their own: the dialog keyboard, the timed click lock,
 * the activity liveness check and the delete confirmation. Each method is @JvmStatic, so Java
 * screens call it as a static method.
 */
package com.telrera.manban.ext.utils

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.WindowManager
import androidx.annotation.ColorRes
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat

/**
 * The view helpers under the names the screens call them by; the work is done by DeviceUtils.
 */
object ViewUtils {

    /**
     * The Int overloads dp2px, dpToPx, dp and toPx all end in the same DeviceUtils.dpToPx call.
     * Kotlin picks the Int or Float target by the argument's type.
     */
    @JvmStatic
    fun dp2px(context: Context, dp: Int) = DeviceUtils.dpToPx(context, dp)

    @JvmStatic
    fun dpToPx(context: Context, dp: Int) = DeviceUtils.dpToPx(context, dp)

    @JvmStatic
    fun dp(context: Context, dp: Int) = DeviceUtils.dpToPx(context, dp)

    @JvmStatic
    fun toPx(context: Context, dp: Int) = DeviceUtils.dpToPx(context, dp)

    /**
     * The Float overloads keep fractions such as 0.5 dp, which the Int ones cannot carry.
     */
    @JvmStatic
    fun dp2px(context: Context, dp: Float) = DeviceUtils.dpToPx(context, dp)

    @JvmStatic
    fun dpToPx(context: Context, dp: Float) = DeviceUtils.dpToPx(context, dp)

    @JvmStatic
    fun toPx(context: Context, dp: Float) = DeviceUtils.dpToPx(context, dp)

    @JvmStatic
    fun getScreenWidth(context: Context) = DeviceUtils.getScreenWidth(context)

    @JvmStatic
    fun screenWidth(context: Context) = DeviceUtils.getScreenWidth(context)

    /**
     * This gives the packed ARGB colour value, not the resource id, resolved through ContextCompat
     * for the context.
     */
    @JvmStatic
    fun getColor(context: Context, @ColorRes color: Int) = ContextCompat.getColor(context, color)

    /**
     * inflate, inflateView and createHeaderText all reach DeviceUtils.inflateView with the same
     * arguments. The header name adds nothing of its own.
     */
    @JvmStatic
    fun inflate(context: Context, @LayoutRes layoutId: Int): View = DeviceUtils.inflateView(context, layoutId)

    @JvmStatic
    fun inflateView(context: Context, @LayoutRes layoutId: Int): View = DeviceUtils.inflateView(context, layoutId)

    @JvmStatic
    fun createHeaderText(context: Context, @LayoutRes layoutId: Int): View = DeviceUtils.inflateView(context, layoutId)

    /**
     * createTipView, inflateChild and inflateTipView pass layoutId, textViewId and the nullable
     * text unchanged to DeviceUtils.inflateTextView.
     */
    @JvmStatic
    fun createTipView(context: Context, @LayoutRes layoutId: Int, @IdRes textViewId: Int, text: CharSequence?): View =
        DeviceUtils.inflateTextView(context, layoutId, textViewId, text)

    @JvmStatic
    fun inflateChild(context: Context, @LayoutRes layoutId: Int, @IdRes textViewId: Int, text: CharSequence?): View =
        DeviceUtils.inflateTextView(context, layoutId, textViewId, text)

    @JvmStatic
    fun inflateTipView(context: Context, @LayoutRes layoutId: Int, @IdRes textViewId: Int, text: CharSequence?): View =
        DeviceUtils.inflateTextView(context, layoutId, textViewId, text)

    /** A full-width row of layoutId styled as DeviceUtils.inflateStyledTextView; a null size keeps the layout's. */
    @JvmStatic
    fun inflateTextView(
        context: Context, @LayoutRes layoutId: Int, @IdRes textViewId: Int, text: CharSequence?, heightDp: Int,
        @ColorRes bgColor: Int, @ColorRes textColor: Int, textSizeSp: Float?
    ): View = DeviceUtils.inflateStyledTextView(
        context, layoutId, textViewId, text, heightDp, bgColor, textColor, textSizeSp ?: 0f
    )

    /**
     * createTextView, createTextItem, createFooterText and the eight-argument createSpaceView all
     * route through inflateTextView. A null textSizeSp therefore reaches DeviceUtils as 0f for
     * each of them.
     */
    @JvmStatic
    fun createTextView(
        context: Context, @LayoutRes layoutId: Int, @IdRes textViewId: Int, text: CharSequence?, heightDp: Int,
        @ColorRes bgColor: Int, @ColorRes textColor: Int, textSizeSp: Float?
    ) = inflateTextView(context, layoutId, textViewId, text, heightDp, bgColor, textColor, textSizeSp)

    @JvmStatic
    fun createTextItem(
        context: Context, @LayoutRes layoutId: Int, @IdRes textViewId: Int, text: CharSequence?, heightDp: Int,
        @ColorRes bgColor: Int, @ColorRes textColor: Int, textSizeSp: Float?
    ) = inflateTextView(context, layoutId, textViewId, text, heightDp, bgColor, textColor, textSizeSp)

    @JvmStatic
    fun createFooterText(
        context: Context, @LayoutRes layoutId: Int, @IdRes textViewId: Int, text: CharSequence?, heightDp: Int,
        @ColorRes bgColor: Int, @ColorRes textColor: Int, textSizeSp: Float?
    ) = inflateTextView(context, layoutId, textViewId, text, heightDp, bgColor, textColor, textSizeSp)

    /** Blank full-width views; the ones named *Space* take pixels, the others dp. */
    @JvmStatic
    fun createSpaceView(context: Context, height: Int, @ColorRes colorResID: Int): View =
        DeviceUtils.createMatchWidthView(context, height, colorResID)

    /**
     * Unlike the three-argument createSpaceView, this overload builds a styled text row, not a
     * blank view. The two are told apart only by their parameter lists.
     */
    @JvmStatic
    fun createSpaceView(
        context: Context, @LayoutRes layoutId: Int, @IdRes textViewId: Int, text: CharSequence?, heightDp: Int,
        @ColorRes bgColor: Int, @ColorRes textColor: Int, textSizeSp: Float?
    ) = inflateTextView(context, layoutId, textViewId, text, heightDp, bgColor, textColor, textSizeSp)

    /**
     * spaceView, createFooterSpace and the three-argument createSpaceView hand height to
     * createMatchWidthView, the variant without the Dp suffix.
     */
    @JvmStatic
    fun spaceView(context: Context, height: Int, @ColorRes colorResID: Int): View =
        DeviceUtils.createMatchWidthView(context, height, colorResID)

    @JvmStatic
    fun createFooterSpace(context: Context, height: Int, @ColorRes colorResID: Int): View =
        DeviceUtils.createMatchWidthView(context, height, colorResID)

    /**
     * createSpace, createSpacerView, createBlankView, createFooterView and createPlaceholder hand
     * height to createMatchWidthViewDp. createSpace(context, 16, c) and spaceView(context, 16, c)
     * therefore take different paths for the same number.
     */
    @JvmStatic
    fun createSpace(context: Context, height: Int, @ColorRes colorResID: Int): View =
        DeviceUtils.createMatchWidthViewDp(context, height, colorResID)

    @JvmStatic
    fun createSpacerView(context: Context, height: Int, @ColorRes colorResID: Int): View =
        DeviceUtils.createMatchWidthViewDp(context, height, colorResID)

    @JvmStatic
    fun createBlankView(context: Context, height: Int, @ColorRes colorResID: Int): View =
        DeviceUtils.createMatchWidthViewDp(context, height, colorResID)

    @JvmStatic
    fun createFooterView(context: Context, height: Int, @ColorRes colorResID: Int): View =
        DeviceUtils.createMatchWidthViewDp(context, height, colorResID)

    @JvmStatic
    fun createPlaceholder(context: Context, height: Int, @ColorRes colorResID: Int): View =
        DeviceUtils.createMatchWidthViewDp(context, height, colorResID)

    /**
     * hideSoftInput, hideKeyboard and hideSoftKeyboard accept a null view and pass it on.
     * DeviceUtils.hideSoftInput decides what null does.
     */
    @JvmStatic
    fun hideSoftInput(view: View?) = DeviceUtils.hideSoftInput(view)

    @JvmStatic
    fun hideKeyboard(view: View?) = DeviceUtils.hideSoftInput(view)

    @JvmStatic
    fun hideSoftKeyboard(view: View?) = DeviceUtils.hideSoftInput(view)

    /** A click on a form's button: the keyboard goes away first. */
    @JvmStatic
    fun onViewClicked(view: View?) = DeviceUtils.hideSoftInput(view)

    @JvmStatic
    fun showSoftInput(view: View?) = DeviceUtils.showSoftInput(view)

    @JvmStatic
    fun showKeyboard(view: View?) = DeviceUtils.showSoftInput(view)

    /** Opens the keyboard with the dialog (for the dialog's input field). */
    @JvmStatic
    fun showKeyBord(dialog: Dialog) {
        // Clearing both flags lets the dialog's window take focus and work with the input method.
        // A window-less dialog skips this step and the next one through ?.
        dialog.window?.clearFlags(
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
        )
        // ALWAYS_VISIBLE asks for the keyboard each time the window gains input focus, not only
        // the first time.
        dialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
    }

    /** Disables the clicked view for a second, so a double tap sends one request. */
    @JvmStatic
    fun preventRepeatClick(view: View) {
        // The view holds the lock itself, so nothing is stored here and clicks stop at once.
        view.isEnabled = false
        // Each call posts its own re-enable after 1000 ms. Two calls 500 ms apart leave the view
        // enabled 1000 ms after the first.
        view.postDelayed({ view.isEnabled = true }, 1000)
    }

    /**
     * Both network names forward a nullable context to DeviceUtils.isNetworkAvailable.
     */
    @JvmStatic
    fun isNetworkAvailable(context: Context?) = DeviceUtils.isNetworkAvailable(context)

    @JvmStatic
    fun isNetworkConnected(context: Context?) = DeviceUtils.isNetworkAvailable(context)

    @JvmStatic
    fun getNetworkType(context: Context) = DeviceUtils.getNetworkType(context)

    /**
     * The names here differ from their targets: getVersionName reads getAppVersion, and
     * getDeviceId reads getAndroidId.
     */
    @JvmStatic
    fun getVersionName(context: Context) = DeviceUtils.getAppVersion(context)

    @JvmStatic
    fun getDeviceId(context: Context) = DeviceUtils.getAndroidId(context)

    @JvmStatic
    fun getDeviceModel() = DeviceUtils.getDeviceModel()

    @JvmStatic
    fun getOsVersion() = DeviceUtils.getOsVersion()

    /**
     * callPhone and dial both hand the nullable number to DeviceUtils.dialPhone.
     */
    @JvmStatic
    fun callPhone(context: Context, phone: String?) = DeviceUtils.dialPhone(context, phone)

    @JvmStatic
    fun dial(context: Context, phone: String?) = DeviceUtils.dialPhone(context, phone)

    /** The activity is neither finishing nor destroyed, so a dialog or a view update may still go to it. */
    @JvmStatic
    fun isActivityAlive(activity: Activity?) = activity != null && !activity.isFinishing && !activity.isDestroyed

    /**
     * isActive and isSkeletonEnabled run the same three checks as isActivityAlive: not null, not
     * finishing, not destroyed.
     */
    @JvmStatic
    fun isActive(activity: Activity?) = isActivityAlive(activity)

    /** The loading skeleton is shown while the screen is alive. */
    @JvmStatic
    fun isSkeletonEnabled(activity: Activity?) = isActivityAlive(activity)

    /** A confirm dialog for a delete; onConfirm runs on OK. The caller shows it. */
    @JvmStatic
    fun deleteDialog(context: Context, onConfirm: () -> Unit): AlertDialog =
        AlertDialog.Builder(context)
            .setMessage("确定删除吗？")
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(android.R.string.ok) { _, _ -> onConfirm() }
            .create()
}
