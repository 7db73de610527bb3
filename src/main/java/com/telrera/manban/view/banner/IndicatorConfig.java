package com.telrera.manban.view.banner;

// Colors set to -2 and sizes set to 0 are left unchanged when applied
public class IndicatorConfig {
    public int normalColor = -2;
    public int selectedColor = -2;
    public int itemMargin;
    /**
     * Always copied, so the default true turns following on unless cleared.
     */
    public boolean followScroll = true;
    public int itemWidth;
    public int itemHeight;
    public int cornerRadius;
}
