/*
 * Integer indexes for the editor modules: main, crop, rotate and colour adjustments, numbered 0
 * through 3.
 */
package com.telrera.manban.ui.frame;

public final class ModuleConfig {
    public static final int INDEX_MAIN = 0;
    // 裁剪
    public static final int INDEX_CROP = 1;
    // 旋转
    public static final int INDEX_ROTATE = 2;
    // 色彩
    public static final int INDEX_ADJUSTMENTS = 3;

}
