/*
 * Holds a canvas background choice as an int color with an optional icon id and a check flag.
 */
package com.telrera.manban.ui.frame.model;

import android.graphics.Color;
import android.text.TextUtils;

public class CanvasBgBean {
    public int iconDrawableId;
    public int colorId;
    public boolean isCheck;

    public CanvasBgBean(int iconDrawableId, int colorId) {
        this.iconDrawableId = iconDrawableId;
        this.colorId = colorId;
    }

    /**
     * A null or empty string leaves colorId 0; anything else goes through Color.parseColor, which
     * throws IllegalArgumentException on text it cannot parse.
     */
    public CanvasBgBean(String hex_color) {
        if (!TextUtils.isEmpty(hex_color))
            colorId = Color.parseColor(hex_color);
        else
            colorId = 0;
    }

    public CanvasBgBean(int  colorId) {
        this.colorId = colorId;
    }
}
