/*
 * Switches the status bar icons between dark and light, and sets the status bar colour or makes it
 * transparent, choosing an approach by API level. The dark/light methods first try two vendor
 * hooks through reflection and then fall back to the platform light-status-bar flag on API 23 and
 * above. Their int result reports which path worked: 0 for none, 1 and 2 for the vendor hooks, 3
 * for the platform flag. Reflection failures are swallowed and turned into false, so the next path
 * in the chain is tried. The colour methods use Window.setStatusBarColor on API 21 and above, and
 * the translucent-status flag on API 19 and 20.
 */
package com.telrera.manban.ext.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtil {

    /**
     * UI 样式
     */
    enum StatusBarStyle {
        /**
         * 亮色
         */
        LIGHT,
        /**
         * 暗色
         */
        DARK
    }

    /**
     * 适配 魅族 设置状态栏暗色模式
     *
     * @param window
     * @param dark
     * @return
     */
    public static boolean setMeizuStatusBarDarkIcon(Window window, boolean dark) {
        boolean result = false;
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                // These hidden fields exist only on some builds; on others getDeclaredField
                // throws, and the method returns false.
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The flag field is static, so it is read with a null receiver; meizuFlags is read
                // from this window's params object.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    value |= bit;
                } else {
                    // Clearing with the inverted bit leaves the other vendor flags in the value
                    // unchanged.
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                // Editing lp alone does not reach the window; setAttributes applies the changed
                // params.
                window.setAttributes(lp);
                result = true;
            } catch (Exception e) {

            }
        }
        return result;
    }

    /**
     * 适配 小米 设置状态栏暗色模式
     *
     * @param window
     * @param dark
     * @return
     */
    public static boolean setMiuiStatusBarDarkMode(Window window, boolean dark) {
        boolean result = false;
        if (window != null) {
            Class clazz = window.getClass();
            try {
                int darkModeFlag = 0;
                // Throws ClassNotFoundException where this class is absent, which makes the method
                // report false.
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                darkModeFlag = field.getInt(layoutParams);
                // Looked up on the runtime window class; getMethod throws NoSuchMethodException if
                // the class lacks this two-int method.
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (dark) {
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);//设置黑色字体
                } else {
                    // Passes 0 with the same flag as the second argument, where the dark call
                    // passes the flag twice.
                    extraFlagField.invoke(window, 0, darkModeFlag);//清除黑色字体
                }
                result = true;
            } catch (Exception e) {

            }
        }
        return result;
    }

    /**
     * 设置状态栏暗色图标
     */
    public static int setStatusBarDarkMode(Activity activity) {
        int type = 0;
        if(Build.VERSION.SDK_INT >= 19){
            // The order matters because the first path that succeeds wins and later ones are
            // skipped. Below API 23, when neither vendor hook succeeds, the method returns 0.
            if (StatusBarUtil.setMiuiStatusBarDarkMode(activity.getWindow(), true)) {
                //1 miui设置成功
                type = 1;
            } else if (StatusBarUtil.setMeizuStatusBarDarkIcon(activity.getWindow(), true)) {
                //2 魅族设置成功
                type = 2;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //3 安卓M系统以上设置
                activity.getWindow().getDecorView().setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                type = 3;
            }
        }
        return type;
    }

    /**
     * 恢复状态栏浅色图标
     */
    public static int resetStatusBarDarkMode(Activity activity) {
        int type = 0;
        if (StatusBarUtil.setMiuiStatusBarDarkMode(activity.getWindow(), false)) {
            //1 miui设置成功
            type = 1;
        } else if (StatusBarUtil.setMeizuStatusBarDarkIcon(activity.getWindow(), false)) {
            //2 魅族设置成功
            type = 2;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //3 安卓M系统以上设置
            activity.getWindow().getDecorView().setSystemUiVisibility(0);
            type = 3;
        }
        return type;
    }

    /**
     * 沉浸式状态栏，并将更改状态栏颜色
     * @param activity activity
     * @param color 状态栏颜色
     */
    public static void setStatusBarColor2(Activity activity, int color){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            // color is a resource id, resolved here and passed as a resource to the tint manager
            // below, not an ARGB value.
            activity.getWindow().setStatusBarColor(activity.getResources().getColor(color));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // API 19 and 20 have no setStatusBarColor, so the bar is made translucent and a tint
            // view is drawn behind it.
            setTranslucentStatus(activity);
            SystemBarTintManager tintManager = new SystemBarTintManager(activity);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(color);
        }

    }

    /**
     * 透明状态栏，黑字
     * @param activity
     */
    public static void makeStatusBarTransparent(Activity activity) {
        if (Build.VERSION.SDK_INT >= 21) {
            View decorView = activity.getWindow().getDecorView();
            // Lets content draw under the status bar with dark icons; the light-status-bar flag
            // only takes effect from API 23.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @TargetApi(19)
    public static void setTranslucentStatus(Activity activity) {
        if (Build.VERSION.SDK_INT >= 21) {
            View decorView = activity.getWindow().getDecorView();
            //两个 flag 要结合使用，表示让应用的主体内容占用系统状态栏的空间
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            Window window = activity.getWindow();
            // A translucent-status flag would override setStatusBarColor, and
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is required for that colour to be drawn.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            decorView.setSystemUiVisibility(option);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= 19) {
            // setFlags with the same value and mask turns on only the translucent-status bit and
            // leaves other window flags alone.
            activity.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
            );
        }
    }
}
