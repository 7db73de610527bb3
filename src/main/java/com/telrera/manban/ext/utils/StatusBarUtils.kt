/*
 * Makes the status bar transparent so that content is laid out under it, and sizes a placeholder
 * view to the bar's height so that screens can push content below it. On API 23 and up,
 * StatusBarStyle decides whether the bar's icons are dark. On 21–22, only the layout flags and
 * transparency are applied. Below 21, the window is left alone and the placeholder is hidden. The
 * bar height is looked up once and kept in cachedStatusBarHeight, which the add-height helpers and
 * the placeholder sizing share. setupStatusBar, and every alias that forwards to it, runs the
 * style step first and the placeholder step second.
 */
package com.telrera.manban.ext.utils

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TableLayout
import androidx.annotation.RequiresApi
import androidx.constraintlayout.widget.ConstraintLayout
import com.telrera.manban.R

/**
 * 状态栏工具类，用于动态获取状态栏高度并设置状态栏样式
 */
object StatusBarUtils {

    // 缓存状态栏高度，避免重复计算
    private var cachedStatusBarHeight = -1

    /**
     * 获取状态栏高度（px）
     *
     * @param context 上下文
     * @param defaultDp 默认高度，当无法获取系统状态栏高度时使用
     * @return 状态栏高度（px）
     */
    @JvmStatic
    @JvmOverloads
    fun getStatusBarHeight(context: Context, defaultDp: Int = 22): Int {
        // 尝试通过系统资源获取状态栏高度
        val resources = context.resources
        // getIdentifier returns 0 when the platform has no such dimen. In that case the result is
        // defaultDp converted by DeviceUtils.dpToPx. This method does not cache, so each call
        // repeats the lookup.
        val statusBarHeightId = resources.getIdentifier("status_bar_height", "dimen", "android")
        
        return if (statusBarHeightId > 0) {
            // 成功获取到系统状态栏高度
            resources.getDimensionPixelSize(statusBarHeightId)
        } else {
            // 无法获取系统状态栏高度，使用默认值
            DeviceUtils.dpToPx(context, defaultDp)
        }
    }

    /**
     * 获取缓存的状态栏高度（px）
     * 只在尚未缓存时计算一次
     *
     * @param context 上下文
     * @return 状态栏高度（px）
     */
    @JvmStatic
    fun getCachedStatusBarHeight(context: Context): Int {
        // Any value of zero or less counts as unset, both the initial -1 and a stored 0. A zero
        // result is therefore looked up again on the next call. Once a height is stored, it is
        // kept for the life of the process.
        if (cachedStatusBarHeight <= 0) {
            cachedStatusBarHeight = getStatusBarHeight(context)
        }
        return cachedStatusBarHeight
    }

    /**
     * 获取状态栏高度 + 指定的其他高度
     * 常用于需要状态栏高度+固定高度的场景
     *
     * @param context 上下文
     * @param additionalPx 额外的高度（px）
     * @return 总高度（px）= 状态栏高度 + 额外高度
     */
    @JvmStatic
    fun addStatusBarHeight(context: Context, additionalPx: Int): Int {
        // Example: a 63 px bar with additionalPx 48 gives 111 px.
        return getCachedStatusBarHeight(context) + additionalPx
    }

    /**
     * 获取状态栏高度 + 指定的其他高度（dp）
     * 常用于需要状态栏高度+固定高度的场景
     *
     * @param context 上下文
     * @param additionalDp 额外的高度（dp）
     * @return 总高度（px）= 状态栏高度 + 额外高度（dp转px）
     */
    @JvmStatic
    fun addStatusBarHeightDp(context: Context, additionalDp: Int): Int {
        // Only the extra amount is in dp; it is converted first, and the sum is in px.
        val additionalPx = DeviceUtils.dpToPx(context, additionalDp)
        return addStatusBarHeight(context, additionalPx)
    }

    /**
     * 设置状态栏样式和占位符的统一方法
     *
     * @param activity Activity实例
     * @param style 状态栏样式
     * @param statusBarPlaceholder 状态栏占位符View
     * @param lightBackgroundRes Android 6.0+的背景资源ID
     * @param darkBackgroundRes Android 5.0-5.1的背景资源ID
     */
    @JvmStatic
    @JvmOverloads
    fun setupStatusBar(
        activity: Activity,
        style: StatusBarStyle,
        statusBarPlaceholder: View,
        lightBackgroundRes: Int,
        darkBackgroundRes: Int = R.color.color2D000000
    ) {
        // 设置状态栏样式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On 23+, the style decides the icon colour and the window colour is set to
            // transparent.
            applyActivityStatusBarStyle(activity, style)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On 21–22, style is ignored because the light-status-bar flag does not exist before
            // API 23. Below 21, nothing is applied to the window.
            setTransparentStatusBar(activity)
        }

        // 设置占位符
        setupStatusBarPlaceholder(statusBarPlaceholder, lightBackgroundRes, darkBackgroundRes)
    }

    /**
     * 仅设置状态栏样式的方法
     *
     * @param activity Activity实例
     * @param style 状态栏样式
     */
    @JvmStatic
    fun setStatusBarStyle(activity: Activity, style: StatusBarStyle) {
        // This uses the same version split as setupStatusBar but does not touch any placeholder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            applyActivityStatusBarStyle(activity, style)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setTransparentStatusBar(activity)
        }
    }

    /**
     * 设置状态栏样式和占位符的统一方法（View版本）
     *
     * @param view 根View
     * @param statusBarPlaceholder 状态栏占位符View
     * @param lightBackgroundRes Android 6.0+的背景资源ID
     * @param darkBackgroundRes Android 5.0-5.1的背景资源ID
     */
    @JvmStatic
    @JvmOverloads
    fun setupStatusBarForView(
        view: View,
        statusBarPlaceholder: View,
        lightBackgroundRes: Int,
        darkBackgroundRes: Int = R.color.color2D000000
    ) {
        // 设置状态栏样式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Because the style is fixed here, callers of this method get dark status bar icons on
            // 23+ whatever the content colour.
            applyViewStatusBarStyle(view, StatusBarStyle.LIGHT) // 固定使用浅色样式
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Only the given view's flags change. Unlike the Activity path, the window's
            // statusBarColor is left as it was.
            setTransparentStatusBarView(view)
        }

        // 设置占位符
        setupStatusBarPlaceholder(statusBarPlaceholder, lightBackgroundRes, darkBackgroundRes)
    }

    /**
     * 设置透明状态栏（Lollipop及以上）
     *
     * @param activity Activity实例
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @JvmStatic
    fun setTransparentStatusBar(activity: Activity) {
        val decorView = activity.window.decorView
        // The flags are assigned, not ORed, so any system UI flags set earlier on the decor view
        // are cleared. LAYOUT_STABLE with LAYOUT_FULLSCREEN lays content out under the status bar.
        decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
        // A transparent bar lets the content laid out beneath it show through.
        activity.window.statusBarColor = Color.TRANSPARENT
    }

    /**
     * 设置透明状态栏（Lollipop及以上）- View版本
     *
     * @param view 根View
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @JvmStatic
    fun setTransparentStatusBarView(view: View) {
        // This assigns the view's flags outright, dropping any it had before; the window colour is
        // not changed.
        view.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
    }

    /**
     * 为Android 6.0+设置Activity状态栏样式
     *
     * @param activity Activity实例
     * @param style 状态栏样式
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @JvmStatic
    fun applyActivityStatusBarStyle(activity: Activity, style: StatusBarStyle) {
        val decorView = activity.window.decorView
        // Both styles keep the layout flags, so content stays under the bar whichever style is
        // chosen.
        val baseFlags = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)

        val flags = when (style) {
            // LIGHT adds the flag that draws the status bar icons dark; DARK leaves them light.
            StatusBarStyle.LIGHT -> baseFlags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            StatusBarStyle.DARK -> baseFlags
        }

        // Assigning the whole value, not ORing it, means switching from LIGHT to DARK really
        // removes the light-bar flag.
        decorView.systemUiVisibility = flags
        activity.window.statusBarColor = Color.TRANSPARENT
    }

    /**
     * 为Android 6.0+设置View状态栏样式
     *
     * @param view 根View
     * @param style 状态栏样式
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @JvmStatic
    fun applyViewStatusBarStyle(view: View, style: StatusBarStyle) {
        val baseFlags = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)

        val flags = when (style) {
            StatusBarStyle.LIGHT -> baseFlags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            StatusBarStyle.DARK -> baseFlags
        }

        // This is the same whole-value assignment as the Activity variant, so a later DARK call
        // clears an earlier LIGHT flag on this view.
        view.systemUiVisibility = flags
    }

    /**
     * 设置状态栏占位符
     *
     * @param statusBarPlaceholder 状态栏占位符View
     * @param lightBackgroundRes Android 6.0+的背景资源ID
     * @param darkBackgroundRes Android 5.0-5.1的背景资源ID
     */
    @JvmStatic
    @JvmOverloads
    fun setupStatusBarPlaceholder(
        statusBarPlaceholder: View,
        lightBackgroundRes: Int,
        darkBackgroundRes: Int = R.color.color2D000000
    ) {
        // 设置占位符高度
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The placeholder must already have a parent: a null parent fails when assigned to
            // this non-null ViewParent and throws.
            val rootView: ViewParent = statusBarPlaceholder.parent
            if (cachedStatusBarHeight <= 0) {
                // The height stored here is shared, so every placeholder gets the same height for
                // the life of the process.
                cachedStatusBarHeight = getCachedStatusBarHeight(statusBarPlaceholder.context)
            }

            // The parent's type picks the LayoutParams class, and every branch gives MATCH_PARENT
            // width with the cached height. A parent type not listed gets plain
            // ViewGroup.LayoutParams.
            val layoutParams = when (rootView) {
                is LinearLayout -> LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    cachedStatusBarHeight
                )

                is RelativeLayout -> RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    cachedStatusBarHeight
                )

                is FrameLayout -> FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    cachedStatusBarHeight
                )

                is TableLayout -> TableLayout.LayoutParams(
                    TableLayout.LayoutParams.MATCH_PARENT,
                    cachedStatusBarHeight
                )

                is ConstraintLayout -> ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                    cachedStatusBarHeight
                )

                else -> ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    cachedStatusBarHeight
                )
            }
            // These are new params that replace the old ones, so any margins or constraints the
            // placeholder had from XML are dropped.
            statusBarPlaceholder.layoutParams = layoutParams
        } else {
            // Below 21 the window is not made transparent, so the placeholder is removed from
            // layout instead of being sized.
            statusBarPlaceholder.visibility = View.GONE
        }

        // 设置占位符背景
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On 23+ the icons can be dark, so the placeholder gets the light background.
            statusBarPlaceholder.setBackgroundResource(lightBackgroundRes)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On 21–22 the icons stay light, and the placeholder gets darkBackgroundRes instead.
            // Below 21 the background is left unchanged.
            statusBarPlaceholder.setBackgroundResource(darkBackgroundRes)
        }
    }

    // The same setup under the other names the screens call it by.

    @JvmStatic
    @JvmOverloads
    fun setStatusBar(activity: Activity, style: StatusBarStyle, statusBarPlaceholder: View,
                     lightBackgroundRes: Int, darkBackgroundRes: Int = R.color.color2D000000) =
        setupStatusBar(activity, style, statusBarPlaceholder, lightBackgroundRes, darkBackgroundRes)

    /**
     * This overloads the two-argument setStatusBarStyle. With a placeholder it runs the full
     * setup, not just the style. Unlike setStatusBar, this and the aliases below give
     * darkBackgroundRes no default.
     */
    @JvmStatic
    fun setStatusBarStyle(activity: Activity, style: StatusBarStyle, statusBarPlaceholder: View,
                          lightBackgroundRes: Int, darkBackgroundRes: Int) =
        setupStatusBar(activity, style, statusBarPlaceholder, lightBackgroundRes, darkBackgroundRes)

    @JvmStatic
    fun applyStatusBar(activity: Activity, style: StatusBarStyle, statusBarPlaceholder: View,
                       lightBackgroundRes: Int, darkBackgroundRes: Int) =
        setupStatusBar(activity, style, statusBarPlaceholder, lightBackgroundRes, darkBackgroundRes)

    @JvmStatic
    fun setStatusBarColor(activity: Activity, style: StatusBarStyle, statusBarPlaceholder: View,
                          lightBackgroundRes: Int, darkBackgroundRes: Int) =
        setupStatusBar(activity, style, statusBarPlaceholder, lightBackgroundRes, darkBackgroundRes)

    @JvmStatic
    fun setStyle(activity: Activity, style: StatusBarStyle, statusBarPlaceholder: View,
                 lightBackgroundRes: Int, darkBackgroundRes: Int) =
        setupStatusBar(activity, style, statusBarPlaceholder, lightBackgroundRes, darkBackgroundRes)

    @JvmStatic
    fun applyStatusBarStyle(activity: Activity, style: StatusBarStyle, statusBarPlaceholder: View,
                            lightBackgroundRes: Int, darkBackgroundRes: Int) =
        setupStatusBar(activity, style, statusBarPlaceholder, lightBackgroundRes, darkBackgroundRes)

    @JvmStatic
    fun apply(activity: Activity, style: StatusBarStyle, statusBarPlaceholder: View,
              lightBackgroundRes: Int, darkBackgroundRes: Int) =
        setupStatusBar(activity, style, statusBarPlaceholder, lightBackgroundRes, darkBackgroundRes)

    @JvmStatic
    fun applyStyle(activity: Activity, style: StatusBarStyle, statusBarPlaceholder: View,
                   lightBackgroundRes: Int, darkBackgroundRes: Int) =
        setupStatusBar(activity, style, statusBarPlaceholder, lightBackgroundRes, darkBackgroundRes)

    /**
     * This sizes and colours the placeholder only; no window or view flags are touched.
     */
    @JvmStatic
    fun setPlaceholderColor(statusBarPlaceholder: View, lightBackgroundRes: Int, darkBackgroundRes: Int) =
        setupStatusBarPlaceholder(statusBarPlaceholder, lightBackgroundRes, darkBackgroundRes)

    @JvmStatic
    fun setPlaceholder(statusBarPlaceholder: View, lightBackgroundRes: Int, darkBackgroundRes: Int) =
        setupStatusBarPlaceholder(statusBarPlaceholder, lightBackgroundRes, darkBackgroundRes)

    /** The style part of setupStatusBarForView: light bar over the view's content. */
    @JvmStatic
    fun adjustForStatusBar(view: View) {
        // Because the style is always LIGHT, 23+ gets dark icons. On 21–22 only the view's layout
        // flags are set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            applyViewStatusBarStyle(view, StatusBarStyle.LIGHT)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setTransparentStatusBarView(view)
        }
    }

    /** A solid status bar of colour colorRes. */
    @JvmStatic
    fun setColor(activity: Activity, colorRes: Int) {
        // Below 21 nothing happens. On 21+ this colour replaces the transparent one, but layout
        // flags set earlier stay, so content can still be laid out under the now-solid bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // ContextCompat.getColor resolves the resource to a colour int for the activity's
            // context.
            activity.window.statusBarColor = androidx.core.content.ContextCompat.getColor(activity, colorRes)
        }
    }
}
