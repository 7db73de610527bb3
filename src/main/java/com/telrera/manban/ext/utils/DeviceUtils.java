/*
 * Static helpers with no shared state; each reads what it needs from the Context or View it is
 * given. Many methods only forward to one implementation (dpToPx, inflateView, inflateTextView,
 * hideSoftInput, isNetworkAvailable, createMatchWidthView), so a change of behaviour belongs in
 * that target. The inflate helpers build on inflateView and findTextView, and the capture helpers
 * draw a view onto a Canvas backed by a new bitmap.
 */
package com.telrera.manban.ext.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.core.content.ContextCompat;

/**
 * Device and view helpers: sizes (dp, sp, screen), inflating the small header/footer views the lists
 * add, the soft keyboard, network state, device facts for the web pages, and view snapshots.
 */
public class DeviceUtils {

    /**
     * The int is widened so that both overloads share the one rounding path below.
     */
    public static int dpToPx(Context context, int dp) {
        return dpToPx(context, (float) dp);
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel: 3 dp at
        // density 2.625 is 7.875, which becomes 8 rather than the 7 a bare cast would give.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }

    public static int dp2px(Context context, int dp) {
        return dpToPx(context, dp);
    }

    public static int dip2px(Context context, int dp) {
        return dpToPx(context, dp);
    }

    /**
     * Unlike dpToPx this is not rounded, and sp scaling also follows the user's font size setting,
     * not only the screen density.
     */
    public static float spToPx(Context context, float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    public static float sp2px(Context context, int sp) {
        return spToPx(context, sp);
    }

    /** The whole screen, system bars included. */
    public static int getScreenHeight(Context context) {
        return realMetrics(context).heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return realMetrics(context).widthPixels;
    }

    /** The height the app's windows get, without the system bars. */
    public static int getWindowHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * getRealMetrics fills in the physical display size; without a WindowManager the resource
     * metrics are copied instead, and then getScreenHeight gives the same value as
     * getWindowHeight.
     */
    private static DisplayMetrics realMetrics(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            wm.getDefaultDisplay().getRealMetrics(metrics);
        } else {
            metrics.setTo(context.getResources().getDisplayMetrics());
        }
        return metrics;
    }

    public static View inflateView(Context context, @LayoutRes int layoutId) {
        // With a null parent the layout_ attributes on the layout's root are not applied, so
        // callers that need a size set their own LayoutParams, as inflateStyledTextView does.
        return LayoutInflater.from(context).inflate(layoutId, null);
    }

    public static View inflate(Context context, @LayoutRes int layoutId) {
        return inflateView(context, layoutId);
    }

    public static View inflateLayout(Context context, @LayoutRes int layoutId) {
        return inflateView(context, layoutId);
    }

    /**
     * Inflates layoutId and puts text in its TextView textViewId (or in the layout itself, a TextView,
     * when it holds no such id); gives the inflated view.
     */
    public static View inflateTextView(Context context, @LayoutRes int layoutId, @IdRes int textViewId, CharSequence text) {
        View view = inflateView(context, layoutId);
        TextView textView = findTextView(view, textViewId);
        // A null text leaves whatever text the layout already holds; a layout with no matching
        // TextView is returned unchanged.
        if (textView != null && text != null) {
            textView.setText(text);
        }
        return view;
    }

    public static View getViewWithText(Context context, @LayoutRes int layoutId, @IdRes int textViewId, CharSequence text) {
        return inflateTextView(context, layoutId, textViewId, text);
    }

    private static TextView findTextView(View view, @IdRes int textViewId) {
        View found = view.findViewById(textViewId);
        // findViewById also matches the view itself when it carries the id; otherwise a root that
        // is a TextView is the fallback, and null tells callers to skip the text.
        return found instanceof TextView ? (TextView) found : view instanceof TextView ? (TextView) view : null;
    }

    /** Like inflateTextView, but gives the view viewId found in the inflated layout. */
    public static View inflateAndFind(Context context, @LayoutRes int layoutId, @IdRes int viewId, CharSequence text) {
        // Returns null when viewId is not in the layout, even if the text was put into a root
        // TextView by the fallback.
        return inflateTextView(context, layoutId, viewId, text).findViewById(viewId);
    }

    /**
     * Inflates layoutId as a full-width row heightDp high with background bgColor, and styles its
     * TextView textViewId (found as inflateTextView finds it) with text, textColor (null: the layout's)
     * and textSizeSp (null, 0 or less: the layout's size).
     */
    public static View inflateStyledTextView(Context context, @LayoutRes int layoutId, @IdRes int textViewId,
                                             CharSequence text, int heightDp, @ColorRes int bgColor,
                                             @ColorRes Integer textColor, Float textSizeSp) {
        View view = inflateTextView(context, layoutId, textViewId, text);
        // Replaces any params from the layout: heightDp 40 at density 3 gives a row 120 px high.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(context, heightDp)));
        view.setBackgroundColor(ContextCompat.getColor(context, bgColor));
        // Looked up again because inflateTextView returns only the inflated view.
        TextView textView = findTextView(view, textViewId);
        if (textView != null) {
            if (textColor != null) {
                textView.setTextColor(ContextCompat.getColor(context, textColor));
            }
            if (textSizeSp != null && textSizeSp > 0) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
            }
        }
        return view;
    }

    /** A blank full-width view heightPx high (the space lists add above or below their items). */
    public static View createMatchWidthView(Context context, int heightPx, @ColorRes int color) {
        // color must be a color resource id, because createView resolves it through
        // ContextCompat.getColor; a raw ARGB value would fail the lookup.
        return createView(context, ViewGroup.LayoutParams.MATCH_PARENT, heightPx, color);
    }

    public static View createMatchWidthViewDp(Context context, int heightDp, @ColorRes int color) {
        return createMatchWidthView(context, dpToPx(context, heightDp), color);
    }

    /**
     * Takes dp, while createSpaceView below takes pixels, though the names look alike.
     */
    public static View createBlankView(Context context, int heightDp, @ColorRes int color) {
        return createMatchWidthViewDp(context, heightDp, color);
    }

    public static View createSpaceView(Context context, int heightPx, @ColorRes int color) {
        return createMatchWidthView(context, heightPx, color);
    }

    public static View createView(Context context, int widthPx, int heightPx, @ColorRes int color) {
        View view = new View(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(widthPx, heightPx));
        view.setBackgroundColor(ContextCompat.getColor(context, color));
        return view;
    }

    public static void hideSoftInput(View view) {
        if (view == null) {
            return;
        }
        // The window token comes from the given view, so any view in the same window can close the
        // keyboard, not only the focused field.
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideKeyboard(View view) {
        hideSoftInput(view);
    }

    /** An item was clicked: the keyboard of a search box above the list goes away first. */
    public static void handleItemViewClick(View view) {
        hideSoftInput(view);
    }

    public static void showSoftInput(View view) {
        if (view == null) {
            return;
        }
        // Made focusable first because requestFocus fails on a view that cannot take focus, and
        // the keyboard attaches to the focused view.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void showSoftInput2(View view) {
        showSoftInput(view);
    }

    public static void toggleSoftInput2(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Shows the keyboard if hidden and hides it if shown; the show side passes no flags,
            // the hide side HIDE_NOT_ALWAYS.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        // A null context reports offline instead of throwing; getNetworkType has no such check.
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or no active network both count as not connected.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    /** "wifi", "mobile", "none", or the type name of another network. */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return "wifi";
            case ConnectivityManager.TYPE_MOBILE:
                return "mobile";
            default:
                // Other types give their system name in lower case, for example "ethernet".
                return info.getTypeName().toLowerCase();
        }
    }

    public static String getAppVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // versionName can be null when the manifest sets none; "" is returned only when the
            // package itself is not found.
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getPlatform(Context context) {
        // context is not read; the result is always "android".
        return "android";
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static boolean isHarmonyOs() {
        try {
            Class<?> buildEx = Class.forName("com.huawei.system.BuildEx");
            // getOsBrand is called as a static method, so the receiver passed to invoke is
            // ignored; on devices without this class the exception path gives false.
            Object brand = buildEx.getMethod("getOsBrand").invoke(buildEx);
            return "harmony".equalsIgnoreCase(String.valueOf(brand));
        } catch (Exception e) {
            return false;
        }
    }

    /** The HarmonyOS version ("" elsewhere), from the system property that holds it. */
    public static String getHarmonyDisplayVersion() {
        try {
            Class<?> props = Class.forName("android.os.SystemProperties");
            // SystemProperties is reached by reflection; its get(key, default) returns the ""
            // default when the property is unset, and any reflection failure also gives "".
            Object version = props.getMethod("get", String.class, String.class)
                    .invoke(props, "hw_sc.build.platform.version", "");
            return version == null ? "" : version.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static void copyToClipboard(Context context, String label, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText(label, text));
        }
    }

    /** Opens the dialler with the number filled in. */
    public static void dialPhone(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK, for example from an application context.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The view as drawn now, at its laid-out size. */
    public static Bitmap captureView(View view) {
        // A view that has not been laid out yet has size 0, so this returns null rather than a
        // bitmap.
        return captureViewSized(view, Color.TRANSPARENT, view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
    }

    /** The view drawn over background (null: none) at its laid-out size. */
    public static Bitmap captureViewWithBackground(View view, Drawable background, Bitmap.Config config) {
        // Sizes are clamped to at least 1 because createBitmap throws on a zero size; unlike
        // captureView this gives a 1 x 1 bitmap for an unmeasured view.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), config);
        Canvas canvas = new Canvas(bitmap);
        if (background != null) {
            background.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
            background.draw(canvas);
        }
        // The view is drawn after the background so the background stays underneath it.
        view.draw(canvas);
        return bitmap;
    }

    /** The view drawn over bgColor into a width x height bitmap; null if the size is empty. */
    public static Bitmap captureViewSized(View view, int bgColor, int width, int height, Bitmap.Config config) {
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);
        Canvas canvas = new Canvas(bitmap);
        // Filling first gives areas the view leaves undrawn the background colour;
        // Color.TRANSPARENT leaves them clear.
        canvas.drawColor(bgColor);
        // The view draws from the top-left at its own size, so a smaller bitmap crops it and a
        // larger one keeps bgColor around it.
        view.draw(canvas);
        return bitmap;
    }
}
